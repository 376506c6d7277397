/*
 * Holds one video's cached byte count, expected total and completion flag.
 */
package com.dorvidor.screensaver

data class ScreenSaverVideoCacheState(val bytes: Long, val total: Long, val complete: Boolean)
