/*
 * Drives subtitle effects with a ValueAnimator while extending the view Animation class: the
 * inherited transformation step does nothing, and every animator frame lands in onAnimationUpdate,
 * which applies the current value to the target view according to the type string. Callers set the
 * target view, the values (plain floats, or four holders named x1, y1, x2 and y2 for the clip
 * type), the duration and the delay. They then call start or setStartTime, and either one starts
 * the animator only once a target is set. The resources cached by setTargetView gate the shadow
 * and border types.
 */
package com.raltezo.subtitle.model;

import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.raltezo.subtitle.widget.Model.Shadow;
import com.raltezo.subtitle.widget.MySubtitleTextView;
import com.raltezo.subtitle.widget.PxUtils;

public class CustomAnimation extends Animation implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Effect selector matched in onAnimationUpdate: fs, fsp, shadow, border or clip. Any other
     * string makes every frame do nothing.
     */
    private final String type;
    private final ValueAnimator valueAnimator;
    private View targetView;
    /**
     * Cached from the target only when it has a context; shadow and border frames return early
     * while this is null.
     */
    private Resources resources;

    public CustomAnimation(String type) {
        this.type = type;
        valueAnimator = new ValueAnimator();
        // Registering here routes each animator frame to onAnimationUpdate for the whole life of
        // this object.
        valueAnimator.addUpdateListener(this);
    }

    public void setFloatValues(float... values) {
        if (valueAnimator != null)
            valueAnimator.setFloatValues(values);
    }

    public void setValues(PropertyValuesHolder... values) {
        if (valueAnimator != null) {
            valueAnimator.setValues(values);
        }
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
        // A null view, or one without a context, leaves any earlier cached resources in place.
        if (targetView != null && targetView.getContext() != null) {
            resources = targetView.getResources();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Frames that arrive before a target is set, or once its context is gone, are ignored.
        if (targetView == null)
            return;
        if (targetView.getContext() == null)
            return;
        switch (type) {
            case "fs":
                if (targetView instanceof TextView) {
                    TextView tv = (TextView) targetView;
                    // The cast needs Float values, so this type must be fed through
                    // setFloatValues.
                    float value = (float) animation.getAnimatedValue();
                    SpannableString spanString = new SpannableString(tv.getText());

                    // The size is truncated to whole pixels (23.7 becomes 23) and covers the full
                    // text; the SpannableString copy made above keeps the text's existing spans.
                    AbsoluteSizeSpan speed = new AbsoluteSizeSpan((int) value, false);
                    spanString.setSpan(speed, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv.setText(spanString);
                }
                break;
            case "fsp":
                if (targetView instanceof TextView) {
                    TextView tv = (TextView) targetView;
                    float value = (float) animation.getAnimatedValue();
                    // setLetterSpacing exists only from API 21, so older devices skip this effect;
                    // the value is converted using the current text size.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        tv.setLetterSpacing(PxUtils.INSTANCE.emDpPx(value, tv.getTextSize()));
                }
                break;
            case "shadow":
                if (resources == null)
                    return;
                if (targetView instanceof MySubtitleTextView) {
                    MySubtitleTextView myTextView = (MySubtitleTextView) targetView;
                    float value = (float) animation.getAnimatedValue();
                    if (myTextView.getOuterShadows() != null &&
                            !myTextView.getOuterShadows().isEmpty()) {
                        // Only the first outer shadow moves, with dx and dy set to the same
                        // converted value, so it shifts diagonally; views without outer shadows
                        // are left untouched.
                        Shadow s = myTextView.getOuterShadows().get(0);
                        s.dx = PxUtils.INSTANCE.toDpPx(value, targetView.getResources());
                        s.dy = PxUtils.INSTANCE.toDpPx(value, targetView.getResources());
                        myTextView.invalidate();
                    }
                }
                break;
            case "border":
                if (resources == null) return;

                if (targetView instanceof MySubtitleTextView) {
                    MySubtitleTextView myTextView = (MySubtitleTextView) targetView;
                    float value = (float) animation.getAnimatedValue();
                    // The value is converted with the cached resources before it becomes the
                    // stroke width.
                    myTextView.setStrokeWidth(PxUtils.INSTANCE.toDpPx(value, resources));
                    myTextView.invalidate();
                }
                break;
            case "clip":
                if (targetView instanceof MySubtitleTextView) {
                    MySubtitleTextView myTextView = (MySubtitleTextView) targetView;
                    // Each corner comes from its own named holder, so setValues must supply x1,
                    // y1, x2 and y2; x values are scaled with the video and PlayRes widths, y
                    // values with the heights.
                    float x1 = PxUtils.INSTANCE.toScreenSizeX((float) animation.getAnimatedValue("x1"), myTextView.getVideoWidth(), myTextView.getPlayResX());
                    float y1 = PxUtils.INSTANCE.toScreenSizeY((float) animation.getAnimatedValue("y1"), myTextView.getVideoHeight(), myTextView.getPlayResY());
                    float x2 = PxUtils.INSTANCE.toScreenSizeX((float) animation.getAnimatedValue("x2"), myTextView.getVideoWidth(), myTextView.getPlayResX());
                    float y2 = PxUtils.INSTANCE.toScreenSizeY((float) animation.getAnimatedValue("y2"), myTextView.getVideoHeight(), myTextView.getPlayResY());
                    // Stored in the order x1, y1, x2, y2.
                    myTextView.setClipRect(new float[]{x1, y1, x2, y2});
                    myTextView.invalidate();
                }
                break;
        }

    }

    public void setEvaluator(TypeEvaluator evaluator) {
        if (valueAnimator == null)
            return;
        valueAnimator.setEvaluator(evaluator);

    }

    public void setStartDelay(long startDelay) {
        if (valueAnimator == null)
            return;
        valueAnimator.setStartDelay(startDelay);
    }

    @Override
    public void setStartTime(long startTimeMillis) {
        if (targetView == null)
            return;
        if (valueAnimator == null)
            return;

        valueAnimator.start();
    }

    @Override
    public void setDuration(long durationMillis) {
        if (valueAnimator == null) {
            return;
        }
        valueAnimator.setDuration(durationMillis);
    }

    @Override
    public void start() {
        if (targetView == null)
            return;
        if (valueAnimator == null)
            return;

        valueAnimator.start();

    }

    @Override
    public void cancel() {
        if (valueAnimator != null) {
            if (valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
        }
    }

    public void pause() {
        if (valueAnimator != null) {
            if (!valueAnimator.isPaused()) {
                valueAnimator.pause();
            }
        }
    }

    public void resume() {
        if (valueAnimator != null) {
            if (valueAnimator.isPaused()) {
                valueAnimator.resume();

            }
        }
    }

    /**
     * Nothing happens here, because every visual change comes from the animator's update callback.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // NOOP
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
