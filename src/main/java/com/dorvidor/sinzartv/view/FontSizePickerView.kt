/*
 * Draws a font-size slider whose one state value, progress from 0 to 1, sets the thumb radius, the
 * thumb centre on a triangular track that rises to the right, the green fill under the thumb, and
 * a size value mapped linearly onto 16 to 48. Touch sets progress from the finger's x. While the
 * view has focus, D-pad left and right step progress in twentieths. The public setters set
 * progress directly. Each of these paths then calls updateThumbPosition and invalidates.
 * onSizeChanged must run before positions mean anything, because it fills trackRect and the radius
 * bounds that updateThumbPosition reads.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.dorvidor.widget.R

/**
 * 字体大小选择器
 * 使用简单计算确保滑块位置与梯形轨道对齐
 */
class FontSizePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), SpecialPickerView {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val debugPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val trackRect = RectF()
    private val progressRect = RectF()

    /**
     * Each writer clamps this value into 0..1, and getSizeValue maps it onto 16..48.
     */
    private var progress = 0.5f
    /**
     * Follows view focus: it widens the ring and the thumb margin, and onKeyDown handles D-pad
     * keys only while it is true.
     */
    private var thumbFocused = false

    private var thumbRadius = 0f
    /**
     * This starting value is replaced, together with maxThumbRadius, by density-based values in
     * onSizeChanged.
     */
    private var minThumbRadius = 3f  // 最小滑块半径
    private var maxThumbRadius = 0f  // 最大滑块半径

    // 滑块的实际位置（确保在轨道上）
    private var thumbX = 0f
    private var thumbY = 0f

    private var showDebugBorder = false

    // 分段数（步进值）
    private val totalSegments = 20

    var onSizeChangeListener: ((Float) -> Unit)? = null

    init {
        trackPaint.apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#666666")
        }

