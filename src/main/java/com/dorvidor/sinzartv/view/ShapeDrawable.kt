package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.drawable.GradientDrawable

/**
 * A solid rounded rectangle: [cornerRadius] in dp, [color] as an ARGB int.
 */
class ShapeDrawable(context: Context, cornerRadius: Float, color: Int) : GradientDrawable() {
    init {
        shape = RECTANGLE
        setCornerRadius(cornerRadius * context.resources.displayMetrics.density)
        setColor(color)
    }
}
