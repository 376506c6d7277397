/*
 * A titled group of TableItem entries read from JSON key "data"; childDataList maps by its own
 * field name.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.sinzartv.view.HotChildData
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Table : Serializable {
    var title: String? = null
    @SerializedName("data")
    var tables: ArrayList<TableItem?>? = null
    var childDataList: ArrayList<HotChildData?>? = null
}
