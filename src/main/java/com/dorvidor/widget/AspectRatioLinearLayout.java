/*
 * Linear layout, built on BorderedFocusLinearLayout, that measures itself in one of two ways. It
 * uses an exact width and height when both are forced to positive values. Otherwise it uses the
 * incoming width with a height of width divided by aspectRatio, and it falls back to the parent's
 * measuring when the ratio is not positive. Each setter clears the other mode, and the ratio is
 * read from the aspectRatio attribute at construction, with a default of 0.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AspectRatioLinearLayout extends BorderedFocusLinearLayout {

    private float aspectRatio = 0f;
    private int forcedWidth = -1;
    private int forcedHeight = -1;

    public AspectRatioLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public AspectRatioLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);

        aspectRatio = ta.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 0);

        ta.recycle();
    }

    /**
     * A call with the same pair does nothing. A pair with a non-positive value clears the ratio
     * but is itself ignored by onMeasure.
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
        // Differences of 0.001 or less are ignored. For example, 2.0 followed by 2.0005 keeps the
        // current layout.
        if (Math.abs(aspectRatio - ratio) > 0.001f) {
            aspectRatio = ratio;
            forcedWidth = -1; // 取消 exact 尺寸
            forcedHeight = -1;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The forced pair wins over whatever size super computes from the exact child specs.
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

        // For example, width 900 with ratio 2 gives a height of 450, and both are passed to super
        // as exact specs.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(width / aspectRatio);

        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(childWidthSpec, childHeightSpec);
    }
}
