/*
 * Shows a list of values as single-choice radio rows in a RecyclerView. Binding reads each item's
 * isChecked flag. A click clears every flag, marks the clicked item, checks its radio, remembers
 * that view and then calls the listener. The item flags and selectedRadioButton are the shared
 * state that keeps one row shown as checked.
 */
package com.dorvidor.sinzartv.activity.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.SettingRadioListItemBinding

class ListAdapter<T> : RecyclerView.Adapter<ViewHolder>() {

    var itemDataList: List<ListItemData<T>> = ArrayList()
    var onRadioItemClickListener: OnRadioItemClickListener<T>? = null
    /**
     * The radio view last bound or clicked as checked. It is kept so a click can uncheck that view
     * directly without rebinding the list.
     */
    private var selectedRadioButton: RadioButton? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = SettingRadioListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return itemDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = itemDataList[position]
        holder.binding.text.text = itemData.name
        holder.itemView.setTag(R.id.value, itemData)
        holder.binding.radio.isChecked = itemData.isChecked
        // Row views are recycled. A tracked radio view that now shows an unchecked row is
        // forgotten, so a later click cannot uncheck the wrong row.
        if (itemData.isChecked) {
            selectedRadioButton = holder.binding.radio
        } else if (selectedRadioButton === holder.binding.radio) {
            selectedRadioButton = null
        }
        holder.itemView.setOnClickListener {
            // Every row's data is cleared and the tracked radio view is unchecked,
            // so a later rebind shows only this row checked.
            selectedRadioButton?.isChecked = false
            itemDataList.forEach { it.isChecked = false }
            itemData.isChecked = true
            holder.binding.radio.isChecked = itemData.isChecked
            selectedRadioButton = holder.binding.radio
            // The listener runs after the flags are updated, so it sees the clicked item with
            // isChecked set to true.
            onRadioItemClickListener?.onRadioItemClick(itemData)
        }
    }

}
