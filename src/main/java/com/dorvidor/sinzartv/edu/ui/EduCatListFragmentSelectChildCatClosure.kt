/*
 * Handles a click on a left-category child row: filters the right list to that child, then moves
 * the highlight to the clicked row.
 */
package com.dorvidor.sinzartv.edu.ui

import android.view.View
import com.dorvidor.sinzartv.edu.bean.LeftCat
import kotlinx.coroutines.CoroutineScope

internal class EduCatListFragmentSelectChildCatClosure(
    private val fragment: EduCatListFragment,
    private val childCat: LeftCat,
    private val v: View
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.filterRightList(childCat)
        //左侧分类列表item高亮
        fragment.selectedLeftCatItemView?.isSelected = false
        v.isSelected = true
        // Kept so the next click or a group collapse can clear this highlight.
        fragment.selectedLeftCatItemView = v
    }

}
