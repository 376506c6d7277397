/*
 * Puts a list of HistoryItem into the HistoryFragment adapter: a first load replaces all items,
 * and a load-more appends them.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.sinzartv.activity.FrameActivity
import kotlinx.coroutines.CoroutineScope

internal class HistoryFragmentShowHistoryItemsClosure(
    private val loadMore: Boolean,
    private val fragment: HistoryFragment,
    private val displayList: List<HistoryItem>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(fragment) {
            if (!loadMore) {
                showPageContent()
                // The whole list is swapped, so a full notifyDataSetChanged follows.
                adapter?.items?.clear()
                adapter?.items?.addAll(displayList)
                adapter?.notifyDataSetChanged()
                // Posted so the first item is focused after the RecyclerView lays out the new
                // items, and only inside a FrameActivity.
                binding?.recyclerView?.post {
                    if (activity is FrameActivity) {
                        binding?.recyclerView?.focusFirstItem()
                    }
                }
            } else {
                hiddenLoadMore()
                if (displayList.isNotEmpty()) {
                    // Read before addAll: with 20 items and 10 new ones, the range 20 to 29 is
                    // inserted.
                    val start = adapter?.items?.size ?: 0
                    adapter?.items?.addAll(displayList)
                    adapter?.notifyItemRangeInserted(start, displayList.size)
                }
            }
        }
    }
}
