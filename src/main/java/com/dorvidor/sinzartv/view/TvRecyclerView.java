/*
 * A RecyclerView for D-pad navigation that never takes focus itself, draws its focused child last
 * so it overlaps its neighbours, and scrolls by its own rules when focus moves. dispatchKeyEvent
 * runs the platform dispatch first, then finds the next view inside the list with FocusFinder,
 * lets an OnMyKeyListener consume the key, steps through nested movie or actor lists, and
 * otherwise hands off to DPAD_UP or DPAD_DOWN. Those centre the target vertically and fire the
 * refresh or load-more listener at either end. mScrollTo is a second scrolling path and needs
 * bindRecUtil to have cached the LinearLayoutManager first. When the window goes GONE, tagged
 * image drawables are dropped and they are restored later; Fresco memory is cleared as children
 * detach.
 */
package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.dorvidor.widget.R;
import com.dorvidor.widget.ShakeAnimHelper;
import com.dorvidor.widget.listener.OnMyKeyListener;
import com.dorvidor.widget.utils.FrescoUtils;
import com.dorvidor.widget.utils.FrescoUtilsKt;
import com.dorvidor.widget.utils.RecycleViewUtils;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Several state fields are declared between methods: focusInSelf, blockKeyScroll, oldIndex,
 * customTop and scrollTime are all read by the key and scroll paths below.
 */
