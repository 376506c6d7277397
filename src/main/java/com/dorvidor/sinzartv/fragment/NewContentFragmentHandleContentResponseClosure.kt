package com.dorvidor.sinzartv.fragment

import com.dorvidor.net.BasePojo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Handles a successful response: parses and shows the data, or reports the failure on the main thread.
internal class NewContentFragmentHandleContentResponseClosure(
        private val jsnData: BasePojo<in Any>?,
        private val loadMore: Boolean,
        private val fragment: NewContentFragment,
        private val gen: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Only code 1 with non-null data counts as success; anything else goes to the failure
            // path.
            if (jsnData != null && jsnData.code == 1 && jsnData.data != null) {
                val dataJson = jsnData.data.toString()
                // Save to cache on first page success
                if (!loadMore && fragment.page == 1) {
                    fragment.saveCacheData(dataJson)
                }
                if (!loadMore) {
                    fragment.lastLoadTimestamp = System.currentTimeMillis()
                }
                fragment.parseAndShowData(dataJson, loadMore, false, gen = gen)
            } else {
                // View updates must run on the main thread; this closure may run elsewhere.
                withContext(Dispatchers.Main) {
                    fragment.handleRequestFail(loadMore)
                    // On a first load, clear the list
                    if (!loadMore && fragment.contentListAdapter != null) {
                        fragment.contentListAdapter!!.setNewData(ArrayList())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) { fragment.handleRequestFail(loadMore) }
        }
    }

}
