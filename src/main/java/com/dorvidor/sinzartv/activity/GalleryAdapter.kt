/*
 * Shows a growable list of GalleryBean images, sizing each image view from the bean's width and
 * height and loading it through frescoUtils. The frescoUtils and both listener fields are read at
 * bind time, so they should be set before items bind. addData appends to data and reports only the
 * new range. Each bound view carries its bean and position as tags.
 */
package com.dorvidor.sinzartv.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.bean.GalleryBean
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ListItemGalleryBinding
import com.dorvidor.widget.utils.FrescoUtils
import com.google.android.flexbox.FlexboxLayoutManager

import me.jessyan.autosize.utils.AutoSizeUtils

class GalleryAdapter : RecyclerView.Adapter<GalleryViewHolder>() {
    var frescoUtils: FrescoUtils? = null
    var onFocusChangeListener: View.OnFocusChangeListener? = null
    var onClickListener: View.OnClickListener? = null
    var data: MutableList<GalleryBean> = ArrayList()

    /**
     * The old size is read before addAll so the reported range starts at the first new item: 10
     * items plus 5 added reports positions 10 to 14.
     */
    fun addData(localData: MutableList<GalleryBean>) {
        data?.let {
            val lastPosition = it.size
            it.addAll(localData)
            notifyItemRangeInserted(lastPosition, localData.size)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        val binding =
            ListItemGalleryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = GalleryViewHolder(binding)
        return holder
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        val img = holder.binding.img
        img.frescoUtils = frescoUtils
        data?.get(position)?.let { value ->
            // Tiny or unknown sizes fall back to a square placeholder size
            if (value.width < 50 && value.height < 50) {
                // This overwrites the bean held in data, so later binds see 450.
                value.width = 450
                value.height = 450
            }
            // Images show at a third of their size: 1200 by 900 becomes 400 by 300.
            var h = value.height / 3
            var w = value.width / 3
            // Tall results are capped at 160dp with the width rescaled to keep the ratio: if 200dp
            // is 600px, a 2400px high image gives h 800, so h becomes 480 and w becomes width
            // times 480 over 2400.
            if (h >= AutoSizeUtils.dp2px(
                    holder.itemView.context, 200f
                )
            ) {
                h = AutoSizeUtils.dp2px(holder.itemView.context, 160f)
                w = value.width * h / value.height
            }
            img.layoutParams.height = h
            img.layoutParams.width = w
            val url = Constants.getUrl(holder.binding.root.context, value.path)
            img.url = url
            img.setTag(R.id.value, value)
            img.onFocusChangeListener = onFocusChangeListener
            img.setOnClickListener(onClickListener)
            img.setTag(R.id.index, position)
            frescoUtils?._load(img, url, img.layoutParams.width)
        }
        val layoutParams = holder.binding.root.layoutParams
        // Only under a FlexboxLayoutManager does each item get flexGrow 1 so rows stretch to fill.
        if (layoutParams != null && layoutParams is FlexboxLayoutManager.LayoutParams) {
            layoutParams.flexGrow = 1f
        }
    }

}
