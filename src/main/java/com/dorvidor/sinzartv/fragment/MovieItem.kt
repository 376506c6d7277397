package com.dorvidor.sinzartv.fragment

import android.text.Spanned

data class MovieItem(
    override val id: String,
    val title: String,
    val rating: String,
    val progressInfo: Spanned?,
    val imageUrl: String,
    val vipImage: String,
    val releaseTag: String,
    val setInfoTag: String,
    val groupName: String,
    val ratio: Float = 1.78f,
    val dataType: ItemDataType = ItemDataType.MOVIE,
    val isToplam:Int = 0,
    val variant: Int? = null
) : HistoryItem()
