/*
 * Each value becomes "is not ug"; false sorts before true, so "ug" leads and all other values tie.
 */
package xyz.doikki.videocontroller.component

// "ug" 排在最前
class SubtitleLangComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            o1 as String? != "ug",
            o2 as String? != "ug"
        )
    }
}
