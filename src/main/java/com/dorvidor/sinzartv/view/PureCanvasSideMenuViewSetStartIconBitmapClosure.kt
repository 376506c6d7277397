/*
 * Callback that always writes the bitmap into the slot picked by the state and redraws; unlike the
 * load-start-icon callback, it overwrites a slot that already holds a bitmap.
 */
package com.dorvidor.sinzartv.view

import android.graphics.Bitmap

// Sets the start icon for the given state (NORMAL/FOCUSED/ACTIVE)
internal class PureCanvasSideMenuViewSetStartIconBitmapClosure(
    private val state: PureCanvasSideMenuView.IconState,
    private val item: PureCanvasSideMenuView.RenderItem,
    private val view: PureCanvasSideMenuView
) : (Bitmap) -> Unit {
    override fun invoke(it: Bitmap) {
        when (state) {
            PureCanvasSideMenuView.IconState.NORMAL -> item.startIconNormal = it
            PureCanvasSideMenuView.IconState.FOCUSED -> item.startIconFocused = it
            PureCanvasSideMenuView.IconState.ACTIVE -> item.startIconActive = it
        }
        view.invalidate()
    }
}
