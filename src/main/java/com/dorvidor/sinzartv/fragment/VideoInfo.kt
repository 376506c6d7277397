package com.dorvidor.sinzartv.fragment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The episode and quality a home item's preview plays ("video_info").
 */
class VideoInfo : Serializable {
    @SerializedName("set_index")
    var setIndex: String? = null
    var quality: String? = null
}
