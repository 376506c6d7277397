/*
 * A Function0 that loads the grid_item_gradient drawable through ContextCompat with the captured
 * context each time it is invoked.
 */
package com.dorvidor.widget

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

internal class UltimateGridViewGradientBgDrawableClosure(private val context: Context) : Function0<Drawable?> {
    override fun invoke(): Drawable? {
        return ContextCompat.getDrawable(this.context, R.drawable.grid_item_gradient)
    }
}
