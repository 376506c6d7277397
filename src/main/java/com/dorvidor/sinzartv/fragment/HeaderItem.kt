/*
 * History list header whose equality and hash use only id, so headers with the same id but
 * different titles are treated as equal.
 */
package com.dorvidor.sinzartv.fragment

data class HeaderItem constructor(override val id: String, val title: String) : HistoryItem() {
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is HeaderItem) return false
        return other.id == this.id
    }

    override fun hashCode(): Int {
        val result = id.hashCode()
        return result
    }

}
