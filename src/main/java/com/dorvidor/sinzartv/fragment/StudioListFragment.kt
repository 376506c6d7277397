/*
 * Shows a paged, six-column grid of studios fetched from "/api/studios/lists" and loads the next
 * page when the list is scrolled down past its end or when the list view's stack load-more
 * callback fires. reqList does the paging: it advances page for load-more, clears the adapter on
 * page 1, and appends the StudioBean items it parses from the nested data.data array. isEmpty and
 * isShowLoadMore gate requestLoadMore, so nothing more is requested after an empty page or while
 * the load-more bar is showing. hiddenLoadMore clears isShowLoadMore only when its collapse
 * animation stops. Scrolling also pauses or resumes Fresco images and toggles the host's title
 * once the offset crosses a threshold.
 */
package com.dorvidor.sinzartv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.activity.MainActivityImpl
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.bean.StudioBean
import com.dorvidor.sinzartv.databinding.FragmentStudioListBinding
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.widget.utils.FrescoUtils
import com.github.florent37.viewanimator.ViewAnimator
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject

class StudioListFragment : BaseFragment() {

    private var _binding: FragmentStudioListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws, so
     * async callbacks check _binding instead.
     */
    private val binding get() = _binding!!
    private var listAdapter: StudioListViewAdapter? = null
    /**
     * Page numbers start at 1 and are incremented before each load-more request.
     */
    private var page = 1
    /**
     * Set when a page comes back with no items; it is reset only when a page-1 request starts.
     */
    private var isEmpty = false
    private var isShowLoadMore = false
    private var titleHidden = false
    /**
     * This is 40 dp in pixels; at density 2.0 it is 80 px, so the title hides once the list has
     * scrolled more than 80 px. It is lazy so that resources is read only on first use.
     */
    private val titleScrollThresholdPx by lazy { (40 * resources.displayMetrics.density).toInt() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStudioListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        val isMain = activity is MainActivityImpl
        val lp = GridLayoutManager(context, 6)
        binding.listView.setLayoutManager(lp)
        binding.listView.setFocusInSelf(true)
        // This is a second trigger for loading more, besides onScrolled; both go through the same
        // guard in requestLoadMore.
        binding.listView.setStackLoadMoreListener { requestLoadMore() }
        // Inside MainActivityImpl the grid gets 60 dp of top padding and 24 dp of end padding, and
        // keeps its existing bottom padding.
        if (activity is MainActivityImpl) {
            if (this.context == null) return
            val paddingToolbarSpace = (0 * requireContext().resources.displayMetrics.density).toInt()
            val paddingRight = (24 * requireContext().resources.displayMetrics.density).toInt()
            val marginTop = (60 * requireContext().resources.displayMetrics.density).toInt()
            binding.listView.setPaddingRelative(
                paddingToolbarSpace,
                marginTop,
                paddingRight,
                binding.listView.paddingBottom,
            )
        }

        listAdapter = StudioListViewAdapter(FrescoUtils(), this)
        binding.listView.setAdapter(listAdapter)
        binding.listView.addOnScrollListener(onScrollListener)

        showPageLoading()
        reqList()
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> FrescoUtils.imageResume()
                RecyclerView.SCROLL_STATE_DRAGGING,
                RecyclerView.SCROLL_STATE_SETTLING -> FrescoUtils.imagePause()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // canScrollVertically(1) is false at the bottom edge, and dy > 0 limits the trigger to
            // downward scrolls, so a layout pass with dy 0 does not start a load.
            if (!recyclerView.canScrollVertically(1) && dy > 0) {
                requestLoadMore()
            }
            checkTitleVisibility(recyclerView)
        }
    }

    private fun checkTitleVisibility(recyclerView: RecyclerView) {
        val offset = binding.listView.computeVerticalScrollOffset()
        val shouldHide = offset > titleScrollThresholdPx
        // The host is told only when the threshold is crossed, not on every scroll event. With a
        // host other than MainActivityNew, titleHidden still tracks the state but no call is made.
        if (shouldHide != titleHidden) {
            titleHidden = shouldHide
            (activity as? MainActivityNew)?.handleTitleVisible(!shouldHide)
        }
    }

    private fun reqList(isLoadMore: Boolean = false) {
        if (isLoadMore) {
            page++
        }
        // A page-1 request starts from scratch: it clears the end-of-list flag and the old items,
        // and collapses the load-more bar.
        if (page == 1) {
            isEmpty = false
            listAdapter?.clear()
            hiddenLoadMore()
        }

        // For the third page this becomes "/api/studios/lists?page=3".
        val requestUrl = "/api/studios/lists?page=$page"

        getRequest(requestUrl, object : HttpCallback<Any> {

            override fun onSuccess(jsnData: BasePojo<Any>?) {
                if (jsnData == null) return
                // Only code 1 is handled; any other code leaves the list unchanged apart from the
                // work in onComplete.
                if (jsnData.code == 1) {
                    var json: JSONObject? = null
                    try {
                        // The payload is rebuilt from its toString form. A parse failure is
                        // swallowed, which leaves json null so the callback returns.
                        json = JSONObject(jsnData.data.toString())
                        MyLogger.printJson(json.toString())
                    } catch (e: Exception) {
                    }
                    if (json == null) return

                    // The expected shape is {"data":{"data":[...]}}. If the inner object is
                    // missing, the callback returns without touching isEmpty.
                    val dataObj = json.optJSONObject("data") ?: return
                    val dataArr = dataObj.optJSONArray("data")
                    // A missing or empty array marks the end of the list, and from then on
                    // requestLoadMore does nothing.
                    if (dataArr == null || dataArr.length() == 0) {
                        isEmpty = true
                        hiddenLoadMore()
                    } else {
                        val movies: ArrayList<StudioBean>? = GsonUtils.parseJsonArrayWithGson(
                            dataArr.toString(),
                            StudioBean::class.java
                        )
                        listAdapter?.addData(movies)

                        if (page == 1 && movies != null && movies.isNotEmpty()) {
                            if (activity !is MainActivityImpl) {
                                // The focus call is posted so that it runs after layout, when
                                // child 0 exists. _binding is null-checked because the view may be
                                // destroyed before the post runs.
                                _binding?.listView?.post {
                                    _binding?.listView?.getChildAt(0)?.requestFocus()
                                }
                            }
                        }
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                // After the request ends, this calls showPageContent, the counterpart of
                // showPageLoading in onViewCreated, and collapses the load-more bar, which is what
                // releases isShowLoadMore.
                lifecycleScope.launch {
                    showPageContent()
                    hiddenLoadMore()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onNext(s: String) {
                super.onNext(s)
            }
        })
    }

    private fun requestLoadMore() {
        if (isEmpty || isShowLoadMore) return
        // showLoadMore sets isShowLoadMore before the request goes out, which blocks duplicate
        // loads from repeated scroll events.
        lifecycleScope.launch {
            showLoadMore()
            reqList(true)
        }
    }

    /**
     * Collapses moreBox from 40 dp to 0 over 100 ms. Setting isShowLoadMore to false in onStop
     * means no new load can start until the collapse has finished.
     */
    internal fun hiddenLoadMore() {
        if (_binding == null) return
        lifecycleScope.launch {
            ViewAnimator.animate(binding.moreBox).duration(100)
                .height(AutoSizeUtils.dp2px(requireContext(), 40f).toFloat(), 0f).onStop {
                    isShowLoadMore = false
                }
                .start()
        }
    }

    /**
     * Shows the spinner and expands moreBox from 0 to 40 dp over 200 ms, and marks the load-more
     * bar as showing.
     */
    private fun showLoadMore(): Boolean {
        if (_binding == null) return false
        isShowLoadMore = true
        binding.moreLoading.setVisibility(View.VISIBLE)
        ViewAnimator.animate(binding.moreBox).duration(200)
            .height(0f, AutoSizeUtils.dp2px(requireContext(), 40f).toFloat()).start()
        return false
    }

    override fun enterFocus() {
        // Gives focus to the first laid-out child; nothing happens while the grid is empty.
        binding.listView.getChildAt(0)?.requestFocus()
    }

    override fun onDestroyView() {
        // The listener is removed before the binding is nulled, so scroll callbacks cannot reach
        // binding after the view is gone.
        _binding?.listView?.removeOnScrollListener(onScrollListener)
        _binding = null
        super.onDestroyView()
    }
}
