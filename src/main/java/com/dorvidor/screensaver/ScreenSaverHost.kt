/*
 * A black FrameLayout that renderers draw into, forwarding every public call to its own
 * ScreenSaverController. restart is start with onlyTime always false. Detaching from the window
 * stops the renderer but does not release the controller, so the host can be started again later.
 */
package com.dorvidor.screensaver

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

class ScreenSaverHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The controller gets this layout, so its renderers add their views and animations here.
     */
    private val controller = ScreenSaverController(this)

    init {
        setBackgroundColor(Color.BLACK)
        // Children can draw past this layout's bounds and padding.
        clipChildren = false
        clipToPadding = false
    }

    fun start(
        onlyTime: Boolean = false,
        modeOverride: ScreenSaverMode? = null,
        selectedGroupId: String? = null,
        selectedVideoId: String? = null
    ) = controller.start(onlyTime, modeOverride, selectedGroupId, selectedVideoId)

    fun restart(
        modeOverride: ScreenSaverMode? = null,
        selectedGroupId: String? = null,
        selectedVideoId: String? = null
    ) = controller.start(
        onlyTime = false,
        modeOverride = modeOverride,
        selectedGroupId = selectedGroupId,
        selectedVideoId = selectedVideoId
    )

    fun stop() = controller.stop()

    fun handoffCurrentGalleryImage() = controller.handoffCurrentGalleryImage()

    fun updateGalleryOverlay(settings: ScreenSaverSettings) = controller.updateGalleryOverlay(settings)

    fun release() = controller.release()

    override fun onDetachedFromWindow() {
        controller.stop()
        super.onDetachedFromWindow()
    }
}
