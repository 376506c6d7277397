/*
 * ShapeableImageView that measures itself either to a forced exact width and height, or to the
 * incoming width with a height of width divided by aspectRatio. When neither applies, it falls
 * back to normal image view measuring. Calling one setter clears the other mode. The ratio is read
 * from the aspectRatio attribute at construction, and it stays 0, meaning normal measuring, when
 * the attribute is absent.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;

public class AspectRatioImageView extends ShapeableImageView {

    private float aspectRatio = 0f;
    private int forcedWidth = -1;
    private int forcedHeight = -1;

    public AspectRatioImageView(@NonNull Context context) {
        this(context, null);
    }

    public AspectRatioImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);

        aspectRatio = ta.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 0);
        ta.recycle();
    }

    /**
     * Both values must be positive for onMeasure to use them. A zero or negative value leaves
     * normal measuring in effect, because the ratio has also been cleared.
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
        // Changes within 0.001 are ignored. For example, setting 0.7501 when the ratio is already
        // 0.75 triggers no relayout.
        if (Math.abs(aspectRatio - ratio) > 0.001f) {
            aspectRatio = ratio;

            forcedWidth = -1;
            forcedHeight = -1;

            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures with exact specs first, and then the measured size is overwritten with
        // the forced pair so the view ends exactly at that size.
        if (forcedWidth > 0 && forcedHeight > 0) {
            int widthSpec = MeasureSpec.makeMeasureSpec(forcedWidth, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(forcedHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightSpec);
            setMeasuredDimension(forcedWidth, forcedHeight);
            return;
        }

        if (aspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // For example, width 720 with ratio 0.75 gives a desired height of round(960.0), which is
        // 960.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = Math.round(width / aspectRatio);

        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }
}
