/*
 * Each invoke returns a new, empty mutable map of okhttp Calls keyed by string.
 */
package xyz.doikki.videocontroller.component.news

import okhttp3.Call

internal object SelectOptionsSubtitleLayerFontDownloadCallClosure : () -> MutableMap<String, Call> {
    override fun invoke(): MutableMap<String, Call> = mutableMapOf()
}
