package com.dorvidor.sinzartv.activity

/**
 * Carries the caller's fromModeChange flag, null included, into the repeated request.
 */
internal class MainActivityNewDoRequestHomeConfigOnSuccessClosure1x1(private val activity: MainActivityNew, private val fromModeChange: Boolean?) : () -> Unit {
    override fun invoke() = activity.requestHomeConfig(fromModeChange)
}
