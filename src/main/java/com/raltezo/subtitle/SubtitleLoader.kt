package com.raltezo.subtitle

import android.content.Context
import android.net.Uri
import com.raltezo.subtitle.exception.FatalParsingException
import com.raltezo.subtitle.format.FormatASS
import com.raltezo.subtitle.format.FormatSRT
import com.raltezo.subtitle.model.TimedTextObject
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads subtitle files and parses them. videoWidth/videoHeight are the size the video is shown
 * at (the subtitle view sets them); ASS scripts are parsed for that size.
 */
object SubtitleLoader {

    @JvmStatic
    var videoWidth = 1920

    @JvmStatic
    var videoHeight = 1080

    private const val TIMEOUT_MS = 15000

    /** The text of a subtitle file: http(s) URL, file:// URI or a path. */
    @JvmStatic
    @Throws(IOException::class)
    fun loadText(url: String): String {
        val bytes = when (Uri.parse(url).scheme?.lowercase()) {
            "http", "https" -> {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                connection.instanceFollowRedirects = true
                try {
                    if (connection.responseCode !in 200..299) {
                        throw IOException("HTTP ${connection.responseCode} for $url")
                    }
                    connection.inputStream.use { it.readBytes() }
                } finally {
                    connection.disconnect()
                }
            }
            "file" -> File(Uri.parse(url).path ?: url).readBytes()
            else -> File(url).readBytes()
        }
        return String(bytes, Charsets.UTF_8).removePrefix("\uFEFF")
    }

    /** Whether the file is SSA/ASS: by its extension, else by its [Script Info] section. */
    @JvmStatic
    fun isAss(url: String, text: String): Boolean {
        val path = (Uri.parse(url).path ?: url).lowercase()
        if (path.endsWith(".ass") || path.endsWith(".ssa")) return true
        if (path.endsWith(".srt")) return false
        return text.contains("[Script Info]", ignoreCase = true)
    }

    /** Parses a subtitle file's text, ASS/SSA or SRT. */
    @JvmStatic
    @Throws(IOException::class, FatalParsingException::class)
    fun parse(context: Context?, url: String, text: String): TimedTextObject {
        val input = ByteArrayInputStream(text.toByteArray(Charsets.UTF_8))
        val name = Uri.parse(url).lastPathSegment ?: url
        return if (isAss(url, text)) {
            FormatASS().parseFile(name, input, intArrayOf(videoWidth, videoHeight), context)
        } else {
            FormatSRT().parseFile(name, input, context)
        }
    }
}
