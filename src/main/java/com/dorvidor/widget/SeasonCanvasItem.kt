/*
 * Immutable holder for one item's name, pricing flags and tag styling; every field but id and name
 * has a default, so callers set only what differs.
 */
package com.dorvidor.widget

data class SeasonCanvasItem(
    val id: Int,
    val name: String,
    val isYugao: Boolean = false,
    val vipPrice: Double = 0.0,
    val requireVip: Boolean = false,
    val isThirdParty: Boolean = true,
    val tagText: String? = null,
    val tagTextColor: Int = 0,
    val tagBgColor: Int = 0,
    val tagBgColors: IntArray? = null,
    val tagBgDeg: Int = 0,
    val tagBgImage: String? = null,
    val tagBgRadius: Float = 0f,
    val rawData: Any? = null
)
