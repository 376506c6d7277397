/*
 * Shows a grid of actors that can be narrowed by filter options fetched from the server, and loads
 * further pages as the user scrolls to the bottom. onViewCreated sets up both lists and calls
 * reqFilter, whose onComplete always calls reqFilterResult, so the first page loads whether or not
 * the filter options arrived. Picking a filter bumps filterGen, resets page and reloads, and
 * filterGen lets late responses for an earlier filter be dropped. Load-more goes through
 * requestLoadMore, gated by isShowLoadMore and isEmpty. The scroll offsets of both lists decide
 * whether the host activity shows its title.
 */
package com.dorvidor.sinzartv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.MainActivityImpl
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.bean.ActorBean
import com.dorvidor.sinzartv.databinding.FragmentActorListBinding
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.utils.FrescoUtils
import com.github.florent37.viewanimator.ViewAnimator

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONObject

class ActorListFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; delayed and network callbacks check it
     * before touching views, because binding throws when it is null.
     */
    internal var _binding: FragmentActorListBinding? = null
    internal val binding get() = _binding!!

    private var listAdapter: ActorListViewAdapter? = null
    internal var filterAdapter: ActorFilterAdapter? = null

    internal var page = 0
    /**
     * Query parameter name, replaced by the "key" field of the filter response and sent only when
     * isAll is false.
     */
    private var filterKey = "key"
    internal var filterValue: String = ""
    internal var isAll: Boolean = true
    /**
     * Set when a page comes back with no items, which stops requestLoadMore until a new page-1
     * request clears it.
     */
    private var isEmpty = false
    /**
     * True from showLoadMore until the hide animation ends, so at most one load-more runs at a
     * time.
     */
    private var isShowLoadMore = false
    /**
     * Bumped on each filter click; each list request captures it, and responses whose captured
     * value no longer matches are ignored.
     */
    private var filterGen = 0
    /**
     * Last visibility sent to the activity, so the activity is told only when it changes.
     */
    private var titleHidden = false
    /**
     * Lazy because resources need an attached context; 40dp gives 80px at density 2.
     */
    private val titleScrollThresholdPx by lazy {
        (40 * resources.displayMetrics.density).toInt()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentActorListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.filterView.layoutManager = GridLayoutManager(requireContext(), 1)
        binding.filterView.setFocusInSelf(true)
        // Four columns under MainActivityImpl, five otherwise.
        binding.listView.layoutManager = GridLayoutManager(requireContext(), if (activity is MainActivityImpl) 4 else 5)
        binding.listView.setFocusInSelf(true)
        binding.listView.setStackLoadMoreListener {
            requestLoadMore()
        }
        // Under MainActivityImpl both lists get 60dp of top padding (120px at density 2) and the
        // filter list loses its background.
        if (activity is MainActivityImpl) {
            context ?: return
            binding.listView.setPaddingRelative(
                (20 * requireContext().resources.displayMetrics.density).toInt(),
                (60 * requireContext().resources.displayMetrics.density).toInt(),
                (10 * requireContext().resources.displayMetrics.density).toInt(),
                binding.listView.paddingBottom,
            )
            binding.filterView.setPaddingRelative(
                binding.filterView.paddingStart,
                (60 * requireContext().resources.displayMetrics.density).toInt(),
                binding.filterView.paddingEnd,
                binding.filterView.paddingBottom,
            )
            binding.filterView.background = null
        }

        listAdapter = ActorListViewAdapter(FrescoUtils(), this)
        binding.listView.adapter = listAdapter
        binding.listView.addOnScrollListener(onScrollListener)
        binding.filterView.addOnScrollListener(filterScrollListener)
        reqFilter()
    }

    private fun reqFilter() {
        showLoadingDialog()
        getRequest("/api/actor/getFilter", object : HttpCallback<Any> {

            override fun onSuccess(jsnData: BasePojo<Any>?) {
                jsnData ?: return
                MyLogger.printJson(jsnData.data.toString())
                if (jsnData.code == 1) {
                    var dataObject: JSONObject? = null
                    try {
                        dataObject = JSONObject(jsnData.data.toString())
                    } catch (_: Exception) {
                    }
                    val jsonArray = dataObject?.optJSONArray("list")

                    // Missing or unparsable filter data shows a toast; isAdded guards
                    // requireContext, and onComplete still loads the unfiltered list.
                    if (dataObject == null || jsonArray == null) {
                        if (isAdded) {
                            CustomToast.makeText(requireContext(), LangManager.getString(R.string.data_empty), Toast.LENGTH_LONG).show()
                        }
                        return
                    }

                    val adapter = ActorFilterAdapter()
                    adapter.jsonArray = jsonArray
                    filterKey = dataObject.optString("key")
                    adapter.onFilterItemClickListener = (object : ActorFilterItemClickListener {
                        // Bumping filterGen first makes any response for the previous filter
                        // stale, and page 0 makes reqFilterResult clear the grid and request page
                        // 1.
                        override fun onFilterItemClick(id: Int, isAll: Boolean) {
                            filterGen += 1
                            filterValue = id.toString()
                            this@ActorListFragment.isAll = isAll
                            page = 0
                            reqFilterResult()
                            showLoadingDialog()
                        }
                    })
                    filterAdapter = adapter
                    _binding?.filterView?.adapter = filterAdapter
                    // Wait for the filter items to be laid out, then select the first one
                    lifecycleScope.launch {
                        delay(400)
                        if (_binding != null) {
                            if (binding.filterView.childCount > 0) {
                                val view = binding.filterView.getChildAt(0)
                                view.isSelected = true
                                filterAdapter?.oldScaleTextView = view
                                // The tag under R.id.id holds the item's id, and a missing tag
                                // falls back to 0.
                                filterAdapter?.selectedId = (view.getTag(R.id.id) as? Int) ?: 0
                            }
                        }
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                reqFilterResult()
            }
        })
    }

    /**
     * Re-checks title visibility when new params arrive, so the host's title matches the current
     * scroll offsets.
     */
    override fun onNewParams(params: Bundle) {
        super.onNewParams(params)
        checkTitleVisibility()
    }

    private fun checkTitleVisibility() {
        val listOffset = binding.listView?.computeVerticalScrollOffset() ?: 0
        val filterOffset = binding.filterView?.computeVerticalScrollOffset() ?: 0
        // Either list scrolled past the threshold hides the title; for example, a threshold of 80
        // and a list offset of 100 give shouldHide true.
        val shouldHide = listOffset > titleScrollThresholdPx || filterOffset > titleScrollThresholdPx
        if (shouldHide != titleHidden) {
            titleHidden = shouldHide
            (activity as? MainActivityNew)?.handleTitleVisible(!shouldHide)
        }
    }

    /**
     * Increments page before building the URL, so page 0 means nothing is loaded yet and the first
     * request asks for page 1. Every filter change resets page to 0 so the next call starts over. A
     * failed page takes page back, so the next call asks for it again.
     */
    private fun reqFilterResult(isLoadMore: Boolean = false) {
        page += 1
        val gen = filterGen
        // Page 1 is a fresh load, so the grid is emptied and any load-more indicator is hidden
        // before the request.
        if (page == 1) {
            isEmpty = false
            listAdapter?.clear()
            hiddenLoadMore()
        }
        // With isAll true only the page is sent, e.g. page=1; otherwise filterKey and filterValue
        // are appended, e.g. page=2&key=7.
        getRequest("/api/actor/lists?page=$page${if (isAll) "" else "&${filterKey}=${filterValue}"}", object : HttpCallback<Any> {

            override fun onSuccess(jsnData: BasePojo<Any>?) {
                jsnData ?: return
                // A response for a superseded filter returns without touching page, which the
                // newer filter has already reset.
                if (gen != filterGen) return
                if (jsnData.code == 1) {
                    var dataObject: JSONObject? = null
                    try {
                        dataObject = JSONObject(jsnData.data.toString())
                        MyLogger.printJson(dataObject.toString())
                    } catch (_: Exception) {
                    }
                    // A body that cannot be parsed, or has no "data" object, is dropped and page is
                    // taken back. Load-more is then hidden only by onComplete, and isEmpty stays
                    // false, so scrolling asks for the same page again.
                    val pageData = dataObject?.optJSONObject("data") ?: run { page -= 1; return }
                    val pageList = pageData.optJSONArray("data")

                    // An empty page ends paging, because isEmpty blocks further load-more until a
                    // new page-1 request.
                    if (pageList == null || pageList.length() == 0) {
                        isEmpty = true
                        hiddenLoadMore()
                        return
                    }

                    val beans = GsonUtils.parseJsonArrayWithGson<ActorBean>(pageList.toString(), ActorBean::class.java)

                    listAdapter?.addData(beans)
                    // For the first page only, and only outside MainActivityImpl, focus moves to
                    // the first card; post defers this until the new items are laid out.
                    if (page == 1 && !beans.isNullOrEmpty() && activity !is MainActivityImpl && _binding != null) {
                        val recyclerView = binding.listView
                        recyclerView.post {
                            recyclerView.getChildAt(0)?.requestFocus()
                        }
                    }
                } else {
                    page -= 1
                }
            }

            override fun onError(e: Throwable?) {
                // Errors from a superseded filter leave page alone, as in onSuccess.
                if (gen == filterGen) page -= 1
            }

            override fun onComplete() {
                super.onComplete()
                // Completion work runs in the fragment's lifecycle scope, so it is cancelled once
                // the fragment is destroyed.
                lifecycleScope.launch(block = ActorListFragmentHideFilterLoadingClosure(this@ActorListFragment))
            }
        })
    }

    private fun requestLoadMore() {
        // Nothing is requested once the end is reached or while the indicator is shown; that also
        // covers a request in flight, since isShowLoadMore clears only when the hide animation
        // ends.
        if (isEmpty || isShowLoadMore) return
        lifecycleScope.launch {
            showLoadMore()
            reqFilterResult(true)
        }
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                // Image loading pauses while the grid moves and resumes when it stops.
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> FrescoUtils.imagePause()
                RecyclerView.SCROLL_STATE_IDLE -> FrescoUtils.imageResume()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // canScrollVertically(1) false with dy > 0 means the user is scrolling down at the
            // bottom edge; the stack listener set in onViewCreated also calls requestLoadMore.
            if (!recyclerView.canScrollVertically(1) && dy > 0) {
                requestLoadMore()
            }
            checkTitleVisibility()
        }
    }

    private val filterScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            checkTitleVisibility()
        }
    }

    /**
     * Grows moreBox from 0 to 40dp over 200ms and marks load-more as shown; the returned false is
     * not read in this file.
     */
    private fun showLoadMore(): Boolean {
        if (_binding == null) return false
        isShowLoadMore = true
        binding.moreLoading.visibility = View.VISIBLE
        ViewAnimator.animate(binding.moreBox).duration(200)
            .height(0f, AutoSizeUtils.dp2px(requireContext(), 40f).toFloat())
            .start()
        return false
    }

    /**
     * Shrinks moreBox over 100ms, and isShowLoadMore clears only in onStop, so load-more stays
     * blocked until the animation ends.
     */
    internal fun hiddenLoadMore() {
        if (_binding == null) return
        lifecycleScope.launch {
            ViewAnimator.animate(binding.moreBox).duration(100L)
                .height(AutoSizeUtils.dp2px(requireContext(), 40f).toFloat(), 0f)
                .onStop {
                    isShowLoadMore = false
                }.start()
        }
    }

    override fun enterFocus() {
        // Focuses the first grid item, or the first filter item when the grid has no children.
        binding.listView.getChildAt(0)?.requestFocus() ?: binding.filterView.getChildAt(0)?.requestFocus()
    }

    override fun onDestroyView() {
        // Listeners are removed before the binding is dropped, since they reach binding through
        // checkTitleVisibility.
        _binding?.listView?.removeOnScrollListener(onScrollListener)
        _binding?.filterView?.removeOnScrollListener(filterScrollListener)
        _binding = null
        super.onDestroyView()
    }
}
