package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * Password entry for the TV remote: a row of [maxLength] boxes above the numeric keypad.
 * Digits fill the boxes (shown as dots, or as digits with setShowDigits(true)); clear and
 * backspace edit them. Every change is reported to onInputChanged, and once all boxes are filled
 * the input goes to onPasswordComplete.
 */
class TvPasswordKeypadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var maxLength = 4
    private var showDigits = false
    private val input = StringBuilder()
    private var onInputChanged: ((String) -> Unit)? = null
    private var onPasswordComplete: ((String) -> Unit)? = null

    private val density = resources.displayMetrics.density
    private val boxesView = BoxesView(context)
    private val keypad = LoginNumericKeypadView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        clipChildren = false
        addView(boxesView, LayoutParams(LayoutParams.MATCH_PARENT, (56 * density).toInt()).apply {
            bottomMargin = (24 * density).toInt()
        })
        addView(keypad, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Down past the keypad's last row goes on to what lies below it (the forgot-password link).
        keypad.onBoundary = { it == View.FOCUS_DOWN && focusSearch(it)?.requestFocus() == true }
        keypad.onDigit = { digit -> append(digit) }
        keypad.onClear = { clearPassword(); notifyChanged() }
        keypad.onBackspace = {
            if (input.isNotEmpty()) {
                input.deleteCharAt(input.length - 1)
                notifyChanged()
            }
        }
    }

    fun setMaxLength(length: Int) {
        maxLength = length.coerceAtLeast(1)
        if (input.length > maxLength) input.setLength(maxLength)
        boxesView.invalidate()
    }

    fun setShowDigits(show: Boolean) {
        showDigits = show
        boxesView.invalidate()
    }

    fun setOnInputChanged(listener: (String) -> Unit) {
        onInputChanged = listener
    }

    fun setOnPasswordComplete(listener: (String) -> Unit) {
        onPasswordComplete = listener
    }

    /** Empties the boxes without reporting a change. */
    fun clearPassword() {
        input.setLength(0)
        boxesView.invalidate()
    }

    /** Puts focus on the keypad. */
    fun enterFocus() {
        keypad.requestFocus()
    }

    private fun append(digit: String) {
        if (input.length >= maxLength) return
        input.append(digit)
        notifyChanged()
        if (input.length == maxLength) {
            val value = input.toString()
            // Posted so the last box is drawn filled before the listener reacts.
            post { onPasswordComplete?.invoke(value) }
        }
    }

    private fun notifyChanged() {
        boxesView.invalidate()
        onInputChanged?.invoke(input.toString())
    }

    /** The row of input boxes, always left to right like the digits typed. */
    private inner class BoxesView(context: Context) : View(context) {
        private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x1AFFFFFF }
        private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 2 * density
            color = Color.parseColor("#C7FCD3")
        }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
        }
        private val rect = RectF()

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val gap = 12 * density
            val size = minOf(height.toFloat(), (width - gap * (maxLength - 1)) / maxLength)
            if (size <= 0) return
            val total = size * maxLength + gap * (maxLength - 1)
            var left = (width - total) / 2f
            val top = (height - size) / 2f
            textPaint.textSize = size * 0.5f
            val radius = 5 * density
            for (i in 0 until maxLength) {
                rect.set(left, top, left + size, top + size)
                canvas.drawRoundRect(rect, radius, radius, boxPaint)
                if (i == input.length) canvas.drawRoundRect(rect, radius, radius, activePaint)
                if (i < input.length) {
                    if (showDigits) {
                        val fm = textPaint.fontMetrics
                        canvas.drawText(input[i].toString(), rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint)
                    } else {
                        canvas.drawCircle(rect.centerX(), rect.centerY(), size * 0.12f, textPaint)
                    }
                }
                left += size + gap
            }
        }
    }
}
