/*
 * Holds one tag that Gson reads from JSON. Its snake_case keys map to nullable properties, and it
 * carries a nested Hierarchy list.
 */
package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Every property defaults to null, so keys missing from the JSON stay null. Note that tagIds is
 * one String.
 */
data class HierarchyTag(
    @SerializedName("tag_id") var tagId: String? = null,
    @SerializedName("tag_name") var tagName: String? = null,//标题
    @SerializedName("tag_dimension_id") var tagDimensionId: String? = null,
    @SerializedName("tag_description") var tagDescription: String? = null,
    @SerializedName("hierarchies") var hierarchies: ArrayList<Hierarchy>? = null,
    @SerializedName("media_id") var mediaId: String? = null,
    @SerializedName("tag_ids") var tagIds: String? = null,
): Serializable
