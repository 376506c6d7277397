/*
 * Called when a variant is loaded as focused. If the variant list is visible, it reports a focus
 * gain on that list, then runs variant focus handling with zero delay.
 */
package xyz.doikki.videocontroller.component.news

import android.view.View
import xyz.doikki.videocontroller.component.model.Variant

internal class SelectViewLayerLoadFocusedVariantClosure internal constructor(
    private val layer: SelectViewLayer
) : Function1<Variant, Unit> {
    override fun invoke(itemData: Variant) {
        // When the list is hidden, the focus report is skipped, but the variant is still handled.
        if (layer.binding?.variantListView?.visibility == View.VISIBLE) {
            layer.onGlobalFocusChanged(layer.binding!!.variantListView, true)
        }
        layer.onVariantFocus(itemData, 0L)
    }
}
