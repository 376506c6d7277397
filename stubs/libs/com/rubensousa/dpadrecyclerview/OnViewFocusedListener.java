// Stand-in for DpadRecyclerView (com.rubensousa.dpadrecyclerview), which no registry here serves: only the members this app calls.
package com.rubensousa.dpadrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnViewFocusedListener {
    /** child, inside the item of parent, took focus. */
    void onViewFocused(RecyclerView.ViewHolder parent, View child);
}
