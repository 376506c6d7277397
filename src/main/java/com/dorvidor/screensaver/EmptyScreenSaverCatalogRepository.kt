package com.dorvidor.screensaver

/**
 * The catalogue before the host app installs its own: no pictures, no videos.
 */
object EmptyScreenSaverCatalogRepository : ScreenSaverCatalogRepository {
    private val empty = ScreenSaverCatalog()

    override fun getCatalog(): ScreenSaverCatalog = empty
}
