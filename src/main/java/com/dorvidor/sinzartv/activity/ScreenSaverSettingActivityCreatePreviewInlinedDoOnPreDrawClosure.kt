/*
 * Scales the host uniformly to fit the preview container, centers it in that container, then makes
 * it visible.
 */
package com.dorvidor.sinzartv.activity

import android.view.View
import com.dorvidor.screensaver.ScreenSaverHost

class ScreenSaverSettingActivityCreatePreviewInlinedDoOnPreDrawClosure(
    private val view: View,
    private val activity: ScreenSaverSettingActivity,
    private val fullWidth: Int,
    private val fullHeight: Int,
    private val host: ScreenSaverHost
) : Runnable {
    override fun run() {
        val maxW = activity.binding.previewContainer.width.toFloat()
        val maxH = activity.binding.previewContainer.height.toFloat()
        // A zero size means the container is not laid out yet, so nothing changes.
        if (maxW <= 0f || maxH <= 0f) return
        // The smaller ratio preserves aspect: 1920x1080 into 960x600 gives 0.5, leaving 30 px
        // above and below.
        val scale = minOf(maxW / fullWidth, maxH / fullHeight)
        // A top-left pivot lets the translation alone center the scaled host.
        host.pivotX = 0f
        host.pivotY = 0f
        host.scaleX = scale
        host.scaleY = scale
        host.translationX = (maxW - fullWidth * scale) / 2f
        host.translationY = (maxH - fullHeight * scale) / 2f
        host.visibility = View.VISIBLE
    }
}
