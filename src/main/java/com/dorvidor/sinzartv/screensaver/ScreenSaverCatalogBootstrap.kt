package com.dorvidor.sinzartv.screensaver

import android.content.Context
import com.dorvidor.screensaver.ScreenSaverCatalogProvider

/**
 * Gives the screensaver library (com.dorvidor.screensaver) the app's catalogue: pictures and
 * videos listed by the API server, cached in preferences.
 */
object ScreenSaverCatalogBootstrap {
    @JvmStatic
    fun install(context: Context) {
        ScreenSaverCatalogProvider.install(ScreenSaverCatalogRemoteRepository(context.applicationContext))
    }
}
