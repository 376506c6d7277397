/*
 * Makes a CardView square by measuring it normally and then replacing the measured height with the
 * measured width.
 */
package com.dorvidor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * 自动按照宽度测量正方形高度的 CardView
 */
class SquareCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CardView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height spec is ignored, so an exact or capped parent height is overridden; a
        // 300-pixel measured width yields 300 × 300.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
