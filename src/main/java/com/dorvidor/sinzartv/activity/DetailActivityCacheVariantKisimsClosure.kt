/*
 * Coroutine body that parses an episode-list response for one variant, stores the array in the
 * activity's cache, and then schedules a debounced episode-adapter refresh on the activity's
 * handler after the given delay.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.net.BasePojo
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import xyz.doikki.videocontroller.EpisodeTagHelper
import xyz.doikki.videocontroller.component.model.Variant
import java.util.HashMap

/** 分集列表请求成功：缓存结果并延迟刷新集列表 */
internal class DetailActivityCacheVariantKisimsClosure(
    private val jsnData: BasePojo<in Any>,
    private val kt: DetailActivityKt,
    private val itemData: Variant,
    private val delay: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val json = JSONObject(jsnData.data.toString())
        val setList = json.optJSONArray("list") ?: JSONArray()

        EpisodeTagHelper.injectEpisodeTags(setList, json.optJSONArray("tag_list"))

        // The cache is keyed first by movieId, then by variant id, so a repeat response for the
        // same variant overwrites the earlier array.
        kt.variantKisimMap.getOrPut(itemData.movieId) { HashMap() }[itemData.id] = setList

        // Cancel any pending refresh first, so only the latest response is posted once the delay
        // ends.
        kt.notifyKisimAdapterRun?.let { kt.updateHandler?.removeCallbacks(it) }

        kt.notifyKisimAdapterRun = kt.NotifyKisimAdapterRun().apply {
            setArr = setList
            this.itemData = this@DetailActivityCacheVariantKisimsClosure.itemData
        }

        kt.updateHandler?.postDelayed(kt.notifyKisimAdapterRun!!, delay)
    }
}
