/*
 * Reply to a ControlCommand, serialized by Gson under snake_case names. Both factories copy the
 * command's id so the reply can be matched to its command. success leaves the error fields null,
 * and failure stores extra in data. timestamp defaults to the creation time in epoch milliseconds.
 */
package com.dorvidor.sinzartv.remotecontrol.model

import com.google.gson.annotations.SerializedName

data class CommandResult(
    @SerializedName("command_id")
    val commandId: String,

    @SerializedName("success")
    val success: Boolean,

    @SerializedName("error_code")
    val errorCode: String? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("data")
    val data: Map<String, Any>? = null,

    @SerializedName("timestamp")
    val timestamp: Long = System.currentTimeMillis()
) {
    companion object {
        fun success(
            command: ControlCommand,
            data: Map<String, Any>? = null
        ): CommandResult {
            return CommandResult(
                commandId = command.commandId,
                success = true,
                data = data
            )
        }

        /**
         * extra goes into the same data field a success uses, so data alone does not tell the two
         * apart; read success first.
         */
        fun failure(
            command: ControlCommand,
            errorCode: String,
            message: String? = null,
            extra: Map<String, Any>? = null
        ): CommandResult {
            return CommandResult(
                commandId = command.commandId,
                success = false,
                errorCode = errorCode,
                message = message,
                data = extra
            )
        }
    }
}
