/*
 * Focus handler for the phone keypad. A FOCUS_DOWN request moves focus to btnGetSmsFull and
 * returns true, and every other direction returns false, leaving that direction unhandled.
 */
package com.dorvidor.sinzartv.dialog

import android.view.View
import com.dorvidor.sinzartv.databinding.LoginPhoneKeyboardBinding

internal class LoginDialogNew2FocusGetSmsButtonClosure(private val kb: LoginPhoneKeyboardBinding) : (Int) -> Boolean {
    override fun invoke(direction: Int): Boolean {
        if (direction == View.FOCUS_DOWN) {
            kb.btnGetSmsFull.requestFocus()
            return true
        }
        return false
    }
}
