package com.dorvidor.sinzartv.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * Draws another drawable mirrored left to right, for backgrounds and shadows that must face the
 * other way in right-to-left layouts. Size, state, alpha and colour filter go to the wrapped
 * drawable.
 */
class FlippedDrawable(private val drawable: Drawable) : Drawable(), Drawable.Callback {

    init {
        drawable.callback = this
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val save = canvas.save()
        canvas.scale(-1f, 1f, b.exactCenterX(), b.exactCenterY())
        drawable.draw(canvas)
        canvas.restoreToCount(save)
    }

    override fun onBoundsChange(bounds: Rect) {
        drawable.bounds = bounds
    }

    override fun onStateChange(state: IntArray): Boolean = drawable.setState(state)

    override fun isStateful(): Boolean = drawable.isStateful

    override fun onLevelChange(level: Int): Boolean = drawable.setLevel(level)

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun getAlpha(): Int = drawable.alpha

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = @Suppress("DEPRECATION") drawable.opacity

    override fun getIntrinsicWidth(): Int = drawable.intrinsicWidth

    override fun getIntrinsicHeight(): Int = drawable.intrinsicHeight

    override fun getPadding(padding: Rect): Boolean {
        val has = drawable.getPadding(padding)
        // Left and right padding swap with the mirror.
        val left = padding.left
        padding.left = padding.right
        padding.right = left
        return has
    }

    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        scheduleSelf(what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        unscheduleSelf(what)
    }
}
