/*
 * Reads every stored search history entry, wraps each one's name and type in a MySearchHis, and
 * returns them as a new mutable list the caller may edit.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.sinzartv.storage.SearchHistoryRepository
import kotlinx.coroutines.CoroutineScope

internal class NewSearchFragmentLoadSearchHistoryClosure :
    suspend (CoroutineScope) -> MutableList<NewSearchFragment.MySearchHis> {
    override suspend fun invoke(scope: CoroutineScope): MutableList<NewSearchFragment.MySearchHis> {
        return SearchHistoryRepository.getAll()
            .map { NewSearchFragment.MySearchHis(it.name, it.type) }
            .toMutableList()
    }
}
