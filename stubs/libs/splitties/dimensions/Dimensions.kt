// Stand-in for Splitties (splitties.dimensions, splitties.views, splitties.views.dsl.core), modules no registry here serves: only the members this app calls.
@file:JvmName("Dimensions")

package splitties.dimensions

import android.content.Context
import android.view.View

/** dp to pixels, rounded down. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** dp to pixels. */
fun Context.dip(value: Float): Float = value * resources.displayMetrics.density

fun View.dip(value: Int): Int = context.dip(value)

fun View.dip(value: Float): Float = context.dip(value)

/** dp to pixels, rounded down. */
fun Context.dp(value: Int): Int = dip(value)

/** dp to pixels. */
fun Context.dp(value: Float): Float = dip(value)

fun View.dp(value: Int): Int = context.dip(value)

fun View.dp(value: Float): Float = context.dip(value)
