/*
 * Animator listener whose only work happens at animation start. Because it acts at start rather
 * than at end, the input layout and phone-number container are visible for the whole animation.
 * End, cancel and repeat do nothing.
 */
package com.dorvidor.sinzartv.dialog

import android.animation.Animator
import android.view.View
import com.dorvidor.sinzartv.databinding.DialogLoginNewBinding

//动画开始时显示号码输入面板
class LoginDialogNewShowPhoneInputClosure(private val binding: DialogLoginNewBinding) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        binding.inputLayout.visibility = View.VISIBLE
        binding.phoneNumberContainer.visibility = View.VISIBLE
        // Clearing the tips text removes any message left from an earlier attempt.
        binding.tvTips.text = ""
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
