package com.dorvidor.sinzartv.fragment

import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.FragmentNewContentBinding
import com.dorvidor.sinzartv.databinding.NewContentDuanjuPhoneBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopImdbBinding
import com.dorvidor.sinzartv.manager.TvPlayerManager
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.sinzartv.utils.VideoRenderCompat
import com.dorvidor.sinzartv.view.UltimateGridHasVideoView
import com.dorvidor.widget.utils.MemoryMonitor
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.lang.ref.WeakReference
import org.json.JSONObject
import xyz.doikki.videocontroller.PlayerUtils
import xyz.doikki.videoplayer.player.VideoView

class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {

    var binding: FragmentNewContentBinding? = null
    var contentListAdapter: GridListAdapter? = null

    private var gridTopBinding: NewContentGridTopBinding? = null
    private var gridTopImdbBinding: NewContentGridTopImdbBinding? = null
    private var shortPhoneBinding: NewContentDuanjuPhoneBinding? = null

    private var topGridImdbHandler = Handler(Looper.getMainLooper())
    private var topGridHandler = Handler(Looper.getMainLooper())
    private var shortHandler = Handler(Looper.getMainLooper())

    private var topGridImdbRun = Runnable {
        topGridImdbCurrentItemData?.apply {
            prepareVideoPlayer(this)
        }
    }
    private var topGridRun = Runnable {
        // The delayed run can fire after the fragment paused or left; it then stops without
        // marking the area rendered, so onResume posts it again.
        if (isDetached || !isAdded || isPaused) return@Runnable
        topGridCurrentItemData?.apply {
            // Cleared first so a run interrupted partway counts as unrendered; set true only at
            // the end.
            topGridRendered = false
            when {
                // Preorder items show a countdown and scroll-ranking items show no preview, so
                // neither starts a video; all other top items start playback.
                this.parentType == BigViewType.GRID_TOP_PREORDER -> {
                    updatePreorderCountdownForItem(this)
                    gridTopBinding?.gridTopPreview?.visibility = View.GONE
                    gridTopBinding?.preorderCountdownLayout?.visibility = View.VISIBLE
                }
                this.parentType == BigViewType.GRID_TOP_SCROLL -> {
                    gridTopBinding?.gridTopPreview?.visibility = View.GONE
                }
                else -> {
                    gridTopBinding?.preorderCountdownLayout?.visibility = View.GONE
                    prepareVideoPlayer(this)
                }
            }
            currentVideoPlayView = gridTopBinding?.gridTopPreview
            topGridRendered = true
        }
    }
    private var shortRun = Runnable {
        shortItemData?.apply {
            if (showPhonePlayer) {
                shortPhoneBinding?.shortNameTv?.text = this.videoTitle
                shortPhoneBinding?.shortCoverIv?.setImageURI(Uri.parse(this.cover))
                shortPhoneBinding?.shortNameTv?.visibility = View.VISIBLE
                shortPhoneBinding?.shortNameCardView?.visibility = View.VISIBLE
                shortPhoneBinding?.shortCoverIv?.visibility = View.VISIBLE
            }
            prepareVideoPlayer(this)
        }
    }
    private var currentPlayerItemData: BannerItem? = null

    private var currentVideoPlayView: View? = null

    private var topGridImdbCurrentItemData: BannerItem? = null
    private var topGridCurrentItemData: BannerItem? = null
    private var shortItemData: BannerItem? = null
    private var gridCardVideoView: WeakReference<UltimateGridHasVideoView>? = null
    private var gridCardVideoItemData: BannerItem? = null
    private var topGridRendered = false
    private var topGridImdbRendered = false
    private var topGridImdbImageOnly = false
    private var shortCurrentUrl = ""
    var showPhonePlayer = false
    private var isAutoCarousel = false
    private var isPaused = false

    private val mPlayerStateListener = object : VideoView.OnStateChangeListener {
        override fun onPlayerStateChanged(playerState: Int) {
        }

        // Only the playing state is reported, so the list marks an item as playing once frames
        // start, not when loading begins.
        override fun onPlayStateChanged(playState: Int) {
            if (playState == VideoView.STATE_PLAYING) {
                topGridAdapterItemVideoPlayingState(currentPlayerItemData, true)
            }
        }
    }

    // 网格卡片延迟预览
    private val gridCardVideoHandler = Handler(Looper.getMainLooper())
    private val gridCardVideoRun = Runnable {
        // The card view may have been collected or the item cleared by stopGridCardVideo; either
        // cancels the preview.
        val view = gridCardVideoView?.get() ?: return@Runnable
        val item = gridCardVideoItemData ?: return@Runnable
        if (!canPlayPreviewVideo()) return@Runnable
        val rawUrl = Constants.getUrl(context, item.getVideo())
        if (rawUrl.isNullOrEmpty()) return@Runnable
        view.startVideo(ModelUtils.getInstance().rlP(rawUrl, item.getId().toString()), mPlayerStateListener)
    }

