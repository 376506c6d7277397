/*
 * Suspend lambda that resets the fragment's AI result by passing a newly constructed default AiRes
 * to updateAiData.
 */
package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope

internal class CommentWringFragmentClearAiDataClosure(
    private val fragment: CommentWringFragmentKt
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.updateAiData(CommentWringFragmentKt.AiRes())
    }
}
