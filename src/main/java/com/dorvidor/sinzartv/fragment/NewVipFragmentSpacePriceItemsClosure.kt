/*
 * Item decoration for price items. The first item gets dp12 on its leading edge and every other
 * item gets dp6. The last item also gets dp12 on its trailing edge. When rtl is true, left and
 * right are swapped.
 */
package com.dorvidor.sinzartv.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NewVipFragmentSpacePriceItemsClosure(
    private val rtl: Boolean,
    private val dp12: Int,
    private val dp6: Int,
    private val fragment: NewVipFragment,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (rtl) {
            outRect.right = if (position == 0) dp12 else dp6
            // A null adapter gives a count of 0, making the last index -1, so no item gets the
            // trailing dp12.
            outRect.left = if (position == (fragment.priceListAdapter?.itemCount ?: 0) - 1) dp12 else 0
        } else {
            // For example, with 3 items in LTR, item 0 gets left dp12, item 1 gets left dp6, and
            // item 2 gets left dp6 and right dp12.
            outRect.left = if (position == 0) dp12 else dp6
            outRect.right = if (position == (fragment.priceListAdapter?.itemCount ?: 0) - 1) dp12 else 0
        }
    }
}
