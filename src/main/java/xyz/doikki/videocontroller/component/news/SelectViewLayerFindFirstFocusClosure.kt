/*
 * Defers layer.findFirstFocus until rv has laid out, running it once on the next pre-draw and only
 * while target has a context and the layer's binding exists.
 */
package xyz.doikki.videocontroller.component.news

import android.view.ViewTreeObserver
import com.dorvidor.sinzartv.view.TvRecyclerViewNew

/**
 * 列表布局完成后再查找首个焦点
 */
class SelectViewLayerFindFirstFocusClosure internal constructor(
    private val rv: TvRecyclerViewNew,
    private val target: TvRecyclerViewNew,
    private val layer: SelectViewLayer,
    private val toIndex: Int?
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Removed first so the focus search runs a single time.
        rv.viewTreeObserver.removeOnPreDrawListener(this)
        if (target.context != null && layer.binding != null) {
            layer.findFirstFocus(toIndex, false)
        }
        return true
    }
}
