/*
 * Error code strings for CommandResult.errorCode. Each value equals its constant's name.
 */
package com.dorvidor.sinzartv.remotecontrol.model

/** 错误码常量。 */
object ErrorCodes {
    const val EXECUTION_FAILED = "EXECUTION_FAILED"
    const val INVALID_VALUE = "INVALID_VALUE"
    const val SETTING_NOT_FOUND = "SETTING_NOT_FOUND"
    const val UNAUTHORIZED = "UNAUTHORIZED"
    const val UNKNOWN_COMMAND = "UNKNOWN_COMMAND"
}
