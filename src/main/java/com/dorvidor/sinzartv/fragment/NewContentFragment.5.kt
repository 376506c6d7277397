package com.dorvidor.sinzartv.fragment

import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.SideMenu
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.FragmentNewContentBinding
import com.dorvidor.sinzartv.storage.MMKVStorage
import com.dorvidor.sinzartv.utils.NetworkMonitor
import com.dorvidor.widget.utils.MemoryMonitor
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {
    internal var binding: FragmentNewContentBinding? = null
    internal var contentListAdapter: GridListAdapter? = null
    internal var page: Int = 0
    internal var lastLoadTimestamp: Long = 0
    private var menuItem: SideMenu? = null
    private var isAutoCarousel = false
    private var carouselIndex = 0
    private val idleHandler = Handler()
    private val carouselHandler = Handler()
    private var isPaused = false
    private var fgWidth: Int = 0
    private var currentVideoPlayView: View? = null
    private var topGridImdbCurrentItemData: BannerItem? = null
    private var isShowLoadMore = false
    private var retryCount = 0
    private val idleRunnable = Runnable {
        isAutoCarousel = false
        binding!!.contentListView.setLoop(true)
        startCarousel()
    }
    private val carouselRunnable = Runnable {
        moveToNextImdbItem()
    }
    private var currentUrl: String? = null
    private var shortCurrentUrl: String = ""

    /**
     * Waits 30ms per attempt for the row at position to be laid out and focused, then retries up
     * to retry more times. Selection inside the inner row is reset to its first item only once
     * that row holds focus.
     */
    private fun resetInnerRowSelectionAt(position: Int, retry: Int) {
        val listView = binding?.contentListView ?: return
        listView.postDelayed({
            if (!isAdded || isDetached) return@postDelayed
            val vh = listView.findViewHolderForAdapterPosition(position)
            val row = (vh?.itemView as? ViewGroup)?.let { findInnerRow(it) }
            if (row == null) {
                if (retry > 0) resetInnerRowSelectionAt(position, retry - 1)
                return@postDelayed
            }
            if (!row.hasFocus()) {
                if (retry > 0) resetInnerRowSelectionAt(position, retry - 1)
                return@postDelayed
            }
            if (row.selectedPosition > 0) {
                row.setSelectedPositionSmooth(0)
            }
        }, 30)
    }

    /**
     * Depth-first search that returns the first DpadRecyclerView found. The parent itself counts
     * if it is one.
     */
    private fun findInnerRow(parent: ViewGroup): DpadRecyclerView? {
        if (parent is DpadRecyclerView) return parent
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is DpadRecyclerView) return child
            if (child is ViewGroup) {
                val found = findInnerRow(child)
                if (found != null) return found
            }
        }
        return null
    }

    /**
     * Any pending idle restart is cancelled first. A new one is armed for 5s, and only while focus
     * sits on a GRID_TOP_IMDB item and the fragment is shown.
     */
    private fun resetIdleTimer() {
        // Idle scheduling only applies while focus is on an IMDB item.
        idleHandler.removeCallbacks(idleRunnable)
        if (isHidden) return
        val focusedView = binding?.contentListView?.findFocus()
        val item = focusedView?.getTag(R.id.value) as? BannerItem
        if (item?.parentType == BigViewType.GRID_TOP_IMDB) {
            idleHandler.postDelayed(idleRunnable, 5000)
        }
    }

    private fun startCarousel() {
        if (isAutoCarousel) return
        if (!Constants.isHomeContentAutoCarousel) return
        if (!isAdded || isDetached || isPaused || isHidden) return
        // The flag is set before the position lookup so that re-entrant calls return early. It is
        // cleared again when there are no IMDB items.
        isAutoCarousel = true
        val positions = getImdbItemPositions()
        if (positions.isEmpty()) { isAutoCarousel = false; return }
        // 预解码 bgImg bitmap 进 Fresco memory cache
        prefetchImdbImages(positions)
        val focusedView = binding?.contentListView?.findFocus()
        val currentPos = focusedView?.let { binding?.contentListView?.getChildAdapterPosition(it) } ?: -1
        // indexOf gives -1 when focus is not on an IMDB item, so the index falls back to 0. For
        // example, with positions [2, 3, 5] and focus elsewhere, carouselIndex is 0 and the first
        // step after 6s focuses position 3.
        carouselIndex = positions.indexOf(currentPos).coerceAtLeast(0)
        carouselHandler.postDelayed(carouselRunnable, 6000)
    }

    /**
     * Same as startCarousel, but it skips the lifecycle checks and starts from the item last shown
     * in the IMDB area rather than from the focused view.
     */
    fun startCarouselFromSideMenu() {
        if (isAutoCarousel) return
        if (!Constants.isHomeContentAutoCarousel) return
        val positions = getImdbItemPositions()
        if (positions.isEmpty()) return
        isAutoCarousel = true
        prefetchImdbImages(positions)
        val bg = topGridImdbCurrentItemData
        val adapterPos = if (bg != null) {
            contentListAdapter?.currentData?.indexOfFirst {
                (it as? BannerItem)?.id == bg.id
            }?.takeIf { it >= 0 } ?: 0
        } else 0
        carouselIndex = positions.indexOf(adapterPos).coerceAtLeast(0)
        carouselHandler.postDelayed(carouselRunnable, 6000)
    }

    /** 把大图预解码进 Fresco memory cache */
    private fun prefetchImdbImages(positions: List<Int>) {
        // Low-memory devices skip prefetching, so their backgrounds are decoded only when they are
        // shown.
        if (MemoryMonitor.isLowMemoryDevice(context)) return
        val list = contentListAdapter?.currentData ?: return
        val pipeline = Fresco.getImagePipeline()
        for (pos in positions) {
            val item = list.getOrNull(pos) as? BannerItem ?: continue
            val url = item.getFullBgImage()
            if (url != null) {
                pipeline.prefetchToBitmapCache(
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build(),
                    context
                )
            }
        }
    }

    /**
     * Clearing the flag lets startCarousel run again. The IMDB area is redrawn for the focused
     * item only when focus is inside that area.
     */
    private fun stopCarousel() {
        isAutoCarousel = false
        carouselHandler.removeCallbacks(carouselRunnable)
        // Only reset the IMDB area when focus is on a GRID_TOP_IMDB item.
        val focusedView = binding?.contentListView?.findFocus()
        val item = focusedView?.getTag(R.id.value) as? BannerItem
        if (item?.parentType == BigViewType.GRID_TOP_IMDB) {
            currentVideoPlayView = null
            topGridImdbCurrentItemData = null
            setGirdTopImdbAreaValues(item)
        }
    }

    private fun moveToNextImdbItem() {
        val positions = getImdbItemPositions()
        if (positions.isEmpty()) {
            stopCarousel()
            return
        }
        // Wraps around: with 3 IMDB items, the index cycles 0→1→2→0.
        carouselIndex = (carouselIndex + 1) % positions.size
        val targetPos = positions[carouselIndex]
        val vh = binding?.contentListView?.findViewHolderForAdapterPosition(targetPos)
        if (vh != null) {
            vh.itemView.requestFocus()
        } else {
            binding?.contentListView?.scrollToPosition(targetPos)
            binding?.contentListView?.post {
                binding?.contentListView?.findViewHolderForAdapterPosition(targetPos)?.itemView?.requestFocus()
            }
        }
    }

    /**
     * Adapter positions of all GRID_TOP_IMDB banner items, in list order. The list is empty when
     * the adapter or its data is missing.
     */
    private fun getImdbItemPositions(): List<Int> {
        val adapter = contentListAdapter ?: return emptyList()
        val list = adapter.currentData ?: return emptyList()
        return list.indices.filter { i ->
            val item = list[i]
            item is BannerItem && item.parentType == BigViewType.GRID_TOP_IMDB
        }
    }

    fun isImdbAreaVisible(): Boolean {
        val positions = getImdbItemPositions()
        if (positions.isEmpty()) return false
        val lm = binding?.contentListView?.layoutManager as? GridLayoutManager ?: return false
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        // NO_POSITION means nothing is laid out, so the area counts as not visible.
        if (first == RecyclerView.NO_POSITION) return false
        return positions.any { pos -> pos in first..last }
    }

    private val homeContentStorage by lazy { MMKVStorage() }

    /**
     * One cache entry per side-menu tab, for page 1 only. For example, menu id 7 gives
     * "tab_7_page1".
     */
    private val cacheKey: String
        get() = "tab_${menuItem?.id ?: "default"}_page1"

    override fun cancelJob() {
        super.cancelJob()
        // After detach, only the base cancellation runs. The UI job and the in-flight request
        // cancellation are skipped.
        if (isDetached) return
        setUiInfoIo?.cancel()
        // 取消该 fragment 的在途请求
        try { RetrofitHelper.getInstance(context).cancelRequests(currentUrl) } catch (_: Exception) {}
        try {
            if (shortCurrentUrl.isNotEmpty()) {
                RetrofitHelper.getInstance(context).cancelRequests(shortCurrentUrl)
                shortCurrentUrl = ""
            }
        } catch (_: Exception) {}
    }

    private var setUiInfoIo: Job? = null
    private var hasCacheLoaded = false
    private var isEmptyLoadMore = false
    // 每次新请求 generation++，成功/错误回调需校验，避免 A 返回功发后 B 覆盖 UI
    private var requestGeneration = 0

    /**
     * Entry point for both the first page and further pages. A repeat call is dropped while the
     * load-more hint is showing, because showLoadMore has already switched paging off for that
     * request.
     */
    private fun requestHttp(loadMore: Boolean = false) {
        if (isShowLoadMore) return

        if (!loadMore) {
            cancelJob()
            cancelRetry()
            handleTitleVisible(true)
            val listSize = contentListAdapter?.currentData?.size ?: 0
            // The offline cache is tried only once per fragment, and only when nothing is shown
            // yet and the device is offline. Later first-page calls go to the network even if the
            // cache had data.
            if (listSize <= 0 && !hasCacheLoaded && !NetworkMonitor.isOnline) {
                hasCacheLoaded = true
                val cached = loadCacheData()
                if (cached != null) {
                    if (fgWidth <= 0) {
                        // A width is needed before parsing. It falls back to the screen width
                        // minus 154dp when the view has not been laid out yet. For example, on a
                        // 1920px screen with density 2, that is 1920 - 308 = 1612px.
                        fgWidth = view?.width?.takeIf { it > 0 } ?: (resources.displayMetrics.widthPixels - (context?.let { (154 * it.resources.displayMetrics.density).toInt() } ?: 0))
                    }
                    parseAndShowData(cached, false, fromCache = true, showWarningAfter = true)
                    lastLoadTimestamp = System.currentTimeMillis()
                    return
                }
            }
            progressView(true)
            pauseAndRelease()
            clearHandlersAndViews()
            initShortPhoneParams()
            // A first-page load always restarts paging at page 1 and re-enables load-more.
            page = 1
            isEmptyLoadMore = false
            requestGeneration++
        } else {
            showLoadMore()
        }

        // The generation is captured before the call. Any new first-page request bumps it, so a
        // late response or error from an older request fails the check below and leaves the newer
        // UI alone. A load-more request reuses the current generation, so its response is dropped
        // if a fresh first-page load has started since.
        val gen = requestGeneration
        currentUrl = "/tvapi/home/getHomeByTabId?tab_id=${menuItem?.id}&page=$page"
        getRequest(currentUrl, object : HttpCallback {
            override fun onSuccess(jsnData: BasePojo?) {
                if (!isAdded || isDetached || context == null) return
                if (gen != requestGeneration) return
                retryCount = 0
                hideNetworkWarningBar()
                setUiInfoIo = lifecycleScope.launch(
                    Dispatchers.IO,
                    block = NewContentFragmentRequestHttpOnSuccessClosure1x1(jsnData, loadMore, this@NewContentFragment)
                )
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (gen != requestGeneration) return
                // After a first-page failure, the cache is tried only when the list is empty. If
                // there is no cache fallback, the list is cleared. In both cases a retry is
                // scheduled, so the screen can recover without user input.
                if (!loadMore) {
                    // 首次加载失败：已有数据时直接按失败处理；否则先尝试加载缓存
                    val hasData = contentListAdapter?.currentData?.isNotEmpty() == true
                    if (hasData || !tryLoadCacheFallback()) {
                        handleRequestFail(loadMore)
                        contentListAdapter?.setNewData(arrayListOf())
                    }
                    scheduleRetry()
                } else {
                    handleRequestFail(loadMore)
                }
            }

            override fun onComplete() {
                super.onComplete()
            }

            override fun onNext(t: String?) {
                super.onNext(t)

            }
        })
    }

    private fun progressView(visible: Boolean) {
        if (visible) {
            binding!!.progressBg.visibility = View.VISIBLE
            binding!!.progressBar.visibility = View.VISIBLE
        } else {
            binding!!.progressBg.visibility = View.GONE
            binding!!.progressBar.visibility = View.GONE
        }
    }

    private fun handleRequestFail(loadMore: Boolean) {
        if (loadMore) {
            // The paging listener incremented page before requesting, so a failed load-more steps
            // back. The next scroll then asks for the same page again. isEmptyLoadMore blocks the
            // hint until a first-page load clears it.
            page--
            isEmptyLoadMore = true
            showLoadMore()
        } else {
            page = 1
            isEmptyLoadMore = false
            if (contentListAdapter!!.currentData == null || contentListAdapter!!.currentData.isEmpty()) {
                binding!!.emptyLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun initShortPhoneParams() {
        if (currentVideoPlayView != null) {
            setGirdTopImdbAreaValues(currentVideoPlayView!!.getTag(R.id.value) as BannerItem?, 0, false)
            currentVideoPlayView = null
        }
        topGridImdbCurrentItemData = null
    }

    /**
     * Reacts to side-menu selection. The selected tab loads only if it has no data and no cache
     * was shown. If the tab was paused, that call only unpauses it. An unselected tab hides
     * progress, cancels work and marks itself paused.
     */
    override fun onRefreshUserInfo() {
        if (!isAdded) return
        if (BaseActivity.selectedSideMenu!!.id == menuItem!!.id) {
            if (!hasCacheLoaded && ((contentListAdapter == null) || (contentListAdapter!!.currentData == null) || contentListAdapter!!.currentData.isEmpty())) {
                if (isPaused) {
                    isPaused = false
                    return
                }
                isPaused = false
                requestHttp()
            }
        } else {
            progressView(false)
            cancelJob()
            if (isPaused) return
            isPaused = true
        }
    }

    private fun setGirdTopImdbAreaValues(item: BannerItem?, from: Long = 0, showLoadingBg: Boolean = false) {
    }

    /**
     * Returns false when the hint is already up or when no more data exists. While the hint is
     * shown, paging is detached so the list cannot trigger another page. The hint hides itself
     * after 6s.
     */
    fun showLoadMore(): Boolean {
        if (isShowLoadMore) return false
        // 无更多数据时上滑不触发提示
        if (isEmptyLoadMore) return false
        isShowLoadMore = true
        binding!!.loadLayout.visibility = View.VISIBLE
        binding!!.contentListView.setPagingableListener(null)
        binding!!.progressBar2.visibility = View.VISIBLE
        binding!!.progressBar2.alpha = 1.0f
        binding!!.tvNoData.visibility = View.GONE
        // Keeps the last item selected, offset by half the display height, so the hint row stays
        // in view.
        binding!!.contentListView.setSelectedPosition(
            binding!!.contentListView.adapter!!.itemCount - 1, 20, -display.getHeight() / 2
        )
        // 6s 后自动隐藏提示，避免綝留
        binding!!.loadLayout.removeCallbacks(hideLoadRunnable)
        binding!!.loadLayout.postDelayed(hideLoadRunnable, 6000)
        return true
    }

    private val hideLoadRunnable = Runnable { hideLoadMore() }

    /**
     * Re-attaching the paging listener is what allows the next page to load. The listener
     * increments page before each load-more request.
     */
    fun hideLoadMore() {
        if (binding == null) return
        isShowLoadMore = false
        binding!!.progressBar2.visibility = View.INVISIBLE
        binding!!.progressBar2.alpha = 1.0f
        binding!!.loadLayout.visibility = View.INVISIBLE
        binding!!.loadLayout.removeCallbacks(hideLoadRunnable)
        // 恢复无限滚动，允许继续自动加载下一页
        binding!!.contentListView.setPagingableListener {
            page++
            requestHttp(true)
        }
    }

    /**
     * scrollToTop is skipped when isPause is true, so the scroll position survives a pause.
     */
    private fun clearHandlersAndViews(isPause: Boolean = false) {
        retryCount = 0
        cancelRetry()
        hideNetworkWarningBar()
        try {
            if (view != null) {
                clearHandlersInView(requireView())
            }
        } catch (_: Exception) {
        }
        if (!isPause) {
            scrollToTop()
        }
    }

    fun pauseAndRelease() {
        binding?.contentListView?.skipScroll()
    }

    inner class GridListAdapter(layoutResId: Int) :
        BaseQuickAdapter<Any?, GridListViewHolder>(layoutResId, null) {
        override fun convert(helper: GridListViewHolder, item: Any?) {
            item ?: return
            if (helper.getBigType() == BigViewType.GRID_TOP_NEWS && item is com.dorvidor.sinzartv.pojo.News) {
                val news = item as com.dorvidor.sinzartv.pojo.News
                helper.setText(R.id.u4c8, news.title)
                helper.setText(R.id.u978, news.author)
                helper.setText(R.id.u72e, news.timeText)
                helper.setVisible(R.id.view, false)
                return
            }
            if (helper.getBigType() == BigViewType.GRID_TOP_HOT_LIST && item is HotListItem) {
                val h = item as HotListItem
                // The hot-list rank is the adapter position plus one. For example, position 0
                // shows as "1. title".
                helper.setText(R.id.tv_title, (helper.getAdapterPosition() + 1).toString() + ". " + h.title)
                helper.setText(R.id.tv_count, h.author)
                return
            }
            if (helper.getBigType() == BigViewType.GRID_FOOTER && item is FooterItem) {
                val f = item as FooterItem
                val cx = context
                if (cx != null) {
                    try {
                        // An empty logo name, or a lookup that returns 0 or throws, falls back to
                        // logo_bg.
                        val logoId = if (f.logo.isNullOrEmpty()) 0 else ImageView.getResImgId(f.logo, cx)
                        if (logoId == 0) {
                            helper.setImageResource(R.id.logo, R.drawable.logo_bg)
                        } else {
                            helper.setImageResource(R.id.logo, logoId)
                        }
                    } catch (ignored: Exception) {
                        helper.setImageResource(R.id.logo, R.drawable.logo_bg)
                    }
                }
                helper.setText(R.id.version, f.version)
                helper.setText(R.id.copyright, f.copyright)
                helper.setText(R.id.lang, f.languageName)
                helper.addOnClickListener(R.id.lang)
                return
            }
            if (helper.getBigType() == BigViewType.GRID_TOP_ADVICE && item is AdviceItem) {
                val ad = item as AdviceItem
                helper.setImageUrl(R.id.imageView, ad.getImage(), R.drawable.default_poster_33)
                helper.setText(R.id.textView, ad.text)
                return
            }
            if (helper.getBigType() == BigViewType.GRID_TOP_IMDB && item is BannerItem) {
                val bannerItem = item as BannerItem
                // The tag lets the focus, idle and carousel code read the banner back from the
                // focused view.
                helper.itemView.setTag(R.id.value, bannerItem)
                helper.itemView.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
                    if (hasFocus) {
                        currentVideoPlayView = v
                        handleTitleVisible(false)
                        setGirdTopImdbAreaValues(bannerItem, helper.getAdapterPosition().toLong(), true)
                    } else {
                        handleTitleVisible(true)
                    }
                }
            }
            if (helper.getBigType() == BigViewType.GRID_SINGER && item is SellUser) {
                helper.addOnClickListener(R.id.focusView)
                helper.setFocusable(R.id.focusView, true)
            }
            if (helper.getBigType() == BigViewType.GRID_ALBUM && item is MusicUser) {
                helper.setText(R.id.textView, (item as MusicUser).text)
                helper.setText(R.id.textView2, (item as MusicUser).text2)
                helper.setText(R.id.textViewDay, (item as MusicUser).textday)
                helper.setVisible(R.id.textViewDay, false)
                helper.setVisible(R.id.iv_xinyao, false)

                helper.setOnFocusChangeListener(R.id.focusView) { v, hasFocus ->
                    if (hasFocus) {
                        // The tag holds this row's item only while its focus view has focus. It is
                        // cleared on focus loss.
                        helper.getAdapterView()
                            .setTag(R.id.value, helper.getData<Any>(helper.getAdapterPosition()))
                        handleTitleVisible(false)
                    } else {
                        helper.getAdapterView()!!.setTag(R.id.value, null)
                        handleTitleVisible(true)
                    }
                }
            }
            helper.loadImg()
        }
    }

    override fun clearViewAndCancel() {
        clearHandlersAndViews(false)
    }

    /**
     * Hiding stops both timers. Showing again restarts the carousel only when data exists and the
     * IMDB area is on screen.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            idleHandler.removeCallbacks(idleRunnable)
            stopCarousel()
        } else if (Constants.isHomeContentAutoCarousel) {
            if (contentListAdapter?.currentData?.isNotEmpty() == true && isImdbAreaVisible()) {
                startCarousel()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        idleHandler.removeCallbacks(idleRunnable)
        stopCarousel()
    }

    override fun onResume() {
        super.onResume()
        if (Constants.isHomeContentAutoCarousel && contentListAdapter?.currentData?.isNotEmpty() == true && isImdbAreaVisible()) {
            startCarousel()
        }
    }
}
