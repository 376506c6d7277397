/*
 * Handles an episode pick. A cross-season request is forwarded to onJumpToOtherSeason, while a
 * normal pick syncs the group list to arr and fires onPlayKisim.
 */
package com.dorvidor.sinzartv.activity

import org.json.JSONArray
import org.json.JSONObject
import xyz.doikki.videocontroller.component.news.KisimViewBinder

/** 选集回调：需要跳到其他季时切换季，否则播放所选集 */
internal class DetailActivityNotifyKisimAdapterRunRunClosure(
    private val binder: KisimViewBinder,
    private val kt: DetailActivityKt,
    private val arr: JSONArray,
) : (JSONObject, Boolean) -> Unit {

    override fun invoke(setData: JSONObject, needJumpToOtherSeason: Boolean) {
        if (needJumpToOtherSeason) {
            // Without a focused season or a controller videoId, the jump is dropped without any
            // action.
            val seasonId = binder.focusedSeasonId ?: kt.standardVideoController?.videoId
            seasonId?.let { sid ->
                val variantId = setData.optInt("variant", 0).takeIf { it != 0 } ?: binder.focusedVariantId ?: 0
                binder.onJumpToOtherSeason?.invoke(sid, variantId, setData.optInt("index", 1))
            }
        } else {
            kt.listKisim?.setWavePlaying(true)
            binder.goToKisimGroup(kt.listKisimGroup, arr, setData)
            binder.onPlayKisim?.invoke(setData)
        }
    }
}
