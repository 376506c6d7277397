package com.dorvidor.sinzartv.fragment

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.FragmentNewSearchBinding
import com.dorvidor.sinzartv.databinding.ItemSearchHeaderBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchResBinding
import com.dorvidor.sinzartv.player.VideoInstanceManager
import com.dorvidor.widget.ScaleTextView
import com.dorvidor.widget.section.FlatItem
import com.dorvidor.widget.section.SectionAdapter
import com.dorvidor.widget.utils.GlideUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils

class NewSearchFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener,
    VideoInstanceManager.VideoInstanceHolder {


    private var binding: FragmentNewSearchBinding? = null

    private var needFocusToFirstTagView = false
    private var lastSelectedSortView: View? = null
    private var historySubTitleView: View? = null
    private var reqResJob: Job? = null
    var headerBinding: ItemSearchHeaderBinding? = null
    


    inner class SearchSectionAdapter : SectionAdapter() {

        private var spanRadius = 0f
        private var spanPaddingH = 0f
        private var badgeHeight = 0
        private var resultTypeSpan: RoundedBgSpan? = null
        private val spanBgColor = 0x1fffffff
        private var resInited = false


        override fun isStickyViewType(viewType: Int): Boolean {
            return viewType == 1 ||
                    viewType == 2 ||
                    viewType == 6 ||
                    viewType == 4 ||
                    viewType == 5 ||
                    viewType == 10 ||
                    viewType == 7 ||
                    viewType == 9 ||
                    viewType == 8
        }

        private fun createSortButton(parentView: LinearLayout): ScaleTextView {
            val context = parentView.context
            return ScaleTextView(context).apply {
                this.id = R.id.sort_view_id
                background = ContextCompat.getDrawable(context, R.drawable.new_focus_trans_bg)
                setTextColor(ContextCompat.getColorStateList(context, R.color.new_focus_text_color))
                gravity = Gravity.CENTER
                val paddingHorizontal = (9f * context.resources.displayMetrics.density).toInt()
                setPaddingRelative(
                    paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom
                )
                setMyFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        // The first sort button to gain focus is never selected here, because this
                        // branch needs an already selected button; focus that returns to the
                        // current button neither reselects nor reloads it.
                        if (lastSelectedSortView != null && v != lastSelectedSortView) {
                            lastSelectedSortView?.isSelected = false
                            v.isSelected = true
                            lastSelectedSortView = v
                            // A pending load is cancelled before the new one starts, so a slower
                            // response for the old sort can never overwrite results for the new
                            // one.
                            reqResJob?.cancel()
                            reqResJob = viewLifecycleOwner.lifecycleScope.launch(
                                block = NewSearchFragmentSearchSectionAdapterCreateSortButtonClosure1x1x1(this@NewSearchFragment)
                            )
                        }
                    } else {
                        // Moving focus off a sort button cancels its load, so quickly passing
                        // focus across several buttons only fetches the one that keeps focus.
                        reqResJob?.cancel()
                    }
                }
            }

        }

        private fun createSectionTitleVH(parent: ViewGroup): RecyclerView.ViewHolder {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.item_search_section_title, parent, false)
            return SimpleVH(root)
        }

        private fun bindSectionTitle(holder: RecyclerView.ViewHolder, item: FlatItem) {
            val itemView = holder.itemView
            val sectionId = item.sectionId
            val titleText = when (sectionId) {
                "hot_title" -> LangManager.getString(R.string.search_hot_key)
                "history_title" -> LangManager.getString(R.string.izdiganlirim)
                else -> ""
            }
            itemView.findViewById<TextView>(R.id.title_tv)?.text = titleText
            val subTitleTv = itemView.findViewById<TextView>(R.id.sub_title_tv)
            subTitleTv?.textDirection = LangManager.getInstance().textDirection
            // Subtitles start hidden on every bind; only a history chip that gains focus shows the
            // history subtitle again.
            subTitleTv?.visibility = View.GONE
            // The last bound history title is kept so the chip focus listener can toggle its hint
            // without searching the list.
            if (subTitleTv != null && item.sectionId == "history_title") {
                historySubTitleView = subTitleTv
            }
            subTitleTv?.text = when (sectionId) {
                "history_title" -> LangManager.getString(R.string.izdiganlirim_del_tip)
                else -> ""
            }
        }

        private fun createFlexTextVH(parent: ViewGroup): FlexTextVH {
            val adapter = FlexTextAdapter()
            val recyclerView = RecyclerView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(-1, -2)
                layoutDirection = LangManager.getInstance().layoutDirection
                layoutManager = FlexboxLayoutManager(context).apply {
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                    alignItems = AlignItems.STRETCH
                }
                this.adapter = adapter
                val size = (6f * context.resources.displayMetrics.density).toInt()
                // The negative side padding cancels the 6dp outer margin of the first and last
                // chips, so the chip row lines up with the section edges.
                setPadding(
                    -size,
                    (16f * context.resources.displayMetrics.density).toInt(),
                    -size,
                    0
                )
                // Item animations are off so resubmitting chip lists does not animate or move
                // focus while the user navigates with a remote.
                itemAnimator = null
                isNestedScrollingEnabled = false
                overScrollMode = View.OVER_SCROLL_NEVER
                clipChildren = false
                clipToPadding = false
                isFocusable = false
                isFocusableInTouchMode = false
                // The row itself never takes focus; focus goes straight to a chip inside it.
                descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            }
            return FlexTextVH(recyclerView, adapter)
        }

        private fun restoreFlexTextVH(recyclerView: View): FlexTextVH {
            val rv = recyclerView as RecyclerView
            // A reused row view keeps its own adapter; a new adapter is only attached when the
            // view has none.
            val adapter = (rv.adapter as? FlexTextAdapter) ?: FlexTextAdapter().also {
                rv.adapter = it
            }
            return FlexTextVH(rv, adapter)
        }

        private fun bindFlexText(holder: FlexTextVH, item: FlatItem) {
            // An unchecked cast: a section whose items are not MySearchHis yields an empty chip
            // row instead of a crash only when the list itself is of another type.
            val texts = (item.section.items as? List<MySearchHis>) ?: emptyList()
            holder.textAdapter.submitSection(item.sectionId, texts)
        }

        private inner class FlexTextVH(
            recyclerView: RecyclerView,
            val textAdapter: FlexTextAdapter,
        ) : RecyclerView.ViewHolder(recyclerView)

        private inner class FlexTextItemVH(
            val textView: ScaleTextView,
        ) : RecyclerView.ViewHolder(textView)

        private inner class FlexTextAdapter :
            ListAdapter<MySearchHis, FlexTextItemVH>(object : DiffUtil.ItemCallback<MySearchHis>() {
                override fun areItemsTheSame(oldItem: MySearchHis, newItem: MySearchHis): Boolean {
                    // Chips with the same name and type count as the same item, so a duplicate
                    // search term in a list is treated as one identity by DiffUtil.
                    return oldItem.name == newItem.name && oldItem.type == newItem.type
                }

                override fun areContentsTheSame(oldItem: MySearchHis, newItem: MySearchHis): Boolean = oldItem == newItem
            }) {
            private var sectionId: String = ""

            fun submitSection(sectionId: String, items: List<MySearchHis>) {
                this.sectionId = sectionId
                // A copy is submitted so later changes to the caller's list cannot alter the list
                // DiffUtil is comparing.
                submitList(items.toList())
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlexTextItemVH {
                val context = parent.context
                val margin = (6f * context.resources.displayMetrics.density).toInt()
                val horizontalPadding = (12f * context.resources.displayMetrics.density).toInt()
                val verticalPadding =
                    AutoSizeUtils.dp2px(context, 7.5f)
                return FlexTextItemVH(
                    ScaleTextView(
                        context,
                        null,
                        0,
                        true
                    ).apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        setTextColor(ContextCompat.getColorStateList(context, R.color.new_focus_text_color))
                        background = ContextCompat.getDrawable(context, R.drawable.new_focus_bg)
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        maxWidth = AutoSizeUtils.dp2px(context, 240f)
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                        setOnClickListener {
                            // The tag holds the bound chip text; a chip without a string tag
                            // ignores clicks.
                            if (this.getTag(R.id.value) !is String) return@setOnClickListener
                            val value = (this.getTag(R.id.value) as String)
                            // Set before changing the input, so the text change it triggers knows
                            // to move focus to the first chip of the new results.
                            needFocusToFirstTagView = true
                            headerBinding?.inputEt?.setText(value)
                        }

                        setMyFocusChangeListener { v, hasFocus ->
                            historySubTitleView?.visibility =
                                if (hasFocus && v.id == R.id.history_item) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                        }
                        layoutParams = FlexboxLayoutManager.LayoutParams(-2, -2).apply {
                            // The bottom margin reuses the 12dp horizontal padding as the row gap,
                            // e.g. 12dp between wrapped chip lines.
                            setMargins(margin, 0, margin, horizontalPadding)
                        }
                    }
                )
            }

            override fun onBindViewHolder(holder: FlexTextItemVH, position: Int) {
                val item = getItem(position)
                holder.textView.apply {
                    // The id marks history chips for the focus listener; other sections get no id
                    // so reused views lose the mark.
                    id = if (sectionId == "history") {
                        R.id.history_item
                    } else {
                        View.NO_ID
                    }
                    text = item.name

                    this.setTag(R.id.value, item.name)
                }
            }
        }


        private fun createResVH(parent: ViewGroup): ResVH {
            val binding = ListItemSearchResBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ResVH(binding)
        }

        private fun bindResItem(holder: ResVH, item: FlatItem) {
            val data = item.data as? HisTextItem ?: return
            holder.setBoundItem(data)
            val ib = holder.ib
            // Sizes and the shared span are built once, from the first bound item's context and
            // summary text color.
            if (!resInited) {

                spanRadius = 4f * ib.root.context.resources.displayMetrics.density
                spanPaddingH = 3f * ib.root.context.resources.displayMetrics.density
                badgeHeight = (15f * ib.root.context.resources.displayMetrics.density).toInt()
                // One span instance is shared by all rows; it only draws a rounded background
                // behind the type label.
                resultTypeSpan = RoundedBgSpan(spanBgColor, ib.summaryTv.textColors.defaultColor, spanRadius, spanPaddingH, 0f)
                resInited = true

            }
            ib.root.setTag(R.id.value, data.name)
            ib.nameTv.text = data.name
            ib.coverIv.setRatingText(data.score)
            // Any earlier badge request on this reused holder is cancelled and its drawable
            // removed first, so a late badge for a previous item cannot show on this one.
            Glide.with(ib.root).clear(holder.badgeTarget)
            ib.coverIv.setBadgeDrawable(null)
            // Cover width: 90dp when the fragment has a context, 300px otherwise
            GlideUtils.load(
                ib.coverIv,
                data.image,
                0,
                context?.let { (90 * it.resources.displayMetrics.density).toInt() } ?: 300
            )

            val typeText = getTypeText(data.type)
            val yearText = data.yearInfo?.name
            // With more than one actor only the first genre is shown, leaving room for the two
            // actor lines; otherwise all genres are joined with spaces.
            val countryOrGenreText =
                if ((data.actorList?.size ?: 0) > 1) data.genreList?.firstOrNull()?.name else
                    data.genreList?.joinToString(" ", transform = NewSearchFragmentSearchSectionAdapterBindResItemGenreTextClosure1x1)

            // Parts are joined by single spaces and blank parts are skipped, e.g. type "Film", no
            // year, genre "Drama" gives "Film Drama".
            val summary = buildString {
                if (typeText.isNotBlank()) append(typeText)
                if (!yearText.isNullOrBlank()) {
                    if (isNotEmpty()) append(' ')
                    append(yearText)
                }
                if (!countryOrGenreText.isNullOrBlank()) {
                    if (isNotEmpty()) append(' ')
                    append(countryOrGenreText)
                }
            }

            ib.summaryTv.text = SpannableString(summary).apply {
                // The type label is always first in the summary, so the span covers indices 0 to
                // its length.
                if (typeText.isNotEmpty() && resultTypeSpan != null) {
                    setSpan(resultTypeSpan, 0, typeText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            // Summary and actor lines trade space: more than one actor gives summary 1 line and
            // actors 2, otherwise summary 2 and actors 1.
            ib.summaryTv.maxLines = if ((data.actorList?.size
                    ?: 0) > 1
            ) 1 else 2

            ib.actorTv.maxLines = if ((data.actorList?.size
                    ?: 0) > 1
            ) 2 else 1
            ib.actorTv.text = data.actorList?.joinToString("/", transform = NewSearchFragmentSearchSectionAdapterBindResItemClosure1x2) ?: ""
            val endPoster = Constants.getUrl(ib.root.context, data.topEndImage)
            // No badge request is made without a badge URL; the badge was already cleared above.
            if (!endPoster.isNullOrEmpty()) {
                Glide.with(ib.root)
                    .load(endPoster)
                    .into(holder.badgeTarget)
            }

        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            if (holder is ResVH) {
                // Clearing the bound item and the badge request on recycle stops a finishing load
                // from drawing into a view now used elsewhere.
                holder.setBoundItem(null)
                Glide.with(holder.itemView).clear(holder.badgeTarget)
                holder.ib.coverIv.setBadgeDrawable(null)
            }
            super.onViewRecycled(holder)
        }

        private fun getTypeText(type: Int): String {
            val texts = getTypeTexts()
            // Type codes outside the text table give an empty label, which leaves out both the
            // label and its span.
            return if (type in texts.indices) texts[type] else ""
        }

        private fun bindTagsRow(holder: RecyclerView.ViewHolder) {
        }

    }


    class SimpleVH(itemView: View) : RecyclerView.ViewHolder(itemView)
}
