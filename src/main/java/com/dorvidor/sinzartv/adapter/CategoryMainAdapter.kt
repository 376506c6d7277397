/*
 * Feeds a RecyclerView with a mixed list of filter rows, group headers, standard poster cells and
 * Taxwik upcoming cells. updateData diffs the incoming list against dataList, replaces its
 * contents in place, then sends the changes to the view. getItemViewType maps each model to a view
 * type and caps that type in the shared view pool the first time it appears. onCreateViewHolder
 * then builds the matching holder and onBindViewHolder hands it the model. Poster holders load
 * images through frescoUtils and release them on recycle, and clicks leave through onGridClicked,
 * onSubscribeClickListener and the filter-row closures.
 */
package com.dorvidor.sinzartv.adapter

import android.graphics.Typeface
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.CategoryUiModel
import com.dorvidor.sinzartv.databinding.CategoryNewTaxwikItemBinding
import com.dorvidor.sinzartv.databinding.ItemCategoryGridContentBinding
import com.dorvidor.sinzartv.databinding.ItemCategoryGroupHeaderBinding
import com.dorvidor.sinzartv.fragment.BannerItem
import com.dorvidor.sinzartv.view.PureCanvasFilterRowView
import com.dorvidor.sinzartv.view.TvRecyclerViewNew
import com.dorvidor.widget.utils.FrescoUtils

/**
 * globalViewPool receives the per-type recycle limits set in getItemViewType, and onGridClicked is
 * called with the bound BannerItem when either kind of poster cell is clicked.
 */
