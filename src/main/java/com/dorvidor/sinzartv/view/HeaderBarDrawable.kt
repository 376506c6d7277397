/*
 * Card background drawable. A vertical gradient fills a rounded rectangle over the whole bounds,
 * then a solid bar barHeight tall is drawn along the top, sharing the card's rounded top corners.
 * setAlpha and setColorFilter apply to both paints alike.
 */
package com.dorvidor.sinzartv.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

class HeaderBarDrawable(
    private val barColor: Int = Color.parseColor("#30D158"),
    private val barHeight: Float = 6f,
    private val gradientStartColor: Int = Color.parseColor("#3330D158"),
    private val gradientEndColor: Int = 0x00000000,
    private val cornerRadius: Float = 24f
) : Drawable() {

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = barColor
    }

    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val path = Path()
    private val rectF = RectF()

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()
        val r = cornerRadius

        // 整个卡片：上方色条，下方渐变
        gradientPaint.shader = LinearGradient(
            0f, 0f, 0f, h,
            gradientStartColor,
            gradientEndColor,
            Shader.TileMode.CLAMP
        )

        // 绘制圆角矩形
        rectF.set(0f, 0f, w, h)
        // The gradient shader is recreated on each draw so it always spans the current bounds
        // height. This rounded rectangle is the card body.
        canvas.drawRoundRect(rectF, r, r, gradientPaint)

        // 上方色条：从顶部到圆角后的位置
        // 先绘制一个完整的圆角矩形达到上边圆角
        rectF.set(0f, 0f, w, barHeight * 2 + r * 2)
        // The taller rectangle gives the bar rounded top corners without rounding its bottom. With
        // the defaults it is 6 × 2 + 24 × 2 = 60 px tall and is clipped to the top 6 px.
        canvas.save()
        canvas.clipRect(0f, 0f, w, barHeight)  // 只裁剪到色条高度
        canvas.drawRoundRect(rectF, r, r, barPaint)
        // Restoring drops the clip, so later drawing on the canvas is not clipped.
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        barPaint.alpha = alpha
        gradientPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        barPaint.colorFilter = colorFilter
        gradientPaint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent because the gradient is partly transparent.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
