/*
 * Restores the kids-mode channel ban to its reset state by persisting a single-entry category
 * array and handing the side menu an empty ban set.
 */
package com.dorvidor.sinzartv.fragment

import android.view.View
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.manager.AppModeManager

internal class NewUserHomeFragment4ChildResetBannedChannelsClosure(
    private val btn: View,
    private val mainActivity: MainActivityNew?
) : () -> Unit {
    override fun invoke() {
        AppModeManager.setLockCategories(btn.context, arrayOf("0"))
        mainActivity?.binding?.sideMenuList?.applyBanFilter(emptySet())
    }
}
