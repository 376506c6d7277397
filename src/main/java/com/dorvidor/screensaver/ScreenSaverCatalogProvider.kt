/*
 * Process-wide holder of the active catalog repository. Installing null restores the empty
 * repository, and refresh delegates to whichever repository is current.
 */
package com.dorvidor.screensaver

object ScreenSaverCatalogProvider {
    @Volatile
    var repository: ScreenSaverCatalogRepository = EmptyScreenSaverCatalogRepository
        private set

    fun install(repository: ScreenSaverCatalogRepository?) {
        this.repository = repository ?: EmptyScreenSaverCatalogRepository
    }

    fun refresh(onComplete: (ScreenSaverCatalog) -> Unit = {}) {
        repository.refresh(onComplete)
    }
}
