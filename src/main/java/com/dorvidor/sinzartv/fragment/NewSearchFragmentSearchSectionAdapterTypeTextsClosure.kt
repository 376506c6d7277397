/*
 * Builds the type labels in the current language. Position 0 is empty, followed by the movie,
 * drama, TV show, anime and playlet labels, and each call looks the strings up again.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R

internal object NewSearchFragmentSearchSectionAdapterTypeTextsClosure : () -> Array<String> {
    override fun invoke(): Array<String> = arrayOf(
        "",
        LangManager.getString(R.string.type_movie),
        LangManager.getString(R.string.type_drama),
        LangManager.getString(R.string.type_tvshow),
        LangManager.getString(R.string.type_anime),
        LangManager.getString(R.string.type_playlet),
    )
}
