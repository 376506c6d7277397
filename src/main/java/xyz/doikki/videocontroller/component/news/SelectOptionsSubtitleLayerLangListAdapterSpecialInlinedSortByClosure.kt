/*
 * Ranks subtitles by the index of their langCode in langCodes; unlisted codes rank 999, behind
 * every listed one.
 */
package xyz.doikki.videocontroller.component.news

import com.raltezo.subtitle.model.SubtitleInfo
import kotlin.comparisons.compareValues

/**
 * langCode 比较器
 */
class SelectOptionsSubtitleLayerLangListAdapterSpecialInlinedSortByClosure(private val langCodes: List<String>) : Comparator<SubtitleInfo> {
    /**
     * With langCodes en, zh: zh gets 1 and fr gets 999, so zh sorts before fr; two unlisted codes
     * compare equal.
     */
    override fun compare(first: SubtitleInfo, second: SubtitleInfo): Int {
        return compareValues(
            (if (langCodes.contains(first.langCode)) {
                langCodes.indexOf(first.langCode)
            } else {
                999
            }),
            (if (langCodes.contains(second.langCode)) {
                langCodes.indexOf(second.langCode)
            } else {
                999
            })
        )
    }
}
