/*
 * A rounded-corner FrameLayout that makes itself focusable, clickable and focusable in touch mode,
 * stops clipping its children and padding, and hands itself to FocusScaleHelper with the
 * scale_mode attribute. The constructor then reads corner radii from XML, converts them from
 * pixels and passes them to the base class's setRadius. At run time the view is its own focus
 * listener and forwards each focus change to an optional listener. dispatchKeyEvent gives an
 * optional key listener the first chance at every key event.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvidor.widget.focus.FocusScaleHelper;
import com.dorvidor.widget.listener.OnMyKeyListener;
import com.kproduce.roundcorners.RoundFrameLayout;

public class ScaleRoundFrameLayout extends RoundFrameLayout implements View.OnFocusChangeListener {

    /**
     * Receives each focus change of this view. setFocusable(false) clears it, and it must be set
     * again afterwards.
     */
    private ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener;
    /**
     * Asked first about every key event that reaches this view. When it is null, the event goes
     * through plain dispatch.
     */
    private OnMyKeyListener keyListener;

    public ScaleRoundFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ScaleRoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        setClipChildren(false);
        setClipToPadding(false);
        // The view is its own single OnFocusChangeListener. A later outside call to
        // setOnFocusChangeListener replaces it, and the custom listener is then no longer fed.
        setOnFocusChangeListener(this);

        // scale_mode is read from the ScaleConstraintLayout attribute set. When the attribute is
        // absent, the helper gets 1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleConstraintLayout);
        int zoomIndex = typedArray.getInteger(R.styleable.ScaleConstraintLayout_scale_mode, 1);
        FocusScaleHelper.INSTANCE.setup(this, zoomIndex, false);
        typedArray.recycle();


        float[] radiusArray = new float[]{0, 0, 0, 0};
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleDraweeViewWithLabel);
        // getDimension returns pixels, and -1 marks an attribute that is absent.
        float mCornerRadius = a.getDimension(R.styleable.SimpleDraweeViewWithLabel_mCornerRadius, -1f);
        float cornerTopLeftRadius = a.getDimension(R.styleable.SimpleDraweeViewWithLabel_mCornerRadiusTopLeft, -1f);
        float cornerTopRightRadius = a.getDimension(R.styleable.SimpleDraweeViewWithLabel_mCornerRadiusTopRight, -1f);
        float cornerBottomLeftRadius = a.getDimension(R.styleable.SimpleDraweeViewWithLabel_mCornerRadiusBottomLeft, -1f);
        float cornerBottomRightRadius = a.getDimension(R.styleable.SimpleDraweeViewWithLabel_mCornerRadiusBottomRight, -1f);
        // A uniform radius wins: when mCornerRadius is set, the four per-corner attributes are
        // ignored.
        if (mCornerRadius != -1) {
            float density = context.getResources().getDisplayMetrics().density;
            // Converts pixels back to a density-independent value without truncating. For example,
            // 24px at density 2 gives 12 + 0.5, so 12.5 is passed.
            setRadius(mCornerRadius / density + 0.5f);
        } else {
            // In RTL layouts the left and right corners are mirrored
            if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                // The LTR branch fills slots 0 to 3 with top-left, top-right, bottom-left and
                // bottom-right. Here each slot takes its mirror, so slot 0 gets the top-right
                // attribute.
                if (cornerTopRightRadius != -1) {
                    radiusArray[0] = cornerTopRightRadius;
                }
                if (cornerTopLeftRadius != -1) {
                    radiusArray[1] = cornerTopLeftRadius;
                }
                if (cornerBottomRightRadius != -1) {
                    radiusArray[2] = cornerBottomRightRadius;
                }
                if (cornerBottomLeftRadius != -1) {
                    radiusArray[3] = cornerBottomLeftRadius;
                }
            } else {
                if (cornerTopLeftRadius != -1) {
                    radiusArray[0] = cornerTopLeftRadius;
                }
                if (cornerTopRightRadius != -1) {
                    radiusArray[1] = cornerTopRightRadius;
                }
                if (cornerBottomLeftRadius != -1) {
                    radiusArray[2] = cornerBottomLeftRadius;
                }
                if (cornerBottomRightRadius != -1) {
                    radiusArray[3] = cornerBottomRightRadius;
                }
            }
            // A corner whose attribute is absent stays 0. Each slot is converted from pixels and
            // truncated to a whole number: 25px at density 2 gives 12.5 + 0.5, which becomes 13.
            float density = context.getResources().getDisplayMetrics().density;
            radiusArray[0] = (int) (radiusArray[0] / density + 0.5f);
            radiusArray[1] = (int) (radiusArray[1] / density + 0.5f);
            radiusArray[2] = (int) (radiusArray[2] / density + 0.5f);
            radiusArray[3] = (int) (radiusArray[3] / density + 0.5f);
            setRadius(radiusArray[0], radiusArray[1], radiusArray[2], radiusArray[3]);
        }
        a.recycle();
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // Turning focus off also drops the custom focus listener. Making the view focusable again
        // does not restore it.
        if (!focusable) {
            onMyFocusChangeListener = null;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (onMyFocusChangeListener != null) {
            onMyFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the key listener returns true, the short-circuit skips super, so children and
        // normal key handling never see the event. When it returns false, standard dispatch runs.
        if (keyListener != null) {
            return keyListener.onKey(event.getKeyCode(), event) || super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public OnMyKeyListener getKeyListener() {
        return keyListener;
    }

    public void setMyFocusChangeListener(ScaleLinearLayout.OnMyFocusChangeListener onMyFocusChangeListener) {
        this.onMyFocusChangeListener = onMyFocusChangeListener;
    }

    public void setMyOnKeyListener(OnMyKeyListener keyListener) {
        this.keyListener = keyListener;
    }

}
