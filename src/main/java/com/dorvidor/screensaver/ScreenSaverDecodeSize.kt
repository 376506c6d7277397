/*
 * Decode dimensions; isKnown is true only when both are positive.
 */
package com.dorvidor.screensaver

data class ScreenSaverDecodeSize(
    val width: Int = 0,
    val height: Int = 0
) {
    val isKnown: Boolean
        get() = width > 0 && height > 0
}
