/*
 * When invoked, clears the phoneTvFull number by setting its text to an empty string.
 */
package com.dorvidor.sinzartv.dialog

import com.dorvidor.sinzartv.databinding.LoginPhoneKeyboardBinding

internal class LoginDialogNew2ClearPhoneNumberClosure(private val kb: LoginPhoneKeyboardBinding) : () -> Unit {
    override fun invoke() {
        kb.phoneTvFull.text = ""
    }
}
