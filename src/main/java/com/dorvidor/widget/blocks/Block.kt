package com.dorvidor.widget.blocks

import android.view.View

/**
 * 组件子项。
 *
 * 表示 [BlocksView] 中的一个可滚动子组件。
 * 可承载任意 Android View（XML 布局或代码构建的组件）。
 *
 * @param id    唯一标识，用于查找和引用
 * @param view  实际承载的 View 实例
 * @param focusable 是否可获得焦点
 * @param visible   是否可见
 */
class Block(
    val id: String,
    /** 实际布局的 View */
    val view: View,
    val focusable: Boolean = true,
    visible: Boolean = true
) {
    /**
     * Only BlockLayoutManager changes this, keeping it in step with view.visibility.
     */
    var visible: Boolean = visible
        internal set

    /** 当前布局高度，不可见时为 0 */
    val layoutHeight: Int
        get() = if (visible) view.measuredHeight else 0

    // 布局时计算的偏移量（在 LayoutManager 内部使用）
    internal var layoutTop: Int = 0
    /**
     * Hidden blocks get layoutTop == layoutBottom, a zero-height slot at their list position.
     */
    internal var layoutBottom: Int = 0
}
