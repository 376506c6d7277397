/*
 * Persists objects in MMKV as strings: put serializes each value, encrypts it when a CryptoHandler
 * is given and writes it, while get reverses these steps. Each successful write and each removal
 * emits its key on a shared flow, which onKeyChanged filters per key. The prefix and clear methods
 * delete through remove, so observers hear about each key.
 */
package com.dorvidor.sinzartv.storage

import com.tencent.mmkv.MMKV

import java.lang.reflect.Type

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter

class MMKVStorage(
    private val storageType: StorageType,
    private val serializer: Serializer,
    private val cryptoHandler: CryptoHandler? = null
) :
    Storage {

    /**
     * Each StorageType alias opens its own MMKV file, and multi-process mode lets several
     * processes share it.
     */
    private val mmkv = MMKV.mmkvWithID(storageType.alias, MMKV.MULTI_PROCESS_MODE)
    /**
     * With replay, a collector that subscribes after a change still receives up to the last 100
     * emitted keys.
     */
    private val keyChangedFlow = MutableSharedFlow<String>(replay = 100)

    private val subscribeKeyList = arrayListOf<String>()

    override fun put(key: String, obj: Any?) {
        if (obj != null) {
            val value = cryptoHandler?.encrypt(serializer.serialize(obj)) ?: serializer.serialize(obj)
            if (mmkv.encode(key, value)) {
                keyChangedFlow.tryEmit(key)
            }
        } else {
            remove(key)
        }
    }

    override fun <T> get(key: String, classOfT: Class<T>): T? {
        val value = mmkv.decodeString(key)
        return if (value != null) {
            val decrypted = cryptoHandler?.decrypt(value) ?: value
            serializer.deserialize(decrypted, classOfT)
        } else {
            null
        }
    }

    override fun <T> get(key: String, typeOfT: Type): T? {
        val value = mmkv.decodeString(key)
        return if (value != null) {
            val decrypted = cryptoHandler?.decrypt(value) ?: value
            serializer.deserialize<T>(decrypted, typeOfT)
        } else {
            null
        }
    }

    override fun onKeyChanged(key: String): Flow<String> {
        subscribeKeyList.add(key)
        return keyChangedFlow
            .asSharedFlow()
            .filter { it == key }
    }

    override fun contains(key: String): Boolean {
        return mmkv.containsKey(key)
    }

    override fun remove(key: String) {
        mmkv
            .remove(key)
            .apply()
        // This emits even when the key was absent.
        keyChangedFlow.tryEmit(key)
    }

    override fun removeAllPrefix(prefixKey: String) {
        // The loop runs over a copy of the key array, so removals inside it cannot change what it
        // iterates, and a null key list counts as empty.
        val allKeys = mmkv.allKeys()?.clone() ?: emptyArray()
        allKeys.forEach {
            // Matches the prefix only at the start of the key.
            if (it.startsWith(prefixKey)) {
                this.remove(it)
            }
        }
    }

    override fun removeExcludePrefix(vararg prefixKey: String) {
        val allKeys = mmkv.allKeys()?.clone() ?: emptyArray()
        allKeys
            .forEach { key ->
                if (!prefixKey.any { key.startsWith(it) }) {
                    this.remove(key)
                }
            }
    }

    override fun clear() {
        mmkv.allKeys()?.forEach { key ->
            this.remove(key)
        }
        // This is emitted after the per-key removals and reaches only collectors of this exact
        // string.
        keyChangedFlow.tryEmit("clear_cache")
        mmkv.clearAll()
    }

    private fun getStorageName(): String {
        return "mmkv-${storageType.alias}"
    }

}
