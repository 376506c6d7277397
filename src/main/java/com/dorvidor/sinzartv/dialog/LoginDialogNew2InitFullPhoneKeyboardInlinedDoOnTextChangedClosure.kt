/*
 * Text watcher for the phone keyboard input. On each change it shows ivPhoneCheckFull only while
 * dialog.isValidPhone accepts the text, and a valid number also clears and hides
 * inputErrorTipsTvFull.
 */
package com.dorvidor.sinzartv.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dorvidor.sinzartv.databinding.LoginPhoneKeyboardBinding

class LoginDialogNew2InitFullPhoneKeyboardInlinedDoOnTextChangedClosure(
    private val kb: LoginPhoneKeyboardBinding,
    private val dialog: LoginDialogNew2,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        kb.ivPhoneCheckFull.visibility = if (dialog.isValidPhone(s)) View.VISIBLE else View.GONE
        // An invalid number leaves any error tip already shown unchanged. INVISIBLE keeps the
        // tip's space in the layout, whereas the check icon uses GONE.
        if (dialog.isValidPhone(s)) {
            kb.inputErrorTipsTvFull.text = ""
            kb.inputErrorTipsTvFull.visibility = View.INVISIBLE
        }
    }
}
