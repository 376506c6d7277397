/*
 * A vertical chat list for D-pad navigation that handles up and down key presses itself. Each
 * press first tries to step focus through a nested horizontal container inside the current item.
 * Only when that container has no next child does it move oldIndex and smooth-scroll the list so
 * the target item's top lands customTop pixels below the top, focusing it after scrollTime. Items
 * taller than the visible height are paged through in scrollDp steps before the index advances.
 * bindRecUtil must run after a LinearLayoutManager is set and before any key arrives, since
 * manager and recycleViewUtils are assigned only there.
 */
package com.dorvidor.sinzartv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.sinzartv.R;
import com.dorvidor.sinzartv.adapter.ChatAdapter;
import com.dorvidor.widget.utils.RecycleViewUtils;
import com.dorvidor.widget.utils.FrescoUtils;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TalkRecyclerView extends RecyclerView {
    private static final String TAG = "TalkRecyclerView::";
    /**
     * Assigned only in bindRecUtil; DPAD_DOWN, mScrollTo and the smooth scroller dereference it
     * without a null check.
     */
    private LinearLayoutManager manager;
    /**
     * Pixel step (200dp after density scaling) that DPAD_DOWN adds to tmpTop while paging through
     * an item taller than the view.
     */
    private int scrollDp;
    /**
     * Fixed duration in ms for every smooth scroll, and also the delay before the target item is
     * focused.
     */
    private int scrollTime;
    /**
     * Gap in pixels kept above the target item after a smooth scroll, also subtracted from the
     * measured height when deciding whether an item fits.
     */
    private int customTop = 0;

    private int mPosition;
    private RecycleViewUtils recycleViewUtils;
    /**
     * Shared by all instances; imageDraws posts its reload here so it runs on a later turn of this
     * handler's looper.
     */
    private static Handler handler = new Handler();
    /**
     * Image views whose drawable was released, mapped to the resource id read from their
     * R.id.resId tag; emptied only on detach.
     */
    private Map<AppCompatImageView, Integer> imageViewResMap;
    private FrescoUtils frescoUtils;

    public TalkRecyclerView(Context context) {
        this(context, null);
    }

    public TalkRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        scrollDp = AutoSizeUtils.dp2px(getContext(), 200);
        scrollTime = 250;
        // Children take focus before the list, and the list itself is made non-focusable below, so
        // key events reach dispatchKeyEvent through a focused item.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Required for getChildDrawingOrder to be consulted at all.
        setChildrenDrawingOrderEnabled(true);
        // Children may draw outside their own bounds and over the padding without being cut off.
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setItemAnimator(null);
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean hasFocus() {
        return super.hasFocus();
    }

    @SuppressLint("InlinedApi")
    @Override
    public boolean isInTouchMode() {
        // On KitKat only, touch mode is reported unless the list holds focus while the framework
        // says it is not in touch mode; for example, hasFocus false gives true even in key mode.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            return !(hasFocus() && !super.isInTouchMode());
        } else {
            return super.isInTouchMode();
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
    }

    /**
     * Swaps the focused child with the last drawing slot so it is drawn on top. Example: 5
     * children, focused at adapter position 12, first visible 10, gives mPosition 2; slot 4
     * returns 2, slot 2 returns 4, and other slots draw in order.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focusedChild = getFocusedChild();
        if (focusedChild != null) {
            int position = getChildAdapterPosition(focusedChild) - getFirstVisiblePosition();
            mPosition = position;
            if (mPosition < 0) {
                return i;
            } else if (i == childCount - 1) {//这是最后一个需要刷新的item
                // Clamps an offset beyond the last slot so the returned index stays within
                // childCount.
                if (mPosition > i) {
                    mPosition = i;
                }
                return mPosition;
            }
            if (i == mPosition) {//这是原本要在最后一个刷新的item
                return childCount - 1;
            }
        }
        return i;
    }

    /**
     * Adapter position of the first attached child, which may be partly scrolled off; 0 when there
     * are no children.
     */
    public int getFirstVisiblePosition() {
        if (getChildCount() == 0) {
            return 0;
        } else {
            return getChildAdapterPosition(getChildAt(0));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d(TAG, "dispatchKeyEvent: code=" + event.getKeyCode());
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // isDownded stays true from the first ACTION_DOWN until any ACTION_UP, so
                    // auto-repeat events from a held key are consumed without moving.
                    if(isDownded)
                        return true;
                    isDownded = true;

                    // Up and down are always consumed here and never reach super, so the
                    // framework's own focus search does not run for them.
                    DPAD_UP();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if(isDownded)
                        return true;
                    isDownded = true;
                    DPAD_DOWN();

                    return true;

                default:
                    break;
            }
            downTime = System.currentTimeMillis();
        }
        else if(event.getAction() == KeyEvent.ACTION_UP){
            isDownded = false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageViewResMap != null)
            imageViewResMap.clear();

        if (getLayoutManager() != null)
            super.onDetachedFromWindow();

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // GONE releases tagged image drawables; VISIBLE and INVISIBLE both reload whatever the map
        // holds.
        if (visibility == GONE) {
            clearImageDraws(this);

        } else
            imageDraws();
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Depth-first walk: only AppCompatImageView instances with an R.id.resId tag are released,
     * nested ViewGroups are searched, and an image view is never descended into.
     */
    private void clearImageDraws(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {

            if (viewGroup.getChildAt(i) instanceof AppCompatImageView) {
                AppCompatImageView imageView = (AppCompatImageView) viewGroup.getChildAt(i);
                if (imageView.getTag(R.id.resId) != null) {
                    if (imageViewResMap == null)
                        imageViewResMap = new HashMap<>();
                    // The tag must be an Integer resource id, or the cast throws
                    // ClassCastException.
                    imageViewResMap.put(imageView, (Integer) imageView.getTag(R.id.resId));
                    imageView.setImageDrawable(null);
                    imageView.destroyDrawingCache();
                }
            } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                clearImageDraws((ViewGroup) viewGroup.getChildAt(i));
            }
        }
    }

    private void imageDraws() {
        if (imageViewResMap == null)
            return;
        // The map is not cleared after reloading, so every later visibility change reloads each
        // view recorded since the last detach.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (imageViewResMap == null)
                    return;
                if (getContext() == null)
                    return;
                for (Map.Entry<AppCompatImageView, Integer> entry : imageViewResMap.entrySet()) {
                    if (entry.getKey() == null)
                        break;
                    Drawable drawable = ContextCompat.getDrawable(getContext(), entry.getValue());
                    if (drawable == null)
                        continue;
                    entry.getKey().setImageDrawable(drawable);

                }
            }
        });

    }

    /**
     * Pixels already paged into the item at oldIndex; 0 means its start and is replaced by the
     * item's current top on the next DPAD_DOWN.
     */
    int tmpTop = 0;

    @Override
    public int getBaseline() {
        // -1 tells parent layouts that this view has no baseline to align on.
        return -1;
    }

    public void setCustomTop(int customTop) {
        this.customTop = customTop;
    }


    /**
     * Optional; when set, each child is cleared from its memory cache on detach, and the whole
     * cache is cleared when this view turns GONE.
     */
    public void setFrescoUtils(FrescoUtils frescoUtils) {
        this.frescoUtils = frescoUtils;
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }


    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        if (frescoUtils != null) {
            frescoUtils.tryClearMemoryCacheForView(child);
        }

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE) {
            if (frescoUtils != null) {
                frescoUtils.tryClearMemoryCache();
            }
        }
    }

    /**
     * Adapter position, headers included, of the item treated as current for key navigation; -1
     * until the first DPAD_DOWN or setPosition.
     */
    private int oldIndex = -1;

    /**
     * Estimates the scroll offset by assuming every item has the first visible item's height:
     * position 3, height 200, top -50 gives 3*200+50 = 650. Returns 0 without a
     * LinearLayoutManager or a visible view.
     */
    public int getScrollYDistance() {
        int position = 0;
        if (!(getLayoutManager() instanceof LinearLayoutManager))
            return position;

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = linearLayoutManager.findViewByPosition(firstVisiblePosition);
        if (firstVisiableChildView != null) {
            int itemHeight = firstVisiableChildView.getHeight();
            position = (firstVisiblePosition) * itemHeight - firstVisiableChildView.getTop();
        }
        return position;
    }

    boolean isDownded = false;
    long downTime = 0l;
    boolean isScrollToDown = false;

    public void DPAD_DOWN() {
        if (oldIndex == -1)
            oldIndex = 0;
        int[] moviesItemPosition = requestMovieItemFocus(true);
        if (moviesItemPosition[0] != -1) {
            // Stepping onto the container's first child leaves the list still; later children are
            // centred by parentScrollFromMovieItem.
            if (moviesItemPosition[0] > 0) {
                parentScrollFromMovieItem(findFocus());
            }
            return;
        }

        View locView = manager.findViewByPosition(oldIndex);
        Log.d(TAG, "DPAD_DOWN: view null locView.isNull=" + (locView == null));
        // If the current item is not laid out, the press does nothing and oldIndex stays
        // unchanged.
        if (locView == null) {
            locView = manager.findViewByPosition(oldIndex);
            Log.d(TAG, "DPAD_DOWN: index=" + oldIndex + "; locView=" + locView);
            return;
        }
        int h = locView.getMeasuredHeight();
        if (tmpTop == 0)
            tmpTop = locView.getTop();

        // Example, with scrollDp at 200px and the item's top at 0: parentH 1000, item height 1500
        // gives 1500 > 1000, so tmpTop becomes 200 and the item starts 200px above the top. Later
        // presses give 400 and 600; at 600 the remaining 900 fits, so tmpTop resets and the index
        // advances.
        int parentH = getMeasuredHeight() - customTop;
        int offset = h - tmpTop;
        Log.d(TAG, "DPAD_DOWN: tmpTop=" + tmpTop + "; Offset=" + offset + "; v.h=" + h + "; parentH=" + parentH + "; index=" + oldIndex);
        if ((h - tmpTop) > parentH) {
            // Item taller than the visible area: scroll within it instead of moving to the next one
            Log.d(TAG, "DPAD_DOWN: scrollTo-down");
            isScrollToDown = true;
            tmpTop += scrollDp;
            manager.scrollToPositionWithOffset(oldIndex, -tmpTop);
        } else {
            tmpTop = 0;
            oldIndex++;
            Log.d(TAG, "DPAD_DOWN: index=" + oldIndex);
            mScrollTo(oldIndex, true);
        }


    }

    /**
     * Scrolls so the focused view's centre lands at half of a fixed 540dp height in window
     * coordinates. With half 270, a 100-tall view at y 400 scrolls by 130+50 = 180, and one at y
     * 100 scrolls by -(170-50) = -120; both end with top 220.
     */
    private void parentScrollFromMovieItem(View foucsView) {
        if (foucsView == null)
            return;
        int parentH = AutoSizeUtils.dp2px(getContext(), 540);
        int[] locInWind = new int[2];
        foucsView.getLocationInWindow(locInWind);
        Log.d("zuli3", parentH + "");
        Log.d("zuli3", locInWind[1] + "");
        int y = locInWind[1];
        int parenth2=parentH / 2;
        float distance=Math.abs(y-parenth2);
        if(y>=parenth2)
            smoothScrollBy(0, (int) (distance+foucsView.getMeasuredHeight()/2));
        else{
            y=(int) -(distance-foucsView.getMeasuredHeight()/2);
            smoothScrollBy(0, y);
        }
    }


    public void DPAD_UP() {
        int[] moviesItemPosition = requestMovieItemFocus(false);
        if (moviesItemPosition[0] != -1) {
            // Stepping onto the container's last child leaves the list still; earlier children are
            // centred.
            if (moviesItemPosition[0] < (moviesItemPosition[1] - 1)) {
                parentScrollFromMovieItem(findFocus());
            }
            return;
        }
        // The index moves only when the outer list takes the key, and is clamped at 0.
        oldIndex--;
        if (oldIndex < 0)
            oldIndex = 0;
        tmpTop = 0;

        Log.d(TAG, "DPAD_UP: index=" + oldIndex);
        mScrollTo(oldIndex, false);
    }

    /**
     * One scroller instance, built after the super constructor so getContext is available, is
     * reused for every jump.
     */
    private LinearSmoothScroller smoothScroller=new LinearSmoothScroller(getContext()) {
        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected void onTargetFound(View targetView, State state, Action action) {
            int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
            // Adding customTop makes the item's top end customTop pixels below the snap edge; the
            // duration is always scrollTime, not distance-based.
            int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference())+customTop;
            action.update(-dx, -dy, scrollTime, mDecelerateInterpolator);
            // After scrollTime, focus goes to the item at oldIndex as read when the runnable runs.
            targetView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    View view = manager.findViewByPosition(oldIndex);
                    if (view != null)
                        view.requestFocus();
                    action.update(-dx, -dy, 0, mDecelerateInterpolator);
                }
            }, scrollTime);

        }

    };
    /**
     * Must run after a LinearLayoutManager is set; any other manager type throws
     * ClassCastException here.
     */
    public void bindRecUtil() {
        recycleViewUtils = new RecycleViewUtils().with(this);
        manager = (LinearLayoutManager) getLayoutManager();
    }

    /**
     * Takes an index into the adapter's data, adds the header count, and always scrolls as if
     * moving down; the adapter must be a ChatAdapter.
     */
    public void mScrollTo(int index) {
        ChatAdapter adapter = (ChatAdapter) getAdapter();
        mScrollTo(adapter != null ? (index + adapter.getHeaderLayoutCount()) : index, true);
    }

    private void mScrollTo(int index, boolean isDown) {
        ChatAdapter adapter =(ChatAdapter) getAdapter();
        // The last valid position is data size minus 1 plus headers: 10 rows and 1 header give 10,
        // so index 11 clamps oldIndex to 10. The list is then only nudged by
        // recycleViewUtils.getScrollY() plus 20dp.
        if (adapter!=null && (index > adapter.getData().size()-1+adapter.getHeaderLayoutCount()  || index < 0)) {
            if (isDown) {
                oldIndex = adapter.getData().size()-1+adapter.getHeaderLayoutCount();
                smoothScrollBy(0, recycleViewUtils.getScrollY() + AutoSizeUtils.dp2px(getContext(), 20));
            } else {
                oldIndex = 0;
                smoothScrollBy(0, recycleViewUtils.getScrollY() - AutoSizeUtils.dp2px(getContext(), 20));
            }
        } else {
            // oldIndex is set before scrolling so the delayed focus in onTargetFound picks this
            // item.
            oldIndex = index;
            smoothScroller.setTargetPosition(index);
            manager.startSmoothScroll(smoothScroller);
        }

    }

    /**
     * Returns {new focused child index, child count} when focus moved inside the nested container,
     * or {-1, 0} when the outer list should handle the key; true steps forward, false steps
     * backward.
     */
    private int[] requestMovieItemFocus(boolean isUp) {
        int rate = -1;
        final View root = findFocus();
        if (root == null)
            return new int[]{rate, 0};

        // When the focused view is the movie item itself, the container is found by searching the
        // whole list, taking the first match in tree order; otherwise only the focused view's
        // subtree is searched.
        View topItemView = root.getId() == R.id.chatMovieItem ? this : root;
        ViewGroup itemRecyclerView = (ViewGroup) topItemView.findViewById(R.id.chatMovieContainerRecyclerView);
        if (itemRecyclerView == null || itemRecyclerView.getChildCount() <= 0)
            return new int[]{rate, 0};

        final int childCount = itemRecyclerView.getChildCount();
        View focus = itemRecyclerView.findFocus();

        // Nothing in the container is focused yet: enter at its first child going forward, or at
        // its last going backward.
        if (focus == null) {
            int index = isUp ? 0 : childCount - 1;
            itemRecyclerView.getChildAt(index).requestFocus();
            return new int[]{index, childCount};
        }

        if (focus.getTag(R.id.index) != null) {
            int currentIndex = (int) focus.getTag(R.id.index);
            int index = isUp ? (currentIndex + 1) : (currentIndex - 1);
            rate = index;
            // A step past either end hands the key back to the outer list.
            if (index < 0 || index >= childCount) {
                rate = -1;
                return new int[]{rate, 0};
            }
            itemRecyclerView.getChildAt(index).requestFocus();
            return new int[]{index, childCount};
        }
        return new int[]{rate, 0};

    }

    /**
     * Syncs the navigation index with an item chosen elsewhere; a null tag is ignored, and a
     * non-Integer tag throws ClassCastException.
     */
    public  void setPosition(Object tag){
        Log.d(TAG, "setPosition: tag="+tag);
        if(tag!=null){
            oldIndex= (int) tag;
        }
    }



}
