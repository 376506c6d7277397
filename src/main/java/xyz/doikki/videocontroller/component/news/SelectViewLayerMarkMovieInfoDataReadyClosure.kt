/*
 * Marks parsed movie info data as ready and tries to expand the movie info, but only for the flow
 * that created it.
 */
package xyz.doikki.videocontroller.component.news

internal class SelectViewLayerMarkMovieInfoDataReadyClosure internal constructor(
    private val flowGeneration: Int,
    private val layer: SelectViewLayer
) : () -> Unit {
    override fun invoke() {
        // A newer flow generation means this callback is stale, so it does nothing.
        if (flowGeneration != layer.movieInfoFlowGeneration) return
        layer.movieInfoParsedDataReady = true
        layer.tryExpandMovieInfo()
    }
}
