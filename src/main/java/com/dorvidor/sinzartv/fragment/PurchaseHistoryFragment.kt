/*
 * Shows a paged grid of the user's purchase records for one of three purchase kinds, chosen from
 * the fragment arguments; for tickets it also shows a side list of tabs. onViewCreated wires the
 * grid's load-more, edge-of-data and global focus callbacks and then fires the first request.
 * requestHttp builds the list URL from buyType, currentTab and page and passes the response to a
 * closure, while fields such as reqSeq, requesting, isEmptyLoadMore and isShowLoadMore are shared
 * with that closure and the footer methods. Focusing a side tab reloads the list for that tab, and
 * the ticket helpers turn a record's state and timestamps into display text.
 */
package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.manager.TVGridLayoutManager
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.HelpActivity
import com.dorvidor.sinzartv.adapter.HistoryAdapter
import com.dorvidor.sinzartv.databinding.FragmentPurchaseHistoryBinding
import com.dorvidor.sinzartv.databinding.ListItemHelpSideBinding
import com.dorvidor.sinzartv.widget.GridSpacingItemDecoration
import com.dorvidor.widget.listener.OnMyKeyListener
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.FrescoUtilsKt
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// 购买记录 fragment
class PurchaseHistoryFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {

    /**
     * onCreate reads the BUY_TYPE values from the arguments under BUNDLE_KEY_BUY_TYPE.
     */
    companion object {
        // 定义类型常量
        const val BUY_TYPE_GENERAL = 0
        const val BUY_TYPE_THIRD_PARTY = 1
        const val BUY_TYPE_TICKET = 2

        // bundle 的类型参数key
        const val BUNDLE_KEY_BUY_TYPE = "bk_type"

        /**
         * getSpanSize gives view types -1 and -2 the whole row, so they span 4 columns here or 2
         * in the ticket grid; every other item takes one column.
         */
        const val SPAN_SIZE = 4 // 列表显示一行4个
        const val TICKET_SPAN_SIZE = 2 // 购票记录 一行两个
        /**
         * This value is in dp and goes through AutoSizeUtils.dp2px when the footer box animates
         * between 0 and this height.
         */
        const val LOADING_VIEW_HEIGHT = 50 // 底部加载更多高度
    }

    /**
     * Set in onCreateView and left null before that, so callers reach the views through ?. or
     * return early.
     */
    internal var binding: FragmentPurchaseHistoryBinding? = null
    private var frescoUtils: FrescoUtils? = null

    internal var adapter: HistoryAdapter? = null
    internal var job: Job? = null // 请求后的异步任务
    /**
     * Holds the last URL given to getRequest, and cancelJob uses it to cancel that network call.
     */
    private var currentUrl = ""

    /**
     * Sent as the tab query parameter; SideAdapter compares a focused tab with it to avoid
     * reloading the tab already shown.
     */
    private var currentTab: Int = 0 // 当前选中的侧边标签
    /**
     * Incremented on every requestHttp call, so each request's closure is given a different
     * number.
     */
    internal var reqSeq: Int = 0 // 请求序列号
    /**
     * Changes only when global focus crosses into or out of the grid, so adapter item 0 is
     * refreshed once per crossing and not on every focus move inside the list.
     */
    private var recHasFocus: Boolean = false // 记录 recyclerView 是否真正有焦点

    internal var sideAdapter: SideAdapter? = null
    /**
     * The side row that was focused last; the grid's edge callback sends focus back here.
     */
    private var lastSelectedSideView: View? = null
    /**
     * Holds the last value from the grid's top-state listener; while false, UP at the top of the
     * grid keeps focus in the grid.
     */
    private var showIsVisible = true
    private var handleTitleVisibleJob: Job? = null
    private var globalFocusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null
    /**
     * Only load-more calls are blocked while this is true; a fresh request (loadMore false) always
     * goes through.
     */
    internal var requesting = false // 页面是否正在请求中 为了防重复请求
    /**
     * Once true, showLoadMore returns right away; a fresh request sets it back to false.
     */
    internal var isEmptyLoadMore = false // 是否无数据刷新 到底部后使用
    var isShowLoadMore = false // 底部是否显示正在加载更多

