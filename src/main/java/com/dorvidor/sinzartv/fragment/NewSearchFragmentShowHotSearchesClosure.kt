/*
 * Parses the hot-search list from raw JSON off the main thread, then on the main thread replaces
 * the items of the adapter's "hot" section. The "hot_title" and "hot" sections are made visible
 * only when the fragment is not in search mode.
 */
package com.dorvidor.sinzartv.fragment

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NewSearchFragmentShowHotSearchesClosure(
    private val raw: String,
    private val fragment: NewSearchFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val hotList =
            runCatching {
                GsonBuilder()
                    .create()
                    .fromJson<HotSearchParent>(raw, object : TypeToken<HotSearchParent>() {}.type)
                    .hostSearch ?: arrayListOf()
            }.getOrNull() ?: return
        withContext(Dispatchers.Main) {
            if (!fragment.isAdded || fragment.view == null || fragment.sectionAdapter == null) return@withContext
            // Begin and commit batch the item change and the section visibility changes into one
            // update.
            fragment.sectionAdapter!!.beginTransaction()
            fragment.sectionAdapter!!.setStickyItems("hot", hotList)
            // In search mode the data is still updated but the sections stay hidden.
            if (!fragment.isSearchMode) {
                fragment.sectionAdapter!!.showSection("hot_title")
                fragment.sectionAdapter!!.showSection("hot")
            }
            fragment.sectionAdapter!!.commitTransaction()
        }
    }
}
