package com.dorvidor.sinzartv.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.dorvidor.gson.JSONObjectDeserializer
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.BaseActivityKt
import com.dorvidor.sinzartv.activity.SideMenu
import com.dorvidor.sinzartv.bean.FIFAItemBean
import com.dorvidor.sinzartv.databinding.FragmentNewContentBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopImdbItemBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildAdBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildCardBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildGridNewBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildNewAndHotNewBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildRecentBinding
import com.dorvidor.sinzartv.view.TopRankWindowRowView
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.utils.FrescoUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {

    companion object {
        var SPAN_COUNT_TOTAL = 840

        fun newInstance(args: Bundle): NewContentFragment {
            val fragment = NewContentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    var binding: FragmentNewContentBinding? = null
    var contentListAdapter: GridListAdapter? = null
    var frescoUtils: FrescoUtils? = null
    var isListScrolling = false
    var mListener: BaseFragment.OnFragmentInteractionListener? = null

    private var menuItem: SideMenu? = null
    private var itemSpacing = 0
    private var topGridRendered = false
    private var topGridImdbRendered = false
    var isShowLoadMore: Boolean = false

    private var topGridCurrentItemData: BannerItem? =  null

    private var topGridImdbCurrentItemData: BannerItem? =  null

    private lateinit var topGridHandler: Handler

    private lateinit var topGridRun: Runnable

    private lateinit var topGridImdbHandler: Handler

    private lateinit var topGridImdbRun: Runnable

    var onMyFocusChangeListener: ScaleLinearLayout.OnMyFocusChangeListener? = null

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // 隐藏时，释放所有图片
            releaseAllImages()
            // Passing false selects the lighter cleanup used on hide, while onDestroy uses the
            // default argument.
            clearHandlersAndViews(false)
            // 隐藏时，暂停并释放播放器
            pauseAndRelease()
            stopCarouselAndIdle()
        } else {
            // 显示时，重新绑定列表数据以恢复图片
            binding?.contentListView?.let { recyclerView ->
                if (recyclerView.layoutManager != null) {
                    val layoutManager = recyclerView.layoutManager
                    val gridLayoutManager = layoutManager as? GridLayoutManager
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out. The check
                    // below then skips the refresh, and a non-grid layout manager falls back to
                    // 0..0.
                    val firstVisible = gridLayoutManager?.findFirstVisibleItemPosition() ?: 0
                    val lastVisible = gridLayoutManager?.findLastVisibleItemPosition() ?: 0
                    if (firstVisible >= 0 && lastVisible >= firstVisible) {
                        // The visible rows are rebound because their Fresco controllers were
                        // cleared on hide. Without this, the rows would stay blank until they
                        // scroll out of view and back.
                        contentListAdapter?.notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1)
                    }
                }
            }
            forceSyncTopAreaVisibility()
            // 重新投递未完成渲染的顶部任务
            if (topGridCurrentItemData != null && !topGridRendered) {
                // topGridHandler is lateinit. Reaching this line before it has been assigned would
                // throw UninitializedPropertyAccessException.
                topGridHandler.removeCallbacks(topGridRun)
                topGridHandler.post(topGridRun)
            }
            if (topGridImdbCurrentItemData != null && !topGridImdbRendered) {
                topGridImdbHandler.removeCallbacks(topGridImdbRun)
                topGridImdbHandler.post(topGridImdbRun)
            }
            resetIdleTimer()
        }
    }

    /**
     * 释放所有视图持有的图片
     */
    private fun releaseAllImages() {
        binding?.contentListView?.let { recyclerView ->
            val childCount = recyclerView.childCount
            for (i in 0 until childCount) {
                val child = recyclerView.getChildAt(i)
                if (child != null) {
                    // Only GridListViewHolder instances are released. Other holders in the list
                    // keep their images.
                    val holder = recyclerView.getChildViewHolder(child) as? GridListViewHolder
                    holder?.let { releaseHolderImages(it) }
                }
            }
            
            // 清除Fresco图片内存缓存
            try {
                // This clears Fresco's in-memory cache for the whole process, not just for this
                // fragment, so other screens will decode their images again. Any exception here is
                // ignored so that hiding never fails.
                Fresco.getImagePipeline()?.clearMemoryCaches()
            } catch (e: Exception) {
                // 忽略异常
            }
        }
    }
    
    /**
     * 释放单个ViewHolder中的图片
     */
    private fun releaseHolderImages(holder: GridListViewHolder) {
        val binding = holder.itemBinding
        when (binding) {
            is NewContentGridTopImdbItemBinding -> {
                // setController(null) drops the view's image reference so the bitmap can be
                // reclaimed. The view shows nothing until it is rebound.
                binding.img.setController(null)
                binding.txtImg.setController(null)
            }
            is NewContentItemChildGridNewBinding -> {
                binding.root.imageSdv?.setController(null)
            }
            is NewContentItemChildNewAndHotNewBinding -> {
                binding.root.mainSdv?.setController(null)
                binding.root.childSdvs?.forEach { it.setController(null) }
            }
            is NewContentItemChildAdBinding -> {
                binding.imageSdv?.setController(null)
            }
            is NewContentItemChildRecentBinding -> {
                binding.imageSdv?.setController(null)
            }
            is NewContentItemChildCardBinding -> {
                binding.imageSdv?.setController(null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fragment unregisters from EventBus before its cleanup runs, so no event can reach it
        // while it is being torn down.
        EventBus.getDefault().unregister(this)
        // 销毁时，清除数据并停止所有定时任务
        pauseAndRelease()
        clearHandlersAndViews()
    }

    /**
     * 绑定 TopRank 窗口风格行视图。
     */
    private fun bindWindowRow(row: TopRankWindowRowView, item: ContentBigItem<*>) {
        // data 不是 ArrayList 时使用空列表
        val data: ArrayList<Any> = (item.data as? ArrayList<Any>) ?: ArrayList()

        // 1. 数据绑定到内嵌 RecyclerView
        (row.listView.adapter as? GridListAdapter)?.setNewData(ArrayList(data))

        // 2. 窗口可见策略
        row.showWindowOnlyWhenFocused = item.style?.topWindowShowOnlyFocused ?: true

        // 3. 从第一项取尺寸
        (data.firstOrNull() as BannerItem?)?.let { first ->
            row.setSizes(first.width, first.landWidth, first.height, itemSpacing)
        }

        // 4. 选中项变化：刷新新旧位置的子项
        row.onSelectionChanged = { oldPosition, newPosition ->
            val adapter = row.listView.adapter as? GridListAdapter
            if (oldPosition in data.indices) adapter?.notifyItemChanged(oldPosition)
            if (newPosition in data.indices) adapter?.notifyItemChanged(newPosition)
            resetIdleTimer()
        }

        // 5. 点击回调
        row.onWindowClick = child@{ pos ->
            val clickedItem = data.getOrNull(pos) as? BannerItem ?: return@child
            // A position outside data, or a non-BannerItem element, is ignored before this call.
            onItemClick(clickedItem)
        }

        // 6. 初始 UI：序号 + 选中样式
        row.bindItemCount(data.size, row.selectedPosition)
    }

    /**
     * 加载 Top Rank 封面图
     * @param sdv 目标 SimpleDraweeView
     * @param itemData 数据项
     * @param landscape 横向时优先使用 imageTwo 与 landWidth，imageTwo 为空时回退到 image
     */
    internal fun loadTopRankPoster(sdv: SimpleDraweeView, itemData: BannerItem, landscape: Boolean) {
        // 如果landscape为true，使用imageTwo作为图片URL，landWidth作为宽度
        // 否则使用image作为图片URL，width作为宽度
        val imageUrl = if (landscape) {
            // 横向，使用imageTwo
            if (!itemData.imageTwo.isNullOrEmpty()) {
                itemData.imageTwo
            } else {
                // 如果imageTwo为空，回退到image
                itemData.image
            }
        } else {
            // 竖向，使用image
            itemData.image
        }
        // In landscape the width always comes from landWidth, even when imageTwo is empty and the
        // portrait image is used instead.
        val width = if (landscape) itemData.landWidth else itemData.width
        val height = itemData.height
        val placeHolder = if (landscape) {
            R.drawable.poster_placeholder_land // 横向占位图
        } else {
            // 根据宽高比选择占位图
            if ((itemData.ratio ?: 0.67f) >= 1.0f) {
                R.drawable.poster_placeholder_land
            } else {
                R.drawable.poster_placeholder
            }
        }
        
        frescoUtils?._load(sdv, imageUrl, placeHolder, width, height, 0)
    }

    internal fun onItemClick(itemData: BannerItem) {
        when (itemData.dataType) {
            ItemDataType.MATCH -> {
                // Match items without extra are ignored. Parse failures are also swallowed, so a
                // bad payload results in no navigation rather than a crash.
                if (itemData.extra == null) {
                    return
                }
                try {
                    //直播
                    val mResultsBean = GsonBuilder()
                        .registerTypeAdapter(JSONObject::class.java, JSONObjectDeserializer())
                        .create()
                        .fromJson<FIFAItemBean>(itemData.extra.toString(), object :
                        TypeToken<FIFAItemBean>() {}.type)
                    (activity as? BaseActivity)?.goMatchLivePlay(mResultsBean)
                } catch (e: Throwable) {
                    // 忽略解析错误
                }
            }
            ItemDataType.MOVIE -> {
                // The player is released before the detail page opens so that two playbacks never
                // overlap.
                pauseAndRelease()
                //详情
                if (itemData.isToplam == 1) {
                    //专题
                    (activity as? BaseActivity)?.goToplam(itemData.id)
                } else {
                    // When variant is set, the extended goDetail overload receives -1 and 0 as
                    // fixed arguments. Otherwise the short overload is used.
                    if (itemData.variant != null) {
                        //处理剧集详情
                        (activity as? BaseActivity)?.goDetail(itemData.id, -1, itemData.variant ?: 0, 0)
                    } else {
                        (activity as? BaseActivity)?.goDetail(itemData.id)
                    }
                }
            }
            // This is a hard cast, unlike the other branches. It throws ClassCastException if the
            // host activity is not a BaseActivityKt.
            ItemDataType.AD, ItemDataType.LINK -> {
                (activity as BaseActivityKt).startActivityByUrl(itemData.linkPath, itemData.pageParams)
            }
            ItemDataType.ACTOR -> {
                //演员
                (activity as? BaseActivity)?.goActorDetail(itemData.id, false)
            }
            ItemDataType.STUDIO -> {
                //工作室
                (activity as? BaseActivity)?.goStudio(itemData.id)
            }
            else -> {}
        }
    }

    override fun onRefreshUserInfo() {
        // The list is only refreshed when a menu item is bound. A user-info change that arrives
        // before that is ignored.
        if (menuItem == null) {
            return
        }
        requestHttp()
    }

    // 列表项的 DiffUtil 比较器
    private class GridDiffCallback : DiffUtil.ItemCallback<Any>() {

        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            if (oldItem is BannerItem && newItem is BannerItem) {
                // A non-zero separatorId marks a separator row. Two separators match by
                // separatorId only, two normal items match by id, parentType and viewType, and a
                // separator never matches a normal item.
                val oldIsSeparator = oldItem.separatorId != 0
                val newIsSeparator = newItem.separatorId != 0
                return when {
                    !oldIsSeparator && !newIsSeparator ->
                        oldItem.id == newItem.id
                            && oldItem.parentType == newItem.parentType
                            && oldItem.viewType == newItem.viewType
                    oldIsSeparator && newIsSeparator ->
                        oldItem.separatorId == newItem.separatorId
                    else -> false
                }
            }
            // Two big items with the same title and viewType count as the same row even if their
            // data differs. Their contents are then compared with equals.
            if (oldItem is ContentBigItem<*> && newItem is ContentBigItem<*>) {
                // ContentBigItem 通过 title+viewType 标识
                return oldItem.title == newItem.title
                    && oldItem.viewType == newItem.viewType
            }
            // Objects of any other type only match when they are the same instance, so a rebuilt
            // object of such a type is treated as a remove plus an insert.
            return oldItem === newItem
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            if (oldItem is BannerItem && newItem is BannerItem) {
                // Only the fields that affect the bound UI are compared. A change in any other
                // BannerItem field does not rebind the row.
                return oldItem.name == newItem.name
                    && oldItem.image == newItem.image
                    && oldItem.score == newItem.score
                    && oldItem.isVideoPlaying == newItem.isVideoPlaying
                    && oldItem.releaseTag == newItem.releaseTag
                    && oldItem.parentType == newItem.parentType
                    && oldItem.viewType == newItem.viewType
                    && oldItem.rankIndex == newItem.rankIndex
            }
            return oldItem == newItem
        }

        override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
            if (oldItem is BannerItem && newItem is BannerItem) {
                // When only the playing state differs, a payload is returned so the holder can
                // update that state alone instead of rebinding the whole row. If other fields
                // changed as well, the payload still wins.
                if (oldItem.isVideoPlaying != newItem.isVideoPlaying) {
                    return "PAYLOAD_PLAYING"
                }
            }
            return super.getChangePayload(oldItem, newItem)
        }
    }

    inner class GridListAdapter @JvmOverloads constructor(
        private var _legacyData: ArrayList<Any> = arrayListOf()
    ) :
        androidx.recyclerview.widget.RecyclerView.Adapter<GridListViewHolder>() {
        private var recyclerViewReference: java.lang.ref.WeakReference<androidx.recyclerview.widget.RecyclerView>? = null

        // 已配置过的 ViewType
        private val configuredViewTypes = HashSet<Int>()

        /** 列表差异计算 */
        private val differ: androidx.recyclerview.widget.AsyncListDiffer<Any> by lazy {
            // The differ is created lazily because it needs this adapter instance. Diffing runs on
            // a background thread and results are dispatched to this adapter, so currentList can
            // lag behind the last submitList call.
            AsyncListDiffer(this@GridListAdapter, GridDiffCallback())
        }

        /** 当前列表（只读视图） */
        @Suppress("UNCHECKED_CAST")
        val currentData: List<Any>
            get() = differ.currentList

        fun getListData(): List<Any> = currentData

        /** 用 `list` 替换当前列表 */
        fun setNewData(list: ArrayList<Any>) {
            // toList() hands the differ its own snapshot, so later edits to the caller's ArrayList
            // cannot change the list the differ is diffing or showing.
            differ.submitList(list.toList())
        }

        /** 追加 `list` 到当前列表末尾 */
        fun addData(list: ArrayList<Any>) {
            // Builds a new list from the differ's current list plus the appended items. Because
            // the differ compares by reference, handing it a new list object forces a diff, and
            // existing rows stay bound with only the appended range inserted.
            differ.submitList(differ.currentList + list)
        }
    }
}
