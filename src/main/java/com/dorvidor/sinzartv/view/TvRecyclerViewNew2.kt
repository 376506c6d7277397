/*
 * Makes a RecyclerView for D-pad navigation whose scrolling comes from two spring animations
 * rather than from RecyclerView's own focus scrolling. dispatchKeyEvent first drops key-downs that
 * come too fast. Moves that land inside the list go to the default handling. Other moves go to
 * boundary, refresh and load-more listeners or to manual position stepping. When a child gains
 * focus, requestChildFocus stores selectedPosition and posts one runnable that updates the top and
 * load-more state and works out a scroll offset. That offset is clamped by capDx/capDy and handed
 * to tvAsyncScrollBy, whose spring setters turn animated values into scrollBy steps.
 * selectedPosition, lastRowIndex, lastColIndex and isAtTopState are shared across these paths and
 * are reset when the adapter or its whole data set changes.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.widget.listener.OnMyKeyListener
import com.dorvidor.widget.utils.FrescoUtils
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * defStyle defaults to -1 and is passed unchanged to the RecyclerView constructor.
 */
class TvRecyclerViewNew2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) :
    RecyclerView(context, attrs, defStyle) {

    /**
     * Adapter position of the item last given focus. It is written by requestChildFocus, the
     * scroll runnable and focusFirstItem, reset to 0 on a new adapter or full data change, and
     * read by requestFocus, getChildDrawingOrder, loadMoreState and checkTopState.
     */
    var selectedPosition: Int = 0
    /**
     * In dispatchKeyEvent and the vertical handler, a true return consumes the key; in
     * focusSearch, a true return lets focus leave the list at an edge.
     */
    var boundaryListener: OnBoundaryListener? = null
    /**
     * Called only when the computed top state flips, never on every scroll.
     */
    var topStateListener: OnTopStateListener? = null
    var frescoUtils: FrescoUtils? = null
    /**
     * Set by requestExplicitFocus to the position that actually took focus while isDefItem was
     * set.
     */
    var defIndex: Int = 0
    /**
     * When true, the scroll runnable skips row/column alignment and instead scrolls by the
     * negative of the child's decorated top plus paddingTop.
     */
    var isHeader: Boolean = false
    /**
     * One-shot flag: requestExplicitFocus clears it after its first immediate focus success.
     */
    var isDefItem: Boolean = false

    var stackOnRefreshListener: StackOnRefreshListener? = null
    var stackLoadMoreListener: StackLoadMoreListener? = null
    var myKeyListener: OnMyKeyListener? = null

    /**
     * When above zero, checkTopState runs on every scroll, and item 0 counts as top only while its
     * top is at most this many dp above the view's top.
     */
    var topOffsetThresholdDp: Float = 0f
    /**
     * Adds paddingTop to the vertical target spacing used by calculateAndScrollToChild.
     */
    var addTopPadding: Boolean = false
    /**
     * Chooses between centering the focused item vertically and aligning its top at 10% of the
     * view height.
     */
    var isVerticalScrollCenter: Boolean = false
    /**
     * While this is true, smoothScrollToPosition is ignored, so the springs are the only source of
     * animated scrolling.
     */
    var isAutoScrollEnabled = true // Control enabling the scroll logic.
    var isScrollingTop = false // Flag for aligning focused item flush to the top

    init {
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // Focus is not restored after layout; requestFocus and requestExplicitFocus choose the
        // focused item themselves.
        preserveFocusAfterLayout = false
        // Needed so that getChildDrawingOrder is consulted and the selected child can draw on top.
        isChildrenDrawingOrderEnabled = true
        setHasFixedSize(true)
        setWillNotDraw(true)
        overScrollMode = OVER_SCROLL_NEVER
        clipChildren = false
        clipToPadding = false
        itemAnimator = null
        isFocusable = true
        isFocusableInTouchMode = true

        // Creates both springs here so the lateinit fields are set before any key, focus or scroll
        // path calls tvAsyncScrollBy.
        initSpringScroller()
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The threshold test depends on item 0's scrolled offset, so it must be repeated
                // while scrolling and is skipped when no threshold is set.
                if (topOffsetThresholdDp > 0f) checkTopState()
            }
        })
    }

    override fun isInTouchMode(): Boolean {
        val inTouchMode = super.isInTouchMode()
        // Only on KitKat: reports not-in-touch-mode while this view holds focus outside touch
        // mode, and touch mode in every other case.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) return if (hasFocus() && !inTouchMode) false else true
        return inTouchMode
    }

    override fun smoothScrollToPosition(position: Int) {
        // The spring scroller owns animated scrolling, so this call does nothing unless auto
        // scroll is turned off.
        if (isAutoScrollEnabled) return
        super.smoothScrollToPosition(position)
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
    }

    private fun initSpringScroller() {
        // Each spring animates a virtual offset from 0 toward the requested distance; the setter
        // turns its value into an incremental scrollBy. consumedX tracks how much has already been
        // applied. Example: value 7.6 rounds to 8, so with consumedX 0 the view scrolls 8 and
        // consumedX becomes 8. A next value of 9.2 gives 1 pixel, which is held back until the gap
        // reaches 2.
        val propertyX = object : FloatPropertyCompat<TvRecyclerViewNew2>("scrollX") {
            override fun getValue(obj: TvRecyclerViewNew2): Float = animOffsetX
            override fun setValue(obj: TvRecyclerViewNew2, value: Float) {
                animOffsetX = value
                val pixels = (value.roundToInt() - consumedX)
                if (abs(pixels) >= 2) {
                    consumedX += pixels
                    obj.scrollBy(pixels, 0)
                }
            }
        }

        val propertyY = object : FloatPropertyCompat<TvRecyclerViewNew2>("scrollY") {
            override fun getValue(obj: TvRecyclerViewNew2): Float = animOffsetY
            override fun setValue(obj: TvRecyclerViewNew2, value: Float) {
                animOffsetY = value
                val dyInt = value.roundToInt()
                val pixels = (dyInt - consumedY)

                // Upward steps stop once the list cannot scroll further up. Cancelling the
                // animation ends it, so the end listener below still runs.
                if (!obj.canScrollVertically(-1) && pixels < 0) {
                    springY.cancel()
                    return
                }

                if (abs(pixels) >= 2) {
                    consumedY += pixels
                    obj.scrollBy(0, pixels)
                }
            }
        }

        // A damping ratio of 1 is critical damping, so the scroll settles without overshooting and
        // bouncing back.
        val stiffness = 250f
        val dampingRatio = 1.0f

        springX = SpringAnimation(this, propertyX, 0f).apply {
            spring = SpringForce(0f).apply {
                this.dampingRatio = dampingRatio
                this.stiffness = stiffness
            }
        }
        springY = SpringAnimation(this, propertyY, 0f).apply {
            spring = SpringForce(0f).apply {
                this.dampingRatio = dampingRatio
                this.stiffness = stiffness
            }
            // Once vertical motion settles, load-more and top state are judged from the final
            // resting layout.
            addEndListener { _, _, _, _ ->
                loadMoreState()
                checkTopState()
            }
        }
    }

    /**
     * Row of selectedPosition as last recorded by loadMoreState; -1 means none recorded since the
     * last full data change.
     */
    private var currentFocusedRowIndex = -1

    private fun loadMoreState() {
        // Load-more is judged only when the view is at rest, because the end listener calls this
        // again when the spring stops.
        if (springY.isRunning) return

        val rowIndex = getRowIndex(selectedPosition)
        // Staying in the same row never triggers load-more and leaves the recorded row unchanged.
        if (rowIndex == currentFocusedRowIndex) return

        val previousRow = currentFocusedRowIndex
        currentFocusedRowIndex = rowIndex

        val isAtBottom = isItemInLastRow(selectedPosition)
        // Fires only on a move to a later row that is also the last row. Example: previous row 3,
        // new row 4, with item 4 in the last row, fires once; the first call after a reset only
        // records the row.
        if (previousRow != -1 && rowIndex > previousRow && isAtBottom) {
            stackLoadMoreListener?.onStackLoadMore()
        }
    }

    /**
     * Current animated values of the two springs, relative to the start of their present run.
     */
    private var animOffsetX = 0f
    private var animOffsetY = 0f
    /**
     * Pixels already applied through scrollBy during the present run of each spring.
     */
    private var consumedX = 0
    private var consumedY = 0

    private lateinit var springX: SpringAnimation
    private lateinit var springY: SpringAnimation

    private var scrollRunnable: Runnable? = null

    /**
     * Time of the last accepted key-down, used for the 100 ms debounce.
     */
    private var lastTime = 0L

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event ?: return super.dispatchKeyEvent(event)
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)
        // 使用防抖动处理按键
        // 防止快速按键事件导致的混乱
        val currentTime = System.currentTimeMillis()
        // Applies to every key-down, directional or not, and also to auto-repeat. A dropped key
        // still returns true, so nothing else receives it.
        if (currentTime - lastTime < 100) {
            return true
        }
        lastTime = currentTime

        // With no focused descendant, there is nothing to move from, so default handling applies.
        val currentFocus = findFocus() ?: return super.dispatchKeyEvent(event)
        val keyCode = event.keyCode
        val direction = getDirectionFromKeyCode(keyCode)

        if (direction == -1) return super.dispatchKeyEvent(event)

        // The search is rooted at this list, so a null result means no candidate inside this list
        // in that direction.
        val nextFocus = FocusFinder.getInstance().findNextFocus(this, currentFocus, direction)

        if (event.action == KeyEvent.ACTION_DOWN) {
            // The listener sees the key and whether no target was found; returning true consumes
            // the key before any other handling.
            if (myKeyListener?.onKey(keyCode, nextFocus == null) == true) return true
        }

        var preventSystemEscape = false
        // Catches a horizontal move from one item to another while focus sits in a nested
        // RecyclerView inside the current item. If that inner list has no further target in the
        // direction, the move is kept out of the default path so focus does not jump to the
        // neighbouring item.
        if (nextFocus != null && nextFocus != currentFocus && isChildOfMe(nextFocus)) {
            if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                val myChild = getDirectChild(currentFocus)
                val targetChild = getDirectChild(nextFocus)

                if (myChild != null && targetChild != null && myChild != targetChild) {
                    val innerRv = findAncestorRecyclerView(currentFocus, myChild)
                    if (innerRv != null) {
                        val gravityTarget = FocusFinder.getInstance().findNextFocus(innerRv, currentFocus, direction)
                        if (gravityTarget == null || gravityTarget == currentFocus) {
                            preventSystemEscape = true
                        }
                    }
                }
            }
        }

        // Ordinary moves to another view inside this list use the default focus handling; the
        // scroll then comes from requestChildFocus.
        if (nextFocus != null && nextFocus != currentFocus && isChildOfMe(nextFocus) && !preventSystemEscape) {
            return super.dispatchKeyEvent(event)
        }

        layoutManager?.let { lm ->
            val isHorizontal = direction == FOCUS_LEFT || direction == FOCUS_RIGHT
            val isVertical = direction == FOCUS_UP || direction == FOCUS_DOWN

            // Custom behaviors
            if (isHorizontal) {
                // Horizontal Boundary
                if (boundaryListener?.onBoundary(direction) == true) return true

                // Reached when FocusFinder found nothing usable or the nested-list guard applied;
                // the boundary listener gets the first chance, then adjacent-position stepping.
                if (handleHorizontalKeyFallBack(keyCode, currentFocus)) return true
            } else if (isVertical) {
                // Vertical custom handling is used only when the layout scrolls vertically;
                // otherwise the key falls through to the default dispatch.
                if (lm.canScrollVertically()) {
                    val handled = handleVerticalOffScreenOrBoundary(direction, currentFocus)
                    if (handled) return true
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * Moves focus by one adapter position rather than by geometry. Visual reversal is RTL xor
     * reverseLayout. Example: LTR without reversal maps RIGHT to +1; RTL without reversal maps
     * RIGHT to -1. Stepping continues in the same direction past items with nothing focusable.
     */
    private fun handleHorizontalKeyFallBack(keyCode: Int, currentFocus: View): Boolean {
        val currentPosition = getRelativeChildAdapterPosition(currentFocus)
        val itemCount = adapter?.itemCount ?: return false
        if (currentPosition == NO_POSITION) return false
        val ltr = layoutDirection == View.LAYOUT_DIRECTION_LTR
        val isVisuallyReversed = !ltr xor isLayoutReversed(this)
        val positionDiff = if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
            if (isVisuallyReversed) -1 else 1 else if (isVisuallyReversed) 1 else -1
        val targetPos = currentPosition + positionDiff
        // An out-of-range target returns false, so the key continues to the default dispatch.
        if (targetPos in 0 until itemCount) {
            return requestExplicitFocus(this, targetPos, positionDiff)
        }
        return false
    }

    /**
     * Handles UP and DOWN when FocusFinder found no in-list target: a refresh at the top edge,
     * load-more at the bottom, or otherwise a manual scroll followed by a new focus search.
     */
    private fun handleVerticalOffScreenOrBoundary(direction: Int, currentFocus: View): Boolean {
        val currentPosition = getRelativeChildAdapterPosition(currentFocus)
        if (currentPosition == NO_POSITION || adapter == null) return false

        // On UP, if hitting physical top boundary, handle refresh
        val isTopBoundary = isLayoutReversed(this) && isItemInLastRow(currentPosition) || !isLayoutReversed(this) && isItemInFirstRow(currentPosition)
        // With reverseLayout, the last row is the one shown at the top, so it counts as the top
        // boundary.
        if (direction == View.FOCUS_UP && isTopBoundary) {
            if (boundaryListener?.onBoundary(direction) == true) return true
            // A set refresh listener always consumes the key; without one, false leaves the key to
            // the default dispatch.
            if (stackOnRefreshListener != null) {
                stackOnRefreshListener?.onStackOnRefresh()
                return true
            }
            return false
        }

        // DOWN is treated as load-more once the list cannot scroll further down, and then returns
        // before the manual scroll below, which brings a next item lying below the screen in.
        if (direction == View.FOCUS_DOWN && !canScrollVertically(1)) {
            // The boundary listener runs before load-more and can consume the key.
            if (boundaryListener?.onBoundary(direction) == true) return true
            if (stackLoadMoreListener != null) {
                stackLoadMoreListener?.onStackLoadMore()
                return true
            }
            return false
        }

        // Scroll by one item height, then search focus again
        val childKeyView = getDirectChild(currentFocus)
        val viewHeight = childKeyView?.height ?: currentFocus.height
        // Scroll estimate: the containing item's height plus paddingTop. Example: item height 200
        // with paddingTop 40 scrolls 240 pixels down, or -240 for UP.
        val scrollAmount = viewHeight + paddingTop
        val dy = if (direction == View.FOCUS_UP) -scrollAmount else scrollAmount
        tvAsyncScrollBy(0, dy)

        // The search repeats from the old focus after 80 ms whether or not the spring has
        // finished. If it still finds nothing, focus stays put, but the key was already consumed.
        postDelayed({
            val finalFocus = FocusFinder.getInstance().findNextFocus(this, currentFocus, direction)
            finalFocus?.requestFocus()
        }, 80)
        return true
    }

    private fun getRelativeChildAdapterPosition(currentFocus: View): Int {
        val layoutManager = layoutManager
        // Resolves nested focus to the item view directly under this list; NO_POSITION when the
        // view is not inside an item.
        val firstLevelChild = layoutManager?.findContainingItemView(currentFocus)
        return if (firstLevelChild != null) {
            getChildAdapterPosition(firstLevelChild)
        } else {
            NO_POSITION
        }
    }

    private fun isItemInLeftEdge(position: Int): Boolean {
        // Layouts other than GridLayoutManager are treated as always being at the left edge.
        val gridLayoutManager = this.layoutManager as? GridLayoutManager ?: return true
        val spanCount = gridLayoutManager.spanCount
        val spanIndex = gridLayoutManager.spanSizeLookup.getSpanIndex(position, spanCount)
        return spanIndex == 0
    }

    private fun isItemInRightEdge(position: Int): Boolean {
        // An item is at the right edge when its span index plus its span size fills the row.
        // Example: spanCount 4, index 2, size 2 gives 4, so it is at the edge.
        val gridLayoutManager = this.layoutManager as? GridLayoutManager ?: return true
        val spanCount = gridLayoutManager.spanCount
        val spanIndex = gridLayoutManager.spanSizeLookup.getSpanIndex(position, spanCount)
        val size = gridLayoutManager.spanSizeLookup.getSpanSize(position)
        return spanIndex + size == spanCount
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        // While focusFirstItem waits for its delayed focus request, every search keeps the current
        // focus.
        if (isScrollToTopRunning) return focused
        val nextFocus = super.focusSearch(focused, direction)
        if (nextFocus != null) {
            // Native search inside MySelf - let native handle it
            if (isChildOfMe(nextFocus)) return nextFocus
        }

        val position = if (focused != null) {
            val child = findContainingItemView(focused)
            if (child != null) getChildAdapterPosition(child) else NO_POSITION
        } else NO_POSITION

        // A view outside any item cannot be judged against the grid, so focus stays.
        if (position == NO_POSITION) return focused

        val isFirstRow = isItemInFirstRow(position)
        val isLastRow = isItemInLastRow(position)
        val isLeftEdge = isItemInLeftEdge(position)
        val isRightEdge = isItemInRightEdge(position)
        val shouldIntercept = when (direction) {
            FOCUS_LEFT -> isLeftEdge
            FOCUS_RIGHT -> isRightEdge
            FOCUS_UP -> isFirstRow
            FOCUS_DOWN -> isLastRow
            else -> return focused
        }

        // Away from an edge, focus stays where it is rather than leaving the list; in-list moves
        // were already returned above.
        if (!shouldIntercept) return focused

        // Notify boundary if no inner focus found or if it's at the edge of the list movement
        if (boundaryListener?.onBoundary(direction) != true) {
            // At an edge, focus leaves only when the boundary listener returns true.
            return focused
        }

        // May be null or a view outside this list; the caller decides what to do with it.
        return nextFocus
    }

    /**
     * Focuses from selectedPosition (at least 0) forward, and records the position that took focus
     * in defIndex.
     */
    fun focusDefaultItem(): Boolean {
        adapter?.let {
            if (it.itemCount > 0) {
                isDefItem = true
                val fp = selectedPosition.coerceAtLeast(0)
                return requestExplicitFocus(this, fp, 1)
            }
        }
        return false
    }

    /**
     * True during the 50 ms window of focusFirstItem; it blocks focusSearch and requestChildFocus.
     */
    private var isScrollToTopRunning = false

    /**
     * Jumps without animation to put the position flush with the top, then requests focus after 50
     * ms. It returns true before focus has actually moved.
     */
    fun focusFirstItem(position: Int = 0, isScroll: Boolean =  true): Boolean {
        adapter?.let {
            if (it.itemCount > 0) {
                isScrollToTopRunning = true
                selectedPosition = position
                if (isScroll) {
                    // Both branches call the same LinearLayoutManager method.
                    layoutManager?.let { lm ->
                        if (lm is LinearLayoutManager) lm.scrollToPositionWithOffset(selectedPosition, 0)
                        else if (lm is GridLayoutManager) lm.scrollToPositionWithOffset(selectedPosition, 0)
                    }
                }
                // Give it 50ms to let the RecyclerView digest scrollToPositionWithOffset visually
                postDelayed({
                    // The flag is cleared before the request, so the resulting requestChildFocus
                    // is not ignored.
                    isScrollToTopRunning = false
                    requestExplicitFocus(this, selectedPosition, 1)
                }, 50)
                return true
            }
        }
        return false
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // Focus moving within the list uses the default behaviour; only focus arriving from
        // outside is redirected to the remembered position.
        if (hasFocus()) return super.requestFocus(direction, previouslyFocusedRect)

        var target = selectedPosition
        // A stale or out-of-range remembered position falls back to the first item.
        if (target == NO_POSITION || target >= (adapter?.itemCount ?: 0)) target = 0

        val holder = layoutManager?.findViewByPosition(target)
        if (holder != null && holder.isFocusable) {
            return holder.requestFocus(direction, previouslyFocusedRect)
        }

        // The item is not laid out yet, so the list jumps to it and tries again on the next frame.
        // If it is still missing, it falls back to the default request, and true is returned right
        // away.
        scrollToPosition(target)
        post {
            val afterHolder = layoutManager?.findViewByPosition(target)
            if (afterHolder != null && afterHolder.isFocusable) {
                afterHolder.requestFocus(direction, previouslyFocusedRect)
            } else {
                super.requestFocus(direction, previouslyFocusedRect)
            }
        }
        return true
    }

    /**
     * Tells a caller, without moving focus, whether a LEFT/RIGHT press has an adjacent position to
     * step to (the same arithmetic as the horizontal fallback), or whether UP/DOWN is not yet at
     * the first or last row.
     */
    fun canHandleZigZagOrScroll(currentFocus: View?, keyCode: Int): Boolean {
        val itemCount = adapter?.itemCount ?: return false
        if (currentFocus == null) return false
        val currentPosition = getRelativeChildAdapterPosition(currentFocus)
        if (currentPosition == NO_POSITION) return false

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            val ltr = layoutDirection == LAYOUT_DIRECTION_LTR
            val isVisuallyReversed = !ltr xor isLayoutReversed(this)
            val positionDiff = if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) if (isVisuallyReversed) -1 else 1 else if (isVisuallyReversed) 1 else -1
            val targetPos = currentPosition + positionDiff
            return targetPos in 0 until itemCount
        }

        val lm = layoutManager ?: return false
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && lm.canScrollVertically()) {
            return !isItemInFirstRow(currentPosition)
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && lm.canScrollVertically()) {
            return !isItemInLastRow(currentPosition)
        }
        return false
    }

    override fun onDetachedFromWindow() {
        scrollRunnable?.let { removeCallbacks(it) }
        // The isInitialized checks keep teardown from failing on a lateinit field that was never
        // assigned.
        if (::springX.isInitialized && springX.isRunning) springX.cancel()
        if (::springY.isInitialized && springY.isRunning) springY.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Row and column of the last alignment target, used by calculateAndScrollToChild to skip
     * re-scrolling within the same row or column; -1 forces the next one.
     */
    private var lastRowIndex = -1
    private var lastColIndex = -1
    private var isAtTopState = false

    private var pendingFocusPosition = -1
    /**
     * Target handed from requestChildFocus to the posted runnable; only the latest one survives.
     */
    private var targetFocusChild: View? = null
    private var targetFocusPos = -1
    private val reusableScrollRunnable = Runnable {
        val child = targetFocusChild
        val pos = targetFocusPos
        // The child may have been recycled before the runnable ran; in that case nothing is
        // updated.
        if (child != null && child.isAttachedToWindow) {
            selectedPosition = targetFocusPos
            // Load-more and top state are updated before scrolling, so calculateAndScrollToChild
            // sees the new isAtTopState.
            loadMoreState()
            checkTopState()
            if (isAutoScrollEnabled) {
                if (isHeader) {
                    val lm = layoutManager
                    val top = lm?.getDecoratedTop(child) ?: 0
                    // Resetting the row lets the next non-header focus align again, even if it is
                    // in the same row.
                    lastRowIndex = -1
                    tvAsyncScrollBy(0, -(top + paddingTop))
                } else calculateAndScrollToChild(child, pos)
            }
        }
        // Cleared in every case, so a stale view is not kept referenced.
        targetFocusChild = null
    }
    // 监听数据变化，当数据源改变时，重置滚动状态
    private val dataObserver = object : AdapterDataObserver() {
        // Only runs on a full data change; item-range notifications keep the current position and
        // row state.
        override fun onChanged() {
            super.onChanged()
            // 数据全部改变时，重置一切状态
            selectedPosition = 0
            defIndex = 0
            lastRowIndex = -1
            lastColIndex = -1
            isAtTopState = false
            currentFocusedRowIndex = -1 // for loadMoreState
        }
    }

    /**
     * The old adapter is unregistered first, so it stops resetting state for this list, and the
     * state is reset before the new adapter lays out.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        // 移除旧adapter的观察者
        getAdapter()?.unregisterAdapterDataObserver(dataObserver)

        // 重置核心状态
        selectedPosition = 0
        defIndex = 0
        lastRowIndex = -1
        lastColIndex = -1
        isAtTopState = false

        super.setAdapter(adapter)

        // 注册新adapter的观察者
        adapter?.registerAdapterDataObserver(dataObserver)
    }

    private fun checkTopState() {
        val adapter = adapter ?: return
        if (adapter.itemCount == 0) return

        // The top state starts from whether the selected item shares the row of the first
        // focusable item.
        var isTopItem = isItemInFirstRow(selectedPosition)

        // 若第一项已滚出顶部超过阈值，则不算处于顶部状态
        if (isTopItem) {
            // Example: 10 dp at density 2 gives 20 px, so item 0 with top -30 is no longer top. If
            // item 0 is not laid out, the state stays top.
            if (topOffsetThresholdDp > 0) {
                val density = context.resources.displayMetrics.density
                val thresholdPx = (topOffsetThresholdDp * density).toInt()
                val actualFirstVisiblePos = 0
                val firstView = layoutManager?.findViewByPosition(actualFirstVisiblePos)
                if (firstView != null && firstView.top < -thresholdPx) isTopItem = false
            }
        }

        if (isTopItem != isAtTopState) {
            isAtTopState = isTopItem
            topStateListener?.onIsTop(isTopItem)

            /**
             * 如果进入到 TOP 状态，我们需要主动把
             * Y 轴平滑地拉回到绝对的最顶端 0。
             */
            if (isTopItem) {
                // On entering the top state, item 0 is used as the alignment target. It moves only
                // if its row differs from lastRowIndex or the vertical spring is still running.
                layoutManager?.findViewByPosition(0)?.let {
                    calculateAndScrollToChild(it, 0)
                }
            }
        }
    }

    override fun requestChildFocus(child: View, focused: View?) {
        // Returns without calling super, so focus changes during the focusFirstItem window are not
        // passed on to the parent.
        if (isScrollToTopRunning) return
        super.requestChildFocus(child, focused)
        val pos = getChildAdapterPosition(child)
        if (pos == NO_POSITION) return

        selectedPosition = pos
        targetFocusChild = child
        targetFocusPos = pos
        // Removing before posting means several focus changes in one frame lead to a single
        // scroll, for the last child.
        removeCallbacks(reusableScrollRunnable)
        post(reusableScrollRunnable)
    }

    private fun getColIndex(pos: Int): Int {
        // Without a grid, every item counts as its own column; a vertical grid uses the span
        // index, and a horizontal grid uses the span group.
        if (pos < 0) return -1
        val lm = layoutManager
        val glm = lm as? GridLayoutManager
        if (glm == null) return pos

        return if (glm.orientation == GridLayoutManager.VERTICAL) {
            glm.spanSizeLookup.getSpanIndex(pos, glm.spanCount)
        } else {
            glm.spanSizeLookup.getSpanGroupIndex(pos, glm.spanCount)
        }
    }

    private fun getRowIndex(pos: Int): Int {
        // Example for a vertical grid with 3 spans of size 1: position 7 is in row 2 and column 1.
        // A horizontal grid swaps the two, and a plain linear list uses the position itself as
        // both.
        if (pos < 0) return -1
        val lm = layoutManager
        val glm = lm as? GridLayoutManager
        if (glm == null) return pos

        return if (glm.orientation == GridLayoutManager.VERTICAL) {
            glm.spanSizeLookup.getSpanGroupIndex(pos, glm.spanCount)
        } else {
            glm.spanSizeLookup.getSpanIndex(pos, glm.spanCount)
        }
    }

    /**
     * 判断列表最终渲染出的视觉方向是否反转：
     * 横向滚动时将 ReverseLayout 与 RTL 方向进行异或，纵向滚动时只看 ReverseLayout。
     */
    private fun isVisuallyReversed(lm: LayoutManager): Boolean {
        // Only LinearLayoutManager and its subclasses report reverseLayout; any other layout
        // counts as not manually reversed.
        val isManuallyReversed = if (lm is LinearLayoutManager) lm.reverseLayout else false
        val isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
        // 异或：如果手动反转了，但又在 RTL 模式下，视觉上又会被扭正
        return if (lm.canScrollHorizontally()) isManuallyReversed xor isRtl else isManuallyReversed
    }

    private fun capDx(dx: Int, lm: LayoutManager): Int {
        // Clamps a horizontal scroll so the end item never moves past the padded edge. Example: dx
        // 300 with the last item's right edge 120 px beyond width minus paddingRight gives 120. A
        // gap of 0 or less gives 0, and an end item that is not laid out leaves dx unchanged.
        val itemCount = adapter?.itemCount ?: return dx
        if (itemCount == 0) return dx
        val visuallyReversed = isVisuallyReversed(lm)

        return when {
            dx > 0 -> {
                val targetPos = if (visuallyReversed) 0 else itemCount - 1
                val view = lm.findViewByPosition(targetPos) ?: return dx
                val decoratedRight = lm.getDecoratedRight(view)
                val allowedRight = width - paddingRight
                val gap = decoratedRight - allowedRight

                if (gap > 0) dx.coerceAtMost(gap) else 0
            }
            dx < 0 -> {
                val targetPos = if (visuallyReversed) itemCount - 1 else 0
                val view = lm.findViewByPosition(targetPos) ?: return dx
                val decoratedLeft = lm.getDecoratedLeft(view)
                val allowedLeft = 0 + paddingLeft
                val gap = decoratedLeft - allowedLeft

                if (gap < 0) dx.coerceAtLeast(gap) else 0
            }
            else -> dx
        }
    }

    /**
     * 当列表两端的项可见时，截断滚动距离，避免滚出边界
     */
    private fun capDy(dy: Int, lm: LayoutManager): Int {
        // Example: dy -200 while item 0 sits 80 px above paddingTop gives -80; if item 0 is
        // already at or below paddingTop, the result is 0.
        val itemCount = adapter?.itemCount ?: return dy
        if (itemCount == 0) return dy
        val visuallyReversed = isVisuallyReversed(lm)

        return when {
            dy > 0 -> { // 手指希望往上滚 (scroll down)
                val targetPos = if (visuallyReversed) 0 else itemCount - 1
                val view = lm.findViewByPosition(targetPos) ?: return dy
                val decoratedBottom = lm.getDecoratedBottom(view)
                val allowedBottom = height - paddingBottom
                val gap = decoratedBottom - allowedBottom
                
                if (gap > 0) dy.coerceAtMost(gap) else 0
            }
            dy < 0 -> { // 手指希望往下拉 (scroll up)
                val targetPos = if (visuallyReversed) itemCount - 1 else 0
                val view = lm.findViewByPosition(targetPos) ?: return dy
                val decoratedTop = lm.getDecoratedTop(view)
                val allowedTop = 0 + paddingTop
                val gap = decoratedTop - allowedTop
                
                if (gap < 0) dy.coerceAtLeast(gap) else 0
            }
            else -> dy
        }
    }

    private fun calculateAndScrollToChild(child: View?, pos: Int) {
        // Works out the spring scroll that brings the focused child to its resting place. Zero
        // size means no layout yet, so it does nothing.
        if (!isAutoScrollEnabled || child == null || width == 0 || height == 0) return
        val lm = layoutManager ?: return

        var targetView: View = child

        var dx = 0
        var needScrollX = false
        if (lm.canScrollHorizontally()) {
            val left = lm.getDecoratedLeft(targetView)
            val right = lm.getDecoratedRight(targetView)

            // Horizontal target centers the child in the padded viewport. Example: width 1000 with
            // no padding and a child spanning 700–900 gives dx 800 - 500 = 300, before capDx.
            val childCenterX = left + (right - left) / 2

            val viewportWidth = width
            val viewportStart = 0 + paddingLeft
            val viewportCenterX = viewportStart + (viewportWidth - paddingLeft - paddingRight) / 2

            dx = capDx(childCenterX - viewportCenterX, lm)
            val colIndex = getColIndex(pos)
            // Horizontal scrolling happens only when the column changes, so moving between rows of
            // the same column keeps the horizontal offset.
            if (colIndex != lastColIndex) {
                lastColIndex = colIndex
                needScrollX = true
            }
        }

        var dy = 0
        var needScrollY = true
        if (lm.canScrollVertically()) {
            // 处于顶部状态时，改以第 0 项为目标，把列表拉回真正的最顶端
            if (isAtTopState) {
                lm.findViewByPosition(0)?.let { targetView = it }
            }

            // In the top state, edges come from item 0, while the row index still comes from pos.
            val rowIndex = getRowIndex(pos)
            val currentTop = lm.getDecoratedTop(targetView)
            val currentBottom = lm.getDecoratedBottom(targetView)

            val targetViewCenter = currentTop + (currentBottom - currentTop) / 2
            // The top edge is aligned by default; the center is used when vertical centering is
            // on.
            val checkTargetPoint = if (isVerticalScrollCenter) targetViewCenter else currentTop

            // 根据 addTopPadding 开关把 RecyclerView 的 Top Padding 算进视口
            val spacingH = if (addTopPadding) paddingTop else 0

            /**
             * isVerticalScrollCenter 为 true 时把目标项垂直居中，
             * 否则把目标项顶部对齐到高度的 10% 处
             */
            val pivotOffset = if (isVerticalScrollCenter) (height - paddingTop - paddingBottom) / 2 else (height * 0.1f).toInt()
            // Example: height 1000, no centering, addTopPadding off, child top at 450: the pivot
            // is 100, so dy = 450 - 100 = 350 before capDy.
            val pendingTopSpacing = spacingH + pivotOffset
            // 判断是否处于强制往下对齐到顶部的状态
            // isScrollingTop 为 true 时强制把目标点的Y轴位移归零，直接贴到顶部
            var targetY = checkTargetPoint
            var targetPadding = pendingTopSpacing
            // The top state aligns item 0's top to paddingTop; isScrollingTop alone aligns the
            // target's top to the view's top edge.
            if (isScrollingTop || isAtTopState) {
                targetY = if (isAtTopState) currentTop - paddingTop else currentTop
                targetPadding = 0
            }

            val anchorYOffset = targetY - targetPadding
            dy = capDy(anchorYOffset, lm)

            // A new row always permits a vertical scroll. Within the same row, a scroll is sent
            // only while the spring is still moving, which updates its target.
            if (rowIndex != lastRowIndex) {
                lastRowIndex = rowIndex
                // 有小偏移改变也给与放行，不然效应受阻
            } else {
                // 已经停在同一行列之内，除非弹簧施力未尽，否则静默阻止一切微小调整防抖动
                needScrollY =springY.isRunning
            }
        }

        // Offsets of 10 px or less are skipped so small layout differences do not start a spring.
        if (needScrollX && abs(dx) > 10) tvAsyncScrollBy(dx, 0)
        if (needScrollY && abs(dy) > 10) tvAsyncScrollBy(0, dy)
    }

    private fun findDirectChild(parent: ViewGroup, descendant: View?): View? {
        var current = descendant
        while (current != null && current.parent != parent) current = current.parent as? View
        return current
    }

    /**
     * Same lookup as getRelativeChildAdapterPosition, but returns the item view itself.
     */
    private fun getDirectChild(descendant: View): View? = layoutManager?.findContainingItemView(descendant)

    /**
     * Walks up from the focused view, stopping before stopAt, and returns the nearest
     * RecyclerView, which is a list nested inside this list's item.
     */
    private fun findAncestorRecyclerView(descendant: View, stopAt: View?): RecyclerView? {
        var parent = descendant.parent
        while (parent != null && parent != stopAt) {
            if (parent is RecyclerView) return parent
            parent = parent.parent
        }
        return null
    }

    private fun isLayoutReversed(rv: RecyclerView): Boolean {
        return (rv.layoutManager as? LinearLayoutManager)?.reverseLayout ?: false
    }

    /**
     * Rows beyond 10 return false without scanning. Otherwise it finds the first focusable
     * laid-out position from 0 to pos and compares rows. Example: a non-focusable header at 0 and
     * focusable items 1–4 in row 1 make pos 3 first-row.
     */
    private fun isItemInFirstRow(pos: Int): Boolean {
        if (pos < 0 || adapter == null) return false
        val lm = layoutManager ?: return false

        val targetRow = getRowIndex(pos)
        if (targetRow > 10) return false

        val canScrollUp = canScrollVertically(-1)

        // 找到第一个可聚焦的项，比较它与目标项是否同一行
        if (pos >= 0) {
            for (i in 0..pos) {
                // A missing earlier item means it is off screen: if the list can still scroll up,
                // the target is not in the first row; otherwise that position is skipped.
                val view = lm.findViewByPosition(i) ?: if (canScrollUp) return false else continue
                if (view.isFocusable) return targetRow == getRowIndex(i)
            }
        }

        // No focusable item before pos counts as first row only when the list cannot scroll up.
        return !canScrollUp
    }

    private fun isItemInLastRow(pos: Int): Boolean {
        val itemCount = adapter?.itemCount ?: return false
        if (pos < 0) return false
        val lm = layoutManager ?: return false

        val targetRow = getRowIndex(pos)
        // Rows more than 10 before the final row return false without scanning.
        if (targetRow < getRowIndex(itemCount - 1) - 10) return false

        val canScrollDown = canScrollVertically(1)

        val startCheck = pos + 1
        // Checks at most 100 following positions. A missing view ends the check with whether the
        // list can no longer scroll down; a focusable item in a later row means pos is not last.
        val safeBound = (pos + 100).coerceAtMost(itemCount - 1)

        if (startCheck <= safeBound) {
            for (i in startCheck..safeBound) {
                val view = lm.findViewByPosition(i) ?: return !canScrollDown
                if (view.isFocusable && getRowIndex(i) > targetRow) return false
            }
            return true
        }

        return true
    }

    /**
     * Checks any depth of nesting; this view itself does not count.
     */
    private fun isChildOfMe(v: View?): Boolean {
        var p = v?.parent
        while (p != null) { if (p === this) return true; p = p.parent }
        return false
    }

    /**
     * Walks from initTargetPos by step, at most 50 tries, skipping items with nothing focusable.
     * Example: step 1, position 5 not focusable, position 6 focusable, so 6 takes focus.
     */
    private fun requestExplicitFocus(rv: RecyclerView, initTargetPos: Int, step: Int): Boolean {
        if (rv.adapter == null) return false
        val itemCount = rv.adapter!!.itemCount

        var targetPos = initTargetPos
        var safeLoop = 0

        while (targetPos in 0 until itemCount && safeLoop < 50) {
            val layoutManager = rv.layoutManager
            val view = layoutManager?.findViewByPosition(targetPos)

            // An item that is not laid out ends the walk. The list jumps to it and tries once more
            // after 250 ms at that same position without stepping further; true is returned in
            // either case.
            if (view == null) {
                // 目标位置未附加到层级。触发滚动刷新，并在 250ms 后再次检查并请求焦点
                rv.scrollToPosition(targetPos)
                rv.postDelayed({
                    val lm = rv.layoutManager ?: return@postDelayed
                    val viewFound = lm.findViewByPosition(targetPos)
                    if (viewFound != null && viewFound.hasFocusable()) {
                        viewFound.requestFocus()
                    }
                }, 250)
                return true
            }

            if (view.hasFocusable()) {
                view.requestFocus()
                // defIndex is recorded only on an immediate success, not on the delayed retry.
                if (isDefItem) { isDefItem = false; defIndex = targetPos }
                return true
            }
            targetPos += step
            safeLoop++
        }
        return false
    }

    fun tvAsyncScrollBy(dx: Int, dy: Int) {
        if (dx != 0) {
            // While running, the new final position is the current animated value plus dx.
            // Example: at 120 toward 300, dx 200 sets the final position to 320.
            if (springX.isRunning) springX.animateToFinalPosition(animOffsetX + dx)
            else {
                // A fresh run restarts both the value and consumedX at 0, so the setter's deltas
                // start again from zero.
                animOffsetX = 0f; consumedX = 0
                springX.setStartValue(0f); springX.setStartVelocity(0f)
                springX.animateToFinalPosition(dx.toFloat())
            }
        }
        if (dy != 0) {
            if (springY.isRunning) springY.animateToFinalPosition(animOffsetY + dy)
            else {
                animOffsetY = 0f; consumedY = 0
                springY.setStartValue(0f); springY.setStartVelocity(0f)
                springY.animateToFinalPosition(dy.toFloat())
            }
        }
    }

    /**
     * The selected child swaps drawing slots with the last child, so it draws on top. This matters
     * because clipChildren is false and scaled items overlap. The selected adapter position is
     * turned into its child index, which differs once the list has scrolled.
     */
    override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
        // Example: 5 children with the selected item at index 1: drawing slot 4 draws child 1 and
        // slot 1 draws child 4.
        var res = i
        val selectedIndex = indexOfChild(layoutManager?.findViewByPosition(selectedPosition))
        if (selectedIndex in 0 until childCount) {
            if (i == childCount - 1) res = selectedIndex else if (i == selectedIndex) res = childCount - 1
        }
        return res
    }

    /**
     * Descendants asking to bring a rectangle on screen never scroll this list; visibility comes
     * from the spring scroll.
     */
    override fun requestChildRectangleOnScreen(child: View, rect: Rect, immediate: Boolean) = false

    /**
     * Non-D-pad keys return -1, which dispatchKeyEvent passes to the default handling.
     */
    private fun getDirectionFromKeyCode(keyCode: Int) = when (keyCode) {
        KeyEvent.KEYCODE_DPAD_LEFT -> FOCUS_LEFT
        KeyEvent.KEYCODE_DPAD_RIGHT -> FOCUS_RIGHT
        KeyEvent.KEYCODE_DPAD_UP -> FOCUS_UP
        KeyEvent.KEYCODE_DPAD_DOWN -> FOCUS_DOWN
        else -> -1
    }

    /**
     * A true return means the boundary was handled by the listener.
     */
    fun interface OnBoundaryListener { fun onBoundary(direction: Int): Boolean }
    fun interface OnTopStateListener { fun onIsTop(isTop: Boolean) }
    /**
     * Declared without fun, so unlike the other listeners it cannot be created from a Kotlin
     * lambda.
     */
    interface StackOnRefreshListener { fun onStackOnRefresh() }
    fun interface StackLoadMoreListener { fun onStackLoadMore() }
}
