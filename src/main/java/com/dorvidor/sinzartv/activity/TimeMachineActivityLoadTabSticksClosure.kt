/*
 * Waits 800 ms, then clears the name and description text and sets the card stack's top margin
 * from dp to pixels. The margin is 80 dp when the focused key is "actor" and 40 dp otherwise. It
 * then asks the activity to fetch sticks for the tab item's key.
 */
package com.dorvidor.sinzartv.activity

import android.view.ViewGroup
import com.dorvidor.widget.UIText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class TimeMachineActivityLoadTabSticksClosure(
    private val machine: TimeMachineActivityKt,
    private val item: TimeMachineActivityKt.MachineTabsItem,
    private val text: UIText,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // delay can be cancelled, so cancelling the coroutine during the wait means neither the
        // layout change nor the fetch happens.
        delay(800L)
        machine.binding.nameTv.text = ""
        machine.binding.nameDesc.text = ""
        if (machine.focusedKey == "actor") {
            val params = machine.binding.cardStackView.layoutParams as ViewGroup.MarginLayoutParams
            // For example, at density 2.0 this gives 80 × 2.0 = 160 px, and toInt truncates any
            // fraction.
            params.topMargin = (80 * text.context.resources.displayMetrics.density).toInt()
            machine.binding.cardStackView.layoutParams = params
        } else {
            val params = machine.binding.cardStackView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = (40 * text.context.resources.displayMetrics.density).toInt()
            machine.binding.cardStackView.layoutParams = params
        }
        machine.getSticks(item.key, machine.getSticksJob)
    }
}
