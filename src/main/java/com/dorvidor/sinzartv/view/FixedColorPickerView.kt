/*
 * Draws fourteen fixed colors as circles in a seven-by-two grid and lets a D-pad move a focus
 * marker and pick a color. onSizeChanged derives the cell sizes, and onDraw paints each circle
 * according to its focused and selected state. onKeyDown sends arrow keys to moveFocus and centre
 * or Enter to handleSelect, which reports the chosen color through onColorSelected. A move past
 * the grid edge is first offered to onBoundary. If that declines, up and down are returned
 * unhandled, while left and right play a short shake that offsets only the focused circle.
 */
package com.dorvidor.sinzartv.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View

/**
 * 固定 14 色 2 行方格颜色选择器（TV 端遥控器友好）。
 */
class FixedColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Seven columns by two rows give exactly fourteen cells, one per COLORS entry; index i sits at
     * column i % 7 and row i / 7.
     */
    companion object {
        private const val COLUMNS = 7
        private const val ROWS = 2

        /** 14 个可选颜色 */
        val COLORS: IntArray = intArrayOf(
            Color.parseColor("#000000"),  // 黑
            Color.parseColor("#FFFFFF"),  // 白
            Color.parseColor("#FF3B30"),  // 红
            Color.parseColor("#FF9500"),  // 橙
            Color.parseColor("#FFCC00"),  // 黄
            Color.parseColor("#34C759"),  // 绿
            Color.parseColor("#00C7BE"),  // 青
            Color.parseColor("#30B0C7"),  // 天蓝
            Color.parseColor("#32ADE6"),  // 浅蓝
            Color.parseColor("#007AFF"),  // 蓝
            Color.parseColor("#5856D6"),  // 紫蓝
            Color.parseColor("#AF52DE"),  // 紫
            Color.parseColor("#FF2D55"),  // 玫红
            Color.parseColor("#A2845E")   // 土色
        )
    }

    /**
     * Gap between cells is 10dp truncated to whole pixels, so density 2 gives 20px and density
     * 2.75 gives 27px.
     */
    private fun getGapPx(): Float = (10 * context.resources.displayMetrics.density).toInt().toFloat()

    /** 焦点方格索引（0-13） */
    private var focusedIndex = 0

    /** 已选中方格索引（0-13） */
    private var selectedIndex = 0

    /** 颜色选择回调 */
    var onColorSelected: ((Int) -> Unit)? = null

    /** 边缘焦点移出回调，返回 true 表示已处理（不触发抖动），false 表示由 View 内部处理 */
    var onBoundary: ((direction: Int) -> Boolean)? = null

    /**
     * One fill paint is reused for every circle, and its color is reset before each draw call.
     */
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    /**
     * White ring drawn only around the focused circle; onDraw sets its stroke width.
     */
    private val outerRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; color = Color.WHITE
    }
    private val gapRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; color = Color.parseColor("#FF000000")
    }
    /**
     * Stroke for the check mark; drawCheck assigns its width and color each time it draws.
     */
    private val checkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; color = Color.WHITE; strokeCap = Paint.Cap.ROUND; strokeJoin = Paint.Join.ROUND
    }

    /** 抖动动画当前偏移量 */
    private var shakeOffsetX = 0f
    /**
     * During a shake only one of the two offsets is nonzero, chosen by the shake direction.
     */
    private var shakeOffsetY = 0f

    /**
     * Cell size in pixels, filled by recalcLayout; it stays zero until the view has a nonzero
     * size.
     */
    private var cellW = 0f
    private var cellH = 0f
    // 取方格宽高较小者的一半（再按比例缩小）作半径，避免被拉伸
    private var circleRadius = 0f

    /**
     * Kept so that a new shake or detaching the view can cancel the running one.
     */
    private var shakeAnimator: ValueAnimator? = null
    /**
     * Start time of the last shake, used to ignore further shakes requested within 400 ms.
     */
    private var lastShakeTime = 0L
    private val shakeAmplitudeDp = 8f

    /** 聚焦缩放倍数（1.2 = 放大 20%） */
    private val focusScale = 1.2f

    /**
     * Focusable in both key and touch mode so that D-pad events reach onKeyDown.
     */
    init {
        isFocusable = true
        isFocusableInTouchMode = true
    }

    // ── 公开 API ──────────────────────────────────────────────

    /** 设置当前选中颜色（仅高亮，不触发回调） */
    fun setSelectedColor(colorInt: Int) {
        // A color not in the table leaves the view unchanged; a match also moves the focus marker
        // onto it.
        val idx = COLORS.indexOfFirst { it == colorInt }
        if (idx >= 0) {
            selectedIndex = idx
            focusedIndex = idx
            invalidate()
        }
    }

    /** 获取当前选中颜色 Int 值 */
    fun getSelectedColor(): Int = COLORS[selectedIndex]

    // ── 测量 & 布局 ───────────────────────────────────────────

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 默认推荐宽度 320dp，高度 100dp
        val defaultW = (320 * resources.displayMetrics.density).toInt()
        val defaultH = (100 * resources.displayMetrics.density).toInt()
        // resolveSize keeps the default under an unspecified spec, caps it under AT_MOST and takes
        // the given size under EXACTLY.
        val w = View.resolveSize(defaultW, widthMeasureSpec)
        val h = View.resolveSize(defaultH, heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        recalcLayout()
    }

    private fun recalcLayout() {
        val totalW = width.toFloat()
        val totalH = height.toFloat()
        // Before layout the size is zero; returning here leaves cellW at zero, so onDraw calls
        // this again once a size exists.
        if (totalW <= 0 || totalH <= 0) return
        // Example: a width of 700px at density 2 gives a 20px gap and cellW = (700 - 120) / 7 =
        // 82.86, while a height of 200px gives cellH = (200 - 20) / 2 = 90.
        cellW = (totalW - getGapPx() * (COLUMNS - 1)) / COLUMNS
        cellH = (totalH - getGapPx() * (ROWS - 1)) / ROWS
        // 宽高较小值的一半作半径，保证圆保持正圆
        val radiusBase = minOf(cellW, cellH) / 2f
        // Continuing the example, radiusBase is 41.43 and circleRadius is 35.21; a focused circle
        // is drawn at 1.2 times this radius.
        circleRadius = radiusBase * 0.85f
    }

    // ── 绘制 ──────────────────────────────────────────────────

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width <= 0 || height <= 0) return
        // Recomputes the layout if onSizeChanged has not yet produced cell sizes.
        if (cellW <= 0f) recalcLayout()

        // The focus marker is shown only while the view holds focus; otherwise only the selected
        // cell stands out.
        val viewHasFocus = hasFocus()
        for (idx in COLORS.indices) {
            val col = idx % COLUMNS
            val row = idx / COLUMNS
            // Cell centre is the column times the cell-plus-gap stride, plus half a cell; with the
            // example sizes, index 9 (column 2, row 1) gives cx = 2 * 102.86 + 41.43 = 247.14 and
            // cy = 110 + 45 = 155.
            var cx = col * (cellW + getGapPx()) + cellW / 2f
            var cy = row * (cellH + getGapPx()) + cellH / 2f
            val isFocused = viewHasFocus && idx == focusedIndex
            val isSelected = idx == selectedIndex

            // Only the focused circle moves with the shake, and every other circle stays in place.
            if (isFocused && (shakeOffsetX != 0f || shakeOffsetY != 0f)) {
                cx += shakeOffsetX
                cy += shakeOffsetY
            }

            val scale = if (isFocused) focusScale else 1f
            if (isFocused) {
                // 聚焦：放大白色描边 + 颜色填充圆，选中时再画对勾
                val strokeW = (2 * resources.displayMetrics.density).toInt().toFloat()
                // 填充圆半径留出白描边空间（描边在圆形外侧），确保不重叠
                val fillR = circleRadius * scale - strokeW - 2f.let { (it * resources.displayMetrics.density).toInt() }
                outerRingPaint.strokeWidth = strokeW
                // The ring is centred half a stroke inside the scaled radius, so its outer edge
                // lands on circleRadius * 1.2.
                canvas.drawCircle(cx, cy, circleRadius * scale - strokeW / 2f, outerRingPaint)
                circlePaint.color = COLORS[idx]
                canvas.drawCircle(cx, cy, fillR, circlePaint)
                if (isSelected) {
                    drawCheck(canvas, cx, cy, fillR)
                }
            } else if (isSelected) {
                // 未聚焦但已选中：缩小颜色填充圆 + 颜色对比色对勾
                val selR = circleRadius * 0.80f
                circlePaint.color = COLORS[idx]
                canvas.drawCircle(cx, cy, selR, circlePaint)
                drawCheck(canvas, cx, cy, selR)
            } else {
                // 普通状态：实心圆
                circlePaint.color = COLORS[idx]
                canvas.drawCircle(cx, cy, circleRadius * 0.8f, circlePaint)
            }
        }
    }

    /**
     * Reused path, reset on each drawCheck call so that drawing allocates no new path.
     */
    private val checkPath = Path()

    /**
     * 绘制居中对勾图标，根据背景色自动反色
     */
    private fun drawCheck(canvas: Canvas, cx: Float, cy: Float, r: Float) {
        // 对勾尺寸适配圆半径
        val s = r * 0.55f
        // drawCheck is only called for the selected cell, so COLORS[selectedIndex] below is the
        // color the mark sits on.
        checkPaint.strokeWidth = (2 * resources.displayMetrics.density).toInt().toFloat()
        // 根据当前选中色背景亮度反色：亮色用黑、暗色用白
        checkPaint.color = if (isLightColor(COLORS[selectedIndex])) Color.BLACK else Color.WHITE
        // The mark starts left of centre, dips down to just left of centre, then rises up and to
        // the right, spanning 1.2s (0.66r) horizontally.
        checkPath.reset()
        checkPath.moveTo(cx - s * 0.6f, cy)
        checkPath.lineTo(cx - s * 0.1f, cy + s * 0.5f)
        checkPath.lineTo(cx + s * 0.6f, cy - s * 0.4f)
        canvas.drawPath(checkPath, checkPaint)
    }

    /**
     * 判断颜色是否为亮色（用于反色选择）
     */
    private fun isLightColor(color: Int): Boolean {
        val red = Color.red(color) / 255f
        val green = Color.green(color) / 255f
        val blue = Color.blue(color) / 255f
        // Weighted luma; in this table only white (1.0) and yellow FFCC00 (0.299 + 0.587 * 0.8 =
        // 0.77) exceed 0.7 and get a black check.
        val luminance = 0.299f * red + 0.587f * green + 0.114f * blue
        return luminance > 0.7f
    }

    // ── 焦点管理 ──────────────────────────────────────────────

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            // 获得焦点时，focusedIndex 从已选中色开始
            focusedIndex = selectedIndex
        }
        // A redraw is needed on both gain and loss because the focus ring depends on hasFocus.
        invalidate()
        // 同步宿主容器视觉反馈
        (parent as? View)?.isSelected = gainFocus
    }

    // ── 方向键处理 ────────────────────────────────────────────

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Arrow keys return whatever moveFocus reports, so false lets the system move focus out,
        // while centre and Enter always consume the key.
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> moveFocus(-1, 0)
            KeyEvent.KEYCODE_DPAD_RIGHT -> moveFocus(1, 0)
            KeyEvent.KEYCODE_DPAD_UP -> moveFocus(0, -1)
            KeyEvent.KEYCODE_DPAD_DOWN -> moveFocus(0, 1)
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                handleSelect()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /** 移动焦点，返回 true 表示已处理 */
    private fun moveFocus(dCol: Int, dRow: Int): Boolean {
        // Example: index 9 is column 2, row 1; moving up gives row 0 and index 2.
        val curCol = focusedIndex % COLUMNS
        val curRow = focusedIndex / COLUMNS

        val newCol = curCol + dCol
        val newRow = curRow + dRow

        // 计算边界方向
        val boundaryDir: Int? = when {
            newCol < 0 -> View.FOCUS_LEFT
            newCol >= COLUMNS -> View.FOCUS_RIGHT
            newRow < 0 -> View.FOCUS_UP
            newRow >= ROWS -> View.FOCUS_DOWN
            else -> null
        }

        if (boundaryDir != null) {
            // 尝试让宿主处理边界
            val handled = onBoundary?.invoke(boundaryDir) ?: false
            if (!handled) {
                // 宿主未处理：上下交还系统处理，左右抖动
                if (boundaryDir == View.FOCUS_UP || boundaryDir == View.FOCUS_DOWN) {
                    return false
                }
                playEdgeShake(boundaryDir)
            }
            // Left and right edges always consume the key, whether the host handled it or the view
            // shook.
            return true
        }

        // Example: from index 3, moving down gives newRow 1 and newCol 3, which is index 10.
        val newIdx = newRow * COLUMNS + newCol
        // 最后一行空位：向右移动时横向抖动，否则纵向抖动
        if (newIdx >= COLORS.size) {
            val dir = if (dCol > 0) View.FOCUS_RIGHT else View.FOCUS_DOWN
            playEdgeShake(dir)
            return true
        }

        focusedIndex = newIdx
        invalidate()
        return true
    }

    private fun handleSelect() {
        // Selection copies the focus position and fires the callback even when the same color is
        // chosen again.
        selectedIndex = focusedIndex
        invalidate()
        onColorSelected?.invoke(COLORS[selectedIndex])
    }

    // ── 抖动动画 ────────────────────────────────────────────

    private fun playEdgeShake(direction: Int) {
        val now = System.currentTimeMillis()
        // Repeats within 400 ms are dropped, so holding a key at the edge does not restart the
        // shake on each key repeat.
        if (now - lastShakeTime < 400) return
        lastShakeTime = now
        shakeAnimator?.cancel()
        // Amplitude in whole pixels: 8dp at density 2 is 16px.
        val ampPx = (shakeAmplitudeDp.toInt() * resources.displayMetrics.density).toInt().toFloat()

        val horizontal = direction == View.FOCUS_RIGHT || direction == View.FOCUS_LEFT
        // Left and up start toward negative offsets, while right and down start toward positive
        // ones.
        val sign = if (direction == View.FOCUS_LEFT || direction == View.FOCUS_UP) -1f else 1f
        // Keyframes swing out and back with shrinking overshoot: for a 16px rightward shake they
        // are 0, 16, -5.6, 2.4, -0.8, 0.
        val k1 = sign * ampPx
        val k2 = sign * -ampPx * 0.35f
        val k3 = sign * ampPx * 0.15f
        val k4 = sign * -ampPx * 0.05f

        shakeAnimator = ValueAnimator.ofFloat(0f, k1, k2, k3, k4, 0f).apply {
            duration = 280
            // A null interpolator makes the animator run linearly between keyframes.
            interpolator = null
            addUpdateListener { anim ->
                val v = anim.animatedValue as Float
                if (horizontal) {
                    shakeOffsetX = v
                    shakeOffsetY = 0f
                } else {
                    shakeOffsetX = 0f
                    shakeOffsetY = v
                }
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                // Also runs after cancel, resetting the offsets so that the circle returns to its
                // cell.
                override fun onAnimationEnd(animation: Animator) {
                    shakeOffsetX = 0f
                    shakeOffsetY = 0f
                    invalidate()
                }
            })
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops any running shake and clears the offsets so that a reattached view draws its
        // circles in place.
        shakeAnimator?.cancel()
        shakeAnimator = null
        shakeOffsetX = 0f
        shakeOffsetY = 0f
        super.onDetachedFromWindow()
    }
}
