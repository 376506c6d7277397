/*
 * Each invoke returns a new, empty mutable map of coroutine Jobs keyed by string.
 */
package xyz.doikki.videocontroller.component.news

import kotlinx.coroutines.Job

internal object SelectOptionsSubtitleLayerFontDownloadJobClosure : () -> MutableMap<String, Job> {
    override fun invoke(): MutableMap<String, Job> = mutableMapOf()
}
