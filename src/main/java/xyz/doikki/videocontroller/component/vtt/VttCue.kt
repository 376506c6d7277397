package xyz.doikki.videocontroller.component.vtt

/**
 * VTT 字幕区块，表示一个时间段内显示的缩略图
 */
data class VttCue(
    /**
     * 开始时间（毫秒）
     */
    val startTime: Long,

    /**
     * 结束时间（毫秒）
     */
    val endTime: Long,

    /**
     * 图片 URL
     */
    val imageUrl: String,

    /**
     * X 坐标（用于 sprite sheet）
     */
    val x: Int = 0,

    /**
     * Y 坐标（用于 sprite sheet）
     */
    val y: Int = 0,

    /**
     * 宽度（用于 sprite sheet）
     */
    val width: Int = 0,

    /**
     * 高度（用于 sprite sheet）
     */
    val height: Int = 0
) {
    /**
     * 是否为 sprite sheet 模式
     */
    val isSprite: Boolean get() = width > 0 && height > 0
}
