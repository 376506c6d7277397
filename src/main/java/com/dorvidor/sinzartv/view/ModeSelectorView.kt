/*
 * Draws a horizontal selector entirely on a canvas: a fixed-width label cell followed by one cell
 * per data item, laid out from the left or mirrored from the right for RTL layout direction.
 * setData wraps arbitrary caller objects into items through selector lambdas, and onMeasure and
 * calculateLayout compute the same per-item widths, so width rules have to change in both places
 * together. Focus, a gradient highlight moved by D-pad keys or touch, is tracked apart from
 * selection, the cell with a check icon. performItemClick turns the focused cell into the selected
 * one, passes the caller's original object to the listener and requests a new layout because the
 * selected cell is wider.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat

import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R

import me.jessyan.autosize.utils.AutoSizeUtils

class ModeSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * rawData keeps the caller's object so the listener receives exactly what was passed to
     * setData; id is what setData and setSelectMode match against.
     */
    private data class ViewItem(val id: Int, val name: String, val rawData: Any)

    /**
     * Consulted only when a D-pad move would go past the first or last item; returning true
     * consumes the key, false falls back to View's default key handling.
     */
    interface OnBoundaryListener {
        fun start(): Boolean
        fun end(): Boolean
    }

    var boundaryListener: OnBoundaryListener? = null
    private var onItemSelectedListener: ((Any) -> Unit)? = null

    private var items = listOf<ViewItem>()
    /**
     * -1 means no item; selectedIndex stays -1 when no id matches, and focusedIndex is -1 whenever
     * the view does not hold focus.
     */
    private var selectedIndex = -1
    private var focusedIndex = -1

    private val colorTextFocus = Color.parseColor("#000000")
    private val colorTextSelected = Color.WHITE
    private val colorTextNormal = Color.WHITE
    /**
     * Used as the alpha of a layer that wraps the whole drawing in onDraw; 178 of 255 is about 70%
     * opacity while unfocused.
     */
    private val TEXT_ALPHA_FOCUSED = 255
    private val TEXT_ALPHA_UNFOCUSED = 178

    private val colorGradientStart = Color.parseColor("#C7FCD3")

    private val colorGradientEnd = Color.parseColor("#F1F6FA")
    private val colorDivider = Color.parseColor("#4DFFFFFF")

    private val viewHeight = AutoSizeUtils.dp2px(context, 30f).toFloat()
    private val focusRadius = AutoSizeUtils.dp2px(context, 15f).toFloat()
    private val labelWidth = AutoSizeUtils.dp2px(context, 54f).toFloat()
    private var labelText = ""
    private val itemHorizontalPadding = AutoSizeUtils.dp2px(context, 10f).toFloat()
    private val iconSize = AutoSizeUtils.dp2px(context, 14f)
    private val iconTextSpacing = AutoSizeUtils.dp2px(context, 4f).toFloat()
    private val dividerHeight = AutoSizeUtils.dp2px(context, 12f).toFloat()

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = AutoSizeUtils.dp2px(context, 15f).toFloat() }
    private val focusBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = colorDivider; strokeWidth = AutoSizeUtils.dp2px(context, 1f).toFloat()
    }

    private val labelBgDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.btn_xie_circle_s)
    private val checkedDrawable = ContextCompat
        .getDrawable(context, R.drawable.ic_new_check_checked)?.mutate()

    private val labelBounds = RectF()
    /**
     * One rect per item in items order, rebuilt by calculateLayout; onDraw and onTouchEvent index
     * into it, so each change to items or selectedIndex is followed by requestLayout.
     */
    private val itemBounds = mutableListOf<RectF>()

    private var typeface: Typeface? = null

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        background = ContextCompat.getDrawable(context, R.drawable.new_circle_bg)
    }

    // Set data items and select the one whose id equals currentId
    fun <T : Any> setData(
        dataList: List<T>, currentId: Int, label: String,
        idSelector: (T) -> Int, nameSelector: (T) -> String, typeface: Typeface? = null
    ) {
        this.labelText = label
        this.items = dataList.map { ViewItem(idSelector(it), nameSelector(it), it) }
        this.selectedIndex = items.indexOfFirst { it.id == currentId }
        // If the view already has focus, the highlight jumps to the selected item, or to the first
        // item when nothing matched, since -1 is coerced to 0.
        this.focusedIndex = if (hasFocus()) selectedIndex.coerceAtLeast(0) else -1
        this.typeface = typeface
        requestLayout()
    }

    // Set callback, invoked with the raw data of the newly selected item
    fun <T : Any> setOnItemSelectedListener(listener: (T) -> Unit) {
        // The cast is unchecked, so T here has to be the element type given to setData.
        this.onItemSelectedListener = { listener(it as T) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (items.isEmpty()) { setMeasuredDimension(0, 0); return }
        var totalWidth = 0f
        items.forEachIndexed { i, v ->
            val extra = if (i == selectedIndex) iconSize + iconTextSpacing else 0f
            textPaint.typeface = typefaceFor(v)
            totalWidth += textPaint.measureText(v.name) + extra + itemHorizontalPadding * 2
        }
        // The measure specs are ignored; width is the label plus all cells, and height is always
        // viewHeight.
        setMeasuredDimension((totalWidth + labelWidth).toInt(), viewHeight.toInt())
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Bounds are recomputed from the final size so hit tests and drawing use laid-out
        // coordinates.
        calculateLayout((right - left).toFloat(), (bottom - top).toFloat())
    }

    private fun calculateLayout(w: Float, h: Float) {
        itemBounds.clear()
        val rtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
        // For RTL the walk starts at the right edge and moves left: with w = 300 and labelWidth
        // 54, the label spans 246..300 and the first item ends at 246.
        var x = if (rtl) w else 0f
        if (rtl) {
            labelBounds.set(x - labelWidth, 0f, x, h)
            x -= labelWidth
        } else {
            labelBounds.set(x, 0f, x + labelWidth, h)
            x += labelWidth
        }
        items.forEachIndexed { i, item ->
            val extra = if (i == selectedIndex) iconSize + iconTextSpacing else 0f
            textPaint.typeface = typefaceFor(item)
            val width = textPaint.measureText(item.name) + extra + itemHorizontalPadding * 2
            if (rtl) { itemBounds.add(RectF(x - width, 0f, x, h)); x -= width }
            else { itemBounds.add(RectF(x, 0f, x + width, h)); x += width }
        }
    }

    /**
     * Same typeface rule as onDraw applies when drawing, so measured widths match the drawn text.
     */
    private fun typefaceFor(item: ViewItem): Typeface? = when (item.id) {
        -1 -> typeface
        -2 -> null
        else -> if (LangManager.getInstance().isRtl) typeface else null
    }

    override fun onDraw(canvas: Canvas) {
        if (items.isEmpty()) return
        val h = height.toFloat(); val w = width.toFloat()
        val rtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
        // Centers the text vertically: with h = 30, ascent -14 and descent 4, baseline = 15 -
        // (-10)/2 = 20.
        val baseline = h / 2 - (textPaint.descent() + textPaint.ascent()) / 2
        val alpha = if (hasFocus()) TEXT_ALPHA_FOCUSED else TEXT_ALPHA_UNFOCUSED
        // When unfocused, everything is drawn into an offscreen layer composited at that alpha; -1
        // marks that no layer was pushed.
        val saveCount = if (alpha < 255) canvas.saveLayerAlpha(0f, 0f, w, h, alpha, Canvas.ALL_SAVE_FLAG) else -1

        labelBgDrawable?.setBounds(labelBounds.left.toInt(), labelBounds.top.toInt(), labelBounds.right.toInt(), labelBounds.bottom.toInt())
        labelBgDrawable?.alpha = 178 // Always 70%
        if (rtl) {
            // Mirrors the label background around its own center so it faces the other way in RTL.
            canvas.save(); canvas.scale(-1f, 1f, labelBounds.centerX(), labelBounds.centerY())
            labelBgDrawable?.draw(canvas); canvas.restore()
        } else { labelBgDrawable?.draw(canvas) }

        val lm = LangManager.getInstance()
        textPaint.color = colorTextNormal
        textPaint.textAlign = Paint.Align.CENTER
        // Label typeface follows the language's RTL flag from LangManager, which is checked
        // separately from the view's layout direction.
        textPaint.typeface = if (lm.isRtl) typeface else null

        canvas.drawText(labelText, labelBounds.centerX(), baseline, textPaint)

        items.forEachIndexed { i, item ->
            val bounds = itemBounds[i]
            val isFocused = hasFocus() && focusedIndex == i
            val isSelected = selectedIndex == i

            if (isFocused) {
                // Horizontal gradient
                focusBgPaint.shader = LinearGradient(
                    bounds.left, 0f, bounds.right, 0f,
                    colorGradientStart, colorGradientEnd, Shader.TileMode.CLAMP
                )
                // The gradient is rebuilt per draw because it spans the focused cell's own left
                // and right edges.
                canvas.drawRoundRect(bounds, focusRadius, focusRadius, focusBgPaint)
            }

            // Determine text color
            textPaint.color = when {
                isFocused -> colorTextFocus
                isSelected -> colorTextSelected
                else -> colorTextNormal
            }

            val text = item.name
            textPaint.textAlign = Paint.Align.LEFT
            // Id -1 always uses the custom typeface, id -2 always the default one;
            // other items use the custom typeface only for RTL languages
            
            if (item.id == -1) {
                textPaint.typeface = typeface
            } else if (item.id == -2) {
                textPaint.typeface = null
            } else {
                textPaint.typeface = if (lm.isRtl) typeface else null
            }
            val textW = textPaint.measureText(text)

            if (isSelected) {
                val totalW = iconSize + iconTextSpacing + textW
                // Centers icon and text as one group; because the cell width is that group plus
                // two paddings, sx ends up at bounds.left plus itemHorizontalPadding.
                var sx = bounds.left + (bounds.width() - totalW) / 2f
                // If RTL: text is drawn at sx, icon at sx + textW + spacing. Icon is on RIGHT.
                // If LTR: icon is drawn at sx, text at sx + iconSize + spacing. Icon is on LEFT.

                val textStart: Float
                val iconStart: Float
                if (rtl) {
                    textStart = sx
                    iconStart = sx + textW + iconTextSpacing
                } else {
                    iconStart = sx
                    textStart = sx + iconSize + iconTextSpacing
                }

                checkedDrawable?.let { d ->
                    val t = ((h - iconSize) / 2f).toInt()
                    d.setBounds(iconStart.toInt(), t, (iconStart + iconSize).toInt(), t + iconSize)
                    // Tinting with the current text color makes the check black on the focused
                    // gradient and white otherwise.
                    DrawableCompat.setTint(d, textPaint.color)
                    d.draw(canvas)
                }

                canvas.drawText(text, textStart, baseline, textPaint)
            } else {
                canvas.drawText(text, bounds.centerX() - textW / 2f, baseline, textPaint)
            }

            // Dividers sit on each cell's trailing edge and are hidden on both sides of the
            // focused cell: focusedIndex == i + 1 removes the one just before it.
            val hideDiv = hasFocus() && (focusedIndex == i || focusedIndex == i + 1)
            if (i < items.size - 1 && !hideDiv) {
                val dx = if (rtl) bounds.left else bounds.right
                val t = (h - dividerHeight) / 2f
                canvas.drawLine(dx, t, dx, t + dividerHeight, dividerPaint)
            }
        }
        // Pops the translucent layer pushed above, compositing it onto the canvas.
        if (saveCount >= 0) canvas.restoreToCount(saveCount)
    }

    /**
     * requestFocus triggers onFocusChanged, which moves focus to the selected item, so the
     * last-item index is assigned afterwards; it is assigned even if the focus request fails.
     */
    fun focusLastItem(): Boolean {
        if (items.isEmpty()) return false
        val success = if (!hasFocus()) requestFocus() else true
        focusedIndex = items.size - 1
        invalidate()
        return success
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Each time focus is gained the highlight starts on the selected item rather than where it
        // was last left.
        focusedIndex = if (gainFocus) selectedIndex.coerceAtLeast(0) else -1
        invalidate()
    }

    /**
     * An unknown id is ignored, and the listener is not called for this programmatic change.
     */
    fun setSelectMode(mode: Int) {
        val idx = items.indexOfFirst { it.id == mode }
        if (idx != -1) {
            selectedIndex = idx
            requestLayout()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (items.isEmpty() || !hasFocus()) return super.onKeyDown(keyCode, event)
        val rtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
        // Swapping the arrow keys in RTL keeps "next" moving toward higher indices, which are
        // drawn further left.
        val prev = if (rtl) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT
        val next = if (rtl) KeyEvent.KEYCODE_DPAD_LEFT else KeyEvent.KEYCODE_DPAD_RIGHT
        return when (keyCode) {
            next -> {
                // Past the last item the key goes to boundaryListener.end(), and View's default
                // handling runs only if that returns false or no listener is set.
                if (focusedIndex < items.size - 1) { focusedIndex++; invalidate(); true }
                else (boundaryListener?.end() == true) || super.onKeyDown(keyCode, event)
            }
            prev -> {
                if (focusedIndex > 0) { focusedIndex--; invalidate(); true }
                else (boundaryListener?.start() == true) || super.onKeyDown(keyCode, event)
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                // Center or Enter commits the focused item as the selection.
                performItemClick(); true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
         // Only ACTION_UP acts, by matching x against item cells, so taps on the label cell select
         // nothing; every event returns true to keep receiving the gesture.
         if (event.action == MotionEvent.ACTION_UP) {
            val x = event.x
            val idx = itemBounds.indexOfFirst { x >= it.left && x <= it.right }
            if (idx != -1) { focusedIndex = idx; performItemClick() }
            return true
        }
        return true
    }

    private fun performItemClick() {
        val max = items.size
        if (focusedIndex in 0 until max) {
            // Reselecting the current item does nothing, so the listener fires only on an actual
            // change, before the relayout for the moved icon.
            if (selectedIndex != focusedIndex) {
                selectedIndex = focusedIndex
                onItemSelectedListener?.invoke(items[focusedIndex].rawData)
                requestLayout()
            }
        }
    }
}
