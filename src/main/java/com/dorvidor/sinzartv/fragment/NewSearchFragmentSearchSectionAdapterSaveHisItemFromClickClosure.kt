/*
 * Adds the keyword to the stored search history, reloads the full history into the fragment's
 * list, then sets that list as the adapter's history sticky items and shows the history title
 * section.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.sinzartv.storage.SearchHistoryRepository
import kotlinx.coroutines.CoroutineScope

internal class NewSearchFragmentSearchSectionAdapterSaveHisItemFromClickClosure(
    private val keyword: String,
    private val fragment: NewSearchFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SearchHistoryRepository.add(keyword)
        // Reloading after the add keeps the fragment's list the same as what the repository holds.
        fragment.hisList = SearchHistoryRepository.getAll()
            .map { NewSearchFragment.MySearchHis(it.name, it.type) }
            .toMutableList()
        fragment.sectionAdapter.setStickyItems("history", fragment.hisList)
        fragment.sectionAdapter.showSection("history_title")
    }
}
