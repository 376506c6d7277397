/*
 * Poller for a subscription's paying state. Each run counts one attempt and passes itself to
 * checkSubscribePayingState. After 90 attempts it instead removes its callbacks, dismisses the
 * loading dialog and shows an error toast.
 */
package com.dorvidor.sinzartv.fragment

import android.widget.Toast
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.widget.CustomToast

class NewVipFragmentCheckSubscribeTradeStateOnSuccessCheckPayingStateRunClosure1x1(
    private val fragment: NewVipFragment,
) : Runnable {
    /**
     * Counts runs of this instance from 0. Runs with values 0 to 90 each check, so the give-up
     * branch is hit on the 92nd run, after 91 checks.
     */
    private var checkCount = 0

    override fun run() {
        // Give up polling the paying state after 90 retries
        if (checkCount > 90) {
            fragment.removeCallbacks(this)
            fragment.loadingDialog?.dismiss()
            CustomToast.makeText(fragment.context, LangManager.getString(R.string.order_check_err), Toast.LENGTH_LONG).show()
            return
        }
        checkCount++
        fragment.checkSubscribePayingState(this)
    }
}
