/*
 * Expand-state callback for one left category's ExpandableLayout: mirrors the state onto the
 * parent item and arrow selection, child focusability and the right-list filter.
 */
package com.dorvidor.sinzartv.edu.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.edu.bean.LeftCat
import com.skydoves.expandablelayout.ExpandableLayout

internal class EduCatListFragmentSyncLeftCatExpandStateClosure(
    private val layout: ExpandableLayout,
    private val fragment: EduCatListFragment,
    private val leftCat: LeftCat
) : (Boolean) -> Unit {

    override fun invoke(expand: Boolean) {
        layout.findViewById<View>(R.id.edu_left_cat_list_item_parent_id).isSelected =
            expand
        layout.findViewById<View>(R.id.arrow).isSelected = expand
        // On collapse the fragment's remembered selected child item is deselected and forgotten.
        if (!expand) {
            fragment.selectedLeftCatItemView?.isSelected = false
            fragment.selectedLeftCatItemView = null
        }

        // Children of a collapsed group stop taking focus.
        for (child in layout.findViewById<ViewGroup>(R.id.child_container).children) {
            child.isFocusable = expand
        }
        // Only expanding filters the right list, always by this leftCat.
        if (expand) {
            fragment.filterRightList(if (expand) leftCat else null)
        }
    }

}
