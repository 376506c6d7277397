/*
 * Shows a sports cup page as one vertical grid: a banner, an optional category chip row, an
 * optional day chip row, and then match cards three per row. Loading is a chain: reqDetail fills
 * the banner, initData calls reqTab, initTabViewData builds the tab rows and calls moreRequest for
 * page 1, and scrolling near the end runs requestLoadMore for later pages. Every request reads and
 * writes the shared postFilterParams map, and the adapter reads adapterItems directly, so every
 * change to that list needs a matching notify call. Chip clicks and focus changes are applied 300
 * ms later through the shared handler, and matchRequestSeq drops match responses that are no
 * longer the latest.
 */
package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.DetailBaseActivity
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.activity.SideMenu
import com.dorvidor.sinzartv.bean.FIFAItemBean
import com.dorvidor.sinzartv.bean.SportsBean
import com.dorvidor.sinzartv.databinding.ItemFifaTabChipBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.sinzartv.view.FifaMatchCardView
import com.dorvidor.sinzartv.view.TvRecyclerViewNew
import com.dorvidor.sinzartv.widget.GridSpacingItemDecoration
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.bean.TabViewItem
import com.dorvidor.widget.dialog.LoadingDialog
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.GlideUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.time.Duration.Companion.milliseconds
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Hosted by a BaseActivity; the host receives title, focus and side-menu requests as Uri actions
 * through OnFragmentInteractionListener.
 */
class FifaFragmentKt : BaseFragment() {

    companion object {

        /** Tab row item types */
        const val TYPE_BANNER = 0
        const val TYPE_TAB_CAT = 1
        const val TYPE_TAB_DAY = 2
        /**
         * These four values are used both as adapter view types and as TabRowData.tabType;
         * getItemViewType also falls back to TYPE_MATCH_CARD for any unknown item.
         */
        const val TYPE_MATCH_CARD = 3

        /**
         * Cards take one span each, so three cards share a grid row, while the banner and tab rows
         * take all three spans.
         */
        private const val SPAN_COUNT = 3
        /**
         * Height in dp that the load-more footer (moreBox) grows to and shrinks from; it is
         * converted to pixels with dp2px at each animation.
         */
        private const val LOADING_VIEW_HEIGHT = 50
        /**
         * Because it lives in the companion, this one main-looper handler is shared by every
         * instance of the fragment; it posts match-list updates and the delayed tab actions.
         */
        private val handler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun newInstance(frescoUtils: FrescoUtils): FifaFragmentKt {
            val fragment = FifaFragmentKt()
            fragment.frescoUtils = frescoUtils
            return fragment
        }
    }

    // --- Data classes for multi-type items ---
    data class TabRowData(val tabType: Int, val items: List<TabViewItem<*>>)
    /**
     * bannerImg and matchId are mutable so refreshBannerImage can swap in the selected category's
     * logo and match without rebuilding the banner item.
     */
    data class BannerData(val id: Int, val name: String, val detail: String, var bannerImg: String, var matchId: Int)

    private var baseActivityRef: WeakReference<BaseActivity>? = null
    /**
     * Computed as ceil(total / per_page) from each match-list response; kept as a Double and
     * compared against page.
     */
    private var totalPage = 1.0
    /**
     * 1-based page of the match list; requestLoadMore increments it before the request and onError
     * decrements it again for a failed later page.
     */
    private var page = 1
    /**
     * True while the footer is expanded for a pending load; showLoadMore uses it to block a second
     * load-more until hiddenLoadMore clears it.
     */
    private var isShowLoadMore = false
    /**
     * Set once the last page is reached or a later page comes back empty; it then makes
     * requestLoadMore do nothing until a tab change resets it.
     */
    private var isEmptyLoadMore = false
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * Holds the most recent delayed title update so that a newer call cancels the older one and
     * only the last state within 50 ms reaches the host.
     */
    private var handleTitleVisibleJob: Job? = null
    /**
     * Set after the first Back press has moved focus to the default item; a second Back then sends
     * focus to the side menu.
     */
    private var hasBackToDefFocus = false
    /**
     * The one pending delayed tab action; it is cancelled and replaced on each chip click or focus
     * change, so rapid input applies only the last chip.
     */
    private var pendingTabRunnable: Runnable? = null
    /**
     * Incremented by every moreRequest; a response whose captured number no longer matches belongs
     * to an older tab or page and is ignored.
     */
    private var matchRequestSeq = 0
    private var loadingDialog: LoadingDialog? = null

    /**
     * Sent with the detail request and with every match-list request, and it gathers tab_id,
     * start_date and page over time, so a later reload of the detail also carries the last filter
     * values.
     */
    private val postFilterParams = HashMap<String, Any>()

    private var contentListView: TvRecyclerViewNew? = null
    private var contentListContainer: View? = null

    // LoadMore views
    private var moreBox: View? = null
    private var moreLoading: View? = null
    private var moreText: TextView? = null

    private var fifaAdapter: FifaMultiTypeAdapter? = null
    /**
     * Kept in the order banner, category row, day row, then cards; replaceCardsAndUnlock and the
     * append path rely on cards being one run at the end.
     */
    private val adapterItems = ArrayList<Any>() // Banner, TabRow, Card items

    private var frescoUtils: FrescoUtils? = null
    private var bannerData: BannerData? = null

    // --- Category tabs ---
    private var catTabItems: List<TabViewItem<*>> = emptyList()
    private var selectedCatTabItem: TabViewItem<*>? = null

    // --- Day tabs ---
    private var dayTabItems: List<TabViewItem<*>> = emptyList()
    private var selectedDayTabItem: TabViewItem<*>? = null

