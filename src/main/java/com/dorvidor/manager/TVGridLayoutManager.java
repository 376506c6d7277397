package com.dorvidor.manager;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid manager for D-pad lists. Like TvLinearLayoutManager it never scrolls on its own to show a
 * focused child (the TV list views scroll themselves), and it drops the RecyclerView
 * "Inconsistency" errors that fast data swaps under focus can raise during layout.
 */
public class TVGridLayoutManager extends GridLayoutManager {

    public TVGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        return false;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The adapter changed without a matching notify; the next layout pass catches up.
            Log.w("TVGridLayoutManager", "inconsistent adapter during layout", e);
        }
    }
}
