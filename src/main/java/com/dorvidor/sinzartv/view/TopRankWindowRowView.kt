/*
 * Lays a non-focusable window card over a horizontal D-pad list and clips the list so it is drawn
 * only on either side of the card. The list's selection listener updates selectedPosition, reports
 * it through onSelectionChanged and refreshes the item decoration that gives the selected item a
 * leading gap. The window is active while the list has focus, or at all times when
 * showWindowOnlyWhenFocused is false. A global focus listener, registered while attached,
 * re-evaluates that state. The card widths and the gap stay zero until setSizes supplies sizes,
 * which also reapplies the alignment.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.widget.TopRankExpandCard
import com.rubensousa.dpadrecyclerview.ChildAlignment
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.OnViewHolderSelectedListener
import com.rubensousa.dpadrecyclerview.ParentAlignment
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Horizontal D-pad row whose selected item is shown by a non-focusable window card laid
 * over the list. The list is not drawn underneath the window card.
 */
class TopRankWindowRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The list keeps an LTR direction, and RTL ordering comes from setReverseLayout(isRtl)
     * instead.
     */
    val listView = DpadRecyclerView(context).apply {
        layoutDirection = LAYOUT_DIRECTION_LTR
    }
    val windowCard = TopRankExpandCard(context)
    /**
     * Re-read in setSizes, so gravity, margins and reverse layout follow the language current at
     * that call.
     */
    private var isRtl = LangManager.getInstance().isRtl
    private val peek = AutoSizeUtils.dp2px(context, 40f)
    private var itemSpacingPx = 0
    private var portraitWidth = 0
    private var landWidth = 0
    private var windowWidth = 0
    private var windowHeight = 0
    private var windowActive = false

    var selectedPosition = 0
        private set
    /**
     * The Boolean is true only when the position differs from the previous one; bindItemCount
     * always passes false.
     */
    var onSelectionChanged: ((Int, Boolean) -> Unit)? = null
    var onWindowClick: ((Int) -> Unit)? = null

    init {
        clipChildren = false
        clipToPadding = false
        layoutDirection = LAYOUT_DIRECTION_LTR
        isFocusable = false
        isFocusableInTouchMode = false
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        windowCard.enterWindowMode()
        windowCard.isFocusable = false
        windowCard.isFocusableInTouchMode = false
        windowCard.visibility = INVISIBLE
        addView(windowCard, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP or if (isRtl) Gravity.RIGHT else Gravity.LEFT
        })
        windowCard.setOnClickListener { onWindowClick?.invoke(selectedPosition) }

        listView.setOrientation(RecyclerView.HORIZONTAL)
        listView.setReverseLayout(isRtl)
        listView.addOnViewHolderSelectedListener(object : OnViewHolderSelectedListener {
            override fun onViewHolderSelected(
                parent: DpadRecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subPosition: Int,
            ) {
                // Negative positions are ignored, so selectedPosition keeps the last valid index.
                if (position < 0) return
                val changed = position != selectedPosition
                selectedPosition = position
                onSelectionChanged?.invoke(position, changed)
                if (changed) {
                    invalidateGapDecorations()
                    if (windowActive) updateWindowPeekOffset()
                }
            }
        })
        listView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                // Only the selected item gets the gap, on its leading side: the right side in RTL,
                // where the layout is reversed.
                if (parent.getChildAdapterPosition(view) == selectedPosition && prevItemGap > 0) {
                    if (isRtl) outRect.right = prevItemGap else outRect.left = prevItemGap
                }
            }
        })
    }

    /**
     * Read by the decoration at layout time. It is set in applyWindowMode and is zero while the
     * window is inactive.
     */
    private var prevItemGap = 0

    private fun updateWindowPeekOffset() {
        // At the first item the window and the list are shifted by the peek width.
        val peekOffset = when {
            // With peek = 40 px in LTR, the card's 40 px left margin plus a -40 translation puts
            // the card at x = 0 on the first item. The list moves by the same amount.
            selectedPosition <= 0 -> if (isRtl) peek.toFloat() else -peek.toFloat()
            else -> 0f
        }
        windowCard.translationX = peekOffset
        listView.translationX = peekOffset
    }

    /** Item decorations can't be invalidated while RecyclerView computes a layout, so
     * that case is deferred to a posted runnable. */
    private fun invalidateGapDecorations() {
        // The posted runnable checks again and skips the invalidation if a layout is still
        // running.
        if (listView.isComputingLayout) listView.post {
            if (!listView.isComputingLayout) listView.invalidateItemDecorations()
        }
        else listView.invalidateItemDecorations()
    }

    /** Re-evaluates the window state whenever focus moves within the view tree. */
    private val globalFocusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, _ ->
        updateWindowBorder()
    }

    var showWindowOnlyWhenFocused = true
        set(value) {
            // Setting the same value does nothing, which avoids re-running the alignment.
            if (field == value) return
            field = value
            applyWindowMode(computeWindowActive())
        }

    private fun computeWindowActive(): Boolean {
        return if (showWindowOnlyWhenFocused) listView.hasFocus() else true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on each attach and removed on detach, so a detached view gets no focus
        // callbacks.
        viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusListener)
        // Covers the case where focus is already inside the list at attach time.
        updateWindowBorder()
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalFocusChangeListener(globalFocusListener)
        super.onDetachedFromWindow()
    }

    private fun updateWindowBorder() {
        applyWindowMode(computeWindowActive())
        // The poster's selected state shows the focus ring.
        val ringVisible = listView.hasFocus() && windowActive
        // The selected state and redraw are touched only when the ring state actually changes.
        if (windowCard.posterView.isSelected != ringVisible) {
            windowCard.posterView.isSelected = ringVisible
            windowCard.posterView.invalidate()
        }
    }

    private fun applyWindowMode(active: Boolean, sizesChanged: Boolean = false) {
        // A zero card width means the card has not been laid out yet, and new sizes change the
        // alignment, so either reapplies it even when the state is unchanged.
        if (windowActive == active && windowCard.width > 0 && !sizesChanged) {
            windowCard.visibility = if (active) VISIBLE else INVISIBLE
            return
        }
        windowActive = active
        windowCard.visibility = if (active) VISIBLE else INVISIBLE
        if (active) {
            // Align the selected item at a fixed offset past the window card, and give it a
            // leading gap of the width difference between the landscape and portrait cards.
            val delta = (landWidth - portraitWidth + peek).coerceAtLeast(0)
            listView.setParentAlignment(ParentAlignment(ParentAlignment.Edge.NONE, delta, 0f, true))
            listView.setChildAlignment(ChildAlignment(0, 0f, true))
            prevItemGap = (landWidth - portraitWidth).coerceAtLeast(0)
        } else {
            // When inactive, items align to the list's minimum edge with no gap, and any peek
            // translation is cleared.
            listView.setParentAlignment(ParentAlignment(ParentAlignment.Edge.MIN, 0, 0f, true))
            listView.setChildAlignment(ChildAlignment(0, 0f, true))
            prevItemGap = 0
            windowCard.translationX = 0f
            listView.translationX = 0f
        }
        invalidateGapDecorations()
        // The peek offset applies only in the active state. The inactive branch has already zeroed
        // both translations.
        if (active) updateWindowPeekOffset()
        invalidate()
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // Other children draw normally. So does the list when the window is inactive or the card
        // has no width yet.
        if (child !== listView || !windowActive || windowCard.width <= 0) {
            return super.drawChild(canvas, child, drawingTime)
        }

        // Draw the list only on both sides of the window card.
        val left = windowCard.left + windowCard.translationX.toInt()
        val right = left + windowCard.width
        // A rectangle this large covers the whole list in every direction, so only the edge at the
        // card matters.
        val extent = (width + height) * 4
        var drawn = false
        // Each side is drawn only if it has room. If the card spans the whole width, neither side
        // is drawn and false is returned.
        if (left > 0) {
            val checkpoint = canvas.save()
            canvas.clipRect(-extent, -extent, left, extent)
            drawn = super.drawChild(canvas, child, drawingTime) || drawn
            canvas.restoreToCount(checkpoint)
        }
        if (right < width) {
            val checkpoint = canvas.save()
            canvas.clipRect(right, -extent, extent, extent)
            drawn = super.drawChild(canvas, child, drawingTime) || drawn
            canvas.restoreToCount(checkpoint)
        }
        return drawn
    }

    fun setSizes(
        portraitW: Int,
        landW: Int,
        posterH: Int,
        itemSpacing: Int,
    ) {
        windowWidth = landW
        windowHeight = posterH
        portraitWidth = portraitW
        landWidth = landW
        itemSpacingPx = itemSpacing
        // The language is re-read here, so a direction change takes effect on the next setSizes
        // call.
        isRtl = LangManager.getInstance().isRtl
        listView.setReverseLayout(isRtl)
        windowCard.setSizes(portraitW, landW, posterH, true)
        val cardParams = windowCard.layoutParams as LayoutParams
        cardParams.gravity = Gravity.TOP or if (isRtl) Gravity.RIGHT else Gravity.LEFT
        // The peek margin sits on the card's leading side: left in LTR, right in RTL.
        cardParams.leftMargin = if (isRtl) 0 else peek
        cardParams.rightMargin = if (isRtl) peek else 0
        windowCard.layoutParams = cardParams
        listView.clipToPadding = false
        // Passing sizesChanged = true forces the alignment and gap to be recomputed even when the
        // active state is unchanged.
        applyWindowMode(computeWindowActive(), true)
    }

    fun bindItemCount(count: Int, initialPosition: Int = 0) {
        // Clamps to a valid index. With count 5 and initialPosition 9 the target is 4; with count
        // 0 the range is 0..0, so the target is 0.
        val target = initialPosition.coerceIn(0, (count - 1).coerceAtLeast(0))
        selectedPosition = target
        listView.setSelectedPosition(target)
        // Called directly because the list's selection listener may not fire for a programmatic
        // selection. It reports changed = false.
        onSelectionChanged?.invoke(target, false)
        if (windowActive) updateWindowPeekOffset()
        invalidate()
    }
}
