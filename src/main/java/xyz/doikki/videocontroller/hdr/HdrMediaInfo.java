/*
 * Reads a media item's JSON metadata into an immutable summary of dynamic range, bit depth and
 * codec. The playback policy uses this summary to decide whether an item is HDR and HEVC. Missing
 * fields never throw: an absent range becomes UNKNOWN, an absent bit depth becomes 0 and an absent
 * codec becomes an empty string.
 */
package xyz.doikki.videocontroller.hdr;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONObject;

public final class HdrMediaInfo {
    public enum DynamicRange { SDR, HDR10, HDR10_PLUS, HLG, DOLBY_VISION, UNKNOWN }

    private final DynamicRange dynamicRange; private final int bitDepth; private final String codec;

    private HdrMediaInfo(DynamicRange dynamicRange, int bitDepth, String codec) {
        this.dynamicRange = dynamicRange; this.bitDepth = bitDepth; this.codec = codec == null ? "" : codec;
    }

    /**
     * The range comes from the first non-empty of dynamic_range, hdr_type and the nested hdr.type.
     * A null item yields UNKNOWN, 0 and an empty codec.
     */
    public static HdrMediaInfo from(JSONObject item) {
        if (item == null) return new HdrMediaInfo(DynamicRange.UNKNOWN, 0, "");
        JSONObject hdr = item.optJSONObject("hdr");
        String range = item.optString("dynamic_range", "");
        if (TextUtils.isEmpty(range)) range = item.optString("hdr_type", "");
        if (TextUtils.isEmpty(range) && hdr != null) range = hdr.optString("type", "");
        int bits = item.optInt("bit_depth", 0);
        // A top-level bit_depth of 0 or below falls back to hdr.bit_depth, and stays 0 when
        // neither is set.
        if (bits <= 0 && hdr != null) bits = hdr.optInt("bit_depth", 0);
        return new HdrMediaInfo(parseDynamicRange(range), bits, item.optString("codec", ""));
    }

    private static DynamicRange parseDynamicRange(String raw) {
        if (TextUtils.isEmpty(raw)) return DynamicRange.UNKNOWN;
        // Case, hyphens, underscores and spaces are stripped before matching, so "Dolby-Vision"
        // becomes "dolbyvision" and "HDR10_PLUS" becomes "hdr10plus".
        String value = raw.toLowerCase(Locale.US).replace("-", "").replace("_", "").replace(" ", "");
        switch (value) {
            case "dv": case "dolbyvision": return DynamicRange.DOLBY_VISION;
            case "hdr10plus": case "hdr10+": return DynamicRange.HDR10_PLUS;
            case "hdr10": case "hdr": case "pq": case "st2084": case "smpte2084": return DynamicRange.HDR10;
            case "hlg": case "aribstdb67": return DynamicRange.HLG;
            case "sdr": case "standard": return DynamicRange.SDR;
            default: return DynamicRange.UNKNOWN;
        }
    }

    /**
     * UNKNOWN counts as not HDR, so items without range metadata take the SDR path.
     */
    public boolean isHdr() { return dynamicRange != DynamicRange.SDR && dynamicRange != DynamicRange.UNKNOWN; }
    public boolean isHevc() { return "h265".equalsIgnoreCase(codec) || "hevc".equalsIgnoreCase(codec) || "video/hevc".equalsIgnoreCase(codec); }
    public DynamicRange getDynamicRange() { return dynamicRange; }
    public int getBitDepth() { return bitDepth; }
    public String getCodec() { return codec; }
    @Override public String toString() { return "HdrMediaInfo{" + dynamicRange + ", bitDepth=" + bitDepth + ", codec='" + codec + '\''+'}'; }
}