        progressPaint.apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.theme_green)
        }

        strokePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 2f
            color = Color.WHITE
        }

        thumbPaint.apply {
            style = Paint.Style.FILL
            color = Color.WHITE
            setShadowLayer(4f, 0f, 2f, Color.parseColor("#40000000"))
        }

        debugPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 1f
            color = Color.RED
        }

        // The software layer lets the shadow layer on thumbPaint render on circles, which
        // hardware-accelerated drawing may not support.
        setLayerType(LAYER_TYPE_SOFTWARE, thumbPaint)
        isFocusable = true
        isFocusableInTouchMode = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val density = context.resources.displayMetrics.density

        // 滑块半径范围（随进度在最小与最大之间变化）
        minThumbRadius = 5f * density
        // Example at density 2 with h = 100: the minimum is 10 px and the maximum is min(25, 50) =
        // 25 px, so the thumb grows from 10 to 25 px along the track.
        maxThumbRadius = minOf(h / 4f, 25f * density)

        // 根据当前progress计算滑块实际半径
        updateThumbRadius()

        // 梯形轨道边距 = 滑块半径 + 额外空间(4dp) + 右边山形(5dp)
        val padding = maxThumbRadius + 4f * density + 5f * density

        // 轨道区域（高度为视图的60%，垂直居中）
        val trackHeight = h * 0.6f
        // With the same numbers the track is 60 px tall and spans y 20 to 80. It is inset by 25 +
        // 18 = 43 px on each side, so the largest thumb stays inside the view.
        val trackTop = (h - trackHeight) / 2f
        trackRect.set(
            padding,
            trackTop,
            w - padding,
            trackHeight + trackTop
        )

        // 更新滑块位置
        updateThumbPosition()
    }

    /**
     * 更新滑块半径（根据进度）
     */
    private fun updateThumbRadius() {
        // 线性插值：从最小半径到最大半径
        thumbRadius = minThumbRadius + (maxThumbRadius - minThumbRadius) * progress
    }

    /**
     * 更新滑块位置
     * 使用简单的线性计算，确保滑块在梯形轨道上
     */
    private fun updateThumbPosition() {
        // 更新滑块半径（根据进度）
        updateThumbRadius()

        // 使用当前半径加边框宽度作为左侧边距
        val density = context.resources.displayMetrics.density
        // These margins match the ring widths drawn in onDraw. At progress 0 the thumb therefore
        // sits one radius plus its ring inside the track's left end, and a focus change shifts it.
        val margin = thumbRadius + (if (thumbFocused) 4f * density else 2f * density)

        // X位置：在起点到轨道右端之间线性分布
        val startX = trackRect.left + margin
        if (startX <= trackRect.right) {
            // At progress 1 thumbX equals trackRect.right. thumbX is measured from startX, while
            // onTouchEvent measures progress from trackRect.left.
            thumbX = startX + progress * (trackRect.right - startX)
        } else {
            // 轨道太窄，居中显示
            thumbX = trackRect.centerX()
        }

        // Y位置：在梯形轨道表面
        // 梯形：左端高度为0，右端为全高
        val heightRange = trackRect.height() * progress
        // Example on the 20..80 track at progress 0.5: 80 - 30 / 2 = 65.
        val baseY = trackRect.bottom - heightRange / 2  // 梯形中心线

        // 根据进度微调Y，增加梯形感
        val curveAdjust = progress * progress * thumbRadius * 0.3f
        // Continuing the example, the radius is 10 + 15 × 0.5 = 17.5, so the lift is 0.25 × 17.5 ×
        // 0.3 ≈ 1.31 and thumbY ≈ 63.7.
        thumbY = baseY - curveAdjust

        // 更新进度矩形
        progressRect.set(trackRect.left, trackRect.top, thumbX, trackRect.bottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制梯形轨道
        val trackPath = Path().apply {
            // The triangle runs from bottom-left up to top-right, so the track height grows
            // linearly from 0 at the left to full height at the right.
            moveTo(trackRect.left, trackRect.bottom)
            lineTo(trackRect.right, trackRect.top)
            lineTo(trackRect.right, trackRect.bottom)
            lineTo(trackRect.left, trackRect.bottom)
            close()
        }
        canvas.drawPath(trackPath, trackPaint)

        // 绘制进度梯形
        if (progressRect.width() > 0) {
            // The fill is drawn only while thumbX lies right of trackRect.left, which is what the
            // width of progressRect tests. The fill's top edge at thumbX sits at bottom minus
            // height × progress.
            val progressPath = Path().apply {
                moveTo(trackRect.left, trackRect.bottom)
                // 梯形进度条：从底部左边到当前X位置的顶部
                val progressTopY = trackRect.bottom - trackRect.height() * progress
                lineTo(thumbX, progressTopY)
                lineTo(thumbX, trackRect.bottom)
                lineTo(trackRect.left, trackRect.bottom)
                close()
            }
            canvas.drawPath(progressPath, progressPaint)
        }

        // 绘制滑块
        thumbPaint.color = Color.WHITE
        // The fill and the ring share one radius. The ring stroke is centred on the circle's edge,
        // so half its width falls outside the fill.
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint)

        // 绘制边框
        val density = context.resources.displayMetrics.density
        if (thumbFocused) {
            strokePaint.color = ContextCompat.getColor(context, R.color.theme_green)
            strokePaint.strokeWidth = 4f * density
        } else {
            strokePaint.color = Color.WHITE
            strokePaint.strokeWidth = 2f * density
        }
        canvas.drawCircle(thumbX, thumbY, thumbRadius, strokePaint)

        // Debug
        if (showDebugBorder) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), debugPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Clamping x first keeps progress within 0..1 when a drag goes past either end.
                val clampedX = event.x.coerceIn(trackRect.left, trackRect.right)
                progress = ((clampedX - trackRect.left) / trackRect.width()).coerceIn(0f, 1f)
                updateThumbPosition()
                onSizeChangeListener?.invoke(getSizeValue())
                invalidate()
                // Returning true on down claims the gesture, so later move events reach this view.
                // Other actions go to the default handler.
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // This is set before updateThumbPosition because the margin depends on it.
        thumbFocused = gainFocus

        // 焦点变化时重新计算滑块位置和半径
        updateThumbPosition()

        // Redraws with the new ring. The parent, if it is a View, is marked selected while this
        // view has focus.
        invalidate()
        (parent as? View)?.isSelected = gainFocus
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Without focus, keys fall through to default handling, so D-pad steps happen only while
        // the view is focused.
        if (!thumbFocused) {
            return super.onKeyDown(keyCode, event)
        }

        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                moveToSegment(-1)
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                moveToSegment(1)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Example: progress 0.53 is segment 10, since 0.53 / 0.05 = 10.6. Right moves to segment 11
     * (0.55) and left moves to segment 9 (0.45). From 1, left gives segment 19 (0.95). Targets are
     * clamped to 0..20, so a step past either end leaves progress at 0 or 1.
     */
    private fun moveToSegment(direction: Int) {
        val segmentSize = 1f / totalSegments

        // 计算当前段索引
        val currentSegment = if (progress >= 1f) {
            totalSegments
        } else {
            (progress / segmentSize).toInt()
        }

        // 要移动的目标段
        val targetSegment = (currentSegment + direction).coerceIn(0, totalSegments)

        // 设置progress到目标段，但确保最大范围为1.0
        progress = if (targetSegment == totalSegments) {
            // 最后一段始终设为1.0，确保滑块能到达最右
            1f
        } else {
            // 中间段设置为该段的起点
            targetSegment * segmentSize
        }

        updateThumbPosition()
        // Key steps and touch notify the listener with the size value; setProgress and
        // setSizeValue do not.
        onSizeChangeListener?.invoke(getSizeValue())
        invalidate()
    }

    /**
     * This does not call onSizeChangeListener, so updates from code are not sent back to the
     * listener.
     */
    fun setProgress(newProgress: Float) {
        progress = newProgress.coerceIn(0f, 1f)
        updateThumbPosition()
        invalidate()
    }

    fun getProgress(): Float = progress

    /**
     * Sizes are clamped to 16..48 before mapping. For example, 32 gives (32 − 16) / 32 = 0.5.
     */
    fun setSizeValue(size: Float) {
        val minSize = 16f
        val maxSize = 48f
        val clamped = size.coerceIn(minSize, maxSize)
        progress = (clamped - minSize) / (maxSize - minSize)
        updateThumbPosition()
        invalidate()
    }

    /**
     * Inverse of setSizeValue: progress 0.25 gives 16 + 0.25 × 32 = 24.
     */
    fun getSizeValue(): Float {
        val minSize = 16f
        val maxSize = 48f
        return minSize + progress * (maxSize - minSize)
    }

    /**
     * When shown, the red outline covers the whole view bounds.
     */
    fun setDebugBorder(show: Boolean) {
        showDebugBorder = show
        invalidate()
    }
}
