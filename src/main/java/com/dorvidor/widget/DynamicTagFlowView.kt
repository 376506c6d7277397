/*
 * Draws up to two rows of rounded tag chips from two MovieTag lists, splitting each tag name into
 * Latin/digit runs drawn bold in fontSan and other text drawn in fontAlkatip. setData rebuilds
 * pooled TagDrawData and TextSegment objects, measuring every segment up front so that onMeasure,
 * the overflow check and drawing all reuse the stored widths instead of measuring again. onDraw
 * lays chips out right to left when LangManager reports RTL. When either row is wider than the
 * view, the last fadeLength strip is redrawn in its own layer and masked with a DST_IN gradient.
 * Focus or selection of the view or its parent switches every chip to its focused colors.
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

/**
 * 动态标签视图
 *
 * <p>最多绘制两行标签。标签文字按拉丁字母/数字片段与其余文字拆分，分别使用不同字体绘制；
 * 任意一行超出视图宽度时，在行尾（RTL 时为左侧）绘制渐隐效果。</p>
 */
class DynamicTagFlowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // ---------------- 对象池与缓存 ----------------
    // 对象池索引，避免频繁创建对象
    private var tagPoolIndex = 0
    /**
     * These count the pooled objects handed out during the current setData; setData resets both to
     * 0, so the pools only grow to the largest tag and segment counts seen so far.
     */
    private var segmentPoolIndex = 0

    // 复用列表
    private val row1 = ArrayList<TagDrawData>()
    /**
     * The rows hold references into tagDataPool, so they are cleared in the same step that resets
     * the pool indexes; otherwise reused entries would be overwritten while still listed.
     */
    private val row2 = ArrayList<TagDrawData>()

    // ---------------- 画笔与变量 ----------------
    private val textPaint = TextPaint(
        TextPaint.ANTI_ALIAS_FLAG).apply {
        textSize = dp2px(9f)
    }
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val bgRect = RectF()

    /**
     * Converted once from the density at construction; e.g. at density 3, tagHeight is 48 px and
     * rowSpacing 18 px.
     */
    private val tagPaddingH = dp2px(5f)
    private val tagHeight = dp2px(16f)
    private val rowSpacing = dp2px(6f)
    private val tagMargin = dp2px(5f)
    private val cornerRadius = dp2px(5f)

    // ------ 多色配置 ------
    private val defaultBgColor = Color.parseColor("#33FFFFFF") // 默认暗白背景
    private val defaultTextColor = Color.parseColor("#C7C7C8") // 默认灰白文字

    // ------ 字体配置与 RegEx 正则 ------
    // 字体懒加载，首次使用时才创建
    private val fontSan: Typeface by lazy(DynamicTagFlowViewFontSanClosure(context))

    /**
     * The custom font is looked up only when the language is "ug", and any exception falls back to
     * Typeface.DEFAULT. Because the value is lazy, it is fixed at first use even if the language
     * changes later.
     */
    private val fontAlkatip by lazy {
        if (LangManager.getInstance().lang == "ug") {
            try {
                FontCache.getTypeface(context, context.resources.getString(R.string.font_name_dorvidor_kitap_tom))
            } catch (e: Exception) {
                Typeface.DEFAULT
            }
        } else {
            Typeface.DEFAULT
        }
    }

    // 匹配由拉丁字母、数字和空白组成的片段，中间可夹单个标点，开头和结尾可带标点
    private val latinPattern = Pattern.compile(
        "(?:^[\\-_.,:!()/+]+)?[a-zA-Z0-9\\s]+(?:[\\-_.,:!()/+][a-zA-Z0-9\\s]+)*(?:[\\-_.,:!()/+]+(?=\$))?"
    )
    /**
     * One matcher is reused through reset() for every tag, so each createTagDrawData call must
     * finish its find() loop before the next call resets it.
     */
    private val sharedMatcher = latinPattern.matcher("")

    // 缓存渐隐遮罩 Shader，宽度与方向不变时复用
    private var fadeShader: LinearGradient? = null
    /**
     * Cache keys for fadeShader: a new gradient is built only when the view width or the direction
     * differs from these.
     */
    private var lastShaderW = 0f
    private var lastIsRtl = false
    /**
     * With DST_IN, the layer's pixels keep only the alpha of the shader drawn over them, so the
     * chips fade out toward the gradient's transparent end.
     */
    private val dstInPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }
    private val fadeLength = dp2px(24f)

    // 最近一次 setData 传入的数据，字号变化时据此重新测量
    private var lastTags1: List<MovieTag>? = null
    private var lastTags2: List<MovieTag>? = null

    /**
     * Every assignment triggers a full rebuild through setData, even when the value is unchanged.
     */
    var textSize: Float = dp2px(9f)
        set(value) {
            field = value
            setData(lastTags1, lastTags2)
        }

    /**
     * 设置两行标签数据
     */
    fun setData(tags1: List<MovieTag>?, tags2: List<MovieTag>?) {
        lastTags1 = tags1
        lastTags2 = tags2
        // The old state is captured before the rows are cleared, because it is compared with the
        // rebuilt rows below.
        val oldRow1Empty = row1.isEmpty()
        val oldRow2Empty = row2.isEmpty()
        // An empty row still measures as its horizontal padding, so two empty rows give
        // paddingLeft + paddingRight here rather than 0.
        val oldMaxW = kotlin.math.max(calculateRowWidth(row1), calculateRowWidth(row2))

        // Pool objects are handed out again from index 0 and overwritten, which invalidates every
        // TagDrawData built by the previous call.
        tagPoolIndex = 0
        segmentPoolIndex = 0
        row1.clear()
        row2.clear()

        // 按当前字号重置画笔
        textPaint.textSize = textSize

        // A null list is treated like an empty one.
        tags1?.forEach { row1.add(createTagDrawData(it)) }
        tags2?.forEach { row2.add(createTagDrawData(it)) }

        val newRow1Empty = row1.isEmpty()
        val newRow2Empty = row2.isEmpty()

        // 行的空/非空状态或内容宽度改变时重新布局
        if (oldRow1Empty != newRow1Empty || oldRow2Empty != newRow2Empty ||
            oldMaxW != kotlin.math.max(calculateRowWidth(row1), calculateRowWidth(row2))) {
            // onMeasure depends on which rows are non-empty and on the widest row, so layout is
            // requested only when one of these changes; otherwise a redraw is enough.
            requestLayout()
        }
        invalidate()
    }

    /**
     * The pool grows by one object when the index passes its end. Only the size counters are reset
     * here; type and colors are always overwritten by createTagDrawData.
     */
    private fun obtainTagDrawData(): TagDrawData {
        if (tagPoolIndex >= tagDataPool.size) {
            tagDataPool.add(TagDrawData())
        }
        val data = tagDataPool[tagPoolIndex++]

        // 重置复用对象的片段数量与尺寸数据
        data.segmentCount = 0
        data.totalTextWidth = 0f
        data.maxAscent = 0f
        data.maxDescent = 0f

        return data
    }

    private val tagDataPool = ArrayList<TagDrawData>()
    /**
     * The segment is not reset because addSegment assigns every field.
     */
    private fun obtainTextSegment(): TextSegment {
        if (segmentPoolIndex >= segmentPool.size) {
            segmentPool.add(TextSegment())
        }
        return segmentPool[segmentPoolIndex++]
    }

    private val segmentPool = ArrayList<TextSegment>()

    private fun createTagDrawData(raw: MovieTag): TagDrawData {
        val data = obtainTagDrawData()
        // A null name becomes empty, so no segment is added and the chip is only 2 * tagPaddingH
        // wide.
        val str = raw.name ?: ""

        data.type = raw.type

        // --------- 多色配置 ----------
        data.normalTextColor = defaultTextColor
        data.normalBgColor = defaultBgColor

        if (!raw.color.isNullOrEmpty()) {
            try {
                // Color.parseColor throws IllegalArgumentException for an unrecognised string,
                // which the catch below turns into the white/default fallback.
                val c = Color.parseColor(raw.color)
                // For "#FF8800", c is 0xFFFF8800; masking the alpha and OR-ing 0x33000000 gives
                // 0x33FF8800, an alpha of 51/255 (about 20%).
                data.focusedTextColor = c
                // 配色逻辑：使用 20% 透明度的原色作为胶囊背景
                data.focusedBgColor = (c and 0x00FFFFFF) or 0x33000000
            } catch (e: Exception) {
                // 颜色解析失败时回退
                data.focusedTextColor = Color.WHITE
                data.focusedBgColor = defaultBgColor
            }
        } else {
            data.focusedTextColor = Color.WHITE // 聚焦文字为白色
            data.focusedBgColor = defaultBgColor // 聚焦背景维持默认半透明白
        }

        val matcher = sharedMatcher
        matcher.reset(str)

        var lastEnd = 0
        // \s is part of the Latin class, so "动作 2019" splits into "动作" (fontAlkatip) and " 2019"
        // (bold fontSan), in that order.
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()

            // The text between the previous match and this one is non-Latin.
            if (start > lastEnd) {
                val subStr = str.substring(lastEnd, start)
                // 非拉丁部分使用 Alkatip 字体
                addSegment(data, subStr, fontAlkatip, false)
            }
            val matchStr = str.substring(start, end)
            // 拉丁/数字部分使用 San 字体并加粗
            addSegment(data, matchStr, fontSan, true)
            lastEnd = end
        }

        // Trailing non-Latin text after the last match, or the whole string when nothing matched.
        if (lastEnd < str.length) {
            val remain = str.substring(lastEnd)
            addSegment(data, remain, fontAlkatip, false)
        }

        // 标签总宽 = 文字总宽 + 两侧内边距
        data.totalItemWidth = data.totalTextWidth + (tagPaddingH * 2 )

        // E.g. text widths of 30 and 20 px with tagPaddingH 15 px give totalItemWidth 80 px.
        return data
    }

    /**
     * Called both when measuring and when drawing, so each segment is drawn at the size it was
     * measured with; e.g. 9 dp becomes 6.75 dp for type "zh" in any letter case.
     */
    private fun setItemTextSize(item: TagDrawData, textPaint: TextPaint) {
        val type = item.type?.lowercase()
        // 中文标签字号缩小为 0.75 倍
        textPaint.textSize = if (type == "zh") textSize * 0.75f else textSize
    }

    private fun addSegment(data: TagDrawData, text: String, tf: Typeface, bold: Boolean) {
        textPaint.typeface = tf
        setItemTextSize(data, textPaint)

        var tWidth = textPaint.measureText(text)
        if (data.type?.lowercase() == "score" && data.segmentCount == 0) {
            // A score tag reserves room for the star icon drawn before its text: the 12dp icon
            // plus the 2dp gap. This is added to the first segment only, once per tag.
            tWidth += dp2px(12f).toInt() + dp2px(2f)
        }
        // ascent is negative (above the baseline) and descent positive, so fh is the full line
        // height.
        val fm = textPaint.fontMetrics
        val fh = fm.descent - fm.ascent

        // The first segment sets the bounds; later ones widen them, keeping the most negative
        // ascent and the largest descent across fonts.
        if (data.segmentCount == 0) {
            data.maxAscent = fm.ascent
            data.maxDescent = fm.descent
        } else {
            if (fm.ascent < data.maxAscent) data.maxAscent = fm.ascent
            if (fm.descent > data.maxDescent) data.maxDescent = fm.descent
        }

        val seg = obtainTextSegment()
        seg.text = text
        seg.typeface = tf
        seg.width = tWidth
        seg.height = fh
        seg.ascent = fm.ascent
        seg.descent = fm.descent
        seg.bold = bold

        // 避免 Array 超出，与现有 List 长度对齐
        if (data.segmentCount >= data.segments.size) {
            data.segments.add(seg)
        } else {
            data.segments[data.segmentCount] = seg
        }
        data.segmentCount++
        data.totalTextWidth += tWidth
    }

    override fun onDraw(canvas: Canvas) {
        // 两行都为空时不绘制
        if (row1.isEmpty() && row2.isEmpty()) return
        val w = width.toFloat()
        val h = height.toFloat()
        // The direction comes from LangManager, not from the view's layout direction.
        val isRtl = LangManager.getInstance().isRtl()

        val isFocused = isTagViewFocused()

        // 任意一行超出宽度时，在行尾绘制渐隐效果
        val row1Width = calculateRowWidth(row1)
        val row2Width = calculateRowWidth(row2)

        // Row widths include horizontal padding; e.g. with w = 300 and row1 = 310, the row
        // overflows and the fade path is taken.
        val isOverflowing = row1Width > w || row2Width > w

        if (isOverflowing) {
            updateFadeShaderIfNeeded(w, isRtl)
            // First pass: everything except the fade strip is drawn directly, clipped so the strip
            // stays untouched.
            canvas.save()
            // 先裁掉渐隐区域，绘制主体部分
            if (isRtl) {
                canvas.clipRect(fadeLength, 0f, w, h)
            } else {
                canvas.clipRect(0f, 0f, w - fadeLength, h)
            }
            drawAllRows(canvas, w, isRtl, isFocused)
            canvas.restore()

            // 渐隐区域单独开图层绘制，再用 DST_IN 遮罩实现渐隐
            val layerBounds = if (isRtl) {
                floatArrayOf(0f, 0f, fadeLength, h)
            } else {
                floatArrayOf(w - fadeLength, 0f, w, h)
            }

            val saveCount = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.saveLayer(layerBounds[0], layerBounds[1], layerBounds[2], layerBounds[3], null)
            } else {
                @Suppress("DEPRECATION")
                canvas.saveLayer(layerBounds[0], layerBounds[1], layerBounds[2], layerBounds[3], null, Canvas.ALL_SAVE_FLAG)
            }

            // On every API level a layer is saved, so this clip and the DST_IN rect act on the
            // layer, and restoreToCount(saveCount) undoes only the save made here.
            canvas.clipRect(layerBounds[0], layerBounds[1], layerBounds[2], layerBounds[3])
            // Second pass: the same rows are drawn into the layer, limited to the strip, and then
            // masked by the gradient.
            drawAllRows(canvas, w, isRtl, isFocused)
            canvas.drawRect(layerBounds[0], layerBounds[1], layerBounds[2], layerBounds[3], dstInPaint)
            // Restoring the layer composites the faded strip onto the canvas next to the unfaded
            // first pass.
            canvas.restoreToCount(saveCount)
        } else {
            drawAllRows(canvas, w, isRtl, isFocused)
        }
    }

    private fun drawAllRows(canvas: Canvas, w: Float, isRtl: Boolean, isFocused: Boolean) {
        // If row1 is empty, row2 is drawn at the top position, matching the height onMeasure
        // gives.
        var currentY = paddingTop.toFloat()
        if (row1.isNotEmpty()) {
            drawRow(canvas, row1, w, currentY, isRtl, isFocused)
            currentY += tagHeight + rowSpacing
        }
        if (row2.isNotEmpty()) {
            drawRow(canvas, row2, w, currentY, isRtl, isFocused)
        }
    }

    // 绘制一行标签
    private fun drawRow(
        canvas: Canvas, tags: ArrayList<TagDrawData>, w: Float, y: Float, isRtl: Boolean, isFocused: Boolean
    ) {
        // In RTL, currentX is the right edge of the next chip and moves left; in LTR it is the
        // left edge and moves right.
        var currentX = if (isRtl) w - paddingRight else paddingLeft.toFloat()
        // 标签的垂直中心线
        val textBaseLineY = y + tagHeight / 2f
        // Truncated to whole pixels because Drawable bounds are ints.
        val sIconSize = (dp2px(12f)).toInt()
        val sIconHeight = (dp2px(10.8f)).toInt()
        val iconMargin = dp2px(2f).toInt()

        bgPaint.style = Paint.Style.FILL

        for (item in tags) {
            val itemWidth = item.totalItemWidth

            val startX: Float
            val endX: Float
            if (isRtl) {
                endX = currentX
                startX = currentX - itemWidth
            } else {
                startX = currentX
                endX = currentX + itemWidth
            }

            // 绘制标签背景
            // 多色判定：根据聚焦状态选择颜色
            bgPaint.color = if (isFocused) item.focusedBgColor else item.normalBgColor
            bgRect.set(startX, y, endX, y + tagHeight)

            canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint)

            // 逐段绘制文字
            textPaint.color = if (isFocused) item.focusedTextColor else item.normalTextColor

            // RTL 时从右侧内边距开始向左绘制
            var drawXCur = if (isRtl) endX - tagPaddingH else startX + tagPaddingH
            // 以最大 ascent 与 descent 的均值计算基线，使文字垂直居中
            val mixOffset = (item.maxAscent + item.maxDescent) / 2f
            // E.g. maxAscent -20 and maxDescent 6 give mixOffset -7, so the baseline sits 7 px
            // below the chip's center line, centering the mixed-font text.
            val drawBase = textBaseLineY - mixOffset

            for (i in 0 until item.segmentCount) {
                val seg = item.segments[i]
                textPaint.typeface = seg.typeface

                textPaint.isFakeBoldText = seg.bold
                setItemTextSize(item, textPaint)

                // RTL 时先左移本段宽度再绘制
                if (isRtl) {
                    // In RTL, drawXCur is the segment's right edge, so it is moved left first to
                    // get the left x that drawText needs.
                    drawXCur -= seg.width
                }

                // Only the first segment of a score tag gets the icon, matching the width reserved
                // for it in addSegment.
                val isScore = item.type?.lowercase() == "score" && i == 0
                // 评分标签在文字前绘制星标图标
                val doneDrawX = if (isScore) {
                    // mutate() gives this drawable its own state, so the tint does not reach other
                    // users of the same resource. The drawable is fetched again on every draw.
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_star_rating)?.mutate()
                    if (drawable != null) {
                        DrawableCompat.setTint(drawable, textPaint.color)
                        // The icon is centered on the chip's center line, not on the text
                        // baseline.
                        val iconTop = (textBaseLineY - sIconHeight / 2f).toInt()
                        val iconLeft = drawXCur.toInt()
                        drawable.setBounds(iconLeft, iconTop, iconLeft + sIconSize, iconTop + sIconHeight)
                        drawable.draw(canvas)
                        drawXCur + sIconSize + iconMargin
                    } else {
                        drawXCur
                    }
                } else {
                    drawXCur
                }

                canvas.drawText(seg.text, doneDrawX, drawBase, textPaint)

                // LTR 绘制后右移本段宽度
                if (!isRtl) {
                    drawXCur += seg.width
                }
            }

            // Advances by the chip width plus tagMargin; the margin after the last chip is not
            // counted in calculateRowWidth.
            if (isRtl) {
                currentX -= (itemWidth + tagMargin)
            } else {
                currentX += (itemWidth + tagMargin)
            }
        }
    }

    // 计算一行所需的总宽度（含左右内边距）
    private fun calculateRowWidth(tags: ArrayList<TagDrawData>): Float {
        // E.g. chips of 80 and 60 px with tagMargin 15 and no padding give 155 px; an empty row
        // returns just the padding.
        var totalW = (paddingLeft + paddingRight).toFloat()
        for (i in tags.indices) {
            totalW += tags[i].totalItemWidth
            if (i < tags.size - 1) totalW += tagMargin
        }
        return totalW
    }

    private fun updateFadeShaderIfNeeded(w: Float, isRtl: Boolean) {
        if (fadeShader != null && lastShaderW == w && lastIsRtl == isRtl) return
        lastShaderW = w
        lastIsRtl = isRtl
        // The gradient uses view coordinates that match the layer strip: 0..fadeLength in RTL, w -
        // fadeLength..w in LTR. Under DST_IN only its alpha matters.
        val f = if (isRtl) {
            // RTL：左侧透明，向右渐变为不透明
            LinearGradient(
                0f, 0f, fadeLength, 0f, intArrayOf(Color.WHITE and 0x00FFFFFF, Color.WHITE), null, Shader.TileMode.CLAMP
            )
        } else {
            // LTR：右侧渐变为透明
            LinearGradient(
                w - fadeLength, 0f, w, 0f, intArrayOf(Color.WHITE, Color.WHITE and 0x00FFFFFF), null, Shader.TileMode.CLAMP
            )
        }
        fadeShader = f
        dstInPaint.shader = f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val row1W = calculateRowWidth(row1)
        val row2W = calculateRowWidth(row2)
        val maxContentW = kotlin.math.max(row1W, row2W).toInt()

        // AT_MOST clamps the widest row to the space offered, UNSPECIFIED takes it in full, and
        // EXACTLY ignores the content width.
        val finalW = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> kotlin.math.min(maxContentW, widthSize)
            else -> maxContentW
        }

        // 高度按非空行累加
        var finalH = paddingTop + paddingBottom
        if (row1.isNotEmpty()) finalH += tagHeight.toInt()
        if (row1.isNotEmpty() && row2.isNotEmpty()) finalH += rowSpacing.toInt()
        if (row2.isNotEmpty()) finalH += tagHeight.toInt()

        setMeasuredDimension(finalW, finalH)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Chip colors depend on the focused and selected states, so any state change redraws the
        // view.
        invalidate()
    }

    private fun isTagViewFocused(): Boolean {
        // These are checked alongside the isFocused and isSelected properties below.
        val states = drawableState
        for (state in states) {
            if (state == android.R.attr.state_focused || state == android.R.attr.state_selected) return true
        }

        // 自身或父 View 处于聚焦/选中状态时也视为聚焦
        if (isFocused || isSelected || (parent as? View)?.isFocused == true || (parent as? View)?.isSelected == true) {
            // The parent counts too, so a focused or selected container recolors the tags even
            // when this view is not focusable.
            return true
        }
        return false
    }

    private fun dp2px(dp: Float): Float {
        val density = context.resources.displayMetrics.density
        return dp * density
    }

    // 单个标签的绘制数据（对象池复用）
    private class TagDrawData {
        /**
         * Compared in lowercase against "zh", which shrinks the text, and "score", which adds a
         * star icon.
         */
        var type: String? = null
        var normalTextColor: Int = 0
        var normalBgColor: Int = 0
        var focusedTextColor: Int = 0
        var focusedBgColor: Int = 0
        /**
         * Text width plus both tagPaddingH; this is the only width used for layout, overflow and
         * drawing.
         */
        var totalItemWidth = 0f
        var totalTextWidth = 0f
        /**
         * Usually negative, as taken from Paint.FontMetrics.
         */
        var maxAscent = 0f
        var maxDescent = 0f
        // 文字片段，前 segmentCount 个有效
        val segments = ArrayList<TextSegment>()
        var segmentCount = 0
    }

    private class TextSegment {
        var text: String = ""
        /**
         * Set per segment because one tag can mix fontSan and fontAlkatip.
         */
        var typeface: Typeface? = null
        var width = 0f
        var height = 0f // 字体行高
        var ascent = 0f
        var descent = 0f
        var bold = false
    }
}
