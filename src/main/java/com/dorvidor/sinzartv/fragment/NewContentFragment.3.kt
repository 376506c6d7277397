package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.bean.AppConfig
import com.dorvidor.language.LangManager
import com.dorvidor.manager.TVGridLayoutManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.SideMenu
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.databinding.FragmentNewContentBinding
import com.dorvidor.sinzartv.databinding.NewContentDuanjuPhoneBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopImdbBinding
import com.dorvidor.sinzartv.databinding.NewContentItemGridPreorderBinding
import com.dorvidor.sinzartv.utils.ColorUtils
import com.dorvidor.sinzartv.utils.LanguageUtils
import com.dorvidor.sinzartv.viewmodel.NewContentFragmentViewModel
import com.dorvidor.sinzartv.widget.GridSpacingItemDecoration
import com.dorvidor.widget.MovieTag
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.UIText
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.FrescoUtilsKt
import com.dorvidor.widget.utils.MemoryMonitor
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Job
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus

open class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {
    private var showIsVisible = false
    private var hasCacheLoaded = false
    private var mListener: BaseFragment.OnFragmentInteractionListener? = null
    var lastLoadTimestamp: Long = 0
    var frescoUtils: FrescoUtils? = null

    var binding: FragmentNewContentBinding? = null
    var contentListAdapter: NewContentFragment.GridListAdapter? = null
    private var appConfig: AppConfig? = null

    private var menuItem: SideMenu? = null
    private var fgWidth = 0
    var showPhonePlayer: Boolean = false

    private var gridTopBinding: NewContentGridTopBinding? = null
    private var gridTopImdbBinding: NewContentGridTopImdbBinding? = null
    private var shortPhoneBinding: NewContentDuanjuPhoneBinding? = null
    private var preorderCountdownBinding: NewContentItemGridPreorderBinding? = null
    private var handleTitleVisibleJob: Job? = null
    private var itemSpacing = 0
    private var onMyFocusChangeListener: ScaleLinearLayout.OnMyFocusChangeListener? = null
    private val sharedViewPool = RecyclerView.RecycledViewPool()
    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {}
    private var topGridHandler = Handler(Looper.getMainLooper())

    private val viewModel: NewContentFragmentViewModel by viewModels()

    companion object {
        fun newInstance(args: Bundle): NewContentFragment {
            return NewContentFragment().apply { arguments = args }
        }

        // 840 divides evenly by 1 through 8, 10 and 12, so every column count used in getSpanSize
        // yields a whole span size (840 / 4 = 210).
        var SPAN_COUNT_TOTAL = 840
    }

    override fun showPageContent() {
        showPageContent_2()
    }

    override fun showPageError(errMsg: String?, errBtnText: String?, onRetry: (() -> Unit)?) {
        showPageError_2(errMsg, errBtnText, onRetry)
    }

    override fun showPageLoading() {
        showPageLoading_2()
    }

    // Tag 尺寸缓存，避免重复计算
    private var tagSizesInitialized = false
    private var tagPaddingH = 0
    private var tagRadius = 0f
    private var tagMarginEnd = 0
    private var tagTextSizeEn = 0f
    private var tagTextSizeOther = 0f

    private fun initTagSizes(context: Context) {
        // Sizes are computed once from the first context seen and reused for all later tags.
        if (!tagSizesInitialized) {
            tagPaddingH = AutoSizeUtils.dp2px(context, 4f)
            tagRadius = AutoSizeUtils.dp2px(context, 5f).toFloat()
            tagMarginEnd = AutoSizeUtils.dp2px(context, 3f)
            tagTextSizeEn = AutoSizeUtils.sp2px(context, 12f).toFloat()
            tagTextSizeOther = AutoSizeUtils.sp2px(context, 9f).toFloat()
            tagSizesInitialized = true
        }
    }

