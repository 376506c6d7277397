package com.dorvidor.sinzartv.activity

import com.google.gson.annotations.SerializedName

/**
 * 筛选标签数据类
 */
data class FilterTag (
    val id: String,
    val type: String = "",
    /**
     * Tag名字
     */
    val name: String?,
    @SerializedName("is_all") val isAll: Int?,
    val path: String? = null
)
