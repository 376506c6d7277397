/*
 * Plays one educational video passed in the launching Intent, on a player driven by a TV remote
 * and built from stacked control components. onCreate reads the ResourceDetail, clears caches,
 * then initPlayer attaches VodControlView, ErrorView, LoadingView, RequireVipView and
 * CircleButtonsView to a VideoController, builds the storage URL and starts playback. Each
 * component gets play-state and progress callbacks from the controller and sets its own
 * visibility, mostly through post. The activity's dispatchKeyEvent sends D-pad keys to whichever
 * overlay is showing: first the VIP gate, then the circle buttons, then the seek bar. Back
 * finishes only on a second press within two seconds.
 */
package com.dorvidor.sinzartv.edu.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityEduVideoPlayBinding
import com.dorvidor.sinzartv.edu.bean.ResourceDetail
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.DataClearManager
import com.dorvidor.sinzartv.utils.VideoRenderCompat
import com.dorvidor.widget.ScaleTextView
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils
import xyz.doikki.videocontroller.PlayActivityImpl
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.render.SurfaceRenderViewFactory
import xyz.doikki.videoplayer.render.TextureRenderViewFactory
import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * Activity that owns the VideoView in binding and gives the inner control components access to it,
 * to the activity's finishing state and to the activity-level key routing.
 */
