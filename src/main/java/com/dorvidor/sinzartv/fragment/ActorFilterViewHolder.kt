package com.dorvidor.sinzartv.fragment

import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.databinding.ListItemActorFilterBinding

/**
 * One row of the actor filter list; the row view is the binding's root.
 */
class ActorFilterViewHolder(val binding: ListItemActorFilterBinding) :
    RecyclerView.ViewHolder(binding.root)
