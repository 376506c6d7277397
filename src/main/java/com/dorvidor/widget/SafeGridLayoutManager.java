/*
 * Runs normal grid layout but survives a narrow class of RecyclerView layout crashes. If
 * onLayoutChildren throws a RuntimeException whose message mentions an inconsistency or unhide,
 * the error is logged as a warning and the layout pass ends early instead of crashing.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SafeGridLayoutManager extends GridLayoutManager {
  public SafeGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  public SafeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public SafeGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
    super(context, spanCount, orientation, reverseLayout);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      super.onLayoutChildren(recycler, state);
    } catch (RuntimeException e) {
      // Check for the specific inconsistency error
      String msg = e.getMessage();
      // Matching is by message text and is case sensitive; any other exception, including one with
      // no message, is rethrown unchanged.
      if (msg != null && (msg.contains("Inconsistency") || msg.contains("unhide"))) {
        Log.w("SafeGridLayoutManager", "Caught RV inconsistency, ignoring", e);
      } else {
        throw e;
      }
    }
  }
}
