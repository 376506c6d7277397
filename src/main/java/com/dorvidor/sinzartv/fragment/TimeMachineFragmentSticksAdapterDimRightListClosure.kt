/*
 * After 50 ms, sets the right list's alpha to 0.7 unless the focused view has the right-list item
 * id.
 */
package com.dorvidor.sinzartv.fragment

import com.dorvidor.sinzartv.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 焦点不在右侧列表项上时，延迟后把右侧列表恢复为半透明。
 */
internal class TimeMachineFragmentSticksAdapterDimRightListClosure(
    private val fragment: TimeMachineFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(50)
        // A missing activity gives no focus, so the list still dims; a missing binding means no
        // change.
        val f = fragment.activity?.currentFocus
        if (f?.id != R.id.time_machine_right_list_item) {
            fragment._binding?.rightRecyclerView?.alpha = 0.7f
        }
    }
}
