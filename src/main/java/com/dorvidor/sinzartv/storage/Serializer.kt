package com.dorvidor.sinzartv.storage

import java.lang.reflect.Type

/**
 * Both deserialize overloads return T even when the input is malformed; the outcome is up to the
 * implementation.
 */
interface Serializer {
    /**
     * 序列化 Json
     */
    fun serialize(obj: Any): String

    /**
     * 反 序列化 Json（非泛型）
     */
    fun <T> deserialize(obj: String, classOfT: Class<T>): T

    /**
     * 反 序列化 Json（支持泛型）
     */
    fun <T> deserialize(obj: String, typeOfT: Type): T
}
