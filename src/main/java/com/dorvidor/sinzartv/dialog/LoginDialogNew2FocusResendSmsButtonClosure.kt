/*
 * Focus handler for the SMS keypad. A FOCUS_UP request moves focus to btnResendSmsFull and returns
 * true, and every other direction returns false, leaving that direction unhandled.
 */
package com.dorvidor.sinzartv.dialog

import android.view.View
import com.dorvidor.sinzartv.databinding.LoginSmsKeyboardBinding

internal class LoginDialogNew2FocusResendSmsButtonClosure(private val kb: LoginSmsKeyboardBinding) : (Int) -> Boolean {
    override fun invoke(direction: Int): Boolean {
        if (direction == View.FOCUS_UP) {
            kb.btnResendSmsFull.requestFocus()
            return true
        }
        return false
    }
}
