package com.dorvidor.sinzartv.fragment

/**
 * The page title row at the top of the history, calendar and favourites lists.
 */
data class TopHeaderItem(override val id: String, val title: String) : HistoryItem()
