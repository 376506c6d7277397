/*
 * Closed set of row kinds for a category list: a filter row with mutable tag selection, a group
 * header, and two grid cell kinds that each wrap a BannerItem.
 */
package com.dorvidor.sinzartv.activity

import com.dorvidor.sinzartv.fragment.BannerItem

sealed class CategoryUiModel {
    data class FilterRow(
        val tags: List<FilterTag>,
        var selectedIndex: Int = 0,
        var selectedIndices: MutableSet<Int> = mutableSetOf()
    ) : CategoryUiModel()
    
    data class GroupHeader(val groupId: Int, val shortName: String) : CategoryUiModel()
    
    data class GridContent(val bannerItem: BannerItem) : CategoryUiModel()
    
    data class GridTaxwik(val bannerItem: BannerItem) : CategoryUiModel()
}
