/*
 * A text view that can be attached to the video player's controller as a control component.
 * getView returns the view itself, and every controller callback is empty, so it never reacts to
 * play state, progress, locking or visibility changes and shows only text set on it from outside.
 */
package com.dorvidor.sinzartv.activity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation

import androidx.appcompat.widget.AppCompatTextView

import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent

class InfoTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), IControlComponent {
    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
    }

    override fun onPlayStateChanged(playState: Int) {

    }

    override fun onPlayerStateChanged(playerState: Int) {

    }

    override fun setProgress(duration: Long, position: Long) {

    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    override fun attach(controlWrapper: ControlWrapper, videoController: BaseVideoController) {
    }

    override fun onStopTrackingTouch(v: View?, fromYaokong: Boolean) {
    }

}
