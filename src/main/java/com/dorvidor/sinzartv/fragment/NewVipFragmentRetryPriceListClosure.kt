/*
 * Retry action that resets the fragment's error count, shows the list loading view and re-requests
 * the price list, passing fromRefresh through.
 */
package com.dorvidor.sinzartv.fragment

import android.view.View

internal class NewVipFragmentRetryPriceListClosure(
    private val fragment: NewVipFragment,
    private val fromRefresh: Boolean,
) : () -> Unit {
    override fun invoke() {
        fragment.reqErrCount = 0
        fragment.binding?.listLoading?.visibility = View.VISIBLE
        fragment.reqPriceList(fromRefresh)
    }
}
