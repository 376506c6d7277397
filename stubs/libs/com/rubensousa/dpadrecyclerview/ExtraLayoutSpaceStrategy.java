// Stand-in for DpadRecyclerView (com.rubensousa.dpadrecyclerview), which no registry here serves: only the members this app calls.
package com.rubensousa.dpadrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

/** Pixels laid out beyond the end of the visible area. */
public interface ExtraLayoutSpaceStrategy {
    int calculateEndExtraLayoutSpace(RecyclerView.State state);
}
