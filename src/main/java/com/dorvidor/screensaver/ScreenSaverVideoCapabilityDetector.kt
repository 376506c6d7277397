/*
 * Detects decode capabilities once and serves the cached result. On API 21 and above it delegates
 * to ScreenSaverVideoCapabilityDetectorApi21; otherwise it returns defaults.
 */
package com.dorvidor.screensaver

import android.os.Build

/** 探测当前设备视频播放能力。 */
object ScreenSaverVideoCapabilityDetector {
    /** 缓存能力探测结果；首次访问时探测一次，失败时使用默认能力。 */
    private val cachedCapabilities by
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Concurrent first calls run detection only once. An exception is replaced by default
            // capabilities, which then stay cached with no retry.
            runCatching { detectCapabilities() }.getOrDefault(ScreenSaverVideoCapabilities())
        }

    /** 返回当前设备的屏保视频播放能力。 */
    fun get(): ScreenSaverVideoCapabilities {
        return cachedCapabilities
    }

    /** 按系统版本执行实际探测，不经过缓存。 */
    internal fun detectCapabilities(): ScreenSaverVideoCapabilities =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScreenSaverVideoCapabilityDetectorApi21.detect()
        } else {
            ScreenSaverVideoCapabilities()
        }
}
