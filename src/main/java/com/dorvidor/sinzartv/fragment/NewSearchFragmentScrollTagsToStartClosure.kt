/*
 * A one-shot pre-draw listener that resets the tags row to its start edge once sizes are laid out.
 */
package com.dorvidor.sinzartv.fragment

import android.view.View
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

/** Tags 横向滚动容器首次预绘制回调 */
internal class NewSearchFragmentScrollTagsToStartClosure(
    private val hsv: HorizontalScrollView,
    private val container: LinearLayout,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        if (!hsv.viewTreeObserver.isAlive) return true
        // Removing itself here makes the scroll reset happen only on the first draw.
        hsv.viewTreeObserver.removeOnPreDrawListener(this)
        hsv.isFocusable = false
        // In right-to-left layouts the start edge is the right end, e.g. an 800px container in a
        // 500px view scrolls to 300; the 0 floor covers content narrower than the view.
        if (hsv.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            hsv.scrollTo((container.width - hsv.width).coerceAtLeast(0), 0)
        } else {
            hsv.scrollTo(0, 0)
        }
        return true
    }
}
