/*
 * Coroutine body that calls HttpLogCapture.packageAndUpload once, ignoring its scope.
 */
package com.dorvidor.sinzartv.httplog

import kotlinx.coroutines.CoroutineScope

internal class HttpLogCaptureStopClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        HttpLogCapture.packageAndUpload()
    }
}
