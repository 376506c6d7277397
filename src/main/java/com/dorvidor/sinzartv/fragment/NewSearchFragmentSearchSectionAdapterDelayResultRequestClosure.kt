/*
 * Waits 200 ms in the given coroutine, then asks the fragment to request results. If the coroutine
 * is cancelled during the wait, the request never runs.
 */
package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class NewSearchFragmentSearchSectionAdapterDelayResultRequestClosure(
    private val fragment: NewSearchFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200)
        fragment.reqRes()
    }
}
