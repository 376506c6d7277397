/*
 * Abstract overlay base that scales its content_layout child to full size or to 0.43 and switches
 * the player to full screen whenever the overlay is made visible. The scale is chosen when the
 * view attaches, from the player's full-screen flag, and updated on player states 11 and 12.
 */
package xyz.doikki.videocontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import xyz.doikki.videocontroller.R

/**
 * 全屏时-默认全屏
 * 非全屏时-默认小屏
 * */
abstract class RequireVipViewKt @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : BaseView(context, attrs, defStyleAttr) {

    override fun onPlayerStateChanged(playerState: Int) {
        super.onPlayerStateChanged(playerState)
        when (playerState) {
            // States other than 11 and 12 leave the current scale unchanged.
            11 -> {
                setNormalScale()//全屏时-显示-放大
            }
            12 -> {
                setTinyScale()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A missing controller or video view counts as not full screen, so the content starts
        // small.
        if (standardVideoController?.videoView?.isFullScreen == true) {
            setNormalScale()//显示出来-放大
        } else {
            setTinyScale()
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        //显示出来时-切换成全屏显示
        if (visibility == VISIBLE) {
            // Showing the overlay always requests full screen, and a state of 11 after that brings
            // the content back to full size.
            standardVideoController?.videoView?.startFullScreen()
        }
    }

    private fun setNormalScale() {
        findViewById<View>(R.id.content_layout)?.apply {
            scaleX = 1f
            scaleY = 1f
        }
    }

    private fun setTinyScale() {
        findViewById<View>(R.id.content_layout)?.apply {
            // Shrinks the content to 43% around its pivot, which defaults to the view's centre; a
            // missing content_layout makes this a no-op.
            scaleX = .43f
            scaleY = .43f
        }
    }


}
