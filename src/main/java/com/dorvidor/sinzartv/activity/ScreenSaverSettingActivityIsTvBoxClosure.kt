/*
 * Compares a fixed string with "tvbox", ignoring case, and returns the result.
 */
package com.dorvidor.sinzartv.activity

internal object ScreenSaverSettingActivityIsTvBoxClosure : Function0<Boolean> {
    override fun invoke(): Boolean {
        return "eotor".equals("tvbox", ignoreCase = true)
    }
}
