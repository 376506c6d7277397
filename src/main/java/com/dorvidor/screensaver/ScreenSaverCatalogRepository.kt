package com.dorvidor.screensaver

interface ScreenSaverCatalogRepository {
    val catalog: ScreenSaverCatalog

    /**
     * Default completes at once with the current catalog; network-backed repositories can
     * override.
     */
    fun refresh(onComplete: (ScreenSaverCatalog) -> Unit) {
        onComplete(catalog)
    }
}
