/*
 * Shows an actor's photo gallery as a wrapping flexbox grid of thumbnails, loaded page by page
 * from the server, with a large preview image above the grid. onCreate reads the actor id and
 * starting index from the intent, wires the adapter's focus and click listeners, and requests page
 * 1. Later pages come through requestLoadMore, which the stack load-more listener and the scroll
 * listener both call, and it is gated by isShowLoadMore and isEmpty. Focusing a thumbnail loads it
 * into the preview; clicking expands the preview and enters preview mode, where D-pad left and
 * right step through loaded items. Back collapses the preview and scrolls the grid to
 * currPreviewIndex, which focus, click, D-pad and the return scroll all share.
 */
package com.dorvidor.sinzartv.activity

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.bean.GalleryBean
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityActorGalleryBinding
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.utils.FrescoUtilsKt
import com.dorvidor.widget.utils.GlideUtils
import com.github.florent37.viewanimator.ViewAnimator.animate
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject

class ActorGalleryActivity : BaseActivity() {

    lateinit var binding: ActivityActorGalleryBinding

    /**
     * Stays null until onCreate; a value of 0 means the extra was missing, and the activity then
     * finishes.
     */
    private var actorId: Int? = null
    /**
     * Last page number requested; requestMore raises it before sending and lowers it again when a
     * response fails.
     */
    var page = 0
    private var total = 0
    private var perPage = 20
    /**
     * True from showLoadMore until the hide animation stops, so only one load-more request runs
     * through requestLoadMore at a time.
     */
    var isShowLoadMore = false
    /**
     * Set once a page comes back with no items, and never cleared, which stops all further paging.
     */
    var isEmpty = false
    /**
     * Becomes true only when the expand animation ends and false only when the collapse ends, so
     * keys pressed mid-animation take the non-preview path.
     */
    private var isInPreviewMode = false
    /**
     * Adapter position of the previewed item; it starts from the intent extra and is later set by
     * focus, click and D-pad steps.
     */
    var currPreviewIndex = 0

    private lateinit var galleryAdapter: GalleryAdapter

