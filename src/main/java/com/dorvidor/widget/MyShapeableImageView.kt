/*
 * A ShapeableImageView that redraws whenever its drawable state changes, such as pressed or
 * focused, so state-dependent appearance updates at once.
 */
package com.dorvidor.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView

open class MyShapeableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int? = 0
) : ShapeableImageView(context, attrs, defStyleAttr ?: 0) {
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }
}
