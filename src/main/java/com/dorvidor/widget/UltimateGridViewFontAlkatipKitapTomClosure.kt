/*
 * Returns the font_name_alkatip_kitap_tom typeface from FontCache only when the language is "ug";
 * any other language, or an exception while loading, falls back to Typeface.DEFAULT.
 */
package com.dorvidor.widget

import android.content.Context
import android.graphics.Typeface

import com.dorvidor.language.LangManager

internal class UltimateGridViewFontAlkatipKitapTomClosure(private val context: Context) : Function0<Typeface?> {
    override fun invoke(): Typeface? {
        if (LangManager.getInstance().lang == "ug") {
            try {
                return FontCache.getTypeface(this.context, this.context.getString(R.string.font_name_alkatip_kitap_tom))
            } catch (e: Exception) {
            }
        }
        return Typeface.DEFAULT
    }
}
