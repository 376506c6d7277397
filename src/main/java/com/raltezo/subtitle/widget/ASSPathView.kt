/*
 * Renders an ASS vector drawing string as a filled path in a custom View. Each onDraw rebuilds the
 * path from pathData, converting coordinates from playResX/playResY to videoWidth/videoHeight and
 * applying scaleXX/scaleYY. It stores the path's bounds, which the gravity step uses to translate
 * the canvas. Optional clips are applied next, then one shared Paint draws an optional outline and
 * the fill, both with the shadow layer. Fields are read only at draw time.
 */
package com.raltezo.subtitle.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.view.Gravity
import android.view.View
import java.util.regex.Pattern

class ASSPathView(context: Context) : View(context) {
    // 路径数据
    var pathData: String? = null
    var clipRect: FloatArray? = null
    var clipPath: String? = null
    var clipPathOut: String? = null

    // 缩放比率
    var scaleXX = 1.0f
    var scaleYY = 1.0f
    var playResX = 1920
    var playResY = 1080
    var videoWidth = 1920
    var videoHeight = 1080
    var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var primaryColor: Int = Color.WHITE
    var strokeColor: Int? = null
    var strokeWidth = 0f
    var shadowColor: Int = Color.BLACK
    var shadowWidth = 0f
    /**
     * Zero becomes 0.01 because Paint.setShadowLayer treats a zero radius as removing the shadow,
     * which would also drop the offset shadow.
     */
    var shadowRadius = .01f
        set(value) {
            field = if (value == 0f) {
                .01f
            } else {
                value
            }
        }
    var gravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    /**
     * Written by calcPath and read by onDraw right after it to compute the gravity offsets.
     */
    private val bounds: RectF = RectF()

    /**
     * m moves to one point, b adds a cubic curve per six numbers, and l adds a line per number
     * pair. With playRes 1920x1080 on a 960x540 video, "m 100 50" moves to 50, 25.
     */
    private fun calcPathData(path: Path?, pathData: String?) {
        if (pathData == null || path == null) {
            return
        }
        val pattern = Pattern.compile("[m|b|l][^m^b^l]*")
        val matcher = pattern.matcher(pathData)
        while (matcher.find()) {
            val ele = matcher.group(0)
            val strArray = ele!!.split(" ".toRegex()).dropLastWhile { it
                        .isEmpty() }.toTypedArray()
            if (strArray[0] == "m") {
                path.moveTo(strArray[1].toFloat().toScreenSizeX(videoWidth, playResX),
                        strArray[2].toFloat().toScreenSizeY(videoHeight, playResY))
            } else if (strArray[0] == "b") {
                var i = 1
                // Runs while six values remain from i: a letter plus six numbers gives size 7, one
                // curve at i=1, then i=7 ends it; leftover numbers are skipped.
                while (i <= strArray.size - 6) {
                    path.cubicTo(strArray[i].toFloat().toScreenSizeX(videoWidth, playResX),
                            strArray[i + 1].toFloat().toScreenSizeY(videoHeight, playResY),
                            strArray[i + 2].toFloat().toScreenSizeX(videoWidth, playResX),
                            strArray[i + 3].toFloat().toScreenSizeY(videoHeight, playResY),
                            strArray[i + 4].toFloat().toScreenSizeX(videoWidth, playResX),
                            strArray[i + 5].toFloat().toScreenSizeY(videoHeight, playResY))
                    i += 6
                }
            } else if (strArray[0] == "l") {
                var i = 1
                while (i <= strArray.size - 2) {
                    path.lineTo(strArray[i].toFloat().toScreenSizeX(videoWidth, playResX),
                            strArray[i + 1].toFloat().toScreenSizeY(videoHeight, playResY))
                    i += 2
                }
            }
        }
    }

