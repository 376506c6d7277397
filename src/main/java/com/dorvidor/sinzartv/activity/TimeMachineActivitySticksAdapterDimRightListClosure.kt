/*
 * After a 50 ms pause lets focus settle, dims the right list to 60% opacity unless focus is on one
 * of its items.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.sinzartv.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class TimeMachineActivitySticksAdapterDimRightListClosure(
    private val activity: TimeMachineActivityKt
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(50)
        if (activity.currentFocus?.id != R.id.time_machine_right_list_item) {
            activity.binding.rightRecyclerView.alpha = 0.6f
        }
    }
}
