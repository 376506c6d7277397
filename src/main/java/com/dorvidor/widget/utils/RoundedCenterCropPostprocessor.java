/*
 * A Fresco postprocessor that redraws the source bitmap into the destination bitmap,
 * center-cropped and clipped to rounded corners. It applies cover-scale and centering math as a
 * shader matrix, then draws one rounded rect over the full destination. The cache key carries the
 * radius and getName returns a fixed label for the pipeline.
 */
package com.dorvidor.widget.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Fresco 后处理：圆角 + 居中裁剪
 */
public class RoundedCenterCropPostprocessor extends BasePostprocessor {
    private final float radius;

    public RoundedCenterCropPostprocessor(float radius) {
        this.radius = radius;
    }

    @Override
    public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
        // 1. 获取目标画布尺寸
        int destWidth = destBitmap.getWidth();
        // The destination bitmap's size, not the source's, decides the crop.
        int destHeight = destBitmap.getHeight();

        // 2. 计算缩放和位移
        float scale;
        float dx, dy;
        // Aspect ratios are compared by cross-multiplying. Example: a 300x100 source into a
        // 150x150 destination gives scale 1.5 and dx = (150 - 450) / 2 = -150.
        if (sourceBitmap.getWidth() * destHeight > sourceBitmap.getHeight() * destWidth) {
            scale = (float) destHeight / sourceBitmap.getHeight();
            dx = (destWidth - sourceBitmap.getWidth() * scale) * 0.5f;
            dy = 0;
        } else {
            scale = (float) destWidth / sourceBitmap.getWidth();
            dx = 0;
            dy = (destHeight - sourceBitmap.getHeight() * scale) * 0.5f;
        }

        // 3. 准备画布
        Canvas canvas = new Canvas(destBitmap);

        // 4. 设置画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 必须抗锯齿
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        shader.setLocalMatrix(matrix);

        paint.setShader(shader);

        // 5. 绘制
        RectF rect = new RectF(0, 0, destWidth, destHeight);
        // Only pixels inside the rounded rect are written. Whatever the destination already holds
        // outside the corners is left as is.
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Putting the radius in the key keeps results for different radii apart in Fresco's cache.
        return new SimpleCacheKey("rounded_center_crop_" + radius);
    }

    @Override
    public String getName() {
        return "RoundedCenterCropPostprocessor";
    }
}
