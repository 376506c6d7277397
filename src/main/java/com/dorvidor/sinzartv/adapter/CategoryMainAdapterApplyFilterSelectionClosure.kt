/*
 * Handles the end of a multi-select on a filter row. It saves the view's current index set on the
 * row model. It then sends all tags not marked isAll as a single onFilterChanged call with
 * comma-joined ids and names.
 */
package com.dorvidor.sinzartv.adapter

import com.dorvidor.sinzartv.activity.CategoryUiModel
import com.dorvidor.sinzartv.activity.FilterTag

/** 筛选行多选完成：合并为单次 onFilterChanged */
class CategoryMainAdapterApplyFilterSelectionClosure(
    private val adapter: CategoryMainAdapter,
    private val holder: CategoryMainAdapter.FilterRowViewHolder
) : (List<FilterTag>) -> Unit {
    override fun invoke(selectedTags: List<FilterTag>) {
        val item = adapter.dataList.getOrNull(holder.bindingAdapterPosition)
        if (item is CategoryUiModel.FilterRow) {
            // toMutableSet makes a new set, so later changes inside filterView do not alter the
            // stored model.
            item.selectedIndices = holder.filterView.selectedIndices.toMutableSet()
        }
        val key = "tag_type_" + holder.filterView.tagType
        // 排除标记为"全部"的项，不包含在 id/name 中发送到外层
        val nonAllSelected = selectedTags.filter { it.isAll != 1 }
        // A null id or name becomes an empty entry, so tags with ids a and null give "a,".
        val ids = nonAllSelected.joinToString(",") { it.id ?: "" }
        val names = nonAllSelected.joinToString(",") { it.name ?: "" }
        // 若选择为空（含仅点了"全部"），视为全部
        val isAll = if (nonAllSelected.isEmpty()) 1 else 0
        adapter.onFilterChanged(holder.bindingAdapterPosition, key, ids, names, "", isAll)
    }
}
