/*
 * Tells where a setting lives: its backend, storage name and key, its value type and an optional
 * range that is null by default.
 */
package com.dorvidor.sinzartv.remotecontrol.settings

data class SettingEntry(
    val key: String,
    val backend: SettingBackend,
    val storageName: String,
    val storageKey: String,
    val type: SettingValueType,
    val range: ValueRange? = null,
)
