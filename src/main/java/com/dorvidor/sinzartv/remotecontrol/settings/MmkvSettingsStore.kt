/*
 * Implements SettingsStore on top of MMKV by turning each typed read into a decode call and each
 * typed write into an encode call. Every call opens the storage named by storageName and then uses
 * storageKey as the key inside it. No instance is cached in this class.
 */
package com.dorvidor.sinzartv.remotecontrol.settings

import com.tencent.mmkv.MMKV

class MmkvSettingsStore : SettingsStore {
    /**
     * Looked up again on every call rather than held in a field; MULTI_PROCESS_MODE lets more than
     * one process share the same storage.
     */
    private fun getStorage(storageName: String): MMKV {
        return MMKV.mmkvWithID(storageName, MMKV.MULTI_PROCESS_MODE)
    }

    override fun readString(storageName: String, storageKey: String, default: String): String {
        // decodeString can return null, so the elvis falls back to default; for example, a missing
        // key read with default "x" gives "x".
        return getStorage(storageName).decodeString(storageKey, default) ?: default
    }

    override fun readInt(storageName: String, storageKey: String, default: Int): Int {
        return getStorage(storageName).decodeInt(storageKey, default)
    }

    override fun readLong(storageName: String, storageKey: String, default: Long): Long {
        return getStorage(storageName).decodeLong(storageKey, default)
    }

    override fun readBoolean(storageName: String, storageKey: String, default: Boolean): Boolean {
        return getStorage(storageName).decodeBool(storageKey, default)
    }

    override fun writeString(storageName: String, storageKey: String, value: String) {
        getStorage(storageName).encode(storageKey, value)
    }

    override fun writeInt(storageName: String, storageKey: String, value: Int) {
        getStorage(storageName).encode(storageKey, value)
    }

    override fun writeLong(storageName: String, storageKey: String, value: Long) {
        getStorage(storageName).encode(storageKey, value)
    }

    override fun writeBoolean(storageName: String, storageKey: String, value: Boolean) {
        getStorage(storageName).encode(storageKey, value)
    }
}
