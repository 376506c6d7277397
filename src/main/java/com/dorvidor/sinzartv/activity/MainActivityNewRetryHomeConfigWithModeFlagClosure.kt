/*
 * Callable that reruns requestHomeConfig and passes along its stored fromModeChange flag
 * unchanged.
 */
package com.dorvidor.sinzartv.activity

internal class MainActivityNewRetryHomeConfigWithModeFlagClosure(private val activity: MainActivityNew, private val fromModeChange: Boolean?) : () -> Unit {
    override fun invoke() = activity.requestHomeConfig(fromModeChange)
}
