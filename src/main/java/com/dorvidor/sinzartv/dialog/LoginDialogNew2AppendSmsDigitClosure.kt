/*
 * Appends a keypad entry to the smsTvFull code text, but only while that text is shorter than 4
 * characters; a null text counts as empty.
 */
package com.dorvidor.sinzartv.dialog

import com.dorvidor.sinzartv.databinding.LoginSmsKeyboardBinding

internal class LoginDialogNew2AppendSmsDigitClosure(private val kb: LoginSmsKeyboardBinding) : (String) -> Unit {
    override fun invoke(v: String) {
        val current = kb.smsTvFull.text?.toString() ?: ""
        if (current.length < 4) kb.smsTvFull.text = current + v
    }
}
