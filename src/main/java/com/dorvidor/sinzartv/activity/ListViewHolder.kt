/*
 * Holds the actor row binding that ListViewAdapter uses to set the icon and name.
 */
package com.dorvidor.sinzartv.activity

import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.sinzartv.databinding.CatsItemLayoutBinding

class ListViewHolder(var binding: CatsItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)
