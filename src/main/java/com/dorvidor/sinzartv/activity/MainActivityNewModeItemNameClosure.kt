/*
 * Function object that returns the name string of a given ModeItem.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.sinzartv.bean.ModeItem

internal object MainActivityNewModeItemNameClosure : (ModeItem) -> String {
    override fun invoke(it: ModeItem): String = it.name
}
