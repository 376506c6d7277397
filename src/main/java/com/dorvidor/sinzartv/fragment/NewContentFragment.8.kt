package com.dorvidor.sinzartv.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.SideMenu
import com.dorvidor.sinzartv.databinding.FragmentNewContentBinding
import com.dorvidor.sinzartv.databinding.NewContentDuanjuPhoneBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopBinding
import com.dorvidor.sinzartv.databinding.NewContentGridTopImdbBinding
import me.jessyan.autosize.utils.AutoSizeUtils

class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {
    var binding: FragmentNewContentBinding? = null
    var contentListAdapter: GridListAdapter? = null
    private var gridTopBinding: NewContentGridTopBinding? = null
    // Mobile short video (duanju)
    private var shortPhoneBinding: NewContentDuanjuPhoneBinding? = null
    private var menuItem: SideMenu? = null
    private var showIsVisible:Boolean=false
    private var fgWidth: Int = 0
    private var phoneWidth: Int = 0
    private var currentVideoPlayView: View? = null
    private var mListener: BaseFragment.OnFragmentInteractionListener? = null

    // IMDb-style banner at top
    private var gridTopImdbBinding: NewContentGridTopImdbBinding? = null
    private var topGridImdbCurrentItemData: BannerItem? = null
    private var highlightedImdbThumb: View? = null
    private var imdbArrowRestoreRunnable: Runnable? = null
    var showPhonePlayer = false
    private val imdbArrowDefaultTint: Int = Color.TRANSPARENT

    private fun initGridTopImdb() {
        // Inflation happens once; later calls return while the stub is already bound.
        if (binding == null || gridTopImdbBinding != null) return
        if (fgWidth <= 0) {
            // Before layout the fragment width is 0, so screen width minus 154dp is used instead.
            fgWidth = view?.width ?: (resources.displayMetrics.widthPixels - (context?.let { (154 * it.resources.displayMetrics.density).toInt() } ?: 0))
        }
        gridTopImdbBinding = NewContentGridTopImdbBinding.bind(binding!!.gridTopImdb.inflate()).apply {
            root.tag = "dont_horizontal_shake"
            root.layoutDirection = LangManager.getInstance().layoutDirection
            root.isFocusable = true
            root.isFocusableInTouchMode = false
            val w = fgWidth - (44 * root.context.resources.displayMetrics.density).toInt()
            // Poster height keeps a 2.45:1 ratio; a 980px wide poster is 400px tall.
            val h2 = (w / 2.45f).toInt()
            imdbView.setPosterSize(w, h2)
            (root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = (14 * root.context.resources.displayMetrics.density).toInt()
                topMargin = (60 * root.context.resources.displayMetrics.density).toInt()
                bottomMargin = (10 * root.context.resources.displayMetrics.density).toInt()
                root.layoutParams = this
            }
            // Center the 44dp arrows vertically on the poster
            val vertMargin = (h2 / 2f - (44 * root.context.resources.displayMetrics.density).toInt() / 2f).toInt()
            (arrowLeft.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = vertMargin
                marginStart = (8 * root.context.resources.displayMetrics.density).toInt()
                arrowLeft.layoutParams = this
            }
            (arrowRight.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = vertMargin
                marginEnd = (38 * root.context.resources.displayMetrics.density).toInt()
                arrowRight.layoutParams = this
            }
            setupImdbBannerFocus(this)
        }
    }

