package xyz.doikki.videocontroller.component

import android.content.Context
import android.view.View

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * dp and sp sizes in pixels, converted through AutoSizeUtils like BaseViewKt's View.dp/View.sp, so
 * they follow the screen adaptation. The Int versions round to whole pixels.
 */
fun Context.getDpi(value: Int): Int {
    return AutoSizeUtils.dp2px(this, value.toFloat())
}

fun Context.getDpi(value: Float): Int {
    return AutoSizeUtils.dp2px(this, value)
}

fun Context.getSpi(value: Float): Int {
    return AutoSizeUtils.sp2px(this, value)
}

fun View.getDpi(value: Int): Int {
    return context.getDpi(value)
}

fun View.getDpi(value: Float): Int {
    return context.getDpi(value)
}
