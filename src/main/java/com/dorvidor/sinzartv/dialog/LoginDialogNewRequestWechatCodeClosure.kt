/*
 * Animator listener that acts when the animation ends. It hides the button row, puts focus on the
 * back button and then calls the dialog's requestWxCode.
 */
package com.dorvidor.sinzartv.dialog

import android.animation.Animator
import android.view.View
import com.dorvidor.sinzartv.databinding.DialogLoginNewBinding

class LoginDialogNewRequestWechatCodeClosure(private val binding: DialogLoginNewBinding, private val dialog: LoginDialogNew) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        binding.buttonLayout.visibility = View.GONE
        binding.btnBack.requestFocus()
        // The code is requested only after the transition, so the request starts once the back
        // button already holds focus.
        dialog.requestWxCode()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
