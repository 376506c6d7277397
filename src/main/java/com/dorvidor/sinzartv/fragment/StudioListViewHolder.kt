package com.dorvidor.sinzartv.fragment

import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.databinding.ListItemStudioSquareBinding

/**
 * One studio cell of the studio list: logo and name.
 */
class StudioListViewHolder(val binding: ListItemStudioSquareBinding) :
    RecyclerView.ViewHolder(binding.root)
