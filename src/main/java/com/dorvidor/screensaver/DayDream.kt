/*
 * Runs the same host as a system dream: on attach it goes full screen, non-interactive and dimmed,
 * then starts the host. Outside classic mode it restarts the host if a catalog refresh returns a
 * changed catalog. Detach, dreaming stopped and destroy all release the host.
 */
package com.dorvidor.screensaver

import android.service.dreams.DreamService

class DayDream : DreamService() {

    private var host: ScreenSaverHost? = null
    private var attached = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        isFullscreen = true
        isInteractive = false
        isScreenBright = false
        host = ScreenSaverHost(this)
        setContentView(host)
        val catalog = ScreenSaverCatalogProvider.repository.getCatalog()
        host?.start()

        if (ScreenSaverConfig.read(this).mode != ScreenSaverMode.CLASSIC) {
            // releaseHost clears attached, so a refresh that arrives late does not restart a
            // released host.
            ScreenSaverCatalogProvider.refresh { latestCatalog ->
                if (attached && latestCatalog != catalog) {
                    host?.restart()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        releaseHost()
        super.onDetachedFromWindow()
    }

    override fun onDreamingStopped() {
        releaseHost()
        super.onDreamingStopped()
    }

    override fun onDestroy() {
        releaseHost()
        super.onDestroy()
    }

    private fun releaseHost() {
        attached = false
        host?.release()
    }
}
