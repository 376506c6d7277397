/*
 * A replacement span that draws its text over a rounded-rectangle background in its own colours.
 * Its width is the measured text plus horizontal padding on both sides, and the background reaches
 * vertical padding beyond the line's top and bottom.
 */
package com.dorvidor.sinzartv.fragment

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

class RoundedBgSpan(
    private val bgColor: Int,
    private val textColor: Int,
    private val radius: Float,
    private val paddingH: Float = 0f,
    private val paddingV: Float = 0f
) : ReplacementSpan() {

    private val rect = RectF()

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The pixel width is truncated: for example, 50.7 of text plus 2 × 4 of padding gives 58.
        // The font metrics are left unchanged, so line height is not affected.
        return (paint.measureText(text, start, end) + paddingH * 2).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val originColor = paint.color
        val textWidth = paint.measureText(text, start, end)

        // The single rect field is reused on every draw, and paddingV extends it above top and
        // below bottom.
        rect.set(
            x,
            top - paddingV,
            x + textWidth + paddingH * 2,
            bottom + paddingV
        )

        // 画背景
        paint.color = bgColor
        canvas.drawRoundRect(rect, radius, radius, paint)

        // 画文字
        paint.color = textColor
        canvas.drawText(text, start, end, x + paddingH, y.toFloat(), paint)

        // Restores the original colour, because the Paint passed in is reused by the caller for
        // the rest of the text.
        paint.color = originColor
    }
}
