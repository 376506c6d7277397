/*
 * Singleton no-argument function object whose invocation does nothing.
 */
package com.dorvidor.sinzartv.activity

internal object ScreenSaverSettingActivityToggleSwitchClosure : Function0<Unit> {
    override fun invoke() {
    }
}
