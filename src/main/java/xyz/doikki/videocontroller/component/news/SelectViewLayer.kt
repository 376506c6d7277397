package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.FrescoUtilsKt
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject
import xyz.doikki.videocontroller.LocalVideoController
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.component.model.Season
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.databinding.LayerSelectViewBinding
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper

open class SelectViewLayer(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int? = null)
    : BaseView(context, attrs, defStyleAttr ?: 0), View.OnClickListener {

    interface ISelectLayerDataProvider {
        fun fetchVariants(seasonId: Int, callback: (ArrayList<Variant>) -> Unit)
        fun fetchKisims(movieId: Int, variantId: Int, callback: (JSONArray) -> Unit)
        fun bindRelatedAdapter(recyclerView: RecyclerView, titleContainer: View, listContainer: View)
        fun bindCollectionAdapter(recyclerView: RecyclerView, collectionData: JSONArray)
        fun getCollectionDataCache(): JSONArray?


        fun goToplamFromRelationTitle(id: Int?) {}
    }

    private val TAG = "SelectViewLayer"
    private var dataProvider: ISelectLayerDataProvider? = null
    private var currentRelatedDataType: Int = RELATED_DATA_TYPE_RELATED
    internal var collectionDataCache: JSONArray? = null

    fun setDataProvider(provider: ISelectLayerDataProvider?) {
        dataProvider = provider
    }

    // Fields whose values make up the menu signature used to detect a stale menu
    private val MENU_SIG_KEYS = arrayOf(
        "hasSubtitle", "isHetlik", "isVip", "hasNextSet", "requireTicket",
        "ticketNeedCheck", "ticketPass", "isRequireMoviePay", "menuStyle", "appMode"
    )

    private var isValueInitialized = false
    private var lastMenuSignature: List<Any?>? = null
    private var isLoadingCollection = false
    /**
     * 将菜单的缓存属性字段查看并记录，用于判断菜单是否陈旧
     */
    private fun buildMenuSignature(obj: org.json.JSONObject): List<Any?> {
        val conf = obj.optJSONObject("playConf")
        // Each key is read from "playConf" first and then from the detail object itself.
        // JSONObject.get throws when the key is absent, so both sources must carry every key in
        // MENU_SIG_KEYS, or a missing playConf must leave the top-level object holding them all.
        return MENU_SIG_KEYS.map { key -> conf?.get(key) ?: obj.get(key) }
    }

    private class PendingVariantSwitch(
        val kisimReady: Boolean,
        val hideDone: Boolean,
    )

    private var pendingVariantSwitch: PendingVariantSwitch? = null
    private var refocusVariant: PendingVariantSwitch? = null
    /**
     * Fires once a variant switch has waited too long. The panel is reshown only if both the
     * episode list and the hide step have finished. Otherwise the switch is dropped, and a
     * movie-info restart that was waiting on it still goes ahead.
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

    internal val movieId: Int by lazy { detailData().optInt("id") }


    internal val movieIdForDisplay: Int get() = movieId
    private val movieType: Int by lazy { detailData().optInt("type", 0) }
    var curVariantInfo: Variant? = null
        set(value) {
            // The flag is set when the first variant is assigned or the id changes. Assigning the
            // same variant again clears the flag. An id change from one non-null value to null
            // also sets it.
            onVariantChanged = field == null || field?.id != value?.id
            field = value
        }
    internal var variants = ArrayList<Variant>()
    internal var seasons = arrayListOf<Season>()
    private var lastRequestedSeasonId: Int? = null
    internal val binder: KisimViewBinder by lazy {
        // When there is no controller or it gives no value, episodes are grouped 10 per group.
        KisimViewBinder(
            standardVideoController,
            SelectViewLayerBinderClosure2x1(this@SelectViewLayer),
            SelectViewLayerBinderClosure2x2(this@SelectViewLayer),
            standardVideoController?.perGroupKisimCount ?: 10, // 每组集数，默认10集
            SelectViewLayerBinderClosure2x3(this@SelectViewLayer),
            SelectViewLayerBinderClosure2x4(this@SelectViewLayer),
            SelectViewLayerBinderClosure2x5(this@SelectViewLayer),
            SelectViewLayerBinderClosure2x6(this@SelectViewLayer)
        ).apply {
            onJumpMovie = SelectViewLayerBinderClosure2x7x1(this@SelectViewLayer)
            onJumpToOtherSeason = SelectViewLayerBinderClosure2x7x2(this@SelectViewLayer, context)
            onJumpVariant = SelectViewLayerBinderClosure2x7x3(this@SelectViewLayer)
            onPlayKisim = SelectViewLayerBinderClosure2x7x4(this@SelectViewLayer)//播放
            onScrollToCenterY = SelectViewLayerBinderClosure2x7x5
            onHideLayer = SelectViewLayerBinderClosure2x7x6(this@SelectViewLayer)
        }
    }

    internal var binding: LayerSelectViewBinding? = null

    init {
        Log.e("SelectViewLayer", "SelectViewLayer instance created: $this")
        binding = LayerSelectViewBinding.inflate(LayoutInflater.from(context), this, true)
        visibility = View.INVISIBLE
        binding?.run {
            root.layoutDirection = LangManager.getInstance().layoutDirection
            // While the collection tab is visible, the divider between the tabs hides whenever
            // either tab holds focus. Gaining focus also records the focused view and switches the
            // list to related data.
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
            toplamTv.setOnClickListener {
                // The id comes from "parent_item" and is null when that object is missing. The
                // provider's default implementation ignores the call.
                dataProvider?.goToplamFromRelationTitle(
                    detailData()?.optJSONObject("parent_item")?.optInt("id")
                )
            }
            // Trailing space after the section titles
            generalTitleTv.text = "${generalTitleTv.text?.toString() ?: ""} "
            kisimTitleTv.text = "${kisimTitleTv.text?.toString() ?: ""} "
        }
    }

    internal var movieInfoFirstFrameDrawn = false
    internal var movieInfoFirstFrameTime = 0L
    private val MOVIE_INFO_MIN_DISPLAY_MS = 2000L
    private var kisimFocusedStateApplied = false
    private var movieInfoPlayerPrepared = false
    private var movieInfoExtraDataReady = false
    internal var movieInfoParsedDataReady = false
    private var movieInfoKisimShown = false
    private var pendingMovieInfoRestart = false
    private var movieInfoExpanded = false
    private var onVariantChanged = false
    private val movieInfoExpandRun = Runnable {
        // Expanding needs all four readiness flags together: first frame, player prepared, extra
        // data and parsed data. Any step that sets one of them must call this check again, because
        // the last flag to arrive is the one that triggers the expansion.
        if (isMovieInfoOnlyMode && !movieInfoExpanded
            && movieInfoFirstFrameDrawn && movieInfoPlayerPrepared
            && movieInfoExtraDataReady && movieInfoParsedDataReady)
        {
            expandToFull()
        }
    }
    private var variantInfoChangedCallback: (() -> Unit)? = null
    fun setOnVariantInfoChangedCallback(callback: (() -> Unit)?) {
        variantInfoChangedCallback = callback
    }

    private var detailInfoChangedCallback: ((JSONObject) -> Unit)? = null
    fun setOnDetailInfoChangedCallback(callback: ((JSONObject) -> Unit)?) {
        detailInfoChangedCallback = callback
    }

    private fun showTimeTable() {
        val ctx = context
        // When the episode text is blank, the binder's extra text is used instead. The timetable
        // is added before this layer hides, so the screen does not go empty in between.
        val txt = kisimText().ifBlank { binder.buildExtraText2() }
        val timeTable = SelectOptionTimeTable(ctx, txt)
        standardVideoController?.apply {
            addControlComponent(timeTable)
            (timeTable as View).visibility = View.VISIBLE
            this@SelectViewLayer.hideImmediately()
        }
    }

    override fun attach(controlWrapper: ControlWrapper, baseVideoController: BaseVideoController) {
        if (baseVideoController is StandardVideoController) {
            // Only a StandardVideoController is kept. With any other controller the field stays
            // unchanged, and later uses through "?." are skipped.
            this@SelectViewLayer.standardVideoController = baseVideoController
        }
        super.attach(controlWrapper, baseVideoController)
    }

    internal fun kisimArr(): JSONArray =
        standardVideoController?.viewEntity?.kisimArr ?: JSONArray()

    /**
     * With no variant or set config, this treats the movie as a single episode.
     */
    private fun maxKisim(): Int = curVariantInfo?.setConf?.maxSet ?: 1
    private fun hasExtra(): Boolean = seasons.size > 1 || variants.size > 1

    internal fun onGlobalFocusChanged(view: View, hasFocus: Boolean) {
        // 若已有任务，移除之前的（防抖：只保留 100ms 内最后一次焦点变化）
        globalFocusRun?.let { removeCallbacks(it) }

        // 记录当前最新状态并投递延迟任务
        globalFocusRun = GlobalFocusRun(hasFocus, view).also {
            // Each new call cancels the pending task, so only the last focus change within 100 ms
            // is handled.
            postDelayed(it, 100)
        }
    }

    private var lastFocusedView: View? = null
    private var lastFocusLeaveMenuView: View? = null

    private var hideRun: MyHideRun? = null
    internal var canOpt = false
    private var firstStatePlaying = true

    internal var isMovieInfoOnlyMode = false
    internal var isMovieInfoInitialized = false
    internal var movieInfoFlowGeneration = 0
    private var menuFocusTracerInstalled = false

    private var globalFocusRun: GlobalFocusRun? = null
    private var menuListAdapter: MenuListAdapter? = null
    private var frescoUtils: FrescoUtils? = null

    fun replay() {
        lastPlayPosition = 0
        // Local playback restarts directly and skips the delayed URL reload and the hide step
        // below.
        if (baseMyVideoController is LocalVideoController) {
            (baseMyVideoController as LocalVideoController).play(0, true)
            return
        }
        standardVideoController?.initPlayPosition = 0
        mControlWrapper?.pause()
        // The 200 ms delay comes after pausing, so the pause is handled before playback restarts
        // from position 0. This uses a shared handler, so nothing removes the task when this view
        // goes away.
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
        when (playerState) {
            11 -> {
                FrescoUtilsKt.tryClearMemoryCache()
                val obj = detailData()
                if (obj.length() > 0 && !obj.optBoolean("isNull")) {
                    // "&&" binds tighter than "||". A pending restart therefore always shows movie
                    // info. Without one, it is shown only when a full-screen loading layer exists
                    // and the layer is not already in info-only mode.
                    val shouldShowMovieInfo = pendingMovieInfoRestart
                            || standardVideoController?.fullScreenLoadingLayer != null
                            && !isMovieInfoOnlyMode
                    if (shouldShowMovieInfo) showMovieInfoOnly()
                }
            }
            12 -> {
                if (isMovieInfoOnlyMode) hideMovieInfoOutsideFullScreen() else hideImmediately()
            }
        }
    }

    private fun hideMovieInfoOutsideFullScreen() {
        removeCallbacks(movieInfoExpandRun)
        hideRun?.let { removeCallbacks(it); hideRun = null }
        // Bumping the generation lets work that was queued for the previous movie-info flow see
        // that it is outdated. Every readiness flag is then reset, so the next flow starts from
        // nothing.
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
                // This cast assumes the overlay's parent gives it margin layout params. Any other
                // kind throws ClassCastException here.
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
            3 -> {
                checkMenuStale("STATE_PLAYING")
                // During a variant switch, reaching the playing state counts as the hide step
                // being done. The first-play auto-show is then skipped and stays armed for a later
                // playing state.
                if (pendingVariantSwitch != null) {
                    markVariantSwitchProgress(hideDone = true)
                } else if (firstStatePlaying) {
                    // This is cleared before the early returns, so the auto-show is tried only on
                    // the first playing state, even when info-only mode or the user setting
                    // suppresses it.
                    firstStatePlaying = false
                    if (isMovieInfoOnlyMode) return
                    val isPlayWithBottomSelect =
                        SPUtils.getBoolean(context, "user_config", "play_bottom_opt", false)
                    if (isPlayWithBottomSelect) return
                    // The 400 ms delay posts the show after the playing-state callback has
                    // returned. It is not cancelled if the layer is detached before it runs.
                    postDelayed({ this@SelectViewLayer.show() }, 400)
                }
            }
            2 -> {
                movieInfoPlayerPrepared = true
                tryExpandMovieInfo()
            }
            1 -> setValues()
        }
    }

    companion object {
        const val DEFAULT_HIDE_DELAY = 7000L

        @JvmField
        var LOG_MENU = false
        const val MOVIE_INFO_AUTO_HIDE_DELAY = 10000L
        const val RELATED_DATA_TYPE_COLLECTION = 1
        const val RELATED_DATA_TYPE_RELATED = 0
        const val TAG_MENU = "MenuRefresh"
        const val VARIANT_SWITCH_TIMEOUT_MS = 8000L
    }

}
