/*
 * Builds and shows a single-choice grid dialog that slides in from the right, for a list of
 * value/name pairs. showDialog inflates the layout, finds the default index by comparing values,
 * and attaches a private RecyclerView adapter. Clicking an item passes it to the caller's callback
 * and can close the dialog after a short delay. The reset button clears the adapter's selection
 * and then calls onReset. After show, the grid scrolls to the selected cell, or to the first cell
 * when nothing is selected, and focuses it once layout has run.
 */
package com.dorvidor.sinzartv.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.DialogSingleSelectGridBinding
import com.dorvidor.widget.UIText2
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import me.jessyan.autosize.AutoSizeConfig

/**
 * 从右侧滑入的单选网格弹窗
 */
object SingleSelectGridDialog {

    /**
     * The default selection is matched only on value, so its name may differ from the listed
     * item's name.
     */
    data class Item<T : Any>(val value: T, val name: CharSequence)

    private const val DISMISS_DELAY_MS = 300L

    /**
     * 显示单选网格弹窗
     *
     * @param context 上下文
     * @param title 标题
     * @param items 选项数据列表
     * @param defaultSelectedItem 默认选中项
     * @param hint 提示文字（可选）
     * @param spanCount 网格列数
     * @param onItemSelected 选中回调
     * @return 弹窗实例，可调用 dismiss() 关闭；items 为空时返回 null
     */
    fun <T : Any> showDialog(
        context: Context,
        title: CharSequence,
        items: List<Item<T>>,
        defaultSelectedItem: Item<T>? = null,
        hint: CharSequence? = null,
        spanCount: Int = 3,
        selectedIconRes: Int = R.drawable.ic_new_check_checked,
        unselectedIconRes: Int = R.drawable.ic_new_check_unchecked,
        resetText: CharSequence? = null,
        dismissOnSelect: Boolean = false,
        onReset: (() -> Unit)? = null,
        onItemSelected: (Item<T>) -> Unit
    ): BaseAppCompatDialog? {
        if (items.isEmpty()) return null
        val binding = DialogSingleSelectGridBinding.inflate(LayoutInflater.from(context))
        // -1 is the same as RecyclerView.NO_POSITION; a default that is not in the list also gives
        // -1, so no cell is checked and focus starts at index 0.
        val defaultIndex = if (defaultSelectedItem == null) -1 else items.indexOfFirst { it.value == defaultSelectedItem.value }
        // lateinit lets the click lambda refer to the dialog before it is built; clicks can only
        // arrive after dialog.show(), by which point it is assigned.
        lateinit var dialog: BaseAppCompatDialog
        val adapterRef = SingleSelectAdapter(items, defaultIndex, selectedIconRes, unselectedIconRes) { item ->
            onItemSelected(item)
            if (dismissOnSelect) {
                // Runs after onItemSelected and fires again when the already-selected item is
                // clicked; the dialog closes DISMISS_DELAY_MS (300 ms) later.
                binding.root.postDelayed({ dialog.dismiss() }, DISMISS_DELAY_MS)
            }
        }

        binding.titleText.text = title
        binding.hintText.text = hint
        binding.hintText.visibility = if (hint.isNullOrEmpty()) View.GONE else View.VISIBLE

        binding.btnReset.text = resetText ?: LangManager.getString(R.string.to_default)
        // The reset button is shown only when an onReset handler is given.
        binding.btnReset.visibility = if (onReset != null) View.VISIBLE else View.GONE
        binding.btnReset.setOnClickListener {
            adapterRef.clearSelection()
            onReset?.invoke()
        }

        binding.root.layoutDirection = LangManager.getInstance().layoutDirection
        binding.titleText.textDirection = LangManager.getInstance().textDirection
        binding.hintText.textDirection = LangManager.getInstance().textDirection
        binding.btnReset.textDirection = LangManager.getInstance().textDirection

        // A span count of 0 or below becomes 1 column, because GridLayoutManager throws for spans
        // below 1.
        val safeSpanCount = spanCount.coerceAtLeast(1)
        binding.itemGrid.layoutManager = GridLayoutManager(context, safeSpanCount)
        // With no item animator, notifyItemChanged rebinds the cell without the default
        // cross-fade.
        binding.itemGrid.itemAnimator = null
        binding.itemGrid.adapter = adapterRef

        // 使用 BaseAppCompatDialog + DialogSlideRightAnimation，实现从右侧滑入效果
        dialog = BaseAppCompatDialog(context).apply {
            setContentView(binding.root)
            // 清除 Dialog 默认半透明背景，避免遮盖主界面
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 清除默认 dim 遮罩，避免整屏变暗
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // 宽度扩大 1.5 倍
            window?.setLayout(AutoSizeConfig.getInstance().screenWidth * 3 / 2, WindowManager.LayoutParams.MATCH_PARENT)
            // 靠右对齐，x=100 偏移
            window?.apply {
                attributes = attributes?.apply {
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    // With END gravity, x is measured inward from the right edge.
                    x = 100
                }
            }
            // 指定从右侧滑入的动画
            window?.setWindowAnimations(R.style.DialogSlideRightAnimation)
        }
        dialog.show()
        // Scrolling first makes the target cell get laid out; the posted block runs after layout,
        // and if the holder is still not found, focus is left unchanged.
        binding.itemGrid.scrollToPosition(adapterRef.getFocusPosition())
        binding.itemGrid.post {
            binding.itemGrid.findViewHolderForAdapterPosition(adapterRef.getFocusPosition())?.itemView?.requestFocus()
        }
        return dialog
    }

