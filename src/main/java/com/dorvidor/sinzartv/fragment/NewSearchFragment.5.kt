package com.dorvidor.sinzartv.fragment

import android.graphics.Rect
import android.net.Uri
import android.util.LayoutDirection
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.FragmentNewSearchBinding
import com.dorvidor.sinzartv.databinding.ItemSearchHeaderBinding
import com.dorvidor.sinzartv.databinding.ListItemSearchResTabBinding
import com.dorvidor.sinzartv.player.VideoInstanceManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import xyz.doikki.videoplayer.player.VideoView

class NewSearchFragment : BaseFragment(), View.OnClickListener, View.OnFocusChangeListener,
    VideoInstanceManager.VideoInstanceHolder {

    var mListener: BaseFragment.OnFragmentInteractionListener? = null

    // ==================== 键盘数据 ====================
    private val allCharacters = listOf(
        "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
        "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"
    )

    private val allNumbers = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0")


    // ==================== 视图引用 ====================
    private var binding: FragmentNewSearchBinding? = null
    private var headerBinding: ItemSearchHeaderBinding? = null
    private var lastSelectedTagView: View?= null
    private var reqResJob: Job? = null
    private var playingVideoView: VideoView? = null
    private var tagsContainer: LinearLayout? = null
    private var tagsData = ArrayList<MySearchHis>()

    // ==================== Adapter ====================
    private var charAdapter1: CharacterAdapter? = null
    private var numAdapter1: NumberAdapter? = null
    private var charAdapter2: CharacterAdapter? = null
    private var numAdapter2: NumberAdapter? = null
    private var charAdapter3: CharacterAdapter? = null
    private var numAdapter3: NumberAdapter? = null

    // ==================== 其它 ====================
    private var handleTitleVisibleJob: Job? = null

    private fun ensureMainKeyboard() {
        val hb = headerBinding ?: return
        val main = hb.root
        val context = main.context
        // Each keyboard is built once and reused, so later calls only do work for adapters that
        // are still null.
        charAdapter1 = charAdapter1 ?: run {
            // The "ug" language gets a 12-column grid with its own letter list. Every other
            // language gets the Latin letters in 9 columns.
            val rtl = LangManager.getInstance().lang == "ug"
            val adapter = CharacterAdapter(if (rtl) 1 else 2)
            val gridLayoutManager = (GridLayoutManager(context, if (rtl) 12 else 9))
            if (rtl) {
                // The last key fills the rest of its row
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // The adapter is read at layout time, so a lookup that runs before
                        // charAdapter1 is assigned falls back to span 1.
                        charAdapter1?.let {
                            val p = 12
                            return if (position == it.itemCount - 1) {
                                // Widens the last key to fill the rest of its 12-column row. With
                                // 32 keys the last sits at index 31, and 31 % 12 = 7 gives span 12
                                // - 7 = 5, filling columns 7 to 11.
                                p - position % p
                            } else {
                                1
                            }
                        }
                        return 1
                    }
                }

            }
            hb.keyboardAll.let {
                it.layoutManager = gridLayoutManager
                it.setItemAnimator(null)
                it.adapter = adapter
                adapter.submitList(if (rtl) allUgCharacters else allCharacters)
            }
            adapter
        }

        numAdapter1 = numAdapter1 ?: run {
            val adapter = NumberAdapter()
            hb.keyboardNumber.let {
                // Digits keep left-to-right order even when the page layout is right-to-left.
                it.setLayoutDirection(LayoutDirection.LTR)
                it.layoutManager = GridLayoutManager(context, 5)
                it.setItemAnimator(null)
                it.adapter = adapter
                adapter.submitList(allNumbers)
            }
            adapter
        }
    }

    private fun ensureLineKeyboardZh() {
        val hb = headerBinding ?: return
        val context = hb.root.context
        charAdapter2 = charAdapter2 ?: run {
            val adapter = CharacterAdapter(2)
            hb.keyboardAll2.let {
                it.setLayoutDirection(LayoutDirection.LTR)
                it.layoutManager = GridLayoutManager(context, 26)
                it.setItemAnimator(null)
                it.adapter = adapter
                adapter.submitList(allCharacters)
            }
            adapter
        }

        numAdapter2 = numAdapter2 ?: run {
            val adapter = NumberAdapter()
            hb.keyboardNumber2.let {
                it.setLayoutDirection(LayoutDirection.LTR)
                it.layoutManager = GridLayoutManager(context, 10)
                it.setItemAnimator(null)
                it.adapter = adapter
                adapter.submitList(allNumbers)
            }
            adapter
        }
    }

    private fun ensureLineKeyboardUg() {
        val hb = headerBinding ?: return
        val context = hb.root.context
        charAdapter3 = charAdapter3 ?: run {
            val adapter = CharacterAdapter(2)
            hb.keyboardAll3.let {
                it.setLayoutDirection(LayoutDirection.LTR)
                it.layoutManager = GridLayoutManager(context, 9)
                it.setItemAnimator(null)
                it.adapter = adapter
                adapter.submitList(allCharacters)
            }
            adapter
        }

        numAdapter3 = numAdapter3 ?: run {
            val adapter = NumberAdapter()
            hb.keyboardNumber3.let {
                it.setLayoutDirection(LayoutDirection.LTR)
                it.layoutManager = GridLayoutManager(context, 5)
                it.setItemAnimator(null)
                it.adapter = adapter
                adapter.submitList(allNumbers)
            }
            adapter
        }
    }


    override fun enterFocus() {
        val parentRecycler = binding?.parentRecycler ?: return

        val layoutManager = (parentRecycler?.layoutManager as? GridLayoutManager?) ?: return
        val hb = headerBinding
        val view = hb?.keyboardFlipper
        if (view?.isShown == true) {
            // The keyboard only takes focus if part of it is actually on screen. Otherwise focus
            // goes to the first visible list item.
            if (view.getGlobalVisibleRect(Rect())) {
                when (view.displayedChild) {
                    0 -> {
                        hb?.keyboardAll?.getChildAt(0)?.requestFocus()
                    }
                    // Child 1 is the single-row keyboard, which receives focus on its first key.
                    1 -> {
                        hb?.keyboardAll2?.getChildAt(0)?.requestFocus()
                    }
                    else -> hb?.keyStyleTabAll?.requestFocus()
                }

                return
            }
        }


        val firstPos = layoutManager.findFirstVisibleItemPosition()
        // An empty or not yet laid out list has no visible position, so nothing receives focus.
        if (firstPos == RecyclerView.NO_POSITION) return

        // Uses the view that already holds focus inside an item if there is one, otherwise that
        // item's first focusable, visible descendant.
        for (i in firstPos..layoutManager.findLastVisibleItemPosition()) {
            val view: View? = layoutManager.findViewByPosition(i)
            val s = if (view != null) {
                view.findFocus() ?: findFirstFocusable(view)
            } else continue
            s?.let {
                it.requestFocus()
                return
            }
        }
    }

    /**
     * 递归查找可聚焦 View
     */
    private fun findFirstFocusable(view: View): View? {
        // A visible, focusable group is returned itself before any of its children are searched,
        // in depth-first order.
        if (view.isFocusable && view.visibility == View.VISIBLE) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                val result = findFirstFocusable(child)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    private fun handleTitleVisible(isShow: Boolean) {
        // Rapid focus changes only deliver the last show or hide request, sent 100 ms after the
        // final change.
        handleTitleVisibleJob?.cancel()
        handleTitleVisibleJob = lifecycleScope.launch {
            delay(100)
            // The coroutine may resume after the fragment has left its activity, so the check
            // skips notifying a listener it no longer belongs to.
            if (!isAdded || isDetached) return@launch

            if (!isShow) {
                val focusedView = this@NewSearchFragment.activity?.currentFocus
                // A hide request is dropped while focus is on a key button, so the title stays
                // visible while the on-screen keyboard is in use.
                if (focusedView?.id == R.id.key_btn) return@launch
            }

            val action = if (isShow) "uriShowTitle" else "uriHideTitle"
            mListener?.onFragmentInteraction(Uri.parse(action),null )
        }
    }

    // ==================== 标签容器管理 ====================
    private fun populateTagsContainer() {
        val container = tagsContainer
        if (container == null) {
            return
        }

        val horizontalScrollView = container.parent as? HorizontalScrollView
        horizontalScrollView?.apply {
            layoutDirection = LangManager.getInstance().layoutDirection
        }


        // 动态调整标签数量
        while (container.childCount < tagsData.size) {
            container.addView(createRecommendTagView(container))
        }
        while (container.childCount > tagsData.size) {
            container.removeViewAt(container.childCount - 1)
        }


        // 更新标签内容
        tagsData.forEachIndexed { index, item ->
            container.getChildAt(index)?.apply {
                // Every tag starts unselected, and the MySearchHis item is stored on the view
                // under R.id.value so focus handling can read it back.
                isSelected = false
                setTag(R.id.value, item)
                (this as? TextView)?.apply {
                    text = item.name
                    textDirection = LangManager.getInstance().getTextDirection()
                }
            }
        }


        // The adjustment waits until the next pre-draw pass, when the rebuilt tags have been
        // measured.
        if (horizontalScrollView != null) {
            horizontalScrollView?.viewTreeObserver?.addOnPreDrawListener(
                NewSearchFragmentPopulateTagsContainerClosure2(horizontalScrollView, container)
            )
        }
    }

    private fun createRecommendTagView(container: LinearLayout): View {
        val inflate = LayoutInflater.from(container.context)
        val binding = ListItemSearchResTabBinding.inflate(
            inflate,
            container,
            false
        )

        // A tag is selected as soon as it gains focus, with no click needed.
        binding.root.setMyFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                onTagSelected(v)
            }
        }
        return binding.root
    }

    private fun onTagSelected(view: View) {
        if (lastSelectedTagView != null){
            val hisData = lastSelectedTagView!!.getTag(R.id.value) as? MySearchHis
            val hisData2 = view.getTag(R.id.value) as? MySearchHis

            // Focusing the tag that is already selected cancels any pending request instead of
            // starting a new one.
            if (hisData == hisData2) {
                reqResJob?.cancel()
                return
            }
        }

        // Only one tag shows as selected, so the previous one is cleared before the new one is
        // marked.
        if (lastSelectedTagView != view) {
            lastSelectedTagView?.isSelected = false
        }
        view.isSelected = true

        lastSelectedTagView = view
        val query = view.getTag(R.id.value) as? MySearchHis
        if (query != null) {
            reqResJob?.cancel()
            // Requests are tied to the view lifecycle and wait 200 ms, so moving focus quickly
            // across tags only loads the tag that focus settles on.
            reqResJob = viewLifecycleOwner.lifecycleScope.launch {
                delay(200)
                reqRes(query)
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Releasing the player and unregistering when the fragment pauses stops playback from
        // continuing while the screen is in the background.
        playingVideoView?.release()
        VideoInstanceManager.unregister(this)
        stopLocalSse()

    }

}
