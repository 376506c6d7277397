/*
 * Focusable container that inflates layout_img_constra into itself and, while it holds focus,
 * sweeps its child R.id.light across its width in an endlessly repeating fade animation.
 * onFocusChange starts a new sweep through move on focus gain and cancels it through remove on
 * focus loss, with the valueAnimator field linking the two. When the first ImgScaleLayout
 * attribute is true or absent, focus changes are also passed to a BrowseItemFocusHighlight.
 */
package com.dorvidor.sinzartv.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.focus.MyFocusHighlightHelper;

/**
 * 跑马灯动画
 */
public class ImgLinearLayout extends LinearLayout implements View.OnFocusChangeListener {
    private MyFocusHighlightHelper.BrowseItemFocusHighlight mBrowseItemFocusHighlight;
    private ValueAnimator valueAnimator;
    public ImgLinearLayout(Context context) {
        this(context, null);
    }

    public ImgLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_img_constra, this);
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        setClipChildren(true);

        setOnFocusChangeListener(this);

        // Index 0 of ImgScaleLayout is read with a default of true, so a layout that does not set
        // it still gets the focus highlight.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImgScaleLayout);
        boolean autoHighlight = a.getBoolean(0, true);
        a.recycle();
        if (autoHighlight) {
            if (this.mBrowseItemFocusHighlight == null) {
                this.mBrowseItemFocusHighlight = new MyFocusHighlightHelper.BrowseItemFocusHighlight(4, false);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v != null){
            if (hasFocus) {
                Log.e("dch", "onFocusChange: " );
                // Requires layout_img_constra to contain R.id.light, since move uses the found
                // view without a null check.
                move(v.findViewById(R.id.light));
            } else {
               remove();
            }
        }
        // Called for both gain and loss, after the sweep has been started or stopped.
        if (mBrowseItemFocusHighlight != null) {
            mBrowseItemFocusHighlight.onItemFocused(v,hasFocus);
        }
    }
    private void move(View view){
        view.bringToFront();
        int width = getWidth();
        // The sweep starts 30 px beyond the left edge and ends 30 px beyond the right edge.
        valueAnimator = ValueAnimator.ofFloat(-width-30, width+30);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float curValue = (float)valueAnimator.getAnimatedValue();
                view.setTranslationX(curValue);
                // data is 1 minus the absolute fraction of width travelled from the centre, so
                // alpha is 0.8 at the centre and 0.3 at either edge; with width 355 and curValue
                // 177.5, data is 0.5 and alpha 0.55, and past the edges alpha drops below 0.3.
                float percent =(curValue) /width;
                float data = 1 - percent;
                if (percent <=0){
                    data = 1 + percent;
                }

                view.setAlpha((float) ((data / 2) + 0.3));
                Log.e("dch", "onFocusChange: " );
            }
        });
        // The light is shown when the sweep starts and hidden when it ends or is cancelled, so
        // remove also hides it.
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                view.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            valueAnimator.setStartDelay(1000);

            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        float factor = 0.25f;
        float mDuration = 1000;
        // width / 355 is integer division: widths 355 to 709 give offset 0 and 1000 ms, 710 gives
        // 0.25 and 1250 ms, and widths under 355 give -0.25 and 750 ms.
        float offset = factor * ((width / 355) - 1);
        float scaledDuration = mDuration * (1 + offset);
        valueAnimator.setDuration(((Float)scaledDuration).longValue());
        // Repeats until remove cancels it on focus loss.
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();
    }
    private void remove(){
        // Before the first focus gain there is no animator to cancel.
        if (valueAnimator != null) valueAnimator.cancel();
    }

}
