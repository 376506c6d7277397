/*
 * Group-selection callback that centers the group list, then scrolls the episodes to the group
 * start unless focus already lies within the group.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.widget.SeasonCanvasItem
import org.json.JSONArray

/** 选中集分组时把集列表滚动到对应位置 */
internal class DetailActivityScrollToKisimGroupClosure(
    private val kt: DetailActivityKt,
    private val arr: JSONArray,
) : (Int, SeasonCanvasItem) -> Unit {

    override fun invoke(index: Int, item: SeasonCanvasItem) {
        kt.scrollToCenterY(kt.listKisimGroup!!)

        val groupStart = item.rawData as? Int ?: return
        // rawData is a 1-based start. With start 11 and 10 per group, the range is 10 to 19, so
        // focus 15 stays and focus 3 moves to 10.
        val setIndex = (groupStart - 1).coerceAtMost(arr.length() - 1)
        val lastIndex = setIndex + (kt.standardVideoController?.perGroupKisimCount ?: 10) - 1
        val focusedIndex = kt.listKisim?.focusedIndex ?: 0

        if (setIndex <= focusedIndex && focusedIndex <= lastIndex) {
            kt.listKisim?.scrollToIndex(focusedIndex, true)
        } else {
            kt.listKisim?.scrollToIndex(setIndex, true)
        }
    }
}
