// Stand-in for DpadRecyclerView (com.rubensousa.dpadrecyclerview), which no registry here serves: only the members this app calls.
package com.rubensousa.dpadrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

public interface OnViewHolderSelectedListener {
    /** The item at position became the selected one; child is null while it is not laid out. */
    void onViewHolderSelected(DpadRecyclerView parent, RecyclerView.ViewHolder child, int position, int subPosition);

    /** The selected item has finished moving to its alignment line. */
    default void onViewHolderSelectedAndAligned(DpadRecyclerView parent, RecyclerView.ViewHolder child, int position, int subPosition) {
    }
}
