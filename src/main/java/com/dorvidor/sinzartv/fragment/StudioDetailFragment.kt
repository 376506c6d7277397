/*
 * Shows one studio's detail page on a TV screen, driven by the D-pad. req loads the studio by the
 * id at the end of the id stack. It then builds a DelegateAdapter with a header adapter, adds a
 * tab adapter when there is more than one selection, and starts the first movie request.
 * moreRequest posts postFilterParams to the movie endpoint and appends one NewSearchListAdapter
 * per page, or replaces them all on page 1. Tab clicks are debounced through runRequest, which
 * resets paging. Scrolling to the bottom or the list's own load-more callback goes through
 * requestLoadMore, guarded by the isShowLoadMore and isEmptyLoadMore flags.
 */
package com.dorvidor.sinzartv.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.adapter.NewSearchListAdapter
import com.dorvidor.sinzartv.adapter.StudioTabViewLayoutAdapter
import com.dorvidor.sinzartv.adapter.StudioTopLayoutAdapter
import com.dorvidor.sinzartv.bean.SearchDataBean
import com.dorvidor.sinzartv.bean.StudioBean
import com.dorvidor.sinzartv.databinding.ActivityStudioDetailBinding
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.TabView
import com.dorvidor.widget.bean.TabViewItem
import com.dorvidor.widget.listener.OnMyKeyListener
import com.dorvidor.widget.utils.FrescoUtils
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import java.util.HashMap
import java.util.LinkedList
import kotlin.math.ceil
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONException
import org.json.JSONObject

class StudioDetailFragment : BaseFragment(), View.OnClickListener, TabView.OnTabViewItemListener {

    /**
     * Valid only between onCreateView and onDestroyView; asynchronous callbacks check
     * isFragmentAlive or _binding before touching views, because the binding getter throws once
     * this is null.
     */
    private var _binding: ActivityStudioDetailBinding? = null
    private val binding: ActivityStudioDetailBinding
        get() = _binding!!
    private var studioBean: StudioBean? = null
    private var layoutManager: VirtualLayoutManager? = null
    private var mAdapter: DelegateAdapter? = null
    private var type = 0
    private var subscribeType = 0
    private var isAddedToCollect = false
    private var isSubscribed = false

    /**
     * One adapter per loaded page, appended after the header and tab adapters; emptied when page 1
     * is loaded again.
     */
    private var listAdapters: MutableList<NewSearchListAdapter>? = null

    /**
     * Runs on the main looper and serves both the tab-click debounce and the posting of list
     * updates from network callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Only the last entry is read, as the current studio id; the whole list is saved and restored
     * with the instance state.
     */
    private val id = LinkedList<Int>()

    /**
     * Body of every getMovies request. It holds id, type, page and whatever tab parameter was last
     * clicked, and the same map instance is handed to StudioTabViewLayoutAdapter.
     */
    private val postFilterParams: HashMap<String, Any> = HashMap()
    private var page = 1
    /**
     * Rounded-up page count from the last response; stays 1.0 until a response arrives, which
     * keeps scroll-triggered paging off.
     */
    private var totalPage = 1.0
    /**
     * Once true, showLoadMore refuses further pages; only runRequest clears it.
     */
    private var isEmptyLoadMore = false
    /**
     * True while the loading bar is expanded, so a second scroll event cannot start a parallel
     * page request.
     */
    private var isShowLoadMore = false
    private var movieTitle = ""
    private var movieDetail = ""
    private var hPos = ""
    /**
     * Tab captured by the latest click, read later by runRequest when the debounce fires.
     */
    private var clickTabItem: TabViewItem<*>? = null

