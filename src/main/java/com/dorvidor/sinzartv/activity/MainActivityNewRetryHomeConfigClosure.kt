/*
 * Callable that retries by calling requestHomeConfig with its default arguments.
 */
package com.dorvidor.sinzartv.activity

internal class MainActivityNewRetryHomeConfigClosure(private val activity: MainActivityNew) : () -> Unit {
    override fun invoke() {
        activity.requestHomeConfig()
    }
}
