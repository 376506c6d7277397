/*
 * A Glide bitmap transformation that removes fully transparent columns from one edge of an image,
 * chosen by the side passed in. transform scans columns inward from that edge until one holds a
 * pixel with non-zero alpha, then copies every row minus those columns into a bitmap taken from
 * the pool. equals, hashCode and updateDiskCacheKey depend on side alone, so Glide treats two
 * instances with the same side as the same transformation.
 */
package com.dorvidor.sinzartv.utils;

import android.graphics.Bitmap;

import androidx.annotation.IntDef;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 将图片左侧或右侧连续的透明列裁掉
 */
public class TrimTransparentTransformation extends BitmapTransformation {

    private static final String ID = "com.dorvidor.sinzartv.utils.TrimTransparentTransformation";
    /**
     * A run of fewer than two transparent columns is left alone and the source bitmap is returned
     * unchanged.
     */
    private static final int MIN_TRIM_THRESHOLD = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LEFT, RIGHT})
    public @interface TrimSide {}

    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    private final int side;

    /**
     * Any value other than LEFT is scanned as the right side.
     */
    public TrimTransparentTransformation(@TrimSide int side) {
        this.side = side;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        final int srcW = toTransform.getWidth();
        final int srcH = toTransform.getHeight();
        if (srcW <= 0 || srcH <= 0) {
            return toTransform;
        }

        // 根据 side 扫描对应边缘列
        int trimCount = 0;
        int[] colPixels = new int[srcH];
        if (side == LEFT) {
            for (int x = 0; x < srcW; x++) {
                toTransform.getPixels(colPixels, 0, 1, x, 0, 1, srcH);
                if (hasOpaquePixel(colPixels)) {
                    break;
                }
                trimCount++;
            }
        } else {
            for (int x = srcW - 1; x >= 0; x--) {
                toTransform.getPixels(colPixels, 0, 1, x, 0, 1, srcH);
                if (hasOpaquePixel(colPixels)) {
                    break;
                }
                trimCount++;
            }
        }

        if (trimCount < MIN_TRIM_THRESHOLD) {
            return toTransform;
        }

        int newW = srcW - trimCount;
        // newW is zero only when every column is transparent; the source is then returned as it
        // is.
        if (newW <= 0) {
            return toTransform;
        }

        // 裁剪区域为从左/右边裁切 trimCount 列
        int cropLeft = (side == LEFT) ? trimCount : 0;

        // Example: a 100-pixel-wide image whose first 5 columns are transparent, trimmed on LEFT,
        // gives trimCount 5, newW 95 and cropLeft 5, so each row copies source x 5 to 99. A null
        // config falls back to ARGB_8888.
        Bitmap result = pool.get(newW, srcH,
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);

        // 逐行复制像素，保持纵向完整
        int[] rowPixels = new int[newW];
        for (int y = 0; y < srcH; y++) {
            toTransform.getPixels(rowPixels, 0, newW, cropLeft, y, newW, 1);
            result.setPixels(rowPixels, 0, newW, 0, y, newW, 1);
        }
        return result;
    }

    private static boolean hasOpaquePixel(int[] pixels) {
        for (int p : pixels) {
            // The top byte of an ARGB int is alpha, so even a barely visible pixel stops the trim.
            if ((p >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrimTransparentTransformation)) {
            return false;
        }
        TrimTransparentTransformation that = (TrimTransparentTransformation) o;
        return side == that.side;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + side).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public int hashCode() {
        return -684767469 + side * 31;
    }
}
