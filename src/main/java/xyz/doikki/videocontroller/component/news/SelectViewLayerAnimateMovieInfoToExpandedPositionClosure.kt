/*
 * Runs once, on the first pre-draw after layout, to slide the anchor from its old window Y to its
 * new one.
 */
package xyz.doikki.videocontroller.component.news

import android.view.ViewTreeObserver
import com.dorvidor.widget.TopGridOverlayView
import com.github.florent37.viewanimator.ViewAnimator

/**
 * 布局完成后，把锚点视图从原来的位置平移动画到新位置
 */
class SelectViewLayerAnimateMovieInfoToExpandedPositionClosure internal constructor(
    private val anchor: TopGridOverlayView,
    private val layer: SelectViewLayer,
    private val beforeY: Int
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Removed first so later draws don't restart the animation.
        anchor.viewTreeObserver.removeOnPreDrawListener(this)
        if (layer.context != null && layer.binding != null) {
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            val afterY = location[1]

            // E.g. beforeY 400, afterY 250 gives 150: the view first shows at its old spot, then
            // eases to 0 over 250 ms.
            val translationY = (beforeY - afterY).toFloat()
            anchor.translationY = translationY
            ViewAnimator.animate(anchor).translationY(translationY, 0f).duration(250).start()
        }
        return true
    }
}
