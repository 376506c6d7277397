/*
 * Draws a two-row radio tuning scale, FM in MHz above and AM in KHz below, inside a framed
 * background, with a vertical cursor line and a horizontal glow that follow the current frequency.
 * setStation turns a band and frequency into a fraction of the scale through fractionForFreq and
 * can animate curFreqFraction toward it. setHorizontalLightVisible fades hLightAlpha, and
 * setActive switches every text and tick color between its own palette and gray. Each onDraw
 * derives the inner area from the drawables' size ratios, then draws the background, both rows,
 * the cursor, the masked glow, and finally the mirror and bezel on top. Both animators are
 * cancelled on detach.
 */
package com.dorvidor.sinzartv.view

import android.animation.ValueAnimator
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
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import com.dorvidor.sinzartv.R

/**
 * 电台 - 频率标尺（FM MHz + AM KHz 双行带刻度标尺）。
 * 支持聚焦高光：radio_light_horizontal（横向高光）随游标移动，被 DstIn 蒙版将左右两侧渐隐；
 *         radio_light_vertical 作为竖向游标线。
 */
class RadioDialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Starts false, so the scale is drawn in gray until setActive(true) is called.
     */
    private var active = false
    /** 是否 FM 波段（由 setStation 设置） */
    private var isFmBand: Boolean = true
    /** 当前游标位置 [0..1]（relative to scale）。 */
    private var curFreqFraction = 0f
    /** 游标动画器。 */
    private var animator: ValueAnimator? = null

    /** 背景框 */
    private val bgD: Drawable? = AppCompatResources.getDrawable(context, R.mipmap.radio_text_bg)

    /** 镜面覆盖层 */
    private val mirrorD: Drawable? = AppCompatResources.getDrawable(context, R.mipmap.radio_text_mirror)

    /** 内框描边（最后绘制，覆盖整个 View） */
    private val bezelD: Drawable? = AppCompatResources.getDrawable(context, R.mipmap.radio_inner_frame_bezel)

    /** 横向高光 */
    private val hLightD: Drawable? = AppCompatResources.getDrawable(context, R.mipmap.radio_light_horizontal)

    /** 竖向游标光线 */
    private val vLightD: Drawable? = AppCompatResources.getDrawable(context, R.mipmap.radio_light_vertical)

    /** 光圈透明度 0~1（进入动画 0→1，离开动画 1→0） */
    private var hLightAlpha = 0f

    /** 光圈透明度动画 */
    private var hLightAnimator: ValueAnimator? = null

    /**
     * The colors set on these paints are replaced on every onDraw by the active or gray color.
     */
    private val numberPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor(NUMBER_COLOR)
        typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
        textAlign = Paint.Align.CENTER
    }

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor(LABEL_COLOR)
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        textAlign = Paint.Align.LEFT
    }

    private val unitPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor(UNIT_COLOR)
        typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
        textAlign = Paint.Align.RIGHT
    }

    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor(TICK_COLOR)
        strokeCap = Paint.Cap.ROUND
    }

    /** 用于光圈 DstIn 蒙版的画笔（离屏合成后擦除左右两侧） */
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dstIn = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    /** 光圈离屏图层区域 */
    private val layerRect = RectF()

    /** 激活 / 未激活时的颜色 */
    private val cNumber = Color.parseColor(NUMBER_COLOR)
    private val cLabel = Color.parseColor(LABEL_COLOR)
    private val cUnit = Color.parseColor(UNIT_COLOR)
    private val cTick = Color.parseColor(TICK_COLOR)
    /**
     * Used for numbers, labels, units and ticks alike while the view is inactive.
     */
    private val cGray = Color.parseColor("#888888")

    /**
     * An unchanged value returns early and does not trigger a redraw.
     */
    fun setActive(value: Boolean) {
        if (active == value) return
        active = value
        invalidate()
    }

    fun setHorizontalLightVisible(visible: Boolean) {
        val target = if (visible) 1f else 0f
        // Returns early only when the alpha is already at the target and nothing is animating;
        // otherwise a fade is reversed from the current value, e.g. at 0.4 while fading in, hiding
        // animates 0.4→0.
        if (hLightAlpha == target && hLightAnimator?.isRunning != true) return
        hLightAnimator?.cancel()
        // The duration is always 260 ms, however far the alpha has to travel.
        hLightAnimator = ValueAnimator.ofFloat(hLightAlpha, target).apply {
            duration = 260L
            addUpdateListener {
                hLightAlpha = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /**
     * 设置当前频率对应的游标位置。
     * [band] "FM" 或 "AM"。
     */
    fun setStation(band: String?, frequency: Float, animate: Boolean) {
        // Any band other than "AM" (case-insensitive), including null, is treated as FM.
        isFmBand = band?.equals("AM", ignoreCase = true) != true
        val targetFrac = fractionForFreq(isFmBand, frequency)
        // Cancels the previous animation so that two update listeners never write curFreqFraction
        // at the same time.
        animator?.cancel()
        if (!animate) {
            curFreqFraction = targetFrac
            invalidate()
            return
        }
        // Starts from the current, possibly mid-animation position. isFmBand has already changed,
        // so on a band switch the glow jumps to the other row while x animates.
        val startFrac = curFreqFraction
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 350L
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val t = it.animatedValue as Float
                curFreqFraction = startFrac + (targetFrac - startFrac) * t
                invalidate()
            }
            start()
        }
    }

    /** 给定频率返回在对应波段标尺上的比例 [0..1]。 */
    private fun fractionForFreq(isFm: Boolean, freq: Float): Float {
        // Each pair of neighboring labels gets an equal share of the scale, so the mapping is
        // piecewise linear: AM 530→700 takes the same width as 1000→1300.
        val labels = if (isFm) FM_LABELS else AM_LABELS
        // Frequencies outside the label range are clamped to the ends of the scale.
        if (freq <= labels.first()) return 0f
        if (freq >= labels.last()) return 1f
        for (i in 0 until labels.size - 1) {
            if (freq >= labels[i] && freq <= labels[i + 1]) {
                // FM 98 falls in 96..100 at i=2 with segFrac 0.5, giving 2.5/5 = 0.5. AM 850 falls
                // in 700..1000 at i=1 with segFrac 0.5, giving 1.5/4 = 0.375.
                val segFrac = (freq - labels[i]) / (labels[i + 1] - labels[i])
                return (i + segFrac) / (labels.size - 1)
            }
        }
        // With ascending labels this is reached only by NaN, since every comparison with NaN is
        // false.
        return 0f
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // Skips drawing before the view has been laid out.
        if (w <= 0f || h <= 0f) return

        // When a drawable is missing, fixed pixel sizes are used instead; only their ratios matter
        // below.
        val overlayW = (bezelD?.intrinsicWidth ?: 707).toFloat()
        val overlayH = (bezelD?.intrinsicHeight ?: 329).toFloat()
        val innerW = (bgD?.intrinsicWidth ?: 661).toFloat()
        val innerH = (bgD?.intrinsicHeight ?: 270).toFloat()

        // Turns the gap between bezel and background into a fraction of the view. With the
        // defaults, left is 23/707 ≈ 0.033 and top is 29.5/329 ≈ 0.090.
        val marginLeft = ((overlayW - innerW) / 2f / overlayW).coerceIn(0f, 0.2f)
        val marginTop = ((overlayH - innerH) / 2f / overlayH).coerceIn(0f, 0.3f)

        val ll = w * marginLeft
        val tt = h * marginTop
        val rr = w * (1f - marginLeft)
        val bb = h * (1f - marginTop)
        val innerAreaW = rr - ll
        val innerAreaH = bb - tt

        // Text sizes scale with the inner height, so the layout follows the view size.
        labelPaint.textSize = innerAreaH * 0.125f
        numberPaint.textSize = innerAreaH * 0.115f
        unitPaint.textSize = innerAreaH * 0.075f

        // 亮度
        numberPaint.color = if (active) cNumber else cGray
        labelPaint.color = if (active) cLabel else cGray
        unitPaint.color = if (active) cUnit else cGray
        tickPaint.color = if (active) cTick else cGray

        // ===== 布局 =====
        val labelPad = innerAreaW * 0.035f
        // Both rows reserve room for the wider label and unit, so they share lStart/rEnd and one
        // cursor x lines up with both scales.
        val fmLabelW = labelPaint.measureText("FM")
        val amLabelW = labelPaint.measureText("AM")
        val maxLabelW = maxOf(fmLabelW, amLabelW)

        val fmUnitW = unitPaint.measureText("MHz")
        val amUnitW = unitPaint.measureText("KHz")
        val maxUnitW = maxOf(fmUnitW, amUnitW)

        // Half the width of "1600" keeps the end numbers, which are centered on the end ticks,
        // clear of the label and unit text.
        val lastNumHalfW = numberPaint.measureText("1600") / 2f
        val numberGap = innerAreaW * 0.03f

        val lStart = ll + labelPad + maxLabelW + numberGap + lastNumHalfW
        val rEnd = rr - labelPad - maxUnitW - numberGap - lastNumHalfW

        // The FM baseline sits at 40% and the AM baseline at 84% of the inner height; ticks rise
        // upward from these lines.
        val fmBaseline = tt + innerAreaH * 0.40f
        val amBaseline = tt + innerAreaH * 0.84f

        val numberLiftRatio = 0.10f
        // Numbers are lifted by 10% of the inner height, above the tallest tick at 5.5%.
        val fmNumberBaseline = fmBaseline - innerAreaH * numberLiftRatio
        val amNumberBaseline = amBaseline - innerAreaH * numberLiftRatio

        // 绘制背景
        bgD?.run {
            setBounds(ll.toInt(), tt.toInt(), rr.toInt(), bb.toInt())
            draw(canvas)
        }

        // 绘制 FM 页
        canvas.drawText("FM", ll + labelPad, fmBaseline, labelPaint)
        // unitPaint is right-aligned, so "MHz" ends at rr - labelPad.
        canvas.drawText("MHz", rr - labelPad, fmBaseline, unitPaint)
        drawNumbers(canvas, FM_LABELS, lStart, rEnd, fmNumberBaseline)
        drawRuler(canvas, FM_LABELS.size, lStart, rEnd, fmBaseline, innerAreaH)

        // 绘制 AM 页
        canvas.drawText("AM", ll + labelPad, amBaseline, labelPaint)
        canvas.drawText("KHz", rr - labelPad, amBaseline, unitPaint)
        drawNumbers(canvas, AM_LABELS, lStart, rEnd, amNumberBaseline)
        drawRuler(canvas, AM_LABELS.size, lStart, rEnd, amBaseline, innerAreaH)

        // ===== 游标光线 =====
        val scanX = lStart + (rEnd - lStart) * curFreqFraction
        // The glow sits on the active band's row, while the vertical line spans the whole inner
        // height.
        val curBaseline = if (isFmBand) fmBaseline else amBaseline

        // 1) 竖向光线 —— 单纯竖向绘制，无遮罩
        vLightD?.let {
            val vW = if (it.intrinsicWidth > 0) it.intrinsicWidth else 4
            val vH = if (it.intrinsicHeight > 0) it.intrinsicHeight else 270
            // The line keeps the drawable's width-to-height ratio (4:270 by default) scaled to the
            // inner height, and is at least 2 px wide.
            val lineWidth = (innerAreaH * vW / vH).coerceAtLeast(2f)
            val half = lineWidth / 2f
            it.setBounds((scanX - half).toInt(), tt.toInt(), (scanX + half).toInt(), bb.toInt())
            it.draw(canvas)
        }

        // 2) 横向高光 —— DstIn 蒙版将左右两侧擦得透明
        if (hLightAlpha > 0.01f) {
            hLightD?.let {
                val hWi = if (it.intrinsicWidth > 0) it.intrinsicWidth else 661
                val hHi = if (it.intrinsicHeight > 0) it.intrinsicHeight else 101
                // The glow is stretched to the inner width, and its height follows the drawable's
                // aspect ratio (661:101 by default).
                val srcHeight = innerAreaW * hHi / hWi
                // 光圈中心相对 baseline 略向下偏移
                val lightCenterY = curBaseline + srcHeight * 0.034999996f
                val lightTop = lightCenterY - srcHeight / 2f
                val lightBottom = lightCenterY + srcHeight / 2f

                // 使用 Canvas layer：精确裁剪到 (ll..rr, lightTop..lightBottom) 这块区域。
                layerRect.set(ll, lightTop, rr, lightBottom)
                // The glow is drawn into an offscreen layer so that the DST_IN mask below only
                // thins the glow's pixels; without the layer it would also erase the scale already
                // drawn.
                val layer = canvas.saveLayer(
                    layerRect.left, layerRect.top, layerRect.right, layerRect.bottom,
                    null, Canvas.ALL_SAVE_FLAG
                )

                // 2a) 在固定幅宽（输出宽 = rr-ll）中居中绘制光圈位图，整体随扫描线横向移动。
                //     left 可能 < ll、right 可能 > rr，超出部分会被 layer 边界自动裁剪。
                it.alpha = (hLightAlpha * 255).toInt()
                // The bounds move with scanX, so the glow's center follows the cursor.
                it.setBounds(
                    (scanX - innerAreaW / 2f).toInt(), lightTop.toInt(),
                    (scanX + innerAreaW / 2f).toInt(), lightBottom.toInt()
                )
                it.draw(canvas)
                // Resets the alpha to opaque once the glow is drawn.
                it.alpha = 255

                // 2b) 蒙版：标尺范围 [scanL..scanR]（相对 ll..rr 的比例）内完全保留，
                //     向 ll 和 rr 两端渐变为透明（DstIn 的源透明区间即被清除）。
                val scanL = ((lStart - ll) / innerAreaW).coerceIn(0f, 1f)
                // The lower bound of scanL keeps the gradient positions non-decreasing.
                val scanR = ((rEnd - ll) / innerAreaW).coerceIn(scanL, 1f)

                // The mask is transparent at ll, fully opaque from lStart to rEnd, and transparent
                // again at rr. DST_IN keeps each glow pixel scaled by that alpha.
                maskPaint.shader = LinearGradient(
                    ll, 0f, rr, 0f,
                    intArrayOf(0x00FFFFFF, 0xFFFFFFFF.toInt(), 0xFFFFFFFF.toInt(), 0x00FFFFFF),
                    floatArrayOf(0f, scanL, scanR, 1f),
                    Shader.TileMode.CLAMP
                )
                maskPaint.xfermode = dstIn
                canvas.drawRect(ll, lightTop, rr, lightBottom, maskPaint)
                // Clears the mode and the shader so later use of maskPaint starts plain.
                maskPaint.xfermode = null
                maskPaint.shader = null

                // Composites the masked glow back onto the canvas.
                canvas.restoreToCount(layer)
            }
        }

        // 绘制中框装饰
        mirrorD?.run {
            // The mirror is drawn over the glow, and the bezel then covers the whole view.
            setBounds(ll.toInt(), tt.toInt(), rr.toInt(), bb.toInt())
            draw(canvas)
        }
        bezelD?.run {
            setBounds(0, 0, width, height)
            draw(canvas)
        }

    }

    /** 绘制标尺上的数字标签。 */
    private fun drawNumbers(canvas: Canvas, labels: FloatArray, lStart: Float, rEnd: Float, baseline: Float) {
        val span = rEnd - lStart
        for (i in labels.indices) {
            // Labels are evenly spaced. The 6 FM labels give 5 segments, so label i sits at i/5 of
            // the span.
            val x = lStart + (i.toFloat() / (labels.size - 1)) * span
            // Converting to Int drops the fraction, so 88f is drawn as "88".
            canvas.drawText(labels[i].toInt().toString(), x, baseline, numberPaint)
        }
    }

    /** 绘制标尺刻度。 */
    private fun drawRuler(
        canvas: Canvas,
        nLabels: Int,
        lStart: Float,
        rEnd: Float,
        baseline: Float,
        innerAreaH: Float
    ) {
        val span = rEnd - lStart
        val nSegs = nLabels - 1
        val seg = span / nSegs
        // Nine minor ticks split each segment into 10 equal steps.
        val minorStep = seg / (MINORS_PER_SEG + 1)

        val majorTickLen = innerAreaH * 0.055f
        val midTickLen = innerAreaH * 0.04f
        val minorTickLen = innerAreaH * 0.024f

        val majorStrokeW = (innerAreaH * 0.008f).coerceAtLeast(1.2f)
        val midStrokeW = (innerAreaH * 0.006f).coerceAtLeast(1.0f)
        val minorStrokeW = (innerAreaH * 0.0045f).coerceAtLeast(1.0f)

        for (i in 0 until nLabels) {
            val x = lStart + i * seg
            drawTick(canvas, x, baseline, majorTickLen, majorStrokeW, 255)
        }

        for (s in 0 until nSegs) {
            for (m in 1..MINORS_PER_SEG) {
                val x = lStart + s * seg + m * minorStep
                val len: Float
                val w: Float
                // (9+1)/2 = 5, so the fifth minor tick, the segment midpoint, gets the medium
                // length and width.
                if (m == (MINORS_PER_SEG + 1) / 2) {
                    len = midTickLen; w = midStrokeW
                } else {
                    len = minorTickLen; w = minorStrokeW
                }
                drawTick(canvas, x, baseline, len, w, 255)
            }
        }

        // Eight fading ticks continue past each end at minor spacing. Alpha is 255·(1-k/9)², about
        // 201 at k=1 and about 3 at k=8.
        for (k in 1..EDGE_FADE_TICKS) {
            val fade = (1f - k.toFloat() / (EDGE_FADE_TICKS + 1))
            val off = k * minorStep
            val a = (255f * fade * fade).toInt()
            drawTick(canvas, lStart - off, baseline, minorTickLen, minorStrokeW, a)
            drawTick(canvas, rEnd + off, baseline, minorTickLen, minorStrokeW, a)
        }

        // Restores full alpha, since drawTick leaves the last faded value on the paint.
        tickPaint.alpha = 255
    }

    /**
     * Each tick rises from the baseline upward by len.
     */
    private fun drawTick(canvas: Canvas, x: Float, baseline: Float, len: Float, strokeW: Float, alpha: Int) {
        tickPaint.strokeWidth = strokeW
        tickPaint.alpha = alpha
        canvas.drawLine(x, baseline - len, x, baseline, tickPaint)
    }

    /**
     * Cancelling stops the update listeners from invalidating a view that is no longer attached.
     */
    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        hLightAnimator?.cancel()
        hLightAnimator = null
        super.onDetachedFromWindow()
    }

    companion object {
        /** FM 模式标尺数字标签（MHz）。 */
        private val FM_LABELS = floatArrayOf(88f, 92f, 96f, 100f, 104f, 108f)

        /** AM 模式标尺数字标签（KHz）。 */
        private val AM_LABELS = floatArrayOf(530f, 700f, 1000f, 1300f, 1600f)

        /** 每个标签段之间的小刻度数量（不含两端的大刻度）。 */
        private const val MINORS_PER_SEG = 9

        /** 标尺左右延伸段渐隐的小刻度个数。 */
        private const val EDGE_FADE_TICKS = 8

        /**
         * These strings are parsed both for the initial paint colors and for the c* fields used in
         * onDraw.
         */
        private const val NUMBER_COLOR = "#ECC892"
        private const val LABEL_COLOR = "#F2D6A6"
        private const val UNIT_COLOR = "#E4BC84"
        private const val TICK_COLOR = "#D8973A"
    }
}
