/*
 * When invoked, switches the dialog to its password layout.
 */
package com.dorvidor.sinzartv.dialog

internal class LoginDialogNew2ShowPasswordLayoutClosure(private val dialog: LoginDialogNew2) : () -> Unit {
    override fun invoke() {
        dialog.showPasswordLayout()
    }
}
