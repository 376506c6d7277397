package com.dorvidor.widget.blocks

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

/**
 * 块状布局管理器。
 *
 * 管理一组 [Block] 块的布局过程：
 * - 遍历所有可见 Block，按场景选择测量策略
 * - 如果 Block.view 有 LayoutParams 固定高度 → EXACTLY
 * - 否则 → 以宿主高度 10 倍为上限，AT_MOST
 * - 全局归档为一个整体垂直线性排版，所有 Block 保持相对位置固定
 *
 */
open class BlockLayoutManager(context: Context) : LinearLayoutManager(context) {

    private val mutableBlocks = mutableListOf<Block>()
    /**
     * Keyed by id; adding a second block with the same id replaces the map entry while both stay
     * in the list, so lookups find only the latest.
     */
    private val blockMap = mutableMapOf<String, Block>()

    /** 所有 Block 的只读列表 */
    val blocks: List<Block> get() = mutableBlocks

    /** 批量操作嵌套计数。大于 0 时 showBlock/hideBlock 返回 false，由调用方统一触发布局。 */
    private var batchCount: Int = 0

    /**
     * 添加 Block 到布局管理器。
     */
    fun addBlock(block: Block) {
        mutableBlocks.add(block)
        blockMap[block.id] = block
    }

    /**
     * 按 ID 查找 Block。
     */
    fun getBlock(id: String): Block? = blockMap[id]

    /**
     * 显示指定 Block。
     * @return 是否需要立即重新布局（批量模式下为 false）
     */
    fun showBlock(id: String): Boolean {
        val block = blockMap[id] ?: return false
        // Already visible means no change, so no relayout is requested.
        if (block.visible) return false
        block.visible = true
        block.view.visibility = View.VISIBLE
        // 批量模式下不立即布局，由 endBatch 统一触发
        return batchCount == 0
    }

    /**
     * 隐藏指定 Block。
     * @return 是否需要立即重新布局（批量模式下为 false）
     */
    fun hideBlock(id: String): Boolean {
        val block = blockMap[id] ?: return false
        if (!block.visible) return false
        block.visible = false
        block.view.visibility = View.GONE
        return batchCount == 0
    }

