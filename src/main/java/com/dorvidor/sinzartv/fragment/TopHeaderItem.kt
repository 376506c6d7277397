package com.dorvidor.sinzartv.fragment

/**
 * The first row of a history, favourites or calendar list: the page title, with the delete-all
 * and kids buttons and the delete tip beside it.
 */
data class TopHeaderItem(override val id: String, val title: String) : HistoryItem()
