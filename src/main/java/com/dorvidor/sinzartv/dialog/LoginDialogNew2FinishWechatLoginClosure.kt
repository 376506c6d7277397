/*
 * Handles a login request's response. A body with code 1 calls onLoginSuccess on the dialog, while
 * a null body or any other code calls requestWxCode.
 */
package com.dorvidor.sinzartv.dialog

import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback

class LoginDialogNew2FinishWechatLoginClosure internal constructor(
    private val dialog: LoginDialogNew2,
) : HttpCallback<Any?> {
    override fun onSuccess(jsnData: BasePojo<Any?>?) {
        if (jsnData != null && jsnData.code == 1) {
            dialog.onLoginSuccess()
        } else {
            dialog.requestWxCode()
        }
    }
}
