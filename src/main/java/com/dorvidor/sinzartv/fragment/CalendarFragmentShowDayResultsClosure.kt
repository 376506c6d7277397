/*
 * Applies one day's fetched history items to the list, then decides whether to fetch more. A page
 * request replaces the adapter items and a load-more appends them. An empty or finished day moves
 * currentDayIndex on through headerItems, sets the "day" filter and resets page to 1, and may call
 * requestHttp again, so several days can be chained in one load. requesting is cleared before each
 * chained call.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.sinzartv.activity.FrameActivity
import kotlinx.coroutines.CoroutineScope

// region 网络请求成功处理
internal class CalendarFragmentShowDayResultsClosure(
    private val fragment: CalendarFragment,
    private val loadMore: Boolean,
    private val displayList: List<HistoryItem>,
    private val byUser: Boolean,
    private val isDayEmpty: Boolean,
    private val isCurrentDayDone: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A result that arrives after the fragment is gone is ignored before any view is touched.
        if (!fragment.isAdded || fragment.isDetached) return

        if (!loadMore) {
            fragment.showPageContent()
            fragment.adapter?.items?.clear()
            fragment.adapter?.items?.addAll(displayList)
            fragment.adapter?.notifyDataSetChanged()
            if (fragment.activity is FrameActivity) {
                fragment.binding.recyclerView.focusFirstItem()
            }
        } else {
            fragment.hiddenLoadMore()
            if (displayList.isNotEmpty()) {
                // The old item count is where the new block starts, e.g. 10 existing items plus 5
                // new ones notifies an insert of 5 at position 10.
                val offset = fragment.adapter?.items?.size ?: 0
                fragment.adapter?.items?.addAll(displayList)
                fragment.adapter?.notifyItemRangeInserted(offset, displayList.size)
                if (byUser) {
                    // 往下滚动200dp
                    val rv = fragment.binding.recyclerView
                    rv.post {
                        if (!fragment.isAdded || fragment.isDetached) return@post
                        try {
                            val density = rv.context.resources.displayMetrics.density
                            // Converts 200dp to pixels, e.g. a density of 2.0 gives 400 pixels.
                            val dy = (200 * density).toInt()
                            rv.smoothScrollBy(0, dy)
                        } catch (_: Throwable) {}
                    }
                }
            }
        }
        if (isDayEmpty) {
            fragment.currentDayIndex++
            if (fragment.currentDayIndex >= fragment.headerItems.size) {
                // After the last header day, the fragment ends load-more if any MovieItem is
                // already listed, otherwise it shows an empty page.
                if ((fragment.adapter?.items?.any { it is MovieItem }) == true) {
                    // 全部日期都尝试过了，有影片时结束加载更多，否则显示空页面
                    fragment.emptyLoadMore()
                } else {
                    fragment.showPageEmpty()
                }
                fragment.requesting = false
                return
            }
            fragment.postFilterParams["day"] = fragment.headerItems[fragment.currentDayIndex].id
            fragment.page = 1
            // 立即请求下一个日期
            fragment.requesting = false
            fragment.requestHttp(true, false, false)
            return
        }
        // A finished day past the last header only ends load-more, since items are already shown.
        if (isCurrentDayDone) {
            fragment.currentDayIndex++
            if (fragment.currentDayIndex >= fragment.headerItems.size) {
                fragment.emptyLoadMore()
                fragment.requesting = false
                return
            }
            fragment.postFilterParams["day"] = fragment.headerItems[fragment.currentDayIndex].id
            fragment.page = 1
            // 列表项不足12个时继续请求下一个日期
            if ((fragment.adapter?.items?.size ?: 0) < 12) {
                fragment.requesting = false
                fragment.requestHttp(true, false, false)
                return
            }
        } else {
            // The day still has data, so the next request fetches its next page.
            fragment.page++
        }
        fragment.requesting = false
    }
}
// endregion
