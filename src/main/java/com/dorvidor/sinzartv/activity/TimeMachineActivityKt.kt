/*
 * Drives a three-column browsing screen: a column of category tabs, a list of sticks for the
 * focused tab, and a card-stack gallery for the focused stick, filled page by page from the
 * server. Control starts in onCreate, then initData, then initTabs. Focusing a tab launches a
 * coroutine that leads to getSticks; its response feeds setSticksData, which asks getGallery for
 * page 1 of the first stick, and onCardAppeared requests further pages near the end of the stack.
 * The steps share focusedKey, focusedId, page and the last selected tab and stick indices.
 * dispatchKeyEvent moves D-pad focus between the three columns.
 */
package com.dorvidor.sinzartv.activity

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.util.Log
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.toColorInt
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
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityTimeMachineBinding
import com.dorvidor.sinzartv.databinding.TimeMachineRightRecyclerItemBinding
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.view.ShapeDrawable
import com.dorvidor.widget.UIText
import com.dorvidor.widget.dialog.LoadingDialog
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.gson.annotations.SerializedName
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Registered as the card stack's listener; of its callbacks only onCardAppeared and onCardCanceled
 * do any work.
 */
class TimeMachineActivityKt : BaseActivity(), CardStackListener {
    companion object {
        const val TAB_ACTOR_KEY = "actor"
        const val GALLERY_VIEW_TYPE_ACTOR = 0
        const val GALLERY_VIEW_TYPE_MOVIE = 1
        /**
         * Overwritten in every onCreate from the "key" extra, with "year" as the fallback; since
         * it sits in the companion object, all instances of the screen share it.
         */
        var DEFAULT_TAB_KEY = "year"
    }

    lateinit var binding: ActivityTimeMachineBinding
    /**
     * Assigned only by a successful initData response, so initTabs must not run before that.
     */
    lateinit var catResBean: CatResBean
    /**
     * Indexed by tab position in initTabs and by lastSelectedTabIndex in focusAnim, so each tab
     * index must fall inside its four entries.
     */
    var tabColors = mutableListOf<String>(
        "#FFD60A",
        "#FF3AB0",
        "#00A3FF",
        "#F34040",
    )
    /**
     * Kept so that focusing a different stick can cancel the gallery load still running for the
     * previous one.
     */
    var getGalleryJob: Job?=null
    /**
     * Kept so that focusing a different tab can cancel the sticks load still running for the
     * previous one.
     */
    var getSticksJob: Job?=null
    /**
     * Starts at -1, so the first tab to gain focus never matches it and always starts a sticks
     * load.
     */
    var lastSelectedTabIndex = -1
    /**
     * Key of the tab whose content is shown. getSticks compares it to spot a tab change, every
     * gallery request sends it, and the gallery adapter uses it to choose the layout and poster
     * field.
     */
    var focusedKey = ""
    /**
     * Stick id of the loaded gallery; together with page it lets onCardAppeared ask for the
     * following page of the same stick.
     */
    private var focusedId: Int = 1
    var page: Int = 1
    /**
     * Set by onCardAppeared to the top card's item; ENTER opens this item.
     */
    private var currGalleryDataItem: GalleryListItem?=null
    private var currGalleryPosition: Int = 0
    private var sliderAnimator: ViewAnimator?=null
    private var sliderColorAnim: ValueAnimator?=null
    /**
     * Rewritten on every frame of the slider colour animation, so a new tab animation starts
     * blending from whatever colour the previous one reached.
     */
    private var sliderBgColor: Int = tabColors[0].toColorInt()
    private val tabsItemVerticalMargin by lazy { resources.getDimensionPixelSize(R.dimen.time_machine_tabs_item_v_margin) }
    private val tabsItemHeight by lazy { resources.getDimensionPixelSize(R.dimen.time_machine_tabs_item_height) }
    private var lastFocusedTabView:View?=null
    var lastFocusedStickView:View?=null
    private var sticksAdapter:SticksAdapter?=null
    /**
     * Starts at 0 so that the first highlight of position 0 does not start a second gallery load;
     * setSticksData already loads stick 0 itself.
     */
    var lastSelectedStickIndex: Int = 0
    var loadingDialog: LoadingDialog? = null
    var galleryPagerAdapter: GalleryPagerAdapter? = null
    /**
     * Set by a gallery card's focus listener. Up and down use it to find the neighbouring card
     * view, while currGalleryPosition tracks the top card.
     */
    var currFocusedGalleryPosition = 0
    /**
     * Item count at which the next page was last requested, reset to -1 for page 1. Example: with
     * 15 items, every card from position 11 on meets the prefetch test, but only the first one
     * requests, because the count is then stored as 15.
     */
    private var galleryRequestedAtCount: Int = -1

