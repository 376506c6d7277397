/*
 * Routes an episode pick to a binder callback: a normal pick goes to onPlayKisim, a cross-season
 * pick to onJumpToOtherSeason.
 */
package xyz.doikki.videocontroller.component.news

import org.json.JSONObject

/**
 * 选择分集后播放；或跳转到其他季的对应分集
 */
internal class SelectViewLayerPlaySelectedKisimClosure(private val owner: SelectViewLayer) : (JSONObject, Boolean) -> Unit {
    override fun invoke(setData: JSONObject, jumpToSeason: Boolean) {
        if (jumpToSeason) {
            // Focused season wins, else the current video id; if both are null nothing happens.
            val selectedSeasonId =
                owner.binder.focusedSeasonId ?: owner.standardVideoController?.videoId
            if (selectedSeasonId != null) {
                // A non-zero variant in setData wins, else the focused variant, else 0; the
                // episode index defaults to 1.
                val variant =
                    if (setData.optInt("variant", 0) != 0) {
                        setData.optInt("variant", 0)
                    } else {
                        owner.binder.focusedVariantId ?: 0
                    }
                owner.binder.onJumpToOtherSeason?.invoke(
                    selectedSeasonId,
                    variant,
                    setData.optInt("index", 1)
                )
            }
        } else {
            owner.binder.onPlayKisim?.invoke(setData)
        }
    }
}
