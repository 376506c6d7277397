/*
 * A singleton shows a side panel where the user marks channels as banned, up to maxBanCount of
 * them. showDialog copies the given ids into a local set and builds display rows from the channels
 * and that set. It hands the rows to a ListAdapter whose clicks toggle the set, resubmit the rows
 * and pass the whole set to onSaveListener. Reset empties the set, then calls onResetListener and
 * onSaveListener with an empty list. The listeners and maxBanCount are shared object state read at
 * click time, so assigning them later changes how an open dialog behaves.
 */
package com.dorvidor.sinzartv.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.DialogKidsBanChannelBinding
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import me.jessyan.autosize.AutoSizeConfig

object KidsBanChannelDialog {

    /**
     * Holds the most recently shown dialog, which dismissDialog closes; the dismiss listener in
     * showDialog sets it back to null.
     */
    var dialog: BaseAppCompatDialog? = null

    /** 最大屏蔽数量 */
    var maxBanCount: Int = 2

    /** 重置回调 */
    var onResetListener: (() -> Unit)? = null

    /** 保存回调 */
    var onSaveListener: ((bannedIds: List<String>) -> Unit)? = null

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun showDialog(
        context: Context,
        channels: List<ChannelItem>,
        bannedIds: Set<String>
    ): BaseAppCompatDialog? {
        val binding = DialogKidsBanChannelBinding.inflate(LayoutInflater.from(context))

        // 本地可变的屏蔽集合
        val currentBanned = bannedIds.toMutableSet()

        updateTitle(binding, currentBanned.size)

        // lateinit lets the click lambda refer to the adapter it is being passed into.
        lateinit var adapter: ChannelListAdapter
        adapter = ChannelListAdapter { id ->
            if (currentBanned.contains(id.toString())) {
                currentBanned.remove(id.toString())
            } else {
                // The cap applies only to adding. With maxBanCount 2 and two ids banned, a third
                // click shows the toast and changes nothing, while removing is always allowed.
                if (currentBanned.size >= maxBanCount) {
                    CustomToast.makeText(
                        context,
                        LangManager.getString(R.string.kids_lock_ban_max_count_tip),
                        Toast.LENGTH_LONG
                    ).show()
                    return@ChannelListAdapter
                }
                currentBanned.add(id.toString())
            }
            // 更新 UI
            adapter.submitList(buildDisplayList(channels, currentBanned))
            updateTitle(binding, currentBanned.size)
            // Every toggle is reported at once with a list copy of the set, so the caller sees
            // each change as it happens.
            onSaveListener?.invoke(currentBanned.toList())
        }
        binding.channelGrid.layoutManager = GridLayoutManager(context, 3)
        binding.channelGrid.itemAnimator = null
        binding.channelGrid.adapter = adapter

        adapter.submitList(buildDisplayList(channels, currentBanned))

        binding.root.layoutDirection = LangManager.getInstance().getLayoutDirection()
        binding.titleText.textDirection = LangManager.getInstance().getTextDirection()
        binding.hintText.textDirection = LangManager.getInstance().getTextDirection()

        binding.btnReset.setOnClickListener {
            currentBanned.clear()
            adapter.submitList(buildDisplayList(channels, currentBanned))
            // The ignored count matters little, since updateTitle formats only maxBanCount.
            updateTitle(binding, 0)
            onResetListener?.invoke()
            onSaveListener?.invoke(emptyList())
        }

        dialog = BaseAppCompatDialog(context).apply {
            setContentView(binding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // The width is three halves of AutoSizeConfig's screenWidth, for example 1280 gives
            // 1920; the height fills the screen.
            window?.setLayout(
                (AutoSizeConfig.getInstance().screenWidth * 3) / 2,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            val params = window?.attributes
            // The panel is anchored to the end edge and shifted 100 px inward by x.
            params?.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            params?.x = 100
            window?.attributes = params
            window?.setWindowAnimations(R.style.DialogSlideRightAnimation)
        }

        // Posting waits until after layout; before that, no holder exists at position 0 and no row
        // would take focus.
        binding.channelGrid.post {
            binding.channelGrid.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
        }

        // Captures this instance, so a late dismiss of an older dialog cannot clear the field
        // after a newer one has been stored.
        val shown = dialog
        dialog?.setOnDismissListener {
            // 弹窗关闭时回调（可选）
            if (dialog === shown) dialog = null
        }
        dialog?.show()
        return dialog
    }

    /**
     * Rows match by channel id and compare by data-class equality, so toggling one channel rebinds
     * only its cell.
     */
    private class DisplayDiffCallback : DiffUtil.ItemCallback<DisplayItem>() {
        override fun areItemsTheSame(oldItem: DisplayItem, newItem: DisplayItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: DisplayItem, newItem: DisplayItem): Boolean {
            return oldItem == newItem
        }
    }

    class ChannelListAdapter(
        private val onItemClick: (id: Int) -> Unit
    ) : androidx.recyclerview.widget.ListAdapter<DisplayItem, ChannelListAdapter.VH>(DisplayDiffCallback()) {

        /**
         * Read once when the adapter is created, so it chooses the tag background for the dialog's
         * whole lifetime.
         */
        val isRtl = LangManager.getInstance().isRtl
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_ban_channel, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = getItem(position)
            holder.channelName.text = item.name
            holder.bannedTag.background = ContextCompat.getDrawable(
                holder.itemView.context,
                if (isRtl) R.drawable.banned_tag_bg_ug else R.drawable.banned_tag_bg,
            )
            // A banned row shows the tag and ic_circle_plus; an unbanned row hides the tag and
            // shows ic_circle_minus.
            if (item.isBanned) {
                holder.icon.setImageResource(R.drawable.ic_circle_plus)
                holder.bannedTag.visibility = View.VISIBLE
            } else {
                holder.icon.setImageResource(R.drawable.ic_circle_minus)
                holder.bannedTag.visibility = View.GONE
            }
            // The listener is reset on each bind, so a recycled view reports the id of the item it
            // currently shows.
            holder.itemView.setOnClickListener {
                onItemClick(item.id)
            }
        }

        class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val icon: android.widget.ImageView = itemView.findViewById(R.id.icon)
            val channelName: TextView = itemView.findViewById(R.id.channel_name)
            val bannedTag: TextView = itemView.findViewById(R.id.banned_tag)
        }
    }

    private fun updateTitle(binding: DialogKidsBanChannelBinding, bannedCount: Int) {
        binding.titleText.text =
            String.format(LangManager.getString(R.string.kids_lock_ban_set_title), maxBanCount)
    }

    /**
     * Rows keep the order of channels, and only the banned flag comes from the set.
     */
    private fun buildDisplayList(channels: List<ChannelItem>, bannedIds: Set<String>): List<DisplayItem> {
        return channels.map { ch ->
            DisplayItem(
                id = ch.id,
                name = ch.name,
                isBanned = bannedIds.contains(ch.id.toString())
            )
        }
    }

    // ---- 数据类 ----
    data class ChannelItem(val id: Int, val name: String)
    data class DisplayItem(val id: Int, val name: String, val isBanned: Boolean)
}
