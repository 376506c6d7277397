package com.dorvidor.sinzartv.activity

/**
 * Retries by calling requestHomeConfig again with no argument, so the default mode-change flag
 * applies.
 */
internal class MainActivityNewDoRequestHomeConfigOnErrorClosure1x1(private val activity: MainActivityNew) : () -> Unit {
    override fun invoke() {
        activity.requestHomeConfig()
    }
}
