/*
 * Lays out one row or column of adapter items that wraps around, so stepping past the last
 * position leads back to the first in either direction. onLayoutChildren places items forward from
 * an anchor, which is the first child's position and start coordinate, and then fills backward
 * into any gap before it. scrollBy shifts the children, recycles those wholly out of view and
 * refills both sides. The anchor fields are the state the two share, refreshed after every layout
 * and scroll. Child index 0 always holds the first item along the axis, and the child count is
 * capped at the item count, so no position is shown by two views at once.
 */
package com.solvirio.loopinglayout.library;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list layout whose items go round: after the last item comes the first again, both ways, so
 * the list scrolls without end (the channel lists of the live TV screens). One row (VERTICAL) or
 * one column (HORIZONTAL); with reverseLayout the positions run the other way. A list shorter
 * than the screen shows each item once.
 */
public class LoopingLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * These equal RecyclerView's own constants, so either may be passed as the orientation.
     */
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int orientation;
    private final boolean reverseLayout;
    /** Adapter position of the first laid-out item and the start coordinate of its view. */
    private int anchorPosition = 0;
    private int anchorOffset = 0;
    /** Position asked for by scrollToPosition, taken by the next layout. */
    private int pendingPosition = RecyclerView.NO_POSITION;

    public LoopingLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Items stretch across the list and take their own size along the scroll axis.
        return orientation == VERTICAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // RecyclerView measures itself by running this layout, so wrap_content sizes work.
        return true;
    }

    /**
     * Steps one position along the layout direction and wraps into 0..count-1; the double modulo
     * keeps negatives in range. For example, with count 5, 4 goes to 0, and with reverseLayout 0
     * goes to -1 and so to 4.
     */
    private int next(int position, int count) {
        int p = reverseLayout ? position - 1 : position + 1;
        return ((p % count) + count) % count;
    }

    private int prev(int position, int count) {
        int p = reverseLayout ? position + 1 : position - 1;
        return ((p % count) + count) % count;
    }

    /**
     * Coordinates include margins so they match the boxes addItem lays out with
     * layoutDecoratedWithMargins.
     */
    private int start(View v) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        return orientation == VERTICAL ? getDecoratedTop(v) - lp.topMargin : getDecoratedLeft(v) - lp.leftMargin;
    }

    private int end(View v) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        return orientation == VERTICAL ? getDecoratedBottom(v) + lp.bottomMargin : getDecoratedRight(v) + lp.rightMargin;
    }

    private int areaStart() {
        return orientation == VERTICAL ? getPaddingTop() : getPaddingLeft();
    }

    private int areaEnd() {
        return orientation == VERTICAL ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
    }

    /** Adds the view of {@code position} at the end (or the start) of the laid-out items. */
    private View addItem(RecyclerView.Recycler recycler, int position, boolean atEnd, int edge) {
        View view = recycler.getViewForPosition(position);
        // Inserting at index 0 for the start keeps child 0 the first item along the axis, which
        // fillStart, scrollBy and the anchor rely on.
        if (atEnd) addView(view); else addView(view, 0);
        measureChildWithMargins(view, 0, 0);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
        int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
        if (orientation == VERTICAL) {
            // edge is the boundary the item touches: an item added at the end starts there, and
            // one added at the start ends there.
            int top = atEnd ? edge : edge - h;
            layoutDecoratedWithMargins(view, getPaddingLeft(), top, getPaddingLeft() + w, top + h);
        } else {
            int left = atEnd ? edge : edge - w;
            layoutDecoratedWithMargins(view, left, getPaddingTop(), left + w, getPaddingTop() + h);
        }
        return view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        // An empty adapter clears all views and resets the anchor, so a later layout starts at
        // item 0.
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            anchorPosition = 0;
            anchorOffset = 0;
            return;
        }
        // A pending scrollToPosition wins and puts that item at the area's start; otherwise the
        // first child's position and offset carry over, so a relayout does not jump.
        if (pendingPosition != RecyclerView.NO_POSITION) {
            anchorPosition = pendingPosition;
            anchorOffset = areaStart();
            pendingPosition = RecyclerView.NO_POSITION;
        } else if (getChildCount() > 0) {
            View first = getChildAt(0);
            anchorPosition = getPosition(first);
            anchorOffset = start(first);
        }
        // Covers a shrunken adapter and an out-of-range pending position: scrollToPosition(12)
        // with 10 items starts at item 0.
        if (anchorPosition >= count) anchorPosition = 0;
        detachAndScrapAttachedViews(recycler);
        int edge = anchorOffset;
        int position = anchorPosition;
        // Stops once the area's end is covered or every item is out once, so a short list is not
        // repeated.
        while (edge < areaEnd() && getChildCount() < count) {
            View v = addItem(recycler, position, true, edge);
            edge = end(v);
            position = next(position, count);
        }
        // Fills the gap before the anchor when its offset lies past the area's start.
        fillStart(recycler, count);
    }

    private void fillEnd(RecyclerView.Recycler recycler, int count) {
        while (getChildCount() > 0 && getChildCount() < count) {
            View last = getChildAt(getChildCount() - 1);
            // Stops once the last item reaches the area's end; the count cap in the loop keeps one
            // view per position.
            if (end(last) >= areaEnd()) break;
            addItem(recycler, next(getPosition(last), count), true, end(last));
        }
    }

    private void fillStart(RecyclerView.Recycler recycler, int count) {
        while (getChildCount() > 0 && getChildCount() < count) {
            View first = getChildAt(0);
            if (start(first) <= areaStart()) break;
            addItem(recycler, prev(getPosition(first), count), false, start(first));
        }
    }

    private void recycleOutside(RecyclerView.Recycler recycler) {
        // Walks backward because removing a view shifts the later indices; a view exactly touching
        // an edge stays.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            if (end(v) < areaStart() || start(v) > areaEnd()) {
                removeAndRecycleView(v, recycler);
            }
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0 || getChildCount() == 0 || delta == 0) return 0;
        if (orientation == VERTICAL) offsetChildrenVertical(-delta); else offsetChildrenHorizontal(-delta);
        // items leaving one side may come in at the other (a short list shows each item once)
        recycleOutside(recycler);
        // A scroll larger than the area recycles every view; the previous first position is laid
        // out again at the start, so the fill has a view to extend from.
        if (getChildCount() == 0) {
            addItem(recycler, anchorPosition, true, areaStart());
        }
        // The side the scroll uncovered is filled first, so under the count cap a short list puts
        // its items where the gap opened.
        if (delta > 0) {
            fillEnd(recycler, count);
            fillStart(recycler, count);
        } else {
            fillStart(recycler, count);
            fillEnd(recycler, count);
        }
        View first = getChildAt(0);
        anchorPosition = getPosition(first);
        anchorOffset = start(first);
        // Whenever views exist, the whole delta is consumed: the list has no edge for a scroll to
        // stop at.
        return delta;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == VERTICAL ? scrollBy(dy, recycler, state) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == HORIZONTAL ? scrollBy(dx, recycler, state) : 0;
    }

    @Override
    public void scrollToPosition(int position) {
        // Negative positions become 0; the layout pass that requestLayout triggers places the item
        // at the area's start.
        pendingPosition = Math.max(position, 0);
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller keeps asking computeScrollVectorForPosition for a direction until the
        // target's view is laid out.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /** Towards the target the shorter way round from the first laid-out item. */
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) return null;
        int count = getItemCount();
        int first = getPosition(getChildAt(0));
        // Counts how many steps ahead the target lies and wraps it into 0..count-1; up to half the
        // list goes forward, otherwise backward. For example, with count 10 from item 8, target 1
        // is 3 ahead (+1) and target 5 is 7 ahead (-1).
        int forward = reverseLayout ? first - targetPosition : targetPosition - first;
        forward = ((forward % count) + count) % count;
        float direction = forward <= count / 2 ? 1f : -1f;
        return orientation == VERTICAL ? new PointF(0, direction) : new PointF(direction, 0);
    }
}
