/*
 * Iteration and filtering helpers for JSONArray that visit elements by index through opt and keep
 * only those of the requested type. The Obj variants take androidx Consumer and Predicate, so Java
 * callers can use them without Kotlin lambdas.
 */
@file:JvmName("JSONExtKt")

package com.dorvidor.sinzartv.utils

import androidx.core.util.Consumer
import androidx.core.util.Predicate

import org.json.JSONArray
import org.json.JSONObject

/**
 * JSONArray/JSONObject
 * 简化集合类操作
 */

inline fun <reified T> JSONArray.forEach(action: (T) -> Unit) {
    (0 until length()).forEach { i ->
        val value = opt(i)
        // Elements of another type, and missing ones, are skipped silently.
        if (value is T) action(value)
    }
}

inline fun <reified T> JSONArray.forEachIndexed(action: (Int, T) -> Unit) {
    (0 until length()).forEach { i ->
        val value = opt(i)
        if (value is T) action(i, value)
    }
}

inline fun <reified T> JSONArray.filter(crossinline predicate: (T) -> Boolean): MutableList<T> {
    return (0 until length()).mapNotNull { i ->
        opt(i)?.let { value ->
            if (value is T && predicate(value)) {
                value
            } else {
                null
            }
        }
    }.toMutableList()
}

/**
 * 简单分发
 */
fun JSONArray.forEachObj(action: Consumer<JSONObject>) {
    (0 until length()).forEach { i ->
        (opt(i) as? JSONObject)?.let {
            action.accept(it)
        }
    }
}

/**
 * Returns null when the array holds no JSONObject at all, and an empty list when objects exist but
 * none pass. For example, [1, "x"] gives null.
 */
fun JSONArray.filterObj(predicate: Predicate<JSONObject>): MutableList<JSONObject>? {
    var list: MutableList<JSONObject>? = null
    (0 until length()).forEach { i ->
        (opt(i) as? JSONObject)?.let {
            if (list == null) {
                list = mutableListOf()
            }
            if (predicate.test(it)) {
                list?.add(it)
            }
        }
    }
    return list
}
