package com.dorvidor.sinzartv.activity

import com.dorvidor.sinzartv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Dims the tab bar shortly after focus has left the tab items.
 */
internal class TimeMachineActivityDimTabsClosure(
    private val machine: TimeMachineActivityKt,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The short delay lets focus settle on the next view before it is checked.
        delay(50L)
        val focus = machine.currentFocus
        // Dimmed only if focus did not move to another tab item.
        if (focus?.id != R.id.time_machine_tabs_item_id) {
            machine.binding.tabsParentView.alpha = 0.6f
        }
    }
}
