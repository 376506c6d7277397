/*
 * Holder for a plain name row, exposing its title and summary binding.
 */
package com.dorvidor.sinzartv.activity.settings.adapter

import com.dorvidor.sinzartv.databinding.SettingNameListItemBinding

class NameViewHolder(var binding: SettingNameListItemBinding) : BaseViewHolder(binding.root)
