/*
 * Clips its children to the shape of a mask drawable. The drawable is rendered into a bitmap the
 * size of the view, then drawn over the children with DST_IN, so only pixels under the mask's
 * opaque areas stay visible. The bitmap is rebuilt when the mask id, the size or the layout
 * direction changes, and is shared through a small static cache. With no mask id, no size or a
 * failed render, children draw normally.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.LruCache;

import androidx.core.content.ContextCompat;

import com.dorvidor.language.LangManager;
import com.kproduce.roundcorners.RoundFrameLayout;

public class MaskableFrameLayout extends RoundFrameLayout {
    private Paint maskPaint;
    private int maskResId;
    private Bitmap maskBitmap;
    /**
     * Shared by every instance and holding up to three bitmaps, keyed by mask id, size and mirror
     * flag; an evicted bitmap stays in use by any view still holding it.
     */
    private static final LruCache<String, Bitmap> sMaskBitmapCache = new LruCache<>(3);

    /**
     * Setting these fields only takes effect at the next mask, size or direction change, since
     * assigning them rebuilds nothing.
     */
    public boolean forceDirection = false;
    public boolean directionRtl = false;

    public MaskableFrameLayout(Context context) {
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setFilterBitmap(true);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public void setMaskResId(int resId) {
        // Setting the same id again does nothing; id 0 makes updateMaskBitmap clear the mask.
        if (maskResId == resId) return;
        maskResId = resId;
        updateMaskBitmap();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            updateMaskBitmap();
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        updateMaskBitmap();
    }

    private void updateMaskBitmap() {
        int width = getWidth();
        int height = getHeight();

        if (width <= 0 || height <= 0 || maskResId == 0) {
            maskBitmap = null;
            return;
        }

        // When not forced, the flag is true, and the mask mirrored, when LangManager does not
        // report RTL. For a 200 by 100 view with the flag true, the key ends in _200_100_true.
        boolean isRtl = forceDirection ? directionRtl : !LangManager.getInstance().isRtl();
        String cacheKey = maskResId + "_" + width + "_" + height + "_" + isRtl;

        Bitmap bitmap = sMaskBitmapCache.get(cacheKey);
        // A cached bitmap that was recycled elsewhere is treated as a miss and rendered again.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = createBitmapForMask(width, height, isRtl);
            if (bitmap != null) {
                sMaskBitmapCache.put(cacheKey, bitmap);
            }
        }
        maskBitmap = bitmap;
    }

    private Bitmap createBitmapForMask(int width, int height, boolean isRtl) {
        try {
            Drawable drawable = ContextCompat.getDrawable(getContext(), maskResId);
            if (drawable == null) return null;

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            if (isRtl) {
                canvas.save();
                // Flips horizontally about the centre, so a mirrored mask is a left-right
                // reflection of the drawable.
                canvas.scale(-1f, 1f, width / 2f, height / 2f);
            }

            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);

            if (isRtl) {
                canvas.restore();
            }

            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (maskBitmap == null || maskBitmap.isRecycled()) {
            super.dispatchDraw(canvas);
            return;
        }

        // The offscreen layer confines DST_IN to the children drawn into it, so what lies behind
        // the view is untouched when the layer is restored.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

        canvas.restoreToCount(saveCount);
    }
}
