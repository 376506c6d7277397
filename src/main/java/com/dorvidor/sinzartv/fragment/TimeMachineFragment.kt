/*
 * Drives a remote-controlled browser made of three parts: a column of tabs, a right-hand list of
 * sticks for the selected tab, and a card stack of gallery items. initData fetches the tab list,
 * initTabs builds one button per tab and then fakes focus on the default tab, and tab focus
 * launches getSticksJob. getSticks and setSticksData fill the stick list and call getGallery for
 * the first stick, and onCardAppeared asks for the next page as the stack nears its end. Shared
 * fields such as focusedKey, the last selected indexes and the last focused views link these
 * steps, choose the image fields, and steer dispatchKeyEvent's focus moves. Any code that runs
 * after a callback or delay checks _binding first, because the view may already be destroyed.
 */
package com.dorvidor.sinzartv.fragment

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.FragmentTimeMachineBinding
import com.dorvidor.sinzartv.databinding.TimeMachineRightRecyclerItemBinding
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.view.ShapeDrawable
import com.dorvidor.widget.UIText
import com.dorvidor.widget.dialog.LoadingDialog
import com.dorvidor.widget.utils.FrescoUtils
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.gson.annotations.SerializedName
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import me.jessyan.autosize.AutoSizeCompat

/**
 * Also acts as the CardStackListener for the card stack, so card appearance and position changes
 * come back here to update titles, grayscale, image loading and paging.
 */
class TimeMachineFragment : BaseFragment(), CardStackListener {

    internal var _binding: FragmentTimeMachineBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    internal val binding get() = _binding!!

    /**
     * Set in onAttach only when the host context implements the listener; dispatchKeyEvent uses it
     * to ask the host to move focus to the side menu.
     */
    var mListener: BaseFragment.OnFragmentInteractionListener? = null

    /**
     * Filled by initData from the category response; initTabs reads it, so initTabs must run only
     * after a successful parse or the lateinit access throws.
     */
    lateinit var catResBean: CatResBean

    private var sticksAdapter: SticksAdapter? = null

    /**
     * Held so a new tab focus can cancel a slider move that is still running before starting its
     * own.
     */
    private var sliderAnimator: ViewAnimator? = null
    private var sliderColorAnim: ValueAnimator? = null
    /**
     * Holds the slider's current color; each colour animation starts from it and writes every
     * frame back into it, so a new animation continues from wherever the last one stopped.
     */
    private var sliderBgColor = Color.parseColor("#FFD60A")
    /**
     * The stick row that last had focus; dispatchKeyEvent uses it to move focus back from tabs or
     * cards. getSticks resets it to null for each new key.
     */
    var lastFocusedStickView: View? = null
    /**
     * Compared in focusAnim so refocusing the same stick does not start another gallery request.
     */
    var lastSelectedStickIndex = 0
    /**
     * -1 means no tab has been selected yet; focusAnim uses it as an index into tabColors.
     */
    var lastSelectedTabIndex = -1
    /**
     * The tab view that last gained focus; enterFocus and the left/right key handling return focus
     * here, and onHiddenChanged reads its tag to reload the background.
     */
    private var lastFocusedTabView: View? = null
    /**
     * The gallery item at the top of the stack, set in onCardAppeared; the Enter handler opens it.
     */
    private var currGalleryDataItem: GalleryListItem? = null
    private var currGalleryPosition = 0
    /**
     * Indexed by tab position for the slider and stick highlight colours, so tab index N needs an
     * entry at N.
     */
    var tabColors = mutableListOf("#FFD60A", "#34C759", "#00A3FF", "#F34040")
    /**
     * Current tab key; "actor" switches the card layout, the image field (poster vs hPoster), the
     * image view id and the card size.
     */
    var focusedKey = ""
    /**
     * Stick id for the current gallery; onCardAppeared reuses it when asking for the next page.
     */
    private var focusedId = 1
    /**
     * Set when a card gains focus; up/down keys use it to find the neighbouring card view.
     */
    var currFocusedGalleryPosition = 0
    private var frescoUtils: FrescoUtils? = null
    /**
     * Last page passed to getGallery; the next page request uses page + 1.
     */
    var page = 1
    /**
     * Item count at which the next page was last requested, so one page request is sent per list
     * size. -1 means none yet; getGallery resets it for page 1.
     */
    private var galleryRequestedAtCount = -1

    // Coroutine Jobs
    internal var getSticksJob: Job? = null
    /**
     * Kept so a new stick focus cancels the previous gallery job before launching another.
     */
    var getGalleryJob: Job? = null

    // Loading dialog
    var loadingDialog: LoadingDialog? = null

    class ViewHolder(var itemBinding: TimeMachineRightRecyclerItemBinding) :
        RecyclerView.ViewHolder(
            itemBinding.root
        )

    /**
     * Adapter for the stick list. Each row's focus listener runs focusAnim, which animates the
     * row's colour and size and starts a gallery load when a different stick is chosen.
     */
    inner class SticksAdapter(var dataItems: ArrayList<SticksListItem>?) :
        RecyclerView.Adapter<ViewHolder>() {

        /**
         * Running highlight animator per adapter position, so a new focus change on a row can
         * cancel the previous animation for that row first.
         */
        val animatorMap = mutableMapOf<Int, ValueAnimator?>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding =
                TimeMachineRightRecyclerItemBinding.inflate(LayoutInflater.from(parent.context))
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return dataItems?.size ?: 0
        }

