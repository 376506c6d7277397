/*
 * Callback that fills the start-icon slot for one state of a menu item only while that slot is
 * empty, then asks the view to redraw.
 */
package com.dorvidor.sinzartv.view

import android.graphics.Bitmap

internal class PureCanvasSideMenuViewLoadStartIconClosure(
    private val state: PureCanvasSideMenuView.IconState,
    private val item: PureCanvasSideMenuView.RenderItem,
    private val view: PureCanvasSideMenuView,
) : (Bitmap) -> Unit {
    override fun invoke(bmp: Bitmap) {
        // The first bitmap delivered for a state wins; later ones are dropped, though invalidate
        // still runs either way.
        when (state) {
            PureCanvasSideMenuView.IconState.NORMAL -> {
                if (item.startIconNormal == null) item.startIconNormal = bmp
            }

            PureCanvasSideMenuView.IconState.FOCUSED -> {
                if (item.startIconFocused == null) item.startIconFocused = bmp
            }

            PureCanvasSideMenuView.IconState.ACTIVE -> {
                if (item.startIconActive == null) item.startIconActive = bmp
            }
        }
        view.invalidate()
    }

}
