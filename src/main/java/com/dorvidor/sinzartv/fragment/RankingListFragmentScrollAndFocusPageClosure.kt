/*
 * A coroutine body that runs after a page of ranking items arrives. After a 400 ms delay, it
 * nudges the list down for later pages and, on the first page of a non-refresh load, focuses the
 * first child.
 */
package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicReference

internal class RankingListFragmentScrollAndFocusPageClosure(
    private val fragment: RankingListFragment,
    private val page: Int,
    private val items: AtomicReference<MutableList<RankingListFragment.ListItemModel>?>,
    private val isRefresh: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(400)
        // The fragment may have been removed during the delay, so its binding is left alone.
        if (!fragment.isAdded || fragment.isDetached) {
            return
        }
        if (page > 1 && items.get()!!.size > 3) {
            // Scrolls 100dp converted to pixels, for example 200 px at density 2, and by 0 when
            // there is no context.
            fragment.binding!!.recyclerView.smoothScrollBy(
                0,
                fragment.context?.let { (100 * it.resources.displayMetrics.density).toInt() } ?: 0
            )
        }

        // A fromType of 1 skips the initial focus.
        if (fragment.fromType != 1) {
            if (page == 1 && fragment.pageIndex == 0) {
                if (fragment.binding?.recyclerView != null && fragment.binding?.recyclerView?.childCount!! > 0 && !isRefresh) {
                    fragment.binding?.recyclerView?.getChildAt(0)?.requestFocus()
                }
            }
        }
    }
}
