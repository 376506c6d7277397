/*
 * Base layer for the video player's control overlays. On attach it stores the control wrapper and,
 * when the controller is a StandardVideoController, that controller too; most helpers read from it
 * and fall back to defaults when it is null. It builds one menu list and filters it on each call
 * using subtitle, config, payment, app mode and next-episode state. Play-state callbacks track
 * whether the video is ready. Player-state callbacks set a flag that suppresses
 * onMyDetachedFromWindow while the window is changing, and visibility changes are forwarded to the
 * bottom tips and preview tips layers.
 */
package xyz.doikki.videocontroller.component

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dorvidor.bean.AppConfig
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.manager.AppModeManager
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.widget.ShakeAnimHelper
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.component.news.BottomOptTipsLayer
import xyz.doikki.videocontroller.component.news.MenuItem
import xyz.doikki.videocontroller.component.news.PreviewTipsLayer
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/**
 * A null defStyleAttr is passed to FrameLayout as 0.
 */
abstract class BaseViewKt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int? = null
) : FrameLayout(context, attrs, defStyleAttr ?: 0), IControlComponent {

    @JvmField
    var mControlWrapper: ControlWrapper? = null

    @JvmField
    var standardVideoController: StandardVideoController? = null

    private var isVideoReady = false
    /**
     * Set true by player state 14 and false by state 11 or PLAYER_NORMAL; only
     * onDetachedFromWindow reads it.
     */
    private var isChangingWindow = false

    /**
     * Built once on first access, so the VIP label reflects isVip and the language strings at that
     * moment and does not change later. This order is the display order after filtering, except
     * for the buy item that filteredMenuList prepends.
     */
    protected val menuList: List<MenuItem> by lazy {
        mutableListOf(
            MenuItem(MENU_TYPE_VIP, if (isVip) LangManager.getString(R.string.vip_add) else LangManager.getString(R.string.vip_boliman)),
            MenuItem(MENU_TYPE_REPLAY, LangManager.getString(R.string.play_from_start)),
            MenuItem(MENU_TYPE_DESC, LangManager.getString(R.string.q_menu_desc)).apply { needPause = true },
            MenuItem(MENU_TYPE_NEXT_SET, LangManager.getString(R.string.play_next)),
            MenuItem(MENU_TYPE_COMMENT, LangManager.getString(R.string.q_menu_comment)).apply { needPause = true },
            MenuItem(MENU_TYPE_SUBTITLE, LangManager.getString(R.string.q_menu_subtitle)).apply { needPause = true },
            MenuItem(MENU_TYPE_QUALITY, LangManager.getString(R.string.q_menu_quality)),
            MenuItem(MENU_TYPE_PLAYER, LangManager.getString(R.string.q_menu_player))
                .apply { viewType = 2 },
            MenuItem(MENU_TYPE_KIDS_VIDEO_LOCK, LangManager.getString(R.string.q_menu_video_lock)),
            MenuItem(MENU_TYPE_MORE, LangManager.getString(R.string.q_menu_more)).apply { needPause = true }
        )
    }

    /**
     * For any other controller type, standardVideoController keeps its old value, so the helpers
     * below use their fallbacks.
     */
    override fun attach(controlWrapper: ControlWrapper, videoController: BaseVideoController) {
        this.mControlWrapper = controlWrapper

        (videoController as? StandardVideoController)?.let {
            standardVideoController = it
        }
    }

    /**
     * Pauses first, then calls the controller's VIP listener with true; does nothing if the
     * wrapper or controller is missing.
     */
    protected fun goVip() {
        mControlWrapper?.pause()
        standardVideoController?.onGeneralVipClickListener?.onClick(true)
    }

    protected val isVip: Boolean
        get() {
            // A null ModelUtils instance counts as not VIP.
            return ModelUtils.getInstance()?.isVip ?: false
        }

    protected fun hasSubtitle(): Boolean {
        return standardVideoController?.isHasSubTitle ?: false
    }

    protected fun hasSubbed(): Boolean {
        return standardVideoController?.isHasSubbed ?: false
    }

    /**
     * True when either the subbed flag or the subtitle flag is set.
     */
    protected val isHetlik: Boolean
        get() {
            return (hasSubbed() || hasSubtitle())
        }

    /**
     * With no controller, returns a new object with isNull set to true, so callers check that key
     * instead of null.
     */
    fun detailData(): JSONObject {
        return standardVideoController?.detailData ?: JSONObject().apply {
            put("isNull", true)
        }
    }

    /**
     * With no controller or layer, returns a new Variant with id 0.
     */
    fun variantInfo(): Variant {
        return standardVideoController?.selectViewLayer?.curVariantInfo ?: Variant().apply {
            setId(0)
        }
    }

    /**
     * Read lazily once, so filteredMenuList does not see later config changes.
     */
    val appConfig: AppConfig by lazy {
        AppConfigUtils.getInstance(context).config
    }

    /** 菜单过滤*/
    protected fun filteredMenuList(): List<MenuItem> {
        // Each filter removes one menu type unless its condition holds. With no subtitle,
        // PLAYER_MENU_STYLE 1, both payment flags false, isHetlik false, mode not 2 and no next
        // set, the result is VIP, desc, comment, quality, player and more. A null controller makes
        // isRequireTicket != false true, so VIP is hidden.
        var result = menuList.let {
            (if (hasSubtitle()) {
                it
            } else {
                it.filter { menu -> menu.type != MENU_TYPE_SUBTITLE }
            })
        }.filter { menu -> !(appConfig.PLAYER_MENU_STYLE != 1 && menu.type == MENU_TYPE_PLAYER) }
            .filter { menu -> !((isHetlik ||
                        standardVideoController?.isRequireTicket != false ||
                        standardVideoController?.isRequireMoviePay != false) && menu.type == MENU_TYPE_VIP) }
            .filter { menu -> (isHetlik || menu.type != MENU_TYPE_REPLAY) }
            .filter { menu -> (AppModeManager.getCurrentMode(context) == 2 || menu.type != MENU_TYPE_KIDS_VIDEO_LOCK) }
            .filter { menu -> (standardVideoController?.hasNextSet() == true || menu.type != MENU_TYPE_NEXT_SET) }.toMutableList()

        // The buy item has an empty title and viewType 3. It goes at index 0 only when a payment
        // flag is true, so a null controller adds no buy item.
        if ((standardVideoController?.isRequireTicket == true ||
            standardVideoController?.isRequireMoviePay == true)) {
            result.add(0, MenuItem(MENU_TYPE_BUY, "").apply {
                viewType = 3
            })
        }

        return result
    }

    /**
     * When any layer other than the bottom tips becomes visible, the bottom tips hide at once.
     * Every layer except the preview tips passes the visibility to the preview tips so they can
     * reevaluate.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            if (this !is BottomOptTipsLayer) {
                standardVideoController?.bottomOptTipsLayer?.hideImmediately()
            }
        }

        if (this !is PreviewTipsLayer) {
            //显示事件的控件有变化, 更新预览提示是否显示
            standardVideoController?.previewTicketTipsLayer?.reevaluate(visibility)
        }
    }

    /**
     * Inside these extensions, context resolves to the receiver view's context, not to this
     * layer's.
     */
    fun View.dp(value: Int): Int {
        return AutoSizeUtils.dp2px(context, value.toFloat())
    }

    fun View.dp(value: Float): Float {
        return AutoSizeUtils.dp2px(context, value).toFloat()
    }

    fun View.sp(value: Float): Float {
        return AutoSizeUtils.sp2px(context, value).toFloat()
    }

    /**
     * 是否全屏
     */
    protected fun isFullScreen(): Boolean {
        return standardVideoController?.videoView?.isFullScreen ?: false
    }

    /**
     * Skipping the hook during a window switch keeps subclass state through the switch; super
     * always runs.
     */
    override fun onDetachedFromWindow() {
        // 切换窗口过程中的脱离不回调
        if (!isChangingWindow) {
            onMyDetachedFromWindow()
        }
        super.onDetachedFromWindow()
    }

    /**
     * No-op hook that subclasses override for real detach cleanup.
     */
    open fun onMyDetachedFromWindow() = Unit

    fun playShakeAnim(view: View, keyCode: Int) {
        ShakeAnimHelper.play(view, keyCode)
    }

    /**
     * True below API 21.
     */
    protected fun isLowSdk(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
    }

    protected fun isVideoReady(): Boolean {
        return this.isVideoReady
    }

    /**
     * Ready is true only after STATE_PLAYING. State 0, preparing and completed clear it, and other
     * states leave it unchanged, so a pause keeps it true.
     */
    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            0,
            VideoView.STATE_PREPARING -> {
                isVideoReady = false
            }

            VideoView.STATE_PLAYING -> {
                isVideoReady = true
            }

            VideoView.STATE_PLAYBACK_COMPLETED -> {
                isVideoReady = false
            }
        }
    }

    /**
     * Player states other than 11, PLAYER_NORMAL and 14 leave the flag unchanged.
     */
    override fun onPlayerStateChanged(playerState: Int) {
        when (playerState) {
            11,
            VideoView.PLAYER_NORMAL -> {
                isChangingWindow = false
            }

            14 -> {
                isChangingWindow = true
            }
        }
    }

    /**
     * Lets subclasses override the tracked flag between play-state callbacks.
     */
    protected fun setVideoReady(state: Boolean) {
        isVideoReady = state
    }

    /**
     * Ids compared against MenuItem.type in filteredMenuList.
     */
    companion object {
        const val MENU_TYPE_VIP = 0
        const val MENU_TYPE_DESC = 0x01
        const val MENU_TYPE_QUALITY = 0x02
        const val MENU_TYPE_SPEED = 0x03
        const val MENU_TYPE_COLLECT = 0x04
        const val MENU_TYPE_DANMU = 0x05
        const val MENU_TYPE_SUBTITLE = 0x06
        const val MENU_TYPE_PLAYER = 0x07
        const val MENU_TYPE_COMMENT = 0x08
        const val MENU_TYPE_SCALE = 0x09
        const val MENU_TYPE_NEXT_SET = 10
        const val MENU_TYPE_REPLAY = 11
        const val MENU_TYPE_KIDS_VIDEO_LOCK = 12
        const val MENU_TYPE_BUY = 13
        const val MENU_TYPE_MORE = 0x32
    }
}
