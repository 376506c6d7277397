/*
 * Animator listener that hides the input layout and the phone number container once an animation
 * ends; start, repeat and cancel do nothing.
 */
package com.dorvidor.sinzartv.dialog

import android.animation.Animator
import android.view.View
import com.dorvidor.sinzartv.databinding.DialogLoginNewBinding

class LoginDialogNewHidePhoneInputClosure(private val binding: DialogLoginNewBinding) : Animator.AnimatorListener {
    /**
     * Android's Animator also calls onAnimationEnd after a cancel, so the views are hidden in that
     * case too.
     */
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) = Unit
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        binding.run {
            // GONE also frees the space these views took in the layout.
            inputLayout.visibility = View.GONE
            phoneNumberContainer.visibility = View.GONE
        }
    }

}
