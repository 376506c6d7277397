/*
 * A Function0 that loads the new_ic_vip_jiao drawable through AppCompatResources with the captured
 * context each time it is invoked, giving a nullable Drawable.
 */
package com.dorvidor.widget

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.content.res.AppCompatResources

internal class TvSeasonCanvasRowViewDrawableVipDefaultClosure(private val context: Context) : Function0<Drawable?> {
    override fun invoke(): Drawable? {
        return AppCompatResources.getDrawable(this.context, R.drawable.new_ic_vip_jiao)
    }
}
