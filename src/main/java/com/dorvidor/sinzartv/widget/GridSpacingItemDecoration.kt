/*
 * Computes per-item offsets for a RecyclerView that uses a GridLayoutManager. Horizontal insets
 * come from where the item's spans start and end, taken as fractions of the span count, and are
 * swapped when LangManager reports RTL. Each row group after the first gets a top inset. Views
 * tagged "empty", views without an adapter position and other layout managers return with outRect
 * left untouched.
 */
package com.dorvidor.sinzartv.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager

/**
 * 通用网格间距装饰器，按行列位置应用水平与垂直方向间距，并考虑合并列
 *
 * 间距规则：
 * - 水平间距（列与列之间）：相邻两项之间合计为 spacingHorizontal，最左、最右两侧不留白
 * - 垂直间距（行之间）：除第一行外，其他行上方添加垂直间距
 * - RTL 时左右交换
 *
 * @param spacingHorizontal 水平间距（像素）
 * @param spacingVertical 垂直间距（像素）
 */
class GridSpacingItemDecoration(
  private val spacingHorizontal: Int = 0,
  private val spacingVertical: Int = 0
) : RecyclerView.ItemDecoration() {

  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    val layoutManager = parent.layoutManager
    if (layoutManager !is GridLayoutManager) return

    // 跳過 empty 占位項
    if (view.tag == "empty") return

    val position = parent.getChildAdapterPosition(view)
    if (position == RecyclerView.NO_POSITION) return

    val totalSpanCount = layoutManager.spanCount
    val spanLookup = layoutManager.spanSizeLookup
    val spanIndex = spanLookup.getSpanIndex(position, totalSpanCount)
    val spanSize = spanLookup.getSpanSize(position)
    // Row number counted in span groups, so an item spanning several columns still belongs to one
    // row; only this value decides the top inset.
    val groupIndex = spanLookup.getSpanGroupIndex(position, totalSpanCount)

    // 水平間距 — 相鄰兩項之間合計為 spacingHorizontal
    val itemLeft = spanIndex.toFloat() / totalSpanCount
    val itemRight = (spanIndex.toFloat() + spanSize) / totalSpanCount

    // outRect.left  = 左側間距 = itemLeft  * spacingHorizontal （可能為 0）
    // outRect.right = 右側間距 = (1 - itemRight) * spacingHorizontal （可能為 0）
    outRect.left  = (itemLeft  * spacingHorizontal).toInt()
    // Subtracting the same truncated product that the next item uses for its left keeps each gap
    // exactly spacingHorizontal. With 3 spans and 30px, item 0 gets right 30-10=20 and item 1 gets
    // left 10, while the last item's right is 30-30=0.
    outRect.right = spacingHorizontal - (itemRight * spacingHorizontal).toInt()

    // RTL 時左右交換
    if (LangManager.getInstance().isRtl) {
      val l = outRect.left
      outRect.left  = outRect.right
      outRect.right = l
    }

    // 垂直間距 — group > 0 的所有行上方添加
    if (groupIndex > 0) {
      outRect.top = spacingVertical
    }
  }
}
