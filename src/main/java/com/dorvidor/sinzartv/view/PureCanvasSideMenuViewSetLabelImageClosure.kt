/*
 * Callback that sets a loaded bitmap as an item's label image, overwriting any previous one, and
 * triggers a redraw.
 */
package com.dorvidor.sinzartv.view

import android.graphics.Bitmap

internal class PureCanvasSideMenuViewSetLabelImageClosure(
    private val item: PureCanvasSideMenuView.RenderItem,
    private val view: PureCanvasSideMenuView
) : (Bitmap) -> Unit {
    override fun invoke(it: Bitmap) {
        item.labelImage = it
        view.invalidate()
    }
}
