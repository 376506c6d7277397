package com.dorvidor.sinzartv.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dorvidor.sinzartv.GlideApp
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.NewContentGridTopImdbItemBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildAdBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildButtonBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildGridNewBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildNewAndHotNewBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildTopRankExpandBinding
import com.dorvidor.sinzartv.databinding.NewContentItemGridBinding
import com.dorvidor.sinzartv.databinding.NewContentItemGridPreorderBinding
import com.dorvidor.sinzartv.databinding.NewContentItemHeaderBinding
import com.dorvidor.sinzartv.databinding.NewContentItemRoundPillarBinding
import com.dorvidor.sinzartv.databinding.NewContentItemWindowBinding
import com.dorvidor.sinzartv.databinding.NewContentRoundItemBinding
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.GlideUtils
import com.facebook.drawee.view.SimpleDraweeView

class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {

    var contentListAdapter: GridListAdapter? = null
    private var frescoUtils: FrescoUtils? = null

    inner class GridListViewHolder(
        itemView: View,
        val itemClickListener: View.OnClickListener
    ) : RecyclerView.ViewHolder(itemView), ScaleLinearLayout.OnMyFocusChangeListener {
            private lateinit var itemBinding: ViewBinding
        fun bindLightData(itemData: Any, position: Int) {
            // 视图绑定和设置事件监听器
            if (!this@NewContentFragment.isAdded || this@NewContentFragment.isDetached || this@NewContentFragment.context == null) {
                return
            }

            // 处理BannerItem
            if (itemData is BannerItem) {
                // 如果是用在下发榜的BannerItem，设置特殊标签
                if (itemData.parentType == BigViewType.GRID_TOP_PREORDER || itemData.parentType == BigViewType.GRID_TOP20 || itemData.parentType == BigViewType.GRID_TOP_SCROLL) {
                    // Runs before the view-type switch, so every binding fed a BannerItem from a
                    // preorder, top-20 or top-scroll row gets the "dont_up_shake" tag. The tag is
                    // set, never cleared here, so a recycled holder keeps it once set.
                    itemBinding.root.tag = "dont_up_shake"
                }
            }

            val itemBinding = this.itemBinding
            // 根据不同的视图类型进行绑定
            when (itemBinding) {
                is NewContentItemHeaderBinding -> {
                    // 头部视图绑定逻辑
                    if (itemData is BannerItem) {
                        val headerBinding = itemBinding
                        headerBinding.headerTv.text = itemData.headerTitle
                    }
                }

                is NewContentItemGridBinding -> {
                    // 网格列表视图
                    if (itemData !is ContentBigItem<*>) {
                        return
                    }


                    val bigViewItem = itemData
                    // Null data leaves the nested adapter's previous list in place. A non-null
                    // value that is not an ArrayList fails the cast.
                    if (bigViewItem.data != null){
                        val gridAdapter =
                            itemBinding.listView.adapter as? GridListAdapter
                        gridAdapter?.setNewData(
                            bigViewItem.data as ArrayList<Any>
                        )
                    }
                }

                is NewContentItemGridPreorderBinding -> {
                    // 预下单网格列表
                    if (itemData !is ContentBigItem<*>) {
                        return
                    }

                    val bigViewItem = itemData
                    if (bigViewItem.data != null) {
                        val gridAdapter =
                            itemBinding.listView.adapter as? GridListAdapter
                        gridAdapter?.setNewData(
                            bigViewItem.data as ArrayList<Any>
                        )
                    }
                    // Runs on every bind, including when the data is null, so the countdown is set
                    // up for each preorder row.
                    setupPreorderCountdownInRow(itemBinding)
                }

                is NewContentItemWindowBinding -> {
                    if (itemData !is ContentBigItem<*>) {
                        return
                    }

                    val windowItem = itemData
                    // Stores the row's first BannerItem under R.id.value, or null when the data is
                    // not a list or is empty, before the row is bound.
                    itemBinding.windowRow.setTag(
                        R.id.value,
                        (windowItem.data as? ArrayList<*>)?.firstOrNull() as? BannerItem
                    )
                    bindWindowRow(itemBinding.windowRow, windowItem)
                }

                is NewContentGridTopImdbItemBinding -> {
                    // 网格顶部IMDB项
                    if (itemData !is BannerItem) {
                        return
                    }

                    // 设置外边框颜色
                    itemBinding.img.borderColor = ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_focused),
                            intArrayOf(android.R.attr.state_focused)
                        ),
                        intArrayOf(
                            0, itemData.color?.let { Color.parseColor(it) } ?: Color.WHITE
                        )
                    )

                    itemBinding.root.setMyFocusChangeListener(
                        this@NewContentFragment.onMyFocusChangeListener
                    )
                    itemBinding.root.setOnClickListener(this.itemClickListener)

                    // 加载图片
                    frescoUtils?.run {
                        // The request width is 120dp in pixels. For example, at density 2.0 that
                        // is 240px.
                        _load(
                            itemBinding.img as SimpleDraweeView,
                            itemData.image,
                            R.drawable.poster_placeholder_square,
                            (120 * itemBinding.root.context.resources.displayMetrics.density).toInt(),
                            0
                        )
                    }

                    frescoUtils?.run {
                        _load(
                            itemBinding.txtImg,
                            itemData.textPng,
                            0,
                            (120 * itemBinding.root.context.resources.displayMetrics.density).toInt(),
                            0
                        )
                    }
                }

