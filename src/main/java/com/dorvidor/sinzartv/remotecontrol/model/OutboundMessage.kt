/*
 * Defines the JSON messages the app sends, each a Gson-annotated data class under one sealed
 * parent. Every subclass writes the session id as session_id and fixes its type string as a body
 * property, so type is not a constructor parameter and data-class equality and copy ignore it.
 * Payloads nest other model types, such as FrameData inside ScreenFrame.
 */
package com.dorvidor.sinzartv.remotecontrol.model

import com.google.gson.annotations.SerializedName

/**
 * Messages sent by the app.
 */
sealed class OutboundMessage {
    abstract val type: String
    abstract val sessionId: String

    data class Heartbeat(
        @SerializedName("session_id") override val sessionId: String,
        @SerializedName("timestamp") val timestamp: Long = System.currentTimeMillis(),
    ) : OutboundMessage() {
        @SerializedName("type") override val type = "heartbeat"
    }

    data class ScreenFrame(
        @SerializedName("session_id") override val sessionId: String,
        @SerializedName("frame") val frame: FrameData,
    ) : OutboundMessage() {
        @SerializedName("type") override val type = "screen_frame"
    }

    data class PlayerState(
        @SerializedName("session_id") override val sessionId: String,
        @SerializedName("player") val player: PlayerStateData,
    ) : OutboundMessage() {
        @SerializedName("type") override val type = "player_state"
    }

    data class ConsentResult(
        @SerializedName("session_id") override val sessionId: String,
        @SerializedName("result") val result: String,
    ) : OutboundMessage() {
        @SerializedName("type") override val type = "consent_result"
    }

    data class CommandResultMsg(
        @SerializedName("session_id") override val sessionId: String,
        @SerializedName("result") val result: CommandResult,
    ) : OutboundMessage() {
        @SerializedName("type") override val type = "command_result"
    }

    data class SessionEnd(
        @SerializedName("session_id") override val sessionId: String,
        @SerializedName("reason") val reason: String,
    ) : OutboundMessage() {
        @SerializedName("type") override val type = "session_end"
    }
}
