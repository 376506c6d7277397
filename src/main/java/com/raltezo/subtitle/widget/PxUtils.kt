/*
 * Static wrappers that forward each call to the matching PxUtilsKt extension function, with Int
 * and Float overloads, so results equal those functions.
 */
package com.raltezo.subtitle.widget

import android.content.res.Resources

/**
 * 包装单位转换
 */
object PxUtils {

    fun toDpPx(value: Float, resources: Resources): Float {
        return value.toDpPx(resources)
    }

    fun toDpPx(value: Int, resources: Resources): Int {
        return value.toDpPx(resources)
    }

    fun emDpPx(value: Float, fontSize: Float): Float {
        return value.emToPx(fontSize)
    }

    /**
     * Integer arithmetic truncates: 100 with videoWidth 1280 and playResX 1920 gives 66, not
     * 66.67.
     */
    fun toScreenSizeX(value: Int, videoWidth: Int, playResX: Int): Int {
        return value.toScreenSizeX(videoWidth, playResX)
    }

    fun toScreenSizeY(value: Int, videoHeight: Int, playResY: Int): Int {
        return value.toScreenSizeY(videoHeight, playResY)
    }

    fun toScreenSizeX(value: Float, videoWidth: Int, playResX: Int): Float {
        return value.toScreenSizeX(videoWidth, playResX)
    }

    fun toScreenSizeY(value: Float, videoHeight: Int, playResY: Int): Float {
        return value.toScreenSizeY(videoHeight, playResY)
    }
}
