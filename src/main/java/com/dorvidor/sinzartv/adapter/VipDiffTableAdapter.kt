package com.dorvidor.sinzartv.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.databinding.ItemVipDiffRowBinding
import com.dorvidor.widget.UIText

/**
 * The table of what VIP adds (/tvapi/index/getVipRule): one row a benefit, its title first and
 * then one cell a membership; the header row (type 0) names the memberships.
 */
class VipDiffTableAdapter : RecyclerView.Adapter<VipDiffTableAdapter.RowHolder>() {

    /** One cell as the server sends it: its text and its colour (#RRGGBB). */
    data class ColItem(val text: String? = null, val color: String? = null)

    /** A row: its title and colour, the cells after it, and its type (0 header, 1 benefit). */
    data class RowData(val name: String, val cols: ArrayList<ColItem>?, val type: Int, val color: String)

    var rows: List<RowData> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class RowHolder(val binding: ItemVipDiffRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(ItemVipDiffRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemViewType(position: Int): Int = rows[position].type

    override fun getItemCount(): Int = rows.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        val header = row.type == 0
        holder.binding.root.isFocusable = true
        holder.binding.tvLabel.text = row.name
        holder.binding.tvLabel.setTextColor(parseColor(row.color))
        holder.binding.tvLabel.setTypeface(null, if (header) Typeface.BOLD else Typeface.NORMAL)
        val container = holder.binding.colContainer
        container.removeAllViews()
        row.cols?.forEach { col ->
            val cell = UIText(container.context)
            cell.text = col.text ?: ""
            cell.gravity = Gravity.CENTER
            cell.setTextColor(parseColor(col.color))
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (header) 18f else 16f)
            cell.setTypeface(null, if (header) Typeface.BOLD else Typeface.NORMAL)
            container.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    private fun parseColor(color: String?): Int =
        runCatching { Color.parseColor(color) }.getOrDefault(Color.WHITE)
}
