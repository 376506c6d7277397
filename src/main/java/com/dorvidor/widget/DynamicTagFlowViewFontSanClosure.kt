/*
 * Supplies a typeface on each call, looked up through FontCache by a font name from string
 * resources.
 */
package com.dorvidor.widget

import android.content.Context
import android.graphics.Typeface

internal class DynamicTagFlowViewFontSanClosure(private val context: Context) : () -> Typeface {
    override fun invoke(): Typeface = try {
        FontCache.getTypeface(context, context.resources.getString(R.string.font_name_san))
    } catch (e: Exception) {
        Typeface.DEFAULT_BOLD
    }
}
