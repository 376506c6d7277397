/*
 * Supplies the filter-row typeface by looking up, through FontCache, the font named in the string
 * resource font_name_dorvidor_kitap, using the FastCore context.
 */
package com.dorvidor.sinzartv.adapter

import android.graphics.Typeface

import com.mivavik.fast.core.FastCore
import com.dorvidor.sinzartv.R
import com.dorvidor.widget.FontCache

/** 筛选行字体提供：dorvidor kitap 字体 */
object CategoryMainAdapterFontAlkatipKitapClosure : () -> Typeface {
    override fun invoke(): Typeface {
        return FontCache.getTypeface(
            FastCore.context,
            FastCore.context.getString(R.string.font_name_dorvidor_kitap)
        )
    }
}
