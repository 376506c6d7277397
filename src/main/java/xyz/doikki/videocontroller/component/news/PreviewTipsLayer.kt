/*
 * Shows a full-screen banner telling the viewer that the content is a preview and what pressing OK
 * will do. init() picks the banner text from the controller's flags. PreviewTipsReevaluateRunnable
 * decides whether the banner is shown. It is posted 1500 ms after attach, after reevaluate() and
 * when window focus returns, and it is removed on detach. Each visibility change moves the
 * subtitle container's bottom margin, so the subtitles sit above the banner while it is shown.
 * setVisibility refuses VISIBLE outside full screen or without window focus.
 */
package xyz.doikki.videocontroller.component.news

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.dorvidor.language.LangManager

import me.jessyan.autosize.utils.AutoSizeUtils

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.databinding.LayerPreviewTipsBinding
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.player.VideoView

/**
 * A null defStyleAttr is passed to BaseView as 0.
 */
class PreviewTipsLayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int? = null,
) : BaseView(context, attrs, defStyleAttr ?: 0) {
    /**
     * The running subtitle-margin animation. It is kept so the next visibility change can cancel
     * it before starting another, so two animators never write bottomMargin at once.
     */
    private var marginAnimator: ValueAnimator? = null

    /**
     * A single instance, so removeCallbacks always removes the same runnable that was posted. The
     * runnable reposts itself on every run.
     */
    private val reevaluateRun: Runnable = PreviewTipsReevaluateRunnable(context, this)

    /** Tips（该预览为？/ 按 OK …）是否有任一变化，用于决定是否需要 [init] 改文案；整条可见性改由「是否展示」整段处理 */
    internal var lastTipsSig: List<Any?>? = null

    /**
     * It becomes null on detach, so every use goes through a null check.
     */
    internal var binding: LayerPreviewTipsBinding? = null

    /**
     * The root follows the language's layout direction, while the pill is forced to LTR. If
     * standardVideoController is still null here, every flag test in init() is false and the
     * trailer/VIP text is used.
     */
    init {
        binding = LayerPreviewTipsBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.root?.layoutDirection = LangManager.getInstance().layoutDirection
        binding?.pill?.layoutDirection = View.LAYOUT_DIRECTION_LTR
        binding?.tipsTv?.textDirection = LangManager.getInstance().textDirection
        binding?.okTv?.textDirection = LangManager.getInstance().textDirection
        init()
        isFocusable = false
        isFocusableInTouchMode = false
        visibility = GONE
    }

    /**
     * The branches are checked in priority order. For example, with isThirdParty and
     * isRequireTicket both true, the third-party tips and the press-OK-to-buy prompt win.
     */
    fun init() {
        val b = binding ?: return
        if (standardVideoController?.isThirdParty == true) {
            b.tipsTv.text = LangManager.getString(R.string.player_preview_third_party_tips)
            b.okTv.text = LangManager.getString(R.string.player_preview_press_ok_buy)
        } else if (standardVideoController?.isTicketNeedCheck == true) {
            b.tipsTv.text = LangManager.getString(R.string.player_preview_cloud_ticket_tips)
            b.okTv.text = LangManager.getString(R.string.player_preview_press_ok_check)
        } else if (standardVideoController?.isRequireTicket == true) {
            b.tipsTv.text = LangManager.getString(R.string.player_preview_ticket_tips)
            b.okTv.text = LangManager.getString(R.string.player_preview_press_ok_buy)
        } else {
            b.tipsTv.text = LangManager.getString(R.string.player_preview_trailer_tips)
            b.okTv.text = LangManager.getString(R.string.player_preview_press_ok_vip)
        }
    }

    override fun attach(controlWrapper: ControlWrapper, videoController: BaseVideoController) {
        super.attach(controlWrapper, videoController)
        // 300 * 5 = 1500 ms, the same period the runnable reposts itself with.
        postDelayed(reevaluateRun, (300 * 5).toLong())
    }

    /**
     * It is true only for VISIBLE, so INVISIBLE counts as not shown.
     */
    val isBannerShown: Boolean
        /** 提示条是否处于展示状态 */
        get() = visibility == VISIBLE

    override fun onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow()
        // The pending check is removed before the binding is cleared, so no check is still queued
        // once the views are gone.
        removeCallbacks(reevaluateRun)
        binding = null
    }

    /**
     * When the caller reports the banner was VISIBLE, it is hidden at once. The timer then
     * restarts, so a banner that is still needed comes back after 1500 ms. Removing first keeps
     * only one check queued.
     */
    fun reevaluate(fromVisibility: Int) {
        if (fromVisibility == VISIBLE && visibility != GONE) {
            visibility = GONE
        }
        removeCallbacks(reevaluateRun)
        postDelayed(reevaluateRun, (300 * 5).toLong())
    }

    /**
     * This also fires when an ancestor changes visibility. That is why the target margin uses this
     * view's own getVisibility() rather than the visibility parameter.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        marginAnimator?.cancel()
        // The margin is left alone while the select view layer is showing.
        standardVideoController?.subtitleView?.subTitleViewContainer?.let { mTitleContainer ->
            if (standardVideoController?.isShownSelectViewLayer == true) {
                return@onVisibilityChanged
            }
            standardVideoController?.selectViewLayer?.let {
                if (it.isShown) {
                    return@onVisibilityChanged
                }
            }
            // The animation starts from the current margin, so an interrupted animation continues
            // from where it stopped. For example, going from 100dp to 20dp takes 200 ms.
            val from = (mTitleContainer.layoutParams as MarginLayoutParams).bottomMargin
            val to =
                if (getVisibility() == VISIBLE) {
                    AutoSizeUtils.dp2px(context, 100f)
                } else {
                    AutoSizeUtils.dp2px(context, 20f)
                }
            marginAnimator = ValueAnimator.ofInt(from, to).setDuration(200)
            marginAnimator?.addUpdateListener { animation: ValueAnimator ->
                val target: Int = (animation.animatedValue as Int)
                // If updating the layout params throws, the animation is cancelled instead of
                // failing again on every frame.
                runCatching {
                    val lP: MarginLayoutParams =
                        mTitleContainer.layoutParams as MarginLayoutParams
                    lP.bottomMargin = target
                    mTitleContainer.layoutParams = lP
                }.onFailure {
                    marginAnimator?.cancel()
                }
            }
            marginAnimator?.start()
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Losing focus hides the banner. Regaining focus restarts the 1500 ms check, which can
        // show it again.
        if (!hasWindowFocus) {
            if (visibility != GONE) {
                setVisibility(GONE)
            }
        } else {
            removeCallbacks(reevaluateRun)
            postDelayed(reevaluateRun, (300 * 5).toLong())
        }
    }

    override fun setVisibility(visibility: Int) {
        // A null mControlWrapper does not block VISIBLE here, because only an explicit false
        // returns early. GONE and INVISIBLE are always applied.
        if (mControlWrapper?.isFullScreen == false && visibility == VISIBLE) {
            return
        }
        if (visibility == VISIBLE && !hasWindowFocus()) {
            return
        }
        super.setVisibility(visibility)
    }

    override fun onPlayerStateChanged(playerState: Int) {
        super.onPlayerStateChanged(playerState)
        when (playerState) {
            // The banner is hidden when the player returns to PLAYER_NORMAL.
            VideoView.PLAYER_NORMAL -> {
                visibility = GONE
            }
        }
    }
}
