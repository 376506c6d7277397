/*
 * Gson model of timing values, with each field bound to its snake_case JSON key.
 */
package xyz.doikki.videocontroller.component.news

import com.google.gson.annotations.SerializedName

data class TimingInfo(
    @SerializedName("detect_ms")
    val detectMs: Float,
    @SerializedName("search_total_ms")
    val searchTotalMs: Float,
    @SerializedName("search_avg_ms")
    val searchAvgMs: Float
)
