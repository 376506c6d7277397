/*
 * Owns at most one active renderer inside the host, picking classic, gallery or video from stored
 * config merged with the call's arguments. Each start tears down the previous renderer first, and
 * once release has run, start and stop do nothing.
 */
package com.dorvidor.screensaver

import android.os.Build
import com.facebook.drawee.backends.pipeline.Fresco

class ScreenSaverController(private val host: ScreenSaverHost) {
    private var renderer: ScreenSaverRenderer? = null
    private var released = false

    fun start(
        onlyTime: Boolean = false,
        modeOverride: ScreenSaverMode? = null,
        selectedGroupId: String? = null,
        selectedVideoId: String? = null
    ) {
        if (released) return
        // Tear down the running renderer first so two never draw into the host at once.
        stopRenderer()

        val stored = ScreenSaverConfig.read(host.context)
        // A non-null argument overrides the stored group or video id; null keeps the stored value.
        val settings = stored.copy(
            selectedGroupId = selectedGroupId ?: stored.selectedGroupId,
            selectedVideoId = selectedVideoId ?: stored.selectedVideoId
        )
        // onlyTime wins over modeOverride, so start(onlyTime = true, modeOverride = VIDEO) still
        // yields CLASSIC.
        val requestedMode = when {
            onlyTime -> ScreenSaverMode.CLASSIC
            modeOverride != null -> modeOverride
            else -> settings.mode
        }
        // Video below API 21 is passed to ScreenSaverConfig.normalizeMode; other modes and newer
        // devices keep the requested mode.
        val mode = if (requestedMode == ScreenSaverMode.VIDEO && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ScreenSaverConfig.normalizeMode(host.context, requestedMode)
        } else {
            requestedMode
        }

        renderer = when (mode) {
            ScreenSaverMode.CLASSIC -> ClassicScreenSaverRenderer(host, onlyTime)
            ScreenSaverMode.GALLERY -> GalleryScreenSaverRenderer(host, settings)
            ScreenSaverMode.VIDEO -> VideoScreenSaverRenderer(host, settings)
        }.also { it.start() }
    }

    fun handoffCurrentGalleryImage() {
        renderer?.currentGalleryImage()?.let { snapshot ->
            GalleryImageHandoff.offerForFormal(snapshot)
        }
    }

    fun updateGalleryOverlay(settings: ScreenSaverSettings) {
        renderer?.updateGalleryOverlay(settings)
    }

    fun stop() {
        if (released) return
        stopRenderer()
    }

    fun release() {
        if (released) return
        released = true
        stopRenderer()
        runCatching {
            if (Fresco.hasBeenInitialized()) {
                Fresco.getImagePipeline().clearMemoryCaches()
            }
        }
    }

    private fun stopRenderer() {
        // The field is cleared before stopping, and each teardown step is wrapped on its own so
        // one failure does not skip the rest.
        val active = renderer
        renderer = null
        runCatching { active?.stop() }
        runCatching {
            host.animate()
                .setListener(null)
                .withStartAction(null)
                .withEndAction(null)
                .cancel()
            host.clearAnimation()
        }
        runCatching { host.removeAllViews() }
        runCatching { active?.releaseMemory() }
    }
}
