package com.dorvidor.sinzartv.fragment

import android.os.Handler
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.databinding.FragmentNewContentBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopImdbBinding
import com.dorvidor.sinzartv.utils.NetworkMonitor
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// This file shows one part of the NewContentFragment class: the cache save and load, retry scheduling,
// page state switching, and the observers that show or hide the top header areas.
// Members of the class declared in other parts, used here:
//   private fun getViewModel(): NewContentFragmentViewModel
//   fun showNetworkWarningBar()
//   fun emptyLoadMore()
//   fun hiddenLoadMore()
//   private fun resetIdleTimer()
//   private fun stopCarousel()
//   private fun getHomeContentStorage(): MMKVStorage
//   private fun getCacheKey(): String
//   fun requestHttp(loadMore: Boolean)（参数带默认值）
//   private fun parseAndShowData(rawJson: String, loadMore: Boolean, fromCache: Boolean, showWarningAfter: Boolean)
//   private fun initGridTopImdb()
//   private fun initGridTop()
//   fun gridTopPaddingDp(): Float
//   class GridListAdapter : RecyclerView.Adapter<GridListViewHolder>
//   GridListAdapter: fun getCurrentData(): List<Any>
open class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {
    var binding: FragmentNewContentBinding? = null
    var contentListAdapter: GridListAdapter? = null
    
    private var fgWidth: Int = 0
    
    // 前三屏布局
    private var gridTopBinding: NewContentGridTopBinding? = null
    private var gridTopImdbBinding: NewContentGridTopImdbBinding? = null
    private lateinit var topGridHandler: Handler

    // 最近一次加载数据的时间戳
    var lastLoadTimestamp: Long = 0L
    // 标记是否处于首屏内容加载阶段
    var isFirstContentLoad = false
    
    // 重试相关
    private val retryDelays = longArrayOf(15_000L, 15_000L)  // 15s, 15s
    private var retryCount = 0
    private var retryJob: Job? = null

    // ===== MMKV 缓存读写 =====

