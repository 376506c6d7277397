package com.dorvidor.sinzartv.fragment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.CustomTarget
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.databinding.FragmentNewSearchBinding
import com.dorvidor.sinzartv.databinding.ItemSearchHeaderBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchResBinding
import com.dorvidor.sinzartv.player.VideoInstanceManager
import com.dorvidor.widget.CenterBaselineTextView
import com.dorvidor.widget.ScaleTextView
import com.dorvidor.widget.section.SectionAdapter
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONArray
import java.io.Serializable

class NewSearchFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener,
    VideoInstanceManager.VideoInstanceHolder {

    private companion object

    private var binding: FragmentNewSearchBinding? = null

    private var headerBinding: ItemSearchHeaderBinding? = null

    private lateinit var sectionAdapter: SearchSectionAdapter

    private inner class CharacterAdapter(private val type: Int) : RecyclerView.Adapter<CharacterAdapter.VH>() {

        private var items: List<String> = emptyList()

        /**
         * Sends only the changed ranges instead of a full refresh. Rows that stay get a "text"
         * payload, so only their label is rebound. For example, going from 5 to 8 keys changes
         * 0..4 and inserts 5..7. Going from 8 to 5 keys changes 0..4 and removes 5..7. An equal
         * list returns early, so nothing is rebound.
         */
        fun submitList(newItems: List<String>) {
            if (items == newItems) {
                return
            }
            val oldSize = items.size
            val newSize = newItems.size
            items = newItems
            if (oldSize == newSize) {
                notifyItemRangeChanged(0, newSize, "text")
            } else if (oldSize < newSize) {
                if (oldSize > 0) {
                    notifyItemRangeChanged(0, oldSize, "text")
                }
                notifyItemRangeInserted(oldSize, newSize - oldSize)
            } else {
                notifyItemRangeChanged(0, newSize, "text")
                notifyItemRangeRemoved(newSize, oldSize - newSize)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val context = parent.context
            val size = AutoSizeUtils.dp2px(context, 28f)
            val margin = AutoSizeUtils.dp2px(context, 4f)
            val view = CenterBaselineTextView(context)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            view.setTextColor(ContextCompat.getColorStateList(context, R.color.new_gray_focus_to_black))
            view.background = ContextCompat.getDrawable(context, R.drawable.new_focus_trans_bg)
            view.gravity = Gravity.CENTER
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            // type 1 keys stretch across the row
            val params = RecyclerView.LayoutParams(if (type == 1) ViewGroup.LayoutParams.MATCH_PARENT else size, size)
            params.setMargins(margin, margin, margin, margin)
            view.layoutParams = params
            view.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    handleTitleVisible(true)
                }
            }
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.itemView.id = R.id.key_btn
            keyBtnText(holder.tv, items[position])
            holder.tv.setOnClickListener {
                // The key is looked up at click time through bindingAdapterPosition, not the bound
                // position. After an insert or remove shifts a row, the click still reads the
                // right key.
                val key = items[holder.bindingAdapterPosition]
                // The space key appends a literal space; its button only shows a label for it.
                if (key == " ") {
                    headerBinding?.inputEt?.let { inputEt ->
                        inputEt.text = "${inputEt.text} "
                    }
                    return@setOnClickListener
                }
                val lastChar = headerBinding?.inputEt?.text?.lastOrNull()
                // After a typed hamza, a key that itself starts with hamza only adds its second letter
                if (lastChar != null && lastChar == '\u0626' && key.length > 1 && key[0] == '\u0626') {
                    headerBinding?.inputEt?.let { inputEt ->
                        inputEt.text = "${inputEt.text}${key[1]}"
                    }
                    return@setOnClickListener
                }
                headerBinding?.inputEt?.let { inputEt ->
                    inputEt.text = "${inputEt.text}$key"
                }
            }
        }

        private fun keyBtnText(tv: TextView, character: String) {
            tv.text = if (character == " ") {
                // Which of the two space labels is shown depends only on how many keys this
                // adapter holds, more than 33 or not.
                if (itemCount > 33) "\u0628\u0648\u0634\u0640\u0644\u0640\u06c7\u0642"
                else "\u0628\u0640\u0648\u0634\u0640\u0640\u0644\u0640\u0640\u06c7\u0642"
            } else {
                character
            }
            // The space key gets the bordered background and every other key the plain focus
            // background. Because holders are recycled, both branches must set it.
            tv.background = if (character == " ") {
                ContextCompat.getDrawable(tv.context, R.drawable.key_btn_border_bg)
            } else {
                ContextCompat.getDrawable(tv.context, R.drawable.new_focus_trans_bg)
            }
        }

        /**
         * The "text" payload path only relabels the key. The click listener set in the full bind
         * stays valid because it reads items by position at click time.
         */
        override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
            // The id is set on both paths so every key, recycled or not, carries R.id.key_btn.
            holder.itemView.id = R.id.key_btn
            if (payloads.contains("text")) {
                keyBtnText(holder.tv, items[position])
            } else {
                onBindViewHolder(holder, position)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class VH(val tv: CenterBaselineTextView) : RecyclerView.ViewHolder(tv)
    }

    data class MySearchHis(var name: String, var type: String? = null) : Serializable {
        /**
         * Equality uses only name and type, the same two fields the data class hashCode uses.
         * Equal items therefore also hash alike in sets and maps.
         */
        override fun equals(other: Any?): Boolean {
            if (other == null) {
                return false
            }
            if (other !is MySearchHis) {
                return false
            }
            return other.name == name && other.type == type
        }
    }

    private inner class NumberAdapter : RecyclerView.Adapter<NumberAdapter.VH>() {

        private var items: List<String> = emptyList()

        /**
         * Same diffing as the character keys. For example, 10 to 12 digits changes 0..9 and
         * inserts 10..11.
         */
        fun submitList(newItems: List<String>) {
            if (items == newItems) {
                return
            }
            val oldSize = items.size
            val newSize = newItems.size
            items = newItems
            if (oldSize == newSize) {
                notifyItemRangeChanged(0, newSize, "text")
            } else if (oldSize < newSize) {
                if (oldSize > 0) {
                    notifyItemRangeChanged(0, oldSize, "text")
                }
                notifyItemRangeInserted(oldSize, newSize - oldSize)
            } else {
                notifyItemRangeChanged(0, newSize, "text")
                notifyItemRangeRemoved(newSize, oldSize - newSize)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val context = parent.context
            val size = AutoSizeUtils.dp2px(context, 30f)
            val marginH = AutoSizeUtils.dp2px(context, 2f)
            val marginV = AutoSizeUtils.dp2px(context, 4f)
            val view = ScaleTextView(context)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            view.setTextColor(ContextCompat.getColorStateList(context, R.color.new_gray_focus_to_black))
            view.background = ContextCompat.getDrawable(context, R.drawable.new_focus_trans_bg)
            view.gravity = Gravity.CENTER
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            val params = RecyclerView.LayoutParams(size, size)
            params.setMargins(marginH, marginV, marginH, marginV)
            view.layoutParams = params
            // ScaleTextView takes its focus callback through setMyFocusChangeListener rather than
            // setOnFocusChangeListener.
            view.setMyFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    handleTitleVisible(true)
                }
            }
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.itemView.id = R.id.key_btn
            holder.tv.text = items[position]
            holder.tv.setOnClickListener {
                val key = items[holder.bindingAdapterPosition]
                headerBinding?.inputEt?.let { inputEt ->
                    val current = inputEt.text?.toString() ?: ""
                    inputEt.text = StringBuilder().append(current).append(key).toString()
                }
            }
        }

        override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
            holder.itemView.id = R.id.key_btn
            if (payloads.contains("text")) {
                holder.tv.text = items[position]
            } else {
                onBindViewHolder(holder, position)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class VH(val tv: ScaleTextView) : RecyclerView.ViewHolder(tv)
    }

    private data class ParsedSearchResult(
        val exactMatchType: String?,
        val exactMatchData: BannerItem?,
        val hasExactMatch: Boolean,
        val listData: ArrayList<HisTextItem>,
        val filterData: JSONArray?,
    )

    inner class ResVH(
        val ib: ListItemSearchResBinding,
    ) : RecyclerView.ViewHolder(ib.root) {
        /**
         * Stays null until an item is bound, and a click before that does nothing.
         */
        var boundItem: HisTextItem? = null

        init {
            ib.root.setOnClickListener {
                val item = boundItem ?: return@setOnClickListener
                // With the Uyghur UI on the third keyboard page, history keeps the Chinese name
                val keyword = if (LangManager.getInstance().isUg()
                    && headerBinding?.keyboardFlipper?.displayedChild == 2
                ) {
                    item.nameZh
                } else {
                    item.name
                }
                // The history entry is saved before navigating, whichever page is opened next.
                sectionAdapter.saveHisItemFromClick(keyword)
                (activity as? BaseActivity)?.let { baseActivity ->
                    if (item.isToplam() == 1) {
                        baseActivity.goToplam(item.getId())
                    } else {
                        baseActivity.goDetail(item.getId())
                    }
                }
            }
        }

        /**
         * Each holder owns its own badge target, so an image load finishing late lands on that
         * holder only.
         */
        val badgeTarget: CustomTarget<Drawable> = NewSearchFragmentResVHBadgeTargetClosure(this)
    }

    inner class SearchSectionAdapter : SectionAdapter() {

        private var badgeHeight = 0
        /**
         * This guards one-time setup of the span size and badge values, which stay at zero until
         * it runs.
         */
        private var resInited = false
        private var resultTypeSpan: RoundedBgSpan? = null
        private var spanPaddingH = 0f
        private var spanRadius = 0f
        /**
         * This is white with alpha 0x1f, about 12% opacity, used behind the result-type span.
         */
        private val spanBgColor = Color.parseColor("#1fffffff")

        /**
         * LazyThreadSafetyMode.NONE has no locking, so the first read must not race with another
         * thread.
         */
        private val typeTexts: Array<String> by lazy(
            LazyThreadSafetyMode.NONE,
            NewSearchFragmentSearchSectionAdapterTypeTextsClosure2
        )
    }

}
