/*
 * Adapter for a page's list of HistoryItem entries, one view type per item class: top header, date
 * header, title card, ticket and studio. The page owns the list through items or setItems, and
 * setItems does not notify, so the caller must. Delete mode and the tip are flags that
 * bindTopHeader and bindMovie read when a row is bound; changeDeleteMode flips the mode and
 * rebinds every row. Card clicks report the item and its position at click time, and the header
 * buttons invoke the page's callbacks, leaving all actions to the page.
 */
package com.dorvidor.sinzartv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.ItemHistoryHeaderBinding
import com.dorvidor.sinzartv.databinding.ItemHistoryTopHeaderBinding
import com.dorvidor.sinzartv.databinding.ItemMovieCardBinding
import com.dorvidor.sinzartv.databinding.ListItemPurchaseTicketBinding
import com.dorvidor.sinzartv.databinding.ListItemStudioSquareBinding
import com.dorvidor.sinzartv.fragment.HeaderItem
import com.dorvidor.sinzartv.fragment.HistoryItem
import com.dorvidor.sinzartv.fragment.MovieItem
import com.dorvidor.sinzartv.fragment.StudioItem
import com.dorvidor.sinzartv.fragment.TicketItem
import com.dorvidor.sinzartv.fragment.TopHeaderItem
import com.dorvidor.widget.utils.FrescoUtils

/**
 * The grid of the watch history, subscriptions, calendar, purchases and favourites pages: a top
 * header (-2), date group headers (-1), then cards for titles (0), tickets (1) and studios (2).
 * In delete mode (MENU) a click on a card is the page's cue to delete it; the top header's
 * delete button asks the page to delete them all.
 */
class HistoryAdapter(
    private val frescoUtils: FrescoUtils?,
    private val pageType: String,
    private val onItemClick: (MovieItem, Int) -> Unit,
    private val onTicketClick: ((TicketItem, Int) -> Unit)? = null,
    private val onKidsClick: (() -> Unit)? = null,
    private val onOpenDeleteModeForParent: (() -> Unit)? = null,
) : RecyclerView.Adapter<HistoryAdapter.Holder>() {

    @JvmField
    var items: MutableList<HistoryItem> = ArrayList()

    /** Whether the top header shows the "MENU to delete" tip (while the list has focus). */
    @JvmField
    var showTip: Boolean = false

    /**
     * Read only at bind time, so a change shows only after the rows are rebound, as
     * changeDeleteMode does.
     */
    var isDeleteMode: Boolean = false

    fun getItems(): MutableList<HistoryItem> = items

    /**
     * Swaps the list without notifying the adapter; the caller must notify so rows and item count
     * stay in step.
     */
    fun setItems(list: MutableList<HistoryItem>) {
        items = list
    }

    /**
     * Does not redraw; the header shows the new value the next time it is bound.
     */
    fun setShowTip(show: Boolean) {
        showTip = show
    }

    /** Enters or leaves delete mode and redraws the cards in place, so the focus stays on its card. */
    fun changeDeleteMode() {
        isDeleteMode = !isDeleteMode
        // Marks all current positions changed instead of resetting the data set, so existing views
        // are rebound rather than replaced.
        notifyItemRangeChanged(0, itemCount)
    }

    class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    /**
     * These numbers must match the cases in onCreateViewHolder, or a holder gets a binding of the
     * wrong type.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is TopHeaderItem -> -2
        is HeaderItem -> -1
        is MovieItem -> 0
        is TicketItem -> 1
        is StudioItem -> 2
    }

    /**
     * View type 0, and any number not listed, gets a title card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        return Holder(
            when (viewType) {
                -2 -> ItemHistoryTopHeaderBinding.inflate(inflater, parent, false)
                -1 -> ItemHistoryHeaderBinding.inflate(inflater, parent, false)
                1 -> ListItemPurchaseTicketBinding.inflate(inflater, parent, false)
                2 -> ListItemStudioSquareBinding.inflate(inflater, parent, false)
                else -> ItemMovieCardBinding.inflate(inflater, parent, false)
            }
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Each cast relies on getItemViewType having chosen the matching binding for this
        // position.
        when (val item = items[position]) {
            is TopHeaderItem -> bindTopHeader(holder.binding as ItemHistoryTopHeaderBinding, item)
            is HeaderItem -> (holder.binding as ItemHistoryHeaderBinding).tvHeader.text = item.title
            is MovieItem -> bindMovie(holder.binding as ItemMovieCardBinding, item, holder)
            is TicketItem -> bindTicket(holder.binding as ListItemPurchaseTicketBinding, item, holder)
            is StudioItem -> {
                val b = holder.binding as ListItemStudioSquareBinding
                b.tv.setText(item.name)
                // Studio cards get no click listener, so clicking them does nothing.
                frescoUtils?._load(b.img, item.imageUrl)
            }
        }
    }

    private fun bindTopHeader(b: ItemHistoryTopHeaderBinding, item: TopHeaderItem) {
        b.root.layoutDirection = LangManager.getInstance().layoutDirection
        b.titleTv.text = item.title
        // Scans the whole list on each header bind; with no title cards the tip is hidden and the
        // delete button removed.
        val hasMovies = items.any { it is MovieItem }
        b.tvHint.text = LangManager.getString(if (isDeleteMode) R.string.menu_delete_tip4 else R.string.menu_delete_tip3)
        // INVISIBLE keeps the tip's space, so the header's layout does not shift as the tip shows
        // and hides.
        b.tvHint.visibility = if (showTip && hasMovies) View.VISIBLE else View.INVISIBLE
        b.btnDell.visibility = if (onOpenDeleteModeForParent != null && hasMovies) View.VISIBLE else View.GONE
        b.btnDell.setOnClickListener { onOpenDeleteModeForParent?.invoke() }
        // The kids button needs both a callback and the "history" page type.
        b.btnKids.visibility = if (onKidsClick != null && pageType == "history") View.VISIBLE else View.GONE
        b.btnKids.setOnClickListener { onKidsClick?.invoke() }
    }

    private fun bindMovie(b: ItemMovieCardBinding, item: MovieItem, holder: Holder) {
        b.ratioBox.setAspectRatio(item.ratio)
        b.nameTv.setText(item.title)
        b.scoreTv.text = item.score
        // An empty score hides its label instead of showing a blank one.
        b.scoreTv.visibility = if (item.score.isEmpty()) View.GONE else View.VISIBLE
        b.tvProgress.text = item.videoDesc ?: ""
        b.tvProgress.visibility = if (item.videoDesc.isNullOrEmpty()) View.GONE else View.VISIBLE
        b.vipIv.visibility = if (item.topLeft.isEmpty()) View.GONE else View.VISIBLE
        frescoUtils?._load(b.imageSdv, item.imageUrl)
        // In delete mode the poster dims, so the card reads as "press to delete".
        b.imageSdv.alpha = if (isDeleteMode) 0.4f else 1f
        b.root.setOnClickListener {
            // The position is read at click time, not bind time, since rows may have moved; clicks
            // during a pending removal or layout give NO_POSITION and are ignored.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClick(item, pos)
        }
    }

    private fun bindTicket(b: ListItemPurchaseTicketBinding, item: TicketItem, holder: Holder) {
        b.titleTv.text = item.title
        b.subTitleTv.text = item.subTitle
        b.stateTagTv.text = item.stateText
        b.expireTv.text = item.expireText
        frescoUtils?._load(b.posterSdv, item.imageUrl)
        b.root.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            // With no onTicketClick a ticket click is dropped.
            if (pos != RecyclerView.NO_POSITION) onTicketClick?.invoke(item, pos)
        }
    }
}
