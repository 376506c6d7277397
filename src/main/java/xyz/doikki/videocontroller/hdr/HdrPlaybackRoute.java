/*
 * Immutable result of the HDR policy, pairing a route type with the parsed media info and a
 * readable reason.
 */
package xyz.doikki.videocontroller.hdr;

public final class HdrPlaybackRoute {
    public enum Type { SDR_NORMAL, HDR_PASSTHROUGH, UNSUPPORTED_FALLBACK }

    private final Type type; private final HdrMediaInfo mediaInfo; private final String reason;
    HdrPlaybackRoute(Type type, HdrMediaInfo mediaInfo, String reason) {
        this.type = type; this.mediaInfo = mediaInfo; this.reason = reason;
    }

    public boolean isHdrPassthrough() { return type == Type.HDR_PASSTHROUGH; }
    public boolean isUnsupported() { return type == Type.UNSUPPORTED_FALLBACK; }
    /**
     * True only when playback switches between passthrough and non-passthrough. A null previous
     * route, or SDR_NORMAL followed by UNSUPPORTED_FALLBACK, gives false.
     */
    public boolean requiresCoreRebuildFrom(HdrPlaybackRoute previous) { return previous != null && previous.isHdrPassthrough() != isHdrPassthrough(); }
    public Type getType() { return type; }
    public HdrMediaInfo getMediaInfo() { return mediaInfo; }
    public String getReason() { return reason; }
    @Override public String toString() { return "HdrPlaybackRoute{" + type + ", " + mediaInfo + ", reason='" + reason + '\'' + '}'; }
}
