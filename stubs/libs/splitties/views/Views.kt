// Stand-in for Splitties (splitties.dimensions, splitties.views, splitties.views.dsl.core), modules no registry here serves: only the members this app calls.
@file:JvmName("Views")

package splitties.views

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.TextView

/** Left and right padding, in pixels; reads the left one. */
var View.horizontalPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, value, paddingBottom)

/** Top and bottom padding, in pixels; reads the top one. */
var View.verticalPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, value)

/** The text colour, as a colour int. */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Padding in dp; a side left out keeps its padding. */
fun View.setPaddingDp(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    val density = resources.displayMetrics.density
    fun px(dp: Int?, current: Int) = if (dp == null) current else (dp * density).toInt()
    setPaddingRelative(px(start, paddingStart), px(top, paddingTop), px(end, paddingEnd), px(bottom, paddingBottom))
}

/**
 * Sets the four drawables, by start and end; intrinsicBounds sizes them to their own size
 * (otherwise their bounds must be set). compatApi17_18 places them by left and right on API 17
 * and 18, whose relative drawables misbehave.
 */
fun TextView.setCompoundDrawables(
    start: Drawable? = null,
    top: Drawable? = null,
    end: Drawable? = null,
    bottom: Drawable? = null,
    intrinsicBounds: Boolean = false,
    compatApi17_18: Boolean = false,
) {
    if (compatApi17_18 && Build.VERSION.SDK_INT in 17..18) {
        val rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        val left = if (rtl) end else start
        val right = if (rtl) start else end
        if (intrinsicBounds) setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
        else setCompoundDrawables(left, top, right, bottom)
        return
    }
    if (intrinsicBounds) setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
    else setCompoundDrawablesRelative(start, top, end, bottom)
}
