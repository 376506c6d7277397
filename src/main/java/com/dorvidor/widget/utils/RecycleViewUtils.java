package com.dorvidor.widget.utils;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tracks how far a vertical RecyclerView has scrolled, in pixels, from the heights of the rows
 * it has laid out, so lists with rows of different heights report an exact offset.
 */
public class RecycleViewUtils {

    private RecyclerView recyclerView;
    /** Measured height of each adapter position seen so far. */
    private final SparseIntArray heights = new SparseIntArray();

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            recordVisibleHeights();
        }
    };

    public RecycleViewUtils with(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        heights.clear();
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        return this;
    }

    private void recordVisibleHeights() {
        if (recyclerView == null) return;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int pos = recyclerView.getChildAdapterPosition(child);
            if (pos != RecyclerView.NO_POSITION) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                heights.put(pos, child.getHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
    }

    /**
     * Pixels scrolled from the top: the heights of the rows above the first visible one, plus how
     * much of that row is hidden. Rows never laid out count with the height of the first row.
     */
    public int getScrollY() {
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            return 0;
        }
        recordVisibleHeights();
        View first = recyclerView.getChildAt(0);
        int firstPos = recyclerView.getChildAdapterPosition(first);
        if (firstPos == RecyclerView.NO_POSITION) {
            return recyclerView.computeVerticalScrollOffset();
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) first.getLayoutParams();
        int fallback = first.getHeight() + lp.topMargin + lp.bottomMargin;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        GridLayoutManager grid = lm instanceof GridLayoutManager ? (GridLayoutManager) lm : null;
        int sum = 0;
        for (int i = 0; i < firstPos; i++) {
            // In a grid only the first item of each row adds its row's height.
            if (grid != null && grid.getSpanSizeLookup().getSpanIndex(i, grid.getSpanCount()) != 0) {
                continue;
            }
            sum += heights.get(i, fallback);
        }
        int top = lm != null ? lm.getDecoratedTop(first) - lp.topMargin : first.getTop();
        return sum - top + recyclerView.getPaddingTop();
    }
}
