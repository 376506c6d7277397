// Stand-in for ViewAnimator (com.github.florent37.viewanimator), which no registry here serves: only the members this app calls.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/** The properties to animate on some views; timing and listeners belong to the step (ViewAnimator). */
public class AnimationBuilder {
    private static final int HEIGHT = 0;
    private static final int WIDTH = 1;

    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<String> properties = new ArrayList<>();
    private final List<float[]> propertyValues = new ArrayList<>();
    private final List<AnimationListener.Update<View>> updates = new ArrayList<>();
    private final List<float[]> updateValues = new ArrayList<>();
    private boolean valuesInDp;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    private AnimationBuilder property(String name, float... values) {
        properties.add(name);
        propertyValues.add(values);
        return this;
    }

    public AnimationBuilder alpha(float... values) {
        return property("alpha", values);
    }

    public AnimationBuilder scale(float... values) {
        property("scaleX", values);
        return property("scaleY", values);
    }

    public AnimationBuilder translationX(float... values) {
        return property("translationX", values);
    }

    public AnimationBuilder translationY(float... values) {
        return property("translationY", values);
    }

    public AnimationBuilder rotation(float... values) {
        return property("rotation", values);
    }

    /** Animates the layout height, in pixels (or dp after {@link #dp()}). */
    public AnimationBuilder height(float... values) {
        return custom(new SizeUpdate(HEIGHT), values);
    }

    /** Animates the layout width, in pixels (or dp after {@link #dp()}). */
    public AnimationBuilder width(float... values) {
        return custom(new SizeUpdate(WIDTH), values);
    }

    /** Calls update with each view and the animated value on every frame. */
    public AnimationBuilder custom(AnimationListener.Update<View> update, float... values) {
        updates.add(update);
        updateValues.add(values);
        return this;
    }

    /** The property values given to this builder are in dp. */
    public AnimationBuilder dp() {
        // In this stub the flag is read only when the step starts, so values passed to this
        // builder before dp() are converted too; ViewAnimator converts each call's values when
        // that call is made, so only calls after dp() are in dp.
        valuesInDp = true;
        return this;
    }

    public AnimationBuilder duration(long duration) {
        viewAnimator.setDuration(duration);
        return this;
    }

    public AnimationBuilder startDelay(long startDelay) {
        viewAnimator.setStartDelay(startDelay);
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        viewAnimator.setInterpolator(interpolator);
        return this;
    }

    public AnimationBuilder repeatCount(int repeatCount) {
        viewAnimator.setRepeatCount(repeatCount);
        return this;
    }

    public AnimationBuilder repeatMode(int repeatMode) {
        viewAnimator.setRepeatMode(repeatMode);
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start startListener) {
        viewAnimator.setStartListener(startListener);
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        viewAnimator.setStopListener(stopListener);
        return this;
    }

    /** Further views animated together with these. */
    public AnimationBuilder andAnimate(View... views) {
        return viewAnimator.addAnimationBuilder(views);
    }

    /** Views animated after this step ends. */
    public AnimationBuilder thenAnimate(View... views) {
        return viewAnimator.thenAnimate(views);
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        for (final View view : views) {
            if (view == null) {
                continue;
            }
            for (int i = 0; i < properties.size(); i++) {
                animators.add(ObjectAnimator.ofFloat(view, properties.get(i), inPixels(view, propertyValues.get(i))));
            }
            for (int i = 0; i < updates.size(); i++) {
                final AnimationListener.Update<View> update = updates.get(i);
                ValueAnimator animator = ValueAnimator.ofFloat(inPixels(view, updateValues.get(i)));
                animator.addUpdateListener(animation -> update.update(view, (Float) animation.getAnimatedValue()));
                animators.add(animator);
            }
        }
        return animators;
    }

    private float[] inPixels(View view, float[] values) {
        if (!valuesInDp) {
            return values;
        }
        float density = view.getResources().getDisplayMetrics().density;
        float[] px = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            px[i] = values[i] * density;
        }
        return px;
    }

    private static final class SizeUpdate implements AnimationListener.Update<View> {
        private final int dimension;

        SizeUpdate(int dimension) {
            this.dimension = dimension;
        }

        @Override
        public void update(View view, float value) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                return;
            }
            if (dimension == HEIGHT) {
                params.height = (int) value;
            } else {
                params.width = (int) value;
            }
            view.setLayoutParams(params);
        }
    }
}
