package com.dorvidor.sinzartv.fragment

/**
 * On error, reruns the fragment's data load. Each failure triggers a fresh load.
 */
internal class RadioFragmentInitDataOnErrorClosure1x1(private val fragment: RadioFragment) : () -> Unit {
    override fun invoke() {
        fragment.initData()
    }
}
