/*
 * Shows a loading overlay on the player with an animated bar, localized text, a shadow and a
 * background image that frescoUtils loads. After attach stores the StandardVideoController,
 * attaching to a window picks full or shrunk size from the video view's full-screen flag, and
 * player-state events switch between the two sizes later. Once playback is prepared, gone hides
 * every part 1.5 s later and unregisters the layer from the controller; on error the layer is
 * removed after 400 ms. Detaching or being set GONE runs destroy, which releases the animation,
 * image cache and binding unless a window change is in progress.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.view.FlippedDrawable
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.IOUtil

import me.jessyan.autosize.utils.ScreenUtils

import org.json.JSONObject

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.databinding.LayerFullScreenLoadingBinding
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

open class FullScreenLoadingLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int? = null
) : FrameLayout(context, attrs, defStyleAttr ?: 0), IControlComponent {

    /**
     * Set only in attach; reading it before attach throws UninitializedPropertyAccessException.
     */
    lateinit var mControlWrapper: ControlWrapper
    /**
     * Assigned from outside; while it is null, setValues loads no image and destroy clears no
     * cache.
     */
    var frescoUtils: FrescoUtils? = null
    /**
     * True between player state 14 and the next full-screen or normal state, and destroy returns
     * early while it is set, so a detach during the switch keeps the binding.
     */
    private var isChangingWindow: Boolean = false
    private var isDetached: Boolean = false
    private var isPrepared: Boolean = false
    private var minStayRun: Runnable? = null

    protected var standardVideoController: StandardVideoController? = null
    /**
     * Nulled by destroy, so every later call goes through safe calls and does nothing.
     */
    private var binding: LayerFullScreenLoadingBinding?

    init {
        val inflater = LayoutInflater.from(context)
        binding = LayerFullScreenLoadingBinding.inflate(inflater, this, true)
        binding!!.loadingTv.text = " " + LangManager.getString(R.string.full_loading_text) + " "
        binding!!.root.layoutDirection = LangManager.getInstance().layoutDirection
        // In right-to-left languages the shadow drawable is wrapped so it is drawn flipped.
        binding?.shadowBg?.background = AppCompatResources.getDrawable(context, R.drawable.full_screen_loading_shadow)?.let {
            if (LangManager.getInstance().isRtl) {
                FlippedDrawable(it)
            } else {
                it
            }
        }

    }

    /**
     * Never returns null: when the controller is missing or has no detail data, it returns a new
     * object holding only isNull = true.
     */
    protected fun detailData(): JSONObject {
        var playData: JSONObject? = standardVideoController?.getDetailData()
        if (playData == null) {
            playData = JSONObject().apply { put("isNull", true) }
        }

        return playData
    }

    override fun getView(): View {
        return this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isDetached = false
        // A missing controller or video view compares as not true, so the tiny size is used.
        if (standardVideoController?.getVideoView()?.isFullScreen == true) {
            setNormalScale()
        } else {
            setTinyScale()
        }
        binding?.loadingBar?.startAnimation()
    }

    private fun setNormalScale() {
        binding?.shadowBg?.visibility = View.VISIBLE
        // The scale guard makes repeated calls do nothing once full size is set; from 0.43 it goes
        // to 1 with a top margin of -80 dp, which is -160 px at density 2.
        if (binding != null && binding!!.loadingContainer.scaleX < 1) {
            binding!!.loadingContainer.scaleX = 1f
            binding!!.loadingContainer.scaleY = 1f
            val layoutParams = binding!!.loadingContainer.layoutParams as MarginLayoutParams
            layoutParams.topMargin =
                (-80 * context.resources.displayMetrics.density).toInt()
            binding!!.loadingContainer.layoutParams = layoutParams
        }
    }

    private fun setTinyScale() {
        binding?.shadowBg?.visibility = View.GONE
        // Acts only when the container is still larger than half size; 1 becomes 0.43, and the -30
        // dp margin is -60 px at density 2.
        if (binding != null && binding!!.loadingContainer.scaleX > 0.5) {
            binding!!.loadingContainer.scaleX = 0.43f
            binding!!.loadingContainer.scaleY = 0.43f
            val layoutParams = binding!!.loadingContainer.layoutParams as MarginLayoutParams
            layoutParams.topMargin =
                (-30 * context.resources.displayMetrics.density).toInt()
            binding!!.loadingContainer.layoutParams = layoutParams
        }
    }

    /**
     * Also clears the controller's reference to this layer, so the controller cannot reach a layer
     * whose binding is gone.
     */
    private fun destroy() {
        if (isChangingWindow) return
        binding?.loadingBar?.stopAnimation()
        frescoUtils?.tryClearMemoryCacheForView(binding?.bgSdv)
        removeCallbacks(minStayRun)
        minStayRun = null
        binding = null
        standardVideoController?.fullScreenLoadingLayer = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isDetached = true
        destroy()
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {

    }

    override fun onPlayerStateChanged(playerState: Int) {
        when (playerState) {
            VideoView.PLAYER_FULL_SCREEN -> {
                isChangingWindow = false
                setNormalScale()
            }

            VideoView.PLAYER_NORMAL -> {
                isChangingWindow = false
                setTinyScale()
            }

            14 -> {
                isChangingWindow = true
            }
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoView.STATE_PREPARED -> {
                isPrepared = true
                // View.getHandler is null while the view is not attached, and then no delayed hide
                // is posted.
                handler?.postDelayed({
                    if (context == null) return@postDelayed
                    gone()
                }, 1500L)
            }

            VideoView.STATE_ERROR -> {

                // Movie info is hidden first, and the layer is removed 400 ms later.
                standardVideoController?.selectViewLayer?.hideMovieInfoWithAnim(null)
                postDelayed({
                    standardVideoController?.removeControlComponent(this)
                    standardVideoController?.fullScreenLoadingLayer = null
                }, 400)
            }
        }
    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    fun gone() {
        // For example, an initPlayPosition of 5000 shows the recent-play text, while a null value
        // or 3000 leaves it invisible but still taking space.
        if ((standardVideoController?.initPlayPosition ?: 0L) > 3000L) {
            binding?.recentPlayTv?.visibility = View.VISIBLE
        } else {
            binding?.recentPlayTv?.visibility = View.INVISIBLE
        }
        binding?.loadingBar?.stopAnimation()
        binding?.loadingContainer?.visibility = View.GONE
        binding?.root?.setBackgroundColor(Color.TRANSPARENT)
        binding?.bgSdv?.visibility = View.GONE
        binding?.shadowBg?.visibility = View.GONE
        standardVideoController?.removeControlComponent(this)
        standardVideoController?.fullScreenLoadingLayer = null
    }

    /**
     * Any other controller type leaves standardVideoController null, so every step that depends on
     * the controller is skipped.
     */
    override fun attach(controlWrapper: ControlWrapper, videoController: BaseVideoController) {
        mControlWrapper = controlWrapper
        if (videoController is StandardVideoController) {
            standardVideoController = videoController
        }
    }


    override fun setProgress(duration: Long, position: Long) {
    }

    override fun onStopTrackingTouch(v: View, fromYaokong: Boolean) {
    }

    override fun setVisibility(visibility: Int) {
        // destroy runs before the visibility change is applied; when a window change is in
        // progress it returns early and keeps the binding.
        if (visibility == GONE) {
            destroy()
        }
        super.setVisibility(visibility)
    }

    fun setValues() {
        // Nothing is loaded while the layer is GONE, because destroy has already dropped the
        // binding.
        if (visibility == GONE) return
        val playData: JSONObject = detailData()

        binding?.let {
            var screenWidth = ScreenUtils.getRawScreenSize(context)[0]
            // If the raw width reads 0, the width becomes 2560 when available memory is over 900
            // MB or the API level is at least 28. Otherwise it is 1920 on a screen of 55 inches or
            // more with at least 500 MB, and it stays 0 in every other case. Example: API 26, 600
            // MB and a 65-inch screen give 1920.
            if (screenWidth == 0) {
                screenWidth = if (IOUtil.getAvailableMemorySizeMB(context) > 900 || Build.VERSION.SDK_INT >= 28) {
                    2560
                } else if (FrescoUtils.getScreenSizeInInches(context) >= 55 && IOUtil.getAvailableMemorySizeMB(context) >= 500) {
                    1920
                } else {
                    screenWidth
                }
            }
            // The background image comes from the center_full_bg field of the detail data.
            frescoUtils?._load(it.bgSdv, playData.optString("center_full_bg"), screenWidth, 0)
        }
    }
}
