/*
 * Runnable that checks a payment's trade state on the fragment and passes itself to the check
 * method. A zidong of 0 checks by currOutTradeNo, 1 checks by the "id" in jsonObject, and any
 * other value does nothing.
 */
package com.dorvidor.sinzartv.fragment

import org.json.JSONObject

class NewVipFragmentRequestWxPayOnSuccessCheckTradeStateRunClosure1x1x1(private val fragment: NewVipFragment, private val zidong: Int, private val currOutTradeNo: String?, private val jsonObject: JSONObject) : Runnable {

    override fun run() {
        if (!fragment.isAdded || fragment.isDetached) {
            // Removes any pending posts of this runnable from fragment.handler so it does not run
            // again against a fragment that is gone.
            fragment.handler.removeCallbacks(this)
            return
        }

        if (zidong == 0) {
            // Throws if currOutTradeNo is null while zidong is 0.
            fragment.checkTradeState(currOutTradeNo!!, this)
        }

        if (zidong == 1) {
            fragment.checkSubscribeTradeState(jsonObject.optInt("id"), this)
        }
    }

}
