/*
 * Runnable that shows the message from a BasePojo response in codeText and hides the QR loading
 * indicator.
 */
package com.dorvidor.sinzartv.fragment

import android.text.TextUtils
import com.dorvidor.net.BasePojo

class NewVipFragmentShowPayMessageClosure(
        private val fragment: NewVipFragment,
        private val jsnData: BasePojo<*>
) : Runnable {

    override fun run() {
        // Does nothing unless the fragment is added, not detached and still has a binding.
        if (fragment.isAdded && !fragment.isDetached && fragment.binding != null) {
            // TextUtils.isEmpty is true for both null and "", so a missing message clears the
            // text.
            if (!TextUtils.isEmpty(jsnData.msg)) {
                fragment.binding!!.codeText.setText(jsnData.msg)
            } else {
                fragment.binding!!.codeText.setText("")
            }

            fragment.binding!!.qrLoading.hide()
        }
    }

}
