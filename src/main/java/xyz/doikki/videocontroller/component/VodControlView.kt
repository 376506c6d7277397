/*
 * Abstract base view for the control layer that reacts to the controller bars showing or hiding.
 * On each visibility change it animates the subtitle container's bottom margin, but only while the
 * selection list exists and is not shown. When the bars become visible it also picks the top
 * container's background, depending on whether the circle buttons view is shown. Subclasses assign
 * mTopContainer and call show() to reveal the controls through the attached ControlWrapper; attach
 * only forwards to BaseView.
 */
package xyz.doikki.videocontroller.component

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.Animation

import androidx.appcompat.widget.LinearLayoutCompat

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper

/**
 * 标题栏和底部控制器容器
 * 控制底栏的显示
 * 封装一些方法
 */
abstract class VodControlViewKt @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int? = null
) : BaseView(
    context, attrs, defStyleAttr ?: 0
) {

    /**
     * Null until a subclass assigns it, and every background change below is skipped while it is
     * null.
     */
    protected var mTopContainer: LinearLayoutCompat? = null

    override fun attach(
        controlWrapper: ControlWrapper,
        baseVideoController: BaseVideoController
    ) {
        super.attach(controlWrapper, baseVideoController)
    }

    protected fun show() {
        // Does nothing if no wrapper has been attached, because mControlWrapper is read with a
        // safe call.
        mControlWrapper?.show()
    }

    /**
     * Kept so that a later visibility change can cancel a margin animation that is still running
     * before it starts a new one.
     */
    private var marginAnimator: ValueAnimator? = null

    /**
     * 监听底部控制器和标题栏的显示和隐藏
     */
    override fun onVisibilityChanged(
        isVisible: Boolean,
        anim: Animation?
    ) {
        super.onVisibilityChanged(isVisible, anim)
        // The test is == false, so a null controller or a null list view also skips the animation,
        // not only a list that is hidden.
        if (standardVideoController?.selectListView?.isShown == false) {
            marginAnimator?.cancel()
            // 根据控制栏是否可见，动画调整字幕容器的底部边距
            standardVideoController?.subtitleView?.subTitleViewContainer?.apply {
                // Runs for 800 ms from the container's current bottom margin to 70 when the bars
                // become visible, or to 20 when they hide. For example, hiding from 70 steps the
                // margin down through 69, 68 and so on to 20.
                marginAnimator =
                    ValueAnimator.ofInt(
                        (this.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin,
                        if (isVisible) 70 else 20
                    ).setDuration(800)
                // Each frame writes the animated value back through setLayoutParams. If that write
                // throws, takeIf returns the view and the animator is cancelled, so the exception
                // does not escape.
                marginAnimator?.addUpdateListener { valueAnimator ->
                    takeIf { view ->
                        val value = (valueAnimator.animatedValue as Int)
                        runCatching {
                            (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                                bottomMargin = value
                            }.let(view::setLayoutParams)
                        }.isFailure
                    }?.let {
                        marginAnimator?.cancel()
                    }
                }
                marginAnimator?.start()
            }
        }
        // The background is changed only when the bars become visible, so hiding keeps whatever
        // background was last set.
        if (isVisible) {
            // Because the test is == true, a missing circle buttons view falls through to the
            // gradient background.
            if (standardVideoController?.circleButtonsView?.isShown == true) {
                mTopContainer?.setBackgroundResource(android.R.color.transparent)
            } else {
                mTopContainer?.setBackgroundResource(R.drawable.black_white_gradient_bg)
            }
        }
    }
}
