/*
 * Holds layout options that Gson fills from snake_case JSON keys. Field defaults stay in place
 * when a key is absent, but the nullable numbers become null if the JSON sends null.
 */
package com.dorvidor.sinzartv.fragment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Style : Serializable {

    @SerializedName("expand_on_focus")
    var expandOnFocus = false

    @SerializedName("full_bg")
    var fullBg = false

    @SerializedName("scroll_overlap")
    var scrollOverlap = false

    /**
     * With no annotation, this field maps to the JSON key "ratio" by its own name.
     */
    var ratio: Float? = 0.67f

    @SerializedName("ratio_two")
    var ratioTwo: Float? = 1.78f

    @SerializedName("column_count")
    var columnCount: Int? = 4

    @SerializedName("row_count")
    var rowCount: Float? = 0f

    @SerializedName("top_window_show_only_focused")
    var topWindowShowOnlyFocused = true
}
