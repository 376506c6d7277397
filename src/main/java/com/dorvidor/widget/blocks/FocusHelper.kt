/*
 * Finds focus targets inside a single block and across blocks, with the host view answering which
 * block a view belongs to and which block comes next. Searches within a block use the platform
 * FocusFinder limited to the block's root view, while the first and last searches walk the view
 * tree by hand and skip subtrees that are not visible.
 */
package com.dorvidor.widget.blocks

import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup

class FocusHelper(private val host: BlocksView) {

    /**
     * 在 Block 内查找下一个焦点（仅限 ViewGroup 内的 focusable 子 View）
     */
    fun findNextFocusInBlock(block: Block?, focused: View, direction: Int): View? {
        // The search is limited to the block's view, so it returns null when the block is null or
        // its view is not a ViewGroup.
        val root: ViewGroup = block?.view as? ViewGroup ?: return null
        return FocusFinder.getInstance().findNextFocus(root, focused, direction)
    }

    /**
     * 判断焦点是否仍在同一个 Block 内
     */
    fun isSameBlock(nextFocus: View?, block: Block?): Boolean {
        if (nextFocus == null || block == null) return false
        return host.findBlockForView(nextFocus) == block
    }

    /**
     * 获取 Block 的第一个可聚焦 View
     */
    fun findFirstFocusable(block: Block): View? = findFirstFocusableInView(block.view)

    /**
     * 获取 Block 的最后一个可聚焦 View
     */
    fun findLastFocusable(block: Block): View? = findLastFocusableInView(block.view)

    /**
     * 获取跨 Block 时的焦点目标
     *
     * @param currentBlockId 当前焦点所在的 Block ID
     * @param forward true=向下，false=向上
     * @param preferLast true=跳到目标 Block 的最后一个可聚焦 View；false=第一个
     */
    fun findCrossBlockTarget(
        currentBlockId: String,
        forward: Boolean,
        preferLast: Boolean = !forward
    ): View? {
        val next = host.findNextFocusableBlock(currentBlockId, forward) ?: return null
        return if (preferLast) findLastFocusable(next) else findFirstFocusable(next)
    }

    private fun findFirstFocusableInView(view: View): View? {
        // Unlike the search in BlocksView, an invisible view prunes its whole subtree.
        if (view.visibility != View.VISIBLE) return null
        if (view.isFocusable && view.visibility == View.VISIBLE) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findFirstFocusableInView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    private fun findLastFocusableInView(view: View): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) {
                findLastFocusableInView(view.getChildAt(i))?.let { return it }
            }
        }
        if (view.isFocusable && view.visibility == View.VISIBLE) return view
        return null
    }
}
