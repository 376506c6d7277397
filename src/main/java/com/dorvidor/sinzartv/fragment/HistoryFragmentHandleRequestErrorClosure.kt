/*
 * Handles a request error for a HistoryFragment; unlike the bad-response handler, it does not
 * check whether the fragment is still added.
 */
package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope

internal class HistoryFragmentHandleRequestErrorClosure(
    private val loadMore: Boolean,
    private val fragment: HistoryFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(fragment) {
            if (loadMore) {
                hiddenLoadMore()
            } else {
                showPageError(onRetry = { requestHttp() })
            }
        }
    }
}
