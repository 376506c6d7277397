/*
 * Base for option panels shown over the video player. Attaching may pause playback and record
 * whether to resume, and showing the panel dims or shifts the subtitle view and toggles the VOD
 * control layer. Detaching undoes this: it resumes play, restores the subtitle layout and, 400 ms
 * later, shows the controls if video is still not playing. Key handling closes the panel on BACK
 * and blocks D-pad moves out of containers tagged with "null_scroll_*" markers, shaking the
 * focused view instead. Closing goes through hide(), which fades the panel out and then asks the
 * controller to remove it.
 */
package xyz.doikki.videocontroller.component

import android.content.Context
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

import androidx.appcompat.content.res.AppCompatResources

import com.dorvidor.language.LangManager
import com.github.florent37.viewanimator.ViewAnimator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import me.jessyan.autosize.utils.AutoSizeUtils

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.news.MenuItem
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.player.VideoView

open class BaseSelectOptionsView @JvmOverloads constructor(context: Context, open var menuItem: MenuItem? = null) :
    BaseView(context),
    View.OnClickListener {
    /**
     * Cleared when playback was not running at attach time or the play state became idle,
     * preparing or completed; detach resumes playback only while this stays true.
     */
    private var needResume: Boolean = true
    /**
     * Set only after a FullWidthOptionsLayer has dimmed the subtitles, so detach restores their
     * alpha only when a dim actually happened.
     */
    private var subtitleAlphaFlag: Boolean = false
    protected var isValueInitialized = false  // 延迟初始化标记
    /**
     * When true, detach leaves the subtitle margins as they are instead of resetting them.
     */
    var isChildLayer = false

    val mainScope = CoroutineScope(Dispatchers.Main)

    var onMyAttachedDetachedListener: OnMyAttachedDetachedListener? = null

    override fun attach(controlWrapper: ControlWrapper, baseVideoController: BaseVideoController) {
        super.attach(controlWrapper, baseVideoController)
        // Pauses only for menu items that ask for it, so a panel opened over paused video does not
        // start it on close.
        menuItem?.let {
            if (it.needPause) {
                needResume = mControlWrapper?.isPlaying == true
                standardVideoController?.pause()
            }
        }
        onMyAttachedDetachedListener?.onAttached()
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        super.onVisibilityChanged(isVisible, anim)
    }

    /**
     * Also runs when an ancestor's visibility changes; all work here happens only when the new
     * state is VISIBLE.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (visibility == VISIBLE) {
            val shadow_bg = findViewById<View>(R.id.shadow_bg)
            // The shadow background is loaded only once, on the first show, and later shows reuse
            // it.
            if (shadow_bg.background == null) {
                shadow_bg.background =
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.shadow_deep_bg3
                    )
            }
            standardVideoController?.subtitleView?.let {
                /**
                 * 降低字幕透明度，或在面板一侧（RTL 时为左侧）给字幕让出420的空间
                 */
                if (this is FullWidthOptionsLayer) {
                    it.alpha = 0.1f
                    subtitleAlphaFlag = true
                } else {
                    // Requires the subtitle view's layout params to be margin params, or the cast
                    // throws. The bottom margin becomes 70dp and a 420dp side margin is added: on
                    // the right for LTR, on the left for RTL.
                    it.layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        bottomMargin = AutoSizeUtils.dp2px(it.context, 70f)
                        if (LangManager.getInstance().isRtl) leftMargin = AutoSizeUtils.dp2px(it.context, 420f)
                        else rightMargin = AutoSizeUtils.dp2px(it.context, 420f)
                    }
                }
            }
            // Toggles the VOD control layer's show state each time the panel appears.
            standardVideoController?.vodControlLayer?.mControlWrapper?.toggleShowState()
        }
        super.onVisibilityChanged(changedView, visibility)
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        when (playState) {
            // The panel removes itself here and clears needResume, so closing it does not restart
            // a video that was stopped, reloaded or finished.
            VideoView.STATE_IDLE, VideoView.STATE_PREPARING, VideoView.STATE_PLAYBACK_COMPLETED -> {
                needResume = false
                standardVideoController?.removeControlComponent(this)
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        super.onPlayerStateChanged(playerState)
        when (playerState) {
            VideoView.PLAYER_NORMAL -> {
                // 播放器切换到该状态时隐藏选项层
                hide()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Resumes only when the item paused playback, video was playing at attach time, and it is
        // not already playing again.
        if (menuItem?.needPause == true && needResume && mControlWrapper?.isPlaying != true) {
            standardVideoController?.togglePlayDelay() // 隐藏后恢复播放
        }

        // Runs 400 ms later so a resume started above can take effect before the playing check.
        postDelayed(
            {
                /**
                 * 延迟400ms，仍未在播放时显示控制栏
                 */
                if (mControlWrapper?.isPlaying != true) {
                    if (!isHetlik) {
                        standardVideoController?.vodControlLayer?.show()
                    }
                }
            },
            400
        )

        standardVideoController?.subtitleView?.let {
            /**
             * 还原字幕的透明度或边距
             */
            if (this@BaseSelectOptionsView is FullWidthOptionsLayer && subtitleAlphaFlag) {
                it.alpha = 1f
                subtitleAlphaFlag = false
            } else {
                // Resets the bottom margin to 20dp and clears both side margins, which undoes
                // either the LTR or the RTL shift.
                if (!isChildLayer) {
                    it.layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        bottomMargin = AutoSizeUtils.dp2px(it.context, 20f)
                        rightMargin = 0
                        leftMargin = 0
                    }
                }
            }
        }
        super.onDetachedFromWindow()
        // The listener is told last, after playback and subtitles have been restored.
        onMyAttachedDetachedListener?.onDetached()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        if (event.action == KeyEvent.ACTION_DOWN) {
            // BACK is consumed only while the panel is shown; otherwise it falls through to normal
            // dispatch.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isShown) {
                    onMyAttachedDetachedListener?.readyGoBack()
                    hide()
                    return true
                }
            }
            val focused = findFocus() ?: return super.dispatchKeyEvent(event)
            // While the VIP button has focus, every key except down, center and enter shakes it
            // instead of moving focus.
            if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN && keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                if (focused.id == R.id.vip_btn_view) {
                    playShakeAnim(focused, keyCode)
                    return true
                }
            }
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    val left =
                        FocusFinder.getInstance().findNextFocus(
                            this,
                            focused,
                            View.FOCUS_LEFT
                        )
                    // The parent's tag is read as newline-separated markers; for example
                    // "null_scroll_left\nnull_scroll_down" blocks leaving that parent to the left
                    // and downward.
                    val tag = (focused.parent as? View)?.tag as? String
                    // The move is blocked when no next focus exists or when the next focus sits
                    // under a different parent.
                    if (tag?.split('\n')?.contains("null_scroll_left") == true && (left == null || left.parent != focused.parent)
                    ) {
                        playShakeAnim(focused, keyCode)
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val below =
                        FocusFinder.getInstance().findNextFocus(this, focused, View.FOCUS_DOWN)
                    val tag = (focused.parent as? View)?.tag as? String
                    if (tag?.split('\n')?.contains("null_scroll_down") == true && (below == null || below.parent != focused.parent)
                    ) {
                        playShakeAnim(focused, keyCode)
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (focused.id == R.id.vip_btn_view) {
                        playShakeAnim(focused, keyCode)
                        return true
                    }

                    val right =
                        FocusFinder.getInstance().findNextFocus(
                            this,
                            focused,
                            View.FOCUS_RIGHT
                        )
                    val tag = (focused.parent as? View)?.tag as? String
                    if (tag?.split('\n')?.contains("null_scroll_right") == true && (right == null || right.parent != focused.parent)
                    ) {
                        playShakeAnim(focused, keyCode)
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Fades alpha from 1 to 0 over 200 ms, and removal from the controller waits in onStop until
     * the fade ends.
     */
    protected fun hide() {
        ViewAnimator.animate(this)
            .alpha(1f, 0f)
            .duration(200)
            .onStop {
                standardVideoController?.removeControlComponent(this)
            }
            .start()
    }

    /**
     * Only clicks on the VIP button are handled, and other views are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.vip_btn_view) {
            goVip()
        }
    }
}
