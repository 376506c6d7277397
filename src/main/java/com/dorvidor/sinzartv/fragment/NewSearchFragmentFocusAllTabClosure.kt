package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Moves focus to the "all" key-style tab after a short delay
internal class NewSearchFragmentFocusAllTabClosure(
    private val searchFragment: NewSearchFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * Delay is 1000 ms; focus is reported as gained on the tab, which may be null if the header
     * binding is gone.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000)
        searchFragment.onFocusChange(searchFragment.headerBinding?.keyStyleTabAll, true)
    }
}
