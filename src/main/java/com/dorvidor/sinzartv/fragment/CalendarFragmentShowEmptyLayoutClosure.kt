/*
 * Handles an empty or failed response: load-more only hides the footer, while a page request shows
 * msg with a retry calling requestHttp with defaults; requesting is cleared either way.
 */
package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope

// region 空数据或异常布局处理
internal class CalendarFragmentShowEmptyLayoutClosure(
    private val loadMore: Boolean,
    private val fragment: CalendarFragment,
    private val msg: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (loadMore) {
            fragment.hiddenLoadMore()
        } else {
            fragment.showPageError(errMsg = msg, onRetry = { fragment.requestHttp() })
        }
        fragment.requesting = false
    }
}
// endregion
