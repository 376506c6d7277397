/*
 * Runs once the select layer finishes showing. It turns operations back on, drops focusability
 * from the container layout, clears the kisim focused state only if it was set at the start, and
 * then moves focus to the first target.
 */
package xyz.doikki.videocontroller.component.news

import android.os.Build
import android.widget.LinearLayout

internal class SelectViewLayerFinishShowingClosure internal constructor(
    private val layer: SelectViewLayer,
    private val layout: LinearLayout,
    private val kisimFocusedFromStart: Boolean
) : () -> Unit {
    override fun invoke() {
        layer.canOpt = true
        layout.isFocusable = false
        // isFocusedByDefault only exists from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layout.isFocusedByDefault = false
        }
        if (kisimFocusedFromStart) {
            layer.applyKisimFocusedState(false)
        }
        layer.findFirstFocus()
    }
}
