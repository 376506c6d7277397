package com.dorvidor.sinzartv.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.databinding.NewContentEmptyBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopImdbItemBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildAdBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildButtonBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildCardBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildGridNewBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildNewAndHotNewBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildRecentBinding
import com.dorvidor.sinzartv.databinding.NewContentItemChildTopRankExpandBinding
import com.dorvidor.sinzartv.databinding.NewContentItemGridBinding
import com.dorvidor.sinzartv.databinding.NewContentItemGridPreorderBinding
import com.dorvidor.sinzartv.databinding.NewContentItemHeaderBinding
import com.dorvidor.sinzartv.databinding.NewContentItemRoundPillarBinding
import com.dorvidor.sinzartv.databinding.NewContentItemWindowBinding
import com.dorvidor.sinzartv.databinding.NewContentRoundItemBinding
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.widget.FontCache
import com.dorvidor.widget.utils.MemoryMonitor
import com.rubensousa.dpadrecyclerview.ExtraLayoutSpaceStrategy
import com.rubensousa.dpadrecyclerview.ParentAlignment
import com.rubensousa.dpadrecyclerview.SlowScrollBehavior
import com.rubensousa.dpadrecyclerview.spacing.DpadLinearSpacingDecoration
import kotlin.Pair

class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {

    companion object {
        var SPAN_COUNT_TOTAL = 0

        fun newInstance(args: Bundle): NewContentFragment {
            val newContentFragment = NewContentFragment()
            newContentFragment.arguments = args
            return newContentFragment
        }
    }

    private var fgWidth = 0
    private var itemSpacing = 0
    private val sharedViewPool = RecyclerView.RecycledViewPool()

    private val idToSizeMap = SparseArray<Pair<Int, Int>>()

