package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 教辅内容信息
 *
 */
data class TeachingMaterialInfo(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("custom_properties")
    var customProperties: CustomProperties? = null,
    @SerializedName("tag_list")
    var tagList: ArrayList<Tag>? = null,
    @SerializedName("container_id")
    var containerId: String? = null
) : Serializable
