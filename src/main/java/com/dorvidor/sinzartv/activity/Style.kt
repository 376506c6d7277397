/*
 * Serializable style models that Gson fills from JSON, with @SerializedName mapping snake_case
 * keys to camelCase properties. Bg describes one background and may nest a Gradient. FocusStyle
 * groups Bg values and icon strings for the normal, focus and active states, and PageStyle pairs a
 * page background with a focus Gradient. Every field is nullable and starts as null, except
 * FocusStyle.bgFocus, which init fills.
 */
package com.dorvidor.sinzartv.activity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Style : Serializable {

    class Gradient : Serializable {
        var color: Array<String>? = null // 渐变色
        var deg: String? = null // 渐变角度
        var radius: String? = null // 圆角
        @SerializedName(value = "label_color")
        var labelColor: String? = null
    }

    class Bg : Serializable {
        var type: String? = null // 背景类型，如 gradient

        var color: String? = null // 色值

        var image: String? = null // 图片

        var gradient: Gradient? = null // 渐变色

        /**
         * A Float here, unlike Gradient.radius, which is a String.
         */
        var radius: Float? = null // 圆角
    }

    class FocusStyle : Serializable {
        /*
          图标和文字的焦点样式
         */

        var label: Bg? = null

        @SerializedName(value = "label_focus")
        var labelFocus: Bg? = null

        @SerializedName(value = "label_active")
        var labelActive: Bg? = null

        // 焦点样式
        @SerializedName(value = "bg_focus")
        var bgFocus: Bg? = null

        // 常规样式
        @SerializedName(value = "bg")
        var bg: Bg? = null

        /**
         * active样式
         */
        @SerializedName(value = "bg_active")
        var bgActive: Bg? = null


        // 焦点的时候，起始漂浮图标
        @SerializedName(value = "start_icon_focus")
        var startIconFocus: String? = null

        // 常规状态下，起始漂浮图标
        @SerializedName(value = "start_icon")
        var startIcon: String? = null

        // active 的时候，起始漂浮图标
        @SerializedName(value = "start_icon_active")
        var startIconActive: String? = null

        // 如下是尾部的漂浮图标
        // 焦点的时候
        @SerializedName(value = "end_icon_focus")
        var endIconFocus: String? = null

        // 常规状态下
        @SerializedName(value = "end_icon")
        var endIcon: String? = null

        // active 的时候
        @SerializedName(value = "end_icon_active")
        var endIconActive: String? = null


        /**
         * Runs on every construction, including when Gson uses the no-arg constructor, so bgFocus
         * keeps this gradient unless the JSON supplies bg_focus.
         */
        init {
            // 默认焦点背景：渐变
            bgFocus = Bg().apply {
                type = "gradient"
                gradient = Gradient().apply {
                    color = arrayOf("#C7FCD3", "#F1F6FA")
                    deg = "180"
                }
                // 5f * 2 gives a radius of 10f.
                radius = 5f * 2
            }

        }


    }

    class PageStyle : Serializable {
        @SerializedName(value = "bg")
        var bg: Bg? = null
        /**
         * A Gradient rather than a Bg, so it has no type or image.
         */
        var focus: Gradient? = null
    }
}
