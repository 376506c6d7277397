/*
 * Declares a key-value storage contract: values are stored under string keys, read back by Class
 * or Type, removed singly, by prefix or all at once, and watched per key as a Flow.
 */
package com.dorvidor.sinzartv.storage

import kotlinx.coroutines.flow.Flow
import java.lang.reflect.Type

interface Storage {

    /**
     * The Type overload below can describe generic types, such as parameterized lists, that a
     * Class object cannot.
     */
    fun <T> get(key: String, classOfT: Class<T>): T?

    fun <T> get(key: String, typeOfT: Type): T?

    fun put(key: String, obj: Any?)

    fun remove(key: String)

    fun contains(key: String): Boolean

    fun clear()

    @Throws(CloneNotSupportedException::class)
    fun removeAllPrefix(prefixKey: String)

    @Throws(CloneNotSupportedException::class)
    fun removeExcludePrefix(vararg prefixKey: String)

    fun onKeyChanged(key : String) : Flow<String?>

    companion object {
        const val CLEAR_CACHE = "clear_cache"
    }
}