    internal var page = 1
    internal var buyType: Int = BUY_TYPE_GENERAL

    /**
     * Builds a language key from the state, e.g. "active" becomes "ticket_state_active", and
     * returns what LangManager maps that key to.
     */
    internal fun ticketStateText(state: String): String {
        val key = "ticket_state_$state"
        val result = LangManager.getString(key)
        return result
    }

    /**
     * The input is in seconds and is multiplied by 1000 for Date, e.g. 60 becomes 60000 ms. If
     * reading the language throws, lang is null and the dash pattern is used. Locale.ENGLISH keeps
     * the month and day digits in ASCII form.
     */
    private fun formatTicketDate(seconds: Long): String {
        // 读取当前语言
        val lang = runCatching { LangManager.getInstance().lang }.getOrNull()
        // 按语言挑选格式（无秒）
        val pattern = if (lang?.startsWith("zh") == true) "yyyy年MM月dd日 HH:mm" else "yyyy-MM-dd HH:mm"
        // SimpleDateFormat uses the device's default time zone.
        var result = SimpleDateFormat(pattern, Locale.ENGLISH).format(Date(seconds * 1000))
        if (LangManager.getInstance().isRtl()) {
            // U+202A (left-to-right embedding) and U+202C (pop directional formatting) make the
            // date run left to right inside right-to-left text.
            result = "\u202A$result\u202C"
        }
        return result
    }

    /**
     * Picks the text by record.state, and each date branch only formats a date when its timestamp
     * is above 0. A null or unknown state falls into the else branch.
     */
    internal fun ticketExpireText(record: PurchasedRecordV2): String {
        val isUg: Boolean = LangManager.getInstance().isUg()
        return when (record.state) {
            "wait_check" -> if (record.activateBy > 0) {
                String.format(
                    LangManager.getString(R.string.ticket_check_before_date_pending),
                    formatTicketDate(record.activateBy)
                )
            } else {
                String.format(
                    LangManager.getString(R.string.ticket_watch_days_after_check),
                    "${record.validDays}"
                )
            }

            "permanent" -> LangManager.getString(R.string.ticket_watch_forever)
            "active" -> if (record.expireTime > 0) {
                String.format(
                    LangManager.getString(R.string.ticket_active_time_to),
                    formatTicketDate(record.expireTime)
                )
            } else {
                ""
            }

            "check_expired" -> {
                // With no activateBy (zero or less) an empty string is shown instead of a date.
                if (record.activateBy <= 0) return ""
                val date = formatTicketDate(record.activateBy)
                String.format(
                    LangManager.getString(R.string.ticket_check_expired_at),
                    date
                )
            }

            else -> {
                // Also covers null and any state not listed above; an expireTime of 0 or less
                // gives an empty string.
                if (record.expireTime > 0) {
                    String.format(
                        LangManager.getString(R.string.ticket_expired_at),
                        formatTicketDate(record.expireTime)
                    )
                } else {
                    // 到期时间未提交  没有数据的情况
                    ""
                }
            }
        }
    }

