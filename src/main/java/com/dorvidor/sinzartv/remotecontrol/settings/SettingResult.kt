/*
 * Outcome of a setting operation: Success holds the key and the value as a string, while Error
 * holds an error code plus an optional message and current value.
 */
package com.dorvidor.sinzartv.remotecontrol.settings

sealed class SettingResult {
    data class Success(
        val key: String,
        val value: String,
    ) : SettingResult()

    data class Error(
        val key: String,
        val errorCode: String,
        val message: String? = null,
        val currentValue: String? = null,
    ) : SettingResult()
}
