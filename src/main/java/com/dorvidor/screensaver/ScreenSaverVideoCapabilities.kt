/*
 * Holds the maximum decode size for H.264 and H.265 and derives 4K support from them.
 */
package com.dorvidor.screensaver

/**
 * 屏保视频播放能力。
 *
 * 探测失败或低版本时默认按能力不明处理。
 */
data class ScreenSaverVideoCapabilities(
    val h264: ScreenSaverDecodeSize = ScreenSaverDecodeSize(),
    val h265: ScreenSaverDecodeSize = ScreenSaverDecodeSize(),
) {
    /**
     * Either codec must meet both bounds. For example, 3840x2160 qualifies, but 3840x2000 does
     * not.
     */
    val supports4k: Boolean
        get() =
            listOf(h264, h265).any { capability ->
                capability.width >= UHD_4K_WIDTH && capability.height >= UHD_4K_HEIGHT
            }

    private companion object {
        const val UHD_4K_WIDTH = 3840
        const val UHD_4K_HEIGHT = 2160
    }
}
