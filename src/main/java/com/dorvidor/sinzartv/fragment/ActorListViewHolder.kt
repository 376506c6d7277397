package com.dorvidor.sinzartv.fragment

import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.databinding.CatsItemLayoutBinding

/**
 * One actor card of the actor list: portrait and name.
 */
class ActorListViewHolder(val binding: CatsItemLayoutBinding) :
    RecyclerView.ViewHolder(binding.root)
