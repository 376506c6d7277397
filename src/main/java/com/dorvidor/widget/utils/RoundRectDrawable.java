/*
 * Fills its bounds with one solid color as a rounded rectangle, and includes a helper that
 * converts a dp radius to pixels and installs the drawable as a view background. onBoundsChange
 * stores the bounds as floats so draw can use them directly. draw clamps the radius to half the
 * shorter side on every frame.
 */
package com.dorvidor.widget.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundRectDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBoundsF = new RectF();
    /**
     * Radius in pixels as given. It is never changed and is clamped only at draw time.
     */
    private final float mRadius;

    public RoundRectDrawable(@ColorInt int color, float radius) {
        mPaint.setColor(color);
        this.mRadius = radius;
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        mBoundsF.set(bounds);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // 限制圆角半径不能超过宽高的一半
        float realRadius = Math.min(mRadius, Math.min(mBoundsF.width(), mBoundsF.height()) / 2f);
        // Example: bounds of 100x40 with radius 30 give min(30, 20) = 20, so the short sides
        // become full semicircles.
        canvas.drawRoundRect(mBoundsF, realRadius, realRadius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners stay transparent and alpha can be lowered
        // through setAlpha.
        return PixelFormat.TRANSLUCENT;
    }

    public static void applyTo(View view, int color, float radiusDp) {
        // Example: 8 dp on a screen with density 2.0 gives 16 px.
        float radiusPx = radiusDp * view.getResources().getDisplayMetrics().density;
        view.setBackground(new RoundRectDrawable(color, radiusPx));
    }
}
