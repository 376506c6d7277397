/*
 * Handles the reply to a toggle request for one menu item: on failure it flips isChecked back and
 * refreshes that row of the adapter.
 */
package xyz.doikki.videocontroller.component.news

import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback

/**
 * 开关请求回调：请求失败时还原勾选状态并刷新该项
 */
class SelectViewLayerRevertFailedCollectClosure internal constructor(
    private val itemData: MenuItem,
    private val adapter: SelectViewLayer.MenuListAdapter,
    private val position: Int
) : HttpCallback<Any> {
    override fun onSuccess(jsnData: BasePojo<Any>?) {
        // A null reply or any code other than 1 counts as failure; success changes nothing.
        if (jsnData == null || jsnData.code != 1) {
            itemData.isChecked = !itemData.isChecked
            adapter.notifyItemChanged(position)
        }
    }
}
