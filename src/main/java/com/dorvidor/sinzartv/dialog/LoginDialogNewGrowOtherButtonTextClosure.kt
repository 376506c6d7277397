/*
 * Animation update listener that sets the other-login button's text size to each animated value.
 */
package com.dorvidor.sinzartv.dialog

import android.util.TypedValue
import android.view.View
import com.dorvidor.sinzartv.databinding.DialogLoginNewBinding
import com.github.florent37.viewanimator.AnimationListener

class LoginDialogNewGrowOtherButtonTextClosure(private val binding: DialogLoginNewBinding) : AnimationListener.Update<View> {

    override fun update(view: View, value: Float) {
        // The animated value is used as the size in sp, so the animator's range is the text size
        // range.
        binding.btnOther.setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
    }

}