    /**
     * 测量块状可见项。总高度由可见项测量高度累加得出。
     * - 横向：EXACTLY 撑满容器宽度
     * - 纵向：有 LayoutParams 高度 → EXACTLY；否则 → AT_MOST（宿主高度 10 倍）
     * - 隐藏项按 0×0 测量
     */
    fun measureBlocks() {
        // Example: host width 1080 with 24px padding each side gives an EXACTLY width of 1032.
        val availableWidth = getHostWidth() -
                getHostPaddingLeft() - getHostPaddingRight()

        // 纵向 fallback 高度：当 view 无 LayoutParams 高度时，
        // 给宿主高度 10 倍作为 AT_MOST 模式最大值。
        val availableHeight = getHostHeight() * 10

        val widthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY)
        val hiddenSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY)
        var totalHeight = 0

        for (block in mutableBlocks) {
            val view = block.view
            if (!block.visible) {
                // Hidden blocks are still measured so their measuredHeight drops to 0, yet they
                // add nothing to totalHeight.
                view.measure(hiddenSpec, hiddenSpec)
                continue
            }
            // 强制重新测量，避免沿用旧的测量缓存
            view.forceLayout()
            val layoutParams = view.layoutParams
            // Only a positive height counts as fixed; MATCH_PARENT (-1) and WRAP_CONTENT (-2) fall
            // to the AT_MOST branch.
            val childHeightSpec = if (layoutParams != null && layoutParams.height > 0) {
                View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY)
            } else {
                View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.AT_MOST)
            }
            view.measure(widthSpec, childHeightSpec)
            totalHeight += view.measuredHeight
        }

        setTotalContentHeight(totalHeight)
    }

    /**
     * 按块依次布局可见项的位置。
     * 所有位置基于已测量值，由 [clampOffset] 处理边界。
     */
    open fun layoutBlocks() {
        val leftPadding = getHostPaddingLeft()
        val contentRight = getHostWidth() - getHostPaddingRight()
        // Scrolling is done by shifting every block up by the scroll offset, not by scrolling the
        // host.
        var currentTop = getHostPaddingTop() - getScrollOffsetY()

        for (block in mutableBlocks) {
            // layoutHeight is 0 for hidden blocks, so they take no space.
            val animHeight = block.layoutHeight

            if (!block.visible) {
                block.view.layout(0, 0, 0, 0)
                block.layoutTop = currentTop
                block.layoutBottom = currentTop
            } else {
                block.layoutTop = currentTop
                block.layoutBottom = currentTop + animHeight
                block.view.layout(leftPadding, currentTop, contentRight, block.layoutBottom)
                currentTop += animHeight
            }
        }

        // 布局后用实际数据重新约束偏移范围
        clampOffset()
    }

    /**
     * 计算使指定 View 可见所需的滚动偏移。
     * 视口上下各保留 8% 的留白。
     *
     * @param child 目标 View
     * @param hostHeight 视口高度
     * @return 需要滚动的像素偏移
     */
    fun calcScrollToMakeVisible(child: View, hostHeight: Int): Int {
        // 向上遍历 View 层级，累加相对于 Host 顶部的偏移量。
        // child.top 总是相对直接父容器（不一定是 Host），跨层时必须累加所有中间 layout 的 top。
        val childTop = getViewTopInHost(child)
        val childBottom = childTop + child.height

        // Example: a 1000px viewport keeps 80px top and bottom, so the safe band is 80..920.
        val topMargin = (hostHeight * 0.08f).toInt()
        val safeBottom = hostHeight - topMargin

        // 位于首个可见 Block 内时，返回滚回顶部所需的偏移
        if (mutableBlocks.any { it.visible } && isInFirstVisibleBlock(child)) {
            // Any child of the first visible block scrolls the content fully back to the top, so
            // its heading stays in view.
            return -getScrollOffsetY()
        }

        return when {
            // Negative result scrolls up until childTop sits at the top margin; positive scrolls
            // down so the bottom meets safeBottom.
            childTop < topMargin -> childTop - topMargin
            childBottom > safeBottom -> childBottom - safeBottom
            else -> 0
        }
    }

    /**
     * 已知 Block id 时，计算使其可见所需的滚动偏移。
     * 使用布局后已存储的 layoutTop，避免重新遍历 View 层级。
     *
     * @param id Block id
     * @return 需要滚动的像素偏移（负值=向上滚动，正值=向下滚动）；
     *         未找到 Block 或 Block 隐藏时返回 0
     */
    fun calcScrollToBlock(id: String): Int {
        val block = blockMap[id] ?: return 0
        if (!block.visible) return 0
        // layoutTop already includes the current scroll shift, so this is the delta from where the
        // block now sits to the top padding.
        return block.layoutTop - getHostPaddingTop()
    }

    /**
     * 向上遍历 View 层级直到 Host(BlocksView)，累加 top 偏移量。
     */
    private fun getViewTopInHost(child: View): Int {
        var sum = 0
        var current: View? = child
        while (current != null) {
            sum += current.top
            val parent = current.parent
            // The top of the host's direct child is added before stopping, so the sum is relative
            // to the host.
            if (parent is BlocksView) break
            current = parent as? View
        }
        return sum
    }

    /**
     * 判断 view 是否位于第一个可见 Block 内部（含其本身）。
     */
    private fun isInFirstVisibleBlock(child: View): Boolean {
        val firstVisible = mutableBlocks.firstOrNull { it.visible } ?: return false
        var current: View? = child
        while (current != null) {
            if (current === firstVisible.view) return true
            val parent = current.parent
            if (parent is BlocksView) return false
            current = parent as? View
        }
        return false
    }

    /**
     * 查找 view 所属的 Block（view 在 host 下的直接子 View 对应的 Block）。
     */
    fun findBlockForView(view: View?, host: BlocksView): Block? {
        if (view == null) return null
        var current: View? = view
        while (current != null) {
            // If the view is not under host, current ends null and no block matches.
            if (current.parent == host) break
            current = current.parent as? View
        }
        return mutableBlocks.firstOrNull { block -> block.view === current }
    }

    /**
     * 查找下一个可获得焦点的 Block（从 currentBlockId 的下/上一个位置开始）。
     */
    fun findNextFocusableBlock(currentBlockId: String, forward: Boolean): Block? {
        val index = mutableBlocks.indexOfFirst { it.id == currentBlockId }
        if (index < 0) return null

        val range = if (forward) {
            (index + 1) until mutableBlocks.size
        } else {
            (index - 1) downTo 0
        }

        for (i in range) {
            val block = mutableBlocks[i]
            if (block.visible && block.focusable) return block
        }
        return null
    }

    // ====================================================================
    // 批量布局控制
    // ====================================================================

    /**
     * 开始批量操作。在此期间 [showBlock] / [hideBlock] 返回 false。
     * 调用方需在完成所有操作后调用 [endBatch] 统一触发布局。
     */
    fun beginBatch() {
        batchCount++
    }

    /**
     * 结束批量操作。当所有嵌套的 beginBatch 都被对应的 endBatch 消除后
     * 返回 true，调用方应统一触发一次布局。
     */
    fun endBatch(): Boolean {
        // Extra endBatch calls are ignored rather than going negative, and then report true.
        if (batchCount > 0) batchCount--
        return batchCount == 0
    }

}
