/*
 * Shows a paged grid of movies for a TV screen, filtered by page type and tag selections, inside a
 * host activity that must implement OnFragmentInteractionListener. Arguments, or later bundles
 * passed to onNewParams, are parsed into two query strings, initParams and params.
 * requestFilterMovies joins them into a filterMovies URL, either restarting at page 1 or extending
 * the list, and hands a successful response to a coroutine on the IO dispatcher. Filter clicks
 * from CategoryMainAdapter rewrite paramsMap and params and reload from page 1. Header visibility,
 * pausing Glide while scrolling and default focus on a filter row are driven by focus, scroll and
 * top-state callbacks.
 */
package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.activity.CategoryActivityNew
import com.dorvidor.sinzartv.activity.CategoryUiModel
import com.dorvidor.sinzartv.adapter.CategoryMainAdapter
import com.dorvidor.sinzartv.databinding.FragmentCategoryNewBinding
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.sinzartv.widget.GridSpacingItemDecoration
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import me.jessyan.autosize.utils.AutoSizeUtils

class CategoryFragmentNew : BaseFragment() {
    /**
     * Count of filter rows at the top of the list. Zero means there are no filters, which changes
     * default focus and the header logic. A fresh request resets it to 0 unless the reload came
     * from a tag click.
     */
    internal var filterSize = 0

    private var _binding: FragmentCategoryNewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Code that can run after the view is gone
     * reads _binding instead and returns on null.
     */
    private val binding get() = _binding!!
    private var listener: OnFragmentInteractionListener?=null
    private var mHomeListener: BaseFragment.OnFragmentInteractionListener? = null

    /**
     * The error page takes focus first. Otherwise the first call selects the default filter row,
     * and later calls let the list restore its own default item.
     */
    override fun enterFocus() {
        if (!isAdded || isDetached) return
        
        if (errorStateShowing()) {
            pageStateEnterFocus()
            return
        }
        super.enterFocus()
        if(isFirstEnterFocus){
            selectLastFilter(true)
        }else{
            binding.mainRecyclerView.focusDefaultItem()
        }
    }
    interface OnFragmentInteractionListener { //图片加载库
        fun getFrescoUtils(): com.dorvidor.widget.utils.FrescoUtils?

