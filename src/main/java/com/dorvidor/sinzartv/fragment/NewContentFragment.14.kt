package com.dorvidor.sinzartv.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.databinding.NewContentItemChildGridNewBinding
import com.dorvidor.widget.ScaleFrameLayout
import com.dorvidor.widget.ScaleLinearLayout

class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {

    private val sharedViewPool = RecyclerView.RecycledViewPool()

    inner class GridListAdapter : RecyclerView.Adapter<GridListViewHolder>() {
        private val configuredViewTypes = HashSet<Int>()
        override fun getItemViewType(position: Int): Int {
            // Positions outside currentData get -3. The same value is used for EMPTY banners and
            // for unknown data.
            if (!(position >= 0 && position < currentData.size)) return -3
            val data = currentData[position]
            return if (data is ContentBigItem) {
                if (data.isWindowRow()) {
                    ItemViewType.WINDOW.ordinal
                } else if (data.viewType == BigViewType.GRID) {
                    ItemViewType.GRID.ordinal
                } else if (data.viewType == BigViewType.GRID_TOP_PREORDER) {
                    ItemViewType.PREORDER_SCROLL.ordinal
                } else if (data.viewType == BigViewType.SCROLL || data.viewType == BigViewType.GRID_TOP_IMDB || data.viewType == BigViewType.GRID_TOP20 || data.viewType == BigViewType.GRID_TOP_SCROLL) {
                    ItemViewType.SCROLL.ordinal
                } else {
                    // Big items with a view type not matched above pass their own ordinal through.
                    // A null view type gives -3.
                    data.viewType?.ordinal ?: -3
                }
            } else if (data is BannerItem) {
                val viewType = data.viewType?.ordinal ?: -1
                if (viewType == ItemViewType.EMPTY.ordinal) {
                    return -3
                }
                // Each banner size gets its own view type and recycled pool slot
                val key = viewType + data.sizeId * 1000
                // The pool size is set once per key. Every later call for the same key skips this
                // work.
                if (!configuredViewTypes.contains(key)) {
                    configuredViewTypes.add(key)
                    sharedViewPool.setMaxRecycledViews(key, 10)
                }
                key
            } else {
                -3
            }
        }

        override fun onBindViewHolder(
            holder: GridListViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // A "PAYLOAD_PLAYING" payload only refreshes the playing state on a grid binding, with
            // no full rebind. Any other non-empty payload list falls back to a full bind.
            if (payloads.isNotEmpty() && payloads.contains("PAYLOAD_PLAYING")) {
                val curData = currentData[position]
                val itemBanner = curData as? BannerItem
                if (holder.itemBinding is NewContentItemChildGridNewBinding) {
                    if (itemBanner != null)
                        (holder.itemBinding as NewContentItemChildGridNewBinding).root.setPlayingState(
                            itemBanner.isVideoPlaying()
                        )
                }
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun onBindViewHolder(holder: GridListViewHolder, position: Int) {
            val curData = currentData[position]
            // The item is stored as a tag on the root view so the click listener can read it back.
            // A click on a view whose tag is not a BannerItem does nothing.
            holder.itemBinding.root.setTag(
                com.dorvidor.sinzartv.R.id.value,
                curData
            )
            // This passes the holder's bindingAdapterPosition, which can differ from position.
            holder.bindLightData(curData, holder.bindingAdapterPosition)
        }

        override fun getItemCount(): Int {
            return currentData.size
        }
    }

    inner class GridListViewHolder(itemBinding: ViewBinding) :
        RecyclerView.ViewHolder(itemBinding.root),
        ScaleLinearLayout.OnMyFocusChangeListener {
        var itemBinding: ViewBinding = itemBinding
        val itemClickListener: View.OnClickListener
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            onMyFocusChangeListener?.onFocusChange(v, hasFocus)
        }

        init {
            (itemBinding.root as? ScaleLinearLayout)?.setMyFocusChangeListener(this)
            (this.itemBinding.root as? ScaleFrameLayout)?.setMyFocusChangeListener(this)
            itemClickListener = View.OnClickListener { view: View ->
                val bannerItem = view.getTag(com.dorvidor.sinzartv.R.id.value) as? BannerItem ?: return@OnClickListener
                onItemClick(bannerItem)
            }
        }
    }


}
