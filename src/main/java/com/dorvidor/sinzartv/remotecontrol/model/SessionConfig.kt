package com.dorvidor.sinzartv.remotecontrol.model

import com.google.gson.annotations.SerializedName

/**
 * Session settings sent by the support side with the remote control event. Every field has a
 * default, so a missing config (or a missing field) falls back to these values.
 */
data class SessionConfig(
    /** false: the customer confirms in the consent dialog first */
    @SerializedName("auto_accept") val autoAccept: Boolean = false,
    /** no command for this long ends an active session */
    @SerializedName("idle_timeout_sec") val idleTimeoutSec: Int = 900,
    @SerializedName("heartbeat_sec") val heartbeatSec: Int = 30,
    /** no heartbeat_ack for this long ends the session */
    @SerializedName("heartbeat_timeout_sec") val heartbeatTimeoutSec: Int = 180,
    /** reopen the channel after this long; 0 or less never */
    @SerializedName("proactive_reconnect_sec") val proactiveReconnectSec: Int = 240,
    /** frames taken through MediaProjection (needs the customer's grant); otherwise PixelCopy */
    @SerializedName("use_media_projection") val useMediaProjection: Boolean = false,
    @SerializedName("fps") val fps: Int = 2,
    /** "jpeg" or "webp" */
    @SerializedName("frame_format") val frameFormat: String = "jpeg",
    @SerializedName("frame_quality") val frameQuality: Int = 60,
    /** frames wider than this are scaled down; 0 or less keeps the size */
    @SerializedName("max_width") val maxWidth: Int = 960,
    /** views tagged rc_private are covered in the frames */
    @SerializedName("privacy_mask") val privacyMask: Boolean = true,
)
