/*
 * Builds a player-state snapshot from raw playback values and sends it through
 * RemoteControlSystem, but only while a remote-control session is active. The numeric state code
 * is paired with a readable label from stateText before sending.
 */
package com.dorvidor.sinzartv.remotecontrol

import com.dorvidor.sinzartv.remotecontrol.model.PlayerStateData

object PlayerStateReporter {
    /**
     * Java callers get overloads for the trailing defaulted parameters; timestamp defaults to the
     * time of each call.
     */
    @JvmStatic
    @JvmOverloads
    fun report(
        stateCode: Int,
        isPlaying: Boolean,
        positionMs: Long,
        durationMs: Long,
        bufferPercent: Int,
        tcpSpeedBps: Long,
        videoWidth: Int,
        videoHeight: Int,
        render: String? = null,
        quality: String? = null,
        codec: String? = null,
        url: String? = null,
        movieId: String? = null,
        setIndex: Int? = null,
        errorCode: String? = null,
        errorMsg: String? = null,
        timestamp: Long = System.currentTimeMillis(),
    ) {
        // With no active session, nothing is built or sent.
        if (!RemoteControlSystem.isSessionActive()) return

        // state carries the label beside the raw code, e.g. 3 gives playing.
        val data = PlayerStateData(
            stateCode = stateCode,
            state = stateText(stateCode),
            isPlaying = isPlaying,
            positionMs = positionMs,
            durationMs = durationMs,
            bufferPercent = bufferPercent,
            tcpSpeedBps = tcpSpeedBps,
            videoWidth = videoWidth,
            videoHeight = videoHeight,
            render = render,
            quality = quality,
            codec = codec,
            url = url,
            movieId = movieId,
            setIndex = setIndex,
            errorCode = errorCode,
            errorMsg = errorMsg,
            timestamp = timestamp,
        )

        RemoteControlSystem.sendPlayerState(data)
    }

    /**
     * Codes outside -1..9 map to unknown, e.g. 10 gives unknown.
     */
    @JvmStatic
    fun stateText(stateCode: Int): String = when (stateCode) {
        -1 -> "error"
        0 -> "idle"
        1 -> "preparing"
        2 -> "prepared"
        3 -> "playing"
        4 -> "paused"
        5 -> "completed"
        6 -> "buffering"
        7 -> "buffered"
        8 -> "start_abort"
        9 -> "seek"
        else -> "unknown"
    }
}
