/*
 * Episode-selection callback that either forwards a season jump to the binder or marks the episode
 * list as playing and starts playback.
 */
package com.dorvidor.sinzartv.activity

import org.json.JSONArray
import org.json.JSONObject
import xyz.doikki.videocontroller.component.news.KisimViewBinder

/** 选集回调：需要跳到其他季时切换季，否则播放所选集 */
internal class DetailActivityNotifyKisimAdapterClosure(
    private val binder: KisimViewBinder,
    private val kt: DetailActivityKt,
    private val setArr: JSONArray,
) : (JSONObject, Boolean) -> Unit {

    override fun invoke(setData: JSONObject, needJumpToOtherSeason: Boolean) {
        if (needJumpToOtherSeason) {
            // The target season falls back to the controller's videoId, and if both are null
            // nothing happens.
            val seasonId = binder.focusedSeasonId ?: kt.standardVideoController?.videoId
            seasonId?.let { sid ->
                val variantId = setData.optInt("variant", 0).takeIf { it != 0 } ?: binder.focusedVariantId ?: 0
                binder.onJumpToOtherSeason?.invoke(sid, variantId, setData.optInt("index", 1))
            }
        } else {
            kt.listKisim?.setWavePlaying(true)
            binder.goToKisimGroup(kt.listKisimGroup, setArr, setData)
            binder.onPlayKisim?.invoke(setData)
        }
    }
}
