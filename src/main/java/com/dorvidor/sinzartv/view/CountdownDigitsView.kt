/*
 * Splits a count of seconds into day, hour, minute and second groups and draws each as a digit
 * string over a localized unit label, centred in the view. groups is rebuilt on every measure and
 * draw from remainSeconds, alwaysShowDays and the current language, so the setters only store a
 * value and invalidate. They also request layout where sizes can change. onMeasure and onDraw both
 * take widths from groupWidth, so the drawn row matches the measured one.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.dorvidor.language.LangManager

/**
 * Countdown drawn as groups of two digits with a small unit label under each:
 * days (when there are any, or always with setAlwaysShowDays), hours, minutes, seconds.
 * Groups run left to right in every language, like a clock.
 */
class CountdownDigitsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val digitPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40f, context.resources.displayMetrics)
    }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)
    }

    private var remainSeconds = 0L
    private var alwaysShowDays = false
    /**
     * Both gaps are read from the current text sizes, so they scale when setDigitTextSizeSp or
     * setLabelTextSizeSp changes them.
     */
    private val groupGap get() = digitPaint.textSize * 0.6f
    private val labelGap get() = labelPaint.textSize * 0.4f

    /** Seconds left; negative values show as 0. */
    fun setRemainSeconds(seconds: Long) {
        val value = seconds.coerceAtLeast(0)
        if (value == remainSeconds) return
        // Layout is redone only when the number of groups changes, as when 86400 drops to 86399
        // and the day group goes away; otherwise a redraw is enough.
        val groupsBefore = groups().size
        remainSeconds = value
        if (groups().size != groupsBefore) requestLayout()
        invalidate()
    }

    fun setAlwaysShowDays(always: Boolean) {
        alwaysShowDays = always
        requestLayout()
        invalidate()
    }

    fun setDigitTypeface(typeface: Typeface?) {
        digitPaint.typeface = typeface
        requestLayout()
        invalidate()
    }

    fun setLabelTypeface(typeface: Typeface?) {
        labelPaint.typeface = typeface
        requestLayout()
        invalidate()
    }

    fun setDigitColor(color: Int) {
        digitPaint.color = color
        invalidate()
    }

    fun setLabelColor(color: Int) {
        labelPaint.color = color
        invalidate()
    }

    fun setDigitTextSizeSp(sp: Float) {
        digitPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
        requestLayout()
        invalidate()
    }

    fun setLabelTextSizeSp(sp: Float) {
        labelPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
        requestLayout()
        invalidate()
    }

    /** (value text, unit label) of each group shown. */
    private fun groups(): List<Pair<String, String>> {
        // For example, 90061 seconds gives 1 day; the 3661 left give 1 hour, then 1 minute and 1
        // second, shown as 01 01 01 01.
        val days = remainSeconds / 86400
        val hours = remainSeconds % 86400 / 3600
        val minutes = remainSeconds % 3600 / 60
        val seconds = remainSeconds % 60
        val labels = unitLabels()
        val list = ArrayList<Pair<String, String>>(4)
        if (days > 0 || alwaysShowDays) list.add(two(days) to labels[0])
        list.add(two(hours) to labels[1])
        list.add(two(minutes) to labels[2])
        list.add(two(seconds) to labels[3])
        return list
    }

    /**
     * Pads to two digits; values of 100 or more, which only days can reach, keep all their digits.
     */
    private fun two(v: Long) = if (v < 10) "0$v" else v.toString()

    private fun unitLabels(): Array<String> {
        val lang = LangManager.getInstance()
        return when {
            // Uyghur is checked before the language code, and any language other than Uyghur or
            // one starting with zh gets Latin letters.
            lang.isUg -> arrayOf("كۈن", "سائەت", "مىنۇت", "سېكۇنت")
            lang.lang?.startsWith("zh") == true -> arrayOf("天", "时", "分", "秒")
            else -> arrayOf("D", "H", "M", "S")
        }
    }

    /**
     * A group is at least as wide as "00" in the digit paint, so it keeps its width as the digits
     * change, and grows for a longer day count or a wider label.
     */
    private fun groupWidth(g: Pair<String, String>): Float =
        maxOf(digitPaint.measureText("00"), digitPaint.measureText(g.first), labelPaint.measureText(g.second))

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val gs = groups()
        val contentW = gs.sumOf { groupWidth(it).toDouble() }.toFloat() + groupGap * (gs.size - 1)
        val dm = digitPaint.fontMetrics
        val lm = labelPaint.fontMetrics
        val contentH = (dm.descent - dm.ascent) + labelGap + (lm.descent - lm.ascent)
        // The +1 covers the fraction that toInt drops.
        val w = resolveSize((contentW + paddingLeft + paddingRight).toInt() + 1, widthMeasureSpec)
        val h = resolveSize((contentH + paddingTop + paddingBottom).toInt() + 1, heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val gs = groups()
        val contentW = gs.sumOf { groupWidth(it).toDouble() }.toFloat() + groupGap * (gs.size - 1)
        // Starts at the left padding plus half the spare width, which centres the row.
        var x = paddingLeft + (width - paddingLeft - paddingRight - contentW) / 2f
        val dm = digitPaint.fontMetrics
        val lm = labelPaint.fontMetrics
        // ascent is negative, so this puts the top of the digits at the top padding. The label
        // baseline then sits the digit descent plus labelGap lower, with the label's own ascent
        // added.
        val digitBaseline = paddingTop - dm.ascent
        val labelBaseline = digitBaseline + dm.descent + labelGap - lm.ascent
        for (g in gs) {
            val gw = groupWidth(g)
            // Both paints centre text on x, so both strings are drawn at the middle of the group.
            val cx = x + gw / 2f
            canvas.drawText(g.first, cx, digitBaseline, digitPaint)
            canvas.drawText(g.second, cx, labelBaseline, labelPaint)
            x += gw + groupGap
        }
    }
}
