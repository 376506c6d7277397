/*
 * Handles the reply to a suggestion request for the typed text and ignores it once suggestEpoch
 * has changed. The JSON array is parsed into MySearchHis tags on a background coroutine kept in
 * suggestParseJob. The fragment is then updated on the main thread: the tags are stored, the
 * section adapter switches to search mode in one transaction, and the first tag is selected. An
 * error only clears the stored request URL.
 */
package com.dorvidor.sinzartv.fragment

import androidx.lifecycle.lifecycleScope
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.utils.MyLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewSearchFragmentReqSuggestClosure(
    private val epoch: Int,
    private val searchFragment: NewSearchFragment,
    private val text: String,
    private val requestUrl: String
) : HttpCallback<Any> {

    override fun onSuccess(jsnData: BasePojo<Any>?) {
        // Ignore responses from superseded suggestion requests
        if (epoch != searchFragment.suggestEpoch || searchFragment.view == null) return
        MyLogger.printJson(jsnData?.data.toString())
        // Null data is parsed as an empty JSON array.
        val rawData = jsnData?.data?.toString() ?: "[]"
        // Formatted before the coroutine starts, so an empty result can still show one entry
        // naming the searched text.
        val emptyTag = String.format(LangManager.getString(R.string.search_empty_tag), text)
        runCatching { searchFragment.viewLifecycleOwner }.getOrNull()?.let { owner ->
            searchFragment.suggestParseJob = owner.lifecycleScope.launch(Dispatchers.Default) {
                // Malformed JSON or a null parse gives an empty list instead of failing the
                // coroutine.
                val tags = runCatching {
                    val type = object : TypeToken<ArrayList<NewSearchFragment.MySearchHis>>() {}.type
                    Gson().fromJson<ArrayList<NewSearchFragment.MySearchHis>>(rawData, type) ?: arrayListOf()
                }.getOrDefault(arrayListOf())
                if (tags.isEmpty()) tags.add(NewSearchFragment.MySearchHis(emptyTag, ""))
                withContext(Dispatchers.Main) {
                    // Checked again because a newer request or leaving the screen may happen while
                    // parsing runs off the main thread.
                    if (epoch != searchFragment.suggestEpoch || !searchFragment.isAdded || searchFragment.view == null) {
                        return@withContext
                    }
                    if (searchFragment.lastSuggestRequestUrl == requestUrl) {
                        searchFragment.lastSuggestRequestUrl = null
                    }
                    searchFragment.updateTags(tags)
                    searchFragment.runWithFocusProtection {
                        val adapter = searchFragment.sectionAdapter
                        adapter.beginTransaction()
                        // History and hot sections are hidden only on the first switch into search
                        // mode, while tags_row is shown on every reply.
                        if (!searchFragment.isSearchMode) {
                            searchFragment.isSearchMode = true
                            adapter.hideSection("history_title")
                            adapter.hideSection("history")
                            adapter.hideSection("hot_title")
                            adapter.hideSection("hot")
                        }
                        adapter.showSection("tags_row")
                        adapter.commitTransaction()
                    }
                    searchFragment.autoSelectFirstTag()
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        if (epoch != searchFragment.suggestEpoch) return
        // As on success, the stored URL is cleared only when it matches this request.
        if (searchFragment.lastSuggestRequestUrl == requestUrl) {
            searchFragment.lastSuggestRequestUrl = null
        }
    }
}
