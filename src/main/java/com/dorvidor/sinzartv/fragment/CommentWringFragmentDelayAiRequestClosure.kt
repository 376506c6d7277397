/*
 * Suspend lambda that waits one second before calling the fragment's aiReq; if the scope is
 * cancelled during the delay, the call is skipped.
 */
package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class CommentWringFragmentDelayAiRequestClosure(
    private val fragment: CommentWringFragmentKt
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000)
        fragment.aiReq()
    }
}
