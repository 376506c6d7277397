/*
 * An identified, titled group holding an ordered list of screensaver images.
 */
package com.dorvidor.screensaver

data class ScreenSaverGalleryGroup(
    val id: String,
    val title: String,
    val images: List<ScreenSaverImage>
)
