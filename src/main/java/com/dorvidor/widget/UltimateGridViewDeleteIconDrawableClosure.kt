/*
 * Loads the ic_dell drawable and mutates it, so the grid view's whiteColorFilter tints only this
 * copy and not other users of the shared drawable state. It returns null when no drawable is
 * obtained.
 */
package com.dorvidor.widget

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

internal class UltimateGridViewDeleteIconDrawableClosure(private val context: Context, private val gridView: UltimateGridView) : Function0<Drawable?> {
    override fun invoke(): Drawable? {
        val drawable = ContextCompat.getDrawable(this.context, R.drawable.ic_dell)
        val mutable = drawable?.mutate()
        return if (mutable != null) {
            mutable.colorFilter = this.gridView.whiteColorFilter
            mutable
        } else {
            null
        }
    }
}
