/*
 * Shows a paged grid of movies for the days of the past week, fetched from
 * "/tvapi/home/getMovieByDay" and rendered through a HistoryAdapter on a four-column TV grid. A
 * request starts on view creation, on new params and on user-info refresh; scrolling to the end
 * asks for the next page, and the `requesting` flag keeps a new call from starting while one is
 * pending. Successful responses are turned into header and movie items, then handed to a closure
 * launched on the main dispatcher, while failures and empty data go to separate closures. Focus
 * and scroll events also drive the host activity through `mListener` URIs: moving focus to the
 * side menu or top view, and showing or hiding the title with a 50 ms debounce. A footer box grows
 * and shrinks with an animation to show loading, and `isEmptyLoadMore` stops further paging.
 */
package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.dorvidor.language.LangManager
import com.dorvidor.manager.TVGridLayoutManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.FrameActivity
import com.dorvidor.sinzartv.activity.MainActivityImpl
import com.dorvidor.sinzartv.databinding.FragmentHistoryBinding
import com.dorvidor.sinzartv.widget.GridSpacingItemDecoration
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.FrescoUtilsKt
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject

class CalendarFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {
    companion object {
        /**
         * Number of grid columns; full-width rows span all of them.
         */
        const val SPAN_SIZE = 4
        /**
         * Height in dp of the load-more footer, turned into pixels with AutoSizeUtils when
         * animating.
         */
        const val LOADING_VIEW_HEIGHT = 50
    }
    var mListener: OnFragmentInteractionListener? = null
    internal lateinit var binding: FragmentHistoryBinding
    internal var adapter: com.dorvidor.sinzartv.adapter.HistoryAdapter? = null
    /**
     * Set by emptyLoadMore and cleared on a fresh first-page request; while true, the load-more
     * listener and showLoadMore do nothing.
     */
    private var isEmptyLoadMore = false
    var isShowLoadMore = false
    /**
     * Remembers whether focus was inside the list at the last global focus change, so item 0 is
     * rebound only when focus enters or leaves it.
     */
    private var recHasFocus = false
    /**
     * Holds the coroutine that shows results, so cancelJob can stop it.
     */
    private var job: Job? = null
    /**
     * Pending debounced title update; each new call cancels it.
     */
    private var handleTitleVisibleJob: Job? = null
    private var globalFocusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null

    // 标题显示阈值（像素），滚动超过该值则隐藏标题
    private val titleScrollThresholdPx by lazy { (40 * resources.displayMetrics.density).toInt() }

