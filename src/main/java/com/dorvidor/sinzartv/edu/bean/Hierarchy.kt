package com.dorvidor.sinzartv.edu.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

//标签关联对象
data class Hierarchy (
        @SerializedName("children") var children: ArrayList<HierarchyTag>? = null,
        @SerializedName("hierarchy_name") var hierarchyName: String? = null,
        @SerializedName("ext") var ext: HierarchyExt? = null
):Serializable