class CategoryMainAdapter(
    var globalViewPool: RecyclerView.RecycledViewPool,
    internal val onFilterChanged: (groupId: Int, typeId: String, name: String, uniqueId: String, id: String, score: Int) -> Unit,
    private val onGridClicked: (item: BannerItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the value "recommend" lets GridViewHolder show bannerItem.rankIndex; any other value
     * makes it pass -2.
     */
    var pageType: String = ""

    // 布局类型常量
    companion object {
        /**
         * Only poster cells have named constants; filter rows use the literal -4 and headers use
         * -2 in getItemViewType and onCreateViewHolder, so those places must change together.
         */
        const val TYPE_GRID_CONTENT = 1
        const val TYPE_GRID_TAXWIK = 2
    }

    /**
     * Created on first use and then applied to every new filter row view.
     */
    private val fontAlkatipKitap: Typeface by lazy(CategoryMainAdapterFontAlkatipKitapClosure)

    /**
     * While null, images are neither loaded nor cleared, because every use is a safe call.
     */
    var frescoUtils: FrescoUtils? = null

    /**
     * Shifts the Taxwik rank label: with no filter, rank is bindingAdapterPosition + 1, otherwise
     * it is the position itself.
     */
    var hasFilter = false //是否有筛选

    // 数据源：密封类列表
    var dataList: MutableList<CategoryUiModel> = mutableListOf()

    /**
     * Set on attach only when the RecyclerView is a TvRecyclerViewNew, otherwise null, and cleared
     * on detach.
     */
    var rec: TvRecyclerViewNew? = null

    // 缓存配置过 View Pool 的类型的 变量
    private val configuredViewTypes = java.util.HashSet<Int>()

    /**
     * Receives the holder's bindingAdapterPosition, read at click time, as the index.
     */
    interface OnSubscribeClick {
        fun subscribeClick(index: Int)
    }

    var onSubscribeClickListener: OnSubscribeClick? = null

    // --- 核心数据更新逻辑 (带 DiffUtil) ---
    fun updateData(newList: List<CategoryUiModel>) {
        // The callback reads dataList, so calculateDiff has to run before dataList is cleared.
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = dataList.size
            override fun getNewListSize(): Int = newList.size

            // Filter rows match when their tags hash equally. Poster cells match by bannerItem.id
            // and headers by groupId. Items of different model types never match.
            override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
                val dataListNullOrEmpty = dataList.isNullOrEmpty()
                val newListNullOrEmpty = newList.isNullOrEmpty()

                if (dataListNullOrEmpty || newListNullOrEmpty) return false

                val oldItem = dataList[oldPos]
                val newItem = newList[newPos]

                if (oldItem is CategoryUiModel.FilterRow && newItem is CategoryUiModel.FilterRow) {
                    // 筛选行比较 tags 内容
                    return oldItem.tags.hashCode() == newItem.tags.hashCode()
                } else if (oldItem is CategoryUiModel.GridContent && newItem is CategoryUiModel.GridContent) {
                    // 内容网格比较 ID
                    return oldItem.bannerItem.id == newItem.bannerItem.id
                } else if (oldItem is CategoryUiModel.GridTaxwik && newItem is CategoryUiModel.GridTaxwik) {
                    // 内容网格比较 ID
                    return oldItem.bannerItem.id == newItem.bannerItem.id
                } else if (oldItem is CategoryUiModel.GroupHeader && newItem is CategoryUiModel.GroupHeader) {
                    // 标题比较分组 ID
                    return oldItem.groupId == newItem.groupId
                }
                return false
            }

            // Poster cells compare only isSubscribe and rankIndex. A Taxwik cell counts as
            // unchanged only if it also stays at the same position, since its rank label comes
            // from the position, so a Taxwik moving from 3 to 2 is rebound.
            override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
                val oldItem = dataList[oldPos]
                val newItem = newList[newPos]
                return if (oldItem is CategoryUiModel.GridContent && newItem is CategoryUiModel.GridContent) {
                    // 比较关键字段，如是否订阅了
                    oldItem.bannerItem.isSubscribe == newItem.bannerItem.isSubscribe && oldItem.bannerItem.rankIndex == newItem.bannerItem.rankIndex
                } else if (oldItem is CategoryUiModel.GridTaxwik) {
                    // Taxwik 的排名标签跟随位置，位置变化时需重新绑定
                    oldPos == newPos && oldItem == newItem
                } else oldItem == newItem // 其余类型依赖 equals
            }
        }

        // dataList is mutated in place rather than reassigned, so any holder of the same list
        // reference sees the new contents.
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // 更新数据
        dataList.clear()
        // Changes are dispatched only after the swap, so binds triggered by the notifications read
        // the new data.
        dataList.addAll(newList)

        // 精准刷新
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Drops the controller and image URI and asks frescoUtils to clear the cache for that view, so
     * a reused holder does not flash the previous poster.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is GridViewHolder -> {
                holder.binding.root.imageSdv?.controller = null
                holder.binding.root.imageSdv?.setImageURI(null as String?)
                frescoUtils?.tryClearMemoryCacheForView(holder.binding.root.imageSdv)
            }

            is TaxwikViewHolder -> {
                holder.binding.upcomingPoster.imageSdv?.controller = null
                holder.binding.upcomingPoster.imageSdv?.setImageURI(null as String?)
                frescoUtils?.tryClearMemoryCacheForView(holder.binding.upcomingPoster.imageSdv)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // 适配器挂到 RecyclerView 时记录引用
        this.rec = recyclerView as? TvRecyclerViewNew
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // 适配器从 RecyclerView 移除时清除引用
        this.rec = null
    }

    override fun getItemViewType(position: Int): Int {
        // 将 Sealed Class 映射为固定的 Int 常量（-4 筛选行，-2 组标题）
        return when (dataList[position]) {
            is CategoryUiModel.FilterRow -> -4
            is CategoryUiModel.GridContent -> TYPE_GRID_CONTENT
            is CategoryUiModel.GridTaxwik -> TYPE_GRID_TAXWIK
            is CategoryUiModel.GroupHeader -> -2
        }.also { viewType ->
            // 检查当前类型是否已经配置过 View Pool
            if (!configuredViewTypes.contains(viewType)) {
                // 如果没有，则进行配置
                configuredViewTypes.add(viewType) // 标记为已配置

                // Runs once per view type per adapter instance. For example, up to 60 idle
                // standard poster holders may be kept in the pool, but only 3 headers.
                val maxRecycled = when (viewType) {
                    -4 -> 5 // 筛选行
                    -2 -> 3 // 组标题
                    TYPE_GRID_CONTENT -> 60
                    TYPE_GRID_TAXWIK -> 20
                    else -> 10 // 兜底默认值
                }

                globalViewPool.setMaxRecycledViews(viewType, maxRecycled)
            }
        }
    }

    // 区分筛选行、商品行和组标题
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            -4 -> {
                // The filter row is built in code, not inflated. With density 2.0 it is 60px tall
                // with -20px side margins. toInt truncates toward zero, so density 1.5 gives 45px
                // and -15px.
                val filterRowView = PureCanvasFilterRowView(parent.context)

                // === 用代码设置控件高度为30dp，左右负边距为10dp ===
                val heightInPx =
                    (30 * filterRowView.context.resources.displayMetrics.density).toInt()
                val layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // 宽度填满
                    heightInPx // 高度 30dp
                )
                val marginInPx =
                    (-10 * filterRowView.context.resources.displayMetrics.density).toInt()
                layoutParams.leftMargin = marginInPx
                layoutParams.rightMargin = marginInPx
                filterRowView.layoutParams = layoutParams
                // ===========================================

                filterRowView.setCustomTypeface(fontAlkatipKitap)
                FilterRowViewHolder(filterRowView)
            }

            -2 -> {
                val binding = ItemCategoryGroupHeaderBinding.inflate(inflater, parent, false)
                GroupHeaderViewHolder(binding)
            }

            // The top corner icon is cleared once at creation. Poster size is applied only when
            // itemW > 0, so setItemSize must come before holders are created.
            TYPE_GRID_TAXWIK -> {
                val binding = CategoryNewTaxwikItemBinding.inflate(inflater, parent, false)
                binding.upcomingPoster.setTopCornerIcon(null, false, null)
                if (itemW > 0) binding.upcomingPoster.setPosterSize(itemW, itemH)
                TaxwikViewHolder(binding)
            }

            else -> { // TYPE_GRID_CONTENT
                val binding = ItemCategoryGridContentBinding.inflate(inflater, parent, false)
                if (itemW > 0) binding.root.setPosterSize(itemW, itemH)
                GridViewHolder(binding)
            }
        }
    }

    /**
     * Each branch binds only when the holder type and the model type agree, and any mismatch
     * leaves the view as it was.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList[position]

        when (holder) {
            is FilterRowViewHolder -> if (item is CategoryUiModel.FilterRow) {
                // 筛选行的绑定逻辑在这里
                holder.bind(item)
            }

            is GridViewHolder -> if (item is CategoryUiModel.GridContent) {
                holder.bind(item)
            }

            is TaxwikViewHolder -> if (item is CategoryUiModel.GridTaxwik) {
                holder.bind(item)
            }

            is GroupHeaderViewHolder -> if (item is CategoryUiModel.GroupHeader) {
                // 标题的绑定逻辑在这里
                holder.bind(item)
            }
        }
    }

    // 带 payloads 的绑定直接交给默认实现
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        // The default implementation ignores payloads and calls the two-argument bind, so every
        // partial change becomes a full rebind.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemCount(): Int = dataList.size

    inner class GridViewHolder(val binding: ItemCategoryGridContentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CategoryUiModel.GridContent) {
            val bannerItem = item.bannerItem
            val view = binding.root

            // The listener is replaced on every bind so the click reports the bannerItem currently
            // shown, not one from an earlier binding.
            view.setOnClickListener {
                onGridClicked.invoke(bannerItem)
            }

            // A null rankIndex on the recommend page also falls back to -2.
            val rankIndex = if (this@CategoryMainAdapter.pageType == "recommend") {
                bannerItem.rankIndex ?: -2
            } else -2

            view.setRankLabelImg(rankIndex)

            // detail is wrapped as a SpannedString, and a null detail stays null.
            view.setData(
                bannerItem.name,
                bannerItem.detail?.let { str ->
                    SpannedString.valueOf(str)
                },
                bannerItem.score,
                bannerItem.releaseTag,
                bannerItem.setInfoTag
            )

            view.setTags(bannerItem.resolvedTags, bannerItem.rankingTags)

            // The poster loads at 400 by 400 with the placeholder drawable shown until it arrives.
            frescoUtils?._load(
                view.imageSdv,
                bannerItem.image,
                R.drawable.poster_placeholder,
                400,
                400
            )

            // 右上角角标
            view.setTopCornerIcon(bannerItem.topEndImage, true, frescoUtils)
        }
    }

    class GroupHeaderViewHolder(val binding: ItemCategoryGroupHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CategoryUiModel.GroupHeader) {
            binding.tvGroupName.text = item.shortName
        }
    }

    // Taxwik 即将上映样式
    inner class TaxwikViewHolder(val binding: CategoryNewTaxwikItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // 「预约」按钮点击监听
            binding.upcomingBtn.setOnClickListener {
                // The position is read at click time, not captured at bind, so it follows later
                // moves of the item.
                onSubscribeClickListener?.subscribeClick(bindingAdapterPosition)
            }
        }

        fun bind(item: CategoryUiModel.GridTaxwik) {
            val bannerItem = item.bannerItem
            val view = binding.upcomingPoster

            // For example, position 0 with hasFilter false shows rank 1, while position 3 with
            // hasFilter true shows rank 3.
            view.setRankLabelImg(bindingAdapterPosition + (if (!hasFilter) 1 else 0))

            view.setOnClickListener {
                onGridClicked.invoke(bannerItem)
            }

            // A null name becomes an empty string, and no detail text is shown on this cell.
            view.setData(
                bannerItem.name ?: "",
                null,
                bannerItem.score,
                bannerItem.releaseTag,
                bannerItem.setInfoTag
            )

            view.setTags(bannerItem.resolvedTags, bannerItem.rankingTags)

            frescoUtils?._load(
                view.imageSdv,
                bannerItem.image,
                R.drawable.poster_placeholder,
                400,
                400
            )

            view.setTopTaxwikTag(bannerItem.releaseTag)

            // 底部预约按钮：显示预约状态，有 subscribeText 时以"|"追加在后
            binding.upcomingBtn.text = if (bannerItem.subscribeText.isNullOrEmpty()) {
                // The button shows the subscribed or unsubscribed label. If subscribeText is "X",
                // the text becomes that label followed by "|X".
                LangManager.getString(if (bannerItem.isSubscribe) "yiyuyue" else "yuyue")
            } else "${LangManager.getString(if (bannerItem.isSubscribe) "yiyuyue" else "yuyue")}|${bannerItem.subscribeText}"
        }
    }

    // FilterRowView ViewHolder
    inner class FilterRowViewHolder(internal val filterView: PureCanvasFilterRowView) : RecyclerView.ViewHolder(filterView) {

        init {
            // Both listeners are attached once per holder, so rebinding only swaps the data.
            filterView.setOnTagClickedListener(CategoryMainAdapterFilterRowViewHolderClosure(this, this@CategoryMainAdapter))
            filterView.setOnSelectionChangedListener(CategoryMainAdapterApplyFilterSelectionClosure(this@CategoryMainAdapter, this))
        }

        // 绑定方法：接收 Model，更新筛选行的选中状态
        fun bind(item: CategoryUiModel.FilterRow) {
            // A first tag of type "5" selects multi-select mode. Null or empty tags fall to the
            // single-select branch.
            if (item.tags?.getOrNull(0)?.type == "5") {
                // 多选模式
                filterView.bindDataMulti(item.tags, item.selectedIndices)
                // 回写时必须返回 MutableSet<Int>
                item.selectedIndices = filterView.selectedIndices.toMutableSet()
            } else {
                // 单选模式
                filterView.bindData(item.tags, item.selectedIndex)
            }
        }
    }

    /**
     * Zero means no size was given, and the layout's own poster size is used.
     */
    private var itemW = 0
    private var itemH = 0
    /**
     * Only holders created after this call pick up the new size, and existing holders keep their
     * old size.
     */
    fun setItemSize(w: Int, h: Int) {
        itemW = w
        itemH = h
    }

}
