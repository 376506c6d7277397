/*
 * Shows the empty result for a HistoryFragment when a response brings no records.
 */
package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope

internal class HistoryFragmentShowEmptyResultClosure(
    private val loadMore: Boolean,
    private val fragment: HistoryFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(fragment) {
            // When appending, only the load-more footer is marked empty; the page keeps its items.
            if (loadMore) {
                emptyLoadMore()
            } else {
                showPageEmpty()
            }
        }
    }
}
