/*
 * Turns WebVTT thumbnail-track text into a list of VttCue objects. parse finds each timing line,
 * converts both timestamps with parseTime, and passes the line right after it to parseCue.
 * parseCue splits off an optional #xywh sprite region and has resolveUrl make the image path
 * absolute against baseUrl. The object holds only its two compiled patterns and keeps no state
 * between calls.
 */
package xyz.doikki.videocontroller.component.vtt

import java.util.regex.Pattern

/**
 * VTT 文件解析器
 */
object VttParser {

    /**
     * 时间格式：00:01:23.456 或 01:23.456
     */
    private val TIME_PATTERN = Pattern.compile("(\\d{2}:)?(\\d{2}):(\\d{2})(?:\\.(\\d{3}))?")

    /**
     * Sprite 坐标格式：#xywh=x,y,width,height
     */
    private val SPRITE_PATTERN = Pattern.compile("#xywh=(\\d+),(\\d+),(\\d+),(\\d+)")

    /**
     * 解析 VTT 内容
     * @param vttContent VTT 文件内容
     * @param baseUrl 基础 URL，用于解析相对路径
     * @return 解析后的 VTT Cue 列表
     */
    fun parse(vttContent: String, baseUrl: String): List<VttCue> {
        val cues = mutableListOf<VttCue>()
        val lines = vttContent.lines()

        var i = 0
        // 跳过 WEBVTT 头
        while (i < lines.size && !lines[i].contains("-->")) {
            i++
        }

        while (i < lines.size) {
            val line = lines[i].trim()

            if (line.contains("-->")) {
                // 解析时间行
                val parts = line.split("-->")
                if (parts.size == 2) {
                    val startTime = parseTime(parts[0].trim())
                    // The end side is cut at the first space to drop cue settings, so "00:05.000
                    // line:0" becomes "00:05.000".
                    val endTime = parseTime(parts[1].trim().split(" ")[0])

                    // 下一行是图片 URL 或 sprite 信息
                    i++
                    if (i < lines.size) {
                        val imageLine = lines[i].trim()
                        if (imageLine.isNotEmpty()) {
                            val cue = parseCue(startTime, endTime, imageLine, baseUrl)
                            if (cue != null) {
                                cues.add(cue)
                            }
                        }
                    }
                }
            }
            // After a timing line, this second increment moves past the image line so it is not
            // scanned again.
            i++
        }

        // Cues whose end is not after their start are dropped, including ones whose times both
        // failed to parse and fell back to 0.
        return cues.filter { it.endTime > it.startTime }
    }

    /**
     * 解析时间字符串为毫秒
     */
    private fun parseTime(timeStr: String): Long {
        val matcher = TIME_PATTERN.matcher(timeStr)
        // A string with no recognisable timestamp counts as 0 ms.
        if (!matcher.find()) return 0

        // Group 1 keeps its trailing colon, hence the replace. "01:02:03.456" gives 3600000 +
        // 120000 + 3000 + 456 = 3723456, and "01:23.456" leaves the hours empty for 83456.
        val hours = matcher.group(1)?.replace(":", "")?.toLongOrNull() ?: 0
        val minutes = matcher.group(2)?.toLongOrNull() ?: 0
        val seconds = matcher.group(3)?.toLongOrNull() ?: 0
        val millis = matcher.group(4)?.toLongOrNull() ?: 0

        return hours * 3600000 + minutes * 60000 + seconds * 1000 + millis
    }

    /**
     * 解析 VTT Cue
     */
    private fun parseCue(startTime: Long, endTime: Long, imageLine: String, baseUrl: String): VttCue? {
        if (imageLine.isEmpty()) return null

        // 检查是否包含 sprite 坐标
        val spriteMatcher = SPRITE_PATTERN.matcher(imageLine)
        return if (spriteMatcher.find()) {
            // Sprite sheet 模式
            val imageUrl = imageLine.substring(0, spriteMatcher.start())
            val x = spriteMatcher.group(1)?.toIntOrNull() ?: 0
            val y = spriteMatcher.group(2)?.toIntOrNull() ?: 0
            val width = spriteMatcher.group(3)?.toIntOrNull() ?: 0
            val height = spriteMatcher.group(4)?.toIntOrNull() ?: 0

            VttCue(
                startTime = startTime,
                endTime = endTime,
                imageUrl = resolveUrl(imageUrl, baseUrl),
                x = x,
                y = y,
                width = width,
                height = height
            )
        } else {
            // 单独图片模式
            VttCue(
                startTime = startTime,
                endTime = endTime,
                imageUrl = resolveUrl(imageLine, baseUrl)
            )
        }
    }

    /**
     * 解析 URL，处理相对路径
     */
    private fun resolveUrl(url: String, baseUrl: String): String {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url
        }

        // 相对路径处理
        val lastSlash = baseUrl.lastIndexOf('/')
        val baseDir = if (lastSlash > 0) {
            baseUrl.substring(0, lastSlash + 1)
        } else {
            baseUrl
        }

        return if (url.startsWith("/")) {
            // 绝对路径
            val protocolEnd = baseUrl.indexOf("://")
            if (protocolEnd > 0) {
                val pathStart = baseUrl.indexOf('/', protocolEnd + 3)
                if (pathStart > 0) {
                    baseUrl.substring(0, pathStart) + url
                } else {
                    baseUrl + url
                }
            } else {
                // With no scheme in baseUrl, a root path is returned unchanged.
                url
            }
        } else {
            // 相对路径
            baseDir + url
        }
    }
}
