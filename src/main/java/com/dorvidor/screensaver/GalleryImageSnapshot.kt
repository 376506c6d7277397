/*
 * Pairs a gallery group identifier with an image identifier in that group.
 */
package com.dorvidor.screensaver

data class GalleryImageSnapshot(
    val groupId: String,
    val imageId: String
)
