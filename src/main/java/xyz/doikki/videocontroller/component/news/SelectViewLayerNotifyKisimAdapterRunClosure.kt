/*
 * Runnable shared by the layer that applies a fetched episode array to the kisim adapters. The
 * variant focus callback fills setArr and itemData before posting it. run binds the episode and
 * group lists, connects group-tag focus to scrolling, saves the current focus, then after 50 ms
 * re-selects the first episode and restores that focus.
 */
package xyz.doikki.videocontroller.component.news

import org.json.JSONArray
import xyz.doikki.videocontroller.component.model.Variant

class SelectViewLayerNotifyKisimAdapterRunClosure internal constructor(
    private val layer: SelectViewLayer
) : Runnable {
    /**
     * Overwritten on every fetch; whatever was written last before the run is what gets applied.
     */
    var setArr: JSONArray? = null
    var itemData: Variant? = null
    override fun run() {
        // If no array has been stored yet, the run does nothing.
        val arr = setArr ?: return
        layer.binder.notifyKisimAdapter(
            layer.binding?.kisimListView,
            layer.binding?.kisimGroupListView,
            arr,
            layer.movieId,
            layer.lastSetData(),
            SelectViewLayerPlaySelectedKisimClosure(layer)
        )
        val currentTagView = layer.binding?.kisimGroupListView
        currentTagView?.setOnTagFocusListener(SelectViewLayerScrollToKisimGroupClosure(layer, arr))
        // Captured before the delayed block so focus can return there after the rebind.
        layer.lastFocusedView = layer.findFocus()
    
        // Re-select the first episode once the adapter has settled, then restore the previous focus
        layer.postDelayed({
            layer.binder.findFirstKisimView(layer.binding?.kisimListView, layer.lastSetData(), false)
            layer.lastFocusedView?.requestFocus()
        }, 50)
    }
}
