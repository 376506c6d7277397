/*
 * Shared constants: a default delay of 250 and named alpha levels for views.
 */
package io.github.melrito.codeview

object Const {
    val DefaultDelay = 250L

    object Alpha {
        val Visible = 1f
        val Invisible = 0f
        val Initial = 1f
        val AlmostInvisible = 0.1f
    }
}
