package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope

// Hides the loading indicators once the filter request has completed.
internal class ActorListFragmentHideFilterLoadingClosure(
    private val fragment: ActorListFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs on completion whether or not the filter request succeeded, so both the loading dialog
     * and the load-more footer are always dismissed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.hideLoadingDialog()
        fragment.hiddenLoadMore()
    }
}
