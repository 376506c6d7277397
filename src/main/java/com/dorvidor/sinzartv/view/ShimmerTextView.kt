/*
 * Plays a one-shot highlight on a text view: the text color pulses from its current color to white
 * and back with a matching white glow, while the view briefly scales up to 1.15 and back.
 * playUpdateAnimation builds and starts one combined AnimatorSet. It ignores calls while one is
 * running or before the view has a width. resetAnimationState restores the color, shadow and scale
 * when that set ends or is cancelled, which also happens on detach.
 */
package com.dorvidor.sinzartv.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import com.dorvidor.widget.UIText

class ShimmerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIText(context, attrs, defStyleAttr) {

    /**
     * Captured at the start of the animation so that reset can restore it.
     */
    private var originalTextColor: Int? = null
    private var updateAnimator: AnimatorSet? = null
    /**
     * Guards against overlapping runs; set before starting and cleared only in
     * resetAnimationState.
     */
    private var isAnimating = false
    private val glowColor = Color.WHITE

    fun playUpdateAnimation() {
        // A width of zero or less means the view has not been laid out yet.
        if (isAnimating || width <= 0) return
        isAnimating = true

        originalTextColor = currentTextColor
        val baseColor = originalTextColor ?: return

        // The color goes base, white, base in each 1 s cycle; repeatCount 9 gives 10 cycles, or 10
        // s in all.
        val colorAnim = ValueAnimator.ofObject(ArgbEvaluator(), baseColor, glowColor, baseColor).apply {
            duration = 1000L
            repeatCount = 9
            repeatMode = ValueAnimator.RESTART

            addUpdateListener { animator ->
                val color = animator.animatedValue as Int
                val fraction = animator.animatedFraction
                // The radius rises and falls within each cycle: a fraction of 0.25 gives 6, 0.5
                // gives 12 and 0.75 gives 6.
                val shadowRadius = if (fraction < 0.5f) {
                    (fraction * 2f) * 12f
                } else {
                    ((1f - fraction) * 2f) * 12f
                }

                setTextColor(color)
                setShadowLayer(shadowRadius, 0f, 0f, glowColor)
            }
        }

        val scaleX1 = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.15f)
        val scaleY1 = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.15f)
        // The shrink starts from 1.15 where the grow ends, so scale stays continuous at the switch.
        val scaleX2 = ObjectAnimator.ofFloat(this, "scaleX", 1.15f, 1.0f)
        val scaleY2 = ObjectAnimator.ofFloat(this, "scaleY", 1.15f, 1.0f)

        val scaleUpSet = AnimatorSet().apply {
            playTogether(scaleX1, scaleY1)
            duration = 400
            interpolator = AccelerateDecelerateInterpolator()
        }
        val scaleDownSet = AnimatorSet().apply {
            playTogether(scaleX2, scaleY2)
            duration = 400
            interpolator = AccelerateDecelerateInterpolator()
        }

        // The color and grow animations start together, and the shrink starts when the grow ends,
        // so scaling finishes at 800 ms while the color keeps pulsing until 10 s.
        updateAnimator = AnimatorSet().apply {
            playTogether(colorAnim, scaleUpSet)
            play(scaleDownSet).after(scaleUpSet)

            addListener(object : AnimatorListenerAdapter() {
                // On a cancel, AnimatorSet also reports the end, so reset may run twice; it only
                // assigns values, so the second run sets the same state.
                override fun onAnimationEnd(animation: Animator) {
                    resetAnimationState()
                }
                override fun onAnimationCancel(animation: Animator) {
                    resetAnimationState()
                }
            })
            start()
        }
    }

    private fun resetAnimationState() {
        isAnimating = false
        originalTextColor?.let { setTextColor(it) }
        // A zero radius removes the glow shadow.
        setShadowLayer(0f, 0f, 0f, 0)
        scaleX = 1.0f
        scaleY = 1.0f
        updateAnimator = null
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops color updates on a detached view; the cancel listener already resets,
        // and the explicit call covers the case where no animator exists.
        updateAnimator?.cancel()
        updateAnimator = null
        resetAnimationState()
        super.onDetachedFromWindow()
    }
}
