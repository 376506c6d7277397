/*
 * Lifecycle contract for one screensaver mode; gallery hooks and memory release default to no-ops.
 */
package com.dorvidor.screensaver

interface ScreenSaverRenderer {
    fun start()
    fun stop()

    fun updateGalleryOverlay(settings: ScreenSaverSettings) = Unit

    fun currentGalleryImage(): GalleryImageSnapshot? = null

    fun releaseMemory() = Unit
}
