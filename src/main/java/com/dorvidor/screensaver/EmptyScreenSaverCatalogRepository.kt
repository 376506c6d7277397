package com.dorvidor.screensaver

/**
 * The catalogue before the host app installs its own: no pictures, no videos.
 */
object EmptyScreenSaverCatalogRepository : ScreenSaverCatalogRepository {
    override val catalog: ScreenSaverCatalog = ScreenSaverCatalog()
}
