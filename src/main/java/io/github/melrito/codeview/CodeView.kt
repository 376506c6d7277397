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
import androidx.core.content.ContextCompat
import io.github.melrito.codeview.adapters.Options
import io.github.melrito.codeview.highlight.ColorThemeData

/**
 * Shows a piece of code: a column of line numbers beside the code, coloured by the options' theme
 * (keywords, strings, comments and numbers), in a monospace font; long lines scroll sideways.
 */
class CodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val numbersView = TextView(context)
    private val codeView = TextView(context)
    private var options: Options? = null

    init {
        orientation = HORIZONTAL
        numbersView.gravity = Gravity.END
        addView(numbersView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val scroll = HorizontalScrollView(context)
        scroll.isHorizontalScrollBarEnabled = false
        scroll.addView(codeView)
        addView(scroll, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        for (tv in listOf(numbersView, codeView)) {
            tv.setHorizontallyScrolling(true)
            tv.typeface = Typeface.MONOSPACE
        }
    }

    fun setOptions(options: Options) {
        this.options = options
        render(options)
    }

    private fun render(options: Options) {
        val theme = options.theme
        val format = options.format
        val lines = options.code.replace("\r\n", "\n").trimEnd('\n').split("\n")
        val lineHeightPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, format.lineHeight.toFloat(), resources.displayMetrics
        )
        val pad = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, format.borderHeight.toFloat() * 2, resources.displayMetrics
        ).toInt()
        for (tv in listOf(numbersView, codeView)) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, format.fontSize)
            tv.setLineSpacing(0f, 1f)
            tv.setPadding(pad, pad, pad, pad)
            tv.minHeight = 0
            // 行高按格式固定
            val fontHeight = tv.paint.getFontMetricsInt(null)
            if (lineHeightPx > fontHeight) tv.setLineSpacing(lineHeightPx - fontHeight, 1f)
        }
        numbersView.text = (1..lines.size).joinToString("\n")
        numbersView.setTextColor(resolveColorRes(theme.numColor))
        numbersView.setBackgroundColor(theme.bgNum)
        codeView.setBackgroundColor(theme.bgContent)
        setBackgroundColor(theme.bgContent)
        codeView.setTextColor(theme.plainColor)
        codeView.text = highlight(lines.joinToString("\n"), theme)
    }

    private fun resolveColorRes(res: Int): Int = try {
        ContextCompat.getColor(context, res)
    } catch (e: Exception) {
        res
    }

    private fun highlight(code: String, theme: ColorThemeData): CharSequence {
        val sb = SpannableStringBuilder(code)
        val taken = BooleanArray(code.length)
        fun mark(regex: Regex, color: Int) {
            for (m in regex.findAll(code)) {
                val r = m.range
                if (r.isEmpty() || (r.first..r.last).any { taken[it] }) continue
                for (i in r) taken[i] = true
                sb.setSpan(ForegroundColorSpan(color), r.first, r.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // 先注释和字符串，其中的关键字和数字不再着色
        mark(COMMENT, theme.commentColor)
        mark(STRING, theme.stringColor)
        mark(KEYWORD, theme.keywordColor)
        mark(NUMBER, theme.numberColor)
        return sb
    }

    private companion object {
        val COMMENT = Regex("//[^\\n]*|#[^\\n]*|/\\*[\\s\\S]*?\\*/")
        val STRING = Regex("\"(?:\\\\.|[^\"\\\\\\n])*\"|'(?:\\\\.|[^'\\\\\\n])*'")
        val NUMBER = Regex("\\b\\d+(?:\\.\\d+)?\\b")
        val KEYWORD = Regex(
            "\\b(?:abstract|and|as|break|case|catch|class|const|continue|def|default|do|elif|else|enum|" +
                    "export|extends|false|final|finally|for|from|fun|func|function|if|implements|import|in|" +
                    "interface|is|let|new|not|null|or|package|private|protected|public|return|static|struct|" +
                    "super|switch|this|throw|true|try|val|var|void|while|with|yield|None|True|False|self|" +
                    "int|long|float|double|boolean|char|string|String|print|println|echo)\\b"
        )
    }
}
