/*
 * Holds an optional image URL, a name and a sub-name for one item.
 */
package com.dorvidor.sinzartv.view

data class HotChildData(val imageUrl: String?,val name:String,val subName:String)
