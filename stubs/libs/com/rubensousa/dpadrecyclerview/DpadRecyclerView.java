// Stand-in for DpadRecyclerView (com.rubensousa.dpadrecyclerview), which no registry here serves: only the members this app calls.
package com.rubensousa.dpadrecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView for the D-pad: it lays out a linear list or a grid, keeps one selected position
 * that follows focus, scrolls the selected item to its alignment line and can keep focus from
 * leaving through its ends or sides.
 */
public class DpadRecyclerView extends RecyclerView {
    private final DpadLayoutManager layout;
    private int selectedPosition = NO_POSITION;
    private int pendingSelection = NO_POSITION;
    private boolean pendingSmooth;
    private int pendingAligned = NO_POSITION;
    private ParentAlignment parentAlignment = new ParentAlignment();
    private ChildAlignment childAlignment = new ChildAlignment();
    private ExtraLayoutSpaceStrategy extraLayoutSpaceStrategy;
    private boolean focusOutFront = true;
    private boolean focusOutBack = true;
    private boolean focusOutSideFront = true;
    private boolean focusOutSideBack = true;
    private final List<OnViewHolderSelectedListener> selectedListeners = new ArrayList<>();
    private final List<OnViewFocusedListener> focusedListeners = new ArrayList<>();

    public DpadRecyclerView(Context context) {
        this(context, null);
    }

