/*
 * Lists the available gallery groups and videos; each list is empty by default.
 */
package com.dorvidor.screensaver

data class ScreenSaverCatalog(
    val galleryGroups: List<ScreenSaverGalleryGroup> = emptyList(),
    val videos: List<ScreenSaverVideo> = emptyList()
)
