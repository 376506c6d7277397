/*
 * Describes one screensaver video: where to fetch it, which headers to send, its expected size and
 * hash, and playback details.
 */
package com.dorvidor.screensaver

data class ScreenSaverVideo(
    val id: String,
    val title: String,
    val url: String,
    val coverUrl: String = "",
    val version: String = "1",
    val headers: Map<String, String> = emptyMap(),
    val totalBytes: Long = -1L,
    val sha256: String = "",
    val mimeType: String = "video/mp4",
    val supportsRange: Boolean = true,
    val durationSeconds: Int = 0
)
