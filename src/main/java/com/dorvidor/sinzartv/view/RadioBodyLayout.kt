/*
 * Frame layout that keeps a fixed width-to-height ratio and places each child by fractions of its
 * own size. Each child's params carry left, top, right and bottom fractions read from XML.
 * onMeasure sizes the container from whichever incoming dimension is tighter and measures children
 * exactly to their fractional boxes; onLayout then places them with the same fractions. The params
 * overrides make sure every child ends up with the fractional params type.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources

import com.dorvidor.sinzartv.R

import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

class RadioBodyLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Width divided by height; a width of 1135 gives a height of round(999.67) = 1000.
     */
    private val aspect = 1.1353712f

    init {
        // The default background is set only when none came from XML attributes or a style.
        if (background == null) {
            background = AppCompatResources.getDrawable(context, R.mipmap.radio_bg)
        }
        clipToPadding = false
        clipChildren = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        var measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Spec sizes are used regardless of mode; when both are zero, as an UNSPECIFIED spec can
        // give, FrameLayout's own measuring applies.
        if (measuredWidth <= 0 && measuredHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Height follows the width, unless the given height is smaller; then the width follows the height
        val heightByWidth = (measuredWidth / aspect).roundToInt()
        // Example: width 1000 and height 800 give heightByWidth 881; 800 < 881, so width becomes
        // round(800 × 1.1353712) = 908. With height 1000 instead, height becomes 881.
        if (measuredHeight >= 1 && (measuredWidth <= 0 || measuredHeight < heightByWidth)) {
            measuredWidth = (measuredHeight * aspect).roundToInt()
        } else {
            measuredHeight = heightByWidth
        }

        if (measuredWidth <= 0 || measuredHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        setMeasuredDimension(measuredWidth, measuredHeight)

        val n = childCount
        // Children are measured EXACTLY to their box: leftF 0.1 and rightF 0.6 in a 908-wide
        // layout give 454 px; inverted fractions clamp to 0.
        for (i in 0 until n) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // The cast holds because checkLayoutParams rejects other types, making addView convert
            // them through generateLayoutParams first.
            val lp = child.layoutParams as LayoutParams
            val cw = ((lp.rightF - lp.leftF) * measuredWidth).roundToInt().coerceAtLeast(0)
            val ch = ((lp.bottomF - lp.topF) * measuredHeight).roundToInt().coerceAtLeast(0)
            val wSpec = MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY)
            val hSpec = MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY)
            child.measure(wSpec, hSpec)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Each edge is rounded on its own, so a child's laid-out size can differ by a pixel from
        // the size measured for it.
        val vw = width.toFloat();
        val vh = height.toFloat()
        val n = childCount
        for (i in 0 until n) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as LayoutParams
            val l = (vw * lp.leftF).roundToInt()
            val t = (vh * lp.topF).roundToInt()
            val r = (vw * lp.rightF).roundToInt()
            val b = (vh * lp.bottomF).roundToInt()
            // Positions ignore this layout's padding and any gravity or margins in the FrameLayout
            // params.
            child.layout(l, t, r, b)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams {
        return LayoutParams(context, attrs)
    }

    /**
     * Fractions default to 0, 0, 1, 1, so a child without attributes fills the whole layout.
     */
    override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams {
        return LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Only width and height carry over; fractions restart at the full box even if p already had
     * its own.
     */
    override fun generateLayoutParams(p: ViewGroup.LayoutParams): FrameLayout.LayoutParams {
        return LayoutParams(p)
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is RadioBodyLayout.LayoutParams
    }

    class LayoutParams : FrameLayout.LayoutParams {
        var leftF = 0f
        var topF = 0f
        var rightF = 1f
        var bottomF = 1f

        /**
         * Attributes absent from XML keep the full-box defaults.
         */
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
            val a = c.obtainStyledAttributes(attrs, R.styleable.RadioBodyLayout_Layout)
            // Styleable indices: 0 = bottom, 1 = left, 2 = right, 3 = top
            leftF = a.getFloat(1, 0f)
            topF = a.getFloat(3, 0f)
            rightF = a.getFloat(2, 1f)
            bottomF = a.getFloat(0, 1f)
            // The TypedArray returns to the pool here, so every read must come before this call.
            a.recycle()
        }

        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }
}
