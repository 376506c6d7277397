/*
 * Serializable row model holding a view type, title, typed item list and style; isWindowRow is
 * transient, so serialization skips it.
 */
package com.dorvidor.sinzartv.fragment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ContentBigItem<T> : Serializable {

    @SerializedName("view_type")
    var viewType: BigViewType? = null

    var title: String? = null

    var data: ArrayList<T>? = null

    var style: Style? = null

    @Transient
    var isWindowRow = false
}
