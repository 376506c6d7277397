package xyz.doikki.videocontroller.component.news

import kotlinx.coroutines.CoroutineScope

/** Hands an empty AI result to the layer. */
internal class CommentWritingLayerClearAiResultClosure(
    private val layer: CommentWritingLayer,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Clears the AI result by passing an empty AiRes.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        layer.updateAiData(CommentWritingLayer.AiRes())
    }
}
