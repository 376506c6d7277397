/*
 * A factory function object that builds a new FontCacheManager from the stored context each time
 * it is invoked.
 */
package xyz.doikki.videocontroller.component

import android.content.Context
import xyz.doikki.videocontroller.component.font.FontCacheManager

internal class SubtitleViewFontCacheManagerClosure(private val context: Context) : () -> FontCacheManager {
    override operator fun invoke(): FontCacheManager {
        return FontCacheManager(context)
    }
}
