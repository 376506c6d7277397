/*
 * A Fresco postprocessor that cuts transparent columns off one edge of a bitmap. It scans whole
 * columns from the chosen edge inward until it finds one with any pixel whose alpha exceeds a
 * small tolerance, counting the columns skipped. It then copies the remaining region into a new
 * bitmap from the pipeline's factory. When nothing is trimmed, or every column is transparent, it
 * falls back to the base class's default processing; the cache key includes the side so left and
 * right results are cached apart.
 */
package com.dorvidor.widget.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.IntDef;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TrimPostprocessor extends BasePostprocessor {

    // 定义静态常量，模拟 C 风格的 enum
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    // 限制参数值只能传 TrimSide.LEFT 或 TrimSide.RIGHT
    @IntDef({LEFT, RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrimSide {}

    /**
     * Any value other than LEFT is handled as the right side by process.
     */
    private final @TrimSide int side;

    /**
     * Alpha is compared on the 0-255 scale, so near-transparent columns with alpha 10 or less are
     * trimmed too.
     */
    private static final int ALPHA_TOLERANCE = 10; // 透明度容差

    public TrimPostprocessor(@TrimSide int side) {
        this.side = side;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        // Empty bitmaps skip scanning entirely.
        if (width <= 0 || height <= 0) return super.process(sourceBitmap, bitmapFactory);

        int targetPixelCols = 0;
        // One buffer sized to the height holds a single column per read.
        int[] pixels = new int[height];

        // 1. 确定需要扫描和裁剪的列
        if (side == LEFT) {
            // 左装饰：从左开始扫，找到第一根有内容的线，之前的全丢弃
            for (int x = 0; x < width; x++) {
                // Reads the column at x with width 1 and stride 1, so pixels[y] holds row y.
                sourceBitmap.getPixels(pixels, 0, 1, x, 0, 1, height);
                // Counting stops at the first column with content. Example: 12 fully clear columns
                // on the left give targetPixelCols = 12.
                if (hasContent(pixels)) break;
                targetPixelCols++;
            }
        } else {
            // 右装饰：从右开始扫，找到第一根有内容的线，之后的全丢弃
            for (int x = width - 1; x >= 0; x--) {
                sourceBitmap.getPixels(pixels, 0, 1, x, 0, 1, height);
                if (hasContent(pixels)) break;
                targetPixelCols++;
            }
        }

        // 2. 如果没找到需要裁剪的部分，直接返回原图
        if (targetPixelCols <= 0) {
            return super.process(sourceBitmap, bitmapFactory);
        }

        // 3. 执行裁剪画笔
        int destWidth = width - targetPixelCols;
        // If every column is clear, targetPixelCols equals width and destWidth is 0, so the image
        // passes through instead of becoming zero-width.
        if (destWidth <= 0) return super.process(sourceBitmap, bitmapFactory);
        // Trimming the left keeps columns from targetPixelCols onward, and trimming the right
        // keeps columns from 0. Example: width 100 with 12 trimmed on the left copies source x
        // 12..100 to destination 0..88.
        int startX = (side == LEFT) ? targetPixelCols : 0;

        CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(destWidth, height, sourceBitmap.getConfig());
        try {
            Bitmap destBitmap = bitmapRef.get();
            Canvas canvas = new Canvas(destBitmap);
            Rect src = new Rect(startX, 0, startX + destWidth, height);
            Rect dst = new Rect(0, 0, destWidth, height);
            canvas.drawBitmap(sourceBitmap, src, dst, null);
            // The clone gives the caller its own reference, and the finally block closes the local
            // one. The new bitmap then lives on only through the returned reference.
            return CloseableReference.cloneOrNull(bitmapRef);
        } finally {
            CloseableReference.closeSafely(bitmapRef);
        }
    }

    private static boolean hasContent(int[] pixels) {
        for (int pixel : pixels) {
            // The unsigned shift isolates the top byte of the ARGB int, which is the alpha
            // channel.
            if ((pixel >>> 24) > ALPHA_TOLERANCE) return true;
        }
        return false;
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("trim_side_" + side);
    }
}
