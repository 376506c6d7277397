/*
 * Suspends for 500 milliseconds and then always returns true; it never returns false.
 */
package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

internal class HistoryFragmentWaitAndReportDeletedClosure : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        delay(500.milliseconds)
        return true
    }
}
