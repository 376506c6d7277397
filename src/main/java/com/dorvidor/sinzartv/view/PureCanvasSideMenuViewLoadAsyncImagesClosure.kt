/*
 * Callback that writes one bitmap into a menu item's three start-icon slots, overwriting whatever
 * was there, then asks for a redraw.
 */
package com.dorvidor.sinzartv.view

import android.graphics.Bitmap

// All start icon states same bitmap
internal class PureCanvasSideMenuViewLoadAsyncImagesClosure(
    private val item: PureCanvasSideMenuView.RenderItem,
    private val view: PureCanvasSideMenuView
) : (Bitmap) -> Unit {
    override fun invoke(it: Bitmap) {
        item.startIconNormal = it
        item.startIconFocused = it
        item.startIconActive = it
        view.invalidate()
    }
}
