/*
 * Animator listener that shows the login button layout when its animation starts. When the
 * animation ends, focus moves to the phone button.
 */
package com.dorvidor.sinzartv.dialog

import android.animation.Animator
import android.view.View
import com.dorvidor.sinzartv.databinding.DialogLoginNewBinding

class LoginDialogNewShowLoginButtonsClosure(
    private val binding: DialogLoginNewBinding
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        binding.buttonLayout.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        // onAnimationEnd also runs after a cancel, so the phone button gets focus either way.
        binding.btnPhone.requestFocus()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) = Unit

}
