/*
 * Declares the typed read and write calls the controller uses for every setting, each addressed by
 * a storage name and a key within it.
 */
package com.dorvidor.sinzartv.remotecontrol.settings

interface SettingsStore {
    /**
     * Each reader takes its fallback from the caller; the controller supplies 0, 0L and false for
     * numbers and booleans.
     */
    fun readString(storageName: String, storageKey: String, default: String): String
    fun readInt(storageName: String, storageKey: String, default: Int): Int
    fun readLong(storageName: String, storageKey: String, default: Long): Long
    fun readBoolean(storageName: String, storageKey: String, default: Boolean): Boolean

    fun writeString(storageName: String, storageKey: String, value: String)
    fun writeInt(storageName: String, storageKey: String, value: Int)
    fun writeLong(storageName: String, storageKey: String, value: Long)
    fun writeBoolean(storageName: String, storageKey: String, value: Boolean)
}
