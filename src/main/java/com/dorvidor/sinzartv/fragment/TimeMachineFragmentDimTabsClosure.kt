package com.dorvidor.sinzartv.fragment

import com.dorvidor.sinzartv.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 焦点离开 tab 后，延迟确认焦点不在任何 tab 上时把 tab 栏变暗。
 */
internal class TimeMachineFragmentDimTabsClosure(
    private val fragment: TimeMachineFragment,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The 50 ms wait lets focus settle on the next view; moving from one tab to another keeps the
     * tab bar bright.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(50)
        val f = fragment.activity?.currentFocus
        if (f?.id != R.id.time_machine_tabs_item_id) {
            fragment._binding?.tabsParentView?.alpha = 0.6f
        }
    }
}
