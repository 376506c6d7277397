/*
 * Gson model for a history text entry, with JSON keys mapped through SerializedName. When a key is
 * absent, its Kotlin default is kept, such as type 1 and VIP true.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.widget.MovieTag
import com.google.gson.annotations.SerializedName

class HisTextItem {

    var mId = 0

    var id: Int = 0

    var name: String? = null

    @SerializedName("name_zh")
    var nameZh: String? = null
        get() = if (field.isNullOrBlank()) {
            name
        } else {
            field
        }

    var image: String? = null

    var type: Int = 1

    @SerializedName("is_vip")
    var isVip: Boolean = true

    var score: String? = null

    @SerializedName("is_toplam")
    var isToplam = 0

    @SerializedName("top_left")
    var topEndImage: String? = null

    /**
     * 额外信息
     */
    @SerializedName("genre_list")
    var genreList: ArrayList<MovieTag>? = null

    @SerializedName("actor_list")
    var actorList: ArrayList<MovieTag>? = null

    @SerializedName("year_info")
    var yearInfo: MovieTag? = null
}
