/*
 * Coroutine body that turns a season response into Variant objects and caches them under the
 * season id. It then rebinds the variant list on the main thread, passing a callback that forwards
 * a focused variant to onVariantFocus with zero delay.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.utils.GsonUtils
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.component.news.KisimViewBinder

/** 新季数据请求成功：解析版本列表并在主线程刷新 */
internal class DetailActivityLoadSeasonVariantsClosure(
    private val jsnData: BasePojo<in Any>,
    private val kt: DetailActivityKt,
    private val seasonId: Int,
    private val binder: KisimViewBinder,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val json = JSONObject(jsnData.data.toString())
        // A missing variants array is parsed as an empty list rather than failing.
        val variantArray = json.optJSONArray("variants")?.toString() ?: "[]"
        val variantList = GsonUtils.parseJsonArrayWithGson<Variant>(
            variantArray,
            object : TypeToken<Variant>() {}.type
        ) ?: arrayListOf()
        // An empty result gets one placeholder variant with id 0 and the season id as movieId, so
        // the list always shows an entry.
        if (variantList.isEmpty()) {
            variantList.add(Variant().apply {
                id = 0
                name = LangManager.getString(R.string.jujiliebiao)
                movieId = seasonId
            })
        }

        kt.seasonVariantMap[seasonId] = variantList
        // The adapter touches views, so this step is switched to Main.
        withContext(Dispatchers.Main) {
            binder.notifyVariantAdapter(
                kt.listVariant,
                variantList,
                kt.id.last(),
                kt.variantKisimMap
            ) { itemData -> kt.onVariantFocus(itemData, 0L) }
        }
    }
}
