package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One providing organization of a resource ("provider_list"); the screens show its name.
 */
data class Provider(
    @SerializedName("name") var name: String? = null,
    @SerializedName("id") var id: String? = null,
): Serializable
