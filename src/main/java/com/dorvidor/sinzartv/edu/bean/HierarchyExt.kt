package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

//标签关联对象附加属性对象
data class HierarchyExt (
        @SerializedName("has_next_tag_path") var hasNextTagPath: ArrayList<String>? = null,
        @SerializedName("tag_dimension_id") var tagDimensionId: String? = null
):Serializable
