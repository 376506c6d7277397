/*
 * Shows a JSONArray of named filters as single-line text items, one of which is selected by id. A
 * click moves the selection and tells onFilterItemClickListener.
 */
package com.dorvidor.sinzartv.activity

import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.ListItemActorFilterBinding

import org.json.JSONArray

/**
 * Single-select filter list; selectedId keeps the choice across rebinds and oldScaleTextView
 * tracks the view that currently shows the choice.
 */
class FilterAdapter : RecyclerView.Adapter<FilterViewHolder>() {
    /**
     * Each entry is read for name, id and is_all; a null array gives an empty list.
     */
    var jsonArray: JSONArray? = null
    var selectedId = 0
    var oldScaleTextView: View? = null
    var onFilterItemClickListener: OnFilterItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val binding = ListItemActorFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FilterViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return jsonArray?.length() ?: 0
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val binding = holder.binding
        // Binding happens only when getItemCount is above zero, and that requires jsonArray to be
        // set.
        val jsonObject = jsonArray!!.optJSONObject(position)
        // When the root is not a TextView, the row is left unbound and not clickable.
        if (binding.root is TextView) {
            val rootView = binding.root
            rootView.text = jsonObject.optString("name")
            rootView.isSingleLine = true
            rootView.ellipsize = TextUtils.TruncateAt.END
            rootView.setTag(R.id.index, position)
            rootView.fadingEdgeLength = 0
            // A missing id counts as 0, and selectedId starts at 0, so before any click an item
            // with id 0 or with no id shows as selected.
            rootView.isSelected = selectedId == jsonObject.optInt("id", 0)
            if (rootView.isSelected) {
                oldScaleTextView = rootView
            }
            rootView.setOnClickListener { view: View ->
                if (oldScaleTextView != null) {
                    oldScaleTextView!!.isSelected = false
                    oldScaleTextView!!.setTag(R.id.selected, "")
                }
                view.isSelected = true
                view.setTag(R.id.selected, "selected")
                view.setTag(R.id.id, jsonObject.optInt("id", 0))
                oldScaleTextView = view
                selectedId = jsonObject.optInt("id", 0)
                if (onFilterItemClickListener != null) {
                    // isAll is true only when is_all equals 1.
                    onFilterItemClickListener!!.onFilterItemClick(jsonObject.optInt("id", 0), jsonObject.optInt("is_all", 0) == 1)
                }
            }
            rootView.onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                rootView.ellipsize = if (hasFocus && Build.VERSION.SDK_INT >= 19) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
            }
        }
    }
}