    /**
     * Builds a new path each call and scales it about the origin only when a factor differs from
     * 1. As a side effect it stores the bounds.
     */
    private fun calcPath(): Path {
        val copy = Path()
        calcPathData(copy, pathData)
        if (scaleXX != 1.0f || scaleYY != 1.0f) {
            val m = Matrix()
            m.postScale(scaleXX, scaleYY)
            copy.transform(m)
        }
        copy.close()
        copy.computeBounds(bounds, true)
        return copy
    }

    override fun onDraw(canvas: Canvas) {
        val copy = calcPath()
        // Left and right are tested before center because Gravity.LEFT and RIGHT also contain the
        // CENTER_HORIZONTAL bit. With the default BOTTOM|CENTER_HORIZONTAL, a 1000x500 view and a
        // path 200 wide with bottom 80, the canvas moves by 400, 420.
        when {
            gravity and Gravity.LEFT == Gravity.LEFT -> when {
                gravity and Gravity.BOTTOM == Gravity.BOTTOM -> canvas.translate(0f, (height
                            - bounds.bottom))
                gravity and Gravity.TOP == Gravity.CENTER_VERTICAL -> canvas.translate(0f, ((height / 2 - (bounds.bottom - bounds.top) / 2)))
                else -> {
                }
            }
            gravity and Gravity.RIGHT == Gravity.RIGHT -> when {
                gravity and Gravity.TOP == Gravity.TOP -> canvas.translate(width - bounds.right, 0f)
                gravity and Gravity.BOTTOM == Gravity.BOTTOM -> canvas.translate(width - bounds.right, height - bounds.bottom)
                gravity and Gravity.CENTER_VERTICAL == Gravity.CENTER_VERTICAL -> canvas.translate(width - bounds.right, ((height / 2 - (bounds.bottom - bounds.top) / 2)))
                else -> {
                }
            }
            gravity and Gravity.CENTER_HORIZONTAL == Gravity.CENTER_HORIZONTAL -> when {
                gravity and Gravity.TOP == Gravity.TOP -> canvas.translate(width / 2 - (bounds.right - bounds.left) / 2, 0f)
                gravity and Gravity.BOTTOM == Gravity.BOTTOM -> canvas.translate(width / 2 - (bounds.right - bounds.left) / 2, height - bounds.bottom)
                gravity and Gravity.CENTER_VERTICAL == Gravity
                        .CENTER_VERTICAL -> canvas.translate(width / 2 - (bounds.right - bounds.left) / 2,
                        (height / 2 - (bounds.bottom - bounds.top) / 2))
                else -> {
                }
            }
            else -> {
            }
        }
        // A software layer makes the paint's shadow layer show on paths, which Android's hardware
        // pipeline drew only for text before API 28.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        paint.setShadowLayer(shadowRadius, shadowWidth, shadowWidth, shadowColor)
        // Set after the translate, so left, top, right and bottom are in the translated
        // coordinates; at least four values are needed.
        clipRect?.run {
            canvas.clipRect(this[0], this[1], this[2], this[3])
        }
        // Uses the same conversion but not scaleXX/scaleYY; this clip keeps the inside, the next
        // keeps the outside.
        clipPath?.run {
            val p = Path()
            calcPathData(p, this)
            p.close()
            canvas.clipPath(p)
        }
        clipPathOut?.run {
            val p = Path()
            calcPathData(p, this)
            p.close()
            canvas.clipPath(p, Region.Op.DIFFERENCE)
        }

        // 描边
        strokeColor?.run {
            // FILL_AND_STROKE grows the shape by half of strokeWidth on each side. The fill drawn
            // over it leaves that margin as the outline.
            paint.color = this
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.strokeJoin = Paint.Join.MITER
            paint.strokeMiter = 4f
            paint.strokeWidth = strokeWidth
            canvas.drawPath(copy, paint)
        }
        // The paint persists between draws, so style and stroke width are reset before the
        // exact-shape fill.
        paint.color = primaryColor
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 0f
        canvas.drawPath(copy, paint)

        super.onDraw(canvas)
    }
}
