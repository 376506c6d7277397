/*
 * Incoming command decoded by Gson from snake_case fields. Only the fields its type needs are
 * read, and the rest may stay null.
 */
package com.dorvidor.sinzartv.remotecontrol.model

import com.google.gson.annotations.SerializedName

data class ControlCommand(
    @SerializedName("command_id")
    val commandId: String,

    @SerializedName("session_id")
    val sessionId: String,

    @SerializedName("type")
    val type: String,  // 应匹配 CommandTypes 常量，否则计划为 UNKNOWN_COMMAND 错误

    @SerializedName("key")
    val key: String? = null,

    @SerializedName("target")
    val target: String? = null,

    @SerializedName("setting_key")
    val settingKey: String? = null,

    @SerializedName("setting_value")
    val settingValue: String? = null
)
