/*
 * Draws its text with a strike-through line, adding the flag on every draw so it holds even if
 * paintFlags are reset elsewhere.
 */
package com.dorvidor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

class LineThroughTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : UIText(context, attrs) {
    override fun onDraw(canvas: Canvas) {
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        super.onDraw(canvas)
    }
}
