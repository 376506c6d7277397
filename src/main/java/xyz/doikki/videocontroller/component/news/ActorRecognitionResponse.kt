package xyz.doikki.videocontroller.component.news

import com.google.gson.annotations.SerializedName

/** 接口直接返回数据 */
data class ActorRecognitionResponse(@SerializedName("success") val success: Boolean,
                                    @SerializedName("total_faces") val totalFaces: Int = 0,
                                    @SerializedName("faces") val faces: List<FaceResult> = emptyList(),
                                    @SerializedName("error") val error: String? = null,
                                    @SerializedName("timing") val timing: TimingInfo? = null)
