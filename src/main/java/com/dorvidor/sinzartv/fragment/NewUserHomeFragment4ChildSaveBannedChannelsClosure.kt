/*
 * Persists the chosen banned channel categories and filters the side menu by their numeric ids.
 */
package com.dorvidor.sinzartv.fragment

import android.view.View
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.manager.AppModeManager

internal class NewUserHomeFragment4ChildSaveBannedChannelsClosure(
    private val btn: View,
    private val mainActivity: MainActivityNew?
) : (List<String>) -> Unit {
    override fun invoke(bannedIds: List<String>) {
        AppModeManager.setLockCategories(btn.context, bannedIds.toTypedArray())
        // Non-numeric ids are stored but left out of the filter, and duplicates collapse, so ["3",
        // "x", "3"] gives {3}.
        val bannedTypeIds = bannedIds.mapNotNull { it.toIntOrNull() }.toSet()
        mainActivity?.binding?.sideMenuList?.applyBanFilter(bannedTypeIds)
    }
}
