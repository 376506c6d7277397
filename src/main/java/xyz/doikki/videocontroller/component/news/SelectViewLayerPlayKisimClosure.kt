/*
 * Plays the chosen episode: marks the layer's value uninitialized, hides it at once, then hands
 * setData to the select list with true.
 */
package xyz.doikki.videocontroller.component.news

import org.json.JSONObject

/**
 * 播放选中分集
 */
internal class SelectViewLayerPlayKisimClosure(private val owner: SelectViewLayer) : (JSONObject) -> Unit {
    override fun invoke(setData: JSONObject) {
        owner.setValueInitialized(false)
        owner.hideImmediately()
        owner.standardVideoController?.selectListView?.selectSetFromOtherView(true, setData)
    }
}
