/*
 * Gson model of one history record: SerializedName maps snake_case JSON keys to these fields, and
 * unannotated fields use their own names as keys.
 */
package com.dorvidor.sinzartv.fragment

import com.google.gson.annotations.SerializedName

open class HistoryRecord {
    var id: String = ""
    var name: String = ""
    var image: String? = null
    var score: String = ""
    var labels: String = ""
    var progress: Int = 0

    @SerializedName("h_pos")
    var hPos: String = ""

    @SerializedName("release_tag")
    var releaseTag: String? = null

    @SerializedName("top_left")
    var topLeft: String? = null

    @SerializedName("set_info_tag")
    var setInfoTag: String? = null

    @SerializedName("movie_type")
    var movieType: Int = 0

    @SerializedName("is_toplam")
    var isToplam: Int = 0
    /**
     * This field has no SerializedName, so the JSON key must be modifiedDate exactly.
     */
    var modifiedDate: String = ""

    /**
     * The set counters default to 1 and mSetIndex to -1 when the JSON omits them. The key for
     * mSetIndex is m_index_index as written.
     */
    @SerializedName("set_index")
    var setIndex: Int = 1

    @SerializedName("max_set")
    var maxSet: Int = 1

    @SerializedName("cur_set")
    var curSet: Int = 1
    var variant: Int = 1

    @SerializedName("m_index_index")
    var mSetIndex: Int = -1

}
