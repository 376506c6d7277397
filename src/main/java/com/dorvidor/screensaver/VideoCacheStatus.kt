/*
 * Immutable value pairing a byte count and total with a completion flag.
 */
package com.dorvidor.screensaver

data class VideoCacheStatus(
    val bytes: Long,
    val total: Long,
    val complete: Boolean
)
