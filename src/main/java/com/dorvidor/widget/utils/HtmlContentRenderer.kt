package com.dorvidor.widget.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.dorvidor.language.LangManager
import com.dorvidor.widget.UIText
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import java.util.regex.Pattern

/**
 * Turns an HTML page into native views inside a vertical container: one text view per block of
 * text (headings bold and larger), one image view per <img>, a small gap for <br>/<p>/<hr>.
 * Relative image links are resolved against the page's URL.
 */
class HtmlContentRenderer(private val context: Context) {

    private val blockTags = setOf(
        "p", "div", "h1", "h2", "h3", "h4", "h5", "h6", "li", "tr", "section", "article",
        "header", "footer", "blockquote", "table", "ul", "ol", "dl", "dt", "dd", "pre"
    )
    private val headingSizesSp = mapOf("h1" to 24f, "h2" to 22f, "h3" to 20f, "h4" to 18f, "h5" to 17f, "h6" to 16f)
    private val colorPattern = Pattern.compile("""(?<![-\w])color\s*:\s*(#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3}))""")

    private lateinit var target: ViewGroup
    private var baseUrl: String = ""
    private var anchorId: String? = null
    private var anchorView: View? = null
    /** Set when the anchor element has been passed but no view was made for it yet. */
    private var anchorPending = false

    /**
     * Clears [target], fills it from [html] and returns the view made for the element whose id
     * (or name) is [targetAnchorId], or null when there is none.
     */
    fun render(html: String, target: ViewGroup, baseUrl: String, targetAnchorId: String? = null): View? {
        this.target = target
        this.baseUrl = baseUrl
        this.anchorId = targetAnchorId?.takeIf { it.isNotBlank() }
        anchorView = null
        anchorPending = false
        target.removeAllViews()

        val doc = Jsoup.parse(html, baseUrl)
        doc.select("script, style, head, noscript").remove()
        val buffer = SpannableStringBuilder()
        walk(doc.body(), buffer, null)
        flush(buffer, null)
        return anchorView
    }

    private fun walk(element: Element, buffer: SpannableStringBuilder, inheritedStyle: String?) {
        for (node in element.childNodes()) {
            when (node) {
                is TextNode -> {
                    val text = node.text()
                    if (text.isNotBlank() || buffer.isNotEmpty()) appendText(buffer, text, node)
                }
                is Element -> {
                    val tag = node.tagName().lowercase()
                    val isAnchor = anchorId != null && anchorView == null &&
                        (node.id() == anchorId || node.attr("name") == anchorId)
                    when {
                        tag == "img" -> {
                            flush(buffer, inheritedStyle)
                            if (isAnchor) anchorPending = true
                            addImage(node)
                        }
                        tag == "br" -> buffer.append('\n')
                        tag == "hr" -> {
                            flush(buffer, inheritedStyle)
                            addGap()
                        }
                        tag in blockTags -> {
                            flush(buffer, inheritedStyle)
                            if (isAnchor) anchorPending = true
                            val inner = SpannableStringBuilder()
                            walk(node, inner, node.attr("style").ifBlank { inheritedStyle })
                            flush(inner, node.attr("style").ifBlank { inheritedStyle }, headingSizesSp[tag])
                            if (tag == "p") addGap()
                        }
                        else -> {
                            // Inline element: its text joins the current paragraph.
                            if (isAnchor) anchorPending = true
                            walk(node, buffer, node.attr("style").ifBlank { inheritedStyle })
                        }
                    }
                }
            }
        }
    }

    private fun appendText(buffer: SpannableStringBuilder, text: String, node: Node) {
        val start = buffer.length
        buffer.append(Html.fromHtml(TextNode(text).outerHtml()))
        if (isBold(node)) {
            buffer.setSpan(StyleSpan(Typeface.BOLD), start, buffer.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun isBold(node: Node): Boolean {
        var p: Node? = node.parentNode()
        while (p is Element) {
            val name = p.tagName().lowercase()
            if (name in setOf("b", "strong", "h1", "h2", "h3", "h4", "h5", "h6", "th")) return true
            if (p.attr("style").contains("bold")) return true
            if (name == "body") break
            p = p.parentNode()
        }
        return false
    }

    /** Adds the collected text as one text view and empties the buffer. */
    private fun flush(buffer: SpannableStringBuilder, style: String?, sizeSp: Float? = null) {
        if (buffer.isBlank()) {
            buffer.clear()
            return
        }
        val text = SpannableStringBuilder(buffer.trim())
        buffer.clear()
        val textView = UIText(context).apply {
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp ?: 16f, context.resources.displayMetrics))
            setTextColor(parseColor(style) ?: Color.WHITE)
            if (sizeSp != null) setTypeface(typeface, Typeface.BOLD)
            setLineSpacing(6 * context.resources.displayMetrics.density, 1f)
            textDirection = LangManager.getInstance().textDirection
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && style?.contains("justify") == true) {
                justificationMode = 1
            }
        }
        addView(textView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun parseColor(style: String?): Int? {
        if (style.isNullOrBlank()) return null
        val matcher = colorPattern.matcher(style)
        if (!matcher.find()) return null
        var color = matcher.group(1) ?: return null
        // Color.parseColor only accepts #rrggbb, so "#a1f" becomes "#aa11ff".
        if (color.length == 4) color = color.drop(1).fold("#") { acc, c -> "$acc$c$c" }
        return runCatching { Color.parseColor(color) }.getOrNull()
    }

    private fun addImage(img: Element) {
        val src = img.absUrl("src").ifBlank { resolve(img.attr("src")) }
        if (src.isBlank()) return
        val imageView = ImageView(context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        addView(imageView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        try {
            Glide.with(context).load(src).into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun resolve(src: String): String {
        if (src.isBlank() || src.startsWith("http") || src.startsWith("data:")) return src
        val root = baseUrl.substringBefore("?")
        return if (src.startsWith("/")) {
            val schemeEnd = root.indexOf("://")
            val hostEnd = if (schemeEnd >= 0) root.indexOf('/', schemeEnd + 3) else -1
            (if (hostEnd > 0) root.substring(0, hostEnd) else root) + src
        } else {
            root.substringBeforeLast('/') + "/" + src
        }
    }

    private fun addGap() {
        addView(View(context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (8 * context.resources.displayMetrics.density).toInt()))
    }

    private fun addView(view: View, lp: ViewGroup.LayoutParams) {
        target.addView(view, lp)
        if (anchorPending && anchorView == null) {
            anchorView = view
            anchorPending = false
        }
    }
}
