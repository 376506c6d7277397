/*
 * Draws a 12-key numeric keypad (0–9, clear, backspace) directly on a Canvas in a 5×3 grid and
 * moves its own focus with D-pad keys instead of letting the system move focus between child
 * views. `keys` is the single layout table: `onDraw` turns each entry's cell and span into a
 * rectangle, `moveFocus` and `findKeyAt` walk the same cells, and `focusedIndex` points into that
 * list. Pressing an arrow at the grid edge calls `onBoundary`, and if nothing handles it the
 * focused key plays a short shake. Pressing the center key fires `onDigit`, `onClear` or
 * `onBackspace` for the focused key.
 */
package com.dorvidor.sinzartv.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.widget.FontCache

/**
 * 登录页数字小键盘 — 纯 Canvas 绘制 + 自行处理 D-pad。
 *
 * 布局（5 列 × 3 行）：
 * ```
 * [0] [1] [2] [3] [C]
 * [0] [4] [5] [6] [⌫]
 * [0] [7] [8] [9] [⌫]
 * 实际：最左 1 列是 0（跨 3 行），中间 3 列是数字 1-9，右侧 1 列是功能键（清空 1 行 / 退格 2 行）。
 * ```
 *
 * 焦点在 12 个键之间移动（0/1..9/清空/退格），至少保证 1 个键始终 focused。
 * 按 [↑/↓/←/→] 移动焦点；[DPAD_CENTER] 触发按键回调。
 *
 * 样式：
 * - 普通态背景白 10%；焦点态背景 #F1F6FA → #C7FCD3 vertical gradient
 * - 圆角 5dp
 * - 字体：font_name_san（如果存在），RTL 语言下功能键用 font_name_dorvidor_kitap
 */
class LoginNumericKeypadView : View, DpadSelfHandler {

    /** 外部回调：用户按下了某个数字键（'0'..'9'）。 */
    var onDigit: ((String) -> Unit)? = null

    /** 外部回调：清空密码。 */
    var onClear: (() -> Unit)? = null

    /** 外部回调：退格（删除最后一位）。 */
    var onBackspace: (() -> Unit)? = null

    /**
     * 用户从键盘"跳出"边界（如从"退格"按 →，从最左列按 ←）。
     * 外部处理焦点转移到下一个控件；返回 true 表示已消费。
     * 参数 = View.FOCUS_*
     */
    var onBoundary: ((Int) -> Boolean)? = null

    // ─── 可调样式 ───
    /** 按键间距（px） */
    var keyGapPx: Int = (8 * context.resources.displayMetrics.density).toInt()
        set(value) { field = value; invalidate() }

    /** 圆角半径（px） */
    var cornerRadiusPx: Float = 5f * context.resources.displayMetrics.density
        set(value) { field = value; invalidate() }

    /** 数字字体大小（sp） */
    var digitTextSizeSp: Float = 24f
        set(value) { field = value; invalidate() }

    /** 功能字体大小（sp） */
    var functionTextSizeSp: Float = 16f
        set(value) { field = value; invalidate() }

    // ─── 内部状态 ───
    private val colorNormalBg = 0x1AFFFFFF.toInt()        // 10% 白
    /**
     * Start and end colours of the vertical gradient shared by all focused keys.
     */
    private val colorFocusedBgStart = 0xFFF1F6FA.toInt()  // #F1F6FA
    private val colorFocusedBgEnd = 0xFFC7FCD3.toInt()    // #C7FCD3
    private val colorNormalText = 0xFFFFFFFF.toInt()
    private val colorFocusedText = 0xFF000000.toInt()

    // 抗锯齿画笔，复用避免每帧 new
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Centre alignment makes the x passed to `drawText` the horizontal middle of the key.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var digitTypeface: Typeface? = null
    private var functionTypeface: Typeface? = null

