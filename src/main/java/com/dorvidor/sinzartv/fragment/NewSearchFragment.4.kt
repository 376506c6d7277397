package com.dorvidor.sinzartv.fragment

import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.databinding.FragmentNewSearchBinding
import com.dorvidor.sinzartv.databinding.ItemSearchHeaderBinding
import com.dorvidor.sinzartv.manager.AppModeManager
import com.dorvidor.sinzartv.player.VideoInstanceManager
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.widget.section.Section
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils

class NewSearchFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener,
    VideoInstanceManager.VideoInstanceHolder {
    private var isSearchMode = false
    private var hisList: List<MySearchHis?>? = null
    private var binding: FragmentNewSearchBinding? = null
    private var headerBinding: ItemSearchHeaderBinding? = null
    private val handler = Handler(Looper.getMainLooper())
    private val keyChangeRun: Runnable = Runnable { mayDoSearch() }
    private var lastSelectedKeyStyleTabView: View? = null
    private var mListener: BaseFragment.OnFragmentInteractionListener? = null

    private lateinit var sectionAdapter: SearchSectionAdapter
    private var headerSetupDone = false

    /**
     * Loads the search history off the main thread, shows it in the adapter,
     * then requests the search info on the next animation frame.
     */
    private fun loadInitialSections() {
        viewLifecycleOwner.lifecycleScope.launch {
            val histories = withContext(Dispatchers.IO, NewSearchFragmentLoadInitialSectionsHistoryItemsClosure1x1())
            // The fragment or its view may be gone once the IO work is done
            if (!isAdded || view == null || !this@NewSearchFragment::sectionAdapter.isInitialized) return@launch

            hisList = histories

            if (histories.isNotEmpty()) {
                // Setting the items and showing the sections in one transaction applies them as a
                // single adapter update.
                sectionAdapter.beginTransaction()
                sectionAdapter.setStickyItems("history", histories)
                // In search mode the history stays hidden, but its items are still stored for when
                // search mode ends.
                if (!isSearchMode) {
                    sectionAdapter.showSection("history_title")
                    sectionAdapter.showSection("history")
                }
                sectionAdapter.commitTransaction()
            }

            // Request the search info after the next frame
            binding?.root?.postOnAnimation {
                if (isAdded && view != null) loadSearchInfo()
            }
        }
    }

    /**
     * Requests `/api/index/searchInfo?kids_filter=...` and applies the result
     * on [Dispatchers.Default].
     */
    private fun loadSearchInfo() {
        getRequest(
            "/api/index/searchInfo?kids_filter=" + AppModeManager.isSearchRelationLock(context),
            object : HttpCallback {
                override fun onSuccess(jsnData: BasePojo?) {
                    MyLogger.printStr(jsnData?.data?.toString())
                    // Only code 1 with non-null data is applied. Other responses are logged and
                    // dropped.
                    if (jsnData?.code != 1 || jsnData.data == null) return
                    if (view == null) return

                    val dataStr: String = jsnData.data.toString()
                    // viewLifecycleOwner throws when there is no view, so that case ends here
                    // without applying the result.
                    val owner = runCatching { viewLifecycleOwner }.getOrNull() ?: return

                    owner.lifecycleScope.launch(
                        Dispatchers.Default,
                        block = NewSearchFragmentLoadSearchInfoOnSuccessClosure1x1(dataStr, this@NewSearchFragment)
                    )
                }
            })
    }

    private fun initSectionAdapter() {
        sectionAdapter = SearchSectionAdapter()
        // The history starts empty until loadInitialSections fills it.
        hisList = ArrayList()

        val sections = listOf(
            // Sticky sections, hidden until they get content
            Section.Builder("header", 1)
                .sticky(true).build(),
            Section.Builder("history_title", 4)
                .sticky(true).visible(false).focusable(false).build(),
            Section.Builder("history", 5)
                .sticky(true).visible(false).build(),
            Section.Builder("hot_title", 4)
                .sticky(true).visible(false).focusable(false).build(),
            Section.Builder("hot", 10)
                .sticky(true).visible(false).build(),
            Section.Builder("tags_row", 2)
                .sticky(true).visible(false).build(),
            Section.Builder("empty_data", 8)
                .sticky(true).visible(false).build(),
            Section.Builder("big_card", 6)
                .sticky(true).visible(false).build(),
            Section.Builder("actor_big_card", 7)
                .sticky(true).visible(false).build(),
            Section.Builder("sort", 9)
                .sticky(true).visible(false).build(),
            // Search results, three per row
            Section.Builder("res", 3)
                .spanCount(3).build(),
        )
        sectionAdapter.addSections(sections)
    }

    private fun initParentRecyclerShell() {
        val b = binding?.parentRecycler ?: return

        // Outside MainActivityNew the list gets a 30dp start inset.
        if (activity !is MainActivityNew) {
            b.setPaddingRelative(
                (30 * b.context.resources.displayMetrics.density).toInt(),
                (0 * b.context.resources.displayMetrics.density).toInt(),
                b.paddingEnd,
                b.paddingBottom
            )
        }

        val layoutManager = GridLayoutManager(b.context, 3)
        b.layoutManager = layoutManager

        // Shows or hides the title depending on whether the list is at the top
        b.setTopOffsetThresholdDp(40f)

        b.setTopStateListener { isTopArea: Boolean -> handleTitleVisible(isTopArea) }

        b.setStackLoadMoreListener {
            // Nothing more to load for an empty query
            val v = headerBinding?.inputEt
            // A blank query has nothing to page through, so load-more is ignored.
            if (v?.text?.isBlank() == true) { return@setStackLoadMoreListener }

            reqRes(null, true)
        }

        val cellSpacingPx = (30 * b.context.resources.displayMetrics.density).toInt()
        val resRowTopMarginPx = (16 * b.context.resources.displayMetrics.density).toInt()

        // Item animations are off, so section show/hide and result updates apply instantly.
        b.itemAnimator = null

        b.setItemViewCacheSize(4)

        // Spacing between the cells of the result grid
        b.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // Decoration can run for a stale position while the adapter is changing, so
                // out-of-range positions get no offsets.
                if (position == RecyclerView.NO_POSITION || position >= sectionAdapter.itemCount) return

                if (sectionAdapter.getItemViewType(position) == 3) {
                    val resStart = sectionAdapter.findSectionItemStart("res")
                    if (resStart < 0) return

                    // Columns are counted from the start of the "res" section, not from adapter
                    // position 0, so the sticky sections above do not shift the column index.
                    val relPos = position - resStart
                    val span = 3
                    val col = relPos % span
                    val isRtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL

                    // Only the first two columns get a start-side half gap and only the last two
                    // an end-side half gap. With 30dp spacing that gives col 0 = 0/15, col 1 =
                    // 15/15, col 2 = 15/0, so neighbours are 30dp apart and the outer edges stay
                    // flush.
                    val startOff = if (col < span - 1) cellSpacingPx / 2 else 0
                    val endOff = if (col > 0) cellSpacingPx / 2 else 0

                    // In RTL the same start/end offsets land on the opposite physical sides, so
                    // column 0 stays flush against the leading edge.
                    if (isRtl) {
                        outRect.right = endOff; outRect.left = startOff
                    } else {
                        outRect.left = endOff; outRect.right = startOff
                    }

                    // The first row of results (relPos 0..2) gets the smaller 16dp bottom gap, and
                    // later rows get the full 30dp cell spacing.
                    outRect.bottom = if (relPos < span) resRowTopMarginPx else cellSpacingPx
                }
            }
        })

        b.setBoundaryListener { direction: Int ->
            val sideMenuDir = if (LangManager.getInstance().isRtl) {
                View.FOCUS_RIGHT
            } else {
                View.FOCUS_LEFT
            }
            // Moving toward the side menu (left in LTR, right in RTL) hands focus to the activity.
            // Every direction is reported as consumed, so focus never leaves the list on its own.
            if (direction == sideMenuDir) {
                mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
                return@setBoundaryListener true
            }
            if (direction == View.FOCUS_UP) {
                mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusTopView"), null)
            }
            true
        }
    }

    private fun attachAdapter() {
        val b = binding?.parentRecycler ?: return
        val lm = b.layoutManager as? GridLayoutManager ?: return

        // Bind span lookup + wire into GridLayoutManager
        val spanLookup = sectionAdapter.createSpanSizeLookup(3)
        // Span indexes are cached because the lookup walks many sections. The caches must be
        // invalidated whenever the section layout changes.
        spanLookup.setSpanIndexCacheEnabled(true)
        spanLookup.setSpanGroupIndexCacheEnabled(true)
        lm.spanSizeLookup = spanLookup

        b.adapter = sectionAdapter

        with(b.recycledViewPool) {
            // These view types belong to single-use sticky sections. Keeping zero of them in the
            // pool means their holders are never reused for another item. Only "res" (type 3) is
            // pooled.
            setMaxRecycledViews(1, 0)
            setMaxRecycledViews(2, 0)
            setMaxRecycledViews(6, 0)
            setMaxRecycledViews(7, 0)
            setMaxRecycledViews(9, 0)
            setMaxRecycledViews(4, 0)
            setMaxRecycledViews(5, 0)
            setMaxRecycledViews(10, 0)
            setMaxRecycledViews(8, 0)
        }
    }

    private fun setupHeader() {
        val hb = headerBinding ?: return
        // The header view can be bound more than once. The listeners are added only the first
        // time, because a second TextWatcher would fire searches twice. Later calls only restart
        // the cursor.
        if (headerSetupDone) {
            hb.inputEt?.startCursor()
            return
        }
        headerSetupDone = true

        // Key tips view
        hb.keySpaceTipsView.setTextDirection(LangManager.getInstance().textDirection)

        // Keyboard
        ensureMainKeyboard()
        hb.inputEt.startCursor()
        hb.inputEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val ctx = context ?: return
                hb.inputEt.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    AutoSizeUtils.sp2px(ctx, if (s?.isEmpty() != false) 18f else 22f).toFloat(),
                )
                // Every edit resets the list to the top, so results for the new text start from
                // the header.
                binding?.parentRecycler?.scrollTo(0, 0)
                // Typing is debounced. Each change cancels the pending search, so mayDoSearch runs
                // once, 200 ms after the last keystroke.
                handler.removeCallbacks(keyChangeRun)
                handler.postDelayed(keyChangeRun, 200)
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // All buttons
        hb.btnBackspace.setOnClickListener(this)
        hb.btnBackspace2.setOnClickListener(this)
        hb.btnBackspace3.setOnClickListener(this)
        hb.btnClear.setOnClickListener(this)
        hb.btnClear2.setOnClickListener(this)
        hb.btnClear3.setOnClickListener(this)
        hb.keyStyleTabAll.onFocusChangeListener = this
        hb.keyStyleTabAll.isSelected = true
        lastSelectedKeyStyleTabView = hb.keyStyleTabAll
        hb.keyStyleTabLine.onFocusChangeListener = this
        hb.keyStyleTabPhone.onFocusChangeListener = this

        hb.keyboardFlipper.setInAnimation(context, R.anim.anim_fade_in)
        hb.keyboardFlipper.setOutAnimation(context, R.anim.anim_fade_out)
    }

    private companion object {
    }
}
