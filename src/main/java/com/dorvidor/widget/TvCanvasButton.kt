/*
 * A focusable View that draws an optional icon and one line of text straight onto its canvas,
 * either side by side or stacked. Styled attributes read at construction set orientation, icon
 * size, spacing, text style and a text color state list, and setText and setIcon change content
 * and rerun layout. recalculatePositions turns view size, padding, text metrics and icon size into
 * cached draw points that onDraw reads, so it must run after each size or content change. State
 * changes recolor the text and can tint the icon, focus scales the whole view, and a repeating
 * animator scales only the icon.
 */
package com.dorvidor.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.dorvidor.language.LangManager

import kotlin.math.max

class TvCanvasButton @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        const val ORIENTATION_HORIZONTAL = 0
        const val ORIENTATION_VERTICAL = 1
    }

    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    
    private var buttonText: String = ""
    private var iconDrawable: Drawable? = null
    private var iconPadding: Int = 0
    /**
     * -1 means no size was given; updateIconBounds then derives the missing side from the
     * drawable's intrinsic aspect ratio.
     */
    private var requestedIconWidth: Int = -1
    private var requestedIconHeight: Int = -1
    /**
     * Resolved icon size in pixels, set by updateIconBounds and read by recalculatePositions; it
     * keeps its last value when the icon is removed, so layout checks iconDrawable instead.
     */
    private var iconWidth: Int = 0
    private var iconHeight: Int = 0
    private var focusScaleFactor: Float = 1.1f
    private var viewOrientation: Int = ORIENTATION_HORIZONTAL
    private var textColorStateList: ColorStateList? = null

    // 图标颜色跟字体颜色同步
    private var tintIconWithTextColor: Boolean = false

    private var iconAnimator: ValueAnimator? = null
    /**
     * Applied in onDraw to the icon alone, around its center; 1.0 means no breathing scale.
     */
    private var currentIconScale: Float = 1.0f

    init {
        isFocusable = true
        isFocusableInTouchMode = false
        isClickable = true
        // Centered alignment makes textDrawX the horizontal middle of the text, which is why
        // recalculatePositions adds textWidth / 2 to a left edge.
        textPaint.textAlign = Paint.Align.CENTER

        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        // Without attributes every field keeps its default: no icon, empty text, the Paint's
        // default text size and no color list.
        if (attrs == null) return
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TvCanvasButton)

        viewOrientation = ta.getInt(R.styleable.TvCanvasButton_tvb_orientation, ORIENTATION_HORIZONTAL)
        focusScaleFactor = ta.getFloat(R.styleable.TvCanvasButton_tvb_focusScale, 1.1f)
        tintIconWithTextColor = ta.getBoolean(R.styleable.TvCanvasButton_tvb_tintIconWithTextColor, false)
        // The fallback of 10 is raw pixels, not a density-scaled value.
        iconPadding = ta.getDimensionPixelSize(R.styleable.TvCanvasButton_tvb_iconPadding, 10)

        requestedIconWidth = ta.getDimensionPixelSize(R.styleable.TvCanvasButton_tvb_iconWidth, -1)
        requestedIconHeight = ta.getDimensionPixelSize(R.styleable.TvCanvasButton_tvb_iconHeight, -1)

        val iconResId = ta.getResourceId(R.styleable.TvCanvasButton_tvb_icon, -1)
        if (iconResId != -1) {
            // mutate() gives this button its own drawable state, so the color filter set later
            // does not reach other users of the same resource.
            iconDrawable = ContextCompat.getDrawable(context, iconResId)?.mutate()
            // The callback lets the drawable's invalidations reach this view; verifyDrawable
            // accepts it as ours.
            iconDrawable?.callback = this
            updateIconBounds()
        }

        buttonText = ta.getString(R.styleable.TvCanvasButton_tvb_text) ?: ""
        val textSize = ta.getDimension(R.styleable.TvCanvasButton_tvb_textSize, 30f)
        textPaint.textSize = textSize

        val fontName = ta.getString(R.styleable.TvCanvasButton_tvb_fontName)
        if (!fontName.isNullOrEmpty()) {
            FontCache.getTypeface(context, fontName)?.let { textPaint.typeface = it }
        }

        textColorStateList = ta.getColorStateList(R.styleable.TvCanvasButton_tvb_textColor)
        // This runs after the icon is loaded so that, with tinting enabled, the icon gets the
        // initial state color too.
        updateTextColorBasedOnState()

        ta.recycle()
    }

    fun setText(text: String) {
        // Equal text skips layout and redraw.
        if (this.buttonText == text) return
        this.buttonText = text
        // Before the first layout this returns early, and onSizeChanged later computes positions
        // with the new text.
        recalculatePositions()
        invalidate()
    }

    fun setText(@StringRes resId: Int) {
        setText(context.getString(resId))
    }

    fun setIcon(drawable: Drawable?) {
        // Detaching the old drawable stops it from invalidating this view.
        this.iconDrawable?.callback = null
        this.iconDrawable = drawable?.mutate()
        this.iconDrawable?.callback = this
        // Tint is applied here because updateTextColorBasedOnState only runs on state changes, so
        // a new icon would stay untinted until the next one.
        if (tintIconWithTextColor && this.iconDrawable != null && textColorStateList != null) {
            val currentColor = textColorStateList!!.getColorForState(this.drawableState, textColorStateList!!.defaultColor)
            this.iconDrawable!!.setColorFilter(currentColor, PorterDuff.Mode.SRC_IN)
        }
        // Bounds go first because recalculatePositions reads the iconWidth and iconHeight they
        // set.
        updateIconBounds()
        recalculatePositions()
        invalidate()
    }

    fun setIcon(@DrawableRes resId: Int) {
        setIcon(ContextCompat.getDrawable(context, resId))
    }

    private fun updateIconBounds() {
        val drawable = iconDrawable ?: return
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight

        // Example: width 80 requested, intrinsic 48x24 gives height 80 * 0.5 = 40; neither
        // requested and intrinsic -1 (no intrinsic size) gives 60x60.
        if (requestedIconWidth != -1 && requestedIconHeight != -1) {
            iconWidth = requestedIconWidth
            iconHeight = requestedIconHeight
        } else if (requestedIconWidth != -1) {
            iconWidth = requestedIconWidth
            iconHeight = if (intrinsicHeight > 0 && intrinsicWidth > 0) {
                (iconWidth * (intrinsicHeight.toFloat() / intrinsicWidth.toFloat())).toInt()
            } else iconWidth
        } else if (requestedIconHeight != -1) {
            iconHeight = requestedIconHeight
            iconWidth = if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                (iconHeight * (intrinsicWidth.toFloat() / intrinsicHeight.toFloat())).toInt()
            } else iconHeight
        } else {
            iconWidth = if (intrinsicWidth > 0) intrinsicWidth else 60
            iconHeight = if (intrinsicHeight > 0) intrinsicHeight else 60
        }

        // Bounds are centered on the origin so onDraw can translate to the icon center and scale
        // about it; integer halves of an odd size drop a pixel, e.g. 61 gives -30..30.
        iconDrawable?.setBounds(-iconWidth / 2, -iconHeight / 2, iconWidth / 2, iconHeight / 2)
    }


    /**
     * These draw points are written only by recalculatePositions and stay 0 until the view first
     * has a non-empty content area.
     */
    private var textDrawX: Float = 0f
    private var textDrawY: Float = 0f

    private var iconCenterX: Float = 0f
    private var iconCenterY: Float = 0f

    private fun recalculatePositions() {
        // Before layout the size is 0; onSizeChanged calls this again once it is known.
        if (width == 0 || height == 0) return

        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom
        if (contentWidth <= 0 || contentHeight <= 0) return

        // 单行文本测量，忽略自动换行
        val textWidth = textPaint.measureText(buttonText)
        val fm = textPaint.fontMetrics
        // drawText takes the baseline as y, so the text box center is shifted by -(ascent +
        // descent) / 2; with ascent -28 and descent 8, height is 36 and the baseline sits 18 - 8 =
        // 10 px below the center.
        val textHeight = fm.descent - fm.ascent
        // 用于基线偏移
        val textBaselineOffset = (textHeight / 2) - fm.descent

        val finalIconWidth = if (iconDrawable != null) iconWidth else 0
        val finalIconHeight = if (iconDrawable != null) iconHeight else 0
        // The gap is used only when both an icon and text are present.
        val finalPadding = if (iconDrawable != null && buttonText.isNotEmpty()) iconPadding else 0

        if (viewOrientation == ORIENTATION_HORIZONTAL) {
            val totalContentWidth = finalIconWidth + finalPadding + textWidth
            // Example: content 200 wide and icon, gap and text totaling 150 gives startX =
            // paddingLeft + 25; wider content starts at the left padding and the overflow is cut
            // by the clip in onDraw.
            var startX = paddingLeft + max(0f, (contentWidth - totalContentWidth) / 2f)

            try {
                // The direction comes from LangManager rather than the view's layoutDirection; if
                // that call throws, the LTR layout is used.
                if (LangManager.getInstance().isRtl()) {
                    // RTL: 文本在图标的左边
                    textDrawX = startX + textWidth / 2f
                    iconCenterX = startX + textWidth + finalPadding + finalIconWidth / 2f
                } else {
                    // LTR: 图标在左，文本在右
                    iconCenterX = startX + finalIconWidth / 2f
                    textDrawX = startX + finalIconWidth + finalPadding + textWidth / 2f
                }
            } catch (_: Exception) {
                iconCenterX = startX + finalIconWidth / 2f
                textDrawX = startX + finalIconWidth + finalPadding + textWidth / 2f
            }

            // In the horizontal layout the icon and the text box are both vertically centered in
            // the content area.
            iconCenterY = paddingTop + contentHeight / 2f
            textDrawY = iconCenterY + textBaselineOffset

        } else {

            val totalContentHeight = finalIconHeight + finalPadding + textHeight
            // Icon on top, gap, then text, with the whole stack vertically centered and overflow
            // clipped at the bottom.
            val startY = paddingTop + max(0f, (contentHeight - totalContentHeight) / 2f)

            iconCenterX = paddingLeft + contentWidth / 2f
            iconCenterY = startY + finalIconHeight / 2f

            textDrawX = paddingLeft + contentWidth / 2f

            val textTopOfText = startY + finalIconHeight + finalPadding

            // Text box top plus half its height is its center, and the offset moves that center to
            // the baseline.
            textDrawY = textTopOfText + textHeight / 2f + textBaselineOffset
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        recalculatePositions()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Only redraw when the color or tint actually changed.
        if (updateTextColorBasedOnState()) invalidate()

        val drawable = iconDrawable
        if (drawable != null && drawable.isStateful) {
            // setState returns true only when the drawable's appearance changed, so a redraw is
            // requested only then.
            if (drawable.setState(drawableState)) {
                invalidate()
            }
        }
    }

    private fun updateTextColorBasedOnState(): Boolean {
        val csl = textColorStateList ?: return false

        // 获取当前状态对应的颜色
        val currentColor = csl.getColorForState(drawableState, csl.defaultColor)

        var changed = false


        // 更新字体颜色
        if (textPaint.color != currentColor) {
            textPaint.color = currentColor
            changed = true
        }

        // 如果开启了同步，图标也染色
        if (tintIconWithTextColor && iconDrawable != null) {
            iconDrawable?.setColorFilter(currentColor, PorterDuff.Mode.SRC_IN)
            // Whenever tinting is on and an icon exists, changed is set even if the color is the
            // same, so every state change triggers a redraw.
            changed = true
        }

        return changed
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // Without this, invalidations coming from the icon's callback would be ignored.
        return super.verifyDrawable(who) || who === iconDrawable
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Clipping to the padding box keeps the icon, which the breathing animation scales up to
        // 1.4x, and overlong text from drawing over the padding.
        canvas.save()
        // 裁剪 Crop
        // 防止放大后内容溢出
        canvas.clipRect(
            paddingLeft,
            paddingTop,
            width - paddingRight,
            height - paddingBottom
        )

        // 绘制图标
        if (iconDrawable != null) {
            canvas.save()

            // The bounds are centered on the origin, so translating to the icon center and then
            // scaling grows the icon in place.
            canvas.translate(iconCenterX, iconCenterY)

            canvas.scale(currentIconScale, currentIconScale)
            iconDrawable?.draw(canvas)

            canvas.restore()
        }

        // 绘制文字
        if (buttonText.isNotEmpty()) {
            canvas.drawText(buttonText, textDrawX, textDrawY, textPaint)
        }

        canvas.restore()
    }

    // 焦点放大
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        val scale = if (gainFocus) focusScaleFactor else 1.0f
        // This scales the whole View through its property animator over 200 ms, independent of
        // currentIconScale.
        animate().scaleX(scale).scaleY(scale).setDuration(200).start()
    }

    // 呼吸动画
    fun startIconAnimation() {
        if (iconDrawable == null) return
        if (iconAnimator == null) {
            // Scale goes 1.0 to 1.4 and back in 1200 ms, linearly, 600 ms each way, repeating
            // without end after a 1000 ms start delay.
            iconAnimator = ValueAnimator.ofFloat(1.0f, 1.4f, 1.0f).apply {
                duration = 1200
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                startDelay = 1000
                addUpdateListener { animation ->
                    currentIconScale = animation.animatedValue as Float
                    invalidate()
                }
            }
        }
        // The animator is reused, and start is skipped while it is already running.
        if (iconAnimator?.isRunning != true) iconAnimator?.start()
    }

    fun stopIconAnimation() {
        iconAnimator?.cancel()
        // The scale is reset and redrawn only if the icon was left enlarged.
        if (currentIconScale != 1.0f) {
            currentIconScale = 1.0f
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        iconAnimator?.cancel()
        // Dropping the animator makes startIconAnimation build a new one after the view is
        // attached again.
        iconAnimator = null
        currentIconScale = 1.0f
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return super.requestFocus(direction, previouslyFocusedRect)
    }
}
