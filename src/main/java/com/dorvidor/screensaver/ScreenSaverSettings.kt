/*
 * Screensaver options: mode, selected group and video ids, gallery interval and display toggles.
 */
package com.dorvidor.screensaver

data class ScreenSaverSettings(
    val mode: ScreenSaverMode,
    val selectedGroupId: String,
    val selectedVideoId: String,
    val galleryIntervalSeconds: Int,
    val galleryCompactClock: Boolean,
    val galleryWeather: Boolean
)
