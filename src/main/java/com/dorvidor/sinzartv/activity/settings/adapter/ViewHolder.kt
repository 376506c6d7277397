/*
 * Holds a generated setting-name list item binding, using its root view as the RecyclerView item
 * view.
 */
package com.dorvidor.sinzartv.activity.settings.adapter

import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.sinzartv.databinding.SettingNameListItemBinding

class ViewHolder(var binding: SettingNameListItemBinding) :
    RecyclerView.ViewHolder(binding.getRoot())
