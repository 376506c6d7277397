/*
 * When invoked, clears the smsTvFull code by setting its text to an empty string.
 */
package com.dorvidor.sinzartv.dialog

import com.dorvidor.sinzartv.databinding.LoginSmsKeyboardBinding

internal class LoginDialogNew2ClearSmsCodeClosure(private val kb: LoginSmsKeyboardBinding) : () -> Unit {
    override fun invoke() {
        kb.smsTvFull.text = ""
    }
}
