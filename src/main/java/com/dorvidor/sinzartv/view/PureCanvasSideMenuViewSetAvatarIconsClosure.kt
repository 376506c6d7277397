/*
 * Callback that puts one loaded bitmap into the user item's three start-icon slots, replacing any
 * earlier bitmaps, and requests a redraw.
 */
package com.dorvidor.sinzartv.view

import android.graphics.Bitmap

// Avatar icon: same bitmap for all start icon states
internal class PureCanvasSideMenuViewSetAvatarIconsClosure(
    private val userItem: PureCanvasSideMenuView.RenderItem,
    private val view: PureCanvasSideMenuView
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        userItem.startIconNormal = bitmap
        userItem.startIconFocused = bitmap
        userItem.startIconActive = bitmap
        view.invalidate()
    }
}
