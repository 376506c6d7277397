/*
 * Plays a muted, looping catalog video as a screensaver over a cover image, caching the stream on
 * disk through ScreenSaverVideoCache. start stacks a cover, a video surface and a status text,
 * then picks the selected or first video and calls play. play acquires a cache and gets the total
 * size from the cache status or a content-length probe. preparePlayback then checks free space and
 * builds an ExoPlayer. A generation counter, the stopped flag and cache identity checks make late
 * callbacks from older attempts return early; errors go through showErrorAndRetry, and stop ends
 * everything for good.
 */
package com.dorvidor.screensaver

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.widget.UIText
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.video.VideoSize
import okhttp3.Call

class VideoScreenSaverRenderer(
    private val host: ScreenSaverHost,
    private val settings: ScreenSaverSettings
) : ScreenSaverRenderer {
    /**
     * Probe results and retries are posted here, so renderer state is changed on the main thread,
     * and removeCallbacksAndMessages(null) drops every pending retry at once.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val root = FrameLayout(host.context)
    /**
     * Stays invisible until the player reaches READY, so the cover image shows instead of an empty
     * surface.
     */
    private val surface = SurfaceView(host.context).apply {
        visibility = View.INVISIBLE
    }
    private val cover = SimpleDraweeView(host.context).apply {
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
    }
    private val status = UIText(host.context).apply {
        setTextColor(Color.WHITE)
        setTextSize(18f)
        gravity = Gravity.CENTER
    }
    /**
     * Kept only so releaseMemory can evict this image from Fresco's memory cache.
     */
    private var coverUri: Uri? = null

    private var video: ScreenSaverVideo? = null
    /**
     * The cache held by the current attempt; callbacks compare it by identity, and releasePlayer
     * hands it back and nulls it.
     */
    private var cache: SimpleCache? = null
    private var player: ExoPlayer? = null
    private var probeCall: Call? = null
    private var stopped = false
    // Bumped on every play/stop so that callbacks from an older attempt are ignored.
    private var playGeneration = 0
    /**
     * Drives the retry schedule in showErrorAndRetry and is reset to zero whenever a player
     * reaches READY.
     */
    private var consecutiveFailures = 0

    override fun start() {
        // Below Lollipop nothing is added to the host, so the screensaver stays blank.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return

        // The order of addView sets the stacking: cover at the bottom, surface above it, status
        // text on top.
        root.addView(cover, matchParent())
        root.addView(surface, matchParent())
        root.addView(status, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        ))
        host.addView(root, matchParent())

        val catalog = ScreenSaverCatalogProvider.repository.getCatalog()
        // With no video matching selectedVideoId the first catalog entry is used; an empty catalog
        // gives null and the empty message.
        video = catalog.videos.firstOrNull { it.id == settings.selectedVideoId }
            ?: catalog.videos.firstOrNull()
        val target = video
        if (target == null || target.url.isBlank()) {
            status.text = LangManager.getString(R.string.screensaver_video_empty)
            return
        }

        if (target.coverUrl.isNotBlank()) {
            coverUri = Uri.parse(target.coverUrl)
            cover.setImageURI(target.coverUrl)
        }
        play(target)
    }

    private fun play(target: ScreenSaverVideo) {
        if (stopped) return
        // A new generation is taken before any asynchronous work, so a probe result or player
        // listener from an earlier attempt sees a mismatch and returns.
        val generation = playGeneration + 1
        playGeneration = generation
        // Cancels pending retries so a scheduled play cannot run on top of this one.
        handler.removeCallbacksAndMessages(null)
        status.text = LangManager.getString(R.string.screensaver_video_loading)
        status.visibility = View.VISIBLE
        cover.visibility = View.VISIBLE
        surface.visibility = View.INVISIBLE
        releasePlayer()

        val acquired = runCatching {
            ScreenSaverVideoCache.acquire(host.context).also { cache = it }
        }
        // If acquire throws, the cache field is left null and the failure counts toward the retry
        // schedule.
        if (acquired.isFailure) {
            releasePlayer()
            showErrorAndRetry()
            return
        }
        val activeCache = acquired.getOrThrow()
        val cacheKey = ScreenSaverVideoCache.key(target)
        val initialState = ScreenSaverVideoCache.status(
            activeCache,
            cacheKey,
            target.totalBytes
        )
        // A positive total means the size is already known, so the network probe is skipped.
        if (initialState.total > 0L) {
            preparePlayback(target, activeCache, cacheKey, initialState.total, generation)
            return
        }

        // With no known size and no usable capacity, nothing could be cached, so the no-space
        // message is shown without probing.
        if (ScreenSaverVideoCache.storageState(
                host.context,
                activeCache
            ).cacheCapacityBytes <= 0L
        ) {
            releasePlayer()
            showNoSpace()
            return
        }
        // The callback is posted to the handler and rechecks staleness; total is passed on as is,
        // and a total of zero or less makes preparePlayback skip the space check.
        probeCall = ScreenSaverVideoCache.probeContentLength(host.context, target) { total ->
            handler.post {
                if (stopped || generation != playGeneration || cache !== activeCache) return@post
                probeCall = null
                preparePlayback(target, activeCache, cacheKey, total, generation)
            }
        }
    }

    private fun preparePlayback(
        target: ScreenSaverVideo,
        activeCache: SimpleCache,
        cacheKey: String,
        declaredTotal: Long,
        generation: Int
    ) {
        // preparePlayback is also called directly from play, so the same staleness guard is
        // repeated here.
        if (stopped || generation != playGeneration || cache !== activeCache) return
        // Example: declaredTotal 0 skips this check and playback starts; a known size larger than
        // the free space shows the no-space message instead.
        if (declaredTotal > 0L && !ScreenSaverVideoCache.storageState(
                host.context,
                activeCache
            ).hasSpaceFor(declaredTotal)) {
            releasePlayer()
            showNoSpace()
            return
        }
        val prepared = runCatching {
            // Status is read again because data may have been cached since play; its complete flag
            // is handed to the data source factory.
            val currentState = ScreenSaverVideoCache.status(activeCache, cacheKey, declaredTotal)
            val dataSourceFactory = ScreenSaverVideoCache.dataSourceFactory(
                host.context,
                activeCache,
                target,
                currentState.complete
            )
            // A URL with "key=" anywhere past its first character is used unchanged; any other
            // goes through rlP with "0".
            val playableUrl = Constants.getUrl(host.context, target.url).let { rawUrl ->
                if (rawUrl.indexOf("key=") > 0) rawUrl
                else ModelUtils.getInstance().rlP(rawUrl, "0")
            }
            // The custom cache key makes playback use the same cache entry that
            // ScreenSaverVideoCache.status inspects, whatever the playable URL is.
            val mediaItem = MediaItem.Builder()
                .setUri(Uri.parse(playableUrl))
                .setCustomCacheKey(cacheKey)
                .build()
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(mediaItem)
            val newPlayer = ExoPlayer.Builder(host.context.applicationContext).build().apply {
                volume = 0f
                repeatMode = Player.REPEAT_MODE_ONE
                setVideoSurfaceView(surface)
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        // Events are ignored unless this player is still the current one of the
                        // live generation.
                        if (player !== this@apply || generation != playGeneration ||
                            playbackState != Player.STATE_READY || stopped
                        ) return
                        val readyState = ScreenSaverVideoCache.status(
                            activeCache,
                            cacheKey,
                            declaredTotal
                        )
                        // Space is checked again with the size the cache reports at READY; the
                        // release is posted instead of done inside the player callback, and the
                        // posted block rechecks staleness.
                        if (readyState.total > 0L && !ScreenSaverVideoCache.storageState(
                                host.context,
                                activeCache
                            ).hasSpaceFor(readyState.total)
                        ) {
                            handler.post {
                                if (player !== this@apply || generation != playGeneration ||
                                    stopped
                                ) return@post
                                releasePlayer()
                                showNoSpace()
                            }
                            return
                        }
                        // A successful start resets the count, so a later error gets the immediate
                        // retries again.
                        consecutiveFailures = 0
                        surface.visibility = View.VISIBLE
                        cover.visibility = View.GONE
                        status.visibility = View.GONE
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        if (stopped || player !== this@apply || generation != playGeneration) return
                        showErrorAndRetry()
                    }

                    override fun onVideoSizeChanged(videoSize: VideoSize) {
                        if (player !== this@apply || generation != playGeneration || stopped) return
                        applyCenterCrop(videoSize)
                    }
                })
                setMediaSource(mediaSource)
                prepare()
                playWhenReady = true
            }
            player = newPlayer
        }
        if (prepared.isFailure) {
            releasePlayer()
            if (!stopped) showErrorAndRetry()
        }
    }

    /**
     * No retry is scheduled here, so the cover and message stay until the renderer is started
     * again.
     */
    private fun showNoSpace() {
        handler.removeCallbacksAndMessages(null)
        surface.visibility = View.INVISIBLE
        cover.visibility = View.VISIBLE
        status.visibility = View.VISIBLE
        status.text = LangManager.getString(R.string.screensaver_video_no_space)
    }

    private fun showErrorAndRetry() {
        handler.removeCallbacksAndMessages(null)
        releasePlayer()
        surface.visibility = View.INVISIBLE
        cover.visibility = View.VISIBLE
        status.visibility = View.VISIBLE
        // Post-increment: attempts 0 and 1 retry at once; attempt 2 waits 15 s, attempt 3 waits 30
        // s, and attempt 6 and later all wait 300 s.
        val attempt = consecutiveFailures++
        if (attempt < IMMEDIATE_RETRY_COUNT) {
            status.text = LangManager.getString(R.string.screensaver_video_loading)
            // Posted rather than called directly so play runs after the current callback returns;
            // video?.let makes it do nothing once stop has cleared video.
            handler.post { video?.let(::play) }
            return
        }
        status.text = LangManager.getString(R.string.screensaver_video_error)
        val delay = RETRY_DELAYS_MS[(attempt - IMMEDIATE_RETRY_COUNT)
            .coerceAtMost(RETRY_DELAYS_MS.lastIndex)]
        handler.postDelayed({ video?.let(::play) }, delay)
    }

    /**
     * Scales the surface so the video covers the root, then centers it so the overflow is cut off;
     * e.g. 1920x1080 in a 1000x1000 root gives ratio 1.78, height 1000 and width 1777.
     */
    private fun applyCenterCrop(size: VideoSize) {
        if (size.width <= 0 || size.height <= 0) return
        // Posted so the root's measured size is available before it is used.
        root.post {
            if (stopped || root.width <= 0 || root.height <= 0) return@post
            // pixelWidthHeightRatio corrects the width for non-square pixels.
            val videoRatio = size.width * size.pixelWidthHeightRatio / size.height
            val viewRatio = root.width.toFloat() / root.height
            val width: Int
            val height: Int
            if (videoRatio > viewRatio) {
                height = root.height
                width = (height * videoRatio).toInt()
            } else {
                width = root.width
                height = (width / videoRatio).toInt()
            }
            surface.layoutParams = FrameLayout.LayoutParams(width, height, Gravity.CENTER)
        }
    }

    private fun releasePlayer() {
        // Cancelling the probe keeps its callback from building a player for an attempt that is
        // being torn down.
        probeCall?.cancel()
        probeCall = null
        surface.visibility = View.INVISIBLE
        val currentPlayer = player
        player = null
        if (currentPlayer != null) {
            // Each call is wrapped separately so a throwing player still lets the cache be
            // released below.
            runCatching { currentPlayer.clearVideoSurfaceView(surface) }
            runCatching { currentPlayer.release() }
        }
        val currentCache = cache
        cache = null
        // Also called with null when no cache was held.
        ScreenSaverVideoCache.release(currentCache)
    }

    override fun stop() {
        // stopped is never reset, so later play calls and retries return immediately.
        if (stopped) return
        stopped = true
        // Bumping the generation invalidates any listener or probe callback still in flight.
        playGeneration += 1
        handler.removeCallbacksAndMessages(null)
        cover.controller = null
        status.text = null
        releasePlayer()
        video = null
    }

    override fun releaseMemory() {
        // Runs at most once per cover, and only after Fresco is initialized, since the pipeline is
        // needed to evict.
        val uri = coverUri ?: return
        coverUri = null
        if (Fresco.hasBeenInitialized()) {
            runCatching { Fresco.getImagePipeline().evictFromMemoryCache(uri) }
        }
    }

    private fun matchParent(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private companion object {
        /**
         * Failures below this count retry without delay; later ones index RETRY_DELAYS_MS, capped
         * at its last entry.
         */
        const val IMMEDIATE_RETRY_COUNT = 2
        val RETRY_DELAYS_MS = longArrayOf(15_000L, 30_000L, 60_000L, 120_000L, 300_000L)
    }
}
