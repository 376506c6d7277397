package xyz.doikki.videocontroller.component

import kotlin.comparisons.compareValues

// Orders the saved subtitle language codes: "ug" first, then the other codes alphabetically, so the
// saved list does not depend on the order in which the languages were ticked
class LangCodeComparator : Comparator<String> {
    override fun compare(first: String, second: String): Int {
        val ugFirst = compareValues(first != "ug", second != "ug")
        return if (ugFirst != 0) ugFirst else first.compareTo(second)
    }
}
