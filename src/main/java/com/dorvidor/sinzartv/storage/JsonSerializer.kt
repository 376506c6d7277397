/*
 * Implements Serializer by handing each call to the injected Gson; the Type overload covers
 * generic targets such as a list of items, which a Class cannot describe.
 */
package com.dorvidor.sinzartv.storage

import com.google.gson.Gson

import java.lang.reflect.Type

open class JsonSerializer(private val gson: Gson) : Serializer {
    override fun serialize(obj: Any): String {
        return gson.toJson(obj)
    }

    override fun <T> deserialize(obj: String, classOfT: Class<T>): T {
        return gson.fromJson(obj, classOfT)
    }

    override fun <T> deserialize(obj: String, typeOfT: Type): T {
        return gson.fromJson<T>(obj, typeOfT)
    }

}
