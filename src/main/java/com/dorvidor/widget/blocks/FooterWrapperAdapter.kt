/*
 * Wraps a RecyclerView adapter and appends a single footer item after the inner items while
 * showFooter is true. Every position below the inner item count passes straight to the inner
 * adapter, and inner change events are forwarded with the same positions, which works because the
 * footer always comes last. The wrapper registers an observer on the inner adapter when it is
 * built, and release removes that observer.
 */
package com.dorvidor.widget.blocks

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FooterWrapperAdapter(
    private val innerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
    private val footerView: View
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Any inner view type equal to this value would be routed to the footer.
         */
        private const val VIEW_TYPE_FOOTER = Int.MAX_VALUE - 1
    }

    /**
     * Setting this sends no notification, so callers must follow each real change with
     * notifyFooterChanged.
     */
    var showFooter: Boolean = false

    private val innerObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            notifyItemRangeRemoved(positionStart, itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    init {
        innerAdapter.registerAdapterDataObserver(innerObserver)
    }

    override fun getItemCount(): Int {
        // For example, 5 inner items with the footer shown give a count of 6, with the footer at
        // position 5.
        return innerAdapter.itemCount + if (showFooter) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (isFooterPosition(position)) VIEW_TYPE_FOOTER
        else innerAdapter.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_FOOTER) {
            FooterVH(footerView)
        } else {
            innerAdapter.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer is a fixed view, so it has nothing to bind or recycle on the inner adapter.
        if (holder is FooterVH) return
        innerAdapter.onBindViewHolder(holder, position)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is FooterVH) return
        innerAdapter.onViewRecycled(holder)
    }

    fun isFooterPosition(position: Int): Boolean {
        return showFooter && position == innerAdapter.itemCount
    }

    /**
     * This notifies an insert or removal at the position just past the inner items. It must be
     * called once per change of showFooter, because a repeated call would report a footer that was
     * never added or removed.
     */
    fun notifyFooterChanged() {
        if (showFooter) {
            notifyItemInserted(innerAdapter.itemCount)
        } else {
            notifyItemRemoved(innerAdapter.itemCount)
        }
    }

    fun release() {
        // Any exception thrown while unregistering is discarded.
        runCatching { innerAdapter.unregisterAdapterDataObserver(innerObserver) }
    }

    private class FooterVH(view: View) : RecyclerView.ViewHolder(view)
}
