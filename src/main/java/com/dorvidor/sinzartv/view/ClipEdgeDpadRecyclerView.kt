package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import com.rubensousa.dpadrecyclerview.DpadRecyclerView

/**
 * Horizontal row that hides items scrolling under something drawn at its start edge (the
 * countdown box of the preorder row): nothing is drawn in the first [clipStartPx] pixels from the
 * start (the right edge with setRtl(true)), and items fade in over the last 20 dp before that.
 */
class ClipEdgeDpadRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : DpadRecyclerView(context, attrs, defStyleAttr) {

    private var clipStartPx = 0
    private var rtl = false
    private val fadePx = 20 * resources.displayMetrics.density
    private val fadePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    fun setRtl(rtl: Boolean) {
        if (this.rtl == rtl) return
        this.rtl = rtl
        updateShader()
        invalidate()
    }

    fun setClipStartPx(px: Int) {
        clipStartPx = px.coerceAtLeast(0)
        updateShader()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader()
    }

    private fun updateShader() {
        if (clipStartPx <= 0 || width == 0) {
            fadePaint.shader = null
            return
        }
        // Opaque (erasing) up to the fade zone, transparent (keeping) from the clip edge on.
        val edge = clipStartPx.toFloat()
        val fadeFrom = (edge - fadePx).coerceAtLeast(0f)
        fadePaint.shader = if (rtl) {
            LinearGradient(width - edge, 0f, width - fadeFrom, 0f, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP)
        } else {
            LinearGradient(fadeFrom, 0f, edge, 0f, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (clipStartPx <= 0 || fadePaint.shader == null) {
            super.dispatchDraw(canvas)
            return
        }
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)
        val edge = clipStartPx.toFloat().coerceAtMost(width.toFloat())
        if (rtl) canvas.drawRect(width - edge, 0f, width.toFloat(), height.toFloat(), fadePaint)
        else canvas.drawRect(0f, 0f, edge, height.toFloat(), fadePaint)
        canvas.restoreToCount(layer)
    }
}
