package com.dorvidor.sinzartv.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.FragmentNewSearchBinding
import com.dorvidor.sinzartv.databinding.ItemSearchHeaderBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchActorBigCardBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchBigCardBinding
import com.dorvidor.sinzartv.player.VideoInstanceManager
import com.dorvidor.widget.section.FlatItem
import com.dorvidor.widget.section.SectionAdapter
import kotlinx.coroutines.launch
import org.json.JSONArray

class NewSearchFragment : BaseFragment(), View.OnClickListener,
    View.OnFocusChangeListener, VideoInstanceManager.VideoInstanceHolder {

    private var binding: FragmentNewSearchBinding? = null
    private var cachedActorBigCardBinding: ListItemSearchActorBigCardBinding? = null
    private var cachedBigCardBinding: ListItemSearchBigCardBinding? = null
    private var cachedEmptyDataView: View? = null
    private var cachedHeaderBinding: ItemSearchHeaderBinding? = null
    private var cachedSortView: View? = null
    private var cachedTagsRowView: View? = null
    private var sortData: JSONArray? = null
    /**
     * Set either from the cached header binding or by binding the sticky view, so it points at
     * whichever header is current.
     */
    var headerBinding: ItemSearchHeaderBinding? = null
    var tagsContainer: LinearLayout? = null
    /**
     * A negative value means no tag is waiting to be selected.
     */
    private var pendingSelectIndex: Int = 0

    // ══════════════════════════════════════════════════════════════
    // ViewHolder
    // ══════════════════════════════════════════════════════════════

    class SimpleVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class BigCardVH(val cb: ListItemSearchBigCardBinding) : RecyclerView.ViewHolder(cb.root)
    inner class ActorBigCardVH(val cb: com.dorvidor.sinzartv.databinding.ListItemSearchActorBigCardBinding) : RecyclerView.ViewHolder(cb.root)

    // ══════════════════════════════════════════════════════════════
    // Adapter
    // ══════════════════════════════════════════════════════════════

    inner class SearchSectionAdapter : SectionAdapter() {

        private inner class FlexTextVH(recyclerView: RecyclerView, val textAdapter: FlexTextAdapter) :
            RecyclerView.ViewHolder(recyclerView)

        /**
         * Types 5 and 10 share one holder kind. Any type not listed fails fast instead of
         * producing an unbound row.
         */
        override fun onCreateSectionViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            1        -> createHeaderVH(parent)
            2        -> createTagsRowVH(parent)
            3        -> createResVH(parent)
            4        -> createSectionTitleVH(parent)
            5,
            10       -> createFlexTextVH(parent)
            6        -> createBigCardVH(parent)
            7        -> createActorBigCardVH(parent)
            8        -> createEmptyDataVH(parent)
            9        -> createSortVH(parent)
            else     -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }

        /**
         * Called with a view kept from an earlier bind, so it is detached from any old parent
         * first; a view that still has a parent cannot be added to the list again.
         */
        override fun onCreateStickyViewHolder(cachedView: View, viewType: Int): RecyclerView.ViewHolder {
            (cachedView.parent as? ViewGroup)?.removeViewInLayout(cachedView)
            return when (viewType) {
                1  -> {
                    // The cached header binding is used when present, so the sticky copy shares
                    // the same widgets that setupHeader has already wired.
                    headerBinding = cachedHeaderBinding ?: ItemSearchHeaderBinding.bind(cachedView)
                    SimpleVH(cachedView)
                }
                2       -> SimpleVH(cachedView)
                4       -> SimpleVH(cachedView)
                5,
                10      -> restoreFlexTextVH(cachedView)
                6       -> BigCardVH(cachedBigCardBinding ?: ListItemSearchBigCardBinding.bind(cachedView))
                7       -> ActorBigCardVH(cachedActorBigCardBinding ?: ListItemSearchActorBigCardBinding.bind(cachedView))
                8       -> SimpleVH(cachedView)
                9       -> SimpleVH(cachedView)
                else    -> SimpleVH(cachedView)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: FlatItem) {
            when (item.viewType) {
                1       -> {
                    // The tag marks a header view that is already set up. Without it, each rebind
                    // would run setupHeader again on the same widgets.
                    if (holder.itemView.tag == null) {
                        holder.itemView.tag = true
                        headerBinding = cachedHeaderBinding
                        setupHeader()
                    }
                } // 头部只绑定一次
                2       -> bindTagsRow(holder)
                3       -> bindResItem(holder as ResVH, item)
                4       -> bindSectionTitle(holder, item)
                5,
                10      -> bindFlexText(holder as FlexTextVH, item)
                6       -> bindBigCard(holder as BigCardVH)
                7       -> bindActorBigCard(holder as ActorBigCardVH)
                8       -> bindEmptyData(holder)
                9       -> bindSortView(holder)
            }
        }

        // ── 头部 ViewHolder ──

        private fun createHeaderVH(parent: ViewGroup): RecyclerView.ViewHolder {
            // Inflate the header only once and keep it. Later calls return the same root, after
            // removing it from whatever parent holds it.
            val hb = cachedHeaderBinding ?: ItemSearchHeaderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).also { cachedHeaderBinding = it }
            (hb.root.parent as? ViewGroup)?.removeViewInLayout(hb.root)
            headerBinding = hb
            return SimpleVH(hb.root)
        }

        // ── 标签行 ViewHolder ──

        private fun createTagsRowVH(parent: ViewGroup): RecyclerView.ViewHolder {
            // The tags row is inflated and filled only when no cached view exists. A reused view
            // keeps its tags and does not repopulate or reselect.
            val view = cachedTagsRowView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_tags_row, parent, false).also { inflated ->
                    cachedTagsRowView = inflated
                    val container = inflated.findViewById<LinearLayout>(R.id.list_recommend_tags)
                    tagsContainer = container
                    // Tags follow the current language's layout direction, so right-to-left
                    // languages lay them out from the right.
                    tagsContainer?.layoutDirection = LangManager.getInstance().layoutDirection
                    populateTagsContainer()
                    // 标签加载完成后再选中待选标签
                    if (pendingSelectIndex >= 0) {
                        container.post { trySelectPendingTag(container) }
                    }
                }
            (view.parent as? ViewGroup)?.removeViewInLayout(view)
            return SimpleVH(view)
        }

        // ── 排序 ViewHolder ──

        private fun createSortVH(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = cachedSortView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_search_sort_view, parent, false).also { cachedSortView = it }
            (view.parent as? ViewGroup)?.removeViewInLayout(view)
            return SimpleVH(view)
        }

        // ── 空布局 ViewHolder ──

        private fun createEmptyDataVH(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = cachedEmptyDataView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.empty_view, parent, false).also { cachedEmptyDataView = it }
            (view.parent as? ViewGroup)?.removeViewInLayout(view)
            return SimpleVH(view)
        }
        private fun bindEmptyData(holder: RecyclerView.ViewHolder) {
            // 空布局绑定时确保可见，高度固定为 200dp
            holder.itemView.apply {
                visibility = View.VISIBLE
                (layoutParams ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")).apply {
                    // 200dp converted to pixels: at density 2.0 this is 400px, at 1.5 it is 300px.
                    height = (200 * context.resources.displayMetrics.density).toInt()
                    // Reassigning the params is what makes the view request a new layout with the
                    // new height.
                    layoutParams = this
                }
            }
        }

        private fun bindSortView(holder: RecyclerView.ViewHolder){
            // A root that is not a LinearLayout is passed as null.
            adaptSortChildView(sortData,holder.itemView as? LinearLayout)
        }

        // ── 大卡片 ViewHolder ──

        private fun createBigCardVH(parent: ViewGroup): BigCardVH {
            // One big card binding is shared. Several type 6 rows on screen at once would compete
            // for a single view.
            val binding = cachedBigCardBinding ?: ListItemSearchBigCardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).also { cachedBigCardBinding = it }
            (binding.root.parent as? ViewGroup)?.removeViewInLayout(binding.root)
            return BigCardVH(binding)
        }

        // ── 人物大卡片 ViewHolder ──

        private fun createActorBigCardVH(parent: ViewGroup): ActorBigCardVH {
            // Same single cached instance as the big card, for the actor card.
            val binding = cachedActorBigCardBinding ?: com.dorvidor.sinzartv.databinding.ListItemSearchActorBigCardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).also { cachedActorBigCardBinding = it }
            (binding.root.parent as? ViewGroup)?.removeViewInLayout(binding.root)
            return ActorBigCardVH(binding)
        }

        fun saveHisItemFromClick(keyword: String?) {
            // Null or blank keywords are never saved to history.
            if (!keyword.isNullOrBlank()) {
                lifecycleScope.launch(
                    block = NewSearchFragmentSearchSectionAdapterSaveHisItemFromClickClosure(keyword, this@NewSearchFragment)
                )
            }
        }
    }
}