        fun onFocusUpFromRecycler(pageType: String)
        fun goDetail(id: Int, variant: Int?)
        fun goActivityByUrl(url: String, params: String)
        fun goToplam(id: Int)
        fun goLogin()
        fun onHeaderStateChanged(isHeaderVisible: Boolean)
    }
    /**
     * Attaching to a host that lacks OnFragmentInteractionListener fails at once with a
     * RuntimeException. The home listener is optional and stays null when it is not implemented.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 确保宿主 Activity 已实现接口
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        if (context is BaseFragment.OnFragmentInteractionListener) {
            mHomeListener = context
        }
    }

    internal var page = 1
    //记录上次加载的组ID
    internal var lastGroupId = -1
    private var initParams=""
    private var params=""
    private var loadingDialog: com.dorvidor.widget.dialog.LoadingDialog?=null
    
    // 标记是否正在滚动中，用于避免重复操作
    private var isListScrolling = false
    
                internal var pageType = "" // trailer=预告

    /**
     * Tag selections keyed by query name, holding the pair (value, display title). Entries from
     * the initial arguments have an empty title, so they are sent with requests but never shown in
     * tvCatParams.
     */
    internal val paramsMap: MutableMap<String, Pair<String, String>> = mutableMapOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view is created non-attached. onDestroyView clears _binding so the fragment does not
        // keep the view hierarchy.
        _binding = FragmentCategoryNewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupUI and setupRecyclerView, because both read isHome and pageType,
        // which parsing sets.
        parseArguments()
        setupUI()
        setupRecyclerView()
    }
    override fun onResume() {
        super.onResume()

        // The first request waits for the first resume. onNewParams re-arms this flag when it
        // arrives while the fragment is not resumed, so the reload happens on the next resume.
        if (isFirstVisible) {
            isFirstVisible = false
            requestFilterMovies()
        }

    }
    override fun onNewParams(bundle: Bundle) {
        super.onNewParams(bundle)
        // This reads binding, so it needs a live view; the new bundle replaces pageType,
        // initParams and params.
        parseArguments(bundle) // 传入新的 arg 更新数据

        if (isResumed) {
            requestFilterMovies()
        } else {

            isFirstVisible = true
        }
        checkTitleVisibility(binding.mainRecyclerView)
    }
    private var isFirstEnterFocus=true
    private var isFirstVisible = true
    /**
     * Lazy because resources need an attached context. With a density of 2.0, 40dp becomes 80px.
     */
    private val titleScrollThresholdPx: Int by lazy {
        val density = resources.displayMetrics.density
        (40 * density).toInt() // 将dp转换为px
    }
    /**
     * Shows the title header while the list is scrolled no more than the threshold from the top.
     * Showing is delayed by 200ms and hiding is immediate, and each call cancels the pending
     * update so only the latest state is applied.
     */
    private fun checkTitleVisibility(recyclerView: androidx.recyclerview.widget.RecyclerView?) {
        if (recyclerView == null) return

        val offsetY = recyclerView.computeVerticalScrollOffset()
        val shouldShow = offsetY <= titleScrollThresholdPx

        isHeader = shouldShow
        uiHandler.removeCallbacks(headerRun)
        uiHandler.postDelayed(headerRun,if(isHeader) 200L else 0L)

    }
    // 滚动空闲检测 Runnable
    private val scrollIdleRunnable = Runnable {
        // Runs 100ms after the last real scroll movement, because onScrolled reposts it on every
        // move, and then resumes Glide requests.
        isListScrolling = false
        
        if (isAdded) {
            Glide.with(this).resumeRequests()
        }
    }
    
    // 滚动监听器：滚动时暂停图片加载，停止后恢复
    private val onScrollListener = object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            
            // 只处理真正的滚动（dx 或 dy 不为 0），忽略状态强制报告
            if (dx != 0 || dy != 0) {
                // Pausing happens only on the first move of a scroll burst. Each move pushes the
                // resume back by 100ms, so images load only once scrolling settles.
                binding.mainRecyclerView.removeCallbacks(scrollIdleRunnable)
                if (!isListScrolling) {
                    isListScrolling = true
                    if (isAdded) {
                        Glide.with(this@CategoryFragmentNew).pauseRequests()
                    }
                }
                binding.mainRecyclerView.postDelayed(scrollIdleRunnable, 100)
            }
        }
    }
    private fun parseArguments(arg:Bundle?=arguments) {
        arg?.let {
            //解析参数
            it.apply {
                for(key in it.keySet()){
                    // Logs every argument key with its value, whatever its type.
                    Log.d("CategoryFgNew", "parseArguments: key=${key},value=${get(key)}")
                }

                pageType = getString(ARG_PAGE_TYPE) ?: "filter"
                // newInstance stores movie_type as an Int. When it is missing or was put as a
                // String, getInt returns -1 and the string form is parsed instead; a non-numeric
                // string throws NumberFormatException.
                var movieType = getInt(ARG_MOVIE_TYPE,-1)
                if (movieType == -1) {
                    val typeStr = getString(ARG_MOVIE_TYPE,"0")
                    movieType = typeStr.toInt()
                }
                val paramsJsonString = getString(ARG_INIT_PARAMS_JSON)
                // 检查 usage 参数
                 isHome = getString("usage","") == "home"
                // 设置页面标题
                binding.tvCatTitle.text = getMovieTypeText(movieType)
                // Splits the JSON map into two query strings. For example,
                // {"title":"X","area":"2","tag_type_3":"7"} gives initParams "&area=2" and params
                // "&tag_type_3=7", and seeds paramsMap with tag_type_3 to ("7",""). title and
                // page_type are left out.
                if(!paramsJsonString.isNullOrEmpty()){
                    val typeToken = CategoryFragmentNewArgumentsMapTypeClosure().type
                    val paramsMap: Map<String, String> = Gson().fromJson(paramsJsonString, typeToken)
                    val requestFilterParams = StringBuilder()
                    val requestTagTypeParams = StringBuilder()
                    paramsMap.forEach { (key, value) ->
                        if(key != "title" && key != "page_type"){
                            if(key.startsWith("tag_type_")){
                                this@CategoryFragmentNew.paramsMap[key] = Pair(value,"")
                                requestTagTypeParams.append("&").append(key).append("=").append(value)
                            }else{
                                requestFilterParams.append("&").append(key).append("=").append(value)
                            }

                        }
                    }

                    initParams = requestFilterParams.toString()
                    params = requestTagTypeParams.toString()

                }
            }
        }
    }

    private var isHome = false



    private fun setupUI() {
        // Layout direction follows the app language, so RTL mirrors the grid.
        binding.mainRecyclerView.layoutDirection = com.dorvidor.language.LangManager.getInstance().layoutDirection
        val context = requireContext()
        if(isHome){
            // Padding is given in dp and scaled by density. With a density of 1.5, the home values
            // 30/60/14/50 become 45/90/21/75 px.
            binding.mainRecyclerView.setPadding(
                (30 * context.resources.displayMetrics.density).toInt(), (60 * context.resources.displayMetrics.density).toInt(),
                (14 * context.resources.displayMetrics.density).toInt(), (50 * context.resources.displayMetrics.density).toInt()
            )
        }else{
            binding.mainRecyclerView.setPadding(
                (40 * context.resources.displayMetrics.density).toInt(), (80 * context.resources.displayMetrics.density).toInt(),
                (40 * context.resources.displayMetrics.density).toInt(), (50 * context.resources.displayMetrics.density).toInt()
            )
        }
    }

    private var isHeader = true
    private val uiHandler = Handler(Looper.getMainLooper())
    
    /**
     * headerBox is shown when isHeader is false. It is a compact header for when the top title
     * area is scrolled away or a grid item holds focus, and the host is told the same state.
     */
    private val headerRun = Runnable {
        if (!isAdded) return@Runnable
        
        binding.headerBox.visibility = if(!isHeader) View.VISIBLE else View.GONE
        listener?.onHeaderStateChanged(isHeader)
    }
    // 使用共享的 RecycledViewPool
    private val globalViewPool = androidx.recyclerview.widget.RecyclerView.RecycledViewPool()

    private lateinit var gridLayoutManager: com.dorvidor.manager.TVGridLayoutManager
    private fun setupRecyclerView() {
        // Trailer pages use 3 wide columns. Other pages use 4 columns at home and 5 elsewhere.
        val spanCount = if(pageType == "trailer") { 3 } else { if (isHome) 4 else 5 }
        
        // 使用 post 确保在 RecyclerView 测量完成后再设置尺寸
        binding.mainRecyclerView.post {
            val itemSpacing = AutoSizeUtils.dp2px(requireContext(), 20f)
            val recyclerWidth = binding.mainRecyclerView.width - binding.mainRecyclerView.paddingLeft - binding.mainRecyclerView.paddingRight
            itemExactWidth = (recyclerWidth - itemSpacing * (spanCount - 1)) / spanCount
            if(pageType == "trailer"){
                itemExactHeight = (itemExactWidth / 1.78f).toInt()
            }else{
                itemExactHeight = (itemExactWidth / 0.67f).toInt()
            }

            mainAdapter.setItemSize(itemExactWidth, itemExactHeight)
        }
        
        // 创建主列表适配器（使用RecyclerView）
        mainAdapter = CategoryMainAdapter(
            globalViewPool,
            onFilterChanged = { categoryItem, type, value, title,url,isType ->
                if(url.isNotEmpty()){
                    if(url.startsWith("HTML:")){
                        context?.let {
                            com.dorvidor.widget.dialog.RatingInfoDialog(it,url.substringAfter("HTML:")).show()
                        }
                    }else{
                        listener?.goActivityByUrl(url,url.substringAfter("?"))
                    }
                }else{
                    // Marks the reload as tag-driven, so requestFilterMovies keeps filterSize and
                    // the filter rows stay counted.
                    tagTypeClicked = true
                    // An isType of 1 clears that filter key, and any other value sets it to the
                    // chosen value and title.
                    if(isType!=1){
                        paramsMap[type] = Pair(value,title )
                    }else{
                        paramsMap.remove(type)
                    }

                    val paramsStr = StringBuilder()
                    val selectedTitles = StringBuilder()

                    // Rebuilds params from the whole paramsMap and joins the non-empty titles.
                    // With LTR titles A and B this gives "·A·B", and the substring drops the
                    // leading separator to show "A·B".
                    paramsMap.forEach { (key, value) ->
                        paramsStr.append("&").append(key).append("=").append(value.first)
                        if(value.second.isNotEmpty()){
                            if(com.dorvidor.language.LangManager.getInstance().isRtl){
                                selectedTitles.append(" . ").append(value.second)
                            }else{
                                selectedTitles.append("·").append(value.second)
                            }
                        }
                    }

                    if (selectedTitles.isNotEmpty()) {
                        binding.tvCatParams.text = selectedTitles.substring(if(!com.dorvidor.language.LangManager.getInstance().isRtl) 1 else 2)

                    } else {
                        binding.tvCatParams.text = selectedTitles.toString()

                    }
                    
                    // Only params is replaced; initParams keeps the non-tag filters from the
                    // arguments. The reload then starts from page 1.
                    params = paramsStr.toString()
                    requestFilterMovies()
                }

            },
            onGridClicked = { bannerItem ->
                if (bannerItem.isToplam == 1) {
                    listener?.goToplam(bannerItem.id)
                } else {
                    listener?.goDetail(bannerItem.id ,bannerItem.variant)
                }
            }
        )
        
        // 设置图片加载库
        mainAdapter.frescoUtils = listener?.getFrescoUtils()
        
        mainAdapter.onSubscribeClickListener = (object :CategoryMainAdapter.OnSubscribeClick{
            override fun subscribeClick(index: Int) {
                // The index is an adapter position, which addOrRemoveKutimen uses to read and
                // refresh the item.
                addOrRemoveKutimen(index)
            }

        })
        
        // 配置 GridLayoutManager
        gridLayoutManager = com.dorvidor.manager.TVGridLayoutManager(requireContext(), spanCount)
        gridLayoutManager.spanSizeLookup = object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
            init {
                isSpanIndexCacheEnabled = true
                isSpanGroupIndexCacheEnabled = true
            }
            // View types -4 and -2 take the whole row, and every other item takes one column. The
            // span caches are enabled because the grid only changes through adapter updates.
            override fun getSpanSize(position: Int): Int {
                val viewType = mainAdapter.getItemViewType(position)
                return when (viewType) {
                    -4,-2 -> gridLayoutManager.spanCount
                    else -> 1
                }
            }
        }
        
        // 添加间距装饰器
        val recyclerMargin = AutoSizeUtils.dp2px(requireContext(), 20f)
        // Adds 20dp spacing between cells. The same spacing is used above to compute item width.
        binding.mainRecyclerView.addItemDecoration(
            GridSpacingItemDecoration(recyclerMargin, 0)
        )
        
        binding.mainRecyclerView.apply {
            // 设置焦点变化监听器
            setItemFocusChangeListener(object : com.dorvidor.sinzartv.view.TvRecyclerViewNew.OnItemFocusChangeListener {
                override fun onItemFocusChange(
                    parent: androidx.recyclerview.widget.RecyclerView,
                    itemView: View,
                    position: Int,
                    hasFocus: Boolean
                ) {
                    if(hasFocus){
                        // Focus-driven header switching applies only when filter rows exist. Focus
                        // on a -4 row counts as being at the header, and anything else hides it at
                        // once.
                        if(filterSize==0) return
                        isHeader = mainAdapter.getItemViewType(position) == -4
                        uiHandler.removeCallbacks(headerRun)
                        uiHandler.postDelayed(headerRun,if(isHeader) 200L else 0L)
                    }
                }
            })
            setAddTopPadding(true)
            layoutManager = gridLayoutManager
            adapter = mainAdapter
            // No item animator, a fixed-size list and a small view cache keep in-place
            // notifyItemChanged updates and focus moves cheap on TV hardware.
            itemAnimator = null
            // 设置共享的 RecycledViewPool
            setRecycledViewPool(globalViewPool)
            // 设置固定尺寸，跳过重新测量
            setHasFixedSize(true)

            // 减小 ViewCache 大小
            setItemViewCacheSize(2)

            // 滚动监听：暂停/恢复图片加载
            addOnScrollListener(onScrollListener)
            
            // 设置边界监听器
            setBoundaryListener { direction, focusedView ->
                when {
                    // Leaving the list toward the start side means left in LTR and right in RTL.
                    // It hands focus to the side menu only at home, and returning true consumes
                    // the key.
                    direction == (if(com.dorvidor.language.LangManager.getInstance().isRtl) View.FOCUS_RIGHT else View.FOCUS_LEFT) &&isHome -> {
                        // 处理向左边界，聚焦到侧边栏
                        mHomeListener?.onFragmentInteraction(android.net.Uri.parse("uriRequestFocusSideMenu"), null)
                        true
                    }
                    // Leaving from the top row is reported to the host along with pageType, and
                    // the key is consumed.
                    direction == View.FOCUS_UP -> {
                        // 处理向上边界，传递当前 pageType
                        listener?.onFocusUpFromRecycler(pageType)
                        true
                    }
                    else -> false
                }
            }
            // 设置顶部状态监听器
            setTopStateListener { isTop ->
                if(filterSize==0){
                    // Without filter rows, the header state follows whether the list is at its
                    // top.
                    isHeader = isTop
                    uiHandler.removeCallbacks(headerRun)
                    uiHandler.postDelayed(headerRun,if(isHeader) 200L else 0L)

                }

            }
            setStackLoadMoreListener {
                // Requests the next page. requestFilterMovies ignores the call while a load-more
                // is already showing.
                requestFilterMovies(true)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels response processing that may still touch the view, and any pending header
        // update, before the binding is cleared.
        setUiInfoIo?.cancel()
        uiHandler.removeCallbacks(headerRun)
        _binding = null
    }
    override fun onDetach() {
        super.onDetach()
        listener = null
        mHomeListener = null
    }
    companion object {
        const val ARG_PAGE_TYPE = "page_type"
        const val ARG_MOVIE_TYPE = "movie_type"
        const val ARG_INIT_PARAMS_JSON = "init_params_json"

        /**
         * Every value in initParams is stored as its toString() text in a JSON string map, so a
         * null value becomes "null". parseArguments later reads that JSON back.
         */
        fun newInstance(pageType: String, movieType: Int, initParams: Bundle?): CategoryFragmentNew =
            CategoryFragmentNew().apply {
                arguments = Bundle().apply {
                    putString(ARG_PAGE_TYPE, pageType)
                    putInt(ARG_MOVIE_TYPE, movieType)
                    if (initParams != null) {
                        val map = mutableMapOf<String, String>()
                        for (key in initParams.keySet()) {
                            map[key] = initParams.get(key).toString()
                        }
                        putString(ARG_INIT_PARAMS_JSON, Gson().toJson(map))
                    }
                }
            }
    }
    
    override fun cancelJob() {
        super.cancelJob()
        setUiInfoIo?.cancel()
        // requireContext throws once the fragment is not attached, so the request cancellation is
        // guarded by isDetached and by the catch.
        if(isDetached) return
        try {
            RetrofitHelper.getInstance(requireContext()).cancelRequests(currentUrl)
        } catch (e: Exception) {
            // Ignore
        }
    }

    // 焦点在内容项上时，返回键跳回默认筛选项
    override fun onBackPressed(): Boolean {
        // Back is consumed only when a grid content item has focus and the default position holds
        // a filter row; focus then jumps to that row. In every other case it returns false,
        // leaving back handling to the caller.
        val mainRecyclerView = _binding?.mainRecyclerView ?: return false
        val currentFocus = activity?.currentFocus ?: return false
        val holder = mainRecyclerView.findContainingViewHolder(currentFocus) ?: return false
        val position = holder.bindingAdapterPosition
        if (position == -1) return false
        val item = mainAdapter.dataList.getOrNull(position)
        if (item !is CategoryUiModel.GridContent && item !is CategoryUiModel.GridTaxwik) return false
        val defaultPosition = getDefaultFocusPosition()
        if (mainAdapter.dataList.getOrNull(defaultPosition) !is CategoryUiModel.FilterRow) return false
        focusDefaultPosition(defaultPosition)
        return true
    }
    
    internal fun selectLastFilter(enterFocus:Boolean = false) {
            // 检查是否应该执行聚焦操作（首次加载或首次进入焦点）
            val shouldFocus = (activity as? CategoryActivityNew)?.let { 
                it.isFirstLoad && isResumed 
            } ?: false
        if(enterFocus&&isFirstEnterFocus){
            isFirstEnterFocus = false
        }else if(!shouldFocus){
            return
        }
            
        // 重置首次加载标志
        (activity as? CategoryActivityNew)?.isFirstLoad = false
        
        // The 100ms delay lets the adapter lay out new data. The fragment state and the position's
        // range are checked again when the delay ends.
        _binding?.mainRecyclerView?.postDelayed({
            if (!isAdded || !isResumed || isDetached) return@postDelayed  // Fragment 已销毁，不执行操作
            
            val defaultPosition = getDefaultFocusPosition()
            if (defaultPosition >= 0 && defaultPosition < mainAdapter.itemCount) {
                focusDefaultPosition(defaultPosition)

            }
        }, 100) // Delay to allow RecyclerView to be fully laid out
    }

    internal lateinit var mainAdapter: CategoryMainAdapter

    // ====================================================================================
    //  UI 状态管理
    // ====================================================================================

    internal var isEmptyLoadMore = false // 空数据上拉更新时记录
    private val LOADING_VIEW_HEIGHT = 50
    internal var tagTypeClicked = false
    private var currentUrl = ""
    private var setUiInfoIo: Job? = null

    /**
     * A fresh load cancels the previous coroutine and HTTP request, resets page and lastGroupId,
     * and shows the loading page. A load-more only shows the footer. This method never advances
     * page itself.
     */
    internal fun requestFilterMovies(loadMore: Boolean = false) {
        // 如果当前正在执行加载更多，忽略新的请求
        if (isShowLoadMore) return
        
        if (!loadMore) {
            isEmptyLoadMore = false      // 重置空加载标志
            setUiInfoIo?.cancel()
            RetrofitHelper.getInstance(requireContext()).cancelRequests(currentUrl)
            page = 1
            lastGroupId = -1

            // Tag clicks keep filterSize. Other fresh loads reset it to 0.
            if(!tagTypeClicked){
                filterSize = 0
            }
            showPageLoading()
            mainAdapter.pageType = pageType  // 设置页面类型
        }
        if (loadMore) {
            // showLoadMore 内部已经检查了所有条件（包括 isShowLoadMore），不需要额外条件
            showLoadMore()
        }

        // 构建请求URL
        currentUrl = "/tvapi/home/filterMovies?page_type=$pageType&page=${page}$initParams$params&limit=${if (isHome) 20 else 25}"

        getRequest(currentUrl, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                // The response may arrive after the fragment has left.
                if (!isAdded || isDetached) return

                // Only code 1 with non-null data counts as success. The data is processed by
                // CategoryFragmentNewShowFilterMoviesClosure on the IO dispatcher, and that job is
                // kept in setUiInfoIo so later loads and onDestroyView can cancel it.
                if (jsnData.code == 1 && jsnData.data != null) {
                    setUiInfoIo = lifecycleScope.launch(Dispatchers.IO,block = CategoryFragmentNewShowFilterMoviesClosure(jsnData,loadMore,this@CategoryFragmentNew))
                } else {
                    // A bad response on a fresh load shows the error page with a retry action. On
                    // load-more it only collapses the footer and leaves the list as it was.
                    if(!loadMore){
                        showPageError(onRetry = CategoryFragmentNewRetryFilterMoviesAfterBadResponseClosure(this@CategoryFragmentNew,loadMore))
                    }else{
                        hiddenLoadMore()
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
               if(!isAdded)return
                if(loadMore){
                    hiddenLoadMore()
                }else{
                    showPageError(onRetry = CategoryFragmentNewRetryFilterMoviesAfterErrorClosure(this@CategoryFragmentNew,loadMore))
                }
            }
        })
    }
    







    private fun showLoadMore() {
        // 如果正在 loading 或已加载为空，则不再重复显示
        if (isEmptyLoadMore || isShowLoadMore) {
            return
        }
        val binding = this._binding ?:return
        isShowLoadMore = true

        binding.moreTv.text = com.dorvidor.language.LangManager.getString(com.dorvidor.sinzartv.R.string.more_loading)

        binding.moreLoading.visibility = View.VISIBLE

        // 展开加载更多区域的高度动画
        com.github.florent37.viewanimator.ViewAnimator.animate(binding.moreBox)
            .duration(200)
            .height( 0f , AutoSizeUtils.dp2px(requireContext(),LOADING_VIEW_HEIGHT.toFloat()).toFloat() )
            .start()
        

    }
    private var isShowLoadMore = false
    /**
     * Does nothing unless a footer is showing. Clearing the flag here is what lets the next
     * requestFilterMovies call through.
     */
    internal fun hiddenLoadMore() {
        if (!isShowLoadMore) return
        val binding = this._binding ?:return
        isShowLoadMore = false
        com.github.florent37.viewanimator.ViewAnimator.animate(binding.moreBox)
            .duration(200)
            .height( AutoSizeUtils.dp2px(requireContext(),LOADING_VIEW_HEIGHT.toFloat()).toFloat() ,0f)
            .start()

    }

    /**
     * 获取当前默认聚焦位置（倒数第二个filter的位置，如果只有一个filter则选它）
     */
    private fun getDefaultFocusPosition(): Int {
        // When there are no filters, focus goes to the first grid content item, or -1 if none
        // exists. One filter gives 0, and three filters give 1, the second to last row.
        return when {
            filterSize <= 0 -> {
                // 没有filter，找第一个商品位置
                mainAdapter.dataList.indexOfFirst { 
                    it is CategoryUiModel.GridContent || it is CategoryUiModel.GridTaxwik 
                }
            }
            filterSize == 1 -> 0 // 只有一个filter，选它
            else -> filterSize - 2 // 有两个或更多filter，选倒数第二个
        }
    }
    
    /**
     * 滚动到目标位置，布局完成后让该项获取焦点
     */
    private fun focusDefaultPosition(targetPosition: Int) {
        val binding = this._binding ?: return


            // The target view may not be bound yet, so focus is requested after the next layout
            // pass and only if a holder exists at that position.
            binding.mainRecyclerView.scrollToPosition(targetPosition)
            // 确保 RecyclerView 完成布局后再聚焦
            binding.mainRecyclerView.post {
                if (!isAdded || isDetached) return@post
                val viewHolder = _binding?.mainRecyclerView?.findViewHolderForAdapterPosition(targetPosition)
                if (viewHolder?.itemView != null) {
                    viewHolder.itemView.requestFocus()
                }
            }

    }

    // ====================================================================================
    //  订阅/取消订阅
    // ====================================================================================


    private fun addOrRemoveKutimen(itemPosition: Int) {
        // Not logged in sends the user to login instead of toggling.
        if (!com.dorvidor.sinzartv.model.ModelUtils.getInstance().isLogin()) {
            listener?.goLogin()
            return
        }
        if (loadingDialog == null) {
            loadingDialog = com.dorvidor.widget.dialog.LoadingDialog(requireContext())
        }
        loadingDialog?.show()
        val currentList = mainAdapter.dataList
        // Only GridTaxwik items carry a subscribe state; other positions return here.
        val item = currentList.getOrNull(itemPosition) as? CategoryUiModel.GridTaxwik ?: return
        val bannerItem = item.bannerItem
        val variant = bannerItem.variant
        val url = "api/UserMovieControl/toggleMovieSubscribe?movie_id=${bannerItem.id}&variant=${variant?:1}"
        val body = mutableMapOf<String,Any>()
        body["movie_id"] = bannerItem.id
        body["variant"] = variant?:6
        val wasSubscribed = bannerItem.isSubscribe
        // Restores the state seen before the optimistic flip and redraws the item. It is used by
        // every failure path.
        fun revertSubscribe() {
            bannerItem.isSubscribe = wasSubscribed
            mainAdapter.notifyItemChanged(itemPosition)
        }
        // Flips the state and redraws at once, before the server answers.
        bannerItem.isSubscribe = !bannerItem.isSubscribe
        // 直接通过 adapter 操作 dataList，然后使用原位刷新
        mainAdapter.dataList.set(itemPosition, item as CategoryUiModel)
        mainAdapter.notifyItemChanged(itemPosition)
        postRequest(url,body,object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                if(!isAdded||isDetached)return
                if(jsnData.code==1){
                    try {
                        val jsonObject = org.json.JSONObject(jsnData.data.toString())
                        MyLogger.printJson(jsnData.data.toString())

                        // On success the server's is_subscribe value replaces the optimistic one.
                        // A missing key reads as false.
                        val isSubscribe = jsonObject.optBoolean("is_subscribe")
                        bannerItem.isSubscribe = isSubscribe
                        // 直接通过 adapter 操作 dataList，然后使用原位刷新
                        mainAdapter.dataList.set(itemPosition, item as CategoryUiModel)
                        mainAdapter.notifyItemChanged(itemPosition)
                    } catch (ignore: Exception) {
                        // If data does not parse as a JSON object, the flip is undone and the
                        // server message is shown.
                        if(!isAdded||isDetached)return
                        revertSubscribe()
                        com.dorvidor.widget.CustomToast.makeText(
                            requireContext(),
                            jsnData.msg,
                            1
                        ).show()
                    }
                    
                } else {
                    revertSubscribe()
                    Toast.makeText(requireContext(),""+jsnData.msg,Toast.LENGTH_SHORT).show()
                }
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                if(!isAdded||isDetached)return
                revertSubscribe()
            }
            // The loading dialog is dismissed here rather than in onSuccess or onError, so it
            // closes on every outcome while the fragment is still attached.
            override fun onComplete() {
                if(!isAdded||isDetached)return
                loadingDialog?.dismiss()
            }
        })
    }


    /**
     * Set once the list has been measured, and passed to the adapter as the exact size of each
     * cell.
     */
    private var itemExactWidth = 0
    private var itemExactHeight = 0

}
