/*
 * Draws a ranked list of up to four rows, each with a child image view and canvas-drawn title
 * text, an optional subtitle and, in hot mode, a gradient rank number. setData stores the list,
 * caps the row count, starts image loads, hides unused image views and asks for layout and a
 * redraw. onMeasure sizes the height from that count, onLayout puts the images at the start edge
 * (the right edge in RTL), and onDraw places the text using the same row step of margin plus item
 * height, so these three must stay in step. The text fills the band between the image and the
 * number, mirrored for RTL.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.fragment.TableItem
import com.dorvidor.widget.FontCache
import com.dorvidor.widget.utils.FrescoUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

class RankingGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Only the first validItemCount entries are ever read.
     */
    private var tableList: List<TableItem>? = null
    /**
     * When true, onDraw draws rank numbers and reserves their width at the end edge.
     */
    private var isHotMode = false

    /**
     * Created once and added as children in init; the array index is the row index.
     */
    private val imageViews = Array(4) { SimpleDraweeView(context) }
    private val titlePaint: TextPaint
    private val subTitlePaint: TextPaint
    private val numberPaint: TextPaint

    /**
     * Pixel sizes are truncated by toInt; at density 2.0 these are 114, 76 and 16.
     */
    private val itemHeight: Int = dp2px(57f).toInt()
    private val imageWidth: Int = dp2px(38f).toInt()
    private val itemMarginTop: Int = dp2px(8f).toInt()

    private val textMarginX = dp2px(10f)
    /**
     * Rank labels by row index; four entries match the four image views.
     */
    private val numberStrings = arrayOf("1", "2", "3", "4")

    /**
     * Rows actually shown, 0 to 4; the measure, layout and draw loops all run to this count.
     */
    private var validItemCount = 0

    init {
        // A ViewGroup skips onDraw by default, and the text is drawn only there.
        setWillNotDraw(false)
        for (i in 0 until 4) {
            val img = imageViews[i]
            img.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
            addView(img)
        }

        titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = dp2px(12f)
            typeface =
                FontCache.getTypeface("fonts/" + context.getString(R.string.font_name_alkatip_kitap_tom), context)
        }
        subTitlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = dp2px(12f)
            typeface =
                FontCache.getTypeface("fonts/" + context.getString(R.string.font_name_alkatip_basma), context)
        }

        val sanTypeface = FontCache.getTypeface("fonts/" + context.getString(R.string.font_name_san), context)
        numberPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            // No color is set, so the number's color comes from the hot-mode shader.
            textSize = dp2px(36f)
            setTypeface(Typeface.create(sanTypeface, Typeface.BOLD))
        }
    }

    fun setData(frescoUtils: FrescoUtils?, list: List<TableItem>?, isHot: Boolean) {
        tableList = list
        isHotMode = isHot
        val size = list?.size ?: 0
        // Example: a list of 6 gives 4 rows, and a null list gives 0.
        validItemCount = if (size > 4) 4 else size

        if (isHot) {
            val colorTop = Color.parseColor("#F6D5AB")
            val colorBottom = Color.TRANSPARENT
            // The gradient runs 20dp from x=0 and clamps; onDraw moves it to each number's x. Once
            // set it is never cleared, even if a later call passes isHot false.
            numberPaint.shader = LinearGradient(0f, 0f, dp2px(20f), 0f, colorTop, colorBottom, Shader.TileMode.CLAMP)
        }

        for (i in 0 until 4) {
            val img = imageViews[i]
            if (i < validItemCount) {
                if (img.visibility != VISIBLE) img.visibility = VISIBLE
                // The assertion relies on validItemCount being nonzero only when the list was
                // non-null.
                val item = tableList!![i]
                // Loads each row's image at the image view's pixel size; when frescoUtils is null
                // nothing is loaded, but the view still becomes visible.
                frescoUtils?._load(
                    img,
                    item.image,
                    0,
                    imageWidth,
                    itemHeight,
                    (5 * context.resources.displayMetrics.density).toInt()
                )
            } else {
                if (img.visibility != GONE) img.visibility = GONE
            }
        }
        // Layout is needed because the row count changes the height, and invalidate is needed
        // because the text is drawn in onDraw.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        // Example at density 2.0 with 3 rows: the height is the padding plus 3 × 114 plus 3 × 16,
        // which is 390.
        val h = if (validItemCount > 0) paddingTop + paddingBottom + validItemCount * itemHeight + validItemCount * itemMarginTop else paddingTop + paddingBottom
        setMeasuredDimension(w, h)

        // Only the visible children are measured, each to exactly the image size.
        val childWidthSpec = MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY)
        val childHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
        for (i in 0 until validItemCount) {
            imageViews[i].measure(childWidthSpec, childHeightSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val isRtl = layoutDirection == LAYOUT_DIRECTION_RTL
        val width = r - l
        var paddingTop = paddingTop

        for (i in 0 until validItemCount) {
            // Each row starts with its top margin; row 1 at density 2.0 with no padding starts at
            // 16 + 130 = 146.
            val topY = paddingTop + itemMarginTop + i * (itemHeight + itemMarginTop)
            val img = imageViews[i]

            if (isRtl) {
                img.layout(width - paddingRight - imageWidth, topY, width - paddingRight, topY + itemHeight)
            } else {
                img.layout(paddingLeft, topY, paddingLeft + imageWidth, topY + itemHeight)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no rows there is nothing to draw beyond the background.
        if (validItemCount == 0 || tableList == null) return

        val width = width.toFloat()
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL

        var currentY = paddingTop.toFloat()

        for (i in 0 until validItemCount) {
            val item = tableList!![i]
            val name = item.name ?: ""
            val subTitle = item.nameSub ?: ""

            // Matches the vertical center of the image laid out for the same row.
            val centerY = currentY + itemMarginTop + itemHeight / 2f
            var numberWidth = 0f

            if (isHotMode) {
                val numStr = numberStrings[i]
                numberWidth = numberPaint.measureText(numStr)
                val fontMetrics = numberPaint.fontMetrics
                // The ascent is negative, so this puts the midpoint between ascent and descent on
                // centerY.
                val baseline = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2
                // The number sits at the end edge: flush left in RTL, otherwise 2dp in from the
                // right padding.
                val numX = if (isRtl) paddingLeft.toFloat() else width - paddingRight - numberWidth - dp2px(2f)
                // Shifts the gradient to start at the number's left edge; past 20dp the clamp
                // keeps it transparent.
                numberPaint.shader?.setLocalMatrix(Matrix().apply { setTranslate(numX, 0f) })
                canvas.drawText(numStr, numX, baseline, numberPaint)
            }

            // The text band runs between the image and the number; in RTL the image is on the
            // right and the number on the left.
            val textStartX = if (isRtl) paddingLeft + numberWidth + textMarginX else paddingLeft + imageWidth + textMarginX
            val textEndX = if (isRtl) width - paddingRight - imageWidth - textMarginX else width - paddingRight - numberWidth - textMarginX
            val availableWidth = textEndX - textStartX

            // A view too narrow to fit text draws only the numbers and images.
            if (availableWidth > 0) {
                val titleFm = titlePaint.fontMetrics
                val subFm = subTitlePaint.fontMetrics
                val titleH = titleFm.descent - titleFm.ascent
                val subH = subFm.descent - subFm.ascent
                val hasSubTitle = subTitle.isNotEmpty()
                val spacing = dp2px(2f)
                // Example: a title of 16 px, a subtitle of 16 px and a spacing of 4 give a block
                // of 36, centered on centerY.
                val totalH = if (hasSubTitle) titleH + subH + spacing else titleH

                // The block's top is centerY minus half its height; subtracting the negative
                // ascent gives the title baseline.
                val titleBaseline = centerY - totalH / 2f - titleFm.ascent
                val safeName = TextUtils.ellipsize(name, titlePaint, availableWidth, TextUtils.TruncateAt.END).toString()
                // In RTL the measured ellipsized width right-aligns the text to the band's end.
                val titleX = if (isRtl) textEndX - titlePaint.measureText(safeName) else textStartX
                canvas.drawText(safeName, titleX, titleBaseline, titlePaint)

                if (hasSubTitle) {
                    // The subtitle's top sits below the title's descent plus the spacing, and its
                    // ascent gives the baseline.
                    val subBaseline = titleBaseline + titleFm.descent + spacing - subFm.ascent
                    val safeSub = TextUtils.ellipsize(subTitle, subTitlePaint, availableWidth, TextUtils.TruncateAt.END).toString()
                    val subX = if (isRtl) textEndX - subTitlePaint.measureText(safeSub) else textStartX
                    canvas.drawText(safeSub, subX, subBaseline, subTitlePaint)
                }
            }
            // Advances by one row step, the same step onLayout uses.
            currentY += itemMarginTop + itemHeight
        }
    }

    /**
     * Returns a Float; callers that need whole pixels truncate it.
     */
    private fun dp2px(dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }
}
