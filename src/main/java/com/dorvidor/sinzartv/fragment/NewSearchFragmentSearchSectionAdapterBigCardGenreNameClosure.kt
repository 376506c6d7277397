/*
 * Returns the tag's name as display text, and an empty string when the name is null.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.widget.MovieTag

internal object NewSearchFragmentSearchSectionAdapterBigCardGenreNameClosure : (MovieTag) -> CharSequence {
    override fun invoke(tag: MovieTag): CharSequence = tag.name ?: ""
}
