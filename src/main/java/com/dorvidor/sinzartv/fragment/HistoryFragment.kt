/*
 * Shows a logged-in user's movie lists (viewing history and other per-type lists) as a focusable
 * 4-column grid, loading pages from the server and letting the user remove entries. onViewCreated
 * reads the page type and checks login, then init builds the grid and adapter before the first
 * requestHttp. Each response is turned into header and movie rows and handed to coroutine blocks
 * on the main thread. The fields page, isEmptyLoadMore, isShowLoadMore and currentUrl are shared
 * across requests. Key events, focus changes and scroll position drive delete mode, a tip on the
 * first row, and show/hide messages sent to the host through mListener.
 */
package com.dorvidor.sinzartv.fragment

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.SpannedString
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.manager.TVGridLayoutManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.FrameActivity
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.adapter.HistoryAdapter
import com.dorvidor.sinzartv.databinding.FragmentHistoryBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.TimeUtils
import com.dorvidor.sinzartv.widget.GridSpacingItemDecoration
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.FrescoUtilsKt
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject
import kotlin.time.Duration.Companion.milliseconds

/**
 * 我的-观看历史等列表页
 * 父页面通过 onNewParams 刷新
 */
class HistoryFragment : BaseFragment(),
    BaseActivity.OnRefreshUserInfoListener {
    /**
     * Created in onCreate and passed to the adapter in setupRecyclerView, so onCreate must run
     * before any setup or the lateinit access throws.
     */
    private lateinit var frescoUtils: FrescoUtils
    /**
     * Set by emptyLoadMore and cleared on every fresh (non-loadmore) request. While true,
     * showLoadMore returns early without expanding the footer.
     */
    private var isEmptyLoadMore: Boolean = false//是否加载到最后一页
    /**
     * True while the footer box is expanded. It stops showLoadMore from animating again and stops
     * hiddenLoadMore from collapsing twice.
     */
    var isShowLoadMore: Boolean = false
    /**
     * Holds the coroutine that displays the latest successful page, so cancelJob can stop it.
     */
    private var job: Job? = null
    /**
     * Each handleTitleVisible call cancels this job, so only the last state within 50ms reaches
     * the host.
     */
    private var handleTitleVisibleJob: Job? = null  // 添加防抖Job
    /**
     * Records whether the list held focus at the last global focus change, so the adapter is
     * notified only when focus enters or leaves the list.
     */
    private var recHasFocus = false
    /**
     * Keeps the exact listener instance so it can be unregistered in onDestroyView and before init
     * registers a new one.
     */
    private var focusChangeListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null
    
    companion object {
        /**
         * Possible values of the "page_type" argument. pageType picks the request URL, the header
         * title, whether rows are grouped by time, and which delete endpoint is used.
         */
        const val HISTORY = "history"
        const val MUXTARI = "muxtari"
        const val CALENDAR = "calendar"
        const val KUTKINIM = "dingyue"
        const val COLLECT = "collect"
        /**
         * Footer height in dp, converted with AutoSizeUtils.dp2px for both the expand and collapse
         * animations.
         */
        const val LOADING_VIEW_HEIGHT = 50
    }

    var binding: FragmentHistoryBinding? = null
    /**
     * Assigned only in setupRecyclerView. While it is null, requestHttp treats init as not yet run
     * and calls it instead of requesting.
     */
    var adapter: HistoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化FrescoUtils
        frescoUtils = FrescoUtils()
    }

    /**
     * Only inside a FrameActivity host, the root gets 30dp horizontal and 20dp vertical padding
     * and the list loses its top padding. At density 2 this gives 60px sides and 40px top and
     * bottom.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHistoryBinding.inflate(inflater, container, false)
        if (activity is FrameActivity) {
            binding?.run {
                root.apply {
                    val horizontal = (30 * context.resources.displayMetrics.density).toInt()
                    setPadding(horizontal, paddingTop, horizontal, paddingBottom)
                    val vertical = (20 * context.resources.displayMetrics.density).toInt()
                    // This second call reads paddingLeft/Right back from the first call, so both
                    // settings survive.
                    setPadding(paddingLeft, vertical, paddingRight, vertical)
                }
                recyclerView.apply {
                    setPadding(paddingLeft, 0, paddingRight, paddingBottom)
                }
            }
        }
        // Mirrors the grid for right-to-left languages, using the direction reported by
        // LangManager.
        binding!!.root.layoutDirection = LangManager.getInstance().layoutDirection
        return binding!!.root
    }

    /**
     * When logged out, only the error page is shown and init is skipped. The adapter then stays
     * null until the retry button or requestHttp runs init.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 安全地获取页面类型
        pageType = arguments?.getString("page_type", HISTORY) ?: HISTORY
        if (!ModelUtils.getInstance().isLogin){
            //未登录，显示错误页面
            showMyPageError()
            return
        }

        // 初始化RecyclerView
        init()
    }

    override fun onDestroyView() {
        // The listener sits on the window's observer; the list is off the window by now.
        focusChangeListener?.let { activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalFocusChangeListener(it) }
        // Clears the reference so a later init does not try to remove a listener from a destroyed
        // view tree.
        focusChangeListener = null
        super.onDestroyView()
    }

    /**
     * setupRecyclerView must come first: it creates the adapter that requestHttp checks. Without
     * it, requestHttp would call init again.
     */
    private fun init() {
        setupRecyclerView()
        requestHttp()

        binding?.let { binding ->
            binding.recyclerView.setStackLoadMoreListener {
                requestHttp(true)
            }
            // Returning true consumes the key. The side-menu direction is left in LTR and right in
            // RTL. Up goes to the top view only while the title is shown and is swallowed
            // otherwise, so focus stays in the list. Any other direction returns false and is left
            // to default handling.
            binding.recyclerView.setBoundaryListener { direction, focused ->
                var isRtl = LangManager.getInstance().isRtl
                if (direction == if(isRtl) View.FOCUS_RIGHT else View.FOCUS_LEFT) {
                    mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
                    true
                } else if (direction == View.FOCUS_UP) {
                    if (showIsVisible) {// 先简单处理：直接转发
                        mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusTopView"), null)
                        true
                    }else{
                        //拦截列表向上的操作
                        true
                    }
                } else false
            }
        }
        
        // 添加焦点变化监听，优化通知逻辑
        binding?.let { binding ->
            focusChangeListener?.let { binding.recyclerView.viewTreeObserver.removeOnGlobalFocusChangeListener(it) }
            val listener = ViewTreeObserver.OnGlobalFocusChangeListener addOnGlobalFocusChangeListener@{ oldFocus, newFocus ->
                val historyAdapter = binding.recyclerView.adapter as? HistoryAdapter
                    ?: return@addOnGlobalFocusChangeListener
                // A null newFocus (focus cleared) counts as leaving the list.
                val recyclerViewHasFocus = binding.recyclerView.isParentOf(newFocus) // 检查列表是否有焦点
                val isEmpty = historyAdapter.items.isEmpty()
                // An empty list skips the tip toggle and leaves recHasFocus unchanged.
                if (isEmpty) return@addOnGlobalFocusChangeListener
                // 优化通知逻辑：只在焦点状态真正改变时通知
                // 当从外部获得焦点进入列表时显示tip
                if (recyclerViewHasFocus && !recHasFocus) {
                    recHasFocus = true
                    // Only position 0 is rebound to show or hide the tip. Exceptions from the
                    // notify call are swallowed, so the flag change stays even if the rebind
                    // fails.
                    historyAdapter.showTip = true
                    try {
                        historyAdapter.notifyItemChanged(0)
                    } catch (e: Exception) {
                    }
                }
                // 当离开列表区域时隐藏tip
                else if (!recyclerViewHasFocus && recHasFocus) {
                    recHasFocus = false
                    historyAdapter.showTip = false
                    try {
                        historyAdapter.notifyItemChanged(0)
                    } catch (e: Exception) {
                    }
                }
                // 其他情况不处理，保持当前状态
            }
            focusChangeListener = listener
            binding.recyclerView.viewTreeObserver.addOnGlobalFocusChangeListener(listener)
        }

    }

    /**
     * Re-syncs the host's title state from the current scroll offset before the login check, so
     * the sync happens even when logged out. After that it does a full reload.
     */
    override fun onNewParams(bundle: Bundle) {
        super.onNewParams(bundle)
        checkTitleVisibility(binding?.recyclerView)
        if (!ModelUtils.getInstance().isLogin){
            //未登录，不刷新
            return
        }
        requestHttp()
    }
    
    /**
     * The retry button runs init when the view was created while logged out (no adapter yet) and
     * reloads otherwise. If still logged out, it starts the login flow.
     */
    private fun showMyPageError(){
        var title = LangManager.getString("tihi_kirmidingiz")
        val button = LangManager.getString(R.string.login)
        showPageError(title,button){
            if (ModelUtils.getInstance().isLogin){
                //登录了，刷新
                if (binding?.recyclerView?.adapter == null) init() else requestHttp()
            }else{
                goMyLogin()
            }
        }
    }
    
    /**
     * Works only for BaseActivity hosts. If the login callback finds the user still logged out,
     * the error page is shown again.
     */
    private fun goMyLogin(){
        if (activity is BaseActivity) {
            (activity as BaseActivity).goLogin{ _ ->
                //回调,判断是否登录
                if (!ModelUtils.getInstance().isLogin) {
                    showMyPageError()
                }
            }
        }
    }

    /**
     * Only ACTION_DOWN is handled. Back is consumed only when it leaves delete mode. Menu enters
     * delete mode when not already in it and is always consumed, even with no adapter.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                if (adapter != null && adapter?.isDeleteMode == true) {
                    adapter?.changeDeleteMode()
                    return true
                }
            } else if (event.keyCode == KeyEvent.KEYCODE_MENU) {
                if (adapter != null && adapter?.isDeleteMode == false) {
                    adapter?.changeDeleteMode()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }
    /**
     * Walks up the parent chain from child. It returns true when child is this view itself, and
     * stops at the first parent that is not a View.
     */
    private fun ViewGroup.isParentOf(child: View?): Boolean {
        var currentView = child
        while (currentView != null) {
            if (currentView === this) {
                return true
            }
            currentView = currentView.parent as? View
        }
        return false
    }
    /**
     * Cancels the display job and any pending request for currentUrl. The request cancel is
     * skipped once detached, and its exceptions are ignored.
     */
    override fun cancelJob() {
        super.cancelJob()
        job?.cancel()
        if (isDetached) return
        try {
            RetrofitHelper.getInstance(context).cancelRequests(currentUrl)
        }catch (e: Exception){

        }
    }

    /**
     * Next page number to request. A fresh load resets it to 1, and it is incremented only after a
     * page that returned records.
     */
    private var page = 1
    private var pageType = ""
    /**
     * Reused across requests. Only "page" is written here, overwriting the previous value.
     */
    private val postFilterParams: MutableMap<String, Any> = HashMap()
    /**
     * The last URL requested, kept so cancelJob can cancel it.
     */
    private var currentUrl = ""
    /**
     * With loadmore false, it resets the list and loads page 1. With loadmore true, it appends the
     * next page. Results arrive on the callback thread and are shown through coroutines on the
     * main dispatcher.
     */
    internal fun requestHttp(loadmore: Boolean = false) {
        if (!ModelUtils.getInstance().isLogin){
            //未登录，不请求
            return
        }

        // init creates the adapter and calls requestHttp() itself, so a loadmore call arriving
        // here becomes a fresh load.
        if (adapter == null) {
            init()
            return
        }
        if (!loadmore) {
            page = 1
            isEmptyLoadMore = false
            adapter?.items = ArrayList<HistoryItem>()
            adapter?.notifyDataSetChanged()
            showPageLoading()
        } else {
            // The return value of showLoadMore is not checked, so the request is sent either way.
            showLoadMore()
        }
        // MUXTARI and KUTKINIM share one endpoint and differ only in the type query parameter.
        currentUrl = when(pageType){
            HISTORY -> {
                // 获取观看历史URL
                "/tvapi/home/recentListMore"
            }
            MUXTARI -> {
                // 获取订阅URL
                "/tvapi/home/subScribeListMore?type=subscribe"
            }
            CALENDAR -> {
                // 按日获取影片URL
                "/tvapi/rankController/getMovieByDay"
            }
            KUTKINIM -> {
                // 获取待播URL
                "/tvapi/home/subScribeListMore?type=wait"
            }
            else -> ""
        }
        // A pageType outside the four cases gives an empty URL, and no request is sent.
        if (currentUrl.isEmpty()) return
        postFilterParams.put("page", page)
        postRequest(currentUrl, postFilterParams, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                // Success requires code 1 and non-null data. The data is turned into a string,
                // parsed as a JSON object, and its "data" array is read with Gson. A missing array
                // becomes an empty list.
                if (jsnData.code == 1 && jsnData.data != null) {
                    var jsonObject = JSONObject(jsnData.data.toString())
                    val type = HistoryFragmentRecordListTypeClosure().type
                    val gson = Gson()
                    val records = gson.fromJson<List<HistoryRecord>>(
                        jsonObject.optJSONArray("data")?.toString() ?: "[]",
                        type
                    )
                    // Only history rows are grouped by time, so other types never need the current
                    // time.
                    val nowTime = if (pageType == HISTORY) System.currentTimeMillis() else 0L
                    var historyItems = ArrayList<HistoryItem>()
                    var currentGroup: String? = null
                    
                    // 仅在首次加载时添加顶部标头
                    if (!loadmore) {
                        val title = LangManager.getString(
                            when(pageType) {
                                HISTORY -> "korganlirim"
                                CALENDAR -> "bvgvn"
                                MUXTARI -> "egeshkinim"
                                else -> "wodeyuyue"
                            }
                        )
                        // 初始添加标头
                        historyItems.add(TopHeaderItem("0", title))
                    } else {
                        // On load-more, the group continues from the last existing row, so a page
                        // that starts in the same group as the previous page's last row gets no
                        // repeated header.
                        val lastItem = adapter?.items?.lastOrNull()
                        // 加载更多时，从现有列表的最后一项取得当前分组
                        currentGroup = when(lastItem){
                            is MovieItem -> lastItem.groupName
                            is HeaderItem -> lastItem.title
                            else -> null
                        }
                    }
                    
                    // 处理数据
                    records.forEach { record ->
                        // 计算当前记录所属组
                        val groupName = if (pageType == HISTORY ){
                            /**
                             * Other page types get an empty group name, and no header rows are
                             * added for them.
                             */
                            TimeUtils.getGroupHeader(record.modifiedDate, nowTime)
                        }else{""}
                        var setIndex = record.setIndex
                        // Only values above 10000 change, keeping the remainder; for example 10003
                        // becomes 3 and 20015 becomes 15.
                        if (setIndex > 10000) setIndex %= 10000
                        // A header is added at every change of group. If another group interrupts
                        // a group, that group gets a second header.
                        if (groupName != currentGroup && pageType == HISTORY ){
                            // 创建标头项
                            val headerId = "header_$groupName"
                            historyItems.add(HeaderItem(headerId, groupName))
                            currentGroup = groupName
                        }
                        // 格式化集数文本
                        val setStr = if(record.movieType!=1&&pageType==HISTORY){
                            LangManager.getString("tv_kisim").format(setIndex.toString())
                        }else {""}
                        // 格式化进度文本
                        var desc = if (record.progress>0) {
                            if (LangManager.getInstance().isRtl){
                                //从右到左语言显示
                                setStr.isNotEmpty().let {
                                    if (it){
                                        LangManager.getString("yikan").format("%${record.progress}")
                                    } else {
                                        LangManager.getString("yikan").format("${record.progress}%")
                                    }
                                }
                            }else {
                                LangManager.getString("kodingiz") +" "+ record.progress+"%"
                            }
                        } else ""

                        if (setStr.isNotEmpty()) {
                            // For example, episode text "E" and progress text "P" combine into "E
                            // P". With no progress, the result is the episode text plus a trailing
                            // space.
                            desc = "$setStr $desc"
                        }

                        // 创建电影项并添加到列表
                        val movieItem = MovieItem(
                            id = record.id,
                            title = record.name,
                            score = record.score,
                            videoDesc = SpannedString.valueOf(desc),
                            imageUrl = record.image ?: record.hPos,
                            topLeft = record.topLeft ?: "",
                            releaseTag = record.releaseTag ?: "",
                            setInfoTag = record.setInfoTag ?: "",
                            groupName = groupName,
                            isToplam = record.isToplam,
                            variant = record.variant
                        )
                       historyItems.add(movieItem)
                    }

                    // This scope is not tied to the fragment lifecycle, so the job is stored here
                    // and cancelJob can stop it.
                    job = CoroutineScope(Dispatchers.Main).launch(
                        block = HistoryFragmentShowHistoryItemsClosure(loadmore, this@HistoryFragment, historyItems)
                    )
                    // 处理分页加载
                    if (records.isNotEmpty()) {
                        page++
                    } else {
                        CoroutineScope(Dispatchers.Main).launch(
                            block = HistoryFragmentShowEmptyResultClosure(loadmore, this@HistoryFragment)
                        )
                    }
                    // Returning here keeps the bad-response block from running after a successful
                    // page.
                    return
                }
                // Reached when code is not 1 or data is null.
                CoroutineScope(Dispatchers.Main).launch(
                    block = HistoryFragmentHandleBadResponseClosure(this@HistoryFragment, loadmore)
                )
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                CoroutineScope(Dispatchers.Main).launch(
                    block = HistoryFragmentHandleRequestErrorClosure(loadmore, this@HistoryFragment)
                )
            }
        })
    }


    /**
     * Called through BaseActivity's refresh listener. It reloads from page 1 only when logged in.
     */
    override fun onRefreshUserInfo() {
        if (!ModelUtils.getInstance().isLogin){
            //未登录，不刷新
            return
        }
        //已经登录刷新
        requestHttp()
    }

    /**
     * Becoming visible while logged out shows the error page. Being hidden leaves delete mode, so
     * the list is not still in delete mode when shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden&&!ModelUtils.getInstance().isLogin){
            //未登录，显示错误页面
            showMyPageError()
            return
        }
        if (hidden) {
            if (adapter != null && adapter?.isDeleteMode == true) {
                adapter?.changeDeleteMode()
            }
        }
    }


    private fun setupRecyclerView() {
        // 使用TVGridLayoutManager，固定4列
        val layoutManager = TVGridLayoutManager(context, 4)

        // Rows of view type -1 or -2 fill all 4 columns, and every other row takes one column. The
        // span caches stay valid because a position's type changes only through adapter
        // notifications.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            init {
                // 启用 span size 缓存
                setSpanIndexCacheEnabled(true)
                setSpanGroupIndexCacheEnabled(true)
            }
            
            override fun getSpanSize(position: Int): Int {
                // 类型为-1和-2的项占据一行（4个span）
                return when (adapter?.getItemViewType(position)) {
                    -1, -2 -> 4  // 4列布局中占据一行
                    else -> 1  // 普通项占据一个单位
                }
            }
        }

        // With no binding, the method stops before creating the adapter, so adapter stays null.
        val binding = binding ?: return

        // 间距为20dp，没有context时使用40
        val spacing = context?.resources?.displayMetrics?.density?.times(20)?.toInt() ?: 40

        binding.recyclerView.setItemViewCacheSize(10)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = layoutManager

        // 添加统一的间距装饰器
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(spacing, spacing))

        // 创建HistoryAdapter
        adapter = HistoryAdapter(frescoUtils, pageType, { movieItem, position ->
            // 检查是否是删除模式
            if (adapter?.isDeleteMode == true) {
                // In delete mode, a click deletes that row instead of opening it.
                deleteMovieId(movieItem, position)
            } else {
                // 正常模式下，点击电影项跳转到详情页
                val movieId = movieItem.id
                val isToplam = movieItem.isToplam
                val baseActivity = activity as? BaseActivity
                // isToplam equal to 1 opens goToplam. Otherwise it opens goDetail with the variant
                // when present, or with -1, 0, 0 when the variant is null.
                if (isToplam == 1) {
                    movieId.let { baseActivity?.goToplam(it.toInt()) }
                }
                else {
                    val variant = movieItem.variant
                    if (variant!=null) {
                        movieId.let { baseActivity?.goDetail(it.toInt(),variant) }
                    } else {
                        movieId.let { baseActivity?.goDetail(it.toInt(),-1,variant?:0,0) }
                    }
                }
            }
        }, null, {
            // MainActivityNew hosts start startChildModeHis. FrameActivity hosts finish with
            // result code 987.
            if (activity is MainActivityNew) {
                (activity as? MainActivityNew)?.startChildModeHis()
            } else if (activity is FrameActivity) {
                activity?.setResult(987)
                activity?.finish()
            }
        }, {
            if (activity is BaseActivity) {
                // Any earlier dialog is dismissed first, so only one delete-all dialog exists at a
                // time.
                deleteAllDialog?.dismiss()
                deleteAllDialog = null
                deleteAllDialog = (activity as? BaseActivity)?.initYesNoDialog(
                    LangManager.getString(
                        when(pageType) {
                            HISTORY -> "delete_all_recent_msg"
                            KUTKINIM -> "delete_all_kukinim_msg"
                            MUXTARI -> "delete_all_muxtari_msg"
                            else -> "delete_all_msg"
                        }
                    ),
                    LangManager.getString(R.string.yaq),
                    LangManager.getString(R.string.hee)
                )
                (activity as? BaseActivity)?.setOnYesNoClickListener {
                    // deleteAllMovie runs only when the listener receives false. The listener
                    // always returns false.
                    if (!it) {
                        deleteAllMovie()
                    }
                    false
                }
                deleteAllDialog?.show()
            }
        })

        // 设置适配器
        binding.recyclerView.adapter = adapter

        // 为RecyclerView设置滚动状态监听，用于处理标题显示/隐藏
        binding.recyclerView.setTopStateListener { atTop ->
            handleTitleVisible(atTop)
        }

    }
    // 检查并控制Title显示/隐藏
    private fun checkTitleVisibility(rv: RecyclerView?) {
        if (rv == null) return
        val dy = rv.computeVerticalScrollOffset()
        val atTop = dy <= titleScrollThresholdPx
        handleTitleVisible(atTop)
    }

    // 基于密度的滚动阈值（约40dp）
    private val titleScrollThresholdPx: Int by lazy {
        (40 * resources.displayMetrics.density).toInt()
    }
    /**
     * Updated at once, before the debounce, and read by the boundary listener when deciding how to
     * handle the up key.
     */
    private var showIsVisible = true
    private fun handleTitleVisible(isShow: Boolean) {
        showIsVisible = isShow
        // 取消之前的防抖Job
        handleTitleVisibleJob?.cancel()
        
        // 创建新的防抖Job
        handleTitleVisibleJob = lifecycleScope.launch {
            // Waits 50ms so rapid scroll changes send only the final state. lifecycleScope cancels
            // the job when the fragment is destroyed.
            delay(50.milliseconds)
            // 检查Fragment状态和非空
            if (!isAdded || isDetached) return@launch
            val uri = if (isShow) Uri.parse("uriShowTitle") else Uri.parse("uriHideTitle")
            mListener?.onFragmentInteraction(uri, null)
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mListener is set only when the host implements the interaction listener, so every use of
        // it goes through ?.
        if (context is BaseFragment.OnFragmentInteractionListener) {
            mListener = context
        }
    }

    var mListener: BaseFragment.OnFragmentInteractionListener? = null
    override fun onDetach() {
        super.onDetach()
        mListener = null
        // Clears the reference to the host and then calls FrescoUtilsKt.tryClearMemoryCache().
        FrescoUtilsKt.tryClearMemoryCache()
    }
    /**
     * History pages call deleteMovieList with type=recent, and other types call
     * toggleMovieSubscribe with the variant. Only a code-1 response removes the row locally; the
     * loading dialog is hidden in onComplete either way.
     */
    public fun deleteMovieId(movieItem: MovieItem, position:Int) {
        showLoadingDialog()
        val httpUrl = if (pageType==HISTORY){
            "/api/UserMovieControl/deleteMovieList?movie_ids=" + movieItem.id + "&type=recent"
        }else{
            "api/UserMovieControl/toggleMovieSubscribe?movie_id=${movieItem.id}&variant=${movieItem.variant}"
        }
        getRequest(httpUrl, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                if (jsnData.code == 1) {
                    deleteMovie(position)
                }
            }
            override fun onComplete() {
                super.onComplete()
                hideLoadingDialog()
            }

            // Errors show no message here beyond what the base callback does.
            override fun onError(e: Throwable?) {
                super.onError(e)
            }
        })
    }
    private var deleteAllDialog: Dialog? = null
    /**
     * Focus moves to the side menu and delete mode ends before the request. The type is "recent"
     * for HISTORY, "wait" for KUTKINIM, and "subscribe" for every other type, MUXTARI included.
     */
    public fun deleteAllMovie() {
        mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
        adapter?.isDeleteMode = false
        adapter?.notifyDataSetChanged()
        showLoadingDialog()
        val type = if (pageType== HISTORY) {
            "recent"
        } else {
            if (pageType== KUTKINIM){
                "wait"
            }else {
                "subscribe"
            }
        }
        getRequest("/api/UserMovieControl/deleteMovieList?all=true&type=" + type, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                // Stops a reload or toast after the fragment has left its host.
                if (!isAdded || isDetached) return
                if (jsnData.code == 1) {
                    requestHttp()
                }else {
                    context?.let { CustomToast.makeText(it, jsnData.msg?:LangManager.getString("error_try"), Toast.LENGTH_LONG).show() }
                }
            }
            override fun onComplete() {
                super.onComplete()
                hideLoadingDialog()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
            }
        })
    }
    
    /**
     * 删除数据和处理焦点
     * 当删除最后一项的时候，焦点往上移到前一项
     * 当删除的不是最后一项的时候，焦点移到下一项
     * 1. 移动焦点
     * 2. 移除指定位置的项目
     * 3. 如果没有电影项了，退出删除模式并显示空页面
     */
    private fun deleteMovie(position: Int) {
        val adapter = adapter ?: return
        // Example: with 5 rows, deleting position 2 focuses 3, which becomes 2 after removal,
        // while deleting position 4 focuses 3. Deleting the only row at position 0 gives -1, which
        // the range check skips.
        val newFocusPosition = if (position < adapter.items.size - 1) {
            // 如果不是最后一项，焦点移到下一项（删除后下一项会填充到当前位置）
            position + 1
        } else {
            // 如果是最后一项，焦点上移到前一项
            position - 1
        }
        if (newFocusPosition in 0..<adapter.items.size) {
            // 通过LayoutManager获取并请求焦点
            binding?.recyclerView?.layoutManager?.findViewByPosition(newFocusPosition)?.let {
                // findViewByPosition returns null for rows not laid out, and only focusable views
                // receive focus.
                it.takeIf { it.hasFocusable() }?.requestFocus()
            }
        }
        // 移除指定位置的项目
        adapter.items.removeAt(position)
        adapter.notifyItemRemoved(position)
        // Rebinds every row after the removed one so position-based state stays right. For
        // example, 4 rows left after removing position 2 rebinds positions 2 and 3.
        adapter.notifyItemRangeChanged(position, adapter.items.size - position)
        // When only header rows remain, delete mode ends and the empty page is shown.
        if (adapter.items.any { it is MovieItem }) return
        // 退出删除模式
        adapter.isDeleteMode = false
        this@HistoryFragment.showPageEmpty()
    }

    /**
     * Suspends on the IO dispatcher and returns the Boolean produced there, so callers must be
     * inside a coroutine.
     */
    internal suspend fun requestDeleteApi(id: String): Boolean =
        withContext(Dispatchers.IO, HistoryFragmentWaitAndReportDeletedClosure())

    override fun enterFocus() {
        if (isAdded&&!isDetached ) {
            // When the error or empty state is showing, focus goes to that state's view; otherwise
            // it goes to the first grid item.
            if (errorStateShowing()) {
                pageStateEnterFocus()
            } else {
                binding?.recyclerView?.focusFirstItem()
            }
        }
    }

    /**
     * Returns true when nothing was started, because the footer is already open or the end was
     * reached. Returns false after it starts expanding the footer from 0 to 50dp over 200ms.
     */
    fun showLoadMore(): Boolean {
        if (isEmptyLoadMore|| isShowLoadMore) return true
        binding?.apply {
            isShowLoadMore = true
            moreTv.text = LangManager.getString(R.string.more_loading)
            moreLoading.visibility = View.VISIBLE
            ViewAnimator.animate(moreBox)
                .duration(200)
                .height(0f, AutoSizeUtils.dp2px(context, LOADING_VIEW_HEIGHT.toFloat()).toFloat()) // 从0展开到50dp
                .start()
        }
        return false
    }

    fun emptyLoadMore() {
        // Marks the end of the data: the text changes and the spinner hides, but the footer height
        // is not changed here.
        isEmptyLoadMore = true
        binding?.apply {
            moreTv.text = LangManager.getString(R.string.no_more)
            moreLoading.visibility = View.GONE
        }
    }

    fun hiddenLoadMore() {
        // dp2px needs a context, and collapsing runs only while the footer is open.
        // isEmptyLoadMore is left as is, so showLoadMore keeps returning true until the next fresh
        // load.
        if (context==null) return
        if (!isShowLoadMore) {
            return
        }
        isShowLoadMore = false
        binding?.apply {
            ViewAnimator.animate(moreBox)
                .duration(200)
                .height(
                    AutoSizeUtils.dp2px(context, LOADING_VIEW_HEIGHT.toFloat()).toFloat(),
                    0f
                ) // 从50dp收起到0
                .start()
        }
    }
}
