/*
 * One-shot pre-draw listener that records the first drawn frame of the movie info overlay. If its
 * flow is still current and the layer is in movie-info-only mode, it stores the draw time, tries
 * to expand and schedules a hide after 10 seconds.
 */
package xyz.doikki.videocontroller.component.news

import android.os.SystemClock
import android.view.ViewTreeObserver
import com.dorvidor.widget.TopGridOverlayView

class SelectViewLayerMarkMovieInfoFirstFrameClosure internal constructor(
    private val overlay: TopGridOverlayView,
    private val flowGeneration: Int,
    private val layer: SelectViewLayer
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Unregistering first means this runs on one frame only, even if the flow check fails.
        overlay.viewTreeObserver.removeOnPreDrawListener(this)
        if (flowGeneration == layer.movieInfoFlowGeneration && layer.isMovieInfoOnlyMode) {
            layer.movieInfoFirstFrameDrawn = true
            layer.movieInfoFirstFrameTime = SystemClock.uptimeMillis()
            layer.tryExpandMovieInfo()
            layer.hideDelayed(10_000L)
        }
        // Returning true lets the frame draw.
        return true
    }
}