    /**
     * If the arguments are null or lack the key, buyType is BUY_TYPE_GENERAL (getInt returns 0 for
     * a missing key).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        frescoUtils = FrescoUtils()
        buyType = arguments?.getInt(BUNDLE_KEY_BUY_TYPE) ?: BUY_TYPE_GENERAL
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        val binding = FragmentPurchaseHistoryBinding.inflate(inflater, container, false)
        this.binding = binding
        // Taking the direction from the app language mirrors the layout for right-to-left
        // languages, whatever the device locale is.
        binding.root.layoutDirection = LangManager.getInstance().getLayoutDirection()
        return binding.root
    }

    /**
     * setupRecyclerView runs first, so the adapter already exists when requestHttp clears it. The
     * side list only becomes visible for tickets.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        binding?.let {
            val isTicket = buyType == BUY_TYPE_TICKET
            it.sideContainer.visibility = if (isTicket) View.VISIBLE else View.GONE
            it.sideListView.layoutManager = LinearLayoutManager(context)
            it.sideListView.setHasFixedSize(true)
            // The side list starts empty and is filled later by updateSideList.
            sideAdapter = SideAdapter(ArrayList())
            it.sideListView.adapter = sideAdapter
            it.sideListView.setMyOnKeyListener(object : OnMyKeyListener {
                override fun onKey(keyCode: Int, focusIsValue: Boolean): Boolean {
                    if (!focusIsValue) {
                        return false
                    }
                    // The "forward" key is DPAD_LEFT in right-to-left layouts and DPAD_RIGHT
                    // otherwise; pressing it moves focus from the side list into the grid.
                    val nextKey =
                        if (LangManager.getInstance().isRtl()) KeyEvent.KEYCODE_DPAD_LEFT else KeyEvent.KEYCODE_DPAD_RIGHT
                    if (keyCode == nextKey) {
                        binding?.recyclerView?.focusDefaultItem()
                        return true
                    }
                    return false
                }

                override fun onKey(keyCode: Int, event: KeyEvent?): Boolean {
                    return false
                }
            })
        }
        // The first load goes out before the grid's listeners are attached below.
        requestHttp()
        binding?.let {
            val v = this
            // 加载更多
            it.recyclerView.setStackLoadMoreListener {
                v.requestHttp(true)
            }
            // 数据边界回调
            it.recyclerView.setBoundaryListener { key, itemView ->
                if (key == (if (LangManager.getInstance().isRtl()) View.FOCUS_RIGHT else View.FOCUS_LEFT)) {
                    val b = v.binding
                    val showSide =
                        b != null && b.sideContainer.visibility == View.VISIBLE
                    if (showSide) {
                        val target = v.lastSelectedSideView
                            ?: v.binding?.sideListView?.getChildAt(0)
                        target?.requestFocus()
                    } else {
                        v.mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
                    }
                    return@setBoundaryListener true
                } else if (key == View.FOCUS_UP) {
                    if (!v.showIsVisible) {
                        // 标题未显示时不移交焦点
                        return@setBoundaryListener true
                    }
                    // 向上键，从顶部切到其他页测，就需要将焦点定位到 titleBar
                    v.mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusTopView"), null)
                    return@setBoundaryListener true
                }
                return@setBoundaryListener false
            }

            // Registered on the view tree observer, so it sees every focus change in the window
            // and not only those inside the grid.
            val focusListener =
                ViewTreeObserver.OnGlobalFocusChangeListener addOnGlobalFocusChangeListener@{ oldFocus, newFocus ->
                    val a = v.binding?.recyclerView?.adapter as? HistoryAdapter
                        ?: return@addOnGlobalFocusChangeListener
                    // 判断新焦点是否在列表内
                    val isParent = v.isParentOf(v.binding?.recyclerView!!, newFocus)
                    // 判断是否有数据，没有数据不执行适配器更新
                    if (a.items.isEmpty())
                        return@addOnGlobalFocusChangeListener
                    // When focus enters the list, item 0 is redrawn. Exceptions from
                    // notifyItemChanged are swallowed, e.g. if the call comes during a layout
                    // pass.
                    if (isParent && !v.recHasFocus) {
                        v.recHasFocus = true
                        try {
                            a.notifyItemChanged(0)
                        } catch (e: Exception) {
                        }
                    } else if (!isParent && v.recHasFocus) {
                        v.recHasFocus = false
                        a.setShowTip(false)
                        try {
                            a.notifyItemChanged(0)
                        } catch (e: Exception) {
                        }
                    }
                }
            // Kept so that onDestroyView can remove the same instance.
            globalFocusListener = focusListener
            it.recyclerView.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
        }
    }

    /**
     * If focus is inside the side container, the reload is marked as coming from the side; either
     * way it reloads the current tab from page 1.
     */
    override fun onNewParams(bundle: Bundle) {
        super.onNewParams(bundle)
        // 焦点在侧栏上时标记为来自侧栏的请求
        val isFromSide = this.binding?.sideContainer?.hasFocus() ?: false
        this.requestHttp(fromSide = isFromSide)
    }

