package xyz.doikki.videocontroller.component.news

import com.google.gson.annotations.SerializedName

/**
 * 演员详情数据类，用于解析 API 返回的演员详细信息
 */
data class ActorDetail(
    @SerializedName("id")
    val id: Int?,
    
    @SerializedName("name")
    val name: String?,
    
    @SerializedName("name_en")
    val nameEn: String?,
    
    @SerializedName("icon")
    val icon: String?,
    
    @SerializedName("img")
    val img: String?,
    
    @SerializedName("gender")
    val gender: Int?,
    
    @SerializedName("height")
    val height: Float?
)
