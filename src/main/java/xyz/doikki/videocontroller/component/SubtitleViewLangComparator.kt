package xyz.doikki.videocontroller.component

import kotlin.comparisons.compareValues

// Orders "ug" before every other language code
class SubtitleViewLangComparator : Comparator<String> {
    override fun compare(first: String?, second: String?): Int {
        // false sorts before true, so "ug" compares as smallest and every other pair compares
        // equal. A stable sort therefore keeps the order of the other codes unchanged.
        return compareValues(first != "ug", second != "ug")
    }
}
