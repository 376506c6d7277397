/*
 * Joins a pair's two strings around a NUL separator, so ("a","bc") and ("ab","c") give different
 * keys.
 */
package com.dorvidor.sinzartv.fragment

internal object NewSearchFragmentSearchSectionAdapterAdaptSortChildViewSignatureClosure :
    (Pair<String, String>) -> CharSequence {
    override fun invoke(it: Pair<String, String>): CharSequence =
        it.first + "\u0000" + it.second
}
