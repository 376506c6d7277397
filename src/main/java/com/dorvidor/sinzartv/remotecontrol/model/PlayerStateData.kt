package com.dorvidor.sinzartv.remotecontrol.model

import com.google.gson.annotations.SerializedName

/**
 * The player's state as reported to the support side (see PlayerStateReporter).
 */
data class PlayerStateData(
    @SerializedName("state_code") val stateCode: Int,
    @SerializedName("state") val state: String,
    @SerializedName("is_playing") val isPlaying: Boolean,
    @SerializedName("position_ms") val positionMs: Long,
    @SerializedName("duration_ms") val durationMs: Long,
    @SerializedName("buffer_percent") val bufferPercent: Int,
    @SerializedName("tcp_speed_bps") val tcpSpeedBps: Long,
    @SerializedName("video_width") val videoWidth: Int,
    @SerializedName("video_height") val videoHeight: Int,
    @SerializedName("render") val render: String? = null,
    @SerializedName("quality") val quality: String? = null,
    @SerializedName("codec") val codec: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("movie_id") val movieId: String? = null,
    @SerializedName("set_index") val setIndex: Int? = null,
    @SerializedName("error_code") val errorCode: String? = null,
    @SerializedName("error_msg") val errorMsg: String? = null,
    @SerializedName("timestamp") val timestamp: Long = System.currentTimeMillis(),
)
