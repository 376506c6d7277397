/*
 * Runnable that checks a trade's state by passing itself to the activity. A zidong of 0 checks by
 * the out-trade number, 1 checks the subscription by the JSON id, and any other value checks
 * nothing.
 */
package com.dorvidor.sinzartv.activity

import org.json.JSONObject

class VipPayActivityRequestWxPayOnSuccessCheckTradeStateRunClosure1x1 internal constructor(
    private val activity: VipPayActivity,
    private val zidong: Int,
    private val currOutTradeNo: String,
    private val jsonObject: JSONObject
) : Runnable {
    override fun run() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (zidong == 0) activity.checkTradeState(currOutTradeNo, this)
            if (zidong == 1) activity.checkSubscribeTradeState(jsonObject.optInt("id"), this)
        } else {
            // Once the activity is finishing or destroyed, pending posts of this runnable are
            // removed from the handler.
            activity.handler.removeCallbacks(this)
        }
    }
}
