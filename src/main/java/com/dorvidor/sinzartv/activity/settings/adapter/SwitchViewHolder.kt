/*
 * Holder for a switch row, keeping the binding for its title, summary and switch.
 */
package com.dorvidor.sinzartv.activity.settings.adapter

import com.dorvidor.sinzartv.databinding.SettingSwitchListItemBinding

class SwitchViewHolder(var binding: SettingSwitchListItemBinding) : BaseViewHolder(binding.root)
