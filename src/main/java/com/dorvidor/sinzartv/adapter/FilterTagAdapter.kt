/*
 * Renders a horizontal list of filter tags as padded text views and tracks one selected index.
 * setData replaces the list and selection and redraws every row. A click on an unselected tag
 * moves the selection locally only when the tag has no path. In both cases the click is reported
 * through onTagClicked.
 */
package com.dorvidor.sinzartv.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.FilterTag
import com.dorvidor.widget.ScaleTextView

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 二级类目筛选标签列表（横向 RecyclerView）。
 * - 渲染规则：按 index 与 currentSelectedIndex 比较更新选中态，只显示 name，无图标。
 * - 点击规则：有 path -> 不切换选中态，仅回调；无 path -> Adapter 自行调整选中态并通知。
 * - 初始化：仅注册一次 TextView 内部 clickListener，点击时将当前选中索引回调出去。
 */
class FilterTagAdapter(
    private val onTagClicked: (index: Int, key: String, id: String?, name: String, path: String, isAll: Int?) -> Unit
) : RecyclerView.Adapter<FilterTagAdapter.TagViewHolder>() {

    // 渲染标签列表：由调用方通过 setData(...) 写入
    var tags: List<FilterTag> = emptyList()

    // 当前选中索引
    private var currentSelectedIndex: Int = 0

    /**
     * 设置数据：
     * - 仅替换列表并更新选中索引，随后统一 notifyDataSetChanged()。
     */
    fun setData(newTags: List<FilterTag>, selectedIndex: Int) {
        // There is no bounds check, so a selectedIndex outside the list leaves no tag highlighted.
        tags = newTags
        currentSelectedIndex = selectedIndex
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val tv = ScaleTextView(parent.context).apply {
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(ContextCompat.getColorStateList(parent.context, R.color.new_focus_text_color))
            background = ContextCompat.getDrawable(parent.context, R.drawable.new_focus_trans_bg)
            // Horizontal padding of 14dp is converted to pixels for the current screen.
            val p = AutoSizeUtils.dp2px(parent.context, 14f)
            setPadding(p, 0, p, 0)
        }
        return TagViewHolder(tv)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val isSelected = position == currentSelectedIndex
        holder.bind(tags[position], isSelected)
    }

    override fun getItemCount(): Int = tags.size

    inner class TagViewHolder(private val textView: TextView) : RecyclerView.ViewHolder(textView) {
        init {
            textView.setOnClickListener {
                // The listener is set once per holder, so the position is read at click time.
                // NO_POSITION means the holder is not currently bound to a valid position.
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                // 已选中则跳过处理
                if (pos == currentSelectedIndex) return@setOnClickListener

                // Clicking the tag that is already selected never gets here, even when it has a
                // path.
                val tag = tags[pos]
                // 无二级路径 -> 本地切换选中态（有二级路径时这里不切换选中态）
                if (tag.path.isNullOrEmpty()) {
                    // Both the old and new rows are refreshed so the highlight moves. For example,
                    // a move from 0 to 3 redraws rows 0 and 3.
                    val old = currentSelectedIndex
                    currentSelectedIndex = pos
                    notifyItemChanged(old)
                    notifyItemChanged(currentSelectedIndex)
                }

                // For a tag with a path the selection is not moved, so the reported index is the
                // previous one. With 0 selected, clicking path tag 2 reports 0.
                val key = "tag_type_${tag.type}"
                val id = tag.id
                val name = tag.name
                val path = tag.path
                // 将当前选中索引、id、name、path、isAll 回调出去
                onTagClicked(
                    currentSelectedIndex,
                    key,
                    id,
                    name ?: "",
                    path ?: "",
                    tag.isAll
                )
            }
        }

        /**
         * 绑定单项“渲染函数”：
         * - 文本：只显示 name；
         * - 选中态：根据是否为当前选中索引更新 isSelected；
         */
        fun bind(tag: FilterTag, isSelected: Boolean) {
            // Recycled views get both fields overwritten here, so no highlight carries over from
            // an earlier tag.
            textView.text = tag.name
            textView.isSelected = isSelected
        }
    }
}
