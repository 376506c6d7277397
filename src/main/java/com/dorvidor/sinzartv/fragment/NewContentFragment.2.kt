package com.dorvidor.sinzartv.fragment

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.FragmentNewContentBinding
import com.dorvidor.sinzartv.databinding.NewContentDuanjuPhoneBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopImdbBinding
import com.dorvidor.sinzartv.manager.TvPlayerManager
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.view.TvRecyclerViewNew
import com.dorvidor.sinzartv.view.UltimateGridHasVideoView
import com.dorvidor.sinzartv.viewmodel.NewContentFragmentViewModel
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.GlideUtils
import com.dorvidor.widget.utils.PlaceholderCache
import com.dorvidor.widget.utils.TrimPostprocessor
import com.facebook.drawee.drawable.ScalingUtils
import me.jessyan.autosize.utils.AutoSizeUtils
import xyz.doikki.videoplayer.player.VideoView
import java.lang.ref.WeakReference

open class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {
    internal var binding: FragmentNewContentBinding? = null
    private var gridTopImdbBinding: NewContentGridTopImdbBinding? = null
    private var gridTopBinding: NewContentGridTopBinding? = null
    private var shortPhoneBinding: NewContentDuanjuPhoneBinding? = null
    private val viewModel: NewContentFragmentViewModel by viewModels()
    internal var frescoUtils: FrescoUtils? = null
    private val sharedViewPool = RecyclerView.RecycledViewPool()
    private val tagDrawableCache = HashMap<String, StateListDrawable>()

    internal var page = 1
    private var isAutoCarousel = false
    private var topGridImdbCurrentItemData: BannerItem? = null
    private var topGridCurrentItemData: BannerItem? = null
    private var topGridImdbImageOnly = false
    private var topGridImdbRendered = false
    private var topGridRendered = false
    private var gridCardVideoItemData: BannerItem? = null
    private var gridCardVideoView: WeakReference<UltimateGridHasVideoView>? = null

    var isListScrolling = false

    private val idleHandler = Handler(Looper.getMainLooper())
    private val carouselHandler = Handler(Looper.getMainLooper())
    private var currentPlayerItemData: BannerItem? = null

    // Restarts the carousel when the focused item belongs to the IMDb top grid
    private val idleRunnable = Runnable {
        // Only runs while the fragment is added, attached and visible, so a delayed post cannot
        // restart the carousel on a hidden page.
        if (isAdded && !isDetached && !isHidden && context != null) {
            val focused = binding?.contentListView?.findFocus()
            // The focused view's R.id.value tag decides the grid; a view with no BannerItem tag
            // counts as not IMDb.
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
            // Returns without re-posting, so a fragment that leaves its host ends the carousel
            // loop on the next tick.
            if (!isAdded || isDetached || context == null) return
            if (isAutoCarousel) {
                val state = TvPlayerManager.getInstance().globalVideoView?.currentPlayState
                // Treats every state from preparing through buffered as busy, so the carousel
                // never advances while a preview is starting or running.
                val isPlaying = state == VideoView.STATE_PLAYING
                        || state == VideoView.STATE_BUFFERING
                        || state == VideoView.STATE_BUFFERED
                        || state == VideoView.STATE_PREPARING
                        || state == VideoView.STATE_PREPARED

                // The runnable re-posts itself on both paths, so the loop keeps ticking every 6000
                // ms until it is removed from carouselHandler or isAutoCarousel turns false; when
                // false it stops without re-posting.
                if (!isPlaying) {
                    moveToNextImdbItem()
                    carouselHandler.postDelayed(this, 6000L)
                } else {
                    carouselHandler.postDelayed(this, 6000L)
                }
            }
        }
    }

    private var shortItemData: BannerItem? = null

    private val homeContentStorage by lazy(NewContentFragmentHomeContentStorageClosure2)
    private var currentUrl = ""

    internal var isFirstContentLoad = true

    /**
     * Retry waits grow from 5 s to 15 s to 60 s.
     */
    private val retryDelays = longArrayOf(5000L, 15000L, 60000L)

    /**
     * Int.MIN_VALUE marks the arrow tint as unset, distinct from any real colour.
     */
    private val imdbArrowDefaultTint = Int.MIN_VALUE
    private var showIsVisible = true

