package com.dorvidor.sinzartv.fragment

import android.net.Uri
import android.view.KeyEvent
import android.view.View
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.databinding.FragmentNewContentBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopImdbBinding
import com.dorvidor.sinzartv.utils.NetworkMonitor
import com.dorvidor.sinzartv.view.UltimateGridHasVideoView
import com.github.florent37.viewanimator.ViewAnimator
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import me.jessyan.autosize.utils.AutoSizeUtils

open class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {
    var binding: FragmentNewContentBinding? = null
    var contentListAdapter: GridListAdapter? = null
    var lastLoadTimestamp = 0L
    // ── 公共
    private var mListener: BaseFragment.OnFragmentInteractionListener? = null // 和activity的通讯接口
    // ── ImdB 轮播状态 ──
    private var isAutoCarousel = false
    private var currentVideoPlayView: View? = null
    private var networkRecoveryRunnable: Runnable? = null
    private var gridTopImdbBinding: NewContentGridTopImdbBinding? = null

    var showPhonePlayer = false
    private var isShowLoadMore = false
    private var isEmptyLoadMore = false

    private var topAreaTouchHidden = false

    /**
     * 监听设备网络状态。网络断开→显示黄条；网络恢复→隐藏黄条 + 重试请求。
     */
    private fun observeNetworkState() {
        val onConnectedChanged: (Boolean) -> Unit = observe@{ connected ->
            if (!isAdded || isDetached) return@observe
            if (connected) {
                hideNetworkWarningBar()
                // 网络恢复 — 取消可能已启动的重试定时器
                cancelRetry()

                // 判断当前是否已有数据
                val hasData = (contentListAdapter?.currentData?.size ?: 0) > 0
                // An error page, or an empty list, counts as needing a reload. A populated list
                // only hides the bar.
                if (errorStateShowing() || !hasData) {
                    // 取消之前可能存在的延迟刷新任务
                    networkRecoveryRunnable?.let { view?.removeCallbacks(it) }
                    // Reassigned on every reconnect, and the earlier runnable is removed first, so
                    // at most one delayed refresh is ever pending.
                    networkRecoveryRunnable = Runnable {
                        if (!isAdded || isDetached || context == null) return@Runnable
                        val hasDataNow = (contentListAdapter?.currentData?.size ?: 0) > 0
                        // 有数据且 60 秒内刚加载过时跳过重新请求
                        val lastLoad = System.currentTimeMillis() - lastLoadTimestamp
                        // Skips the retry only when data is present and the last load is under
                        // 60000 ms old. An empty list always reloads, however recent the last load
                        // was.
                        if (hasDataNow && lastLoad < 60000) return@Runnable
                        requestHttp()
                    }
                    // 延迟 3 秒后刷新
                    view?.postDelayed(networkRecoveryRunnable!!, 3000)
                }
            } else {
                // 网络断开 — 取消延迟刷新，已有数据时显示黄条
                networkRecoveryRunnable?.let { view?.removeCallbacks(it) }
                networkRecoveryRunnable = null
                val hasData = (contentListAdapter?.currentData?.size ?: 0) > 0
                // With no data, the page's own error or empty state covers the outage, so the bar
                // is shown only over existing content.
                if (hasData) {
                    showNetworkWarningBar()
                }
            }
        }
        NetworkMonitor.isConnected().observe(
            viewLifecycleOwner,
            NewContentFragmentSamAndroidxLifecycleObserverClosure0(onConnectedChanged)
        )
    }

    /** 显示断网警告黄条 */
    internal fun showNetworkWarningBar() {
        binding?.networkWarningBar?.let { bar ->
            if (bar.visibility == View.VISIBLE) return
            bar.visibility = View.VISIBLE
            bar.alpha = 0f
            bar.animate().alpha(1f).setDuration(300).start()
        }
    }

