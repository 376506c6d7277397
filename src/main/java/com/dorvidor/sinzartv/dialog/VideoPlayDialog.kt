/*
 * A full-screen dialog that plays one video, taken from the "url" parameter of a path-plus-query
 * string, and reports how it was closed. onCreate inflates the layout, stretches the window and
 * wires the two buttons, then initVideo builds the URL, picks a player factory and starts
 * playback. Player state changes toggle the loading indicator and close the dialog on error or
 * completion. Every close goes through onDismissListener with a neverShow flag that is true only
 * from the ok button, and detaching the window releases the player.
 */
package com.dorvidor.sinzartv.dialog

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.DialogVideoPlayBinding
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.sinzartv.utils.UrlUtils
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import xyz.doikki.videocontroller.PlayerUtils
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.PlayerFactory
import xyz.doikki.videoplayer.player.VideoView

/**
 * @desc 视频播放dialog
 */
class VideoPlayDialog(context: Context, var path: String, var params: String) : BaseAppCompatDialog(context) {

    /**
     * Stays null unless setOneShowWithId is called before the ok button is pressed; while null,
     * pressing ok saves nothing but still reports neverShow as true.
     */
    private var oneShowContentId: Int? = null

    lateinit var binding: DialogVideoPlayBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogVideoPlayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.run {
            videoView.keepScreenOn = true
            window!!.run {
                val attributes = attributes
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT
                this.attributes = attributes
                setBackgroundDrawableResource(R.color.dialog_bg_black_alpha)
                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            okBtn.setOnClickListener {
                // 保存不再出现
                oneShowContentId?.run {
                    // The key is built from the id, so id 7 stores "hide_7" as true in the "Ad"
                    // store.
                    SPUtils.saveBoolean(context, "Ad", "hide_${oneShowContentId}", true)
                }
                dismiss(true)
            }
            cancelBtn.setOnClickListener {
                dismiss(false)
            }
        }

        initVideo()

    }

    /**
     * 设置一次性显示的id值
     */
    fun setOneShowWithId(contentId: Int) {
        oneShowContentId = contentId
    }

    private fun initVideo() {
        // Appends params with the right separator: path "a/b" and params "url=x" give "a/b?url=x",
        // while path "a/b?k=1" gives "a/b?k=1&url=x".
        val url = path + (if (path.contains("?")) "&" else "?") + params
        val videoUrl = UrlUtils.getParamVal(url, "url")
        // A blank url closes the dialog once it has been shown, since a dismiss during onCreate
        // is ignored, and skips player setup.
        if (videoUrl.isNullOrBlank()) {
            binding.root.post { dismiss(false) }
            return
        }
        // 仅在 Android 5.0 以下、非 x86 且不支持 H265 硬解时使用 Ijk
        val factory = when {
            // Before API 21 the primary ABI is read from CPU_ABI, because SUPPORTED_ABIS only
            // exists from API 21. The x86 match ignores case, and all three conditions must hold
            // for Ijk to be chosen; otherwise Exo is used.
            !(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) Build.CPU_ABI else Build.SUPPORTED_ABIS[0]).equals("x86", true)
                    && !PlayerUtils.isH265HardwareEnable()
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> IjkPlayerFactory.create(true)
            else -> ExoMediaPlayerFactory.create()
        }
        binding.run {
            this@run.videoView.setPlayerFactory(factory as PlayerFactory<*>)
            this@run.videoView.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
                override fun onPlayerStateChanged(playerState: Int) {}

                override fun onPlayStateChanged(playState: Int) {
                    when (playState) {
                        // 出错了
                        VideoView.STATE_ERROR -> this@VideoPlayDialog.dismiss(false)
                        // 准备播放中 / 正在缓冲
                        VideoView.STATE_PREPARING, VideoView.STATE_BUFFERING -> binding.loading.visibility = View.VISIBLE

                        // 准备完成，延迟一秒后显示视频
                        VideoView.STATE_PREPARED -> {
                            // This scope is created per PREPARED event and is not cancelled by
                            // dismiss, so the checks after the delay stop the views from being
                            // touched once the dialog has closed during the one-second wait.
                            CoroutineScope(Dispatchers.Main).launch {
                                delay(1000)
                                if (!this@VideoPlayDialog.isShowing) return@launch
                                if (root == null) return@launch
                                try {
                                    binding.loading.visibility = View.GONE
                                    binding.videoView.visibility = View.VISIBLE
                                } catch (e: Throwable) {
                                }
                            }
                        }

                        // 播放中 / 暂停 / 缓冲完成
                        VideoView.STATE_PLAYING, VideoView.STATE_PAUSED, VideoView.STATE_BUFFERED -> {
                            // Playing, paused or buffered states reveal the video at once, which
                            // can happen before the delayed reveal after PREPARED has run.
                            binding.loading.visibility = View.GONE
                            binding.videoView.visibility = View.VISIBLE
                        }

                        VideoView.STATE_PLAYBACK_COMPLETED -> {
                            // 播放完毕
                            this@VideoPlayDialog.dismiss(false)
                        }
                    }
                }
            })
            // url地址
            this@run.videoView.setUrl(
                Constants.getUrl(
                    this@VideoPlayDialog.context, videoUrl
                )
            )
            this@run.videoView.start(0L)
        }
    }

    var onDismissListener: OnDismissListener? = null

    /**
     * Callers of the public no-argument dismiss always report neverShow as false, so only the ok
     * button can mark the content as not to be shown again.
     */
    @Deprecated("")
    override fun dismiss() {
        onDismissListener?.onDismiss(false)
        super.dismiss()
    }

    /**
     * Reports to the listener before the dialog is actually dismissed.
     */
    private fun dismiss(neverShow: Boolean) {
        onDismissListener?.onDismiss(neverShow)
        super.dismiss()
    }

    override fun onDetachedFromWindow() {
        try {
            // binding is lateinit, so if onCreate never ran this access throws; the catch swallows
            // that and any failure from release.
            binding.videoView.release()
        } catch (e: Throwable) {
        }
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDetachedFromWindow()
    }


    /**
     * Receives exactly one callback for each dismiss call made through this dialog's dismiss
     * methods.
     */
    interface OnDismissListener {

        /**
         * @param neverShow 是否不再显示
         **/
        fun onDismiss(neverShow: Boolean)
    }
}
