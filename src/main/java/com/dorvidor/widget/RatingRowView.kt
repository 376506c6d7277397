/*
 * Draws one row of optional badges side by side: CC and 4K icons, an optional rating drawable, a
 * score tag with a star, then year, Chinese name and duration tags. onMeasure asks calcTotalWidth
 * for the summed widths. onDraw rebuilds the same item list, measures each item again and paints
 * them from the left, or from the right edge in RTL. Both passes set textPaint's typeface per item
 * before measuring, so the shared paint carries state between calls, and each property setter
 * requests a new layout when its value changes.
 */
package com.dorvidor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 评分行。
 * 绘制内容：[CC] [4K] [星级icon] [score] [year] [名称中文] [时长]
 * 仅在有对应数据时绘制，按顺序依次排列（RTL 时从右向左）。
 *
 * 支持属性：
 * - durationText：时长文本，null 或空白串不绘制
 * - ratingDrawable：评分 drawable，null 不绘制
 * - showCc：是否绘制 CC drawable
 * - showUltra：是否绘制 4K drawable
 * - score：评分文本，空串不绘制
 * - year：年份文本，空串不绘制
 * - nameZh：中文名称（nameZh），空串不绘制
 */
class RatingRowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Each dp size is truncated to whole pixels before use, so at density 2.75, 20dp gives 55px
     * and 5dp gives 13px (13.75 cut down); all layout maths then works on these integers held as
     * floats.
     */
    private val itemHeight = (context.resources.displayMetrics.density * 20).toInt().toFloat()
    private val itemGap = (context.resources.displayMetrics.density * 5).toInt().toFloat()
    private val tagRadius = (context.resources.displayMetrics.density * 5).toInt().toFloat()
    private val tagPaddingH = (context.resources.displayMetrics.density * 6).toInt().toFloat()
    private val tagMinWidth = (context.resources.displayMetrics.density * 24).toInt().toFloat()
    private val starIconSize = (context.resources.displayMetrics.density * 14).toInt().toFloat()
    private val starIconHeight = (context.resources.displayMetrics.density * 13).toInt().toFloat()
    private val starGap = (context.resources.displayMetrics.density * 5).toInt().toFloat()

    /**
     * The tag background uses the same RGB as the text colour with alpha 0x33, giving a faint tint
     * behind the text.
     */
    private val tagBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x33E8923D }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFE8923D.toInt()
        textSize = AutoSizeUtils.sp2px(context, 14f).toFloat()
        // With centre alignment, every drawText x in onDraw is the midpoint of the text, not its
        // left edge.
        textAlign = Paint.Align.CENTER
    }

    /**
     * Loaded on first use; a null result measures as zero width and is skipped when drawing.
     */
    private val ccDrawable by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_rating_cc)
    }

    private val ultraDrawable by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_rating_4k)
    }

    private val starDrawable by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ic_star_rating)
    }


    // ── 公开属性 ──────────────────────────────────────

    /** 时长文本，null 或空白串不绘制 */
    var durationText: String? = null
        set(value) {
            // Only a real change triggers requestLayout, since every property here changes the
            // measured width.
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /** 评分 drawable，null 不绘制 */
    var ratingDrawable: Drawable? = null
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /** 是否绘制 CC 字幕图标 */
    var showCc: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /** 是否绘制 4K ultra 图标 */
    var showUltra: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /** 评分文本（如 "8.5"），空串不绘制 */
    var score: String = ""
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /** 年份文本（如 "2023"），空串不绘制 */
    var year: String = ""
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    /** 中文名称（nameZh），空串不绘制 */
    var nameZh: String = ""
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    private val isRtl: Boolean
        get() = layoutDirection == View.LAYOUT_DIRECTION_RTL


    /**
     * The desired size is the row's content width by one item height; resolveSize then fits it to
     * the parent's spec, so an EXACTLY spec wins over it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val totalWidth = calcTotalWidth()
        setMeasuredDimension(
            resolveSize(totalWidth.toInt(), widthMeasureSpec),
            resolveSize(itemHeight.toInt(), heightMeasureSpec)
        )
    }

    /**
     * Adds each present item's width plus one gap, then drops the trailing gap: two items 40 and
     * 60 wide with a 13px gap give 40+13+60+13-13 = 113. Returns 0 when nothing is shown.
     */
    private fun calcTotalWidth(): Float {
        var width = 0f
        if (showCc) {
            width += iconWidth(ccDrawable) + itemGap
        }
        if (showUltra) {
            width += iconWidth(ultraDrawable) + itemGap
        }
        ratingDrawable?.let {
            width += iconWidth(it) + itemGap
        }
        if (score.isNotEmpty()) {
            // The typeface is set before each measurement because tagWidth measures with
            // textPaint; these choices match the ones onDraw makes, so the drawn row fits the
            // measured width.
            textPaint.typeface = null
            width += tagWidth(score, hasStar = true) + itemGap
        }
        if (year.isNotEmpty()) {
            textPaint.typeface = tf(R.string.font_name_dorvidor_kitap)
            width += tagWidth(year) + itemGap
        }
        if (nameZh.isNotEmpty()) {
            textPaint.typeface = null
            width += tagWidth(nameZh) + itemGap
        }
        val td = durationText
        if (!td.isNullOrBlank()) {
            textPaint.typeface = tf(R.string.font_name_dorvidor_kitap)
            width += tagWidth(td) + itemGap
        }
        return if (width > 0) width - itemGap else width
    }

    /**
     * Scales the drawable to itemHeight and keeps its aspect ratio: a drawable with a 48x24
     * intrinsic size at itemHeight 55 is 110 wide.
     */
    private fun iconWidth(d: Drawable?): Float {
        if (d == null) return 0f
        val ratio = d.intrinsicWidth.toFloat() / d.intrinsicHeight
        return itemHeight * ratio
    }

    /**
     * Width is the text plus padding on both sides, plus room for the star and its gap on score
     * tags, and never below tagMinWidth. With padding 16, text 20 wide and a minimum of 66, a
     * plain tag is max(52, 66) = 66.
     */
    private fun tagWidth(text: String, hasStar: Boolean = false): Float {
        val textW = textPaint.measureText(text) + tagPaddingH * 2
        val w = if (hasStar) textW + (starIconSize + starGap) else textW
        return maxOf(w, tagMinWidth)
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        val fm = textPaint.fontMetrics
        // Centres text vertically: ascent is negative, so with ascent -30 and descent 8 the
        // baseline is cy + 11, which puts the middle of the glyph box on cy.
        val baseline = cy - (fm.ascent + fm.descent) / 2f

        // Type 0 is an icon, 1 a plain text tag and 2 the score tag with a star; tf is the
        // typeface applied while measuring and drawing.
        data class Item(val type: Int, val payload: Any?, val tf: Typeface? = null)

        val items = mutableListOf<Item>()
        if (showCc) items.add(Item(0, ccDrawable))
        if (showUltra) items.add(Item(0, ultraDrawable))
        ratingDrawable?.let { items.add(Item(0, it)) }
        if (score.isNotEmpty()) items.add(Item(2, score))
        if (year.isNotEmpty()) items.add(Item(1, year, tf(R.string.font_name_dorvidor_kitap)))
        if (nameZh.isNotEmpty()) items.add(Item(1, nameZh))
        if (!durationText.isNullOrBlank()) items.add(Item(1, durationText!!, tf(R.string.font_name_dorvidor_kitap)))
        if (items.isEmpty()) return

        // Widths are recomputed here rather than taken from onMeasure, and each item's typeface is
        // set first so the measurement matches the later draw.
        val sizes = items.map { item ->
            textPaint.typeface = item.tf
            when (item.type) {
                0 -> iconWidth(item.payload as? Drawable)
                2 -> tagWidth(item.payload as String, hasStar = true)
                else -> tagWidth(item.payload as String)
            }
        }
        val totalW = sizes.sum() + itemGap * (items.size - 1)
        // In RTL the cursor starts at the right edge and moves left, so items fill from the right
        // in the same list order.
        var left = if (isRtl) width.toFloat() else 0f

        items.forEachIndexed { index, item ->
            val sw = sizes[index]
            // dl..dr is the item's slot: in RTL the slot ends at the cursor, and in LTR it starts
            // there.
            val dl = if (isRtl) left - sw else left
            val dr = dl + sw

            when (item.type) {
                0 -> {
                    val d = item.payload as? Drawable ?: return@forEachIndexed
                    // Icons and tags share the same itemHeight band, centred vertically in the
                    // view.
                    val top = ((height - itemHeight) / 2f).toInt()
                    d.setBounds(dl.toInt(), top, dr.toInt(), (top + itemHeight).toInt())
                    d.draw(canvas)
                }
                1, 2 -> {
                    val bgRect = RectF(dl, cy - itemHeight / 2f, dr, cy + itemHeight / 2f)
                    canvas.drawRoundRect(bgRect, tagRadius, tagRadius, tagBgPaint)
                    // Set again because the sizes pass left the paint holding the last item's
                    // typeface.
                    textPaint.typeface = item.tf
                    // The star is starIconSize by starIconHeight and is centred on its own height
                    // rather than itemHeight; the text x adds half the text width because the
                    // paint aligns to centre.
                    if (item.type == 2) {
                        val starTop = ((height - starIconHeight) / 2f).toInt()
                        val textX: Float
                        val starX: Int
                        if (isRtl) {
                            // RTL: text on the left, star on the right
                            textX = dl + tagPaddingH + textPaint.measureText(item.payload as String) / 2f
                            starX = (dr - tagPaddingH - starIconSize).toInt()
                        } else {
                            // LTR: star on the left, text after it
                            textX = dl + tagPaddingH + starIconSize + starGap + textPaint.measureText(item.payload as String) / 2f
                            starX = (dl + tagPaddingH).toInt()
                        }
                        starDrawable?.let {
                            it.setBounds(starX, starTop, (starX + starIconSize).toInt(), (starTop + starIconHeight).toInt())
                            it.draw(canvas)
                        }
                        canvas.drawText(item.payload as String, textX, baseline, textPaint)
                    } else {
                        canvas.drawText(item.payload as String, dl + sw / 2f, baseline, textPaint)
                    }
                }
            }
            // The cursor moves by the slot width plus one gap, in the direction of the layout.
            if (isRtl) left -= sw + itemGap else left += sw + itemGap
        }
    }

    /**
     * Resolves the font named in the string resource through FontCache; any exception falls back
     * to Typeface.DEFAULT, so measuring and drawing go on with the default font.
     */
    private fun tf(resId: Int): Typeface {
        return try {
            FontCache.getTypeface(context, context.resources.getString(resId))
        } catch (_: Exception) {
            Typeface.DEFAULT
        }
    }
}