    /** 隐藏断网警告黄条 */
    private fun hideNetworkWarningBar() {
        binding?.networkWarningBar?.let { bar ->
            if (bar.visibility != View.VISIBLE) return
            bar.animate().alpha(0f).setDuration(300).withEndAction {
                bar.visibility = View.GONE
            }.start()
        }
    }

    /**
     * 顶部排行卡片焦点变化时调用，用于控制顶部区域可见性
     */
    internal fun onTopRankCardFocus(view: View, itemData: BannerItem, hasFocus: Boolean) {
        if (showPhonePlayer) return
        if (hasFocus) {
            if (itemData.parentType == BigViewType.GRID_TOP20) {
                topAreaTouchHidden = false
                binding?.contentListView?.setScrollingTop(true)
                // The top area is refilled only when focus moves to a different card, so regaining
                // focus on the same card does not rebind it.
                if (currentVideoPlayView != view) {
                    currentVideoPlayView = view
                    setGirdTopAreaValues(itemData)
                }
            } else {
                binding?.contentListView?.setScrollingTop(false)
                topAreaTouchHidden = false
                hideTopLayouts()
                currentVideoPlayView = null
            }
        }
    }

    /**
     * 观察聚焦每一个item
     */
    private fun handleItemFocus(view: View?, hasFocus: Boolean) {
        val itemData = view?.getTag(com.dorvidor.sinzartv.R.id.value) as? BannerItem

        // 统一检测是否为顶部区域类型
        val isTopType = itemData?.parentType == BigViewType.GRID_TOP
                || itemData?.parentType == BigViewType.GRID_TOP_IMDB
                || itemData?.parentType == BigViewType.GRID_TOP20
                || itemData?.parentType == BigViewType.GRID_TOP_SCROLL
                || itemData?.parentType == BigViewType.GRID_TOP_PREORDER

        if (hasFocus) {
            // showPhonePlayer 时仅刷新短视频信息
            if (showPhonePlayer && itemData != null) {
                // In phone-player mode only the short-video info is refreshed, and the top-area
                // and carousel handling below is skipped.
                if (currentVideoPlayView != view) {
                    currentVideoPlayView = view
                    setShortValues(itemData)
                }
                return
            }

            if (isTopType) {
                // 恢复顶部（解除手动隐藏 GridTop）
                topAreaTouchHidden = false
                binding?.contentListView?.setScrollingTop(true)
                if (currentVideoPlayView != view) {
                    currentVideoPlayView = view
                    // Every top type except GRID_TOP_IMDB uses the shared top area. The IMDB card
                    // takes the else branch.
                    if (itemData!!.parentType == BigViewType.GRID_TOP
                        || itemData.parentType == BigViewType.GRID_TOP20
                        || itemData.parentType == BigViewType.GRID_TOP_SCROLL
                        || itemData.parentType == BigViewType.GRID_TOP_PREORDER
                    ) {
                        setGirdTopAreaValues(itemData)
                    } else {
                        // During auto carousel, focus moves are driven by the carousel itself, so
                        // the idle timer is reset only when the user focuses a card by hand.
                        if (isAutoCarousel) {
                            // ImdB 卡片 + 轮播中：直接刷新
                            setGirdTopImdbAreaValues(itemData, z = false)
                        } else {
                            // 手动聚焦 ImdB 卡片 → 刷新并重置空闲计时
                            setGirdTopImdbAreaValues(itemData)
                            resetIdleTimer()
                        }
                    }
                }
            } else {
                binding?.contentListView?.setScrollingTop(false)
                topAreaTouchHidden = false
                hideTopLayouts()
                // 非顶部区域 item 获得焦点 → 停止轮播和空闲计时
                stopCarouselAndIdle()

                if (view is UltimateGridHasVideoView) {
                    // Only a grid video card with a non-empty testVideo gets preview playback.
                    // Otherwise currentVideoPlayView is cleared so the blur handler releases the
                    // player.
                    if (!itemData?.testVideo.isNullOrEmpty()) {
                        currentVideoPlayView = view
                        scheduleGridCardVideo(view, itemData!!)
                    } else {
                        currentVideoPlayView = null
                    }
                } else {
                    currentVideoPlayView = null
                }
            }

        } else {
            // Posted so the next item's focus-gained callback runs first. Playback is released
            // only if no item took over, or if the focus-losing view is still the current one.
            view?.post {
                if (currentVideoPlayView == null || currentVideoPlayView == view) {
                    pauseAndRelease()
                    clearHandlersAndViews()
                }
            }
        }
    }

