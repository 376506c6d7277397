/*
 * A suspend function value that takes a CoroutineScope, so it can be passed where a coroutine
 * block is expected. The scope argument is unused.
 */
package xyz.doikki.videocontroller.component.news

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/** Waits one second, then starts the AI request. */
internal class CommentWritingLayerRequestAiAfterDelayClosure(
    private val layer: CommentWritingLayer,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // delay can be cancelled, so cancelling the coroutine during this wait means aiReq never
        // runs.
        delay(1000.milliseconds)
        layer.aiReq()
    }
}