    private fun topGridAdapterItemVideoPlayingState(itemData: BannerItem?, videoPlaying: Boolean) {
        itemData ?: return
        val adapter = contentListAdapter ?: return
        // Items are matched by id rather than by reference, so a refreshed list still finds the
        // playing item; when it is absent nothing is marked.
        val index = adapter.currentData?.indexOfFirst { (it as? BannerItem)?.id == itemData.id } ?: -1
        if (index == -1) return
        itemData.videoPlaying = videoPlaying
        val rv = binding?.contentListView
        // Calling notifyItemChanged while the RecyclerView is laying out or scrolling can throw or
        // be dropped, so the update is posted and the position is looked up again, since the data
        // may have shifted by then.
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

    private val idleHandler = Handler(Looper.getMainLooper())
    /**
     * After the idle timeout the top carousel starts advancing through the view model;
     * stopCarouselAndIdle clears both the flag and the pending runs.
     */
    private val idleRunnable = Runnable {
        isAutoCarousel = true
        carouselHandler.post(carouselRunnable)
    }

    private val carouselHandler = Handler(Looper.getMainLooper())
    private val carouselRunnable = object : Runnable {
        override fun run() {
            // Checked at run time because a post queued before stopCarouselAndIdle may still run.
            if (!isAutoCarousel) return
            getViewModel().updateTopScrollIndex()
        }
    }

    // 自动轮播控制
    private fun stopCarouselAndIdle() {
        isAutoCarousel = false
        carouselHandler.removeCallbacks(carouselRunnable)
        idleHandler.removeCallbacks(idleRunnable)
    }

    private fun prepareVideoPlayer(itemData: BannerItem) {
        if (!canPlayPreviewVideo()) return

        currentPlayerItemData = itemData

        if (itemData.parentType == BigViewType.GRID_TOP_IMDB) {
            // 顶部 IMDB 视频播放
            val rawUrl = Constants.getUrl(context, itemData.getVideo())
            if (rawUrl.isNullOrEmpty()) {
                pauseAndRelease()
                clearHandlersAndViews()
                return
            }
            val signedUrl =
                ModelUtils.getInstance().rlP(rawUrl, itemData.getId().toString())
            gridTopImdbBinding?.imdbView?.startVideo(
                signedUrl,
                mPlayerStateListener
            )
        } else {
            // The phone-style short player and the top grid share one preview path;
            // showPhonePlayer picks which mask box hosts the video, and without one there is
            // nothing to play into.
            val maskBox = if (showPhonePlayer) shortPhoneBinding?.shortMaskBox else gridTopBinding?.maskBox
            maskBox ?: return

            if (showPhonePlayer) {
                // Below API 21 the plain HTTP base URL and h264 are used; h265 is chosen only on
                // API 21+ when hardware decoding is available and the fixed_h64_codec setting is
                // off.
                val baseUrl = if (Build.VERSION.SDK_INT < 21) Constants.getBaseHttpUrl() else Constants.getBaseUrl(context)
                val isHttp = Build.VERSION.SDK_INT < 21
                val codec = if (Build.VERSION.SDK_INT >= 21
                    && !SPUtils.getBoolean(context, "app_config", "fixed_h64_codec", false)
                    && PlayerUtils.isH265HardwareEnable()) "h265" else "h264"
                val method = if (isHttp) "http" else "https"
                val unsignedInfoUrl =
                    "$baseUrl/api/MovieController/getUrlV4?movie_id=${itemData.getId()}&set_index=${itemData.getVideoInfo()?.setIndex ?: "1"}&quality=${itemData.getVideoInfo()?.quality ?: "480p"}&hardware=true&codec=$codec&http_method=$method"
                val signedInfoUrl =
                    ModelUtils.getInstance()
                        .rlP(unsignedInfoUrl, itemData.id.toString())
                // Remembered so pauseAndRelease can cancel this in-flight request; any later
                // switch of item goes through pauseAndRelease and clears it.
                shortCurrentUrl = signedInfoUrl
                // 捕获当前 maskBox 供回调使用
                val targetContainer = maskBox
                getRequest(signedInfoUrl, object : HttpCallback<Any?> {
                    override fun onSuccess(jsnData: BasePojo<Any?>) {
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
                val rawUrl = Constants.getUrl(context, itemData.getVideo())
                if (rawUrl.isNullOrEmpty() || isDetached || !isAdded) {
                    pauseAndRelease()
                    clearHandlersAndViews()
                    return
                }
                if (!canPlayVideo()) return
                val signedUrl =
                    ModelUtils.getInstance().rlP(rawUrl, itemData.getId().toString())
                TvPlayerManager.getInstance()
                    .play(maskBox, signedUrl, false, mPlayerStateListener)
            }
        }
    }

    private fun setGirdTopImdbAreaValues(itemData: BannerItem, duration: Long = 200, imageOnly: Boolean = false) {
        getViewModel().topImdbLayoutVisibleEvent.value = true
        // Reselecting the item already rendered is a no-op, which avoids restarting its video on
        // repeated focus.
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
        getViewModel().topLayoutVisibleEvent.value = true
        if (itemData.parentType == BigViewType.GRID_TOP_PREORDER) {
            updatePreorderCountdownForItem(itemData)
        }
        // 预约和滚动排行榜跳过 topGridRendered 检查
        if (itemData.parentType != BigViewType.GRID_TOP_PREORDER && itemData.parentType != BigViewType.GRID_TOP_SCROLL) {
            if (topGridCurrentItemData?.id == itemData.id && topGridRendered) {
                return
            }
        }
        val fullBgImage = itemData.getFullBgImage()
        if (fullBgImage != null) {
            val uri: Uri = Uri.parse(fullBgImage)
            val request = ImageRequestBuilder.newBuilderWithSource(uri).build()
            val imagePipeline = Fresco.getImagePipeline()
            imagePipeline.prefetchToBitmapCache(request, getContext())
        }
        val textPng = itemData.getTextPng()
        if (textPng != null) {
            // getUrl can return null, which leaves the uri null here.
            val uri: Uri? = Constants.getUrl(getContext(), textPng, 0)?.let { Uri.parse(it) }
            val request = ImageRequestBuilder.newBuilderWithSource(uri).build()
            val imagePipeline = Fresco.getImagePipeline()
            imagePipeline.prefetchToBitmapCache(request, getContext())
        }

        // Any current playback and pending short request are stopped before the next item is
        // scheduled, so only one preview plays at a time.
        pauseAndRelease()
        topGridCurrentItemData = itemData
        topGridRendered = false
        // Removing the pending run first debounces fast focus changes: only the last item within
        // the delay (default 200 ms) is played.
        topGridHandler.removeCallbacks(topGridRun)
        topGridHandler.postDelayed(topGridRun, duration)
    }

    fun setShortValues(itemData: BannerItem, duration: Long = 200) {
        // Unlike the top areas this check ignores render state, so the same short item is never
        // rescheduled until shortItemData is cleared.
        if (shortItemData?.id == itemData.id) {
            return
        }
        pauseAndRelease()
        shortItemData = itemData
        shortHandler.removeCallbacks(shortRun)
        shortHandler.postDelayed(shortRun, duration)
    }

    /**
     * Grid card previews wait 500 ms after scheduling; a new card replaces the pending one, and
     * the view is held weakly so a recycled card can be collected.
     */
    private fun scheduleGridCardVideo(view: UltimateGridHasVideoView, itemData: BannerItem) {
        if (!canPlayPreviewVideo()) return
        gridCardVideoView = WeakReference(view)
        gridCardVideoItemData = itemData
        gridCardVideoHandler.removeCallbacks(gridCardVideoRun)
        gridCardVideoHandler.postDelayed(gridCardVideoRun, 500L)
    }

    /**
     * With clearData false only pending runs are cancelled and the current items are kept, so
     * onResume can post them again; both rendered flags are always reset.
     */
    fun clearHandlersAndViews(clearData: Boolean = true) {
        topGridImdbHandler.removeCallbacks(topGridImdbRun)
        topGridHandler.removeCallbacks(topGridRun)
        shortHandler.removeCallbacks(shortRun)
        gridCardVideoHandler.removeCallbacks(gridCardVideoRun)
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
        return isAdded && !isDetached && context != null && !isHidden && !isPaused
    }

    /**
     * Previews also need a device that is not low on memory and supports the richer preview
     * rendering; canPlayVideo alone gates full playback.
     */
    private fun canPlayPreviewVideo(): Boolean {
        return canPlayVideo() &&
            !MemoryMonitor.isLowMemoryDevice(context) &&
            !VideoRenderCompat.shouldDisableFancyPreview(context)
    }

    /**
     * Order: cancel the short URL request first so its callback cannot start playback, then stop
     * the card preview, clear the playing mark, and detach the shared player.
     */
    fun pauseAndRelease() {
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
        gridCardVideoView?.get()?.let { view ->
            view.stopAndRemoveVideo()
            // The cover image is shown again because the video view covered it while playing.
            view.imageSdv.visibility = View.VISIBLE
        }
        gridCardVideoView = null
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        binding?.contentListView?.setLayoutDirection(LangManager.getInstance().layoutDirection)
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
        // Set before pauseAndRelease so canPlayVideo fails for any callback or run arriving during
        // the release.
        isPaused = true
        pauseAndRelease()
        stopCarousel()
    }
}
