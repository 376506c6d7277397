/*
 * Shows a right-anchored picker driven by the D-pad, where the user chooses a watch duration from
 * a fixed list of minute values. The chosen minutes are reported through onConfirmListener.
 * showDialog formats each value with formatDuration and hands the labels to PickerAdapter. The
 * selection listener keeps the chosen minutes in a local variable, which the key listener reads on
 * confirm. Rows are highlighted through the holder's setSelectedState, once after the first layout
 * and again on each selection change.
 */
package com.dorvidor.sinzartv.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.DialogWatchDurationBinding
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener

import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.utils.AutoSizeUtils

object KidsWatchDurationDialog {
    /**
     * Holds the latest dialog from showDialog so dismissDialog can close it from elsewhere, and
     * becomes null once that dialog is dismissed.
     */
    var dialog: BaseAppCompatDialog? = null
    /**
     * One callback is shared by every dialog from this object, and it receives the chosen minutes,
     * so set it before the user can confirm.
     */
    var onConfirmListener: ((Int) -> Unit)? = null

    /**
     * 按当前语言格式化分钟时长
     */
    fun formatDuration(minutes: Int): String {
        // The value is split into whole hours and leftover minutes, and a zero part is dropped.
        // With isUg() false, 45 gives 45分钟, 120 gives 2小时 and 90 gives 1小时30分钟.
        val hours = minutes / 60
        val mins = minutes % 60
        val ug = LangManager.getInstance().isUg()
        val minuteUnit = if (ug) " \u0645\u0649\u0646\u06c7\u062a" else "分钟"
        return when {
            hours == 0 -> "${mins}${minuteUnit}"
            mins == 0 -> "${hours}${if (ug) " \u0633\u0627\u0626\u06d5\u062a" else "小时"}"
            else -> "${hours}${if (ug) " \u0633\u0627\u0626\u06d5\u062a " else "小时"}${mins}${minuteUnit}"
        }
    }

    fun showDialog(context: Context, currentMinutes: Int = 120): Dialog? {
        val binding = DialogWatchDurationBinding.inflate(LayoutInflater.from(context))
        
        // Adapter positions match indexes in this list one to one, which lets the selection
        // listener read values[position].
        val values = listOf(15, 45, 90, 120, 150, 180)
        val items = values.map { formatDuration(it) }
        var selectedMinutes = currentMinutes

        val adapter = PickerAdapter(items)
        binding.listDuration.adapter = adapter

        // 找到当前值的索引
        var initialIndex = values.indexOf(currentMinutes)
        // Index 3 is 120 in values.
        if (initialIndex == -1) initialIndex = 3 // 默认2小时

        // 设置文本方向
        val lang = com.dorvidor.language.LangManager.getInstance()
        binding.titleText.textDirection = lang.getTextDirection()
        binding.hintText.textDirection = lang.getTextDirection()

        // 禁止焦点移出列表
        binding.listDuration.setFocusOutAllowed(false, false)
        binding.listDuration.setFocusOutSideAllowed(false, false)
        
        // This is posted so it runs after the list is laid out. Before layout there is no holder
        // for initialIndex, so the safe cast would yield null and no row would be highlighted.
        binding.listDuration.post {
            // 选中初始位置并高亮对应条目
            binding.listDuration.selectedPosition = initialIndex
            val vh = binding.listDuration.findViewHolderForAdapterPosition(initialIndex) as? PickerAdapter.VH
            vh?.setSelectedState(true)
        }

        binding.listDuration.addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
            override fun onViewHolderSelected(parent: DpadRecyclerView, child: RecyclerView.ViewHolder?, position: Int, subPosition: Int) {
                // Every attached row is cleared first, because a previously highlighted holder may
                // still be on screen. Rows bound later start unselected through onBindViewHolder.
                for (i in 0 until parent.childCount) {
                    val vh = parent.getChildViewHolder(parent.getChildAt(i)) as? PickerAdapter.VH
                    vh?.setSelectedState(false)
                }
                val selectedVh = child as? PickerAdapter.VH
                selectedVh?.setSelectedState(true)
                
                // The key listener below captures this variable, so confirming sends the row that
                // was last selected.
                selectedMinutes = values[position]
            }
            override fun onViewHolderSelectedAndAligned(parent: DpadRecyclerView, child: RecyclerView.ViewHolder?, position: Int, subPosition: Int) {}
        })

        val dialog = BaseAppCompatDialog(context)
        dialog.setContentView(binding.root)
        
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setLayout(AutoSizeConfig.getInstance().screenWidth * 3 / 2, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.window?.attributes?.let { attrs ->
            attrs.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            // With END gravity, x moves the window 100 pixels inward from the right edge.
            attrs.x = 100
            dialog.window?.attributes = attrs
        }
        dialog.window?.setWindowAnimations(R.style.DialogSlideRightAnimation)

        dialog.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                android.view.KeyEvent.KEYCODE_ENTER,
                android.view.KeyEvent.KEYCODE_DPAD_CENTER -> {
                    // Both the down and the up events of Enter and D-pad center are consumed, but
                    // only ACTION_UP confirms, so one press fires the callback once. Other keys
                    // return false and keep their normal handling.
                    if (event.action == android.view.KeyEvent.ACTION_UP) {
                        onConfirmListener?.invoke(selectedMinutes)
                        dialog.dismiss()
                    }
                    true
                }
                else -> false
            }
        }

        binding.listDuration.requestFocus()

        this@KidsWatchDurationDialog.dialog = dialog

        // The identity check stops an older dialog's dismissal from clearing the field after a
        // newer dialog has replaced it.
        dialog.setOnDismissListener { if (this@KidsWatchDurationDialog.dialog === dialog) this@KidsWatchDurationDialog.dialog = null }
        dialog.show()

        return this@KidsWatchDurationDialog.dialog
    }

    private class PickerAdapter(private val items: List<String>) :
        RecyclerView.Adapter<PickerAdapter.VH>() {
        class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.picker_text)
            
            /**
             * A selected row is drawn 52dp tall with 20sp black text on the focused background. An
             * unselected row is 44dp tall with 18sp translucent white text on a transparent
             * background.
             */
            fun setSelectedState(selected: Boolean) {
                itemView.isSelected = selected
                if (selected) {
                    textView.textSize = 20f
                    itemView.layoutParams?.let {
                        // Assigning layoutParams again makes the row re-measure at the new height.
                        it.height = AutoSizeUtils.dp2px(itemView.context, 52f)
                        itemView.layoutParams = it
                    }
                    itemView.setBackgroundResource(R.drawable.picker_center_item_bg_focused)
                    textView.setTextColor(Color.BLACK)
                } else {
                    textView.setTextColor(Color.parseColor("#60FFFFFF"))
                    textView.textSize = 18f
                    itemView.layoutParams?.let {
                        it.height = AutoSizeUtils.dp2px(itemView.context, 44f)
                        itemView.layoutParams = it
                    }
                    itemView.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_picker_text, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.textView.text = items[position]
            // Recycled holders are reset here, so a reused row never keeps an old highlight.
            holder.setSelectedState(false)
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * This does nothing when no dialog from showDialog is still open.
     */
    fun dismissDialog() {
        dialog?.dismiss()
    }
}
