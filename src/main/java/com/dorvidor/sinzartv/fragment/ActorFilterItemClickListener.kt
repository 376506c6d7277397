/*
 * Receives a clicked filter entry's id and its is-all flag.
 */
package com.dorvidor.sinzartv.fragment

interface ActorFilterItemClickListener {

    fun onFilterItemClick(id: Int, isAll: Boolean)

}
