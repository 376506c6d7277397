/*
 * Handles the response to an SMS send request. On code 1, a dialog that is still showing switches
 * to the SMS layout, shows the formatted phone number the code was sent to, and starts the timer.
 * Errors from onError or from a non-1 code go to the error view of the flipper's displayed page:
 * page 0 uses errorText, page 1 uses errorPwdText, page 3 uses errorSmsFull, and any other page
 * shows nothing. Progress is hidden in onComplete.
 */
package com.dorvidor.sinzartv.dialog

import android.view.View
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R

class LoginDialogNew2ShowSendSmsResultClosure internal constructor(
    private val callback: (() -> Unit)?,
    private val dialog: LoginDialogNew2,
) : HttpCallback<Any> {
    /**
     * The optional callback runs first after a successful send, even when the dialog has been dismissed.
     */
    override fun onError(throwable: Throwable) {
        val msg = LangManager.getString(R.string.lg_sms_failed)
        if (dialog.binding.rootFlipper.displayedChild == 0) dialog.errorText(msg)
        if (dialog.binding.rootFlipper.displayedChild == 1) dialog.errorPwdText(msg)
        if (dialog.binding.rootFlipper.displayedChild == 3) dialog.errorSmsFull(msg)
    }

    override fun onSuccess(jsnData: BasePojo<Any>) {
        if (jsnData.code == 1) callback?.invoke()
        if (!dialog.isShowing) {
            return
        }

        if (jsnData.code == 1) {
            dialog.showSmsLayout()
            dialog.binding?.run {
                smsSendTipsTv.visibility = View.VISIBLE
                smsSendTipsTv.text =
                    String.format(LangManager.getString(R.string.lg_sms_sent_to2), phoneTv.formattedText)
            }
            dialog.startTimer()
        } else {
            // Code -2 uses the localized SMS failure text, and any other code uses the server
            // message, or "unknown error" when that message is null.
            val msg = if (jsnData.code == -2) {
                LangManager.getString(R.string.lg_sms_failed)
            } else {
                jsnData.msg ?: "unknown error"
            }
            if (dialog.binding.rootFlipper.displayedChild == 0) dialog.errorText(msg)
            if (dialog.binding.rootFlipper.displayedChild == 1) dialog.errorPwdText(msg)
            if (dialog.binding.rootFlipper.displayedChild == 3) dialog.errorSmsFull(msg)
        }
    }

    override fun onComplete() {
        dialog.hideProgress()
    }
}