    override fun onDestroyView() {
        globalFocusListener?.let { l ->
            // The listener sits on the window's observer; the list is off the window by now, so
            // its own observer would be a new, empty one.
            val o = activity?.window?.decorView?.viewTreeObserver
            if (o != null && o.isAlive) o.removeOnGlobalFocusChangeListener(l)
        }
        globalFocusListener = null
        super.onDestroyView()
    }

    /**
     * Walks up the parent chain until it reaches the given parent, or until a parent is not a View
     * (the root's parent), which ends in false. A null child gives false.
     */
    private fun isParentOf(parent: ViewGroup, child: View?): Boolean {
        var cur = child
        while (cur != null) {
            if (cur == parent) return true
            cur = cur.parent as? View
        }
        return false
    }

    /**
     * The coroutine job is cancelled before the detached check, so it is cancelled even when the
     * network call is left running.
     */
    override fun cancelJob() {
        super.cancelJob()
        job?.cancel()
        // When detached, requireContext would throw, so the network request is not cancelled.
        if (this.isDetached) {
            return
        }
        // 取消网络请求
        try {
            RetrofitHelper.getInstance(requireContext()).cancelRequests(currentUrl)
        } catch (e: Exception) {
        }
    }

    // 获取接口类型
    private fun getApiType(): Int {
        // Maps buyType to the type query parameter: ticket (2) sends 2, third party (1) sends 3,
        // and anything else sends 1.
        val apiType = when (buyType) {
            BUY_TYPE_THIRD_PARTY -> 3
            BUY_TYPE_TICKET -> 2
            else -> 1
        }
        return apiType
    }

    /**
     * A fresh load resets page to 1, clears the grid and shows page loading; a load-more shows the
     * footer instead. The page value is only read here.
     */
    internal fun requestHttp(
        loadMore: Boolean = false,
        tabId: Int = currentTab,
        fromSide: Boolean = false
    ) {
        if (loadMore && requesting) {
            return
        }
        requesting = true
        currentTab = tabId
        // seq holds this call's number; any later call raises reqSeq above it.
        val seq = ++reqSeq
        if (!loadMore) {
            page = 1
            this.isEmptyLoadMore = false
            this.adapter?.setItems(arrayListOf())
            this.adapter?.notifyDataSetChanged()
            showPageLoading()
        } else {
            this.showLoadMore()
        }
        // For example, a ticket list on tab 0 and page 1 gives
        // "/tvapi/Home/purchasedListV2?type=2&tab=0&page=1".
        currentUrl = "/tvapi/Home/purchasedListV2?type=${getApiType()}&tab=$currentTab&page=$page"
        getRequest(currentUrl, PurchaseHistoryFragmentRequestHttpClosure(seq, this, loadMore, fromSide))
    }

