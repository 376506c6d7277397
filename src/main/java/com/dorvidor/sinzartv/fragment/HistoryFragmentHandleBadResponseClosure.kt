/*
 * Handles a bad response for a HistoryFragment, and does nothing once the fragment is not added or
 * is detached.
 */
package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope

internal class HistoryFragmentHandleBadResponseClosure(
    private val fragment: HistoryFragment,
    private val loadMore: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(fragment) {
            // Nothing to show once the fragment is gone
            if (!isAdded || isDetached) return
            // A failed append only hides the load-more footer and keeps the items already shown.
            if (loadMore) {
                hiddenLoadMore()
            } else {
                showPageError(onRetry = { requestHttp() })
            }
        }
    }
}