    /**
     * Applies the clicked tab's value under its paramName and restarts paging from page 1. It
     * passes fromManualTab = true, so focus stays on the tab instead of jumping to the list.
     */
    private val runRequest = Runnable {
        if (!isFragmentAlive()) return@Runnable
        if (clickTabItem == null) {
            return@Runnable
        }
        postFilterParams[clickTabItem!!.paramName] = clickTabItem!!.value as Any
        //重新加载数据
        page = 1
        isEmptyLoadMore = false
        showLoadMore()
        moreRequest(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActivityStudioDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The argument id (0 if absent) is pushed first; a restored stack then replaces it
        // entirely.
        id.add(arguments?.getInt(ARG_ID, 0) ?: 0)
        // 持久化回来时,恢复导航深度栈
        if (savedInstanceState != null) {
            val saved = savedInstanceState.getSerializable(ARG_ID)
            // Accepts either a LinkedList or any other List from the bundle, copying its elements
            // into the existing stack.
            if (saved is LinkedList<*>) {
                id.clear()
                @Suppress("UNCHECKED_CAST")
                id.addAll(saved as LinkedList<Int>)
            } else if (saved is List<*>) {
                id.clear()
                @Suppress("UNCHECKED_CAST")
                id.addAll(saved as List<Int>)
            }
        }
        // The studio id for movie requests comes from the same last stack entry that req uses for
        // the detail call.
        postFilterParams["id"] = id.last
        initViews()
        req()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(ARG_ID, id)
    }

    private fun initViews() {
        binding.moreBox.layoutDirection = LangManager.getInstance().getLayoutDirection()
        binding.mRec.layoutDirection = LangManager.getInstance().getLayoutDirection()
        // Returning true from onKey consumes the key; returning false leaves focus movement to the
        // default handling.
        binding.mRec.setMyOnKeyListener(object : OnMyKeyListener {
            override fun onKey(key: Int, event: KeyEvent?): Boolean {
                return false
            }

            override fun onKey(key: Int, isNullView: Boolean): Boolean {
                val window = activity?.window ?: return false
                val decorView = window.decorView ?: return false
                val focusView = decorView.findFocus() ?: return false
                var nextView: View? = null
                when (key) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        nextView = FocusFinder.getInstance()
                            .findNextFocus(binding.mRec, focusView, View.FOCUS_UP)
                        // If moving up finds nothing, or lands on the description text, the list
                        // scrolls to the top so the header becomes visible.
                        if (nextView == null || nextView.id == R.id.movieDetailsTv) {
                            binding.mRec.smoothScrollToPosition(0)
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        nextView = FocusFinder.getInstance()
                            .findNextFocus(binding.mRec, focusView, View.FOCUS_DOWN)
                    }
                }
                // When focus would land on any tab item, the tab's last selected item is focused
                // instead and tagged with leave_focus. The TabView is expected three parents above
                // the item; otherwise the cast yields null and this branch is skipped.
                if (nextView != null && nextView.id == R.id.tab_item_view_id) {
                    val tabView = nextView.parent?.parent?.parent as? TabView
                    if (tabView?.lastSelectedViewItem != null) {
                        tabView.lastSelectedViewItem.setTag(R.id.leave_focus, true)
                        tabView.lastSelectedViewItem.requestFocus()
                        if (key == KeyEvent.KEYCODE_DPAD_UP) {
                            // With the header and tab adapters added, index 2 is the first
                            // movie-list adapter. More than 4 items means more than one row of the
                            // 4-column grid, so the view is scrolled up 190 dp to reveal the tabs.
                            mAdapter?.findAdapterByIndex(2)?.let { adapter ->
                                if (adapter.itemCount > 4) {
                                    binding.mRec.smoothScrollBy(
                                        0,
                                        AutoSizeUtils.dp2px(requireContext(), -190f)
                                    )
                                }
                            }
                        }
                        return true
                    }
                }
                when (key) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        nextView = FocusFinder.getInstance()
                            .findNextFocus(binding.mRec, focusView, View.FOCUS_LEFT)
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        nextView = FocusFinder.getInstance()
                            .findNextFocus(binding.mRec, focusView, View.FOCUS_RIGHT)
                    }
                }
                val location = IntArray(2)
                if (nextView != null) {
                    // Left/right from a tab item may only move to another tab item, keeping
                    // horizontal focus inside the tab row.
                    if (focusView.id == R.id.tab_item_view_id && nextView.id != R.id.tab_item_view_id && (key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        return true
                    }
                    // Left/right may not enter a list item from outside the list, so focus can
                    // reach the grid only vertically.
                    if (focusView.id != R.id.list_item && nextView.id == R.id.list_item && (key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        return true
                    }
                    // location[1] is the target's window y; it stays 0 when no target was found.
                    nextView.getLocationInWindow(location)
                }
                when (key) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        return binding.mRec.DPAD_UP(false, nextView, location[1])
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        return binding.mRec.DPAD_DOWN(nextView, location[1])
                    }
                }
                return false
            }
        })
        binding.mRec.addOnScrollListener(onScrollListener)
        // Second load-more trigger besides the scroll listener; both go through requestLoadMore
        // and its guards.
        binding.mRec.setStackLoadMoreListener { requestLoadMore() }
    }

    private fun req() {
        // The dialog is closed in onComplete, after success or failure.
        showLoadingDialog()
        getRequest(
            "tvapi/studios/getDetail?id=${id.last}",
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    if (!isFragmentAlive()) return
                    if (jsnData != null && jsnData.code == 1) {
                        var data: JSONObject? = null
                        try {
                            // If the payload is not a JSON object, data stays null and the page is
                            // left without any adapters.
                            data = JSONObject(jsnData.data.toString())
                            MyLogger.printJson(data.toString())
                        } catch (e: JSONException) {
                        }
                        if (data == null) {
                            return
                        }
                        try {
                            studioBean = GsonUtils.parseJsonWithGson(
                                data.toString(),
                                StudioBean::class.java
                            )
                            // setData must run before the adapters are built, and the header
                            // adapter is added first so it sits at index 0.
                            setData(studioBean!!)
                            initNewAdapter()
                            this@StudioDetailFragment.mAdapter?.addAdapter(
                                StudioTopLayoutAdapter(
                                    activity as BaseActivity, FrescoUtils(), studioBean
                                )
                            )
                            if (studioBean != null && studioBean!!.list != null) {
                                val seletionList = studioBean!!.list!!
                                // Tabs are shown only for two or more selections; in every
                                // non-empty case the first selection's type becomes the initial
                                // filter.
                                if (seletionList.size > 1) {
                                    this@StudioDetailFragment.mAdapter?.addAdapter(
                                        StudioTabViewLayoutAdapter(
                                            requireContext(),
                                            this@StudioDetailFragment,
                                            studioBean,
                                            this@StudioDetailFragment.postFilterParams
                                        )
                                    )
                                    postFilterParams["type"] = seletionList[0].type
                                } else {
                                    if (seletionList.isNotEmpty()) {
                                        postFilterParams["type"] = seletionList[0].type
                                    } else {
                                        // With no selections, paging is marked finished and no
                                        // movie request is made.
                                        isEmptyLoadMore = true
                                    }
                                }
                                if (seletionList.isNotEmpty()) {
                                    moreRequest()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (isAdded) {
                        // Covers both a null response and a non-1 code; the message falls back to
                        // an empty string.
                        CustomToast.makeText(
                            requireContext(),
                            jsnData?.msg ?: "",
                            1
                        ).show()
                    }
                }

                override fun onComplete() {
                    if (!isFragmentAlive()) return
                    hideLoadingDialog()
                }
            })
    }

    private fun setData(recommedationsBean: StudioBean) {
        val colors = recommedationsBean.colors
        if (colors != null && _binding != null) {
            try {
                // Each entry is parsed as a colour string, e.g. ["#FF0000","#0000FF"] gives two
                // ints. An unparsable entry throws, the catch swallows it, and the gradient stays
                // hidden because VISIBLE is set only after setColor succeeds.
                val mColors = IntArray(colors.size)
                for (i in colors.indices) {
                    mColors[i] = Color.parseColor(colors[i])
                }
                binding.mainGradient.setColor(
                    mColors,
                    recommedationsBean.colorDeg.toInt()
                )
                binding.mainGradient.visibility = View.VISIBLE
            } catch (e: Exception) {
            }
        }
        movieTitle = recommedationsBean.name ?: ""
        movieDetail = recommedationsBean.detail ?: ""
        hPos = recommedationsBean.banner_clear ?: ""
        isAddedToCollect = recommedationsBean.isIs_collect
        isSubscribed = recommedationsBean.isIs_subscribed
        type =
            recommedationsBean.type
        subscribeType = 2
    }

    private fun initNewAdapter() {
        // Runs on every successful req, replacing any previous layout manager and adapter, so
        // earlier adapters are dropped.
        val linearLayout = VirtualLayoutManager(requireContext())
        layoutManager = linearLayout
        binding.mRec.layoutManager = layoutManager
        layoutManager?.setRecycleChildrenOnDetach(true)
        mAdapter =
            DelegateAdapter(layoutManager)
        binding.mRec.adapter = mAdapter
    }

    override fun onTabViewItemClick(v: View?, tabView: TabView?) {
        // The tab item is stored in the view's R.id.value tag; a missing or different tag gives
        // null, and runRequest then does nothing.
        clickTabItem = v?.getTag(R.id.value) as? TabViewItem<*>
        handler.removeCallbacks(runRequest)
        // Each click cancels the pending request and reschedules it 600 ms later, so rapid clicks
        // across tabs cause a single request for the last one.
        handler.postDelayed(runRequest, 600)
    }

    override fun onTabViewItemFocusChange(
        v: View?,
        hasFocus: Boolean,
        tabView: TabView?
    ) {
    }

    override fun onClick(v: View?) {
    }

    /**
     * 请求当前页的影片列表
     *
     * @param fromManualTab true 表示请求由手动点击 Tab 触发；
     * 为 true 时首页加载后不自动聚焦列表项。
     */
    fun moreRequest(fromManualTab: Boolean = false) {
        // The current page is written into the shared map on every call, including retries after a
        // rollback.
        postFilterParams["page"] = page
        postRequest("tvapi/studios/getMovies", postFilterParams, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                if (!isFragmentAlive()) return
                if (jsnData != null && jsnData.code == 1) {
                    var data: JSONObject? = null
                    try {
                        data = JSONObject(jsnData.data.toString())
                    } catch (e: JSONException) {
                    }
                    var list: List<com.dorvidor.sinzartv.bean.DataBean> = emptyList()
                    if (data != null) {
                        val perPage = data.optDouble("per_page", 1.0)
                        val total = data.optDouble("total", 1.0)
                        // For example, total 45 and per_page 20 give ceil(2.25) = 3 pages; on page
                        // 3 the end flag is set. Missing fields default to 1.0, giving one page.
                        totalPage = ceil(total / perPage)
                        if (totalPage <= page) {
                            isEmptyLoadMore = true
                        }
                        val jsonArray = data.optJSONArray("data")
                        if (jsonArray != null) {
                            try {
                                // A parse failure leaves the list empty, which on pages after the
                                // first shows the "no more" text.
                                list = Gson().fromJson(
                                    jsonArray.toString(),
                                    StudioDetailFragmentDataBeanListTypeClosure().type
                                )
                            } catch (e: Exception) {
                            }
                        }
                    }
                    val viewHeight = AutoSizeUtils.dp2px(requireContext(), 40f)
                    // Adapter changes are posted to the main thread. On page 1 all earlier page
                    // adapters are removed first, so a tab switch or reload starts from an empty
                    // grid.
                    handler.post {
                        if (!isFragmentAlive()) return@post
                        if (listAdapters == null) listAdapters = ArrayList()
                        if (page == 1 && listAdapters!!.isNotEmpty()) {
                            for (ada in listAdapters!!) {
                                mAdapter?.removeAdapter(ada)
                            }
                            listAdapters!!.clear()
                        }
                        val listAdapter = NewSearchListAdapter(
                            activity as BaseActivity,
                            4,
                            FrescoUtils(),
                            viewHeight,
                            viewHeight
                        )
                        listAdapter.setNewData(list)
                        listAdapters!!.add(listAdapter)
                        mAdapter?.addAdapter(listAdapter)
                        mAdapter?.let {
                            // The last adapter in the DelegateAdapter is the one just added, so
                            // only the new page's range is refreshed.
                            val findAdapter = it.findAdapterByIndex(it.adaptersCount - 1)
                            findAdapter?.notifyItemRangeChanged(0, listAdapter.itemCount)
                        }
                    }
                    // Only the initial automatic load moves focus into the grid, after 1000 ms to
                    // let items be laid out first.
                    if (page == 1 && !fromManualTab) {
                        handler.postDelayed({
                            if (!isFragmentAlive()) return@postDelayed
                            binding.mRec.findViewById<View>(R.id.list_item)?.requestFocus()
                        }, 1000)
                    }
                    // Posted after the adapter update, so the bar collapses once the new page is
                    // in place.
                    handler.post {
                        if (!isFragmentAlive()) return@post
                        hiddenLoadMore()
                    }
                    // An empty page after the first switches the bar text to "no more"
                    // synchronously; the hide posted above still collapses the box afterwards.
                    if (page > 1 && list.isEmpty()) {
                        emptyLoadMore()
                    }
                } else {
                    hiddenLoadMore()
                }
            }

            override fun onError(e: Throwable) {
                if (!isFragmentAlive()) return
                // Undoes the increment made by requestLoadMore so the same page is requested next
                // time; page 1 is never decremented.
                if (page > 1) {
                    page--
                }
                hiddenLoadMore()
            }
        })
    }

    /**
     * Returns true when no page should be loaded: the views are gone, the end was reached, or a
     * load is already showing. Otherwise it expands the bar from 0 to LOADING_VIEW_HEIGHT dp and
     * returns false.
     */
    private fun showLoadMore(): Boolean {
        if (_binding == null) return true
        if (isEmptyLoadMore || isShowLoadMore) {
            return true
        }
        isShowLoadMore = true
        binding.moreTv.text = LangManager.getString(R.string.more_loading)
        binding.moreLoading.visibility = View.VISIBLE
        ViewAnimator.animate(binding.moreBox)
            .duration(200).height(
                0f,
                AutoSizeUtils.dp2px(requireContext(), LOADING_VIEW_HEIGHT.toFloat()).toFloat()
            ).start()
        return false
    }

    /**
     * showLoadMore doubles as the guard and sets isShowLoadMore, which hiddenLoadMore clears when
     * the request finishes.
     */
    private fun requestLoadMore() {
        if (showLoadMore()) {
            return
        }
        // The page advances before the request; moreRequest rolls it back if the request
        // fails.
        page++
        moreRequest()
    }

    private fun emptyLoadMore() {
        if (_binding == null) return
        isEmptyLoadMore = true
        binding.moreTv.text = LangManager.getString(R.string.no_more)
        binding.moreLoading.visibility = View.GONE
    }

    /**
     * Collapses only when expanded, so each expand animation is paired with exactly one collapse.
     */
    private fun hiddenLoadMore() {
        if (_binding == null) return
        if (!isShowLoadMore) {
            return
        }
        isShowLoadMore = false
        ViewAnimator.animate(binding.moreBox).duration(200)
            .height(
                AutoSizeUtils.dp2px(requireContext(), LOADING_VIEW_HEIGHT.toFloat()).toFloat(),
                0f
            ).start()
    }

    private val onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) being false means the list is at its bottom, and dy > 0
                // limits this to downward scrolls. Loading also requires the known page count to
                // exceed 1.
                if (!recyclerView.canScrollVertically(1) && dy > 0) {
                    if (totalPage > 1) {
                        requestLoadMore()
                    }
                }
            }
        }

    override fun enterFocus() {
        // Focuses whichever child is at index 0 of the RecyclerView, if any exists.
        val v: View? = binding.mRec.getChildAt(0)
        v?.requestFocus()
    }

    override fun onDestroyView() {
        // Listeners are detached and the pending tab request is cancelled before the binding is
        // released. Other posted runnables are not removed but check isFragmentAlive themselves.
        binding.mRec.setMyOnKeyListener(null)
        binding.mRec.setStackLoadMoreListener(null)
        binding.mRec.removeOnScrollListener(onScrollListener)
        handler.removeCallbacks(runRequest)
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_ID = "id"
        /**
         * Expanded height of the load-more bar, in dp before AutoSizeUtils conversion.
         */
        private const val LOADING_VIEW_HEIGHT = 50

        /**
         * The id goes into the arguments under ARG_ID, where onViewCreated pushes it onto the id
         * stack.
         */
        fun newInstance(id: Int): StudioDetailFragment {
            val frag = StudioDetailFragment()
            frag.arguments = Bundle().apply {
                putInt(ARG_ID, id)
            }
            return frag
        }
    }
}
