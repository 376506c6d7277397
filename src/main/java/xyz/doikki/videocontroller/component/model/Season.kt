/*
 * Serializable season record parsed by Gson, where snake_case JSON keys map to camelCase fields
 * and unannotated fields match by name.
 */
package xyz.doikki.videocontroller.component.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Season : Serializable {
    @SerializedName("collection_index")
    var collectionIndex: Int = 0
    var id: Int = 0

    @SerializedName("require_vip")
    var requireVip: Int = 0
    var sort: Int = 0
    var type: Int = 0
    var name = ""
}
