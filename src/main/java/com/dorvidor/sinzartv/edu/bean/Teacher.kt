package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Teacher
 *
 */
data class Teacher(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("nick_name")
        val nickName: String? = null,
        @SerializedName("intro")
        var intro: String? = null,
        @SerializedName("photo_id")
        var photoId: String? = null
) : Serializable
