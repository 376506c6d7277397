/*
 * Shows an overlay that lists the player choices from PlayerUtils.getTags2() under a header row,
 * fading in and focusing the saved choice. When the view becomes visible, onVisibilityChanged
 * starts the alpha animation and schedules focus on the row that matches the "player" value stored
 * in "app_config". It then builds the RecyclerView adapter once, guarded by isValueInitialized.
 * The inner adapter shifts every option down by one to make room for the header at position 0. It
 * marks the row whose tag equals the configured player and stores position and tag on each row
 * view, so a click can pass that row to standardVideoController's selectListView.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.github.florent37.viewanimator.ViewAnimator

import me.jessyan.autosize.utils.AutoSizeUtils

import xyz.doikki.videocontroller.PlayerUtils
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseSelectOptionsView
import xyz.doikki.videocontroller.databinding.LayerSelectOptionsPlayerBinding
import xyz.doikki.videocontroller.databinding.NewListItemOptionRadioBinding
import xyz.doikki.videocontroller.databinding.NewListItemTopBinding

class SelectOptionsPlayerLayer(context: Context) : BaseSelectOptionsView(context) {
    private var binding: LayerSelectOptionsPlayerBinding? = null
    private var adapter: ListAdapter? = null

    init {
        // The binding is inflated into this view, and its layout direction follows LangManager, so
        // right-to-left languages mirror the panel.
        binding = LayerSelectOptionsPlayerBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.root?.layoutDirection = LangManager.getInstance().layoutDirection
        // The panel starts hidden, so the first switch to VISIBLE is what triggers building the
        // list.
        visibility = View.GONE
    }

    /**
     * Only a change to VISIBLE does anything here; hiding the panel runs no code in this override.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            binding?.root?.let {
                ViewAnimator.animate(it).alpha(0f, 1f).duration(200).start()
            }
            // The focus work is posted 400 ms later, so setValues has already attached the adapter
            // by the time it runs.
            onMyVisibilityChanged(true)
            setValues()
        }
    }

    private fun onMyVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            // The delay gives the RecyclerView time to lay out rows, because findViewByPosition
            // returns null for rows that are not laid out yet.
            postDelayed({
                binding?.run {
                    val layoutManager = optionsListView.layoutManager as LinearLayoutManager
                    val tags = PlayerUtils.getTags2()
                    // If no tag matches the stored preference, the code falls back to the first
                    // option.
                    var selectPosition = tags.indexOfFirst { it == SPUtils.getString(context,"app_config", "player", "") }
                    if (selectPosition < 0)selectPosition = 0
                    // +1 skips the header row
                    val find = layoutManager.findViewByPosition(selectPosition + 1)
                    // If the wanted row is not laid out, the list scrolls down 200 dp and tries
                    // again 200 ms later. If the row is still missing then, no focus is requested.
                    if (find == null) {
                        optionsListView.smoothScrollBy(0, AutoSizeUtils.dp2px(context, 200f))
                        postDelayed({
                            val find2 = layoutManager.findViewByPosition(selectPosition + 1)
                            find2?.requestFocus()
                        }, 200)
                    } else {
                        // Example: a saved index of 5 maps to adapter position 6. Because the
                        // index is above 3, DPAD_DOWN is called on that row before it takes focus.
                        if (selectPosition > 3) {
                            optionsListView.DPAD_DOWN(find, 0)
                        }
                        find.requestFocus()
                    }
                }
                binding?.root?.isFocusable = false
            }, 400)
        }
    }

    private fun setValues() {
        // The list is built only once, so later shows reuse the existing adapter and the tags it
        // was created with.
        if (isValueInitialized) {
            return
        }
        binding?.run {
            val tags = PlayerUtils.getTags2()
            optionsListView.layoutManager = LinearLayoutManager(context)
            optionsListView.adapter = ListAdapter(tags).also { adapter = it }
        }
        this.isValueInitialized = true
    }

    override fun onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow()
    }

    inner class ListAdapter(var playerTags: Array<String>) : RecyclerView.Adapter<ListViewHolder>(), OnClickListener {
        /**
         * Holds the header-free index of the last bound row that matched the configured player.
         */
        var selectPosition = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
            return if (viewType == ITEM_TYPE_HEADER) {
                ListViewHolder(NewListItemTopBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                ListViewHolder(NewListItemOptionRadioBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }

        override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
            // The header row cannot take focus. A View keeps only one OnClickListener, so the
            // second setOnClickListener call (the outer layer) replaces the adapter listener.
            if (holder.itemBinding is NewListItemTopBinding) {
                holder.itemView.findViewById<TextView>(R.id.title_tv)?.text = LangManager.getString(R.string.q_menu_player)
                (holder.itemBinding as NewListItemTopBinding).apply {
                    holder.itemView.isFocusable = false
                    vipBtnView.setOnClickListener(this@ListAdapter)
                    // The button text depends on the user's VIP status from ModelUtils.
                    vipBtnGo.text = LangManager.getString(if (ModelUtils.getInstance().isVip) R.string.xufei else R.string.vip_boliman_small)
                    vipBtnView.setOnClickListener(this@SelectOptionsPlayerLayer)
                }
                return
            }
            if (holder.itemBinding is NewListItemOptionRadioBinding) {
                (holder.itemBinding as NewListItemOptionRadioBinding).apply {
                    root.layoutDirection = LangManager.getInstance().layoutDirection
                    val nameParams = nameTv.layoutParams as LinearLayout.LayoutParams
                    nameParams.weight = 2f
                    nameTv.layoutParams = nameParams
                    vipIv.visibility = View.GONE
                    // Adapter position 1 maps to playerTags[0], because the header takes position
                    // 0.
                    val realPos = position - 1
                    val tag = playerTags[realPos]
                    nameTv.text = LangManager.getInstance().getText(R.string.player)
                    val imageStartDrawable: Drawable?
                    checkIv.scaleType = if (LangManager.getInstance().isRtl) ImageView.ScaleType.FIT_START else ImageView.ScaleType.FIT_END
                    // Tags "1" to "4" each get their own start icon; any other tag gets no icon.
                    when (tag) {
                        "1" -> {
                            imageStartDrawable = ContextCompat.getDrawable(context, R.drawable.ic_play_1)
                        }

                        "2" -> {
                            imageStartDrawable = ContextCompat.getDrawable(context, R.drawable.ic_play_2)
                        }

                        "3" -> {
                            imageStartDrawable = ContextCompat.getDrawable(context, R.drawable.ic_play_3)
                        }

                        "4" -> {
                            imageStartDrawable = ContextCompat.getDrawable(context, R.drawable.ic_play_4)
                        }

                        else -> {
                            imageStartDrawable = null
                        }
                    }
                    nameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(imageStartDrawable, null, null, null)
                    // Only the row whose tag equals the configured player shows the check.
                    // INVISIBLE keeps the row width the same either way.
                    checkIv.visibility = if (tag == PlayerUtils.getPlayerInConfig(context)) View.VISIBLE else View.INVISIBLE
                    // The selected state follows the check mark, and the matching row asks for
                    // focus while it is being bound.
                    holder.itemBinding.root.isSelected = checkIv.visibility == View.VISIBLE
                    if (holder.itemBinding.root.isSelected) {
                        selectPosition = realPos
                        holder.itemBinding.root.requestFocus()
                    }
                    // These tags are read back in onClick; the click adds R.id.value2 on top of
                    // them.
                    holder.itemBinding.root.setTag(R.id.position, realPos)
                    holder.itemBinding.root.setTag(R.id.value, tag)
                    root.setOnClickListener(this@ListAdapter)
                }
            }
        }

        override fun onClick(v: View) {
            val value = v.getTag(R.id.value)
            // A row whose value is "100" requests a preview instead of switching players.
            if ((value as? String) == "100") {
                standardVideoController?.selectListView?.needPlayPreviewListener?.onNeedPlayPreview(true)
            } else {
                if (mControlWrapper != null) {
                    // The resume point is 3 seconds before the current position; for example,
                    // 10000 ms becomes 7000. If currentPosition is null, the result is 3000 - 3000
                    // = 0.
                    lastPlayPosition = (mControlWrapper?.currentPosition ?: 3000L) - 3000
                    v.setTag(R.id.value2, lastPlayPosition)
                }
                standardVideoController?.selectListView?.selectPlayerItem(v as? ViewGroup, false)
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) ITEM_TYPE_HEADER else ITEM_TYPE_NORMAL
        }

        override fun getItemCount(): Int {
            // One extra slot holds the header, so an empty tag array still shows the header row.
            return playerTags.size + 1
        }
    }

    /**
     * The holder accepts any binding type, so onBindViewHolder can choose the layout with an
     * instance check.
     */
    class ListViewHolder(var itemBinding: ViewBinding) : RecyclerView.ViewHolder(itemBinding.root)

    companion object {
        /**
         * getItemViewType returns the header type only for position 0; every other position uses
         * the normal type.
         */
        const val ITEM_TYPE_HEADER = 0
        const val ITEM_TYPE_NORMAL = 2
    }
}
