/*
 * Draws a ticket-shaped card background whose path and paints are built in onBoundsChange and
 * reused by draw, so nothing appears until non-empty bounds are set. The path is laid out from the
 * origin in design units scaled to the bounds, has a notch cut from each side, and is then shifted
 * into place. The dashed divider's coordinates are recomputed from the bounds on every draw. Every
 * alpha change goes through updatePaintAlpha, so the drawable alpha scales each paint's own base
 * alpha.
 */
package com.dorvidor.sinzartv.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import kotlin.jvm.JvmStatic

/**
 * 票券樣式卡片背景 Drawable。
 *
 * 設計單位 488×260，按 bounds 縮放。形狀：
 * - 圓角 r=5
 * - 左右兩側各一個 r=8 半圓缺口（缺口中心在 y=184）
 * - 內側虛線分隔線 y=183.5（x 從 24 到 464）
 *
 * 顏色：
 * - focused: 橫向漸變 (#F8DBBC → #FDF1E4)，不透明
 * - unfocused: #FFFFFF + 約 10% alpha
 * - 分隔線: focused #482212 / unfocused #FFFFFF，約 50% alpha，dasharray(3,2)
 *
 * setAlpha(0~255) 與各 paint 的基礎 alpha 相乘，保證漸變與純色並存。
 */
class TicketCardDrawable(private val focused: Boolean) : Drawable() {

  companion object {
    // 設計稿尺寸
    private const val DESIGN_W = 488f
    private const val DESIGN_H = 260f

    // 形狀描述（設計單位）
    private const val CORNER_R = 5f
    private const val NOTCH_R = 8f
    private const val NOTCH_CY = 184f
    private const val LINE_Y = 183.5f
    private const val LINE_START_X = 24f
    private const val LINE_END_X = 464f

    private const val UNFOCUSED_FILL_ALPHA = 26   // ≈ 10%
    private const val DIVIDER_ALPHA = 128         // ≈ 50%

    /**
     * The focused entry is added first because StateListDrawable picks the first state set that
     * matches; the empty set matches any state and serves as the fallback.
     */
    @JvmStatic
    fun stateList(): StateListDrawable {
      return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_focused), TicketCardDrawable(true))
        addState(intArrayOf(), TicketCardDrawable(false))
      }
    }
  }

  private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
  private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
  private val path = Path()
  private val notchPath = Path()
  private val cardRect = RectF()

  private var drawableAlpha = 255

  override fun onBoundsChange(bounds: Rect) {
    super.onBoundsChange(bounds)
    if (bounds.isEmpty) return
    val w = bounds.width().toFloat()
    val h = bounds.height().toFloat()
    val sx = w / DESIGN_W
    val sy = h / DESIGN_H
    val cornerR = CORNER_R * sx
    // Notch and corner radii use only the horizontal scale, so they stay circular when width and
    // height scale differently.
    val notchR = NOTCH_R * sx
    val notchCy = NOTCH_CY * sy

    path.reset()
    cardRect.set(0f, 0f, w, h)
    path.addRoundRect(cardRect, cornerR, cornerR, Path.Direction.CW)
    // 兩個缺口（左右各一個圓，DIFFERENCE 切掉）
    notchPath.reset()
    notchPath.addCircle(0f, notchCy, notchR, Path.Direction.CW)
    notchPath.addCircle(w, notchCy, notchR, Path.Direction.CW)
    // Path.op needs KITKAT, so on older versions the card is drawn without notches.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      path.op(notchPath, Path.Op.DIFFERENCE)
    }
    // The path was built from (0,0) and must move to the bounds origin, while the gradient below
    // already uses absolute bounds coordinates.
    path.offset(bounds.left.toFloat(), bounds.top.toFloat())

    // 漸變 / 純色在此設定，alpha 由 updatePaintAlpha 統一處理
    if (focused) {
      fillPaint.shader = LinearGradient(
        bounds.left.toFloat(), 0f, bounds.right.toFloat(), 0f,
        0xFFF8DBBC.toInt(), 0xFFFDF1E4.toInt(),
        Shader.TileMode.CLAMP
      )
    } else {
      fillPaint.shader = null
      fillPaint.color = 0xFFFFFFFF.toInt()
    }
    linePaint.color = if (focused) 0xFF482212.toInt() else 0xFFFFFFFF.toInt()
    linePaint.strokeWidth = Math.max(1f, sy)
    linePaint.pathEffect = DashPathEffect(floatArrayOf(3f * sx, 2f * sx), 0f)
    // This must run after the colours are set, because setting a paint colour also replaces its
    // alpha.
    updatePaintAlpha()
  }

  override fun draw(canvas: Canvas) {
    if (bounds.isEmpty) return
    canvas.drawPath(path, fillPaint)
    // 內側分隔線（坐標按 bounds 相對設計稿縮放）
    val w = bounds.width()
    val h = bounds.height()
    val sx = w / DESIGN_W
    val sy = h / DESIGN_H
    val lineY = bounds.top + LINE_Y * sy
    val lineX0 = bounds.left + LINE_START_X * sx
    val lineX1 = bounds.left + LINE_END_X * sx
    canvas.drawLine(lineX0, lineY, lineX1, lineY, linePaint)
  }

  override fun setAlpha(alpha: Int) {
    val v = alpha.coerceIn(0, 255)
    if (drawableAlpha == v) return
    drawableAlpha = v
    updatePaintAlpha()
    invalidateSelf()
  }

  override fun setColorFilter(colorFilter: ColorFilter?) {
    fillPaint.colorFilter = colorFilter
    linePaint.colorFilter = colorFilter
    invalidateSelf()
  }

  @Deprecated("Deprecated in Java")
  override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

  private fun updatePaintAlpha() {
    val baseFill = if (focused) 0xFF else UNFOCUSED_FILL_ALPHA
    fillPaint.alpha = modulateAlpha(baseFill, drawableAlpha)
    linePaint.alpha = modulateAlpha(DIVIDER_ALPHA, drawableAlpha)
  }

  /**
   * Multiplies two alphas in 0–255, widening b to 0–256 so that b=255 leaves a unchanged (128·256
   * shr 8 = 128), while b=128 gives 128·129 shr 8 = 64.
   */
  private fun modulateAlpha(a: Int, b: Int): Int = (a * (b + (b shr 7))) shr 8
}
