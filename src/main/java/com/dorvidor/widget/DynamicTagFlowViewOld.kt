/*
 * Draws up to two horizontal rows of rounded tag chips from MovieTag lists, and fades the trailing
 * edge when a row is wider than the view. setData turns each tag into a TagDrawData whose text a
 * regex splits into Latin runs (fontSan, fake bold) and the text between them (fontAlkatip),
 * measuring every piece once. onMeasure and onDraw then only read those cached widths and font
 * metrics. TagDrawData and TextSegment objects come from two pools whose indices are rewound on
 * every setData call, so objects built by one call are overwritten by the next. Focused colors
 * apply when the view or its parent View is focused or selected.
 */
package com.dorvidor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.dorvidor.language.LangManager
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min

/**
 * Layout direction decides where drawing starts: LTR rows grow rightward from paddingLeft, RTL
 * rows grow leftward from width minus paddingRight.
 */
class DynamicTagFlowViewOld @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // --- 对象池优化 ---
    private val tagDataPool = ArrayList<TagDrawData>()
    /**
     * Shared by all tags; each TagDrawData's segments list only holds references into this pool.
     */
    private val segmentPool = ArrayList<TextSegment>()
    /**
     * Index of the next pooled item to hand out; every item below it belongs to the current data
     * set.
     */
    private var tagPoolIndex = 0
    private var segmentPoolIndex = 0

    // 内部数据结构
    private class TagDrawData {
        /**
         * Entries at or above segmentCount are leftovers from earlier use and must not be read.
         */
        val segments = ArrayList<TextSegment>() // 内部列表也会复用
        var segmentCount = 0
        /**
         * Text width plus horizontal padding on both sides; this is the width drawRow and
         * calculateRowWidth use.
         */
        var totalItemWidth = 0f
        /**
         * Most negative ascent and largest descent over all segments, used to center a baseline
         * shared by mixed fonts.
         */
        var maxAscent = 0f
        var maxDescent = 0f
        var totalTextWidth = 0f
        var normalBgColor = 0
        var normalTextColor = 0
        var focusedBgColor = 0
        var focusedTextColor = 0
        var type: String? = null
    }

    /**
     * One run of text in a single typeface; its width includes icon room when it is a score tag's
     * first run.
     */
    private class TextSegment {
        var text: String = ""
        var width = 0f
        var height = 0f
        var ascent = 0f
        var descent = 0f
        var typeface: Typeface? = null
        var bold = false
    }

    /**
     * Tag rows in display order; an empty row takes no height and no vertical step.
     */
    private var row1 = ArrayList<TagDrawData>()
    private var row2 = ArrayList<TagDrawData>()
    /**
     * Kept so that changing textSize can rebuild the rows from the same input.
     */
    private var lastTags1: List<MovieTag>? = null
    private var lastTags2: List<MovieTag>? = null

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    /**
     * Reused for every chip background so onDraw allocates no rectangles.
     */
    private val bgRect = RectF()

    // Shader
    private val dstInPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // DST_IN keeps what is already in the layer, scaled by the alpha of what is drawn, so
        // drawing the gradient turns the layer into a fade.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    private val fadeLength = dp2px(24f)
    /**
     * Rebuilt only when width or direction changes; lastShaderW and lastIsRtl record what it was
     * built for.
     */
    private var fadeShader: LinearGradient? = null
    private var lastShaderW = 0f
    private var lastIsRtl = false

    // 资源缓存
    private val fontSan: Typeface by lazy {
        try {
            // Any failure to load the font falls back to the default bold typeface.
            FontCache.getTypeface(context, context.resources.getString(R.string.font_name_san))
        } catch (e: Exception) {
            Typeface.DEFAULT_BOLD
        }
    }

    private val fontAlkatip: Typeface by lazy {
        // The custom font is loaded only for this one language code; every other language, and any
        // loading error, uses Typeface.DEFAULT.
        if (LangManager.getInstance().lang == "ug") try {
            FontCache.getTypeface(
                context, context.resources.getString(R.string.font_name_dorvidor_kitap_tom)
            )
        } catch (e: Exception) {
            Typeface.DEFAULT
        } else Typeface.DEFAULT
    }

    // ⚡️ 单例正则 Matcher，避免重复创建对象
    private val latinPattern = Pattern.compile(
        "(?:^[\\-_.,:!()/+]+)?" +
                "[a-zA-Z0-9\\s]+" +
                "(?:[\\-_.,:!()/+][a-zA-Z0-9\\s]+)*" +
                "(?:[\\-_.,:!()/+]+(?=\$))?"
    )
    /**
     * Reset with each tag's text in createTagDrawData; since this one matcher is shared, only one
     * tag can be split at a time.
     */
    private val sharedMatcher = latinPattern.matcher("") // 创建一个空的 Matcher 准备复用

    // 配置
    private val tagPaddingH = dp2px(5f)
    /**
     * Chip height is fixed; text is centered vertically inside it whatever the font size.
     */
    private val tagHeight = dp2px(16f)
    private val rowSpacing = dp2px(6f)
    private val tagMargin = dp2px(5f)
    private val cornerRadius = dp2px(5f)

    /**
     * Normal-state colors are the same for every tag; only the focused colors come from tag data.
     */
    private val defaultBgColor = Color.parseColor("#33FFFFFF")
    private val defaultTextColor = Color.parseColor("#C7C7C8")

    private var _textSize = dp2px(9f)
    /**
     * Setting textSize re-measures everything from lastTags1 and lastTags2, because the cached
     * widths depend on the paint size.
     */
    var textSize: Float
        get() = _textSize
        set(value) {
            _textSize = value
            setData(lastTags1, lastTags2)
        }
    
    fun setData(tags1: List<MovieTag>?, tags2: List<MovieTag>?) {
        // Old emptiness and width are captured before the rows are cleared so the layout check
        // below can compare them. After the pools are rewound the old TagDrawData objects are
        // reused, so the old contents cannot be read later.
        val oldRow1Empty = row1.isEmpty()
        val oldRow2Empty = row2.isEmpty()
        val oldContentWidth = max(calculateRowWidth(row1), calculateRowWidth(row2))
        lastTags1 = tags1
        lastTags2 = tags2

        // 🔥 对象池：回收旧数据索引，重置为 0，准备复用
        tagPoolIndex = 0
        segmentPoolIndex = 0
        
        row1.clear()
        row2.clear()
        // The paint size must be set before any measuring, since addSegment measures with
        // textPaint.
        textPaint.textSize = _textSize

        // 处理行 1
        if (tags1 != null) {
            for (moviceTag in tags1) {
                row1.add(createTagDrawData(moviceTag))
            }
        }

        // 处理行 2
        if (tags2 != null) {
            for (moviceTag in tags2) {
                row2.add(createTagDrawData(moviceTag))
            }
        }

        val newRow1Empty = row1.isEmpty()
        val newRow2Empty = row2.isEmpty()

        // 🔥 状态检查：从无到有（或反之）或内容宽度变化时才触发 requestLayout
        val newContentWidth = max(calculateRowWidth(row1), calculateRowWidth(row2))
        // Example: if the widest row grows from 120px to 135px, layout is requested; if only
        // colors change at equal width, only invalidate runs. Passing two nulls empties both rows
        // and collapses the height to the padding.
        if (oldRow1Empty != newRow1Empty || oldRow2Empty != newRow2Empty || oldContentWidth != newContentWidth) {
            requestLayout()
        }
        invalidate()
    }

    // --- 对象获取辅助方法 ---

    // 获取或创建一个 TagDrawData
    private fun obtainTagDrawData(): TagDrawData {
        // The pool grows only when every existing item is in use; otherwise an older object is
        // recycled.
        if (tagPoolIndex >= tagDataPool.size) {
            tagDataPool.add(TagDrawData())
        }
        val data = tagDataPool[tagPoolIndex++]
        // 清理旧数据
        data.segmentCount = 0 // 重置段落指针，而不是 clear() 列表
        data.maxAscent = 0f
        data.maxDescent = 0f
        data.totalTextWidth = 0f
        return data
    }

    // 获取或创建一个 TextSegment
    private fun obtainTextSegment(): TextSegment {
        if (segmentPoolIndex >= segmentPool.size) {
            segmentPool.add(TextSegment())
        }
        return segmentPool[segmentPoolIndex++]
    }

    // --- 数据处理 ---
    private fun createTagDrawData(
        raw: MovieTag
    ): TagDrawData {
        val data = obtainTagDrawData()
        // A null name yields no segments, so the chip is just its padding wide.
        val textContent = raw.name ?: ""
        data.type = raw.type

        // 默认颜色设置
        data.normalTextColor = defaultTextColor
        data.normalBgColor = defaultBgColor

        if (!raw.color.isNullOrEmpty()) {
            try {
                val colorInt = Color.parseColor(raw.color)
                data.focusedTextColor = colorInt
                // Keeps the parsed RGB and replaces the alpha byte with 0x33, giving a translucent
                // tint of the tag color. A string Color.parseColor rejects falls back to white
                // text and the default background.
                data.focusedBgColor = (colorInt and 0xFFFFFF) or 0x33000000
            } catch (e: Exception) {
                data.focusedTextColor = Color.WHITE
                data.focusedBgColor = defaultBgColor
            }
        } else {
            data.focusedTextColor = Color.WHITE
            data.focusedBgColor = defaultBgColor
        }

        // ⚡️ 复用单例 Matcher
        sharedMatcher.reset(textContent)

        // End of the previous match, so that text between matches becomes its own segment.
        // Example: "AB", two non-matching characters, then "C" gives three segments: "AB" in
        // fontSan, the two characters in fontAlkatip, and "C" in fontSan.
        var lastEnd = 0

        while (sharedMatcher.find()) {
            val start = sharedMatcher.start()
            val end = sharedMatcher.end()

            // Uyghur segment
            if (start > lastEnd) {
                val uyghurPart = textContent.substring(lastEnd, start)
                addSegment(data, uyghurPart, fontAlkatip, false)
            }

            // Latin segment
            val matchPart = textContent.substring(start, end)
            addSegment(data, matchPart, fontSan, true)

            lastEnd = end
        }

        // Uyghur remaining segment
        if (lastEnd < textContent.length) {
            val remainPart = textContent.substring(lastEnd)
            addSegment(data, remainPart, fontAlkatip, false)
        }
        // Example: runs of 20px and 30px with 5dp padding at density 2 give 50 + 20 = 70px.
        data.totalItemWidth = data.totalTextWidth + tagPaddingH * 2
        return data
    }

    private fun addSegment(data: TagDrawData, text: String, tf: Typeface, isBold: Boolean) {
        textPaint.typeface = tf
        var w = textPaint.measureText(text)

        // 如果是评分类型，在首段预留图标宽度（12dp）和间距（2dp）
        if (data.type?.lowercase() == "score" && data.segmentCount == 0) {
            // Only the first segment is widened, by the icon width plus its gap, each truncated to
            // whole pixels. This matches the advance drawRow makes after drawing the icon.
            val iconSize = (12 * context.resources.displayMetrics.density).toInt()
            val iconWidth = iconSize + (2 * context.resources.displayMetrics.density).toInt() // 图标宽度 + 间距
            w += iconWidth.toFloat()
        }

        // Font metrics depend on the typeface just set, so they must be read after setting it.
        val fm = textPaint.fontMetrics
        val h = fm.descent - fm.ascent

        // The first segment sets the extremes directly; later ones only widen them, so the tag's
        // vertical box covers every font used.
        if (data.segmentCount == 0) {
            data.maxAscent = fm.ascent
            data.maxDescent = fm.descent
        } else {
            if (fm.ascent < data.maxAscent) data.maxAscent = fm.ascent
            if (fm.descent > data.maxDescent) data.maxDescent = fm.descent
        }

        // ⚡️ 使用 segment pool
        val segment = obtainTextSegment()
        segment.text = text
        segment.typeface = tf
        segment.width = w
        segment.height = h
        segment.ascent = fm.ascent
        segment.descent = fm.descent
        segment.bold = isBold

        // 添加到 data 的列表，注意这里我们复用 segment 对象
        if (data.segmentCount >= data.segments.size) {
            // When a slot already exists at this position it is overwritten instead of growing the
            // list.
            data.segments.add(segment)
        } else {
            data.segments[data.segmentCount] = segment
        }
        data.segmentCount++

        data.totalTextWidth += w
    }

    override fun onDraw(canvas: Canvas) {
        if (row1.isEmpty() && row2.isEmpty()) return

        val w = width.toFloat()
        val h = height.toFloat()
        val isRtl = layoutDirection == LAYOUT_DIRECTION_RTL
        // Focus or selection of the parent View also counts, so chips recolor when a containing
        // item is focused.
        val isFocused = isFocused || isSelected || (parent is View && (parent as View).isFocused) || (parent is View && (parent as View).isSelected)

        val row1Overflow = calculateRowWidth(row1) > w
        val row2Overflow = calculateRowWidth(row2) > w

        // When neither row overflows, the rows are drawn once with no clipping or fade.
        if (!row1Overflow && !row2Overflow) {
            drawAllRows(canvas, w, isRtl, isFocused)
            return
        }

        updateFadeShaderIfNeeded(w, isRtl)
        canvas.save()

        // First pass draws everything except the fade strip on the trailing side.
        if (isRtl) canvas.clipRect(fadeLength, 0f, w, h)
        else canvas.clipRect(0f, 0f, w - fadeLength, h)
        drawAllRows(canvas, w, isRtl, isFocused)
        canvas.restore()

        val fadeLeft: Float
        val fadeRight: Float
        if (isRtl) {
            fadeLeft = 0f; fadeRight = fadeLength
        } else {
            fadeLeft = w - fadeLength; fadeRight = w
        }

        // Second pass draws the rows again into an offscreen layer covering only the fade strip.
        // The DST_IN gradient rectangle then scales that layer's alpha from opaque to transparent
        // toward the edge.
        var layerId = 0
        if (Build.VERSION.SDK_INT >= 21) {
            layerId = canvas.saveLayer(fadeLeft, 0f, fadeRight, h, null)
        }

        canvas.clipRect(fadeLeft, 0f, fadeRight, h)
        drawAllRows(canvas, w, isRtl, isFocused)
        canvas.drawRect(fadeLeft, 0f, fadeRight, h, dstInPaint)
        // Restoring composites the faded strip onto the canvas and drops the clip set above.
        canvas.restoreToCount(layerId)
    }

    private fun drawAllRows(canvas: Canvas, w: Float, isRtl: Boolean, isFocused: Boolean) {
        // Rows stack from the top; row2 moves up to paddingTop when row1 is empty.
        var y = paddingTop.toFloat()
        if (row1.isNotEmpty()) {
            drawRow(canvas, row1, w, y, isRtl, isFocused)
            y += tagHeight + rowSpacing
        }
        if (row2.isNotEmpty()) {
            drawRow(canvas, row2, w, y, isRtl, isFocused)
        }
    }

    private fun drawRow(
        canvas: Canvas, tags: ArrayList<TagDrawData>, w: Float, y: Float, isRtl: Boolean, isFocused: Boolean
    ) {
        var startX = if (isRtl) w - paddingRight else paddingLeft.toFloat()
        val centerY = y + tagHeight / 2f
        bgPaint.style = Paint.Style.FILL
        
        // 评分图标尺寸：12 x 10.8
        val iconWidth = (12 * context.resources.displayMetrics.density).toInt()
        // Icon size is recomputed from density on each call and truncated to whole pixels,
        // matching the room reserved in addSegment.
        val iconHeight = (10.8f * context.resources.displayMetrics.density).toInt()
        val iconMargin = (2 * context.resources.displayMetrics.density).toInt()

        for (item in tags) {
            val tagWidth = item.totalItemWidth
            val tagStartX: Float
            val tagEndX: Float

            if (isRtl) {
                // In RTL the chip's right edge sits at startX and its left edge one tag width
                // further left.
                tagStartX = startX - tagWidth
                tagEndX = startX
            } else {
                tagStartX = startX
                tagEndX = startX + tagWidth
            }

            bgPaint.color = if (isFocused) item.focusedBgColor else item.normalBgColor
            bgRect.set(tagStartX, y, tagEndX, y + tagHeight)
            canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint)

            textPaint.color = if (isFocused) item.focusedTextColor else item.normalTextColor

            var currentTextX = if (isRtl) tagEndX - tagPaddingH else tagStartX + tagPaddingH
            // Example: maxAscent -10 and maxDescent 3 give an offset of -3.5, so the baseline sits
            // 3.5px below centerY and the text's box is centered in the chip.
            val centerOffset = (item.maxAscent + item.maxDescent) / 2f
            val baseLineY = centerY - centerOffset

            val segCount = item.segmentCount
            // ⚡️ 遍历 0..segCount 而不是 item.segments.size
            for (i in 0 until segCount) {
                val seg = item.segments[i]
                textPaint.typeface = seg.typeface
                textPaint.isFakeBoldText = seg.bold

                if (isRtl) {
                    // In RTL the segment's left edge is found by stepping back its full width,
                    // which includes the icon room for a score tag's first segment.
                    currentTextX -= seg.width
                }
                val segStartX = currentTextX

                // 如果是评分类型，先在首段前绘制图标
                if (item.type?.lowercase() == "score" && i == 0) {
                    // The drawable is fetched and mutated on each draw, so tinting it does not
                    // change other users of the same resource.
                    val iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_star_rating)?.mutate()
                    if (iconDrawable != null) {
                        // 设置图标颜色
                        DrawableCompat.setTint(iconDrawable, textPaint.color)

                        // 计算图标位置（垂直居中）
                        val iconTop = (centerY - iconHeight / 2f).toInt()
                        // In both directions the icon sits at the segment's left edge, and the
                        // text then moves right past the icon and its gap.
                        val iconLeft = currentTextX.toInt()
                        val iconRight = iconLeft + iconWidth
                        val iconBottom = iconTop + iconHeight

                        iconDrawable.setBounds(iconLeft, iconTop, iconRight, iconBottom)
                        iconDrawable.draw(canvas)

                        // 文字起始位置移到图标之后
                        currentTextX += (iconWidth + iconMargin).toFloat()
                    }
                }

                canvas.drawText(seg.text, currentTextX, baseLineY, textPaint)

                // 下一段的起点：RTL 停在本段左边界，LTR 移到本段右边界
                currentTextX = if (isRtl) segStartX else segStartX + seg.width
            }

            // The next chip starts one tag width plus the margin further along the row's
            // direction.
            if (isRtl) startX -= (tagWidth + tagMargin)
            else startX += (tagWidth + tagMargin)
        }
    }

    /**
     * Example: zero padding and tags of 30px and 40px with a 10px margin give 80px. The margin is
     * added only between tags, and an empty row returns just the horizontal padding.
     */
    private fun calculateRowWidth(tags: ArrayList<TagDrawData>): Float {
        var total = (paddingLeft + paddingRight).toFloat()
        for (i in tags.indices) {
            total += tags[i].totalItemWidth
            if (i < tags.size - 1) total += tagMargin
        }
        return total
    }

    private fun updateFadeShaderIfNeeded(w: Float, isRtl: Boolean) {
        // A new gradient is created only when the width or direction differs from the cached one.
        if (fadeShader == null || lastShaderW != w || lastIsRtl != isRtl) {
            lastShaderW = w
            lastIsRtl = isRtl
            val trans = 0x00FFFFFF
            val opaque = Color.WHITE
            // RTL fades from transparent at x = 0 to opaque at fadeLength; LTR fades from opaque
            // at w - fadeLength to transparent at w. CLAMP keeps the end colors beyond the strip.
            fadeShader = if (isRtl) {
                LinearGradient(0f, 0f, fadeLength, 0f, intArrayOf(trans, opaque), null, Shader.TileMode.CLAMP)
            } else {
                LinearGradient(w - fadeLength, 0f, w, 0f, intArrayOf(opaque, trans), null, Shader.TileMode.CLAMP)
            }
            dstInPaint.shader = fadeShader
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // UNSPECIFIED keeps the content width, AT_MOST caps it at the offered size, and EXACTLY
        // takes the offered size, leaving any overflow to the fade in onDraw.
        val contentWidth = max(calculateRowWidth(row1), calculateRowWidth(row2)).toInt()
        var finalWidth = contentWidth
        if (widthMode == MeasureSpec.AT_MOST) finalWidth = min(contentWidth, widthSize)
        else if (widthMode == MeasureSpec.EXACTLY) finalWidth = widthSize

        // Height ignores heightMeasureSpec. Example with both rows, a 16dp tag height and 6dp
        // spacing: 38dp plus vertical padding, each part truncated to whole pixels.
        var h = paddingTop + paddingBottom
        if (row1.isNotEmpty()) h += tagHeight.toInt()
        if (row1.isNotEmpty() && row2.isNotEmpty()) h += rowSpacing.toInt()
        if (row2.isNotEmpty()) h += tagHeight.toInt()

        setMeasuredDimension(finalWidth, h)
    }

    override fun drawableStateChanged() {
        // Redraws so that focus and selection changes switch the chip colors.
        super.drawableStateChanged(); invalidate()
    }

    /**
     * Uses the display density at the time of the call; the fields that call it compute their
     * values once, at construction.
     */
    private fun dp2px(dp: Float): Float = dp * context.resources.displayMetrics.density
}
