/*
 * Supplies the quote icon on demand, choosing one resource when LangManager reports a
 * right-to-left language and another otherwise; any exception while loading yields null instead of
 * propagating.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R

internal class FifaMatchCardViewQuoteIconClosure(private val context: Context) : () -> Drawable? {

    override fun invoke(): Drawable? = try {
        ContextCompat.getDrawable(
            context,
            if (LangManager.getInstance().isRtl) R.drawable.ic_quote_opening else R.mipmap.ic_quote_left
        )
    } catch (_: Exception) {
        null
    }
}
