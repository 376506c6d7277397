/*
 * Suspending block that waits 100 ms and then, unless the activity is finishing or destroyed,
 * moves focus to the VIP button when the binding holds one.
 */
package com.dorvidor.sinzartv.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class VipPayActivityOnYesNoDialogClickClosure(
    private val activity: VipPayActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(100)
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.binding?.vipBtn?.requestFocus()
        }
    }
}
