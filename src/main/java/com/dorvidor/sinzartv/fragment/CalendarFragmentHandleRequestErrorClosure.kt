/*
 * Handles a failed request as a coroutine body: a load-more request only hides the load-more
 * footer, while a page request either sends the user to login with an empty page or shows an error
 * page whose retry re-requests without a loading indicator.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.activity.BaseActivity
import kotlinx.coroutines.CoroutineScope

// region 网络请求失败处理
internal class CalendarFragmentHandleRequestErrorClosure(
    private val loadMore: Boolean,
    private val fragment: CalendarFragment,
    private val e: Throwable?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (loadMore) {
            fragment.hiddenLoadMore()
        } else {
            val msg = e?.message
            // The match is a substring test on the message, so any text containing "401" counts; a
            // null throwable or message falls through to the error page.
            if (msg != null && msg.contains("401")) {
                val activity = fragment.activity as? BaseActivity
                activity?.goLogin()
                val loginHint = LangManager.getString("tihi_kirmidingiz")
                fragment.showPageEmpty(loginHint)
                // The early return skips the final reset below, so the flag is cleared here too.
                fragment.requesting = false
                return
            }
            fragment.showPageError(onRetry = { fragment.requestHttp(showLoading = false) })
        }
        fragment.requesting = false
    }
}
// endregion