    /**
     * 刷新侧边标签列表
     */
    internal fun updateSideList(items: List<SideItem>) {
        // Does nothing unless the side container is visible, which only happens for tickets.
        val adapter = sideAdapter ?: return
        if (binding?.sideContainer?.visibility == View.VISIBLE) {
            // 列表顶部留出 70dp
            binding?.recyclerView?.apply {
                val ctx = this@PurchaseHistoryFragment.context
                // 70 dp becomes pixels through the screen density, e.g. density 2.0 gives 140 px;
                // 140 is also the value used when there is no context.
                val top = if (ctx != null) (70 * ctx.resources.displayMetrics.density).toInt() else 140
                setPadding(paddingLeft, top, paddingRight, paddingBottom)
            }
            // The list is replaced in place because the adapter holds this same ArrayList.
            adapter.listData.clear()
            adapter.listData.addAll(items)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * isEmptyLoadMore is set at once, so showLoadMore stops before the closure runs on the main
     * dispatcher. The scope is a new one and is not tied to the fragment's lifecycle.
     */
    internal fun showEmptyLayout(loadMore: Boolean, msg: String) {
        this.isEmptyLoadMore = true
        CoroutineScope(Dispatchers.Main).launch(
            block = PurchaseHistoryFragmentShowEmptyLayoutClosure(loadMore, this, msg)
        )
    }

    /**
     * Called when the user info is refreshed; it reloads the current tab from page 1.
     */
    override fun onRefreshUserInfo() {
        requestHttp()
    }

    /**
     * Span count is 2 for tickets and 4 otherwise. The span lookup reads this.adapter at call
     * time, so it still works after the adapter is set below.
     */
    private fun setupRecyclerView() {
        val isTicket = buyType == BUY_TYPE_TICKET
        val spanSize = if (isTicket) TICKET_SPAN_SIZE else SPAN_SIZE
        val _this = this
        val layoutManager =
            TVGridLayoutManager(context, spanSize)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            init {
                // 开启 span 索引缓存
                isSpanIndexCacheEnabled = true
                isSpanGroupIndexCacheEnabled = true
            }

            override fun getSpanSize(position: Int): Int {
                // Until the adapter exists, every position takes one column.
                val adapter = _this.adapter ?: return 1
                val viewType = adapter.getItemViewType(position)
                return if (viewType == -1 || viewType == -2) {
                    spanSize
                } else {
                    1
                }
            }
        }
        binding?.let {
            it.recyclerView.setItemViewCacheSize(10) // 预先设置好缓存的数量
            it.recyclerView.setHasFixedSize(true)

            // 添加间距
            var px = 20f * requireContext().resources.displayMetrics.density
            it.recyclerView.addItemDecoration(GridSpacingItemDecoration(px.toInt(), px.toInt()))

            // Both click callbacks convert the item's id to Int and open its detail page through
            // the activity, if it is a BaseActivity.
            this.adapter = HistoryAdapter(frescoUtils, "calendar", { movie, i ->
                // 点击进入详情页
                (activity as? BaseActivity)?.goDetail(movie.id.toInt())
            }, { ticket, i ->
                // 点击进入到详情页面
                (activity as? BaseActivity)?.goDetail(ticket.id.toInt())
            })
            // 提示默认不显示
            this.adapter?.setShowTip(false)
            it.recyclerView.adapter = this.adapter
            // The grid reports whether its top is showing, and handleTitleVisible passes that on
            // to the host.
            it.recyclerView.setTopStateListener { show ->
                handleTitleVisible(show)
            }
            it.recyclerView.layoutManager = layoutManager
        }
    }

    var mListener: OnFragmentInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is used as the listener only if it implements the interface; otherwise
        // mListener stays null and the focus and title requests are dropped.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
        // On detach the Fresco memory cache is cleared.
        FrescoUtilsKt.tryClearMemoryCache()
    }

    /**
     * Waits 50 ms before telling the host, and a new call cancels the pending one, so only the
     * last of several quick changes is sent. showIsVisible is updated at once.
     */
    private fun handleTitleVisible(isShow: Boolean) {
        this.showIsVisible = isShow
        handleTitleVisibleJob?.cancel()
        handleTitleVisibleJob = lifecycleScope.launch {
            delay(50)
            val isADD = this@PurchaseHistoryFragment.isAdded
            // The check stops the message from reaching the host after the fragment has left its
            // activity.
            if (!isADD || this@PurchaseHistoryFragment.isDetached) {
                return@launch
            }
            val uri = Uri.parse(if (isShow) "uriShowTitle" else "uriHideTitle")
            mListener?.onFragmentInteraction(uri, null)
        }
    }

    override fun enterFocus() {
        super.enterFocus()
        // The grid chooses its own default item to focus.
        binding?.recyclerView?.focusDefaultItem()
    }

    /**
     * 显示loadMore
     */
    fun showLoadMore(): Boolean {
        // Returns true when the footer is already shown or there is no more data, and returns
        // false when it starts the open animation or there is no binding.
        if (isEmptyLoadMore || isShowLoadMore) {
            // 正在展示中或没有更多
            return true
        }
        val b = binding ?: return false
        isShowLoadMore = true
        val ctx = requireContext()
        // 让整个box 进行高度变化
        b.moreTv.text = LangManager.getString(R.string.more_loading)
        b.moreLoading.visibility = View.VISIBLE
        ViewAnimator.animate(b.moreBox).duration(200)
            .height(0f, AutoSizeUtils.dp2px(ctx, LOADING_VIEW_HEIGHT.toFloat()).toFloat())
            .start()
        return false
    }