    private fun bindTagsToContainer(tagsContainer: ViewGroup, tags: ArrayList<MovieTag>?) {
        val context = tagsContainer.context
        initTagSizes(context)
        
        val tagCount = tags?.size ?: 0
        val childCount = tagsContainer.childCount
        
        // 移除多余的 view
        if (childCount > tagCount) {
            // Surplus children are dropped before the visibility check, so an empty tag list
            // leaves the container with no children and hidden.
            tagsContainer.removeViews(tagCount, childCount - tagCount)
        }
        
        tagsContainer.visibility = if (tagCount > 0) View.VISIBLE else View.GONE
        if (tagCount == 0) return
        
        // 复用或创建 view
        for (i in 0 until tagCount) {
            val tag = tags!![i]
            // Existing children are reused by index and restyled, so the container must only ever
            // hold UIText views added here.
            val tagView = if (i < tagsContainer.childCount) {
                tagsContainer.getChildAt(i) as UIText
            } else {
                // 创建新的 view（先配置参数）
                UIText(context).apply {
                    gravity = Gravity.CENTER
                    // Duplicating the parent state lets the focused color and background follow
                    // the focused item, not the tag itself.
                    isDuplicateParentStateEnabled = true
                    setPadding(tagPaddingH, 0, tagPaddingH, 0)
                }.also { newView ->
                    // 创建并设置 LayoutParams，然后添加到容器
                    val lp = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ).apply { marginEnd = tagMarginEnd }
                    tagsContainer.addView(newView, lp)
                }
            }
            updateTagViewStyle(tagView, tag)
        }
    }

    private val tagDrawableCache = HashMap<String, StateListDrawable>()

    private fun updateTagViewStyle(tagView: UIText, tag: MovieTag) {
        tagView.text = tag.name
        
        // 计算颜色（这部分必须每次计算）
        // 如果颜色有值则设置alpha为100%，否则为70%
        val alpha1 = if (!tag.activeColor.isNullOrBlank()) 100 else 70
        val activeColor = try {
            val colorHex = ColorUtils.addAlphaToHex(tag.activeColor, "#ffffff", alpha1)
            Color.parseColor(colorHex)
        } catch (e: Exception) {
            Color.WHITE
        }
        val alpha2 = if (tag.color.isNullOrBlank()) 70 else 100
        val defaultColor = try {
            val colorHex = ColorUtils.addAlphaToHex(tag.color, "#ffffff", alpha2)
            Color.parseColor(colorHex)
        } catch (e: Exception) {
            Color.LTGRAY
        }
        
        // 设置文字颜色
        tagView.setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf(-android.R.attr.state_focused)),
                intArrayOf(activeColor, defaultColor)
            )
        )
        
        // 设置文字样式和大小
        if (LanguageUtils.isEnglish(tag.name)) {
            // Bold applies only to tags detected as English, which also get the larger 12sp size;
            // other scripts use 9sp.
            val spannableString = SpannableString(tag.name)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tagView.text = spannableString
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSizeEn)
        } else {
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSizeOther)
        }

        // 使用drawable缓存，相同颜色复用drawable对象
        val cacheKey = "${tag.color}_${tag.activeColor}"
        // The key is built from the raw color strings, so tags with the same colors share one
        // StateListDrawable; the cache lives as long as the fragment and is never cleared.
        val drawable = tagDrawableCache.getOrPut(cacheKey) {
            // 背景使用20%透明度
            val activeBgColor = Color.parseColor(ColorUtils.addAlphaToHex(tag.activeColor, "#ffffff", 20))
            val defaultBgColor = Color.parseColor(ColorUtils.addAlphaToHex(tag.color, "#ffffff", 20))
            val radii = floatArrayOf(tagRadius, tagRadius, tagRadius, tagRadius, tagRadius, tagRadius, tagRadius, tagRadius)
            val activeDrawable = ShapeDrawable(RoundRectShape(radii, null, null))
            activeDrawable.paint.color = activeBgColor
            val defaultDrawable = ShapeDrawable(RoundRectShape(radii, null, null))
            defaultDrawable.paint.color = defaultBgColor
            StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_focused), activeDrawable)
                addState(intArrayOf(-android.R.attr.state_focused), defaultDrawable)
            }
        }
        tagView.background = drawable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        frescoUtils = FrescoUtils()
        appConfig = AppConfigUtils.getInstance(context).config
        menuItem = arguments?.getSerializable("menuData") as? SideMenu
        // Registration happens in onCreate, so it must be undone in a matching teardown to avoid a
        // duplicate-register error when the fragment is created again.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNewContentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseFragment.OnFragmentInteractionListener) {
            mListener = context
        }
    }


    override fun onDetach() {
        super.onDetach()
        mListener = null
        // Image memory is cleared once the fragment leaves its host.
        FrescoUtilsKt.tryClearMemoryCache()
    }

    override fun onDestroyView() {
        // 移除滚动监听
        binding?.contentListView?.removeOnScrollListener(onScrollListener)
        // 取消协程任务
        handleTitleVisibleJob?.cancel()
        // 清理Handler
        topGridHandler.removeCallbacksAndMessages(null)
        // Timers, handlers and jobs are stopped before the bindings are nulled, so no pending
        // callback touches a released view.
        stopCarouselAndIdle()
        pauseAndRelease()
        clearHandlersAndViews()
        // 移除重试
        cancelRetry()
        // 停止预购倒计时更新并释放holder引用
        stopPreorderCountdown()
        preorderCountdownBinding = null
        // 释放绑定等强引用，避免视图层级泄漏
        binding = null
        gridTopBinding = null
        gridTopImdbBinding = null
        shortPhoneBinding = null
        super.onDestroyView()
    }

    override fun onNewParams(bundle: Bundle) {
        super.onNewParams(bundle)
        val newMenu = bundle.getSerializable("menuData") as? SideMenu
        val oldId = menuItem?.id
        menuItem = newMenu
        // Re-selecting the same menu within 60 seconds with data present skips the reload and only
        // rechecks the title; any other case drops the cache flag and fetches again.
        if (oldId != null && oldId == newMenu?.id) {
            val hasData = (contentListAdapter?.currentData?.size ?: 0) > 0
            val elapsed = System.currentTimeMillis() - lastLoadTimestamp
            if (hasData && elapsed < 60_000L) { checkTitleVisibility(binding?.contentListView); return }
            hasCacheLoaded = false
            requestHttp()
        } else {
            hasCacheLoaded = false
            requestHttp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view 可能尚未完成布局，此时等布局完成后再取宽度
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
            fgWidth = view.width
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    fgWidth = v.width
                }
            })
        }

        initObserver()
        binding?.apply {
            contentListView.setLayoutDirection(LangManager.getInstance().getLayoutDirection())
            contentListView.setRecycledViewPool(sharedViewPool)
            // Low-memory devices keep only 2 off-screen views cached instead of 6.
            contentListView.setItemViewCacheSize(if (MemoryMonitor.isLowMemoryDevice(contentListView.context)) 2 else 6)
            contentListView.setHasFixedSize(true)
            val layoutManager = TVGridLayoutManager(contentListView.context, SPAN_COUNT_TOTAL)
            contentListView.setLayoutManager(layoutManager)

            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                init {
                    this.setSpanIndexCacheEnabled(true)
                    this.setSpanGroupIndexCacheEnabled(true)
                }

                override fun getSpanSize(position: Int): Int {
                    val list = contentListAdapter?.currentData
                    // The lookup can run before data arrives or after the list shrinks;
                    // out-of-range positions get a quarter-row span instead of throwing.
                    if (list == null || position < 0 || position >= list.size) {
                        return SPAN_COUNT_TOTAL / 4
                    }
                    val item = list[position]
                    return when {
                        item is ContentBigItem -> SPAN_COUNT_TOTAL
                        item is BannerItem -> if (item.isHeader || item.viewType == ItemViewType.EMPTY) {
                            SPAN_COUNT_TOTAL
                        } else {
                            // A non-positive span falls back to 4 columns, so the division never
                            // hits zero; with 840 total, span 3 gives 280 and span 5 gives 168.
                            SPAN_COUNT_TOTAL / item.span.takeIf { it > 0 }.let { it ?: 4 }
                        }
                        else -> {
                            // 其他类型，返回默认跨度
                            SPAN_COUNT_TOTAL / 4
                        }
                    }
                }
            }
            contentListView.setBoundaryListener { direction, focused ->
                val rtl = LangManager.getInstance().isRtl()
                when {
                    // In RTL the side menu sits on the right, so the direction that leaves the
                    // grid toward it is flipped.
                    direction == if (rtl) View.FOCUS_RIGHT else View.FOCUS_LEFT -> {
                        mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
                        true
                    }
                    direction == View.FOCUS_UP -> {
                        val focused2 = binding?.contentListView?.findFocus()
                        val tag = focused2?.getTag(R.id.value) as? BannerItem
                        // Items under the IMDB top block send focus back to that block first,
                        // before the top view is tried.
                        if (tag?.parentType == BigViewType.GRID_TOP_IMDB && gridTopImdbBinding?.root?.isFocusable == true) {
                            gridTopImdbBinding?.root?.requestFocus()
                            true
                        } else {
                            // Returning false lets the default focus search run after the top view
                            // is asked to take focus; returning true consumes the key and keeps
                            // focus in the list.
                            if (!showPhonePlayer && showIsVisible) {
                                mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusTopView"), null)
                                false
                            } else {
                                true
                            }
                        }
                    }
                    else -> false
                }
            }
            contentListAdapter = GridListAdapter()
            onMyFocusChangeListener = ScaleLinearLayout.OnMyFocusChangeListener { view, hasFocus -> handleItemFocus(view, hasFocus) }
            contentListView.setAdapter(contentListAdapter)
            itemSpacing = AutoSizeUtils.dp2px(context, 20f)
            contentListView.addItemDecoration(
                GridSpacingItemDecoration(itemSpacing, itemSpacing)
            )
            contentListView.setTopStateListener { isTop ->
                if (showPhonePlayer) return@setTopStateListener
                handleTitleVisible(isTop)
            }
            contentListView.addOnScrollListener(onScrollListener)
            contentListView.setStackLoadMoreListener { requestHttp(true) }
            // Only a list with no data triggers the first request, so a recreated view over a
            // filled adapter does not fetch again.
            if (contentListAdapter?.currentData == null || contentListAdapter?.currentData?.isEmpty() == true) requestHttp()
        }
        observeNetworkState()
    }
}
