/*
 * Suspending block that waits 800 milliseconds and then tells the poster view to hide its poster;
 * the scope argument is unused.
 */
package com.dorvidor.sinzartv.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ShortPlayActivityPosterViewHidePosterClosure(
    private val posterView: PosterView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(800)
        posterView.hidePoster()
    }
}
