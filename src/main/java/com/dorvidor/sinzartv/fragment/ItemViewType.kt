/*
 * Layout kinds for list items: simple and full landscape, portrait and round cards, plus headers,
 * grids, scroll rows, ads, cards, countdowns and a preorder scroll row.
 */
package com.dorvidor.sinzartv.fragment

import java.io.Serializable

enum class ItemViewType : Serializable {
    ITEM_LANDSCAPE_SIMPLE,
    ITEM_PORTRAIT_SIMPLE,
    ITEM_LANDSCAPE,
    ITEM_PORTRAIT,
    ITEM_ROUND_SIMPLE,
    ITEM_ROUND,
    ITEM_ROUND_PILLAR,
    HEADER,
    GRID,
    SCROLL,
    ITEM_RATING_HOT,
    ITEM_RATING_NEW,
    ITEM_IMG_TEXT2,
    SIMPLE_BUTTON,
    AD,
    CARD,
    RECENT,
    EMPTY,
    ITEM_PORTRAIT_EXPAND,
    ITEM_PORTRAIT_EXPAND2,
    WINDOW,
    COUNTDOWN,
    PREORDER_SCROLL
}
