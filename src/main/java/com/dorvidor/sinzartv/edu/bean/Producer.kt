/*
 * Holds a producer's name, id and type as nullable strings read from JSON keys.
 */
package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Producer(
    @SerializedName("name") var name: String? = null,
    @SerializedName("id") var id: String? = null,
    @SerializedName("type") var type: String? = null,
): Serializable
