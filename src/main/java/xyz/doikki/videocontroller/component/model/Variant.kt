/*
 * Models a variant record parsed from JSON by Gson. Its nested Serializable classes hold set,
 * recent-play, pricing, subscription, music and commit settings, so the whole tree can be passed
 * as one object. A nested object stays null when its key is missing, so callers must null-check
 * it. SetConf clamps its set counters so they never read below 1.
 */
package xyz.doikki.videocontroller.component.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Variant : Serializable {

    class RecentPlay : Serializable {
        @SerializedName("cur_sec")
        var curSec: Long = 0

        @SerializedName("movie_id")
        var movieId: Int = 0

        @SerializedName("progress")
        var progress: Long = 0

        var variant: Int = 0

        /**
         * Nullable, so an explicit JSON null overrides the default 0.
         */
        @SerializedName("user_id")
        var userId: Int? = 0

        @SerializedName("mtype")
        var movieType: Int = 1

        // 集合序号
        @SerializedName("set_index")
        var setIndex: Int = 1
    }

    class SetConf : Serializable {
        @SerializedName("kisim_text")
        var kisimText: String? = null

        @SerializedName("show_time_table")
        var showTimeTable = 0

        @SerializedName("show_set_list")
        var showSetList: Boolean = true

        /**
         * The getter turns any stored value of zero or less into 1. A JSON max_set of 0 or -3
         * reads as 1, while 5 stays 5, and the backing field keeps the raw value.
         */
        @SerializedName("max_set")
        var maxSet: Int = 1
            get() {
                return if (field <= 0) 1 else field
            }

        /**
         * Same clamp as maxSet: a stored 0 or negative value reads as 1.
         */
        @SerializedName("cur_set")
        var curSet: Int = 1
            get() {
                return if (field <= 0) 1 else field
            }

        /**
         * Has no annotation, so it binds to the JSON key "count" and gets the same clamp to at
         * least 1.
         */
        var count: Int = 1
            get() {
                return if (field <= 0) 1 else field
            }

        // 集合分批数量（单批）
        @SerializedName("split_size")
        var splitSize = 20
    }

    class PriceInfo : Serializable {

        @SerializedName("total_price")
        var totalPrice: String? = null

        @SerializedName("vip_total_price")
        var vipTotalPrice: String? = null
    }

    class SubscribeConf : Serializable {
        @SerializedName("is_subscribe")
        var isSubscribe = false

        @SerializedName("subscribe_type")
        var subscribeType = 0

        @SerializedName("subscribe_count")
        var subscibeCount = 0
    }

    class MusicConf : Serializable {
        var count = 0
    }

    class Commit : Serializable {
        var count = 0

        var enable = true
    }

    var id = 0

    @SerializedName("movie_id")
    var movieId = 0

    var name = ""

    /**
     * Stays -1 when the JSON has no sub_type key.
     */
    @SerializedName("sub_type")
    var subType = -1

    var mod = 0

    @SerializedName("set_conf")
    var setConf: SetConf? = null

    @SerializedName("recent_play")
    var recentPlay: RecentPlay? = null

    @SerializedName("price_info")
    var priceInfo: PriceInfo? = null

    @SerializedName("subscribe_conf")
    var subscribeConf: SubscribeConf? = null

    @SerializedName("music_conf")
    var musicConf: MusicConf? = null

    var commit: Commit? = null

}
