/*
 * A Glide bitmap transformation that scales the source to cover the requested output size, centers
 * it, and clips it to a rounded rectangle. transform computes one uniform scale and an offset,
 * then maps the source through a BitmapShader using that matrix. It paints a rounded rect over the
 * whole output, so pixels outside the corners stay transparent. The disk cache key encodes the
 * radius so different radii are cached separately.
 */
package com.dorvidor.widget.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import org.jetbrains.annotations.NotNull;

import java.security.MessageDigest;

public class RoundedCenterCrop extends BitmapTransformation {
        /**
         * Corner radius in output pixels. It is not clamped to half the output size.
         */
        private final float radius;

        public RoundedCenterCrop(float radius) {
            super();
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(@NotNull BitmapPool pool, @NotNull Bitmap toTransform, int outWidth, int outHeight) {
            // 1. 缩放策略
            float scale;
            float dx, dy;
            // 这里的逻辑：保证 X 和 Y 方向都不留白，从而实现裁剪，并居中显示
            if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
                // The source is relatively wider than the output, compared by cross-multiplying
                // instead of dividing, so heights are matched and the image is centered
                // horizontally. Example: a 200x100 source into a 100x100 output gives scale 1 and
                // dx = (100 - 200) / 2 = -50.
                scale = (float) outHeight / (float) toTransform.getHeight();
                dx = (outWidth - toTransform.getWidth() * scale) * 0.5f;
                dy = 0;
            } else {
                // Otherwise widths are matched and the image is centered vertically. Equal aspect
                // ratios land here with dy = 0.
                scale = (float) outWidth / (float) toTransform.getWidth();
                dx = 0;
                dy = (outHeight - toTransform.getHeight() * scale) * 0.5f;
            }

            // 2. 创建画布
            Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            // Alpha must be enabled so the areas outside the rounded corners can stay transparent.
            result.setHasAlpha(true);
            Canvas canvas = new Canvas(result);

            // 3. Paint 关键配置
            Paint paint = new Paint();
            paint.setAntiAlias(true); // 【关键】必须开启抗锯齿，否则圆角边缘全是锯齿！

            // 4. 设置 Shader (着色器)
            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Scale is applied first and the translate after it, so dx and dy are in
            // already-scaled output pixels.
            matrix.postTranslate(dx, dy);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);

            // 5. 绘制圆角矩形
            // RectF 是浮点类型的矩形，比 Rect 精度更高
            RectF rect = new RectF(0, 0, outWidth, outHeight);
            // CLAMP tiling never shows, because the scaled image covers the whole rect.
            canvas.drawRoundRect(rect, radius, radius, paint);

            return result;
        }

        /**
         * The key is the class name plus the radius, so instances with the same radius share
         * cached results.
         */
        @Override
        public void updateDiskCacheKey(@NotNull MessageDigest messageDigest) {
            // 【重要】：因为改变了圆角，必须修改 Key，否则缓存可能会读到旧的方形图
            messageDigest.update(("RoundedCenterCrop" + radius).getBytes());
        }
    }
