// Stand-in for DpadRecyclerView (com.rubensousa.dpadrecyclerview), which no registry here serves: only the members this app calls.
package com.rubensousa.dpadrecyclerview.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Space between the items of a linear list, before the first, after the last and on both sides. */
public class DpadLinearSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int itemSpacing;
    private final int minEdgeSpacing;
    private final int maxEdgeSpacing;
    private final int perpendicularEdgeSpacing;

    private DpadLinearSpacingDecoration(int itemSpacing, int minEdgeSpacing, int maxEdgeSpacing, int perpendicularEdgeSpacing) {
        this.itemSpacing = itemSpacing;
        this.minEdgeSpacing = minEdgeSpacing;
        this.maxEdgeSpacing = maxEdgeSpacing;
        this.perpendicularEdgeSpacing = perpendicularEdgeSpacing;
    }

    public static DpadLinearSpacingDecoration create(int itemSpacing, int minEdgeSpacing, int maxEdgeSpacing, int perpendicularEdgeSpacing) {
        return new DpadLinearSpacingDecoration(itemSpacing, minEdgeSpacing, maxEdgeSpacing, perpendicularEdgeSpacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean horizontal = true;
        boolean reverse = false;
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
            horizontal = lm.getOrientation() == RecyclerView.HORIZONTAL;
            reverse = lm.getReverseLayout();
        }
        if (horizontal && parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            reverse = !reverse;
        }
        int start = position == 0 ? minEdgeSpacing : itemSpacing;
        int end = position == state.getItemCount() - 1 ? maxEdgeSpacing : 0;
        if (horizontal) {
            outRect.set(reverse ? end : start, perpendicularEdgeSpacing, reverse ? start : end, perpendicularEdgeSpacing);
        } else {
            outRect.set(perpendicularEdgeSpacing, reverse ? end : start, perpendicularEdgeSpacing, reverse ? start : end);
        }
    }
}
