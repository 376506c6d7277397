/*
 * A named settings row with an optional summary, a row kind and a clickable flag. The sp fields
 * start as null and are only set after construction.
 */
package com.dorvidor.sinzartv.activity.settings

import java.io.Serializable

data class NameListItemData(var name: CharSequence, var summary: CharSequence? = "", var type: ListItemType = ListItemType.CLICK, var isClickable: Boolean = true) : Serializable {
    var spXmlName: String? = null
    var spKeyName: String? = null
    var spDefValue: Any? = null
    var spTrueStateText: String? = null
    var spFalseStateText: String? = null
}
