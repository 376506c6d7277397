/*
 * Selects which storage backend a SettingEntry refers to: SP or MMKV.
 */
package com.dorvidor.sinzartv.remotecontrol.settings

enum class SettingBackend {
    SP,
    MMKV,
}
