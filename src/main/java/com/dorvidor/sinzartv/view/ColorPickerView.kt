/*
 * Draws a rounded gradient track with a round thumb, and turns left and right key presses into a
 * position from 0 to 1 that is stored as hue, brightness or opacity, depending on the mode.
 * position and setPosition convert between that scale and the stored value, so drawing and keys
 * share it. The gradient is rebuilt in onDraw only when shaderDirty is set. A size change sets it,
 * and so do hue and brightness, because the BRIGHTNESS and ALPHA gradients are made from them.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View

/**
 * One slider of the subtitle colour settings. Its kind follows its id in the layout: an id
 * containing "brightness" picks the brightness of [hue], one containing "alpha" picks the opacity
 * of the colour made of [hue] and [brightness], any other id picks the hue itself.
 * Left/right move the thumb by 5%; [onValueChanged] runs after each move.
 */
class ColorPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private enum class Mode { HUE, BRIGHTNESS, ALPHA }

    /** Hue, 0..360. */
    var hue: Float = 0f
        set(value) {
            // Other values wrap into 0..360, so -30 gives 330 and 370 gives 10. Exactly 360 is
            // kept, so a thumb pushed to the right end stays at position 1 instead of jumping back
            // to 0.
            field = if (value == 360f) value else ((value % 360f) + 360f) % 360f
            shaderDirty = true
            invalidate()
        }

    /** Brightness (HSV value), 0..1. */
    var brightness: Float = 1f
        set(value) {
            field = value.coerceIn(0f, 1f)
            shaderDirty = true
            invalidate()
        }

    /** Opacity, 0..1 (the ALPHA slider's value). */
    var opacity: Float = 1f
        set(value) {
            field = value.coerceIn(0f, 1f)
            // Opacity does not mark the shader dirty, because no gradient is made from it; only
            // the thumb moves.
            invalidate()
        }

    var onValueChanged: (() -> Unit)? = null

    private val mode: Mode by lazy {
        // The mode is resolved on first use, once the id is set. An id with no resource entry
        // makes getResourceEntryName throw, which leaves an empty name and so HUE. brightness is
        // checked before alpha, so a name containing both gives BRIGHTNESS.
        val name = if (id != NO_ID) runCatching { resources.getResourceEntryName(id) }.getOrDefault("") else ""
        when {
            name.contains("brightness", true) -> Mode.BRIGHTNESS
            name.contains("alpha", true) -> Mode.ALPHA
            else -> Mode.HUE
        }
    }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val checkerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    private val thumbFill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val track = RectF()
    private var shaderDirty = true

    init {
        isFocusable = true
        isFocusableInTouchMode = true
    }

    private val density get() = resources.displayMetrics.density

    /** Slider position of the current value, 0..1. */
    private fun position(): Float = when (mode) {
        Mode.HUE -> hue / 360f
        Mode.BRIGHTNESS -> brightness
        Mode.ALPHA -> opacity
    }

    private fun setPosition(p: Float) {
        val v = p.coerceIn(0f, 1f)
        when (mode) {
            Mode.HUE -> hue = v * 360f
            Mode.BRIGHTNESS -> brightness = v
            Mode.ALPHA -> opacity = v
        }
        onValueChanged?.invoke()
    }

    private fun colorOf(h: Float, v: Float) = Color.HSVToColor(floatArrayOf(h, 1f, v))

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((240 * density).toInt(), widthMeasureSpec),
            resolveSize((24 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shaderDirty = true
    }

    private fun buildShader() {
        val thumbR = height / 2f
        // The track is inset by the thumb radius at each end so the thumb fits at 0 and at 1. At
        // density 1 with width 240, height 24 and no padding, it runs from x 12 to x 228, and
        // position 0.5 puts the thumb at 120.
        track.set(paddingLeft + thumbR, height * 0.3f, width - paddingRight - thumbR, height * 0.7f)
        val colors = when (mode) {
            // Seven stops at 0, 60, ... 360 degrees, running from red round to red again.
            Mode.HUE -> IntArray(7) { colorOf(it * 60f, 1f) }
            Mode.BRIGHTNESS -> intArrayOf(Color.BLACK, colorOf(hue, 1f))
            // Clearing the top byte gives the same colour fully transparent, so the track fades
            // from clear to solid over the grey drawn under it.
            Mode.ALPHA -> colorOf(hue, brightness).let { intArrayOf(it and 0x00FFFFFF, it) }
        }
        trackPaint.shader = LinearGradient(track.left, 0f, track.right, 0f, colors, null, Shader.TileMode.CLAMP)
        shaderDirty = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width == 0 || height == 0) return
        if (shaderDirty) buildShader()
        val r = track.height() / 2f
        if (mode == Mode.ALPHA) canvas.drawRoundRect(track, r, r, checkerPaint)
        canvas.drawRoundRect(track, r, r, trackPaint)

        val cx = track.left + track.width() * position()
        val cy = height / 2f
        // Two dp less than half the height, so the stroke stays inside the view.
        val thumbR = height / 2f - 2 * density
        thumbFill.color = when (mode) {
            Mode.HUE -> colorOf(hue, 1f)
            Mode.BRIGHTNESS -> colorOf(hue, brightness)
            Mode.ALPHA -> colorOf(hue, brightness)
        }
        canvas.drawCircle(cx, cy, thumbR, thumbFill)
        thumbPaint.strokeWidth = (if (hasFocus()) 3f else 1.5f) * density
        thumbPaint.color = if (hasFocus()) Color.parseColor("#C7FCD3") else Color.WHITE
        canvas.drawCircle(cx, cy, thumbR, thumbPaint)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        invalidate()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The track is drawn left to right in every language, so the keys are not swapped.
        val step = when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> -0.05f
            KeyEvent.KEYCODE_DPAD_RIGHT -> 0.05f
            else -> return super.onKeyDown(keyCode, event)
        }
        val p = position()
        // At the end of the track the key goes on to normal focus search.
        if ((step < 0 && p <= 0f) || (step > 0 && p >= 1f)) return super.onKeyDown(keyCode, event)
        // setPosition clamps, so from 0.97 a right press lands on 1.0; the next press then finds p
        // >= 1 and goes on to focus search.
        setPosition(p + step)
        return true
    }
}
