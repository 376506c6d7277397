/*
 * Adds a progress dialog that showProgress creates once and reuses, and hideProgress dismisses
 * only while it is showing.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.widget.ProgressDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class LoginBaseActivity : BaseActivity() {
    protected var progress: ProgressDialog? = null
    fun showProgress() {
        if (progress == null)
            progress = ProgressDialog(this)
        progress?.show()
    }

    fun hideProgress() {
        if (progress?.isShowing == true)
            progress?.dismiss()
    }

    /**
     * The override re-declares the subscription for main-thread delivery and defers to the base
     * implementation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventBusMessage(message: String) {
        super.onEventBusMessage(message)
    }
}
