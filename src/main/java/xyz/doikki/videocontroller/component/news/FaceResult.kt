/*
 * Holds one detected face parsed by Gson from JSON: its index, bounding box, confidence score and
 * an optional actor match.
 */
package xyz.doikki.videocontroller.component.news

import com.google.gson.annotations.SerializedName

data class FaceResult(
    @SerializedName("face_index")
    val faceIndex: Int,
    @SerializedName("bbox")
    val bbox: List<Float>,
    @SerializedName("confidence")
    val confidence: Float,
    @SerializedName("match")
    val match: ActorMatch?
)
