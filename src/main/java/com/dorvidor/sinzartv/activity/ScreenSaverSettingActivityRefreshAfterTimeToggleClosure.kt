/*
 * Function object that reapplies the activity's classic content state and then refreshes its
 * preview.
 */
package com.dorvidor.sinzartv.activity

internal class ScreenSaverSettingActivityRefreshAfterTimeToggleClosure internal constructor(private val activity: ScreenSaverSettingActivity) : Function0<Unit> {
    override fun invoke() {
        activity.applyClassicContentState()
        activity.refreshPreview()
    }
}
