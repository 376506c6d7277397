/*
 * Holds the inflated NewListItemRelatedBinding so adapters can reach the card's child views
 * directly.
 */
package com.dorvidor.sinzartv.adapter

import androidx.recyclerview.widget.RecyclerView
import xyz.doikki.videocontroller.databinding.NewListItemRelatedBinding

class RelatedListItemViewHolder(var itemBinding: NewListItemRelatedBinding) :
    RecyclerView.ViewHolder(itemBinding.getRoot())
