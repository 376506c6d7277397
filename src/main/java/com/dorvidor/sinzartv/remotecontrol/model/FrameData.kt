/*
 * Holds one screen frame for Gson. The base64 property travels under the JSON key data, beside the
 * size, format, sequence number and timestamp.
 */
package com.dorvidor.sinzartv.remotecontrol.model

import com.google.gson.annotations.SerializedName

data class FrameData(
    @SerializedName("format") val format: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("data") val base64: String,
    @SerializedName("seq") val seq: Long,
    @SerializedName("timestamp") val timestamp: Long
)
