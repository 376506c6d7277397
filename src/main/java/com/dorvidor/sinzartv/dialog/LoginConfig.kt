/*
 * Holds login settings read through Gson, with defaults for keys that are missing from the JSON.
 */
package com.dorvidor.sinzartv.dialog

import com.google.gson.annotations.SerializedName

/**
 * 登录配置 JSON 数据类
 */
class LoginConfig {
    @SerializedName("login_enabled")
    private var _loginEnabled: LoginEnabled? = null
    var loginEnabled: LoginEnabled?
        get() {
            // When login_enabled is missing, each read returns a new default object with SMS and
            // password on and WeChat off, and that object is not stored back.
            return _loginEnabled ?: LoginEnabled()
        }
        set(value) { _loginEnabled = value }

    @SerializedName("default_login")
    var defaultLogin: String = "sms"

    @SerializedName("last_phone")
    var lastPhone: String? = ""

    class LoginEnabled {
        var wechat: Boolean = false

        var sms: Boolean = true

        var password: Boolean = true
    }
}
