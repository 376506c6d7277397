/*
 * Per-frame update callback for a ViewAnimator animation. On each frame it applies the current
 * animated value as btnOther's text size in sp and ignores the view argument.
 */
package com.dorvidor.sinzartv.dialog

import android.util.TypedValue
import android.view.View
import com.dorvidor.sinzartv.databinding.DialogLoginNewBinding
import com.github.florent37.viewanimator.AnimationListener

class LoginDialogNewShrinkOtherButtonTextClosure(private val binding: DialogLoginNewBinding) :
    AnimationListener.Update<View> {
    override fun update(view: View, value: Float) {
        //更新文本大小函数
        binding.btnOther.setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
    }
}
