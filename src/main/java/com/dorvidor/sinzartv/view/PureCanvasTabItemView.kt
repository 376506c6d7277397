package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.activity.SideMenu
import com.dorvidor.sinzartv.activity.Style
import com.dorvidor.sinzartv.constants.Constants
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * A single menu entry drawn on one canvas, as in the side menu: an optional start icon and the
 * name on a rounded background. Colours, gradients and icons come from the entry's tab_style for
 * the normal, focused and active states.
 */
class PureCanvasTabItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val iconSize = 18f * density
    private val iconMargin = 4.5f * density
    private val paddingH = 12f * density

    private val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, context.resources.displayMetrics)
    }
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val rect = RectF()

    private var menu: SideMenu? = null
    private var active = false
    private var text = ""
    private val icons = HashMap<String, Bitmap>()

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        isClickable = true
    }

    /** Uses [typeface] for right-to-left languages; other languages keep the default face. */
    fun setCustomTypeface(typeface: Typeface?) {
        if (typeface == null) return
        textPaint.typeface = if (LangManager.getInstance().isRtl) typeface else Typeface.DEFAULT
        requestLayout()
        invalidate()
    }

    /** Shows [menu]; [isActive] draws it in its active (current page) style. */
    fun bindData(menu: SideMenu, isActive: Boolean) {
        this.menu = menu
        this.active = isActive
        text = menu.name
        icons.clear()
        val style = menu.tabStyle
        listOfNotNull(style?.startIcon, style?.startIconFocus, style?.startIconActive, menu.icon)
            .filter { it.isNotEmpty() }
            .distinct()
            .forEach { loadIcon(it) }
        contentDescription = text
        requestLayout()
        invalidate()
    }

    private fun loadIcon(url: String) {
        val size = iconSize.toInt()
        try {
            Glide.with(context).asBitmap().load(Constants.getUrl(context, url)).override(size, size)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        icons[url] = resource
                        invalidate()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        icons.remove(url)
                    }
                })
        } catch (e: Exception) {
            // Destroyed activity: the entry shows without its icon.
        }
    }

    private fun currentIcon(): Bitmap? {
        val style = menu?.tabStyle
        val url = when {
            isFocused -> style?.startIconFocus ?: style?.startIcon
            active -> style?.startIconActive ?: style?.startIcon
            else -> style?.startIcon
        }?.takeIf { it.isNotEmpty() } ?: menu?.icon
        return url?.let { icons[it] }
    }

    private fun hasIcon(): Boolean {
        val style = menu?.tabStyle
        return !style?.startIcon.isNullOrEmpty() || !style?.startIconFocus.isNullOrEmpty() ||
            !style?.startIconActive.isNullOrEmpty() || !menu?.icon.isNullOrEmpty()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val iconW = if (hasIcon()) iconSize + iconMargin else 0f
        val contentW = paddingH * 2 + iconW + textPaint.measureText(text)
        val fm = textPaint.fontMetrics
        val contentH = maxOf(30f * density, fm.descent - fm.ascent + 8 * density)
        setMeasuredDimension(
            resolveSize(contentW.toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(contentH.toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val style = menu?.tabStyle
        val bg: Style.Bg?
        val textColor: Int
        when {
            isFocused -> {
                bg = style?.bgFocus
                textColor = parseColor(style?.labelFocus?.color, Color.BLACK)
            }
            active -> {
                bg = style?.bgActive
                textColor = parseColor(style?.labelActive?.color, Color.parseColor("#C7FCD3"))
            }
            else -> {
                bg = style?.bg
                textColor = parseColor(style?.label?.color, Color.WHITE)
            }
        }
        rect.set(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(), (height - paddingBottom).toFloat())
        val radius = bg?.radius?.let { it * density } ?: (5f * density)
        val shader = gradient(bg?.gradient, rect)
        if (shader != null) {
            bgPaint.shader = shader
            canvas.drawRoundRect(rect, radius, radius, bgPaint)
        } else {
            val fallback = if (isFocused) Color.WHITE else Color.TRANSPARENT
            val color = parseColor(bg?.color, fallback)
            if (Color.alpha(color) != 0) {
                bgPaint.shader = null
                bgPaint.color = color
                canvas.drawRoundRect(rect, radius, radius, bgPaint)
            }
        }

        val rtl = LangManager.getInstance().isRtl
        val icon = currentIcon()
        val iconW = if (hasIcon()) iconSize + iconMargin else 0f
        val textW = textPaint.measureText(text)
        val available = rect.width() - paddingH * 2 - iconW
        val shown = if (textW > available && available > 0)
            TextUtils.ellipsize(text, textPaint, available, TextUtils.TruncateAt.END).toString() else text
        val contentW = iconW + textPaint.measureText(shown)
        var start = rect.centerX() - contentW / 2f
        if (rtl) {
            // Icon on the right, text to its left.
            val iconLeft = start + contentW - iconSize
            if (icon != null) drawIcon(canvas, icon, iconLeft)
        } else {
            if (icon != null) drawIcon(canvas, icon, start)
            start += iconW
        }
        textPaint.color = textColor
        val fm = textPaint.fontMetrics
        val baseline = rect.centerY() - (fm.ascent + fm.descent) / 2f
        textPaint.textAlign = Paint.Align.LEFT
        canvas.drawText(shown, start, baseline, textPaint)
    }

    private fun drawIcon(canvas: Canvas, icon: Bitmap, left: Float) {
        val top = rect.centerY() - iconSize / 2f
        canvas.drawBitmap(icon, null, RectF(left, top, left + iconSize, top + iconSize), bitmapPaint)
    }

    private fun parseColor(c: String?, d: Int): Int = try {
        Color.parseColor(c)
    } catch (e: Exception) {
        d
    }

    private fun gradient(g: Style.Gradient?, r: RectF): Shader? {
        val colorList = g?.color ?: return null
        if (colorList.isEmpty()) return null
        val colors = colorList.map { parseColor(it, Color.TRANSPARENT) }.toMutableList()
        if (colors.size == 1) colors.add(colors[0])
        val deg = g.deg?.toFloatOrNull() ?: 0f
        val angle = Math.toRadians(deg.toDouble())
        val half = (abs(r.width() * cos(angle)) + abs(r.height() * sin(angle))) / 2.0
        val dx = (half * cos(angle)).toFloat()
        val dy = (half * sin(angle)).toFloat()
        return LinearGradient(r.centerX() - dx, r.centerY() - dy, r.centerX() + dx, r.centerY() + dy,
            colors.toIntArray(), null, Shader.TileMode.CLAMP)
    }
}
