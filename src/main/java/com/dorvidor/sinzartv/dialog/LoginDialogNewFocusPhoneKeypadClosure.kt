/*
 * Animator listener that acts only when the animation ends: it removes the button row from layout
 * with GONE and moves focus to the first keypad key, btnNum1.
 */
package com.dorvidor.sinzartv.dialog

import android.animation.Animator
import android.view.View
import com.dorvidor.sinzartv.databinding.DialogLoginNewBinding

class LoginDialogNewFocusPhoneKeypadClosure(private val binding: DialogLoginNewBinding) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * Animator also calls onAnimationEnd after a cancel, so the row is hidden and focus moves
     * whether the animation finishes or is cancelled.
     */
    override fun onAnimationEnd(animation: Animator) {
        binding.buttonLayout.visibility = View.GONE
        binding.btnNum1.requestFocus()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
