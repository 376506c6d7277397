/*
 * Appends a keypad entry to the phoneTvFull text, but only while that text is shorter than 11
 * characters; a null text counts as empty.
 */
package com.dorvidor.sinzartv.dialog

import com.dorvidor.sinzartv.databinding.LoginPhoneKeyboardBinding

internal class LoginDialogNew2AppendPhoneDigitClosure(private val kb: LoginPhoneKeyboardBinding) : (String) -> Unit {
    override fun invoke(v: String) {
        val current = kb.phoneTvFull.text?.toString() ?: ""
        if (current.length < 11) kb.phoneTvFull.text = current + v
    }
}
