/*
 * A catalog source whose default refresh passes the current catalog straight to the callback.
 */
package com.dorvidor.screensaver

interface ScreenSaverCatalogRepository {
    fun getCatalog(): ScreenSaverCatalog

    fun refresh(onComplete: (ScreenSaverCatalog) -> Unit) {
        onComplete(getCatalog())
    }
}
