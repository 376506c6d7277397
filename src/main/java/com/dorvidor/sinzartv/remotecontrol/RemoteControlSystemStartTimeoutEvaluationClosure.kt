/*
 * Runs in a loop until the given scope is cancelled. Once per second it calls
 * SessionManager.evaluateTimeouts with wall-clock time, so a timeout is noticed up to about one
 * second late.
 */
package com.dorvidor.sinzartv.remotecontrol

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 会话超时轮询：作用域存活期间每秒检查一次超时。
 */
internal class RemoteControlSystemStartTimeoutEvaluationClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(1000)
            RemoteControlSystem.sessionManager.evaluateTimeouts(System.currentTimeMillis())
        }
    }
}
