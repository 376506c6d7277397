/*
 * The kinds of settings row: a plain click row or a switch row.
 */
package com.dorvidor.sinzartv.activity.settings

enum class ListItemType {
    CLICK,
    SWITCH
}
