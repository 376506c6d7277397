/*
 * Saves the child's gender, year and month under separate MMKV keys, then refreshes the fragment's
 * info button text from the same three values.
 */
package com.dorvidor.sinzartv.fragment

import com.tencent.mmkv.MMKV

internal class NewUserHomeFragment4ChildSaveKidsInfoClosure(
    private val mmkvInstance: MMKV,
    private val fragment: NewUserHomeFragment4Child
) : (Int, Int, Int) -> Unit {
    override fun invoke(gender: Int, year: Int, month: Int) {
        mmkvInstance.putInt("kids_gender", gender)
        mmkvInstance.putInt("kids_year", year)
        mmkvInstance.putInt("kids_month", month)
        fragment.setInfoBtnText(gender, year, month)
    }
}
