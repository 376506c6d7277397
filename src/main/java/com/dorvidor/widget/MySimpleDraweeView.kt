/*
 * A Fresco SimpleDraweeView that, when roundAsCircle is set, clips itself to a centered circle
 * instead of using the hierarchy's rounding params, and draws its own state-dependent circular
 * border. On Lollipop and later the clip comes from an oval outline; below that, draw masks the
 * content with a cached ALPHA_8 circle bitmap. drawableStateChanged redraws in circle mode, and
 * otherwise copies the state color into existing rounding params.
 */
package com.dorvidor.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.facebook.drawee.view.SimpleDraweeView

class MySimpleDraweeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int? = 0
) : SimpleDraweeView(context, attrs, defStyleAttr ?: 0) {
    /**
     * Defaults to transparent, which means draw paints no border in circle mode.
     */
    var borderColor: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    private val circlePaint   = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * DST_IN keeps already-drawn pixels only where the mask is opaque, so drawing the circle mask
     * after the content clears the corners.
     */
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    /**
     * Cached mask plus the size it was built for; getOrCreateMask rebuilds it when the size
     * changes.
     */
    private var maskBitmap: Bitmap? = null
    private var lastMaskW = 0
    private var lastMaskH = 0

    // XML: roundAsCircle / roundingBorderWidth
    private var clipAsCircle = false
    private var borderWidth = 0f


    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                com.facebook.drawee.R.styleable.SimpleDraweeView,
                0, 0
            )
            if (a.hasValue(com.facebook.drawee.R.styleable.SimpleDraweeView_roundingBorderColor)) {
                borderColor = a.getColorStateList(com.facebook.drawee.R.styleable.SimpleDraweeView_roundingBorderColor)!!
            }
            // 读取 roundAsCircle（使用 com.facebook.drawee.R.styleable）
            clipAsCircle = a.getBoolean(com.facebook.drawee.R.styleable.SimpleDraweeView_roundAsCircle, false)
            // 边框宽度也手动解析
            borderWidth = a.getDimension(com.facebook.drawee.R.styleable.SimpleDraweeView_roundingBorderWidth, 0f)
            a.recycle()
        }

        if (clipAsCircle && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Fresco rounding is turned off because the view clips to the circle itself.
            hierarchy.roundingParams = null
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // Example: a 200x100 view gives size 100, left 50 and top 0, so the circle is
                    // centered horizontally.
                    val size = minOf(view.width, view.height)
                    val left = (view.width - size) / 2
                    val top = (view.height - size) / 2
                    outline.setOval(left, top, left + size, top + size)
                }
            }
            clipToOutline = true
        } else if (clipAsCircle) {
            hierarchy.roundingParams = null
            // A hardware layer gives the view its own buffer, so the DST_IN mask in draw clears
            // only this view's pixels rather than what lies behind it.
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }
    }

    private fun getOrCreateMask(w: Int, h: Int): Bitmap {
        // The old bitmap is recycled before a new one replaces it.
        if (maskBitmap == null || lastMaskW != w || lastMaskH != h) {
            maskBitmap?.recycle()
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8)
            val c = Canvas(maskBitmap!!)
            val cx = w / 2f; val cy = h / 2f
            // Radius is half the shorter side; 200x100 gives center (100, 50) and radius 50.
            val r = minOf(cx, cy)
            c.drawCircle(cx, cy, r, circlePaint)
            lastMaskW = w; lastMaskH = h
        }
        return maskBitmap!!
    }

    override fun draw(canvas: Canvas) {
        // Skips drawing at zero size, where a mask bitmap could not be created.
        if (clipAsCircle && (width <= 0 || height <= 0)) return

        if (clipAsCircle && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val saveCount = canvas.save()
            super.draw(canvas)
            canvas.drawBitmap(getOrCreateMask(width, height), 0f, 0f, maskPaint)
            canvas.restoreToCount(saveCount)
            if (borderWidth > 0) {
                val color = borderColor.getColorForState(drawableState, Color.TRANSPARENT)
                if (color != Color.TRANSPARENT) {
                    borderPaint.color = color
                    borderPaint.strokeWidth = borderWidth
                    val cx = width / 2f
                    val cy = height / 2f
                    // Inset by half the stroke so the ring stays inside the view; width 100 and
                    // borderWidth 4 give r 48, and the stroke covers 46 to 50.
                    val r = minOf(cx, cy) - borderWidth / 2f
                    canvas.drawCircle(cx, cy, r, borderPaint)
                }
            }
        } else {
            super.draw(canvas)

            if (clipAsCircle && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && borderWidth > 0 && width > 0 && height > 0) {
                val color = borderColor.getColorForState(drawableState, Color.TRANSPARENT)
                if (color != Color.TRANSPARENT) {
                    borderPaint.color = color
                    borderPaint.strokeWidth = borderWidth
                    val cx = width / 2f
                    val cy = height / 2f
                    val r = minOf(cx, cy) - borderWidth / 2f
                    canvas.drawCircle(cx, cy, r, borderPaint)
                }
            }
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if (clipAsCircle) {
            invalidate()
        } else {
            // Reassigning the params makes the hierarchy apply the new border color; when no
            // params exist this stays null.
            hierarchy.roundingParams = hierarchy.roundingParams?.apply {
                setBorderColor(this@MySimpleDraweeView.borderColor.getColorForState(drawableState, Color.TRANSPARENT))
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // getOrCreateMask rebuilds the mask on the next draw because it finds null.
        maskBitmap?.recycle()
        maskBitmap = null
    }
}
