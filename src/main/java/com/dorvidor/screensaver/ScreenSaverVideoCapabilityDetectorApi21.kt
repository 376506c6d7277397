/*
 * Finds the largest frame size that hardware H.264 and H.265 decoders on this device accept,
 * keeping a separate result for each format. detect walks the list from codecInfos and drops
 * encoders and any codec that isHardwareAccelerated rejects by name. For each supported MIME type
 * that matches, it asks detectMaximumSize for a size and keeps it only if it has more pixels than
 * the best so far. Every platform query is wrapped in runCatching, so a codec that throws drops
 * out of the scan instead of stopping it.
 */
package com.dorvidor.screensaver

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import java.util.Locale

internal object ScreenSaverVideoCapabilityDetectorApi21 {
    private const val MIME_H264 = "video/avc"
    private const val MIME_H265 = "video/hevc"

    /**
     * Ordered largest first, so firstOrNull in detectMaximumSize returns the biggest accepted
     * size; a decoder that rejects 7680x4320 but accepts 4096x2160 reports 4096x2160.
     */
    private val PROBE_SIZES = listOf(
        ScreenSaverDecodeSize(7680, 4320),
        ScreenSaverDecodeSize(4096, 2160),
        ScreenSaverDecodeSize(3840, 2160),
        ScreenSaverDecodeSize(2560, 1440),
        ScreenSaverDecodeSize(1920, 1080),
        ScreenSaverDecodeSize(1280, 720),
        ScreenSaverDecodeSize(720, 480)
    )

    fun detect(): ScreenSaverVideoCapabilities {
        var h264 = ScreenSaverDecodeSize()
        var h265 = ScreenSaverDecodeSize()
        for (codecInfo in codecInfos()) {
            // Defaults to true, so a codec whose encoder flag cannot be read is skipped.
            val isEncoder = runCatching { codecInfo.isEncoder }.getOrDefault(true)
            if (isEncoder || !isHardwareAccelerated(codecInfo)) continue
            val supportedTypes = runCatching { codecInfo.supportedTypes }.getOrDefault(emptyArray())
            for (mimeType in supportedTypes) {
                // Only the comparison uses the lowercased type; the original string is still
                // passed to getCapabilitiesForType.
                val normalized = mimeType.lowercase(Locale.US)
                if (normalized != MIME_H264 && normalized != MIME_H265) continue
                val maximumSize = detectMaximumSize(codecInfo, mimeType)
                if (!maximumSize.isKnown) continue
                // Strictly greater, so on a tie the decoder found first keeps its place.
                if (normalized == MIME_H264 && maximumSize.pixelCount() > h264.pixelCount()) {
                    h264 = maximumSize
                }
                if (normalized == MIME_H265 && maximumSize.pixelCount() > h265.pixelCount()) {
                    h265 = maximumSize
                }
            }
        }
        return ScreenSaverVideoCapabilities(h264 = h264, h265 = h265)
    }

    private fun codecInfos(): List<MediaCodecInfo> {
        return runCatching {
            MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.toList()
        }.getOrDefault(emptyList())
    }

    private fun detectMaximumSize(codecInfo: MediaCodecInfo, mimeType: String): ScreenSaverDecodeSize {
        return runCatching {
            val capabilities = codecInfo.getCapabilitiesForType(mimeType)
            // A decoder that requires secure or tunneled playback returns the default size, which
            // the isKnown check in detect then skips.
            if (capabilities.isFeatureRequired(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback) ||
                capabilities.isFeatureRequired(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback)
            ) {
                return@runCatching ScreenSaverDecodeSize()
            }
            val videoCapabilities = capabilities.videoCapabilities ?: return@runCatching ScreenSaverDecodeSize()
            PROBE_SIZES.firstOrNull { size -> videoCapabilities.isSizeSupported(size.width, size.height) }
                ?: ScreenSaverDecodeSize()
        }.getOrDefault(ScreenSaverDecodeSize())
    }

    private fun isHardwareAccelerated(codecInfo: MediaCodecInfo): Boolean {
        // A name that cannot be read becomes empty and counts as not hardware.
        val name = runCatching { codecInfo.name.lowercase(Locale.US) }.getOrDefault("")
        if (name.isEmpty()) return false
        if (name.startsWith("omx.google.")) return false
        if (name.startsWith("c2.android.")) return false
        if (name.endsWith(".secure")) return false
        if (name.contains("software")) return false
        if (name.contains("sw.decoder")) return false
        if (name.contains("ffmpeg")) return false
        return true
    }

    /**
     * Widened to Long before multiplying, so the product cannot overflow Int.
     */
    private fun ScreenSaverDecodeSize.pixelCount(): Long {
        return width.toLong() * height.toLong()
    }
}
