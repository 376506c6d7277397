package xyz.doikki.videocontroller.component.news

import android.util.Log
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.dorvidor.HorizontalFocusInterceptor
import com.dorvidor.widget.utils.TextClassifierChecker
import com.github.florent37.viewanimator.ViewAnimator
import me.jessyan.autosize.utils.AutoSizeUtils
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.databinding.LayerSelectViewBinding

/**
 * Remote-key navigation layer for the full-screen selection panel (episodes, groups, seasons,
 * variants, related list and menu). Up and down moves are routed by hand so that regions slide and
 * fade together, while left and right defer to HorizontalFocusInterceptor views or the parent
 * layout.
 */
open class SelectViewLayer : BaseView, View.OnClickListener {
    companion object {
        @JvmField
        var LOG_MENU: Boolean = false
    }

    private val TAG: String

    internal var canOpt: Boolean = false
    private var curVariantInfo: Variant? = null
    private var hideRun: MyHideRun? = null
    internal var isMovieInfoOnlyMode: Boolean = false
    private var kisimFocusedStateApplied: Boolean = false
    private var lastFocusLeaveMenuView: View? = null

    internal var binding: LayerSelectViewBinding? = null

    /**
     * Order matters here. The pay prompt and the small-window checks come first so this layer
     * never consumes keys in those states. Back is handled before the options panel so it always
     * closes this layer when shown and ready. The options panel then takes every key while it is
     * visible.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (standardVideoController?.isShownRequirePay() == true) {
            return super.dispatchKeyEvent(event)
        }
        if (standardVideoController?.videoView?.isFullScreen == false) {
            // 如果只是小窗, 那么选集和选源布局不操作
            return super.dispatchKeyEvent(event)
        }
        val keyCode = event.keyCode
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShown && isVideoReady()) {
                hideImmediately()
                return true
            }
        }

        // 选项面板显示时，按键交给它处理
        standardVideoController?.baseSelectOptionsView?.let {
            if (it.isShown) {
                return standardVideoController?.baseSelectOptionsView?.dispatchKeyEvent(event)
                    ?: super.dispatchKeyEvent(event)
            }
        }
        // Any key press cancels the pending auto-hide, and the matching ACTION_UP re-arms it
        // through hideDelayed(). Holding a key therefore keeps the panel open.
        if (event.action == KeyEvent.ACTION_DOWN) {
            hideRun?.let {
                removeCallbacks(it)
            }
            // While canOpt is false, keys pass through untouched, including the up and down
            // routing below.
            if (!canOpt) {
                return super.dispatchKeyEvent(event)
            }
            // With no focused child there is nothing to move from, so the event goes to the
            // default handling.
            val currFocus = findFocus() ?: return super.dispatchKeyEvent(event)
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> { // Yukarı tuşu - 上键
                    if (!isShown) {
                        return super.dispatchKeyEvent(event)
                    }
                    
                    // 首先尝试在SelectViewLayer中寻找可见的上一个焦点（包括分组列表）
                    val nextFocusIn = findNextVisibleUp(currFocus)
                    if (nextFocusIn != null) {
                        // 特殊处理：从选集分组列表向上时，聚焦到该分组的起始选集
                        if (currFocus.id == R.id.kisim_group_list_view && nextFocusIn.id == R.id.kisim_list_view) {
                            binding?.let { b ->
                                val selectedGroupIndex = b.kisimGroupListView.focusedIndex
                                val selectedGroupItem = b.kisimGroupListView.getItem(selectedGroupIndex)
                                val specialGroupIndex = selectedGroupItem?.rawData as? Int
                                val perCount =
                                    standardVideoController?.perGroupKisimCount ?: 10
                                val startIndex = if (specialGroupIndex != null) {
                                    Math.max(0, specialGroupIndex - 1)
                                } else {
                                    selectedGroupIndex * perCount
                                }
                                
                                val currentFocusIndex = b.kisimListView.focusedIndex
                                // If the episode list's focus is already inside the selected
                                // group's range, it keeps that position and only regains focus.
                                if (startIndex <= currentFocusIndex && currentFocusIndex <= startIndex + perCount - 1) {
                                    b.kisimListView.requestFocus()
                                } else {
                                    b.kisimListView.forceFocusToIndex(startIndex, false)
                                    b.kisimListView.requestFocus()
                                }
                            }
                            return true
                        }
                        // 找到了可见的上一个焦点，直接请求焦点
                        nextFocusIn.requestFocus()
                        return true
                    } else {
                        // 在整个布局中查找上方的焦点
                        val nextFocusUp = FocusFinder.getInstance()
                            .findNextFocus(this as android.view.ViewGroup, currFocus, View.FOCUS_UP)
                        // There is nothing above the top row, so pressing up there closes the
                        // layer instead of doing nothing.
                        if (nextFocusUp == null) {
                            // findNextFocus为null时，直接隐藏布局
                            hideImmediately()
                            return true
                        } else {
                            // 检查从推荐向上移动（currentFocus在related区域内）
                            val fromRelatedList =
                                currFocus.id == R.id.relatedListView || currFocus.parent == binding?.relatedListView
                            Log.w(TAG, "dispatchKeyEvent: isFromRelatedList=$fromRelatedList")
                            if (fromRelatedList) {
                                // 从推荐向上移动，优先让relatedTitleContainer的第一个子项获得焦点
                                val relatedTitleFirstChild = binding?.relatedTitleContainer?.getChildAt(0)
                                // The first related title is preferred so the user passes through
                                // the related header before the episode area. If it is missing or
                                // not focusable, the code falls through to the episode-area
                                // handling below.
                                if (relatedTitleFirstChild != null && relatedTitleFirstChild.isFocusable) {
                                    relatedTitleFirstChild.requestFocus()
                                    return true
                                }
                            }
                            val movingUpToKisimArea =
                                currFocus.id == R.id.xiangguan_tuijian_tv || currFocus.id == R.id.toplam_tv || fromRelatedList
                            Log.w(TAG, "dispatchKeyEvent: movingUpToKisimArea=$movingUpToKisimArea")
                            if (movingUpToKisimArea) {
                                binding?.let { b ->
                                    var kisimGroupListSelectIndex: Int? = null
                                    // The group index is captured only while the group list holds
                                    // focus. selectIndex of -1 means nothing is selected yet, so
                                    // the focused row is used instead. The captured index is later
                                    // passed to requestFocusToKisimArea.
                                    if (b.kisimGroupListView.visibility == View.VISIBLE && b.kisimGroupListView.hasFocus()) {
                                        // 取分组列表的选中项. 如果未获取到, 则使用焦点所在项
                                        kisimGroupListSelectIndex = b.kisimGroupListView.selectIndex
                                        if (kisimGroupListSelectIndex == -1) {
                                            kisimGroupListSelectIndex = b.kisimGroupListView.focusedIndex
                                        }
                                    }
                                    // With no episode, group, variant or season list visible,
                                    // there is no episode area to return to. The layout resets to
                                    // the menu state and focus goes back to the menu.
                                    if (b.kisimGroupListView.visibility != View.VISIBLE && b.kisimListView.visibility != View.VISIBLE && b.variantListView.visibility != View.VISIBLE && b.seasonListView.visibility != View.VISIBLE) {
                                        // 没有列表（选集或选源），显示影片信息和菜单
                                        kisimFocusedStateApplied = false
                                        // When TextClassifierChecker reports the class
                                        // unavailable, the end state is set directly and no
                                        // animation runs. Every such branch in this method mirrors
                                        // the final values of its animated counterpart.
                                        if (!TextClassifierChecker.isClassAvailable()) {
                                            // 不做动画，直接设置
                                            b.movieInfoOverlay.alpha = 1f
                                            b.menuListView.alpha = 1f
                                            b.generalTitleTv.visibility = View.INVISIBLE
                                            b.relatedTitleContainer.translationY = 0f
                                            b.relatedListView.translationY = 0f
                                        } else {
                                            ViewAnimator.animate(
                                                b.movieInfoOverlay, b.menuListView
                                            ).alpha(1f).duration(200).start()
                                            ViewAnimator.animate(b.generalTitleTv)
                                                .onStop { b.generalTitleTv.visibility = View.INVISIBLE }
                                                .alpha(0f).duration(200).start()
                                            ViewAnimator.animate(
                                                b.relatedTitleContainer, b.relatedListView
                                            ).translationY(0f).duration(200).start()
                                        }
                                        // 延迟后将焦点切换到原来的菜单项获得焦点
                                        postDelayed({
                                            if (lastFocusLeaveMenuView == null || !lastFocusLeaveMenuView!!.requestFocus()) {
                                                lastFocusLeaveMenuView = null
                                                val firstMenuItem = b.menuListView.getChildAt(0)
                                                firstMenuItem?.requestFocus()
                                            }
                                        }, 200)
                                    } else {
                                        // 显示generalTitleTv
                                        b.generalTitleTv.visibility = View.VISIBLE
                                        // The episode area and the related area rise by the same
                                        // offset so they stay aligned. The general title gets its
                                        // own offset from the same compact flag.
                                        val compact = kisimZoneCompact()
                                        val risenRelatedY =
                                            kisimZoneRisenY(compact)
                                        val generalTitleY =
                                            generalTitleRisenY(compact)
                                        if (!TextClassifierChecker.isClassAvailable()) {
                                            b.generalTitleTv.alpha = 1f
                                            b.generalTitleTv.translationY = generalTitleY
                                            val listViews = arrayOf(
                                                b.kisimListView,
                                                b.kisimGroupListView,
                                                b.seasonListView,
                                                b.variantListView,
                                                b.kisimTitleLayout
                                            )
                                            for (lfyLayoutContent in listViews) {
                                                lfyLayoutContent.translationY = risenRelatedY
                                            }
                                            b.relatedTitleContainer.translationY = risenRelatedY
                                            b.relatedListView.translationY = risenRelatedY
                                            b.kisimListView.alpha = 1f
                                            b.kisimGroupListView.alpha = 1f
                                            b.seasonListView.alpha = 1f
                                            b.variantListView.alpha = 1f
                                            // In the non-animated path, focus moves at once. In
                                            // the animated path, it waits for the fade-in's onStop
                                            // so focus does not land on a list that is still
                                            // transparent.
                                            requestFocusToKisimArea(kisimGroupListSelectIndex)
                                        } else {
                                            ViewAnimator.animate(
                                                b.generalTitleTv
                                            ).alpha(1f).translationY(generalTitleY)
                                                .duration(200).start()
                                            ViewAnimator.animate(
                                                b.kisimListView,
                                                b.kisimGroupListView,
                                                b.seasonListView,
                                                b.variantListView,
                                                b.kisimTitleLayout
                                            ).translationY(
                                                risenRelatedY
                                            ).duration(200).start()
                                            ViewAnimator.animate(
                                                b.relatedTitleContainer, b.relatedListView
                                            ).translationY(
                                                risenRelatedY
                                            ).duration(200).start()
                                            ViewAnimator.animate(
                                                b.kisimListView,
                                                b.kisimGroupListView,
                                                b.seasonListView,
                                                b.variantListView
                                            ).alpha(1f).duration(200)
                                                .onStop {
                                                    requestFocusToKisimArea(kisimGroupListSelectIndex)
                                                }.start()
                                        }
                                    }
                                }
                                return true
                            } else if (nextFocusUp.id == R.id.menu_view_id) {
                                // 检查时间表超链接是否存在且可见，如果是，则聚焦到它
                                if (currFocus.id != R.id.time_table_tv && binding?.timeTableTv != null && binding?.timeTableTv?.visibility == View.VISIBLE) {
                                    binding?.timeTableTv?.requestFocus()
                                    return true
                                } else {
                                    binding?.let {
                                        kisimFocusedStateApplied = false
                                        // 显示影片信息和菜单
                                        if (!TextClassifierChecker.isClassAvailable()) {
                                            // 不做动画，直接设置
                                            it.movieInfoOverlay.alpha = 1f
                                            it.menuListView.alpha = 1f
                                            it.generalTitleTv.visibility = View.INVISIBLE
                                            val listViews = arrayOf(
                                                it.kisimListView,
                                                it.kisimGroupListView,
                                                it.seasonListView,
                                                it.variantListView,
                                                it.kisimTitleLayout
                                            )
                                            for (lfyLayoutContent in listViews) {
                                                lfyLayoutContent.translationY = 0f
                                            }
                                            it.relatedTitleContainer.translationY = 0f
                                            it.relatedListView.translationY = 0f
                                            it.kisimListView.alpha = 1f
                                            it.kisimGroupListView.alpha = 1f
                                            it.seasonListView.alpha = 1f
                                            it.variantListView.alpha = 1f
                                        } else {
                                            ViewAnimator.animate(
                                                it.movieInfoOverlay, it.menuListView
                                            ).alpha(1f).duration(200).start()
                                            ViewAnimator.animate(it.generalTitleTv)
                                                .onStop { it.generalTitleTv.visibility = View.INVISIBLE }
                                                .alpha(0f).duration(200).start()
                                            ViewAnimator.animate(
                                                it.kisimListView,
                                                it.kisimGroupListView,
                                                it.seasonListView,
                                                it.variantListView,
                                                it.kisimTitleLayout
                                            ).translationY(
                                                0f
                                            ).duration(200).start()
                                            ViewAnimator.animate(
                                                it.relatedTitleContainer, it.relatedListView
                                            ).translationY(
                                                0f
                                            ).duration(200).start()
                                            ViewAnimator.animate(
                                                it.kisimListView,
                                                it.kisimGroupListView,
                                                it.seasonListView,
                                                it.variantListView
                                            ).alpha(1f).duration(200).start()
                                        }
                                        // 延迟后将焦点切换到菜单项，确保UI更新完成
                                        postDelayed({
                                            // 使用nextFocusUp作为目标焦点，但需要确保目标视图是可见的
                                            if (nextFocusUp.isFocusable && nextFocusUp.isShown) {
                                                nextFocusUp.requestFocus()
                                            } else {
                                                // 如果nextFocusUp不合适，使用第一个菜单项
                                                val firstMenuItem = it.menuListView.getChildAt(0)
                                                firstMenuItem?.requestFocus()
                                            }
                                        }, 200)
                                        return true
                                    }
                                }
                                nextFocusUp.requestFocus()
                                return true
                            } else {
                                nextFocusUp.requestFocus()
                                return true
                            }
                        }
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> { //aşağı tuşu - 下键
                    if (!isShown) {
                        return super.dispatchKeyEvent(event)
                    }
                    val nextFocusDown = FocusFinder.getInstance()
                        .findNextFocus(this as android.view.ViewGroup, currFocus, View.FOCUS_DOWN)
                    // 从菜单或时间表向下移动
                    if (currFocus.id == R.id.menu_view_id || currFocus.id == R.id.time_table_tv) {
                        // 如果当前焦点是menu_view_id，记录它，以便后续返回时使用
                        if (currFocus.id == R.id.menu_view_id) {
                            // The menu item being left is remembered so that coming back up from
                            // the episode area can restore it.
                            lastFocusLeaveMenuView = currFocus
                        }
                        // 检查时间表超链接是否存在且可见，如果是，则聚焦到它
                        if (currFocus.id == R.id.menu_view_id && binding?.timeTableTv?.visibility == View.VISIBLE) {
                            binding?.timeTableTv?.requestFocus()
                            return true
                        }
                        // Leaving the menu downward switches the layout to the episode-focused
                        // state before focus moves.
                        applyKisimFocusedState()
                        // 向下导航的目标是否在推荐区域
                        val isTargetInRecommendedArea = nextFocusDown?.id == R.id.relatedListView ||
                                nextFocusDown?.parent == binding?.relatedListView ||
                                nextFocusDown?.id == R.id.xiangguan_tuijian_tv ||
                                nextFocusDown?.id == R.id.toplam_tv
                        if (!isTargetInRecommendedArea) {
                            nextFocusDown?.requestFocus()
                            return true
                        }
                        // 优先让推荐标题的第一个子项获得焦点
                        binding?.let { b ->
                            val firstChild = b.relatedTitleContainer.getChildAt(0)
                            if (firstChild != null && firstChild.isFocusable) {
                                firstChild.requestFocus()
                            } else {
                                b.relatedListView.requestFocus()
                            }
                        }
                        return true
                    }
                    if (currFocus.id == R.id.xiangguan_tuijian_tv || currFocus.id == R.id.toplam_tv) {
                        binding?.relatedListView?.requestFocus()
                        return true
                    }
                    if (currFocus.id == R.id.kisim_group_list_view || currFocus.id == R.id.kisim_list_view || currFocus.id == R.id.season_list_view || currFocus.id == R.id.variant_list_view) {

                        // 如果currentFocus在分组或分集列表，且nextFocusDown是null或推荐区域
                        if ((nextFocusDown == null || nextFocusDown.id == R.id.xiangguan_tuijian_tv) || (nextFocusDown == null || nextFocusDown.id == R.id.toplam_tv) || (nextFocusDown == null || nextFocusDown.id == R.id.relatedListView) || nextFocusDown?.parent == binding?.relatedListView) {
                            binding?.let { b ->
                                // 隐藏generalTitleTv
                                b.generalTitleTv.visibility = View.INVISIBLE
                                val dp220 = AutoSizeUtils.dp2px(getContext(), 220f).toFloat()
                                val dp4 = AutoSizeUtils.dp2px(getContext(), 4f).toFloat()
                                // The name says alpha, but this is a y position: the bottom of the
                                // title layout after it moves up by 220 dp, plus a 4 dp gap. The
                                // related area moves up by the distance from its top to that
                                // point, so it sits just under the raised title.
                                val kisimTitleLayoutAlpha = b.kisimTitleLayout.top - dp220 + b.kisimTitleLayout.height + dp4
                                // 计算推荐区域需要上移的距离
                                val distance =
                                    b.relatedTitleContainer.top - kisimTitleLayoutAlpha
                                if (!TextClassifierChecker.isClassAvailable()) {
                                    // 不做动画，直接设置最终状态
                                    b.relatedTitleContainer.translationY = -distance
                                    b.relatedListView.translationY = -distance
                                    // 隐藏选集、季和版本列表
                                    b.kisimListView.alpha = 0f
                                    b.kisimGroupListView.alpha = 0f
                                    b.seasonListView.alpha = 0f
                                    b.variantListView.alpha = 0f
                                    b.kisimTitleLayout.translationY = -dp220
                                } else {
                                    ViewAnimator.animate(
                                        b.relatedTitleContainer, b.relatedListView
                                    ).translationY(
                                        -distance
                                    ).duration(200).start()
                                    // 淡出选集、季和版本列表
                                    ViewAnimator.animate(
                                        b.kisimListView,
                                        b.kisimGroupListView,
                                        b.seasonListView,
                                        b.variantListView
                                    ).alpha(0f).duration(200).start()
                                    ViewAnimator.animate(
                                        b.kisimTitleLayout
                                    ).translationY(
                                        -dp220
                                    ).duration(200).start()
                                }
                                // The title layout's translationY is stored under R.id.value. In
                                // the animated path this reads the value before the animation
                                // finishes, not the -220 dp target.
                                b.kisimTitleLayout.setTag(R.id.value, b.kisimTitleLayout.translationY)
                                // 优先让推荐标题的第一个子项获得焦点
                                val firstChild = b.relatedTitleContainer.getChildAt(0)
                                if (firstChild != null && firstChild.isFocusable) {
                                    firstChild.requestFocus()
                                } else {
                                    b.relatedListView.requestFocus()
                                }
                            }
                            return true
                        }
                    }

                    // At the bottom edge with no target, the shake gives feedback and the key is
                    // still consumed, so focus never leaves the layer downward.
                    nextFocusDown?.requestFocus()
                    // 找不到下一个焦点时播放抖动动画
                    if (nextFocusDown == null) {
                        playShakeAnim(currFocus, keyCode)
                    }
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> { // Sol/sağ tuş - 左右键
                    // Views implementing HorizontalFocusInterceptor own their left and right
                    // movement entirely.
                    if (currFocus is HorizontalFocusInterceptor) {
                        currFocus.handleHorizontalFocus(event.keyCode)
                        return true
                    }
                    val direction = if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) View.FOCUS_LEFT else View.FOCUS_RIGHT
                    // 同一父布局内没有可移动的焦点时播放抖动动画
                    if (FocusFinder.getInstance().findNextFocus(currFocus.parent as? ViewGroup, currFocus, direction) == null) {
                        playShakeAnim(currFocus, keyCode)
                        return true
                    }
                    return super.dispatchKeyEvent(event)
                }
            }
        } else if (event.action == KeyEvent.ACTION_UP) {
            // Releasing any key re-arms the auto-hide that was cancelled on ACTION_DOWN.
            hideDelayed() //按下上下键不隐藏, 松开隐藏
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_MENU) {
                if (LOG_MENU) Log.i(
                    "MenuRefresh",
                    "KEY_UP code=" + keyCode + " isShown=" + isShown + " infoOnly=" + isMovieInfoOnlyMode + " videoReady=" + isVideoReady() + " variant=" + (curVariantInfo != null) + " canOpt=" + canOpt + " focus=" + (findFocus()?.let { idName(it.id) })
                )
                if (isShown) {
                    return super.dispatchKeyEvent(event)
                }
                // 展示菜单
                if (detailData().optBoolean("isNull")) {
                    return super.dispatchKeyEvent(event)
                }
                //有数据 但是片还没获取到时, return
                if (curVariantInfo == null) {
                    return super.dispatchKeyEvent(event)
                }
                show(fromKeyEvent = true)
                // Returning false after show() reports the key as unconsumed even though the panel
                // opened.
                return false
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