    /** 保存列表缓存数据 */
    fun saveCacheData(rawJson: String) {
        try {
            getHomeContentStorage().put(getCacheKey(), rawJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 读取列表缓存数据（无缓存返回 null） */
    private fun loadCacheData(): String? {
        return try {
            getHomeContentStorage().get(getCacheKey(), String::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // ===== 重试机制 =====

    /**
     * 安排一次重试
     * 延迟序列: 15s → 15s → 停止
     */
    private fun scheduleRetry() {
        // Once both delays are used, no further request is scheduled; cached data is shown
        // instead, and only when the list is empty. retryCount is reset only by cancelRetry.
        if (retryCount >= retryDelays.size) {
            // 重试次数用完，尝试使用缓存兜底
            tryLoadCacheFallback()
            return
        }
        // When offline, nothing is scheduled and retryCount is not used up, so a later call can
        // still retry.
        if (!NetworkMonitor.isOnline()) return
        
        val delay = retryDelays[retryCount]
        retryCount++
        
        retryJob?.cancel()
        retryJob = lifecycleScope.launch(block = NewContentFragmentScheduleRetryClosure(delay, this))
    }

    /**
     * 重试次数用完或当前无数据时，使用缓存数据兜底
     * @return true = 已使用缓存兜底
     */
    private fun tryLoadCacheFallback(): Boolean {
        // Cached data never replaces a list that already has items; in that case it returns false
        // as it does when there is no cache.
        val hasExistingData = contentListAdapter?.getCurrentData()?.isNotEmpty() == true
        if (hasExistingData) return false  // 已有数据，不需要兜底
        val cache = loadCacheData() ?: return false
        // 宽度未知时按视图宽度或屏幕宽度估算
        if (fgWidth <= 0) {
            val v = view
            // If the view has not been measured, the width is the screen width minus 154dp; for
            // example, a 1920px screen at density 1.5 gives 1920 - 231 = 1689px.
            fgWidth = if (v != null && v.width > 0) v.width else resources.displayMetrics.widthPixels - (context?.let { (154 * it.resources.displayMetrics.density).toInt() } ?: 0)
        }
        // 解析并展示缓存数据
        parseAndShowData(cache, loadMore = false, fromCache = true, showWarningAfter = true)
        // Showing the cache counts as a load, so lastLoadTimestamp moves forward even though no
        // request succeeded.
        lastLoadTimestamp = System.currentTimeMillis()
        return true
    }

    /** 取消重试 */
    private fun cancelRetry() {
        retryJob?.cancel()
        retryJob = null
        retryCount = 0
    }

    // ===== 页面状态切换（含前三屏同步控制）=====

    /** 显示网络错误页（同时隐藏内容列表+警告条+前三屏） */
    open fun showPageError_2(errMsg: String, errBtnText: String, onRetry: () -> Unit) {
        super.showPageError(errMsg, errBtnText, onRetry)
        binding?.contentListContainer?.visibility = View.GONE
        binding?.networkWarningBar?.visibility = View.GONE
        gridTopBinding?.root?.visibility = View.GONE
        gridTopImdbBinding?.root?.visibility = View.GONE
    }

    /** 显示正常加载中（同时隐藏内容列表+警告条+前三屏，切换到 loading） */
    open fun showPageLoading_2() {
        super.showPageLoading()
        binding?.contentListContainer?.visibility = View.GONE
        binding?.networkWarningBar?.visibility = View.GONE
        // 隐藏前三屏（loading 时不显示前三屏内容）
        gridTopBinding?.root?.visibility = View.GONE
        gridTopImdbBinding?.root?.visibility = View.GONE
    }

    /** 显示正常内容（同时显示内容列表和前三屏） */
    open fun showPageContent_2() {
        super.showPageContent()
        binding?.contentListContainer?.visibility = View.VISIBLE
        gridTopBinding?.root?.visibility = View.VISIBLE
        gridTopImdbBinding?.root?.visibility = View.VISIBLE
    }

    /**
     * 进度状态切换入口
     */
    fun progressView(show: Boolean) {
        if (show) showPageLoading_2() else showPageContent_2()
    }

    // ===== 系统级网络判断 =====

    private fun isSystemNetworkConnected(): Boolean {
        // Without a context this counts as connected, so the error page then says the server is
        // unreachable rather than that there is no network.
        val ctx = context ?: return true
        return NetworkMonitor.isSystemConnectedNow(ctx)
    }

    /**
     * 请求失败时的 UI 处理
     * 刷新失败时：列表中已有数据则保留列表，否则显示网络错误页；加载更多失败时恢复底部 UI
     */
    fun handleRequestFail(isLoadMore: Boolean) {
        if (!isLoadMore) {
            val currentDataCount = contentListAdapter?.getCurrentData()?.size ?: 0
            // 列表非空时不显示错误页
            if (currentDataCount > 0) {
                progressView(false)
                if (!NetworkMonitor.isOnline()) {
                    showNetworkWarningBar()
                }
                return
            }
            // 列表为空时直接显示“网络错误”页
            binding?.contentListContainer?.visibility = View.GONE
            progressView(false)
            val errMsg = if (isSystemNetworkConnected())
                LangManager.getString(R.string.network_error_server_unreachable)
            else
                LangManager.getString(R.string.network_error_no_network)
            showPageError(errMsg) { requestHttp() }
        } else {
            // 加载更多失败，恢复底部 UI
            hiddenLoadMore()
        }
    }

    /**
     * 空数据处理
     */
    fun handleEmptyData() {
        // page 1 is treated as the first page; with page still 0 the load-more branch runs.
        isEmptyLoadMore = true
        if (page == 1) {
            // 第一页显示空状态
            showPageEmpty()
        } else {
            emptyLoadMore()
            // 延迟 1 秒恢复底部 UI
            topGridHandler.postDelayed({ hiddenLoadMore() }, 1000)
        }
    }

    private var isEmptyLoadMore = false
    var page = 0

    /** 处理轮播的开始/停止事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(msg: Any) {
        if (msg is String) {
            if (msg == "start_carousel") {
                resetIdleTimer()
            } else if (msg == "stop_carousel") {
                stopCarousel()
            }
        }
    }

    private fun initObserver() {
        viewModel.topImdbLayoutVisibleEvent.observe(viewLifecycleOwner) { isImdb ->
            if (isAdded && !isDetached && context != null) {
                if (isImdb) {
                    initGridTopImdb()
                }
                binding?.let { bind ->
                    gridTopImdbBinding?.root?.let { root ->
                        handleHeaderAlpha(root, isImdb)
                    }
                    // 统一通过 translationY 管理上下偏移
                    val targetY = if (isImdb) (context?.resources?.displayMetrics?.density?.let { 400 * it } ?: 0f) else 0f
                    handleListTranslation(bind.contentListContainer, targetY)
                }
            }
        }
        
        viewModel.topLayoutVisibleEvent.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                initGridTop()
            }
            // 处理列表偏移与头部 Alpha
            binding?.let { bind ->
                gridTopBinding?.topLayout?.let { topLayout ->
                    handleHeaderAlpha(topLayout, isVisible)
                }
                // Without a context the offset falls back to 640 raw pixels, while the IMDb case
                // falls back to 0.
                val targetY = if (isVisible) (context?.let { gridTopPaddingDp() * it.resources.displayMetrics.density } ?: 640f) else 0f
                handleListTranslation(bind.contentListContainer, targetY)
            }
        }
    }

    /**
     * 带有 Alpha 动画的头部显示/隐藏处理
     */
    private fun handleHeaderAlpha(view: View, isVisible: Boolean) {
        // During the first content load the header snaps to its final state, so no fade can start
        // and later finish against new data.
        if (isFirstContentLoad) {
            // 首屏加载时直接设置 Alpha 与可见性
            view.animate().cancel()
            view.alpha = if (isVisible) 1f else 0f
            // 仅更新可见性，不执行 Alpha 动画
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
            return
        }
        
        if (isVisible) {
            // 如果已经完全处于显示状态，不要去触发动画
            if (view.visibility == View.VISIBLE && view.alpha == 1f) return
            
            // 取消当前动画后渐显
            view.animate().cancel()
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(250).start()
        } else {
            // 如果已经隐藏了，不执行 Alpha 动画
            if (view.visibility == View.GONE) return
            
            // 从显示状态渐隐，结束后隐藏
            view.animate().cancel()
            view.animate().alpha(0f).setDuration(250).withEndAction {
                // The check matters because a later fade-in cancels this animation and sets alpha
                // to 1, so GONE is applied only if this fade really reached zero; otherwise a
                // header that was shown again would vanish.
                if (view.alpha == 0f) {
                    view.visibility = View.GONE
                }
            }.start()
        }
    }

    /**
     * 强制同步顶部区域可见性，不做动画过渡。
     */
    private fun forceSyncTopAreaVisibility() {
        // Unlike the observers, this ignores isFirstContentLoad and always jumps straight to the
        // final state.
        if (!isAdded || isDetached || context == null) return
        // A LiveData that has not emitted counts as hidden.
        val imdbVisible = viewModel.topImdbLayoutVisibleEvent.value == true
        val topVisible = viewModel.topLayoutVisibleEvent.value == true

        gridTopImdbBinding?.root?.let { root ->
            root.animate().cancel()
            root.visibility = if (imdbVisible) View.VISIBLE else View.GONE
            root.alpha = if (imdbVisible) 1f else 0f
        }
        gridTopBinding?.topLayout?.let { topLayout ->
            topLayout.animate().cancel()
            topLayout.visibility = if (topVisible) View.VISIBLE else View.GONE
            topLayout.alpha = if (topVisible) 1f else 0f
        }

        // When both flags are true, the IMDb offset wins over the normal header offset.
        val targetY = when {
            imdbVisible -> context?.resources?.displayMetrics?.density?.let { it * 400 } ?: 0f
            topVisible -> context?.let { gridTopPaddingDp() * it.resources.displayMetrics.density } ?: 640f
            else -> 0f
        }
        binding?.contentListContainer?.let { container ->
            container.animate().cancel()
            container.translationY = targetY
        }
    }

    private fun handleListTranslation(view: View, targetY: Float) {
        // An exact match returns early, so repeated events with the same target start no new
        // animation.
        if (view.translationY == targetY) return
        // When not first load, the new animation replaces any translation animation still running
        // on the view.
        if (isFirstContentLoad) {
            // 首屏加载时直接设置，不做动画
            view.translationY = targetY
        } else {
            // 正常运行时执行平滑动画
            view.animate()
                .translationY(targetY)
                .setDuration(250)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }
}