    /**
     * 隐藏所有顶部布局并释放播放
     */
    private fun hideTopLayouts() {
        // Writes only on a true-to-false change, so observers are not re-notified each time a
        // non-top item gains focus.
        if (viewModel.topLayoutVisibleEvent.value == true) {
            viewModel.topLayoutVisibleEvent.value = false
        }
        if (viewModel.topImdbLayoutVisibleEvent.value == true) {
            viewModel.topImdbLayoutVisibleEvent.value = false
        }
        pauseAndRelease()
        clearHandlersAndViews()
    }

    /**
     * 菜单列表获取焦点时
     */
    override fun enterFocus() {
        if (!isAdded || isDetached) return
        // While the error page is showing, focus goes to its controls rather than to the list.
        if (errorStateShowing()) {
            pageStateEnterFocus()
            return
        }
        super.enterFocus()
        val context = activity
        val currentFocus = context?.currentFocus
        // The IMDB banner is preferred, unless focus is arriving from the side menu list. In that
        // case the list's default item is focused.
        if ((activity == null || currentFocus == null || currentFocus.id != com.dorvidor.sinzartv.R.id.side_menu_list)
            && focusImdbBannerIfAvailable()
        ) {
            return
        }
        findRecDefItem()
    }

    private fun focusImdbBannerIfAvailable(): Boolean {
        if (getImdbBannerItems().isEmpty()) return false
        val contentListContainer = binding?.contentListContainer ?: return false
        if (contentListContainer.visibility != View.VISIBLE) return false
        // The IMDB header binding is created on first use, so the visibility check below has a
        // view to test.
        if (gridTopImdbBinding == null) initGridTopImdb()
        gridTopImdbBinding?.root?.let { root ->
            if (root.visibility == View.VISIBLE && root.isFocusable) {
                return root.requestFocus()
            }
        }
        return false
    }

    /**
     * 列表数据内容获取焦点，没有列表主动获取侧边栏菜单焦点
     * - 若没有数据则 上传菜单栏获取焦点
     */
    fun findRecFirstItemAndMenu() {
        // The list is focused only when it exists and has child views. Otherwise the activity is
        // asked to move focus to the side menu.
        if (!(binding?.contentListView == null || binding?.contentListView?.childCount!! <= 0)) {
            binding?.contentListView?.focusDefaultItem()
        } else {
            mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
        }
    }

    /**
     * 列表获取焦点，无数据则 GridTop请求焦点
     */
    fun findRecFirstItemAndTop() {
        if (!(binding?.contentListView == null || binding?.contentListView?.childCount!! <= 0)) {
            binding?.contentListView?.focusDefaultItem()
        } else {
            mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusTopView"), null)
        }
    }

    /**
     * 列表数据获取焦点，由于列表可能未加载出数据返回是否key [消费该事件是否成功]
     * return 列表存在数据则请求成功
     */
    fun findRecDefItem(): Boolean {
        // This also requires a visible container, because focusing items in a hidden list would
        // leave focus on an invisible view.
        if (binding?.contentListView != null && binding?.contentListView!!.childCount > 0 && binding?.contentListContainer!!.visibility == View.VISIBLE) {
            binding?.contentListView?.focusDefaultItem()
            return true
        }
        return false
    }

