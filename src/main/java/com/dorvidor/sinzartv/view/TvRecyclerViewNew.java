package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.widget.listener.OnMyKeyListener;
import com.dorvidor.widget.utils.FrescoUtils;

/**
 * RecyclerView for D-pad screens (grids, rows and lists of the app).
 *
 * <ul>
 * <li>It scrolls itself with a spring: the focused item is brought to a fixed line (10% from the
 * top, or the top itself with setScrollingTop / comment mode / at the top of the list), never by
 * the framework's "just make it visible" scrolling.</li>
 * <li>When the next item in the pressed direction is not laid out yet, it scrolls there and moves
 * focus to it. At the edge of the data the boundary listener is asked (direction as View.FOCUS_*,
 * and the focused view): returning true consumes the key, false leaves it to normal focus
 * search. Down on the last row also asks for the next page (stack load-more listener).</li>
 * <li>It remembers the focused position (selectedPosition): focus entering the list goes back to
 * it, and focusDefaultItem returns to it, recording where focus landed as defIndex.</li>
 * <li>It reports whether the list is at its top (first row focused) when that changes.</li>
 * </ul>
 */
public class TvRecyclerViewNew extends RecyclerView {

    /** Asked at the edge of the data; return true when the move was handled. */
    public interface OnBoundaryListener {
        boolean onBoundary(int direction, View focused);
    }

    public interface OnTopStateListener {
        void onIsTop(boolean isTop);
    }

    public interface StackLoadMoreListener {
        void onStackLoadMore();
    }

    public interface OnItemFocusChangeListener {
        void onItemFocusChange(RecyclerView parent, View itemView, int position, boolean hasFocus);
    }

    private int selectedPosition = 0;
    private int defIndex = 0;
    private boolean isDefItem;

    private OnBoundaryListener boundaryListener;
    private OnTopStateListener topStateListener;
    private StackLoadMoreListener stackLoadMoreListener;
    private OnItemFocusChangeListener itemFocusChangeListener;
    private OnMyKeyListener myKeyListener;
    private FrescoUtils frescoUtils;

    private boolean scrollingTop;
    private boolean addTopPadding;
    private boolean commentMode;

    private boolean isAtTopState = true;
    private int lastFocusedRow = -1;
    private View lastFocusedChild;
    private boolean focusSettling;
    private long lastRepeatTime;

    private float animOffsetX;
    private float animOffsetY;
    private int consumedX;
    private int consumedY;
    private SpringAnimation springX;
    private SpringAnimation springY;

