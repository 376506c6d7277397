/*
 * Fades this layout's children to transparent along one edge. The children draw first, then a
 * rectangle with a horizontal alpha gradient is composited over them, so only the gradient's alpha
 * shapes what remains. The gradient is rebuilt only when the width, the layout direction or
 * maskWidth changes.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout

/** 边缘渐变透明遮罩（LTR 时为左侧，RTL 时为右侧） */
class GradientEdgeMaskLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * DST_IN keeps the pixels already drawn, scaled by the mask's alpha, and leaves their colour
     * unchanged.
     */
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    var maskWidth: Float = 150f * resources.displayMetrics.density
        set(value) {
            // Clearing shader forces dispatchDraw to rebuild the gradient for the new width.
            field = value; shader = null; invalidate()
        }

    private var shader: LinearGradient? = null
    private var lastW = 0
    private var lastRtl = false

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The hardware layer gives the layout its own buffer, so DST_IN cuts into the children
            // only and not into the window behind them.
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val w = width;
        val h = height;
        if (w == 0 || h == 0) {
            super.dispatchDraw(canvas); return
        }
        val rtl = layoutDirection == LAYOUT_DIRECTION_RTL
        if (shader == null || lastW != w || lastRtl != rtl) {
            lastW = w;
            lastRtl = rtl
            // 0xFFFFFF has zero alpha, so the gradient runs from fully hidden at the edge to fully
            // shown maskWidth inward. CLAMP keeps the rest of the layout opaque.
            shader = if (rtl) LinearGradient(
                w - maskWidth, 0f, w.toFloat(), 0f, intArrayOf(Color.WHITE, 0xFFFFFF), null, Shader.TileMode.CLAMP
            ) else LinearGradient(
                0f, 0f, maskWidth, 0f, intArrayOf(0xFFFFFF, Color.WHITE), null, Shader.TileMode.CLAMP
            )
            maskPaint.shader = shader
        }
        super.dispatchDraw(canvas)
        canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), maskPaint)
    }
}
