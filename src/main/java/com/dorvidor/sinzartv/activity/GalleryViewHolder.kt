/*
 * Keeps the gallery item binding so the adapter can reach its image view.
 */
package com.dorvidor.sinzartv.activity

import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.sinzartv.databinding.ListItemGalleryBinding

class GalleryViewHolder(var binding: ListItemGalleryBinding): RecyclerView.ViewHolder(binding.root)
