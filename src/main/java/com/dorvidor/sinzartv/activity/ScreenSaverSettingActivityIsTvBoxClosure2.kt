package com.dorvidor.sinzartv.activity

internal object ScreenSaverSettingActivityIsTvBoxClosure2 : Function0<Boolean> {
    override fun invoke(): Boolean {
        return "eotor".equals("tvbox", ignoreCase = true)
    }
}
