/*
 * Glide transformation that center-crops an image to the requested size and then keeps it only
 * where a mask drawable covers it. If there is no mask, the plain crop is returned. Otherwise the
 * mask is drawn onto a fresh pooled ARGB_8888 bitmap, and the crop is composited over it with
 * SRC_IN. Equality, hash and disk-cache key all depend only on maskResId, so Glide treats two
 * instances with the same mask as the same transformation.
 */
package com.dorvidor.widget.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that center-crops the image to the target size and keeps only the parts
 * where the mask drawable is opaque (the mask's alpha becomes the image's alpha).
 */
public class MaskTransformation extends BitmapTransformation {
    /**
     * Prefix of the disk-cache key; the mask id is appended to it in updateDiskCacheKey.
     */
    private static final String ID = "com.dorvidor.widget.utils.MaskTransformation.";

    private final Context context;
    private final int maskResId;

    public MaskTransformation(Context context, int maskResId) {
        // The application context is kept when there is one, so a transformation held by Glide
        // does not keep an Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.maskResId = maskResId;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // A maskResId of 0 means no mask, and the plain centre crop is returned.
        Drawable mask = maskResId != 0 ? ContextCompat.getDrawable(context, maskResId) : null;
        if (mask == null) {
            return cropped;
        }
        // The result is taken from the pool at the exact output size. setHasAlpha is needed so the
        // transparent areas outside the mask survive.
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        // The mask is drawn first, then the image only where the mask has coverage.
        mask.setBounds(0, 0, outWidth, outHeight);
        mask.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps the image's pixels scaled by the mask's alpha. Where the mask is fully
        // transparent, the result stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        // Detaches the canvas from the result before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        // centerCrop may return the input itself. Only a new intermediate bitmap is given back to
        // the pool, because toTransform belongs to Glide.
        if (cropped != toTransform) {
            pool.put(cropped);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MaskTransformation && ((MaskTransformation) o).maskResId == maskResId;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal mask ids give equal hashes.
        return ID.hashCode() + maskResId * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + maskResId).getBytes(Charset.forName("UTF-8")));
    }
}
