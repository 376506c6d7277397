/*
 * Callback FilterAdapter fires on click with the item's id and is_all flag.
 */
package com.dorvidor.sinzartv.activity

interface OnFilterItemClickListener {
    fun onFilterItemClick(id: Int, isAll: Boolean)
}
