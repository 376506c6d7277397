/*
 * Hosts a vertical stack of blocks whose measuring, positioning and scroll offset all live in the
 * layout manager, while this view owns the child views, key and focus handling, and listener
 * callbacks. Each measure and layout pass first hands the host size and padding to the layout
 * manager and then delegates the work to it. Smooth scrolls are started on the layout manager and
 * advanced frame by frame in computeScroll, which reports deltas and the scroll state to
 * listeners. Every layout pass also rechecks the top and bottom state and block visibility. Saved
 * state covers the offset, each block's visibility and the focused block.
 */
package com.dorvidor.widget.blocks

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.abs

class BlocksView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "BlocksView"
        const val SCROLL_DURATION = 300
    }

    // ---- 子组件 ----
    val layoutManager = PreloadLayoutManager(context)
    val visibilityHelper = BlockVisibilityHelper()
    val focusHelper = FocusHelper(this)
    val scrollHelper = ScrollHelper(this)

    // ---- 滚动状态 ----
    private var lastScrollOffsetY: Int = 0

    // ---- 顶部/底部状态 ----
    private var isAtTop = true
    private var isAtBottom = false

    // ---- 监听器 ----
    private val scrollListeners = mutableListOf<BlocksScrollListener>()
    var onTopStateChanged: ((Boolean) -> Unit)? = null
    var onBottomReached: (() -> Unit)? = null
    var onBoundary: ((direction: Int) -> Boolean)? = null

    // 0: 空闲，2: 滚动动画进行中
    private var scrollState = 0

    /**
     * Children may draw outside this view and its padding, and this view can hold focus itself
     * only when no descendant takes it.
     */
    init {
        clipChildren = false
        clipToPadding = false
        isFocusable = true
        isFocusableInTouchMode = true
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
    }

    // ==================== Block 管理 API ====================

    fun addBlock(block: Block) {
        layoutManager.addBlock(block)
        // The view joins the hierarchy even for a hidden block, which is kept as GONE, so showing
        // it later does not add it again.
        addView(block.view)
        block.view.visibility = if (block.visible) VISIBLE else GONE
    }

    fun getBlock(id: String): Block? = layoutManager.getBlock(id)

    fun showBlock(id: String) {
        if (layoutManager.showBlock(id)) {
            requestLayout()
        }
    }

    fun hideBlock(id: String) {
        if (layoutManager.hideBlock(id)) {
            requestLayout()
        }
    }

    /**
     * The finally block ends the batch even if the lambda throws, and a single requestLayout
     * happens only when endBatch reports a change.
     */
    fun batchUpdate(block: BlocksView.() -> Unit) {
        layoutManager.beginBatch()
        try {
            block()
        } finally {
            if (layoutManager.endBatch()) {
                requestLayout()
            }
        }
    }

    // ==================== 滚动监听 API ====================

    fun addScrollListener(listener: BlocksScrollListener) {
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener)
        }
    }

    fun removeScrollListener(listener: BlocksScrollListener) {
        scrollListeners.remove(listener)
    }

    fun clearScrollListeners() {
        scrollListeners.clear()
    }

    private fun dispatchScrolled(dy: Int) {
        scrollListeners.forEach { it.onScrolled(this, dy) }
    }

    /**
     * Listeners hear only real transitions, so a smooth scroll reports state 2 once on its first
     * frame, not on every frame.
     */
    private fun setScrollState(state: Int) {
        if (scrollState == state) return
        scrollState = state
        scrollListeners.forEach { it.onScrollStateChanged(this, state) }
    }

    // ==================== 测量和布局 ====================

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The full spec sizes are taken whatever the measure mode, so this view always fills what
        // its parent offers.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        layoutManager.attachHost(
            widthSize,
            heightSize,
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom
        )

        // 测量所有 block（带预加载支持）
        layoutManager.measureBlocks()

        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The host size is passed again from the final bounds, because these can differ from the
        // measured size.
        layoutManager.attachHost(
            r - l,
            b - t,
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom
        )

        // 布局所有 block
        layoutManager.layoutBlocks()

        checkTopState()
        checkBottomState()
        // Visibility is judged against the window from 0 to this view's height.
        visibilityHelper.checkVisibility(layoutManager.getBlocks(), 0, b - t)
    }

    // ==================== 滚动处理 ====================

    override fun computeScroll() {
        if (layoutManager.computeScrollOffset()) {
            val currentScrollY = layoutManager.scrollOffsetY
            // The delta is taken against the offset recorded when the scroll started. For example,
            // if smoothScrollBy starts at offset 100 and this frame reaches 130, listeners get dy
            // = 30.
            val dy = currentScrollY - lastScrollOffsetY
            lastScrollOffsetY = currentScrollY

            setScrollState(2)
            if (dy != 0) {
                dispatchScrolled(dy)
            }

            // Children move through relayout at the new offset, and the invalidate asks for
            // another computeScroll on the next frame until the layout manager stops reporting
            // motion.
            requestLayout()
            postInvalidateOnAnimation()
            checkTopState()
            checkBottomState()
        } else {
            if (scrollState == 2) {
                setScrollState(0)
            }
        }
    }

    /**
     * 支持 View.canScrollVertically，供外部容器判断
     */
    override fun canScrollVertically(direction: Int): Boolean {
        // A direction of 0 is treated as a downward check.
        return if (direction < 0) {
            layoutManager.canScrollUp()
        } else {
            layoutManager.canScrollDown()
        }
    }

    fun smoothScrollBy(dy: Int, duration: Int = SCROLL_DURATION) {
        if (dy == 0) return
        // Recording the start offset here keeps the first frame's dy from including earlier
        // movement.
        lastScrollOffsetY = layoutManager.scrollOffsetY
        layoutManager.smoothScrollBy(dy, duration)
        postInvalidateOnAnimation()
    }

    fun scrollToTop() {
        // Unlike smoothScrollBy, this jumps at once and does not notify scroll listeners. Only the
        // top state is rechecked here, and the bottom state waits for the next layout.
        layoutManager.stopScroll()
        layoutManager.scrollToTop()
        requestLayout()
        checkTopState()
    }

    fun smoothScrollToTop() {
        val currentY = layoutManager.scrollOffsetY
        // An offset of 240 gives a smooth scroll of -240. Offsets at or below 0 do nothing.
        if (currentY > 0) {
            smoothScrollBy(-currentY)
        }
    }

    fun scrollToBlock(id: String) {
        val targetScroll = layoutManager.calcScrollToBlock(id)
        // Small corrections are ignored, so a computed distance of 8 px in either direction starts
        // no scroll.
        if (abs(targetScroll) > 10) {
            smoothScrollBy(targetScroll)
        }
    }

    fun scrollToMakeVisible(child: View) {
        val scrollNeeded = layoutManager.calcScrollToMakeVisible(child, height)
        if (scrollNeeded != 0) {
            smoothScrollBy(scrollNeeded)
        }
    }

    fun jumpToTop() {
        layoutManager.stopScroll()
        layoutManager.scrollToTop()
        requestLayout()
        checkTopState()
    }

    // ==================== 焦点管理 ====================

    fun findBlockForView(view: View): Block? = layoutManager.findBlockForView(view, this)

    fun findNextFocusableBlock(currentBlockId: String, forward: Boolean): Block? {
        return layoutManager.findNextFocusableBlock(currentBlockId, forward)
    }

    fun findFirstFocusableInBlock(block: Block): View? = findFirstFocusable(block.view)

    /** 递归查找第一个可聚焦 view（深度优先） */

    private fun findFirstFocusable(view: View): View? {
        // The search is depth-first and checks a view before its children, so an outer focusable
        // view wins over anything inside it.
        if (view.isFocusable && view.visibility == VISIBLE) {
            return view
        }

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                val result = findFirstFocusable(child)
                if (result != null) return result
            }
        }
        return null
    }

    private fun findLastFocusableInBlock(block: Block): View? = findLastFocusable(block.view)

    private fun blockViewGroupOrNull(block: Block?): ViewGroup? = block?.view as? ViewGroup

    /**
     * The mirror of findFirstFocusable: children are searched from last to first before the view
     * itself, which gives the deepest, last focusable view.
     */
    private fun findLastFocusable(view: View): View? {
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) {
                val result = findLastFocusable(view.getChildAt(i))
                if (result != null) return result
            }
        }
        if (view.isFocusable && view.visibility == VISIBLE) {
            return view
        }
        return null
    }

    override fun dispatchKeyEvent(event: android.view.KeyEvent): Boolean {
        if (event.action == android.view.KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                android.view.KeyEvent.KEYCODE_DPAD_LEFT,
                android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    val direction = when (event.keyCode) {
                        android.view.KeyEvent.KEYCODE_DPAD_LEFT -> android.view.View.FOCUS_LEFT
                        else -> android.view.View.FOCUS_RIGHT
                    }
                    // Only left and right are handled here. Up and down go through focusSearch
                    // below.
                    val root = findFocus() ?: return super.dispatchKeyEvent(event)
                    val nextRight = android.view.FocusFinder.getInstance()
                        .findNextFocus(this, root, direction)
                    // nextFocus 为 null，或 nextFocus 不在本视图内，回调边界并消费事件
                    if (nextRight == null || !isDescendantOf(nextRight)) {
                        onBoundary?.invoke(direction)
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun requestChildFocus(child: View, focused: View?) {
        super.requestChildFocus(child, focused)

        if (focused != null) {
            // Focus changes during an active scroll do not start another scroll. Otherwise the
            // scroll is posted, so it runs after the current focus change has finished.
            if (layoutManager.isScrolling) return
            post { scrollToMakeVisible(focused) }
        }
    }

    override fun focusSearch(focused: View, direction: Int): View? {
        val nextFocus = super.focusSearch(focused, direction)
        if (nextFocus != null && isDescendantOf(nextFocus)) {
            return nextFocus
        }
        // When the next view lies outside or is missing, onBoundary decides: true lets the search
        // result through, even null, and false keeps focus on the current view.
        return if (onBoundary?.invoke(direction) == true) nextFocus else focused
    }

    private fun isDescendantOf(view: View?): Boolean {
        var p = view
        while (p != null) {
            if (p === this) return true
            p = p.parent as? View
        }
        return false
    }

    // ==================== 顶部/底部状态检测 ====================

    private fun checkTopState() {
        // Listeners are told only on change. Since isAtTop starts true, the first layout at offset
        // 0 sends nothing.
        val atTop = layoutManager.scrollOffsetY <= 0
        if (atTop != isAtTop) {
            isAtTop = atTop
            onTopStateChanged?.invoke(atTop)
        }
    }

    private fun checkBottomState() {
        val maxScroll = layoutManager.maxScrollOffset()
        if (maxScroll <= 0) {
            isAtBottom = false
            return
        }

        val currentScroll = layoutManager.scrollOffsetY
        // For example, with a max scroll of 500 and an offset of 492, the threshold of 490 counts
        // as the bottom. onBottomReached fires once per arrival and can fire again only after the
        // offset drops below the threshold.
        val threshold = maxScroll - 10
        val atBottom = currentScroll >= threshold

        if (atBottom && !isAtBottom) {
            isAtBottom = true
            onBottomReached?.invoke()
        } else if (!atBottom) {
            isAtBottom = false
        }
    }

    // ==================== 状态保存 ====================

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val state = SavedState(superState)
        state.scrollOffsetY = layoutManager.scrollOffsetY

        for (block in layoutManager.getBlocks()) {
            state.blockVisibilityMap[block.id] = block.visible
        }

        val focusedView = findFocus()
        if (focusedView != null) {
            val focusedBlock = findBlockForView(focusedView)
            state.focusedBlockId = focusedBlock?.id
        }

        return state
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)

        // Block visibility is restored before the offset is applied.
        for ((id, targetVisible) in state.blockVisibilityMap) {
            if (targetVisible) {
                layoutManager.showBlock(id)
            } else {
                layoutManager.hideBlock(id)
            }
        }

        layoutManager.scrollTo(state.scrollOffsetY)

        val focusedBlockId = state.focusedBlockId
        if (focusedBlockId != null) {
            // Focus is restored on a later message, and only if the block still exists and is
            // visible then.
            post {
                val block = layoutManager.getBlock(focusedBlockId)
                if (block != null && block.visible) {
                    findFirstFocusableInBlock(block)?.requestFocus()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Any running scroll is stopped and the visibility helper is reset before the view is
        // detached.
        layoutManager.stopScroll()
        visibilityHelper.reset()
        super.onDetachedFromWindow()
    }
}
