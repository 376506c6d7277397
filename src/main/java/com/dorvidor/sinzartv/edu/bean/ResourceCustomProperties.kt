/*
 * Holds the custom properties of a resource as Gson reads them from JSON and keeps them
 * Java-serializable. Each field is nullable or has a default, so a key missing from the JSON
 * leaves that default in place.
 */
package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * All parameters have defaults, so Kotlin also emits a no-argument constructor that Gson can call.
 * Media metrics such as width, height, duration and bit rate stay as String text and are never
 * parsed here.
 */
data class ResourceCustomProperties(
    @SerializedName("preview")
    var preview: HashMap<String, String>? = null,
    @SerializedName("auto_fill_thumb")
    var autoFillThumb: Boolean = false,
    @SerializedName("resolution")
    var resolution: String? = null,
    @SerializedName("duration")
    var duration: String? = null,
    @SerializedName("bit_rate")
    var bitRate: String? = null,
    @SerializedName("height")
    var height: String? = null,
    @SerializedName("format")
    var format: String? = null,
    @SerializedName("alias_name")
    var aliasName: String? = null,
    @SerializedName("thumbnails")
    var thumbnails: ArrayList<String>? = null,
    @SerializedName("width")
    var width: String? = null,
    @SerializedName("original_title")
    var originalTitle: String? = null,
    @SerializedName("title")
    var title: String? = null,


    ) : Serializable {
}
