/*
 * Each invoke builds a fresh RemoteFontLoader from the stored context; nothing is cached here.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import xyz.doikki.videocontroller.component.font.RemoteFontLoader

internal class SelectOptionsSubtitleLayerFontLoaderClosure(private val context: Context) : () -> RemoteFontLoader {
    override fun invoke(): RemoteFontLoader = RemoteFontLoader(context)
}
