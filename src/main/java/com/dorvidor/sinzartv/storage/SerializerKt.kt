/*
 * Lets callers deserialize without passing a Class, by reifying the target type.
 */
@file:JvmName("SerializerKt")

package com.dorvidor.sinzartv.storage

inline fun <reified T> Serializer.deserialize(obj: String): T {
    return deserialize(obj, T::class.java)
}
