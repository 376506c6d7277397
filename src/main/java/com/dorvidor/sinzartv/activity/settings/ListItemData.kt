/*
 * One radio row, holding a label, a value of type T and a checked flag.
 */
package com.dorvidor.sinzartv.activity.settings

import java.io.Serializable

data class ListItemData<T>(var name: CharSequence, var value: T, var isChecked: Boolean) : Serializable
