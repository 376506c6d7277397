package com.dorvidor.sinzartv.remotecontrol.model

import com.google.gson.annotations.SerializedName

/**
 * A support agent's request to take over this device: who asks, which user it is meant for, the
 * websocket the session runs over and its settings.
 */
data class RemoteControlEvent(
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("agent_id") val agentId: String,
    @SerializedName("agent_name") val agentName: String? = null,
    @SerializedName("target_user_id") val targetUserId: String,
    @SerializedName("ws_url") val wsUrl: String,
    @SerializedName("config") val config: SessionConfig? = null,
)
