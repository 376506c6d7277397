/*
 * Holds the binding for a radio-list row so an adapter can reach its views.
 */
package com.dorvidor.sinzartv.activity.settings

import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.databinding.SettingRadioListItemBinding

class ViewHolder (var binding: SettingRadioListItemBinding) : RecyclerView.ViewHolder(binding.root)
