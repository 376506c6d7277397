// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, the variant this app calls), which no registry here serves: only the members this app calls.
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the cards out as a stack: the card at the top position in front, the next ones behind it,
 * each shifted towards the stack side and a little smaller. smoothScrollToPosition swipes the top
 * card away (forward) or brings earlier cards back (rewind), and the listener hears each change.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private static final float SCALE_INTERVAL = 0.02f;

    private final Context context;
    private final CardStackListener listener;
    private StackFrom stackFrom = StackFrom.Top;
    private List<Direction> directions = Direction.VERTICAL;
    private boolean canScrollVertical = true;
    private boolean canScrollHorizontal = true;
    private int visibleCount = 3;
    private SwipeableMethod swipeableMethod = SwipeableMethod.Automatic;
    private float translationInterval = 8f;
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    private RewindAnimationSetting rewindAnimationSetting = new RewindAnimationSetting.Builder().build();
    private boolean manualScroll;

    private int topPosition;
    private boolean appearPending;
    private boolean rewindPending;
    private View animating;
    /** Depth of each laid-out position in the last layout. */
    private SparseIntArray depths = new SparseIntArray();
    private final List<int[]> depthChanges = new ArrayList<>();

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
        requestLayout();
    }

    /**
     * The directions, both scroll flags and the swipeable method are only stored here, and the
     * card is never dragged by touch, so onCardDragging and onCardCanceled are never called,
     * unlike CardStackView, where a drag in an allowed direction reports both.
     */
    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setVisibleCount(int visibleCount) {
        // A count below 1 becomes 1 here, unlike CardStackView, which throws
        // IllegalArgumentException for it.
        this.visibleCount = Math.max(1, visibleCount);
        requestLayout();
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    /** Offset between stacked cards, in dp. */
    public void setTranslationInterval(float translationInterval) {
        // A negative interval is accepted here, unlike CardStackView, which throws
        // IllegalArgumentException for it.
        this.translationInterval = translationInterval;
        requestLayout();
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting setting) {
        this.swipeAnimationSetting = setting;
    }

    public void setRewindAnimationSetting(RewindAnimationSetting setting) {
        this.rewindAnimationSetting = setting;
    }

    /**
     * While true the stack moves only when told to (smoothScrollToPosition); while false a card
     * behind the top one that takes focus is brought to the top.
     */
    public void setManualScroll(boolean manualScroll) {
        this.manualScroll = manualScroll;
    }

    public int getTopPosition() {
        return topPosition;
    }

    public View getTopView() {
        return findViewByPosition(topPosition);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollVertically() {
        // Cards are swiped by the code, not dragged.
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            depths.clear();
            return;
        }
        topPosition = Math.max(0, Math.min(topPosition, count - 1));
        int last = Math.min(topPosition + visibleCount - 1, count - 1);
        float interval = translationInterval * context.getResources().getDisplayMetrics().density;
        SparseIntArray newDepths = new SparseIntArray();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Back to front, so the top card is drawn last.
        for (int position = last; position >= topPosition; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            int left = getPaddingLeft() + (width - w) / 2;
            int top = getPaddingTop();
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
            int depth = position - topPosition;
            if (view != animating) {
                float scale = Math.max(0f, 1f - depth * SCALE_INTERVAL);
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setTranslationX(0f);
                // StackFrom.Top: the cards behind show above the top one.
                view.setTranslationY(-depth * interval + h * (1f - scale) / 2f * (stackFrom == StackFrom.Top ? -1 : 1));
            }
            int old = depths.get(position, -1);
            if (old != -1 && old != depth) {
                depthChanges.add(new int[]{position, old, depth});
            }
            newDepths.put(position, depth);
        }
        depths = newDepths;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        final List<int[]> changes = new ArrayList<>(depthChanges);
        depthChanges.clear();
        final boolean appear = appearPending;
        final boolean rewind = rewindPending;
        appearPending = false;
        rewindPending = false;
        if (changes.isEmpty() && !appear && !rewind) {
            return;
        }
        final View top = getTopView();
        final int position = topPosition;
        Runnable report = () -> {
            for (int[] change : changes) {
                View view = findViewByPosition(change[0]);
                if (view != null) {
                    listener.onCardPositionChanged(view, change[1], change[2]);
                }
            }
            if (rewind && top != null) {
                animateIn(top);
            }
            if (appear && top != null) {
                listener.onCardAppeared(top, position);
            }
        };
        View host = top != null ? top : getChildAt(0);
        if (host != null) {
            host.post(report);
        } else {
            report.run();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        topPosition = position;
        appearPending = true;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int count = state.getItemCount();
        if (count == 0) {
            return;
        }
        final int target = Math.max(0, Math.min(position, count - 1));
        if (target == topPosition) {
            return;
        }
        if (animating != null) {
            animating.animate().cancel();
        }
        final View top = getTopView();
        if (target > topPosition && top != null) {
            swipe(top, target);
        } else if (target > topPosition) {
            topPosition = target;
            appearPending = true;
            requestLayout();
        } else {
            topPosition = target;
            rewindPending = true;
            appearPending = true;
            requestLayout();
            listener.onCardRewound();
        }
    }

    private void swipe(final View top, final int target) {
        final int oldTop = topPosition;
        final Direction direction = swipeAnimationSetting.direction;
        float distance = getHeight() > 0 ? getHeight() : top.getHeight();
        animating = top;
        top.animate()
                .translationY(direction == Direction.Top ? -distance : distance)
                .setDuration(swipeAnimationSetting.duration)
                .setInterpolator(swipeAnimationSetting.interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    private boolean done;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (done) {
                            return;
                        }
                        done = true;
                        top.animate().setListener(null);
                        animating = null;
                        topPosition = target;
                        appearPending = true;
                        listener.onCardSwiped(direction);
                        listener.onCardDisappeared(top, oldTop);
                        requestLayout();
                    }
                })
                .start();
    }

    /** The card brought back comes in from the rewind direction. */
    private void animateIn(final View view) {
        float settled = view.getTranslationY();
        float distance = getHeight() > 0 ? getHeight() : view.getHeight();
        animating = view;
        view.setTranslationY(settled + (rewindAnimationSetting.direction == Direction.Top ? -distance : distance));
        view.animate()
                .translationY(settled)
                .setDuration(rewindAnimationSetting.duration)
                .setInterpolator(rewindAnimationSetting.interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        if (animating == view) {
                            animating = null;
                        }
                    }
                })
                .start();
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        if (!manualScroll) {
            int position = getPosition(child);
            if (position > topPosition) {
                parent.smoothScrollToPosition(position);
            }
        }
        // The stack never scrolls a focused card into view the list way.
        return true;
    }
}
