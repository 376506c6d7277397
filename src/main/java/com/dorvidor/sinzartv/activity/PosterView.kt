/*
 * Shows a poster image over the video in a player controller and removes it once playback has been
 * running for a moment. onPlayStateChanged shows the poster on STATE_PREPARING. On STATE_PLAYING
 * it launches a hide job on the main thread, and both states cancel any pending job first, so only
 * the latest one can fire. The other IControlComponent callbacks do nothing.
 */
package com.dorvidor.sinzartv.activity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.dorvidor.sinzartv.databinding.PosterView4ShortfilmBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/**
 * The short film's poster over the player: shown while the film prepares, hidden 800 ms after it
 * starts playing, so the first frames replace it without a black gap.
 */
class PosterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IControlComponent {

    /**
     * The layout is inflated into this view at construction, so the poster view exists before any
     * state change.
     */
    val binding: PosterView4ShortfilmBinding =
        PosterView4ShortfilmBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The scope runs on the main dispatcher, so the hide job can change the view's visibility
     * directly.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    private var hideJob: Job? = null

    fun setPoster(url: String?) {
        // A null or empty URL keeps whatever image is already shown.
        if (!url.isNullOrEmpty()) binding.poster.setImageURI(url)
    }

    fun hidePoster() {
        binding.poster.visibility = View.GONE
    }

    override fun attach(controlWrapper: ControlWrapper, videoController: BaseVideoController) {
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoView.STATE_PREPARING -> {
                // Cancelling here stops a hide launched by an earlier play from removing the
                // poster that was just shown again.
                hideJob?.cancel()
                binding.poster.visibility = View.VISIBLE
            }
            VideoView.STATE_PLAYING -> {
                hideJob?.cancel()
                // The new job replaces any earlier one, so at most one hide is pending.
                hideJob = mainScope.launch(block = ShortPlayActivityPosterViewHidePosterClosure(this))
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    override fun setProgress(duration: Long, position: Long) {
    }

    override fun onLockStateChanged(isLocked: Boolean) {
    }

    override fun onStopTrackingTouch(v: View, fromKey: Boolean) {
    }

    override fun onDetachedFromWindow() {
        // The pending hide is cancelled on detach so that it does not run against a view that has
        // left the window.
        hideJob?.cancel()
        super.onDetachedFromWindow()
    }
}
