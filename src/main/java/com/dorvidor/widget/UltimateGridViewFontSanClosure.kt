/*
 * Loads the font_name_san typeface from FontCache in any language, and returns Typeface.DEFAULT if
 * loading throws any exception.
 */
package com.dorvidor.widget

import android.content.Context
import android.graphics.Typeface

internal class UltimateGridViewFontSanClosure(private val context: Context) : Function0<Typeface?> {
    override fun invoke(): Typeface? {
        try {
            return FontCache.getTypeface(this.context, this.context.getString(R.string.font_name_san))
        } catch (e: Exception) {
            return Typeface.DEFAULT
        }
    }
}
