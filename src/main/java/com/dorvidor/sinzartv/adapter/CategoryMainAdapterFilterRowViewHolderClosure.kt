/*
 * Receives a tag click from a filter row, updates the row model for single-select rows and
 * forwards qualifying clicks to the adapter.
 */
package com.dorvidor.sinzartv.adapter

import com.dorvidor.sinzartv.activity.CategoryUiModel

/** 筛选行标签点击回调 */
class CategoryMainAdapterFilterRowViewHolderClosure(
    private val holder: CategoryMainAdapter.FilterRowViewHolder,
    private val adapter: CategoryMainAdapter
) : (Int, String, String, String, String, Int?) -> Unit {
    override fun invoke(index: Int, key: String, value: String, name: String, path: String, isAll: Int?) {
        // Only clicks without a path on single-select rows store the clicked index.
        if (path.isEmpty() && !holder.filterView.isMultiSelect) {
            val item = adapter.dataList.getOrNull(holder.bindingAdapterPosition)
            if (item is CategoryUiModel.FilterRow) {
                item.selectedIndex = index
            }
        }
        // Multi-select clicks without a path are not forwarded here. A null isAll is sent as 0.
        if (path.isNotEmpty() || !holder.filterView.isMultiSelect) {
            adapter.onFilterChanged(holder.bindingAdapterPosition, key, value, name, path, isAll ?: 0)
        }
    }
}
