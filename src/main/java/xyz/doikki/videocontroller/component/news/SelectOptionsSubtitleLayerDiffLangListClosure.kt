/*
 * Diffs a snapshot of the old subtitle list against the adapter's current subtitleInfoList, so the
 * adapter must already hold the new list when the diff runs.
 */
package xyz.doikki.videocontroller.component.news

import androidx.recyclerview.widget.DiffUtil
import com.raltezo.subtitle.model.SubtitleInfo

class SelectOptionsSubtitleLayerDiffLangListClosure(
    private val oldList: List<SubtitleInfo>,
    private val adapter: SelectOptionsSubtitleLayer.LangListAdapter
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = adapter.subtitleInfoList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].langCode == adapter
            .subtitleInfoList[newItemPosition].langCode

    /**
     * Always false, so every item matched by langCode is dispatched as changed and rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        false
}