    inner class GridListAdapter(legacyData: ArrayList<Any>? = null) : RecyclerView.Adapter<GridListViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridListViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // 从组合ID中解码ViewType和尺寸索引
            val typeOrdinal = viewType % 1000
            // viewType packs two values: the low three decimal digits are the ItemViewType ordinal
            // and the rest is the key into idToSizeMap. For example 7004 gives ordinal 4 and size
            // key 7. This only decodes cleanly while every ordinal stays below 1000.
            val dataIndex = viewType / 1000
            val binding: ViewBinding = if (typeOrdinal == ItemViewType.HEADER.ordinal) {
                NewContentItemHeaderBinding.inflate(layoutInflater, parent, false).apply{
                    headerTv.textDirection = LangManager.getInstance().textDirection
                }
            } else if(typeOrdinal == ItemViewType.ITEM_ROUND_SIMPLE.ordinal){
                val binding = NewContentGridTopImdbItemBinding.inflate(layoutInflater, parent, false)
                // 将储存的尺寸应用到 binding 上
                if (dataIndex > 0) {
                    val sizeToUse = idToSizeMap.get(dataIndex)
                    if (sizeToUse != null) {
                        val mainWidth = sizeToUse.first
                        val mainHeight = sizeToUse.second
                        // The stored pair is the poster width and height, and 25dp more is added
                        // to the root's height on top of the poster. At density 2.0 a 200x200
                        // entry becomes 200x250 px.
                        binding.root.setExactSize(mainWidth,mainHeight + (25 * binding.root.context.resources.displayMetrics.density).toInt())
                    }else {
                        // When a key is present but has no entry in idToSizeMap, this type gets
                        // the same 77dp default as when there is no key at all. At density 2.0
                        // that is 154x204 px.
                        val width = (77 * binding.root.context.resources.displayMetrics.density).toInt()
                        binding.root.setExactSize(width, width + (25 * binding.root.context.resources.displayMetrics.density).toInt())
                    }
                } else {
                    val width = (77 * binding.root.context.resources.displayMetrics.density).toInt()
                    binding.root.setExactSize(width, width + (25 * binding.root.context.resources.displayMetrics.density).toInt())
                }
                binding
            }else if(typeOrdinal == ItemViewType.ITEM_ROUND.ordinal){
                val binding = NewContentRoundItemBinding.inflate(layoutInflater, parent, false)
                // Unlike ITEM_ROUND_SIMPLE, a missing or unknown size key leaves the inflated
                // layout's own size in place.
                if (dataIndex > 0) {
                    val sizeToUse = idToSizeMap.get(dataIndex)
                    if (sizeToUse != null) {
                        val mainWidth = sizeToUse.first
                        val mainHeight = sizeToUse.second
                        // The root grows by 40dp past the stored height, not the 25dp used for
                        // ITEM_ROUND_SIMPLE.
                        binding.root.setExactSize(mainWidth,mainHeight + (40 * binding.root.context.resources.displayMetrics.density).toInt())

                    }
                }
                binding
            } else if(typeOrdinal == ItemViewType.ITEM_ROUND_PILLAR.ordinal){
                val binding = NewContentItemRoundPillarBinding.inflate(layoutInflater, parent, false)
                if (dataIndex > 0) {
                    val sizeToUse = idToSizeMap.get(dataIndex)
                    if (sizeToUse != null) {
                        val mainWidth = sizeToUse.first
                        val mainHeight = sizeToUse.second
                        binding.root.setExactSize(mainWidth,mainHeight + (40 * binding.root.context.resources.displayMetrics.density).toInt())

                        // Both uiWidth and uiHeight come from the stored width, so the animated
                        // button is always square even when the stored pair is not.
                        binding.uiAnimBtn.uiWidth = sizeToUse.first
                        binding.uiAnimBtn.uiHeight = sizeToUse.first
                    }
                }
                binding
            } else if (typeOrdinal == ItemViewType.GRID.ordinal ||
                typeOrdinal == ItemViewType.SCROLL.ordinal) {
                MyLogger.printStr("NewContentItemGridBinding","itemData.SCROLL")
                val b = NewContentItemGridBinding.inflate(layoutInflater, parent, false)

                b.listView.apply {
                    // Every nested horizontal list shares one pool, so recycled child holders can
                    // be reused across rows. The pool is keyed by the packed viewType, so children
                    // only match when both type and size key are equal.
                    setRecycledViewPool(sharedViewPool)

                    // On low-memory devices the off-screen cache shrinks from 6 to 2 holders per
                    // row.
                    setItemViewCacheSize(if (MemoryMonitor.isLowMemoryDevice(context)) 2 else 6)

                    setHasFixedSize(true)

                    // 应用滑动行为配置
                    val extraPaddingBehavior = SlowScrollBehavior()
                    extraPaddingBehavior.setup(this)

                    // The spacing decoration below is built from itemSpacing as it stands at
                    // inflate time. Holders created before itemSpacing is set keep that older
                    // spacing.
                    setSpanCount(1)
                    setOrientation(RecyclerView.HORIZONTAL)
                    // RTL layouts reverse the row so the first item sits on the right.
                    setReverseLayout(LangManager.getInstance().isRtl())
                    addItemDecoration(
                        DpadLinearSpacingDecoration.create(
                            itemSpacing,
                            (0 * context.resources.displayMetrics.density).toInt(),
                            (0 * context.resources.displayMetrics.density).toInt(),
                            (0 * context.resources.displayMetrics.density).toInt()
                        )
                    )
                    // Each row gets a fresh adapter with no data, which is filled later when the
                    // holder is bound.
                    adapter = GridListAdapter()

                }

                // 现在返回装饰好的绑定对象
                b
            }else if(typeOrdinal == ItemViewType.WINDOW.ordinal){
                val b = NewContentItemWindowBinding.inflate(layoutInflater, parent, false)
                // 在此绑定中配置 DpadRecyclerView
                b.windowRow.listView.apply {
                    setRecycledViewPool(sharedViewPool)

                    setItemViewCacheSize(if (MemoryMonitor.isLowMemoryDevice(context)) 2 else 6)

                    setHasFixedSize(true)

                    // 应用滑动行为配置
                    val extraPaddingBehavior = SlowScrollBehavior()
                    extraPaddingBehavior.setup(this)

                    setSpanCount(1)
                    setOrientation(RecyclerView.HORIZONTAL)
                    setReverseLayout(LangManager.getInstance().isRtl())
                    addItemDecoration(
                        DpadLinearSpacingDecoration.create(
                            itemSpacing,
                            (0 * context.resources.displayMetrics.density).toInt(),
                            (0 * context.resources.displayMetrics.density).toInt(),
                            (0 * context.resources.displayMetrics.density).toInt()
                        )
                    )
                    adapter = GridListAdapter()

                }

                // 现在返回装饰好的绑定对象
                b
            }else if(typeOrdinal == ItemViewType.PREORDER_SCROLL.ordinal){
                val b = NewContentItemGridPreorderBinding.inflate(layoutInflater, parent, false)

                b.listView.apply {
                    setRecycledViewPool(sharedViewPool)

                    setItemViewCacheSize(if (MemoryMonitor.isLowMemoryDevice(context)) 2 else 6)

                    setHasFixedSize(true)

                    // 应用滑动行为配置
                    val extraPaddingBehavior = SlowScrollBehavior()
                    extraPaddingBehavior.setup(this)

                    setSpanCount(1)
                    setOrientation(RecyclerView.HORIZONTAL)
                    setReverseLayout(LangManager.getInstance().isRtl())
                    addItemDecoration(
                        DpadLinearSpacingDecoration.create(
                            itemSpacing,
                            (0 * (context?.resources?.displayMetrics?.density?:0f)).toInt(),
                            (0 * (context?.resources?.displayMetrics?.density?:0f)).toInt(),
                            (0 * context.resources.displayMetrics.density).toInt()
                        )
                    )
                    adapter = GridListAdapter()
                    // 按屏幕宽度预留额外布局空间
                    val mScreenWidth = context?.resources?.displayMetrics?.widthPixels ?: 0
                    setExtraLayoutSpaceStrategy(object : ExtraLayoutSpaceStrategy {
                        override fun calculateEndExtraLayoutSpace(state: RecyclerView.State): Int = mScreenWidth
                    })
                }
                // 倒计时的字体与字号
                try {
                    b.preorderCountdownView.setDigitTypeface(
                        FontCache.getTypeface(
                            context,
                            context?.getString(R.string.font_name_san) ?: ""
                        )
                    )
                    b.preorderCountdownView.setDigitTextSizeSp(32f)
                    b.preorderCountdownView.setLabelTextSizeSp(12f)
                    b.preorderCountdownView.setLabelTypeface(
                        FontCache.getTypeface(
                            context,
                            context?.getString(R.string.font_name_dorvidor_kitap)
                        )
                    )
                }catch(e: Exception){

                }
                // 始终显示天数
                b.preorderCountdownView.setAlwaysShowDays(true)
                val isRtl = LangManager.getInstance().isRtl()
                (b.preorderCountdownBox.layoutParams as FrameLayout.LayoutParams).gravity =
                    Gravity.TOP or if (isRtl) Gravity.RIGHT else Gravity.LEFT
                b.listView.setRtl(isRtl)

                // 布局完成前先隐藏列表
                b.listView.visibility = View.INVISIBLE
                // 倒计时框布局完成后计算列表的位置
                b.preorderCountdownBox.doOnLayout { v ->
                    val w = v.width
                    // If the box measures zero width, padding, clipping and alignment are all
                    // skipped, but the list is still made visible.
                    if (w > 0) {
                        // If there is no context, density falls back to 0, so the 40dp margin
                        // becomes 0.
                        val extraMarginPx = (40 * (context?.resources?.displayMetrics?.density ?: 0f)).toInt()
                        // 根据RTL应用内填充：如果RTL，将宽度加到右侧内填充；否则加到左侧内填充
                        if (isRtl) {
                            // The list's start is pushed past the countdown box plus 40dp. In RTL
                            // that start is the right edge. At density 2.0 with w = 300 px, the
                            // padding is 380 px.
                            b.listView.setPadding(
                                0,
                                0,
                                w + extraMarginPx,
                                0
                            )
                        } else {
                            b.listView.setPadding(
                                w + extraMarginPx,
                                0,
                                0,
                                0
                            )
                        }
                        // 设置裁剪起点，使其从倒计时结束位置之后开始
                        val gradientExtraPx = (60 * (context?.resources?.displayMetrics?.density ?: 0f)).toInt()
                        // Clipping starts 60dp past the box, 20dp beyond the padding. With w = 300
                        // px at density 2.0 this is 420 px.
                        b.listView.setClipStartPx(w + gradientExtraPx)
                        // 保持内容对齐到倒计时之后：将主轴指针对齐到RTL/LTR中宽度 + 间距的一半
                        b.listView.setParentAlignment(ParentAlignment(
                            offset = (w + extraMarginPx)/2
                        ))
                    }
                    b.listView.visibility = View.VISIBLE
                }
                b
            } else if (typeOrdinal == ItemViewType.ITEM_PORTRAIT.ordinal
                || typeOrdinal == ItemViewType.ITEM_LANDSCAPE.ordinal
                || typeOrdinal == ItemViewType.ITEM_LANDSCAPE_SIMPLE.ordinal
                || typeOrdinal == ItemViewType.ITEM_PORTRAIT_SIMPLE.ordinal
            ) {
                val binding = NewContentItemChildGridNewBinding.inflate(layoutInflater, parent, false)
                // 将储存的尺寸应用到 binding 上
                // 设置布局方向
                binding.root.layoutDirection = LangManager.getInstance().layoutDirection

                if (dataIndex > 0) {
                    val sizeToUse = idToSizeMap.get(dataIndex)
                    if (sizeToUse != null) {
                        // The zoom level depends on how the poster compares with the fragment
                        // width. If 1.2 times the width would fill the whole fragment, zoom is 0.
                        // If it fills at least half, zoom is 5. Smaller SIMPLE types get 2, and
                        // everything else gets 5. With fgWidth 1920, a 1000 px poster gets 5 and a
                        // 700 px one falls through to the type check.
                        if( sizeToUse.first * 1.2f >= fgWidth ){
                            binding.root.setZoomIndex(0)
                        }else if(sizeToUse.first * 1.2f >= fgWidth/2.0f){
                            binding.root.setZoomIndex(5)
                        }else if(typeOrdinal == ItemViewType.ITEM_LANDSCAPE_SIMPLE.ordinal || typeOrdinal == ItemViewType.ITEM_PORTRAIT_SIMPLE.ordinal){
                            binding.root.setZoomIndex(2)
                        }else{
                            binding.root.setZoomIndex(5)
                        }
                        // setPosterSize may reset the layout direction, so it is set again right
                        // after.
                        binding.root.setPosterSize(sizeToUse.first, sizeToUse.second)
                        // 在设置尺寸后再次应用布局方向
                        binding.root.layoutDirection = LangManager.getInstance().layoutDirection
                    }
                }

                binding
            } else if(typeOrdinal == ItemViewType.SIMPLE_BUTTON.ordinal){
                NewContentItemChildButtonBinding.inflate(layoutInflater, parent, false).apply {
                    this.tv.textDirection = LangManager.getInstance().textDirection
                    if (dataIndex > 0) {
                        val sizeToUse = idToSizeMap.get(dataIndex)
                        if (sizeToUse != null) {
                            // For these types the stored pair is the full root size, with no extra
                            // height added.
                            root.setExactSize(sizeToUse.first,sizeToUse.second)
                        }
                    }
                }
            } else if(typeOrdinal == ItemViewType.AD.ordinal){
                NewContentItemChildAdBinding.inflate(layoutInflater, parent, false).apply {
                    if (dataIndex > 0) {
                        val sizeToUse = idToSizeMap.get(dataIndex)
                        if (sizeToUse != null) {
                            root.setExactSize(sizeToUse.first,sizeToUse.second)
                        }
                    }
                }
            } else if(typeOrdinal == ItemViewType.CARD.ordinal){
                // CARD ignores the size key, so every card shares one viewType-independent layout.
                NewContentItemChildCardBinding.inflate(layoutInflater, parent, false)
            }else if(typeOrdinal == ItemViewType.RECENT.ordinal){
                NewContentItemChildRecentBinding.inflate(layoutInflater, parent, false).apply {
                    if (dataIndex > 0) {
                        val sizeToUse = idToSizeMap.get(dataIndex)
                        if (sizeToUse != null) {
                            root.setExactSize(sizeToUse.first,sizeToUse.second)
                        }
                    }
                }
            }else if(typeOrdinal == ItemViewType.ITEM_RATING_NEW.ordinal
                || typeOrdinal == ItemViewType.ITEM_RATING_HOT.ordinal){
                NewContentItemChildNewAndHotNewBinding.inflate(layoutInflater, parent, false).apply {
                    // 设置布局方向
                    this.root.layoutDirection = LangManager.getInstance().layoutDirection

                    if (dataIndex > 0) {
                        val sizeToUse = idToSizeMap.get(dataIndex)
                        if (sizeToUse != null) {
                            root.setPosterSize(sizeToUse.first,sizeToUse.second)
                        }
                    }
                }
            } else if(typeOrdinal == ItemViewType.ITEM_PORTRAIT_EXPAND.ordinal){
                NewContentItemChildTopRankExpandBinding.inflate(layoutInflater, parent, false).apply {
                    // 设置布局方向
                    this.root.layoutDirection = LangManager.getInstance().layoutDirection
                }
            }
            else {
                // Unknown ordinals inflate an empty placeholder instead of throwing.
                NewContentEmptyBinding.inflate(layoutInflater, parent, false)
            }

            // 创建 ViewHolder
            val vh = GridListViewHolder(binding)
            return vh
        }
    }

    override fun onRefreshUserInfo(params: SanDataJson) {
    }
}
