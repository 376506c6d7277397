/*
 * Renders NameListItemData as RecyclerView rows of two kinds, switch rows and plain name rows,
 * chosen by each item's ListItemType ordinal. getItemViewType and onCreateViewHolder agree on that
 * ordinal, and onBindViewHolder fills whichever holder arrives. Switch rows read their state from
 * SPUtils or the item's default, save each toggle and then report it to onItemCLickListener. Name
 * rows only report the click.
 */
package com.dorvidor.sinzartv.activity.settings.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.settings.ListItemType
import com.dorvidor.sinzartv.activity.settings.NameListItemData
import com.dorvidor.sinzartv.databinding.SettingNameListItemBinding
import com.dorvidor.sinzartv.databinding.SettingSwitchListItemBinding
import com.dorvidor.sinzartv.utils.SPUtils

class SettingsNameListAdapter: RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Owned by the caller; replacing or mutating it needs a matching notify call on the adapter.
     */
    var itemDataList: MutableList<NameListItemData> = arrayListOf()
    var onItemCLickListener: OnItemCLickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Only SWITCH gets a SwitchViewHolder; every other type falls back to a name row.
        if (viewType == ListItemType.SWITCH.ordinal) {
            return SwitchViewHolder(
                SettingSwitchListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
        return NameViewHolder(
            SettingNameListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = itemDataList.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val itemData = itemDataList[position]
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Setting View.focusable as an int needs API 26+. Older versions keep whatever
            // focusability the inflated layout gives.
            holder.itemView.focusable = if (itemData.isClickable) View.FOCUSABLE else View.NOT_FOCUSABLE
        }
        if (holder is NameViewHolder) {
            holder.binding.apply {
                title.text = itemData.name
                summary.text = itemData.summary
                // A null or empty summary is set to GONE and takes no space.
                summary.visibility = if (itemData.summary.isNullOrEmpty()) View.GONE else View.VISIBLE

                // The tags let other code fetch the item and its position from the view alone.
                holder.itemView.setTag(R.id.value, itemData)
                holder.itemView.setTag(R.id.position, position)

                // position is captured at bind time. Name rows pass no value, so the listener
                // receives null.
                holder.itemView.setOnClickListener {
                    onItemCLickListener?.onItemClick(itemData, position)
                }
            }
        }

        if (holder is SwitchViewHolder) {
            holder.binding.apply {
                title.text = itemData.name
                // Visibility depends only on spTrueStateText, so a row that has only
                // spFalseStateText keeps its summary hidden.
                summary.visibility = if (itemData.spTrueStateText.isNullOrEmpty()) View.GONE else View.VISIBLE

                holder.itemView.setTag(R.id.value, itemData)
                holder.itemView.setTag(R.id.position, position)

                // Without a key the switch shows spDefValue as it is. With a key, SPUtils supplies
                // the stored value and spDefValue is the fallback. spDefValue must be a Boolean or
                // the cast throws.
                val curVal = if (itemData.spKeyName.isNullOrEmpty()) itemData.spDefValue as Boolean else SPUtils.getBoolean(
                    root.context, itemData.spXmlName, itemData.spKeyName, itemData.spDefValue as Boolean
                )
                switchView.isChecked = curVal
                summary.text = if (curVal) itemData.spTrueStateText else itemData.spFalseStateText

                holder.itemView.setOnClickListener {
                    holder.binding.apply {
                        // The toggle comes first so that the saved value, the summary and the
                        // listener's value all reflect the new state. For example, an unchecked
                        // switch becomes checked, and true is both saved and reported.
                        switchView.toggle()
                        SPUtils.saveBoolean(root.context, itemData.spXmlName, itemData.spKeyName, switchView.isChecked)
                        summary.text = if (switchView.isChecked) itemData.spTrueStateText else itemData.spFalseStateText
                        onItemCLickListener?.onItemClick(itemData, position, switchView.isChecked)
                    }
                }

            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Must match the ordinal check in onCreateViewHolder.
        return itemDataList[position].type.ordinal
    }
}
