/*
 * Coroutine body that calls HttpLogCapture.reportStatus once, ignoring the scope it receives.
 */
package com.dorvidor.sinzartv.httplog

import kotlinx.coroutines.CoroutineScope

internal class HttpLogCaptureCheckReportConditionClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        HttpLogCapture.reportStatus()
    }
}
