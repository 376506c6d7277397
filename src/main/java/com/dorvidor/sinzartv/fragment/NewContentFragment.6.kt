package com.dorvidor.sinzartv.fragment

import android.util.SparseArray
import androidx.lifecycle.lifecycleScope
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.view.HotChildData
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils

class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {

    var page = 0
    var showPhonePlayer = false

    private val sizeMap: HashMap<String, Int> = HashMap()
    private val idToSizeMap: SparseArray<Pair<Int, Int>> = SparseArray()
    private var sizeIdCounter: Int = 0

    private var fgWidth: Int = 0
    private var phoneWidth: Int = 0
    var itemSpacing: Int = 0
    private var separatorIdSeq = 0
    private var setUiInfoIo: Job? = null

    class PageData<T> {
        var data: ArrayList<T>? = null
    }

    // Parses a JSON page of content in the background, lays out its rows and grid cells,
    // and hands the result to the main thread.
    private fun parseAndShowData(rawJson: String, loadMore: Boolean, fromCache: Boolean, showWarningAfter: Boolean) {
        val ctx = context ?: return
        setUiInfoIo = lifecycleScope.launch(Dispatchers.IO) {
            try {
                // When fgWidth is not yet known, the width falls back to the screen width minus
                // 154dp, and that value is kept in fgWidth so later pages use the same base width.
                var itemWidth = if (fgWidth > 0) fgWidth else resources.displayMetrics.widthPixels - AutoSizeUtils.dp2px(ctx, 154f)
                @Suppress("KotlinConstantConditions")
                if (fgWidth <= 0) fgWidth = itemWidth
                // 纯json 字符串在后台解析
                val pageData = Gson().fromJson<PageData<ContentBigItem>>(rawJson, NewContentFragmentParseAndShowDataPageDataClosure1x1().type)
                val result = pageData?.data ?: arrayListOf()
                val dataList = arrayListOf<Any>()
                val gridTopMoreType = AtomicReference<BigViewType?>(null)
                val gridTopFirstItem = AtomicReference<BannerItem?>(null)
                val firstPhonePlayerItem = AtomicReference<BannerItem?>(null)
                // The phone player takes up part of the row, so its width is removed before any
                // cell width is worked out.
                if (showPhonePlayer) {
                    itemWidth -= phoneWidth
                }
                val itemInset = (44 * ctx.resources.displayMetrics.density).toInt()
                var lastEmptyWidth = -1
                var lastEmptyHeight = -1
                var lastEmptySpan = -1
                fun flushLastEmptyPlaceholder() {
                    if (lastEmptySpan >= 0) {
                        val emptyItem = BannerItem()
                        emptyItem.viewType = ItemViewType.EMPTY
                        // separatorIdSeq is a field and only goes up, so every header and
                        // placeholder gets an id that is distinct from all others, on every page.
                        emptyItem.separatorId = ++separatorIdSeq
                        dataList.add(emptyItem)
                        lastEmptyWidth = -1
                        lastEmptyHeight = -1
                        lastEmptySpan = -1
                    }
                }
                for (item in result) {
                    val span = item.style?.columnCount ?: 4
                    val ratio = item.style?.ratio ?: 1f
                    val contentWidth = itemWidth - itemInset
                    // The row width left after the gaps is split evenly across span cells, with
                    // the fraction dropped. For example, a content width of 1000, spacing of 20
                    // and span of 4 give (1000 - 60) / 4 = 235 per cell. A ratio of 1.5 then gives
                    // a height of 156. A span of 0 from the style would divide by zero here.
                    val rowItemW = ((contentWidth - itemSpacing * (span - 1)).toFloat() / span).toInt()
                    val rowItemH = (rowItemW / ratio).toInt()
                    val isHeader = !item.title.isNullOrEmpty() &&
                            item.viewType != BigViewType.GRID_TOP && item.viewType != BigViewType.GRID_TOP20
                            && item.viewType != BigViewType.GRID_TOP_SCROLL && item.viewType != BigViewType.GRID_TOP_PREORDER
                    val isExpandRow = item.viewType == BigViewType.SCROLL ||
                            item.viewType == BigViewType.GRID_TOP20 || item.viewType == BigViewType.GRID_TOP_SCROLL ||
                            item.viewType == BigViewType.GRID_TOP_PREORDER || item.viewType == BigViewType.GRID_TOP ||
                            item.viewType == BigViewType.GRID_TOP_IMDB ||
                            (item.data?.firstOrNull()?.viewType == ItemViewType.ITEM_PORTRAIT_EXPAND2 &&
                                    (item.viewType == BigViewType.GRID_TOP20 || item.viewType == BigViewType.SCROLL))
                    val isExpandable = !isExpandRow
                    // Consecutive grid rows with the same span and cell size share one trailing placeholder
                    if (!isExpandable || isHeader || lastEmptySpan < 0 || lastEmptySpan != span ||
                        lastEmptyWidth != rowItemW || lastEmptyHeight != rowItemH
                    ) {
                        flushLastEmptyPlaceholder()
                    }
                    if (isHeader) {
                        val headerItem = BannerItem()
                        headerItem.viewType = ItemViewType.HEADER
                        headerItem.isHeader = true
                        // isHeader is true only when the title is not null or empty, so the !!
                        // here cannot fail.
                        headerItem.headerTitle = item.title!!
                        headerItem.separatorId = ++separatorIdSeq
                        dataList.add(headerItem)
                    }
                    val fullBg = item.style?.fullBg == true
                    // fullBg is copied onto every child so each cell can read it without its
                    // parent row.
                    item.data?.forEach { it.fullBg = fullBg }
                    if ((item.viewType == BigViewType.GRID_TOP20 || item.viewType == BigViewType.SCROLL) &&
                        item.data?.firstOrNull()?.viewType == ItemViewType.ITEM_PORTRAIT_EXPAND2
                    ) {
                        // 榜单大卡+20个排行榜风格
                        item.windowRow = true
                        val ratio2 = item.style?.ratioTwo ?: 1.78f
                        val fixedHeight = (ctx.resources.displayMetrics.density * 188.5f).toInt()
                        // The card height is fixed at 188.5dp whatever the span. For example, at
                        // density 2 the height is 377, a ratio of 0.7 gives a portrait width of
                        // 263, and the default ratioTwo of 1.78 gives a landscape width of 671.
                        val portraitWidth = (fixedHeight * ratio).toInt()
                        val landWidth = (fixedHeight * ratio2).toInt()
                        item.data?.forEachIndexed { index, contentItem ->
                            contentItem.parentType = item.viewType
                            contentItem.viewType = ItemViewType.ITEM_PORTRAIT_EXPAND
                            contentItem.ratio = item.style?.ratio
                            contentItem.expandOnFocus = false
                            contentItem.windowQueueItem = true
                            contentItem.width = portraitWidth
                            contentItem.height = fixedHeight
                            contentItem.landWidth = landWidth
                            contentItem.landHeight = fixedHeight
                            contentItem.rankIndex = index + 1
                            val sizeKey = "${contentItem.width}x${contentItem.height}_${contentItem.landWidth}"
                            // Size ids are handed out in the order keys are first seen, and are
                            // shared across pages because sizeMap and sizeIdCounter are fields.
                            // Cells of the same size therefore always get the same id. The key can
                            // include landWidth, but idToSizeMap stores only width and height, so
                            // two keys may map to equal pairs under different ids.
                            val sizeId = sizeMap.getOrPut(sizeKey) {
                                idToSizeMap.put(sizeIdCounter, Pair(contentItem.width, contentItem.height))
                                sizeIdCounter++
                            }
                            contentItem.sizeId = sizeId
                        }
                        dataList.add(item)
                    } else if (item.viewType == BigViewType.SCROLL) {
                        val ratio2 = item.style?.ratioTwo ?: 1.78f
                        val expandOnFocus = item.style?.expandOnFocus ?: true
                        item.data?.forEachIndexed { index, contentItem ->
                            contentItem.parentType = item.viewType
                            contentItem.ratio = item.style?.ratio
                            if (contentItem.viewType == ItemViewType.ITEM_PORTRAIT_EXPAND) {
                                val fixedHeight = (ctx.resources.displayMetrics.density * 188.5f).toInt()
                                val portraitWidth = (fixedHeight * ratio).toInt()
                                val landWidth = if (expandOnFocus) (fixedHeight * ratio2).toInt() else portraitWidth
                                contentItem.expandOnFocus = expandOnFocus
                                contentItem.width = portraitWidth
                                contentItem.height = fixedHeight
                                contentItem.landWidth = landWidth
                                contentItem.landHeight = fixedHeight
                                contentItem.rankIndex = index + 1
                                val sizeKey = "${contentItem.width}x${contentItem.height}_${contentItem.landWidth}"
                                val sizeId = sizeMap.getOrPut(sizeKey) {
                                    idToSizeMap.put(sizeIdCounter, Pair(contentItem.width, contentItem.height))
                                    sizeIdCounter++
                                }
                                contentItem.sizeId = sizeId
                            } else {
                                contentItem.width = rowItemW
                                contentItem.height = rowItemH
                                val sizeKey = "${contentItem.width}x${contentItem.height}"
                                val sizeId = sizeMap.getOrPut(sizeKey) {
                                    idToSizeMap.put(sizeIdCounter, Pair(contentItem.width, contentItem.height))
                                    sizeIdCounter++
                                }
                                contentItem.sizeId = sizeId
                            }
                        }
                        dataList.add(item)
                    } else if (item.viewType == BigViewType.GRID_TOP20 || item.viewType == BigViewType.GRID_TOP_SCROLL) {
                        val isTopScroll = item.viewType == BigViewType.GRID_TOP_SCROLL
                        val ratio2 = item.style?.ratioTwo ?: 1.78f
                        val expandOnFocus = item.style?.expandOnFocus ?: true
                        val fixedheight = if (isTopScroll) {
                            // The top-scroll height is the grid cell height less 4dp. If context
                            // is gone, density is read as 0, so the full rowItemH is used.
                            rowItemH - (4 * (context?.resources?.displayMetrics?.density ?: 0f)).toInt()
                        } else {
                            (ctx.resources.displayMetrics.density * 188.5f).toInt()
                        }
                        val itemWidth = (fixedheight * ratio).toInt()
                        val landWidth = if (expandOnFocus) (fixedheight * ratio2).toInt() else itemWidth
                        item.data?.forEachIndexed { index, contentItem ->
                            contentItem.parentType = item.viewType
                            contentItem.viewType = if (isTopScroll) ItemViewType.ITEM_PORTRAIT else ItemViewType.ITEM_PORTRAIT_EXPAND
                            contentItem.ratio = item.style?.ratio
                            contentItem.expandOnFocus = expandOnFocus
                            contentItem.width = itemWidth
                            contentItem.height = fixedheight
                            contentItem.landWidth = landWidth
                            contentItem.landHeight = fixedheight
                            contentItem.rankIndex = index + 1
                            val sizeKey = "${contentItem.width}x${contentItem.height}_${contentItem.landWidth}"
                            val sizeId = sizeMap.getOrPut(sizeKey) {
                                idToSizeMap.put(sizeIdCounter, Pair(contentItem.width, contentItem.height))
                                sizeIdCounter++
                            }
                            contentItem.sizeId = sizeId
                        }
                        dataList.add(item)
                    } else if (item.viewType == BigViewType.GRID_TOP_PREORDER) {
                        // 预约榜
                        val ratio2 = item.style?.ratioTwo ?: 1.78f
                        // Preorder cards are 80dp high, with the width taken from ratioTwo. At
                        // density 2 that is 160 high and 284 wide.
                        val fixedHeight = (ctx.resources.displayMetrics.density * 80f).toInt()
                        val fixedWidth = (fixedHeight * ratio2).toInt()
                        item.data?.forEachIndexed { index, contentItem ->
                            contentItem.parentType = item.viewType
                            contentItem.expandOnFocus = false
                            contentItem.width = fixedWidth
                            contentItem.height = fixedHeight
                            contentItem.landWidth = fixedWidth
                            contentItem.landHeight = fixedHeight
                            contentItem.rankIndex = index + 1
                            val sizeKey = "${contentItem.width}x${contentItem.height}_${contentItem.landWidth}"
                            val sizeId = sizeMap.getOrPut(sizeKey) {
                                idToSizeMap.put(sizeIdCounter, Pair(contentItem.width, contentItem.height))
                                sizeIdCounter++
                            }
                            contentItem.sizeId = sizeId
                        }
                        dataList.add(item)
                        // A preorder row can claim the top item before the checks below, and it
                        // does so even when showPhonePlayer is set. Whichever qualifying row comes
                        // first wins, because each check needs the reference to still be null.
                        if (!loadMore && gridTopFirstItem.get() == null) {
                            item.data?.firstOrNull()?.let {
                                it.parentType = item.viewType
                                gridTopMoreType.set(BigViewType.GRID_TOP)
                                gridTopFirstItem.set(it)
                            }
                        }
                    } else {
                        item.data?.forEach { contentItem ->
                            contentItem.parentType = item.viewType
                            contentItem.span = span
                            contentItem.ratio = item.style?.ratio
                            contentItem.width = rowItemW
                            contentItem.height = rowItemH
                            val sizeKey = "${contentItem.width}x${contentItem.height}"
                            val sizeId = sizeMap.getOrPut(sizeKey) {
                                idToSizeMap.put(sizeIdCounter, Pair(contentItem.width, contentItem.height))
                                sizeIdCounter++
                            }
                            contentItem.sizeId = sizeId
                            if (contentItem.viewType == ItemViewType.ITEM_RATING_NEW || contentItem.viewType == ItemViewType.ITEM_RATING_HOT) {
                                contentItem.tableData?.let { tableData ->
                                    tableData.childDataList = tableData.tables?.map { child ->
                                        val sb = StringBuilder()
                                        child.resolvedTags?.forEach { t -> sb.append(" \u2022 ").append(t.name) }
                                        // This removes the leading bullet from the joined tags.
                                        // Tags A and B build " • A • B", which trims to "• A • B";
                                        // substring(1) plus trim then gives "A • B". With no tags
                                        // the result stays an empty string.
                                        val subtitle = sb.toString().trim().run {
                                            if (length > 0) substring(1).trim() else this
                                        }
                                        HotChildData(child.image, child.name ?: "", subtitle)
                                    } as ArrayList<HotChildData?>?
                                }
                            }
                            dataList.add(contentItem)
                        }
                        // GRID_TOP and GRID_TOP_IMDB rows also reach this branch. They are not
                        // expandable, so each gets its own EMPTY right away instead of a deferred
                        // one.
                        if (isExpandable) {
                            lastEmptyWidth = rowItemW
                            lastEmptyHeight = rowItemH
                            lastEmptySpan = span
                        } else {
                            val emptyItem = BannerItem()
                            emptyItem.viewType = ItemViewType.EMPTY
                            emptyItem.separatorId = ++separatorIdSeq
                            dataList.add(emptyItem)
                        }
                    }
                    // The top or player item is picked only on the first page, never on loadMore.
                    // This keeps the choice made on the first page from being replaced later.
                    if (!loadMore) {
                        if (showPhonePlayer) {
                            if (firstPhonePlayerItem.get() == null) {
                                // If the first row has no data, the reference stays null and the
                                // next row is tried.
                                firstPhonePlayerItem.set(item.data?.firstOrNull())
                            }
                        } else {
                            if (gridTopFirstItem.get() == null && item.viewType == BigViewType.GRID_TOP) {
                                gridTopMoreType.set(BigViewType.GRID_TOP)
                                gridTopFirstItem.set(item.data?.firstOrNull())
                            }
                            if (gridTopFirstItem.get() == null && (item.viewType == BigViewType.GRID_TOP20 || item.viewType == BigViewType.GRID_TOP_SCROLL)) {
                                gridTopMoreType.set(BigViewType.GRID_TOP)
                                gridTopFirstItem.set(item.data?.firstOrNull())
                            }
                            if (gridTopFirstItem.get() == null && item.viewType == BigViewType.GRID_TOP_IMDB) {
                                gridTopMoreType.set(BigViewType.GRID_TOP_IMDB)
                                gridTopFirstItem.set(item.data?.firstOrNull())
                            }
                        }
                    }
                }
                // This emits the placeholder for a grid run that reaches the end of the page.
                flushLastEmptyPlaceholder()
                // The page advances only when rows came back, so an empty response asks for the
                // same page again next time.
                if (result.isNotEmpty()) {
                    page++
                }
                withContext(
                    Dispatchers.Main,
                    NewContentFragmentParseAndShowDataClosure1x9(
                        this@NewContentFragment, loadMore, gridTopFirstItem, gridTopMoreType,
                        firstPhonePlayerItem, dataList, result, showWarningAfter
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // Errors on cached data are only logged. Only a failed fresh load reports back to
                // the UI.
                if (!fromCache) {
                    withContext(Dispatchers.Main, NewContentFragmentParseAndShowDataClosure1x10(this@NewContentFragment, loadMore))
                }
            }
        }
    }
}
