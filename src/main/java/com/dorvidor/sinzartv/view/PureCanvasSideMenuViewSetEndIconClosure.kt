/*
 * Callback that stores a loaded bitmap as an item's normal end icon, replacing any earlier one,
 * then redraws the view.
 */
package com.dorvidor.sinzartv.view

import android.graphics.Bitmap

internal class PureCanvasSideMenuViewSetEndIconClosure(
    private val item: PureCanvasSideMenuView.RenderItem,
    private val view: PureCanvasSideMenuView
) : (Bitmap) -> Unit {
    override fun invoke(it: Bitmap) {
        item.endIconNormal = it
        view.invalidate()
    }
}
