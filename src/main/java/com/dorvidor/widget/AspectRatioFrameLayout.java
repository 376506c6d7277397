/*
 * Frame layout that measures itself in one of two ways. It uses an exact width and height when
 * both are forced to positive values. Otherwise it uses the incoming width together with a height
 * of width divided by aspectRatio, and it falls back to normal FrameLayout measuring when the
 * ratio is not positive. The two modes exclude each other, because each setter clears the other
 * mode. The ratio is first read from the aspectRatio attribute at construction.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * The initial 1 is overwritten by init, which yields 0 when the attribute is absent, so such a
     * layout measures normally.
     */
    private float aspectRatio = 1f;
    private int forcedWidth = -1;
    private int forcedHeight = -1;

    public AspectRatioFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);

        aspectRatio = ta.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 0);

        ta.recycle();
    }

    /**
     * Forced sizing takes effect only when both values are positive. For example, setExactSize(0,
     * 200) still clears the ratio and ends in normal measuring.
     */
    public void setExactSize(int width, int height) {
        if (forcedWidth != width || forcedHeight != height) {
            forcedWidth = width;
            forcedHeight = height;
            aspectRatio = 0; // 禁用 aspectRatio
            requestLayout();
        }
    }

    public void setAspectRatio(float ratio) {
        // A difference of up to 0.001 is ignored to avoid relayouts from float noise. For example,
        // going from 1.7778 to 1.778 changes nothing.
        if (Math.abs(aspectRatio - ratio) > 0.001f) {
            aspectRatio = ratio;
            forcedWidth = -1; // 取消 exact 尺寸
            forcedHeight = -1;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against exact specs, and then the measured size is set to the
        // forced pair regardless of what super chose.
        if (forcedWidth > 0 && forcedHeight > 0) {
            // 强制子 View 测量为 exact 尺寸
            int childWidthSpec = MeasureSpec.makeMeasureSpec(forcedWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(forcedHeight, MeasureSpec.EXACTLY);
            super.onMeasure(childWidthSpec, childHeightSpec);
            setMeasuredDimension(forcedWidth, forcedHeight);
            return;
        }

        if (aspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The size is taken whatever the spec mode is. For example, width 1080 with ratio 1.5
        // gives a height of 720; with an UNSPECIFIED spec of size 0, the height is 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(width / aspectRatio);

        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(childWidthSpec, childHeightSpec);
    }
}