    private class SingleSelectAdapter<T : Any>(
        private val items: List<Item<T>>,
        private var selectedPosition: Int,
        private val selectedIconRes: Int,
        private val unselectedIconRes: Int,
        private val onItemSelected: (Item<T>) -> Unit
    ) : RecyclerView.Adapter<SingleSelectAdapter.VH>() {

        fun getSelectedPosition(): Int = selectedPosition

        /**
         * Falls back to 0 when nothing is selected; showDialog's early return makes sure index 0
         * exists.
         */
        fun getFocusPosition(): Int = if (selectedPosition == RecyclerView.NO_POSITION) 0 else selectedPosition

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_single_select_grid, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.itemName.text = item.name
            holder.itemName.setMarqueeText(true)
            holder.itemName.textDirection = LangManager.getInstance().textDirection
            // The icon and the selected state both come from selectedPosition, so a rebind after
            // notifyItemChanged is enough to redraw a cell.
            holder.icon.setImageResource(if (position == selectedPosition) selectedIconRes else unselectedIconRes)
            holder.itemView.isSelected = position == selectedPosition
            holder.itemView.setOnClickListener {
                // The position is read when the click happens, because a position captured at bind
                // time can be stale; it is NO_POSITION while the cell is detached.
                val currentPosition = holder.bindingAdapterPosition
                if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Clicking the current selection calls the callback again without redrawing
                // anything.
                if (currentPosition == selectedPosition) {
                    onItemSelected(items[currentPosition])
                    return@setOnClickListener
                }
                // Example: selection at 2, click on 5: cell 2 rebinds unchecked, cell 5 rebinds
                // checked, then the callback gets item 5.
                val oldPosition = selectedPosition
                selectedPosition = currentPosition
                if (oldPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(oldPosition)
                }
                notifyItemChanged(currentPosition)
                onItemSelected(items[currentPosition])
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * Does nothing if nothing is selected; otherwise only the old cell is redrawn, and
         * onItemSelected is not called.
         */
        fun clearSelection() {
            val oldPosition = selectedPosition
            if (oldPosition == RecyclerView.NO_POSITION) return
            selectedPosition = RecyclerView.NO_POSITION
            notifyItemChanged(oldPosition)
        }

        class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val icon: ImageView = itemView.findViewById(R.id.icon)
            val itemName: UIText2 = itemView.findViewById(R.id.item_name)
        }
    }
}