    private fun setupImdbBannerFocus(b: NewContentGridTopImdbBinding) {
        b.root.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                currentVideoPlayView = b.root
                binding?.contentListView?.setScrollingTop(true)
                b.imdbView.isSelected = true
                b.imdbView.invalidate()
                b.arrowLeft.visibility = View.VISIBLE
                b.arrowRight.visibility = View.VISIBLE
                highlightImdbThumb(currentImdbIndex())
            } else {
                b.imdbView.isSelected = false
                b.imdbView.invalidate()
                b.arrowLeft.visibility = View.GONE
                b.arrowRight.visibility = View.GONE
                clearImdbThumbHighlight()
            }
        }
        b.root.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Upward focus leaves the banner only when the phone player is off and the
                    // fragment is visible; the key is consumed either way, so focus never moves up
                    // by default search.
                    if (!showPhonePlayer && showIsVisible) {
                        mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusTopView"), null)
                    }
                    true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    focusCurrentImdbThumb()
                    true
                }
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                    topGridImdbCurrentItemData?.let { onItemClick(it) }
                    true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // In RTL layouts left means forward and the right-hand arrow is the one
                    // flashed.
                    flashArrow(if (LangManager.getInstance().isRtl) b.arrowRight else b.arrowLeft)
                    switchImdb(LangManager.getInstance().isRtl)
                    true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    flashArrow(if (LangManager.getInstance().isRtl) b.arrowLeft else b.arrowRight)
                    switchImdb(!LangManager.getInstance().isRtl)
                    true
                }
                else -> false
            }
        }
    }

    private fun getImdbBannerItems(): List<BannerItem> {
        // Thumbnails are the adapter items whose parentType is GRID_TOP_IMDB; their order here
        // defines the index used by switching and highlighting.
        return contentListAdapter?.currentData
            ?.mapNotNull { it as? BannerItem }
            ?.filter { it.parentType == BigViewType.GRID_TOP_IMDB }
            .orEmpty()
    }

    private fun currentImdbIndex(): Int {
        val items = getImdbBannerItems()
        // Returns -1 when no banner item is current or the current one is no longer in the list.
        val currentId = topGridImdbCurrentItemData?.id ?: return -1
        return items.indexOfFirst { it.id == currentId }
    }

    private fun switchImdb(forward: Boolean) {
        val items = getImdbBannerItems()
        // With no known current item the index falls back to 0, so the first move lands on item 1
        // (forward) or the last item (backward); with 5 items, backward from 0 gives (0-1+5)%5 =
        // 4.
        if (items.isEmpty()) return
        var index = currentImdbIndex()
        if (index < 0) index = 0
        index = if (forward) {
            (index + 1) % items.size
        } else {
            ((index - 1) + items.size) % items.size
        }
        setGirdTopImdbAreaValues(items[index])
        highlightImdbThumb(index)
    }

    private fun highlightImdbThumb(index: Int) {
        // A row that is scrolled off-screen has no holder, so nothing is highlighted; the previous
        // highlight is still cleared first.
        if (index < 0) return
        clearImdbThumbHighlight()
        val position = getImdbItemPositions().getOrNull(index) ?: return
        val holder = binding?.contentListView?.findViewHolderForAdapterPosition(position) ?: return
        val view = holder.itemView
        highlightedImdbThumb = view
        // Cancelling any running focus animation first keeps it from overwriting the fixed 1.12
        // scale.
        view.animate().cancel()
        view.scaleX = 1.12f
        view.scaleY = 1.12f
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.translationZ = (8 * view.context.resources.displayMetrics.density).toInt().toFloat()
        }
        view.isSelected = true
    }

    private fun clearImdbThumbHighlight() {
        highlightedImdbThumb?.apply {
            animate().cancel()
            scaleX = 1f
            scaleY = 1f
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                translationZ = 0f
            }
            isSelected = false
        }
        // Cleared so a recycled row view is not reset later while showing other data.
        highlightedImdbThumb = null
    }

    private fun focusCurrentImdbThumb() {
        val positions = getImdbItemPositions()
        // A missing current item maps to the first thumbnail.
        val position = positions.getOrNull(currentImdbIndex().coerceAtLeast(0))
            ?: positions.firstOrNull()
            ?: return
        val recycler = binding?.contentListView ?: return
        val holder = recycler.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            holder.itemView.requestFocus()
        } else {
            recycler.scrollToPosition(position)
            // The scrolled-to row has no view holder until the next layout pass, so focus is
            // requested in a posted task; if it is still not bound then, focus stays where it was.
            recycler.post {
                recycler.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
            }
        }
    }

    private fun flashArrow(arrow: ImageView) {
        // Only the pending restore is dropped; if the previous flash hit the other arrow, that
        // arrow keeps its white flash tint because its restore never runs.
        imdbArrowRestoreRunnable?.let { arrow.removeCallbacks(it) }
        ViewCompat.setBackgroundTintList(arrow, ColorStateList.valueOf(Color.WHITE))
        ImageViewCompat.setImageTintList(arrow, ColorStateList.valueOf(Color.BLACK))
        imdbArrowRestoreRunnable = Runnable {
            ViewCompat.setBackgroundTintList(arrow, ColorStateList.valueOf(imdbArrowDefaultTint))
            ImageViewCompat.setImageTintList(arrow, ColorStateList.valueOf(Color.WHITE))
        }
        // The arrow returns to its default tint 150 ms later unless another press re-flashes it
        // first.
        arrow.postDelayed(imdbArrowRestoreRunnable!!, 150L)
    }

    /**
     * 初始化顶部自定义控件
     */
    private fun initGridTop() {
        if (binding == null) return
        if (gridTopBinding != null) return
        gridTopBinding = NewContentGridTopBinding.bind(binding!!.gridTop.inflate())
        gridTopBinding?.apply {
            root.isFocusable = false
            root.isFocusableInTouchMode = false
            if (arguments?.getString("full_video") == "1") {
                (maskBox.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginStart = -AutoSizeUtils.dp2px(context, 140f)
                    maskBox.layoutParams = this
                }
            }
        }
    }

    private fun initShortPhoneParams() {
        val params = menuItem?.params ?: ""
        // Read the menu params as a query string of a placeholder URI
        val query = Uri.parse("dummy://host" + (if (params.isEmpty() || params.startsWith("?") || params.startsWith("&")) params else "?$params"))
        showPhonePlayer = query.getQueryParameter("show_player") == "1"
        phoneWidth = context?.let { (260 * it.resources.displayMetrics.density).toInt() } ?: 0
    }

    internal fun initShortPhone() {
        // Titles are hidden while the phone player is shown.
        handleTitleVisible(!showPhonePlayer)
        if (!showPhonePlayer) {
            shortPhoneBinding?.root?.visibility = View.GONE
            return
        }
        if (binding == null) return
        if (shortPhoneBinding == null) {
            shortPhoneBinding = NewContentDuanjuPhoneBinding.bind(binding!!.shortPhone.inflate())
            val w = phoneWidth - (context?.let { (30 * it.resources.displayMetrics.density).toInt() } ?: 0)
            // Width is 260dp minus 30dp, and height keeps a 0.51 width-to-height ratio; a 230px
            // width gives 450px height.
            val h = (w / 0.51f).toInt()
            shortPhoneBinding?.root?.layoutParams = shortPhoneBinding?.root?.layoutParams?.apply {
                width = w; height = h
            }
        }
        shortPhoneBinding?.root?.visibility = View.VISIBLE
    }

}
