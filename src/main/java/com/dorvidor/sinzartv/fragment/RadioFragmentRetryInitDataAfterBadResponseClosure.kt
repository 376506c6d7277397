/*
 * Function object that re-runs the fragment's initData each time it is invoked.
 */
package com.dorvidor.sinzartv.fragment

internal class RadioFragmentRetryInitDataAfterBadResponseClosure(private val fragment: RadioFragment) : () -> Unit {
    override fun invoke() {
        fragment.initData()
    }
}
