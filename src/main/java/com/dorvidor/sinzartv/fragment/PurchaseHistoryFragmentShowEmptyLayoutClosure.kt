/*
 * Builds the coroutine body that reports a rejected reply. During load-more it only hides the
 * loading footer. Otherwise it shows an error page whose retry requests again, passing fromSide
 * when the side container has focus. In every case requesting is cleared.
 */
package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope

internal class PurchaseHistoryFragmentShowEmptyLayoutClosure(
    private val loadMore: Boolean,
    private val fragment: PurchaseHistoryFragment,
    private val msg: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (loadMore) {
            fragment.hiddenLoadMore()
        } else {
            fragment.showPageError(msg) {
                fragment.requestHttp(fromSide = fragment.binding?.sideContainer?.hasFocus() == true)
            }
        }
        fragment.requesting = false
    }
}
