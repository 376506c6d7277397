/*
 * Shows one side-menu tab's home content as a remote-driven TV grid and drives a preview area
 * above it from whichever cell has focus. requestHttp fetches a JSON page, and parseAndShowData
 * flattens it off the main thread into header items, grid cells, nested horizontal rows and EMPTY
 * padding items, giving each item a size id. GridListAdapter submits that list through an
 * AsyncListDiffer and encodes the size id into the view type, so holders of one size are recycled
 * only among themselves. Focus changes go through handleItemFocus, which posts delayed runnables
 * (topGridRun, topGridImdbRun, shortRun, gridCardVideoRun) that load images and start video
 * through TvPlayerManager; focus loss, pause, hide and scrolling stop it again through
 * pauseAndRelease and clearHandlersAndViews. A request generation counter discards stale
 * responses, while an MMKV cache, a network observer and a two-step retry cover offline and
 * failing loads.
 */
package com.dorvidor.sinzartv.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dorvidor.bean.AppConfig
import com.dorvidor.gson.JSONObjectDeserializer
import com.dorvidor.language.LangManager
import com.dorvidor.manager.TVGridLayoutManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.GlideApp
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.BaseActivityKt
import com.dorvidor.sinzartv.activity.SideMenu
import com.dorvidor.sinzartv.bean.FIFAItemBean
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.FragmentNewContentBinding
import com.dorvidor.sinzartv.databinding.NewContentDuanjuPhoneBinding
import com.dorvidor.sinzartv.databinding.NewContentEmptyBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopImdbBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopImdbItemBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildAdBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildButtonBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildCardBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildGridNewBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildNewAndHotNewBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildRecentBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildTopRankExpandBinding
import com.dorvidor.sinzartv.databinding.NewContentItemGridBinding
import com.dorvidor.sinzartv.databinding.NewContentItemGridPreorderBinding
import com.dorvidor.sinzartv.databinding.NewContentItemHeaderBinding
import com.dorvidor.sinzartv.databinding.NewContentItemRoundPillarBinding
import com.dorvidor.sinzartv.databinding.NewContentItemWindowBinding
import com.dorvidor.sinzartv.databinding.NewContentRoundItemBinding
import com.dorvidor.sinzartv.manager.TvPlayerManager
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.storage.MMKVStorage
import com.dorvidor.sinzartv.utils.ColorUtils
import com.dorvidor.sinzartv.utils.LanguageUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.sinzartv.utils.NetworkMonitor
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.sinzartv.utils.VideoRenderCompat
import com.dorvidor.sinzartv.view.HotChildData
import com.dorvidor.sinzartv.view.TopRankWindowRowView
import com.dorvidor.sinzartv.view.TvRecyclerViewNew
import com.dorvidor.sinzartv.view.UltimateGridHasVideoView
import com.dorvidor.sinzartv.viewmodel.NewContentFragmentViewModel
import com.dorvidor.sinzartv.widget.GridSpacingItemDecoration
import com.dorvidor.widget.FontCache
import com.dorvidor.widget.MovieTag
import com.dorvidor.widget.ScaleFrameLayout
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.UIText
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.FrescoUtilsKt
import com.dorvidor.widget.utils.GlideUtils
import com.dorvidor.widget.utils.MemoryMonitor
import com.dorvidor.widget.utils.PlaceholderCache
import com.dorvidor.widget.utils.TrimPostprocessor
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.ExtraLayoutSpaceStrategy
import com.rubensousa.dpadrecyclerview.ParentAlignment
import com.rubensousa.dpadrecyclerview.SlowScrollBehavior
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.Lazy
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import xyz.doikki.videocontroller.PlayerUtils
import xyz.doikki.videoplayer.player.VideoView

/**
 * Also a BaseActivity.OnRefreshUserInfoListener, so onRefreshUserInfo can reload the first page of
 * the current tab whenever a menu item is set.
 */
open class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {

