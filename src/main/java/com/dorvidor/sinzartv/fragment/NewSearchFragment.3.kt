package com.dorvidor.sinzartv.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.dorvidor.language.LangManager
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.FragmentNewSearchBinding
import com.dorvidor.sinzartv.manager.AppModeManager
import com.dorvidor.sinzartv.player.VideoInstanceManager
import com.github.florent37.viewanimator.ViewAnimator
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONArray
import kotlin.time.Duration.Companion.milliseconds

class NewSearchFragment : BaseFragment(), View.OnClickListener,
    View.OnFocusChangeListener, VideoInstanceManager.VideoInstanceHolder {

    private companion object {
    }

    private var binding: FragmentNewSearchBinding? = null
    private var tagsData: ArrayList<MySearchHis> = ArrayList()
    private var tagsContainer: LinearLayout? = null
    private var sortData: JSONArray? = null
    private var bigCardData: BannerItem? = null
    private var actorBigCardData: BannerItem? = null
    internal lateinit var sectionAdapter: SearchSectionAdapter
    private var selectedTagItem: MySearchHis? = null
    private var needFocusToFirstTagView = false
    private val resultRequestTag: Any = Any()
    internal var lastResultRequestUrl: String? = null
    internal var isResultLoading = false
    private var lastSelectedTagView: View? = null
    private var lastSelectedSortView: View? = null

    private var reqResJob: Job? = null
    internal var resultParseJob: Job? = null

    private var pendingSelectIndex = -1

    internal var resEpoch = 0
    internal var page = 0
    private var isEmptyLoadMore = false
    private var isShowLoadMore = false

    private var loadMoreAnimator: ViewAnimator? = null
    internal fun autoSelectFirstTag() {
        val first = tagsData.firstOrNull() ?: return
        reqResJob?.cancel()

        // The request is delayed 200 ms and any earlier one cancelled, so repeated calls in quick
        // succession start only the last request.
        reqResJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(200.milliseconds)
            reqRes(first)
        }

        pendingSelectIndex = 0
        // Selection is posted because the tag views may not be laid out or attached yet when this
        // runs.
        tagsContainer?.post {
            tagsContainer?.let { tc ->
                trySelectPendingTag(tc)
            }
        }
    }

    private fun trySelectPendingTag(tc: LinearLayout) {
        // The pending index is cleared on every exit path, so a selection that could not be
        // applied is never retried by a later post.
        if (pendingSelectIndex < 0 || view == null || !ViewCompat.isAttachedToWindow(tc)) {
            pendingSelectIndex = -1
            return
        }
        val child = if (pendingSelectIndex < tc.childCount) {
            tc.getChildAt(pendingSelectIndex)
        } else {
            null
        }
        if (child == null) {
            pendingSelectIndex = -1

            return
        }
        child.isSelected = true
        // Focus moves to the tag only when it was asked for; the flag is then reset so later
        // selections don't steal focus.
        if (needFocusToFirstTagView) {
            child.requestFocus()
        }
        needFocusToFirstTagView = false
        lastSelectedTagView = child
        pendingSelectIndex = -1
    }

    private fun reqRes(suggestItem: MySearchHis? = null, isLoadMore: Boolean = false) {
        if (!isAdded || isDetached || view == null) return
        // A load-more is dropped while a request is still in flight, or once a page came back
        // empty, so the same next page is never requested twice and paging stops at the end.
        if (isLoadMore && (isResultLoading || isEmptyLoadMore)) return

        resultParseJob?.cancel() // 取消之前的结果解析任务
        if (suggestItem != null) selectedTagItem = suggestItem
        val tagItem = selectedTagItem ?: return


        // Load-more asks for the page after the last one applied; a fresh search always restarts
        // at page 1.
        val page = if (isLoadMore) this.page + 1 else 1

        // A fresh search clears the end-of-data flag and cancels any in-flight request under the
        // shared tag before starting, so an older page cannot land after the new first page.
        if (isLoadMore) {
            showLoadMore()
        } else {
            isEmptyLoadMore = false
            hiddenLoadMore()
            cancelRequest(resultRequestTag)
            isResultLoading = false
        }
        // Each new request bumps resEpoch and hands the value to its callback, so a response whose
        // epoch no longer matches can be told apart from the latest one.
        val requestEpoch = ++resEpoch
        val url =
            "/tvapi/home/searchMovies?page=$page&suggest_type=${tagItem.type ?: "movie"}&tag_type_sort=${
                (lastSelectedSortView?.getTag(R.id.value) as? String) ?: ""
            }&kids_filter=${AppModeManager.isSearchRelationLock(context)}"
        lastResultRequestUrl = url
        isResultLoading = true

        val params = mapOf("text" to tagItem.name)
        RetrofitHelper.getInstance(context).postRequest(
            url, params, resultRequestTag, NewSearchFragmentReqResClosure(
                requestEpoch, this, page, suggestItem, url
            )
        )
    }

    internal fun applySearchResult(parsed: ParsedSearchResult, page: Int, updateSort: Boolean) {
        val exactMatchData = parsed.exactMatchData
        val listData = parsed.listData

        // Page 1 rebuilds every section; later pages only append rows or end paging.
        if (page == 1) {
            sortData = if (updateSort) parsed.filterData else null
            var hasActorCard = false

            // All section visibility changes go into one transaction, committed before the result
            // rows are set.
            runWithFocusProtection {
                sectionAdapter.beginTransaction()
                when (parsed.exactMatchType) {
                    "ITEM_FEATURED" -> {
                        bigCardData = exactMatchData
                        actorBigCardData = null
                        if (exactMatchData != null) sectionAdapter.showSection("big_card")
                        else sectionAdapter.hideSection("big_card")
                        sectionAdapter.hideSection("actor_big_card")
                    }
                    "ITEM_ACTOR_FEATURED" -> {
                        actorBigCardData = exactMatchData
                        bigCardData = null
                        if (exactMatchData != null) {
                            sectionAdapter.showSection("actor_big_card")
                            hasActorCard = true
                        } else sectionAdapter.hideSection("actor_big_card")
                        sectionAdapter.hideSection("big_card")
                    }
                    else -> {
                        bigCardData = null
                        sectionAdapter.hideSection("big_card")
                        actorBigCardData = null
                        sectionAdapter.hideSection("actor_big_card")
                    }
                }
                // The sort bar is hidden for an actor card or an empty list, since there is
                // nothing to sort then.
                if (hasActorCard || listData.isEmpty()) {
                    sectionAdapter.hideSection("sort")
                } else {
                    sectionAdapter.showSection("sort")
                }
                // The empty-data section shows only when there is neither an exact match nor any
                // list row.
                if (parsed.hasExactMatch || listData.isNotEmpty()) {
                    sectionAdapter.hideSection("empty_data")
                } else {
                    sectionAdapter.showSection("empty_data")
                }
                sectionAdapter.commitTransaction()
                sectionAdapter.setItems("res", listData)

            }
            if (listData.isEmpty()){

                emptyLoadMore()
            }
            // The card rows are refreshed explicitly because the card data fields changed without
            // the section itself changing.
            val bigCardStart = sectionAdapter.findSectionItemStart("big_card")
            if (bigCardStart >= 0) sectionAdapter.notifyItemChanged(bigCardStart)
            val actorBigCardStart = sectionAdapter.findSectionItemStart("actor_big_card")
            if (actorBigCardStart >= 0) sectionAdapter.notifyItemChanged(actorBigCardStart)

        } else if (listData.isEmpty()) {
            emptyLoadMore()
        } else {
            sectionAdapter.appendItems("res", listData)
            // The loading bar stays visible for 500 ms after appending before it collapses.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(500)
                hiddenLoadMore()

            }
        }
    }
    fun showLoadMore(): Boolean {
        // Returns true when loading is already showing or paging has ended; a blank tag name shows
        // nothing and returns false.
        if (isEmptyLoadMore || isShowLoadMore) return true
        if (selectedTagItem?.name?.isBlank() == true) return false
        binding?.let { v ->
            isShowLoadMore = true
            v.moreTv.text = LangManager.getString(R.string.more_loading)
            v.moreLoading.visibility = View.VISIBLE
            loadMoreAnimator?.cancel()
            // The bar expands from 0 to 50 dp over 200 ms; any running animation is cancelled
            // first so two never fight over the height.
            loadMoreAnimator = ViewAnimator.animate(v.moreBox)
                .duration(200)
                .height(0f, AutoSizeUtils.dp2px(v.root.getContext(), 50f).toFloat())
                .start()
        }
        return false
    }

    fun emptyLoadMore() {
        isEmptyLoadMore = true
        hiddenLoadMore()
    }

    fun hiddenLoadMore() {
        // Collapsing only runs when the bar is marked shown, so repeated calls don't restart the
        // animation.
        if (!isShowLoadMore) return
        isShowLoadMore = false
        binding?.let { v ->
            loadMoreAnimator?.cancel()
            loadMoreAnimator = ViewAnimator.animate(v.moreBox)
                .duration(200)
                .height(AutoSizeUtils.dp2px(v.root.getContext(), 50f).toFloat(), 0f)
                .start()
        }
    }
}
