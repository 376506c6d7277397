package com.dorvidor.sinzartv.fragment

import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.databinding.NewContentGridTopImdbItemBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildAdBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildGridNewBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildNewAndHotNewBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildTopRankExpandBinding
import com.dorvidor.sinzartv.databinding.NewContentItemGridPreorderBinding
import com.dorvidor.sinzartv.view.UltimateGridHasVideoView
import com.dorvidor.widget.utils.FrescoUtils
import java.lang.ref.WeakReference

class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {


    private var gridCardVideoView: WeakReference<UltimateGridHasVideoView>? = null
    private var preorderCountdownBinding: NewContentItemGridPreorderBinding? = null


    private var frescoUtils: FrescoUtils? = null


    inner class GridListAdapter : RecyclerView.Adapter<GridListViewHolder>() {

        private var recyclerViewRef: WeakReference<androidx.recyclerview.widget.RecyclerView>? = null

        /**
         * 追加数据：若当前列表尾部（跳过 EMPTY 项）是网格卡片，且与新数据中首个网格卡片的
         * span/size 一致，则去掉新数据开头的 EMPTY 项后直接拼接；否则退回普通追加。
         */
        fun appendGridContinuation(list: ArrayList<Any>) {
            if (list.isEmpty()) {
                addData(list)
                return
            }
            val current = getDiffer().currentList
            if (current.isEmpty()) {
                addData(list)
                return
            }
            // 找到 current 尾部最后一个非 EMPTY 项的索引（从尾部跳过 EMPTY 项）。
            var tailIdx = current.size - 1
            // Walk backwards past EMPTY items; if every item is EMPTY, tailIdx ends at -1 and
            // getOrNull gives null, which falls back to addData.
            while (tailIdx >= 0) {
                val it = current[tailIdx]
                if (it is BannerItem && it.viewType == ItemViewType.EMPTY) tailIdx-- else break
            }
            val anchor = current.getOrNull(tailIdx)
            val anchorBanner = anchor as? BannerItem
            // When the last real item is not a grid cell there is no row to continue, so the data
            // is appended as is.
            if (anchorBanner == null || !anchorBanner.isGridCell) {
                addData(list)
                return
            }
            // 新数据里的首个网格 cell 用来校验 span/size 一致性
            val newFirstBanner = list.firstOrNull { it is BannerItem && it.isGridCell } as? BannerItem
            // Continuing the grid is only valid when span and sizeId both match the anchor;
            // otherwise rows of different shape would be merged, so fall back to a plain append.
            if (newFirstBanner == null || newFirstBanner.span != anchorBanner.span ||
                newFirstBanner.sizeId != anchorBanner.sizeId
            ) {
                addData(list)
                return
            }

            // Keep everything up to the last grid cell and drop the trailing EMPTY padding, so the
            // new cells continue the same row instead of leaving a gap.
            val head = current.subList(0, tailIdx + 1).toList()
            val tail = ArrayList<Any>()
            var seenNonPad = false
            // Only leading EMPTY items are skipped; once a real item is seen, later EMPTY items
            // are kept because they pad rows inside the new data.
            for (item in list) {
                if (!seenNonPad) {
                    // 去掉新数据开头的 EMPTY 项。
                    if (item is BannerItem && item.viewType == ItemViewType.EMPTY) continue
                    seenNonPad = true
                }
                tail.add(item)
            }
            // A new list is submitted rather than editing currentList, which the differ treats as
            // read-only.
            getDiffer().submitList(head + tail)
        }

        override fun onAttachedToRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // Held weakly so the adapter does not keep a detached RecyclerView alive.
            recyclerViewRef = WeakReference(recyclerView)
        }



        override fun onViewRecycled(holder: GridListViewHolder) {
            super.onViewRecycled(holder)

            when (val binding = holder.itemBinding) {
                is NewContentGridTopImdbItemBinding -> {
                    // Clear controllers and URIs so the recycled view does not keep showing or
                    // holding the old images.
                    binding.img.controller = null
                    binding.img.setImageURI(null as String?)
                    binding.txtImg.controller = null
                    binding.txtImg.setImageURI(null as String?)
                    frescoUtils?.let {
                        it.tryClearMemoryCacheForView(binding.txtImg)
                        it.tryClearMemoryCacheForView(binding.img)
                    }
                }

                is NewContentItemChildGridNewBinding -> {
                    binding.root.setTags(null, null)
                    // Stop the card's video only when this recycled view is the one currently
                    // playing it, so recycling some other grid cell never interrupts playback.
                    if (gridCardVideoView?.get() === binding.root) stopGridCardVideo()
                    binding.root.imageSdv?.controller = null
                    binding.root.imageSdv?.setImageURI(null as String?)
                    frescoUtils?.tryClearMemoryCacheForView(binding.root.imageSdv)
                }

                is NewContentItemChildNewAndHotNewBinding -> {
                    binding.root.mainSdv.controller = null
                    binding.root.mainSdv.setImageURI(null as String?)
                    frescoUtils?.tryClearMemoryCacheForView(binding.root.mainSdv)
                    for (sdv in binding.root.childSdvs) {
                        sdv.controller = null
                        sdv.setImageURI(null as String?)
                        frescoUtils?.tryClearMemoryCacheForView(sdv)
                    }
                }

                is NewContentItemChildAdBinding -> {
                    binding.imageSdv.controller = null
                    binding.imageSdv.setImageURI(null as String?)
                }

                is NewContentItemChildTopRankExpandBinding -> {
                    // Drop callbacks so the recycled view keeps no reference to the old item's
                    // handlers.
                    binding.root.focusCallback = null
                    binding.root.posterLoader = null
                    binding.root.posterView.imageSdv.controller = null
                    binding.root.posterView.imageSdv.setImageURI(null as String?)
                    frescoUtils?.tryClearMemoryCacheForView(binding.root.posterView.imageSdv)
                }

                is NewContentItemGridPreorderBinding -> {
                    // Only the binding that owns the countdown stops it; the reference is then
                    // cleared so a reused holder is not mistaken for the running countdown.
                    if (preorderCountdownBinding === binding) {
                        stopPreorderCountdown()
                        preorderCountdownBinding = null
                    }
                }
            }
        }
    }
}
