/*
 * Handles the collect request's response. Any result other than a non-null response with code 1
 * flips the row's selected state back and records it as "is_collect".
 */
package xyz.doikki.videocontroller.component.news

import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import xyz.doikki.videocontroller.databinding.NewListItemOptionCheckboxBinding

class SelectOptionsMoreLayerRevertFailedCollectClosure(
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
        // A null response also reaches this point. For example, a selected row with code 0 becomes
        // unselected and is_collect becomes false.
        binding.root.isSelected = !binding.root.isSelected
        try {
            layer.detailData().put("is_collect", binding.root.isSelected)
        } catch (e: Exception) {
        }
        adapter.notifyItemChanged(position)
        // After the row at position is redrawn, the detail-info callback receives the updated
        // detail data.
        layer.standardVideoController?.selectViewLayer?.detailInfoChangedCallback?.invoke(
            layer.detailData()
        )
    }
}
