/*
 * Carries one item's data for Gson, each property read from the JSON key in its annotation. Every
 * parameter has a default, so Kotlin also emits a no-argument constructor. Keys missing from the
 * JSON therefore keep these defaults, while an explicit JSON null still yields null; catIds alone
 * defaults to null.
 */
package xyz.doikki.videocontroller.component.news

import com.google.gson.annotations.SerializedName

data class WorkItem(
    @SerializedName("year_text")
    val yearText: String? = "",
    @SerializedName("movie_rating_text")
    val movieRatingText: String? = "",
    @SerializedName("sorce_duration")
    val sourceDuration: Int? = 0,
    @SerializedName("season_count")
    val seasonCount: Int? = 0,
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("score")
    val score: String? = "",
    @SerializedName("type")
    val type: Int? = 0,
    @SerializedName("is_toplam")
    val isToplam: Int? = 0,
    @SerializedName("max_set")
    val maxSet: Int? = 0,
    @SerializedName("cur_set")
    val curSet: Int? = 0,
    @SerializedName("labels")
    val labels: String? = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("v_pos")
    val vPos: String? = "",
    @SerializedName("is_collect")
    val isCollect: Boolean? = false,
    @SerializedName("cat_ids")
    val catIds: String? = null,
)
