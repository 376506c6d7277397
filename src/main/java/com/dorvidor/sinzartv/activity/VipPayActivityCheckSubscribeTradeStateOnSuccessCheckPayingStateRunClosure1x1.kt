/*
 * Runnable that polls a subscription's paying state by passing itself to the activity's check, so
 * the activity can run it again. Once the retry limit is passed, it stops, dismisses the loading
 * dialog and shows a long toast.
 */
package com.dorvidor.sinzartv.activity

import android.widget.Toast

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.widget.CustomToast

class VipPayActivityCheckSubscribeTradeStateOnSuccessCheckPayingStateRunClosure1x1 internal constructor(
    private val activity: VipPayActivity
) : Runnable {
    /**
     * Starts at 0 and grows by one on each check, so 91 checks run and the 92nd run gives up.
     */
    private var checkCount = 0

    override fun run() {
        // Give up polling once the retry limit is exceeded
        if (checkCount > 90) {
            activity.removeCallbacks(this)
            activity.loadingDialog?.dismiss()
            CustomToast.makeText(
                activity,
                LangManager.getString(R.string.order_check_err),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        checkCount++
        activity.checkSubscribePayingState(this)
    }
}
