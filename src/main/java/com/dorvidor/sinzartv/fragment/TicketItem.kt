/*
 * An immutable ticket record, a HistoryItem subtype that supplies the inherited id.
 */
package com.dorvidor.sinzartv.fragment

/**
 * An omitted variant defaults to null.
 */
data class TicketItem(
    override val id: String,
    val orderId: Int,
    val title: String,
    val imageUrl: String,
    val subTitle: String,
    val stateText: String,
    val expireText: String,
    val variant: Int? = null,
) : HistoryItem()