                is NewContentRoundItemBinding -> {
                    // 圆形项
                    if (itemData !is BannerItem) {
                        return
                    }

                    // 设置外边框颜色
                    itemBinding.img.borderColor = ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_focused),
                            intArrayOf(android.R.attr.state_focused)
                        ),
                        intArrayOf(
                            0, itemData.color?.let { Color.parseColor(it) } ?: Color.WHITE
                        )
                    )

                    itemBinding.root.setMyFocusChangeListener(
                        this@NewContentFragment.onMyFocusChangeListener
                    )
                    itemBinding.root.setOnClickListener(this.itemClickListener)

                    // 加载图
                    frescoUtils?.run {
                        _load(
                            itemBinding.img as SimpleDraweeView,
                            itemData.image,
                            R.drawable.poster_placeholder_square,
                            (120 * itemBinding.root.context.resources.displayMetrics.density).toInt(),
                            0
                        )
                    }

                    itemBinding.nameTv.setMarqueeText(true)
                    itemBinding.nameTv.text = itemData.name
                    itemBinding.nameTv.setTypeFace(R.string.font_name_normal)
                }

                is NewContentItemRoundPillarBinding -> {
                    if (itemData !is BannerItem) {
                        return
                    }

                    itemBinding.root.setMyFocusChangeListener(
                        this@NewContentFragment.onMyFocusChangeListener
                    )
                    // Clicking plays the button animation once. The click is passed on through
                    // AnimFinishListener instead of calling itemClickListener directly.
                    itemBinding.root.setOnClickListener {
                        itemBinding.uiAnimBtn.runAnimOneTime(AnimFinishListener(this@GridListViewHolder, itemBinding))
                    }

                    val url = Constants.getUrl(itemBinding.uiAnimBtn.context, itemData.image)
                    // Builds a resize URL. The separator depends on whether the URL already has a
                    // query. The width is the button's layout width in pixels times density, or
                    // 180 when there is no context. The quality parameter is appended only when it
                    // is positive.
                    val glideUrlString = StringBuilder(url).apply {
                        append(if (url.contains("?")) "&" else "?")
                        append("_f=1&type=webp&w=")
                        // Example: a layout width of 200 at density 1.5 gives w=300 after
                        // truncation to Int.
                        append((
                            this@NewContentFragment.context?.resources?.displayMetrics?.run {
                                itemBinding.uiAnimBtn.layoutParams.width * density
                            } ?: 180).toInt())
                        val q = FrescoUtils.getImageQuality(this@NewContentFragment.context)
                        if (q > 0) {
                            append("&q=")
                            append(q)
                        }
                    }.toString()
                    GlideApp.with(itemBinding.uiAnimBtn.context)
                        .load(glideUrlString)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(ImageLoadListener(itemBinding))
                        .into(itemBinding.uiAnimBtn.img)

                    itemBinding.nameTv.setMarqueeText(true)
                    itemBinding.nameTv.text = itemData.name
                    itemBinding.nameTv.setTypeFace(R.string.font_name_normal)
                }

                is NewContentItemChildGridNewBinding -> {
                    // 子网格新项
                    if (itemData !is BannerItem) {
                        return
                    }

                    // 直接使用binding
                    val item = itemBinding
                    val gridItem = item.root

                    gridItem.setMyFocusChangeListener(this@NewContentFragment.onMyFocusChangeListener)
                    gridItem.setOnClickListener(this.itemClickListener)

                    // Apply playing state
                    gridItem.setPlayingState(itemData.isVideoPlaying)

                    var handleButtonWidth = 0
                    // A square image (width equal to height) counts as landscape here and gets the
                    // landscape placeholder.
                    val isPortrait = itemData.width < itemData.height
                    gridItem.setData(
                        itemData.name,
                        null,
                        itemData.score,
                        itemData.releaseTag,
                        itemData.setInfoTag,
                    )
                    when (itemData.parentType) {
                        // For GRID_TOP rows, 40dp converted to pixels is added to the requested
                        // image width. For example, at density 1.5 that adds 60px, and it adds
                        // 80px when there is no context. All other parent types add nothing.
                        BigViewType.GRID_TOP -> {
                            // GRID_TOP rows load a wider image
                            handleButtonWidth =
                                this@NewContentFragment.context
                                    ?.let { (40 * it.resources.displayMetrics.density).toInt() } ?: 80
                        }
                        else -> {}
                    }
                    frescoUtils?.run {
                        _load(
                            gridItem.imageSdv as SimpleDraweeView,
                            itemData.image,
                            if (!isPortrait) R.drawable.poster_placeholder_land else R.drawable.poster_placeholder,
                            itemData.width + handleButtonWidth,
                            itemData.height,
                            0
                        )
                    }

                    gridItem.setTopCornerIcon(itemData.topEndImage, true, frescoUtils)

                    // Load tag icons for landscape and portrait items
                    // ✅ 使用预解析的 Tag 数据
                    if (itemData.viewType?.ordinal == ItemViewType.ITEM_LANDSCAPE.ordinal) {
                        itemBinding.root.setTags(
                            tags = itemData.resolvedTags,
                            forcedTextTags = itemData.rankingTags
                        )
                    } else if (itemData.viewType?.ordinal == ItemViewType.ITEM_PORTRAIT.ordinal) {
                        itemBinding.root.setTags(itemData.resolvedTags, itemData.rankingTags)
                    }

                        // 设置排名标签
                        if (this@NewContentFragment.arguments?.getString("show_rank") == "1") {
                            // Computes a 1-based rank once and caches it on the item, so later
                            // binds reuse the stored value. The list is every MOVIE item inside
                            // ContentBigItem rows, with top-level MOVIE BannerItems appended. The
                            // index is found by equality, so an item absent from that list gets 0
                            // (indexOf -1 plus 1). If the first list cannot be built, the result
                            // is -2.
                            itemData.rankIndex = itemData.rankIndex ?: (
                                    ((this@NewContentFragment.contentListAdapter?.listData
                                        ?.filterIsInstance<ContentBigItem<*>>()
                                        ?.map { it.data as ArrayList<Any> }
                                        ?.flatten()
                                        ?.filter { (it as BannerItem).dataType == ItemDataType.MOVIE } as? ArrayList<Any>)
                                        .also { mutableListOf<Any>()
                                            .plus(this@NewContentFragment.contentListAdapter?.listData
                                                ?.filterIsInstance<BannerItem>()
                                                ?.filter { it.dataType == ItemDataType.MOVIE }
                                                ?: mutableListOf<Any>()
                                            )
                                            .apply {
                                                it?.addAll(this)
                                            }
                                        }?.indexOf(itemData)?.plus(1) ?: -2
                                    ))
                            // -2 is passed both when no rank exists and, below, when ranks are
                            // turned off. The second flag is true only for top-scroll and preorder
                            // rows.
                            gridItem.setRankLabelImg(itemData.rankIndex ?: -2, BigViewType.GRID_TOP_SCROLL == itemData.parentType || BigViewType.GRID_TOP_PREORDER == itemData.parentType)
                        } else {
                            // Clears the rank label on recycled views when the "show_rank"
                            // argument is not "1".
                            gridItem.setRankLabelImg(-2)
                        }
                }

                is NewContentItemChildTopRankExpandBinding -> {
                    if (itemData !is BannerItem) {
                        return
                    }
                    val card = itemBinding.root
                    card.setOnClickListener(this.itemClickListener)
                    // Window-queue items skip the card's own focus border.
                    card.setDrawFocusBorder(!itemData.isWindowQueueItem)
                    card.setSizes(
                        normalWidth = itemData.width,
                        landscapeWidth = itemData.landWidth,
                        height = itemData.height,
                        enableExpandOnFocus = itemData.expandOnFocus
                    )
                    // Rank defaults to 0 when the item has none.
                    card.setRankNumber(itemData.rankIndex ?: 0)
                    
                    val poster = card.posterView
                    poster.setData(
                        name = null,
                        position = null,
                        score = itemData.score,
                        releaseTag = itemData.releaseTag,
                        setInfoTag = itemData.setInfoTag
                    )
                    poster.setTopCornerIcon(itemData.topEndImage, true, this@NewContentFragment.frescoUtils)

                    // Only gaining focus updates the fragment's current view and item. Losing
                    // focus leaves them pointing at the last focused card.
                    card.setFocusCallback { view, hasFocus ->
                        if (hasFocus) {
                            this@NewContentFragment.currentFocusView = view
                            this@NewContentFragment.currentBannerItem = itemData
                        }
                    }
                    card.setPosterLoader { posterSdv, isLandscape ->
                        this@NewContentFragment.frescoUtils?._load(
                            posterSdv,
                            itemData.image,
                            if (isLandscape) R.drawable.poster_placeholder_land else R.drawable.poster_placeholder,
                            if (isLandscape) itemData.landWidth else itemData.width,
                            itemData.height,
                            0
                        )
                    }
                    // Uses the card's current focus or selection so a rebound card shows its
                    // expanded or collapsed state at once, without waiting for a focus change.
                    val isFocused = card.isFocused || card.isSelected
                    card.applyImmediateState(isFocused)
                }

                is NewContentItemChildNewAndHotNewBinding -> {
                    // 顶部新热项
                    if (itemData !is BannerItem) {
                        return
                    }
                    val item = itemBinding
                    val topNewAndHotItem = item.root
                    topNewAndHotItem.setMyFocusChangeListener(
                        this@NewContentFragment.onMyFocusChangeListener
                    )
                    topNewAndHotItem.setOnClickListener(this.itemClickListener)
                    val tableData = itemData.tableData
                    topNewAndHotItem.setData(
                        headerTitle = tableData?.title ?: " ",
                        name = itemData.name,
                        detail = itemData.detail,
                        isHot = itemData.viewType?.ordinal == ItemViewType.ITEM_RATING_HOT.ordinal,
                        ranks = tableData?.childDataList
                    )
                    frescoUtils?.run {
                        _load(
                            topNewAndHotItem.mainSdv as SimpleDraweeView,
                            itemData.image,
                            0,
                            itemData.width,
                            itemData.height,
                            0
                        )
                    }
                    for (i in topNewAndHotItem.childSdvs.indices) {
                        // Stops at the shorter of the two lists. Child views past the data's size
                        // keep whatever image they last held.
                        if (tableData?.childDataList == null || i >= tableData.childDataList?.size!!) {
                            break
                        }

                        frescoUtils?.run {
                            _load(
                                topNewAndHotItem.childSdvs[i] as SimpleDraweeView,
                                tableData.childDataList?.get(i)?.imageUrl,
                                0,
                                this@NewContentFragment.context?.run { (38 * resources.displayMetrics.density).toInt() } ?: 66,
                                this@NewContentFragment.context?.run { (55 * resources.displayMetrics.density).toInt() } ?: 110,
                                0
                            )
                        }
                    }
                }

                is NewContentItemChildAdBinding -> {
                    // 广告项
                    if (itemData !is BannerItem) {
                        return
                    }

                    itemBinding.root.setOnClickListener(this.itemClickListener)
                    frescoUtils?.run {
                        // Ad images use the three-argument load, passing 400.
                        _load(
                            itemBinding.imageSdv,
                            itemData.image,
                            400
                        )
                    }
                }

                is NewContentItemChildButtonBinding -> {
                    // 按钮项
                    if (itemData !is BannerItem) {
                        return
                    }

                    itemBinding.root.setOnClickListener(this.itemClickListener)
                    itemBinding.tv.text = itemData.name

                    // 设置显示/隐藏
                    itemBinding.leftImg.visibility =
                        if (itemData.leftImage.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemBinding.rightImg.visibility =
                        if (itemData.rightImage.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // The label is hidden for a null or empty name, so a button can show images
                    // only.
                    itemBinding.tv.visibility =
                        if (itemData.name.isNullOrEmpty()) View.GONE else View.VISIBLE

                    // 加载图片
                    GlideUtils.load(itemBinding.leftImg, itemData.leftImage)
                    GlideUtils.load(itemBinding.rightImg, itemData.rightImage)
                    // 设置按钮文本
                    itemBinding.tv.text = itemData.name
                }
            }
        }

        /**
         * Left empty; focus changes are handled through the fragment's onMyFocusChangeListener set
         * on each item.
         */
        override fun onFocusChanged(oldLayout: ViewGroup?, newView: View?, focusedPosition: Int) {
            // 视图聚焦变化处理
        }

    }
}
