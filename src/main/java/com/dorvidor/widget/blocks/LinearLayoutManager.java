package com.dorvidor.widget.blocks;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

/**
 * Vertical scroll state of a BlocksView: the host's size and padding, the total content height
 * and the scroll offset (0 = top), kept within range, with an animated scroll driven by the
 * host's computeScroll. Subclasses measure and place the blocks using this offset.
 */
public class LinearLayoutManager {

    private final OverScroller scroller;

    private int hostWidth;
    private int hostHeight;
    private int hostPaddingLeft;
    private int hostPaddingTop;
    private int hostPaddingRight;
    private int hostPaddingBottom;
    private int totalContentHeight;
    private int scrollOffsetY;

    public LinearLayoutManager(Context context) {
        scroller = new OverScroller(context, new DecelerateInterpolator());
    }

    /** Records the host's current size and padding (called on every measure and layout). */
    public void attachHost(int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        hostWidth = width;
        hostHeight = height;
        hostPaddingLeft = paddingLeft;
        hostPaddingTop = paddingTop;
        hostPaddingRight = paddingRight;
        hostPaddingBottom = paddingBottom;
    }

    public int getHostWidth() {
        return hostWidth;
    }

    public int getHostHeight() {
        return hostHeight;
    }

    public int getHostPaddingLeft() {
        return hostPaddingLeft;
    }

    public int getHostPaddingTop() {
        return hostPaddingTop;
    }

    public int getHostPaddingRight() {
        return hostPaddingRight;
    }

    public int getHostPaddingBottom() {
        return hostPaddingBottom;
    }

    public void setTotalContentHeight(int height) {
        totalContentHeight = Math.max(0, height);
    }

    public int getTotalContentHeight() {
        return totalContentHeight;
    }

    public int getScrollOffsetY() {
        return scrollOffsetY;
    }

    /** Largest offset: content height minus the visible height inside the padding, at least 0. */
    public int maxScrollOffset() {
        int visible = hostHeight - hostPaddingTop - hostPaddingBottom;
        return Math.max(0, totalContentHeight - visible);
    }

    /** Keeps the offset between 0 and maxScrollOffset (content may have shrunk). */
    public void clampOffset() {
        scrollOffsetY = Math.max(0, Math.min(scrollOffsetY, maxScrollOffset()));
    }

    public boolean canScrollUp() {
        return scrollOffsetY > 0;
    }

    public boolean canScrollDown() {
        return scrollOffsetY < maxScrollOffset();
    }

    /** Jumps to offset y (clamped); a running animation stops. */
    public void scrollTo(int y) {
        stopScroll();
        scrollOffsetY = y;
        clampOffset();
    }

    public void scrollToTop() {
        stopScroll();
        scrollOffsetY = 0;
    }

    /** Starts an animated scroll by dy pixels (clamped to the content) over duration ms. */
    public void smoothScrollBy(int dy, int duration) {
        int target = Math.max(0, Math.min(scrollOffsetY + dy, maxScrollOffset()));
        if (!scroller.isFinished()) {
            // A new request continues from where the running one is now.
            scroller.abortAnimation();
        }
        if (target == scrollOffsetY) return;
        scroller.startScroll(0, scrollOffsetY, 0, target - scrollOffsetY, duration);
    }

    /** Advances the animation; true while it is still running. */
    public boolean computeScrollOffset() {
        if (scroller.isFinished() || !scroller.computeScrollOffset()) {
            return false;
        }
        scrollOffsetY = scroller.getCurrY();
        clampOffset();
        return true;
    }

    public void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    public boolean isScrolling() {
        return !scroller.isFinished();
    }
}