class EduVideoPlayActivityKt : EduBaseActivityKt(), BaseActivity.OnRefreshUrlInfoInfoListener,
    PlayActivityImpl {
    /**
     * Set once in onCreate from the "data" extra; initPlayer reads the video URL from it.
     */
    private var resourceDetail: ResourceDetail? = null

    lateinit var binding: ActivityEduVideoPlayBinding
    /**
     * Set by the first back press and cleared by the handler 2000 ms later, so finish only happens
     * while it is still true.
     */
    private var isExit = false

    /**
     * These three references exist so dispatchKeyEvent can check isShown and forward keys; they
     * stay null until initPlayer runs.
     */
    private var mVodControlView: VodControlView? = null
    private var mRequireVipView: RequireVipView? = null
    private var mCircleButtonsView: CircleButtonsView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEduVideoPlayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // From API 33 the typed getSerializableExtra overload is used; older levels use the
        // untyped call with a safe cast, so a wrong type also yields null.
        resourceDetail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("data", ResourceDetail::class.java) as ResourceDetail?
        } else {
            intent.getSerializableExtra("data") as? ResourceDetail
        }
        // Without a detail there is no URL to play, so the activity ends before any cache clearing
        // or player setup.
        if (resourceDetail == null) {
            finish()
            return
        }

        // The internal cache, app files and Fresco image cache are cleared on every creation,
        // before the player is built.
        DataClearManager.cleanInternalCache(this)
        DataClearManager.cleanFiles(this)
        clearFrescoCache()
        CacheAsyncTask().execute()

        // Reached only with a non-null resourceDetail, which initPlayer needs for the URL.
        initPlayer()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same "data" key that onCreate reads from the Intent.
        outState.putSerializable("data", resourceDetail)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        // When the activity is finishing, nothing is paused here because onDestroy releases the
        // player; the pause runs in lifecycleScope on the main thread.
        if (!isFinishing)
            lifecycleScope.launch {
                binding.videoView.pause()
            }
        super.onPause()
    }

    @SuppressLint("WrongConstant")
    private fun initPlayer() {
        binding.videoView.apply {
            // The controller's own layout is empty, so everything visible comes from the
            // components added below.
            var controller = VideoController(context)
            mVodControlView = VodControlView(controller.getContext())
            // VodControlView is added first and kept in a field, because the activity forwards
            // seek and enter keys to it.
            controller.addControlComponent(mVodControlView!!)
            controller.addControlComponent(ErrorView(controller.getContext()))
            controller.addControlComponent(LoadingView(controller.getContext()))
            mRequireVipView = RequireVipView(controller.getContext())
            controller.addControlComponent(mRequireVipView!!)
            mCircleButtonsView = CircleButtonsView(controller.getContext())
            controller.addControlComponent(mCircleButtonsView!!)
            setVideoController(controller)
            // Playback starts on the Exo factory; ErrorView may later replace it with
            // IjkPlayerFactory after repeated errors.
            var playerType = "eotor"
            if (playerType.equals("tvbox", true)) {
                setPlayerFactory(ExoMediaPlayerFactory.create())
            } else {
                setPlayerFactory(ExoMediaPlayerFactory.create())
            }

            // Uses a SurfaceView render when VideoRenderCompat reports the device supports only
            // that, otherwise a TextureView render.
            if (VideoRenderCompat.isSurfaceViewOnly(context)) {
                setRenderViewFactory(SurfaceRenderViewFactory.create())
            } else {
                setRenderViewFactory(TextureRenderViewFactory.create())
            }
            setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT)
            // Only the first tiItem of the first nationalCourseResource is used; a null or empty
            // value at any level leads to finish at the else branch.
            var url = resourceDetail?.relations?.nationalCourseResource?.getOrNull(0)?.tiItems?.getOrNull(0)?.tiStorage
            if (!url.isNullOrEmpty()) {
                // The literal placeholder text cs_path:${ref-path} (escaped so Kotlin does not
                // interpolate it) is replaced with the storage base URL plus "/min/smartedu".
                url = url.replace("cs_path:\${ref-path}",
                    Constants.getStorageUrl(this@EduVideoPlayActivityKt) + "/min/smartedu")
                var link = StringBuilder(url)
                // indexOf greater than 0 means the URL already has a query, so the version is
                // joined with "&"; for example "a/v.mp4?x=1" becomes "a/v.mp4?x=1&sinzarv=N" and
                // "a/v.mp4" becomes "a/v.mp4?sinzarv=N".
                if (url.indexOf("?") > 0) {
                    link.append("&")
                } else {
                    link.append("?")
                }
                link.append("sinzarv=${getDataVersion(this@EduVideoPlayActivityKt)}")
                setUrl(link.toString())
                // Playback always begins at position 0.
                start(0L)
            } else {
                finish()
            }
        }
    }


    /**
     * Bottom seek bar and top bar for remote control: left and right keys seek, a short enter
     * toggles play, and holding enter for one second plays at 1.5x until release.
     */
    class VodControlView : FrameLayout, IControlComponent, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
        private var mControlWrapper: ControlWrapper? = null
        /**
         * True during a touch drag; while set, setProgress leaves the bar alone so the thumb does
         * not jump back.
         */
        private var mIsDragging = false
        /**
         * With the value 0 set here, key seeks move the bar by a share of its max; a non-zero
         * value switches to time seeks of that many seconds per press.
         */
        private var playSeekForward = 0
        /**
         * Set by pressingSpeedRun once enter has been held for one second; the enter key-up
         * handler reads it to pick between leaving speed mode and toggling play.
         */
        private var inPressingSpeed = false

        private var mBottomContainer: LinearLayoutCompat? = null
        private var mVideoProgress: SeekBar? = null
        private var mTotalTime: TextView? = null
        private var mCurrTime: TextView? = null
        private var mPlayButton: ImageView? = null
        private var mTopContainer: LinearLayoutCompat? = null
        private var pressingSpeedView: TextView? = null

        constructor(context: Context) : super(context) {
            // Starts hidden and not focusable, so keys arrive only through the activity's
            // dispatchKeyEvent.
            visibility = GONE
            LayoutInflater.from(context).inflate(R.layout.edu_player_vod_control_view, this, true)
            setFocusable(false)
            setFocusableInTouchMode(false)
            mBottomContainer = findViewById(R.id.vod_control_bottom_container_id)
            mTopContainer = findViewById(R.id.top_container)
            mVideoProgress = findViewById(R.id.seekBar)
            if (mVideoProgress != null) {
                mVideoProgress!!.setOnSeekBarChangeListener(this)
            }
            mTotalTime = findViewById(R.id.total_time)
            mCurrTime = findViewById(R.id.curr_time)
            mPlayButton = findViewById(R.id.iv_play)
            mPlayButton?.setOnClickListener(this)
            pressingSpeedView = findViewById(R.id.pressing_speed)

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // On API 22 and lower the seek bar height is switched to wrap_content.
                mVideoProgress?.getLayoutParams()?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        private fun leftKeyDown(event: KeyEvent): Boolean {
            seekLeftKeyDown()
            return true
        }

        private fun rightKeyDown(event: KeyEvent): Boolean {
            seekRightKeyDown()
            return true
        }

        /**
         * -1 means no time seek is pending; otherwise it holds the target position in
         * milliseconds, built up over repeated key presses.
         */
        private var seekPositionFromStart: Long = DEFAULT_SEEK_POSITION_FROM_START.toLong()
        fun seekRightKeyDown() {
            // A duration of 0 or less means the length is not known, and the key does nothing.
            if (mControlWrapper!!.duration > 0) {
                if (playSeekForward == 0) {
                    // The step is 0.5% of the bar's max; with max 1000 the step is 5, and progress
                    // 997 + 5 = 1002 is capped to 999.
                    var pr = ((0.5f * mVideoProgress!!.max) / 100).toLong()
                    var newpr = mVideoProgress!!.progress + pr
                    if (newpr >= 999) {
                        newpr = 999
                    }
                    setPr(newpr)
                } else {
                    if (seekPositionFromStart == DEFAULT_SEEK_POSITION_FROM_START.toLong()) {
                        // The first press of a time seek starts from the current position; later
                        // presses add to it, so position 60000 with 10 seconds per press gives
                        // 70000, then 80000, capped at duration.
                        seekPositionFromStart = mControlWrapper!!.currentPosition
                    }
                    seekPositionFromStart += (playSeekForward * 1000).toLong()
                    setSeek(Math.min(mControlWrapper!!.duration, seekPositionFromStart))
                }
            }
        }

        fun seekLeftKeyDown() {
            if (mControlWrapper!!.duration > 0) {
                if (playSeekForward == 0) {
                    // Same step as the right key, floored at 0: progress 3 − 5 = −2 gives 0.
                    var pr = ((0.5f * mVideoProgress!!.max) / 100).toLong()
                    var newpr = mVideoProgress!!.progress - pr
                    setPr(if (newpr > 0) newpr else 0)
                } else {
                    if (seekPositionFromStart == DEFAULT_SEEK_POSITION_FROM_START.toLong()) {
                        seekPositionFromStart = mControlWrapper!!.currentPosition
                    }
                    seekPositionFromStart -= (playSeekForward * 1000).toLong()
                    setSeek(Math.max(0, seekPositionFromStart))
                }
            }
        }

        /**
         * True while a key seek is pending; it blocks setProgress from overwriting the bar until
         * the seek is committed.
         */
        private var yaokongMotion = false
        /**
         * Runs 800 ms after the last key seek, clears the flag and commits the seek through
         * onStopTrackingTouch with fromYaokong true.
         */
        private val yaokongMotionRun = Runnable {
            yaokongMotion = false
            onStopTrackingTouch(mVideoProgress, true)
        }

        /**
         * Shows the bar, moves it and updates the time label; the 800 ms timer restarts on each
         * call, so a held key gives a single seek when it stops.
         */
        private fun setPr(pr: Long) {
            visibility = VISIBLE
            mVideoProgress!!.setProgress(pr.toInt())
            setCurrTimeText(mVideoProgress!!.progress)
            yaokongMotion = true
            removeCallbacks(yaokongMotionRun)
            postDelayed(yaokongMotionRun, 800)
        }

        private fun setSeek(seek: Long) {
            visibility = VISIBLE
            if (mCurrTime != null) mCurrTime?.setText(PlayerUtils.stringForTime(seek))
            // Converts milliseconds to bar units as seek / duration × max; 30000 of 120000 with
            // max 1000 gives 250.
            mVideoProgress!!.setProgress((seek * 1.0 / mControlWrapper!!.duration * mVideoProgress!!.max).toInt())
            yaokongMotion = true
            removeCallbacks(yaokongMotionRun)
            postDelayed(yaokongMotionRun, 800)
        }

        override fun onClick(v: View?) {
            val id = v!!.id
            // Only the play button is handled; it toggles between play and pause through the
            // control wrapper.
            if (id == R.id.iv_play) {
                if (mControlWrapper != null) {
                    mControlWrapper?.togglePlay()
                }
            }
        }

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // The label is placed on every change, including player updates, but its text changes
            // here only for user drags, because setProgress writes it otherwise.
            setCurrTextPosition()
            if (!fromUser) {
                // 如果不是用户拖动的话, 就不去更新UI
                return
            }
            setCurrTimeText(progress)
        }

        /**
         * Converts a bar position to milliseconds as duration × progress / max; 120000 × 250 /
         * 1000 gives 30000, which is formatted by stringForTime.
         */
        private fun setCurrTimeText(progress: Int) {
            val itWidth =
                mControlWrapper!!.duration * progress / mVideoProgress!!.max
            if (mCurrTime != null) mCurrTime?.setText(PlayerUtils.stringForTime(itWidth.toInt()))
        }

        /**
         * Centers the time label over the thumb, clamped between a 1 dp padding and the bar width
         * minus the label width and padding.
         */
        private fun setCurrTextPosition() {
            val padding =
                AutoSizeUtils.dp2px(
                    context,
                    1f
            )
            val currTextWidth = mCurrTime!!.measuredWidth
            // Before the label has been measured its width is 0, and the label is not moved.
            if (currTextWidth <= 0) return
            val x = mVideoProgress!!.thumb
                .bounds.left + mVideoProgress!!.thumb.intrinsicWidth / 2 - currTextWidth / 2 + padding
            val maxX =
                (mVideoProgress!!.width - padding - currTextWidth).toFloat()
            val minX = padding.toFloat()
            mCurrTime?.setX((if (x < minX) minX else if (x > maxX) maxX else x.toFloat()))
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            // Progress updates and auto-hide stop while the user drags; onStopTrackingTouch starts
            // both again.
            mIsDragging = true
            mControlWrapper?.stopProgress()
            mControlWrapper?.stopFadeOut()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            onStopTrackingTouch(seekBar, false)
        }

        override fun getView(): View {
            return this
        }

        override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
            // The top and bottom containers follow the controller's show and hide, and the same
            // animation is started on both when one is given.
            if (isVisible) {
                mBottomContainer?.setVisibility(View.VISIBLE)
                mTopContainer?.setVisibility(View.VISIBLE)
            } else {
                mBottomContainer?.setVisibility(View.GONE)
                mTopContainer?.setVisibility(View.GONE)
            }
            if (anim != null) {
                mBottomContainer?.startAnimation(anim)
                mTopContainer?.startAnimation(anim)
            }
        }

        override fun onPlayStateChanged(playState: Int) {
            // Each branch posts its change so that visibility and button state are updated on the
            // view's thread.
            when (playState) {
                // 出错、准备中、准备完成、中止
                VideoView.STATE_ERROR, VideoView.STATE_PREPARING, VideoView.STATE_PREPARED, VideoView.STATE_START_ABORT -> {
                    post(Runnable { visibility = GONE })
                }

                // 空闲、播放完成
                VideoView.STATE_IDLE, VideoView.STATE_PLAYBACK_COMPLETED -> {
                    post(Runnable {
                        visibility = GONE
                        // Idle and completion also clear both progress values, so a new start does
                        // not show the old position.
                        mVideoProgress?.setProgress(0)
                        mVideoProgress?.setSecondaryProgress(0)
                    })
                }

                // 播放中
                VideoView.STATE_PLAYING -> {
                    post(Runnable {
                        mPlayButton?.setSelected(true)
                        visibility = VISIBLE
                        mControlWrapper?.startProgress()
                        mControlWrapper?.show() //开始播放时显示控制栏
                    })
                }

                // 暂停
                VideoView.STATE_PAUSED -> {
                    post(Runnable {
                        mPlayButton?.setSelected(false)
                        visibility = VISIBLE
                    })
                }

                // 缓冲中、缓冲完成
                VideoView.STATE_BUFFERING, VideoView.STATE_BUFFERED -> {
                    post(Runnable {
                        mPlayButton?.setSelected(mControlWrapper != null && mControlWrapper!!.isPlaying())
                    })
                }
            }
        }

        override fun onPlayerStateChanged(playerState: Int) {
        }

        override fun setProgress(duration: Long, position: Long) {
            // Player updates are ignored during a touch drag or a pending key seek, so the target
            // the user picked stays on screen.
            if (mIsDragging || yaokongMotion) {
                return
            }
            if (mVideoProgress != null) {
                // The bar is enabled only when the duration is known and the position lies within
                // it; 30000 of 120000 with max 1000 gives 250.
                if (duration > 0 && position <= duration) {
                    mVideoProgress?.setEnabled(true)
                    val pos = (1.0 * position / duration * (mVideoProgress?.max ?: 0)).toInt()
                    mVideoProgress?.setProgress(pos)
                } else {
                    mVideoProgress?.setEnabled(false)
                }
                // The buffered percent is multiplied by 10 for secondary progress, so 40 gives
                // 400; at 95 or above the bar is filled to its max.
                val percent = if (mControlWrapper != null) mControlWrapper!!.bufferedPercentage else 0
                if (percent >= 95) {
                    mVideoProgress?.setSecondaryProgress(mVideoProgress?.max ?: 0)
                } else {
                    mVideoProgress?.setSecondaryProgress(percent * 10)
                }
            }
            if (mTotalTime != null) mTotalTime?.setText(PlayerUtils.stringForTime(duration))
            // The current time is written only when the position does not exceed the duration.
            if (mCurrTime != null && position <= duration)
                mCurrTime?.setText(PlayerUtils.stringForTime(position))
        }

        override fun onLockStateChanged(isLocked: Boolean) {
            // Locking hides both containers and unlocking shows them, with no animation.
            onVisibilityChanged(!isLocked, null)
        }

        /**
         * Commits a seek from a drag or a key. A pending time seek is clamped to [0, duration];
         * otherwise the bar position is mapped to milliseconds. The sentinel is reset before
         * seeking so the next key press starts again from the current position.
         */
        override fun onStopTrackingTouch(v: View?, fromYaokong: Boolean) {
            val bar = v as SeekBar
            val npos = if (seekPositionFromStart != DEFAULT_SEEK_POSITION_FROM_START.toLong())
                Math.max(
                    0, Math.min(
                        mControlWrapper?.duration ?: 0,
                        seekPositionFromStart
                    )
                ) else
                mControlWrapper!!.duration * bar.progress / mVideoProgress!!.max
            seekPositionFromStart = DEFAULT_SEEK_POSITION_FROM_START.toLong()
            mControlWrapper?.seekTo(npos)
            mIsDragging = false
            // Progress updates and auto-hide restart after every seek, whether from touch or
            // remote.
            mControlWrapper?.startProgress()
            mControlWrapper?.startFadeOut()
        }

        /**
         * Key down on left or right shows the controller and seeks, and is always consumed; key up
         * on them returns false from leftKeyUp and rightKeyUp. Up and down fall through to the
         * default handling.
         */
        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            val keyCode = event.keyCode
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        mControlWrapper?.show()
                        return rightKeyDown(event)
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        mControlWrapper?.show()
                        return leftKeyDown(event)
                    }

                    KeyEvent.KEYCODE_DPAD_UP -> {
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                    }

                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                        // Each key-down before the flag is set posts another pressingSpeedRun;
                        // removeCallbacks on key up removes all pending copies.
                        if (!inPressingSpeed) {
                            postDelayed(pressingSpeedRun, 1000)
                        }
                        // Key repeats that arrive after the one-second flag switch to 1.5x, but
                        // only while playing.
                        if (inPressingSpeed && mControlWrapper!!.isPlaying()) {
                            pressingSpeedView?.setVisibility(VISIBLE)
                            mControlWrapper?.setSpeed(1.5f)
                        }
                        return true
                    }

                    else -> return super.dispatchKeyEvent(event)
                }
                return super.dispatchKeyEvent(event)
            } else if (event.action == KeyEvent.ACTION_UP) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        mControlWrapper?.show()
                        return rightKeyUp(event)
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        mControlWrapper?.show()
                        return leftKeyUp(event)
                    }

                    KeyEvent.KEYCODE_DPAD_UP -> {
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                    }

                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                        // A release within one second cancels speed mode before it starts and
                        // counts as a short press, which toggles play through the play button.
                        removeCallbacks(pressingSpeedRun)
                        if (inPressingSpeed) {
                            inPressingSpeed = false
                            mControlWrapper?.setSpeed(1.0f)
                            pressingSpeedView?.setVisibility(GONE)
                        } else {
                            mControlWrapper?.show()
                            mPlayButton?.performClick()
                        }
                        return true
                    }

                    else -> return super.dispatchKeyEvent(event)
                }
            }
            return super.dispatchKeyEvent(event)
        }

        private fun leftKeyUp(event: KeyEvent): Boolean {
            return false
        }

        private fun rightKeyUp(event: KeyEvent): Boolean {
            return false
        }

        private val pressingSpeedRun = Runnable { inPressingSpeed = true }
        /**
         * The wrapper saved here is used by every seek, toggle and speed call; those calls assume
         * attach has already run.
         */
        override fun attach(controlWrapper: ControlWrapper, videoController: BaseVideoController) {
            mControlWrapper = controlWrapper
        }

        companion object {
            /**
             * Sentinel for seekPositionFromStart meaning that no time seek is pending.
             */
            const val DEFAULT_SEEK_POSITION_FROM_START = -1
        }
    }

    /**
     * Preview gate: once playback passes playTime seconds and the user is not a VIP, it pauses the
     * video and shows the purchase prompt.
     */
    open inner class RequireVipView : FrameLayout, IControlComponent {
        private var mControlWrapper: ControlWrapper? = null
        private var contentLayout: View? = null
        /**
         * Free preview length in seconds, set to 300 in the constructor.
         */
        protected var playTime: Int = 0

        constructor(context: Context) : super(context) {
            init()
            playTime = 300
        }

        private fun init() {
            visibility = GONE
            LayoutInflater.from(getContext()).inflate(R.layout.tv_channel_require_vip_layout, this,
                true)
            (findViewById<View>(R.id.img) as ImageView).setImageResource(
                if (LangManager.getInstance().isUg) R.drawable.ic_require_vip_ug
                else R.drawable.ic_require_vip_cn
            )
            contentLayout = findViewById(R.id.content_layout)
        }

        override fun getView(): View {
            return this
        }

        override fun onPlayStateChanged(playState: Int) {
            // 播放中
            if (playState == 3) {
                // When playState equals 3, progress updates start, and they drive the gate check
                // through setProgress.
                post { mControlWrapper!!.startProgress() }
            }
        }

        override fun onPlayerStateChanged(playerState: Int) {
        }

        override fun setProgress(duration: Long, position: Long) {
            doShowThings(position)
        }

        /**
         * Checked on every progress tick. Past the limit it pauses if playing, resets the content
         * scale to 1 and shows itself; otherwise it hides, for example after the user becomes a
         * VIP.
         */
        private fun doShowThings(position: Long) {
            if (payExpPosition(position) && !ModelUtils.getInstance().isVip) {
                if (mControlWrapper!!.isPlaying) {
                    mControlWrapper!!.togglePlay()
                }
                contentLayout?.setScaleX(1.0f);
                contentLayout?.setScaleY(1.0f);
                if (!isShown()) {
                    visibility = VISIBLE
                }
            } else {
                if (isShown()) {
                    visibility = GONE
                }
            }
        }

        private fun payExpPosition(position: Long): Boolean {
            // Integer division on milliseconds: 299999 gives 299, below 300, so no gate; 300000
            // gives 300 and triggers it.
            return (position / 1000 >= playTime)
        }

        override fun onLockStateChanged(isLocked: Boolean) {
        }

        override fun onStopTrackingTouch(v: View, fromYaokong: Boolean) {
        }

        override fun attach(controlWrapper: ControlWrapper, videoController: BaseVideoController) {
            mControlWrapper = controlWrapper
        }

        override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {
        }
    }

    /**
     * Retry screen for playback errors; it retries automatically a few times, switches player
     * engine once, and then waits for the user.
     */
    inner class ErrorView : FrameLayout, IControlComponent, View.OnClickListener {
        private var statusBtn: ScaleTextView? = null
        private var errMsgTv: TextView? = null
        private var playPreviewBtn: TextView? = null


        constructor(context: Context) : super(context) {
            LayoutInflater.from(getContext()).inflate(R.layout.dorvidor_layout_error_view, this, true)
            visibility = GONE
            this.isFocusable = false
            this.isFocusableInTouchMode = false
            statusBtn = findViewById(R.id.status_btn)
            statusBtn?.setOnClickListener(this)
            errMsgTv = findViewById(R.id.message)
            errMsgTv?.setText(LangManager.getString(R.string.player_error_message))
            playPreviewBtn = findViewById(R.id.play_preview_btn)
            playPreviewBtn?.setVisibility(GONE)
            statusBtn?.setText(LangManager.getString(R.string.player_retry))
            statusBtn?.requestFocus()
        }

        override fun onClick(v: View) {
            val id = v.id
            if (id == R.id.status_btn) {
                visibility = GONE
                // Hides itself and calls replay(0, true) on the activity's VideoView;
                // onErrorThings also reaches this through performClick.
                binding.videoView.replay(0, true)
            }
        }

        override fun getView(): View {
            return this
        }

        override fun onPlayStateChanged(playState: Int) {
            // 空闲
            if (playState == VideoView.STATE_IDLE) {
                post(Runnable {
                    if (!isFinishing && !isDestroyed()) {
                        visibility = GONE
                    }
                })
                errorCount = 0
            }
            // 出错
            if (playState == VideoView.STATE_ERROR) {
                onErrorThings()
            }
            // 准备中
            if (playState == VideoView.STATE_PREPARING) {
                post(Runnable {
                    if (!isFinishing && !isDestroyed()) {
                        visibility = GONE
                    }
                })
            }
        }

        /**
         * Number of automatic retries since the last STATE_IDLE.
         */
        private var errorCount = 0
        private fun onErrorThings() {
            // Counts 0, 1 and 2 each trigger an automatic retry. At 3, a player not yet on Ijk is
            // released, switched to IjkPlayerFactory and restarted at 0; if already on Ijk, the
            // retry screen is shown. The counter is not reset here.
            if (errorCount > 2) {
                if (binding.videoView.playerFactory is IjkPlayerFactory) {
                    post(Runnable {
                        if (!isFinishing && !isDestroyed()) {
                            visibility = VISIBLE
                        }
                    })
                } else {
                    binding.videoView.release()
                    binding.videoView.setPlayerFactory(IjkPlayerFactory.create())
                    binding.videoView.start(0L)
                }
            } else {
                errorCount++
                statusBtn?.performClick()
            }
        }

        override fun onPlayerStateChanged(playerState: Int) {
        }

        override fun setProgress(duration: Long, position: Long) {
        }

        override fun onLockStateChanged(isLocked: Boolean) {
        }

        override fun onStopTrackingTouch(v: View?, fromYaokong: Boolean) {
        }

        override fun attach(controlWrapper: ControlWrapper, videoController: BaseVideoController) {
        }

        override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {
        }
    }

    /**
     * Spinner shown only while preparing or buffering; every other state listed hides it.
     */
    inner class LoadingView : FrameLayout, IControlComponent {
        constructor(context: Context) : super(context) {
            this.visibility = GONE
            LayoutInflater.from(getContext())
                .inflate(R.layout.dorvidor_layout_loading_view, this, true)
        }

        override fun getView(): View {
            return this
        }

        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                VideoView.STATE_ERROR, VideoView.STATE_IDLE, VideoView.STATE_PREPARED, VideoView.STATE_PLAYING, VideoView.STATE_PAUSED, VideoView.STATE_PLAYBACK_COMPLETED, VideoView.STATE_BUFFERED -> {
                    post {
                        if (context == null) return@post
                        visibility = GONE
                    }
                }

                // 准备中、缓冲中
                VideoView.STATE_PREPARING, VideoView.STATE_BUFFERING -> post {
                    if (context == null) return@post
                    visibility = VISIBLE
                }
            }
        }

        override fun onPlayerStateChanged(playerState: Int) {
        }

        override fun setProgress(duration: Long, position: Long) {
        }

        override fun onLockStateChanged(isLocked: Boolean) {
        }

        override fun onStopTrackingTouch(v: View?, fromYaokong: Boolean) {
        }

        override fun attach(controlWrapper: ControlWrapper, videoController: BaseVideoController) {
        }

        override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        }
    }

    /**
     * Overlay of play, replay, next and previous buttons, shown on pause with focus on the play
     * button and hidden during playback.
     */
    inner class CircleButtonsView : FrameLayout, IControlComponent, View.OnClickListener {
        private var controlWrapper: ControlWrapper? = null
        private var playButton: View? = null
        private var replayButton: View? = null
        private var nextPlayButton: View? = null
        private var prevPlayButton: View? = null

        private var nextTv: TextView? = null
        private var prevTv: TextView? = null


        constructor(context: Context) : super(context) {
            visibility = GONE
            LayoutInflater
                .from(getContext()).inflate(R.layout.edu_player_circle_buttons_view, this, true)
            playButton = findViewById(R.id.play)
            replayButton = findViewById(R.id.replay)
            nextPlayButton = findViewById(R.id.nextPlay)
            prevPlayButton = findViewById(R.id.prevPlay)
            nextTv = findViewById(R.id.nextTv)
            prevTv = findViewById(R.id.prevTv)

            playButton?.setOnClickListener(this)
            replayButton?.setOnClickListener(this)
            nextPlayButton?.setOnClickListener(this)
            prevPlayButton?.setOnClickListener(this)
        }

        /**
         * Reset to 0 by the replay button.
         */
        private var lastPlayPosition: Long = 0
        override fun onClick(v: View) {
            val id = v.id
            if (id == R.id.nextPlay) {
                firstInit = false
            }
            if (id == R.id.play) {
                firstInit = false
                controlWrapper?.togglePlay()
            }
            // Replay toggles play, then after 200 ms restarts the activity's VideoView from 0
            // through replay(0, true).
            if (id == R.id.replay) {
                lastPlayPosition = 0
                controlWrapper?.togglePlay()
                postDelayed(Runnable {
                    if (context == null) {
                        return@Runnable
                    }
                    binding.videoView.replay(0, true)
                }, 200)
            }
            if (id == R.id.prevPlay) {
                firstInit = false
            }
        }

        override fun getView(): View {
            return this
        }

        /**
         * Focus moves to the play button each time the overlay becomes visible, so the remote's
         * center key acts on it.
         */
        override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
            if (isVisible) {
                this.post(Runnable {
                    if (context == null) {
                        return@Runnable
                    }
                    playButton!!.requestFocus()
                })
            }
        }

        private var firstInit = false
        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                // 暂停
                VideoView.STATE_PAUSED -> {
                    post(Runnable {
                        if (context == null) {
                            return@Runnable
                        }
                        setVisibility(VISIBLE)
                        playButton!!.requestFocus()
                    })
                }

                //播放中
                VideoView.STATE_PLAYING -> {
                    post(Runnable {
                        if (context == null) {
                            return@Runnable
                        }
                        setVisibility(GONE)
                    })
                }

                else -> {
                    // Other states hide the overlay only when the playback position is 0, which
                    // leaves it showing for states reached mid-video.
                    if (controlWrapper != null && controlWrapper!!.getCurrentPosition() == 0L) {
                        post(Runnable {
                            if (context == null) {
                                return@Runnable
                            }
                            setVisibility(GONE)
                        })
                    }
                }
            }
        }


        override fun onPlayerStateChanged(playerState: Int) {
        }

        override fun setProgress(duration: Long, position: Long) {
        }

        override fun onLockStateChanged(isLocked: Boolean) {
        }

        override fun onStopTrackingTouch(v: View?, fromYaokong: Boolean) {
        }

        override fun attach(controlWrapper: ControlWrapper, videoController: BaseVideoController) {
            this.controlWrapper = controlWrapper
        }
    }

    /**
     * Routes remote keys by overlay priority. Left and right go to default focus handling while
     * the VIP gate shows, then to the circle buttons if shown, else to VodControlView for seeking.
     * Up and down reach the circle buttons only. Enter opens payment on key-up while the gate
     * shows; any other enter event falls through to the routing after the when.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var keyCode = event.keyCode
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (mRequireVipView != null && mRequireVipView!!.isShown()) {
                    return super.dispatchKeyEvent(event)
                } else if (mCircleButtonsView != null && mCircleButtonsView!!.isShown) {
                    return mCircleButtonsView!!.dispatchKeyEvent(event)
                } else return if (mVodControlView != null) {
                    mVodControlView!!.dispatchKeyEvent(event)
                } else {
                    super.dispatchKeyEvent(event)
                }
            }

            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> if (event.action == KeyEvent.ACTION_UP) {
                if (mRequireVipView != null && mRequireVipView!!.isShown()) {
                    goPay(currentFocus!!.id)
                    return true
                }
            }

            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> if (mCircleButtonsView != null && mCircleButtonsView!!.isShown) {
                return mCircleButtonsView!!.dispatchKeyEvent(event)
            } else {
                return super.dispatchKeyEvent(event)
            }
            else -> return super.dispatchKeyEvent(event)
        }
        // Reached only by enter and center events not handled above: the circle buttons take them
        // if shown, otherwise VodControlView's play toggle and hold-for-speed logic does.
        if (mCircleButtonsView != null && mCircleButtonsView!!.isShown) {
            return mCircleButtonsView!!.dispatchKeyEvent(event)
        }
        return if (mVodControlView != null) {
            mVodControlView!!.dispatchKeyEvent(event)
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    /**
     * Sends a bundle with need_finish_after_pay set to true to goVip.
     */
    private fun goPay(id: Int) {
        var intent = Bundle()
        intent.putBoolean("need_finish_after_pay", true)
        goVip(intent)
    }

    override fun onBackPressed() {
        // The VideoView gets the first chance to consume back; only if it declines does the
        // double-press exit run.
        if (binding.videoView != null && binding.videoView.onBackPressed()) {
            return
        }
        exit()
    }

    /**
     * Created on the activity's thread, so message 12233 clears isExit on that thread.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                12233 -> {
                    isExit = false
                }
            }
        }
    }

    /**
     * The first press shows a toast and arms isExit for 2000 ms; a second press inside that window
     * finishes the activity.
     */
    fun exit() {
        if (!isExit) {
            isExit = true
            Toast.makeText(this, LangManager.getString(R.string.edu_exit_text),
                Toast.LENGTH_SHORT).show()
            // 利用handler延迟发送更改状态信息
            handler.sendEmptyMessageDelayed(12233, 2000)
        } else {
            finish()
        }
    }

    /**
     * Called after a purchase flow returns; playback resumes only if the current user exists and
     * is a VIP, otherwise the gate stays up.
     */
    override fun onRefreshUrlInfo(fromBuyVip: Boolean, fromBuyMoviePay: Boolean) {
        lifecycleScope.launch {
            val user = ModelUtils.getInstance().user
            if (user != null && user.isVip) {
                binding.videoView.resume()
            }
        }
    }

    override fun goFinish(fromEnd: Boolean) {
    }

    override fun sendEnd() {
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy, so no decoder outlives the activity.
        binding.videoView.release()
        super.onDestroy()
    }

    /**
     * Controller with an empty layout, so all visible controls come from the added components; it
     * also handles errors and completion for the whole activity.
     */
    inner class VideoController @JvmOverloads constructor(context:Context, attrs:AttributeSet? = null): BaseVideoController(context, attrs) {

        override fun getLayoutId():Int {
            return R.layout.dorvidor_empty_controller_view;
        }

        override fun onPlayStateChanged(playState:Int) {
            super.onPlayStateChanged(playState)
            when (playState) {
                // 出错
                VideoView.STATE_ERROR -> {
                    // On error it prints the exception's stack trace and shows a toast; retries
                    // and engine switching are done by ErrorView.
                    binding.videoView.errorException?.printStackTrace()
                    showToast(getString(R.string.edu_play_loding))
                }

                // 播放完成
                VideoView.STATE_PLAYBACK_COMPLETED -> {
                    // The activity finishes when the video completes.
                    finish()
                }
            }
        }
    }
}
