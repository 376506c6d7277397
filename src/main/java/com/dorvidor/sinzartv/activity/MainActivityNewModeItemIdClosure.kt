/*
 * Function object that returns a ModeItem's id, which may be null.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.sinzartv.bean.ModeItem

internal object MainActivityNewModeItemIdClosure : (ModeItem) -> Int? {
    override fun invoke(it: ModeItem): Int? = it.id
}