    /**
     * Created in onCreate and passed to the adapter in setupRecyclerView, so the adapter cannot be
     * built before onCreate has run.
     */
    private var frescoUtils: FrescoUtils? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        frescoUtils = FrescoUtils()
    }

    internal var page = 1
    internal var requesting = false

    // 当前日期在 headerItems 中的索引（0=今天）
    internal var currentDayIndex = 0

    /**
     * Request body shared by every call: "type" stays fixed, while "day" is reset on a first-page
     * load and "page" is written before each post.
     */
    internal val postFilterParams = hashMapOf<String, Any>().apply {
        put("type", "-1")
    }
    /**
     * Last endpoint posted to, used as the key when cancelling requests.
     */
    private var currentUrl = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHistoryBinding.inflate(inflater, container, false)
        // Inside FrameActivity the root gets 30dp side padding and 20dp top and bottom padding,
        // and the list's own top padding is cleared.
        if (activity is FrameActivity) {
            binding.root.also {
                val paddingHorizontal = (30 * it.context.resources.displayMetrics.density).toInt()
                it.setPadding(paddingHorizontal, it.paddingTop, paddingHorizontal, it.paddingBottom)

                val paddingTop = (20 * it.context.resources.displayMetrics.density).toInt()
                it.setPadding(it.paddingLeft, paddingTop, it.paddingRight, paddingTop)
            }
            binding.recyclerView.also {
                it.setPadding(it.paddingLeft, 0, it.paddingRight, it.paddingBottom)
            }
        }
        binding.root.layoutDirection = LangManager.getInstance().layoutDirection
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        // First load: resets to page 1 and shows the page loading state.
        requestHttp(false)

        // 滚动到底部时加载下一页
        binding.recyclerView.setStackLoadMoreListener {
            // A footer showing "no more" means the last page was reached; further scroll-end
            // events are ignored.
            if (isEmptyLoadMore) return@setStackLoadMoreListener
            requestHttp(loadMore = true, byUser = true)
        }

        // 设置边界监听，用于处理方向键焦点越界
        binding.recyclerView.setBoundaryListener { direction, focused ->
            val rtl = LangManager.getInstance().isRtl
            // Returning true consumes the key press at the list edge; false lets the default focus
            // search go on.
            when (direction) {
                // The side menu lies on the leading edge, so the key flips with RTL layout.
                if (rtl) View.FOCUS_RIGHT else View.FOCUS_LEFT -> {
                    // 左键：切换到侧边栏（RTL 时右键）
                    mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
                    true
                }

                // Up at the top edge is always consumed; it reaches the top view only while the
                // title is visible, otherwise focus stays in the list.
                View.FOCUS_UP -> {
                    // 上键：标题显示时切换到顶部视图
                    if (showIsVisible) {
                        mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusTopView"), null)
                        true
                    } else {
                        true
                    }
                }

                else -> false
            }
        }

        // Runs on every focus change in the window and works out whether the new focus is inside
        // the list.
        globalFocusListener = ViewTreeObserver.OnGlobalFocusChangeListener addOnGlobalFocusChangeListener@{ _, newFocus ->
            val adapter = binding.recyclerView.adapter as? com.dorvidor.sinzartv.adapter.HistoryAdapter
                ?: return@addOnGlobalFocusChangeListener
            val hasFocus = isParentOf(binding.recyclerView, newFocus)
            if (adapter.getItems().isEmpty()) return@addOnGlobalFocusChangeListener
            // Rebinding item 0 on entry and exit lets the first row reflect whether the list holds
            // focus; the tip is also turned off when focus leaves.
            if (hasFocus && !recHasFocus) {
                recHasFocus = true
                try {
                    adapter.notifyItemChanged(0)
                } catch (e: Exception) {

                }
            } else if (!hasFocus && recHasFocus) {
                recHasFocus = false
                adapter.setShowTip(false)
                try {
                    adapter.notifyItemChanged(0)
                } catch (e: Exception) {

                }
            }
        }
        binding.recyclerView.viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusListener)
    }

    override fun onDestroyView() {
        globalFocusListener?.let {
            // The listener sits on the window's observer; the list is off the window by now.
            val observer = activity?.window?.decorView?.viewTreeObserver
            if (observer != null && observer.isAlive) observer.removeOnGlobalFocusChangeListener(it)
        }
        globalFocusListener = null
        super.onDestroyView()
    }

    /**
     * New params reload from page 1 and re-check the title against the current scroll offset.
     */
    override fun onNewParams(bundle: Bundle) {
        super.onNewParams(bundle)
        requestHttp()
        checkTitleVisibility(binding.recyclerView)
    }

    /**
     * 检查标题是否应该显示
     */
    private fun checkTitleVisibility(recyclerView: androidx.recyclerview.widget.RecyclerView?) {
        if (recyclerView == null) return
        // Example: at density 2 the threshold is 80 px, so an offset of 100 px hides the title and
        // 60 px shows it.
        val scrolledOffset = recyclerView.computeVerticalScrollOffset()
        val shouldShowTitle = !(scrolledOffset > titleScrollThresholdPx)
        handleTitleVisible(shouldShowTitle)
    }

    // 判断候选视图是否为目标父容器或其后代
    private fun isParentOf(parent: ViewGroup, child: View?): Boolean {
        // Walks up the parent chain; a parent that is not a View, such as the view root, ends the
        // walk with false.
        var v: View? = child
        while (v != null) {
            if (v === parent) return true
            val p = v.parent
            v = if (p is View) p else null
        }
        return false
    }

    override fun cancelJob() {
        super.cancelJob()
        job?.cancel()
        // Once detached, the request is not cancelled.
        if (isDetached) return
        try {
            context?.let { RetrofitHelper.getInstance(it).cancelRequests(currentUrl) }
        } catch (_: Exception) {
            // ignore
        }
    }

    internal fun requestHttp(
        loadMore: Boolean = false,
        showLoading: Boolean = true,
        byUser: Boolean = false
    ) {
        // Drops the call while another request is in flight; the catch path below clears the flag,
        // and the result closures receive the fragment and its state.
        if (requesting) return
        requesting = true

        // A fresh load goes back to today (headerItems[0], id "0"), clears the adapter and shows
        // the page loading state; a load-more only shows the footer if asked to.
        if (!loadMore) {
            page = 1
            currentDayIndex = 0
            isEmptyLoadMore = false
            postFilterParams["day"] = headerItems[0].id
            adapter?.setItems(arrayListOf())
            adapter?.notifyDataSetChanged()
            showPageLoading()
        } else if (showLoading) {
            showLoadMore()
        }
        currentUrl = "/tvapi/home/getMovieByDay"
        postFilterParams["page"] = page
        postRequest(currentUrl, postFilterParams, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                // The callback can arrive after the fragment has left its activity, so results are
                // dropped then.
                if (!isAdded || isDetached) {
                    return
                }
                if (jsnData.code == 1 && jsnData.data != null) {
                    val dataStr = jsnData.data.toString()
                    val dataObj = JSONObject(dataStr)
                    // The payload is re-parsed as JSON; "last_page" defaults to 1 when missing,
                    // and the "data" array is mapped by Gson to HistoryRecord using the type from
                    // CalendarFragmentRecordListTypeClosure.
                    val lastPage = dataObj.optInt("last_page", 1)
                    try {
                        val type = CalendarFragmentRecordListTypeClosure().type
                        val movies: List<HistoryRecord> = Gson().fromJson<List<HistoryRecord>>(
                            dataObj.optJSONArray("data").toString(), type
                        )
                        // True once the current page is at or past last_page, e.g. page 3 with
                        // last_page 3.
                        val hasMorePages = page >= lastPage
                        // The empty state is asked for only when the first page has no movies; an
                        // empty later page is not treated as empty.
                        val showEmptyState = movies.isEmpty() && page == 1

                        val itemViews = arrayListOf<HistoryItem>()
                        // The "day update" top header goes first on a fresh load, except when
                        // hosted by MainActivityImpl.
                        if (!loadMore && activity !is MainActivityImpl) {
                            itemViews.add(
                                TopHeaderItem(
                                    "0",
                                    LangManager.getString(R.string.day_update)
                                )
                            )
                        }
                        // The day header for currentDayIndex is added only on page 1 with results,
                        // so later pages append movies alone.
                        if (movies.isNotEmpty() && page == 1) {
                            itemViews.add(headerItems[currentDayIndex])
                        }
                        // 添加电影项
                        for (movie in movies) {
                            // The image falls back to hPos when image is null; missing corner and
                            // release tags become empty strings.
                            val movieItem = MovieItem(
                                movie.id,
                                movie.name,
                                movie.score,
                                if (movie.setInfoTag != null) SpannedString.valueOf(movie.setInfoTag) else null,
                                movie.image ?: movie.hPos,
                                movie.topLeft ?: "",
                                movie.releaseTag ?: "",
                                "",
                                "",
                                variant = movie.variant
                            )
                            itemViews.add(movieItem)
                        }

                        // The list update runs on the main thread in a closure that gets the items
                        // and paging flags; keeping the Job lets cancelJob stop it.
                        job = CoroutineScope(Dispatchers.Main).launch(
                            block = CalendarFragmentShowDayResultsClosure(
                                this@CalendarFragment,
                                loadMore,
                                itemViews,
                                byUser,
                                showEmptyState,
                                hasMorePages
                            )
                        )
                    } catch (e: Throwable) {
                        // Any parse or mapping error clears `requesting` so later requests are not
                        // blocked, then shows the empty layout with the server message.
                        e.printStackTrace()
                        requesting = false
                        showEmptyLayout(loadMore, jsnData.msg)
                    }
                } else {
                    showEmptyLayout(loadMore, jsnData.msg)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Errors are passed to a main-thread closure with the load mode so it can handle
                // the page or the footer.
                CoroutineScope(Dispatchers.Main).launch(
                    block = CalendarFragmentHandleRequestErrorClosure(loadMore, this@CalendarFragment, e)
                )
            }

            override fun onComplete() {
                super.onComplete()
            }

            override fun onNext(strData: String?) {
                super.onNext(strData)
            }
        })
    }

    /**
     * Posts the empty-state update to the main thread, keyed by whether this was a load-more.
     */
    private fun showEmptyLayout(loadMore: Boolean, msg: String) {
        CoroutineScope(Dispatchers.Main).launch(
            block = CalendarFragmentShowEmptyLayoutClosure(loadMore, this, msg)
        )
    }

    override fun onRefreshUserInfo() {
        requestHttp()
    }

    /**
     * 根据偏移量获取星期显示文本
     * @param offsetDay 偏移天数（-2=前天，-1=昨天，0=今天）
     * @return 星期显示文本
     */
    private fun getDayName(offsetDay: Int, week: Int): String {
        // Offsets -1 and 0 get "yesterday" and "today" words; every other offset falls back to the
        // weekday name, picked in Uyghur or Chinese by LangManager.
        return when {
            offsetDay == -1 -> {
                if (LangManager.getInstance().isUg) "تۈنۈگۈن" else "昨天"
            }

            offsetDay == 0 -> {
                if (LangManager.getInstance().isUg) "بۈگۈن" else "今天"
            }

            else -> {
                when (week) {
                    Calendar.MONDAY -> if (LangManager.getInstance().isUg) "دۈشەنبە" else "星期一"
                    Calendar.THURSDAY -> if (LangManager.getInstance().isUg) "پەيشەنبە" else "星期四"
                    Calendar.WEDNESDAY -> if (LangManager.getInstance().isUg) "چارشەنبە" else "星期三"
                    Calendar.TUESDAY -> if (LangManager.getInstance().isUg) "سەيشەنبە" else "星期二"
                    Calendar.FRIDAY -> if (LangManager.getInstance().isUg) "جۈمە" else "星期五"
                    Calendar.SATURDAY -> if (LangManager.getInstance().isUg) "شەنبە" else "星期六"
                    Calendar.SUNDAY -> if (LangManager.getInstance().isUg) "يەكشەنبە" else "星期天"
                    else -> ""
                }
            }
        }
    }

    /**
     * Built once on first use: seven entries from today back six days, with ids "0" to "-6" and
     * titles such as "today  05-14".
     */
    internal val headerItems by lazy {
        val dates = ArrayList<HeaderItem>()
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("MM-dd")

        // 添加今天及之前 6 天
        for (i in 0..6) {
            // The first pass keeps today, and each later pass steps the shared calendar back one
            // more day.
            calendar.add(Calendar.DATE, if (i == 0) 0 else -1)
            val offsetDay = -i
            val week = calendar.get(Calendar.DAY_OF_WEEK)
            dates.add(
                HeaderItem(
                    id = "$offsetDay",
                    title = "${getDayName(offsetDay, week)}  \u202a${sdf.format(calendar.time)}"
                )
            )
        }

        dates
    }

    private fun setupRecyclerView() {
        if (context == null) return
        // 创建一个新的 GridLayoutManager，带有自定义的 SpanSizeLookup
        val gridLayoutManager = TVGridLayoutManager(context, SPAN_SIZE)

        // Header view types -1 and -2 fill the whole row; every other item takes one of the four
        // columns, so movies lay out four per row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            init {
                // Span lookups are cached, which is valid only while view types stay fixed at each
                // position.
                this.isSpanIndexCacheEnabled = true
                this.isSpanGroupIndexCacheEnabled = true
            }

            override fun getSpanSize(position: Int): Int {
                val viewType = adapter?.getItemViewType(position)
                return if (viewType == -1 || viewType == -2) SPAN_SIZE else 1
            }
        }

        binding.recyclerView.setItemViewCacheSize(10)
        binding.recyclerView.setHasFixedSize(true)

        binding.recyclerView.layoutManager = gridLayoutManager
        // Spacing of 20dp is used both between columns and between rows.
        val marginSize =
            if (context == null) 40 else (20 * context!!.resources.displayMetrics.density).toInt()
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(marginSize, marginSize))


        adapter = com.dorvidor.sinzartv.adapter.HistoryAdapter(
            frescoUtils!!,
            "calendar",
            onItemClick = { item, _ ->
                if (activity is BaseActivity) {
                    (activity as BaseActivity).goDetail(
                        item.id.toInt()
                    )
                }
            }
        )
        adapter?.setShowTip(false)
        binding.recyclerView.adapter = adapter
        // The list reports whether it is at its top, and this drives the title the same way as
        // scrolling.
        binding.recyclerView.setTopStateListener {
            handleTitleVisible(it)
        }
    }


    // 标题当前是否可见
    private var showIsVisible = true
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
        // Leaving the activity also frees the image memory cache.
        FrescoUtilsKt.tryClearMemoryCache()
    }

    private fun handleTitleVisible(isShow: Boolean) {
        // The flag changes at once so the up-key handling sees the new state before the debounced
        // message is sent.
        showIsVisible = isShow
        // Cancelling the pending job means only the last state within 50 ms reaches the host.
        handleTitleVisibleJob?.cancel()
        handleTitleVisibleJob = lifecycleScope.launch {
            delay(50)  // 防抖延迟
            if (!isAdded || isDetached) return@launch
            mListener?.onFragmentInteraction(Uri.parse(if (isShow) "uriShowTitle" else "uriHideTitle"), null)
        }
    }

    override fun enterFocus() {
        // While an error page is shown, focus goes to its controls instead of the list.
        if (errorStateShowing()) {
            pageStateEnterFocus()
            return
        }
        super.enterFocus()
        binding.recyclerView?.focusDefaultItem()
    }

    fun showLoadMore(): Boolean {
        // Returns true when nothing was started (already shown, at the end, or no context) and
        // false when the footer starts opening.
        if (isEmptyLoadMore || isShowLoadMore || context == null) return true
        isShowLoadMore = true
        binding.moreTv.setText(LangManager.getString(R.string.more_loading))
        binding.moreLoading.visibility = View.VISIBLE
        // Grows the footer from 0 to 50dp over 200 ms.
        ViewAnimator.animate(binding.moreBox).duration(200)
            .height(0F, context?.let { AutoSizeUtils.dp2px(it, LOADING_VIEW_HEIGHT.toFloat()).toFloat() } ?: 0F)
            .start()
        return false
    }

    /**
     * Marks the end of paging: the footer stays, with a "no more" label and no spinner.
     */
    fun emptyLoadMore() {
        isEmptyLoadMore = true
        binding.moreTv.setText(LangManager.getString(R.string.no_more))
        binding.moreLoading.visibility = View.GONE
    }

    fun hiddenLoadMore() {
        if (!isAdded || isDetached || context == null) return
        val height = AutoSizeUtils.dp2px(context, LOADING_VIEW_HEIGHT.toFloat()).toFloat()
        // Only a footer that was opened by showLoadMore is collapsed, from 50dp back to 0.
        if (!isShowLoadMore) {
            return
        }
        isShowLoadMore = false
        ViewAnimator.animate(binding.moreBox).duration(200).height(height, 0F).start()
    }
}
