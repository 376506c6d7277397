/*
 * Paints the mask color only over the four corner areas that lie outside a rounded rectangle, so
 * the content below looks rounded when the color matches its surroundings. rebuildMask renders
 * this once into a bitmap the size of the view whenever size, radius, color or window attachment
 * changes, and onDraw only draws that bitmap. The bitmap is recycled and dropped on detach, or
 * when the size or radius is not positive, and then nothing is drawn.
 */
package xyz.doikki.videoplayer.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角遮罩层：叠加在视频画面之上，绘制（背景色 - 圆角区域）来模拟圆角裁剪。
 */
public class RoundCornerMaskView extends View {

    /**
     * Radius in pixels; 0 or less turns the mask off.
     */
    private float mRadius = 0f;
    private int mMaskColor = Color.BLACK;
    private Bitmap mMaskBitmap;
    private Paint mBitmapPaint;

    public RoundCornerMaskView(Context context) {
        this(context, null);
    }

    public RoundCornerMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Not clickable or focusable, so the overlay does not consume touches and never takes
        // focus.
        setClickable(false);
        setFocusable(false);
    }

    /**
     * 设置圆角半径（像素）。
     * 内部会按需重建遮罩 Bitmap。
     */
    public void setRadius(float radius) {
        // An unchanged value skips the bitmap rebuild and the redraw.
        if (mRadius != radius) {
            mRadius = radius;
            rebuildMask();
            invalidate();
        }
    }

    /**
     * 用 dp 设置圆角半径（方便外部）。
     */
    public void setRadiusDp(float dp) {
        // Example: 8 dp at density 2.0 gives a 16 px radius.
        float density = getContext().getResources().getDisplayMetrics().density;
        setRadius(dp * density);
    }

    /**
     * 设置遮罩颜色（通常与背景色一致）。
     */
    public void setMaskColor(int color) {
        if (mMaskColor != color) {
            mMaskColor = color;
            rebuildMask();
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap must match the view's dimensions, so each new size needs a new one.
        rebuildMask();
    }

    private void rebuildMask() {
        int w = getWidth();
        int h = getHeight();
        float radius = mRadius;

        // Before layout the size is 0, so no bitmap exists and onDraw draws nothing.
        if (w <= 0 || h <= 0 || radius <= 0f) {
            Bitmap old = mMaskBitmap;
            mMaskBitmap = null;
            if (old != null && !old.isRecycled()) {
                old.recycle();
            }
            return;
        }

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError oom) {
            // If allocation fails the previous bitmap stays in place.
            return;
        }
        Canvas canvas = new Canvas(bitmap);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setColor(mMaskColor);

        // === 第一步：画四个角落的矩形区域 ===
        canvas.drawRect(0, 0, radius, radius, p);
        canvas.drawRect(w - radius, 0, w, radius, p);
        canvas.drawRect(0, h - radius, radius, h, p);
        canvas.drawRect(w - radius, h - radius, w, h, p);

        // === 第二步：用 CLEAR 模式减去圆角扇形区域 ===
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF arc = new RectF();
        // Each arc's bounding square is 2r wide, so its pie slice fills exactly the r by r corner
        // square painted above, and CLEAR erases that quarter disc, leaving only the area outside
        // the curve.
        float d = radius * 2;

        // 左上角圆心 (radius, radius)
        arc.set(0, 0, d, d);
        // Angles run clockwise from the positive x axis, so 180 to 270 degrees is the upper-left
        // quarter.
        canvas.drawArc(arc, 180f, 90f, true, p);

        // 右上角圆心 (w-radius, radius)
        arc.set(w - d, 0, w, d);
        canvas.drawArc(arc, 270f, 90f, true, p);

        // 左下角圆心 (radius, h-radius)
        arc.set(0, h - d, d, h);
        canvas.drawArc(arc, 90f, 90f, true, p);

        // 右下角圆心 (w-radius, h-radius)
        arc.set(w - d, h - d, w, h);
        canvas.drawArc(arc, 0f, 90f, true, p);

        p.setXfermode(null);

        // The new bitmap is installed before the old one is recycled, so onDraw never draws a
        // recycled mask.
        Bitmap old = mMaskBitmap;
        mMaskBitmap = bitmap;
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMaskBitmap != null && !mMaskBitmap.isRecycled()) {
            canvas.drawBitmap(mMaskBitmap, 0, 0, mBitmapPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching recycled the bitmap, so it has to be rebuilt on attach.
        rebuildMask();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Bitmap old = mMaskBitmap;
        mMaskBitmap = null;
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }
}