public class TvRecyclerView extends RecyclerView {
    private final static String TAG = "TvRecyclerView";
    private com.dorvidor.sinzartv.view.TvRecyclerView.StackLoadMoreListener stackLoadMoreListener;
    private com.dorvidor.sinzartv.view.TvRecyclerView.StackOnRefreshListener stackOnRefreshListener;
    /**
     * A single static Handler is shared by every instance and bound to the looper of the thread
     * that initialises the class. The 600 ms load-more check and the drawable restore are posted
     * to it, and nothing removes them on detach.
     */
    private static Handler handler = new Handler();
    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init ignores its arguments and only runs initView.
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        initView();
    }

    private void initView() {
        // 250 ms is both the smoothScroller's scroll duration and the delay before it refocuses
        // oldIndex.
        scrollTime = 250;
        // Descendants are offered focus first. Together with setFocusable(false) below, focus
        // rests on an item and never on the list, so findFocus in dispatchKeyEvent returns an item
        // view.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true);

        // 背景绘制
        setWillNotDraw(true);

        // 设置溢出滚动模式
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Without this flag the platform never calls the getChildDrawingOrder override, and the
        // focused child would not be moved to the top of the stack.
        setChildrenDrawingOrderEnabled(true);

        // ！！！ 重要
        setClipChildren(false);

        // With clipChildren off as well, an item drawn beyond its own bounds or into the padding
        // area stays visible.
        setClipToPadding(false);

        // ！！！ 取消焦点
        setFocusable(false);

        setFocusableInTouchMode(false);

        // With no item animator, adapter changes appear at once, with no add, remove or move
        // animations.
        setItemAnimator(null);
    }

    /**
     * Content width and height inside the padding.
     */
    private int getFreeWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getFreeHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    private boolean blockKeyScroll = false;

    @Override
    public boolean hasFocus() {
        return super.hasFocus();
    }

    @Override
    public boolean isInTouchMode() {
        // On API 19 only, the list reports touch mode whenever no descendant holds focus. Every
        // other version defers to the platform.
        if (Build.VERSION.SDK_INT == 19) {
            return !hasFocus() || super.isInTouchMode();
        }
        return super.isInTouchMode();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    /**
     * Always returns 0, so any caller gets no scroll delta from it.
     */
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }


    /**
     * Replaces the default with a minimal scroll that brings the child's rect inside the padded
     * area. Each offScreen value is zero when that edge already fits. Only axes the layout manager
     * can scroll are moved. The method returns true only when it actually scrolled.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        int parentRight = getWidth() - getPaddingRight();
        int parentBottom = getHeight() - getPaddingBottom();
        int childLeft = child.getLeft() + rect.left;
        int childTop = child.getTop() + rect.top;
        int childRight = childLeft + rect.width();
        int childBottom = childTop + rect.height();
        //负数:内容像上走,正数:内容向下
        int offScreenLeft = Math.min(0, childLeft - parentLeft);
        int offScreenRight = Math.max(0, childRight - parentRight);
        int offScreenTop = Math.min(0, childTop - parentTop);
        int offScreenBottom = Math.max(0, childBottom - parentBottom);

        boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
        boolean canScrollVertical = getLayoutManager().canScrollVertically();


        int dx = 0, dy = 0;
        // 横向移动
        if (canScrollHorizontal) {
            // In LTR, left overflow wins. Otherwise min(childLeft - parentLeft, offScreenRight)
            // scrolls just far enough to show the right edge without pushing the left edge out.
            // RTL mirrors this and prefers the right edge.
            dx = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL ?
                    (offScreenRight != 0 ? offScreenRight : Math.max(offScreenLeft, childRight - parentRight)) :
                    (offScreenLeft != 0 ? offScreenLeft : Math.min(childLeft - parentLeft, offScreenRight));
        }
        // 竖向移动
        if (canScrollVertical) {
            // Example: padding 0, height 1000, a child with top 900 and height 200 gives
            // offScreenTop 0 and offScreenBottom 100, so dy = min(900, 100) = 100 and its bottom
            // lands on the edge. A child at top -50 gives dy = -50.
            dy = offScreenTop != 0 ? offScreenTop : Math.min(childTop - parentTop, offScreenBottom);
        }
        if (dx != 0 || dy != 0) {
            // immediate jumps with scrollBy; otherwise smoothScrollBy animates. Either way a
            // redraw is posted afterwards.
            if (immediate) {
                scrollBy(dx, dy);
            } else {
                smoothScrollBy(dx, dy);
            }
            postInvalidate();
            return true;
        }
        return false;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
    }

    /**
     * Returns false when no layout manager is set.
     */
    private boolean isVertical() {
        if (getLayoutManager() == null) {
            return false;
        }
        if (getLayoutManager() instanceof LayoutManager) {
            return ((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL;
        } else {
            return false;
        }
    }

    /**
     * The focused child's index among the attached children. It is recomputed on every
     * getChildDrawingOrder call.
     */
    private int mPosition;

    /**
     * Swaps the focused child with the last drawing slot, so it is painted over its neighbours.
     * Its child index is its adapter position minus that of child 0, which assumes children are
     * attached in adapter order. Example: 5 children with the focused one at index 1 gives i=4 → 1
     * and i=1 → 4, and all others are unchanged. A negative index leaves the order untouched, and
     * an index past the end is clamped for the last slot.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focusChild = getFocusedChild();
        if (focusChild != null) {
            mPosition = getChildAdapterPosition(focusChild) - getFirstVisiblePosition();
            if (mPosition < 0) {
                return i;
            }
            if (i == childCount - 1) {
                if (mPosition > i) {
                    mPosition = i;
                }
                return mPosition;
            }
            if (i == mPosition) {
                return childCount - 1;
            }
        }
        return i;
    }

    /**
     * Returns 0 with no children, which cannot be told apart from position 0.
     * getChildAdapterPosition can give -1 for a child that is being removed.
     */
    public int getFirstVisiblePosition() {
        if (getChildCount() == 0) return 0;
        return getChildAdapterPosition(getChildAt(0));
    }

    public int getLastVisiblePosition() {
        int childCount = getChildCount();
        if (childCount == 0) return 0;
        return getChildAdapterPosition(getChildAt(childCount - 1));
    }

    private OnMyKeyListener myKeyListener;

    /**
     * When blockKeyScroll is set, only the platform dispatch runs and no key-up listener is
     * called. Otherwise the super dispatch runs first, so focused children's own handlers see the
     * key. All custom handling then works from whatever focus remains, and many paths replace the
     * super result with their own.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (blockKeyScroll) {
            return super.dispatchKeyEvent(event);
        }
        boolean result = super.dispatchKeyEvent(event);
        View focusView = findFocus();
        if (focusView == null) {
            return result;
        }
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // The search is rooted at this list, so null means there is no candidate
                        // above inside it.
                        View upFindView = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_UP);
                        if (myKeyListener != null) {
                            // The listener gets the key code and whether nothing was found.
                            // Returning true consumes the key before any scrolling.
                            if (myKeyListener.onKey(KeyEvent.KEYCODE_DPAD_UP, upFindView == null)) {
                                return true;
                            }
                        }
                        // Nested lists are tried first: the movie row moves one index, and the
                        // actor container moves four. A first element other than -1 means focus
                        // moved inside one of them, and the list then scrolls to centre the new
                        // focus.
                        if (requestMovieItemFocus(upFindView, false)[0] != -1) {
                            parentScrollFromChildItem(findFocus());
                            return true;
                        }
                        if (requestActorItemFocusUpDown(upFindView, false)[0] != -1) {
                            parentScrollFromChildItem(findFocus());
                            return true;
                        }
                        // A focused view with id view_id_in_child_list moves focus straight to the
                        // found view and centres it. The listener above has already had its
                        // chance.
                        if (focusView.getId() == R.id.view_id_in_child_list) {
                            if (upFindView != null) {
                                parentScrollFromChildItem(upFindView, true);
                                return true;
                            }
                        }
                        // Anything else goes to DPAD_UP, which handles the top of the list or a
                        // centring scroll.
                        return DPAD_UP(result, upFindView, 0);
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        View downFindView = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_DOWN);
                        if (myKeyListener != null) {
                            if (myKeyListener.onKey(KeyEvent.KEYCODE_DPAD_DOWN, downFindView == null)) {
                                return true;
                            }
                        }
                        if (requestMovieItemFocus(downFindView, true)[0] != -1) {
                            parentScrollFromChildItem(findFocus());
                            return true;
                        }
                        if (requestActorItemFocusUpDown(downFindView, true)[0] != -1) {
                            parentScrollFromChildItem(findFocus());
                            return true;
                        }
                        if (focusView.getId() == R.id.view_id_in_child_list) {
                            if (downFindView != null) {
                                parentScrollFromChildItem(downFindView, true);
                                return true;
                            }
                        }
                        // The two-argument DPAD_DOWN passes fromKeyUp=true, so focus is requested
                        // on the found view before scrolling.
                        return DPAD_DOWN(downFindView, 0);
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // For studio and gallery child views, left and right keep the platform
                        // result, so their own horizontal handling applies.
                        if (focusView.getId() == R.id.studio_child_view) {
                            return result;
                        }
                        if (focusView.getId() == R.id.gallery_child_view) {
                            return result;
                        }
                        View leftFindView = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_LEFT);
                        if (myKeyListener != null) {
                            if (myKeyListener.onKey(KeyEvent.KEYCODE_DPAD_LEFT, leftFindView == null)) {
                                return true;
                            }
                        }
                        // Left and right only move focus and do no centring scroll. Returning
                        // false when nothing was found leaves the key unconsumed for parents.
                        if (leftFindView != null) {
                            leftFindView.requestFocus();
                            return true;
                        }
                        return false;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (focusView.getId() == R.id.studio_child_view) {
                            return result;
                        }
                        if (focusView.getId() == R.id.gallery_child_view) {
                            return result;
                        }
                        View rightFindView = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_RIGHT);
                        if (myKeyListener != null) {
                            if (myKeyListener.onKey(KeyEvent.KEYCODE_DPAD_RIGHT, rightFindView == null)) {
                                return true;
                            }
                        }
                        if (rightFindView != null) {
                            rightFindView.requestFocus();
                            return true;
                        }
                        return false;
                }
                break;
            case KeyEvent.ACTION_UP:
                // The listener stored by the setOnKeyListener override only ever receives
                // ACTION_UP here. It is only reached when blockKeyScroll is off and some view
                // inside the list holds focus.
                if(onKeyListener!=null){
                   if( onKeyListener.onKey(this,event.getKeyCode(),event)){
                       return true;
                   }
                }
                break;
        }
        return result;
    }


    /**
     * return 0==-1 无效
     * 电影处理 快捷菜单
     */
    private int[] requestMovieItemFocus(View findView, boolean forward) {
        // Returns {index, count}, with -1 meaning nothing was handled. If the found view is a
        // chatMovieItem itself, the container lookup starts from this list and takes the first
        // match. With no focus inside the container, forward focuses child 0 and backward the last
        // child. Otherwise the focused view's index tag moves by one. Example: 5 children, tag 4
        // and forward gives 5, which is out of range, so -1 is returned and the caller falls
        // through to the actor check.
        if (findView == null) {
            return new int[]{-1, 0};
        }
        int result = -1;
        int count = 0;
        View newFindView = findView;
        if (findView.getId() == R.id.chatMovieItem) {
            newFindView = this;
        }
        ViewGroup parentViewGroup = newFindView.findViewById(R.id.chatMovieContainerRecyclerView);
        if (parentViewGroup != null && parentViewGroup.getChildCount() > 0) {
            count = parentViewGroup.getChildCount();
            View focusView = parentViewGroup.findFocus();
            if (focusView == null) {
                parentViewGroup.getChildAt(forward ? 0 : (count - 1)).requestFocus();
                result = forward ? 0 : count - 1;
            } else {
                // A focused view without an index tag leaves the result at -1.
                if (focusView.getTag(R.id.index) != null) {
                    int index = (int) focusView.getTag(R.id.index);
                    if (forward) {
                        index = index + 1;
                    } else {
                        index = index - 1;
                    }
                    if (index >= 0 && index < count) {
                        parentViewGroup.getChildAt(index).requestFocus();
                        result = index;
                    }
                }
            }
        }
        return new int[]{result, result != -1 ? count : 0};
    }


    /**
     * return 0==-1 无效
     * 演员处理  上下键盘
     *
     * @param forward  是否向下走  true
     */
    private int[] requestActorItemFocusUpDown(View findView, boolean forward) {
        // Works the same as requestMovieItemFocus but steps four indices per key. Example: 10
        // children, tag 7 forward gives 11 ≥ 10, so -1 is returned. Tag 5 backward gives 1, which
        // is focused and returned.
        if (findView == null) {
            return new int[]{-1, 0};
        }
        int result = -1;
        int count = 0;
        View newFindView = findView;
        if (findView.getId() == R.id.chatActorItem) {
            newFindView = this;
        }
        ViewGroup parentViewGroup = newFindView.findViewById(R.id.chatActorContainerRecyclerView);
        if (parentViewGroup != null && parentViewGroup.getChildCount() > 0) {
            count = parentViewGroup.getChildCount();
            View focusView = parentViewGroup.findFocus();
            if (focusView == null) {
                parentViewGroup.getChildAt(forward ? 0 : (count - 1)).requestFocus();
                result = forward ? 0 : count - 1;
            } else {
                if (focusView.getTag(R.id.index) != null) {
                    int index = (int) focusView.getTag(R.id.index);
                    if (forward) {
                        index = index + 4;
                    } else {
                        index = index - 4;
                    }
                    if (index >= 0 && index < count) {
                        parentViewGroup.getChildAt(index).requestFocus();
                        result = index;
                    }
                }
            }
        }
        return new int[]{result, result != -1 ? count : 0};
    }

    /**
     * Scrolls without requesting focus.
     */
    public void parentScrollFromChildItem(View childView) {
        parentScrollFromChildItem(childView, false);
    }

    public void parentScrollFromChildItem(View childView, Boolean requestFocus) {
        if (childView == null) {
            return;
        }
        // Centring uses window coordinates against a fixed reference height of 540 dp converted by
        // AutoSizeUtils, not the list's own height. Example with a 1080 px reference (center 540):
        // a child at y 800 and height 200 gives 260 + 100 = 360. A child at y 300 gives -(240 -
        // 100) = -140. Either way the child's centre ends at 540.
        int normalViewHeight = AutoSizeUtils.dp2px(getContext(),540);
        int[] parentLocationValue = new int[2];
        childView.getLocationInWindow(parentLocationValue);
        int locationY = parentLocationValue[1];
        int center = normalViewHeight / 2;
        float moveY = Math.abs(locationY - center);

        if (locationY >= center) {
            // The half height uses integer division before it is added to the float.
            moveY = moveY + childView.getMeasuredHeight() / 2;
        } else {
            moveY = -(moveY - childView.getMeasuredHeight() / 2);
        }
        // Focus is requested before the scroll starts.
        if (requestFocus) {
            childView.requestFocus();
        }
        smoothScrollBy(0, (int) moveY);
    }


    public boolean DPAD_DOWN(View findView, int y) {
        return DPAD_DOWN(findView, y, true);
    }


    /**
     * With no view below, the list has reached its end: load-more runs if a listener is set,
     * otherwise it scrolls a third of its height. The result is then focusInSelf, with a shake of
     * the focused view when true, so false leaves the key unconsumed. A non-focusable found view
     * is treated the same way when fromKeyUp is true. When fromKeyUp is false, focus is not
     * requested and only the scroll runs.
     */
    public boolean DPAD_DOWN(View findView, int y, boolean fromKeyUp) {
        if (findView == null) {
            if (stackLoadMoreListener != null) {
                stackLoadMoreListener.onStackLoadMore();
            } else {
                smoothScrollBy(0, getHeight() / 3);
            }
            if (focusInSelf) {
                ShakeAnimHelper.play(findFocus(), 20);
            }
            return focusInSelf;
        } else {
            if (fromKeyUp) {
                if (findView.isFocusable()) {
                    findView.requestFocus();
                } else {
                    if (focusInSelf) {
                        ShakeAnimHelper.play(findFocus(), 20);
                    }
                    return focusInSelf;
                }
            }
            return _DPAD_DOWN(findView, y);
        }
    }


    /**
     * The centring scroll used after focus has moved down.
     */
    public boolean _DPAD_DOWN(View findView, int y) {
        if (findView == null) {
            if (focusInSelf) {
                ShakeAnimHelper.play(findFocus(), 20);
            }
            return focusInSelf;
        } else {
            /*演职员*/
            if(findView.getId()==R.id.studio_child_view){
                findView = (View) findView.getParent().getParent();
            }else if(findView.getId()==R.id.location_child_view){
                findView = (View) findView.getParent().getParent();
            }else if(findView.getId()==R.id.rec_item_title_child_view){
                findView = (View) findView.getParent();
            }
            /*演职员*/

            if (findView.getMeasuredHeight() > getHeight()) {
                y = getHeight() / 3;
            } else {
                boolean noOffset = y == 0;
                // Example: list height 1000, getTop 100, target top 700, height 200, y 0 gives 700
                // + 50 + 100 - 500 = 350 scrolled down. The target's top is relative to its own
                // parent, so a view outside this list gets paddingTop added unless the caller
                // supplied y.
                y = y != 0 ? y : (findView.getTop() + (getTop() / 2));
                y = y + findView.getMeasuredHeight() / 2;
                y = y - getHeight() / 2;
                if (!(findView.getParent() instanceof com.dorvidor.sinzartv.view.TvRecyclerView) && noOffset) {
                    y = y + getPaddingTop();
                }
            }
            smoothScrollBy(0, y);
            View finalFindView = findView;
            // 600 ms later, if the target's top is still below half the list height, load-more
            // fires. The Runnable holds this view and the target until it runs.
            handler.postDelayed(() -> {
                if(getContext()!=null) {
                    if (finalFindView != null) {
                        if (finalFindView.getTop() > getHeight() / 2) {
                            if (stackLoadMoreListener != null) {
                                stackLoadMoreListener.onStackLoadMore();
                            }
                        }
                    }
                }
            }, 600);
            return true;
        }
    }

    /**
     * With nothing above, a scroll distance under 10 px counts as the top. In that case refresh
     * runs and the key is consumed; without a refresh listener the list scrolls up a third and
     * still consumes the key. A focusable target gets focus and then a centring scroll. A
     * non-focusable one returns the platform result.
     */
    public boolean DPAD_UP(boolean result, View findView, int y) {
        if (findView == null) {
            if (stackOnRefreshListener != null && getScrollYDistance() < 10) {
                stackOnRefreshListener.onStackOnRefresh();
                return true;
            }
            smoothScrollBy(0, -getHeight() / 3);
            return true;
        } else if (findView != null && findView.isFocusable()) {
            findView.requestFocus();
            return _DPAD_UP(result, findView, y);
        } else {
            return result;
        }
    }

    public boolean _DPAD_UP(View findView, int y) {
        return _DPAD_UP(false, findView, y);
    }

    /**
     * A null target returns the result unchanged. Parent substitution and oversized handling
     * mirror _DPAD_DOWN.
     */
    public boolean _DPAD_UP(boolean result, View findView, int y) {
        if (findView == null) {
            return result;
        } else {
            /*演职员*/
            if(findView.getId()==R.id.studio_child_view){
                findView = (View) findView.getParent().getParent();
            }else if(findView.getId()==R.id.location_child_view){
                findView = (View) findView.getParent().getParent();
            }else if(findView.getId()==R.id.rec_item_title_child_view){
                findView = (View) findView.getParent();
            }
            /*演职员*/
            if (findView.getMeasuredHeight() > getHeight()) {
                y = getHeight() / 3;
            } else {
                boolean noOffset = y == 0;
                y = y != 0 ? y : (findView.getTop() + (getTop() / 2));
                // Adds the ceiling half of the height: 201 adds 101.
                y = y + findView.getMeasuredHeight() - findView.getMeasuredHeight() / 2;
                // Example: height 1000, getTop 100, target top 200, height 200 gives y = 200 + 50
                // + 100 = 350, then 500 - 350 = 150. smoothScrollBy(-150) moves content down so
                // the centre reaches 500.
                y = (getHeight()) / 2 - y;
                if (!(findView.getParent() instanceof com.dorvidor.sinzartv.view.TvRecyclerView) && noOffset) {
                    y = y + getPaddingTop();
                }
            }
            smoothScrollBy(0, -y);
            return true;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Clearing the map here means a later restore finds nothing to reapply.
        if (imageViewResMap != null) {
            imageViewResMap.clear();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Maps each stripped image view to its drawable resource id. It is created lazily by
     * clearImageDraws and holds strong references to those views until cleared.
     */
    private Map<AppCompatImageView, Integer> imageViewResMap;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // GONE strips drawables, while VISIBLE and INVISIBLE both restore them. The map is not
        // cleared after a restore, so every recorded view is reapplied on each later visibility
        // change.
        if (visibility == View.GONE) {
            clearImageDraws(this);
        } else {
            imageDraws();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Recurses depth-first through nested ViewGroups. Only AppCompatImageView children with a
     * resId tag are touched, and that tag must be an Integer or the cast throws.
     */
    private void clearImageDraws(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if ((viewGroup.getChildAt(i) instanceof AppCompatImageView)) {
                AppCompatImageView ivChild = (AppCompatImageView) viewGroup.getChildAt(i);
                if (ivChild.getTag(R.id.resId) != null) {
                    if (imageViewResMap == null) {
                        imageViewResMap = new HashMap<>();
                    }
                    imageViewResMap.put(ivChild, (int) ivChild.getTag(R.id.resId));
                    ivChild.setImageDrawable(null);
                    ivChild.destroyDrawingCache();
                }
            } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                clearImageDraws((ViewGroup) viewGroup.getChildAt(i));
            }
        }
    }

    private void imageDraws() {
        if (imageViewResMap == null) {
            return;
        }
        // Posted so the restore runs after the current visibility dispatch. Both the map and the
        // context are checked again when it runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (imageViewResMap == null) {
                    return;
                }
                if (getContext() == null) {
                    return;
                }
                for (Map.Entry<AppCompatImageView, Integer> entry : imageViewResMap.entrySet()) {
                    if (entry.getKey() == null) {
                        // A null key stops the whole loop, not just that entry.
                        break;
                    }
                    Drawable drawable = ContextCompat.getDrawable(getContext(), entry.getValue());
                    if (drawable == null) {
                        continue;
                    }
                    entry.getKey().setImageDrawable(drawable);
                }
            }
        });
    }

    /**
     * At the ends of the list, decides whether the key is consumed and a shake is played. It
     * defaults to false.
     */
    private boolean focusInSelf;


    /**
     * Sums the span sizes of items 0..position, so each call costs O(position). In a vertical grid
     * the item is on the right edge when the sum is a multiple of spanCount. Example with span 3
     * and size 1 each: position 2 gives 3, true, and position 4 gives 5, false. In a horizontal
     * grid it must be in the last column: with itemCount 10 and span 3, standard is 1, so only a
     * sum above 9 qualifies. This comparison holds only when every span size is 1.
     */
    public boolean isRightEdge(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            int itemCount = gridLayoutManager.getItemCount();
            int totalSize = 0;
            for (int x = 0; x <= position; x++) {
                totalSize = totalSize + spanSizeLookup.getSpanSize(x);
            }
            if (isVertical()) {
                return totalSize % gridLayoutManager.getSpanCount() == 0;
            } else {
                int standardNumber = itemCount % spanCount;
                standardNumber = standardNumber != 0 ? standardNumber : spanCount;
                return totalSize > itemCount - (standardNumber);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            // A vertical linear list puts every item on both side edges. A horizontal one puts
            // only the last item on the right edge.
            if (isVertical()) {
                return true;
            } else {
                return position == getLayoutManager().getItemCount() - 1;
            }
        }
        return false;
    }

    /**
     * In a vertical grid, the item starts a row when the spans before it sum to a multiple of
     * spanCount. Example with span 3: position 3 has 3 before it, true. In a horizontal grid, a
     * cumulative sum ≤ spanCount means the first column.
     */
    public boolean isLeftEdge(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            int totalSize = 0;
            for (int x = 0; x <= position; x++) {
                totalSize = totalSize + spanSizeLookup.getSpanSize(x);
            }
            if (isVertical()) {
                return (totalSize - spanSizeLookup.getSpanSize(position)) % spanCount == 0;
            } else {
                return totalSize <= spanCount;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (isVertical()) {
                return true;
            } else {
                return position == 0;
            }
        }
        return false;
    }

    /**
     * The transpose of isLeftEdge. Vertical grids count the first row, where the sum ≤ spanCount.
     * Horizontal grids check for the start of a column.
     */
    public boolean isTopEdge(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            int totalSize = 0;
            for (int x = 0; x <= position; x++) {
                totalSize = totalSize + spanSizeLookup.getSpanSize(x);
            }
            if (isVertical()) {
                return totalSize <= spanCount;
            } else {
                return (totalSize - spanSizeLookup.getSpanSize(position)) % spanCount == 0;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (isVertical()) {
                return position == 0;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * The transpose of isRightEdge: vertical grids check for the last row and horizontal grids for
     * a full column.
     */
    public boolean isBottomEdge(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int itemCount = gridLayoutManager.getItemCount();
            int spanCount = gridLayoutManager.getSpanCount();
            int totalSize = 0;
            for (int x = 0; x <= position; x++) {
                totalSize = totalSize + spanSizeLookup.getSpanSize(x);
            }
            if (isVertical()) {
                int standardNumber = itemCount % spanCount;
                standardNumber = standardNumber == 0 ? gridLayoutManager.getSpanCount() : standardNumber;
                return totalSize > itemCount - (standardNumber);
            } else {
                return totalSize % spanCount == 0;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            if (isVertical()) {
                return position == getLayoutManager().getItemCount() - 1;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a LinearLayoutManager, since the cast is unconditional. It is true only when at
     * least one child is attached and the last visible position is the last adapter item.
     */
    public boolean isVisBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastPos = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visableItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();

        if (visableItemCount > 0 && lastPos == totalItemCount - 1) {
            return true;
        }
        return false;
    }


    public interface StackLoadMoreListener {
        void onStackLoadMore();
    }

    public interface StackOnRefreshListener {
        void onStackOnRefresh();
    }

    /**
     * The listener is called when down finds nothing and after each downward centring scroll whose
     * target stays in the lower half.
     */
    public void setStackLoadMoreListener(StackLoadMoreListener listener) {
        this.stackLoadMoreListener = listener;
    }

    /**
     * The listener is only called when up finds nothing and getScrollYDistance is under 10.
     */
    public void setStackOnRefreshListener(StackOnRefreshListener listener) {
        this.stackOnRefreshListener = listener;
    }

    public interface OnInterceptListener {
        boolean onIntercept(KeyEvent event);
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }

    /**
     * Frees Fresco memory for each child as it leaves the window, but only once setFrescoUtils has
     * supplied a helper.
     */
    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        if(frescoUtils!=null) {
            frescoUtils.tryClearMemoryCacheForView(child);
        }
    }

    private FrescoUtils frescoUtils;

    public void setFrescoUtils(FrescoUtils frescoUtils1) {
        this.frescoUtils = frescoUtils1;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // GONE on this view or an ancestor clears the shared Fresco memory cache through the
        // companion helper.
        if(visibility==View.GONE){
            FrescoUtilsKt.Companion.tryClearMemoryCache();
        }
    }

    /**
     * 设置按键监听器
     *
     * @param listener 按键监听器
     */
    public void setMyOnKeyListener(OnMyKeyListener listener) {
        // Consulted before all custom handling of the four directional keys on key-down.
        this.myKeyListener = listener;
    }

    private View.OnKeyListener onKeyListener;

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        // The listener is stored without calling super, so View's own key dispatch never invokes
        // it. Only the ACTION_UP branch of dispatchKeyEvent does.
        this.onKeyListener = l;
    }

    /**
     * Estimates the scroll offset by assuming every item has the first visible item's height.
     * Example: position 3, height 200, top -50, padding 20 gives 600 + 50 + 20 = 670. It returns 0
     * for other layout managers or when no view is found.
     */
    public int getScrollYDistance() {
        int position = -1;
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        position = layoutManager.findFirstVisibleItemPosition();
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView != null) {
            int topHeight = itemView.getTop();
            return position * itemView.getHeight() - topHeight + getPaddingTop();
        } else {
            return 0;
        }
    }

    public View getFirstVisibleItem() {
        if(!(getLayoutManager() instanceof LinearLayoutManager)){
            return null;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        View itemView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        return itemView;
    }

    /**
     * The adapter position to focus once the smoothScroller finishes. It is set by mScrollTo and
     * setPosition.
     */
    private int oldIndex = -1;

    /**
     * The field initialiser runs after the super constructor, so getContext() is already valid.
     * The same scroller instance is reused for every mScrollTo.
     */
    LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
        @Override
        protected void onTargetFound(View targetView, State state, Action action) {
            int dxToMakeVisible = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
            // SNAP_TO_START puts the target at the top, and customTop is added before negation.
            // Example: target top 300 and padding 0 give -300 + 50 = -250, so the action scrolls
            // by 250 and leaves a 50 px gap above.
            int dyToMakeVisible = calculateDyToMakeVisible(targetView, getVerticalSnapPreference()) + customTop;
            action.update(-dxToMakeVisible, -dyToMakeVisible, scrollTime, mDecelerateInterpolator);
            // After scrollTime, the view at oldIndex is focused through the cached manager, which
            // needs bindRecUtil first. The action is then updated with zero duration.
            targetView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View v = manager.findViewByPosition(oldIndex);
                    if (v != null) {
                        v.requestFocus();
                    }
                    action.update(-dxToMakeVisible, -dyToMakeVisible, 0, mDecelerateInterpolator);
                }
            }, scrollTime);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }
    };
    private LinearLayoutManager manager;
    private RecycleViewUtils recycleViewUtils;

    /**
     * Call this after setting a LinearLayoutManager, since the cast would fail otherwise, and
     * before mScrollTo, which needs both cached objects.
     */
    public void bindRecUtil() {
        recycleViewUtils = new RecycleViewUtils().with(this);
        manager = (LinearLayoutManager) getLayoutManager();
    }

    /**
     * Converts a data index into an adapter position by adding header rows: 1 header and position
     * 4 gives 5. The adapter must be a BaseMultiItemQuickAdapter.
     */
    public void mScrollTo(int position) {
        BaseMultiItemQuickAdapter adapter =(BaseMultiItemQuickAdapter) getAdapter();
        mScrollTo(adapter!=null?position+adapter.getHeaderLayoutCount():position, true);
    }


    private int scrollTime;


    private void mScrollTo(int position, boolean isDown) {
        BaseMultiItemQuickAdapter adapter =(BaseMultiItemQuickAdapter) getAdapter();
        // The last valid position is data size - 1 + headers: 10 items and 1 header gives 10. Past
        // that, or below 0, the scroller is not used. The focus target becomes the last or first
        // position, and the list scrolls by RecycleViewUtils.getScrollY() plus or minus 20 dp.
        if (adapter!=null&&(position > (adapter.getData().size() - 1+adapter.getHeaderLayoutCount()) || position < 0)) {
            if (isDown) {
                oldIndex = adapter.getData().size() - 1+adapter.getHeaderLayoutCount();
                smoothScrollBy(0, recycleViewUtils.getScrollY()
                        + AutoSizeUtils.dp2px(this.getContext(), 20));
            } else {
                oldIndex = 0;
                smoothScrollBy(0, recycleViewUtils.getScrollY()
                        - AutoSizeUtils.dp2px(this.getContext(), 20));
            }
        } else {
            // In range, or with no adapter, the stored position is focused after the scroller's
            // snap.
            oldIndex = position;
            smoothScroller.setTargetPosition(position);
            manager.startSmoothScroll(smoothScroller);
        }
    }


    public void setPosition(Object o) {
        Log.d("TvRecyclerView", "setPosition: tag=" + o);
        if (o != null) {
            // A non-null tag must be an Integer. A null tag keeps the previous oldIndex.
            oldIndex = (Integer) o;
        }
    }

    /**
     * 重写view中的方法 这个获取基线的不让用
     *
     * @return -1
     * @see View#getBaseline()
     */
    @Override
    public int getBaseline() {
        // Parents that align by baseline treat -1 as having no baseline.
        return -1;
    }

    public void setBlockKeyScroll(boolean blockKeyScroll) {
        // While true, dispatchKeyEvent skips every custom move, scroll and listener call.
        this.blockKeyScroll = blockKeyScroll;
    }

    public boolean isBlockKeyScroll() {
        return this.blockKeyScroll;
    }

    public void setCustomTop(int dy) {
        // A pixel gap left above the target on each mScrollTo snap. It is read when the target is
        // found.
        customTop = dy;
    }

    private int customTop = 0;

    public boolean isFocusInSelf() {
        return focusInSelf;
    }

    public void setFocusInSelf(boolean focusInSelf) {
        // Controls whether end-of-list down presses are consumed with a shake or passed on.
        this.focusInSelf = focusInSelf;
    }

}
