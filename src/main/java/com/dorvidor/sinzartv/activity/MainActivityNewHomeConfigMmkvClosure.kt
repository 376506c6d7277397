/*
 * Supplies a multi-process MMKV instance with the id home_config.
 */
package com.dorvidor.sinzartv.activity

import com.tencent.mmkv.MMKV

internal object MainActivityNewHomeConfigMmkvClosure : () -> MMKV {
    override fun invoke(): MMKV = MMKV.mmkvWithID("home_config", MMKV.MULTI_PROCESS_MODE)
}
