/*
 * Coroutine body that waits one second, then shows the other-login view if the dialog still has a
 * context and is showing.
 */
package com.dorvidor.sinzartv.dialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class LoginDialogNewShowOtherLoginLaterClosure(
    private val dialog: LoginDialogNew,
    private val account: LoginDialogNew.HistoryAccount
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000)
        if (dialog.context != null && dialog.isShowing) {
            // Every branch calls showOtherLogin the same way, whether loginType is 5, 6, null or
            // any other value.
            if (account.loginType != null && account.loginType == 5) {
                dialog.showOtherLogin()
            } else if (account.loginType != null && account.loginType == 6) {
                dialog.showOtherLogin()
            } else {

                dialog.showOtherLogin()
            }
        }
    }
}