    // ─── 抖动（边界动画）───
    private val shakeAmplitudeDp: Float = 10f
    /**
     * Pixel offsets the animator writes and `onDraw` adds only to the focused key's rectangle;
     * both are 0 when no shake is running.
     */
    private var shakeOffsetX: Float = 0f
    private var shakeOffsetY: Float = 0f
    /**
     * Wall-clock time of the last shake, used for the 400 ms throttle in `playEdgeShake`.
     */
    private var lastShakeTime: Long = 0
    private var shakeAnimator: ValueAnimator? = null

    // 键盘按键位置信息（网格）
    private data class Key(
        val tag: String,         // "0".."9", "clear", "backspace"
        val label: String,       // 数字键的显示文本；功能键的文本由 labelOf 按语言获取
        val col: Int,            // 0-based
        val row: Int,
        val colSpan: Int = 1,
        val rowSpan: Int = 1,
        val isDigit: Boolean = true,
    )

    // 网格：左边 1 列 0（跨 3 行）+ 中间 3 列×3 行数字 + 右边 1 列功能键。整体 5 列×3 行
    private val columns = 5
    /**
     * Each key is placed by its top-left cell plus spans. List order matters: `focusedIndex`
     * indexes this list, `findKeyAt` returns the first match, and key "1" sits at index 1.
     */
    private val rows  = 3
    private val keys = listOf(
        // 0（最左一列，跨 3 行）
        Key("0", "0", 0, 0, rowSpan = 3),
        // 数字 1-9
        Key("1", "1", 1, 0),
        Key("2", "2", 2, 0),
        Key("3", "3", 3, 0),
        Key("4", "4", 1, 1),
        Key("5", "5", 2, 1),
        Key("6", "6", 3, 1),
        Key("7", "7", 1, 2),
        Key("8", "8", 2, 2),
        Key("9", "9", 3, 2),
        // 清空（右上）+ 退格（右下 2 行）
        Key("clear", "", 4, 0, colSpan = 1, rowSpan = 1, isDigit = false),
        Key("backspace", "", 4, 1, colSpan = 1, rowSpan = 2, isDigit = false),
    )

