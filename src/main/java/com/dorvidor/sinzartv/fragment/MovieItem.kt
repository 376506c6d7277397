/*
 * Immutable movie entry extending HistoryItem and overriding its id. ratio defaults to 1.78 and
 * dataType to MOVIE, so most callers omit both.
 */
package com.dorvidor.sinzartv.fragment

import android.text.Spanned

data class MovieItem(
    override val id: String,
    val title: String,
    val score: String,
    val videoDesc: Spanned?,
    val imageUrl: String,
    val topLeft: String,
    val releaseTag: String,
    val setInfoTag: String,
    val groupName: String,
    val ratio: Float = 1.78f,
    val dataType: ItemDataType = ItemDataType.MOVIE,
    val isToplam:Int = 0,
    val variant: Int? = null
) : HistoryItem()
