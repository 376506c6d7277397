/*
 * Runnable that reloads the fragment's price list, but only while the fragment is added, not
 * detached and still has a binding.
 */
package com.dorvidor.sinzartv.fragment

class NewVipFragmentAutoRetryPriceListClosure(
    private val fragment: NewVipFragment,
) : Runnable {
    override fun run() {
        if (!fragment.isAdded || fragment.isDetached || fragment.binding == null) return
        fragment.reqPriceList()
    }
}
