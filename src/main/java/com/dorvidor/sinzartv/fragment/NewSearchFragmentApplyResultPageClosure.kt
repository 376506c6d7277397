/*
 * Parses one page of search results from raw JSON on the calling coroutine, then switches to the
 * main thread to apply it to the fragment. The fragment's resEpoch acts as a generation counter: a
 * result is applied only if its captured epoch still matches, so responses from superseded
 * requests are dropped. The fragment's loading flag and pending request URL are cleared before the
 * result is applied, and a parse failure only hides the load-more indicator.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.sinzartv.fragment.NewSearchFragment.MySearchHis
import com.dorvidor.sinzartv.fragment.NewSearchFragment.ParsedSearchResult
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class NewSearchFragmentApplyResultPageClosure(
    private val raw: String,
    private val requestedPage: Int,
    private val suggestItem: MySearchHis?,
    private val epoch: Int,
    private val fragment: NewSearchFragment,
    private val requestUrl: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any JSON or Gson error turns the whole parse into null rather than a partial result.
        val parsed = runCatching {
            val root = JSONObject(raw)
            val gson = GsonBuilder().create()
            val list = root.optJSONObject("list")
                ?.optJSONArray("data")?.toString() ?: "[]"
            val firstList = gson.fromJson<ArrayList<HisTextItem>>(list,
                object : TypeToken<ArrayList<HisTextItem>>() {}.type) ?: arrayListOf()
            // Only page 1 carries the exact-match banner; for later pages hasExact is false and
            // the banner fields are null.
            val exactMatchObj = if (requestedPage == 1) root.optJSONObject("exact_match") else null
            val exactViewType = exactMatchObj?.optString("view_type")
            val exactPayload = exactMatchObj?.let { gson.fromJson(it.toString(), BannerItem::class.java) }
            val hasExact = exactMatchObj != null
            // Filter suggestions are read only on page 1 and only when the search came from a
            // suggestion item.
            val suggest = if (requestedPage == 1 && suggestItem != null) root.optJSONArray("filter_data") else null
            ParsedSearchResult(exactViewType, exactPayload, hasExact, firstList, suggest)
        }.getOrNull()
        withContext(Dispatchers.Main) {
            // 过期请求或已退出搜索模式时不再应用结果
            if (epoch != fragment.resEpoch || !fragment.isSearchMode || !fragment.isAdded || fragment.view == null) return@withContext
            fragment.isResultLoading = false
            // Cleared only if it still names this request, so a newer request's URL is not wiped.
            if (fragment.lastResultRequestUrl == requestUrl) fragment.lastResultRequestUrl = null
            if (parsed == null) {
                fragment.hiddenLoadMore()
                return@withContext
            }
            // The page number advances only after a successful parse, so a failed page load leaves
            // the previous page number in place.
            fragment.page = requestedPage
            fragment.applySearchResult(parsed, requestedPage, suggestItem != null)
        }
    }
}
