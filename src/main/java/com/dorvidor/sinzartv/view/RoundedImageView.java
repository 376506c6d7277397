/*
 * An image view that clips its drawing to a rectangle with a chosen radius on any subset of its
 * four corners, and that can force its measured size either to exact pixels or to a
 * width-to-height ratio. The clip path is built lazily in draw from the current size and cleared
 * whenever the size or the corner settings change. A background set on the view is held back and
 * shown only while an image drawable is present.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dorvidor.widget.ScaleImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 圆角效果 iv
 */
public class RoundedImageView extends ScaleImageView {

    /**
     * Indices into cornerFlags, in the same clockwise order that Path uses for its radii array.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Corner {
        int TOP_LEFT = 0;
        int TOP_RIGHT = 1;
        int BOTTOM_RIGHT = 2;
        int BOTTOM_LEFT = 3;
    }

    /**
     * 圆角半径
     */
    private float cornerRadius = 0.0f;
    /**
     * Tracks attachment so that setCornerRadius only invalidates a view that is in a window.
     */
    private boolean isAttached = false;

    /**
     * 设置圆角的角方向
     */
    private final boolean[] cornerFlags = {false, false, false, false};

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 圆角路径 */
    private Path clipPath = null;

    /**
     * Builds the clip path lazily, during draw. It does nothing if the path already exists, if the
     * radius is 0, if no corner is enabled, or if the view has not been measured. A size change
     * clears the path, so it is rebuilt on the next draw.
     */
    private void initCornerPath() {
        if (this.clipPath != null) return;
        if (this.cornerRadius == 0) return;
        if (!hasAnyCorner()) return;

        int width = getWidth();
        int height = getHeight();

        // If the view hasn't been measured yet, we can't do anything useful
        if (width == 0 || height == 0)
            return;

        RectF rectF = new RectF(0, 0, width, height);

        this.clipPath = new Path();

        // Holds an x and a y radius per corner, in the order top-left, top-right, bottom-right,
        // bottom-left; corners left at 0 stay square.
        float[] cornerRadii = new float[8];

        if (cornerFlags[Corner.TOP_LEFT]) {
            cornerRadii[0] = cornerRadii[1] = cornerRadius;
        }

        if (cornerFlags[Corner.TOP_RIGHT]) {
            cornerRadii[2] = cornerRadii[3] = cornerRadius;
        }

        if (cornerFlags[Corner.BOTTOM_RIGHT]) {
            cornerRadii[4] = cornerRadii[5] = cornerRadius;
        }

        if (cornerFlags[Corner.BOTTOM_LEFT]) {
            cornerRadii[6] = cornerRadii[7] = cornerRadius;
        }

        this.clipPath.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
    }

    private Drawable cachedBgDrawable;

    private boolean hasAnyCorner() {
        for (boolean flag : cornerFlags) {
            if (flag) return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        initCornerPath();

        // Clipping around super.draw covers both the background and the image; restoring to the
        // saved count keeps the clip from reaching later drawing on the same canvas.
        if (this.clipPath != null) {
            int sc = canvas.save();
            canvas.clipPath(this.clipPath);
            super.draw(canvas);
            canvas.restoreToCount(sc);
        } else {
            super.draw(canvas);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old path was sized for the previous bounds.
        this.clipPath = null;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The background is remembered even when it is not applied, so a later setImageDrawable
        // can apply it.
        this.cachedBgDrawable = background;
        if (getDrawable() == null) return;
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);

        // Restores the remembered background once an image arrives; removing the image below drops
        // the background but keeps the cached copy.
        if (drawable != null && cachedBgDrawable != null && getBackground() == null) {
            super.setBackgroundDrawable(cachedBgDrawable);
        }

        if (drawable == null && getBackground() != null) {
            super.setBackgroundDrawable(null);
        }
    }

    /**
     * 设置圆角半径，所有角
     *
     * @param radius 半径
     */
    public void setCornerRadius(float radius) {
        setCornerRadius(radius, true, true, true, true);
    }

    /**
     * 设置圆角半径，指定角方向
     *
     * @param radius      半径
     * @param topLeft     true 表示左上角将设置半径，false表示不圆角
     * @param topRight    true 表示右上角将设置半径，false表示不圆角
     * @param bottomRight true 表示右下角将设置半径，false表示不圆角
     * @param bottomLeft  true 表示左下角将设置半径，false表示不圆角
     */
    public void setCornerRadius(float radius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        // A radius of 0 is ignored, so the corner flags and the existing radius stay as they were;
        // this call cannot turn rounding off.
        if (radius == 0) return;

        this.cornerRadius = radius;
        this.clipPath = null;
        cornerFlags[Corner.TOP_LEFT] = topLeft;
        cornerFlags[Corner.TOP_RIGHT] = topRight;
        cornerFlags[Corner.BOTTOM_RIGHT] = bottomRight;
        cornerFlags[Corner.BOTTOM_LEFT] = bottomLeft;
        if (isAttached) {
            invalidate();
        }
    }

    private float aspectRatio = 0;
    private int forcedWidth = -1;
    private int forcedHeight = -1;

    /**
     * An exact size and an aspect ratio exclude each other: each setter clears the other, and
     * requestLayout runs only when the value changes.
     */
    public void setExactSize(int width, int height) {
        if (this.forcedWidth == width && this.forcedHeight == height) return;

        this.forcedWidth = width;
        this.forcedHeight = height;
        this.aspectRatio = 0;
        this.requestLayout();
    }

    public void setAspectRatio(float aspectRatio) {
        // Differences of 0.001 or less count as unchanged, which avoids a relayout for float
        // noise.
        if (Math.abs(this.aspectRatio - aspectRatio) <= 0.001f) return;
        this.aspectRatio = aspectRatio;
        this.forcedWidth = -1;
        this.forcedHeight = -1;
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be positive; calling setMeasuredDimension after super overrides whatever
        // the parent class measured.
        if (forcedWidth > 0 && forcedHeight > 0) {
            int wSpec = MeasureSpec.makeMeasureSpec(forcedWidth, MeasureSpec.EXACTLY);
            int hSpec = MeasureSpec.makeMeasureSpec(forcedHeight, MeasureSpec.EXACTLY);
            super.onMeasure(wSpec, hSpec);
            setMeasuredDimension(forcedWidth, forcedHeight);
        } else if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height follows the width offered by the parent: width 300 with ratio 1.5 gives
            // round(200) = 200.
            int height = Math.round(width / aspectRatio);
            int wSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int hSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(wSpec, hSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
