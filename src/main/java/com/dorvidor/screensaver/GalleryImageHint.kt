/*
 * Holds an image identifier and a flag that is true only for formal-start offers.
 */
package com.dorvidor.screensaver

data class GalleryImageHint(
    val imageId: String,
    val handoffBack: Boolean
)