    companion object {
        const val BUNDLE_KEY_ACTOR_ID = "id"
        const val BUNDLE_KEY_ITEM_INDEX = "index"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityActorGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        actorId = intent.getIntExtra(BUNDLE_KEY_ACTOR_ID, 0)
        currPreviewIndex = intent.getIntExtra(BUNDLE_KEY_ITEM_INDEX, 0)

        // getIntExtra returns its default of 0 when the id extra is absent, so a missing id shows
        // a toast and closes.
        if (actorId == 0) {
            CustomToast.makeText(this, LangManager.getString(R.string.data_empty), Toast.LENGTH_LONG).show()
            finish()
            return
        }

        galleryAdapter = GalleryAdapter()
        galleryAdapter.frescoUtils = frescoUtils
        // Ignores focus loss and copies the focused view's index tag onto imgPreview, where the
        // click handler and back handling read it.
        galleryAdapter.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                return@OnFocusChangeListener
            }
            v?.let {
                binding.imgPreview.setTag(R.id.index, it.getTag(R.id.index))
                val item = it.getTag(R.id.value) as GalleryBean?
                val index = it.getTag(R.id.index) as Int
                currPreviewIndex = index
                if (item != null) {
                    binding.imgPreview.setTag(R.id.value, item)
                    GlideUtils.load(binding.imgPreview, Constants.getUrl(this, item.path))
                }
            }
        }
        galleryAdapter.onClickListener = View.OnClickListener {
            if (it == null || (it.getTag(R.id.value) as GalleryBean?) == null) {
                return@OnClickListener
            }
            // Reads the index stored on imgPreview by the last focus change, not the clicked
            // view's own tag.
            val index = binding.imgPreview.getTag(R.id.index) as Int
            currPreviewIndex = index
            val fromHeight = binding.imgPreview.measuredHeight
            val toHeight = AutoSizeUtils.dp2px(this, 540f)
            // A preview already at or above 540dp counts as expanded, so a second click starts no
            // new animation.
            if (fromHeight >= toHeight) {
                return@OnClickListener
            }
            // Interpolates the preview height from its current measured value to 540dp over 400
            // ms, writing layoutParams on every frame, while the grid fades out and the arrows
            // fade in.
            animate(*arrayOf(binding.imgPreview))
                .duration(400)
                .custom({ view, value ->
                    val lp = binding.imgPreview.layoutParams
                    lp.height = value.toInt()
                    binding.imgPreview.layoutParams = lp
                }, fromHeight.toFloat(), toHeight.toFloat())
                .onStop {
                    isInPreviewMode = true
                }
                .start()

            animate(*arrayOf(binding.recyclerview))
                .duration(400)
                .alpha(0f)
                .start()

            animate(*arrayOf(binding.arrowLayout))
                .duration(400)
                .alpha(1f)
                .start()
        }
        val layoutManager = CustomFlexLayoutManager(this)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.justifyContent = JustifyContent.FLEX_START
        binding.recyclerview.layoutManager = layoutManager
        binding.recyclerview.setStackLoadMoreListener {
            requestLoadMore()
        }
        binding.recyclerview.adapter = galleryAdapter
        binding.recyclerview.addOnScrollListener(onScrollListener)

        // Page 1 is requested directly, without the load-more gate and without showing the loading
        // bar.
        requestMore()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // In preview mode every key-down is consumed here without calling super: left and right
        // return whether nextPreview moved, back returns false so the key-up branch below does the
        // collapse, and any other key returns true.
        if (event.action == KeyEvent.ACTION_DOWN && isInPreviewMode) {
            return when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Marks the arrow as selected for 100 ms to give press feedback, whether or
                    // not the step succeeds.
                    binding.leftBox.isSelected = true
                    lifecycleScope.launch {
                        delay(100)
                        binding.leftBox.isSelected = false
                    }
                    // With currPreviewIndex 3 this previews item 2; at index 0 it returns false
                    // and the preview stays unchanged.
                    nextPreview(currPreviewIndex - 1)
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    binding.rightBox.isSelected = true
                    lifecycleScope.launch {
                        delay(100)
                        binding.rightBox.isSelected = false
                    }
                    nextPreview(currPreviewIndex + 1)
                }
                KeyEvent.KEYCODE_BACK -> {
                    false
                }
                else -> {
                    true
                }
            }
        }
        // Back key-up collapses the preview only in preview mode with an item tagged; in every
        // other case it goes to super, which handles back normally.
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (isInPreviewMode) {
                val tag = binding.imgPreview.getTag(R.id.value) as GalleryBean?
                if (tag != null) {

                    // Mirrors the expand, always starting from 540dp and ending at 270dp.
                    val startHeight = AutoSizeUtils.dp2px(this, 540f)
                    val endHeight = AutoSizeUtils.dp2px(this, 270f)
                    animate(*arrayOf(binding.imgPreview))
                        .duration(400)
                        .custom({ view, value ->
                            val lp = binding.imgPreview.layoutParams
                            lp.height = value.toInt()
                            binding.imgPreview.layoutParams = lp
                        }, startHeight.toFloat(), endHeight.toFloat())
                        .onStop {
                            // Clears preview mode only after the collapse, then brings the grid to
                            // currPreviewIndex, which D-pad steps may have moved away from the
                            // clicked item.
                            isInPreviewMode = false
                            lifecycleScope.launch {
                                requestToItem(currPreviewIndex)
                            }
                        }
                        .start()

                    animate(*arrayOf(binding.recyclerview))
                        .duration(400)
                        .alpha(1f)
                        .start()

                    animate(*arrayOf(binding.arrowLayout))
                        .duration(400)
                        .alpha(0f)
                        .start()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun nextPreview(index: Int): Boolean {
        // Checks only against items already loaded and never triggers another page: with 20 items
        // loaded, index 20 returns false.
        if (index < 0 || index >= galleryAdapter.data.size) {
            return false
        }
        val item = galleryAdapter.data[index]
        // Only the preview changes here; grid focus follows later, through requestToItem when
        // preview mode ends.
        GlideUtils.load(binding.imgPreview, Constants.getUrl(this, item.path))
        currPreviewIndex = index
        return true
    }


    private fun requestLoadMore() {
        // Stops once paging has ended or while a load-more request is still in flight.
        if (isEmpty || isShowLoadMore) {
            return
        }
        // showLoadMore sets isShowLoadMore before requestMore runs, so repeated scroll callbacks
        // return early at the check above.
        lifecycleScope.launch {
            showLoadMore()
            requestMore()
        }
    }

    /**
     * Does nothing unless the bar is shown, and clears the flag only when the 100 ms collapse of
     * moreBox finishes.
     */
    fun hiddenLoadMore() {
        if (!isShowLoadMore) {
            return
        }
        lifecycleScope.launch {
            animate(*arrayOf(binding.moreBox))
                .duration(100)
                .height(AutoSizeUtils.dp2px(this@ActorGalleryActivity, 40f).toFloat(), 0f)
                .onStop {
                    isShowLoadMore = false
                }
                .start()
        }
    }

    /**
     * Grows moreBox from 0 to 40dp over 200 ms and always returns false.
     */
    fun showLoadMore(): Boolean {
        isShowLoadMore = true
        binding.moreLoading.visibility = View.VISIBLE
        animate(*arrayOf(binding.moreBox))
            .duration(200)
            .height(0f, AutoSizeUtils.dp2px(this, 40f).toFloat())
            .start()
        return false
    }

    private fun requestMore() {
        // The page number is advanced before the request is sent. If a request returns code != 1,
        // the page number is rolled back and the loading bar is hidden so the page can be
        // requested again.
        page++
        getRequest(
            "api/actor/getGalleryV2?actor_id=" + actorId + "&page=" + page,
            object : HttpCallback<Any?> {
                override fun onSuccess(jsnData: BasePojo<Any?>?) {
                    // A null body or a code other than 1 rolls page back, so the next load-more
                    // call asks for the same page again.
                    if (jsnData == null || jsnData.code != 1) {
                        page--
                        hiddenLoadMore()
                        return
                    }
                    // The data field is turned into a string and parsed again; if that parse
                    // fails, on any page, the activity shows a toast and finishes.
                    val objData: JSONObject? = try {
                        JSONObject(jsnData.data.toString())
                    } catch (e: Exception) {
                        null
                    }
                    if (objData == null) {
                        CustomToast.makeText(
                            this@ActorGalleryActivity,
                            LangManager.getString(R.string.data_empty),
                            Toast.LENGTH_LONG
                        ).show()
                        finish()
                        return
                    }
                    total = objData.getInt("total")
                    perPage = objData.getInt("per_page")
                    val newList: MutableList<GalleryBean>? = GsonUtils.parseJsonArrayWithGson(
                        objData.optJSONArray("data").toString(), GalleryBean::class.java
                    )
                    // An empty or unparsable list ends paging for good through isEmpty without
                    // rolling back page.
                    if (newList == null || newList.isEmpty()) {
                        hiddenLoadMore()
                        isEmpty = true
                        return
                    }
                    galleryAdapter.addData(newList)
                    lifecycleScope.launch {
                        hiddenLoadMore()
                        // Once the first page is in, move to the item the gallery was opened with
                        if (page == 1) {
                            requestToItem(currPreviewIndex)
                        }
                    }
                }
            })
    }


    /**
     * Focuses the target at once if its view is laid out, then also starts a smooth scroll and
     * raises a flag so onScrolled can focus it once it appears.
     */
    fun requestToItem(index: Int) {
        lifecycleScope.launch {
            val layoutManager = binding.recyclerview.layoutManager ?: return@launch
            layoutManager.findViewByPosition(index)?.requestFocus()
            (layoutManager as? CustomFlexLayoutManager)?.let {
                isStartSmoothScrollToPosition = true
                it.smoothScrollToPosition(
                    binding.recyclerview, null, index
                )
            }
        }
    }


    var isStartSmoothScrollToPosition = false
    var onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // vertical is true when the flexbox manager reports it cannot scroll vertically; then
            // every scroll event requests more, otherwise only a downward scroll (dy > 0) that has
            // reached the bottom.
            val vertical =
                binding.recyclerview.layoutManager != null && binding.recyclerview.layoutManager is FlexboxLayoutManager && !(binding.recyclerview.layoutManager as FlexboxLayoutManager).canScrollVertically()
            if ((!vertical && !recyclerView.canScrollVertically(1) && dy > 0)
                || vertical
            ) {
                requestLoadMore()
            }
            // Keeps retrying on each scroll event until the view for currPreviewIndex is attached,
            // then focuses it and clears the flag.
            if (isStartSmoothScrollToPosition) {
                lifecycleScope.launch {
                    binding.recyclerview.layoutManager?.findViewByPosition(currPreviewIndex)?.let {
                        isStartSmoothScrollToPosition = false
                        it.requestFocus()
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        // Detaches the listener and drops pooled views and the Fresco memory cache before the
        // activity is torn down.
        binding.recyclerview.removeOnScrollListener(onScrollListener)
        binding.recyclerview.recycledViewPool.clear()
        FrescoUtilsKt.tryClearMemoryCache()
        super.onDestroy()
    }


    /**
     * Flexbox layout manager whose smooth scroll speed comes from the shared MILLISECONDS_PER_INCH
     * value.
     */
    class CustomFlexLayoutManager(var context: Context?) : FlexboxLayoutManager(context) {
        override fun smoothScrollToPosition(
            recyclerView: RecyclerView,
            state: RecyclerView.State?,
            position: Int
        ) {
            val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                    // The layout manager decides the scrolling direction
                    return this@CustomFlexLayoutManager.computeScrollVectorForPosition(targetPosition)
                }

                // Milliseconds per pixel: with the default 0.3 and density 2 this gives 0.15, so
                // 1000 px take about 150 ms.
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // Scrolling speed in milliseconds per inch, scaled by screen density
                    return MILLISECONDS_PER_INCH / displayMetrics.density
                }
            }
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }

        fun setSpeedSlow() {
            // Multiplying by density cancels the division in calculateSpeedPerPixel, giving 0.3 ms
            // per pixel on any screen; the fast setting below gives 0.03.
            MILLISECONDS_PER_INCH = context!!.resources.displayMetrics.density * 0.3f
        }

        fun setSpeedFast() {
            MILLISECONDS_PER_INCH = context!!.resources.displayMetrics.density * 0.03f
        }

        companion object {
            /**
             * Lives in the companion object, so a speed setter called on one manager changes the
             * speed of every CustomFlexLayoutManager.
             */
            var MILLISECONDS_PER_INCH = 0.3f
        }
    }


}
