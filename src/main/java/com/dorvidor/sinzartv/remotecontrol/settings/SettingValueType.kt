/*
 * Value types a setting may hold, matching the four typed store methods.
 */
package com.dorvidor.sinzartv.remotecontrol.settings

enum class SettingValueType {
    INT,
    LONG,
    STRING,
    BOOLEAN,
}
