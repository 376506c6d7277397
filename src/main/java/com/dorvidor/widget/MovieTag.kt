package com.dorvidor.widget

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A label on a film (genre, actor, year, score...) as the server sends it. color is the tag's
 * colour ("#rrggbb", empty for the default), activeColor its colour while the item is focused;
 * type marks special tags ("score", "zh"...).
 */
class MovieTag : Serializable {
    var name: String? = null
    var color: String? = null
    @SerializedName("active_color")
    var activeColor: String? = null
    var type: String? = null
}
