/*
 * Handles the reply to one search-results page request and drops it once the fragment's resEpoch
 * has moved past this request's epoch. On success the reply data is handed, as a string, to
 * NewSearchFragmentApplyResultPageClosure on a background coroutine tied to the view lifecycle and
 * kept in resultParseJob. On error the loading flag and the stored request URL are reset.
 */
package com.dorvidor.sinzartv.fragment

import androidx.lifecycle.lifecycleScope
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewSearchFragmentReqResClosure(
    private val epoch: Int,
    private val searchFragment: NewSearchFragment,
    private val requestedPage: Int,
    private val suggestItem: NewSearchFragment.MySearchHis?,
    private val requestUrl: String
) : HttpCallback<Any> {

    override fun onSuccess(jsnData: BasePojo<Any>?) {
        // Ignore responses from superseded requests or after leaving search mode
        if (epoch != searchFragment.resEpoch || !searchFragment.isSearchMode || searchFragment.view == null) return
        // Null reply data becomes an empty string, so the parser still runs.
        val raw = jsnData?.data?.toString().orEmpty()
        // viewLifecycleOwner throws when there is no view, so runCatching turns that into null and
        // nothing is launched.
        runCatching { searchFragment.viewLifecycleOwner }.getOrNull()?.let { owner ->
            searchFragment.resultParseJob = owner.lifecycleScope.launch(
                Dispatchers.Default,
                block = NewSearchFragmentApplyResultPageClosure(raw, requestedPage, suggestItem, epoch, searchFragment, requestUrl)
            )
        }
    }

    override fun onError(e: Throwable) {
        if (epoch != searchFragment.resEpoch) return
        searchFragment.isResultLoading = false
        // Clear the stored URL only if it still belongs to this request, so a newer request keeps
        // its record.
        if (searchFragment.lastResultRequestUrl == requestUrl) {
            searchFragment.lastResultRequestUrl = null
        }
        searchFragment.hiddenLoadMore()
    }
}
