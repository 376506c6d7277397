/*
 * Sealed base for history list entries, where every subtype must provide a string id.
 */
package com.dorvidor.sinzartv.fragment

sealed class HistoryItem {
    abstract val id: String
}
