package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * tab 获得焦点并停留后加载该 tab 的左侧栏目。
 */
internal class TimeMachineFragmentLoadTabSticksClosure(
    private val fragment: TimeMachineFragment,
    private val item: TimeMachineFragment.MachineTabsItem,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Waits 800 ms so that moving quickly across tabs does not ask for every tab's sticks; the
     * name and description of the old card are cleared before the new sticks load.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(800)
        if (fragment._binding == null) return
        fragment.onCardCanceled()
        fragment.getSticks(item.key, fragment.getSticksJob)
    }
}
