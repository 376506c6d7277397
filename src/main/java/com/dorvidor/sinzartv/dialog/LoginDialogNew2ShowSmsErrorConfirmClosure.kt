/*
 * Confirm action for an SMS error. It runs cancelAction when one was given, and otherwise calls
 * showPhoneFullPage on the dialog.
 */
package com.dorvidor.sinzartv.dialog

internal class LoginDialogNew2ShowSmsErrorConfirmClosure(
    private val cancelAction: (() -> Unit)?,
    private val dialog: LoginDialogNew2,
) : () -> Unit {
    override fun invoke() {
        if (cancelAction != null) {
            cancelAction.invoke()
        } else {
            dialog.showPhoneFullPage()
        }
    }
}
