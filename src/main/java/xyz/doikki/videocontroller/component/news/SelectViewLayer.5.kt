package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.view.FlippedDrawable
import com.dorvidor.widget.utils.TextClassifierChecker
import com.github.florent37.viewanimator.ViewAnimator
import me.jessyan.autosize.utils.AutoSizeUtils
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.component.model.Season
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.databinding.LayerSelectViewBinding

open class SelectViewLayer @JvmOverloads constructor(
    context: Context
) : BaseView(context), View.OnClickListener {

    internal var canOpt = false

    private var hideRun: MyHideRun? = null
    /**
     * Fallback after 8000 ms: the panel is shown again even if not all switch steps reported
     * progress.
     */
    private val variantSwitchTimeoutRun = Runnable {
        if (pendingVariantSwitch != null) {
            val pending = pendingVariantSwitch
            reshowAfterVariantSwitch(pending!!)
        }
    }

    private val movieInfoExpandRun: Runnable

    private val MOVIE_INFO_MIN_DISPLAY_MS: Long

    /** 离开菜单时记录的焦点视图，用于恢复焦点 */
    private var lastFocusLeaveMenuView: View? = null

    /** 非全屏或切源期间延后的影片信息重启请求 */
    private var pendingMovieInfoRestart = false
    private var movieInfoPlayerPrepared = false
    private var movieInfoExtraDataReady = false
    internal var movieInfoParsedDataReady = false
    private var movieInfoExpanded = false
    internal var movieInfoFirstFrameDrawn = false
    internal var movieInfoFirstFrameTime = 0L
    private var movieInfoKisimShown = false
    private var kisimFocusedStateApplied = false

    private var pendingVariantSwitch: PendingVariantSwitch? = null
    private var refocusVariant: PendingVariantSwitch? = null

    @JvmField
    internal var binding: LayerSelectViewBinding? = null

    /** 片源列表 */
    @JvmField
    internal var variants: ArrayList<Variant> = ArrayList<Variant>()
    @JvmField
    internal var seasons: ArrayList<Season> = ArrayList<Season>()

    internal var isMovieInfoInitialized = false

    @JvmField
    internal var isMovieInfoOnlyMode = false

    private var isValueInitialized = false

    /** 按键后恢复焦点：优先离开菜单时记录的视图，其次给定视图，最后菜单第一项 */
    private fun restoreMenuFocus(view: View, b: LayerSelectViewBinding) {
        val lastView = lastFocusLeaveMenuView
        // When the remembered view can no longer take focus, it is forgotten so later restores
        // skip it.
        if (lastView == null || !lastView.requestFocus()) {
            lastFocusLeaveMenuView = null
            if (!view.requestFocus()) {
                b.menuListView.getChildAt(0)?.requestFocus()
            }
        }
    }

    fun hideImmediately() {
        // Re-posting with a 0 delay runs the hide on the next loop pass and drops any earlier
        // scheduled hide.
        if (hideRun == null) {
            hideRun = MyHideRun()
        } else {
            removeCallbacks(hideRun!!)
        }
        postDelayed(hideRun!!, 0L)
    }

    fun showMovieInfoOnly(restartRequested: Boolean = false) {
        if (context == null) return
        val isRestart = restartRequested || pendingMovieInfoRestart
        val wrapper = mControlWrapper
        // Outside full screen the request is deferred, not dropped. The restart flag is kept so a
        // later call still counts as a restart.
        if (wrapper == null || !wrapper.isFullScreen) {
            pendingMovieInfoRestart = isRestart
            hideMovieInfoOutsideFullScreen()
            return
        }
        // The restart wish is kept while a variant switch is pending. reshowAfterVariantSwitch
        // checks pendingMovieInfoRestart and calls back here once the switch ends.
        if (pendingVariantSwitch != null) {
            pendingMovieInfoRestart = isRestart
            return
        }
        pendingMovieInfoRestart = false

        // A non-restart call while the info overlay is already showing only refreshes values and
        // the hide timer. Expansion state and the generation stay untouched.
        if (!isRestart && isMovieInfoOnlyMode && this.isShown) {
            setValues()
            prepareDataAsync(false) {
                movieInfoParsedDataReady = true
                tryExpandMovieInfo()
            }
            // 重新开始自动隐藏计时
            hideDelayed(10000)
            return
        }

        // Cancels any pending expand and hide from the previous flow before its state is reset
        // below.
        removeCallbacks(movieInfoExpandRun)
        if (hideRun != null) {
            removeCallbacks(hideRun!!)
            hideRun = null
        }
        // Bumping the generation makes callbacks from an earlier flow stale. The async data
        // closure and the pre-draw listener both carry this value.
        val generation = ++movieInfoFlowGeneration
        isMovieInfoOnlyMode = true
        // A restart expects the player to prepare again, so it must report ready anew. Otherwise
        // the current readiness carries over.
        movieInfoPlayerPrepared = if (isRestart) false else isVideoReady()
        movieInfoExtraDataReady = false
        movieInfoParsedDataReady = false
        movieInfoExpanded = false
        movieInfoFirstFrameDrawn = false
        movieInfoFirstFrameTime = 0L
        if (isRestart) {
            isValueInitialized = false
            isMovieInfoInitialized = false
        }
        this.canOpt = false
        clearFocus()
        setValues()
        val currentBinding: LayerSelectViewBinding? = this.binding
        if (currentBinding != null) {
            val rootView = currentBinding.getRoot()
            rootView.setBackground(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.full_screen_loading_shadow
                )
                    ?.let { drawable ->
                        if (LangManager.getInstance().isRtl) {
                            // RTL 下左右镜像
                            FlippedDrawable(drawable)
                        } else drawable
                    }
            )
            currentBinding.newBottomContainer.gravity = Gravity.START or Gravity.BOTTOM
            currentBinding.newBottomContainer.alpha = 1f
            currentBinding.newBottomContainer.translationY = 0f
            currentBinding.movieInfoOverlay.visibility = View.VISIBLE
            currentBinding.movieInfoOverlay.alpha = 1f
            currentBinding.movieInfoOverlay.translationY = 0f
            currentBinding.generalTitleTv.visibility = View.GONE
            currentBinding.menuListView.visibility = View.GONE
            currentBinding.relatedTitleContainer.visibility = View.GONE
            currentBinding.relatedListView.visibility = View.GONE
            currentBinding.kisimTitleLayout.visibility = View.GONE
            currentBinding.seasonListView.visibility = View.GONE
            currentBinding.variantListView.visibility = View.GONE
            currentBinding.kisimListView.visibility = View.GONE
            currentBinding.kisimGroupListView.visibility = View.GONE
            movieInfoKisimShown = false

            prepareDataAsync(
                false,
                SelectViewLayerShowMovieInfoOnlyClosure2x2(generation, this)
            )
        }

        visibility = View.VISIBLE
        val finalBinding: LayerSelectViewBinding? = this.binding
        if (finalBinding != null) {
            val overlay = finalBinding.movieInfoOverlay
            if (overlay != null) {
                // The pre-draw listener fires on the overlay's next draw. It is tied to this
                // generation so a newer flow can ignore it.
                overlay.viewTreeObserver.addOnPreDrawListener(
                    SelectViewLayerShowMovieInfoOnlyClosure3x1(
                        overlay,
                        generation,
                        this
                    )
                )
                overlay.invalidate()
            }
        }
        requestLayout()
        invalidate()
    }

    /** 每次开始影片信息流程时递增 */
    internal var movieInfoFlowGeneration = 0

    internal fun beginVariantSwitch(variantId: Int, clickIndex: Int) {
        pendingVariantSwitch = PendingVariantSwitch(variantId, clickIndex)
        // Re-posting resets the timeout, so only the latest switch is timed.
        removeCallbacks(variantSwitchTimeoutRun)
        postDelayed(variantSwitchTimeoutRun, 8000)
    }

    private fun markVariantSwitchProgress(kisim: Boolean = false, video: Boolean = false, hidden: Boolean = false) {
        val ps = pendingVariantSwitch ?: return
        if (kisim) ps.kisimReady = true
        if (video) ps.videoReady = true
        if (hidden) ps.hideDone = true
        // The panel is shown again only once kisim data, video and the hide have all completed, in
        // any order.
        if (ps.kisimReady && ps.videoReady && ps.hideDone) {
            reshowAfterVariantSwitch(ps)
        }
    }

    private fun reshowAfterVariantSwitch(ps: PendingVariantSwitch) {
        // Cleared first so showMovieInfoOnly below is no longer blocked by the pending switch.
        // This also makes a late timeout a no-op.
        pendingVariantSwitch = null
        removeCallbacks(variantSwitchTimeoutRun)
        // A movie-info restart requested during the switch takes priority over showing the panel
        // again.
        if (pendingMovieInfoRestart) {
            showMovieInfoOnly()
            return
        }
        if (context == null || binding == null) return
        binder.focusedVariantId = ps.variantId
        binder.focusedSeasonId = standardVideoController?.videoId
        // Stored so the shown panel can move focus back to the variant that was just switched to.
        refocusVariant = ps
        // 切源完成后重新显示面板
        show(keepFocus = true)
    }

    /** 相关列表或相关标题可见时为紧凑模式 */
    private fun kisimZoneCompact(): Boolean {
        val b = binding ?: return false
        return b.relatedListView.visibility == View.VISIBLE
                || b.relatedTitleContainer.visibility == View.VISIBLE
    }

    /** 剧集区的基础垂直位移 */
    private fun kisimZoneOffset(compact: Boolean): Float {
        return AutoSizeUtils.dp2px(context, if (compact) 50f else 80f).toFloat()
    }

    /**
     * 剧集区上移后的目标 Y：影片信息浮层高度的一半再加基础位移。
     */
    private fun kisimZoneRisenY(compact: Boolean): Float {
        val b = binding
        val shadowH = if (b != null) b.movieInfoOverlay.measuredHeight else 0
        // Negative, so it moves up. For example, an overlay 300 px tall with the non-compact 80 dp
        // offset gives -(150 + dp2px(80)).
        var y = -(shadowH / 2f) - kisimZoneOffset(compact)
        return y
    }

    /**
     * 通用标题上移后的目标 Y：以剧集标题（不可见时用相关标题）的位置为参照。
     */
    private fun generalTitleRisenY(compact: Boolean): Float {
        val b = binding ?: return 0f
        val shadowH = b.movieInfoOverlay.measuredHeight.toFloat()

        val kisimTitle =
            if (b.kisimTitleLayout.visibility == View.VISIBLE) b.kisimTitleLayout else b.relatedTitleContainer
        // The title moves to sit just above the kisim title after the kisim zone rises. It uses
        // layout tops from before translation, so it is only valid after layout.
        var shift = (kisimTitle.top - b.generalTitleTv.top) - (shadowH / 2f) - kisimZoneOffset(
            compact
        ) - b.generalTitleTv.height
        return shift
    }

    /**
     * 剧集选择区获得焦点时：淡出影片信息与菜单，显示通用标题，并整体上移剧集区各控件。
     */
    internal fun applyKisimFocusedState(animate: Boolean = true) {
        // Set before the binding check, so focusSwitchedVariant will not apply this state a second
        // time.
        kisimFocusedStateApplied = true
        val b = binding ?: return
        // Without the text-classifier class, or when animate is false, the values are set directly
        // with no animation.
        val fastAniamte = !TextClassifierChecker.isClassAvailable() || !animate
        if (fastAniamte) {
            b.movieInfoOverlay.alpha = 0f
            b.menuListView.alpha = 0f
        } else {
            ViewAnimator.animate(b.movieInfoOverlay, b.menuListView)
                .alpha(0f)
                .duration(200)
                .start()
        }

        val compact = kisimZoneCompact()
        val risenY = kisimZoneRisenY(compact)
        // Made visible before measuring its rise, since generalTitleRisenY reads this view's
        // height.
        b.generalTitleTv.visibility = View.VISIBLE
        val tRisenY = generalTitleRisenY(compact)
        if (fastAniamte) {
            b.generalTitleTv.alpha = 1f
            b.generalTitleTv.translationY = tRisenY
        } else {
            ViewAnimator.animate(b.generalTitleTv)
                .translationY(tRisenY)
                .alpha(1f)
                .duration(200)
                .start()
        }

        val children: Array<View> = arrayOf(
            b.kisimListView,
            b.kisimGroupListView,
            b.kisimTitleLayout,
            b.seasonListView,
            b.variantListView,
            b.relatedTitleContainer,
            b.relatedListView
        )
        if (fastAniamte) {
            for (v in children) v.translationY = risenY
            b.kisimListView.alpha = 1f
            b.kisimGroupListView.alpha = 1f
            b.seasonListView.alpha = 1f
            b.variantListView.alpha = 1f
        } else {
            ViewAnimator.animate(*children)
                .translationY(risenY)
                .duration(200)
                .start()
            ViewAnimator.animate(b.kisimListView, b.kisimGroupListView)
                .alpha(1f)
                .duration(200)
                .start()
            ViewAnimator.animate(b.seasonListView, b.variantListView)
                .alpha(1f)
                .duration(200)
                .start()
        }
    }

    /** 切源回注：focus 到刚切换到的 variant  */
    private fun focusSwitchedVariant(ps: PendingVariantSwitch): Boolean {
        val b = binding ?: return false
        val vlv = b.variantListView
        if (vlv == null || vlv.visibility != View.VISIBLE) return false
        // 尝试用 variantId 在列表里找到索引；找不到就用 clickIndex
        var idx = -1
        var i = 0
        while (i < variants.size) {
            if (variants.get(i).id == ps.variantId) {
                idx = i
                break
            }
            i++
        }
        // A variant id not in the list falls back to the clicked index. A negative index or an
        // empty slot gives up without focusing.
        if (idx < 0) idx = ps.clickIndex
        if (idx < 0 || vlv.getItem(idx) == null) return false
        // Applied without animation so the list is already at its risen position when it takes
        // focus.
        if (!kisimFocusedStateApplied) applyKisimFocusedState(false)
        vlv.forceFocusToIndex(idx, false)
        vlv.setSelectIndex(idx)
        vlv.setPlayingIndex(idx)
        vlv.setWavePlaying(true)
        return vlv.requestFocus()
    }

    /** 剧集数据就绪回调：切源中则记录进度，否则记录并尝试展开  */
    fun onKisimDataReady() {
        checkMenuStale("onKisimDataReady")
        val ps = pendingVariantSwitch
        // During a variant switch, kisim readiness only advances the switch. It does not feed the
        // movie-info expansion.
        if (ps != null) {
            markVariantSwitchProgress(true)
            return
        }
        movieInfoExtraDataReady = true
        tryExpandMovieInfo()
    }

    /** 所有条件满足后，按最短展示时长延迟展开  */
    internal fun tryExpandMovieInfo() {
        // Expansion waits for all six conditions: movie-info mode, not yet expanded, first frame
        // drawn, player prepared, extra (kisim) data ready and parsed data ready. Each ready
        // callback calls back here, so whichever arrives last triggers the expand.
        if (!isMovieInfoOnlyMode || movieInfoExpanded || !movieInfoFirstFrameDrawn || !movieInfoPlayerPrepared || !movieInfoExtraDataReady || !movieInfoParsedDataReady) return
        // Drops an already posted expand so that repeated calls leave only one pending, with its
        // delay recomputed.
        removeCallbacks(movieInfoExpandRun)
        val visibleMs = SystemClock.uptimeMillis() - movieInfoFirstFrameTime
        // The overlay stays up for at least MOVIE_INFO_MIN_DISPLAY_MS after the first frame. If
        // that is 3000 and the frame was drawn 1200 ms ago, expansion is posted 1800 ms later. If
        // the time has already passed, the delay is clamped to 0 and never goes negative.
        val remainingMs = (MOVIE_INFO_MIN_DISPLAY_MS - visibleMs).coerceAtLeast(0L)
        postDelayed(movieInfoExpandRun, remainingMs)
    }

    /** 影片信息模式下显示菜单与剧集区视图，并统一做进场动画 */
    private fun showMovieInfoKisimViews() {
        // Runs at most once per movie-info flow, because showMovieInfoOnly resets
        // movieInfoKisimShown.
        if (!isMovieInfoOnlyMode || movieInfoKisimShown) return
        val b = binding ?: return
        movieInfoKisimShown = true

        val addBuilder: ArrayList<View> = ArrayList<View>()
        // A list is only added when it offers more than one choice. The kisim title appears if any
        // of the lists does.
        val shouldKisim = maxKisim() > 1
        val shouldSeason = seasons.size > 1
        val shouldVariant = variants.size > 1

        // 有剧集、季或片源可选时才加入剧集标题及对应列表
        if (shouldKisim || shouldSeason || shouldVariant) {
            addBuilder.add(b.kisimTitleLayout)
            if (shouldSeason) addBuilder.add(b.seasonListView)
            if (shouldVariant) addBuilder.add(b.variantListView)
            if (shouldKisim) {
                addBuilder.add(b.kisimListView)
                addBuilder.add(b.kisimGroupListView)
            }
        }

        // Stops the container from taking default focus, so findFirstFocus below chooses the
        // target.
        b.newBottomContainer.isFocusable = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) b.newBottomContainer.isFocusedByDefault =
            false
        b.menuListView.visibility = View.VISIBLE
        // The menu goes first so it animates in with the other views.
        addBuilder.add(0, b.menuListView)
        refreshMenuIfNeeded(reason = "showMovieInfoKisimViews")
        initExtraViews()
        // 去掉 movieInfoOverlay 的底部外边距
        val overlayLp = b.movieInfoOverlay.layoutParams as ViewGroup.MarginLayoutParams
        overlayLp.bottomMargin = 0
        b.movieInfoOverlay.layoutParams = overlayLp
        b.getRoot().setBackground(
            AppCompatResources.getDrawable(
                context,
                R.drawable.shadow_overlay_bg3
            )
                ?.let { drawable ->
                    if (LangManager.getInstance().isRtl) {
                        // RTL 下左右镜像
                        FlippedDrawable(drawable)
                    } else drawable
                })
        // 进场视图初始位于下方且透明，随后统一上移并淡入
        val slideOffset = AutoSizeUtils.dp2px(context, 40f).toFloat()
        // Start state is set before findFirstFocus, so the views are visible and focusable while
        // they are still off position.
        for (item in addBuilder) {
            item.visibility = View.VISIBLE
            item.alpha = 0f
            item.translationY = slideOffset
        }
        findFirstFocus()
        val addBuilderArr = addBuilder.toTypedArray<View>()
        ViewAnimator.animate(*addBuilderArr)
            .translationY(slideOffset, 0f)
            .alpha(0f, 1f)
            .duration(250)
            .start()
    }

}
