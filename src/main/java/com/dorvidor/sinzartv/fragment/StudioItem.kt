package com.dorvidor.sinzartv.fragment

/**
 * 工作室信息
 */
data class StudioItem(
    override val id: String,
    val name: String,
    val imageUrl: String
) : HistoryItem()
