/*
 * One entry with id, names and image, plus tags read from "resolved_tags"; id stays 0 when the key
 * is absent.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.widget.MovieTag
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TableItem : Serializable {
    var id = 0
    var name: String? = null
    var nameSub: String? = null
    var image: String? = null

    @SerializedName("resolved_tags")
    var resolvedTags: ArrayList<MovieTag?>? = null
}
