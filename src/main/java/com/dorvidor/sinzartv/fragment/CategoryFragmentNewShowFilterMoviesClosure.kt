/*
 * Turns one filter-movies response into adapter rows and applies them. First the JSON is read, in
 * the caller's context, into a local list: filter rows on a first page, an optional group header,
 * then content cards. Then, on the main dispatcher and only while the fragment is added, that list
 * replaces or extends mainAdapter's data, ranks are renumbered and paging moves on. The code reads
 * and writes fragment state directly: tagTypeClicked, paramsMap, lastGroupId, filterSize, page and
 * isEmptyLoadMore.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.net.BasePojo
import com.dorvidor.sinzartv.activity.CategoryUiModel
import com.dorvidor.sinzartv.activity.FilterTag
import com.dorvidor.sinzartv.utils.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * loadMore decides whether the rows built here replace the adapter's list or are appended to it.
 */
internal class CategoryFragmentNewShowFilterMoviesClosure(
    private val pojo: BasePojo<Any>,
    private val loadMore: Boolean,
    private val fragment: CategoryFragmentNew
) : suspend (CoroutineScope) -> Unit {
    /**
     * Builds the new rows off the main thread, then applies them on Dispatchers.Main only while
     * the fragment is still added.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // pojo.data is turned back into text and parsed again. A data value that is not a JSON
        // object makes JSONObject throw a JSONException out of invoke.
        val jsonObject = JSONObject(pojo.data.toString())

        // Rows are collected in display order: filter rows first, then at most one group header,
        // then content cards.
        val dataList = mutableListOf<CategoryUiModel>()

        //筛选条
        if (!loadMore) {
            val filterArray = jsonObject.optJSONArray("filter_data")
            // Filter rows are only parsed for a first page; load-more keeps the rows already
            // shown.
            fragment.filterSize = filterArray?.length() ?: 0
            // hasFilter is true when filter_data has at least one element, even if none of them
            // becomes a row.
            fragment.mainAdapter.hasFilter = fragment.filterSize > 0

            // 🌟 核心融合：在这里一口气把 RecyclerView 的多布局 Item 必须的数据全部打包进去
            filterArray?.let { arr ->
                //处于点击标签的状态时，不再更新标签
                if (!fragment.tagTypeClicked) {
                    // Each element of filter_data is an array of tags that forms one row. An
                    // element that is not an array gets null from optJSONArray and is skipped.
                    for (i in 0 until arr.length()) {
                        val itemArr = arr.optJSONArray(i) ?: continue
                        // The anonymous TypeToken keeps List<FilterTag> at runtime, so Gson builds
                        // FilterTag objects.
                        val tagList = Gson().fromJson<List<FilterTag>>(
                            itemArr.toString(),
                            object : TypeToken<List<FilterTag>>() {}.type
                        )
                        if (tagList.isNullOrEmpty()) continue

                        // A row's type is taken from its first tag. Its saved selection is looked
                        // up in paramsMap under that type, for example type "2" gives the key
                        // "tag_type_2".
                        val type = tagList.first().type
                        val key = "tag_type_$type"
                        val defaultSelIndex = if (fragment.paramsMap.containsKey(key)) {
                            // indexOfFirst gives -1 when the stored id is not in this row;
                            // safeIndex below turns that into 0.
                            tagList.indexOfFirst { it.id == fragment.paramsMap[key]?.first }
                        } else 0

                        var defaultCtSelIndices = mutableSetOf<Int>()
                        // 如果这一行是专门给多选准备的（type == "5"）
                        if (type == "5" && fragment.paramsMap.containsKey(key)) {
                            // For a multi-select row the stored value is a comma list. For example
                            // "3, 7," becomes the set {3, 7}, and every tag whose id is in the set
                            // is preselected.
                            val selectedIds = fragment.paramsMap[key]?.first?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.toSet() ?: emptySet()
                            tagList.forEachIndexed { index, tag ->
                                if (tag.id != null && selectedIds.contains(tag.id)) {
                                    defaultCtSelIndices.add(index)
                                }
                            }
                        }
                        val safeIndex = maxOf(defaultSelIndex, 0)
                        dataList.add(CategoryUiModel.FilterRow(tagList, safeIndex, defaultCtSelIndices))
                    }
                }
            }
        }

        //分组标题头
        val headerObj = jsonObject.optJSONObject("header")
        headerObj?.let {
            // A header without group_id gets -1 and adds no header row.
            val groupId = it.optInt("group_id", -1)
            val shortName = it.optString("short_name", "")
            if (groupId != -1) {
                // On load-more the header is skipped when the group matches lastGroupId, so a
                // group continuing across pages gets one header.
                if (!loadMore || groupId != fragment.lastGroupId) {
                    dataList.add(CategoryUiModel.GroupHeader(groupId, shortName))
                    fragment.lastGroupId = groupId
                }
            }
        }

        //影视内容
        val listObj = jsonObject.optJSONObject("list")
        val dataArray = listObj?.optJSONArray("data")
        dataArray?.let {
            val dataStr = it.toString()
            val bannerItems = GsonUtils.parseJsonArrayWithGson<BannerItem>(dataStr, BannerItem::class.java)
            // A pageType of "trailer" makes GridTaxwik cards; any other value makes GridContent
            // cards. A null parse result adds no cards.
            bannerItems?.forEach { item ->
                if (fragment.pageType == "trailer") {
                    dataList.add(CategoryUiModel.GridTaxwik(item))
                } else {
                    dataList.add(CategoryUiModel.GridContent(item))
                }
            }
        }

        // 刷新 RecyclerView 界面数据
        withContext(Dispatchers.Main) {
            if (fragment.isAdded && !fragment.isDetached) {
                // 👇 核心：给当前页面的新增卡片挨个顺藤摸瓜赋上名次！
                var rankCounter = 1
                if (!loadMore) {
                    // After a tag click the existing filter rows are reused in front of the new
                    // content, and the flag is cleared.
                    if (fragment.tagTypeClicked) {
                        fragment.tagTypeClicked = false
                        // The old filter rows have to be carried over because the parse above
                        // skipped filter_data while tagTypeClicked was set.
                        val oldFilters = fragment.mainAdapter.dataList.filterIsInstance<CategoryUiModel.FilterRow>()
                        val newData = mutableListOf<CategoryUiModel>()
                        newData.addAll(oldFilters)
                        newData.addAll(dataList)

                        // 把真实名次印进去
                        for (item in newData) {
                            if (item is CategoryUiModel.GridContent) {
                                item.bannerItem.rankIndex = rankCounter
                                rankCounter++
                            } else if (item is CategoryUiModel.GroupHeader) {
                                rankCounter = 1 // 遇到榜单标题，名次从 1 重新洗牌
                            }
                        }
                        fragment.mainAdapter.updateData(newData)
                    } else {
                        for (item in dataList) {
                            if (item is CategoryUiModel.GridContent) {
                                item.bannerItem.rankIndex = rankCounter
                                rankCounter++
                            } else if (item is CategoryUiModel.GroupHeader) {
                                rankCounter = 1
                            }
                        }
                        fragment.mainAdapter.updateData(dataList)
                    }

                    fragment.showPageContent()
                    fragment.selectLastFilter()
                } else {
                    //  触发加载更多：把 dataList 当前有效的数据拷贝出来
                    val currentRankData = ArrayList(fragment.mainAdapter.dataList)
                    currentRankData.addAll(dataList)

                    // 真实排一遍名次
                    for (item in currentRankData) {
                        if (item is CategoryUiModel.GridContent) {
                            item.bannerItem.rankIndex = rankCounter
                            rankCounter++
                        } else if (item is CategoryUiModel.GroupHeader) {
                            rankCounter = 1 // 切换到下一个榜单，全新排名！
                        }
                    }

                    fragment.mainAdapter.updateData(currentRankData)
                    fragment.hiddenLoadMore()
                }

                // An empty page marks the end of paging instead of advancing the page number.
                if (dataList.isNotEmpty()) {
                    // dataList also counts filter rows and headers, so a first page that has
                    // filters but no cards still advances page.
                    fragment.page++
                } else {
                    fragment.isEmptyLoadMore = true
                }
            }
        }
    }
}
