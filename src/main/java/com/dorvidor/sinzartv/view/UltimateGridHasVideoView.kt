/*
 * Extends a grid item view so it can host the single video view shared through TvPlayerManager on
 * top of its image. While that player's parent is this view, onMeasure and onLayout give it
 * exactly the image's measured size and place it at the top-left corner. startVideo hands this
 * view and the URL to the manager, passes state changes on to the caller, and shows or hides the
 * image according to the play state. stopAndRemoveVideo asks the manager to stop and detach the
 * player, but only when the player is attached here.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dorvidor.sinzartv.manager.TvPlayerManager
import com.dorvidor.widget.UltimateGridView

import xyz.doikki.videoplayer.player.VideoView

class UltimateGridHasVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UltimateGridView(context,attrs,defStyleAttr) {

    /**
     * The player is measured after super, so getImageSdv() already has a measured size to copy.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val playerView = TvPlayerManager.getInstance().getGlobalVideoView()
        if (playerView != null && playerView.parent == this) {
            playerView.measure(
                MeasureSpec.makeMeasureSpec(getImageSdv().measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getImageSdv().measuredHeight, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        val playerView = TvPlayerManager.getInstance().getGlobalVideoView()
        if (playerView != null && playerView.parent == this) {
            // The player is placed at 0,0, so it lines up with the image only when the image also
            // sits at the top-left.
            playerView.layout(0, 0, getImageSdv().measuredWidth, getImageSdv().measuredHeight)
        }
    }


    /**
     * 灵活插拔入口
     * 传空字符串或使用 stopAndRemoveVideo，内部直接转至 manager 停止逻辑
     */
    fun startVideo(url: String, stateListener: VideoView.OnStateChangeListener? = null) {
        if (url.isEmpty()) {
            stopAndRemoveVideo()
            return
        }
        // 调用 play，挂载到当前 this
        TvPlayerManager.getInstance().play(this, url, false, object : VideoView.OnStateChangeListener {
            // Player-state changes are only passed through to the caller's listener.
            override fun onPlayerStateChanged(playerState: Int) {
                stateListener?.onPlayerStateChanged(playerState)
            }
            override fun onPlayStateChanged(playState: Int) {
                stateListener?.onPlayStateChanged(playState)
                // 处于 -1、5、8 状态时，在下一帧停止并脱离播放器
                if (playState == VideoView.STATE_ERROR || playState == VideoView.STATE_PLAYBACK_COMPLETED || playState == VideoView.STATE_START_ABORT) {
                    post { stopAndRemoveVideo() }
                }

                // 封面显示逻辑
                if (playState == VideoView.STATE_ERROR || playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PAUSED || playState == VideoView.STATE_PLAYBACK_COMPLETED || playState == VideoView.STATE_START_ABORT) {
                    getImageSdv().visibility = View.VISIBLE
                } else if (playState == VideoView.STATE_PLAYING) {
                    getImageSdv().visibility = View.GONE
                }
            }
        })
        // Requesting layout lets onMeasure and onLayout size the player once play has attached it
        // to this view.
        requestLayout()
    }

    /**
     * 停止播放并移除挂载在自身的播放器视图
     */
    fun stopAndRemoveVideo() {
        val playerView = TvPlayerManager.getInstance().getGlobalVideoView()
        // The parent check keeps a cell that does not host the shared player from stopping
        // playback shown in another view.
        if (playerView != null && playerView.parent == this) {
            // 委托给管理类停止并脱离
            TvPlayerManager.getInstance().stopAndDetach()
            getImageSdv().visibility = View.VISIBLE
        }
    }
}
