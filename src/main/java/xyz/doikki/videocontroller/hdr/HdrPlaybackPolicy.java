/*
 * Chooses a playback route for one media item by running ordered checks on its metadata, the API
 * level, the default display's reported HDR types and the installed hardware decoders. The first
 * check that fails returns an UNSUPPORTED_FALLBACK route carrying its reason. Non-HDR items return
 * SDR_NORMAL before any device query, and only an item that passes every check gets
 * HDR_PASSTHROUGH.
 */
package xyz.doikki.videocontroller.hdr;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

import org.json.JSONObject;

public final class HdrPlaybackPolicy {
    /**
     * These values are compared against the integers returned by
     * Display.HdrCapabilities.getSupportedHdrTypes.
     */
    private static final int HDR_TYPE_DOLBY_VISION = 1, HDR_TYPE_HDR10 = 2, HDR_TYPE_HLG = 3, HDR_TYPE_HDR10_PLUS = 4;
    private HdrPlaybackPolicy() { }

    public static HdrPlaybackRoute resolve(Context context, JSONObject item) {
        HdrMediaInfo info = HdrMediaInfo.from(item);
        if (!info.isHdr()) return route(HdrPlaybackRoute.Type.SDR_NORMAL, info, info.getDynamicRange() == HdrMediaInfo.DynamicRange.UNKNOWN ? "server metadata absent" : "SDR resource");
        if (!info.isHevc()) return unsupported(info, "first version only supports HEVC HDR");
        // A bit depth of 0 means unknown and passes; only a known value below 10, such as 8, is
        // rejected.
        if (info.getBitDepth() > 0 && info.getBitDepth() < 10) return unsupported(info, "HDR resource is not 10-bit");
        if (Build.VERSION.SDK_INT < 24) return unsupported(info, "Display HDR capabilities require API 24+");
        if (!displaySupports(context, info.getDynamicRange())) return unsupported(info, "display does not report this HDR type");
        // Dolby Vision must still have passed the HEVC check above, and then needs a Dolby Vision
        // hardware decoder with no Main10 profile check. The other HDR types need a hardware HEVC
        // decoder that advertises Main10.
        if (info.getDynamicRange() == HdrMediaInfo.DynamicRange.DOLBY_VISION) {
            if (!hasHardwareDecoder("video/dolby-vision", false)) return unsupported(info, "no hardware Dolby Vision decoder");
        } else if (!hasHardwareDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC, true)) return unsupported(info, "no hardware HEVC Main10 decoder");
        return route(HdrPlaybackRoute.Type.HDR_PASSTHROUGH, info, "ExoPlayer + MediaCodec + opaque SurfaceView");
    }

    private static HdrPlaybackRoute route(HdrPlaybackRoute.Type type, HdrMediaInfo info, String reason) {
        return new HdrPlaybackRoute(type, info, reason);
    }

    private static HdrPlaybackRoute unsupported(HdrMediaInfo info, String reason) {
        return route(HdrPlaybackRoute.Type.UNSUPPORTED_FALLBACK, info, reason);
    }

    private static boolean displaySupports(Context context, HdrMediaInfo.DynamicRange range) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return false;
        Display display = wm.getDefaultDisplay();
        if (display == null) return false;
        int[] supported;
        // Any runtime exception from the capability query is treated as no HDR support.
        try { supported = display.getHdrCapabilities().getSupportedHdrTypes(); } catch (RuntimeException e) { return false; }
        int requiredType;
        switch (range) {
            case DOLBY_VISION: requiredType = HDR_TYPE_DOLBY_VISION; break;
            // HDR10+ is accepted on a display that reports either HDR10+ or plain HDR10.
            case HDR10_PLUS: return contains(supported, HDR_TYPE_HDR10_PLUS) || contains(supported, HDR_TYPE_HDR10);
            case HDR10: requiredType = HDR_TYPE_HDR10; break;
            case HLG: requiredType = HDR_TYPE_HLG; break;
            default: return false;
        }
        return contains(supported, requiredType);
    }

    private static boolean contains(int[] values, int target) {
        if (values == null) return false;
        for (int value : values) if (value == target) return true;
        return false;
    }

    private static boolean hasHardwareDecoder(String mimeType, boolean requireMain10) {
        if (Build.VERSION.SDK_INT < 21) return false;
        MediaCodecInfo[] codecs;
        // Lists all codecs, not only those meant for regular playback. A failure to enumerate
        // counts as no decoder.
        try { codecs = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos(); } catch (RuntimeException e) { return false; }
        for (MediaCodecInfo info : codecs) {
            if (info.isEncoder() || !isHardwareAccelerated(info)) continue;
            for (String type : info.getSupportedTypes()) {
                if (!mimeType.equalsIgnoreCase(type)) continue;
                // Returns on the first hardware decoder with a matching type. When Main10 is
                // required, a match without it keeps the search going.
                if (!requireMain10 || supportsMain10(info, type)) return true;
            }
        }
        return false;
    }

    private static boolean supportsMain10(MediaCodecInfo info, String mimeType) {
        try {
            for (MediaCodecInfo.CodecProfileLevel profile : info.getCapabilitiesForType(mimeType).profileLevels) {
                // Only the Main10 profile constant counts, so a decoder listing just the Main
                // profile is rejected.
                if (profile.profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10) return true;
            }
        } catch (RuntimeException ignored) { return false; }
        return false;
    }

    private static boolean isHardwareAccelerated(MediaCodecInfo codec) {
        // From API 29 the platform flag decides. Earlier versions fall back to a name test that
        // treats names starting with omx.google. or c2.android., or containing "software", as
        // software codecs.
        if (Build.VERSION.SDK_INT >= 29) return codec.isHardwareAccelerated();
        String name = codec.getName().toLowerCase(Locale.US);
        return !name.startsWith("omx.google.") && !name.startsWith("c2.android.") && !name.contains("software");
    }
}
