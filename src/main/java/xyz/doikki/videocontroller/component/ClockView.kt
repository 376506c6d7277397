/*
 * A clock overlay for the player that shows the current time only while the controller is visible
 * or during the first minute of each hour. A runnable ticks once a second: it reads the time from
 * ModelUtils, updates the hour flag and visibility, and, when the clock is showing, writes the
 * time in 12- or 24-hour form according to a saved preference. attach starts the tick, play-state
 * changes stop or restart it, and detaching from the window cancels it. Controller visibility
 * reaches the same visibility rule through onVisibilityChanged.
 */
package xyz.doikki.videocontroller.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.SPUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.databinding.DorvidorLayoutClockBinding
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

class ClockView:FrameLayout, IControlComponent {
    private val binding = DorvidorLayoutClockBinding.inflate(LayoutInflater.from(context), this, true)
    private var standardVideoController: StandardVideoController? = null
    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
    /**
     * Produces text such as "02:05 PM"; date24format below gives "14:05" for the same moment.
     */
    private val dateFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
    private val date24format = SimpleDateFormat("HH:mm", Locale.ENGLISH)

    /**
     * Set from controller callbacks and read on every tick, so both inputs pass through the same
     * visibility rule.
     */
    private var controllerVisible = false
    private var isHourTime = false

    init {
        // Starts hidden until a tick or a controller callback decides it should be shown.
        visibility = GONE
        binding.textView.isFocusable = false
        binding.textView.isFocusableInTouchMode = false
        // Two shadows with mirrored offset arguments are stacked on the text.
        binding.textView.addOuterShadow(3f, 1.5f, -1.5f, Color.parseColor("#000000"))
        binding.textView.addOuterShadow(3f, -1.5f, 1.5f, Color.parseColor("#000000"))
    }

    private val clockRun = object : Runnable {
        override fun run() {
            if(context==null){
                return
            }
            val timeStamp = ModelUtils.getInstance().timeStamp
            val date = Date(timeStamp)
            // True for a whole minute, for example from 14:00:00 to 14:00:59, so the clock stays
            // up for that minute even while the controller is hidden.
            isHourTime = date.minutes == 0
            val nv = applyVisibility()
            // The tick is rescheduled before the early return below, so the loop keeps running
            // while the clock is hidden and can show it again at the next full hour.
            postDelayed(this, 1000)
            // applyVisibility returns false only when the clock has just been hidden, so the text
            // update is skipped only on that tick.
            if (!nv) {
                return
            }
            val is24Format = SPUtils.getBoolean(
                context,
                "user_config",
                "player_date_24_format",
                false
            )
            val format = if (is24Format) { date24format } else { dateFormat }
            binding.textView.text = format.format(date)
        }
    }

    // Returns true when the visibility is unchanged, otherwise whether the clock is now shown
    private fun applyVisibility(anim: Animation?=null): Boolean {
        // Shown if either condition holds; the visibility changes and the animation runs only when
        // this differs from the current state.
        val shouldShow = controllerVisible || isHourTime
        if (shouldShow == (visibility == VISIBLE)) {
            return true
        }
        visibility = if (shouldShow) VISIBLE else GONE
        anim?.let { startAnimation(it) }
        return shouldShow
    }

    override fun attach(controlWrapper: ControlWrapper, videoController: BaseVideoController) {
        // Posting runs the first tick on the view's message queue instead of inside attach.
        post(clockRun)
        if (videoController is StandardVideoController)
            standardVideoController = videoController
    }

    override fun getView(): View? {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        controllerVisible = isVisible
        applyVisibility(anim)
    }

    override fun onPlayerStateChanged(playerState: Int) {

    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            // Idle and completed stop the tick; other states leave it as it is.
            VideoView.STATE_IDLE, VideoView.STATE_PLAYBACK_COMPLETED -> {
                removeCallbacks(clockRun)
            }
            VideoView.STATE_PLAYING -> {
                // Any queued tick is removed first so that restarting leaves one loop pending
                // instead of two.
                removeCallbacks(clockRun)
                post(clockRun)
            }
        }
    }

    override fun setProgress(duration: Long, position: Long) {

    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    override fun onStopTrackingTouch(v: View?, fromYaokong: Boolean) {

    }

    override fun onDetachedFromWindow() {
        // Cancels the self-rescheduling tick so it stops posting once the view leaves the window.
        removeCallbacks(clockRun)
        super.onDetachedFromWindow()
    }

}
