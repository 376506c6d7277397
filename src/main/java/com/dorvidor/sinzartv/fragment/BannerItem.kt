/*
 * Holds one item of a feed or listing. Gson fills it from the JSON keys named in SerializedName,
 * while the transient fields (sizes, header and playback flags, parent type, span) are skipped by
 * default and set by other code. Two items count as equal when their data type and id match,
 * whatever their other fields hold.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.widget.MovieTag
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import xyz.doikki.videocontroller.component.model.Variant
import java.io.Serializable
import java.util.Objects

class BannerItem : Serializable {
    @SerializedName("actor_list")
    var actorList: ArrayList<MovieTag>? = null
    var color: String? = null
    @SerializedName("count_down")
    var countDown: Long = 0
    var detail: String? = null
    @SerializedName("duration_info")
    var durationInfo: String? = null
    var extra: JSONObject? = null
    @SerializedName("featured_tags")
    var featuredTags: ArrayList<MovieTag>? = null

    /**
     * Being transient, this is by default not read from full_bg and stays false unless code sets
     * it.
     */
    @SerializedName("full_bg")
    @Transient
    var fullBg = false
    @SerializedName("full_bg_image")
    var fullBgImage: String? = null
    @SerializedName("genre_list")
    var genreList: ArrayList<MovieTag>? = null

    @Transient
    var height = 0
    var id = 0
    var image: String? = null
    @SerializedName("image_two")
    var imageTwo: String? = null

    @Transient
    var isHeader = false
    @SerializedName("is_subscribe")
    var isSubscribe = false
    @SerializedName("is_toplam")
    var isToplam = 0

    @Transient
    var isVideoPlaying = false

    @Transient
    var isWindowQueueItem = false

    @Transient
    var landHeight = 0

    @Transient
    var landWidth = 0
    @SerializedName("left_image")
    var leftImage: String? = null
    @SerializedName("link_path")
    var linkPath: String? = null
    var name: String? = null
    @SerializedName("name_zh")
    var nameZh: String? = null
    @SerializedName("page_params")
    var pageParams: String? = null

    @Transient
    var parentType: BigViewType? = null

    @Transient
    var rankIndex: Int? = null
    @SerializedName("ranking_tags")
    var rankingTags: ArrayList<MovieTag>? = null

    @Transient
    var ratio: Float? = null
    @SerializedName("release_tag")
    var releaseTag: String? = null
    @SerializedName("resolved_tags")
    var resolvedTags: ArrayList<MovieTag>? = null
    @SerializedName("right_image")
    var rightImage: String? = null
    var score: String? = null

    @Transient
    var separatorId = 0
    @SerializedName("set_info_tag")
    var setInfoTag: String? = null

    @Transient
    var sizeId = 0
    @SerializedName("subscribe_text")
    var subscribeText: String? = null
    /**
     * The JSON key "data" fills this table field, not a list of items.
     */
    @SerializedName("data")
    var tableData: Table? = null
    @SerializedName("tags_info")
    var tagInfo: ArrayList<MovieTag>? = null
    @SerializedName("test_video")
    var testVideo: String? = null
    @SerializedName("text_png")
    var textPng: String? = null
    @SerializedName("top_left")
    var topEndImage: String? = null
    var variant: Int? = null
    var variants: ArrayList<Variant>? = null
    var video: String? = null
    @SerializedName("video_info")
    var videoInfo: VideoInfo? = null
    var views = 0

    @Transient
    var width = 0
    @SerializedName("year_info")
    var yearInfo: MovieTag? = null

    @Transient
    var headerTitle = ""

    @Transient
    var expandOnFocus = true

    @Transient
    var span = 1
    var type = 1
    @SerializedName("is_vip")
    var isVip = true
    /**
     * Defaults to a landscape item when the JSON has no view_type. Since the type is nullable, a
     * null view type passes both checks in isGridCell and counts as a grid cell.
     */
    @SerializedName("view_type")
    var viewType: ItemViewType? = ItemViewType.ITEM_LANDSCAPE
    @SerializedName("data_type")
    var dataType = ItemDataType.NONE
    @SerializedName("count_down_text")
    var countDownText = ""

    /**
     * Returns false for a header, for any item with a separator id, or for an EMPTY or HEADER view
     * type, and true otherwise. For example, separatorId 3 gives false even for a landscape item.
     */
    val isGridCell: Boolean
        get() {
            if (isHeader) return false
            if (separatorId != 0) return false
            return viewType != ItemViewType.EMPTY && viewType != ItemViewType.HEADER
        }

    /**
     * Two items with the same id and data type compare equal even if they differ in name, images
     * or section.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is BannerItem) return false
        val item = other
        // hashCode uses the same fields, so equal items hash alike in hash-based collections.
        return !(item.dataType != dataType || item.id != id)
    }

    override fun hashCode(): Int {
        return Objects.hash(dataType, id)
    }
}