    companion object {
        const val LOADING_VIEW_HEIGHT = 50
        const val REFRESH_THRESHOLD = 60000L
        /**
         * Top paddings in dp for the list under each top-area style; gridTopPaddingDp returns the
         * same 320, 350 and 400 values, keyed by homeFirstTopItem's parent type.
         */
        const val GRID_TOP_PADDING = 320f
        const val GRID_TOP_IMDB_PADDING = 400f
        const val GRID_TOP_PREORDER_PADDING = 400f
        const val GRID_TOP_SCROLL_PADDING = 350f

        // 空闲超时（毫秒）
        const val IDLE_TIMEOUT = 5000L

        // 轮播图自动播放间隔（毫秒）
        const val CAROUSEL_INTERVAL = 6000L

        // 网格列表卡片选中后，预览视频延迟播放（毫秒）
        const val GRID_CARD_VIDEO_DELAY = 500L

        /**
         * Callers pass the tab in the bundle under "menuData"; onCreate reads it back as a
         * SideMenu, and onNewParams reads the same key on later updates.
         */
        fun newInstance(args: Bundle): NewContentFragment {
            val fragment = NewContentFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Total spans of the outer grid; the span lookup divides it by a row's column count. 840
         * divides evenly by every count from 1 to 8, so 3 columns give 280 spans, 4 give 210, 5
         * give 168, 7 give 120 and 8 give 105 per cell.
         */
        var SPAN_COUNT_TOTAL = 840

        const val USE_DIFF_UTIL = true
    }

    /**
     * Set in onAttach only when the host context implements the listener; it receives URI commands
     * such as uriRequestFocusSideMenu, uriRequestFocusTopView, uriShowTitle and uriHideTitle.
     */
    private var mListener: OnFragmentInteractionListener? = null

    /**
     * Inflated from a ViewStub the first time initGridTop runs and nulled in onDestroyView, so
     * every use goes through a null-safe call.
     */
    private var gridTopBinding: NewContentGridTopBinding? = null
    /** 今日精选（PREORDER）封面倒计时绑定 */
    private var preorderCountdownBinding: NewContentItemGridPreorderBinding? = null
    private var preorderCountdownRunnable: Runnable? = null
    /**
     * Inflated lazily by initGridTopImdb from its ViewStub; the IMDb banner, its arrows and its
     * key handling all live in this binding.
     */
    private var gridTopImdbBinding: NewContentGridTopImdbBinding? = null
    /**
     * The thumbnail row view that highlightImdbThumb enlarged; clearImdbThumbHighlight restores
     * its scale, elevation and selection and drops the reference.
     */
    private var highlightedImdbThumb: View? = null
    /**
     * Restore step posted by flashArrow; it is kept so a second key press can cancel it and run it
     * at once.
     */
    private var imdbArrowRestoreRunnable: Runnable? = null
    /**
     * Copied from the imageOnly argument of setGirdTopImdbAreaValues; while true, topGridImdbRun
     * shows the poster only and starts no preview video.
     */
    private var topGridImdbImageOnly: Boolean = false
    /**
     * Null before onCreateView and after onDestroyView; runnables and callbacks that may fire late
     * use binding?. for that reason.
     */
    var binding: FragmentNewContentBinding? = null
    /**
     * Next page number to request. requestHttp resets it to 1 for a first-page load, and
     * parseAndShowData increments it only when the response carried rows and its generation is
     * still current.
     */
    var page = 0
    /**
     * Both handlers run on the main looper. idleHandler holds the 5 s idle check and
     * carouselHandler the 6 s carousel step; stopCarouselAndIdle clears both.
     */
    private val idleHandler = Handler(Looper.getMainLooper())
    private val carouselHandler = Handler(Looper.getMainLooper())

    // Restarts the carousel when the focused item belongs to the IMDb top grid
    private val idleRunnable = Runnable {
        // The idle check runs only while the fragment is attached and shown, and it starts the
        // carousel only if focus still sits on an IMDb thumbnail at that moment.
        if (isAdded && !isDetached && !isHidden && context != null) {
            val focused = binding?.contentListView?.findFocus()
            // onBindViewHolder stores each item under R.id.value on its root view, so the focused
            // view's tag identifies the item that owns focus.
            val isImdbItem = when (val tag = focused?.getTag(R.id.value)) {
                is BannerItem -> tag.parentType == BigViewType.GRID_TOP_IMDB
                else -> false
            }
            if (isImdbItem) {
                startCarousel()
            }
        }
    }

    // Moves to the next IMDb item every 6 s unless the preview video is busy
    private val carouselRunnable = object : Runnable {
        override fun run() {
            // Once the fragment is gone the runnable returns without re-posting, which ends the
            // loop.
            if (!isAdded || isDetached || context == null) return
            if (isAutoCarousel) {
                val state = TvPlayerManager.getInstance().globalVideoView?.currentPlayState
                // Every state from preparing through buffering counts as busy, so the carousel
                // never moves focus away from a preview that is still loading or playing.
                val isPlaying = state == VideoView.STATE_PLAYING
                        || state == VideoView.STATE_BUFFERING
                        || state == VideoView.STATE_BUFFERED
                        || state == VideoView.STATE_PREPARING
                        || state == VideoView.STATE_PREPARED

                // Both branches re-post the step 6 s later; during playback it only waits. The
                // loop ends when stopCarousel or stopCarouselAndIdle removes the callback or
                // clears isAutoCarousel.
                if (!isPlaying) {
                    moveToNextImdbItem()
                    carouselHandler.postDelayed(this, 6000L)
                } else {
                    carouselHandler.postDelayed(this, 6000L)
                }
            }
        }
    }
    /**
     * True while auto-advance runs; handleItemFocus checks it to render IMDb items without
     * resetting the idle timer, and any key press in dispatchKeyEvent clears it through
     * stopCarousel.
     */
    private var isAutoCarousel = false
    /**
     * An index into getImdbItemPositions(), not an adapter position; moveToNextImdbItem advances
     * it modulo the number of IMDb items.
     */
    private var carouselIndex = 0
    var contentListAdapter: GridListAdapter? = null

    /**
     * The item that topGridRun renders. Together with topGridRendered it lets setGirdTopAreaValues
     * skip a repeated request for the same id, and onResume re-posts the render when that flag is
     * still false.
     */
    private var topGridCurrentItemData: BannerItem? = null
    private var topGridImdbCurrentItemData: BannerItem? = null
    /**
     * Phone-shaped short-video player; it is inflated by initShortPhone only when showPhonePlayer
     * is true.
     */
    private var shortPhoneBinding: NewContentDuanjuPhoneBinding? = null
    private var shortItemData: BannerItem? = null
    /**
     * Set in onPause and cleared in onResume; canPlayVideo reads it, so no preview starts while
     * the fragment is paused.
     */
    private var isPaused = false
    /**
     * Last value sent through handleTitleVisible. The boundary listener and the IMDb key handler
     * ask the host for the top view only while it is true.
     */
    private var showIsVisible = false
    /**
     * While true, handleHeaderAlpha and handleListTranslation set alpha and translation at once
     * instead of animating them.
     */
    var isFirstContentLoad = false
    /**
     * Path of the current page request; cancelJob cancels in-flight requests by this same string.
     */
    private var currentUrl = ""
    /**
     * Signed play-info URL of the phone-player request. It is cleared whenever it is cancelled, so
     * an empty string means no request is pending.
     */
    private var shortCurrentUrl = ""
    private var menuItem: SideMenu? = null
    /**
     * First top-area item of the loaded page and its top type. maybeRestoreTopAreaOnIdle,
     * gridTopPaddingDp and the preorder countdown row read them.
     */
    var homeFirstTopItem: BannerItem? = null
    var homeFirstTopType: BigViewType? = null

    private var appConfig: AppConfig? = null

    /** 本次 Fragment 生命周期内是否已从缓存加载过数据，防止重复加载 */
    private var hasCacheLoaded = false
    /** 最后一次加载的时间戳 */
    var lastLoadTimestamp = 0L

    /**
     * One pool shared by the outer list and every nested row. Cells with the same encoded view
     * type (type plus sizeId*1000) can move between rows, and getItemViewType raises each type's
     * limit to 10.
     */
    private val sharedViewPool = RecyclerView.RecycledViewPool()

    var frescoUtils: FrescoUtils? = null

    /**
     * Read and written only through get/put with cacheKey, which stores the raw JSON of the first
     * page of each tab.
     */
    private val homeContentStorage by lazy(NewContentFragmentHomeContentStorageClosure)
    /**
     * Set once the server reports no more pages. showLoadMore then returns true, so
     * requestHttp(true) stops asking; a first-page request clears it.
     */
    private var isEmptyLoadMore = false
    /**
     * True while the load-more box is expanded, which blocks a second load-more request until
     * hiddenLoadMore collapses it.
     */
    private var isShowLoadMore = false
    /**
     * Pixel sizes for the tag chips in the phone player. initTagSizes computes them once from dp
     * and sp values, and tagSizesInitialized guards the computation.
     */
    private var tagMarginEnd = 0
    private var tagPaddingH = 0
    private var tagRadius = 0f
    private var tagSizesInitialized = false
    private var tagTextSizeEn = 0f
    private var tagTextSizeOther = 0f

    /**
     * Keyed by the pair of color strings, so tags with the same colors share one StateListDrawable
     * instead of building new shapes on every bind.
     */
    private val tagDrawableCache = HashMap<String, StateListDrawable>()
    /**
     * True from the first scroll delta until scrollIdleRunnable runs; it ensures the card video
     * stops and Glide pauses only once per scroll.
     */
    private var isListScrolling = false

    /**
     * Marks the end of scrolling: Glide may load again, and the focused card's preview gets a
     * chance to start.
     */
    private val scrollIdleRunnable = Runnable {
        if (context != null && isAdded && binding != null) {
            isListScrolling = false
            Glide.with(this@NewContentFragment).resumeRequests()
            maybeStartFocusedCardVideoOnIdle()
        }
    }

    /**
     * Drives image-load pausing, preview stopping and title and top-area visibility from the
     * list's own scrolling.
     */
    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (context == null) return
            if (dx != 0 || dy != 0) {
                // Each movement pushes the idle mark 100 ms further, so it fires only after the
                // list has been still for 100 ms.
                binding?.contentListView?.removeCallbacks(scrollIdleRunnable)
                if (!isListScrolling) {
                    isListScrolling = true
                    // A spring scroll from the d-pad keeps the card video running; any other
                    // scroll stops it.
                    if ((recyclerView as? TvRecyclerViewNew)?.isDpadSpringScrolling() != true) {
                        stopGridCardVideo()
                    }
                    // Image requests are held while the list moves and resumed by
                    // scrollIdleRunnable.
                    Glide.with(this@NewContentFragment).pauseRequests()
                }
                // Scrolling counts as finished after 100 ms without movement
                binding?.contentListView?.postDelayed(scrollIdleRunnable, 100L)
            }
            // Runs on every onScrolled call, including zero-delta ones, so title state follows the
            // offset even after a layout pass.
            checkTitleVisibility(recyclerView)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // At rest the top area may come back when the list is near the top, and the focused
            // card's preview is tried again.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                maybeRestoreTopAreaOnIdle(recyclerView)
                maybeStartFocusedCardVideoOnIdle()
            }
        }
    }

    /**
     * Two entries, so scheduleRetry allows two retries 15 s apart; a third call falls back to the
     * cache.
     */
    private val retryDelays = longArrayOf(15_000L, 15_000L)  // 15s, 15s
    private var retryCount = 0
    private var retryJob: Job? = null
    /**
     * Increased by every first-page request. Callbacks and parse jobs capture the value at start
     * and drop their result when it no longer matches. Example: a request with gen 3 that answers
     * after a reload started gen 4 is ignored.
     */
    private var requestGeneration = 0
    /**
     * Delayed reload that runs 3 s after the network returns; it is kept so a disconnect or a
     * second reconnect can cancel it.
     */
    private var networkRecoveryRunnable: Runnable? = null
    /**
     * Pending title update; handleTitleVisible cancels it before launching a new one, so only the
     * last call within 50 ms reaches the host.
     */
    private var handleTitleVisibleJob: Job? = null
    /**
     * The coroutine that parses a response; cancelJob cancels it when a new first-page request
     * starts.
     */
    private var setUiInfoIo: Job? = null

    private var preorderCountdownHandler: Handler? = null
    /**
     * Background tint that flashArrow puts back on an arrow after its 150 ms white flash.
     */
    private val imdbArrowDefaultTint: Int = Color.TRANSPARENT
    /**
     * Set when checkTitleVisibility hid the top area because the list scrolled, so it is not
     * hidden again on every scroll event. It is cleared when a top item gains focus or the list
     * comes to rest near the top.
     */
    private var topAreaTouchHidden = false

    private var topGridImdbHandler = Handler(Looper.getMainLooper())
    /**
     * Posted by setGirdTopImdbAreaValues after a short delay. It renders
     * topGridImdbCurrentItemData into the IMDb banner, either as a full background or as a poster
     * with a preview video.
     */
    private var topGridImdbRun = Runnable {
        if (!canPlayVideo()) {
            return@Runnable
        }
        val targetItem = topGridImdbCurrentItemData ?: return@Runnable

        if (gridTopImdbBinding == null) {
            initGridTopImdb()
        }
        gridTopImdbBinding?.let { bindingImdb ->
            val videoUrl = targetItem.video
            // Video is possible only with a non-empty URL, image-only mode off, and a device and
            // state that allow previews.
            val isVideoPossible = videoUrl.isNullOrEmpty().not() && !topGridImdbImageOnly && canPlayPreviewVideo()

            // With a full background and no video, the banner view is hidden and the background
            // image takes its place.
            if (targetItem.fullBg && !isVideoPossible) {
                // Full BG mode
                bindingImdb.imdbView.visibility = View.GONE
                targetItem.fullBgImage?.let { loadMainBgImage(it) }
                topGridImdbRendered = true
                return@Runnable
            }

            // Video preview mode
            bindingImdb.imdbView.visibility = View.VISIBLE
            // setData is posted to run after the visibility change has taken effect.
            bindingImdb.imdbView.post {
                bindingImdb.imdbView.setData(
                    targetItem.name,
                    null,
                    targetItem.score,
                    null,
                    null
                )
            }

            // The poster is fetched as a bitmap 720 dp wide (1400 px when there is no context) and
            // set straight into the view's hierarchy. The callback re-checks isAdded because it
            // may arrive after the fragment has left.
            if (!targetItem.fullBg) {
                PlaceholderCache.get(context, R.drawable.poster_placeholder_land)?.let {
                    bindingImdb.imdbView.imageSdv.hierarchy.setPlaceholderImage(it, ScalingUtils.ScaleType.CENTER_CROP)
                }
                val width = context?.let { (720 * it.resources.displayMetrics.density).toInt() } ?: 1400
                frescoUtils?.getBitmap(context, targetItem.fullBgImage, width) {
                    if (isAdded && !isDetached && it != null) {
                        val drawable = BitmapDrawable(resources, it)
                        bindingImdb.imdbView.imageSdv.hierarchy.setImage(drawable, 1f, false)
                    }
                }
            }

            bindingImdb.imdbView.setOnClickListener {
                onItemClick(targetItem)
            }

            // The preview starts through the IMDb view itself with mPlayerStateListener, so player
            // states switch the cover and video visibility the same way as the other paths.
            if (!topGridImdbImageOnly && canPlayPreviewVideo()) {
                bindingImdb.imdbView.startVideo(Constants.getUrl(context, targetItem.video), mPlayerStateListener)
            }
            // Marks the item as rendered; setGirdTopImdbAreaValues skips the same id, and onResume
            // and onHiddenChanged re-post only while this is false.
            topGridImdbRendered = true
        }
    }
    private var topGridHandler = Handler(Looper.getMainLooper())
    /**
     * Posted by setGirdTopAreaValues after a short delay; it renders topGridCurrentItemData into
     * the standard top area and hands the item to prepareVideoPlayer.
     */
    private var topGridRun = Runnable {
        if (!canPlayVideo()) {
            return@Runnable
        }
        val targetItem = topGridCurrentItemData ?: return@Runnable

        if (gridTopBinding == null) {
            initGridTop()
        }
        // Setting the flag triggers the observer in initObserver, which inflates the top area if
        // needed and shifts the list down by gridTopPaddingDp.
        viewModel.topLayoutVisibleEvent.value = true
        gridTopBinding?.let { bindingTop ->
            val videoUrl = targetItem.video
            val isVideoPossible = videoUrl.isNullOrEmpty().not() && canPlayPreviewVideo()

            // A full background without video hides the mask box and shows the full background
            // image instead; every other case keeps the mask box.
            if (targetItem.fullBg && !isVideoPossible) {
                // Full BG mode
                bindingTop.maskBox.visibility = View.GONE
                targetItem.fullBgImage?.let { loadMainBgImage(it) }
            } else {
                // Standard mode
                bindingTop.maskBox.visibility = View.VISIBLE
            }

            bindingTop.maskBox.setMaskResId(R.drawable.top_mask)
            // The bottom margin of the overlay is 160 dp minus the extra padding of the style
            // above 320 dp. Example: GRID_TOP_PREORDER gives 160 - 80 = 80 dp, GRID_TOP_SCROLL
            // gives 130 dp, and any other style 160 dp.
            val mBottom = AutoSizeUtils.dp2px(context, 160f) - AutoSizeUtils.dp2px(
                context,
                when (targetItem.parentType) {
                    BigViewType.GRID_TOP_PREORDER -> 400f
                    BigViewType.GRID_TOP_SCROLL -> 350f
                    else -> 320f
                } - 320f
            )

            bindingTop.topOverlayView.let { topOverlayView ->
                val params = topOverlayView.layoutParams as ViewGroup.MarginLayoutParams
                if (params.bottomMargin != mBottom) {
                    params.bottomMargin = mBottom
                }
                topOverlayView.layoutParams = params
            }

            // The poster goes into the top image whenever the mask box is shown, which is the same
            // condition negated from the full-background branch.
            if (!targetItem.fullBg || isVideoPossible) {
                hideMainBgImage()
                PlaceholderCache.get(context, R.drawable.poster_placeholder_land)?.let {
                    bindingTop.img.hierarchy.setPlaceholderImage(it, ScalingUtils.ScaleType.CENTER_CROP)
                }
                val width = context?.let { (720 * it.resources.displayMetrics.density).toInt() } ?: 1400
                frescoUtils?.getBitmap(context, targetItem.fullBgImage, width) {
                    if (isAdded && !isDetached && it != null) {
                        val drawable = BitmapDrawable(resources, it)
                        bindingTop.img.hierarchy.setImage(drawable, 1f, false)
                        bindingTop.maskBox.invalidate()
                    }
                }
            }

            // The title image is fetched 300 dp wide, trimmed with a TrimPostprocessor whose
            // argument is 1 for left-to-right layouts and 2 for right-to-left, and passed to the
            // overlay with the item's detail text.
            val isAr = !LangManager.getInstance().isRtl
            frescoUtils?.getBitmap(context, targetItem.textPng, (context?.resources?.displayMetrics?.density?.times(300)?.toInt() ?: 0), TrimPostprocessor(if (isAr) 1 else 2), false) {
                bindingTop.topOverlayView.setData(it, targetItem.detail)
            }
            bindingTop.topOverlayView.setTags(targetItem.resolvedTags, null)
            bindingTop.topOverlayView.isSelected = true

            // Video starts last, after the images and tags are in place; prepareVideoPlayer itself
            // returns when previews are not allowed.
            prepareVideoPlayer(targetItem)

            topGridRendered = true
        }
    }

    /**
     * The item whose video prepareVideoPlayer last started; mPlayerStateListener flags its adapter
     * cell as playing or stopped.
     */
    private var currentPlayerItemData: BannerItem? = null
    /**
     * The view whose focus currently owns the preview. handleItemFocus compares against it to
     * avoid re-rendering, and a focus loss releases playback only when it is null or the same
     * view.
     */
    private var currentVideoPlayView: View? = null
    /**
     * Parsed from the tab's params (show_player=1) in initShortPhoneParams; it switches focus
     * handling to the phone player and narrows the grid by phoneWidth.
     */
    var showPhonePlayer = false

    private var gridCardVideoItemData: BannerItem? = null
    /**
     * Held weakly so a recycled card is not kept alive; gridCardVideoRun and stopGridCardVideo
     * read it through get().
     */
    private var gridCardVideoView: WeakReference<UltimateGridHasVideoView>? = null
    private val gridCardVideoHandler = Handler(Looper.getMainLooper())
    /**
     * Runs 500 ms after scheduleGridCardVideo. It starts the card's own preview only if the card
     * is still focused or selected and still the current preview owner.
     */
    private val gridCardVideoRun = Runnable {
        if (!canPlayPreviewVideo()) return@Runnable
        val v = gridCardVideoView?.get() ?: return@Runnable
        val it = gridCardVideoItemData ?: return@Runnable
        if (!v.isFocused && !v.isSelected) return@Runnable
        if (currentVideoPlayView != v) return@Runnable
        // A card without a test video URL has any old video removed instead of started.
        val url = Constants.getUrl(context, it.testVideo)
        if (url.isNullOrEmpty()) {
            v.stopAndRemoveVideo()
            return@Runnable
        }
        // Passed through ModelUtils.rlP with the item id before playing, as the other preview
        // paths do.
        val finalUrl = ModelUtils.getInstance().rlP(url, it.id.toString())
        v.startVideo(finalUrl, gridCardPlayerStateListener)
    }
    /**
     * Its only job is to stop a card preview that becomes prepared or playing after the fragment
     * can no longer play.
     */
    private val gridCardPlayerStateListener = object : VideoView.OnStateChangeListener {
        override fun onPlayerStateChanged(playerState: Int) {}
        override fun onPlayStateChanged(playState: Int) {
            if (!canPlayVideo()) {
                if (playState == VideoView.STATE_PREPARED || playState == VideoView.STATE_PLAYING) {
                    stopGridCardVideo()
                }
                return
            }
        }
    }

    /**
     * Built in onViewCreated and handed to every cell; it forwards each focus change to
     * handleItemFocus.
     */
    private var onMyFocusChangeListener: ScaleLinearLayout.OnMyFocusChangeListener? = null
    /**
     * Fragment width in pixels, 0 until the first layout. It drives cell widths in
     * parseAndShowData, the IMDb banner size and the zoom index chosen in onCreateViewHolder.
     */
    private var fgWidth = 0
    /**
     * 260 dp when the phone player is shown; parseAndShowData subtracts it from the row width so
     * the grid fits beside the player.
     */
    private var phoneWidth = 0
    /**
     * 20 dp gap, set in onViewCreated; it is used both by the item decorations and by the cell
     * width arithmetic, so the two stay in step.
     */
    private var itemSpacing = 0

    private var shortHandler = Handler(Looper.getMainLooper())
    /**
     * Posted by setShortValues; it fills the phone player's title, episode, description, cover and
     * tags for shortItemData and then starts its video.
     */
    private var shortRun = Runnable {
        if (!canPlayVideo()) {
            return@Runnable
        }
        val targetItem = shortItemData ?: return@Runnable
        shortPhoneBinding?.let { bindingShort ->
            // Update info UI
            targetItem.videoInfo?.let {
                // Episode label built from the item's set index, "1" when missing.
                bindingShort.shortKisimTv.text = String.format(LangManager.getString(R.string.tv_kisim), it.setIndex ?: "1")
            }
            bindingShort.titleTv.text = targetItem.name
            bindingShort.titleTv.textDirection = LangManager.getInstance().textDirection
            bindingShort.shortDescTv.text = targetItem.detail
            bindingShort.shortDescTv.textDirection = LangManager.getInstance().textDirection

            bindingShort.shortMaskBox.setMaskResId(R.mipmap.short_mask)
            GlideUtils.load(bindingShort.shortImg as ImageView, targetItem.fullBgImage, 0, 0)

            val container = bindingShort.shortTagsContainer
            bindTagsToContainer(container, targetItem.tagInfo)

            prepareVideoPlayer(targetItem)
        }
    }

    private val mPlayerStateListener = object : VideoView.OnStateChangeListener {
        override fun onPlayStateChanged(playState: Int) {
            // Once the fragment cannot play (paused, hidden or detached), any player that reaches
            // prepared or playing is stopped and released.
            if (!canPlayVideo()) {
                if (playState == VideoView.STATE_PREPARED || playState == VideoView.STATE_PLAYING) pauseAndRelease()
                return
            }
            val videoView = TvPlayerManager.getInstance().globalVideoView
            when (playState) {
                // Playing hides the cover images and the loading view and shows the shared video
                // view; the cell is then flagged as playing.
                VideoView.STATE_PLAYING -> {
                    gridTopBinding?.img?.visibility = View.GONE
                    shortPhoneBinding?.shortImg?.visibility = View.GONE
                    shortPhoneBinding?.loadingBase?.visibility = View.GONE
                    videoView?.visibility = View.VISIBLE
                    topGridAdapterItemVideoPlayingState(currentPlayerItemData, true)
                }

                // While preparing, the cover stays and the shared video view stays hidden; the
                // phone player's loading view shows only during preparing.
                VideoView.STATE_PREPARING, VideoView.STATE_PREPARED -> {
                    shortPhoneBinding?.loadingBase?.visibility = if (playState == VideoView.STATE_PREPARING) View.VISIBLE else View.GONE
                    gridTopBinding?.img?.visibility = View.VISIBLE
                    shortPhoneBinding?.shortImg?.visibility = View.VISIBLE
                    videoView?.visibility = View.GONE
                }

                // Error, idle, paused, completed and aborted all bring the cover back, hide the
                // video and clear the cell's playing flag.
                VideoView.STATE_ERROR, VideoView.STATE_IDLE, VideoView.STATE_PAUSED, VideoView.STATE_PLAYBACK_COMPLETED, VideoView.STATE_START_ABORT -> {
                    gridTopBinding?.img?.visibility = View.VISIBLE
                    shortPhoneBinding?.shortImg?.visibility = View.VISIBLE
                    videoView?.visibility = View.GONE
                    topGridAdapterItemVideoPlayingState(currentPlayerItemData, false)
                }
            }
        }

        override fun onPlayerStateChanged(playerState: Int) {
        }
    }
    /**
     * sizeMap maps a size key to an id and idToSizeMap maps the id back to width and height. Ids
     * start at 1, so 0 in a view type means no stored size.
     */
    private val sizeMap = HashMap<String, Int>()
    private val idToSizeMap = SparseArray<Pair<Int, Int>>()
    private var sizeIdCounter = 1

    /**
     * Returns the id already stored for the key or hands out the next one. Example: the first key
     * gets 1, and the counter moves to 2. It is synchronized because parseAndShowData calls it on
     * IO while onCreateViewHolder reads on main. Only the first width and height for a key are
     * kept.
     */
    private fun sizeIdFor(sizeKey: String, width: Int, height: Int): Int = synchronized(sizeMap) {
        sizeMap.getOrPut(sizeKey) {
            idToSizeMap.put(sizeIdCounter, Pair(width, height))
            sizeIdCounter++
        }
    }

    private fun sizeForId(id: Int): Pair<Int, Int>? = synchronized(sizeMap) { idToSizeMap.get(id) }

    /**
     * Each header and EMPTY placeholder gets a fresh non-zero id, which GridDiffCallback uses to
     * tell separators apart.
     */
    private var separatorIdSeq = 0

    /**
     * Set by the render runnables and reset whenever a new item is scheduled or handlers are
     * cleared; they decide whether a repeated request can be skipped.
     */
    private var topGridRendered: Boolean = false
    private var topGridImdbRendered: Boolean = false

    /**
     * Holds the two LiveData flags for the top and IMDb areas; initObserver reacts to both.
     */
    private val viewModel: NewContentFragmentViewModel by viewModels()

    /**
     * 40 dp of scroll offset; at or below it the list counts as at the top for title and top-area
     * decisions.
     */
    private val titleScrollThresholdPx by lazy { (40 * resources.displayMetrics.density).toInt() }

    /**
     * Last focused top-rank expand card and its item, recorded by the card's focus callback.
     */
    private var currentFocusView: View? = null
    private var currentBannerItem: BannerItem? = null

    /**
     * The base page-state calls are routed to the _2 variants, which also show or hide the list
     * container and the top areas.
     */
    override fun showPageContent() {
        showPageContent_2()
    }

    override fun showPageError(errMsg: String, errBtnText: String, onRetry: () -> Unit) {
        showPageError_2(errMsg, errBtnText, onRetry)
    }

    override fun showPageLoading() {
        showPageLoading_2()
    }

    /**
     * The dp and sp values are converted once, on the first call that has a context.
     */
    private fun initTagSizes(context: Context) {
        if (!tagSizesInitialized) {
            tagPaddingH = AutoSizeUtils.dp2px(context, 4f)
            tagRadius = AutoSizeUtils.dp2px(context, 5f).toFloat()
            tagMarginEnd = AutoSizeUtils.dp2px(context, 3f)
            tagTextSizeEn = AutoSizeUtils.sp2px(context, 12f).toFloat()
            tagTextSizeOther = AutoSizeUtils.sp2px(context, 9f).toFloat()
            tagSizesInitialized = true
        }
    }

    /**
     * Reuses existing chips and removes or adds only the difference. Example: 5 chips and 3 tags
     * removes the last 2 and restyles 3; 2 chips and 4 tags restyles 2 and adds 2. A null list
     * hides the container.
     */
    private fun bindTagsToContainer(tagsContainer: ViewGroup, tags: ArrayList<MovieTag>?) {
        val context = tagsContainer.context
        initTagSizes(context)
        
        val tagCount = tags?.size ?: 0
        val childCount = tagsContainer.childCount
        
        // 移除多余的 view
        if (childCount > tagCount) {
            tagsContainer.removeViews(tagCount, childCount - tagCount)
        }
        
        tagsContainer.visibility = if (tagCount > 0) View.VISIBLE else View.GONE
        if (tagCount == 0) return
        
        // 复用或创建 view
        for (i in 0 until tagCount) {
            val tag = tags!![i]
            val tagView = if (i < tagsContainer.childCount) {
                // The cast holds because every child of this container is a UIText added by this
                // method.
                tagsContainer.getChildAt(i) as UIText
            } else {
                // 创建新的 view（先配置参数）
                UIText(context).apply {
                    gravity = Gravity.CENTER
                    // Duplicating the parent's state makes each chip's focused color and
                    // background follow the focused state of the container.
                    isDuplicateParentStateEnabled = true
                    setPadding(tagPaddingH, 0, tagPaddingH, 0)
                }.also { newView ->
                    // 创建并设置 LayoutParams，然后添加到容器
                    val lp = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ).apply { marginEnd = tagMarginEnd }
                    tagsContainer.addView(newView, lp)
                }
            }
            updateTagViewStyle(tagView, tag)
        }
    }

    /**
     * Text color, size and background are reapplied on every bind, because a reused chip may carry
     * another tag's style.
     */
    private fun updateTagViewStyle(tagView: UIText, tag: MovieTag) {
        tagView.text = tag.name
        
        // 计算颜色（这部分必须每次计算）
        // 如果颜色有值则设置alpha为100%，否则为70%
        val alpha1 = if (!tag.activeColor.isNullOrBlank()) 100 else 70
        // A color string that cannot be parsed falls back to white for the focused color and light
        // gray for the normal color.
        val activeColor = try {
            val colorHex = ColorUtils.addAlphaToHex(tag.activeColor, "#ffffff", alpha1)
            Color.parseColor(colorHex)
        } catch (e: Exception) {
            Color.WHITE
        }
        val alpha2 = if (tag.color.isNullOrBlank()) 70 else 100
        val defaultColor = try {
            val colorHex = ColorUtils.addAlphaToHex(tag.color, "#ffffff", alpha2)
            Color.parseColor(colorHex)
        } catch (e: Exception) {
            Color.LTGRAY
        }
        
        // 设置文字颜色
        tagView.setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf(-android.R.attr.state_focused)),
                intArrayOf(activeColor, defaultColor)
            )
        )
        
        // 设置文字样式和大小
        if (LanguageUtils.isEnglish(tag.name)) {
            val spannableString = SpannableString(tag.name)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tagView.text = spannableString
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSizeEn)
        } else {
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSizeOther)
        }

        // 使用drawable缓存，相同颜色复用drawable对象
        val cacheKey = "${tag.color}_${tag.activeColor}"
        val drawable = tagDrawableCache.getOrPut(cacheKey) {
            // 背景使用20%透明度
            val activeBgColor = Color.parseColor(ColorUtils.addAlphaToHex(tag.activeColor, "#ffffff", 20))
            val defaultBgColor = Color.parseColor(ColorUtils.addAlphaToHex(tag.color, "#ffffff", 20))
            // Eight radii, an x and a y value for each of the four corners.
            val radii = floatArrayOf(tagRadius, tagRadius, tagRadius, tagRadius, tagRadius, tagRadius, tagRadius, tagRadius)
            val activeDrawable = ShapeDrawable(RoundRectShape(radii, null, null))
            activeDrawable.paint.color = activeBgColor
            val defaultDrawable = ShapeDrawable(RoundRectShape(radii, null, null))
            defaultDrawable.paint.color = defaultBgColor
            StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_focused), activeDrawable)
                addState(intArrayOf(-android.R.attr.state_focused), defaultDrawable)
            }
        }
        tagView.background = drawable
    }

    /**
     * Registers for EventBus here and unregisters in onDestroy; onEventMsg receives the carousel
     * start and stop messages.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        frescoUtils = FrescoUtils()
        appConfig = AppConfigUtils.getInstance(context).config
        menuItem = arguments?.getSerializable("menuData") as? SideMenu
        EventBus.getDefault().register(this)
    }

    /**
     * The binding is kept in a field so the rest of the fragment can reach views until
     * onDestroyView clears it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNewContentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseFragment.OnFragmentInteractionListener) {
            mListener = context
        }
    }


    /**
     * The listener is dropped so nothing calls into a detached host.
     */
    override fun onDetach() {
        super.onDetach()
        mListener = null
        FrescoUtilsKt.tryClearMemoryCache()
    }

    /**
     * Order matters: listeners, jobs, handlers, carousel, player and retries are stopped while the
     * binding is still set, so each step can still reach its views. The bindings are nulled last.
     */
    override fun onDestroyView() {
        // 移除滚动监听
        binding?.contentListView?.removeOnScrollListener(onScrollListener)
        // 取消协程任务
        handleTitleVisibleJob?.cancel()
        // 清理Handler
        topGridHandler.removeCallbacksAndMessages(null)
        stopCarouselAndIdle()
        pauseAndRelease()
        clearHandlersAndViews()
        // 移除重试
        cancelRetry()
        // 停止预购倒计时更新并释放holder引用
        stopPreorderCountdown()
        preorderCountdownBinding = null
        // 释放绑定等强引用，避免视图层级泄漏
        binding = null
        gridTopBinding = null
        gridTopImdbBinding = null
        shortPhoneBinding = null
        super.onDestroyView()
    }

    /**
     * The same tab reopened with data loaded under 60 s ago only rechecks title visibility. Any
     * other case, including a different tab, drops the cache flag and reloads the first page.
     * Example: the same id reopened after 90 s reloads.
     */
    override fun onNewParams(bundle: Bundle) {
        super.onNewParams(bundle)
        val newMenu = bundle.getSerializable("menuData") as? SideMenu
        val oldId = menuItem?.id
        menuItem = newMenu
        if (oldId != null && oldId == newMenu?.id) {
            val hasData = (contentListAdapter?.currentData?.size ?: 0) > 0
            val elapsed = System.currentTimeMillis() - lastLoadTimestamp
            if (hasData && elapsed < 60_000L) { checkTitleVisibility(binding?.contentListView); return }
            hasCacheLoaded = false
            requestHttp()
        } else {
            hasCacheLoaded = false
            requestHttp()
        }
    }

    /**
     * Sets up the list, its layout manager, adapter and listeners, then requests the first page
     * and starts watching the network.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view 可能尚未完成布局，此时等布局完成后再取宽度
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
            fgWidth = view.width
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    fgWidth = v.width
                }
            })
        }

        initObserver()
        binding?.apply {
            contentListView.setLayoutDirection(LangManager.getInstance().getLayoutDirection())
            contentListView.setRecycledViewPool(sharedViewPool)
            // Low-memory devices keep 2 off-screen views per list instead of 6.
            contentListView.setItemViewCacheSize(if (MemoryMonitor.isLowMemoryDevice(contentListView.context)) 2 else 6)
            contentListView.setHasFixedSize(true)
            val layoutManager = TVGridLayoutManager(contentListView.context, SPAN_COUNT_TOTAL)
            contentListView.setLayoutManager(layoutManager)

            // Headers, EMPTY items and whole-row items take all 840 spans; a cell takes 840
            // divided by its column count. Example: span 5 gives 168. A missing list, an invalid
            // position or a span of 0 falls back to 4 columns (210).
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                init {
                    this.setSpanIndexCacheEnabled(true)
                    this.setSpanGroupIndexCacheEnabled(true)
                }

                override fun getSpanSize(position: Int): Int {
                    val list = contentListAdapter?.currentData
                    if (list == null || position < 0 || position >= list.size) {
                        return SPAN_COUNT_TOTAL / 4
                    }
                    val item = list[position]
                    return when {
                        item is ContentBigItem<*> -> SPAN_COUNT_TOTAL
                        item is BannerItem -> if (item.isHeader || item.viewType == ItemViewType.EMPTY) {
                            SPAN_COUNT_TOTAL
                        } else {
                            SPAN_COUNT_TOTAL / item.span.takeIf { it > 0 }.let { it ?: 4 }
                        }
                        else -> {
                            // 其他类型，返回默认跨度
                            SPAN_COUNT_TOTAL / 4
                        }
                    }
                }
            }
            // Returns true when the move is consumed. Left (right in RTL) sends focus to the side
            // menu. Up from an IMDb thumbnail goes to the banner; otherwise the host is asked for
            // its top view and false lets the default handling continue, while the phone player or
            // a hidden title blocks the move.
            contentListView.setBoundaryListener { direction, focused ->
                val rtl = LangManager.getInstance().isRtl()
                when {
                    direction == if (rtl) View.FOCUS_RIGHT else View.FOCUS_LEFT -> {
                        mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
                        true
                    }
                    direction == View.FOCUS_UP -> {
                        val focused2 = binding?.contentListView?.findFocus()
                        val tag = focused2?.getTag(R.id.value) as? BannerItem
                        if (tag?.parentType == BigViewType.GRID_TOP_IMDB && gridTopImdbBinding?.root?.isFocusable == true) {
                            gridTopImdbBinding?.root?.requestFocus()
                            true
                        } else {
                            if (!showPhonePlayer && showIsVisible) {
                                mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusTopView"), null)
                                false
                            } else {
                                true
                            }
                        }
                    }
                    else -> false
                }
            }
            // The adapter is created here, so its list is still empty when the initial-load check
            // below runs.
            contentListAdapter = GridListAdapter()
            onMyFocusChangeListener = ScaleLinearLayout.OnMyFocusChangeListener { view, hasFocus -> handleItemFocus(view, hasFocus) }
            contentListView.setAdapter(contentListAdapter)
            itemSpacing = AutoSizeUtils.dp2px(context, 20f)
            contentListView.addItemDecoration(
                GridSpacingItemDecoration(itemSpacing, itemSpacing)
            )
            // Reaching or leaving the top updates the title, except while the phone player is
            // shown.
            contentListView.setTopStateListener { isTop ->
                if (showPhonePlayer) return@setTopStateListener
                handleTitleVisible(isTop)
            }
            contentListView.addOnScrollListener(onScrollListener)
            // Scrolling near the end asks for the next page; requestHttp(true) drops the call
            // while the load-more box is showing.
            contentListView.setStackLoadMoreListener { requestHttp(true) }
            if (contentListAdapter?.currentData == null || contentListAdapter?.currentData?.isEmpty() == true) requestHttp()
        }
        observeNetworkState()
    }

    /**
     * 监听设备网络状态。网络断开→显示黄条；网络恢复→隐藏黄条 + 重试请求。
     */
    private fun observeNetworkState() {
        // Reconnecting hides the warning bar and cancels retries. With an error page or no data, a
        // reload follows 3 s later, skipped if data exists and is under 60 s old by then.
        // Disconnecting cancels that reload and shows the bar only when there is data to keep.
        val onConnectedChanged: (Boolean) -> Unit = observe@{ connected ->
            if (!isAdded || isDetached) return@observe
            if (connected) {
                hideNetworkWarningBar()
                // 网络恢复 — 取消可能已启动的重试定时器
                cancelRetry()

                // 判断当前是否已有数据
                val hasData = (contentListAdapter?.currentData?.size ?: 0) > 0
                if (errorStateShowing() || !hasData) {
                    // 取消之前可能存在的延迟刷新任务
                    networkRecoveryRunnable?.let { view?.removeCallbacks(it) }
                    networkRecoveryRunnable = Runnable {
                        if (!isAdded || isDetached || context == null) return@Runnable
                        val hasDataNow = (contentListAdapter?.currentData?.size ?: 0) > 0
                        // 有数据且 60 秒内刚加载过时跳过重新请求
                        val lastLoad = System.currentTimeMillis() - lastLoadTimestamp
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
                if (hasData) {
                    showNetworkWarningBar()
                }
            }
        }
        NetworkMonitor.isConnected.observe(
            viewLifecycleOwner,
            NewContentFragmentForwardConnectedChangeClosure(onConnectedChanged as (Any?) -> Unit)
        )
    }

    /** 显示断网警告黄条 */
    internal fun showNetworkWarningBar() {
        // Fades the bar in over 300 ms and does nothing if it is already visible.
        binding?.networkWarningBar?.let { bar ->
            if (bar.visibility == View.VISIBLE) return
            bar.visibility = View.VISIBLE
            bar.alpha = 0f
            bar.animate().alpha(1f).setDuration(300).start()
        }
    }

    /** 隐藏断网警告黄条 */
    private fun hideNetworkWarningBar() {
        // Fades out over 300 ms and sets GONE at the end; a bar that is not visible is left alone.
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
        // Acts only on focus gain and never while the phone player is shown. A GRID_TOP20 card
        // takes over the top area; any other card hides it.
        if (showPhonePlayer) return
        if (hasFocus) {
            if (itemData.parentType == BigViewType.GRID_TOP20) {
                topAreaTouchHidden = false
                binding?.contentListView?.setScrollingTop(true)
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
        // Called for every cell's focus change. Gain routes to the phone player, the top area or a
        // card preview; loss releases playback later unless another view has taken over.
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
                if (currentVideoPlayView != view) {
                    currentVideoPlayView = view
                    setShortValues(itemData)
                }
                return
            }

            // Any top-area item clears the scroll-hidden state and keeps the list pinned to its
            // top.
            if (isTopType) {
                // 恢复顶部（解除手动隐藏 GridTop）
                topAreaTouchHidden = false
                binding?.contentListView?.setScrollingTop(true)
                if (currentVideoPlayView != view) {
                    currentVideoPlayView = view
                    // The GRID_TOP styles share the standard top area; the remaining top type,
                    // GRID_TOP_IMDB, goes to the IMDb banner.
                    if (itemData!!.parentType == BigViewType.GRID_TOP
                        || itemData.parentType == BigViewType.GRID_TOP20
                        || itemData.parentType == BigViewType.GRID_TOP_SCROLL
                        || itemData.parentType == BigViewType.GRID_TOP_PREORDER
                    ) {
                        setGirdTopAreaValues(itemData)
                    } else {
                        // During auto-carousel the focus came from moveToNextImdbItem, so the item
                        // is rendered without restarting the idle timer; a manual focus also
                        // restarts the 5 s idle countdown.
                        if (isAutoCarousel) {
                            // ImdB 卡片 + 轮播中：直接刷新
                            setGirdTopImdbAreaValues(itemData, imageOnly = false)
                        } else {
                            // 手动聚焦 ImdB 卡片 → 刷新并重置空闲计时
                            setGirdTopImdbAreaValues(itemData)
                            resetIdleTimer()
                        }
                    }
                }
            } else {
                // A non-top item hides both top areas and stops the carousel and the idle timer.
                binding?.contentListView?.setScrollingTop(false)
                topAreaTouchHidden = false
                hideTopLayouts()
                // 非顶部区域 item 获得焦点 → 停止轮播和空闲计时
                stopCarouselAndIdle()

                // Only grid cards with a test video schedule a preview; any other view clears the
                // preview owner.
                if (view is UltimateGridHasVideoView) {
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
            // The check is posted so the new view's focus gain, which sets currentVideoPlayView,
            // runs first. Example: moving from card A to card B leaves B as owner, so A's check
            // skips the release and B's preview survives.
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
        // The flags are written only when they change, so observers do not run their hide
        // animation again.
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
        // An error page takes focus itself; otherwise the base class runs and focus moves into the
        // content.
        if (!isAdded || isDetached) return
        if (errorStateShowing()) {
            pageStateEnterFocus()
            return
        }
        super.enterFocus()
        val context = activity
        val currentFocus = context?.currentFocus
        // Coming from anywhere but the side menu list, the IMDb banner is tried first; coming from
        // the side menu, focus goes straight to the list's default item.
        if ((activity == null || currentFocus == null || currentFocus.id != com.dorvidor.sinzartv.R.id.side_menu_list)
            && focusImdbBannerIfAvailable()
        ) {
            return
        }
        findRecDefItem()
    }

    /**
     * Inflates the banner if needed and focuses it only when IMDb items exist and both the list
     * container and the banner are visible.
     */
    private fun focusImdbBannerIfAvailable(): Boolean {
        if (getImdbBannerItems().isEmpty()) return false
        val contentListContainer = binding?.contentListContainer ?: return false
        if (contentListContainer.visibility != View.VISIBLE) return false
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
        // An empty list (no children) counts as no data and hands focus to the side menu instead.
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
        // Same check as findRecFirstItemAndMenu, but with no data the host's top view gets focus.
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
        // The list counts as focusable only when it has laid-out children and its container is
        // visible.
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
        // True only when focusFirstItem also reports success.
        return binding?.contentListView != null && binding?.contentListView!!.childCount > 0 && binding?.contentListContainer!!.visibility == View.VISIBLE
                && binding?.contentListView?.focusFirstItem()!!
    }

    /**
     * 开启加载更多状态
     */
    fun showLoadMore(): Boolean {
        // Returns true when the caller must not load (a page is already loading or there are no
        // more pages) and false after it has just opened the box. The box grows from 0 to 50 dp
        // over 200 ms.
        if (!isAdded || isDetached || context == null) return false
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
            return false
        }
    }

    /**
     * 没有更多数据时，显示“没有更多”文字并隐藏加载进度
     * 注意与加载更多区分
     */
    fun emptyLoadMore() {
        // Keeps the box open with the no-more text; handleEmptyData collapses it later.
        isEmptyLoadMore = true
        if (binding == null) return
        binding!!.moreTv.text = LangManager.getString(com.dorvidor.sinzartv.R.string.no_more)
        binding!!.moreLoading.visibility = View.GONE
    }

    /**
     * 隐藏列表下方显示加载更多的方框
     */
    fun hiddenLoadMore() {
        // Collapses the box from 50 dp to 0 only if it is open and clears isShowLoadMore, so the
        // next load-more is allowed.
        if (!isAdded || isDetached || context == null) return
        if (!isShowLoadMore) {
            return
        }
        isShowLoadMore = false
        if (binding == null) return
        ViewAnimator.animate(binding!!.moreBox).duration(200)
            .height(AutoSizeUtils.dp2px(context, 50f).toFloat(), 0f)
            .start()
    }

    /**
     * Any key press stops the carousel and restarts the idle timer. BACK first scrolls a nested
     * row back to its first item, then returns the list to its default position; only after both
     * does the base class handle it.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (isAutoCarousel) stopCarousel()
            resetIdleTimer()

            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                val view = binding ?: return super.dispatchKeyEvent(event)
                val innerRow = findFocusedInnerRow()
                if (innerRow != null && innerRow.selectedPosition > 0) {
                    innerRow.setSelectedPositionSmooth(0)
                    return true
                }

                val defIndex = view.contentListView.defIndex
                if (view.contentListView.selectedPosition != defIndex) {
                    view.contentListContainer.isFocusable = true
                    view.contentListContainer.isFocusableInTouchMode = true
                    view.contentListContainer.requestFocus()
                    // After the outer list jumps, the inner row at that position may still be
                    // scrolled; resetInnerRowSelectionAt resets it once it has bound and taken
                    // focus.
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
        // Walks up from the focused view and stops at the outer list, so only a DpadRecyclerView
        // nested inside it counts.
        var view = binding?.contentListView?.findFocus() ?: return null
        while (true) {
            if (view === binding?.contentListView) return null
            if (view is DpadRecyclerView) return view
            view = view.parent as? View ?: return null
        }
    }

    /**
     * Tries every 30 ms, at most 6 times, because the holder may not be bound or focused yet right
     * after the jump. It stops early once the row is found with focus.
     */
    private fun resetInnerRowSelectionAt(position: Int, retry: Int = 5) {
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
     * Depth-first search that returns the first DpadRecyclerView found, the parent itself
     * included.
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
     * The idle timer runs only while focus is on an IMDb thumbnail. Example: 5 s without a key
     * press triggers idleRunnable, which starts the carousel, and the first automatic step follows
     * 6 s later, about 11 s in total.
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

    /**
     * Needs the auto-carousel setting on and the fragment attached, resumed and shown. The flag is
     * rolled back when there are no IMDb items.
     */
    private fun startCarousel() {
        if (isAutoCarousel) return
        if (!Constants.isHomeContentAutoCarousel) return
        if (!isAdded || isDetached || isPaused || isHidden) return
        isAutoCarousel = true
        val positions = getImdbItemPositions()
        if (positions.isEmpty()) { isAutoCarousel = false; return }
        // 预解码 bgImg bitmap 进 Fresco memory cache
        prefetchImdbImages(positions)
        val focusedView = binding?.contentListView?.findFocus()
        val currentPos = focusedView?.let { binding?.contentListView?.getChildAdapterPosition(it) } ?: -1
        // Starts from the focused thumbnail's place among the IMDb positions, or from 0 when focus
        // is elsewhere.
        carouselIndex = positions.indexOf(currentPos).coerceAtLeast(0)
        carouselHandler.postDelayed(carouselRunnable, 6000)
    }

    /**
     * Unlike startCarousel, it does not check paused or hidden state, and it starts from the item
     * currently shown in the banner instead of the focused view.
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
        // Low-memory devices skip the prefetch, so each banner image is then decoded only when it
        // is shown.
        if (MemoryMonitor.isLowMemoryDevice(context)) return
        val list = contentListAdapter?.currentData ?: return
        val pipeline = Fresco.getImagePipeline()
        for (pos in positions) {
            val item = list.getOrNull(pos) as? BannerItem ?: continue
            val url = item.fullBgImage
            if (url != null) {
                pipeline.prefetchToBitmapCache(
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build(),
                    context
                )
            }
        }
    }

    private fun stopCarousel() {
        // Clearing the current item and the owner view forces setGirdTopImdbAreaValues to render
        // again, so the focused thumbnail's banner is redrawn with video once the carousel stops.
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
        // Wraps around. Example: with positions [3, 4, 5, 6] and index 3, the index becomes 0 and
        // focus goes to position 3.
        carouselIndex = (carouselIndex + 1) % positions.size
        val targetPos = positions[carouselIndex]
        val vh = binding?.contentListView?.findViewHolderForAdapterPosition(targetPos)
        if (vh != null) {
            vh.itemView.requestFocus()
        } else {
            // An off-screen target is scrolled into view and focused one frame later, once its
            // holder exists.
            binding?.contentListView?.scrollToPosition(targetPos)
            binding?.contentListView?.post {
                binding?.contentListView?.findViewHolderForAdapterPosition(targetPos)?.itemView?.requestFocus()
            }
        }
    }

    /**
     * Adapter positions of every IMDb item, in list order, so they line up index for index with
     * getImdbBannerItems.
     */
    private fun getImdbItemPositions(): List<Int> {
        val adapter = contentListAdapter ?: return emptyList()
        val list = adapter.currentData ?: return emptyList()
        return list.indices.filter { i ->
            val item = list[i]
            item is BannerItem && item.parentType == BigViewType.GRID_TOP_IMDB
        }
    }

    /**
     * True when any IMDb position falls inside the visible range; false with no items, no grid
     * layout manager or nothing visible.
     */
    fun isImdbAreaVisible(): Boolean {
        val positions = getImdbItemPositions()
        if (positions.isEmpty()) return false
        val lm = binding?.contentListView?.layoutManager as? GridLayoutManager ?: return false
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return false
        return positions.any { pos -> pos in first..last }
    }

    /**
     * Only the first page of each tab is cached. Example: menu id 12 gives "tab_12_page1", and no
     * menu gives "tab_default_page1".
     */
    private val cacheKey: String
        get() = "tab_${menuItem?.id ?: "default"}_page1"

    override fun cancelJob() {
        super.cancelJob()
        // The parse job is cancelled first; request cancellation by URL happens only while still
        // attached, since it needs the context.
        setUiInfoIo?.cancel()
        // After detach, the in-flight request cancellation is skipped.
        if (isDetached) return
        // 取消该 fragment 的在途请求
        try { RetrofitHelper.getInstance(context).cancelRequests(currentUrl) } catch (_: Exception) {}
        try {
            if (shortCurrentUrl.isNotEmpty()) {
                RetrofitHelper.getInstance(context).cancelRequests(shortCurrentUrl)
                shortCurrentUrl = ""
            }
        } catch (_: Exception) {}
    }

    /**
     * Entry point for both the first page and further pages. A further page is dropped while the
     * load-more box is showing (a page is loading, or "no more" was reached); a first page closes it.
     */
    fun requestHttp(loadMore: Boolean = false) {
        // A load-more during an open box is dropped at once; the box itself is checked again below
        // through showLoadMore.
        if (loadMore && isShowLoadMore) return

        if (!loadMore) {
            hiddenLoadMore()
            cancelJob()
            cancelRetry()
            handleTitleVisible(true)
            val listSize = contentListAdapter?.currentData?.size ?: 0
            // Offline with an empty list, the cache is shown once per fragment lifetime instead of
            // a request. The warning bar follows afterwards and the timestamp marks the data as
            // fresh.
            if (listSize <= 0 && !hasCacheLoaded && !NetworkMonitor.isOnline) {
                hasCacheLoaded = true
                val cached = loadCacheData()
                if (cached != null) {
                    // Without a measured width, the view's width is used or, failing that, the
                    // screen width minus 154 dp.
                    if (fgWidth <= 0) {
                        fgWidth = view?.width?.takeIf { it > 0 } ?: (resources.displayMetrics.widthPixels - (context?.let { (154 * it.resources.displayMetrics.density).toInt() } ?: 0))
                    }
                    parseAndShowData(cached, false, fromCache = true, showWarningAfter = true)
                    lastLoadTimestamp = System.currentTimeMillis()
                    return
                }
            }
            // A first-page load shows the loading page, stops every preview, rereads the
            // phone-player setting and resets paging before bumping the generation.
            progressView(true)
            pauseAndRelease()
            clearHandlersAndViews()
            initShortPhoneParams()
            page = 1
            isEmptyLoadMore = false
            requestGeneration++
        } else {
            // showLoadMore returns false only after it has just opened the box, which means this
            // load may proceed.
            if (showLoadMore()) return
        }

        val gen = requestGeneration
        // The path carries the tab id and page number; cancelJob cancels requests by this same
        // string.
        currentUrl = "/tvapi/home/getHomeByTabId?tab_id=${menuItem?.id}&page=$page"
        getRequest(currentUrl, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                if (!isAdded || isDetached || context == null) return
                // A response for an older generation is dropped, so a slow earlier first page
                // cannot overwrite a newer one.
                if (gen != requestGeneration) return
                retryCount = 0
                hideNetworkWarningBar()
                // Parsing runs on IO in a job stored in setUiInfoIo, together with the captured
                // generation.
                setUiInfoIo = lifecycleScope.launch(
                    Dispatchers.IO,
                    block = NewContentFragmentHandleContentResponseClosure(jsnData, loadMore, this@NewContentFragment, gen)
                )
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (gen != requestGeneration) return
                // A failed first page keeps any data already shown; with none, the cache is tried
                // before the error page and an empty list are shown. A retry is scheduled in every
                // case.
                if (!loadMore) {
                    // 首次加载失败：已有数据时直接按失败处理；否则先尝试加载缓存
                    val hasData = contentListAdapter?.currentData?.isNotEmpty() == true
                    if (hasData || !tryLoadCacheFallback()) {
                        handleRequestFail(loadMore)
                        if (!hasData) contentListAdapter?.setNewData(arrayListOf())
                    }
                    scheduleRetry()
                } else {
                    // A failed load-more only collapses the box; isEmptyLoadMore stays unset, so
                    // the page can be tried again later.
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

    fun clearViewAndCancel() {
        // Stops the pending render and preview runnables but keeps the current item fields.
        clearHandlersAndViews(false)
    }

    // Parses a JSON page of content in the background, lays out its rows and grid cells,
    // and hands the result to the main thread.
    internal fun parseAndShowData(rawJson: String, loadMore: Boolean, fromCache: Boolean, showWarningAfter: Boolean = false, gen: Int = requestGeneration) {
        val ctx = context ?: return
        setUiInfoIo = lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The row width is the fragment width or, before layout, the screen width minus
                // 154 dp, which is then kept as fgWidth.
                var itemWidth = if (fgWidth > 0) fgWidth else resources.displayMetrics.widthPixels - AutoSizeUtils.dp2px(ctx, 154f)
                @Suppress("KotlinConstantConditions")
                if (fgWidth <= 0) fgWidth = itemWidth
                // 纯json 字符串在后台解析
                val pageData = Gson().fromJson<PageData<ContentBigItem<BannerItem>>>(rawJson, NewContentFragmentPageDataTypeClosure().type)
                val result = pageData?.data ?: arrayListOf()
                val dataList = arrayListOf<Any>()
                // The first top item, its type and the first phone-player item are collected while
                // the rows are walked and passed to the main-thread step.
                val gridTopMoreType = AtomicReference<BigViewType?>(null)
                val gridTopFirstItem = AtomicReference<BannerItem?>(null)
                val firstPhonePlayerItem = AtomicReference<BannerItem?>(null)
                if (showPhonePlayer) {
                    itemWidth -= phoneWidth
                }
                // 44 dp of horizontal inset is taken off the row width before cells are sized.
                val itemInset = (44 * ctx.resources.displayMetrics.density).toInt()
                // Describes the pending trailing placeholder of the last flat grid (-1 when there
                // is none), so consecutive grids with equal cells share one placeholder.
                var lastEmptyWidth = -1
                var lastEmptyHeight = -1
                var lastEmptySpan = -1
                // Adds the pending EMPTY placeholder, if any, with a new separator id, and clears
                // the pending state.
                fun flushLastEmptyPlaceholder() {
                    if (lastEmptySpan >= 0) {
                        val emptyItem = BannerItem()
                        emptyItem.viewType = ItemViewType.EMPTY
                        emptyItem.separatorId = ++separatorIdSeq
                        dataList.add(emptyItem)
                        lastEmptyWidth = -1
                        lastEmptyHeight = -1
                        lastEmptySpan = -1
                    }
                }
                for (item in result) {
                    // A row without style defaults to 4 columns and a ratio of 1.
                    val span = item.style?.columnCount ?: 4
                    val ratio = item.style?.ratio ?: 1f
                    val contentWidth = itemWidth - itemInset
                    // Example: a width of 1766 px at density 2 leaves 1678 after the inset; with
                    // 40 px spacing and 4 columns each cell is (1678 - 120) / 4 = 389 px, and a
                    // ratio of 0.67 gives a height of 580 px.
                    val rowItemW = ((contentWidth - itemSpacing * (span - 1)).toFloat() / span).toInt()
                    val rowItemH = (rowItemW / ratio).toInt()
                    // Titled rows get a header item, except the GRID_TOP, GRID_TOP20,
                    // GRID_TOP_SCROLL and GRID_TOP_PREORDER styles.
                    val isHeader = !item.title.isNullOrEmpty() &&
                            item.viewType != BigViewType.GRID_TOP && item.viewType != BigViewType.GRID_TOP20
                            && item.viewType != BigViewType.GRID_TOP_SCROLL && item.viewType != BigViewType.GRID_TOP_PREORDER
                    // Row-container styles become a single list item; everything else is a flat
                    // grid whose cells join the outer list.
                    val isExpandRow = item.viewType == BigViewType.SCROLL ||
                            item.viewType == BigViewType.GRID_TOP20 || item.viewType == BigViewType.GRID_TOP_SCROLL ||
                            item.viewType == BigViewType.GRID_TOP_PREORDER || item.viewType == BigViewType.GRID_TOP ||
                            item.viewType == BigViewType.GRID_TOP_IMDB ||
                            (item.data?.firstOrNull()?.viewType == ItemViewType.ITEM_PORTRAIT_EXPAND2 &&
                                    (item.viewType == BigViewType.GRID_TOP20 || item.viewType == BigViewType.SCROLL))
                    val isExpandable = !isExpandRow
                    // Consecutive grid rows with the same span and cell size share one trailing placeholder
                    if (!isExpandable || isHeader || lastEmptySpan < 0 || lastEmptySpan != span ||
                        lastEmptyWidth != rowItemW || lastEmptyHeight != rowItemH
                    ) {
                        flushLastEmptyPlaceholder()
                    }
                    if (isHeader) {
                        val headerItem = BannerItem()
                        headerItem.viewType = ItemViewType.HEADER
                        headerItem.isHeader = true
                        headerItem.headerTitle = item.title!!
                        headerItem.separatorId = ++separatorIdSeq
                        dataList.add(headerItem)
                    }
                    // Each cell learns whether its row uses a full background; the top-area
                    // runnables read this flag.
                    val fullBg = item.style?.fullBg == true
                    item.data?.forEach { it.fullBg = fullBg }
                    // A GRID_TOP20 or SCROLL row whose first cell is ITEM_PORTRAIT_EXPAND2 becomes
                    // a window row of ranked expand cards.
                    if ((item.viewType == BigViewType.GRID_TOP20 || item.viewType == BigViewType.SCROLL) &&
                        item.data?.firstOrNull()?.viewType == ItemViewType.ITEM_PORTRAIT_EXPAND2
                    ) {
                        // 榜单大卡+20个排行榜风格
                        item.isWindowRow = true
                        // Example at density 2: the height is 377 px, a ratio of 0.67 gives a
                        // portrait width of 252 px, and a ratioTwo of 1.78 gives a landscape width
                        // of 671 px.
                        val ratio2 = item.style?.ratioTwo ?: 1.78f
                        val fixedHeight = (ctx.resources.displayMetrics.density * 188.5f).toInt()
                        val portraitWidth = (fixedHeight * ratio).toInt()
                        val landWidth = (fixedHeight * ratio2).toInt()
                        item.data?.forEachIndexed { index, contentItem ->
                            contentItem.parentType = item.viewType
                            contentItem.viewType = ItemViewType.ITEM_PORTRAIT_EXPAND
                            contentItem.ratio = item.style?.ratio
                            contentItem.expandOnFocus = false
                            contentItem.isWindowQueueItem = true
                            contentItem.width = portraitWidth
                            contentItem.height = fixedHeight
                            contentItem.landWidth = landWidth
                            contentItem.landHeight = fixedHeight
                            contentItem.rankIndex = index + 1
                            // The key includes the landscape width, so cards that share a portrait
                            // size but expand differently get different view types.
                            val sizeKey = "${contentItem.width}x${contentItem.height}_${contentItem.landWidth}"
                            val sizeId = sizeIdFor(sizeKey, contentItem.width, contentItem.height)
                            contentItem.sizeId = sizeId
                        }
                        dataList.add(item)
                    } else if (item.viewType == BigViewType.SCROLL) {
                        val ratio2 = item.style?.ratioTwo ?: 1.78f
                        val expandOnFocus = item.style?.expandOnFocus ?: true
                        item.data?.forEachIndexed { index, contentItem ->
                            contentItem.parentType = item.viewType
                            contentItem.ratio = item.style?.ratio
                            if (contentItem.viewType == ItemViewType.ITEM_PORTRAIT_EXPAND) {
                                val fixedHeight = (ctx.resources.displayMetrics.density * 188.5f).toInt()
                                val portraitWidth = (fixedHeight * ratio).toInt()
                                // With expandOnFocus off, the landscape width equals the portrait
                                // width, so the card does not grow on focus.
                                val landWidth = if (expandOnFocus) (fixedHeight * ratio2).toInt() else portraitWidth
                                contentItem.expandOnFocus = expandOnFocus
                                contentItem.width = portraitWidth
                                contentItem.height = fixedHeight
                                contentItem.landWidth = landWidth
                                contentItem.landHeight = fixedHeight
                                contentItem.rankIndex = index + 1
                                val sizeKey = "${contentItem.width}x${contentItem.height}_${contentItem.landWidth}"
                                val sizeId = sizeIdFor(sizeKey, contentItem.width, contentItem.height)
                                contentItem.sizeId = sizeId
                            } else {
                                contentItem.width = rowItemW
                                contentItem.height = rowItemH
                                val sizeKey = "${contentItem.width}x${contentItem.height}"
                                val sizeId = sizeIdFor(sizeKey, contentItem.width, contentItem.height)
                                contentItem.sizeId = sizeId
                            }
                        }
                        dataList.add(item)
                    } else if (item.viewType == BigViewType.GRID_TOP20 || item.viewType == BigViewType.GRID_TOP_SCROLL) {
                        val isTopScroll = item.viewType == BigViewType.GRID_TOP_SCROLL
                        val ratio2 = item.style?.ratioTwo ?: 1.78f
                        val expandOnFocus = item.style?.expandOnFocus ?: true
                        // GRID_TOP_SCROLL cards take the row's cell height minus 4 dp; GRID_TOP20
                        // cards take the fixed 188.5 dp height.
                        val fixedheight = if (isTopScroll) {
                            rowItemH - (4 * (context?.resources?.displayMetrics?.density ?: 0f)).toInt()
                        } else {
                            (ctx.resources.displayMetrics.density * 188.5f).toInt()
                        }
                        val itemWidth = (fixedheight * ratio).toInt()
                        val landWidth = if (expandOnFocus) (fixedheight * ratio2).toInt() else itemWidth
                        item.data?.forEachIndexed { index, contentItem ->
                            contentItem.parentType = item.viewType
                            // The cell type is overwritten: plain portrait cells for the scroll
                            // style, expand cards for top-20.
                            contentItem.viewType = if (isTopScroll) ItemViewType.ITEM_PORTRAIT else ItemViewType.ITEM_PORTRAIT_EXPAND
                            contentItem.ratio = item.style?.ratio
                            contentItem.expandOnFocus = expandOnFocus
                            contentItem.width = itemWidth
                            contentItem.height = fixedheight
                            contentItem.landWidth = landWidth
                            contentItem.landHeight = fixedheight
                            contentItem.rankIndex = index + 1
                            val sizeKey = "${contentItem.width}x${contentItem.height}_${contentItem.landWidth}"
                            val sizeId = sizeIdFor(sizeKey, contentItem.width, contentItem.height)
                            contentItem.sizeId = sizeId
                        }
                        dataList.add(item)
                    } else if (item.viewType == BigViewType.GRID_TOP_PREORDER) {
                        // 预约榜
                        val ratio2 = item.style?.ratioTwo ?: 1.78f
                        // Preorder cards are 80 dp high and ratioTwo wide. Example: 160 px at
                        // density 2 gives 284 px with 1.78.
                        val fixedHeight = (ctx.resources.displayMetrics.density * 80f).toInt()
                        val fixedWidth = (fixedHeight * ratio2).toInt()
                        item.data?.forEachIndexed { index, contentItem ->
                            contentItem.parentType = item.viewType
                            contentItem.expandOnFocus = false
                            contentItem.width = fixedWidth
                            contentItem.height = fixedHeight
                            contentItem.landWidth = fixedWidth
                            contentItem.landHeight = fixedHeight
                            contentItem.rankIndex = index + 1
                            val sizeKey = "${contentItem.width}x${contentItem.height}_${contentItem.landWidth}"
                            val sizeId = sizeIdFor(sizeKey, contentItem.width, contentItem.height)
                            contentItem.sizeId = sizeId
                        }
                        dataList.add(item)
                        // The first preorder cell becomes the top item of a first page, typed as
                        // GRID_TOP so it uses the standard top area.
                        if (!loadMore && gridTopFirstItem.get() == null) {
                            item.data?.firstOrNull()?.let {
                                it.parentType = item.viewType
                                gridTopMoreType.set(BigViewType.GRID_TOP)
                                gridTopFirstItem.set(it)
                            }
                        }
                    } else {
                        item.data?.forEach { contentItem ->
                            contentItem.parentType = item.viewType
                            contentItem.span = span
                            contentItem.ratio = item.style?.ratio
                            contentItem.width = rowItemW
                            contentItem.height = rowItemH
                            val sizeKey = "${contentItem.width}x${contentItem.height}"
                            val sizeId = sizeIdFor(sizeKey, contentItem.width, contentItem.height)
                            contentItem.sizeId = sizeId
                            if (contentItem.viewType == ItemViewType.ITEM_RATING_NEW || contentItem.viewType == ItemViewType.ITEM_RATING_HOT) {
                                // Builds each child's subtitle from its tags. Example: tags A and
                                // B give " • A • B", which is trimmed and loses its leading bullet
                                // to become "A • B".
                                contentItem.tableData?.let { tableData ->
                                    tableData.childDataList = tableData.tables?.filterNotNull()?.map { child ->
                                        val sb = StringBuilder()
                                        child.resolvedTags?.filterNotNull()?.forEach { t -> sb.append(" \u2022 ").append(t.name) }
                                        val subtitle = sb.toString().trim().run {
                                            if (length > 0) substring(1).trim() else this
                                        }
                                        HotChildData(child.image, child.name ?: "", subtitle)
                                    } as ArrayList<HotChildData?>?
                                }
                            }
                            dataList.add(contentItem)
                        }
                        // A flat grid leaves a pending placeholder that the next row may share; a
                        // container row gets its EMPTY separator at once.
                        if (isExpandable) {
                            lastEmptyWidth = rowItemW
                            lastEmptyHeight = rowItemH
                            lastEmptySpan = span
                        } else {
                            val emptyItem = BannerItem()
                            emptyItem.viewType = ItemViewType.EMPTY
                            emptyItem.separatorId = ++separatorIdSeq
                            dataList.add(emptyItem)
                        }
                    }
                    // On a first page, the first matching row wins the top slot; the phone player
                    // instead takes the first cell of the first row.
                    if (!loadMore) {
                        if (showPhonePlayer) {
                            if (firstPhonePlayerItem.get() == null) {
                                firstPhonePlayerItem.set(item.data?.firstOrNull())
                            }
                        } else {
                            if (gridTopFirstItem.get() == null && item.viewType == BigViewType.GRID_TOP) {
                                gridTopMoreType.set(BigViewType.GRID_TOP)
                                gridTopFirstItem.set(item.data?.firstOrNull())
                            }
                            if (gridTopFirstItem.get() == null && (item.viewType == BigViewType.GRID_TOP20 || item.viewType == BigViewType.GRID_TOP_SCROLL)) {
                                gridTopMoreType.set(BigViewType.GRID_TOP)
                                gridTopFirstItem.set(item.data?.firstOrNull())
                            }
                            if (gridTopFirstItem.get() == null && item.viewType == BigViewType.GRID_TOP_IMDB) {
                                gridTopMoreType.set(BigViewType.GRID_TOP_IMDB)
                                gridTopFirstItem.set(item.data?.firstOrNull())
                            }
                        }
                    }
                }
                // A grid that ends the page still gets its trailing placeholder.
                flushLastEmptyPlaceholder()
                // The page advances only when rows came back, so an empty response asks for the
                // same page again next time; the answer to an older request (a first-page load has
                // started since) leaves it.
                if (result.isNotEmpty() && gen == requestGeneration) {
                    page++
                }
                withContext(
                    Dispatchers.Main,
                    NewContentFragmentShowParsedDataClosure(
                        this@NewContentFragment, loadMore, gridTopFirstItem, gridTopMoreType,
                        firstPhonePlayerItem, dataList, result, showWarningAfter
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // Cache parse failures stay silent, so a bad cache never shows an error page.
                if (!fromCache) {
                    withContext(Dispatchers.Main, NewContentFragmentReportParseFailureClosure(this@NewContentFragment, loadMore))
                }
            }
        }
    }

    // ===== MMKV 缓存读写 =====

    /** 保存列表缓存数据 */
    fun saveCacheData(rawJson: String) {
        try {
            // A failed write is only logged, so caching never breaks the display.
            homeContentStorage.put(cacheKey, rawJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 读取列表缓存数据（无缓存返回 null） */
    private fun loadCacheData(): String? {
        // A read that fails or finds no entry returns null, and callers then go to the network
        // path.
        return try {
            homeContentStorage.get(cacheKey, String::class.java)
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
        if (retryCount >= retryDelays.size) {
            // 重试次数用完，尝试使用缓存兜底
            tryLoadCacheFallback()
            return
        }
        // Offline, no retry is scheduled; the network observer reloads when the connection
        // returns.
        if (!NetworkMonitor.isOnline) return
        
        val delay = retryDelays[retryCount]
        retryCount++
        
        retryJob?.cancel()
        // The retry runs in the lifecycle scope with the delay taken from retryDelays, so it ends
        // with the fragment.
        retryJob = lifecycleScope.launch(block = NewContentFragmentScheduleRetryClosure(delay, this))
    }

    /**
     * 重试次数用完或当前无数据时，使用缓存数据兜底
     * @return true = 已使用缓存兜底
     */
    private fun tryLoadCacheFallback(): Boolean {
        // The cache is used only when the list is empty and an entry exists; it returns true once
        // the cache has been handed to parseAndShowData.
        val hasExistingData = contentListAdapter?.currentData?.isNotEmpty() == true
        if (hasExistingData) return false  // 已有数据，不需要兜底
        val cache = loadCacheData() ?: return false
        // 宽度未知时按视图宽度或屏幕宽度估算
        if (fgWidth <= 0) {
            val v = view
            fgWidth = if (v != null && v.width > 0) v.width else resources.displayMetrics.widthPixels - (context?.let { (154 * it.resources.displayMetrics.density).toInt() } ?: 0)
        }
        // 解析并展示缓存数据
        parseAndShowData(cache, loadMore = false, fromCache = true, showWarningAfter = true)
        lastLoadTimestamp = System.currentTimeMillis()
        return true
    }

    /** 取消重试 */
    private fun cancelRetry() {
        retryJob?.cancel()
        retryJob = null
        // Resetting the count gives the next failure the full two retries again.
        retryCount = 0
    }

    // ===== 页面状态切换（含前三屏同步控制）=====

    /** 显示网络错误页（同时隐藏内容列表+警告条+前三屏） */
    open fun showPageError_2(errMsg: String, errBtnText: String, onRetry: () -> Unit) {
        // Besides the base error page, the list, the warning bar and both top areas are hidden so
        // none of them shows through.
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
        // Content shows the list and both top areas again; each area's own flags and observers
        // then decide its alpha.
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
        // Without a context the network counts as connected, so the message blames the server.
        val ctx = context ?: return true
        return NetworkMonitor.isSystemConnectedNow(ctx)
    }

    /**
     * 请求失败时的 UI 处理
     * 刷新失败时：列表中已有数据则保留列表，否则显示网络错误页；加载更多失败时恢复底部 UI
     */
    fun handleRequestFail(isLoadMore: Boolean) {
        if (!isLoadMore) {
            val currentDataCount = contentListAdapter?.currentData?.size ?: 0
            // 列表非空时不显示错误页
            if (currentDataCount > 0) {
                // With data already shown, the failure only removes the loading state and shows
                // the warning bar when offline.
                progressView(false)
                if (!NetworkMonitor.isOnline) {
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
            // The error page's button repeats the first-page request.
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
        isEmptyLoadMore = true
        // On page 1, "no data" shows the empty page; on later pages the "no more" text shows for 1
        // s before the box collapses.
        if (page == 1) {
            // 第一页显示空状态
            showPageEmpty()
        } else {
            emptyLoadMore()
            // 延迟 1 秒恢复底部 UI
            topGridHandler.postDelayed({ hiddenLoadMore() }, 1000)
        }
    }

    /** 处理轮播的开始/停止事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(msg: Any) {
        // "start_carousel" only restarts the idle countdown; the carousel itself starts 5 s later
        // if focus is still on an IMDb item.
        if (msg is String) {
            if (msg == "start_carousel") {
                resetIdleTimer()
            } else if (msg == "stop_carousel") {
                stopCarousel()
            }
        }
    }

    private fun initObserver() {
        // The IMDb flag fades the banner and moves the list down by 400 dp; the standard top flag
        // does the same with gridTopPaddingDp.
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
                // Without a context the offset falls back to 640 px.
                val targetY = if (isVisible) (context?.let { gridTopPaddingDp() * it.resources.displayMetrics.density } ?: 640f) else 0f
                handleListTranslation(bind.contentListContainer, targetY)
            }
        }
    }

    /**
     * 带有 Alpha 动画的头部显示/隐藏处理
     */
    private fun handleHeaderAlpha(view: View, isVisible: Boolean) {
        // During the first content load, alpha and visibility jump straight to their final values.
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
                // The view is hidden only if its alpha actually reached 0, so a fade-out that was
                // overtaken by a show leaves it visible.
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
        // Used after resume or unhide, when animations may have been skipped. The IMDb offset wins
        // over the top offset when both flags are set.
        if (!isAdded || isDetached || context == null) return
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
        // A repeated target is ignored, so observers can fire again without restarting the
        // animation.
        if (view.translationY == targetY) return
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

    private fun initGridTopImdb() {
        // Runs once per view lifetime; a second call returns while the binding exists.
        if (binding == null || gridTopImdbBinding != null) return
        if (fgWidth <= 0) {
            fgWidth = view?.width?.takeIf { it > 0 } ?: (resources.displayMetrics.widthPixels - (context?.let { (154 * it.resources.displayMetrics.density).toInt() } ?: 0))
        }
        gridTopImdbBinding = NewContentGridTopImdbBinding.bind(binding!!.gridTopImdb.inflate()).apply {
            root.tag = "dont_horizontal_shake"
            root.layoutDirection = LangManager.getInstance().layoutDirection
            root.isFocusable = true
            root.isFocusableInTouchMode = false
            // The banner spans the width minus 44 dp with a 2.45:1 poster. Example: 1766 px at
            // density 2 gives 1678 by 684 px, and the 88 px arrows then sit at a top margin of 342
            // - 44 = 298 px.
            val w = fgWidth - (44 * root.context.resources.displayMetrics.density).toInt()
            val h2 = (w / 2.45f).toInt()
            imdbView.setPosterSize(w, h2)
            (root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = (14 * root.context.resources.displayMetrics.density).toInt()
                topMargin = (60 * root.context.resources.displayMetrics.density).toInt()
                bottomMargin = (10 * root.context.resources.displayMetrics.density).toInt()
                root.layoutParams = this
            }
            // Center the 44dp arrows vertically on the poster
            val vertMargin = (h2 / 2f - (44 * root.context.resources.displayMetrics.density).toInt() / 2f).toInt()
            (arrowLeft.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = vertMargin
                marginStart = (8 * root.context.resources.displayMetrics.density).toInt()
                arrowLeft.layoutParams = this
            }
            (arrowRight.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = vertMargin
                marginEnd = (38 * root.context.resources.displayMetrics.density).toInt()
                arrowRight.layoutParams = this
            }
            setupImdbBannerFocus(this)
        }
    }

    private fun setupImdbBannerFocus(b: NewContentGridTopImdbBinding) {
        // Focus on the banner makes it the preview owner, pins the list to the top, shows the
        // arrows and enlarges the matching thumbnail; losing focus undoes all but the owner.
        b.root.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                currentVideoPlayView = b.root
                binding?.contentListView?.setScrollingTop(true)
                b.imdbView.isSelected = true
                b.imdbView.invalidate()
                b.arrowLeft.visibility = View.VISIBLE
                b.arrowRight.visibility = View.VISIBLE
                highlightImdbThumb(currentImdbIndex())
            } else {
                b.imdbView.isSelected = false
                b.imdbView.invalidate()
                b.arrowLeft.visibility = View.GONE
                b.arrowRight.visibility = View.GONE
                clearImdbThumbHighlight()
            }
        }
        // Up asks the host for its top view, down focuses the matching thumbnail, enter opens the
        // item, and left or right switch items with directions mirrored for RTL. All of them
        // consume the key.
        b.root.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (!showPhonePlayer && showIsVisible) {
                        mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusTopView"), null)
                    }
                    true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    focusCurrentImdbThumb()
                    true
                }
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                    topGridImdbCurrentItemData?.let { onItemClick(it) }
                    true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    flashArrow(if (LangManager.getInstance().isRtl) b.arrowRight else b.arrowLeft)
                    switchImdb(LangManager.getInstance().isRtl)
                    true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    flashArrow(if (LangManager.getInstance().isRtl) b.arrowLeft else b.arrowRight)
                    switchImdb(!LangManager.getInstance().isRtl)
                    true
                }
                else -> false
            }
        }
    }

    /**
     * IMDb items in adapter order; the index here matches the index into getImdbItemPositions.
     */
    private fun getImdbBannerItems(): List<BannerItem> {
        return contentListAdapter?.currentData
            ?.mapNotNull { it as? BannerItem }
            ?.filter { it.parentType == BigViewType.GRID_TOP_IMDB }
            .orEmpty()
    }

    private fun currentImdbIndex(): Int {
        val items = getImdbBannerItems()
        // -1 when nothing is shown in the banner or its item is no longer in the list.
        val currentId = topGridImdbCurrentItemData?.id ?: return -1
        return items.indexOfFirst { it.id == currentId }
    }

    private fun switchImdb(forward: Boolean) {
        val items = getImdbBannerItems()
        if (items.isEmpty()) return
        var index = currentImdbIndex()
        if (index < 0) index = 0
        // Wraps in both directions. Example: with 4 items, going back from 0 gives 3.
        index = if (forward) {
            (index + 1) % items.size
        } else {
            ((index - 1) + items.size) % items.size
        }
        setGirdTopImdbAreaValues(items[index])
        highlightImdbThumb(index)
    }

    private fun highlightImdbThumb(index: Int) {
        if (index < 0) return
        clearImdbThumbHighlight()
        // Thumbnails that have no bound holder are not enlarged.
        val position = getImdbItemPositions().getOrNull(index) ?: return
        val holder = binding?.contentListView?.findViewHolderForAdapterPosition(position) ?: return
        val view = holder.itemView
        highlightedImdbThumb = view
        view.animate().cancel()
        view.scaleX = 1.12f
        view.scaleY = 1.12f
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.translationZ = (8 * view.context.resources.displayMetrics.density).toInt().toFloat()
        }
        view.isSelected = true
    }

    private fun clearImdbThumbHighlight() {
        highlightedImdbThumb?.apply {
            animate().cancel()
            scaleX = 1f
            scaleY = 1f
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                translationZ = 0f
            }
            isSelected = false
        }
        highlightedImdbThumb = null
    }

    private fun focusCurrentImdbThumb() {
        val positions = getImdbItemPositions()
        // Falls back to the first IMDb position when the banner's item is not found.
        val position = positions.getOrNull(currentImdbIndex().coerceAtLeast(0))
            ?: positions.firstOrNull()
            ?: return
        val recycler = binding?.contentListView ?: return
        val holder = recycler.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            holder.itemView.requestFocus()
        } else {
            recycler.scrollToPosition(position)
            recycler.post {
                recycler.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
            }
        }
    }

    private fun flashArrow(arrow: ImageView) {
        // The pending restore is dropped and run at once, so the previously flashed arrow gets
        // its default tint back before the new flash.
        imdbArrowRestoreRunnable?.let { arrow.removeCallbacks(it); it.run() }
        ViewCompat.setBackgroundTintList(arrow, ColorStateList.valueOf(Color.WHITE))
        ImageViewCompat.setImageTintList(arrow, ColorStateList.valueOf(Color.BLACK))
        imdbArrowRestoreRunnable = Runnable {
            ViewCompat.setBackgroundTintList(arrow, ColorStateList.valueOf(imdbArrowDefaultTint))
            ImageViewCompat.setImageTintList(arrow, ColorStateList.valueOf(Color.WHITE))
        }
        // The flash lasts 150 ms before the default tints return.
        arrow.postDelayed(imdbArrowRestoreRunnable!!, 150L)
    }

    /**
     * 初始化顶部自定义控件
     */
    private fun initGridTop() {
        // Runs once per view lifetime; the top area is never focusable itself.
        if (binding == null) return
        if (gridTopBinding != null) return
        gridTopBinding = NewContentGridTopBinding.bind(binding!!.gridTop.inflate())
        gridTopBinding?.apply {
            root.isFocusable = false
            root.isFocusableInTouchMode = false
            // With "full_video" set to "1", the mask box is shifted 140 dp toward the start.
            if (arguments?.getString("full_video") == "1") {
                (maskBox.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginStart = -AutoSizeUtils.dp2px(context, 140f)
                    maskBox.layoutParams = this
                }
            }
        }
    }

    private fun initShortPhoneParams() {
        val params = menuItem?.params ?: ""
        // Read the menu params as a query string of a placeholder URI
        val query = Uri.parse("dummy://host" + (if (params.isEmpty() || params.startsWith("?") || params.startsWith("&")) params else "?$params"))
        showPhonePlayer = query.getQueryParameter("show_player") == "1"
        phoneWidth = context?.let { (260 * it.resources.displayMetrics.density).toInt() } ?: 0
    }

    internal fun initShortPhone() {
        // The title shows only without the phone player; without it the player is hidden and
        // nothing is inflated.
        handleTitleVisible(!showPhonePlayer)
        if (!showPhonePlayer) {
            shortPhoneBinding?.root?.visibility = View.GONE
            return
        }
        if (binding == null) return
        if (shortPhoneBinding == null) {
            shortPhoneBinding = NewContentDuanjuPhoneBinding.bind(binding!!.shortPhone.inflate())
            val w = phoneWidth - (context?.let { (30 * it.resources.displayMetrics.density).toInt() } ?: 0)
            // The player is 30 dp narrower than phoneWidth with a 0.51 width-to-height ratio.
            // Example: 520 px at density 2 gives 460 by 901 px.
            val h = (w / 0.51f).toInt()
            shortPhoneBinding?.root?.layoutParams = shortPhoneBinding?.root?.layoutParams?.apply {
                width = w; height = h
            }
        }
        shortPhoneBinding?.root?.visibility = View.VISIBLE
    }

    private fun handleTitleVisible(isShow: Boolean) {
        showIsVisible = isShow
        handleTitleVisibleJob?.cancel()
        // The 50 ms delay collapses bursts from scrolling into one message to the host.
        handleTitleVisibleJob = lifecycleScope.launch {
            delay(50)
            if (isAdded && !isDetached) {
                val action = if (isShow) "uriShowTitle" else "uriHideTitle"
                mListener?.onFragmentInteraction(Uri.parse(action), null)
            }
        }
    }
    
    // 根据滚动位置更新标题与顶栏的可见性
    private fun checkTitleVisibility(recyclerView: RecyclerView?) {
        recyclerView ?: return
        val scrollY = recyclerView.computeVerticalScrollOffset()
        // Scrolling past 40 dp hides the title and, unless the phone player or a spring scroll is
        // active, the top area; at rest near the top the area comes back.
        val showTitle = scrollY <= titleScrollThresholdPx
        
        handleTitleVisible(showTitle)

        if (showPhonePlayer) {
            return
        }
        if (recyclerView is TvRecyclerViewNew && recyclerView.isDpadSpringScrolling()) {
            return
        }
        // While the list is pinned to the top area, scrolling does not hide it.
        if (binding?.contentListView?.isScrollingTop() == true) return
        val topContentVisible = viewModel.topLayoutVisibleEvent.value == true ||
            viewModel.topImdbLayoutVisibleEvent.value == true
        if (!showTitle) {
            if (topContentVisible && !topAreaTouchHidden) {
                topAreaTouchHidden = true
                hideTopLayouts()
            }
        } else {
            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                maybeRestoreTopAreaOnIdle(recyclerView)
            }
        }
    }

    /** 当前获得焦点的卡片有预览视频时开始播放 */
    private fun maybeStartFocusedCardVideoOnIdle() {
        // Skipped when this card and item already own the scheduled preview, so each scroll end
        // does not restart it.
        if (showPhonePlayer) return
        if (!canPlayPreviewVideo()) return
        val focusedView = binding?.contentListView?.findFocus() ?: return
        val card = focusedView as? UltimateGridHasVideoView ?: return
        val itemData = card.getTag(R.id.value) as? BannerItem ?: return
        if (itemData.testVideo.isNullOrEmpty()) return
        if (gridCardVideoView?.get() === card &&
            gridCardVideoItemData?.id == itemData.id
        ) {
            return
        }
        this.currentVideoPlayView = card
        scheduleGridCardVideo(card, itemData)
    }

    /**
     * 根据当前大栏目类型返回首页网格列表顶部 paddingTop（dp）。
     */
    fun gridTopPaddingDp(): Float {
        // Keyed by the first top item's parent type; every other style uses 320 dp.
        return when (homeFirstTopItem?.parentType) {
            BigViewType.GRID_TOP_SCROLL -> 350f
            BigViewType.GRID_TOP_PREORDER -> 400f
            else -> 320f
        }
    }

    /**
     * 滚动停止空闲回调：列表在顶部区域内停止滚动时恢复顶栏。
     */
    private fun maybeRestoreTopAreaOnIdle(recyclerView: RecyclerView) {
        // Only when the list rests within 40 dp of the top and neither top area is shown does it
        // re-render the page's first top item into its area.
        if (showPhonePlayer) return
        if (recyclerView is TvRecyclerViewNew && recyclerView.isDpadSpringScrolling()) return
        if (recyclerView.computeVerticalScrollOffset() > titleScrollThresholdPx) return
        topAreaTouchHidden = false
        if (viewModel.topLayoutVisibleEvent.value != true &&
            viewModel.topImdbLayoutVisibleEvent.value != true
        ) {
            val topItem = homeFirstTopItem ?: return
            when (homeFirstTopType) {
                BigViewType.GRID_TOP_IMDB -> setGirdTopImdbAreaValues(topItem)
                BigViewType.GRID_TOP -> setGirdTopAreaValues(topItem)
                else -> {}
            }
        }
    }


    
    private fun setupPreorderCountdownInRow(binding: NewContentItemGridPreorderBinding) {
        // The row keeps this binding so later focus changes can update its countdown; the page's
        // first top item supplies the initial target and button action.
        preorderCountdownBinding = binding
        val countDown = homeFirstTopItem?.countDown?.toLong() ?: 0L
        binding.preorderPlayTv.setOnClickListener {
            homeFirstTopItem?.let {
                onItemClick(it)
            }
        }
        val countDownText = homeFirstTopItem?.countDownText ?: ""
        startPreorderCountdown(countDown, countDownText)
    }
    
    // 更新预上映倒计时显示（用于对焦切换时更新不同预上映项的信息）
    private fun updatePreorderCountdownForItem(itemData: BannerItem) {
        // Points the button and countdown at the newly focused preorder item; a missing countdown
        // counts as 0, which shows the play button.
        val countDown = itemData.countDown?.toLong() ?: 0L
        
        // 更新跳转按钮的点击监听器为当前对焦项的 itemData
        preorderCountdownBinding?.preorderPlayTv?.setOnClickListener {
            onItemClick(itemData)
        }
        
        // 更新描述文本
        val countDownText = itemData.countDownText
        
        startPreorderCountdown(countDown, countDownText)
    }
    
    private fun startPreorderCountdown(countdownTo: Long, countdownText: String?) {
        val binding = preorderCountdownBinding ?: return
        // A target at or before 0 shows the play button at once and stops any running timer.
        if (countdownTo <= 0) {
            // 倒计时已结束，显示播放按钮
            binding.preorderCountdownView.visibility = View.GONE
            binding.preorderCountdownDesc.visibility = View.GONE
            binding.preorderPlayTv.visibility = View.VISIBLE
            stopPreorderCountdown()
            return
        }
        
        // 立即更新一次时间显示，避免显示 00:00:00
        updatePreorderCountdown(countdownTo)
        
        // 更新描述文本
        binding.preorderCountdownDesc.text = countdownText
        
        // 启动定时器（每秒更新一次）
        stopPreorderCountdown()
        preorderCountdownHandler = Handler(Looper.getMainLooper())
        // Ticks every second from the same target until updatePreorderCountdown reaches 0 or the
        // fragment leaves.
        preorderCountdownRunnable = object : Runnable {
            override fun run() {
                if (!isAdded || isDetached) return
                updatePreorderCountdown(countdownTo)
                // 继续下一次更新
                preorderCountdownHandler?.postDelayed(this, 1000L)
            }
        }
        preorderCountdownHandler?.postDelayed(preorderCountdownRunnable!!, 1000L)
    }
    
    private fun updatePreorderCountdown(countdownTo: Long) {
        // The target is an epoch time in seconds. Example: a target 3661 s ahead passes 3661 to
        // the view, and the value is clamped at 0 once passed.
        val nowEpochSec = System.currentTimeMillis() / 1000L
        val leftSec = (countdownTo - nowEpochSec).coerceAtLeast(0L)
        preorderCountdownBinding?.preorderCountdownView?.setRemainSeconds(leftSec)
        
        if (leftSec <= 0L) {
            // 倒计时结束，显示播放按钮
            stopPreorderCountdown()
            preorderCountdownBinding?.let { binding ->
                // 确保播放按钮的宽度与倒计时控件一致
                val playButton = binding.preorderPlayTv
                val layoutParams = playButton.layoutParams as ViewGroup.LayoutParams
                // The play button takes the countdown's measured width, so the swap does not shift
                // the layout.
                if (binding.preorderCountdownView.measuredWidth > 0) {
                    layoutParams.width = binding.preorderCountdownView.measuredWidth
                }
                playButton.layoutParams = layoutParams
                
                binding.preorderCountdownView.visibility = View.GONE
                binding.preorderCountdownDesc.visibility = View.GONE
                binding.preorderPlayTv.visibility = View.VISIBLE
            }
        } else {
            // 确保显示倒计时，隐藏播放按钮
            preorderCountdownBinding?.let { binding ->
                binding.preorderCountdownView.visibility = View.VISIBLE
                binding.preorderCountdownDesc.visibility = View.VISIBLE
                binding.preorderPlayTv.visibility = View.GONE
            }
        }
    }
    
    private fun stopPreorderCountdown() {
        // Removes the pending tick and drops both the handler and the runnable.
        preorderCountdownRunnable?.let {
            preorderCountdownHandler?.removeCallbacks(it)
        }
        preorderCountdownRunnable = null
        preorderCountdownHandler = null
    }
    
    
    /**
     * Builds a launch-time text from the local calendar: month, day, a weekday name and a
     * zero-padded time. Example: hour 9 and minute 5 give "09:05". RTL layouts use one template,
     * others the second; any failure gives an empty string.
     */
    private fun formatCountdownDesc(countdownToSec: Long): String {
        return try {
            val date = Date(countdownToSec * 1000L)
            val calendar = Calendar.getInstance()
            calendar.time = date
            
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            
            val timeStr = String.format("%02d:%02d", hour, minute)
            
            // 获取星期几
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            val dayName = getDayName(dayOfWeek)
            
            if (LangManager.getInstance().isRtl) {
                "${month}-ئاينىڭ ${day}-كۈنى $dayName $timeStr دە قويىلىدۇ"
            } else {
                "${month}月${day}日 $dayName $timeStr 上线"
            }
        } catch (e: Exception) {
            ""
        }
    }
    
    private fun getDayName(dayOfWeek: Int): String {
        // isUg picks one set of weekday names, otherwise the second set; an unknown value gives an
        // empty string.
        val lang = LangManager.getInstance()
        return when (dayOfWeek) {
            Calendar.SUNDAY -> if (lang.isUg) "يەكشەنبە" else "星期天"
            Calendar.MONDAY -> if (lang.isUg) "دۈشەنبە" else "星期一"
            Calendar.TUESDAY -> if (lang.isUg) "سەيشەنبە" else "星期二"
            Calendar.WEDNESDAY -> if (lang.isUg) "چارشەنبە" else "星期三"
            Calendar.THURSDAY -> if (lang.isUg) "پەيشەنبە" else "星期四"
            Calendar.FRIDAY -> if (lang.isUg) "جۈمە" else "星期五"
            Calendar.SATURDAY -> if (lang.isUg) "شەنبە" else "星期六"
            else -> ""
        }
    }

    /**
     * Flags the adapter's copy of the item and refreshes only its playing badge through the
     * payload. During layout or scrolling the refresh is posted and the position is looked up
     * again.
     */
    private fun topGridAdapterItemVideoPlayingState(itemData: BannerItem?, videoPlaying: Boolean) {
        itemData ?: return
        val adapter = contentListAdapter ?: return
        val index = adapter.currentData?.indexOfFirst { (it as? BannerItem)?.id == itemData.id } ?: -1
        if (index == -1) return
        itemData.isVideoPlaying = videoPlaying
        val rv = binding?.contentListView
        if (rv != null && (rv.isComputingLayout || rv.scrollState != RecyclerView.SCROLL_STATE_IDLE)) {
            rv.post {
                if (!isAdded || isDetached) return@post
                val pos = contentListAdapter?.currentData?.indexOfFirst { (it as? BannerItem)?.id == itemData.id } ?: -1
                if (pos != -1 && !rv.isComputingLayout) {
                    contentListAdapter?.notifyItemChanged(pos, "PAYLOAD_PLAYING")
                }
            }
        } else {
            contentListAdapter?.notifyItemChanged(index, "PAYLOAD_PLAYING")
        }
    }

    // 自动轮播控制
    private fun stopCarouselAndIdle() {
        // Unlike stopCarousel, it leaves the IMDb banner as it is.
        isAutoCarousel = false
        carouselHandler.removeCallbacks(carouselRunnable)
        idleHandler.removeCallbacks(idleRunnable)
    }

    private fun prepareVideoPlayer(itemData: BannerItem) {
        // Nothing starts on low-memory devices or when the fragment cannot play; the item is
        // remembered only when playback may start.
        if (!canPlayPreviewVideo()) return

        currentPlayerItemData = itemData

        if (itemData.parentType == BigViewType.GRID_TOP_IMDB) {
            // 顶部 IMDB 视频播放
            val rawUrl = Constants.getUrl(context, itemData.video)
            // An IMDb item without a video URL stops everything instead of leaving an old preview
            // running.
            if (rawUrl.isNullOrEmpty()) {
                pauseAndRelease()
                clearHandlersAndViews()
                return
            }
            val signedUrl =
                ModelUtils.getInstance().rlP(rawUrl, itemData.id.toString())
            gridTopImdbBinding?.imdbView?.startVideo(
                signedUrl,
                mPlayerStateListener
            )
        } else {
            // The video goes into the phone player's mask box or the top area's mask box,
            // whichever mode is active; without that view it stops here.
            val maskBox = if (showPhonePlayer) shortPhoneBinding?.shortMaskBox else gridTopBinding?.maskBox
            maskBox ?: return

            if (showPhonePlayer) {
                // Before Lollipop the base URL and method are plain HTTP and the codec is h264.
                // Later versions use h265 when hardware supports it and the "fixed_h64_codec"
                // setting is off.
                val baseUrl = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) Constants.getBaseHttpUrl() else Constants.getBaseUrl(context)
                val isHttp = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                val codec = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && !SPUtils.getBoolean(context, "app_config", "fixed_h64_codec", false)
                    && PlayerUtils.isH265HardwareEnable()) "h265" else "h264"
                val method = if (isHttp) "http" else "https"
                val unsignedInfoUrl =
                    "$baseUrl/api/MovieController/getUrlV4?movie_id=${itemData.id}&set_index=${itemData.videoInfo?.setIndex ?: "1"}&quality=${itemData.videoInfo?.quality ?: "480p"}&hardware=true&codec=$codec&http_method=$method"
                val signedInfoUrl =
                    ModelUtils.getInstance()
                        .rlP(unsignedInfoUrl, itemData.id.toString())
                // Remembered so pauseAndRelease and cancelJob can cancel the request if focus
                // moves on.
                shortCurrentUrl = signedInfoUrl
                // 捕获当前 maskBox 供回调使用
                val targetContainer = maskBox
                getRequest(signedInfoUrl, object : HttpCallback<Any> {
                    override fun onSuccess(jsnData: BasePojo<Any>) {
                        try {
                            if (!canPlayVideo()) return
                            val dataStr = jsnData.data.toString()
                            val jsonObject = JSONObject(dataStr)
                            val url = jsonObject.optString("url", "")
                            if (url.isEmpty()) return
                            // 回调到达时页面可能已离开或暂停
                            if (!canPlayVideo()) return
                            TvPlayerManager.getInstance()
                                .play(targetContainer, url, false, mPlayerStateListener)
                        } catch (e: Exception) {
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })
            } else {
                // 验证 Fragment 仍在
                val rawUrl = Constants.getUrl(context, itemData.video)
                // Missing URLs or a detached fragment release the player instead of starting it.
                if (rawUrl.isNullOrEmpty() || isDetached || !isAdded) {
                    pauseAndRelease()
                    clearHandlersAndViews()
                    return
                }
                if (!canPlayVideo()) return
                val signedUrl =
                    ModelUtils.getInstance().rlP(rawUrl, itemData.id.toString())
                TvPlayerManager.getInstance()
                    .play(maskBox, signedUrl, false, mPlayerStateListener)
            }
        }
    }

    internal fun setGirdTopImdbAreaValues(itemData: BannerItem, duration: Long = 200, imageOnly: Boolean = false) {
        // The IMDb area becomes visible at once; the render waits for the delay, so fast focus
        // moves only render the last item. The same id is skipped once rendered.
        viewModel.topImdbLayoutVisibleEvent.value = true
        if (topGridImdbCurrentItemData?.id == itemData.id && topGridImdbRendered) {
            return
        }
        pauseAndRelease()
        topGridImdbCurrentItemData = itemData
        topGridImdbRendered = false
        topGridImdbImageOnly = imageOnly
        topGridImdbHandler.removeCallbacks(topGridImdbRun)
        topGridImdbHandler.postDelayed(topGridImdbRun, duration)
    }

    fun setGirdTopAreaValues(itemData: BannerItem, duration: Long = 200) {
        // Preorder and scroll items always re-render, since their countdown and content can change
        // for the same id.
        viewModel.topLayoutVisibleEvent.value = true
        if (itemData.parentType == BigViewType.GRID_TOP_PREORDER) {
            updatePreorderCountdownForItem(itemData)
        }
        // 预约和滚动排行榜跳过 topGridRendered 检查
        if (itemData.parentType != BigViewType.GRID_TOP_PREORDER && itemData.parentType != BigViewType.GRID_TOP_SCROLL) {
            if (topGridCurrentItemData?.id == itemData.id && topGridRendered) {
                return
            }
        }
        val fullBgImage = itemData.fullBgImage
        // Both images are prefetched into the bitmap cache now, so they are likely decoded by the
        // time topGridRun loads them.
        if (fullBgImage != null) {
            val uri: Uri = Uri.parse(fullBgImage)
            val request = ImageRequestBuilder.newBuilderWithSource(uri).build()
            val imagePipeline = Fresco.getImagePipeline()
            imagePipeline.prefetchToBitmapCache(request, getContext())
        }
        val textPng = itemData.textPng
        if (textPng != null) {
            val uri: Uri? = Constants.getUrl(getContext(), textPng, 0)?.let { Uri.parse(it) }
            val request = ImageRequestBuilder.newBuilderWithSource(uri).build()
            val imagePipeline = Fresco.getImagePipeline()
            imagePipeline.prefetchToBitmapCache(request, getContext())
        }

        pauseAndRelease()
        topGridCurrentItemData = itemData
        topGridRendered = false
        topGridHandler.removeCallbacks(topGridRun)
        topGridHandler.postDelayed(topGridRun, duration)
    }

    fun setShortValues(itemData: BannerItem, duration: Long = 200) {
        // A repeated id is ignored; there is no rendered flag, so the first schedule counts.
        if (shortItemData?.id == itemData.id) {
            return
        }
        pauseAndRelease()
        shortItemData = itemData
        shortHandler.removeCallbacks(shortRun)
        shortHandler.postDelayed(shortRun, duration)
    }

    private fun scheduleGridCardVideo(view: UltimateGridHasVideoView, itemData: BannerItem) {
        // Any earlier pending start is replaced, so only the last focused card plays after 500 ms.
        if (!canPlayPreviewVideo()) return
        gridCardVideoView = WeakReference(view)
        gridCardVideoItemData = itemData
        gridCardVideoHandler.removeCallbacks(gridCardVideoRun)
        gridCardVideoHandler.postDelayed(gridCardVideoRun, 500L)
    }

    fun clearHandlersAndViews(clearData: Boolean = true) {
        topGridImdbHandler.removeCallbacks(topGridImdbRun)
        topGridHandler.removeCallbacks(topGridRun)
        shortHandler.removeCallbacks(shortRun)
        gridCardVideoHandler.removeCallbacks(gridCardVideoRun)
        // Without clearData the item fields stay, so onResume or an unhide can re-post the
        // unfinished renders.
        if (clearData) {
            topGridImdbCurrentItemData = null
            topGridCurrentItemData = null
            shortItemData = null
            currentVideoPlayView = null
            gridCardVideoView = null
            gridCardVideoItemData = null
        }
        topGridRendered = false
        topGridImdbRendered = false
    }

    private fun canPlayVideo(): Boolean {
        // The base rule for any playback: attached, with a context, shown and resumed.
        return isAdded && !isDetached && context != null && !isHidden && !isPaused
    }

    private fun canPlayPreviewVideo(): Boolean {
        // Previews also need a device that is not low on memory and one where VideoRenderCompat
        // allows them.
        return canPlayVideo() &&
            !MemoryMonitor.isLowMemoryDevice(context) &&
            !VideoRenderCompat.shouldDisableFancyPreview(context)
    }

    fun pauseAndRelease() {
        // Cancels the pending play-info request, stops the card preview, clears the playing badge
        // and finally detaches the shared player.
        if (shortCurrentUrl.isNotEmpty()) {
            RetrofitHelper.getInstance(context).cancelRequests(shortCurrentUrl)
            shortCurrentUrl = ""
        }
        stopGridCardVideo()
        currentPlayerItemData?.let { topGridAdapterItemVideoPlayingState(it, false) }
        TvPlayerManager.getInstance().stopAndDetach()
    }

    private fun stopGridCardVideo() {
        gridCardVideoHandler.removeCallbacks(gridCardVideoRun)
        gridCardVideoItemData = null
        // The card's poster is shown again once its video is removed.
        gridCardVideoView?.get()?.let { view ->
            view.stopAndRemoveVideo()
            view.imageSdv.visibility = View.VISIBLE
        }
        gridCardVideoView = null
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        binding?.contentListView?.setLayoutDirection(LangManager.getInstance().layoutDirection)
        // Top-area visibility is synced without animation, renders that never finished are
        // re-posted, and the idle timer starts again.
        forceSyncTopAreaVisibility()
        // 恢复预览播放
        if (topGridCurrentItemData != null && !topGridRendered) {
            topGridHandler.removeCallbacks(topGridRun)
            topGridHandler.post(topGridRun)
        }
        if (topGridImdbCurrentItemData != null && !topGridImdbRendered) {
            topGridImdbHandler.removeCallbacks(topGridImdbRun)
            topGridImdbHandler.post(topGridImdbRun)
        }
        resetIdleTimer()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        // Stops playback and the carousel; isPaused then keeps previews from starting until
        // onResume.
        pauseAndRelease()
        stopCarousel()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding frees images and players but keeps item data; showing rebinds the visible rows to
        // reload images and re-posts unfinished renders.
        if (hidden) {
            // 隐藏时，释放所有图片
            releaseAllImages()
            clearHandlersAndViews(false)
            // 隐藏时，暂停并释放播放器
            pauseAndRelease()
            stopCarouselAndIdle()
        } else {
            // 显示时，重新绑定列表数据以恢复图片
            binding?.contentListView?.let { recyclerView ->
                if (recyclerView.layoutManager != null) {
                    val layoutManager = recyclerView.layoutManager
                    val gridLayoutManager = layoutManager as? GridLayoutManager
                    val firstVisible = gridLayoutManager?.findFirstVisibleItemPosition() ?: 0
                    val lastVisible = gridLayoutManager?.findLastVisibleItemPosition() ?: 0
                    // Example: first 4 and last 11 rebind 8 rows; an invalid range rebinds
                    // nothing.
                    if (firstVisible >= 0 && lastVisible >= firstVisible) {
                        contentListAdapter?.notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1)
                    }
                }
            }
            forceSyncTopAreaVisibility()
            // 重新投递未完成渲染的顶部任务
            if (topGridCurrentItemData != null && !topGridRendered) {
                topGridHandler.removeCallbacks(topGridRun)
                topGridHandler.post(topGridRun)
            }
            if (topGridImdbCurrentItemData != null && !topGridImdbRendered) {
                topGridImdbHandler.removeCallbacks(topGridImdbRun)
                topGridImdbHandler.post(topGridImdbRun)
            }
            resetIdleTimer()
        }
    }

    /**
     * 释放所有视图持有的图片
     */
    private fun releaseAllImages() {
        // Clears the image controllers of every attached holder and then the pipeline's memory
        // caches; a failure to clear is ignored.
        binding?.contentListView?.let { recyclerView ->
            val childCount = recyclerView.childCount
            for (i in 0 until childCount) {
                val child = recyclerView.getChildAt(i)
                if (child != null) {
                    val holder = recyclerView.getChildViewHolder(child) as? GridListViewHolder
                    holder?.let { releaseHolderImages(it) }
                }
            }
            
            // 清除Fresco图片内存缓存
            try {
                Fresco.getImagePipeline()?.clearMemoryCaches()
            } catch (e: Exception) {
                // 忽略异常
            }
        }
    }
    
    /**
     * 释放单个ViewHolder中的图片
     */
    private fun releaseHolderImages(holder: GridListViewHolder) {
        // Only the binding types that hold SimpleDraweeViews are cleared; any other type is left
        // as is.
        val binding = holder.itemBinding
        when (binding) {
            is NewContentGridTopImdbItemBinding -> {
                binding.img.setController(null)
                binding.txtImg.setController(null)
            }
            is NewContentItemChildGridNewBinding -> {
                binding.root.imageSdv?.setController(null)
            }
            is NewContentItemChildNewAndHotNewBinding -> {
                binding.root.mainSdv?.setController(null)
                binding.root.childSdvs?.forEach { it.setController(null) }
            }
            is NewContentItemChildAdBinding -> {
                binding.imageSdv?.setController(null)
            }
            is NewContentItemChildRecentBinding -> {
                binding.imageSdv?.setController(null)
            }
            is NewContentItemChildCardBinding -> {
                binding.imageSdv?.setController(null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with the register call in onCreate; the handlers are cleared with
        // their data as well.
        EventBus.getDefault().unregister(this)
        // 销毁时，清除数据并停止所有定时任务
        pauseAndRelease()
        clearHandlersAndViews()
    }

    /**
     * 绑定 TopRank 窗口风格行视图。
     */
    private fun bindWindowRow(row: TopRankWindowRowView, item: ContentBigItem<*>) {
        // data 不是 ArrayList 时使用空列表
        val data: ArrayList<Any> = (item.data as? ArrayList<Any>) ?: ArrayList()

        // 1. 数据绑定到内嵌 RecyclerView
        (row.listView.adapter as? GridListAdapter)?.setNewData(ArrayList(data))

        // 2. 窗口可见策略
        row.showWindowOnlyWhenFocused = item.style?.topWindowShowOnlyFocused ?: true

        // 3. 从第一项取尺寸
        (data.firstOrNull() as BannerItem?)?.let { first ->
            row.setSizes(first.width, first.landWidth, first.height, itemSpacing)
        }

        // 4. 选中项变化：刷新新旧位置的子项
        var lastPosition = row.selectedPosition
        // Sets up a window row: data goes into its own adapter, sizes come from the first item,
        // and the window shows only when focused unless the style says otherwise. A selection
        // change refreshes the old and new positions and restarts the idle timer.
        row.onSelectionChanged = { newPosition, _ ->
            val oldPosition = lastPosition
            lastPosition = newPosition
            val adapter = row.listView.adapter as? GridListAdapter
            if (oldPosition in data.indices) adapter?.notifyItemChanged(oldPosition)
            if (newPosition in data.indices) adapter?.notifyItemChanged(newPosition)
            resetIdleTimer()
        }

        // 5. 点击回调
        row.onWindowClick = child@{ pos ->
            val clickedItem = data.getOrNull(pos) as? BannerItem ?: return@child
            // A click opens the item at the clicked position; an index outside the data does
            // nothing.
            onItemClick(clickedItem)
        }

        // 6. 初始 UI：序号 + 选中样式
        row.bindItemCount(data.size, row.selectedPosition)
    }

    /**
     * 加载 Top Rank 封面图
     * @param sdv 目标 SimpleDraweeView
     * @param itemData 数据项
     * @param landscape 横向时优先使用 imageTwo 与 landWidth，imageTwo 为空时回退到 image
     */
    internal fun loadTopRankPoster(sdv: SimpleDraweeView, itemData: BannerItem, landscape: Boolean) {
        // 如果landscape为true，使用imageTwo作为图片URL，landWidth作为宽度
        // 否则使用image作为图片URL，width作为宽度
        val imageUrl = if (landscape) {
            // 横向，使用imageTwo
            if (!itemData.imageTwo.isNullOrEmpty()) {
                itemData.imageTwo
            } else {
                // 如果imageTwo为空，回退到image
                itemData.image
            }
        } else {
            // 竖向，使用image
            itemData.image
        }
        // Landscape uses imageTwo (falling back to image) and the landscape width; the height is
        // shared by both.
        val width = if (landscape) itemData.landWidth else itemData.width
        val height = itemData.height
        // Landscape always gets the wide placeholder. Portrait picks by ratio, and a missing ratio
        // counts as 0.67, which gives the tall placeholder.
        val placeHolder = if (landscape) {
            R.drawable.poster_placeholder_land // 横向占位图
        } else {
            // 根据宽高比选择占位图
            if ((itemData.ratio ?: 0.67f) >= 1.0f) {
                R.drawable.poster_placeholder_land
            } else {
                R.drawable.poster_placeholder
            }
        }
        
        frescoUtils?._load(sdv, imageUrl, placeHolder, width, height, 0)
    }

    internal fun onItemClick(itemData: BannerItem) {
        // Dispatches by data type to the host activity: live match, topic, detail, link, actor or
        // studio; other types do nothing.
        when (itemData.dataType) {
            ItemDataType.MATCH -> {
                // A match needs its extra payload, which is parsed into a FIFAItemBean; parse
                // errors are ignored.
                if (itemData.extra == null) {
                    return
                }
                try {
                    //直播
                    val mResultsBean = GsonBuilder()
                        .registerTypeAdapter(JSONObject::class.java, JSONObjectDeserializer())
                        .create()
                        .fromJson<FIFAItemBean>(itemData.extra.toString(), object :
                        TypeToken<FIFAItemBean>() {}.type)
                    (activity as? BaseActivity)?.goMatchLivePlay(mResultsBean)
                } catch (e: Throwable) {
                    // 忽略解析错误
                }
            }
            ItemDataType.MOVIE -> {
                // Playback stops before leaving for a detail page.
                pauseAndRelease()
                //详情
                if (itemData.isToplam == 1) {
                    //专题
                    (activity as? BaseActivity)?.goToplam(itemData.id)
                } else {
                    // Items with a variant open the detail page with that variant; the others use
                    // the simple form.
                    if (itemData.variant != null) {
                        //处理剧集详情
                        (activity as? BaseActivity)?.goDetail(itemData.id, -1, itemData.variant ?: 0, 0)
                    } else {
                        (activity as? BaseActivity)?.goDetail(itemData.id)
                    }
                }
            }
            // Ads and links open by their link path and page params through the host activity.
            ItemDataType.AD, ItemDataType.LINK -> {
                (activity as BaseActivityKt).startActivityByUrl(itemData.linkPath, itemData.pageParams)
            }
            ItemDataType.ACTOR -> {
                //演员
                (activity as? BaseActivity)?.goActorDetail(itemData.id, false)
            }
            ItemDataType.STUDIO -> {
                //工作室
                (activity as? BaseActivity)?.goStudio(itemData.id)
            }
            else -> {}
        }
    }

    override fun onRefreshUserInfo() {
        // Without a menu item there is no tab to reload.
        if (menuItem == null) {
            return
        }
        requestHttp()
    }

    // 列表项的 DiffUtil 比较器
    private class GridDiffCallback : DiffUtil.ItemCallback<Any>() {

        /**
         * Headers and placeholders match only by separator id and never match a content cell;
         * cells match by id, parent type and view type; whole rows match by title and view type.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            if (oldItem is BannerItem && newItem is BannerItem) {
                val oldIsSeparator = oldItem.separatorId != 0
                val newIsSeparator = newItem.separatorId != 0
                return when {
                    !oldIsSeparator && !newIsSeparator ->
                        oldItem.id == newItem.id
                            && oldItem.parentType == newItem.parentType
                            && oldItem.viewType == newItem.viewType
                    oldIsSeparator && newIsSeparator ->
                        oldItem.separatorId == newItem.separatorId
                    else -> false
                }
            }
            if (oldItem is ContentBigItem<*> && newItem is ContentBigItem<*>) {
                // ContentBigItem 通过 title+viewType 标识
                return oldItem.title == newItem.title
                    && oldItem.viewType == newItem.viewType
            }
            return oldItem === newItem
        }

        /**
         * Only the fields a cell shows are compared, so a change to any other field does not
         * rebind.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            if (oldItem is BannerItem && newItem is BannerItem) {
                return oldItem.name == newItem.name
                    && oldItem.image == newItem.image
                    && oldItem.score == newItem.score
                    && oldItem.isVideoPlaying == newItem.isVideoPlaying
                    && oldItem.releaseTag == newItem.releaseTag
                    && oldItem.parentType == newItem.parentType
                    && oldItem.viewType == newItem.viewType
                    && oldItem.rankIndex == newItem.rankIndex
            }
            return oldItem == newItem
        }

        /**
         * A change in the playing flag alone goes out as the PAYLOAD_PLAYING payload, so only the
         * badge updates.
         */
        override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
            if (oldItem is BannerItem && newItem is BannerItem) {
                if (oldItem.isVideoPlaying != newItem.isVideoPlaying) {
                    return "PAYLOAD_PLAYING"
                }
            }
            return super.getChangePayload(oldItem, newItem)
        }
    }

    /**
     * Serves both the outer list and every nested row, each nested row with its own instance, so
     * all share the same view types and binding code.
     */
    inner class GridListAdapter @JvmOverloads constructor(
        private var _legacyData: ArrayList<Any> = arrayListOf()
    ) :
        androidx.recyclerview.widget.RecyclerView.Adapter<GridListViewHolder>() {

        // 已配置过的 ViewType
        private val configuredViewTypes = HashSet<Int>()

        /** 列表差异计算 */
        private val differ: androidx.recyclerview.widget.AsyncListDiffer<Any> by lazy {
            // Created on first use, so an adapter never bound to a list does not build a differ.
            AsyncListDiffer(this@GridListAdapter, GridDiffCallback())
        }

        /** 当前列表（只读视图） */
        @Suppress("UNCHECKED_CAST")
        val currentData: List<Any>
            get() = differ.currentList

        fun getListData(): List<Any> = currentData

        /** 用 `list` 替换当前列表 */
        fun setNewData(list: ArrayList<Any>) {
            // The copy means a later change to the caller's list cannot alter the submitted
            // snapshot.
            differ.submitList(list.toList())
        }

        /** 追加 `list` 到当前列表末尾 */
        fun addData(list: ArrayList<Any>) {
            differ.submitList(differ.currentList + list)
        }

        private var recyclerViewRef: WeakReference<androidx.recyclerview.widget.RecyclerView>? = null

        /**
         * 追加数据：若当前列表尾部（跳过 EMPTY 项）是网格卡片，且与新数据中首个网格卡片的
         * span/size 一致，则去掉新数据开头的 EMPTY 项后直接拼接；否则退回普通追加。
         */
        fun appendGridContinuation(list: ArrayList<Any>) {
            // Joins a new page onto the end of the current list as described above. Example: [...,
            // cellA, EMPTY] plus [EMPTY, cellB, ...] with equal span and size id becomes [...,
            // cellA, cellB, ...].
            if (list.isEmpty()) {
                addData(list)
                return
            }
            val current = differ.currentList
            if (current.isEmpty()) {
                addData(list)
                return
            }
            // 找到 current 尾部最后一个非 EMPTY 项的索引（从尾部跳过 EMPTY 项）。
            var tailIdx = current.size - 1
            while (tailIdx >= 0) {
                val it = current[tailIdx]
                if (it is BannerItem && it.viewType == ItemViewType.EMPTY) tailIdx-- else break
            }
            val anchor = current.getOrNull(tailIdx)
            val anchorBanner = anchor as? BannerItem
            // A list that ends in anything but a grid cell falls back to a plain append.
            if (anchorBanner == null || !anchorBanner.isGridCell) {
                addData(list)
                return
            }
            // 新数据里的首个网格 cell 用来校验 span/size 一致性
            val newFirstBanner = list.firstOrNull { it is BannerItem && it.isGridCell } as? BannerItem
            if (newFirstBanner == null || newFirstBanner.span != anchorBanner.span ||
                newFirstBanner.sizeId != anchorBanner.sizeId
            ) {
                addData(list)
                return
            }

            // head keeps everything up to the last non-EMPTY item, which drops the old trailing
            // placeholder.
            val head = current.subList(0, tailIdx + 1).toList()
            val tail = ArrayList<Any>()
            var seenNonPad = false
            for (item in list) {
                if (!seenNonPad) {
                    // 去掉新数据开头的 EMPTY 项。
                    if (item is BannerItem && item.viewType == ItemViewType.EMPTY) continue
                    seenNonPad = true
                }
                tail.add(item)
            }
            differ.submitList(head + tail)
        }

        override fun onAttachedToRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // Kept weakly, so the adapter does not keep the list alive.
            recyclerViewRef = WeakReference(recyclerView)
        }



        /**
         * Recycled holders drop their image controllers and cached bitmaps, so off-screen cells do
         * not keep decoded images.
         */
        override fun onViewRecycled(holder: GridListViewHolder) {
            super.onViewRecycled(holder)

            when (val binding = holder.itemBinding) {
                is NewContentGridTopImdbItemBinding -> {
                    binding.img.controller = null
                    binding.img.setImageURI(null as String?)
                    binding.txtImg.controller = null
                    binding.txtImg.setImageURI(null as String?)
                    frescoUtils?.let {
                        it.tryClearMemoryCacheForView(binding.txtImg)
                        it.tryClearMemoryCacheForView(binding.img)
                    }
                }

                is NewContentItemChildGridNewBinding -> {
                    binding.root.setTags(null, null)
                    // Recycling the card that is playing also stops its preview.
                    if (gridCardVideoView?.get() === binding.root) stopGridCardVideo()
                    binding.root.imageSdv?.controller = null
                    binding.root.imageSdv?.setImageURI(null as String?)
                    frescoUtils?.tryClearMemoryCacheForView(binding.root.imageSdv)
                }

                is NewContentItemChildNewAndHotNewBinding -> {
                    binding.root.mainSdv.controller = null
                    binding.root.mainSdv.setImageURI(null as String?)
                    frescoUtils?.tryClearMemoryCacheForView(binding.root.mainSdv)
                    for (sdv in binding.root.childSdvs) {
                        sdv.controller = null
                        sdv.setImageURI(null as String?)
                        frescoUtils?.tryClearMemoryCacheForView(sdv)
                    }
                }

                is NewContentItemChildAdBinding -> {
                    binding.imageSdv.controller = null
                    binding.imageSdv.setImageURI(null as String?)
                }

                is NewContentItemChildTopRankExpandBinding -> {
                    binding.root.focusCallback = null
                    binding.root.posterLoader = null
                    binding.root.posterView.imageSdv.controller = null
                    binding.root.posterView.imageSdv.setImageURI(null as String?)
                    frescoUtils?.tryClearMemoryCacheForView(binding.root.posterView.imageSdv)
                }

                is NewContentItemGridPreorderBinding -> {
                    // Recycling the row that runs the countdown stops the timer and drops the
                    // row's binding.
                    if (preorderCountdownBinding === binding) {
                        stopPreorderCountdown()
                        preorderCountdownBinding = null
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridListViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // 从组合ID中解码ViewType和尺寸索引
            val typeOrdinal = viewType % 1000
            val dataIndex = viewType / 1000
            val binding: ViewBinding = if (typeOrdinal == ItemViewType.HEADER.ordinal) {
                NewContentItemHeaderBinding.inflate(layoutInflater, parent, false).apply{
                    headerTv.textDirection = LangManager.getInstance().textDirection
                }
            } else if(typeOrdinal == ItemViewType.ITEM_ROUND_SIMPLE.ordinal){
                val binding = NewContentGridTopImdbItemBinding.inflate(layoutInflater, parent, false)
                // 将储存的尺寸应用到 binding 上
                if (dataIndex > 0) {
                    val sizeToUse = sizeForId(dataIndex)
                    if (sizeToUse != null) {
                        val mainWidth = sizeToUse.first
                        val mainHeight = sizeToUse.second
                        // IMDb thumbnails are their stored size plus 25 dp for the label; without
                        // a size they are 77 dp square plus 25 dp.
                        binding.root.setExactSize(mainWidth,mainHeight + (25 * binding.root.context.resources.displayMetrics.density).toInt())
                    }else {
                        val width = (77 * binding.root.context.resources.displayMetrics.density).toInt()
                        binding.root.setExactSize(width, width + (25 * binding.root.context.resources.displayMetrics.density).toInt())
                    }
                } else {
                    val width = (77 * binding.root.context.resources.displayMetrics.density).toInt()
                    binding.root.setExactSize(width, width + (25 * binding.root.context.resources.displayMetrics.density).toInt())
                }
                binding
            }else if(typeOrdinal == ItemViewType.ITEM_ROUND.ordinal){
                val binding = NewContentRoundItemBinding.inflate(layoutInflater, parent, false)
                if (dataIndex > 0) {
                    val sizeToUse = sizeForId(dataIndex)
                    if (sizeToUse != null) {
                        val mainWidth = sizeToUse.first
                        val mainHeight = sizeToUse.second
                        // Round items add 40 dp below the stored size for the name.
                        binding.root.setExactSize(mainWidth,mainHeight + (40 * binding.root.context.resources.displayMetrics.density).toInt())

                    }
                }
                binding
            } else if(typeOrdinal == ItemViewType.ITEM_ROUND_PILLAR.ordinal){
                val binding = NewContentItemRoundPillarBinding.inflate(layoutInflater, parent, false)
                if (dataIndex > 0) {
                    val sizeToUse = sizeForId(dataIndex)
                    if (sizeToUse != null) {
                        val mainWidth = sizeToUse.first
                        val mainHeight = sizeToUse.second
                        binding.root.setExactSize(mainWidth,mainHeight + (40 * binding.root.context.resources.displayMetrics.density).toInt())

                        // The animated button is the stored width in both directions, so it stays
                        // square.
                        binding.uiAnimBtn.uiWidth = sizeToUse.first.toFloat()
                        binding.uiAnimBtn.uiHeight = sizeToUse.first.toFloat()
                    }
                }
                binding
            } else if (typeOrdinal == ItemViewType.GRID.ordinal ||
                typeOrdinal == ItemViewType.SCROLL.ordinal) {
                MyLogger.printStr("NewContentItemGridBinding","itemData.SCROLL")
                val b = NewContentItemGridBinding.inflate(layoutInflater, parent, false)

                // Nested rows share the outer pool and scroll horizontally, reversed in RTL; each
                // row gets its own adapter.
                b.listView.apply {
                    setRecycledViewPool(sharedViewPool)

                    setItemViewCacheSize(if (MemoryMonitor.isLowMemoryDevice(context)) 2 else 6)

                    setHasFixedSize(true)

                    // 应用滑动行为配置
                    val extraPaddingBehavior = SlowScrollBehavior()
                    extraPaddingBehavior.setup(this)

                    setSpanCount(1)
                    setOrientation(RecyclerView.HORIZONTAL)
                    setReverseLayout(LangManager.getInstance().isRtl())
                    addItemDecoration(
                        DpadLinearSpacingDecoration.create(
                            itemSpacing,
                            (0 * context.resources.displayMetrics.density).toInt(),
                            (0 * context.resources.displayMetrics.density).toInt(),
                            (0 * context.resources.displayMetrics.density).toInt()
                        )
                    )
                    adapter = GridListAdapter()

                }

                // 现在返回装饰好的绑定对象
                b
            }else if(typeOrdinal == ItemViewType.WINDOW.ordinal){
                val b = NewContentItemWindowBinding.inflate(layoutInflater, parent, false)
                // 在此绑定中配置 DpadRecyclerView
                b.windowRow.listView.apply {
                    setRecycledViewPool(sharedViewPool)

                    setItemViewCacheSize(if (MemoryMonitor.isLowMemoryDevice(context)) 2 else 6)

                    setHasFixedSize(true)

                    // 应用滑动行为配置
                    val extraPaddingBehavior = SlowScrollBehavior()
                    extraPaddingBehavior.setup(this)

                    setSpanCount(1)
                    setOrientation(RecyclerView.HORIZONTAL)
                    setReverseLayout(LangManager.getInstance().isRtl())
                    addItemDecoration(
                        DpadLinearSpacingDecoration.create(
                            itemSpacing,
                            (0 * context.resources.displayMetrics.density).toInt(),
                            (0 * context.resources.displayMetrics.density).toInt(),
                            (0 * context.resources.displayMetrics.density).toInt()
                        )
                    )
                    adapter = GridListAdapter()

                }

                // 现在返回装饰好的绑定对象
                b
            }else if(typeOrdinal == ItemViewType.PREORDER_SCROLL.ordinal){
                // The preorder row places its list beside a countdown box and reserves one screen
                // width of extra layout space at the end.
                val b = NewContentItemGridPreorderBinding.inflate(layoutInflater, parent, false)

                b.listView.apply {
                    setRecycledViewPool(sharedViewPool)

                    setItemViewCacheSize(if (MemoryMonitor.isLowMemoryDevice(context)) 2 else 6)

                    setHasFixedSize(true)

                    // 应用滑动行为配置
                    val extraPaddingBehavior = SlowScrollBehavior()
                    extraPaddingBehavior.setup(this)

                    setSpanCount(1)
                    setOrientation(RecyclerView.HORIZONTAL)
                    setReverseLayout(LangManager.getInstance().isRtl())
                    addItemDecoration(
                        DpadLinearSpacingDecoration.create(
                            itemSpacing,
                            (0 * (context?.resources?.displayMetrics?.density?:0f)).toInt(),
                            (0 * (context?.resources?.displayMetrics?.density?:0f)).toInt(),
                            (0 * context.resources.displayMetrics.density).toInt()
                        )
                    )
                    adapter = GridListAdapter()
                    // 按屏幕宽度预留额外布局空间
                    val mScreenWidth = context?.resources?.displayMetrics?.widthPixels ?: 0
                    setExtraLayoutSpaceStrategy(object : ExtraLayoutSpaceStrategy {
                        override fun calculateEndExtraLayoutSpace(state: RecyclerView.State): Int = mScreenWidth
                    })
                }
                // 倒计时的字体与字号
                try {
                    b.preorderCountdownView.setDigitTypeface(
                        FontCache.getTypeface(
                            context,
                            context?.getString(R.string.font_name_san) ?: ""
                        )
                    )
                    b.preorderCountdownView.setDigitTextSizeSp(32f)
                    b.preorderCountdownView.setLabelTextSizeSp(12f)
                    b.preorderCountdownView.setLabelTypeface(
                        FontCache.getTypeface(
                            context,
                            context?.getString(R.string.font_name_dorvidor_kitap)
                        )
                    )
                }catch(e: Exception){

                }
                // 始终显示天数
                b.preorderCountdownView.setAlwaysShowDays(true)
                val isRtl = LangManager.getInstance().isRtl()
                (b.preorderCountdownBox.layoutParams as FrameLayout.LayoutParams).gravity =
                    Gravity.TOP or if (isRtl) Gravity.RIGHT else Gravity.LEFT
                b.listView.setRtl(isRtl)

                // 布局完成前先隐藏列表
                b.listView.visibility = View.INVISIBLE
                // 倒计时框布局完成后计算列表的位置
                b.preorderCountdownBox.doOnLayout { v ->
                    val w = v.width
                    if (w > 0) {
                        val extraMarginPx = (40 * (context?.resources?.displayMetrics?.density ?: 0f)).toInt()
                        // 根据RTL应用内填充：如果RTL，将宽度加到右侧内填充；否则加到左侧内填充
                        if (isRtl) {
                            b.listView.setPadding(
                                0,
                                0,
                                w + extraMarginPx,
                                0
                            )
                        } else {
                            b.listView.setPadding(
                                w + extraMarginPx,
                                0,
                                0,
                                0
                            )
                        }
                        // 设置裁剪起点，使其从倒计时结束位置之后开始
                        val gradientExtraPx = (60 * (context?.resources?.displayMetrics?.density ?: 0f)).toInt()
                        b.listView.setClipStartPx(w + gradientExtraPx)
                        // 保持内容对齐到倒计时之后：将主轴指针对齐到RTL/LTR中宽度 + 间距的一半
                        b.listView.setParentAlignment(ParentAlignment(
                            offset = (w + extraMarginPx)/2
                        ))
                    }
                    b.listView.visibility = View.VISIBLE
                }
                b
            } else if (typeOrdinal == ItemViewType.ITEM_PORTRAIT.ordinal
                || typeOrdinal == ItemViewType.ITEM_LANDSCAPE.ordinal
                || typeOrdinal == ItemViewType.ITEM_LANDSCAPE_SIMPLE.ordinal
                || typeOrdinal == ItemViewType.ITEM_PORTRAIT_SIMPLE.ordinal
            ) {
                val binding = NewContentItemChildGridNewBinding.inflate(layoutInflater, parent, false)
                // 将储存的尺寸应用到 binding 上
                // 设置布局方向
                binding.root.layoutDirection = LangManager.getInstance().layoutDirection

                if (dataIndex > 0) {
                    val sizeToUse = sizeForId(dataIndex)
                    if (sizeToUse != null) {
                        if( sizeToUse.first * 1.2f >= fgWidth ){
                            binding.root.setZoomIndex(0)
                        }else if(sizeToUse.first * 1.2f >= fgWidth/2.0f){
                            binding.root.setZoomIndex(5)
                        }else if(typeOrdinal == ItemViewType.ITEM_LANDSCAPE_SIMPLE.ordinal || typeOrdinal == ItemViewType.ITEM_PORTRAIT_SIMPLE.ordinal){
                            binding.root.setZoomIndex(2)
                        }else{
                            binding.root.setZoomIndex(5)
                        }
                        binding.root.setPosterSize(sizeToUse.first, sizeToUse.second)
                        // 在设置尺寸后再次应用布局方向
                        binding.root.layoutDirection = LangManager.getInstance().layoutDirection
                    }
                }

                binding
            } else if(typeOrdinal == ItemViewType.SIMPLE_BUTTON.ordinal){
                // Buttons, ads and recent cells take their stored size exactly when one exists.
                NewContentItemChildButtonBinding.inflate(layoutInflater, parent, false).apply {
                    this.tv.textDirection = LangManager.getInstance().textDirection
                    if (dataIndex > 0) {
                        val sizeToUse = sizeForId(dataIndex)
                        if (sizeToUse != null) {
                            root.setExactSize(sizeToUse.first,sizeToUse.second)
                        }
                    }
                }
            } else if(typeOrdinal == ItemViewType.AD.ordinal){
                NewContentItemChildAdBinding.inflate(layoutInflater, parent, false).apply {
                    if (dataIndex > 0) {
                        val sizeToUse = sizeForId(dataIndex)
                        if (sizeToUse != null) {
                            root.setExactSize(sizeToUse.first,sizeToUse.second)
                        }
                    }
                }
            } else if(typeOrdinal == ItemViewType.CARD.ordinal){
                // Card cells keep their layout size; their view type carries no size.
                NewContentItemChildCardBinding.inflate(layoutInflater, parent, false)
            }else if(typeOrdinal == ItemViewType.RECENT.ordinal){
                NewContentItemChildRecentBinding.inflate(layoutInflater, parent, false).apply {
                    if (dataIndex > 0) {
                        val sizeToUse = sizeForId(dataIndex)
                        if (sizeToUse != null) {
                            root.setExactSize(sizeToUse.first,sizeToUse.second)
                        }
                    }
                }
            }else if(typeOrdinal == ItemViewType.ITEM_RATING_NEW.ordinal
                || typeOrdinal == ItemViewType.ITEM_RATING_HOT.ordinal){
                NewContentItemChildNewAndHotNewBinding.inflate(layoutInflater, parent, false).apply {
                    // 设置布局方向
                    this.root.layoutDirection = LangManager.getInstance().layoutDirection

                    if (dataIndex > 0) {
                        val sizeToUse = sizeForId(dataIndex)
                        if (sizeToUse != null) {
                            root.setPosterSize(sizeToUse.first,sizeToUse.second)
                        }
                    }
                }
            } else if(typeOrdinal == ItemViewType.ITEM_PORTRAIT_EXPAND.ordinal){
                // Expand cards get no size here; bindLightData sets it from each item through
                // setSizes.
                NewContentItemChildTopRankExpandBinding.inflate(layoutInflater, parent, false).apply {
                    // 设置布局方向
                    this.root.layoutDirection = LangManager.getInstance().layoutDirection
                }
            }
            else {
                // Unknown types and -3 (EMPTY, out-of-range positions, null types) inflate the
                // empty binding.
                NewContentEmptyBinding.inflate(layoutInflater, parent, false)
            }

            // 创建 ViewHolder
            val vh = GridListViewHolder(binding)
            return vh
        }

        override fun getItemViewType(position: Int): Int {
            // -3 marks positions outside the list as empty.
            if (!(position >= 0 && position < currentData.size)) return -3
            val data = currentData[position]
            // Whole-row items map to their row type without a size id; several top styles share
            // the SCROLL view type.
            return if (data is ContentBigItem<*>) {
                if (data.isWindowRow) {
                    ItemViewType.WINDOW.ordinal
                } else if (data.viewType == BigViewType.GRID) {
                    ItemViewType.GRID.ordinal
                } else if (data.viewType == BigViewType.GRID_TOP_PREORDER) {
                    ItemViewType.PREORDER_SCROLL.ordinal
                } else if (data.viewType == BigViewType.SCROLL || data.viewType == BigViewType.GRID_TOP_IMDB || data.viewType == BigViewType.GRID_TOP20 || data.viewType == BigViewType.GRID_TOP_SCROLL) {
                    ItemViewType.SCROLL.ordinal
                } else {
                    data.viewType?.ordinal ?: -3
                }
            } else if (data is BannerItem) {
                val viewType = data.viewType?.ordinal ?: -1
                if (viewType == ItemViewType.EMPTY.ordinal) {
                    return -3
                }
                // Each banner size gets its own view type and recycled pool slot
                val key = viewType + data.sizeId * 1000
                if (!configuredViewTypes.contains(key)) {
                    configuredViewTypes.add(key)
                    sharedViewPool.setMaxRecycledViews(key, 10)
                }
                key
            } else {
                -3
            }
        }

        override fun onBindViewHolder(
            holder: GridListViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // A playing payload only updates the badge of grid cards; any other payload falls back
            // to a full bind.
            if (payloads.isNotEmpty() && payloads.contains("PAYLOAD_PLAYING")) {
                val curData = currentData[position]
                val itemBanner = curData as? BannerItem
                if (holder.itemBinding is NewContentItemChildGridNewBinding) {
                    if (itemBanner != null)
                        (holder.itemBinding as NewContentItemChildGridNewBinding).root.setPlayingState(
                            itemBanner.isVideoPlaying
                        )
                }
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun onBindViewHolder(holder: GridListViewHolder, position: Int) {
            val curData = currentData[position]
            // The tag must be set before binding, since focus and click handling read the item
            // from it.
            holder.itemBinding.root.setTag(
                com.dorvidor.sinzartv.R.id.value,
                curData
            )
            holder.bindLightData(curData, holder.bindingAdapterPosition)
        }

        override fun getItemCount(): Int {
            return currentData.size
        }
    }

    /**
     * Forwards the focus changes of scale layouts to the fragment and opens the tagged item on
     * click.
     */
    inner class GridListViewHolder(itemBinding: ViewBinding) :
        RecyclerView.ViewHolder(itemBinding.root),
        ScaleLinearLayout.OnMyFocusChangeListener {
        var itemBinding: ViewBinding = itemBinding
        val itemClickListener: View.OnClickListener
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            onMyFocusChangeListener?.onFocusChange(v, hasFocus)
        }

        init {
            (itemBinding.root as? ScaleLinearLayout)?.setMyFocusChangeListener(this)
            (this.itemBinding.root as? ScaleFrameLayout)?.setMyFocusChangeListener(this)
            // One listener per holder; it opens whatever item the clicked view is tagged with, so
            // it stays right after rebinding.
            itemClickListener = View.OnClickListener { view: View ->
                val bannerItem = view.getTag(com.dorvidor.sinzartv.R.id.value) as? BannerItem ?: return@OnClickListener
                onItemClick(bannerItem)
            }
        }
        fun bindLightData(itemData: Any, position: Int) {
            // 视图绑定和设置事件监听器
            if (!this@NewContentFragment.isAdded || this@NewContentFragment.isDetached || this@NewContentFragment.context == null) {
                return
            }

            // 处理BannerItem
            if (itemData is BannerItem) {
                // 如果是用在下发榜的BannerItem，设置特殊标签
                if (itemData.parentType == BigViewType.GRID_TOP_PREORDER || itemData.parentType == BigViewType.GRID_TOP20 || itemData.parentType == BigViewType.GRID_TOP_SCROLL) {
                    // Cells of the preorder, top-20 and top-scroll rows are tagged for the focus
                    // animation code that reads this tag.
                    itemBinding.root.tag = "dont_up_shake"
                }
            }

            val itemBinding = this.itemBinding
            // 根据不同的视图类型进行绑定
            when (itemBinding) {
                is NewContentItemHeaderBinding -> {
                    // 头部视图绑定逻辑
                    if (itemData is BannerItem) {
                        val headerBinding = itemBinding
                        headerBinding.headerTv.text = itemData.headerTitle
                    }
                }

                is NewContentItemGridBinding -> {
                    // 网格列表视图
                    if (itemData !is ContentBigItem<*>) {
                        return
                    }


                    val bigViewItem = itemData
                    // Nested rows bind their data into their own adapter, which diffs against the
                    // previous contents.
                    if (bigViewItem.data != null){
                        val gridAdapter =
                            itemBinding.listView.adapter as? GridListAdapter
                        gridAdapter?.setNewData(
                            bigViewItem.data as ArrayList<Any>
                        )
                    }
                }

                is NewContentItemGridPreorderBinding -> {
                    // 预下单网格列表
                    if (itemData !is ContentBigItem<*>) {
                        return
                    }

                    val bigViewItem = itemData
                    if (bigViewItem.data != null) {
                        val gridAdapter =
                            itemBinding.listView.adapter as? GridListAdapter
                        gridAdapter?.setNewData(
                            bigViewItem.data as ArrayList<Any>
                        )
                    }
                    // Binding a preorder row makes it the countdown row and restarts its timer
                    // from the page's first top item.
                    setupPreorderCountdownInRow(itemBinding)
                }

                is NewContentItemWindowBinding -> {
                    if (itemData !is ContentBigItem<*>) {
                        return
                    }

                    val windowItem = itemData
                    // The row is tagged with its first item, so the focus code sees a BannerItem
                    // with the row's parent type.
                    itemBinding.windowRow.setTag(
                        R.id.value,
                        (windowItem.data as? ArrayList<*>)?.firstOrNull() as? BannerItem
                    )
                    bindWindowRow(itemBinding.windowRow, windowItem)
                }

                is NewContentGridTopImdbItemBinding -> {
                    // 网格顶部IMDB项
                    if (itemData !is BannerItem) {
                        return
                    }

                    // 设置外边框颜色
                    itemBinding.img.borderColor = ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_focused),
                            intArrayOf(android.R.attr.state_focused)
                        ),
                        intArrayOf(
                            0, itemData.color?.let { Color.parseColor(it) } ?: Color.WHITE
                        )
                    )

                    itemBinding.root.setMyFocusChangeListener(
                        this@NewContentFragment.onMyFocusChangeListener
                    )
                    itemBinding.root.setOnClickListener(this.itemClickListener)

                    // 加载图片
                    frescoUtils?.run {
                        _load(
                            itemBinding.img as SimpleDraweeView,
                            itemData.image,
                            R.drawable.poster_placeholder_square,
                            (120 * itemBinding.root.context.resources.displayMetrics.density).toInt(),
                            0
                        )
                    }

                    frescoUtils?.run {
                        _load(
                            itemBinding.txtImg,
                            itemData.textPng,
                            0,
                            (120 * itemBinding.root.context.resources.displayMetrics.density).toInt(),
                            0
                        )
                    }
                }

                is NewContentRoundItemBinding -> {
                    // 圆形项
                    if (itemData !is BannerItem) {
                        return
                    }

                    // 设置外边框颜色
                    itemBinding.img.borderColor = ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_focused),
                            intArrayOf(android.R.attr.state_focused)
                        ),
                        intArrayOf(
                            0, itemData.color?.let { Color.parseColor(it) } ?: Color.WHITE
                        )
                    )

                    itemBinding.root.setMyFocusChangeListener(
                        this@NewContentFragment.onMyFocusChangeListener
                    )
                    itemBinding.root.setOnClickListener(this.itemClickListener)

                    // 加载图
                    frescoUtils?.run {
                        _load(
                            itemBinding.img as SimpleDraweeView,
                            itemData.image,
                            R.drawable.poster_placeholder_square,
                            (120 * itemBinding.root.context.resources.displayMetrics.density).toInt(),
                            0
                        )
                    }

                    itemBinding.nameTv.setMarqueeText(true)
                    itemBinding.nameTv.setText(itemData.name)
                    itemBinding.nameTv.setTypeFace(R.string.font_name_normal)
                }

                is NewContentItemRoundPillarBinding -> {
                    if (itemData !is BannerItem) {
                        return
                    }

                    itemBinding.root.setMyFocusChangeListener(
                        this@NewContentFragment.onMyFocusChangeListener
                    )
                    // A click plays the button animation once; AnimFinishListener handles what
                    // follows.
                    itemBinding.root.setOnClickListener {
                        itemBinding.uiAnimBtn.runAnimOneTime(AnimFinishListener(this@GridListViewHolder, itemBinding))
                    }

                    val url = Constants.getUrl(itemBinding.uiAnimBtn.context, itemData.image)
                    // Example: a URL without "?" and a width of 90 at density 2 gives
                    // "url?_f=1&type=webp&w=180", followed by "&q=" and the quality when it is
                    // above 0.
                    val glideUrlString = StringBuilder(url).apply {
                        append(if (url.contains("?")) "&" else "?")
                        append("_f=1&type=webp&w=")
                        append((
                            this@NewContentFragment.context?.resources?.displayMetrics?.run {
                                itemBinding.uiAnimBtn.layoutParams.width * density
                            } ?: 180).toInt())
                        val q = FrescoUtils.getImageQuality(this@NewContentFragment.context)
                        if (q > 0) {
                            append("&q=")
                            append(q)
                        }
                    }.toString()
                    GlideApp.with(itemBinding.uiAnimBtn.context)
                        .load(glideUrlString)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(ImageLoadListener(itemBinding))
                        .into(itemBinding.uiAnimBtn.img)

                    itemBinding.nameTv.setMarqueeText(true)
                    itemBinding.nameTv.setText(itemData.name)
                    itemBinding.nameTv.setTypeFace(R.string.font_name_normal)
                }

                is NewContentItemChildGridNewBinding -> {
                    // 子网格新项
                    if (itemData !is BannerItem) {
                        return
                    }

                    // 直接使用binding
                    val item = itemBinding
                    val gridItem = item.root

                    gridItem.setMyFocusChangeListener(this@NewContentFragment.onMyFocusChangeListener)
                    gridItem.setOnClickListener(this.itemClickListener)

                    // Apply playing state
                    gridItem.setPlayingState(itemData.isVideoPlaying)

                    var handleButtonWidth = 0
                    // Portrait cells get the tall placeholder, landscape cells the wide one.
                    val isPortrait = itemData.width < itemData.height
                    gridItem.setData(
                        itemData.name,
                        null,
                        itemData.score,
                        itemData.releaseTag,
                        itemData.setInfoTag,
                    )
                    // GRID_TOP cells ask for an image 40 dp wider than the cell.
                    when (itemData.parentType) {
                        BigViewType.GRID_TOP -> {
                            // GRID_TOP rows load a wider image
                            handleButtonWidth =
                                this@NewContentFragment.context
                                    ?.let { (40 * it.resources.displayMetrics.density).toInt() } ?: 80
                        }
                        else -> {}
                    }
                    frescoUtils?.run {
                        _load(
                            gridItem.imageSdv as SimpleDraweeView,
                            itemData.image,
                            if (!isPortrait) R.drawable.poster_placeholder_land else R.drawable.poster_placeholder,
                            itemData.width + handleButtonWidth,
                            itemData.height,
                            0
                        )
                    }

                    gridItem.setTopCornerIcon(itemData.topEndImage, true, frescoUtils)

                    // Load tag icons for landscape and portrait items
                    // ✅ 使用预解析的 Tag 数据
                    if (itemData.viewType?.ordinal == ItemViewType.ITEM_LANDSCAPE.ordinal) {
                        itemBinding.root.setTags(
                            tags1 = itemData.resolvedTags,
                            tags2 = itemData.rankingTags
                        )
                    } else if (itemData.viewType?.ordinal == ItemViewType.ITEM_PORTRAIT.ordinal) {
                        itemBinding.root.setTags(itemData.resolvedTags, itemData.rankingTags)
                    }

                        // 设置排名标签
                        if (this@NewContentFragment.arguments?.getString("show_rank") == "1") {
                            // With show_rank on, a missing rank is filled once from the item's
                            // 1-based index among MOVIE items taken from the nested rows and then
                            // the flat cells, or -2 when not found; -2 is also passed when
                            // show_rank is off.
                            itemData.rankIndex = itemData.rankIndex ?: (
                                    ((this@NewContentFragment.contentListAdapter?.getListData()
                                        ?.filterIsInstance<ContentBigItem<*>>()
                                        ?.map { it.data as ArrayList<Any> }
                                        ?.flatten()
                                        ?.filter { (it as BannerItem).dataType == ItemDataType.MOVIE } as? ArrayList<Any>)
                                        .also { mutableListOf<Any>()
                                            .plus(this@NewContentFragment.contentListAdapter?.getListData()
                                                ?.filterIsInstance<BannerItem>()
                                                ?.filter { it.dataType == ItemDataType.MOVIE }
                                                ?: mutableListOf<Any>()
                                            )
                                            .apply {
                                                it?.addAll(this)
                                            }
                                        }?.indexOf(itemData)?.plus(1) ?: -2
                                    ))
                            gridItem.setRankLabelImg(itemData.rankIndex ?: -2, BigViewType.GRID_TOP_SCROLL == itemData.parentType || BigViewType.GRID_TOP_PREORDER == itemData.parentType)
                        } else {
                            gridItem.setRankLabelImg(-2)
                        }
                }

                is NewContentItemChildTopRankExpandBinding -> {
                    if (itemData !is BannerItem) {
                        return
                    }
                    val card = itemBinding.root
                    card.setOnClickListener(this.itemClickListener)
                    // Cards in a window row draw no focus border of their own.
                    card.setDrawFocusBorder(!itemData.isWindowQueueItem)
                    card.setSizes(
                        portraitW = itemData.width,
                        landW = itemData.landWidth,
                        posterH = itemData.height,
                        expandable = itemData.expandOnFocus
                    )
                    card.setRankNumber(itemData.rankIndex ?: 0)
                    
                    val poster = card.posterView
                    poster.setData(
                        name = null,
                        position = null,
                        score = itemData.score,
                        releaseTag = itemData.releaseTag,
                        setInfoTag = itemData.setInfoTag
                    )
                    poster.setTopCornerIcon(itemData.topEndImage, true, this@NewContentFragment.frescoUtils)

                    // Records the focused card and its item for later use.
                    card.focusCallback = { view, hasFocus ->
                        if (hasFocus) {
                            this@NewContentFragment.currentFocusView = view
                            this@NewContentFragment.currentBannerItem = itemData
                        }
                    }
                    // The card calls this with its current orientation, and the poster is loaded
                    // at the matching width.
                    card.posterLoader = { posterSdv, isLandscape ->
                        this@NewContentFragment.frescoUtils?._load(
                            posterSdv,
                            itemData.image,
                            if (isLandscape) R.drawable.poster_placeholder_land else R.drawable.poster_placeholder,
                            if (isLandscape) itemData.landWidth else itemData.width,
                            itemData.height,
                            0
                        )
                    }
                    // The expanded or collapsed state is applied without animation, so a rebound
                    // card matches its focus at once.
                    val isFocused = card.isFocused || card.isSelected
                    card.applyImmediateState(isFocused)
                }

                is NewContentItemChildNewAndHotNewBinding -> {
                    // 顶部新热项
                    if (itemData !is BannerItem) {
                        return
                    }
                    val item = itemBinding
                    val topNewAndHotItem = item.root
                    topNewAndHotItem.setMyFocusChangeListener(
                        this@NewContentFragment.onMyFocusChangeListener
                    )
                    topNewAndHotItem.setOnClickListener(this.itemClickListener)
                    val tableData = itemData.tableData
                    topNewAndHotItem.setData(
                        headerTitle = tableData?.title ?: " ",
                        name = itemData.name,
                        detail = itemData.detail,
                        isHot = itemData.viewType?.ordinal == ItemViewType.ITEM_RATING_HOT.ordinal,
                        ranks = tableData?.childDataList
                    )
                    frescoUtils?.run {
                        _load(
                            topNewAndHotItem.mainSdv as SimpleDraweeView,
                            itemData.image,
                            0,
                            itemData.width,
                            itemData.height,
                            0
                        )
                    }
                    // Child posters are loaded at 38 × 55 dp for as many entries as both the views
                    // and the data allow.
                    for (i in topNewAndHotItem.childSdvs.indices) {
                        if (tableData?.childDataList == null || i >= tableData.childDataList?.size!!) {
                            break
                        }

                        frescoUtils?.run {
                            _load(
                                topNewAndHotItem.childSdvs[i] as SimpleDraweeView,
                                tableData.childDataList?.get(i)?.imageUrl,
                                0,
                                this@NewContentFragment.context?.run { (38 * resources.displayMetrics.density).toInt() } ?: 66,
                                this@NewContentFragment.context?.run { (55 * resources.displayMetrics.density).toInt() } ?: 110,
                                0
                            )
                        }
                    }
                }

                is NewContentItemChildAdBinding -> {
                    // 广告项
                    if (itemData !is BannerItem) {
                        return
                    }

                    itemBinding.root.setOnClickListener(this.itemClickListener)
                    // Ads load their image with a width of 400.
                    frescoUtils?.run {
                        _load(
                            itemBinding.imageSdv,
                            itemData.image,
                            400
                        )
                    }
                }

                is NewContentItemChildButtonBinding -> {
                    // 按钮项
                    if (itemData !is BannerItem) {
                        return
                    }

                    itemBinding.root.setOnClickListener(this.itemClickListener)
                    itemBinding.tv.text = itemData.name

                    // 设置显示/隐藏
                    itemBinding.leftImg.visibility =
                        if (itemData.leftImage.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemBinding.rightImg.visibility =
                        if (itemData.rightImage.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemBinding.tv.visibility =
                        if (itemData.name.isNullOrEmpty()) View.GONE else View.VISIBLE

                    // 加载图片
                    GlideUtils.load(itemBinding.leftImg, itemData.leftImage)
                    GlideUtils.load(itemBinding.rightImg, itemData.rightImage)
                    // 设置按钮文本
                    itemBinding.tv.text = itemData.name
                }
            }
        }

        fun onFocusChanged(oldLayout: ViewGroup?, newView: View?, focusedPosition: Int) {
            // 视图聚焦变化处理
        }

    }

    /**
     * Target type for Gson; a null data field becomes an empty list in parseAndShowData.
     */
    class PageData<T> {
        var data: ArrayList<T>? = null
    }
}
