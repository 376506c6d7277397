/*
 * Singleton function object that supplies the Int-valued ListItemData entries held in
 * DayDreamSettingFragment.itemDataList.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.sinzartv.activity.settings.DayDreamSettingFragment
import com.dorvidor.sinzartv.activity.settings.ListItemData

internal object ScreenSaverSettingActivityTimeoutOptionsClosure : Function0<ArrayList<ListItemData<Int>>> {
    override fun invoke(): ArrayList<ListItemData<Int>> {
        return DayDreamSettingFragment.itemDataList
    }
}
