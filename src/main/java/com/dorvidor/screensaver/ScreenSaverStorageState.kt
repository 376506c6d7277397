/*
 * Holds storage byte figures and checks a requested size against the cache capacity.
 */
package com.dorvidor.screensaver

data class ScreenSaverStorageState(
    val availableBytes: Long,
    val safetyReserveBytes: Long,
    val writableBytes: Long,
    val cacheCapacityBytes: Long
) {
    fun hasSpaceFor(requiredBytes: Long): Boolean {
        // Zero or negative sizes always fit.
        return requiredBytes <= 0 || cacheCapacityBytes >= requiredBytes
    }
}
