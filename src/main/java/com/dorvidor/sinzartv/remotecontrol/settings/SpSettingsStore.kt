/*
 * Implements SettingsStore by forwarding each typed read and write to the matching SPUtils getter
 * or saver. It passes along the context given at construction, together with the storage name, the
 * key, and the value or default, unchanged.
 */
package com.dorvidor.sinzartv.remotecontrol.settings

import android.content.Context
import com.dorvidor.sinzartv.utils.SPUtils

/**
 * The context is kept for the store's lifetime and used on every call. Nothing is cached or
 * converted here, so behaviour on missing keys and the timing of writes follow SPUtils.
 */
class SpSettingsStore(private val context: Context) : SettingsStore {

    override fun readString(storageName: String, storageKey: String, default: String): String =
        SPUtils.getString(context, storageName, storageKey, default)

    override fun readInt(storageName: String, storageKey: String, default: Int): Int =
        SPUtils.getInt(context, storageName, storageKey, default)

    override fun readLong(storageName: String, storageKey: String, default: Long): Long =
        SPUtils.getLong(context, storageName, storageKey, default)

    override fun readBoolean(storageName: String, storageKey: String, default: Boolean): Boolean =
        SPUtils.getBoolean(context, storageName, storageKey, default)

    override fun writeString(storageName: String, storageKey: String, value: String) {
        SPUtils.saveString(context, storageName, storageKey, value)
    }

    override fun writeInt(storageName: String, storageKey: String, value: Int) {
        SPUtils.saveInt(context, storageName, storageKey, value)
    }

    override fun writeLong(storageName: String, storageKey: String, value: Long) {
        SPUtils.saveLong(context, storageName, storageKey, value)
    }

    override fun writeBoolean(storageName: String, storageKey: String, value: Boolean) {
        SPUtils.saveBoolean(context, storageName, storageKey, value)
    }
}