    /**
     * Starts on key "1" (index 1); the coercion turns a -1 lookup into 0.
     */
    private var focusedIndex: Int = keys.indexOfFirst { it.tag == "1" }.coerceAtLeast(0)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The two shorter constructors chain into this one, so focusability and fonts are set up on
     * every path.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isFocusable = true
        isFocusableInTouchMode = true
        // 尝试加载 font_name_san 字体
        try {
            // If loading fails the typeface stays null and `onDraw` falls back to
            // `Typeface.DEFAULT_BOLD`.
            digitTypeface = FontCache.getTypeface(context, context.getString(R.string.font_name_san))
        } catch (e: Throwable) { digitTypeface = null }
        // RTL 语言下功能键用 dorvidor_kitap
        if (LangManager.getInstance().isRtl()) {
            // RTL is checked only at construction, so a later language switch does not change the
            // function-key typeface.
            try {
                functionTypeface = FontCache.getTypeface("fonts/" + context.getString(R.string.font_name_dorvidor_kitap), context)
            } catch (e: Throwable) { functionTypeface = null }
        }
        // Fake bold is applied to every label on top of whichever typeface is used.
        textPaint.isFakeBoldText = true
    }

    /** 根据当前语言返回功能键的显示标签。 */
    private fun labelOf(key: Key): String = when (key.tag) {
        "clear" -> LangManager.getString(R.string.key_clear)
        "backspace" -> LangManager.getString(R.string.key_backspace)
        else -> key.label
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 默认尺寸：宽 440dp, 高 220dp（结合 5×3 网格 + 8dp 间距）
        val defaultW = (440 * context.resources.displayMetrics.density).toInt()
        val defaultH = (220 * context.resources.displayMetrics.density).toInt()
        // `resolveSize` keeps the 440×220 dp default when the spec is unspecified, caps it under
        // AT_MOST, and uses the given size under EXACTLY.
        val w = resolveSize(defaultW, widthMeasureSpec)
        val h = resolveSize(defaultH, heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    // Focused 键渐变 Shader，仅在键盘高度变化时重建
    private var focusedShader: Shader? = null
    private var lastShaderHeight: Float = 0f

    private val rectF = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width
        val h = height
        if (w <= 0 || h <= 0) return

        // 单格尺寸（含间距后扣除）
        val cellW = (w - (columns - 1) * keyGapPx).toFloat() / columns
        // Example at density 1 with the default 8 px gap: a 440×220 view gives cellW = (440−32)/5
        // = 81.6 and cellH = (220−16)/3 = 68.
        val cellH = (h - (rows - 1) * keyGapPx).toFloat() / rows

        val hasFocus = hasFocus()
        // 焦点渐变 Shader 懒加载（按钮尺寸变化时重建一次，不在每帧 onDraw 中生成）
        if (lastShaderHeight != cellH * 3 + keyGapPx * 2) {
            // The gradient spans the full grid height in view coordinates, so a focused key shows
            // the slice of the gradient at its own position. It is rebuilt only when the cell
            // height changes.
            focusedShader = LinearGradient(
                0f, 0f, 0f, rows * cellH + (rows - 1) * keyGapPx,
                colorFocusedBgStart, colorFocusedBgEnd, Shader.TileMode.CLAMP,
            )
            lastShaderHeight = rows * cellH + (rows - 1) * keyGapPx
        }

        for ((idx, key) in keys.withIndex()) {
            // Example with the sizes above: backspace (col 4, row 1, rowSpan 2) gets left = 4×89.6
            // = 358.4, top = 76, right = 440, bottom = 76+136+8 = 220.
            var left   = key.col * (cellW + keyGapPx)
            var top    = key.row * (cellH + keyGapPx)
            var right  = left + key.colSpan * cellW + (key.colSpan - 1) * keyGapPx
            var bottom = top  + key.rowSpan * cellH + (key.rowSpan - 1) * keyGapPx

            // The highlight appears only while the view holds focus; without focus every key draws
            // in the normal style.
            val isFocused = hasFocus && idx == focusedIndex
            if (isFocused && (shakeOffsetX != 0f || shakeOffsetY != 0f)) {
                left   += shakeOffsetX; right  += shakeOffsetX
                top    += shakeOffsetY; bottom += shakeOffsetY
            }
            rectF.set(left, top, right, bottom)

            // 背景
            if (isFocused) {
                // While a shader is set it supplies the colours; the opaque start colour keeps the
                // paint alpha at full.
                bgPaint.shader = focusedShader
                bgPaint.color = colorFocusedBgStart
            } else {
                bgPaint.shader = null
                bgPaint.color = colorNormalBg
            }
            canvas.drawRoundRect(rectF, cornerRadiusPx, cornerRadiusPx, bgPaint)

            // 文字
            textPaint.color = if (isFocused) colorFocusedText else colorNormalText
            if (key.isDigit) {
                // Sizes are converted from sp on every draw, so a setter change takes effect on
                // the next frame.
                textPaint.textSize = spToPx(digitTextSizeSp)
                textPaint.typeface = digitTypeface ?: Typeface.DEFAULT_BOLD
            } else {
                textPaint.textSize = spToPx(functionTextSizeSp)
                textPaint.typeface = functionTypeface ?: Typeface.DEFAULT_BOLD
            }
            val cx = rectF.centerX()
            val fm = textPaint.fontMetrics
            // Sets the baseline so the glyph box is vertically centred. Example: ascent −22 and
            // descent 6 give baseline = centerY + 8.
            val cy = rectF.centerY() - (fm.ascent + fm.descent) / 2f
            // `labelOf` is read on every draw, so the clear and backspace text follows the current
            // language.
            canvas.drawText(labelOf(key), cx, cy, textPaint)
        }
    }

    private fun spToPx(sp: Float): Float {
        // `scaledDensity` includes the user's font-scale setting as well as the screen density.
        return sp * resources.displayMetrics.scaledDensity
    }

    /**
     * On focus gain the entry key depends on the search direction: FOCUS_LEFT gives "3",
     * FOCUS_RIGHT "1", FOCUS_UP "7", FOCUS_DOWN "1". The result is coerced to at least the index
     * of "1", so key "0" is never the entry key and a −1 lookup becomes 1.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            // 根据进入方向决定焦点位置
            val entryIndex = when (direction) {
                View.FOCUS_LEFT -> {
                    // ← 应该在第 3 列（col=3）的键
                    keys.indexOfFirst { it.col == 3 && it.isDigit }
                }
                View.FOCUS_RIGHT -> {
                    // → 应该在第 1 列（col=1）的键
                    keys.indexOfFirst { it.col == 1 && it.isDigit }
                }
                View.FOCUS_UP -> {
                    // ↑ 应该在底部行（row=rows-1）
                    keys.indexOfFirst { it.row == (rows - 1) && it.isDigit }
                }
                View.FOCUS_DOWN -> {
                    // ↓ 应该在顶部行
                    keys.indexOfFirst { it.row == 0 && it.isDigit }
                }
                else -> keys.indexOfFirst { it.tag == "1" }
            }
            // 索引不小于 "1" 键的索引
            focusedIndex = entryIndex.coerceAtLeast(keys.indexOfFirst { it.tag == "1" })
        }
        // Redraws on both gain and loss so the highlight appears or disappears.
        invalidate()
    }

    /**
     * 把焦点指定到指定 tag 的按键（'0'..'9' / 'clear' / 'backspace'）。
     */
    fun focusKey(tag: String) {
        val idx = keys.indexOfFirst { it.tag == tag }
        if (idx >= 0) {
            // Focus is requested first: onFocusChanged's entry rule would override the index.
            if (!hasFocus()) requestFocus()
            focusedIndex = idx
            invalidate()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // All four arrows are always consumed because `moveFocus` returns true, so focus
            // leaves the keypad only through `onBoundary`.
            KeyEvent.KEYCODE_DPAD_LEFT  -> return moveFocus(-1, 0)
            KeyEvent.KEYCODE_DPAD_RIGHT -> return moveFocus(1, 0)
            KeyEvent.KEYCODE_DPAD_UP    -> return moveFocus(0, -1)
            KeyEvent.KEYCODE_DPAD_DOWN  -> return moveFocus(0, 1)
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                handleKeyPress()
                return true
            }
            // DEL maps to backspace no matter which key is focused.
            KeyEvent.KEYCODE_DEL -> {
                // 删除键 → 退格
                onBackspace?.invoke()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /** 在按键网格上移动一格。返回 true 表示已处理（包括抖动反馈）。 */
    private fun moveFocus(dCol: Int, dRow: Int): Boolean {
        // Only the grid's outer edges count as a boundary. A step that stays inside the 5×3 grid
        // is resolved through `findKeyAt`.
        val cur = keys[focusedIndex]
        val newCol = cur.col + dCol
        val newRow = cur.row + dRow
        // 边界检查
        val boundary: Int? = when {
            newCol < 0      -> View.FOCUS_LEFT
            newCol > columns - 1 -> View.FOCUS_RIGHT
            newRow < 0      -> View.FOCUS_UP
            newRow > rows - 1 -> View.FOCUS_DOWN
            else -> null
        }
        if (boundary != null) {
            // 通知外部跳焦点；外部未拦截时本地抖动反馈
            if (onBoundary?.invoke(boundary) != true) {
                // The shake plays only when `onBoundary` is unset or returns false.
                playEdgeShake(boundary)
            }
            return true
        }
        // Example: down from backspace (row 1) reaches cell (4,2), which is still backspace, so
        // focus does not change. Right from "0" always lands on "1" because key 0's stored row is
        // 0.
        val newIdx = findKeyAt(newCol, newRow)
        if (newIdx >= 0 && newIdx != focusedIndex) {
            focusedIndex = newIdx
            invalidate()
        }
        return true
    }

    /**
     * 边界抖动：焦点按键在指定方向做轻微振幅抖动反馈。
     * - 水平（←/→）：沿 X 轴振动
     * - 垂直（↑/↓）：沿 Y 轴振动
     * 节流：400ms 内不重复播放
     */
    private fun playEdgeShake(direction: Int) {
        val now = System.currentTimeMillis()
        // Uses wall-clock time; presses less than 400 ms after the last shake produce no feedback
        // but are still consumed.
        if (now - lastShakeTime < 400) return
        lastShakeTime = now
        // Cancelling fires `onAnimationEnd`, which zeroes the offsets before the new run starts.
        shakeAnimator?.cancel()

        val amplitude = shakeAmplitudeDp * context.resources.displayMetrics.density
        val isHorizontal = (direction == View.FOCUS_LEFT ||
                            direction == View.FOCUS_RIGHT)
        // 左/上轻推 → 负方向抖；右/下轻推 → 正方向抖
        val sign = when (direction) {
            View.FOCUS_LEFT, View.FOCUS_UP   -> -1f
            else -> 1f
        }
        // 阻尼衰减抖动：大→回弹→更小→归位
        val kf = floatArrayOf(
            0f, sign * amplitude, sign * -amplitude * 0.35f,
            sign * amplitude * 0.15f, sign * -amplitude * 0.05f, 0f,
        )
        // Example at density 2 (amplitude 20 px) moving left: keyframes 0, −20, 7, −3, 1, 0.
        shakeAnimator = ValueAnimator.ofFloat(*kf).apply {
            duration = 280
            // A null interpolator makes `ValueAnimator` interpolate linearly, so the keyframes are
            // spaced evenly across the 280 ms run.
            interpolator = null
            addUpdateListener {
                val v = it.animatedValue as Float
                // The unused axis is zeroed so only one direction ever shifts the key.
                if (isHorizontal) { shakeOffsetX = v; shakeOffsetY = 0f }
                else { shakeOffsetX = 0f; shakeOffsetY = v }
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Runs on both normal end and cancel, leaving the key back at rest.
                    shakeOffsetX = 0f; shakeOffsetY = 0f; invalidate()
                }
            })
            start()
        }
    }

    /** 找到给定 (col, row) 上第一个占用该格的键索引，找不到返回 -1。 */
    private fun findKeyAt(col: Int, row: Int): Int {
        // A key covers the cells from its origin up to origin plus span, exclusive, so a spanned
        // cell maps to its owning key, for example (0,2) to "0".
        return keys.indexOfFirst { k ->
            col >= k.col && col < k.col + k.colSpan &&
            row >= k.row && row < k.row + k.rowSpan
        }
    }

    /**
     * For digit keys the tag is the digit itself, so `onDigit` receives "0".."9".
     */
    private fun handleKeyPress() {
        val key = keys[focusedIndex]
        when (key.tag) {
            "clear" -> onClear?.invoke()
            "backspace" -> onBackspace?.invoke()
            else -> if (key.isDigit) onDigit?.invoke(key.tag)  // key.tag 就是数字字符
        }
    }

    /**
     * 应用语言切换后调用 — 重绘按键文本（清空/退格的键名随语言变）。
     */
    fun refreshLabels() {
        // Only a redraw is needed because labels are read in `onDraw`; the function-key typeface
        // is not reloaded.
        invalidate()
    }

    override fun onDetachedFromWindow() {
        // Cancelling here also zeroes the offsets through `onAnimationEnd`, and the explicit reset
        // keeps a reattached view unshifted.
        shakeAnimator?.cancel(); shakeAnimator = null
        shakeOffsetX = 0f; shakeOffsetY = 0f
        super.onDetachedFromWindow()
    }
}
