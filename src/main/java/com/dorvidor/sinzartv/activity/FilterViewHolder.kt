/*
 * Holds the filter item binding so FilterAdapter can fill its text view.
 */
package com.dorvidor.sinzartv.activity

import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.sinzartv.databinding.ListItemActorFilterBinding

class FilterViewHolder( var binding: ListItemActorFilterBinding) : RecyclerView.ViewHolder(binding.root)
