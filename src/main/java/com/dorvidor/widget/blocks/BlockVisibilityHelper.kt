package com.dorvidor.widget.blocks

/**
 * Block 可见性管理器。
 *
 * 负责计算和追踪每个 Block 是否与视口重叠，
 * 并在可见性发生变化时通知监听器。
 */
class BlockVisibilityHelper {

    /** Block 可见性变更监听器 */
    interface OnBlockVisibilityChangedListener {
        /** 当某个 Block 从不可见变为可见时回调 */
        fun onBlockBecameVisible(block: Block) {}
        /** 当某个 Block 从可见变为不可见时回调 */
        fun onBlockBecameInvisible(block: Block) {}
    }

    private var listener: OnBlockVisibilityChangedListener? = null

    /** 当前可见的 Block id 集合（用于去重和移除通知） */
    private val mutableVisibleBlockIds = mutableSetOf<String>()

    /** 当前可见的 Block id 只读快照 */
    val visibleBlockIds: Set<String> get() = mutableVisibleBlockIds.toSet()

    fun setListener(l: OnBlockVisibilityChangedListener?) {
        listener = l
    }

    /**
     * 检查指定视口矩形内的 Block 可见性，并通知监听器。
     *
     * @param blocks Block 列表（必须已布局完成，layoutTop/layoutBottom 有效）
     * @param viewportTop 视口顶部
     * @param viewportBottom 视口底部
     */
    fun checkVisibility(
        blocks: List<Block>,
        viewportTop: Int,
        viewportBottom: Int
    ) {
        // With no listener the cache is not updated, so setting a listener later reports every
        // overlapping block as newly visible.
        val l = listener ?: return

        val newVisibleIds = mutableSetOf<String>()

        // 遍历所有 Block，计算哪些与视口重叠
        for (block in blocks) {
            if (!block.visible) continue

            // Block 与视口重叠判断
            val overlaps = block.layoutBottom > viewportTop && block.layoutTop < viewportBottom
            if (overlaps) {
                newVisibleIds.add(block.id)
                if (block.id !in mutableVisibleBlockIds) {
                    l.onBlockBecameVisible(block)
                }
            }
        }

        // 检查之前可见、现在不可见的 Block
        val becameInvisible = mutableVisibleBlockIds.iterator()
        while (becameInvisible.hasNext()) {
            val id = becameInvisible.next()
            if (id !in newVisibleIds) {
                becameInvisible.remove()
                // Ids no longer in blocks are dropped without a callback.
                blocks.firstOrNull { it.id == id }?.let { l.onBlockBecameInvisible(it) }
            }
        }

        // 更新缓存
        mutableVisibleBlockIds.clear()
        mutableVisibleBlockIds.addAll(newVisibleIds)
    }

    /**
     * 重置可见性状态。
     * 清空后下一次检查会重新通知所有可见 Block。
     */
    fun reset() {
        mutableVisibleBlockIds.clear()
    }

}
