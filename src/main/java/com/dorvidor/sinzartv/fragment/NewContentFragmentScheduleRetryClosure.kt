/*
 * Waits delayMs and then asks the fragment for a fresh request, but only if it is still added, not
 * detached and has a context.
 */
package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class NewContentFragmentScheduleRetryClosure(
        private val delayMs: Long,
        private val fragment: NewContentFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Cancelling the coroutine during this delay ends invoke without any request.
        delay(delayMs)
        if (fragment.isAdded && !fragment.isDetached && fragment.getContext() != null) {
            fragment.requestHttp()
        }

    }

}