        /**
         * Both stick and name views and a context are required; if any is missing the row is left
         * unchanged.
         */
        fun focusAnim(rootView: View, hasFocus: Boolean, position: Int) {
            val stickView = rootView.findViewById<View>(R.id.stick) ?: return
            val nameView = rootView.findViewById<TextView>(R.id.name) ?: return
            val ctx = context ?: return
            // Losing focus hands the row's views to a coroutine block on the view lifecycle scope,
            // so it is cancelled with the view.
            if (!hasFocus) {
                // Udah non focus
                viewLifecycleOwner.lifecycleScope.launch(
                    block = TimeMachineFragmentSticksAdapterFocusAnimClosure(
                        this@TimeMachineFragment,
                        stickView,
                        ctx,
                        nameView,
                        this@SticksAdapter,
                        position
                    )
                )
            } else {
                // Focused
                if (lastSelectedStickIndex != position) {
                    // 不要连续选同一个，避免重复刷新
                    getGalleryJob?.cancel()
                    // Cancelling the previous job first means only the most recently focused
                    // stick's gallery request can still be running.
                    getGalleryJob = viewLifecycleOwner.lifecycleScope.launch(
                        block = TimeMachineFragmentSticksAdapterLoadGalleryClosure(
                            this@SticksAdapter,
                            position,
                            this@TimeMachineFragment
                        )
                    )
                }
                // Recorded before the animation so key handling can return to this row even while
                // it is animating.
                lastFocusedStickView = rootView
                lastSelectedStickIndex = position
                ViewAnimator.animate(nameView).duration(50).alpha(1f).start()
                // Animates from a fixed translucent colour to the selected tab's colour over 200
                // ms; with lastSelectedTabIndex still -1 the tabColors lookup has no entry.
                ValueAnimator.ofObject(
                    ArgbEvaluator(),
                    Color.parseColor("#99ebebf5"),
                    Color.parseColor(
                        tabColors[lastSelectedTabIndex]
                    )
                ).apply {
                    duration = 200
                    addUpdateListener {
                        val currentColor = it.animatedValue as Int
                        // RoundRectShape radii run top-left, top-right, bottom-right, bottom-left
                        // as x/y pairs, so LTR rounds the right-hand corners and RTL the left-hand
                        // ones, each by 10 dp.
                        val isRtl = LangManager.getInstance().isRtl
                        stickView.background = android.graphics.drawable.ShapeDrawable(
                            RoundRectShape(
                                floatArrayOf(
                                    if (isRtl) 10 * ctx.resources.displayMetrics.density else 0f,
                                    if (isRtl) 10 * ctx.resources.displayMetrics.density else 0f,
                                    if (isRtl) 0f else 10 * ctx.resources.displayMetrics.density,
                                    if (isRtl) 0f else 10 * ctx.resources.displayMetrics.density,
                                    if (isRtl) 0f else 10 * ctx.resources.displayMetrics.density,
                                    if (isRtl) 0f else 10 * ctx.resources.displayMetrics.density,
                                    if (isRtl) 10 * ctx.resources.displayMetrics.density else 0f,
                                    if (isRtl) 10 * ctx.resources.displayMetrics.density else 0f,
                                ), null, null
                            )
                        ).also { drawable ->
                            drawable.paint.color = currentColor
                        }
                        nameView.setTextColor(currentColor)
                        // Each frame moves the current width toward 40 dp by the animated fraction
                        // and sets the height to a quarter of the result. Example: density 2 gives
                        // a target of 80 px; width 40 at fraction 0.5 gives 60 px wide and 15 px
                        // high.
                        val targetH = (40 * ctx.resources.displayMetrics.density).toInt()
                        // stickView.width is read again on every frame, so each step starts from
                        // the width already laid out rather than from the width at the start.
                        val result = stickView.width + (targetH - stickView.width) * it.animatedFraction
                        stickView.layoutParams = stickView.layoutParams.apply {
                            this.width = result.roundToInt()
                            this.height = (result / 4).roundToInt()
                        }

                    }
                    start()
                    // Stored after start() so onBindViewHolder can cancel it on the next focus
                    // change of this position.
                    animatorMap[position] = this
                }
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The listener captures the bind-time position, so both the animator lookup and
            // focusAnim use that value.
            holder.itemBinding.root.setOnFocusChangeListener { v, hasFocus ->
                if (animatorMap.containsKey(position)) {
                    animatorMap[position]?.cancel()
                }
                focusAnim(v, hasFocus, position)
                // Losing focus launches a block that receives the fragment, and gaining focus sets
                // the list back to full opacity straight away.
                if (!hasFocus) {
                    viewLifecycleOwner.lifecycleScope.launch(
                        block = TimeMachineFragmentSticksAdapterDimRightListClosure(this@TimeMachineFragment)
                    )
                } else {
                    _binding?.rightRecyclerView?.alpha = 1f
                }
            }
            holder.itemBinding.name.text = dataItems?.get(position)?.name
        }

        override fun onViewDetachedFromWindow(holder: ViewHolder) {
            super.onViewDetachedFromWindow(holder)
            // Clears the entry so a detached row's animator is no longer reachable through the
            // map.
            animatorMap[holder.bindingAdapterPosition] = null
        }

    }

