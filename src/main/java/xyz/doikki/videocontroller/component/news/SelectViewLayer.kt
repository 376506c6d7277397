/*
 * Drives the full-screen selection overlay of the player, which has two modes. The first is a
 * movie-info-only card shown while playback starts. The second is the full panel: a horizontal
 * menu, season/variant/kisim lists and a related/collection row. Player callbacks
 * (onPlayerStateChanged, onPlayStateChanged) choose the mode. show() slides the panel in, then
 * prepareDataAsync parses seasons and variants on a worker thread before setValues and
 * initExtraViews fill the views on the main thread. dispatchKeyEvent moves D-pad focus between the
 * menu, the kisim zone and the related zone, raising or lowering those zones with translation
 * animations, and MyHideRun slides everything out and ends in _onStop, which resets the state. The
 * pieces share a few flags: isValueInitialized, isMovieInfoOnlyMode, the movieInfoFlowGeneration
 * counter that lets late callbacks detect a newer flow, and pendingVariantSwitch, which waits for
 * three separate signals before the panel is reshown.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.FocusFinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.dorvidor.HorizontalFocusInterceptor
import com.dorvidor.event.EventMessage
import com.dorvidor.language.LangManager
import com.dorvidor.manager.TvLinearLayoutManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.manager.AppModeManager
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.sinzartv.utils.TrimTransparentTransformation
import com.dorvidor.sinzartv.view.FlippedDrawable
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.FrescoUtilsKt
import com.dorvidor.widget.utils.TextClassifierChecker
import com.github.florent37.viewanimator.ViewAnimator
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlin.math.min
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import xyz.doikki.videocontroller.LocalVideoController
import xyz.doikki.videocontroller.PlayerUtils
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.component.model.Season
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.databinding.LayerSelectViewBinding
import xyz.doikki.videocontroller.databinding.NewListItemMenuBuyTicketBinding
import xyz.doikki.videocontroller.databinding.NewListItemMenuWithCheckboxBinding
import xyz.doikki.videocontroller.databinding.NewListItemMenuWithValueBinding
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/**
 * 直播/剧集/电影 选择浮层界面
 */
