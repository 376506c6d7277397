/*
 * DiffUtil callback that matches poster entries by id and treats a change in whether an entry is
 * the selected one as a content change. When only that selection flag flips, it returns
 * "poster_selection" as the change payload; any other change gives a null payload.
 */
package com.dorvidor.sinzartv.activity

import androidx.recyclerview.widget.DiffUtil

class ScreenSaverSettingActivityPosterAdapterSubmitDiffResultClosure internal constructor(
    private val oldItems: List<ScreenSaverSettingActivity.PosterEntry>,
    private val newItems: List<ScreenSaverSettingActivity.PosterEntry>,
    private val oldSelectedId: String?,
    private val newSelectedId: String?
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size
    override fun getNewListSize(): Int = newItems.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition].id == newItems[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        // Equal entries still differ if the selection flipped, e.g. old selected id A and new B:
        // entry A's contents differ.
        return old == new && (old.id == oldSelectedId) == (new.id == newSelectedId)
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return if (old == new && (old.id == oldSelectedId) != (new.id == newSelectedId)) {
            "poster_selection"
        } else {
            null
        }
    }
}
