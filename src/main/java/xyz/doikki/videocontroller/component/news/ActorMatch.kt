package xyz.doikki.videocontroller.component.news

import com.google.gson.annotations.SerializedName

/**
 * 演员匹配数据类，用于解析 API 返回的演员匹配信息
 */
data class ActorMatch(
    @SerializedName("similarity")
    val similarity: Float,
    
    @SerializedName("actor_id")
    val actorId: Int?,
    
    @SerializedName("name")
    val name: String?,
    
    @SerializedName("name_en")
    val nameEn: String?,
    
    @SerializedName("icon")
    val icon: String?,
    
    @SerializedName("birthday")
    val birthday: String?,
    
    @SerializedName("zodiac")
    val zodiac: String?,
    
    @SerializedName("gender")
    val gender: Int?,
    
    @SerializedName("height")
    val height: Float?,
    
    @SerializedName("country_id")
    val countryId: String?
)
