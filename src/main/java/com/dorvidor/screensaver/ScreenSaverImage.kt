/*
 * An image entry; title defaults to empty and width and height default to zero.
 */
package com.dorvidor.screensaver

data class ScreenSaverImage(
    val id: String,
    val url: String,
    val title: String = "",
    val width: Int = 0,
    val height: Int = 0
)
