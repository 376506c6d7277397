/*
 * A callback that receives the row data when a radio row is clicked.
 */
package com.dorvidor.sinzartv.activity.settings

fun interface OnRadioItemClickListener<T> {
    fun onRadioItemClick(listItemData: ListItemData<T>)
}
