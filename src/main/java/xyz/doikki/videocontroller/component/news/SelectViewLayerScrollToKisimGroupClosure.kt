/*
 * When an episode group is chosen, scrolls the episode list to that group unless the focused
 * episode already lies inside it.
 */
package xyz.doikki.videocontroller.component.news

import android.view.View
import com.dorvidor.widget.SeasonCanvasItem
import org.json.JSONArray

/**
 * 分集分组获得焦点后，把分集列表滚动到该组
 */
internal class SelectViewLayerScrollToKisimGroupClosure(
    private val owner: SelectViewLayer,
    private val arr: JSONArray
) : (Int, SeasonCanvasItem) -> Unit {
    override fun invoke(index: Int, item: SeasonCanvasItem) {
        // Focus handling for the group list runs first; binding must be set when this runs.
        owner.onGlobalFocusChanged(owner.binding!!.kisimGroupListView as View, true)
        (item.rawData as? Int)?.let { seasonFirstIndex ->
            val arrLen = arr.length()
            // rawData is the group's 1-based first episode, shifted to 0-based and capped at the
            // last index; non-Int rawData does nothing.
            val clamped = minOf(seasonFirstIndex - 1, arrLen - 1)
            val perCount = owner.standardVideoController?.perGroupKisimCount ?: 10
            val maxIndex = clamped + perCount - 1
            val currentFirstSetIndex = owner.binding?.kisimListView?.focusedIndex ?: 0
            // E.g. rawData 21, 10 per group, 30 episodes: range 20..29, so focus 25 keeps its
            // place and focus 3 scrolls to 20.
            if (clamped <= currentFirstSetIndex && currentFirstSetIndex <= maxIndex) {
                owner.binding?.kisimListView?.scrollToIndex(currentFirstSetIndex, true)
            } else {
                owner.binding?.kisimListView?.scrollToIndex(clamped, true)
            }
        }
    }
}