    /**
     * binding must exist before initViews. DEFAULT_TAB_KEY is read before initData so that
     * initTabs can choose which tab to focus.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTimeMachineBinding.inflate(layoutInflater)
        setContentView(binding.root)
        DEFAULT_TAB_KEY = intent.getStringExtra("key") ?: "year"
        initViews()
        initData()
    }

    fun initViews() {
        // Rounded translucent backing for the tab column; the moving slider is drawn on top of it.
        binding.tabsParentView.background = ShapeDrawable(context = this, cornerRadius = 8f, color = "#40767680".toColorInt())
        binding.titleIv.setImageResource(if (LangManager.getInstance().isUg()) R.drawable.time_machine_title else R.drawable.time_machine_title_zh)
    }

    /**
     * Returning true consumes a key. BACK always goes to the default handling, and every non-DOWN
     * event of other keys is swallowed. Each D-pad branch runs inside runCatching, so an exception
     * there, such as reading the id of a null FocusFinder result, ends the branch and lets the key
     * reach the default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        event.let { it ->
            val keyCode = it.keyCode
            val v = currentFocus
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(it)
            }
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    // ENTER on a gallery card opens an actor page on the actor tab, the toplam
                    // page when isToplam is 1, and otherwise the detail page. It is consumed even
                    // when no item or id is set.
                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                        if (v != null && v.id == R.id.time_machine_gallery_item) {
                            currGalleryDataItem?.let {
                                if (it.key == TAB_ACTOR_KEY) {
                                    it.id?.let { it1 ->
                                        goActorDetail(it1, false)
                                    }
                                } else {
                                    if (it.isToplam == 1) {
                                        it.id?.let { it1 -> goToplam(it1) }
                                    } else {
                                        it.id?.let { it1 -> goDetail(it1) }
                                    }
                                }
                            }
                            return true
                        }
                    }

                    // DOWN on a card does nothing more at the last card. Otherwise it focuses the
                    // next card's view if that view is laid out, switches the stack to manual
                    // scroll and scrolls it forward by one.
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        runCatching {
                            if (v != null && v.id == R.id.time_machine_gallery_item) {
                                if (currGalleryPosition == (galleryPagerAdapter?.itemCount ?: 0) - 1) {
                                    return true
                                }
                                (binding.cardStackView.layoutManager as CardStackLayoutManager)?.let { lm ->
                                    lm.findViewByPosition(currFocusedGalleryPosition + 1)?.let {
                                        it.requestFocus()
                                    }
                                    lm.setManualScroll(true)
                                }
                                binding.cardStackView.smoothScrollToPosition(
                                    max(
                                        0,
                                        currGalleryPosition + 1
                                    )
                                )
                                return true
                            }
                            // In the tab column and in the stick list, DOWN is consumed when the
                            // next focus target would leave that list, which keeps vertical moves
                            // inside the column.
                            val focused = FocusFinder.getInstance()
                                .findNextFocus(
                                    rootView as ViewGroup, v,
                                    View.FOCUS_DOWN
                                )
                            if (v != null && v.id == R.id.time_machine_tabs_item_id) {
                                if (focused.id != R.id.time_machine_tabs_item_id) {
                                    return true
                                }
                            }
                            if (v != null && v.id == R.id.time_machine_right_list_item) {
                                if (focused.id != R.id.time_machine_right_list_item) {
                                    return true
                                }
                            }
                        }
                    }

                    // UP on a card mirrors DOWN: it focuses the previous card's view if present,
                    // then scrolls the stack back by one.
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        runCatching {
                            if (v != null && v.id == R.id.time_machine_gallery_item) {
                                (binding.cardStackView.layoutManager as CardStackLayoutManager)?.let { lm ->
                                    val prevView = lm.findViewByPosition(currFocusedGalleryPosition - 1)
                                    lm.setManualScroll(true)
                                    prevView?.requestFocus()
                                }
                                binding.cardStackView.smoothScrollToPosition(
                                    min(
                                        binding.cardStackView.adapter?.itemCount ?: 0,
                                        currGalleryPosition - 1
                                    )
                                )
                                return true
                            }
                            // Same rule as for DOWN: UP may not carry focus out of the tab column
                            // or the stick list.
                            val focused = FocusFinder.getInstance()
                                .findNextFocus(rootView as ViewGroup, v, View.FOCUS_UP)
                            if (v != null && v.id == R.id.time_machine_tabs_item_id) {
                                if (focused.id != R.id.time_machine_tabs_item_id) {
                                    return true
                                }
                            }
                            if (v != null && v.id == R.id.time_machine_right_list_item) {
                                if (focused.id != R.id.time_machine_right_list_item) {
                                    return true
                                }
                            }
                        }
                    }

                    // RIGHT from a tab jumps to the card stack's last child, which the code treats
                    // as the top card, instead of the spatially nearest view.
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        runCatching {
                            if (v != null && v.id == R.id.time_machine_tabs_item_id && binding.cardStackView.childCount>0) {
                                val card = binding.cardStackView.getChildAt(
                                    binding.cardStackView.childCount - 1
                                )
                                card?.requestFocus()
                                return true
                            }
                            // Moving right into the stick list goes back to the stick focused
                            // last, not the nearest one; when none is stored, normal focus search
                            // applies.
                            val focused = FocusFinder.getInstance()
                                .findNextFocus(rootView as ViewGroup, v, View.FOCUS_RIGHT)
                            if (focused != null && focused.id == R.id.time_machine_right_list_item) {
                                lastFocusedStickView?.let { lastStickItem ->
                                    lastStickItem.requestFocus()
                                    return true
                                }
                            }
                        }
                    }

                    // LEFT from the stick list jumps back to the top card, just as RIGHT does from
                    // the tabs.
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        runCatching {
                            if (v != null && v.id == R.id.time_machine_right_list_item && binding.cardStackView.childCount>0) {
                                val card = binding.cardStackView.getChildAt(
                                    binding.cardStackView.childCount - 1
                                )
                                card?.requestFocus()
                                return true
                            }
                            val focused = FocusFinder.getInstance()
                                .findNextFocus(rootView as ViewGroup, v, View.FOCUS_LEFT)
                            // Moving left into the tab column restores the last focused tab and
                            // pulses the slider from 1.3 down to 1.0 scale.
                            if (focused != null && focused.id == R.id.time_machine_tabs_item_id) {
                                lastFocusedTabView?.let { lastTabItem ->
                                    lastTabItem.requestFocus()
                                    ViewAnimator.animate(binding.tabsSlider).scale(1.3F, 1.0F).duration(400L)
                                        .start()
                                    return true
                                }
                            }
                        }
                    }
                }
            } else {
                // Key-up events other than BACK are swallowed, so only the key-down handling above
                // acts.
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }
    /**
     * Fetches the tab categories. A null body, a code other than 1 or null data end it quietly,
     * and any parse exception is caught by runCatching, which leaves no tabs built.
     */
    private fun initData() {
        getRequest("/api/MovieTimeMachine/movieGalleryCat", object: HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                jsnData?:return
                if(jsnData.code != 1){
                    return
                }
                jsnData.data?:return
                runCatching {
                    // The data is turned back into a JSON string with toString and then parsed
                    // again with Gson into CatResBean.
                    catResBean = GsonUtils.parseJsonWithGson(jsnData.data.toString(), TimeMachineActivityCatResBeanTypeClosure().type) as CatResBean
                    catResBean?:return
                    initTabs()
                }
            }
        })
    }

    /**
     * Inflates one UIText per tab into the tab container. On focus the tab shows its background
     * image, loads its sticks when it differs from the last selected tab, and slides and recolours
     * the slider. On focus loss a coroutine is launched with TimeMachineActivityDimTabsClosure.
     */
    fun initTabs() {
        if (catResBean.tabs.isNullOrEmpty()) return
        catResBean.tabs?.forEachIndexed { i, t ->
            val tItem = layoutInflater.inflate(R.layout.time_machine_tabs_item_tv, binding.tabsChildContainer, false) as UIText
            tItem.setText(t.title)
            tItem.setOnClickListener {
                Toast.makeText(this, t.title, Toast.LENGTH_SHORT).show()
            }
            tItem.setOnFocusChangeListener { v, hasFocus ->
                Log.d("TimeMachineAct", "initTabs: addViewFocus:i=${i},t.key=${t.key},hasFocus=${hasFocus},lastSelectedTabIndex=$lastSelectedTabIndex")
                if (hasFocus) {
                    binding.tabsParentView.alpha = 1f
                    if (!t.bgPath.isNullOrEmpty()) {
                        frescoUtils?._load(
                            binding.bgImg,
                            Constants.getUrl(tItem.context, t.bgPath)
                        )
                    }
                    // Refocusing the same tab skips the reload. Otherwise any sticks load still
                    // running is cancelled first, so an earlier response cannot follow a later
                    // one.
                    if (lastSelectedTabIndex != i) {
                        getSticksJob?.cancel()
                        getSticksJob = lifecycleScope.launch(
                            block = TimeMachineActivityLoadTabSticksClosure(this@TimeMachineActivityKt, t, tItem)
                        )
                    }
                    sliderAnimator?.cancel()
                    // Slider offset is height·i + margin + 2·margin·i, since each tab has a margin
                    // above and below. Example: height 40 and margin 5 put tab 2 at 80 + 5 + 20 =
                    // 105.
                    sliderAnimator = ViewAnimator.animate(binding.tabsSlider).translationY((tabsItemHeight * i + tabsItemVerticalMargin + tabsItemVerticalMargin * i * 2).toFloat()).duration(200)
                        .start()
                    sliderColorAnim?.cancel()
                    // Blends from the current colour to this tab's colour over 200 ms, repainting
                    // the slider and tinting the title on each frame.
                    sliderColorAnim = ValueAnimator.ofObject(
                        ArgbEvaluator(),
                        sliderBgColor,
                        tabColors[i].toColorInt()
                    )
                    sliderColorAnim?.duration = 200
                    sliderColorAnim?.addUpdateListener {
                        sliderBgColor = it.animatedValue as Int
                        binding.tabsSlider.background =
                            ShapeDrawable(context = this@TimeMachineActivityKt, cornerRadius = 8f, color = sliderBgColor)
                        binding.titleIv.setColorFilter(sliderBgColor)
                    }
                    sliderColorAnim?.start()
                    // Recorded after the checks above, which compare against the previous value.
                    lastSelectedTabIndex = i
                    lastFocusedTabView = v
                } else {
                    lifecycleScope.launch(
                        block = TimeMachineActivityDimTabsClosure(this@TimeMachineActivityKt)
                    )
                }
            }
            binding.tabsChildContainer.addView(tItem)
        }
        // Posted so that the parent's measured width is known. The slider width is the parent
        // width minus 6 dp on each side, and it starts on the first tab.
        binding.tabsSlider.post {
            // init slider
            binding.tabsSlider.translationY = tabsItemVerticalMargin.toFloat()
            binding.tabsSlider.layoutParams = binding.tabsSlider.layoutParams.apply {
                this.width =
                    (binding.tabsParentView.measuredWidth - ((6 * binding.tabsSlider.context.resources.displayMetrics.density).toInt() * 2))
                this.height = tabsItemHeight
            }
            binding.tabsSlider.background =
                ShapeDrawable(context = this@TimeMachineActivityKt, cornerRadius = 8f, color = sliderBgColor)
            // init focus
            catResBean.tabs?.forEachIndexed { i, t ->
                Log.d("TimeMachineAct", "initTabs: for:i=${i},t.key=${t.key},defKey=${DEFAULT_TAB_KEY}")
                // Focusing the default tab fires its focus listener, which starts the first sticks
                // load. If no tab has this key, no tab is focused here.
                if (t.key == DEFAULT_TAB_KEY) {
                    val currTag = binding.tabsChildContainer.getChildAt(i)
                    currTag.post {
                        currTag.requestFocus()
                    }
                }
            }
        }
    }

    /**
     * A null key returns right after clearing the remembered stick view. On a tab change the
     * gallery is emptied, and the card stack is resized for the actor or the movie layout before
     * the sticks request is posted.
     */
    fun getSticks(key: String? = null, job: Job? = null, fromInit: Boolean = false) {
        lastFocusedStickView = null
        key?:return
        if(focusedKey != key) {
            // The removal is reported for the current size before the list is swapped, so the
            // stack removes the old cards first.
            galleryPagerAdapter?.notifyItemRangeRemoved(0, galleryPagerAdapter?.dataItems?.size ?: 0)
            galleryPagerAdapter?.dataItems = arrayListOf()
        }
        focusedKey = key
        if(key == TAB_ACTOR_KEY) {
            binding.cardStackView.let { v ->
                v.layoutParams = v.layoutParams.apply {
                    this.width =
                        resources.getDimensionPixelSize(R.dimen.time_machine_v_card_width)
                    this.height =
                        resources.getDimensionPixelSize(R.dimen.time_machine_v_card_height)
                }
            }
        } else {
            binding.cardStackView.let { v ->
                v.layoutParams = v.layoutParams.apply {
                    this.width = resources.getDimensionPixelSize(R.dimen.time_machine_card_width)
                    this.height =
                        resources.getDimensionPixelSize(R.dimen.time_machine_card_height)
                }
            }
        }
        if(loadingDialog == null) {
            loadingDialog = LoadingDialog(this@TimeMachineActivityKt)
        }
        // One loading dialog is created lazily and reused by both getSticks and getGallery.
        loadingDialog?.show()
        val params = mutableMapOf<String, Any?>().apply {
            this["key"] = key
        }
        // The same endpoint as initData, this time with a key; the response goes to
        // TimeMachineActivityApplySticksClosure together with job and fromInit.
        postRequest("/api/MovieTimeMachine/movieGalleryCat", params, TimeMachineActivityApplySticksClosure(job, this, fromInit))
    }

    /**
     * Installs a new adapter for every sticks list. The layout is reversed, so position 0 sits at
     * the bottom. An empty list triggers no gallery request.
     */
    fun setSticksData(sticksData: ArrayList<SticksListItem>, fromInit: Boolean = false) {
        binding.rightRecyclerView.apply {
            setClipToPadding(true)
            layoutManager = LinearLayoutManager(
                this@TimeMachineActivityKt,
                LinearLayoutManager.VERTICAL,
                true
            )
            sticksAdapter = SticksAdapter(sticksData)
            adapter = sticksAdapter
            // The 100 ms delay gives the RecyclerView time to lay out children before the first
            // child is highlighted.
            lifecycleScope.launch {
                delay(100)
                if(binding.rightRecyclerView.childCount>0) {
                    sticksAdapter?.focusAnim(binding.rightRecyclerView.getChildAt(0), true, 0)
                }
            }
        }
        if (sticksData.isNotEmpty()) {
            getGallery(sticksData[0].id, 1, null, fromInit)
        }
    }

    /**
     * Page 1 resets the prefetch guard and shows the loading dialog; later pages load without it.
     * The card title is blanked, and the stick id and page are recorded before the request is
     * sent.
     */
    fun getGallery(id: Int, pageIndex: Int, job: Job? = null, fromInit: Boolean = false) {
        if(loadingDialog == null) {
            loadingDialog = LoadingDialog(this@TimeMachineActivityKt)
        }
        if(pageIndex == 1) {
            galleryRequestedAtCount = -1
            loadingDialog?.show()
        }
        onCardCanceled()
        focusedId = id
        // page holds the last requested page, not the last received one, so the next prefetch asks
        // for page + 1 of this request.
        page = pageIndex
        val params = mutableMapOf<String, Any?>().apply {
            this["key"] = focusedKey
            this["value"] = id
            this["page"] = pageIndex
        }
        postRequest("/api/MovieTimeMachine/movieGalleryList", params, TimeMachineActivityGetGalleryClosure(job, pageIndex, this, fromInit))
    }

    override fun onCardDragging(direction: Direction?, ratio: Float) {}

    override fun onCardSwiped(direction: Direction?) {}

    override fun onCardRewound() {}

    /**
     * Also called by getGallery, so the title and tags stay blank until a card appears.
     */
    override fun onCardCanceled() {
        binding.nameTv.text = ""
        binding.nameDesc.text = ""
    }

    /**
     * Records the top card and its item, prefetches when close to the end, and sets the title and
     * top margin: 80 dp with no text for actors, 40 dp with name and tags for movies.
     */
    override fun onCardAppeared(view: View, position: Int) {
        currGalleryPosition = position
        if (galleryPagerAdapter != null) {
            currGalleryDataItem = galleryPagerAdapter?.dataItems?.get(position)
        }
        // load the next page when close to the end
        galleryPagerAdapter?.apply {
            // Prefetch fires when fewer than 5 cards remain. Example: 30 items at position 26
            // gives 4, so page + 1 is requested once, and 30 is stored so that positions 27 to 29
            // do not repeat it.
            if (itemCount - currGalleryPosition < 5 && itemCount != galleryRequestedAtCount) {
                galleryRequestedAtCount = itemCount
                getGallery(focusedId, page + 1)
            }
        }
        if(focusedKey == TAB_ACTOR_KEY) {
            // actor
            binding.nameTv.text = ""
            binding.nameDesc.text = ""
            binding.cardStackView.let { it ->
                val lp = (it.layoutParams as ViewGroup.MarginLayoutParams)
                lp.topMargin = (80 * resources.displayMetrics.density).toInt()
                it.layoutParams = lp
            }
        } else {
            currGalleryDataItem?.run {
                binding.nameTv.text = this.name
                binding.nameDesc.text = this.tagsText
            }
            // movie
            binding.cardStackView.let { it ->
                val lp = (it.layoutParams as ViewGroup.MarginLayoutParams)
                lp.topMargin = (40 * resources.displayMetrics.density).toInt()
                it.layoutParams = lp
            }
        }
    }

    override fun onCardDisappeared(view: View, position: Int) {

    }

    override fun onCardPositionChanged(view: View, oldPos: Int, newPos: Int) {

    }

    /**
     * One response type for both the tab request and the sticks request; the JSON field "list"
     * fills sticks.
     */
    class CatResBean {
        var tabs: ArrayList<MachineTabsItem>? = null
        @SerializedName("list")
        var sticks: ArrayList<SticksListItem>? = null
    }

    class MachineTabsItem {
        var title: String = ""
        var key: String = ""
        var id: Int = 0
        @SerializedName("default_child_id")
        var defChildId: String? = null

        @SerializedName("bg_path")
        var bgPath: String? = null

        @SerializedName("is_default")
        var isDefault: Boolean = false
        var icon: String = ""
    }

    class SticksListItem {
        var id: Int = 0
        var name: String = ""
    }

    /**
     * Gson keeps these initial values when a field is absent from the JSON.
     */
    class PagerData {
        var data: ArrayList<GalleryListItem>? = null
        var total: Int = 0
        @SerializedName("current_page")
        var currPage: Int = 1
        @SerializedName("per_page")
        var perPage: Int = 15
        @SerializedName("last_page")
        var lastPage: Int = 1
    }

    /**
     * key comes from focusedKey in onBindViewHolder, not from the server. ENTER reads it to tell
     * actors from movies. tagsText is read from the JSON field "tegs_text".
     */
    class GalleryListItem {
        var id: Int? = null
        var name: String? = null
        var key: String? = null
        @SerializedName("poster")
        var poster: String? = null
        @SerializedName("h_poster")
        var hPoster: String? = null
        @SerializedName("is_toplam")
        var isToplam: Int = 0
        @SerializedName("tegs_text")
        var tagsText: String = ""
    }

    /**
     * Inner class, so it reads the activity's focusedKey to pick the layout and the poster field,
     * and writes currFocusedGalleryPosition.
     */
    inner class GalleryPagerAdapter(var dataItems: List<GalleryListItem>, var context: Context) : RecyclerView.Adapter<GalleryPagerAdapter.GalleryViewHolder>() {
        inner class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var img: ShapeableImageView? = null
            var text: TextView? = null

            init {
                img = itemView.findViewById(R.id.img)
                text = itemView.findViewById(R.id.name_tv)
            }
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
            val viewBinding = LayoutInflater.from(context).inflate(
                if(viewType == GALLERY_VIEW_TYPE_ACTOR) R.layout.time_machine_gallery_v_item else R.layout.time_machine_gallery_item,
                parent,
                false
            )
            return GalleryViewHolder(viewBinding)
        }

        override fun getItemCount(): Int {
            return dataItems.size
        }

        /**
         * The view type depends on the current tab, not on the item, so all items share one type.
         * getSticks empties the list on a tab change before any new items arrive.
         */
        override fun getItemViewType(position: Int): Int {
            return if(focusedKey != TAB_ACTOR_KEY) GALLERY_VIEW_TYPE_MOVIE else GALLERY_VIEW_TYPE_ACTOR
        }

        /**
         * Actor cards use poster, other cards use hPoster; both go through Constants.getUrl and
         * fade in over 200 ms.
         */
        override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
            holder.img?.apply {
                shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setAllCorners(CornerFamily.ROUNDED, (8 * this@GalleryPagerAdapter.context.resources.displayMetrics.density))
                    .build()
            }
            val poster: String? = if(focusedKey == TAB_ACTOR_KEY) {
                dataItems[position].poster
            } else {
                dataItems[position].hPoster
            }
            holder.img?.apply {
                Glide.with(this@GalleryPagerAdapter.context).load(Constants.getUrl(this@GalleryPagerAdapter.context, poster)).centerCrop().transition(DrawableTransitionOptions.withCrossFade(200))
                    .into(this)
            }
            holder.text?.apply {
                text = dataItems[position].name
            }
            dataItems[position].key = focusedKey
            holder.itemView.setTag(R.id.value, dataItems[position])
            // The alpha change goes to the stack's current top view, not necessarily this holder's
            // view: 1 while focused, 0.6 after focus leaves.
            holder.itemView.setOnFocusChangeListener { v, hasFocus ->
                if(hasFocus) {
                    currFocusedGalleryPosition = position
                }
                (binding.cardStackView.layoutManager as CardStackLayoutManager).topView?.apply {
                    alpha = if (hasFocus) {
                        1f
                    } else {
                        0.6f
                    }
                }
            }
        }
    }

    /**
     * animatorMap holds the highlight animator running for each position, so that the next focus
     * change on that position can cancel it.
     */
    inner class SticksAdapter(var dataItems: ArrayList<SticksListItem>?) : RecyclerView.Adapter<ViewHolder>() {
        var animatorMap = mutableMapOf<Int, ValueAnimator?>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(TimeMachineRightRecyclerItemBinding.inflate(LayoutInflater.from(parent.context)))
        }

        override fun onViewDetachedFromWindow(holder: ViewHolder) {
            super.onViewDetachedFromWindow(holder)
            // Clears the entry for the position of a detached holder, so a stale animator is not
            // cancelled later.
            animatorMap[holder.bindingAdapterPosition] = null
        }

        override fun getItemCount(): Int {
            return dataItems?.size ?: 0
        }

        /**
         * Focus loss launches TimeMachineActivitySticksAdapterFocusAnimClosure with the stick and
         * name views in AtomicReference holders. On focus gain it starts a gallery load for a new
         * position, remembers the item, and animates the stick's colour and size.
         */
        fun focusAnim(itemView: View, hasFocus: Boolean, position: Int) {
            val stick = AtomicReference<View?>(itemView.findViewById(R.id.stick))
            val name = AtomicReference<TextView?>(itemView.findViewById(R.id.name))
            if (!hasFocus) {
                lifecycleScope.launch(
                    block = TimeMachineActivitySticksAdapterFocusAnimClosure(this@TimeMachineActivityKt, stick, name, this@SticksAdapter, position)
                )
            } else {
                // Focusing the stick already selected keeps the gallery; a different one cancels
                // the gallery load in flight and starts a new one.
                if(lastSelectedStickIndex != position) {
                    getGalleryJob?.cancel()
                    getGalleryJob = lifecycleScope.launch(
                        block = TimeMachineActivitySticksAdapterLoadGalleryClosure(this@SticksAdapter, position, this@TimeMachineActivityKt)
                    )
                }
                lastFocusedStickView = itemView
                lastSelectedStickIndex = position
                ViewAnimator.animate(name.get()).duration(50).alpha(1f).start()
                // Blends from a fixed grey to the selected tab's colour, so a tab must have been
                // selected beforehand for lastSelectedTabIndex to be a valid index.
                val animator = ValueAnimator.ofObject(
                    ArgbEvaluator(),
                    "#99ebebf5".toColorInt(),
                    tabColors[lastSelectedTabIndex].toColorInt()
                )
                animator?.duration = 200
                animator?.addUpdateListener {
                    val colorBg = it.animatedValue as Int
                    // RoundRectShape takes x/y radius pairs for the top-left, top-right,
                    // bottom-right and bottom-left corners, which gives rounded left corners of 10
                    // dp and square right ones.
                    val bg = android.graphics.drawable.ShapeDrawable(
                        RoundRectShape(
                            floatArrayOf(
                                10 * resources.displayMetrics.density,
                                10 * resources.displayMetrics.density,
                                0f * resources.displayMetrics.density,
                                0f * resources.displayMetrics.density,
                                0f * resources.displayMetrics.density,
                                0f * resources.displayMetrics.density,
                                10 * resources.displayMetrics.density,
                                10 * resources.displayMetrics.density
                            ), null, null
                        )
                    )
                    bg.paint.setColor(colorBg)
                    stick.get()!!.background = bg
                    name.get()!!.setTextColor(colorBg)
                    stick.get()!!.layoutParams = stick.get()!!.layoutParams.apply {
                        // Width moves from the current width toward 40 dp by the animated
                        // fraction, and height is a quarter of it. Example: width 20 px, target 80
                        // px and fraction 0.5 give 50 px wide and 13 px tall.
                        val scaleF =
                            stick.get()!!.width + ((40 * resources.displayMetrics.density).toInt() - stick.get()!!.width) * it.animatedFraction
                        this.width = scaleF.roundToInt()
                        this.height = (scaleF / 4).roundToInt()
                    }
                }
                animator?.start()
                animatorMap[position] = animator
            }
        }

        /**
         * Item layout is forced left-to-right. Each focus change cancels this position's running
         * animator before focusAnim starts a new one. Focus loss launches
         * TimeMachineActivitySticksAdapterDimRightListClosure, and focus gain sets the list back
         * to full opacity.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemBinding.root.layoutDirection = View.LAYOUT_DIRECTION_LTR
            holder.itemBinding.root.setOnFocusChangeListener { view, hasFocus ->
                val debounceAnimator = animatorMap[position]
                if(animatorMap.containsKey(position)) {
                    debounceAnimator?.cancel()
                }
                focusAnim(view, hasFocus, position)
                if(! hasFocus) {
                    lifecycleScope.launch(
                        block = TimeMachineActivitySticksAdapterDimRightListClosure(this@TimeMachineActivityKt)
                    )
                } else {
                    binding.rightRecyclerView.alpha = 1f
                }
            }
            holder.itemBinding.name.text = dataItems?.get(position)?.name
        }
    }

    class ViewHolder(var itemBinding: TimeMachineRightRecyclerItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    /**
     * Items match by id. Contents use ==, and since GalleryListItem is a plain class that is
     * reference equality, so copies with the same values count as changed.
     */
    class GalleryDiffCallback(
        private val old: List<GalleryListItem>,
        new: List<GalleryListItem>,
    ) : DiffUtil.Callback() {
        private val new: List<GalleryListItem>

        init {
            this.new = new
        }

        override fun getOldListSize(): Int {
            return old.size
        }

        override fun getNewListSize(): Int {
            return new.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return old[oldItemPosition].id == new[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return old[oldItemPosition] == new[newItemPosition]
        }
    }

    /**
     * Draw listener that, whenever it runs, puts the slider back at the first tab's offset and
     * size and repaints it in the current colour, as the post in initTabs does.
     */
    private var observer = ViewTreeObserver.OnDrawListener {
        binding.tabsSlider.translationY = tabsItemVerticalMargin.toFloat()
        binding.tabsSlider.layoutParams = binding.tabsSlider.layoutParams.apply {
            this.width =
                (binding.tabsParentView.measuredWidth - ((6 * binding.tabsSlider.context.resources.displayMetrics.density).toInt() * 2))
            this.height = tabsItemHeight
        }
        binding.tabsSlider.background =
            ShapeDrawable(context = this@TimeMachineActivityKt, cornerRadius = 8f, color = sliderBgColor)
    }
}
