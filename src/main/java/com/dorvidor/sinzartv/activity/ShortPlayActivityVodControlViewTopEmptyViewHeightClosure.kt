/*
 * Function object that returns a fixed height of 225 dp, converted to pixels for the given context
 * through AutoSizeUtils.
 */
package com.dorvidor.sinzartv.activity

import android.content.Context

import me.jessyan.autosize.utils.AutoSizeUtils

internal class ShortPlayActivityVodControlViewTopEmptyViewHeightClosure(
    private val context: Context
) : () -> Int {
    override fun invoke(): Int {
        return AutoSizeUtils.dp2px(context, 225f)
    }
}