@Suppress("UNCHECKED_CAST")
open class SelectViewLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseView(context, attrs, defStyle),
    View.OnClickListener {

    /**
     * 数据提供者接口，用于提供需要网络请求或Adapter绑定的数据
     */
    interface ISelectLayerDataProvider {
        /**
         * 异步获取集列表数据
         * @param movieId 影片ID
         * @param variantId 变体ID
         * @param callback 回调，参数为集列表JSONArray
         */
        fun fetchKisims(movieId: Int, variantId: Int, callback: (JSONArray) -> Unit)

        /**
         * 异步获取变体列表
         * @param seasonId 季ID
         * @param callback 回调，参数为变体列表
         */
        fun fetchVariants(seasonId: Int, callback: (ArrayList<Variant>) -> Unit)

        /**
         * 获取合集列表缓存
         */
        fun getCollectionDataCache(): JSONArray?

        /**
         * 绑定相关推荐Adapter到RecyclerView
         * @param recyclerView 相关推荐列表
         * @param titleContainer 标题容器
         * @param listContainer 列表容器（可能与recyclerView相同）
         */
        fun bindRelatedAdapter(recyclerView: RecyclerView, titleContainer: View?, listContainer: View?)

        /**
         * 绑定合集Adapter到RecyclerView
         * @param recyclerView 相关推荐列表
         * @param collectionData 合集数据JSONArray
         */
        fun bindCollectionAdapter(recyclerView: RecyclerView, collectionData: JSONArray)

        /**
         * 从相关推荐标题点击跳转到专题页
         * @param id 专题ID（可能为 null）
         */
        fun goToplamFromRelationTitle(id: Int?) {}
    }

    private val TAG = "SelectViewLayer"
    /**
     * All network loading and related/collection adapter binding goes through this provider; every
     * use is a safe call, so while it is null those steps are skipped and the related row stays
     * unbound.
     */
    private var dataProvider: ISelectLayerDataProvider? = null
    /**
     * 0 means the related row shows recommendations and 1 means it shows the collection; the
     * switch methods return early when the requested mode is already active, so refocusing the
     * same tab does not rebind the adapter. _onStop resets it to 0.
     */
    private var currentRelatedDataType: Int = RELATED_DATA_TYPE_RELATED
    /**
     * Filled by preloadCollectionCheck or by the network fallback in switchToCollectionData when
     * the response has code 1; switchToCollectionData reads it only after the provider's own cache
     * turned out null or empty.
     */
    internal var collectionDataCache: JSONArray? = null

    fun setDataProvider(provider: ISelectLayerDataProvider?) {
        dataProvider = provider
    }

    // Fields whose values make up the menu signature used to detect a stale menu
    private val MENU_SIG_KEYS = arrayOf(
        "hasSubtitle", "isHetlik", "isVip", "hasNextSet",
        "isRequireTicket", "isTicketNeedCheck", "isTicketPass", "isRequireMoviePay",
        "menuStyle", "appMode"
    )

    /**
     * True once setValues has done its full first pass. While true, show() slides all list views
     * in at once and setValues only refreshes the menu and list highlights. _onStop, both
     * movie-info hide paths, a restart in showMovieInfoOnly and the next-set menu item clear it so
     * the next show rebuilds from detail data.
     */
    private var isValueInitialized = false
    fun setValueInitialized(initialized: Boolean) {
        isValueInitialized = initialized
    }

    /**
     * Signature that the current menu adapter was built from; refreshMenuIfNeeded rebuilds only
     * when a new menuSignature differs from it, and sigDiff compares against it for logging,
     * printing a first-time marker while it is still null.
     */
    private var lastMenuSignature: List<Any?>? = null
    /**
     * Guards against a second collection request while one is in flight; both onSuccess and
     * onError clear it before doing anything else, so a failed request does not block later
     * attempts.
     */
    private var isLoadingCollection = false
    /**
     * 将菜单的缓存属性字段查看并记录，用于判断菜单是否陈旧
     */
    private fun buildMenuSignature(obj: org.json.JSONObject): List<Any?> {
        val conf = obj.optJSONObject("playConf")
        return MENU_SIG_KEYS.map { key -> conf?.get(key) ?: obj.get(key) }
    }

    /**
     * Tracks one variant switch until three independent events have happened: kisim data arrived
     * (onKisimDataReady), the player reached STATE_PLAYING, and the panel finished hiding
     * (_onStop). Only when all three flags are true does markVariantSwitchProgress reshow the
     * panel; variantId and clickIndex are kept so focusSwitchedVariant can put focus back on the
     * chosen entry.
     */
    private data class PendingVariantSwitch(
        val variantId: Int,
        val clickIndex: Int,
        var kisimReady: Boolean = false,
        var videoReady: Boolean = false,
        var hideDone: Boolean = false
    )

    /**
     * Non-null while a variant switch is in progress. While set, showMovieInfoOnly defers itself,
     * STATE_PLAYING does not trigger the first-play auto-show, and _onStop reports the hide to the
     * switch instead of showing the tips layer or the VOD controls.
     */
    private var pendingVariantSwitch: PendingVariantSwitch? = null
    /**
     * Variant switch whose entry should get focus the next time [findFirstFocus] runs.
     */
    private var refocusVariant: PendingVariantSwitch? = null
    /**
     * Posted 8000 ms after beginVariantSwitch. If the kisim data is ready and the panel is hidden
     * by then, the panel is reshown even though the video step never completed; otherwise the
     * switch is dropped, and a movie-info restart that was deferred during the switch runs now.
     */
    private val variantSwitchTimeoutRun = Runnable {
        pendingVariantSwitch?.let { pending ->
            if (pending.kisimReady && pending.hideDone) {
                reshowAfterVariantSwitch(pending)
            } else {
                pendingVariantSwitch = null
                if (pendingMovieInfoRestart) {
                    showMovieInfoOnly()
                }
            }
        }
    }

    internal val notifyKisimAdapterRun = SelectViewLayerNotifyKisimAdapterRunClosure(this)

    /**
     * Read from the "id" field of the detail JSON each time it is accessed; optInt yields 0 when
     * the field is absent, so a missing id is indistinguishable from id 0 in the comparisons
     * below.
     */
    internal val movieId: Int get() = detailData().optInt("id")


    internal val movieIdForDisplay: Int get() = movieId
    private val movieType: Int get() = detailData().optInt("type", 0)
    /**
     * The setter records whether the variant actually changed, and setValues consumes and clears
     * that flag. Assigning variant 5 after variant 3 sets onVariantChanged to true; reassigning
     * variant 3 sets it to false, even if an earlier assignment had set it true and setValues has
     * not yet run.
     */
    var curVariantInfo: Variant? = null
        set(value) {
            onVariantChanged = field == null || field?.id != value?.id
            field = value
        }
    /**
     * Both lists are replaced wholesale by prepareDataAsync on the main thread; the counts (size >
     * 1) decide whether the season and variant rows, and the kisim title, are shown at all.
     */
    internal var variants = ArrayList<Variant>()
    internal var seasons = arrayListOf<Season>()
    /**
     * Last season id passed to requestNewSeason; focusing the same season again does not repeat
     * the fetch. _onStop clears it so the next panel session fetches again.
     */
    private var lastRequestedSeasonId: Int? = null
    /**
     * Created on first use and destroyed on detach. The per-group kisim count comes from the
     * controller and falls back to 10. The closure objects handed in let the binder read this
     * layer's variants, seasons, detail data, kisim array, last set data and current variant, and
     * the assigned callbacks route jumps, plays and hides back into this layer.
     */
    internal val binder: KisimViewBinder by lazy {
        KisimViewBinder(
            standardVideoController,
            SelectViewLayerProvideVariantsClosure(this@SelectViewLayer),
            SelectViewLayerProvideSeasonsClosure(this@SelectViewLayer),
            standardVideoController?.perGroupKisimCount ?: 10, // 每组集数，默认10集
            SelectViewLayerProvideDetailDataClosure(this@SelectViewLayer),
            SelectViewLayerProvideKisimArrayClosure(this@SelectViewLayer),
            SelectViewLayerProvideLastSetDataClosure(this@SelectViewLayer),
            SelectViewLayerProvideCurrentVariantClosure(this@SelectViewLayer)
        ).apply {
            onJumpMovie = SelectViewLayerJumpMovieClosure(this@SelectViewLayer)
            onJumpToOtherSeason = SelectViewLayerJumpToOtherSeasonClosure(this@SelectViewLayer, context)
            onJumpVariant = SelectViewLayerJumpVariantClosure(this@SelectViewLayer)
            onPlayKisim = SelectViewLayerPlayKisimClosure(this@SelectViewLayer)//播放
            onScrollToCenterY = SelectViewLayerIgnoreScrollToCenterClosure
            onHideLayer = SelectViewLayerHideLayerClosure(this@SelectViewLayer)
        }
    }

    /**
     * Set to null on detach; every access below goes through a null check, so callbacks that
     * arrive after detaching do nothing.
     */
    internal var binding: LayerSelectViewBinding? = null

    init {
        Log.e("SelectViewLayer", "SelectViewLayer instance created: $this")
        // The layout is inflated into this view, which then stays invisible until show() or
        // showMovieInfoOnly makes it visible.
        binding = LayerSelectViewBinding.inflate(LayoutInflater.from(context), this, true)
        visibility = View.INVISIBLE
        binding?.run {
            root.layoutDirection = LangManager.getInstance().layoutDirection
            // Two tab labels share the related row. Gaining focus selects that tab, remembers the
            // focused view and swaps the row to recommendations or to the collection. The divider
            // between them is hidden while either tab has focus, but only when the collection tab
            // is visible at all.
            xiangguanTuijianTv.setMyFocusChangeListener { _, hasFocus ->
                if (toplamTv.visibility == View.VISIBLE) {
                    textTabDivider.visibility = if (hasFocus) View.INVISIBLE else View.VISIBLE
                }
                if (hasFocus) {
                    lastFocusedView = findFocus()
                    xiangguanTuijianTv.isSelected = true
                    toplamTv.isSelected = false
                    switchToRelatedData()
                }
                onGlobalFocusChanged(xiangguanTuijianTv, hasFocus)
            }
            toplamTv.setMyFocusChangeListener { _, hasFocus ->
                if (toplamTv.visibility == View.VISIBLE) {
                    textTabDivider.visibility = if (hasFocus) View.INVISIBLE else View.VISIBLE
                }
                if (hasFocus) {
                    lastFocusedView = findFocus()
                    xiangguanTuijianTv.isSelected = false
                    toplamTv.isSelected = true
                    switchToCollectionData()
                }
                onGlobalFocusChanged(toplamTv, hasFocus)
            }
            // Passes the parent_item id to the provider; when the detail has no parent_item the id
            // is null and the provider's method decides what to do, its default body doing
            // nothing.
            toplamTv.setOnClickListener {
                dataProvider?.goToplamFromRelationTitle(
                    detailData()?.optJSONObject("parent_item")?.optInt("id")
                )
            }
            // Trailing space after the section titles
            generalTitleTv.text = "${generalTitleTv.text?.toString() ?: ""} "
            kisimTitleTv.text = "${kisimTitleTv.text?.toString() ?: ""} "
        }
    }

    /**
     * Set by the pre-draw listener added in showMovieInfoOnly; the uptime stamp is what
     * tryExpandMovieInfo measures against to keep the info card on screen for at least
     * MOVIE_INFO_MIN_DISPLAY_MS.
     */
    internal var movieInfoFirstFrameDrawn = false
    internal var movieInfoFirstFrameTime = 0L
    private val MOVIE_INFO_MIN_DISPLAY_MS = 2000L
    /**
     * True once the kisim zone has been raised by applyKisimFocusedState; focusSwitchedVariant
     * reads it to avoid raising again, and moving back up to the menu or hiding resets it.
     */
    private var kisimFocusedStateApplied = false
    private var movieInfoPlayerPrepared = false
    private var movieInfoExtraDataReady = false
    internal var movieInfoParsedDataReady = false
    private var movieInfoKisimShown = false
    /** 非全屏或切源期间延后的影片信息重启请求 */
    private var pendingMovieInfoRestart = false
    /**
     * Set at the start of expandToFull so the card is expanded only once per movie-info flow;
     * every reset path clears it together with the readiness flags.
     */
    private var movieInfoExpanded = false
    var onVariantChanged = false
    /**
     * Runs after the minimum display delay and rechecks every condition, because between posting
     * and running the flow may have been hidden, restarted or already expanded.
     */
    private val movieInfoExpandRun = Runnable {
        if (isMovieInfoOnlyMode && !movieInfoExpanded
            && movieInfoFirstFrameDrawn && movieInfoPlayerPrepared
            && movieInfoExtraDataReady && movieInfoParsedDataReady)
        {
            expandToFull()
        }
    }
    var variantInfoChangedCallback: (() -> Unit)? = null
    fun setOnVariantInfoChangedCallback(callback: (() -> Unit)?) {
        variantInfoChangedCallback = callback
    }

    var detailInfoChangedCallback: ((JSONObject) -> Unit)? = null
    fun setOnDetailInfoChangedCallback(callback: ((JSONObject) -> Unit)?) {
        detailInfoChangedCallback = callback
    }

    private fun showTimeTable() {
        val ctx = context
        // Prefers the variant's or detail's kisim text and falls back to the binder's extra text
        // only when that is blank; the time-table layer is added to the controller and this layer
        // hides itself right after.
        val txt = kisimText().ifBlank { binder.buildExtraText2() }
        val timeTable = SelectOptionTimeTable(ctx, txt)
        standardVideoController?.apply {
            addControlComponent(timeTable)
            (timeTable as View).visibility = View.VISIBLE
            this@SelectViewLayer.hideImmediately()
        }
    }

    override fun attach(controlWrapper: ControlWrapper, baseVideoController: BaseVideoController) {
        // Only a StandardVideoController is stored; with any other controller type the field keeps
        // its earlier value and every standardVideoController?. call below is skipped.
        if (baseVideoController is StandardVideoController) {
            this@SelectViewLayer.standardVideoController = baseVideoController
        }
        super.attach(controlWrapper, baseVideoController)
    }

    /**
     * Returns a fresh empty array when there is no controller or entity, so callers can call
     * length() without a null check.
     */
    internal fun kisimArr(): JSONArray =
        standardVideoController?.viewEntity?.kisimArr ?: JSONArray()

    /**
     * Without a current variant or its set configuration the count is treated as 1, which hides
     * the kisim list and, when hasExtra() is also false, the kisim title.
     */
    private fun maxKisim(): Int = curVariantInfo?.setConf?.maxSet ?: 1
    private fun hasExtra(): Boolean = seasons.size > 1 || variants.size > 1

    /**
     * Debounces focus changes: each call cancels the pending run, so only the last change within
     * 100 ms reaches GlobalFocusRun. When focus leaves a menu item and enters the kisim list in
     * the same frame, only the gain is applied and the title does not flicker.
     */
    internal fun onGlobalFocusChanged(view: View, hasFocus: Boolean) {
        // 若已有任务，移除之前的（防抖：只保留 100ms 内最后一次焦点变化）
        globalFocusRun?.let { removeCallbacks(it) }

        // 记录当前最新状态并投递延迟任务
        globalFocusRun = GlobalFocusRun(hasFocus, view).also {
            postDelayed(it, 100)
        }
    }

    var lastFocusedView: View? = null
    /** 离开菜单时记录的焦点视图，用于恢复焦点 */
    private var lastFocusLeaveMenuView: View? = null

    /**
     * One reusable runnable; hideDelayed and hideImmediately remove it before reposting, so every
     * call restarts the countdown instead of stacking hides.
     */
    private var hideRun: MyHideRun? = null
    /**
     * Gate for D-pad handling in dispatchKeyEvent: until the panel has finished filling its data,
     * key-downs fall through to the default handling.
     */
    internal var canOpt = false
    /**
     * The first-play auto-show happens at most once per instance; a STATE_PLAYING seen during a
     * variant switch leaves it armed for a later playing state.
     */
    private var firstStatePlaying = true

    internal var isMovieInfoOnlyMode = false
    internal var isMovieInfoInitialized = false
    /** 每次开始影片信息流程时递增 */
    internal var movieInfoFlowGeneration = 0
    private var menuFocusTracerInstalled = false

    private var globalFocusRun: GlobalFocusRun? = null
    private var menuListAdapter: MenuListAdapter? = null
    var frescoUtils: FrescoUtils? = null

    /**
     * For a local controller playback restarts directly at 0. Otherwise the start position is
     * reset and the player paused, and the actual playUrl call runs 200 ms later with
     * PlayFrom.RETRY; the hide is posted right away and so happens before that delayed play.
     */
    fun replay() {
        lastPlayPosition = 0
        if (baseMyVideoController is LocalVideoController) {
            (baseMyVideoController as LocalVideoController).play(0, true)
            return
        }
        standardVideoController?.initPlayPosition = 0
        mControlWrapper?.pause()
        BaseView.handler.postDelayed({
            if (this@SelectViewLayer.context == null) return@postDelayed
            standardVideoController!!.playUrl(
                0,
                true,
                StandardVideoController.PlayFrom.RETRY
            )
        }, 200)
        this@SelectViewLayer.hideImmediately()
    }

    override fun getView(): View {
        return this
    }

    override fun onPlayerStateChanged(playerState: Int) {
        super.onPlayerStateChanged(playerState)
        // Entering full screen clears the image memory cache and, when detail data exists and is
        // not marked isNull, shows the info card if a restart was deferred, or if the loading
        // layer is present while not already in info mode (&& binds tighter than ||). Leaving full
        // screen hides without animation.
        when (playerState) {
            VideoView.PLAYER_FULL_SCREEN -> {
                FrescoUtilsKt.tryClearMemoryCache()
                val obj = detailData()
                if (obj.length() > 0 && !obj.optBoolean("isNull")) {
                    val shouldShowMovieInfo = pendingMovieInfoRestart
                            || standardVideoController?.fullScreenLoadingLayer != null
                            && !isMovieInfoOnlyMode
                    if (shouldShowMovieInfo) showMovieInfoOnly()
                }
            }
            VideoView.PLAYER_NORMAL -> {
                if (isMovieInfoOnlyMode) hideMovieInfoOutsideFullScreen() else hideImmediately()
            }
        }
    }

    /**
     * Resets the movie-info flow at once, without animation, when full screen is left. Bumping
     * movieInfoFlowGeneration means anything still holding the old generation no longer matches
     * it. The views are put back in their full-panel defaults so the next show() starts from a
     * clean layout.
     */
    private fun hideMovieInfoOutsideFullScreen() {
        removeCallbacks(movieInfoExpandRun)
        hideRun?.let { removeCallbacks(it); hideRun = null }
        movieInfoFlowGeneration++
        isMovieInfoOnlyMode = false
        isValueInitialized = false
        isMovieInfoInitialized = false
        movieInfoPlayerPrepared = false
        movieInfoExtraDataReady = false
        movieInfoParsedDataReady = false
        movieInfoExpanded = false
        movieInfoFirstFrameDrawn = false
        movieInfoFirstFrameTime = 0L
        movieInfoKisimShown = false
        canOpt = false
        clearFocus()
        visibility = View.INVISIBLE
        binding?.apply {
            newBottomContainer.apply {
                gravity = Gravity.TOP
                alpha = 1f
                translationY = 0f
            }
            movieInfoOverlay.apply {
                alpha = 1f
                translationY = 0f
                layoutParams = (layoutParams as android.view.ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = 0
                }
            }
            generalTitleTv.visibility = View.INVISIBLE
            menuListView.apply {
                visibility = View.VISIBLE
                alpha = 1f
                translationY = 0f
            }
            // The kisim title is dropped from layout only when there is a single kisim and neither
            // seasons nor variants have more than one entry.
            kisimTitleLayout.visibility =
                if (maxKisim() <= 1 && !hasExtra()) View.GONE else View.VISIBLE
            seasonListView.visibility = View.VISIBLE
            variantListView.visibility = View.VISIBLE
            kisimListView.visibility = View.VISIBLE
            kisimGroupListView.visibility = View.VISIBLE
            relatedTitleContainer.visibility = View.VISIBLE
            relatedListView.visibility = View.VISIBLE
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        when (playState) {
            VideoView.STATE_PLAYING -> {
                // Only logs when menu logging is on and the panel is shown; it never rebuilds the
                // menu.
                checkMenuStale("STATE_PLAYING")
                // During a variant switch, reaching the playing state counts as the video step
                // being done. The first-play auto-show is then skipped and stays armed for a later
                // playing state.
                if (pendingVariantSwitch != null) {
                    markVariantSwitchProgress(video = true)
                } else if (firstStatePlaying) {
                    firstStatePlaying = false
                    if (isMovieInfoOnlyMode) return
                    // Once the user has opened the panel with a key, show(fromUser = true) stores
                    // true under this preference and the automatic first-play show is no longer
                    // used.
                    val isPlayWithBottomSelect =
                        SPUtils.getBoolean(context, "user_config", "play_bottom_opt", false)
                    if (isPlayWithBottomSelect) return
                    postDelayed({ this@SelectViewLayer.show() }, 400)
                }
            }
            VideoView.STATE_PREPARED -> {
                // One of the four readiness flags the info card needs before it can expand;
                // tryExpandMovieInfo returns early until all of them are set.
                movieInfoPlayerPrepared = true
                tryExpandMovieInfo()
            }
            // Fills the menu and info card as soon as the player starts preparing; setValues
            // returns at once when the detail JSON is empty.
            VideoView.STATE_PREPARING -> setValues()
        }
    }

    fun show(
        hideDelay: Long = 7000L,
        fromFloatViewPopBack: Boolean = false,
        fromUser: Boolean = false,
        kisimFocusedFromStart: Boolean = false,
    ) {
        // The overlay's bottom margin is reset before any guard, so it is zero even when show()
        // returns early below.
        binding?.movieInfoOverlay?.apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = 0
            layoutParams = lp
        }
        // show() returns without doing anything unless the video is ready, the player is full
        // screen, a current variant exists and the loading layer is gone. For example, a key press
        // before the variant arrives does not open the panel.
        if (context == null) return
        if (!isVideoReady()) return
        if (mControlWrapper?.isFullScreen() == false) return
        if (curVariantInfo == null) return
        if (standardVideoController?.fullScreenLoadingLayer != null) {
            return
        }
        isMovieInfoOnlyMode = false
        binding?.root?.background = AppCompatResources.getDrawable(context, R.drawable.shadow_overlay_bg3)?.let {
            if (LangManager.getInstance().isRtl) FlippedDrawable(it) else it
        }
        binding?.newBottomContainer?.gravity = Gravity.TOP
        // Already visible: refresh values and rebind the related row without restarting the
        // slide-in animation, and leave the auto-hide timer untouched.
        if (isShown) {
            onMyVisibilityChanged(true)
            setValues()
            post {
                if (context == null) return@post
                initRelated()
            }
            return
        }
        if (fromUser) {
            SPUtils.saveBoolean(context, "user_config", "play_bottom_opt", true)
        }
        onMyVisibilityChanged(true)
        // The variable height holds the bottom container view, not a number; if the binding is
        // gone, only the auto-hide is scheduled.
        val height = binding?.newBottomContainer?.apply {
            translationY = 0f
            alpha = 0f
        } ?: run {
            hideDelayed(hideDelay)
            return
        }
        binding?.menuListView?.visibility = VISIBLE
        val children = arrayOf<View?>(
            binding?.kisimTitleLayout,
            binding?.seasonListView,
            binding?.variantListView,
            binding?.kisimListView,
            binding?.kisimGroupListView
        )
        // Before the first setValues pass the list rows are hidden so they never appear empty;
        // initExtraViews later decides which of them become visible.
        if (!isValueInitialized)
            children.forEach {
                it?.visibility = INVISIBLE
                it?.translationY = 0f
            }
        // With values already initialized every row slides in together; otherwise only the info
        // card, menu and related row slide, and the list rows stay hidden until data is parsed.
        val playingAni = if (isValueInitialized) arrayOf(
            binding?.movieInfoOverlay,
            binding?.generalTitleTv,
            binding?.menuListView,
            binding?.kisimTitleLayout,
            binding?.seasonListView,
            binding?.variantListView,
            binding?.kisimListView,
            binding?.kisimGroupListView,
            binding?.relatedTitleContainer,
            binding?.relatedListView
        ) else arrayOf(
            binding?.movieInfoOverlay,
            binding?.generalTitleTv,
            binding?.menuListView,
            binding?.relatedTitleContainer,
            binding?.relatedListView
        )

        // All sliding views start 600 dp below their resting place and animate up to translationY
        // 0 in 250 ms.
        val ySize = AutoSizeUtils.dp2px(context, 600f).toFloat()
        playingAni.forEach {
            it?.translationY = ySize
        }

        // When TextClassifierChecker reports its class available the panel fades and slides in
        // with ViewAnimator and loads data in onStop; otherwise the final state is set directly
        // and data is loaded on the next message loop pass.
        if (TextClassifierChecker.isClassAvailable()) {
            ViewAnimator
                .animate(height)
                .onStart {
                    if (context == null) return@onStart
                    visibility = VISIBLE
                    if (isValueInitialized) {
                        binding?.kisimListView?.alpha = 1f
                        binding?.kisimGroupListView?.alpha = 1f
                        binding?.seasonListView?.alpha = 1f
                        binding?.variantListView?.alpha = 1f
                    }
                }
                .duration(250)
                .alpha(0f, 1f)
                .start()
            ViewAnimator
                .animate(*playingAni.filterNotNull().toTypedArray())
                .duration(250)
                .translationY(0f)
                .onStop {
                    if (context == null) return@onStop
                    // Data is parsed only after the slide-in ends; the closure passed as onDone
                    // runs after setValues, initExtraViews and initRelated.
                    prepareDataAsync(
                        onDone = SelectViewLayerFinishShowingClosure(this, height, kisimFocusedFromStart)
                    )
                }
                .start()
        } else {
            // Non-animated path: final alpha and translation are set at once, data is filled on
            // the next pass, and the first focus is requested 400 ms later so the lists can lay
            // out first.
            visibility = VISIBLE
            height.alpha = 1f
            playingAni.forEach {
                it?.translationY = 0f
            }
            if (isValueInitialized) {
                binding?.kisimListView?.alpha = 1f
                binding?.kisimGroupListView?.alpha = 1f
                binding?.seasonListView?.alpha = 1f
                binding?.variantListView?.alpha = 1f
            }
            post {
                if (context == null) return@post
                setValues()
                post {
                    if (context == null) return@post
                    initExtraViews()
                    initRelated()
                }
                canOpt = true
                // Keeping the container unfocusable lets findFirstFocus place focus on a menu item
                // instead of the container.
                height.isFocusable = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    height.isFocusedByDefault = false
                }
                postDelayed({
                    findFirstFocus()
                }, 400)
            }
        }
        // Every show starts the auto-hide countdown, 7000 ms by default, regardless of which
        // branch ran above.
        hideDelayed(hideDelay)
    }

    private fun prepareDataAsync(loadRelated: Boolean = true, onDone: () -> Unit) {
        // Parses seasons and variants on a worker thread and applies them on the main looper. The
        // id is captured before the thread starts: if the detail id changes meanwhile, say from 42
        // to 43, the stale result is dropped. A detached layer also drops it.
        val handler = Handler(Looper.getMainLooper())
        val detailJson = detailData()
        val currentId = detailJson.optInt("id")
        val thread = Thread {
            // A missing JSON array is parsed as "[]", and a null parse result becomes an empty
            // list, so both fields are always non-null lists.
            val seasonsList: ArrayList<Season> = GsonUtils.parseJsonArrayWithGson(
                detailJson.optJSONArray("related_season")?.toString() ?: "[]",
                SelectViewLayerSeasonTypeTokenClosure().type
            ) ?: ArrayList()
            val variantsList: ArrayList<Variant> = GsonUtils.parseJsonArrayWithGson(
                detailJson.optJSONArray("variants")?.toString() ?: "[]",
                SelectViewLayerVariantTypeTokenClosure().type
            ) ?: ArrayList()
            handler.post {
                if (context == null) return@post
                if (binding == null) return@post
                if (detailData().optInt("id") != currentId) {
                    return@post
                }
                seasons = seasonsList
                variants = variantsList
                // The synthetic entry has id 0 and the current movie id, and is added only with
                // more than one season, no variants and more than one kisim, so the variant row
                // can still feed the binder.
                if (seasons.size > 1 && variants.isEmpty() && maxKisim() > 1) {
                    // Several seasons but no variants: add a single episode-list entry
                    val v = Variant()
                    v.id = 0
                    v.name = LangManager.getString(R.string.jujiliebiao)
                    v.movieId = currentId
                    variants.add(v)
                }
                // setValues runs first and initExtraViews follows on the next pass; onDone runs
                // only after both, and the related row is bound only when loadRelated is true,
                // which the movie-info calls turn off.
                setValues()
                post {
                    if (context == null) return@post
                    initExtraViews()
                    if (loadRelated) {
                        initRelated()
                    }
                    onDone()
                }
            }
        }
        thread.start()
    }

    internal fun findFirstFocus(toIndex: Int? = null, retry: Boolean = true) {
        // A pending refocus after a variant switch is used once and cleared first; if focusing the
        // switched variant fails, the normal menu focus logic below still runs.
        refocusVariant?.let { pending ->
            refocusVariant = null
            if (focusSwitchedVariant(pending)) return
        }

        val menuList = binding?.menuListView ?: return
        // If the menu has no children yet or still needs layout, a pre-draw listener is added to
        // retry, only when retry is allowed and the adapter has items; without an adapter nothing
        // happens.
        if (menuList.childCount == 0 || menuList.isLayoutRequested) {
            if (!retry) {
                return
            }
            val adapter = menuList.adapter ?: return
            if (adapter.itemCount > 0) {
                menuList.viewTreeObserver.addOnPreDrawListener(
                    SelectViewLayerFindFirstFocusClosure(menuList, menuList, this, toIndex)
                )
            }
            return
        }

        // Any exception thrown while choosing focus is swallowed by runCatching, leaving focus
        // wherever it was.
        runCatching {
            when {
                // Third-party pay and an unpassed ticket both force focus to the first menu item,
                // which ahead of any explicit toIndex.
                standardVideoController?.isThirdParty() == true && standardVideoController?.isRequirePay() == true -> {
                    focusMenuAt(0)
                    return
                }

                standardVideoController?.isRequireTicket() == true && standardVideoController?.isTicketPass() == false -> {
                    focusMenuAt(0)
                    return
                }
            }

            if (null != toIndex) {
                focusMenuAt(toIndex)
                return
            }
            // Looks for the first menu item of type 10 when a next set exists, otherwise of type
            // 1, then finds its position in the filtered list; when it is not there (index -1)
            // focus goes to item 0.
            val filteredList = filteredMenuList()
            var firstItem: Any? = null
            for (item in this.menuList) {
                if (item.type == (if (standardVideoController?.hasNextSet() == true) 10 else 1)) {
                    firstItem = item
                    break
                }
            }
            val firstFocusIndex = filteredList.indexOf(firstItem)
            if (firstFocusIndex >= 0) {
                focusMenuAt(firstFocusIndex)
            } else {
                focusMenuAt(0)
            }
        }
    }

    private fun focusMenuAt(index: Int) {
        val rv = binding?.menuListView ?: return
        // Out-of-range indexes, including any index while the adapter is missing, return silently
        // without changing selection or focus.
        if (index < 0 || index >= (rv.adapter?.itemCount ?: 0)) return
        rv.setSelectedPosition(index)
        val holderView = rv.getChildAt(index)
        val ok = holderView?.requestFocus() == true
        if (LOG_MENU) {
            val adapter = rv.adapter as? MenuListAdapter
            val type = adapter?.getMenuList()?.getOrNull(index)?.type
            android.util.Log.w(
                "MenuRefresh",
                "focusMenuAt idx=$index type=$type ok=$ok childCount=${rv.childCount} items=${rv.adapter?.itemCount} selPos=${rv.selectedPosition}"
            )
        }
    }

    // Logs every global focus change while menu logging is enabled; installed once.
    private fun installMenuFocusTracer() {
        // The listener is added once per layer and also checks LOG_MENU on every change, so
        // turning logging off later silences it without removing it.
        if (!LOG_MENU) return
        val rv = binding?.menuListView ?: return
        if (menuFocusTracerInstalled) return
        menuFocusTracerInstalled = true
        rv.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
            if (!LOG_MENU) return@addOnGlobalFocusChangeListener
            val rvLocal = binding?.menuListView ?: return@addOnGlobalFocusChangeListener
            val newIdx = (0 until rvLocal.childCount).firstOrNull {
                rvLocal.getChildAt(it) === newFocus
            }
            val newType = newIdx?.let { (rvLocal.adapter as? MenuListAdapter)?.getMenuList()?.getOrNull(it)?.type }
            android.util.Log.i(
                "MenuRefresh",
                "FOCUS old=${oldFocus?.javaClass?.simpleName}#${oldFocus?.let { idName(it.id) }} " +
                        "-> new=${newFocus?.javaClass?.simpleName}#${newFocus?.let { idName(it.id) }} " +
                        "menuIdx=$newIdx type=$newType selPos=${rvLocal.selectedPosition}"
            )
        }
    }

    /**
     * Views without an id print "NO_ID"; ids that have no resource entry name print as their
     * number.
     */
    private fun idName(id: Int): String = runCatching {
        if (id == View.NO_ID) "NO_ID" else resources.getResourceEntryName(id)
    }.getOrDefault(id.toString())

    private fun isChildOf(child: View?, parent: View?): Boolean {
        if (child == null || parent == null) return false
        // Walks the parent chain upward, so a view nested at any depth inside the parent counts; a
        // view is not its own child.
        var p = child.parent
        while (p != null) {
            if (p === parent) return true
            p = p.parent
        }
        return false
    }

    private fun isFocusInView(currFocus: View?, target: View?): Boolean {
        return target != null && currFocus != null && (currFocus == target || isChildOf(currFocus, target))
    }

    // Focus order from top to bottom, used for up/down navigation.
    private fun getOrderedFocusViews(): Array<View?> {
        // The same top-to-bottom order serves both findNextVisibleDown and findNextVisibleUp; only
        // these four rows take part, so the menu and related row are handled elsewhere in
        // dispatchKeyEvent.
        return arrayOf(
            binding?.seasonListView,
            binding?.variantListView,
            binding?.kisimListView,
            binding?.kisimGroupListView
        )
    }

    /**
     * Returns null when focus is in none of the four rows or no visible row lies below. With focus
     * in the variant row, a gone kisim list and a visible group list, the group list is returned.
     */
    private fun findNextVisibleDown(currFocus: View?): View? {
        val views = getOrderedFocusViews()
        var currentIndex = -1
        for (i in views.indices) {
            if (isFocusInView(currFocus, views[i])) {
                currentIndex = i
                break
            }
        }
        if (currentIndex < 0) return null
        for (i in currentIndex + 1 until views.size) {
            if (views[i]?.visibility == View.VISIBLE) {
                return views[i]
            }
        }
        return null
    }

    /**
     * Mirror of findNextVisibleDown. From the kisim list, with the variant row invisible and the
     * season row visible, it returns the season row; from the season row it returns null.
     */
    private fun findNextVisibleUp(currFocus: View?): View? {
        val views = getOrderedFocusViews()
        var currentIndex = -1
        for (i in views.indices) {
            if (isFocusInView(currFocus, views[i])) {
                currentIndex = i
                break
            }
        }
        if (currentIndex < 0) return null
        for (i in currentIndex - 1 downTo 0) {
            if (views[i]?.visibility == View.VISIBLE) {
                return views[i]
            }
        }
        return null
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Checks run in a fixed order: a pay prompt or a non-full-screen player get default
        // handling; BACK closes the shown panel; an open options panel receives the keys;
        // key-downs stop the auto-hide; key-ups restart it and may open the panel.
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
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Every key-down cancels the pending auto-hide; the matching key-up calls hideDelayed,
            // so the panel never closes while a key is held.
            hideRun?.let {
                removeCallbacks(it)
            }
            // Until the panel has finished filling its data, key-downs are not interpreted here.
            if (!canOpt) {
                return super.dispatchKeyEvent(event)
            }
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
                                // Going up from a group to the kisim list lands on that group's
                                // first kisim. The group's rawData is a 1-based kisim number:
                                // rawData 21 with 10 per group gives start 20. If the focused
                                // kisim is already 20 to 29 it is kept; otherwise focus is forced
                                // to 20.
                                val startIndex = if (specialGroupIndex != null) {
                                    Math.max(0, specialGroupIndex - 1)
                                } else {
                                    selectedGroupIndex * perCount
                                }
                                
                                val currentFocusIndex = b.kisimListView.focusedIndex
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
                        // No view above the current focus anywhere in the layer means the user
                        // pressed up past the top, and the panel hides.
                        if (nextFocusUp == null) {
                            // findNextFocus为null时，直接隐藏布局
                            hideImmediately()
                            return true
                        } else {
                            // 检查从推荐向上移动（currentFocus在related区域内）
                            val fromRelatedList =
                                currFocus.id == R.id.relatedListView || currFocus.parent == binding?.relatedListView
                            Log.w(TAG, "dispatchKeyEvent: isFromRelatedList=$fromRelatedList")
                            // From the related list, the first related tab label takes focus first
                            // when it is focusable, before any kisim-zone logic runs.
                            if (fromRelatedList) {
                                // 从推荐向上移动，优先让relatedTitleContainer的第一个子项获得焦点
                                val relatedTitleFirstChild = binding?.relatedTitleContainer?.getChildAt(0)
                                if (relatedTitleFirstChild != null && relatedTitleFirstChild.isFocusable) {
                                    relatedTitleFirstChild.requestFocus()
                                    return true
                                }
                            }
                            // Leaving the related tabs or list upward targets the kisim zone; the
                            // group list's selected index is kept so requestFocusToKisimArea can
                            // restore the same group.
                            val movingUpToKisimArea =
                                currFocus.id == R.id.xiangguan_tuijian_tv || currFocus.id == R.id.toplam_tv || fromRelatedList
                            Log.w(TAG, "dispatchKeyEvent: movingUpToKisimArea=$movingUpToKisimArea")
                            if (movingUpToKisimArea) {
                                binding?.let { b ->
                                    var kisimGroupListSelectIndex: Int? = null
                                    // The group list's selected index is preferred; -1 means
                                    // nothing is selected, so the focused index is used instead.
                                    if (b.kisimGroupListView.visibility == View.VISIBLE && b.kisimGroupListView.hasFocus()) {
                                        // 取分组列表的选中项. 如果未获取到, 则使用焦点所在项
                                        kisimGroupListSelectIndex = b.kisimGroupListView.selectIndex
                                        if (kisimGroupListSelectIndex == -1) {
                                            kisimGroupListSelectIndex = b.kisimGroupListView.focusedIndex
                                        }
                                    }
                                    // When none of the four list rows is visible there is nothing
                                    // to raise, so the menu and info card are restored. After the
                                    // 200 ms animation focus returns to the menu item remembered
                                    // on the way down, or to the first menu item when that fails.
                                    if (b.kisimGroupListView.visibility != View.VISIBLE && b.kisimListView.visibility != View.VISIBLE && b.variantListView.visibility != View.VISIBLE && b.seasonListView.visibility != View.VISIBLE) {
                                        // 没有列表（选集或选源），显示影片信息和菜单
                                        kisimFocusedStateApplied = false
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
                                        // The kisim zone and related row rise by the same offset
                                        // and the general title rises to sit above them; focus
                                        // moves into the kisim area immediately without animation,
                                        // or when the fade finishes with it.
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
                    // The down target is computed once here and reused by every branch below.
                    val nextFocusDown = FocusFinder.getInstance()
                        .findNextFocus(this as android.view.ViewGroup, currFocus, View.FOCUS_DOWN)
                    // 从菜单或时间表向下移动
                    if (currFocus.id == R.id.menu_view_id || currFocus.id == R.id.time_table_tv) {
                        // 如果当前焦点是menu_view_id，记录它，以便后续返回时使用
                        if (currFocus.id == R.id.menu_view_id) {
                            // Remembered so that moving back up later can return focus to this
                            // same menu item instead of the first one.
                            lastFocusLeaveMenuView = currFocus
                        }
                        // 检查时间表超链接是否存在且可见，如果是，则聚焦到它
                        if (currFocus.id == R.id.menu_view_id && binding?.timeTableTv?.visibility == View.VISIBLE) {
                            binding?.timeTableTv?.requestFocus()
                            return true
                        }
                        // The kisim zone is raised before focus moves down, so the target has
                        // already reached its new position when it gains focus.
                        applyKisimFocusedState()
                        // 向下导航的目标是否在推荐区域
                        val isTargetInRecommendedArea = nextFocusDown?.id == R.id.relatedListView ||
                                nextFocusDown?.parent == binding?.relatedListView ||
                                nextFocusDown?.id == R.id.xiangguan_tuijian_tv ||
                                nextFocusDown?.id == R.id.toplam_tv
                        // Targets outside the related area are focused directly; targets inside it
                        // go to the first focusable tab label, or to the related list when there
                        // is none.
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
                    // From any list row, with no target below or a target in the related area, the
                    // list rows fade out and the related row rises. With title top 400 px, title
                    // height 40 px, 220 dp = 220 px and 4 dp = 4 px, the title's new bottom is 400
                    // - 220 + 40 + 4 = 224; a related top of 600 gives distance 376, placing the
                    // row 4 px under the moved title.
                    if (currFocus.id == R.id.kisim_group_list_view || currFocus.id == R.id.kisim_list_view || currFocus.id == R.id.season_list_view || currFocus.id == R.id.variant_list_view) {

                        // 如果currentFocus在分组或分集列表，且nextFocusDown是null或推荐区域
                        if ((nextFocusDown == null || nextFocusDown.id == R.id.xiangguan_tuijian_tv) || (nextFocusDown == null || nextFocusDown.id == R.id.toplam_tv) || (nextFocusDown == null || nextFocusDown.id == R.id.relatedListView) || nextFocusDown?.parent == binding?.relatedListView) {
                            binding?.let { b ->
                                // 隐藏generalTitleTv
                                b.generalTitleTv.visibility = View.INVISIBLE
                                val dp220 = AutoSizeUtils.dp2px(getContext(), 220f).toFloat()
                                val dp4 = AutoSizeUtils.dp2px(getContext(), 4f).toFloat()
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

                    // In every other case the computed target is focused; when there is none, a
                    // shake animation signals the edge instead of the key passing on.
                    nextFocusDown?.requestFocus()
                    // 找不到下一个焦点时播放抖动动画
                    if (nextFocusDown == null) {
                        playShakeAnim(currFocus, keyCode)
                    }
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> { // Sol/sağ tuş - 左右键
                    // Views implementing HorizontalFocusInterceptor move their own focus;
                    // otherwise a shake plays when no neighbour exists inside the same parent, and
                    // only then does the default dispatch run.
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
            // Releasing any key restarts the auto-hide; up, down and menu key-ups open the hidden
            // panel unless the detail is marked isNull or no variant is loaded yet.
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
                // Opening from a key counts as a user request, which stores the preference that
                // turns off the automatic first-play show.
                show(fromUser = true)
                return false
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /** 按键后恢复焦点：优先离开菜单时记录的视图，其次给定视图，最后菜单第一项 */
    private fun restoreMenuFocus(view: View, b: LayerSelectViewBinding) {
        val lastView = lastFocusLeaveMenuView
        if (lastView == null || !lastView.requestFocus()) {
            lastFocusLeaveMenuView = null
            if (!view.requestFocus()) {
                b.menuListView.getChildAt(0)?.requestFocus()
            }
        }
    }

    fun hideImmediately() {
        // Posting with zero delay runs the hide on a later message loop pass rather than
        // synchronously, so the caller finishes its own work first; a hide already queued is
        // replaced, not duplicated.
        if (hideRun == null) {
            hideRun = MyHideRun()
        } else {
            removeCallbacks(hideRun!!)
        }
        postDelayed(hideRun!!, 0L)
    }

    fun showMovieInfoOnly(restartRequested: Boolean = false) {
        if (context == null) return
        // A restart request is kept across calls: outside full screen or during a variant switch
        // it is stored in pendingMovieInfoRestart and picked up later by the full-screen callback
        // or by the variant switch end.
        val isRestart = restartRequested || pendingMovieInfoRestart
        val wrapper = mControlWrapper
        if (wrapper == null || !wrapper.isFullScreen) {
            pendingMovieInfoRestart = isRestart
            hideMovieInfoOutsideFullScreen()
            return
        }
        if (pendingVariantSwitch != null) {
            pendingMovieInfoRestart = isRestart
            return
        }
        pendingMovieInfoRestart = false

        // Already showing the card without a restart: the values and parsed data are refreshed,
        // expansion is retried and the auto-hide is rescheduled for 10000 ms; the generation is
        // not bumped.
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

        removeCallbacks(movieInfoExpandRun)
        if (hideRun != null) {
            removeCallbacks(hideRun!!)
            hideRun = null
        }
        // A new generation starts here and is handed to both the data closure and the first-frame
        // listener, so their results can be matched against the flow that started them.
        val generation = ++movieInfoFlowGeneration
        isMovieInfoOnlyMode = true
        // On a restart the player is treated as not prepared and must report STATE_PREPARED again;
        // otherwise a video that is already ready counts as prepared immediately.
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
            // In info-only mode the container anchors to the bottom start corner and every view
            // except the info card is removed from layout.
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

            // Related data is not loaded in this mode; the closure receives the generation, and
            // data for the card is parsed the same way as for the full panel.
            prepareDataAsync(
                false,
                SelectViewLayerMarkMovieInfoDataReadyClosure(generation, this)
            )
        }

        visibility = View.VISIBLE
        val finalBinding: LayerSelectViewBinding? = this.binding
        if (finalBinding != null) {
            val overlay = finalBinding.movieInfoOverlay
            if (overlay != null) {
                // The listener added here stamps the first drawn frame that tryExpandMovieInfo
                // measures the minimum display time from.
                overlay.viewTreeObserver.addOnPreDrawListener(
                    SelectViewLayerMarkMovieInfoFirstFrameClosure(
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

    internal fun beginVariantSwitch(variantId: Int, clickIndex: Int) {
        // A new switch replaces any earlier one together with its progress flags, and the 8000 ms
        // timeout restarts.
        pendingVariantSwitch = PendingVariantSwitch(variantId, clickIndex)
        removeCallbacks(variantSwitchTimeoutRun)
        postDelayed(variantSwitchTimeoutRun, 8000)
    }

    private fun markVariantSwitchProgress(kisim: Boolean = false, video: Boolean = false, hidden: Boolean = false) {
        // Without a pending switch the call does nothing; flags are only ever set, never cleared,
        // so the reshow happens on whichever call completes the third one.
        val ps = pendingVariantSwitch ?: return
        if (kisim) ps.kisimReady = true
        if (video) ps.videoReady = true
        if (hidden) ps.hideDone = true
        if (ps.kisimReady && ps.videoReady && ps.hideDone) {
            reshowAfterVariantSwitch(ps)
        }
    }

    private fun reshowAfterVariantSwitch(ps: PendingVariantSwitch) {
        // The switch is finished first, so the show() below is not deferred again; a deferred
        // movie-info restart takes priority over reshowing the panel.
        pendingVariantSwitch = null
        removeCallbacks(variantSwitchTimeoutRun)
        if (pendingMovieInfoRestart) {
            showMovieInfoOnly()
            return
        }
        if (context == null || binding == null) return
        // The binder's focused ids point at the switched variant and the controller's current
        // video, and refocusVariant makes the next findFirstFocus land on the variant entry.
        binder.focusedVariantId = ps.variantId
        binder.focusedSeasonId = standardVideoController?.videoId
        refocusVariant = ps
        // 切源完成后重新显示面板
        show(kisimFocusedFromStart = true)
    }

    /** 相关列表或相关标题可见时为紧凑模式 */
    private fun kisimZoneCompact(): Boolean {
        // Compact when either part of the related row is visible; the compact zone moves by 50 dp
        // instead of 80 dp.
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
        // Half the info card's measured height plus the base offset, negated. A 300 px card in
        // compact mode at one pixel per dp gives -(150) - 50 = -200 px.
        val shadowH = if (b != null) b.movieInfoOverlay.measuredHeight else 0
        var y = -(shadowH / 2f) - kisimZoneOffset(compact)
        return y
    }

    /**
     * 通用标题上移后的目标 Y：以剧集标题（不可见时用相关标题）的位置为参照。
     */
    private fun generalTitleRisenY(compact: Boolean): Float {
        val b = binding ?: return 0f
        // Positions the general title just above the raised kisim title, or above the related
        // title when the kisim title is hidden. With reference top 500, general title top 100,
        // card 300, offset 50 and title height 30: 400 - 150 - 50 - 30 = 170.
        val shadowH = b.movieInfoOverlay.measuredHeight.toFloat()

        val kisimTitle =
            if (b.kisimTitleLayout.visibility == View.VISIBLE) b.kisimTitleLayout else b.relatedTitleContainer
        var shift = (kisimTitle.top - b.generalTitleTv.top) - (shadowH / 2f) - kisimZoneOffset(
            compact
        ) - b.generalTitleTv.height
        return shift
    }

    /**
     * 剧集选择区获得焦点时：淡出影片信息与菜单，显示通用标题，并整体上移剧集区各控件。
     */
    internal fun applyKisimFocusedState(animate: Boolean = true) {
        kisimFocusedStateApplied = true
        val b = binding ?: return
        // The direct, non-animated path is used when animation is unavailable or the caller asks
        // for none, as focusSwitchedVariant does.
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

        // The related row moves together with the kisim rows, so the whole lower area keeps its
        // spacing while rising.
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
        // The variant is looked up by id in the current list; if it is not found, the index
        // clicked at switch time is used, and an index with no item makes the method return false
        // so normal focus logic runs.
        while (i < variants.size) {
            if (variants.get(i).id == ps.variantId) {
                idx = i
                break
            }
            i++
        }
        if (idx < 0) idx = ps.clickIndex
        if (idx < 0 || vlv.getItem(idx) == null) return false
        // The zone is raised without animation so the focused variant is already in its final
        // place.
        if (!kisimFocusedStateApplied) applyKisimFocusedState(false)
        vlv.forceFocusToIndex(idx, false)
        vlv.setSelectIndex(idx)
        vlv.setPlayingIndex(idx)
        vlv.setWavePlaying(true)
        return vlv.requestFocus()
    }

    /** 剧集数据就绪回调：切源中则记录进度，否则记录并尝试展开  */
    fun onKisimDataReady() {
        // During a variant switch this counts only as switch progress; otherwise it is the
        // extra-data flag the info card needs before expanding.
        checkMenuStale("onKisimDataReady")
        val ps = pendingVariantSwitch
        if (ps != null) {
            markVariantSwitchProgress(true)
            return
        }
        movieInfoExtraDataReady = true
        tryExpandMovieInfo()
    }

    /** 所有条件满足后，按最短展示时长延迟展开  */
    internal fun tryExpandMovieInfo() {
        // Expansion waits for all readiness conditions, then for whatever remains of the 2000 ms
        // minimum. First frame at 10000 ms uptime and now at 10600 ms leaves 1400 ms; after 2500
        // ms of display the delay is 0.
        if (!isMovieInfoOnlyMode || movieInfoExpanded || !movieInfoFirstFrameDrawn || !movieInfoPlayerPrepared || !movieInfoExtraDataReady || !movieInfoParsedDataReady) return
        removeCallbacks(movieInfoExpandRun)
        val visibleMs = SystemClock.uptimeMillis() - movieInfoFirstFrameTime
        val remainingMs = (MOVIE_INFO_MIN_DISPLAY_MS - visibleMs).coerceAtLeast(0L)
        postDelayed(movieInfoExpandRun, remainingMs)
    }

    /** 影片信息模式下显示菜单与剧集区视图，并统一做进场动画 */
    private fun showMovieInfoKisimViews() {
        // Runs once per flow, and only in info-only mode.
        if (!isMovieInfoOnlyMode || movieInfoKisimShown) return
        val b = binding ?: return
        // Set before initExtraViews is called below, because initExtraViews returns early in
        // info-only mode until this flag is true.
        movieInfoKisimShown = true

        val addBuilder: ArrayList<View> = ArrayList<View>()
        // The kisim title is added only when kisims, seasons or variants offer a choice; the menu
        // is always added first in the list.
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

        b.newBottomContainer.isFocusable = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) b.newBottomContainer.isFocusedByDefault =
            false
        b.menuListView.visibility = View.VISIBLE
        addBuilder.add(0, b.menuListView)
        refreshMenuIfNeeded(from = "showMovieInfoKisimViews")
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
        // Every view added above starts 40 dp low and transparent, then slides up and fades in
        // together in 250 ms.
        for (item in addBuilder) {
            item.visibility = View.VISIBLE
            item.alpha = 0f
            item.translationY = slideOffset
        }
        // Focus is requested before the entry animation starts, so it can move while the views are
        // still fading in.
        findFirstFocus()
        val addBuilderArr = addBuilder.toTypedArray<View>()
        ViewAnimator.animate(*addBuilderArr)
            .translationY(slideOffset, 0f)
            .alpha(0f, 1f)
            .duration(250)
            .start()
    }

    private fun expandToFull() {
        if (!isMovieInfoOnlyMode || movieInfoExpanded) return
        movieInfoExpanded = true
        // The card's window Y is read before gravity and layout change, so the expand animation
        // can start from where the card currently sits.
        val currentY = binding?.movieInfoOverlay?.let {
            val loc = IntArray(2); it.getLocationInWindow(loc); loc[1]
        }
        if (LOG_MENU) Log.i("MenuRefresh", ">>> expandToFull prepared=$movieInfoPlayerPrepared dataReady=$movieInfoExtraDataReady")
        onMyVisibilityChanged(true)
        binding?.let { b ->
            b.root.background = AppCompatResources.getDrawable(context, R.drawable.shadow_overlay_bg3)?.let { d ->
                if (LangManager.getInstance().isRtl) FlippedDrawable(d) else d
            }
            b.newBottomContainer.gravity = Gravity.TOP
            b.newBottomContainer.alpha = 1f
            b.newBottomContainer.translationY = 0f
            b.movieInfoOverlay.let { v ->
                (v.layoutParams as ViewGroup.MarginLayoutParams).also { p ->
                    p.bottomMargin = 0
                    v.layoutParams = p
                }
            }
            b.generalTitleTv.visibility = View.INVISIBLE
        }
        showMovieInfoKisimViews()
        currentY?.let { animateMovieInfoToExpandedPosition(it) }
        initRelated()
        installMenuFocusTracer()
        // Keys are accepted only after the menu and lists have been added and the related row
        // bound.
        canOpt = true
    }
    fun hideMovieInfoWithAnim(onDone: Runnable?) {
        removeCallbacks(movieInfoExpandRun)
        hideRun?.let { removeCallbacks(it); hideRun = null }
        // Outside info-only mode there is nothing to animate and onDone runs at once.
        if (!isMovieInfoOnlyMode) { onDone?.run(); return }
        this.isMovieInfoOnlyMode = false
        this.isValueInitialized = false
        this.isMovieInfoInitialized = false
        // The generation is captured before the animations start; if a new flow starts within the
        // 400 ms, the reset and onDone below are skipped entirely.
        val gen = movieInfoFlowGeneration
        val b = binding
        if (b != null) {
            val visibleViews = listOf(b.menuListView,b.kisimTitleLayout,b.seasonListView,b.variantListView,b.kisimListView,b.kisimGroupListView).filter { it.visibility == View.VISIBLE }
            // The card slides down 540 dp in 400 ms while visible rows drop 80 dp and fade in 300
            // ms; the delayed reset matches the longer duration.
            ViewAnimator.animate(b.movieInfoOverlay).translationY(AutoSizeUtils.dp2px(context, 540f).toFloat()).duration(400).start()
            if (visibleViews.isNotEmpty()) ViewAnimator.animate(*visibleViews.toTypedArray()).translationY(AutoSizeUtils.dp2px(context, 80f).toFloat()).alpha(0f).duration(300).start()
            postDelayed({
                // A newer movie info flow has started since this animation began
                if (gen != movieInfoFlowGeneration) return@postDelayed
                b.movieInfoOverlay.translationY = 0f
                b.movieInfoOverlay.setPadding(b.movieInfoOverlay.paddingLeft, b.movieInfoOverlay.paddingTop, b.movieInfoOverlay.paddingRight, 0)
                visibility = INVISIBLE
                b.newBottomContainer.gravity = Gravity.TOP
                b.generalTitleTv.visibility = View.INVISIBLE
                b.menuListView.visibility = View.VISIBLE; b.menuListView.alpha = 1f; b.menuListView.translationY = 0f
                // Restores the full-panel defaults, dropping the kisim title from layout when
                // there is a single kisim and no extra seasons or variants.
                b.kisimTitleLayout.visibility = if ((maxKisim() <= 1 && !hasExtra())) View.GONE else View.VISIBLE; b.kisimTitleLayout.alpha = 1f; b.kisimTitleLayout.translationY = 0f
                b.seasonListView.visibility = View.VISIBLE; b.seasonListView.alpha = 1f; b.seasonListView.translationY = 0f
                b.variantListView.visibility = View.VISIBLE; b.variantListView.alpha = 1f; b.variantListView.translationY = 0f
                b.kisimListView.visibility = View.VISIBLE; b.kisimListView.alpha = 1f; b.kisimListView.translationY = 0f
                b.kisimGroupListView.visibility = View.VISIBLE; b.kisimGroupListView.alpha = 1f; b.kisimGroupListView.translationY = 0f
                b.relatedTitleContainer.visibility = View.VISIBLE
                b.relatedListView.visibility = View.VISIBLE
                onDone?.run()
            }, 400)
        } else onDone?.run()
    }
    private fun animateMovieInfoToExpandedPosition(beforeY: Int) {
        // The pre-draw listener closure receives the Y recorded before layout changed, so the card
        // can animate from it.
        binding?.movieInfoOverlay?.let { overlay ->
            overlay.viewTreeObserver.addOnPreDrawListener(SelectViewLayerAnimateMovieInfoToExpandedPositionClosure(overlay, this, beforeY))
        }
    }
    fun nowetKisimNoMod(): Int {
        val detUd = curVariantInfo
        val setConf = detUd?.setConf
        if(detUd!=null && setConf!=null){
            // With variant set configuration: current set minus mod, for example 12 - 2 = 10.
            // Otherwise the detail's set_conf cur_set is used, which optInt turns into 0 when the
            // key is missing, and 1 when set_conf itself is missing.
            return  setConf.curSet-detUd.mod
        } else {
            val v = detailData().optJSONObject("set_conf")
            return  if(v!=null) v.optInt("cur_set") else 1
        }
    }
    fun setDurationText() {
        val dur = standardVideoController?.getSourceDuration() ?: 0L
        // The source duration is divided by 60 and formatted into the duration string; 5400
        // becomes 90. A zero or negative duration leaves the text empty.
        val text = if (dur > 0) String.format(LangManager.getString(R.string.duration_m), dur / 60) else ""
        binding?.movieInfoOverlay?.setDurationText(text)
    }
    internal fun lastSetData(): JSONObject {
        return standardVideoController?.getLastSetData()?:JSONObject()
    }
    protected fun onMyVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            // When shown, the bottom tips layer is hidden and the loading layer removed. Danmu is
            // hidden while shown and shown again when hidden.
            standardVideoController?.bottomOptTipsLayer?.let { (it as View).visibility=View.GONE }
            standardVideoController?.fullScreenLoadingLayer?.let {
                standardVideoController?.removeControlComponent(it as IControlComponent) }
        }
        standardVideoController?.videoView?.showDanMu(!isVisible)
        // While shown, the subtitles rise to the smaller of 540 dp - 150 dp and 70 % of screen
        // height minus 20 dp. At one pixel per dp on a 1080 px screen that is min(390, 736) = 390
        // px; hidden, the margin is 20 dp.
        standardVideoController?.subtitleView?.subTitleViewContainer?.let { container ->
            (container.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                params.bottomMargin = if (isVisible) minOf(
                    AutoSizeUtils.dp2px(context, 540f) - AutoSizeUtils.dp2px(context, 150f),
                    (context.resources.displayMetrics.heightPixels * 0.7f).toInt() - AutoSizeUtils.dp2px(context, 20f)
                ) else AutoSizeUtils.dp2px(context, 20f)
                container.layoutParams = params
            }
        }
        // Only when becoming visible are the regular player controls hidden.
        if (!isVisible) return
        mControlWrapper?.hide()
    }

    private fun setValues(fromShowMovieInfoOnly: Boolean = false) {
        // Nothing happens without detail data, and isValueInitialized stays false, so the next
        // call tries again.
        if (detailData().length() == 0) return
        if (isValueInitialized) {
            // 若已经初始化过，恢复各个关联的组焦点
            binding?.let {
                // Already initialized: the menu is rebuilt only if the variant changed, and the
                // binder then restores the season, variant and kisim highlights; the kisim
                // highlight waits a pass for the menu to post.
                val shouldReloadKisim = onVariantChanged
                refreshMenuIfNeeded(force = shouldReloadKisim, from = "setValues:initialized")
                onVariantChanged = false
                binder.findFirstSeasonView(it.seasonListView, movieId)
                binder.findFirstVariantView(it.variantListView, lastSetData())
                it.menuListView.post {
                    binder.findFirstKisimView(it.kisimListView, lastSetData(), true)
                }
            }
            return
        }
        binding?.let {
            val currentJson = detailData()
            // The first full pass sets a horizontal layout manager, forces a menu build and fills
            // the info card; later passes only rebuild the menu when the variant changed.
            if (!isMovieInfoInitialized) {
                it.menuListView.layoutManager =
                    TvLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                refreshMenuIfNeeded(force = true, from = "setValues:firstInit")
                it.menuListView.post {
                    it.menuListView.invalidateItemDecorations()
                }
                isMovieInfoInitialized = true
                val movieInfoOverlay = it.movieInfoOverlay
                val descriptionText = currentJson.optString("detail").takeIf { text -> text.isNotEmpty() }
                movieInfoOverlay.setData(null, descriptionText)
                val scoreText = currentJson.optString("score")
                val yearText = currentJson.optString("year_text")
                val nameZh = currentJson.optString("name_zh")
                val hasSubtitle = currentJson.optBoolean("has_subtitle")
                // With no score, year, name_zh or subtitle flag, the rating row gets its
                // no-argument form.
                if (scoreText.isEmpty() && yearText.isEmpty() && nameZh.isEmpty() && !hasSubtitle) {
                    movieInfoOverlay.setRatingData()
                } else {
                    // 根据 movie_rating id 动态选择评级图标
                    val ratingId = currentJson.optJSONObject("movie_rating")?.optInt("id", 1)
                    // A missing movie_rating object gives null and a missing id gives 1, both
                    // falling to the default icon; ids 2 to 6 select their own icons.
                    val ratingDrawable = when (ratingId) {
                        2 -> R.drawable.ic_rating_2
                        3 -> R.drawable.ic_rating_3
                        4 -> R.drawable.ic_rating_4
                        5 -> R.drawable.ic_rating_5
                        6 -> R.drawable.ic_rating_6
                        else -> R.drawable.ic_rating_1  // id=1 或解析失败都用默认
                    }
                    movieInfoOverlay.setRatingData(
                        scoreText,
                        yearText,
                        nameZh,
                        hasSubtitle,
                        false,
                        ContextCompat.getDrawable(movieInfoOverlay.context, ratingDrawable)
                    )
                }
                // The title image is requested 300 dp wide in pixels, 600 px at density 2; without
                // a context the width is 0.
                val textPngWidth =
                    context?.let { ctx -> (300 * ctx.resources.displayMetrics.density).toInt() } ?: 0
                Glide.with(context)
                    .asBitmap()
                    .load(Constants.getUrl(context, currentJson.optString("text_png"), textPngWidth))
                    .transform(TrimTransparentTransformation(if (LangManager.getInstance().isRtl) 2 else 1))
                    .into(SelectViewLayerFillMovieInfoOverlayClosure(it, currentJson))
                // The collection tab starts hidden and the recommendation tab selected; a
                // parent_item triggers the collection check that may show the tab again.
                it.toplamTv.visibility = View.GONE
                it.textTabDivider.visibility = View.GONE
                it.xiangguanTuijianTv.isSelected = true
                it.toplamTv.isSelected = false
                currentJson.optJSONObject("parent_item")?.let { parentItem ->
                    val parentId = parentItem.optInt("id")
                    preloadCollectionCheck(parentId)
                }
            } else {
                refreshMenuIfNeeded(force = onVariantChanged, from = "setValues:elseBranch")
                onVariantChanged = false
            }
            // The related list and kisim list and title stay hidden until initRelated and
            // initExtraViews decide; the related title is shown only outside info-only mode.
            it.relatedListView.isVisible = false
            it.relatedTitleContainer.isVisible = !isMovieInfoOnlyMode
            it.kisimListView.isVisible = false
            it.kisimTitleLayout.isVisible = false
            setBottomHeight(it.newBottomContainer)
        }
        isValueInitialized = true
    }


    private fun setBottomHeight(newBottomContainer: View?) {
        if (newBottomContainer == null) return
        // Top padding is 20 % of screen height, 216 px on a 1080 px screen; the start padding is
        // 30 dp and the end and bottom are kept.
        val height = (context.resources.displayMetrics.heightPixels * 0.20f).toInt()
        newBottomContainer.setPaddingRelative(
            AutoSizeUtils.dp2px(context, 30f),
            height,
            newBottomContainer.paddingEnd,
            newBottomContainer.paddingBottom
        )
    }

    private fun getExtraHeight(fromInit: Boolean = false): Int {
        return binding?.let {
            AutoSizeUtils.dp2px(context, if (variants.size > 1 || (fromInit && maxKisim() > 1)) 40f else 0f) +
                    if (seasons.size > 1) AutoSizeUtils.dp2px(context, 56f) else 0
        } ?: 0
    }

    fun kisimText(): String {
        // Fallback chain: the variant's setConf text, then the detail's set_conf kisim_text, then
        // an empty string.
        return curVariantInfo?.setConf?.kisimText
            ?: detailData().optJSONObject("set_conf")?.optString("kisim_text")
            ?: ""
    }

    private fun initExtraViews() {
        // In info-only mode nothing is built until showMovieInfoKisimViews has set
        // movieInfoKisimShown.
        if (isMovieInfoOnlyMode && !movieInfoKisimShown) return

        val seasonMoreThanOne = seasons.size > 1 || variants.size > 1
        binding?.kisimTitleLayout?.isVisible = if (maxKisim() > 1 || seasonMoreThanOne) true else false
        binding?.let {
            val timeTableTv = it.timeTableTv ?: return@let
            timeTableTv.run {
                Log.d("timeTableTv", "hello")
                // The time-table link is shown only when the variant's showTimeTable equals 1, and
                // only then gets its click handler.
                visibility =
                    if (curVariantInfo?.setConf?.showTimeTable == 1) View.VISIBLE else View.GONE
                if (visibility == View.VISIBLE) {
                    setOnClickListener {
                        showTimeTable()
                    }
                }
            }
        }
        binding?.kisimTitleTv?.setText(binder.buildExtraTitle())
        // 处理季列表的功能
        binder.bindSeasonView(binding?.seasonListView, movieId) {
            // Selecting a season marks the season row as focused for the title highlight and
            // fetches that season's variants through requestNewSeason.
            onGlobalFocusChanged(binding!!.seasonListView, hasFocus = true)
            requestNewSeason(it)
        }
        // 处理变体列表
        binding?.variantListView?.isVisible = variants.size > 1
        // The variant row is visible only with more than one entry, but a single entry, such as
        // the synthetic one from prepareDataAsync, is still bound, and focusing it loads its
        // kisims.
        if (variants.isNotEmpty()) {
            binder.notifyVariantAdapter(binding?.variantListView, variants, movieId, HashMap()) {
                if (binding?.variantListView?.isVisible == true) {
                    onGlobalFocusChanged(binding!!.variantListView, hasFocus = true)
                }
                onVariantFocus(it, 0L)
            }
        }
        // 添加隙数适配器
        if (maxKisim() > 1) {
            binder.notifyKisimAdapter(
                binding?.kisimListView,
                binding?.kisimGroupListView,
                kisimArr(), movieId, lastSetData()
            ) { model, autoTrans ->
                // 处理分集数据点击事件
                if (autoTrans) {
                    // Auto-transfer clicks jump to another season: the focused season id, else the
                    // controller's video id, and without either the click is ignored. The variant
                    // comes from the model unless it is 0, then the focused variant or 0, and the
                    // index defaults to 1.
                    val targetId =
                        binder.focusedSeasonId
                            ?: standardVideoController?.videoId ?: return@notifyKisimAdapter
                    val targetVid =
                        model.optInt("variant").let { if (it == 0) null else it }
                            ?: (binder.focusedVariantId ?: 0)
                    binder.onJumpToOtherSeason?.invoke(targetId, targetVid, model.optInt("index", 1))
                } else {
                    binder.onPlayKisim?.invoke(model)
                }
            }
            binding?.kisimGroupListView?.setOnTagFocusListener { index, item ->
                onGlobalFocusChanged(binding!!.kisimGroupListView, hasFocus = true)
                val raw = (item.rawData as? Int) ?: return@setOnTagFocusListener
                // Group rawData is a 1-based start kisim. rawData 21 with 25 kisims gives start 20
                // and end 29; a focused kisim 23 is kept, otherwise the list scrolls to 20. With
                // 15 kisims, min(20, 14) clamps start to 14.
                val safeRaw = min(raw - 1, kisimArr().length() - 1)
                val count = standardVideoController?.perGroupKisimCount ?: 10
                val end = (safeRaw + count - 1)
                val current = binding?.kisimListView?.focusedIndex ?: 0
                if (safeRaw <= current && current <= end) {
                    binding?.kisimListView?.scrollToIndex(current, true)
                } else {
                    binding?.kisimListView?.scrollToIndex(safeRaw, true)
                }
            }
        } else {
            binding?.kisimListView?.isVisible = false
            binding?.kisimGroupListView?.isVisible = false
        }
        // After 600 ms, so the rows have laid out, the binder highlights the current season,
        // variant and kisim in their rows.
        postDelayed({
            if (seasons.size > 1) {
                binder.findFirstSeasonView(binding?.seasonListView, movieId)
            }
            if (seasonMoreThanOne) {
                binder.findFirstVariantView(binding?.variantListView, lastSetData())
            }
            if (maxKisim() > 1) {
                binder.findFirstKisimView(binding?.kisimListView, lastSetData(), true)
            }
        }, 600)
    }

    private fun sigDiff(a: List<Any?>?, b: List<Any?>): String {
        // A null previous signature prints the first-time marker. Otherwise each changed position
        // prints as key: old→new, and identical signatures print the no-change marker.
        if (a == null) return "(首次)"
        return b.indices.filter { a.getOrNull(it) != b.getOrNull(it) }
            .joinToString(", ") { "${MENU_SIG_KEYS.getOrNull(it)}: ${a.getOrNull(it)}→${b.getOrNull(it)}" }
            .ifEmpty { "(无字段变化)" }
    }

    private fun requestNewSeason(seasonId: Int) {
        val current = lastRequestedSeasonId
        // Requesting the same season twice in a row is ignored until _onStop clears the remembered
        // id.
        if (current != null && current == seasonId) return
        lastRequestedSeasonId = seasonId
        binder.focusedSeasonId = seasonId
        // The fetched list is bound to the variant row only; the variants field keeps its previous
        // contents, and the bottom padding is recalculated afterwards.
        dataProvider?.fetchVariants(seasonId) { variants ->
            binder.notifyVariantAdapter(
                binding?.variantListView,
                variants,
                movieId,
                HashMap(),
                SelectViewLayerLoadFocusedVariantClosure(this@SelectViewLayer)
            )
            setBottomHeight(binding?.newBottomContainer)
        }
    }

    internal fun onVariantFocus(itemData: Variant?, delay: Long = 0L) {
        if (itemData == null) return
        Log.d(
            "SeasonFocusLog",
            "layer onVariantFocus: variantId=${itemData.id}, movieId=${itemData.movieId}, playingMaxKisim=${maxKisim()}"
        )
        // The binder remembers this variant as focused before the kisim request, so jumps
        // triggered from the kisim list use it.
        binder.focusedVariantId = itemData.id
        dataProvider?.fetchKisims(
            itemData.movieId,
            itemData.id,
            SelectViewLayerOnVariantFocusClosure(itemData, this, delay)
        )
    }

    private fun requestFocusToKisimArea(targetGroupIndex: Int? = null) {
        val b = binding ?: return
        // With a target group and a visible kisim list, focus goes to the group's first kisim
        // unless the focused kisim already lies in that group. Group rawData 11 with 10 per group
        // gives 10 to 19. The check runs after a post so the list index is current.
        if (targetGroupIndex != null && b.kisimListView.visibility == View.VISIBLE) {
            val groupItem = b.kisimGroupListView.getItem(targetGroupIndex)
            val groupStartKisim = groupItem?.rawData as? Int
            val perGroup = standardVideoController?.perGroupKisimCount ?: 10
            val start = groupStartKisim?.let { (it - 1).coerceAtLeast(0) } ?: (targetGroupIndex * perGroup)
            val end = start + perGroup - 1
            // Keep the current kisim focus if it already lies inside the target group
            b.kisimListView.post {
                val focused = b.kisimListView.getFocusedIndex()
                if (start > focused || focused > end) {
                    b.kisimListView.forceFocusToIndex(start, false)
                }
                b.kisimListView.requestFocus()
            }
            return
        }

        when {
            // Without a target group, the first visible row in this order takes focus; the first
            // menu item is the last resort.
            b.kisimGroupListView.visibility == View.VISIBLE -> b.kisimGroupListView.requestFocus()
            b.kisimListView.visibility == View.VISIBLE -> b.kisimListView.requestFocus()
            b.variantListView.visibility == View.VISIBLE -> b.variantListView.requestFocus()
            b.seasonListView.visibility == View.VISIBLE -> b.seasonListView.requestFocus()
            b.timeTableTv.visibility == View.VISIBLE -> b.timeTableTv.requestFocus()
            else -> b.menuListView.getChildAt(0)?.requestFocus()
        }
    }

    private fun _onStop() {
        if (context == null) return
        if (LOG_MENU) Log.d("MenuRefresh", "---- 面板隐藏 (_onStop) ----")
        // The panel returns to its initial state: focus cleared, all translations and alphas
        // reset, adapters emptied and the menu scrolled back to item 0.
        clearFocus()
        canOpt = false
        isValueInitialized = false
        kisimFocusedStateApplied = false
        lastRequestedSeasonId = null
        currentRelatedDataType = 0
        binding?.let {
            binder.focusedVariantId = null
            binder.focusedSeasonId = null
            it.movieInfoOverlay.alpha = 1f
            it.movieInfoOverlay.translationY = 0f
            it.menuListView.alpha = 1f
            it.menuListView.translationY = 0f
            it.generalTitleTv.translationY = 0f
            it.generalTitleTv.visibility = View.INVISIBLE
            it.kisimListView.bindData(emptyList())
            it.kisimGroupListView.bindData(emptyList())
            it.seasonListView.bindData(emptyList())
            it.variantListView.bindData(emptyList())
            it.relatedListView.adapter = null
            it.kisimListView.translationY = 0f
            it.kisimGroupListView.translationY = 0f
            it.seasonListView.translationY = 0f
            it.variantListView.translationY = 0f
            it.kisimListView.alpha = 1f
            it.kisimGroupListView.alpha = 1f
            it.seasonListView.alpha = 1f
            it.variantListView.alpha = 1f
            it.kisimTitleLayout.translationY = 0f
            it.relatedTitleContainer.alpha = 1f
            it.relatedTitleContainer.translationY = 0f
            it.relatedListView.alpha = 1f
            it.relatedListView.translationY = 0f
            if (it.menuListView.childCount != 0) {
                it.menuListView.setSelectedPosition(0)
                it.menuListView.scrollToPosition(0)
                it.menuListView.adapter?.notifyDataSetChanged()
            }
            lastFocusedView = null
            lastFocusLeaveMenuView = null
            // The container becomes focusable by default again, undoing the unfocusable setting
            // used while the panel was open.
            it.newBottomContainer.isFocusable = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.newBottomContainer.isFocusedByDefault = true
            }
        }
        // GONE rather than INVISIBLE, unlike the other hide paths; show() sets VISIBLE again.
        this.visibility = GONE

        // During a variant switch, hiding is only reported as progress. Otherwise, with the user
        // preference set, the VOD controls appear when playback is paused and isHetlik is false,
        // and without the preference the tips layer is added when full screen or when full screen
        // is unknown.
        if (pendingVariantSwitch != null) {
            markVariantSwitchProgress(hidden = true)
        } else if (SPUtils.getBoolean(context, "user_config", "play_bottom_opt", false)) {
            if (mControlWrapper?.isPlaying != true && !isHetlik) {
                standardVideoController?.vodControlLayer?.show()
            }
        } else if (standardVideoController?.videoView?.isFullScreen != false) {
            val layer = BottomOptTipsLayer(context)
            standardVideoController?.let {
                it.addControlComponent(layer)
                layer.visibility = VISIBLE
            }
        }
    }

    internal fun hideDelayed(delay: Long = 7000) {
        // Same reuse as hideImmediately: the old pending hide is removed, so each call restarts
        // the countdown, 7000 ms by default.
        if (hideRun == null) {
            hideRun = MyHideRun()
        } else {
            removeCallbacks(hideRun)
        }
        postDelayed(hideRun, delay)
    }

    // Snapshot of the conditions the menu items depend on
    private fun menuSignature(): List<Any?> = listOf(
        hasSubtitle(),
        isHetlik,
        isVip,
        standardVideoController?.hasNextSet(),
        standardVideoController?.isRequireTicket(),
        standardVideoController?.isTicketNeedCheck(),
        standardVideoController?.isTicketPass(),
        standardVideoController?.isRequireMoviePay(),
        appConfig.PLAYER_MENU_STYLE,
        AppModeManager.getCurrentMode(context)
    )

    /**
     * Positions line up with the ten values of menuSignature, so each value prints under its key
     * name; extra positions print with a null key.
     */
    private fun fmtSig(sig: List<Any?>): String =
        sig.mapIndexed { i, v -> "${MENU_SIG_KEYS.getOrNull(i)}=$v" }.joinToString(", ")

    private fun checkMenuStale(at: String) {
        // Diagnostic only: with logging on and the panel shown, a signature that no longer matches
        // the built menu is logged as stale, and the menu is not rebuilt here.
        if (!LOG_MENU || !isShown) return
        val sig = menuSignature()
        if (sig != lastMenuSignature) {
            Log.e("MenuRefresh", "STALE! at=$at 面板显示中但条件已变 diff=[${sigDiff(lastMenuSignature, sig)}]")
        }
    }

    private fun refreshMenuIfNeeded(force: Boolean = false, from: String = "?") {
        val sig = menuSignature()
        // The menu is rebuilt when forced, when no adapter exists, or when the conditions behind
        // the items changed; each rebuild creates a new adapter, so item views are recreated.
        val needRebuild = force || binding?.menuListView?.adapter == null || sig != lastMenuSignature
        if (!needRebuild) {
            if (LOG_MENU) Log.d("MenuRefresh", "skip   from=$from | ${fmtSig(sig)}")
            return
        }
        val diff = if (LOG_MENU) sigDiff(lastMenuSignature, sig) else ""
        // The signature is recorded before the items are built, so the next comparison is against
        // exactly what this adapter reflects.
        lastMenuSignature = sig
        val items = filteredMenuList()
        if (LOG_MENU) {
            Log.w(
                "MenuRefresh",
                "REBUILD from=$from reason=${if (force) "force" else if (binding?.menuListView?.adapter == null) "adapterNull" else "sigChanged"} diff=[$diff] items=${items.size}[${items.joinToString("/", transform = SelectViewLayerRefreshMenuIfNeededClosure)}] | ${fmtSig(sig)}"
            )
        }
        binding?.menuListView?.let {
            menuListAdapter = MenuListAdapter(items)
            it.adapter = menuListAdapter
        }
    }

    /**
     * 设置付费按钮显示文本
     */
    fun setBuyMenuItemText(buyPriceTv: TextView, buyBadgeTv: TextView? = null) {
        // Precedence: a ticket that passed shows the gift text, a ticket needing a check shows the
        // check text, and both hide the badge; only then is price text computed.
        if (standardVideoController?.isRequireTicket == true && standardVideoController?.isTicketPass == true) {
            buyPriceTv.text = LangManager.getString(R.string.player_ticket_gift)
            buyBadgeTv?.visibility = View.GONE
            return
        }

        if (standardVideoController?.isRequireTicket == true && standardVideoController?.isTicketNeedCheck == true) {
            buyPriceTv.text = LangManager.getString(R.string.q_menu_check_ticket)
            buyBadgeTv?.visibility = View.GONE
            return
        }

        val user = ModelUtils.getInstance().user
        val isVip = user?.isVip == true

        val requirePrice = standardVideoController?.lastRequirePrice
        val vipPrice = standardVideoController?.lastVipPrice

        val isThird = standardVideoController?.isThirdParty == true

        val buyText = LangManager.getString(
            if (isThird) R.string.player_buy_third
            else R.string.player_buy_this_movie
        )

        // A VIP with a non-blank VIP price sees that price, otherwise the required price is shown;
        // with neither, only the buy label appears.
        val displayText = buyText.let { buy ->
            if (isVip && !vipPrice.isNullOrBlank()) {
                "¥${fmtMoney(vipPrice)} $buy"
            } else if (!requirePrice.isNullOrBlank()) {
                "¥${fmtMoney(requirePrice)} $buy"
            } else {
                buy
            }
        }
        buyPriceTv.text = displayText

        // The badge appears only when both prices parse and the required price is higher. With 30
        // and 20, a VIP sees a discount of ¥10; others see that a VIP saves ¥10. The VIP amount is
        // wrapped in Unicode left-to-right embedding marks so it keeps its order inside
        // right-to-left text.
        val requireNum = requirePrice?.toDoubleOrNull()
        val vipNum = vipPrice?.toDoubleOrNull()
        if (requireNum != null && vipNum != null && requireNum > vipNum) {
            if (isVip) {
                buyBadgeTv?.text = String.format(LangManager.getString(R.string.discount), "\u202a¥${fmtMoney((requireNum - vipNum).toString())}\u202c")
            } else {
                buyBadgeTv?.text = String.format(LangManager.getString(R.string.player_vip_can_save), "¥${fmtMoney((requireNum - vipNum).toString())}")
            }
            buyBadgeTv?.visibility = View.VISIBLE
        } else {
            buyBadgeTv?.visibility = View.GONE
        }
    }

    private fun fmtMoney(s: String?): String {
        // Text that is not a number is returned unchanged. Numbers are rounded half up to two
        // decimals and trailing zeros stripped: "12.50" gives "12.5", "9.999" gives "10" and
        // "20.0" gives "20".
        if (s == null) return ""
        val dbl = s.toDoubleOrNull() ?: return s
        // Ensure up to 2 decimal precision, strip trailing zeros
        return BigDecimal(dbl)
            .setScale(2, RoundingMode.HALF_UP)
            .stripTrailingZeros()
            .toPlainString()
    }

    // ===== 相关/合集 RecyclerView 初始化 =====

    /**
     * 初始化相关推荐RecyclerView（默认显示相关推荐）
     */
    private fun initRelated() {
        // A new layout manager is set on every call before the provider binds the recommendation
        // adapter; refreshRelated calls this too, but not in info-only mode.
        val b = binding ?: return
        b.relatedListView.layoutManager = TvLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        dataProvider?.bindRelatedAdapter(b.relatedListView, b.relatedTitleContainer, b.relatedListView)
    }

    /**
     * 将相关/合集切换到相关推荐数据
     */
    private fun switchToRelatedData() {
        // Does nothing when recommendations are already shown; the mode is switched before the
        // binding check, so it changes even without a binding.
        if (currentRelatedDataType == 0) return
        currentRelatedDataType = 0
        val b = binding ?: return
        dataProvider?.bindRelatedAdapter(b.relatedListView, b.relatedTitleContainer, b.relatedListView)
    }

    /**
     * 预请求合集数据判断是否有合集
     * 缓存结果供切换到合集时使用，有合集则显示Toplam文字项，否则隐藏
     */
    private fun preloadCollectionCheck(movieId: Int) {
        // Looks for the collection belonging to the parent item at panel setup; a code 1 response
        // with a non-empty array is cached and shows the collection tab, while anything else hides
        // the divider and makes the recommendation tab unfocusable.
        val url = "/tvapi/home/getCollectionChildList?id=$movieId"
        RetrofitHelper.getInstance(context).getRequest(url, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                if (context == null || binding == null) return
                if (jsnData == null || jsnData.code != 1) {
                    hideToplamTab()
                    return
                }
                try {
                    val collectionArr = JSONArray(jsnData.data.toString())
                    if (collectionArr.length() > 0) {
                        collectionDataCache = collectionArr
                        showToplamTab(detailData())
                    } else {
                        hideToplamTab()
                    }
                } catch (e: Exception) {
                    hideToplamTab()
                }
            }
        })
    }

    /**
     * 切换到合集数据
     */
    private fun switchToCollectionData() {
        // Sources are tried in order: the provider's cache when non-empty, then the internal
        // cache, then one network request. A response is always cached, but bound only if the
        // collection tab is still selected when it arrives.
        if (currentRelatedDataType == 1) return
        currentRelatedDataType = 1
        // 优先使用数据提供者的合集缓存
        dataProvider?.getCollectionDataCache()?.let { activityCache ->
            if (activityCache.length() > 0) {
                bindCollectionData(activityCache)
                return
            }
        }
        // 回退：使用 SelectViewLayer 内部缓存
        if (collectionDataCache != null) {
            bindCollectionData(collectionDataCache!!)
            return
        }
        if (isLoadingCollection) return
        isLoadingCollection = true
        // The request uses the parent item id, or the movie id when there is no parent item.
        val url = "/tvapi/home/getCollectionChildList?id=${
            detailData().optJSONObject("parent_item")?.optInt("id") ?: movieId
        }"
        RetrofitHelper.getInstance(context).getRequest(url, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                isLoadingCollection = false
                if (context == null || binding == null) return
                if (jsnData == null || jsnData.code != 1) return
                try {
                    val collectionArr = JSONArray(jsnData.data.toString())
                    collectionDataCache = collectionArr
                    if (currentRelatedDataType == 1) {
                        bindCollectionData(collectionArr)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onError(e: Throwable?) {
                isLoadingCollection = false
                e?.printStackTrace()
            }
        })
    }

    /**
     * 绑定合集网格数据
     */
    private fun bindCollectionData(collectionArr: JSONArray) {
        val b = binding ?: return
        dataProvider?.bindCollectionAdapter(b.relatedListView, collectionArr)
    }

    /**
     * 刷新相关推荐RecyclerView数据
     */
    fun refreshRelated() {
        if (isMovieInfoOnlyMode) return
        binding?.relatedListView?.let {
            initRelated()
        }
    }

    // ===== 合集Toplam显示控制 =====

    /**
     * 显示合集Toplam文字
     */
    fun showToplamTab(detailData: JSONObject) {
        // The tab shows the parent item's name; without a parent name it keeps its current text.
        val b = binding ?: return
        val seriesName = detailData.optJSONObject("parent_item")?.optString("name")

        b.toplamTv.text = seriesName ?: b.toplamTv.text
        b.toplamTv.visibility = View.VISIBLE
        b.textTabDivider.visibility = View.VISIBLE
        b.xiangguanTuijianTv.setFocusable(true)
    }

    /**
     * 隐藏合集Toplam标签的分隔线，并取消相关推荐文字的焦点
     */
    fun hideToplamTab() {
        val b = binding ?: return
        b.textTabDivider.visibility = View.GONE
        b.xiangguanTuijianTv.setFocusable(false)
        b.xiangguanTuijianTv.setFocusableInTouchMode(false)
    }

    override fun onMyDetachedFromWindow() {
        // Every posted runnable is cancelled and the pending states cleared, and the generation is
        // bumped so delayed callbacks holding the old value stop. Listeners are detached, the
        // binder destroyed and the binding dropped, which makes later callbacks return early.
        super.onMyDetachedFromWindow()
        removeCallbacks(hideRun)
        hideRun = null
        removeCallbacks(movieInfoExpandRun)
        removeCallbacks(globalFocusRun)

        removeCallbacks(notifyKisimAdapterRun)

        removeCallbacks(variantSwitchTimeoutRun)
        pendingVariantSwitch = null
        pendingMovieInfoRestart = false
        movieInfoFlowGeneration++
        isMovieInfoOnlyMode = false
        refocusVariant = null

        binding?.seasonListView?.setOnTagClickedListener(null)
        binding?.seasonListView?.setOnTagFocusListener(null)

        binding?.variantListView?.setOnTagClickedListener(null)
        binding?.variantListView?.setOnTagFocusListener(null)

        binding?.kisimListView?.setOnTagClickedListener(null)
        binding?.kisimListView?.setOnTagFocusListener(null)
        binding?.kisimGroupListView?.setOnTagFocusListener(null)

        binder.destroy()
        frescoUtils = null
        binding = null
        lastFocusLeaveMenuView = null
        lastFocusedView = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun getCollectionCache(): JSONArray? = collectionDataCache

    override fun onClick(v: View) {
    }

    inner class GlobalFocusRun
    /**
     * @param hasFocus 整个列表是否聚焦
     * @param v        获得或失去焦点的视图
     */(var hasFocus: Boolean, var v: View) :
        Runnable {
        // The kisim title is highlighted only while one of the four list rows holds focus; focus
        // on a menu item or in the related row clears it.
        override fun run() {
            binding?.kisimTitleTv?.setSelected(
                hasFocus && intArrayOf(
                    R.id.season_list_view, R.id.variant_list_view, R.id.kisim_list_view, R.id.kisim_group_list_view
                ).contains(v.id)
            )
        }
    }

    inner class MyHideRun : Runnable {
        /**
         * Hiding in info-only mode animates just the info card, with an empty completion; the full
         * panel slides every module 600 dp down and fades the container in 200 ms, and _onStop
         * runs when that finishes, or at once without animation.
         */
        override fun run() {
            if (context == null) {
                return
            }

            // 退出时仅给影片信息区做动画
            if (isMovieInfoOnlyMode) {
                hideMovieInfoWithAnim { }
                return
            }

            // 统一退出：所有面板
            onMyVisibilityChanged(false)
            val translationDeltaY = AutoSizeUtils.dp2px(this@SelectViewLayer.context, 600f).toFloat()

            // 把所有需要动画/隐藏的模块收在数组里，避免 if/else 分叉写重复逻辑
            val modules = listOfNotNull<View>(
                binding?.movieInfoOverlay,
                binding?.generalTitleTv,
                binding?.menuListView,
                binding?.kisimTitleLayout,
                binding?.seasonListView,
                binding?.variantListView,
                binding?.kisimListView,
                binding?.kisimGroupListView,
                binding?.relatedTitleContainer,
                binding?.relatedListView
            ).toTypedArray()

            if (!TextClassifierChecker.isClassAvailable()) {
                // 无动画降级：直接移出/隐藏即可
                modules.forEach { it.translationY = translationDeltaY }
                binding?.newBottomContainer?.alpha = 0f
                _onStop()
            } else {
                binding?.newBottomContainer?.let { bottom ->
                    val duration = 200L
                    ViewAnimator.animate(bottom).duration(duration).alpha(1f, 0f).start()

                    // 统一做仍然通过“位移出屏幕”的视图
                    ViewAnimator.animate(*modules).duration(duration).translationY(translationDeltaY).onStop {
                        _onStop()
                    }.start()
                }
            }
        }
    }

    inner class MenuListAdapter(private var menuList: List<MenuItem>) :
        RecyclerView.Adapter<MenuListItemViewHolder>(), View.OnClickListener,
        ScaleLinearLayout.OnMyFocusChangeListener {
        fun getMenuList(): List<MenuItem> = menuList

        /**
         * The view type comes from the item, so one list can mix the value, buy-ticket and
         * checkbox layouts chosen in onCreateViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            return menuList[position].viewType
        }

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            onGlobalFocusChanged(v, hasFocus)
        }

        override fun onClick(v: View) {
            val item = v.getTag(R.id.value) as? MenuItem
            // The item and its position are read back from the tags set in onBindViewHolder;
            // without an item the click is ignored.
            val index = v.getTag(R.id.position) as? Int ?: 0
            if (item == null) return
            when (item.type) {
                // 更多选项
                50 -> {
                    // Each options layer is added to the controller and this panel hides only if
                    // adding returns a result; without a controller nothing happens.
                    val info = SelectOptionsMoreLayer(context)
                    standardVideoController?.addControlComponent(info)?.also {
                        hideImmediately()
                        info.visibility = VISIBLE
                    }
                }

                // 弹幕开关
                5 -> {
                    // The danmu choice is flipped, redrawn, saved in app_config and applied to the
                    // player at once.
                    item.isChecked = !item.isChecked
                    notifyItemChanged(index)
                    SPUtils.saveBoolean(context, "app_config", "danmu_shown", item.isChecked)
                    standardVideoController?.videoView?.showDanMu(item.isChecked)

                }

                7 -> {
                    val playerSettings = SelectOptionsPlayerLayer(context)
                    standardVideoController?.addControlComponent(playerSettings)?.also {
                        hideImmediately()
                        playerSettings.visibility = VISIBLE
                    }
                }

                3 -> {
                    val speed = SelectOptionsSpeedLayer(context)
                    standardVideoController?.addControlComponent(speed)?.also {
                        hideImmediately()
                        speed.visibility = VISIBLE
                    }
                }

                2 -> {
                    val quality = SelectOptionsQualityLayer(context, item)
                    standardVideoController?.addControlComponent(quality)?.also {
                        hideImmediately()
                        quality.visibility = VISIBLE
                    }
                }

                1 -> {
                    val movieInfo = SelectOptionsInfoLayer(context, item)
                    movieInfo.frescoUtils = frescoUtils
                    standardVideoController?.addControlComponent(movieInfo)?.also {
                        hideImmediately()
                        movieInfo.visibility = VISIBLE
                    }
                }

                6 -> {
                    val subtitle = SelectOptionsSubtitleLayer(context, item)
                    standardVideoController?.addControlComponent(subtitle)?.also {
                        hideImmediately()
                        subtitle.visibility = VISIBLE
                    }
                }

                8 -> {
                    val comments = SelectOptionsCommentLayer(context, item)
                    standardVideoController?.addControlComponent(comments)?.also {
                        hideImmediately()
                        comments.visibility = VISIBLE
                    }
                }

                9 -> {
                    val scale = SelectOptionsScaleLayer(context)
                    standardVideoController?.addControlComponent(scale)?.also {
                        hideImmediately()
                        scale.visibility = VISIBLE
                    }
                }

                11 -> {
                    // 重播：重新播放当前影片
                    replay()
                }

                0, 13 -> {
                    // 购票：触发购票流程
                    hideImmediately()
                    standardVideoController?.onBuyTicketListener?.onBuyTicket(true)

                }

                // 跳到下一部
                10 -> {
                    // The jump waits 200 ms after the hide is posted, and clearing
                    // isValueInitialized makes the next show rebuild everything for the new set.
                    hideImmediately()
                    postDelayed({
                        setValueInitialized(false)
                        standardVideoController?.selectListView?.jumpNextSet(false)
                    }, 200)
                }

                12 -> {
                    // Posts an event carrying the current detail id; the panel stays open.
                    EventBus.getDefault().post(EventMessage("video_lock", detailData().optInt("id")))
                }

                // 收藏 / 取消收藏
                4 -> {
                    // The favourite state flips and the label and icon update before the request
                    // is sent; the closure receives the item and its position for when the request
                    // fails.
                    item.isChecked = !item.isChecked
                    if (v is TextView) v.text =
                        LangManager.getString(if (item.isChecked) R.string.q_menu_remove_coll else R.string.q_menu_add_coll)
                    notifyItemChanged(index)
                    RetrofitHelper.getInstance(context).getRequest(
                        "api/UserMovieControl/addFavoriteList?&type=${movieType}&content_id=${movieId}",
                        SelectViewLayerRevertFailedCollectClosure(item, this, index)
                    )
                }
            }
        }

        // 1：带数值的菜单项，3：购票项，其他：带勾选框的菜单项
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuListItemViewHolder {
            // View types 0 and 2 both use the checkbox layout and are only told apart while
            // binding; any type other than 1 or 3 falls to that layout.
            val holder: MenuListItemViewHolder = when (viewType) {
                1 -> MenuListItemViewHolder(
                    NewListItemMenuWithValueBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )

                3 -> MenuListItemViewHolder(
                    NewListItemMenuBuyTicketBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )

                else -> MenuListItemViewHolder(
                    NewListItemMenuWithCheckboxBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            return holder
        }

        override fun onBindViewHolder(holder: MenuListItemViewHolder, position: Int) {
            val item = menuList[position]
            holder.itemBinding.root.layoutDirection = LangManager.getInstance().getLayoutDirection()
            // Used when the controller has no last quality, both for the icon and for the value
            // text.
            val defaultQuality = "1080p"
            when (getItemViewType(position)) {
                0 -> {
                    val binding = holder.itemBinding as NewListItemMenuWithCheckboxBinding
                    binding.root.setMyFocusChangeListener(this)
                    binding.root.text = item.name
                    binding.root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    binding.root.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.sp2px(context, 16f).toFloat()
                    )
                    // Per type: 0 becomes the VIP entry with its own text, colour and background;
                    // 2 shows a quality icon; 8 appends the variant's comment count, 0 when
                    // unknown.
                    when (item.type) {
                        0 -> {
                            binding.root.text = LangManager.getString(
                                if (isVip) R.string.vip_add else R.string.vip_boliman
                            )
                            binding.root.setTextColor(
                                ContextCompat.getColorStateList(
                                    context,
                                    R.color.new_focus_text_color_4_vip
                                )
                            )
                            binding.root.setBackgroundDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.new_focus_circle_bg_4_vip
                                )
                            )
                        }

                        2 -> {
                            binding.root.text = LangManager.getString(R.string.q_menu_quality)
                            binding.root.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                AutoSizeUtils.dp2px(context, 10f).toFloat()
                            )
                            val lastQuality: String? = standardVideoController?.lastQuality
                            // The quality is lower-cased before lookup, so "4K" selects the 4k
                            // icon; unknown values fall to the 720p icon.
                            val quality = (lastQuality ?: "1080p").lowercase(Locale.ROOT)
                            val drawable: Drawable? = when (quality) {
                                "2k" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_2k)
                                "4k" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_4k)
                                "480" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_480p)
                                "720" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_720p)
                                "1080" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_1080p)
                                "480p" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_480p)
                                "720p" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_720p)
                                "1080p" -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_1080p)
                                else -> ContextCompat.getDrawable(context, R.drawable.ic_new_bottom_small_720p)
                            }
                            binding.root.compoundDrawablePadding = AutoSizeUtils.dp2px(context, 3f)
                            binding.root.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
                        }

                        8 -> {
                            val count = curVariantInfo?.commit?.count ?: 0
                            binding.root.text = StringBuilder().append(item.name).append(" (")
                                .append(count).append(')').toString()
                        }
                    }
                }

                // The value layout shows quality upper-cased, "1080p" becoming "1080P", or speed
                // as "X " plus the last speed, "1.0" when none is known.
                1 -> {
                    val binding = holder.itemBinding as NewListItemMenuWithValueBinding
                    binding.root.setMyFocusChangeListener(this)
                    val root = binding.root
                    root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        height = AutoSizeUtils.dp2px(root.context, 40f)
                        marginEnd = AutoSizeUtils.dp2px(root.context, 16f)
                    }
                    root.setPaddingRelative(
                        root.paddingStart,
                        root.paddingTop,
                        AutoSizeUtils.dp2px(root.context, 12f),
                        root.paddingBottom
                    )
                    root.setRadius(20f)

                    val labelTv = binding.labelTv
                    labelTv.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        marginEnd = AutoSizeUtils.dp2px(labelTv.context, -5f)
                    }
                    labelTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.dp2px(labelTv.context, 16f).toFloat()
                    )
                    labelTv.text = item.name
                    labelTv.setPaddingRelative(
                        AutoSizeUtils.dp2px(labelTv.context, 16f),
                        AutoSizeUtils.dp2px(labelTv.context, 6f),
                        AutoSizeUtils.dp2px(labelTv.context, 20f),
                        AutoSizeUtils.dp2px(labelTv.context, 6f)
                    )

                    val valueTv = binding.valueTv
                    valueTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.dp2px(valueTv.context, 18f).toFloat()
                    )
                    valueTv.setPaddingRelative(
                        AutoSizeUtils.dp2px(valueTv.context, 12f),
                        AutoSizeUtils.dp2px(valueTv.context, 6f),
                        valueTv.paddingEnd,
                        AutoSizeUtils.dp2px(valueTv.context, 6f)
                    )

                    when (item.type) {
                        2 -> {
                            val lastQuality: String? = standardVideoController?.lastQuality
                            binding.valueTv.text = (lastQuality ?: defaultQuality).uppercase(Locale.ROOT)
                            binding.valueTv.setTypeFace(R.string.font_name_normal)
                        }

                        3 -> {
                            binding.valueTv.text = StringBuilder("X ")
                                .append(standardVideoController?.lastPlaySpeed ?: "1.0").toString()
                            binding.valueTv.setTypeFace(R.string.font_name_normal)
                        }
                    }
                }

                2 -> {
                    val binding = holder.itemBinding as NewListItemMenuWithCheckboxBinding
                    binding.root.setMyFocusChangeListener(this)
                    binding.root.text = item.name
                    val root = binding.root
                    root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        height = AutoSizeUtils.dp2px(root.context, 40f)
                        marginEnd = AutoSizeUtils.dp2px(root.context, 16f)
                    }
                    root.compoundDrawablePadding = AutoSizeUtils.dp2px(root.context, 10f)
                    root.setPaddingRelative(
                        AutoSizeUtils.dp2px(root.context, 12f),
                        AutoSizeUtils.dp2px(root.context, 6f),
                        AutoSizeUtils.dp2px(root.context, 12f),
                        AutoSizeUtils.dp2px(root.context, 6f)
                    )
                    root.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.dp2px(root.context, 16f).toFloat()
                    )
                    if (item.type == 4) {
                        binding.root.text = LangManager.getString(
                            if (item.isChecked) R.string.q_menu_remove_coll else R.string.q_menu_add_coll
                        )
                    }
                    // Type 7 picks a player icon from the player configuration, "2" to "4" or else
                    // the first; type 4 shows add or checked; type 5 shows none; others show a
                    // checkbox state.
                    val drawable: Drawable? = if (item.type == 7) {
                        when (PlayerUtils.getPlayerInConfig(context)) {
                            "2" -> ContextCompat.getDrawable(context, R.drawable.ic_play_2)
                            "3" -> ContextCompat.getDrawable(context, R.drawable.ic_play_3)
                            "4" -> ContextCompat.getDrawable(context, R.drawable.ic_play_4)
                            else -> ContextCompat.getDrawable(context, R.drawable.ic_play_1)
                        }
                    } else {
                        when (item.type) {
                            4 -> ContextCompat.getDrawable(
                                context,
                                if (item.isChecked) R.drawable.ic_new_check_checked
                                else R.drawable.ic_new_plus_circle_outline
                            )

                            5 -> null
                            else -> ContextCompat.getDrawable(
                                context,
                                if (item.isChecked) R.drawable.ic_new_check_checked
                                else R.drawable.ic_new_check_unchecked
                            )
                        }
                    }
                    binding.root.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
                }

                // The buy entry's price and badge come from setBuyMenuItemText, so its text
                // follows ticket and price state at bind time.
                3 -> {
                    val binding = holder.itemBinding as NewListItemMenuBuyTicketBinding
                    binding.root.setMyFocusChangeListener(this)
                    setBuyMenuItemText(binding.buyPriceTv, binding.buyBadgeTv)
                }
            }
            // The item and position stored here are what onClick reads back, so each rebind
            // refreshes them for recycled views.
            holder.itemBinding.root.setTag(R.id.value, item)
            holder.itemBinding.root.setTag(R.id.position, position)
            holder.itemBinding.root.setOnClickListener(this)
        }

        override fun getItemCount(): Int {
            return menuList.size
        }
    }

    /**
     * Holds the generic binding so onBindViewHolder can cast it to the layout the view type
     * inflated.
     */
    class MenuListItemViewHolder(itemBinding: ViewBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        var itemBinding: ViewBinding = itemBinding
    }

    companion object {
        const val DEFAULT_HIDE_DELAY = 7000L

        /**
         * Mutable and exposed as a plain field, and read at call time by every MenuRefresh log, so
         * switching it takes effect immediately.
         */
        @JvmField
        var LOG_MENU = false
        const val MOVIE_INFO_AUTO_HIDE_DELAY = 10000L
        const val RELATED_DATA_TYPE_COLLECTION = 1
        const val RELATED_DATA_TYPE_RELATED = 0
        const val TAG_MENU = "MenuRefresh"
        const val VARIANT_SWITCH_TIMEOUT_MS = 8000L
    }

}
