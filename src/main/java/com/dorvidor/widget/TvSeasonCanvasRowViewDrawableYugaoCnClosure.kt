/*
 * A Function0 that loads the ic_icon_label_trailer_cn drawable through AppCompatResources with the
 * captured context each time it is invoked, giving a nullable Drawable.
 */
package com.dorvidor.widget

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.content.res.AppCompatResources

internal class TvSeasonCanvasRowViewDrawableYugaoCnClosure(private val context: Context) : Function0<Drawable?> {
    override fun invoke(): Drawable? {
        return AppCompatResources.getDrawable(this.context, R.drawable.ic_icon_label_trailer_cn)
    }
}
