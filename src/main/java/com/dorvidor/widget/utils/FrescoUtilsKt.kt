package com.dorvidor.widget.utils

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco

/**
 * Base of FrescoUtils: frees Fresco's decoded-image memory, either for one URI or all of it.
 * Screens call the no-argument form when they close or when memory runs low.
 */
open class FrescoUtilsKt {

    /**
     * Evicts one URI from the bitmap and encoded memory caches; the disk cache keeps it.
     */
    fun tryClearMemoryCache(uri: Uri?) {
        if (uri == null) return
        try {
            Fresco.getImagePipeline().evictFromMemoryCache(uri)
        } catch (_: Throwable) {
            // Fresco not initialised: nothing is cached.
        }
    }

    companion object {
        /**
         * Drops every decoded image held in memory. Images still shown are decoded again on their
         * next draw, from the disk cache.
         */
        @JvmStatic
        fun tryClearMemoryCache() {
            try {
                Fresco.getImagePipeline().clearMemoryCaches()
            } catch (_: Throwable) {
            }
        }
    }
}

/** Same as [FrescoUtilsKt.tryClearMemoryCache], for callers without a FrescoUtils instance. */
fun tryClearMemoryCache() = FrescoUtilsKt.tryClearMemoryCache()
