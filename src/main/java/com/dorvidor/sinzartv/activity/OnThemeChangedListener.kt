package com.dorvidor.sinzartv.activity

/**
 * Callers are told the key of the theme that is now active.
 */
interface OnThemeChangedListener {
    /**
     * 主题切换事件回掉
     * @param themeKey 当前主题的key
     */
    fun onThemeChange(themeKey: String)
}
