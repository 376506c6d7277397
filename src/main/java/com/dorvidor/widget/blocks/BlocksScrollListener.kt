package com.dorvidor.widget.blocks

/**
 * [BlocksView] 滚动事件监听器。
 *
 * 提供滚动状态变化和滚动偏移量回调。
 *
 */
interface BlocksScrollListener {

    /**
     * These values go out as newState in onScrollStateChanged; other values are not defined here.
     */
    companion object {
        /** 滚动完全停止 */
        const val STATE_IDLE = 0
        /** 用户正在拖拽滚动 */
        const val STATE_SCROLLING = 1
        /** 惯性滑翔中（fling 动画收敛阶段） */
        const val STATE_SETTLING = 2
    }

    /**
     * 滚动状态变化时触发。
     *
     * @param blocksView 触发事件的 BlocksView
     * @param newState 新的滚动状态，取值 [STATE_IDLE] / [STATE_SCROLLING] / [STATE_SETTLING]
     */
    fun onScrollStateChanged(blocksView: BlocksView, newState: Int) {}

    /**
     * 滚动偏移量变化时触发。
     *
     * @param blocksView 触发事件的 BlocksView
     * @param dy 纵向滚动位移（像素）
     */
    fun onScrolled(blocksView: BlocksView, dy: Int) {}


}
