/*
 * A three-column grid layout manager that picks the next focused view itself rather than leaving
 * it to the default search. Left and right step one position, with the directions swapped when the
 * shared RTL flag is true, while up and down step a whole row. A target before the start keeps
 * focus where it is, and a target past the end also keeps focus but asks for the next page unless
 * a load-more state is showing.
 */
package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicReference

class RankingListFragmentMoveGridFocusClosure internal constructor(
    private val isRtl: AtomicReference<Boolean?>,
    private val fragment: RankingListFragment,
    context: Context?
) : GridLayoutManager(context, 3) {
    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        val spanCount = this.spanCount
        val itemCount = this.itemCount
        val lp = focused.layoutParams
        if (lp !is RecyclerView.LayoutParams) {
            return focused
        }
        var position = this.getPosition(focused)
        when (direction) {
            View.FOCUS_RIGHT -> {
                // A null RTL flag counts as left-to-right for both horizontal directions.
                if (isRtl.get() == true) position-- else position++
            }

            View.FOCUS_LEFT -> {
                if (isRtl.get() != true) position-- else position++
            }

            View.FOCUS_DOWN -> {
                position += spanCount
            }

            View.FOCUS_UP -> {
                position -= spanCount
            }
        }
        // Example: position 1 moving up with 3 spans gives -2, so focus stays put.
        return if (position < 0) {
            focused
        } else if (position >= itemCount) {
            if (fragment.showLoadMore()) {
                focused
            } else {
                fragment.req(fragment.page + 1)
                focused
            }
        } else {
            if (direction == View.FOCUS_DOWN) {
                fragment.hiddenTopBox()
            }

            // Returns null when the target is not laid out, which lets RecyclerView's default
            // focus search proceed.
            this.findViewByPosition(position)
        }
    }
}
