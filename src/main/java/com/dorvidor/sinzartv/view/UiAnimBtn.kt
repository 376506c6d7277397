/*
 * Draws a raised, rounded button with a darker shadow slab at the bottom, a body above it, a child
 * ImageView clipped to the rounded shape, and a border that turns white when this view or its
 * parent is focused or this view is selected. Sizes, colors and the image scale mode are read from
 * XML attributes in the constructor, and setUiSize, setUiBackgroundColor and extractAndApplyColor
 * can change them later. On a press, the body, image and border all shift down by pressOffset,
 * which animatePress moves between 0 and shadowHeight, so the body slides over the shadow. The
 * shadow strip is kept out of the child's area as bottom padding, and onMeasure adds shadowHeight
 * to a set uiHeight so the body keeps that height.
 */
package com.dorvidor.sinzartv.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView

import com.dorvidor.sinzartv.R

import me.jessyan.autosize.utils.AutoSizeUtils

class UiAnimBtn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var bgColor = Color.parseColor("#80000000")
    private var shadowColor = bgColor
    private var borderColor = Color.parseColor("#1AFFFFFF")
    /**
     * Border width, shadow height and radius are pixels converted from dp, and XML dimensions read
     * in init replace them, also in pixels.
     */
    private var borderWidth = AutoSizeUtils.dp2px(context, 2f).toFloat()
    private var shadowHeight = AutoSizeUtils.dp2px(context, 6f).toFloat()
    private var uiRadius = AutoSizeUtils.dp2px(context, 10f).toFloat()

    /**
     * Vertical shift of the body, image and border in pixels: 0 at rest and shadowHeight when
     * fully pressed. It is set by the press animator, reset and onAttachedToWindow.
     */
    private var pressOffset = 0f
    private var pressAnimator: ValueAnimator? = null

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val bodyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    private val shadowRect = RectF()
    private val bodyRect = RectF()
    private val borderRect = RectF()

    /**
     * Requested outer width and body height in pixels. Any value of 0 or less leaves that axis to
     * the parent's measure spec (see onMeasure).
     */
    var uiWidth: Float = -1F
    var uiHeight: Float = -1F

    /**
     * Set only from XML and read once when img is built: true crops the image to fill, false fits
     * the whole image.
     */
    private var uiFullImage = false
    private var isAnimatingDown = false

    val img : ImageView

    init {
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false
        // Drawable state is taken from the parent, and each change reaches drawableStateChanged,
        // which redraws this view.
        isDuplicateParentStateEnabled = true

        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.UiAnimBtn)
            // Indices into R.styleable.UiAnimBtn
            bgColor = a.getColor(0, bgColor)
            // When the attribute is missing, the shadow falls back to the background color just
            // read, not to the darker shade that setUiBackgroundColor derives.
            shadowColor = a.getColor(1, bgColor)
            uiRadius = a.getDimension(7, uiRadius)
            shadowHeight = a.getDimension(2, shadowHeight)
            borderWidth = a.getDimension(4, borderWidth)
            borderColor = a.getColor(3, borderColor)
            uiFullImage = a.getBoolean(5, false)
            // A missing width or height attribute gives -1, which onMeasure treats as unset.
            uiWidth = a.getDimension(11, -1F)
            uiHeight = a.getDimension(6, -1F)
            a.recycle()
        }

        img = ImageView(context).apply {
            id = R.id.img
            scaleType = if (uiFullImage) ImageView.ScaleType.CENTER_CROP
            else ImageView.ScaleType.FIT_CENTER
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        // The inner radius sits inside the border. Once it reaches half the
                        // shorter side the shape becomes a full oval: for example, r = 30 on a
                        // 50x50 image gives 30 >= 25, so an oval.
                        val r = (uiRadius - borderWidth).coerceAtLeast(0f)
                        if (r >= minOf(view.width, view.height) / 2f) {
                            outline.setOval(0, 0, view.width, view.height)
                        } else {
                            outline.setRoundRect(0, 0, view.width, view.height, r)
                        }
                    }
                }
                clipToOutline = true
            }
        }

        addView(img, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply { gravity = Gravity.CENTER })
        // The bottom padding keeps the MATCH_PARENT image off the shadow strip, so at rest the
        // image covers exactly the body area. It is set once here, from the XML shadow height.
        setPadding(0, 0, 0, shadowHeight.toInt())
    }

    /**
     * Both sizes are in pixels, and requestLayout makes onMeasure apply them.
     */
    fun setUiSize(width: Float, height: Float) {
        uiWidth = width
        uiHeight = height
        requestLayout()
    }

    fun setUiBackgroundColor(color: Int) {
        bgColor = color
        // The shadow is recomputed at half the brightness of the new color with the same alpha:
        // for example, rgb(200,100,40) gives rgb(100,50,20).
        shadowColor = darkenColor(bgColor, 0.5f)
        invalidate()
    }

    /**
     * Averages up to eight points sampled near the drawable's edges and makes that average the
     * background. Nothing changes for a null drawable, for a recycled bitmap or one smaller than
     * 2x2, or when every sample is skipped.
     */
    fun extractAndApplyColor(drawable: Drawable?) {
        if (drawable == null) return
        val bitmap = when (drawable) {
            is BitmapDrawable -> drawable.bitmap
            else -> {
                // Non-bitmap drawables are rasterized at their intrinsic size. A missing size (-1)
                // becomes 1, and the resulting 1-pixel-wide or 1-pixel-tall bitmap is then
                // rejected by the size check.
                val w = drawable.intrinsicWidth.coerceAtLeast(1)
                val h = drawable.intrinsicHeight.coerceAtLeast(1)
                val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bmp)
                drawable.setBounds(0, 0, w, h)
                drawable.draw(canvas)
                bmp
            }
        } ?: return
        if (bitmap.isRecycled || bitmap.width < 2 || bitmap.height < 2) return
        val w = bitmap.width
        val h = bitmap.height
        // The inset is 10% of the width, applied to both axes, and is at least 1. A 100x60 bitmap
        // gives inset 10 and samples such as (10,10), (89,10) and (50,49).
        val inset = (w * 0.10f).toInt().coerceAtLeast(1)
        // Corners, edge midpoints, sampled slightly inside the border
        val samples = arrayOf(
            inset to inset, (w - 1 - inset) to inset,
            inset to (h - 1 - inset), (w - 1 - inset) to (h - 1 - inset),
            (w / 2) to inset, (w / 2) to (h - 1 - inset),
            inset to (h / 2), (w - 1 - inset) to (h / 2)
        )
        var sumR = 0; var sumG = 0; var sumB = 0; var count = 0
        for ((sx, sy) in samples) {
            // coerceIn keeps samples inside a short bitmap: at 100x5 the inset is 10, so h - 1 -
            // inset = -6, which is clamped to row 0.
            val color = bitmap.getPixel(sx.coerceIn(0, w - 1), sy.coerceIn(0, h - 1))
            // Skip mostly transparent and near-white pixels
            if (Color.alpha(color) < 128) continue
            if (Color.red(color) > 240 && Color.green(color) > 240 && Color.blue(color) > 240) continue
            // The sums cannot overflow an Int, since there are at most eight samples of at most
            // 255 each.
            sumR += Color.red(color); sumG += Color.green(color); sumB += Color.blue(color); count++
        }
        if (count == 0) return
        // Integer division averages each channel, and Color.rgb makes the result fully opaque.
        setUiBackgroundColor(Color.rgb(sumR / count, sumG / count, sumB / count))
    }

    /**
     * Each RGB channel is scaled and clamped to 0..255, so a factor above 1 saturates at 255
     * instead of spilling into other channels.
     */
    private fun darkenColor(color: Int, factor: Float): Int {
        val r = (Color.red(color) * factor).toInt().coerceIn(0, 255)
        val g = (Color.green(color) * factor).toInt().coerceIn(0, 255)
        val b = (Color.blue(color) * factor).toInt().coerceIn(0, 255)
        return Color.argb(Color.alpha(color), r, g, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A positive uiHeight is the body height, and adding shadowHeight gives the exact outer
        // height: for example, 100 + 6 = 106 px. Both sizes are truncated to whole pixels.
        val wSpec = if (uiWidth > 0f) MeasureSpec.makeMeasureSpec(uiWidth.toInt(), MeasureSpec.EXACTLY) else widthMeasureSpec
        val hSpec = if (uiHeight > 0f) MeasureSpec.makeMeasureSpec((uiHeight + shadowHeight).toInt(), MeasureSpec.EXACTLY) else heightMeasureSpec
        super.onMeasure(wSpec, hSpec)
    }

    /**
     * Focus changes on this view or on any child, and drawable-state changes, only trigger a
     * redraw. The border color is recomputed in dispatchDraw from isFocused, isSelected and the
     * parent's focus.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        invalidate()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }

    override fun requestChildFocus(child: View, focused: View?) {
        super.requestChildFocus(child, focused)
        invalidate()
    }

    override fun clearChildFocus(child: View) {
        super.clearChildFocus(child)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateRects()
    }

    /**
     * Sets the rest-state rectangles after a size change. dispatchDraw sets them again on every
     * frame, with pressOffset included.
     */
    private fun updateRects() {
        val w = width.toFloat()
        val h = height.toFloat()

        shadowRect.set(0f, shadowHeight, w, h)
        bodyRect.set(0f, 0f, w, h - shadowHeight)

        val halfBorder = borderWidth / 2f
        borderRect.set(halfBorder, halfBorder, w - halfBorder, h - shadowHeight - halfBorder)
    }

    /**
     * Paints the shadow, then the body, then the children, then the border, so the border stays on
     * top of the image. With height 106 and shadowHeight 6, the shadow spans y 6..106 and the body
     * y 0..100 at rest; fully pressed (offset 6), the body spans 6..106 and covers the shadow
     * exactly.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()

        shadowPaint.color = shadowColor
        shadowRect.set(0f, shadowHeight, w, h)
        canvas.drawRoundRect(shadowRect, uiRadius, uiRadius, shadowPaint)

        bodyPaint.color = bgColor
        bodyRect.set(0f, pressOffset, w, h - shadowHeight + pressOffset)
        canvas.drawRoundRect(bodyRect, uiRadius, uiRadius, bodyPaint)

        canvas.save()
        // Children move down with the body. restore undoes the shift before the border is drawn
        // with its own offset.
        canvas.translate(0f, pressOffset)
        super.dispatchDraw(canvas)
        canvas.restore()

        borderPaint.strokeWidth = borderWidth
        borderPaint.color = if (isFocused || isSelected ||
            (parent as? View)?.isFocused == true)
            Color.WHITE
        else
            borderColor

        val halfBorder = borderWidth / 2f
        // The rectangle is inset by half the stroke so the whole stroke lies inside the body, and
        // the corner radius shrinks by the same amount so the curves stay concentric.
        borderRect.set(halfBorder, halfBorder + pressOffset, w - halfBorder, h - shadowHeight - halfBorder + pressOffset)
        canvas.drawRoundRect(borderRect, uiRadius - halfBorder, uiRadius - halfBorder, borderPaint)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // Below Lollipop there is no outline clipping, so clip the image by path
        if (child == img && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && uiRadius > 0f) {
            val iv = child as ImageView
            // An image that has not been laid out is drawn without a clip.
            if (iv.width <= 0 || iv.height <= 0) return super.drawChild(canvas, child, drawingTime)

            // Uses the same oval-or-round-rect rule as the outline provider in init, built in this
            // view's coordinates from the child's bounds.
            val r = (uiRadius - borderWidth).coerceAtLeast(0f)
            val clipPath = Path()
            val rect = RectF(iv.left.toFloat(), iv.top.toFloat(),
                iv.right.toFloat(), iv.bottom.toFloat())

            if (r >= minOf(iv.width, iv.height) / 2f) {
                clipPath.addOval(rect, Path.Direction.CW)
            } else {
                clipPath.addRoundRect(rect, r, r, Path.Direction.CW)
            }

            canvas.save()
            canvas.clipPath(clipPath)
            val result = super.drawChild(canvas, child, drawingTime)
            canvas.restore()
            return result
        }
        return super.drawChild(canvas, child, drawingTime)
    }

    /**
     * Every touch event is consumed, moves included, so touches never reach views beneath. A click
     * fires only when the finger lifts inside the bounds, and a cancel only releases the button.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                animatePress(true)
            }
            MotionEvent.ACTION_UP -> {
                animatePress(false)
                if (!isOuterUp(event)) { performClick() }
            }
            MotionEvent.ACTION_CANCEL -> {
                animatePress(false)
            }
        }
        return true
    }

    /**
     * Edges count as inside, so x equal to width is not outside.
     */
    private fun isOuterUp(event : MotionEvent) : Boolean{
        return (event.x < 0 || event.x > this.width
                || event.y < 0 || event.y > this.height)
    }

    /**
     * Each call animates from the current offset, so a release that comes mid-press starts from
     * where the body is. Earlier animators are cancelled first so that only one writes
     * pressOffset.
     */
    private fun animatePress(down: Boolean) {
        val target = if (down) shadowHeight else 0f
        // Cancels ViewPropertyAnimator animations and any press ValueAnimator from an earlier call.
        animate().cancel()
        pressAnimator?.cancel()
        pressAnimator = ValueAnimator.ofFloat(pressOffset, target).apply {
            duration = 200
            addUpdateListener {
                pressOffset = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /**
     * Returns the body to rest at once, without animating.
     */
    fun reset(){
        animate().cancel()
        pressAnimator?.cancel()
        pressOffset = 0f
        invalidate()
    }

    /**
     * Plays a press and release without a touch. The listener runs 150 ms after the press starts,
     * and the release then animates from wherever the 200 ms press animation has reached.
     */
    @JvmOverloads
    fun runAnimOneTime(onAnimFinishListener : OnAnimFinishListener? = null){
        animatePress(true)
        postDelayed({
            onAnimFinishListener?.onAnimFinish()
            animatePress(false)
        }, 150)
    }

    interface OnAnimFinishListener{
        fun onAnimFinish()
    }

    /**
     * A view that is attached again starts out drawn unpressed.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pressOffset = 0f
    }

    companion object {
        const val ANIM_DURATION = 200L
    }

}
