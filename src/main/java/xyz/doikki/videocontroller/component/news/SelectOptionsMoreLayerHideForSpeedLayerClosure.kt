/*
 * Hides the more-options layer on attach. Detach restores it as the controller's select-options
 * view, which is skipped when the controller is null, and then shows the layer.
 */
package xyz.doikki.videocontroller.component.news

import xyz.doikki.videocontroller.component.OnMyAttachedDetachedListener

class SelectOptionsMoreLayerHideForSpeedLayerClosure(
    private val layer: SelectOptionsMoreLayer,
    private val adapter: SelectOptionsMoreLayer.MoreListAdapter
) : OnMyAttachedDetachedListener {
    override fun onAttached() {
        layer.hideNow()
    }

    override fun onDetached() {
        layer.standardVideoController?.let {
            it.baseSelectOptionsView = layer
        }
        layer.showNow()
    }

    override fun readyGoBack() {
        // Focus goes back to the adapter's last-left view when it is non-null.
        adapter.lastLeaveFocusView?.let {
            it.requestFocus()
        }
    }
}
