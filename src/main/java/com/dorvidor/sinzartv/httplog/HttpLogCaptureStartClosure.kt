/*
 * Runs as a coroutine; the loop ends when the scope is cancelled or when capture stops.
 */
package com.dorvidor.sinzartv.httplog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Reports the capture status every `interval` seconds while capturing.
internal class HttpLogCaptureStartClosure(private val interval:Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive && HttpLogCapture.isCapturing) {
            // Converts seconds to milliseconds as a Long, e.g. 30 gives 30000.
            delay(interval * 1000L)
            // Capture may stop during the delay, so the flag is checked again before reporting.
            if (HttpLogCapture.isCapturing) {
                HttpLogCapture.reportStatus()
            }
        }
    }
}
