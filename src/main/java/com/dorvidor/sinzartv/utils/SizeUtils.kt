/*
 * Converts density-independent pixels to whole pixels using the display density of the given
 * context.
 */
package com.dorvidor.sinzartv.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue

object SizeUtils {

    /**
     * dp 转 px
     * @return 四舍五入
     */
    @JvmStatic
    fun dp2px(context: Context, value: Int): Int {
        return dp2px(context, value.toFloat())
    }

    /**
     * dp 转 px
     * @return 四舍五入
     */
    @JvmStatic
    fun dp2px(context: Context, value: Float): Int {
        val displayMetrics: DisplayMetrics =
            context.resources.displayMetrics
        // applyDimension multiplies by density; adding 0.5 before truncating rounds the result,
        // e.g. 3dp at density 1.5 gives 4.5+0.5=5.0, so the result is 5.
        return (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value,
            displayMetrics
        ) + 0.5f).toInt()
    }
}
