/*
 * Builds a two-column code display. setOptions splits the code into lines, writes the numbers 1 to
 * n into the left TextView and writes the lines into the right one, which sits inside a horizontal
 * scroll view. Both TextViews get the same monospace font, size, spacing and padding, so each
 * number stays level with its line. noteStart finds where a note begins on each line, and a span
 * paints that part in the theme's note colour.
 */
package io.github.melrito.codeview

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import io.github.melrito.codeview.adapters.Options

/**
 * Shows a piece of code: a column of line numbers beside the code lines, in a monospace font and
 * the colours of the options' theme; note (comment) lines and line ends ("//", "#") are
 * painted in the theme's note colour. Wide code scrolls sideways.
 */
class CodeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val numbers = TextView(context)
    private val code = TextView(context)
    private val scroll = HorizontalScrollView(context)

    /**
     * The number column keeps its own width, while the scroll view takes the rest of the width
     * through weight 1 and lets long lines run past the edge.
     */
    init {
        orientation = HORIZONTAL
        numbers.gravity = Gravity.END
        addView(numbers, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        scroll.isHorizontalScrollBarEnabled = false
        scroll.addView(code)
        addView(scroll, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setOptions(options: Options) {
        val theme = options.theme
        // Trailing newlines are dropped so no empty numbered lines appear at the end; empty code
        // still gives one line, numbered 1.
        val lines = options.code.trimEnd('\n').split("\n")

        // The padding is twice the border height in dp, truncated to whole pixels by dp.
        val pad = dp(options.format.borderHeight.toFloat() * 2)
        // The same font, size, spacing and padding on both views keep code line i beside number i.
        listOf(numbers, code).forEach {
            it.typeface = Typeface.MONOSPACE
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.format.fontSize)
            it.setLineSpacing(0f, 1f)
            it.setPadding(pad, pad, pad, pad)
        }

        numbers.setBackgroundColor(theme.bgNum)
        numbers.setTextColor(theme.numColor)
        numbers.text = (1..lines.size).joinToString("\n")

        setBackgroundColor(theme.bgContent)
        code.setTextColor(theme.textColor)
        val text = SpannableStringBuilder()
        lines.forEachIndexed { i, line ->
            val start = text.length
            text.append(line)
            // The span runs from the note's start to the end of this line only, because the
            // newline is appended after it.
            noteStart(line)?.let {
                text.setSpan(ForegroundColorSpan(theme.noteColor), start + it, text.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // No newline follows the last line, so the code has as many lines as the number
            // column.
            if (i < lines.size - 1) text.append('\n')
        }
        code.text = text
    }

    /** Where a note starts in [line] (outside quotes), or null. */
    private fun noteStart(line: String): Int? {
        // Scans left to right and tracks an open quote. Inside a quote, a backslash skips the next
        // character and the same quote character closes it; outside, '#' or '//' starts the note.
        // For example, in say("a#b") // x the '#' is skipped and the index of '//' is returned. An
        // unclosed quote hides any note after it.
        var quote: Char? = null
        var i = 0
        while (i < line.length) {
            val c = line[i]
            if (quote != null) {
                if (c == '\\') i++ else if (c == quote) quote = null
            } else if (c == '"' || c == '\'') {
                quote = c
            } else if (c == '#' || (c == '/' && i + 1 < line.length && line[i + 1] == '/')) {
                return i
            }
            i++
        }
        return null
    }

    private fun dp(value: Float) =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
