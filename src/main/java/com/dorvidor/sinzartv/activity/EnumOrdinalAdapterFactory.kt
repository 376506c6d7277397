/*
 * Gson factory that writes any enum as its ordinal. create returns null for non-enum types, so
 * Gson tries its other adapters; for enums it builds an adapter over the class's constants.
 * Writing emits the ordinal, or -1 for null. Reading takes a number as an ordinal and a string as
 * a constant name. Null, out-of-range numbers, unknown names and other tokens are read as null.
 */
package com.dorvidor.sinzartv.activity

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * convert 'Enum' raw value with 'ordinal'
 * 将Enum数据类型转换为int
 */
class EnumOrdinalAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType: Class<in T> = type.getRawType()
        if (!rawType.isEnum()) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        return EnumOrdinalAdapter(rawType as Class<Enum<*>>) as TypeAdapter<T>
    }

    private class EnumOrdinalAdapter<E : Enum<*>>
    constructor(enumClass: Class<E>) : TypeAdapter<E>() {
        private val enumConstants: Array<E>

        init {
            // Constants are indexed by ordinal, so index i is the constant whose ordinal is i.
            enumConstants = enumClass.getEnumConstants()
        }

        @Throws(IOException::class)
        public override fun write(writer: JsonWriter, value: E?) {
            if (value == null) {
                // On read, -1 falls outside the valid range, so a written null comes back as null.
                writer.value(-1L)
            } else {
                writer.value(value.ordinal)
            }
        }

        @Throws(IOException::class)
        public override fun read(reader: JsonReader): E? {
            val token: JsonToken? = reader.peek()
            when (token) {
                JsonToken.NULL -> {
                    reader.nextNull()
                    return null
                }
                JsonToken.NUMBER -> {
                    // nextInt throws when the number is not a whole int, for example 1.5.
                    val ordinal: Int = reader.nextInt()
                    return if (ordinal >= 0 && ordinal < enumConstants.size) {
                        enumConstants.get(ordinal)
                    } else {
                        null
                    }
                }
                JsonToken.STRING -> {
                    // A name is matched against the enum's name, so "RED" maps to RED; any field
                    // renaming is ignored.
                    val name: String = reader.nextString()
                    try {
                        for (enumConstant in enumConstants) {
                            if (enumConstant.name == name) {
                                return enumConstant
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                    return null
                }
                else -> {
                    // skipValue consumes a whole array or object, so the reader stays positioned
                    // on the next value.
                    reader.skipValue()
                    return null
                }
            }
        }
    }
}