    private val scrollIdleRunnable = Runnable {
        if (context != null && isAdded && binding != null) {
            isListScrolling = false
            Glide.with(this@NewContentFragment).resumeRequests()
            maybeStartFocusedCardVideoOnIdle()
        }
    }

    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (context == null) return
            // A callback with zero dx and dy does not count as movement, so it neither pauses
            // Glide nor restarts the idle timer.
            if (dx != 0 || dy != 0) {
                // Removing the pending idle runnable before posting a new one keeps only one in
                // the queue, so Glide resumes once, 100 ms after the last movement.
                binding?.contentListView?.removeCallbacks(scrollIdleRunnable)
                // Pausing Glide and stopping the card video happen once per scroll burst, not on
                // every frame.
                if (!isListScrolling) {
                    isListScrolling = true
                    // During a D-pad spring scroll the focused card video keeps playing; any other
                    // scroll stops it on the first moved frame.
                    if ((recyclerView as? TvRecyclerViewNew)?.isDpadSpringScrolling() != true) {
                        stopGridCardVideo()
                    }
                    Glide.with(this@NewContentFragment).pauseRequests()
                }
                // Scrolling counts as finished after 100 ms without movement
                binding?.contentListView?.postDelayed(scrollIdleRunnable, 100L)
            }
            // Runs on every scroll callback, including zero-delta ones, so the title state follows
            // the list even when nothing moved.
            checkTitleVisibility(recyclerView)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Idle state and the 100 ms scroll timer can both call
            // maybeStartFocusedCardVideoOnIdle for the same stop.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                maybeRestoreTopAreaOnIdle(recyclerView)
                maybeStartFocusedCardVideoOnIdle()
            }
        }
    }

    private val titleScrollThresholdPx by lazy { (40 * resources.displayMetrics.density).toInt() }

    private var topGridImdbHandler = Handler(Looper.getMainLooper())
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
            // Video needs a non-empty URL, the grid not in image-only mode, and preview playback
            // allowed; otherwise a full-background item falls back to the static image.
            val isVideoPossible = videoUrl.isNullOrEmpty().not() && !topGridImdbImageOnly && canPlayPreviewVideo()

            // In full background mode the IMDb card is hidden and the item image becomes the page
            // background; the video start below is skipped.
            if (targetItem.fullBg && !isVideoPossible) {
                // Full BG mode
                bindingImdb.imdbView.visibility = View.GONE
                targetItem.fullBgImage?.let { loadMainBgImage(it) }
                topGridImdbRendered = true
                return@Runnable
            }

            // Video preview mode
            bindingImdb.imdbView.visibility = View.VISIBLE
            // setData is posted so it runs after the view turns visible and has been laid out.
            bindingImdb.imdbView.post {
                bindingImdb.imdbView.setData(
                    targetItem.name,
                    null,
                    targetItem.score,
                    null,
                    null
                )
            }

            if (!targetItem.fullBg) {
                PlaceholderCache.get(context, R.drawable.poster_placeholder_land)?.let {
                    bindingImdb.imdbView.imageSdv.hierarchy.setPlaceholderImage(it, ScalingUtils.ScaleType.CENTER_CROP)
                }
                // The bitmap is requested at 720 dp wide, for example 1440 px at density 2.0; 1400
                // px is used only when there is no context.
                val width = context?.let { (720 * it.resources.displayMetrics.density).toInt() } ?: 1400
                frescoUtils?.getBitmap(context, targetItem.fullBgImage, width) {
                    // The callback may arrive after the fragment is gone, so the image is applied
                    // only while it is still added and attached.
                    if (isAdded && !isDetached && it != null) {
                        val drawable = BitmapDrawable(resources, it)
                        bindingImdb.imdbView.imageSdv.hierarchy.setImage(drawable, 1f, false)
                    }
                }
            }

            bindingImdb.imdbView.setOnClickListener {
                onItemClick(targetItem)
            }

            if (!topGridImdbImageOnly && canPlayPreviewVideo()) {
                bindingImdb.imdbView.startVideo(Constants.getUrl(context, targetItem.video), mPlayerStateListener)
            }
            topGridImdbRendered = true
        }
    }
    private var topGridHandler = Handler(Looper.getMainLooper())
    private var topGridRun = Runnable {
        if (!canPlayVideo()) {
            return@Runnable
        }
        val targetItem = topGridCurrentItemData ?: return@Runnable

        if (gridTopBinding == null) {
            initGridTop()
        }
        viewModel.topLayoutVisibleEvent.value = true
        gridTopBinding?.let { bindingTop ->
            val videoUrl = targetItem.video
            val isVideoPossible = videoUrl.isNullOrEmpty().not() && canPlayPreviewVideo()

            if (targetItem.fullBg && !isVideoPossible) {
                // Full BG mode
                bindingTop.maskBox.visibility = View.GONE
                targetItem.fullBgImage?.let { loadMainBgImage(it) }
            } else {
                // Standard mode
                bindingTop.maskBox.visibility = View.VISIBLE
            }

            bindingTop.maskBox.setMaskResId(R.drawable.top_mask)
            // The overlay bottom margin is 160 dp minus the item's extra height over 320:
            // GRID_TOP_CATS gives 160 - 80 = 80 dp, TOP_BANNER_SHORT gives 160 - 30 = 130 dp, any
            // other type 160 dp.
            val mBottom = AutoSizeUtils.dp2px(context, 160f) - AutoSizeUtils.dp2px(
                context,
                when (targetItem.parentType) {
                    BigViewType.GRID_TOP_CATS -> 400f
                    BigViewType.TOP_BANNER_SHORT -> 350f
                    else -> 320f
                } - 320f
            )

            bindingTop.topOverlayView.let { topOverlayView ->
                val params = topOverlayView.layoutParams as ViewGroup.MarginLayoutParams
                // Assigning layoutParams again below requests a layout even when the margin is
                // unchanged.
                if (params.bottomMargin != mBottom) {
                    params.bottomMargin = mBottom
                }
                topOverlayView.layoutParams = params
            }

            // When the item has a video or no full background, the page background is cleared so
            // it does not show behind the banner image.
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

            // isAr is true for left-to-right languages; the trim postprocessor gets mode 1 for
            // those and 2 for right-to-left.
            val isAr = !LangManager.getInstance().isRtl
            // The title image is 300 dp wide; with no context the width is 0.
            frescoUtils?.getBitmap(context, targetItem.textPng, (context?.resources?.displayMetrics?.density?.times(300)?.toInt() ?: 0), TrimPostprocessor(if (isAr) 1 else 2), false) {
                bindingTop.topOverlayView.setData(it, targetItem.detail)
            }
            bindingTop.topOverlayView.setTags(targetItem.getResolvedTags(), null)
            bindingTop.topOverlayView.isSelected = true

            // The top grid marks itself rendered only after the player has been prepared for this
            // item.
            prepareVideoPlayer(targetItem)

            topGridRendered = true
        }
    }

    private var shortCurrentUrl = ""
    private var shortHandler = Handler(Looper.getMainLooper())
    private var shortRun = Runnable {
        if (!canPlayVideo()) {
            return@Runnable
        }
        val targetItem = shortItemData ?: return@Runnable
        shortPhoneBinding?.let { bindingShort ->
            // Update info UI
            targetItem.videoInfo?.let {
                // Uses "1" as the episode index when the item's setIndex is null.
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
            // A state change that arrives once playback is no longer allowed releases the player
            // as soon as it reaches prepared or playing, so audio cannot start on an inactive
            // page.
            if (!canPlayVideo()) {
                if (playState == VideoView.STATE_PREPARED || playState == VideoView.STATE_PLAYING) pauseAndRelease()
                return
            }
            val videoView = TvPlayerManager.getInstance().globalVideoView
            when (playState) {
                // The poster and loading overlay hide only once frames are playing, so there is no
                // blank frame while the stream starts.
                VideoView.STATE_PLAYING -> {
                    gridTopBinding?.img?.visibility = View.GONE
                    shortPhoneBinding?.shortImg?.visibility = View.GONE
                    shortPhoneBinding?.loadingBase?.visibility = View.GONE
                    videoView?.visibility = View.VISIBLE
                    topGridAdapterItemVideoPlayingState(currentPlayerItemData, true)
                }

                VideoView.STATE_PREPARING, VideoView.STATE_PREPARED -> {
                    shortPhoneBinding?.loadingBase?.visibility = if (playState == VideoView.STATE_PREPARING) View.VISIBLE else View.GONE
                    gridTopBinding?.img?.visibility = View.VISIBLE
                    shortPhoneBinding?.shortImg?.visibility = View.VISIBLE
                    videoView?.visibility = View.GONE
                }

                // Any stop, error or finished state brings the poster back and hides the shared
                // video view.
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

    private val gridCardVideoHandler = Handler(Looper.getMainLooper())
    private val gridCardVideoRun = Runnable {
        // The card video starts only if preview is allowed, the card is still alive through its
        // weak reference, still focused or selected, and still the current play view; focus may
        // have moved during the delay.
        if (!canPlayPreviewVideo()) return@Runnable
        val v = gridCardVideoView?.get() ?: return@Runnable
        val it = gridCardVideoItemData ?: return@Runnable
        if (!v.isFocused && !v.isSelected) return@Runnable
        if (currentVideoPlayView != v) return@Runnable
        val url = Constants.getUrl(context, it.testVideo)
        // An empty URL removes any earlier video from the card instead of leaving it playing.
        if (url.isNullOrEmpty()) {
            v.stopAndRemoveVideo()
            return@Runnable
        }
        val finalUrl = ModelUtils.getInstance().rlP(url, it.id.toString())
        v.startVideo(finalUrl, gridCardPlayerStateListener)
    }
    private val gridCardPlayerStateListener = object : VideoView.OnStateChangeListener {
        override fun onPlayerStateChanged(playerState: Int) {}
        override fun onPlayStateChanged(playState: Int) {
            // Playback that comes up once video is no longer allowed is stopped at once.
            if (!canPlayVideo()) {
                if (playState == VideoView.STATE_PREPARED || playState == VideoView.STATE_PLAYING) {
                    stopGridCardVideo()
                }
                return
            }
        }
    }
    private var currentVideoPlayView: View? = null

    private val sizeMap = HashMap<String, Int>()
    private val idToSizeMap = SparseArray<Pair<Int, Int>>()
    private var sizeIdCounter = 1
}
