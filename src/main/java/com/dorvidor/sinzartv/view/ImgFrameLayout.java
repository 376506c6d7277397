/*
 * A focusable frame that inflates its own child layout and, while focused, sweeps the child with
 * id light across its width in an endless fade. Gaining focus starts the sweep in move, and losing
 * it cancels the animator in remove. Both events also go to an optional focus-highlight helper,
 * which a styleable boolean switches on and which defaults to true.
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
import android.widget.FrameLayout;

import com.dorvidor.sinzartv.R;
import com.dorvidor.widget.focus.MyFocusHighlightHelper;

public class ImgFrameLayout extends FrameLayout implements View.OnFocusChangeListener {


    public ImgFrameLayout(Context context) {
        this(context, null);
    }

    public ImgFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private MyFocusHighlightHelper.BrowseItemFocusHighlight mBrowseItemFocusHighlight;

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_img_constra,
                this);
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        setClipChildren(true);
        setOnFocusChangeListener(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ImgScaleLayout);
        // When the attribute at index 0 of ImgScaleLayout is absent, the default true creates the
        // helper.
        if (typedArray.getBoolean(0, true) && mBrowseItemFocusHighlight == null) {
            mBrowseItemFocusHighlight = new MyFocusHighlightHelper.BrowseItemFocusHighlight(4, false);
        }
        typedArray.recycle();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v!=null){
            if (hasFocus){
                Log.e("dch", "onFocusChange: " );
                move(v.findViewById(R.id.light));
            }else {
                remove();
            }
        }
        if (mBrowseItemFocusHighlight != null) {
            mBrowseItemFocusHighlight.onItemFocused(v, hasFocus);
        }
    }
    private ValueAnimator valueAnimator;
    private void move(View view) {
        // Raised above its siblings so the sweep is drawn on top of the other inflated children.
        view.bringToFront();
        getX();
        int width = getWidth();
        valueAnimator = ValueAnimator.ofFloat(0, Integer.valueOf(width).floatValue());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fl = (float) valueAnimator.getAnimatedValue();
                view.setTranslationX(fl);
                // Opacity falls as the light moves right. At 0 the ratio is 0 and alpha is 0.3 +
                // 0.5 = 0.8; halfway it is 0.3 + 0.25 = 0.55; at the full width it is 0.3 + 0 =
                // 0.3.
                float trans=fl/width;
                trans= trans>0?1-trans:1+trans;
                double alpha=trans/2;
                view.setAlpha((float) (0.3+alpha));
                Log.e("dch", "onFocusChange: " );
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The light is only visible while the animator runs; cancelling it in remove also
                // triggers these hide callbacks.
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
        // width / 355 is integer division, so the duration steps: a width from 355 to 709 gives
        // 1000 ms, 710 gives 1 + 0.25 = 1250 ms, and under 355 gives 750 ms.
        valueAnimator.setDuration(Float.valueOf(1000 * (1 + 0.25f * (width / 355 - 1))).longValue());
        // Repeats until remove cancels it on focus loss.
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();
    }

    private void remove() {
        if (valueAnimator!=null){
            valueAnimator.cancel();
        }
    }
}
