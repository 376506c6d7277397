/*
 * Draws a cover overlay entirely in onDraw: a description of at most two lines pinned to the
 * bottom edge, then either a rating row or a tag flow stacked above it, then a title bitmap above
 * those. Setters only store data and invalidate. The description layout depends on the view width,
 * so it is built in setData and rebuilt in onSizeChanged. The rating row and tag view are lazily
 * created helper views that this view measures, lays out and draws itself on every frame. Focus
 * changes one alpha value that applies to everything drawn.
 */
package com.dorvidor.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dorvidor.language.LangManager

/**
 * 封面图片叠加视图。
 * 底部是描述文本 StaticLayout，在 onDraw 中通过 translate 对齐到屏幕底部。
 */
class TopGridOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Alpha 178 of 255 is about 70% opacity for the unfocused state.
         */
        private const val TEXT_ALPHA_UNFOCUSED = 178
        private const val TEXT_ALPHA_FOCUSED = 255
    }

    private var titleBitmap: Bitmap? = null
    private var descriptionText: String? = null
    
    // Rating Data
    private var ratingScore: String = ""
    private var ratingYear: String = ""
    private var ratingNameZh: String = ""
    private var ratingShowCc: Boolean = false
    private var ratingShowUltra: Boolean = false
    private var ratingDrawable: Drawable? = null

    fun setFocusedTextAlpha(focused: Boolean) {
        val target = if (focused) TEXT_ALPHA_FOCUSED else TEXT_ALPHA_UNFOCUSED
        // Calls that repeat the current focus state skip the redraw.
        if (target != currentTextAlpha) {
            currentTextAlpha = target
            invalidate()
        }
    }

    fun setData(titleBmp: Bitmap?, desc: String?) {
        titleBitmap = titleBmp
        descriptionText = desc
        // The layout is built from the current width, so before the first layout pass it stays
        // null until onSizeChanged rebuilds it.
        rebuildDescLayout(desc)
        invalidate()
    }

    fun setRatingData(
        score: String = "",
        year: String = "",
        nameZh: String = "",
        showCc: Boolean = false,
        showUltra: Boolean = false,
        ratingDrawable: Drawable? = null
    ) {
        this.ratingScore = score
        this.ratingYear = year
        this.ratingNameZh = nameZh
        this.ratingShowCc = showCc
        this.ratingShowUltra = showUltra
        this.ratingDrawable = ratingDrawable
        // The same values are kept in this view's fields because hasRating reads those fields
        // rather than the helper view.
        ratingRowView.score = score
        ratingRowView.year = year
        ratingRowView.nameZh = nameZh
        ratingRowView.showCc = showCc
        ratingRowView.showUltra = showUltra
        ratingRowView.ratingDrawable = ratingDrawable
        invalidate()
    }

    fun setDurationText(durationText: String) {
        ratingRowView.durationText = durationText
        invalidate()
    }

    private var hasTags = false

    fun setTags(tags1: List<MovieTag>?, tags2: List<MovieTag>?) {
        // Tags count as present if either list has items; when both are empty, tagView keeps its
        // old data but is no longer drawn.
        hasTags = !(tags1.isNullOrEmpty() && tags2.isNullOrEmpty())
        if (hasTags) {
            tagView.setData(tags1, tags2)
        }
        invalidate()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Selection is forwarded to the tag view only while tags are shown.
        if (hasTags) tagView.setSelected(selected)
    }
    
    /**
     * Tags take precedence over the rating row. Duration text alone never makes the row visible,
     * since setDurationText changes none of these fields.
     */
    private val hasRating get() = !hasTags && (ratingScore.isNotEmpty() || ratingYear.isNotEmpty() || ratingNameZh.isNotEmpty() || ratingShowCc || ratingShowUltra || ratingDrawable != null)

    private fun rebuildDescLayout(desc: String?) {
        // With no layout, onDraw skips the description and stacks the remaining items from the
        // bottom edge.
        if (desc.isNullOrEmpty() || width <= 0) {
            staticLayout = null
            return
        }
        val w = width
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val isRtl = LangManager.getInstance().isRtl
            // Each indent array gives pixels per line, and its last entry applies to all later
            // lines, so [indent, 0] indents only the first line. The builder takes left and right
            // arrays, so in LTR the first line is indented on the left.
            val indentStart = if (isRtl) intArrayOf(0) else intArrayOf(descIndent.toInt(), 0)
            // In RTL only the first line gets the right indent
            val indentEnd = if (isRtl) intArrayOf(descIndent.toInt(), 0) else intArrayOf(0)
            
            // Limited to two lines, with an ellipsis at the end of the second.
            val builder = StaticLayout.Builder.obtain(desc, 0, desc.length, descPaint, w)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(0f, 1f)
                .setIncludePad(false)
                .setMaxLines(2)
                .setEllipsize(TextUtils.TruncateAt.END)
                .setIndents(indentStart, indentEnd)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setJustificationMode(android.text.Layout.JUSTIFICATION_MODE_INTER_WORD)
            }
            staticLayout = builder.build()
        } else {
            // Below API N no indent API is used, so leading non-breaking spaces imitate the
            // indent. For example, a 40 px indent with 8 px spaces gives 5 spaces; truncation can
            // make the result slightly narrower.
            val spaceWidth = descPaint.measureText("\u00A0")
            val indentCount = maxOf((descIndent / spaceWidth).toInt(), 0)
            val indentPadding = "\u00A0".repeat(indentCount)
            val indentedText = indentPadding + desc
            
            // Cutting the text at twice the width keeps roughly two lines' worth once wrapped at
            // w. No max-lines limit applies on this path.
            val ellipsized = TextUtils.ellipsize(
                indentedText, descPaint, (w * 2).toFloat(), TextUtils.TruncateAt.END
            )
            staticLayout = StaticLayout(
                ellipsized, descPaint, w,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only width feeds the layout, so height-only changes skip the rebuild.
        if (w != oldw) {
            rebuildDescLayout(descriptionText)
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0 || h <= 0) return

        val isRtl = LangManager.getInstance().isRtl

        val alphaInt = currentTextAlpha
        // The offscreen layer applies one alpha evenly to all drawn parts and is skipped at full
        // opacity. The value -1 means there is nothing to restore.
        val restoreCount = if (alphaInt < 255) {
            canvas.saveLayerAlpha(0f, 0f, w, h, alphaInt, android.graphics.Canvas.ALL_SAVE_FLAG)
        } else {
            -1
        }

        val sl = staticLayout
        var descTextHeight = 0f
        var descTextWidth = 0f
        if (sl != null) {
            // The height runs to the bottom of the last drawn line, at most the second, so lines
            // beyond two add nothing.
            val lines = minOf(sl.lineCount, 2)
            descTextHeight = sl.getLineBottom(lines - 1).toFloat()
            descTextWidth = sl.width.toFloat()
        }

        // The rating row has a fixed height of 20dp. Its width is measured AT_MOST the view width,
        // so it reports its content width, which RTL alignment needs.
        val ratingHeight = if (hasRating) dp2px(20f) else 0f
        var ratingWidth = 0f
        if (hasRating) {
            ratingRowView.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(w.toInt(), android.view.View.MeasureSpec.AT_MOST),
                android.view.View.MeasureSpec.makeMeasureSpec(ratingHeight.toInt(), android.view.View.MeasureSpec.EXACTLY)
            )
            ratingWidth = ratingRowView.measuredWidth.toFloat()
        }

        var tagHeight = 0f
        if (hasTags) {
            // The tag view gets the full width exactly and an unbounded height, so its measured
            // height is its wrapped content height.
            tagView.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(w.toInt(), android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
            )
            tagHeight = tagView.measuredHeight.toFloat()
        }

        var bmpW = 0f
        var bmpH = 0f
        titleBitmap?.let { bmp ->
            bmpW = bmp.width.toFloat()
            bmpH = bmp.height.toFloat()
            // The bitmap is first scaled to fit the width, then capped at 110dp tall, keeping its
            // aspect ratio. For example, 600x300 in a 1000 px view at density 1 becomes 220x110.
            if (bmpW > w) {
                val s = w / bmpW
                bmpW = w
                bmpH *= s
            }
            val maxBitmapH = dp2px(110f)
            if (bmpH > maxBitmapH) {
                val s = maxBitmapH / bmpH
                bmpH = maxBitmapH
                bmpW *= s
            }
        }

        // The description's bottom meets the view's bottom. The clip keeps drawing within the
        // measured lines.
        var descY = h - descTextHeight
        if (sl != null) {
            canvas.save()
            canvas.translate(0f, descY)
            canvas.clipRect(0f, 0f, descTextWidth, descTextHeight)
            sl.draw(canvas)
            canvas.restore()
        }

        var currentTopY = descY
        if (hasRating) {
            // currentTopY moves upward, and each stacked item sits 8dp above the one below it.
            currentTopY -= ratingMarginTop + ratingHeight
            val rXOffset = if (isRtl) w - ratingWidth else 0f
            canvas.save()
            canvas.translate(rXOffset, currentTopY)
            // Layout is at the origin because the canvas is already translated. The helper views
            // are never attached, so they need this manual layout before draw.
            ratingRowView.layout(0, 0, ratingWidth.toInt(), ratingHeight.toInt())
            ratingRowView.draw(canvas)
            canvas.restore()
        }

        if (hasTags) {
            // hasRating is false whenever hasTags is true, so at most one of these two blocks
            // runs.
            currentTopY -= ratingMarginTop + tagHeight
            canvas.save()
            canvas.translate(0f, currentTopY)
            tagView.layout(0, 0, w.toInt(), tagHeight.toInt())
            tagView.draw(canvas)
            canvas.restore()
        }

        titleBitmap?.let { bmp ->
            val openStartX = if (isRtl) w - bmpW else 0f
            // The bitmap's bottom sits 12dp above the topmost item drawn so far, or above the
            // view's bottom if nothing else was drawn. In RTL it is right-aligned.
            destRect.set(openStartX, currentTopY - descMarginTop - bmpH, openStartX + bmpW, currentTopY - descMarginTop)
            canvas.drawBitmap(bmp, null, destRect, bitmapPaint)
        }

        if (restoreCount >= 0) {
            canvas.restoreToCount(restoreCount)
        }
    }

    /**
     * Called from property initializers during construction; the context is already set by the
     * View constructor.
     */
    private fun dp2px(dp: Float) = dp * context.resources.displayMetrics.density

    private val descMarginTop = dp2px(12f)
    private val ratingMarginTop = dp2px(8f)
    private val destRect = RectF()
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * Created on first use. If loading the font throws, the paint keeps its default typeface.
     */
    private val descPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = dp2px(15f)
            color = ContextCompat.getColor(context, R.color.white)
            try {
                typeface = FontCache.getTypeface(
                    context, context.getString(R.string.font_name_dorvidor_kitap_tom)
                )
            } catch (_: Exception) {
            }
        }
    }

    private var currentTextAlpha = TEXT_ALPHA_UNFOCUSED
    private val descIndent = dp2px(20f)

    /**
     * Null when there is no text or the width is not positive.
     */
    private var staticLayout: StaticLayout? = null

    private val ratingRowView by lazy {
        RatingRowView(context).apply {
            // The layout direction is copied once, when the helper is first accessed.
            layoutDirection = this@TopGridOverlayView.layoutDirection
        }
    }

    private val tagView by lazy {
        DynamicTagFlowView(context).apply {
            layoutDirection = this@TopGridOverlayView.layoutDirection
        }
    }
}
