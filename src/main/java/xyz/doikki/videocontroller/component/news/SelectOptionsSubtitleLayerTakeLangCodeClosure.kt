/*
 * Returns a SubtitleInfo's langCode as a CharSequence; the object holds no state, so one instance
 * serves every call.
 */
package xyz.doikki.videocontroller.component.news

import com.raltezo.subtitle.model.SubtitleInfo

internal object SelectOptionsSubtitleLayerTakeLangCodeClosure : (SubtitleInfo) -> CharSequence {
    override fun invoke(info: SubtitleInfo): CharSequence =
        info.langCode
}
