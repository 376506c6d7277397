/*
 * Handles the subscribe request's response. Unless the response is non-null with code 1, it
 * inverts the row's selected state and copies it into subscribeConf.isSubscribe.
 */
package xyz.doikki.videocontroller.component.news

import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import xyz.doikki.videocontroller.databinding.NewListItemOptionCheckboxBinding

class SelectOptionsMoreLayerRevertFailedSubscribeClosure(
    private val binding: NewListItemOptionCheckboxBinding,
    private val layer: SelectOptionsMoreLayer,
    private val adapter: SelectOptionsMoreLayer.MoreListAdapter,
    private val position: Int
) :
    HttpCallback<Any> {
    override fun onSuccess(jsnData: BasePojo<Any>?) {
        if (jsnData != null) {
            if (jsnData.code == 1) {
                return
            }
        }
        binding.root.isSelected = !binding.root.isSelected
        try {
            // When subscribeConf is null, the safe call skips the write, but the row state stays
            // flipped.
            layer.variantInfo().subscribeConf?.isSubscribe = binding.root.isSelected
        } catch (e: Exception) {
        }
        adapter.notifyItemChanged(position)
        // The variant-info callback takes no arguments, so listeners read the changed state
        // themselves.
        layer.standardVideoController?.selectViewLayer?.variantInfoChangedCallback?.invoke()
    }
}
