package com.dorvidor.sinzartv.player;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 线路解析器：根据 ip_cam 响应体和传入的线路索引，确定最终播放 URL + codec。
 *
 * 优先级：
 *   1. lines[lineIdx].main   + 解码器能力满足 codec → main
 *   2. lines[lineIdx].compat（降级）
 *   3. top-level source_path/codec 兜底
 */
public class LiveSourceResolver {

    private LiveSourceResolver() {}

    /**
     * Immutable outcome; fromLines tells whether the URL came from a line entry or from the
     * top-level fields.
     */
    public static class ResolveResult {
        public final String resolvedUrl;
        public final String resolvedCodec;
        public final boolean fromLines;
        public final int selectedLineIndex;   // -1 = top-level fallback
        public final JSONArray lines;         // 可能为 null
        public final boolean switchable;      // lines.length >= 2
        public final boolean anyLineLive;

        public ResolveResult(String url, String codec, boolean fromLines, int idx,
                      JSONArray lines, boolean switchable, boolean anyLive) {
            this.resolvedUrl = url;
            this.resolvedCodec = codec;
            this.fromLines = fromLines;
            this.selectedLineIndex = idx;
            this.lines = lines;
            this.switchable = switchable;
            this.anyLineLive = anyLive;
        }

        /**
         * An empty resolvedUrl marks failure; the codec defaults to "h265", the index is -1 and
         * anyLineLive is false.
         */
        static ResolveResult empty(JSONArray lines) {
            boolean switchable = lines != null && lines.length() >= 2;
            return new ResolveResult("", "h265", false, -1, lines, switchable, false);
        }
    }

    public static ResolveResult resolve(JSONObject ipCamJson, boolean deviceSupportsH265) {
        // Always asks for the first line.
        return resolveLine(ipCamJson, 0, deviceSupportsH265);
    }

    /**
     * @param lineIdx 首选线路索引（0-based）；超出范围时回退到 0，lines 缺失时回退 top-level
     */
    public static ResolveResult resolveLine(JSONObject ipCamJson, int lineIdx, boolean deviceSupportsH265) {
        // A missing response gives an empty result with no lines.
        if (ipCamJson == null) return ResolveResult.empty(null);

        JSONArray lines = ipCamJson.optJSONArray("lines");
        // Computed once here and reused as the switchable flag by the line-based results below.
        boolean hasMultipleLines = lines != null && lines.length() >= 2;

        // 无 lines → 兼容旧结构（top-level source_path + codec）
        if (lines == null || lines.length() == 0) {
            String src = ipCamJson.optString("source_path", "");
            if (src == null || src.isEmpty()) return ResolveResult.empty(lines);
            String codec = topLevelCodec(ipCamJson);
            // Old layout without lines: never switchable, and anyLineLive is reported true simply
            // because a source_path exists.
            return new ResolveResult(src, codec, false, -1, lines, false, true);
        }

        // 任意一线路有直播流
        boolean anyLineLive = computeAnyLineLive(lines);

        int idx = (lineIdx >= 0 && lineIdx < lines.length()) ? lineIdx : 0;
        JSONObject line = lines.optJSONObject(idx);
        // A non-object entry becomes an empty object, so both URLs come out empty and resolution
        // moves on to the top-level source_path.
        if (line == null) line = new JSONObject();

        JSONObject main = line.optJSONObject("main");
        JSONObject compat = line.optJSONObject("compat");

        // A missing main codec counts as "h265" and a missing compat codec as "h264".
        String mainCodec = main != null ? main.optString("codec", "h265") : "h265";
        String compatCodec = compat != null ? compat.optString("codec", "h264") : "h264";
        String mainUrl = main != null ? main.optString("url", "") : "";
        String compatUrl = compat != null ? compat.optString("url", "") : "";

        // 1. main URL usable if it is non-empty and the device can decode its codec.
        boolean mainUsable = !mainUrl.isEmpty() &&
                ("h264".equalsIgnoreCase(mainCodec)
                        || ("h265".equalsIgnoreCase(mainCodec) && deviceSupportsH265));
        // Main is taken when its URL is non-empty and its codec is "h264", or "h265" on a device
        // that decodes it; any other codec string skips to compat.
        if (mainUsable) {
            return new ResolveResult(mainUrl, mainCodec, true, idx, lines, hasMultipleLines, anyLineLive);
        }
        // 2. compat fallback —— Always usable
        if (!compatUrl.isEmpty()) {
            // Compat is taken whatever its codec, as long as its URL is non-empty.
            return new ResolveResult(compatUrl, compatCodec, true, idx, lines, hasMultipleLines, anyLineLive);
        }
        // 3. top-level fallback
        String src = ipCamJson.optString("source_path", "");
        if (src != null && !src.isEmpty()) {
            // Falls back to the top level but still reports the lines array, its switchable flag
            // and the live status; fromLines is false and the index is -1.
            return new ResolveResult(src, topLevelCodec(ipCamJson), false, -1, lines, hasMultipleLines, anyLineLive);
        }
        return ResolveResult.empty(lines);
    }

    private static String topLevelCodec(JSONObject json) {
        if (json == null) return "h265";
        String c = json.optString("codec", "h265");
        // An empty codec value is also replaced by "h265".
        return c == null || c.isEmpty() ? "h265" : c;
    }

    /**
     * True when any line object has main_live or compat_live set true, regardless of which line
     * was chosen; non-object entries are skipped.
     */
    private static boolean computeAnyLineLive(JSONArray lines) {
        if (lines == null) return false;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            if (line == null) continue;
            if (line.optBoolean("main_live", false) || line.optBoolean("compat_live", false)) {
                return true;
            }
        }
        return false;
    }
}
