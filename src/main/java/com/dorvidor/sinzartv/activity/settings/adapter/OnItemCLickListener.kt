/*
 * Callback for row clicks; value carries the new switch state, or null by default.
 */
package com.dorvidor.sinzartv.activity.settings.adapter

import com.dorvidor.sinzartv.activity.settings.NameListItemData

interface OnItemCLickListener {
    fun onItemClick(data: NameListItemData, position: Int, value: Any? = null)
}
