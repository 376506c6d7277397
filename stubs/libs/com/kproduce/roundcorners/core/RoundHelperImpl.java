// Stand-in for RoundCorners (com.kproduce.roundcorners), which no registry here serves: only the members this app calls.
package com.kproduce.roundcorners.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundHelperImpl implements RoundHelper {
    private static final int TOP_LEFT = 0;
    private static final int TOP_RIGHT = 1;
    private static final int BOTTOM_RIGHT = 2;
    private static final int BOTTOM_LEFT = 3;

    private View view;
    private float density = 1f;
    /** Corner radii in px, clockwise from the top left. */
    private final float[] corners = new float[4];
    private boolean circle;
    private float strokeWidth;
    private ColorStateList strokeColor;
    private int width;
    private int height;

    private final Path clipPath = new Path();
    private final Path strokePath = new Path();
    private final RectF rect = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * This stub ignores attrs, so radius, stroke and circle attributes set in layout XML have no
     * effect; RoundCorners reads them from its styleable attributes here.
     */
    @Override
    public void init(Context context, AttributeSet attrs, View view) {
        this.view = view;
        density = context.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        if (view instanceof android.view.ViewGroup) {
            // A ViewGroup that does not draw skips draw(), where the clip is applied.
            view.setWillNotDraw(false);
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        rebuild();
    }

    private void rebuild() {
        clipPath.reset();
        strokePath.reset();
        if (width <= 0 || height <= 0) {
            return;
        }
        rect.set(0, 0, width, height);
        if (circle || corners[0] > 0 || corners[1] > 0 || corners[2] > 0 || corners[3] > 0) {
            addShape(clipPath, rect, 0);
        }
        float half = strokeWidth / 2;
        rect.set(half, half, width - half, height - half);
        addShape(strokePath, rect, half);
    }

    private void addShape(Path path, RectF bounds, float inset) {
        if (circle) {
            path.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
            return;
        }
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            float r = Math.max(0, corners[i] - inset);
            radii[i * 2] = r;
            radii[i * 2 + 1] = r;
        }
        path.addRoundRect(bounds, radii, Path.Direction.CW);
    }

    @Override
    public void preDraw(Canvas canvas) {
        canvas.save();
        if (!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }
    }

    @Override
    public void drawPath(Canvas canvas) {
        if (strokeWidth > 0 && strokeColor != null && !strokePath.isEmpty()) {
            int[] state = view != null ? view.getDrawableState() : null;
            strokePaint.setColor(strokeColor.getColorForState(state, strokeColor.getDefaultColor()));
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(strokePath, strokePaint);
        }
        canvas.restore();
    }

    @Override
    public void setCircle(boolean circle) {
        this.circle = circle;
        changed();
    }

    private void setCorners(float dp, int... which) {
        for (int corner : which) {
            corners[corner] = dp * density;
        }
        changed();
    }

    private void changed() {
        rebuild();
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void setRadius(float radius) {
        setCorners(radius, TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT);
    }

    @Override
    public void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        corners[TOP_LEFT] = topLeft * density;
        corners[TOP_RIGHT] = topRight * density;
        corners[BOTTOM_LEFT] = bottomLeft * density;
        corners[BOTTOM_RIGHT] = bottomRight * density;
        changed();
    }

    @Override
    public void setRadiusLeft(float radius) {
        setCorners(radius, TOP_LEFT, BOTTOM_LEFT);
    }

    @Override
    public void setRadiusRight(float radius) {
        setCorners(radius, TOP_RIGHT, BOTTOM_RIGHT);
    }

    @Override
    public void setRadiusTop(float radius) {
        setCorners(radius, TOP_LEFT, TOP_RIGHT);
    }

    @Override
    public void setRadiusBottom(float radius) {
        setCorners(radius, BOTTOM_LEFT, BOTTOM_RIGHT);
    }

    @Override
    public void setRadiusTopLeft(float radius) {
        setCorners(radius, TOP_LEFT);
    }

    @Override
    public void setRadiusTopRight(float radius) {
        setCorners(radius, TOP_RIGHT);
    }

    @Override
    public void setRadiusBottomLeft(float radius) {
        setCorners(radius, BOTTOM_LEFT);
    }

    @Override
    public void setRadiusBottomRight(float radius) {
        setCorners(radius, BOTTOM_RIGHT);
    }

    @Override
    public void setStrokeWidth(float width) {
        strokeWidth = width * density;
        changed();
    }

    @Override
    public void setStrokeColor(ColorStateList colors) {
        strokeColor = colors;
        changed();
    }

    @Override
    public void setStrokeWidthColor(float width, ColorStateList colors) {
        strokeColor = colors;
        setStrokeWidth(width);
    }
}