    private View pendingAlignChild;
    private final Runnable alignRunnable = new Runnable() {
        @Override
        public void run() {
            View child = pendingAlignChild;
            pendingAlignChild = null;
            if (child != null && child.getParent() == TvRecyclerViewNew.this) {
                scrollToAlign(child);
            }
        }
    };

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // New data set: old positions no longer mean anything.
            selectedPosition = 0;
            defIndex = 0;
            lastFocusedRow = -1;
        }
    };

    public TvRecyclerViewNew(@NonNull Context context) {
        this(context, null);
    }

    public TvRecyclerViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // Focus after a layout is restored through selectedPosition instead.
        setPreserveFocusAfterLayout(false);
        setChildrenDrawingOrderEnabled(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipChildren(false);
        setClipToPadding(false);
        setItemAnimator(null);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initSprings();
    }

    // ==================== listeners and settings ====================

    public void setBoundaryListener(OnBoundaryListener listener) {
        boundaryListener = listener;
    }

    public void setTopStateListener(OnTopStateListener listener) {
        topStateListener = listener;
    }

    public void setStackLoadMoreListener(StackLoadMoreListener listener) {
        stackLoadMoreListener = listener;
    }

    public void setItemFocusChangeListener(OnItemFocusChangeListener listener) {
        itemFocusChangeListener = listener;
    }

    /** Sees every D-pad key first (second argument: no focus target inside the list). */
    public void setMyOnKeyListener(OnMyKeyListener listener) {
        myKeyListener = listener;
    }

    /** Images of items leaving the screen are dropped from Fresco's memory cache through it. */
    public void setFrescoUtils(FrescoUtils frescoUtils) {
        this.frescoUtils = frescoUtils;
    }

    /** Comment lists: the focused comment is aligned to the top, whatever its height. */
    public void setCommentMode(boolean commentMode) {
        this.commentMode = commentMode;
    }

    /** While true the focused item is aligned flush with the top edge. */
    public void setScrollingTop(boolean scrollingTop) {
        this.scrollingTop = scrollingTop;
    }

    public boolean isScrollingTop() {
        return scrollingTop;
    }

    /** Counts the top padding into the alignment line. */
    public void setAddTopPadding(boolean addTopPadding) {
        this.addTopPadding = addTopPadding;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** The position focus returns to when it enters the list (focus itself is not moved). */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        invalidate();
    }

    /** Where focusDefaultItem last put focus. */
    public int getDefIndex() {
        return defIndex;
    }

    /** True while the list is still gliding to its last scroll target. */
    public boolean isDpadSpringScrolling() {
        return springX.isRunning() || springY.isRunning();
    }

    // ==================== focus entry points ====================

    /** Focuses the remembered item (selectedPosition); false with no items. */
    public boolean focusDefaultItem() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return false;
        isDefItem = true;
        int position = selectedPosition >= 0 && selectedPosition < adapter.getItemCount() ? selectedPosition : 0;
        return requestFocusAt(position, 1);
    }

    public boolean focusFirstItem() {
        return focusFirstItem(0);
    }

    /** Scrolls position to the top and focuses it; false with no items. */
    public boolean focusFirstItem(int position) {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return false;
        final int target = Math.max(0, Math.min(position, adapter.getItemCount() - 1));
        selectedPosition = target;
        cancelSprings();
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(target, 0);
        } else {
            scrollToPosition(target);
        }
        // Layout and focus changes are ignored until the new position has been laid out.
        focusSettling = true;
        postDelayed(() -> {
            focusSettling = false;
            requestFocusAt(target, 1);
        }, 50);
        return true;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (hasFocus()) return super.requestFocus(direction, previouslyFocusedRect);
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || getLayoutManager() == null) {
            return super.requestFocus(direction, previouslyFocusedRect);
        }
        int target = selectedPosition;
        if (target < 0 || target >= adapter.getItemCount()) target = 0;
        View view = getLayoutManager().findViewByPosition(target);
        if (view != null && view.hasFocusable()) {
            return view.requestFocus(direction, previouslyFocusedRect);
        }
        return requestFocusAt(target, 1);
    }

    /**
     * Focuses the first focusable item from position on (walking by step); scrolls to it and
     * retries after layout when it is not laid out.
     */
    private boolean requestFocusAt(int position, int step) {
        Adapter<?> adapter = getAdapter();
        LayoutManager lm = getLayoutManager();
        if (adapter == null || lm == null) return false;
        int count = adapter.getItemCount();
        int target = position;
        for (int guard = 0; target >= 0 && target < count && guard < 50; guard++, target += step) {
            View view = lm.findViewByPosition(target);
            if (view == null) {
                final int pending = target;
                final View before = getRootView().findFocus(); // a focus given elsewhere meanwhile stands
                scrollToPosition(pending);
                postDelayed(() -> {
                    LayoutManager l = getLayoutManager();
                    View v = l != null ? l.findViewByPosition(pending) : null;
                    if (v != null && v.hasFocusable() && (hasFocus() || getRootView().findFocus() == before)) {
                        v.requestFocus();
                        recordDefault(pending);
                    }
                }, 50);
                return true;
            }
            if (view.hasFocusable() && view.requestFocus()) {
                recordDefault(target);
                return true;
            }
        }
        return false;
    }

    private void recordDefault(int position) {
        if (isDefItem) {
            isDefItem = false;
            defIndex = position;
        }
    }

    // ==================== keys ====================

    private static int directionOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            default:
                return -1;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event);
        int keyCode = event.getKeyCode();
        int direction = directionOf(keyCode);
        if (direction == -1) return super.dispatchKeyEvent(event);

        // A held key repeats faster than the list can follow; repeats are thinned out.
        if (event.getRepeatCount() > 0) {
            long now = event.getEventTime();
            if (now - lastRepeatTime < 60) return true;
            lastRepeatTime = now;
        }

        View focused = findFocus();
        // the list took the focus while it was empty: an arrow gives it to its item
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (focused == this && count > 0) return requestFocusAt(selectedPosition >= 0 && selectedPosition < count ? selectedPosition : 0, 1);
        if (focused == null || focused == this) return super.dispatchKeyEvent(event);
        View next = FocusFinder.getInstance().findNextFocus(this, focused, direction);

        if (myKeyListener != null && myKeyListener.onKey(keyCode, next == null)) return true;

        View item = findContainingItemView(focused);
        int position = item != null ? getChildAdapterPosition(item) : NO_POSITION;
        boolean horizontal = direction == FOCUS_LEFT || direction == FOCUS_RIGHT;

        // A row nested in an item moves its own focus sideways first.
        RecyclerView inner = item != null ? findNestedList(focused, item) : null;
        if (horizontal && inner != null) {
            if (super.dispatchKeyEvent(event)) return true;
            View innerNext = FocusFinder.getInstance().findNextFocus(inner, focused, direction);
            if (innerNext != null) return false;
            if (boundaryListener != null && boundaryListener.onBoundary(direction, focused)) return true;
            return false;
        }

        if (next != null && next != focused && isDescendant(next)) {
            return super.dispatchKeyEvent(event);
        }
        if (position == NO_POSITION) return super.dispatchKeyEvent(event);
        // The focused view may move within itself (a row of tags) before the list moves on.
        if (super.dispatchKeyEvent(event)) return true;

        int target = neighbourPosition(position, direction);
        // More data that way, only not on screen yet; headers alone that way are the edge.
        if (target != NO_POSITION && requestFocusAt(target, target > position ? 1 : -1)) {
            return true;
        }

        // Edge of the data (below it only rows with nothing to focus, such as placeholders).
        if (direction == FOCUS_DOWN && stackLoadMoreListener != null && (target != NO_POSITION || isInLastRow(position))) {
            stackLoadMoreListener.onStackLoadMore();
        }
        if (boundaryListener != null && boundaryListener.onBoundary(direction, focused)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean isDescendant(View view) {
        ViewParent p = view.getParent();
        while (p != null) {
            if (p == this) return true;
            p = p.getParent();
        }
        return false;
    }

    /** The RecyclerView between view and this list's item, if any. */
    private RecyclerView findNestedList(View view, View item) {
        ViewParent p = view.getParent();
        while (p != null && p != item && p != this) {
            if (p instanceof RecyclerView) return (RecyclerView) p;
            p = p.getParent();
        }
        if (item instanceof RecyclerView && item != view) return (RecyclerView) item;
        return null;
    }

    private boolean isVertical() {
        LayoutManager lm = getLayoutManager();
        return lm == null || lm.canScrollVertically();
    }

    private boolean isReversed() {
        LayoutManager lm = getLayoutManager();
        return lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getReverseLayout();
    }

    /** Row along the scroll axis (a grid's span group; each item of a plain list). */
    private int rowOf(int position) {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            return glm.getSpanSizeLookup().getSpanGroupIndex(position, glm.getSpanCount());
        }
        return position;
    }

    private int spanIndexOf(int position) {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            return glm.getSpanSizeLookup().getSpanIndex(position, glm.getSpanCount());
        }
        return 0;
    }

    private boolean isInLastRow(int position) {
        Adapter<?> adapter = getAdapter();
        return adapter != null && adapter.getItemCount() > 0 && rowOf(position) == rowOf(adapter.getItemCount() - 1);
    }

    private boolean isInFirstRow(int position) {
        return position >= 0 && rowOf(position) == rowOf(0);
    }

    /** The first row focus can reach: a first row of a header alone leaves it to the row under it. */
    private boolean isInFirstFocusableRow(int position) {
        if (isInFirstRow(position)) return true;
        LayoutManager lm = getLayoutManager();
        View first = lm != null ? lm.findViewByPosition(0) : null;
        return position >= 0 && first != null && !first.hasFocusable() && rowOf(position) == rowOf(0) + 1;
    }

    /**
     * The adapter position focus should go to from position in direction, or NO_POSITION at the
     * edge of the data. Along the scroll axis it is the item of the next row under the same span;
     * across it, the neighbour in the same row.
     */
    private int neighbourPosition(int position, int direction) {
        Adapter<?> adapter = getAdapter();
        if (adapter == null) return NO_POSITION;
        int count = adapter.getItemCount();
        boolean vertical = isVertical();
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int along;
        if (vertical) {
            if (direction == FOCUS_DOWN) along = 1;
            else if (direction == FOCUS_UP) along = -1;
            else along = 0;
            if (isReversed()) along = -along;
        } else {
            if (direction == FOCUS_RIGHT) along = rtl ? -1 : 1;
            else if (direction == FOCUS_LEFT) along = rtl ? 1 : -1;
            else along = 0;
            if (isReversed()) along = -along;
        }
        if (along == 0) {
            // Across the scroll axis: only grids have neighbours in the same row.
            if (!(getLayoutManager() instanceof GridLayoutManager) || !vertical) return NO_POSITION;
            int step = direction == FOCUS_RIGHT ? (rtl ? -1 : 1) : (rtl ? 1 : -1);
            int candidate = position + step;
            if (candidate < 0 || candidate >= count || rowOf(candidate) != rowOf(position)) return NO_POSITION;
            return candidate;
        }
        int row = rowOf(position);
        int span = spanIndexOf(position);
        if (along > 0) {
            if (rowOf(count - 1) == row) return NO_POSITION;
            int best = NO_POSITION;
            for (int p = position + 1; p < count && p <= position + 200; p++) {
                int r = rowOf(p);
                if (r == row) continue;
                if (r > row + 1) break;
                best = p;
                if (spanIndexOf(p) >= span) break;
            }
            return best;
        } else {
            if (row == rowOf(0)) return NO_POSITION;
            int best = NO_POSITION;
            for (int p = position - 1; p >= 0 && p >= position - 200; p--) {
                int r = rowOf(p);
                if (r == row) continue;
                if (r < row - 1) break;
                best = p;
                if (spanIndexOf(p) <= span) break;
            }
            return best;
        }
    }

    // ==================== focus tracking ====================

    @Override
    public void requestChildFocus(View child, View focused) {
        if (focusSettling) {
            super.requestChildFocus(child, focused);
            return;
        }
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION) return;
        if (lastFocusedChild != child) {
            if (lastFocusedChild != null && itemFocusChangeListener != null) {
                int old = getChildAdapterPosition(lastFocusedChild);
                itemFocusChangeListener.onItemFocusChange(this, lastFocusedChild, old, false);
            }
            lastFocusedChild = child;
            if (itemFocusChangeListener != null) {
                itemFocusChangeListener.onItemFocusChange(this, child, position, true);
            }
        }
        int previousRow = lastFocusedRow;
        selectedPosition = position;
        lastFocusedRow = rowOf(position);
        // The scroll waits for this frame's focus changes; a burst of moves scrolls once.
        pendingAlignChild = child;
        removeCallbacks(alignRunnable);
        post(alignRunnable);
        if (previousRow != -1 && lastFocusedRow > previousRow && isInLastRow(position) && stackLoadMoreListener != null) {
            stackLoadMoreListener.onStackLoadMore();
        }
        updateTopState(isInFirstFocusableRow(position));
        invalidate();
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        if (lastFocusedChild != null && itemFocusChangeListener != null) {
            int position = getChildAdapterPosition(lastFocusedChild);
            itemFocusChangeListener.onItemFocusChange(this, lastFocusedChild, position, false);
        }
        lastFocusedChild = null;
    }

    private void updateTopState(boolean atTop) {
        if (atTop == isAtTopState) return;
        isAtTopState = atTop;
        if (topStateListener != null) topStateListener.onIsTop(atTop);
    }

    /** The scroll itself is done by this list (see scrollToAlign). */
    @Override
    public boolean requestChildRectangleOnScreen(@NonNull View child, @NonNull Rect rect, boolean immediate) {
        return false;
    }

    /** The focused item is drawn last, so a zoomed item is not covered by its neighbours. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int focusedIndex = lastFocusedChild != null ? indexOfChild(lastFocusedChild) : -1;
        if (focusedIndex < 0 || focusedIndex >= childCount) return i;
        if (i == childCount - 1) return focusedIndex;
        if (i >= focusedIndex) return i + 1;
        return i;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter<?> old = getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(dataObserver);
        selectedPosition = 0;
        defIndex = 0;
        lastFocusedRow = -1;
        lastFocusedChild = null;
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        if (child == lastFocusedChild) lastFocusedChild = null;
        if (frescoUtils != null) frescoUtils.tryClearMemoryCacheForView(child);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(alignRunnable);
        cancelSprings();
        super.onDetachedFromWindow();
    }

    // ==================== spring scrolling ====================

    private void initSprings() {
        FloatPropertyCompat<TvRecyclerViewNew> propertyX = new FloatPropertyCompat<TvRecyclerViewNew>("tvScrollX") {
            @Override
            public float getValue(TvRecyclerViewNew view) {
                return animOffsetX;
            }

            @Override
            public void setValue(TvRecyclerViewNew view, float value) {
                animOffsetX = value;
                int pixels = Math.round(value) - consumedX;
                if (pixels != 0) {
                    consumedX += pixels;
                    view.scrollBy(pixels, 0);
                }
            }
        };
        FloatPropertyCompat<TvRecyclerViewNew> propertyY = new FloatPropertyCompat<TvRecyclerViewNew>("tvScrollY") {
            @Override
            public float getValue(TvRecyclerViewNew view) {
                return animOffsetY;
            }

            @Override
            public void setValue(TvRecyclerViewNew view, float value) {
                animOffsetY = value;
                int pixels = Math.round(value) - consumedY;
                if (pixels != 0) {
                    consumedY += pixels;
                    view.scrollBy(0, pixels);
                }
            }
        };
        springX = new SpringAnimation(this, propertyX, 0f);
        springX.setSpring(new SpringForce(0f).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(250f));
        springY = new SpringAnimation(this, propertyY, 0f);
        springY.setSpring(new SpringForce(0f).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(250f));
    }

    private void cancelSprings() {
        if (springX.isRunning()) springX.cancel();
        if (springY.isRunning()) springY.cancel();
    }

    /** Adds dx/dy to the spring's target; a running spring keeps its speed. */
    private void springScrollBy(int dx, int dy) {
        if (dx != 0) {
            if (springX.isRunning()) {
                springX.animateToFinalPosition(springX.getSpring().getFinalPosition() + dx);
            } else {
                animOffsetX = 0f;
                consumedX = 0;
                springX.setStartValue(0f);
                springX.animateToFinalPosition(dx);
            }
        }
        if (dy != 0) {
            if (springY.isRunning()) {
                springY.animateToFinalPosition(springY.getSpring().getFinalPosition() + dy);
            } else {
                animOffsetY = 0f;
                consumedY = 0;
                springY.setStartValue(0f);
                springY.animateToFinalPosition(dy);
            }
        }
    }

    /** Scrolls so the child sits on the alignment line (vertical) or in the middle (horizontal). */
    private void scrollToAlign(View child) {
        LayoutManager lm = getLayoutManager();
        if (lm == null || getWidth() == 0 || getHeight() == 0) return;
        // The part of the scroll a running spring has not done yet still counts.
        int pendingY = springY.isRunning() ? Math.round(springY.getSpring().getFinalPosition()) - consumedY : 0;
        int pendingX = springX.isRunning() ? Math.round(springX.getSpring().getFinalPosition()) - consumedX : 0;
        if (lm.canScrollVertically()) {
            int top = lm.getDecoratedTop(child) - pendingY;
            int line;
            int position = getChildAdapterPosition(child);
            if (scrollingTop || commentMode) {
                line = addTopPadding || commentMode ? getPaddingTop() : 0;
            } else if (position != NO_POSITION && isInFirstRow(position)) {
                // The first row goes back to the very top of the content.
                int dy = -(computeVerticalScrollOffset() + pendingY);
                if (Math.abs(dy) > 2) springScrollBy(0, dy);
                return;
            } else {
                line = (int) (getHeight() * 0.1f) + (addTopPadding ? getPaddingTop() : 0);
            }
            int dy = clampDy(top - line, pendingY);
            if (Math.abs(dy) > 2) springScrollBy(0, dy);
        } else if (lm.canScrollHorizontally()) {
            int left = lm.getDecoratedLeft(child) - pendingX;
            int right = lm.getDecoratedRight(child) - pendingX;
            int center = (left + right) / 2;
            int viewportCenter = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
            int dx = clampDx(center - viewportCenter, pendingX);
            if (Math.abs(dx) > 2) springScrollBy(dx, 0);
        }
    }

    /** Limits a vertical scroll to what the content still has in that direction. */
    private int clampDy(int dy, int pending) {
        int offset = computeVerticalScrollOffset() + pending;
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (dy < 0) return Math.max(dy, -offset);
        if (dy > 0) {
            // The range is an estimate while items are still being laid out; only a known end clamps.
            if (!canScrollVertically(1) && pending == 0) return 0;
            return range > 0 ? Math.min(dy, Math.max(0, range - offset)) : dy;
        }
        return 0;
    }

    private int clampDx(int dx, int pending) {
        int offset = computeHorizontalScrollOffset() + pending;
        int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        if (rtl || isReversed()) {
            // Offsets are measured from the other edge; rely on the list's own limits.
            if (dx > 0 && !canScrollHorizontally(1)) return 0;
            if (dx < 0 && !canScrollHorizontally(-1)) return 0;
            return dx;
        }
        if (dx < 0) return Math.max(dx, -offset);
        if (dx > 0) return range > 0 ? Math.min(dx, Math.max(0, range - offset)) : dx;
        return 0;
    }
}
