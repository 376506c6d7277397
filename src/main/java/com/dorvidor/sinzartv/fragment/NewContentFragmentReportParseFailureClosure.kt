package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope

/**
 * Reports a page that could not be parsed, on the main thread, as a failed request.
 */
internal class NewContentFragmentReportParseFailureClosure(
    private val fragment: NewContentFragment,
    private val loadMore: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The fragment may have been removed while the page was parsed.
        if (!fragment.isAdded || fragment.isDetached || fragment.getContext() == null) {
            return
        }
        fragment.handleRequestFail(loadMore)
    }

}
