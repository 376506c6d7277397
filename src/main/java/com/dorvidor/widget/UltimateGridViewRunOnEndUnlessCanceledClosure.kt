/*
 * Runs onEnd when an animation finishes normally. A cancelled Animator still calls onAnimationEnd
 * after onAnimationCancel, so cancel sets the shared flag. A null or false flag counts as not
 * cancelled, and onEnd is skipped once the flag is true.
 */
package com.dorvidor.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import java.util.concurrent.atomic.AtomicReference

class UltimateGridViewRunOnEndUnlessCanceledClosure internal constructor(
    private val canceled: AtomicReference<Boolean?>,
    private val onEnd: Function0<Unit>?
) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        this.canceled.set(true)
    }

    override fun onAnimationEnd(animation: Animator) {
        if (this.canceled.get() != true) {
            if (this.onEnd != null) {
                this.onEnd.invoke()
            }
        }
    }
}
