/*
 * Converts dp to pixels against the 160 dpi baseline. It maps script coordinates to displayed
 * video size by videoSize/playRes. It also divides values by a font size.
 */
package com.raltezo.subtitle.widget

import android.content.res.Resources

/**
 * dp 转 px
 */
fun Float.toDpPx(resources: Resources): Float {
    // With densityDpi 480, 10.5 dp gives 31.5, which rounds to 32.
    return Math.round(this * resources.displayMetrics.densityDpi / 160).toFloat()
}

/**
 * dp 转 px
 */
fun Int.toDpPx(resources: Resources): Int {
    return Math.round(this * 1.0F * resources.displayMetrics.densityDpi / 160)
}

/**
 * x轴转换
 */
fun Int.toScreenSizeX(videoWidth: Int, playResX: Int): Int {
    return this * videoWidth / playResX
}

/**
 * y轴转换
 */
fun Int.toScreenSizeY(videoHeight: Int, playResY: Int): Int {
    return this * videoHeight / playResY
}

fun Float.emToPx(fontSize: Float): Float {
    return this / fontSize
}

fun Float.toScreenSizeX(videoWidth: Int, playResX: Int): Float {
    return this * videoWidth / playResX
}

fun Float.toScreenSizeY(videoHeight: Int, playResY: Int): Float {
    return this * videoHeight / playResY
}