    // --- Scroll listener for title visibility ---
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (context == null) return
            checkTitleVisibility(recyclerView)
        }
    }

    /**
     * 40 dp in pixels, for example 80 px at density 2; lazy because resources are only available
     * once the fragment is attached.
     */
    private val titleScrollThresholdPx: Int by lazy {
        (40 * resources.displayMetrics.density).toInt()
    }

    /**
     * In these four overrides the list container is shown only in the content state and is hidden
     * for empty, error and loading states.
     */
    override fun showPageContent() {
        super.showPageContent()
        contentListContainer?.visibility = View.VISIBLE
    }

    override fun showPageEmpty(msg: String) {
        super.showPageEmpty(msg)
        contentListContainer?.visibility = View.GONE
    }

    override fun showPageError(errMsg: String, errBtnText: String, onRetry: () -> Unit) {
        super.showPageError(errMsg, errBtnText, onRetry)
        contentListContainer?.visibility = View.GONE
    }

    override fun showPageLoading() {
        super.showPageLoading()
        contentListContainer?.visibility = View.GONE
    }

    /**
     * Stamped when the tab request succeeds; onNewParams compares it against a 60-second window.
     */
    private var lastLoadTimestamp = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (frescoUtils == null) {
            frescoUtils = FrescoUtils()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view and its child references are built once and reused when the view is
        // created again, so onViewCreated and initRecyclerView can run more than once on the same
        // views.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_fifa_new, container, false)
            contentListView = mRootView!!.findViewById(R.id.contentListView)
            contentListContainer = mRootView!!.findViewById(R.id.content_list_container)
            moreBox = mRootView!!.findViewById(R.id.moreBox)
            moreLoading = mRootView!!.findViewById(R.id.moreLoading)
            moreText = mRootView!!.findViewById(R.id.moreTv)
        }
        return mRootView
    }

    override fun onNewParams(bundle: Bundle) {
        super.onNewParams(bundle)
        // For example, reopening after 30 s with items present only refreshes the title state,
        // while reopening after 61 s or with an empty list reloads the whole chain.
        val hasData = adapterItems.size > 0
        val elapsed = System.currentTimeMillis() - lastLoadTimestamp
        if (hasData && elapsed < 60000) {
            checkTitleVisibility(contentListView)
            return
        }
        reqDetail()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // cache and limit are set before the first request; a limit of 18 fills six grid rows of
        // three cards.
        postFilterParams["cache"] = true
        postFilterParams["limit"] = 18

        initRecyclerView()
        reqDetail()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        }
        if (context is BaseActivity) {
            baseActivityRef = WeakReference(context)
        }
    }

    override fun onDetach() {
        super.onDetach()
        baseActivityRef?.clear()
        baseActivityRef = null
        mListener = null
    }

    override fun onDestroyView() {
        contentListView?.removeOnScrollListener(onScrollListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // ========= RecyclerView Init =========

    private fun initRecyclerView() {
        val contentListView = contentListView ?: return
        contentListView.layoutDirection = LangManager.getInstance().layoutDirection

        // Under MainActivityNew only the top padding changes, to 60 dp, leaving the horizontal
        // padding alone; other hosts get 30 dp on the left, top and right.
        if (activity is MainActivityNew && context != null) {
            contentListView.setPadding(
                contentListView.paddingLeft,
                (60 * context!!.resources.displayMetrics.density).toInt(),
                contentListView.paddingRight,
                contentListView.paddingBottom
            )
        } else {
            val padding = if (context != null) (30 * context!!.resources.displayMetrics.density).toInt() else 0
            contentListView.setPadding(padding, padding, padding, contentListView.paddingBottom)
        }

        val gridLayoutManager = GridLayoutManager(requireContext(), SPAN_COUNT).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Any position outside the current list takes the full width, so a lookup
                    // during a list change cannot throw.
                    if (position !in adapterItems.indices) return SPAN_COUNT
                    return when (adapterItems[position]) {
                        is BannerData -> SPAN_COUNT
                        is TabRowData -> SPAN_COUNT
                        is FIFAItemBean -> 1
                        else -> SPAN_COUNT
                    }
                }
            }
        }
        contentListView.layoutManager = gridLayoutManager

        fifaAdapter = FifaMultiTypeAdapter()
        contentListView.adapter = fifaAdapter

        contentListView.setTopStateListener { isTop ->
            handleTitleVisible(isTop)
        }

        // Pressing toward the start edge (left in LTR, right in RTL) asks the host to focus the
        // side menu and consumes the key; pressing up scrolls far enough to reach the top, asks
        // for the top view and shows the title, but returns false so the key still propagates.
        contentListView.setBoundaryListener { direction, _ ->
            if (direction == (if (LangManager.getInstance().isRtl) View.FOCUS_RIGHT else View.FOCUS_LEFT)) {
                mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
                return@setBoundaryListener true
            } else if (direction == View.FOCUS_UP) {
                contentListView.smoothScrollBy(0, -999999)
                mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusTopView"), null)
                handleTitleVisible(true)
            }
            false
        }

        val spacing = AutoSizeUtils.dp2px(requireContext(), 20f)
        // Guards against stacking a second spacing decoration when initRecyclerView runs again on
        // the cached root view.
        if (contentListView.itemDecorationCount == 0) {
            contentListView.addItemDecoration(GridSpacingItemDecoration(spacing, spacing))
        }
        contentListView.addOnScrollListener(onScrollListener)
        // The list calls this when paging should continue; requestLoadMore decides whether a
        // request is actually sent.
        contentListView.setStackLoadMoreListener { requestLoadMore() }
    }

    // ========= Title Visibility =========

    private fun checkTitleVisibility(recyclerView: RecyclerView?) {
        if (recyclerView == null) return
        val verticalOffset = recyclerView.computeVerticalScrollOffset()
        val action = if (verticalOffset > titleScrollThresholdPx) "uriHideTitle" else "uriShowTitle"
        mListener?.onFragmentInteraction(Uri.parse(action), null)
    }

    /**
     * Runs on lifecycleScope after a 50 ms delay and checks isAdded again, because the fragment
     * may have left the screen during the delay.
     */
    private fun handleTitleVisible(isShow: Boolean) {
        handleTitleVisibleJob?.cancel()
        handleTitleVisibleJob = lifecycleScope.launch {
            delay(50.milliseconds)
            if (!isAdded || isDetached) return@launch
            mListener?.onFragmentInteraction(Uri.parse(if (isShow) "uriShowTitle" else "uriHideTitle"), null)
        }
    }

    // ========= Focus =========

    override fun enterFocus() {
        if (!isAdded || isDetached) return
        if (errorStateShowing()) {
            pageStateEnterFocus()
            return
        }
        focusFirstOpenCardOrDefault()
    }

    /**
     * Scans only the visible positions for the first card with is_open == 1 that has a focusable
     * view. For example, with the banner at 0, tab rows at 1 and 2, a closed card at 3 and an open
     * card at 4, it selects and focuses 4; with none found it falls back to focusDefaultItem.
     */
    private fun focusFirstOpenCardOrDefault() {
        val rv = contentListView ?: return
        val lm = rv.layoutManager
        val layoutManager = if (lm is GridLayoutManager) lm else null
        if (layoutManager != null) {
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            if (firstVisible != -1 && lastVisible != -1) {
                for (i in firstVisible..lastVisible) {
                    if (i < 0 || i >= adapterItems.size) continue
                    val item = adapterItems[i]
                    if (item is FIFAItemBean && item.is_open == 1) {
                        val view = layoutManager.findViewByPosition(i)
                        if (view != null && view.hasFocusable()) {
                            rv.setSelectedPosition(i)
                            view.requestFocus()
                            return
                        }
                    }
                }
            }
        }
        rv.focusDefaultItem()
    }

    /**
     * Scrolls so the tab view sits one fifth of the way down the list. With a list height of 1000
     * and the tab at 500, visibleTop is 200 and it scrolls by 300; offsets of 30 px or less, and
     * upward offsets, cause no scroll.
     */
    private fun scrollTabRowIntoView(tabView: View) {
        val rv = contentListView ?: return
        val tabLocation = IntArray(2)
        tabView.getLocationInWindow(tabLocation)
        val rvLocation = IntArray(2)
        rv.getLocationInWindow(rvLocation)

        val tabYInRv = tabLocation[1] - rvLocation[1]
        val visibleTop = rv.height / 5
        val delta = tabYInRv - visibleTop

        if (delta > 30) {
            rv.smoothScrollBy(0, delta)
        }
    }

    // ========= API Calls =========

    /**
     * Step 1: Request cup detail (banner data)
     * API: /api/sport/getDetail
     */
    internal fun reqDetail() {
        // The loading state hides the list container until a successful response calls
        // showPageContent.
        showPageLoading()
        this.postRequest("/api/sport/getDetail", postFilterParams, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                // Each callback checks that the fragment is still attached, because responses can
                // arrive after it has left.
                if (!isAdded || isDetached) return
                if (jsnData.code == 1) {
                    val jObj = try {
                        JSONObject(jsnData.data.toString())
                    } catch (e: JSONException) {
                        return
                    }
                    MyLogger.printJson(jObj.toString())
                    // showPageContent runs before initData so the container is visible when the
                    // banner item is inserted.
                    showPageContent()
                    initData(jObj)
                } else {
                    if (jsnData.msg != null) {
                        CustomToast.makeText(activity, jsnData.msg, Toast.LENGTH_LONG).show()
                    }
                    // A non-success code shows the server message, if there is one, and an error
                    // page whose retry restarts the chain from the detail request.
                    showPageError(onRetry = { reqDetail() })
                }
            }

            override fun onError(e: Throwable) {
                showPageError(onRetry = { reqDetail() })
            }

            override fun onComplete() {}
        })
    }

    /**
     * Step 2: Request sport child tabs (categories + day tabs)
     * API: /api/sport/getSportChildTabs
     */
    private fun reqTab() {
        // A GET with no parameters; the selected tab and day are carried forward into
        // postFilterParams by initTabViewData.
        this.getRequest("/api/sport/getSportChildTabs", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                if (!isFragmentAlive()) return
                if (jsnData.code == 1) {
                    val bean: SportsBean = try {
                        GsonUtils.parseJsonWithGson(jsnData.data.toString(), SportsBean::class.java)
                    } catch (_: Exception) {
                        return
                    }
                    initTabViewData(bean)
                    // The timestamp is set only after the tab data parses, so a failed tab load
                    // keeps onNewParams reloading.
                    lastLoadTimestamp = System.currentTimeMillis()
                } else {
                    if (jsnData.msg != null) {
                        CustomToast.makeText(activity, jsnData.msg, Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onError(e: Throwable) {
                if (!isFragmentAlive()) return
                // The retry goes back to reqDetail rather than reqTab, so the banner is reloaded
                // as well.
                showPageError(onRetry = { reqDetail() })
            }
            override fun onComplete() {}
        })
    }

    /**
     * Step 3: Request match list
     * API: /api/sport/getRoundCapMachList
     */
    private fun moreRequest() {
        postFilterParams["page"] = page
        // Captured per call; the success, error and posted callbacks all compare it against the
        // current matchRequestSeq.
        val reqSeq = ++matchRequestSeq

        postRequest("/api/sport/getRoundCapMachList", postFilterParams, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                if (!isFragmentAlive()) return
                if (reqSeq != matchRequestSeq) return
                if (jsnData.code == 1) {
                    val jObj = try {
                        JSONObject(jsnData.data.toString())
                    } catch (_: JSONException) {
                        null
                    }
                    val items: List<FIFAItemBean> = if (jObj != null) {
                        val perPage = jObj.optDouble("per_page", 1.0)
                        val total = jObj.optDouble("total", 1.0)
                        // For example, total 40 and per_page 18 give ceil(2.22) = 3, so on page 3
                        // isEmptyLoadMore turns true; missing fields default to 1.0, which gives
                        // one page.
                        totalPage = ceil(total / perPage)
                        if (totalPage <= page) {
                            isEmptyLoadMore = true
                        }
                        val dataArray = jObj.optJSONArray("data")
                        if (dataArray != null) {
                            try {
                                val gson = Gson()
                                val listType = object : TypeToken<List<FIFAItemBean>>() {}.type
                                gson.fromJson(dataArray.toString(), listType)
                            } catch (_: Exception) {
                                ArrayList()
                            }
                        } else {
                            ArrayList()
                        }
                    } else {
                        ArrayList()
                    }

                    // The list change is posted to the handler and checks the sequence again,
                    // since a newer request may have started before the post runs.
                    handler.post {
                        if (!isFragmentAlive() || reqSeq != matchRequestSeq) return@post
                        // Page 1 replaces the existing cards; later pages append at the end of
                        // adapterItems, which is after the existing cards.
                        if (page == 1) {
                            replaceCardsAndUnlock(items)
                        } else {
                            val startPos = adapterItems.size
                            adapterItems.addAll(items)
                            fifaAdapter?.notifyItemRangeInserted(startPos, items.size)
                        }
                    }

                    // The footer collapses 200 ms after any successful response, whether or not
                    // items arrived.
                    Handler(Looper.getMainLooper()).postDelayed({
                        hiddenLoadMore()
                    }, 200)

                    // An empty later page switches the footer text to the no-more message and
                    // stops further paging.
                    if (page > 1 && items.isEmpty()) {
                        emptyLoadMore()
                    }
                }
            }

            override fun onError(e: Throwable) {
                if (reqSeq != matchRequestSeq) return
                // For a failed later page, page is rolled back so the next load-more asks for the
                // same page; a failed first page clears all cards.
                if (page > 1) {
                    page--
                    hiddenLoadMore()
                } else {
                    handler.post {
                        if (!isFragmentAlive() || reqSeq != matchRequestSeq) return@post
                        replaceCardsAndUnlock(emptyList())
                    }
                }
            }

            override fun onComplete() {}
        })
    }

    // ========= Data Init =========

    /**
     * "id": 4221,
     * "name": "FIFA 2026",
     * "detail": "<p>World Cup 2026&nbsp;is qualifying to expand to 48 teams after three decades, so whoever takes part!</p>",
     * "banner": "",
     * "h_pos": "",
     * "match_id": 0
     */
    private fun initData(data: JSONObject) {

        // Missing fields fall back to defaults: name to a fixed title, detail to empty, and
        // match_id to 0.
        val id = data.optInt("id")
        val name = data.optString("name", "FIFA 2026")
        val detail = data.optString("detail", "")
        var bannerImg = data.optString("banner", "")
        // When banner is empty the image URL comes from h_pos instead.
        if (bannerImg.isEmpty()) {
            bannerImg = data.optString("h_pos", "")
        }
        val matchId = data.optInt("match_id", 0)

        bannerData = BannerData(id, name, detail, bannerImg, matchId)

        // A DetailBaseActivity host also receives the raw detail text and banner URL.
        if (activity is DetailBaseActivity) {
            (activity as DetailBaseActivity).movieDetail = data.optString("detail")
            (activity as DetailBaseActivity).hPos = data.optString("banner", "")
        }

        // The list is reset to the banner alone; the tab rows and cards are added later by
        // initTabViewData and moreRequest.
        adapterItems.clear()
        adapterItems.add(bannerData!!)
        fifaAdapter?.notifyDataSetChanged()

        reqTab()
    }

    private fun initTabViewData(sportsBean: SportsBean) {
        // Without child tabs no rows are built and cards load right away for child_def_tab_id.
        if (sportsBean.child_tabs == null) {
            postFilterParams["tab_id"] = sportsBean.child_def_tab_id
            moreRequest()
            return
        }
        val tabList = mutableListOf<TabViewItem<*>>()
        var selectedItem: TabViewItem<*>? = null
        // A bean whose id equals child_def_tab_id is marked selected. tab_id and selectedItem are
        // set at index 0 and again for each selected bean, so the last selected bean wins. For ids
        // 5, 7 and 9 with default 7, tab_id is first 5 and then 7.
        sportsBean.child_tabs.forEachIndexed { index, bean ->
            val item = TabViewItem<Any>()
            item.setName(bean.text)
            item.setValue(bean.id)
            item.setParamName("tab_id")
            if (bean.id == sportsBean.child_def_tab_id) {
                bean.selected = true
            }
            item.setSelected(bean.selected)
            item.setFromBean(bean)
            tabList.add(item)
            if (index == 0 || bean.selected) {
                postFilterParams["tab_id"] = bean.id
                selectedItem = item
            }
        }
        catTabItems = tabList
        selectedCatTabItem = selectedItem

        // Build day tab items
        val sportsBeanChild = selectedItem?.getFromBean() as? SportsBean
        buildDayTabs(sportsBeanChild)

        // Rebuild adapter data: banner + tab rows (no cards yet - moreRequest will add them)
        rebuildAdapterData()
        fifaAdapter?.notifyDataSetChanged()

        // Refresh banner image if available
        val bkLogo = sportsBeanChild?.bk_logo
        if (!bkLogo.isNullOrEmpty()) {
            // Posted so the banner refresh runs after the layout pass from notifyDataSetChanged,
            // when the banner holder can be found.
            contentListView?.post {
                refreshBannerImage(bkLogo, sportsBeanChild!!.match_id)
            }
        }

        // Request match data
        page = 1
        isEmptyLoadMore = false
        moreRequest()
    }

    private fun buildDayTabs(sportsBeanChild: SportsBean?) {
        // Day tabs exist only when has_date_plan is 1 and days is non-empty; otherwise start_date
        // is removed so later match requests are not filtered by an older date.
        if (sportsBeanChild == null || sportsBeanChild.has_date_plan != 1 || sportsBeanChild.days.isNullOrEmpty()) {
            dayTabItems = emptyList()
            postFilterParams.remove("start_date")
            return
        }

        val dayList = mutableListOf<TabViewItem<*>>()
        var selectedDayItem: TabViewItem<*>? = null
        val currentDay = sportsBeanChild.current_day

        for (i in sportsBeanChild.days.indices) {
            val day = sportsBeanChild.days[i]
            val item = TabViewItem<String>()
            // The name is the week and day on two lines; buildChipText later renders the second
            // line bold and larger.
            item.setName("${day.week}\n${day.day}")
            item.setValue(day.day)
            item.setParamName("start_date")
            // The day equal to current_day (ignoring case) is marked selected; when several are
            // marked selected, start_date keeps the last.
            if (currentDay.equals(day.day, ignoreCase = true)) {
                day.selected = true
            }
            item.setSelected(day.selected)
            item.setFromBean(day)
            dayList.add(item)
            if (day.selected) {
                postFilterParams["start_date"] = day.day
                selectedDayItem = item
            }
        }

        // Default select first if none selected
        if (sportsBeanChild.days.none { it.selected }) {
            val first = sportsBeanChild.days[0]
            first.selected = true
            postFilterParams["start_date"] = first.day
            selectedDayItem = dayList[0]
            dayList[0].setSelected(true)
        }

        dayTabItems = dayList
        selectedDayTabItem = selectedDayItem
    }

    /**
     * Rebuilds only the banner and tab rows and drops any cards; the next moreRequest with page 1
     * inserts the cards again.
     */
    private fun rebuildAdapterData() {
        adapterItems.clear()

        // Banner
        if (bannerData != null) {
            adapterItems.add(bannerData!!)
        }

        // Cat tab row
        if (catTabItems.size >= 2) {
            adapterItems.add(TabRowData(TYPE_TAB_CAT, catTabItems))
        }

        // Day tab row
        if (dayTabItems.size >= 2) {
            adapterItems.add(TabRowData(TYPE_TAB_DAY, dayTabItems))
        }
    }

    private fun onCatTabClick(tabViewItem: TabViewItem<*>) {
        // Keep reference but DON'T modify selection here (already done by click listener)
        selectedCatTabItem = tabViewItem
        postFilterParams[tabViewItem.getParamName()] = tabViewItem.getValue()

        // Rebuild day tabs based on the selected category
        val sportsBeanChild = tabViewItem.getFromBean() as? SportsBean
        // Rebuilding the day tabs also sets or removes start_date for the new category before the
        // match request below.
        buildDayTabs(sportsBeanChild)

        // Find existing TabRowData for day tab in adapter
        val dayTabIndex = adapterItems.indexOfFirst { it is TabRowData && it.tabType == TYPE_TAB_DAY }

        if (dayTabItems.size >= 2) {
            val newDayTabRow = TabRowData(TYPE_TAB_DAY, dayTabItems)
            if (dayTabIndex >= 0) {
                adapterItems[dayTabIndex] = newDayTabRow
                // Update the existing ViewHolder in-place instead of notifyItemChanged
                val vh = contentListView?.findViewHolderForAdapterPosition(dayTabIndex) as? TabRowViewHolder
                if (vh != null) {
                    vh.updateData(newDayTabRow)
                } else {
                    // notifyItemChanged is used only when the day row's holder is not currently
                    // laid out.
                    fifaAdapter?.notifyItemChanged(dayTabIndex)
                }
            } else {
                // Insert before the first card
                val insertIndex = adapterItems.indexOfFirst { it is FIFAItemBean }.let { if (it >= 0) it else adapterItems.size }
                adapterItems.add(insertIndex, newDayTabRow)
                fifaAdapter?.notifyItemInserted(insertIndex)
            }
        } else {
            if (dayTabIndex >= 0) {
                adapterItems.removeAt(dayTabIndex)
                fifaAdapter?.notifyItemRemoved(dayTabIndex)
            }
        }

        // Reset page and load
        page = 1
        isEmptyLoadMore = false
        moreRequest()
    }

    private fun onDayTabClick(tabViewItem: TabViewItem<*>) {
        // Keep reference but DON'T modify selection here (already done by click listener)
        selectedDayTabItem = tabViewItem
        // Only start_date changes here; the category and its day row stay as they are.
        postFilterParams[tabViewItem.getParamName()] = tabViewItem.getValue()
        page = 1
        isEmptyLoadMore = false
        moreRequest()
    }

    // ========= More Data (Pagination) =========

    private fun replaceCardsAndUnlock(newItems: List<FIFAItemBean>) {
        // Find and remove old cards
        val firstCardIndex = adapterItems.indexOfFirst { it is FIFAItemBean }
        val oldCount = adapterItems.count { it is FIFAItemBean }

        if (firstCardIndex >= 0) {
            for (i in 0 until oldCount) {
                adapterItems.removeAt(firstCardIndex)
            }
        }

        // Add new cards
        val insertPos = if (firstCardIndex >= 0) firstCardIndex else adapterItems.size
        adapterItems.addAll(insertPos, newItems)

        // Reuses rows where it can. For example, with 5 old and 3 new cards at position 3,
        // positions 3 to 5 are changed and 6 to 7 removed; with 2 old and 4 new, 2 rows are
        // changed and 2 inserted at insertPos + 2.
        if (oldCount > 0 && newItems.isNotEmpty()) {
            val notifyCount = minOf(oldCount, newItems.size)
            fifaAdapter?.notifyItemRangeChanged(insertPos, notifyCount)
            if (newItems.size > oldCount) {
                fifaAdapter?.notifyItemRangeInserted(insertPos + oldCount, newItems.size - oldCount)
            } else if (oldCount > newItems.size) {
                fifaAdapter?.notifyItemRangeRemoved(insertPos + newItems.size, oldCount - newItems.size)
            }
        } else if (oldCount > 0 && newItems.isEmpty()) {
            fifaAdapter?.notifyItemRangeRemoved(firstCardIndex, oldCount)
        } else if (oldCount == 0 && newItems.isNotEmpty()) {
            fifaAdapter?.notifyItemRangeInserted(insertPos, newItems.size)
        }
    }

    /**
     * Returns true to mean no load should start, either because the last page was reached or
     * because a load is already showing; otherwise it expands the footer from 0 to 50 dp and
     * returns false.
     */
    private fun showLoadMore(): Boolean {
        if (isEmptyLoadMore || isShowLoadMore) return true
        isShowLoadMore = true
        moreText?.text = LangManager.getString(R.string.more_loading)
        moreLoading?.visibility = View.VISIBLE
        ViewAnimator.animate(moreBox)
            .duration(200).height(0f, AutoSizeUtils.dp2px(requireContext(), LOADING_VIEW_HEIGHT.toFloat()).toFloat()).start()
        return false
    }

    private fun requestLoadMore() {
        // page is incremented only after showLoadMore allows the load, so blocked calls leave it
        // unchanged.
        if (showLoadMore()) return
        page++
        moreRequest()
    }

    /**
     * Leaves the footer expanded with the no-more text and no spinner; hiddenLoadMore collapses it
     * later when the posted call runs.
     */
    private fun emptyLoadMore() {
        isEmptyLoadMore = true
        moreText?.text = LangManager.getString(R.string.no_more)
        moreLoading?.visibility = View.GONE
    }

    private fun hiddenLoadMore() {
        // The flag is cleared before the context check, so a detached fragment still unlocks
        // loading even though no animation runs.
        if (!isShowLoadMore) return
        isShowLoadMore = false
        if (context == null) return
        ViewAnimator.animate(moreBox)
            .duration(200).height(AutoSizeUtils.dp2px(context, LOADING_VIEW_HEIGHT.toFloat()).toFloat(), 0f).start()
    }

    // ========= Match Card Click / Play =========

    private fun onMatchItemClick(dataBean: FIFAItemBean) {
        goPlay(dataBean)
    }

    /**
     * A logged-out user is sent to login first; the callback checks the fragment is still alive
     * before starting playback.
     */
    private fun goPlay(dataBean: FIFAItemBean) {
        if (!ModelUtils.getInstance().isLogin) {
            getBaseActivity()?.goLogin { ->
                if (!isFragmentAlive()) return@goLogin
                _goPlay(dataBean)
            }
            return
        }
        _goPlay(dataBean)
    }

    private  fun getBaseActivity(): BaseActivity? {
        // Returns null after onDetach, so every playback call through it does nothing once
        // detached.
        return baseActivityRef?.get()
    }

    private fun _goPlay(dataBean: FIFAItemBean) {
        getBaseActivity()?.goMatchLivePlay(dataBean)
    }

    /**
     * Used by the banner, which knows only a match id, while cards pass their full bean.
     */
    private fun _goPlay(matchId: Int) {
        getBaseActivity()?.goMatchLivePlay(matchId)
    }

    /**
     * The new values are stored in bannerData so a later rebind shows them, and a visible banner
     * holder is updated at once; an off-screen banner picks them up on its next bind.
     */
    private fun refreshBannerImage(bkLogo: String?, matchId: Int) {
        if (bkLogo.isNullOrEmpty()) return
        bannerData?.bannerImg = bkLogo
        bannerData?.matchId = matchId
        val contentListView = contentListView ?: return
        val bannerIndex = adapterItems.indexOfFirst { it is BannerData }
        if (bannerIndex < 0) return
        val vh = contentListView.findViewHolderForAdapterPosition(bannerIndex) as? BannerViewHolder
        vh?.loadBanner(bkLogo, matchId)
    }


    // ========= MainActivity Integration =========

    override fun dispatchHomeMenuClick(menu: SideMenu): Boolean {
        // Always consumes the menu click and only moves focus to the error page or to the first
        // open card.
        if (!isAdded || isDetached) return true
        if (errorStateShowing()) {
            pageStateEnterFocus()
            return true
        }
        focusFirstOpenCardOrDefault()
        return true
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back is handled in two steps: the first press from a non-default position returns focus
        // to the default item, and a second press while there sends focus to the side menu.
        if ((event.action == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_BACK == event.keyCode)) {
            // With nothing focused inside this fragment, Back is left to the base handling.
            if (null == mRootView?.findFocus()) {
                return super.dispatchKeyEvent(event)
            } else {
                if (hasBackToDefFocus && contentListView?.selectedPosition == (contentListView?.defIndex ?: 0)) {
                    mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
                    hasBackToDefFocus = false
                    return true
                }
                val defIndex = contentListView?.defIndex ?: 0

                if (contentListView?.selectedPosition != defIndex) {
                    // The container is made focusable so it can take focus first, and then the
                    // list focuses the default item.
                    contentListContainer?.isFocusable = true
                    contentListContainer?.isFocusableInTouchMode = true
                    contentListContainer?.requestFocus()
                    contentListView?.focusFirstItem(defIndex)
                    // The flag is set in a post, after the focus move has been queued, so this
                    // same press cannot also trigger the side-menu step.
                    contentListView?.post {
                        hasBackToDefFocus = true
                    }
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    // ========= Multi-Type Adapter =========

    inner class FifaMultiTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            return when (val item = adapterItems[position]) {
                is BannerData -> TYPE_BANNER
                is TabRowData -> item.tabType
                is FIFAItemBean -> TYPE_MATCH_CARD
                else -> TYPE_MATCH_CARD
            }
        }

        override fun getItemCount(): Int = adapterItems.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                TYPE_BANNER -> {
                    val view = inflater.inflate(R.layout.layout_fifa_top, parent, false)
                    BannerViewHolder(view)
                }

                TYPE_TAB_CAT, TYPE_TAB_DAY -> {
                    val view = inflater.inflate(R.layout.item_fifa_tab_row, parent, false)
                    TabRowViewHolder(view)
                }

                else -> {
                    // Match cards are built in code at full span width and share the fragment's
                    // FrescoUtils.
                    val cardView = FifaMatchCardView(parent.context).apply {
                        layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                        )
                        frescoUtils = this@FifaFragmentKt.frescoUtils
                        setUseTranslationZ(0)
                    }
                    MatchCardViewHolder(cardView)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is BannerViewHolder -> {
                    // The safe casts skip binding if a position's item does not match its holder
                    // type.
                    val data = adapterItems[position] as? BannerData ?: return
                    holder.bind(data)
                }

                is TabRowViewHolder -> {
                    val data = adapterItems[position] as? TabRowData ?: return
                    holder.bind(data)
                }

                is MatchCardViewHolder -> {
                    val item = adapterItems[position] as? FIFAItemBean ?: return
                    holder.bind(item)
                }
            }
        }
    }

    // ========= ViewHolders =========

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bannerImg: SimpleDraweeView = itemView.findViewById(R.id.banner_img)

        fun bind(data: BannerData) {
            loadBanner(data.bannerImg, data.matchId)
        }

        /**
         * The click handler is set only when an image URL is present; it opens playback by match
         * id.
         */
        fun loadBanner(bannerImg: String?, matchId: Int) {
            if (!bannerImg.isNullOrEmpty()) {
                // The target width passed here is 680 dp converted to pixels for the current
                // display.
                frescoUtils?._load(
                    this.bannerImg,
                    bannerImg,
                    (680 * itemView.context.resources.displayMetrics.density).toInt(),
                    0
                )
                itemView.setOnClickListener {
                    _goPlay(matchId)
                }
            }
        }
    }

    inner class MatchCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView: FifaMatchCardView = itemView as FifaMatchCardView

        fun bind(item: FIFAItemBean) {
            cardView.bind(item)
            // The listener is reset on every bind so a recycled card opens the item it currently
            // shows.
            cardView.setOnClickListener {
                onMatchItemClick(item)
            }
        }
    }

    /**
     * Each adapter serves one row type for its whole life, since a TabRowViewHolder creates it
     * once from the first data it binds.
     */
    inner class TabChipAdapter(private val tabType: Int) : RecyclerView.Adapter<TabChipAdapter.ChipVH>() {

        private var items: List<TabViewItem<*>> = emptyList()

        /**
         * Replaces the whole list and redraws every chip.
         */
        fun setData(newItems: List<TabViewItem<*>>) {
            items = newItems
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipVH {
            val binding = ItemFifaTabChipBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ChipVH(binding)
        }

        override fun onBindViewHolder(holder: ChipVH, position: Int) {
            holder.bind(items[position])
        }

        inner class ChipVH(private val binding: ItemFifaTabChipBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(item: TabViewItem<*>) {
                binding.root.layoutDirection = LangManager.getInstance().layoutDirection
                binding.tabChipText.text = buildChipText(item.getName())
                binding.tabChipText.textDirection = LangManager.getInstance().textDirection
                binding.tabChipRoot.isSelected = item.isSelected()

                // Show tab icon for category tabs only
                val sportsBean = item.getFromBean() as? SportsBean
                // The icon view is shown only for category chips; loadTabIcon also returns early
                // for day chips.
                binding.tabIconIv.visibility = if (tabType == TYPE_TAB_CAT) View.VISIBLE else View.GONE
                loadTabIcon(sportsBean, false)

                // Click listener - selects this chip and applies the tab after a short delay
                binding.tabChipRoot.setOnClickListener {
                    // Deselect all items immediately
                    val prevIndex = items.indexOfFirst { it.isSelected() }
                    items.forEach { it.setSelected(false) }
                    item.setSelected(true)

                    // Clear the background of the previously selected chip
                    if (prevIndex >= 0) {
                        val rv = binding.root.parent as? RecyclerView
                        val view = rv?.findViewHolderForAdapterPosition(prevIndex)?.itemView
                        view?.isSelected = false
                    }
                    binding.tabChipRoot.isSelected = true

                    // Cancelling the pending runnable debounces clicks: only a chip left in place
                    // for 300 ms triggers a reload.
                    pendingTabRunnable?.let { handler.removeCallbacks(it) }
                    pendingTabRunnable = Runnable {
                        if (!isFragmentAlive()) return@Runnable
                        if (tabType == TYPE_TAB_CAT) {
                            onCatTabClick(item)
                        } else {
                            onDayTabClick(item)
                        }
                    }
                    handler.postDelayed(pendingTabRunnable!!, 300)
                }

                // Focus listener - handles D-pad / keyboard navigation
                binding.tabChipRoot.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    loadTabIcon(sportsBean, hasFocus)
                    if (hasFocus) {
                        if (tabType == TYPE_TAB_CAT) {
                            refreshBannerImage(sportsBean?.bk_logo, sportsBean?.match_id ?: 0)
                        }
                        // Only trigger if selection actually changed
                        val currentSelectedIndex = items.indexOfFirst { it.isSelected() }
                        val focusedIndex = bindingAdapterPosition
                        // If focus lands on a chip that is not selected, focus alone selects it
                        // with the same 300 ms debounce, so moving across chips with the D-pad
                        // reloads only where the user stops.
                        if (currentSelectedIndex != focusedIndex) {
                            // Deselect all items immediately
                            items.forEach { it.setSelected(false) }
                            item.setSelected(true)

                            // Clear the background of the previously selected chip
                            if (currentSelectedIndex >= 0) {
                                val rv = binding.root.parent as? RecyclerView
                                val prevView = rv?.findViewHolderForAdapterPosition(currentSelectedIndex)?.itemView
                                prevView?.let { 
                                    it.isSelected = false
                                    // Reset icon for previous item
                                    val prevItem = items.getOrNull(currentSelectedIndex)
                                    val prevSportsBean = prevItem?.getFromBean() as? SportsBean
                                    val prevIconIv = it.findViewById<ImageView>(R.id.tabIconIv)
                                    if (prevIconIv != null && prevItem != null) {
                                        // Returns the previously selected chip's icon to its
                                        // normal image, since it no longer has focus.
                                        GlideUtils.load(prevIconIv, prevSportsBean?.icon)
                                    }
                                }
                            }
                            binding.tabChipRoot.isSelected = true

                            pendingTabRunnable?.let { handler.removeCallbacks(it) }
                            pendingTabRunnable = Runnable {
                                if (!isFragmentAlive()) return@Runnable
                                if (tabType == TYPE_TAB_CAT) {
                                    onCatTabClick(item)
                                } else {
                                    onDayTabClick(item)
                                }
                            }
                            handler.postDelayed(pendingTabRunnable!!, 300)
                        }
                    }
                }
            }

            /**
             * Loads icon_active for a focused category chip and icon otherwise; day chips have no
             * icon.
             */
            private fun loadTabIcon(sportsBean: SportsBean?, isFocused: Boolean) {
                if (tabType != TYPE_TAB_CAT) return
                val iconUrl = if (isFocused) sportsBean?.icon_active else sportsBean?.icon
                GlideUtils.load(binding.tabIconIv, iconUrl)
            }

            /** Make the date line (2nd part) bold and larger by applying spans to text after the first newline. */
            private fun buildChipText(rawName: CharSequence?): CharSequence {
                // Returns the text unchanged, or an empty string for null, when there is no second
                // line. For "Sat\n14" the newline is at index 3, so the spans cover indices 4 to
                // 6.
                if (rawName.isNullOrEmpty()) return rawName ?: ""
                val newlineIndex = rawName.indexOf('\n')
                if (newlineIndex < 0 || newlineIndex + 1 >= rawName.length) return rawName
                val spannable = SpannableString(rawName)
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    newlineIndex + 1,
                    rawName.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    RelativeSizeSpan(1.2f),
                    newlineIndex + 1,
                    rawName.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return spannable
            }
        }
    }

    inner class TabRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView: TvRecyclerViewNew = itemView.findViewById<TvRecyclerViewNew>(R.id.tabRecyclerView).apply {
            // FOCUS_AFTER_DESCENDANTS lets the chips inside take focus before the row itself.
            tag = "keep_focus"
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
        private var tabAdapter: TabChipAdapter? = null

        fun bind(data: TabRowData) {
            // The layout manager, the 10 dp gap split 5 dp per side, and the adapter are set up
            // only on the first bind of this holder.
            if (tabAdapter == null) {
                val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                recyclerView.layoutManager = layoutManager
                recyclerView.setHasFixedSize(true)
                recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        // Horizontal gap between chips
                        val gap = AutoSizeUtils.dp2px(requireContext(), 10f)
                        outRect.set(gap / 2, 0, gap / 2, 0)
                    }
                })
                tabAdapter = TabChipAdapter(data.tabType)
                recyclerView.adapter = tabAdapter
            }
            tabAdapter?.setData(data.items)

            val selectedIndex = data.items.indexOfFirst { it.isSelected() }
            if (selectedIndex >= 0) {
                recyclerView.setSelectedPosition(selectedIndex)
                recyclerView.scrollToPosition(selectedIndex)
                // Posted so it runs after layout. For example, a width of 1000 gives a center of
                // 500; a chip at left 800 with width 120 has its center at 860, so the row scrolls
                // right by 360 to center it.
                recyclerView.post {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return@post
                    val selectedView = layoutManager.findViewByPosition(selectedIndex) ?: return@post
                    val recyclerWidth = recyclerView.width
                    val recyclerCenter = recyclerWidth / 2
                    val itemCenter = selectedView.left + (selectedView.width / 2)
                    val xDelta = itemCenter - recyclerCenter
                    recyclerView.scrollBy(xDelta, 0)
                }
            }
        }

        /**
         * Same selection and centering as bind but without setup; onCatTabClick calls it on a
         * holder that has already been bound.
         */
        fun updateData(data: TabRowData) {
            tabAdapter?.setData(data.items)
            val selectedIndex = data.items.indexOfFirst { it.isSelected() }
            if (selectedIndex >= 0) {
                recyclerView.setSelectedPosition(selectedIndex)
                recyclerView.scrollToPosition(selectedIndex)
                recyclerView.post {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return@post
                    val selectedView = layoutManager.findViewByPosition(selectedIndex) ?: return@post
                    val recyclerWidth = recyclerView.width
                    val recyclerCenter = recyclerWidth / 2
                    val itemCenter = selectedView.left + (selectedView.width / 2)
                    val xDelta = itemCenter - recyclerCenter
                    recyclerView.scrollBy(xDelta, 0)
                }
            }
        }
    }
}