    /**
     * Each time new params arrive the host activity, if it is MainActivityNew, is told to show its
     * title.
     */
    override fun onNewParams(bundle: Bundle) {
        super.onNewParams(bundle)
        (activity as? MainActivityNew)?.handleTitleVisible(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentTimeMachineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseFragment.OnFragmentInteractionListener) {
            mListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        frescoUtils = FrescoUtils()
        // Writes the companion's DEFAULT_TAB_KEY from the "key" argument, falling back to "year";
        // initTabs later fakes focus on the tab whose key matches it.
        DEFAULT_TAB_KEY = arguments?.getString("key") ?: "year"
        initViews()
        initData()
    }

    /**
     * Cancels animators and both coroutine jobs and dismisses the dialog before dropping the
     * binding, so none of them touches views after this point.
     */
    override fun onDestroyView() {
        sliderAnimator?.cancel()
        sliderColorAnim?.cancel()
        getSticksJob?.cancel()
        getGalleryJob?.cancel()
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
        frescoUtils = null
        _binding = null
        super.onDestroyView()
    }

    fun initViews() {
        // Rounded 8f background for the tab column; titleIv picks its image from LangManager's
        // isUg flag.
        binding.tabsParentView.background = ShapeDrawable(
            requireContext(), 8f, Color.parseColor("#40767680")
        )
        binding.titleIv.setImageResource(
            if (LangManager.getInstance().isUg) {
                R.drawable.time_machine_title
            } else {
                R.drawable.time_machine_title_zh
            }
        )
    }

    /**
     * Gson model for one tab; bgPath sets the page background on focus and key is sent to the
     * server to load sticks.
     */
    class MachineTabsItem {
        @SerializedName("bg_path")
        var bgPath: String? = null

        @SerializedName("default_child_id")
        var defChildId: String? = null

        var key = ""

        var title = ""

        var id = 0

        var icon = ""

        @SerializedName("is_default")
        var isDefault = false

        @SerializedName("poster_path")
        var posterPath: String? = null
    }

    class SticksListItem {
        var id = 0

        var name = ""
    }

    /**
     * Gson model for one gallery card; the adapter writes key during binding so Enter can route
     * actor items, and isToplam == 1 sends others to goToplam.
     */
    class GalleryListItem {
        var id: Int? = null

        var name: String? = null

        @SerializedName("tegs_text")
        var tagsText = ""

        @SerializedName("h_poster")
        var hPoster: String? = null

        @SerializedName("is_toplam")
        var isToplam = 0

        @SerializedName("poster")
        var poster: String? = null
        var key: String? = null
    }

    /**
     * Card stack adapter; the view type, layout and image field all come from the fragment's
     * focusedKey at call time, so every item in the list shares one type.
     */
    inner class GalleryPagerAdapter(dataItems: List<GalleryListItem>, ctx: Context) :
        RecyclerView.Adapter<GalleryPagerAdapter.GalleryViewHolder>() {
        var dataItems: List<GalleryListItem>
        var ctx: Context

        init {
            this.dataItems = dataItems
            this.ctx = ctx
        }

        override fun getItemViewType(position: Int): Int {
            // Returns GALLERY_VIEW_TYPE_MOVIE (1) for any key but "actor", and
            // GALLERY_VIEW_TYPE_ACTOR (0) otherwise.
            return if (focusedKey != "actor") 1 else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
            val view = LayoutInflater.from(ctx)
                .inflate(
                    if (viewType == 0) R.layout.time_machine_gallery_v_item else R.layout.time_machine_gallery_item,
                    parent,
                    false
                )
            return GalleryViewHolder(view, viewType)
        }

        override fun getItemCount(): Int {
            return dataItems.size
        }

        override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
            // Rounds every corner by 8 dp on each bind, because recycled holders may come from
            // either layout.
            holder.img?.shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCorners(CornerFamily.ROUNDED, ctx.resources.displayMetrics.density * 8)
                .build()
            val imgUrl = if (focusedKey == "actor") {
                dataItems[position].poster
            } else {
                dataItems[position].hPoster
            }
            // The URL, position and item are stored as view tags, so loadCardImage and the focus
            // code can read them back from the view alone.
            holder.itemView.setTag(R.id.poster, imgUrl)
            holder.itemView.setTag(R.id.position, holder.bindingAdapterPosition)
            holder.text?.text = dataItems[position].name
            // Copies the current tab key into the item, so the Enter handler can tell actor cards
            // apart without reading focusedKey.
            dataItems[position].key = this@TimeMachineFragment.focusedKey
            holder.itemView.setTag(R.id.value, dataItems[position])
            holder.itemView.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // Stored only on gain, so up/down keys know which card to move from.
                    currFocusedGalleryPosition = position
                }
                val cardStackLayoutManager =
                    _binding?.cardStackView?.layoutManager as? CardStackLayoutManager
                cardStackLayoutManager?.let {
                    // Applies setManualScroll with the focus state, then treats only the stack's
                    // top view: full opacity, and saturation 0 (grayscale) while unfocused.
                    it.setManualScroll(hasFocus)
                    val currView = cardStackLayoutManager.topView
                    currView?.let {
                        it.alpha = 1f
                        val currImg =
                            currView.findViewById<ImageView>(if (focusedKey == "actor") R.id.img else R.id.time_machine_gallery_item)
                        // 取消 focus 之后就设置为置灰
                        currImg?.colorFilter = if (hasFocus) {
                            null
                        } else {
                            val matrix = ColorMatrix()
                            matrix.setSaturation(0f)
                            val filter = ColorMatrixColorFilter(matrix)
                            filter
                        }
                    }
                }
            }