    public DpadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DpadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layout = new DpadLayoutManager(context);
        setLayoutManager(layout);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    dispatchAligned();
                }
            }
        });
    }

    public void setOrientation(int orientation) {
        layout.setOrientation(orientation);
    }

    public void setSpanCount(int spanCount) {
        layout.setSpanCount(spanCount);
    }

    public void setReverseLayout(boolean reverseLayout) {
        layout.setReverseLayout(reverseLayout);
    }

    public void setParentAlignment(ParentAlignment alignment) {
        parentAlignment = alignment;
        realign();
    }

    public void setChildAlignment(ChildAlignment alignment) {
        childAlignment = alignment;
        realign();
    }

    public void setExtraLayoutSpaceStrategy(ExtraLayoutSpaceStrategy strategy) {
        extraLayoutSpaceStrategy = strategy;
        layout.requestLayout();
    }

    /** Whether focus may leave through the first (front) and last (back) items along the scroll axis. */
    public void setFocusOutAllowed(boolean throughFront, boolean throughBack) {
        focusOutFront = throughFront;
        focusOutBack = throughBack;
    }

    /** Whether focus may leave sideways: towards the top/start (front) and the bottom/end (back). */
    public void setFocusOutSideAllowed(boolean throughFront, boolean throughBack) {
        focusOutSideFront = throughFront;
        focusOutSideBack = throughBack;
    }

    public void addOnViewHolderSelectedListener(OnViewHolderSelectedListener listener) {
        selectedListeners.add(listener);
    }

    public void addOnViewFocusedListener(OnViewFocusedListener listener) {
        focusedListeners.add(listener);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        select(position, false);
    }

    public void setSelectedPositionSmooth(int position) {
        select(position, true);
    }

    private void select(int position, boolean smooth) {
        View view = layout.findViewByPosition(position);
        if (view == null || isComputingLayout()) {
            // Selected once the item has been laid out.
            pendingSelection = position;
            pendingSmooth = smooth;
            if (view == null) {
                if (smooth) {
                    smoothScrollToPosition(position);
                } else {
                    scrollToPosition(position);
                }
            }
            return;
        }
        pendingSelection = NO_POSITION;
        if (hasFocus() && !view.hasFocus()) {
            // Focus moves to the item; requestChildFocus does the rest.
            view.requestFocus();
            if (view.hasFocus()) {
                return;
            }
        }
        changeSelection(view, position);
        align(view, smooth);
    }

    private void changeSelection(View child, int position) {
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        ViewHolder holder = child != null ? getChildViewHolder(child) : null;
        for (OnViewHolderSelectedListener listener : new ArrayList<>(selectedListeners)) {
            // The sub-position passed here and in the aligned call below is always 0, because this
            // stub has no sub-position alignments; the library reports the selected sub-position
            // index for view holders that define sub-position alignments.
            listener.onViewHolderSelected(this, holder, position, 0);
        }
    }

    private void align(View child, boolean smooth) {
        pendingAligned = getChildAdapterPosition(child);
        int delta = layout.alignmentDelta(child);
        int dx = layout.canScrollHorizontally() ? delta : 0;
        int dy = layout.canScrollVertically() ? delta : 0;
        if (smooth && delta != 0) {
            // Reported when the scroll comes to rest.
            smoothScrollBy(dx, dy);
            return;
        }
        if (delta != 0) {
            scrollBy(dx, dy);
        }
        // Reported after the selection that caused it.
        post(this::dispatchAligned);
    }

    private void realign() {
        View view = layout.findViewByPosition(selectedPosition);
        if (view != null && !isComputingLayout()) {
            align(view, false);
        }
    }

    private void dispatchAligned() {
        if (pendingAligned == NO_POSITION || pendingAligned != selectedPosition) {
            return;
        }
        int position = pendingAligned;
        pendingAligned = NO_POSITION;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnViewHolderSelectedListener listener : new ArrayList<>(selectedListeners)) {
            listener.onViewHolderSelectedAndAligned(this, holder, position, 0);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION) {
            return;
        }
        ViewHolder holder = getChildViewHolder(child);
        changeSelection(child, position);
        for (OnViewFocusedListener listener : new ArrayList<>(focusedListeners)) {
            listener.onViewFocused(holder, focused);
        }
    }

    /** Focus coming into the list lands on the selected item. */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (!hasFocus()) {
            View selected = layout.findViewByPosition(selectedPosition);
            if (selected != null && selected.getVisibility() == VISIBLE) {
                int before = views.size();
                selected.addFocusables(views, direction, focusableMode);
                if (views.size() > before) {
                    return;
                }
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View selected = layout.findViewByPosition(selectedPosition);
        if (selected != null && selected.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        if (next != null && isDescendant(next)) {
            return next;
        }
        boolean horizontal = layout.getOrientation() == HORIZONTAL;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        boolean reverse = layout.getReverseLayout() ^ (horizontal && rtl);
        boolean allowed;
        switch (direction) {
            case FOCUS_LEFT:
            case FOCUS_RIGHT: {
                boolean towardsEnd = (direction == FOCUS_RIGHT) ^ rtl;
                if (horizontal) {
                    allowed = (towardsEnd ^ (layout.getReverseLayout())) ? focusOutBack : focusOutFront;
                } else {
                    allowed = towardsEnd ? focusOutSideBack : focusOutSideFront;
                }
                break;
            }
            case FOCUS_UP:
            case FOCUS_DOWN: {
                boolean down = direction == FOCUS_DOWN;
                if (horizontal) {
                    allowed = down ? focusOutSideBack : focusOutSideFront;
                } else {
                    allowed = (down ^ reverse) ? focusOutBack : focusOutFront;
                }
                break;
            }
            default:
                allowed = true;
        }
        return allowed ? next : focused;
    }

    private boolean isDescendant(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == this) {
                return true;
            }
        }
        return false;
    }

    /** The grid (a list with one span) that places items and computes the alignment scroll. */
    private final class DpadLayoutManager extends GridLayoutManager {
        DpadLayoutManager(Context context) {
            super(context, 1, RecyclerView.VERTICAL, false);
        }

        /** Pixels to scroll so that the child's alignment point meets the parent's alignment line. */
        int alignmentDelta(View child) {
            boolean horizontal = getOrientation() == HORIZONTAL;
            boolean fromEnd = getReverseLayout() ^ (horizontal && getLayoutDirection() == LAYOUT_DIRECTION_RTL);
            int size = horizontal ? getWidth() : getHeight();
            int paddingStart = horizontal ? getPaddingLeft() : getPaddingTop();
            int paddingEnd = horizontal ? getPaddingRight() : getPaddingBottom();
            int inner = size - paddingStart - paddingEnd;
            // The alignment's edge is never read. scrollBy stops at the ends of the content, so
            // every edge setting acts like MIN_MAX in this stub. In the library, NONE lets the
            // first and last items reach the line even when that leaves empty space beside them.
            float line = parentAlignment.getOffset()
                    + (parentAlignment.isFractionEnabled() ? parentAlignment.getFraction() * inner : 0f);
            int childStart = horizontal ? getDecoratedLeft(child) : getDecoratedTop(child);
            int childEnd = horizontal ? getDecoratedRight(child) : getDecoratedBottom(child);
            float point = childAlignment.getOffset()
                    + (childAlignment.isFractionEnabled() ? childAlignment.getFraction() * (childEnd - childStart) : 0f);
            if (fromEnd) {
                // measured from the end: the child's end meets the line counted from the list's end
                return Math.round((childEnd - point) - (size - paddingEnd - line));
            }
            return Math.round((childStart + point) - (paddingStart + line));
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                     boolean immediate, boolean focusedChildVisible) {
            align(child, !immediate);
            return true;
        }

        @Override
        protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
            if (extraLayoutSpaceStrategy != null) {
                extraLayoutSpace[1] = extraLayoutSpaceStrategy.calculateEndExtraLayoutSpace(state);
            }
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            if (pendingSelection != NO_POSITION && findViewByPosition(pendingSelection) != null) {
                final int position = pendingSelection;
                final boolean smooth = pendingSmooth;
                // Scrolling is not allowed while the layout runs.
                post(() -> {
                    if (pendingSelection == position) {
                        select(position, smooth);
                    }
                });
            }
        }
    }
}
