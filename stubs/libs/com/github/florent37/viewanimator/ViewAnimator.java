// Stand-in for ViewAnimator (com.github.florent37.viewanimator), which no registry here serves: only the members this app calls.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of an animation: the builders added with andAnimate run together in one AnimatorSet;
 * a step made with thenAnimate starts when this one ends.
 */
public class ViewAnimator {
    public static final int RESTART = ValueAnimator.RESTART;
    public static final int INFINITE = ValueAnimator.INFINITE;

    private final List<AnimationBuilder> builders = new ArrayList<>();
    private long duration = 300;
    private long startDelay;
    private Interpolator interpolator;
    private int repeatCount;
    private int repeatMode = RESTART;
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;

    private ViewAnimator prev;
    private ViewAnimator next;
    private boolean waitingForPrev;
    private boolean ended;
    private boolean cancelled;
    private AnimatorSet animatorSet;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        builders.add(builder);
        return builder;
    }

    /** Animates these views once this step has ended. */
    public AnimationBuilder thenAnimate(View... views) {
        ViewAnimator then = new ViewAnimator();
        then.prev = this;
        next = then;
        return then.addAnimationBuilder(views);
    }

    void setDuration(long duration) {
        this.duration = duration;
    }

    void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    void setStartListener(AnimationListener.Start startListener) {
        this.startListener = startListener;
    }

    void setStopListener(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
    }

    /** Starts this step, or, when it follows an unfinished step, starts once that one ends. */
    public ViewAnimator start() {
        if (prev != null && !prev.ended && !prev.cancelled) {
            waitingForPrev = true;
            if (prev.animatorSet == null) {
                prev.start();
            }
            return this;
        }
        startNow();
        return this;
    }

    private void startNow() {
        AnimatorSet running = animatorSet;
        animatorSet = null;
        if (running != null) {
            running.cancel();
        }
        ended = false;
        cancelled = false;
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : builders) {
            animators.addAll(builder.createAnimators());
        }
        for (Animator animator : animators) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(repeatCount);
                ((ValueAnimator) animator).setRepeatMode(repeatMode);
            }
        }
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.setStartDelay(startDelay);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation != animatorSet || cancelled) {
                    return;
                }
                ended = true;
                if (stopListener != null) {
                    stopListener.onStop();
                }
                if (next != null && next.waitingForPrev) {
                    next.waitingForPrev = false;
                    next.startNow();
                }
            }
        });
        animatorSet = set;
        set.start();
    }

    /** Stops this step and any step waiting on it; their stop listeners are not called. */
    public void cancel() {
        cancelled = true;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (next != null) {
            next.cancel();
        }
    }
}
