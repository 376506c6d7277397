package com.raltezo.subtitle.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 字幕
 */
class SubtitleInfo(

        /**
         * 在线地址
         */
        @SerializedName("url") var url: String,
        /**
         * 是否加密
         */
        @SerializedName("is_enc") var isEnc: Int,
        /**
         * 是否从右到左
         */
        @SerializedName("is_rtl") var isRtl: Int,
        /**
         * 是否机翻
         */
        @SerializedName("is_mt") var isMt: Int,
        /**
         * 语言code
         */
        @SerializedName("lang_code") var langCode: String,

        @SerializedName("version") var version: Int = 0,

        /**
         * 语言名  后台用
         */
        @SerializedName("lang_label") var label: String,
        /**
         * 字幕类型
         */
        @SerializedName("file_type") var fileType: Int

) : Serializable {

    /**
     * Not a constructor parameter, so Gson fills it only when the JSON has the key; otherwise it
     * stays null.
     */
    @SerializedName("label_lang")
    var labelLang: String? = null


    // 客户端组装的url
    var subHtmlUrl: String? = null

    // 后台给到的url
    var subWeb: String? = null

    // 字幕是否已选中
    var isSelected = false

    /**
     * Reading falls back to label while nothing has been assigned; assigning null restores that
     * fallback.
     */
    var testLabel: String? = null
        get() = field ?: label


    /**
     * Two subtitles count as equal when their langCode matches, whatever their url, version or
     * flags. hashCode follows langCode as well, so hash-based collections treat them as one.
     */
    override fun equals(other: Any?): Boolean {
        val subtitleInfo: SubtitleInfo?
        subtitleInfo = if (other == null) {
            return false
        } else if (other is SubtitleInfo) {
            other
        } else {
            return false
        }
        return subtitleInfo.langCode == langCode
    }

    override fun hashCode(): Int {
        return langCode.hashCode()
    }
}
