/*
 * Holds one tag parsed by Gson from snake_case JSON keys; being Serializable, it can travel inside
 * TeachingMaterialInfo's tag list.
 */
package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Keys missing from the JSON keep their defaults: null strings and an order of 0.
 */
data class Tag(
    @SerializedName("tag_id")
    var tagId: String? = null,
    @SerializedName("tag_name")
    var tagName: String? = null,
    @SerializedName("tag_dimension_id")
    var tagDimensionId: String? = null,
    @SerializedName("order_num")
    var orderNum: Int = 0
) : Serializable