    /**
     * 没有更多数据
     */
    fun emptyLoadMore() {
        // The flag is set even without a binding, so later showLoadMore calls still return early.
        // Only the footer text and spinner change; its height stays as it is.
        isEmptyLoadMore = true
        val b = binding ?: return

        b.moreTv.text = LangManager.getString(R.string.no_more)
        b.moreLoading.visibility = View.GONE
    }

    /**
     * 关闭展开状态
     */
    fun hiddenLoadMore() {
        // Closing only happens while the footer is open, which avoids animating a box that is
        // already closed.
        if (!isShowLoadMore) {
            return
        }
        isShowLoadMore = false
        val b = binding ?: return
        val ctx = requireContext()

        // 让整个box 进行高度变化
        ViewAnimator.animate(b.moreBox).duration(200)
            .height(AutoSizeUtils.dp2px(ctx, LOADING_VIEW_HEIGHT.toFloat()).toFloat(), 0f)
            .start()
    }


    /**
     * Gson fills these fields from the JSON names. A missing field keeps its default, and 0 for
     * expireTime or activateBy makes ticketExpireText skip the date.
     */
    class PurchasedRecordV2 : HistoryRecord() {
        @SerializedName("order_id")
        var orderId: Int = 0

        @SerializedName("set_name")
        var setName: String? = null

        @SerializedName("expire_time")
        var expireTime: Long = 0

        @SerializedName("desc_text")
        var descText: String? = null

        @SerializedName("m_set_index")
        var mSetIndexV2: Int = -1

        @SerializedName("pay_time")
        var payTime: String? = null


        @SerializedName("activate_by")
        var activateBy: Long = 0

        @SerializedName("valid_days")
        var validDays: Int = 0

        var amount: String? = null // 价格

        var state: String? = null
    }

    /**
     * An inner class, so it reads and writes the fragment's currentTab and lastSelectedSideView,
     * and calls requestHttp.
     */
    inner class SideAdapter(var listData: ArrayList<SideItem>) :
        RecyclerView.Adapter<HelpActivity.SideViewHolder>(), View.OnFocusChangeListener {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): HelpActivity.SideViewHolder {
            val itemBinding = ListItemHelpSideBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return HelpActivity.SideViewHolder(itemBinding)
        }

        /**
         * The item is stored in the view tag, and onFocusChange reads it from there. Tab 0 shows
         * only the name; other tabs add the count, e.g. count 5 gives "Name (5)". The Ug language
         * uses title and other languages use titleZh.
         */
        override fun onBindViewHolder(holder: HelpActivity.SideViewHolder, position: Int) {
            val item = listData[position]
            val root = holder.itemBinding.root
            root.setTag(R.id.value, item)
            root.textDirection = LangManager.getInstance().getTextDirection()
            val text = if (item.tab == 0) {
                if (LangManager.getInstance().isUg) item.title else item.titleZh
            } else {
                val name = if (LangManager.getInstance().isUg) item.title else item.titleZh
                "$name (${item.count})"
            }
            root.setText(text)
            root.onFocusChangeListener = this
        }

        override fun getItemCount(): Int = listData.size

        /**
         * Losing focus does nothing, so the last tab stays selected. Gaining focus moves the
         * selection; refocusing the tab already loaded sends no request.
         */
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (!hasFocus) return
            if (v !== lastSelectedSideView) {
                lastSelectedSideView?.isSelected = false
            }
            v.isSelected = true
            lastSelectedSideView = v
            val item = v.getTag(R.id.value) as? SideItem ?: return
            if (item.tab == currentTab) return
            // This reloads from page 1 for the chosen tab, with fromSide set to true.
            requestHttp(false, item.tab, true)
        }
    }

    /**
     * One tab in the side list. Gson maps title_zh to titleZh, and tab is sent as the tab query
     * parameter.
     */
    data class SideItem(
        var tab: Int,
        var title: String,
        @SerializedName("title_zh") var titleZh: String,
        var count: Int,
    )

}
