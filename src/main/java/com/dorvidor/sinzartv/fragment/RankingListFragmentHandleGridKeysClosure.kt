/*
 * Handles D-pad up and down on a grid list, moving focus a whole row at a time and centring items
 * vertically. Going down first hides the fragment's top box if it is shown, and a move into or
 * past the last row asks for the next page unless a load-more state is showing. Going up from the
 * first row reveals the top box and hands focus to the last tab item.
 */
package com.dorvidor.sinzartv.fragment

import android.util.Log
import android.view.KeyEvent
import androidx.recyclerview.widget.GridLayoutManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.view.TvRecyclerView
import com.dorvidor.widget.listener.OnMyKeyListener

class RankingListFragmentHandleGridKeysClosure internal constructor(
    private val recyclerView: TvRecyclerView,
    private val fragment: RankingListFragment
) : OnMyKeyListener {
    override fun onKey(key: Int, isNullView: Boolean): Boolean {
        val findFocus =
            recyclerView.findFocus() ?: return false
        // An ad item gets no custom handling; returning false leaves it to default key handling.
        if (findFocus.id == R.id.adItem) return false
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return false
        val currentIndex: Int = layoutManager.getPosition(findFocus)
        if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (fragment.isShowTop) {
                fragment.hiddenTopBox()
                return true
            }
            // Centres the current item by scrolling the gap between its midpoint and the list's
            // midpoint, before looking up the item one row below.
            recyclerView.scrollBy(
                0,
                (findFocus.top + (findFocus.height / 2)) - (recyclerView.height / 2)
            )
            // One row down is spanCount positions on; for example, index 4 with 3 spans gives 7.
            val newIndex: Int = currentIndex + layoutManager.spanCount
            val viewNext = recyclerView.layoutManager?.findViewByPosition(newIndex)
            if (null != viewNext) {
                viewNext.requestFocus()
                recyclerView.smoothScrollBy(
                    0,
                    (viewNext.top + (viewNext.height / 2)) - (recyclerView.height / 2)
                )
                Log.d("zuli", newIndex.toString())
                // True once the new item sits in the last row: with 10 items and 3 spans, any
                // index of 7 or more.
                if (newIndex >= ((fragment.listAdapter?.itemCount
                        ?: 0) - layoutManager.spanCount)
                ) {
                    if (!fragment.showLoadMore()) {
                        fragment.req(fragment.page + 1)
                    }
                }
                return true
            } else {
                // The next row is not laid out or lies past the end, so another page is requested
                // and false lets default handling go on.
                if (!fragment.showLoadMore()) {
                    fragment.req(fragment.page + 1)
                }
                return false
            }
        }
        if (key == KeyEvent.KEYCODE_DPAD_UP) {
            // Indices below spanCount form the first row, for example 0 to 2 with 3 spans.
            if (currentIndex < layoutManager.spanCount) {
                if (!fragment.isShowTop) {
                    fragment.showTopBox()
                }
                fragment.focusToLastTabItemRequest()
                return true
            }
            val viewNext =
                layoutManager.findViewByPosition(currentIndex - layoutManager.spanCount)
            // Passes the item one row above, which may be null, to the list's own upward handler,
            // and its result decides whether the key is consumed.
            if (recyclerView.DPAD_UP(false, viewNext, 0)) {
                return true
            }
        }
        return false
    }

    /**
     * The raw KeyEvent overload never consumes a key; only the keycode overload above acts.
     */
    override fun onKey(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }
}