            // Load images only for cards near the top of the stack, clear the others
            val layoutManager = _binding?.cardStackView?.layoutManager as? CardStackLayoutManager
            // Distance from the stack's top position decides whether the image loads. Example: top
            // 10, position 12 gives 2 and loads with cross-fade; position 13 gives 3 and is
            // cleared. Positions behind the top give a negative distance and also load.
            val distance = position - (layoutManager?.topPosition ?: 0)
            if (distance < 3) {
                loadCardImage(holder.itemView, true)
            } else {
                clearCardImage(holder.itemView)
            }
        }

        /**
         * Uses the position as the stable id, so an item's id changes whenever the list shifts.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        inner class GalleryViewHolder(itemView: View, viewType: Int) :
            RecyclerView.ViewHolder(
                itemView
            ) {
            /**
             * Finds the image by the id of whichever layout onCreateViewHolder inflated for this
             * view type.
             */
            var img: ShapeableImageView? = itemView.findViewById(
                if (viewType == 0) R.id.img else R.id.time_machine_gallery_item
            )
            var text: TextView? = itemView.findViewById(R.id.name_tv)
        }
    }

    /**
     * Fetches tab and stick data with a GET; only code 1 with non-null data is parsed, and a
     * failed parse is swallowed, leaving the tabs unbuilt.
     */
    private fun initData() {
        val ctx = context ?: return
        getRequest(
            "/api/MovieTimeMachine/movieGalleryCat",
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    if (jsnData == null) return
                    if (jsnData.code != 1) return
                    if (jsnData.data == null) return
                    try {
                        // The payload is turned back into a JSON string via toString and parsed
                        // into CatResBean with the type from the closure object.
                        catResBean = GsonUtils.parseJsonWithGson(
                            jsnData.data.toString(),
                            TimeMachineFragmentCatResTypeClosure().type
                        ) as CatResBean
                        initTabs()
                    } catch (e: Throwable) {
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                }
            })
    }

    /**
     * Lazily read once; on releases before Lollipop it first calls AutoSizeCompat.cancelAdapt on
     * the resources, then reads the dimension in pixels.
     */
    private val tabsItemVerticalMargin by lazy {
        val res = super.getResources()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AutoSizeCompat.cancelAdapt(res)
        }
        res.getDimensionPixelSize(R.dimen.time_machine_tabs_item_v_margin)
    }
    private val tabsItemHeight by lazy {
        val res = super.getResources()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AutoSizeCompat.cancelAdapt(res)
        }
        res.getDimensionPixelSize(R.dimen.time_machine_tabs_item_height)
    }

    /**
     * Needs catResBean set; returns silently when the view is gone or there are no tabs.
     */
    fun initTabs() {
        if (_binding == null) {
            return
        }
        val ctx = context ?: return
        val tabsCount = catResBean.tabs
        if (tabsCount.isNullOrEmpty()) {
            return
        }
        catResBean.tabs?.forEachIndexed { index, machineTabsItem ->
            val tabsBtn =
                LayoutInflater.from(ctx)
                    .inflate(R.layout.time_machine_tabs_item_tv, binding.tabsChildContainer, false)
                        as UIText
            // Each button carries its MachineTabsItem as a tag, which onHiddenChanged later reads
            // from lastFocusedTabView.
            binding.tabsChildContainer.addView(tabsBtn)
            tabsBtn.setTag(R.id.value, machineTabsItem)
            tabsBtn.setText(machineTabsItem.title)
            tabsBtn.setOnClickListener {
                Toast.makeText(
                    ctx,
                    machineTabsItem.title,
                    Toast.LENGTH_SHORT
                ).show()
            }
            // On focus loss a dim block is launched and nothing else runs; only gaining focus
            // updates the background, sticks, slider and colour.
            tabsBtn.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    viewLifecycleOwner.lifecycleScope.launch(
                        block = TimeMachineFragmentDimTabsClosure(this@TimeMachineFragment)
                    )
                    return@setOnFocusChangeListener
                }
                binding.tabsParentView.alpha = 1f
                // 根据焦点更新背景图
                if (!machineTabsItem.bgPath.isNullOrEmpty()) {
                    loadMainBgImage(Constants.getUrl(ctx, machineTabsItem.bgPath))
                }
                // Refocusing the current tab does not reload sticks; a different tab cancels the
                // running sticks job before launching a new one.
                if (lastSelectedTabIndex != index) {
                    // 同一个 tab 不重复刷新
                    getSticksJob?.cancel()
                    getSticksJob = viewLifecycleOwner.lifecycleScope.launch(
                        block = TimeMachineFragmentLoadTabSticksClosure(this@TimeMachineFragment, machineTabsItem)
                    )
                }
                lastSelectedTabIndex = index
                lastFocusedTabView = v
                // 开始移动 slider
                sliderAnimator?.cancel()
                // Slider offset is index × item height, plus one margin, plus two margins per
                // earlier tab. Example: height 40, margin 4, index 2 gives 80 + 4 + 16 = 100.
                sliderAnimator = ViewAnimator
                    .animate(binding.tabsSlider)
                    .translationY(
                        (tabsItemHeight * (index) + tabsItemVerticalMargin + (index) * tabsItemVerticalMargin * 2).toFloat()
                    )
                    .duration(200)
                    .start()
                // slider 变色
                sliderColorAnim?.cancel()
                // Animates from sliderBgColor to the tab's colour over 200 ms, repainting the
                // slider and tinting the title image on every frame.
                sliderColorAnim = ValueAnimator.ofObject(
                    ArgbEvaluator(),
                    sliderBgColor,
                    Color.parseColor(tabColors[index])
                ).also {
                    it.duration = 200
                    it.addUpdateListener {
                        val currentColor = it.animatedValue as Int
                        sliderBgColor = currentColor
                        binding.tabsSlider.background =
                            ShapeDrawable(requireContext(), 8f, sliderBgColor)
                        binding.titleIv.setColorFilter(sliderBgColor)
                    }
                    it.start()
                }
            }
        }
        // Posted so tabsParentView has been measured before the slider width is taken from it.
        binding.tabsSlider.post {
            if (_binding == null) {
                return@post
            }
            binding.tabsSlider.apply {
                translationY = tabsItemVerticalMargin.toFloat()
                layoutParams = layoutParams.apply {
                    // Width is the parent width less 6 dp on each side, with the dp value
                    // truncated first. Example: density 2 and parent 300 px give 300 − 12 × 2 =
                    // 276.
                    width =
                        binding.tabsParentView.measuredWidth - (6 * requireContext().resources.displayMetrics.density).toInt() * 2
                    height = tabsItemHeight
                }
                background = ShapeDrawable(requireContext(), 8f, sliderBgColor)
            }
            // Calls the default tab's focus listener directly with true, without real focus, so
            // the first tab's sticks, slider and background load on open. The listener also stores
            // that button as lastFocusedTabView.
            catResBean.tabs?.forEachIndexed { index, machineTabsItem ->
                if (machineTabsItem.key == DEFAULT_TAB_KEY) {
                    binding.tabsChildContainer.getChildAt(index).onFocusChangeListener
                        ?.onFocusChange(binding.tabsChildContainer.getChildAt(index), true)
                }
            }
        }
    }

    /**
     * key null only clears lastFocusedStickView. A different key empties the gallery list, the
     * card stack size is set for actor or non-actor cards, and the request's result goes to the
     * closure together with job and fromInit.
     */
    fun getSticks(key: String? = null, job: Job? = null, fromInit: Boolean = false) {
        val ctx = context ?: return
        lastFocusedStickView = null
        if (key == null) return
        if (focusedKey != key) {
            // Key 不同，清空
            galleryPagerAdapter?.notifyItemRangeRemoved(0, galleryPagerAdapter?.dataItems?.size ?: 0)
            galleryPagerAdapter?.dataItems = arrayListOf()
        }
        focusedKey = key
        // 根据 key 设置卡片
        if (focusedKey == "actor") {
            // Each branch reads the card size in pixels from resources, calling cancelAdapt first
            // on releases before Lollipop.
            val res = super.getResources()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                AutoSizeCompat.cancelAdapt(res)
            }
            binding.cardStackView.layoutParams = binding.cardStackView.layoutParams.apply {
                this.width = res.getDimensionPixelSize(R.dimen.time_machine_v_card_width)
                this.height = res.getDimensionPixelSize(R.dimen.time_machine_v_card_height)
            }
        } else {
            val res = super.getResources()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                AutoSizeCompat.cancelAdapt(res)
            }
            binding.cardStackView.layoutParams = binding.cardStackView.layoutParams.apply {
                this.width = res.getDimensionPixelSize(R.dimen.time_machine_card_width)
                this.height = res.getDimensionPixelSize(R.dimen.time_machine_card_height)
            }
        }
        // One dialog is created lazily and reused by getSticks and getGallery.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(ctx)
        }
        loadingDialog?.show()
        postRequest(
            "/api/MovieTimeMachine/movieGalleryCat",
            mutableMapOf("key" to key),
            TimeMachineFragmentGetSticksClosure(job, this, fromInit)
        )
    }

    /**
     * Replaces the stick list's layout manager and adapter on each call. The list is laid out
     * reversed, so item 0 sits at the bottom.
     */
    fun setSticksData(sticksData: ArrayList<SticksListItem>, fromInit: Boolean = false) {
        if (_binding == null) {
            return
        }
        val ctx = context ?: return
        binding.rightRecyclerView.apply {
            clipToPadding = true
            layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, true)
            sticksAdapter = SticksAdapter(sticksData)
            adapter = sticksAdapter
        }
        // Waits 100 ms so the new adapter has children; if none exist yet the first-row highlight
        // is skipped. focusAnim may start its own gallery job when lastSelectedStickIndex isn't 0.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(100)
            if (_binding == null) {
                return@launch
            }
            if (binding.rightRecyclerView.childCount > 0) {
                sticksAdapter?.focusAnim(binding.rightRecyclerView.getChildAt(0), true, 0)
            }
        }
        // Loads page 1 of the first stick's gallery; an empty stick list loads nothing.
        if (sticksData.isNotEmpty()) {
            getGallery(sticksData[0].id, 1, null, fromInit)
        }
    }

    /**
     * Page 1 also resets the paging guard and shows the dialog; later pages load without it.
     */
    fun getGallery(id: Int, page: Int, job: Job? = null, fromInit: Boolean = false) {
        if (_binding == null) {
            return
        }
        val ctx = context ?: return
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(ctx)
        }
        if (page == 1) {
            galleryRequestedAtCount = -1
            loadingDialog?.show()
        }
        // Clears the name and description before the new data arrives.
        onCardCanceled()
        focusedId = id
        this.page = page
        // The request sends focusedKey, so getSticks must have set it for the tab first.
        postRequest(
            "/api/MovieTimeMachine/movieGalleryList",
            mutableMapOf("key" to focusedKey, "value" to id, "page" to page),
            TimeMachineFragmentGetGalleryClosure(job, page, this, ctx)
        )
    }

    var galleryPagerAdapter: GalleryPagerAdapter? = null

    /**
     * Items match by id. GalleryListItem doesn't override equals, so areContentsTheSame is true
     * only for the same object.
     */
    class GalleryDiffCallback(
        private val old: List<GalleryListItem>,
        private val new: List<GalleryListItem>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = old.size
        override fun getNewListSize() = new.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return old[oldItemPosition].id == new[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return old[oldItemPosition] == new[newItemPosition]
        }
    }

    /**
     * Gson model for one gallery page; currPage, perPage and lastPage come from the server's
     * paging fields.
     */
    class PagerData {
        var data: ArrayList<GalleryListItem>? = null

        var total = 0

        @SerializedName("current_page")
        var currPage = 1

        @SerializedName("per_page")
        var perPage = 15

        @SerializedName("last_page")
        var lastPage = 1
    }

    /**
     * Gson model for the category response; the JSON field "list" maps to sticks.
     */
    class CatResBean {
        var tabs: ArrayList<MachineTabsItem>? = null

        @SerializedName("list")
        var sticks: ArrayList<SticksListItem>? = null
    }

    /**
     * Called when focus comes into this fragment: the last tab gets focus and the slider pulses
     * from 1.3× scale, or else the top card gets full opacity and focus.
     */
    override fun enterFocus() {
        // Restore alpha for top when entering focus
        if (_binding == null) {
            return
        }
        if (lastFocusedTabView != null) {
            lastFocusedTabView?.requestFocus()
            ViewAnimator
                .animate(binding.tabsSlider)
                .scale(1.3f, 1f)
                .duration(400)
                .start()
        } else {
            (_binding?.cardStackView?.layoutManager as? CardStackLayoutManager)
                ?.topView?.let {
                    it.alpha = 1f
                    it.requestFocus()
                }
        }
    }

    /**
     * When shown again, reloads the background from the tag on lastFocusedTabView; with no tab
     * focused yet nothing happens.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Update bg
            val tag = lastFocusedTabView?.getTag(R.id.value)
            val machineTabsItem: MachineTabsItem? = if (tag is MachineTabsItem) tag else null
            if (machineTabsItem == null) {
                return
            }
            context ?: return
            loadMainBgImage(Constants.getUrl(requireContext(), machineTabsItem.bgPath))
        }
    }

    /**
     * 清空名称与简介
     */
    override fun onCardCanceled() {
        _binding?.nameTv?.text = ""
        _binding?.nameDesc?.text = ""
    }

    /**
     * Runs when a card reaches the top. It sets the current item, may request the next page,
     * preloads the previous image, sets grayscale, and lays out the title.
     */
    override fun onCardAppeared(stackView: View, position: Int) {
        currGalleryPosition = position
        galleryPagerAdapter?.let {
            currGalleryDataItem = it.dataItems[position]
        }
        if (galleryPagerAdapter != null) {
            // Requests the next page when fewer than 5 cards remain and none was sent at this
            // count. Example: 15 items at position 11 gives 4, so page + 1 is requested and 15
            // stored; positions 12–14 then send nothing more.
            val diff = galleryPagerAdapter!!.itemCount - currGalleryPosition
            if (diff < 5 && galleryPagerAdapter!!.itemCount != galleryRequestedAtCount) {
                galleryRequestedAtCount = galleryPagerAdapter!!.itemCount
                getGallery(focusedId, page + 1, null, false)
            }
        }
        // Preload the previous card image to warm Glide cache
        preloadPreviousCard(position)
        // Apply grayscale for cards (unfocused): keep color only when card view has focus
        val cardHasFocus = _binding?.cardStackView?.hasFocus() ?: false
        val cardImg =
            stackView.findViewById<ImageView>(if (focusedKey == "actor") R.id.img else R.id.time_machine_gallery_item)
        cardImg?.let { img ->
            img.colorFilter = if (cardHasFocus) {
                null
            } else {
                val matrix = ColorMatrix()
                matrix.setSaturation(0f)
                ColorMatrixColorFilter(matrix)
            }
        }
        stackView.alpha = 1f
        _binding ?: return
        // Actor cards show no name or tags and sit 80 dp from the top; other cards show the item's
        // name and tagsText 40 dp from the top.
        if (focusedKey == "actor") {
            binding.nameTv.text = ""
            binding.nameDesc.text = ""
            binding.cardStackView.layoutParams =
                (binding.cardStackView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = (80 * requireContext().resources.displayMetrics.density).toInt()
                }
        } else {
            currGalleryDataItem?.apply {
                binding.nameTv.text = name
                binding.nameDesc.text = tagsText
            }
            binding.cardStackView.layoutParams =
                (binding.cardStackView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = (40 * requireContext().resources.displayMetrics.density).toInt()
                }
        }
    }

    override fun onCardDisappeared(stackView: View, position: Int) {}
    override fun onCardDragging(direction: Direction, ratio: Float) {}
    override fun onCardSwiped(direction: Direction) {}
    override fun onCardRewound() {}
    /**
     * Applies the under-3 rule from onBindViewHolder to newPosition as the stack shifts.
     */
    override fun onCardPositionChanged(stackView: View, oldPosition: Int, newPosition: Int) {
        if (newPosition < 3) {
            loadCardImage(stackView, false)
        } else {
            clearCardImage(stackView)
        }
    }

    /**
     * 根据当前页面参数为指定卡片加载目标图片
     */
    private fun loadCardImage(cardView: View, crossFade: Boolean = false) {
        // Missing image view or poster tag means nothing loads; the URL tag comes from
        // onBindViewHolder.
        val view =
            cardView.findViewById<ImageView?>(if (focusedKey == "actor") R.id.img else R.id.time_machine_gallery_item)
                ?: return
        val url = cardView.getTag(R.id.poster) as? String ?: return
        val target = Glide.with(view.context).load(buildImageUrl(view.context, url)).centerCrop()
        if (crossFade) {
            target.transition(DrawableTransitionOptions.withCrossFade(200)).into(view)
        } else {
            // The non-fade path removes the placeholder colour that clearCardImage set before
            // loading.
            view.background = null
            target.dontAnimate().into(view)
        }
    }

    /**
     * 清理卡片的图片资源，减少内存占用
     */
    private fun clearCardImage(cardView: View) {
        val view =
            cardView.findViewById<ImageView?>(if (focusedKey == "actor") R.id.img else R.id.time_machine_gallery_item)
                ?: return
        // Cancels any Glide request, drops the drawable, and shows the white_50 colour as a
        // placeholder.
        Glide.with(view.context).clear(view)
        view.setImageDrawable(null)
        view.setBackgroundColor(
            ContextCompat.getColor(
                view.context,
                R.color.white_50
            )
        )
    }

    /**
     * Preload the previous card's poster for quicker transition when swiping back
     */
    private fun preloadPreviousCard(currentPosition: Int) {
        // Nothing is preloaded for the first card, an out-of-range index, or a null poster field.
        val adapter = galleryPagerAdapter ?: return
        val previousIndex = currentPosition - 1
        if (previousIndex < 0 || previousIndex >= adapter.itemCount) return
        val url = if (focusedKey == "actor") {
            adapter.dataItems[previousIndex].poster
        } else {
            adapter.dataItems[previousIndex].hPoster
        } ?: return
        val ctx = context ?: return
        // Uses buildImageUrl like loadCardImage, so the preloaded URL matches the one requested
        // later.
        Glide.with(ctx)
            .load(buildImageUrl(ctx, url))
            .centerCrop()
            .preload()
    }

    /**
     * Build the image url
     */
    private fun buildImageUrl(ctx: Context, url: String): String {
        // Width is 240 dp for actors and 520 dp otherwise, in pixels. Example: density 1.5 and a
        // base without "?" give base?_f=1&type=webp&w=780, plus &q=80 on Lollipop and older.
        val targetWidth = ((if (focusedKey == "actor") 240 else 520) * ctx.resources.displayMetrics.density).toInt()
        val base = Constants.getUrl(ctx, url)
        val sep = if (base.contains("?")) "&" else "?"
        val sb = StringBuilder(base)
        // Use webp format consistently for preloading and binding
        sb.append(sep).append("_f=1&type=webp")
        if (targetWidth > 0) sb.append("&w=").append(targetWidth)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            sb.append("&q=80")
        }
        return sb.toString()
    }

    /**
     * Walks up child's parent chain; true if it meets parent or the two are the same view.
     */
    private fun isDescendantOf(parent: View, child: View): Boolean {
        if (parent === child) return true
        if (parent is android.view.ViewGroup) {
            var p = child.parent
            while (p != null) {
                if (p === parent) return true
                p = p.parent
            }
        }
        return false
    }

    /**
     * Only events whose focused view is inside this fragment's root are handled here. BACK always
     * returns false, and any other non-down event ends at the final return true, so it is
     * consumed.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (_binding == null) {
            return false
        }

        val activity = activity ?: return false
        val focusedView = activity.currentFocus ?: return false
        val rootView = binding.root
        if (!isDescendantOf(rootView, focusedView)) return false

        val keyCode = event.keyCode
        val focusedViewPre = activity.currentFocus
        if (keyCode == KeyEvent.KEYCODE_BACK) return false

        val isRtl = LangManager.getInstance().isRtl
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                when (keyCode) {
                    // In LTR the order from left is side menu, tabs, sticks, cards, and RTL
                    // mirrors it. Left from a stick goes to the top card in RTL or the last tab in
                    // LTR; any throwable falls through to false.
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        try {
                            if (focusedViewPre?.id == R.id.time_machine_right_list_item) {
                                if (isRtl) {
                                    if (binding.cardStackView.childCount > 0) {
                                        // The last child of cardStackView is taken as the card to
                                        // focus.
                                        val cardView =
                                            binding.cardStackView.getChildAt(binding.cardStackView.childCount - 1)
                                        cardView?.requestFocus()
                                        return true
                                    }
                                } else {
                                    if (lastFocusedTabView != null) {
                                        lastFocusedTabView?.requestFocus()
                                        ViewAnimator
                                            .animate(binding.tabsSlider)
                                            .scale(1.3f, 1f)
                                            .duration(400)
                                            .start()
                                        return true
                                    }
                                }
                            }
                            // In RTL a left press on a card is consumed so focus stays put; in LTR
                            // it goes back to the last stick.
                            if (focusedViewPre?.id == R.id.time_machine_gallery_item) {
                                if (isRtl) {
                                    return true
                                } else {
                                    if (lastFocusedStickView != null) {
                                        lastFocusedStickView?.requestFocus()
                                        return true
                                    }
                                }
                            }
                            // From a tab, LTR asks the host through the listener to focus the side
                            // menu; RTL moves to the last stick.
                            if (focusedViewPre?.id == R.id.time_machine_tabs_item_id) {
                                if (!isRtl) {
                                    // 通知宿主把焦点交给侧边栏
                                    mListener?.onFragmentInteraction(
                                        Uri.parse("uriRequestFocusSideMenu"),
                                        null
                                    )
                                    return true
                                } else {
                                    if (lastFocusedStickView != null) {
                                        lastFocusedStickView?.requestFocus()
                                        return true
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                        }
                        return false
                    }

                    // On a gallery card, Enter opens the current item: actor key → goActorDetail,
                    // isToplam 1 → goToplam, otherwise goDetail. The press is consumed even with
                    // no item or a host that isn't BaseActivity.
                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                        if (focusedViewPre?.id == R.id.time_machine_gallery_item) {
                            if (currGalleryDataItem != null) {
                                when (val hostActivity = getActivity()) {
                                    is BaseActivity -> {
                                        if (currGalleryDataItem!!.key == "actor") {
                                            // Go actor
                                            currGalleryDataItem?.id?.let {
                                                hostActivity.goActorDetail(it, false)
                                            }
                                        } else if (currGalleryDataItem!!.isToplam == 1) {
                                            // Go toplam
                                            currGalleryDataItem?.id?.let {
                                                hostActivity.goToplam(it)
                                            }
                                        } else {
                                            // Go detail
                                            currGalleryDataItem?.id?.let {
                                                hostActivity.goDetail(it)
                                            }
                                        }
                                    }

                                    else -> {}
                                }
                            }
                            return true
                        }
                        return false
                    }

                    // Mirror of the left-key case: RTL sends a tab's press to the side menu and
                    // LTR sends it to the sticks. A stick goes to the tab (RTL) or top card (LTR),
                    // and a card is consumed in LTR.
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        try {
                            if (focusedViewPre?.id == R.id.time_machine_tabs_item_id) {
                                if (isRtl) {
                                    // 通知宿主把焦点交给侧边栏
                                    mListener?.onFragmentInteraction(
                                        Uri.parse("uriRequestFocusSideMenu"),
                                        null
                                    )
                                    return true
                                } else {
                                    if (lastFocusedStickView != null) {
                                        lastFocusedStickView?.requestFocus()
                                        return true
                                    }
                                }
                            }
                            if (focusedViewPre?.id == R.id.time_machine_right_list_item) {
                                if (isRtl) {
                                    if (lastFocusedTabView != null) {
                                        lastFocusedTabView?.requestFocus()
                                        ViewAnimator
                                            .animate(binding.tabsSlider)
                                            .scale(1.3f, 1f)
                                            .duration(400)
                                            .start()
                                        return true
                                    }
                                } else {
                                    if (binding.cardStackView.childCount > 0) {
                                        val cardView =
                                            binding.cardStackView.getChildAt(binding.cardStackView.childCount - 1)
                                        cardView?.requestFocus()
                                        return true
                                    }
                                }
                            }
                            if (focusedViewPre?.id == R.id.time_machine_gallery_item) {
                                if (!isRtl) {
                                    return true
                                } else {
                                    if (lastFocusedStickView != null) {
                                        lastFocusedStickView?.requestFocus()
                                        return true
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                        }
                        return false
                    }

                    KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                        val up = keyCode == KeyEvent.KEYCODE_DPAD_UP
                        try {
                            if (focusedViewPre?.id == R.id.time_machine_gallery_item) {
                                // Down on the last card is consumed so the stack can't go past its
                                // end.
                                if ((!up && currGalleryPosition == (galleryPagerAdapter?.itemCount ?: 0) - 1)) {
                                    return true
                                }
                                val cardStackLayoutManager =
                                    _binding!!.cardStackView.layoutManager as CardStackLayoutManager?
                                cardStackLayoutManager?.apply {
                                    // Finds the neighbouring card by currFocusedGalleryPosition.
                                    // Up enables manual scroll before focusing and down focuses
                                    // first, then scrolls the stack one position with
                                    // smoothScrollToPosition.
                                    val cardCurrView =
                                        cardStackLayoutManager.findViewByPosition(
                                            currFocusedGalleryPosition + if (up) -1 else 1
                                        )
                                    if (up) {
                                        setManualScroll(true)
                                        cardCurrView?.requestFocus()
                                    } else {
                                        cardCurrView?.requestFocus()
                                        setManualScroll(true)
                                    }
                                }
                                if (up) {
                                    binding.cardStackView.smoothScrollToPosition(
                                        minOf(binding.cardStackView.adapter?.itemCount ?: 0, currGalleryPosition - 1)
                                    )
                                } else {
                                    binding.cardStackView.smoothScrollToPosition(
                                        maxOf(0, currGalleryPosition + 1)
                                    )
                                }
                                return true
                            }
                            // 焦点不离开 tab 列表和右侧列表的两端
                            val nextFocus = FocusFinder.getInstance().findNextFocus(
                                binding.root,
                                focusedViewPre,
                                if (up) View.FOCUS_UP else View.FOCUS_DOWN
                            )
                            // FocusFinder's next target for the direction is checked; if it would
                            // leave the tab list or stick list, the key is consumed, keeping focus
                            // at the list's ends.
                            if (focusedViewPre?.id == R.id.time_machine_tabs_item_id &&
                                nextFocus?.id != R.id.time_machine_tabs_item_id
                            ) {
                                return true
                            }
                            if (focusedViewPre?.id == R.id.time_machine_right_list_item &&
                                nextFocus?.id != R.id.time_machine_right_list_item
                            ) {
                                return true
                            }
                        } catch (e: Throwable) {
                        }
                        return false
                    }

                    else -> return false
                }
            }
        }
        return true
    }

    companion object {
        const val TAB_ACTOR_KEY = "actor"

        /**
         * Mutable and shared by all instances; onViewCreated overwrites it from each fragment's
         * arguments.
         */
        var DEFAULT_TAB_KEY = "year"

        /**
         * Values returned by GalleryPagerAdapter.getItemViewType, which compares against literals
         * 1 and 0.
         */
        const val GALLERY_VIEW_TYPE_MOVIE = 1
        const val GALLERY_VIEW_TYPE_ACTOR = 0

        /**
         * Arguments are set only for a non-null key; otherwise onViewCreated falls back to "year".
         */
        fun newInstance(key: String? = null): TimeMachineFragment {
            val fragment = TimeMachineFragment()
            if (key != null) {
                val args = Bundle().apply {
                    putString("key", key)
                }
                fragment.arguments = args
            }
            return fragment
        }
    }

}
