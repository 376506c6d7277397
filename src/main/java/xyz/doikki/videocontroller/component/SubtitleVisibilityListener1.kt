package xyz.doikki.videocontroller.component

import android.animation.Animator
import android.view.View

/**
 * Makes the given view visible when an animation starts. Including a delayed start; the end,
 * cancel and repeat events do nothing.
 */
class SubtitleVisibilityListener1(
    private val view: View
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