    /**
     * 列表数据获取焦点，由于列表可能未加载出数据返回是否key [消费该事件是否成功]
     * return 列表存在数据则请求成功
     */
    fun findRecFirstItem(): Boolean {
        return binding?.contentListView != null && binding?.contentListView!!.childCount > 0 && binding?.contentListContainer!!.visibility == View.VISIBLE
                && binding?.contentListView?.focusFirstItem()!!
    }

    /**
     * 开启加载更多状态
     */
    fun showLoadMore(): Boolean {
        if (!isAdded || isDetached || context == null) return false
        // Returns true while a load is already in progress or after "no more" has been reached, so
        // callers do not start another page request.
        if (isEmptyLoadMore || isShowLoadMore) {
            return true
        } else {
            if (binding == null) return false
            isShowLoadMore = true
            binding!!.moreTv.text = LangManager.getString(com.dorvidor.sinzartv.R.string.more_loading)
            binding!!.moreLoading.visibility = View.VISIBLE
            ViewAnimator.animate(binding!!.moreBox).duration(200)
                .height(0f, AutoSizeUtils.dp2px(context, 50f).toFloat())
                .start()
            // False means the loading box was just opened and the caller should go on to fetch the
            // next page.
            return false
        }
    }

    /**
     * 没有更多数据时，显示“没有更多”文字并隐藏加载进度
     * 注意与加载更多区分
     */
    fun emptyLoadMore() {
        // The flag is set before the binding check, so later showLoadMore calls stop even if the
        // view is gone.
        isEmptyLoadMore = true
        if (binding == null) return
        binding!!.moreTv.text = LangManager.getString(com.dorvidor.sinzartv.R.string.no_more)
        binding!!.moreLoading.visibility = View.GONE
    }

    /**
     * 隐藏列表下方显示加载更多的方框
     */
    fun hiddenLoadMore() {
        if (!isAdded || isDetached || context == null) return
        // The box is collapsed only when it was opened, which keeps the height animation from
        // running from 50dp on a box that is already closed.
        if (!isShowLoadMore) {
            return
        }
        isShowLoadMore = false
        if (binding == null) return
        ViewAnimator.animate(binding!!.moreBox).duration(200)
            .height(AutoSizeUtils.dp2px(context, 50f).toFloat(), 0f)
            .start()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Any key press ends the auto carousel and restarts the idle countdown that would
            // start it again.
            if (isAutoCarousel) stopCarousel()
            resetIdleTimer()

            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                val view = binding ?: return super.dispatchKeyEvent(event)
                val innerRow = findFocusedInnerRow()
                // Back first scrolls the focused inner row to its first item. It only leaves the
                // row once the row is at position 0.
                if (innerRow != null && innerRow.selectedPosition > 0) {
                    innerRow.setSelectedPositionSmooth(0)
                    return true
                }

                val defIndex = view.contentListView.defIndex
                // The second stage of Back returns the outer list to defIndex. Only when the list
                // is already there does Back reach the default handling.
                if (view.contentListView.selectedPosition != defIndex) {
                    // The container must be focusable for requestFocus to succeed before the focus
                    // is handed to the item at defIndex.
                    view.contentListContainer.isFocusable = true
                    view.contentListContainer.isFocusableInTouchMode = true
                    view.contentListContainer.requestFocus()
                    view.contentListView.focusFirstItem(defIndex)
                    resetInnerRowSelectionAt(defIndex)
                    return true
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    /** 从当前焦点向上查找所在的内层横向列表 */
    private fun findFocusedInnerRow(): DpadRecyclerView? {
        var view = binding?.contentListView?.findFocus() ?: return null
        while (true) {
            // The search stops at the outer list, so the outer list itself is never returned as an
            // inner row.
            if (view === binding?.contentListView) return null
            if (view is DpadRecyclerView) return view
            view = view.parent as? View ?: return null
        }
    }
}
