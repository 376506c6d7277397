/*
 * Suspending block that waits 400 ms and then, if the activity is still alive and has a binding,
 * moves focus to a price item in the list.
 */
package com.dorvidor.sinzartv.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class VipPayActivityFocusPriceItemClosure(
    private val activity: VipPayActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(400)
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (activity.binding == null) return
            // With fewer than two children, index 1 may not exist, so it returns early.
            if (activity.binding!!.listView.childCount <= 1) return
            // Picks the second item when rdEnable is true and the first item otherwise.
            activity.binding!!.listView.getChildAt(if (activity.rdEnable) 1 else 0).requestFocus()
        }
    }
}
