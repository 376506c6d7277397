/*
 * Each invoke builds a fresh FontCacheManager from the stored context; no instance is cached here.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import xyz.doikki.videocontroller.component.font.FontCacheManager

internal class SelectOptionsSubtitleLayerFontCacheManagerClosure(private val context: Context) : () -> FontCacheManager {
    override fun invoke(): FontCacheManager = FontCacheManager(context)
}
