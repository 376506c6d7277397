/*
 * Shows a rank-number image beside a poster, with a crossfade layer on top of the poster and a
 * "TOP" badge drawn after all children. setSizes must supply the widths and poster height first:
 * with a zero poster height the rank image gets no size and focus animation is skipped. A focus
 * change selects the poster and calls animateState, which moves the poster between portrait and
 * landscape width. When the shape changes, posterLoader reloads the old image into crossfadeSdv,
 * which fades out over the newly loaded poster. onMeasure adds the rank width minus an overlap to
 * the poster width, and onLayout places both for LTR or RTL. Window mode turns off focus handling,
 * and swapWindowContent changes content instead.
 */
package com.dorvidor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.dorvidor.language.LangManager
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 首页 TOP 榜容器：数字水印 + 海报。
 * 数字用 ic_top_rank_num_1 ~ ic_top_rank_num_20 静态填充。
 *
 * [rankOverlayMode] 默认关闭。
 */
class TopRankExpandCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stretched with FIT_XY to the exact size onMeasure derives from rankImgHeight and
     * rankImgWidth, so the drawable's own size only sets the ratio.
     */
    private val rankImageView = AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
    }
    /**
     * The poster itself is not focusable, so focus stays on the card, whose onFocusChanged drives
     * selection and width changes.
     */
    val posterView = com.dorvidor.widget.UltimateGridView(context).apply {
        // 聚焦描边色 #C7FCD3
        setFocusBorderStyle(Color.parseColor("#C7FCD3"), 2.25f, 3f)
        setZoomIndex(0)
        isFocusable = false
        isFocusableInTouchMode = false
    }
    /**
     * Added after posterView, so it is drawn above it. It shows the outgoing image while it fades
     * out, and is GONE at rest, so measure and layout skip it.
     */
    private val crossfadeSdv = RoundedSimpleDraweeView(context).apply {
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
        setRadius(5f)
        visibility = View.GONE
    }

    /**
     * When false, focus keeps the portrait width and posterLoader gets openFrame false.
     */
    private var expandable: Boolean = true
    /**
     * Pixel sizes from setSizes. Zero means unset: a zero landW makes swapWindowContent fall back
     * to portraitW.
     */
    private var portraitW = 0
    private var landW = 0
    private var posterH = 0
    // 数字图的设计高度，rankImgHeight() 以它为基准按海报高缩放
    private val rankFrameDesignH = 277f
    /**
     * The rank image reaches this many pixels under the poster edge, so it adds only its width
     * minus this to the card width.
     */
    private val rankOverlap = dp2px(5.25f)
    /**
     * Whether the poster now shows the expanded shape. animateState compares against it to choose
     * between a plain width animation and a crossfade.
     */
    private var currentLandscape = false

    /**
     * Called with the view to fill and whether the expanded (landscape) image is wanted. It is
     * also called on crossfadeSdv to restore the image being left.
     */
    var posterLoader: ((view: com.facebook.drawee.view.SimpleDraweeView, openFrame: Boolean) -> Unit)? = null
    var focusCallback: ((view: View, hasFocus: Boolean) -> Unit)? = null

    /** 切换 overlay 模式：数字按固定槽宽排版 */
    var rankOverlayMode = false
        set(value) {
            // Skips the relayout when the mode does not change.
            if (field == value) return
            field = value
            requestLayout() // 重新测量，重算 measuredWidth
        }

    /** 数字插槽宽高比（宽/高），默认 1.15 */
    var rankSlotAspect = 1.15f

    // ── TOP 角标 ──────────────────────────────────────────────
    // 角标画在海报外侧（LTR 左、RTL 右），Y: 海报顶部 +11.25dp
    private val topBadgeDrawable: Drawable? by lazy {
        // Loaded on first draw. If the resource resolves to null, drawTopBadge draws nothing.
        ContextCompat.getDrawable(context, com.dorvidor.widget.R.drawable.ic_top_rank_symbol)?.mutate()
    }
    private val topBadgeTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize  = dp2px(8.7f)
        color     = Color.WHITE
        alpha     = 128   // 50%
        textAlign = Paint.Align.CENTER
        // Any exception from FontCache falls back to the default typeface.
        typeface  = runCatching { FontCache.getTypeface(context, context.getString(R.string.font_name_dorvidor_kitap_tom)) }.getOrDefault(Typeface.DEFAULT)
    }
    private val badgeW         = dp2px(27f)
    private val badgeH         = dp2px(11.1f)
    private val badgeGap       = dp2px(4.25f)
    private val badgeMarginTop = dp2px(11.25f)

    init {
        // Lets children draw beyond their own bounds and ignores padding for clipping.
        clipChildren = false
        clipToPadding = false
        isFocusable = true
        isFocusableInTouchMode = true
        setWillNotDraw(false)   // 触发 dispatchDraw，让角标画在 posterView 之上
        // Add order is also draw order: rank, then poster, then crossfade. The poster therefore
        // covers the overlapping strip of the rank image.
        addView(rankImageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(posterView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = android.view.Gravity.TOP or android.view.Gravity.END
        })
        addView(crossfadeSdv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = android.view.Gravity.TOP or android.view.Gravity.END
        })
    }

    /**
     * Only stores the values. They take effect on the next applyImmediateState, focus animation or
     * swapWindowContent, none of which run here.
     */
    fun setSizes(portraitW: Int, landW: Int, posterH: Int, expandable: Boolean = true) {
        this.portraitW = portraitW
        this.landW = landW
        this.posterH = posterH
        this.expandable = expandable
    }

    /** index: 1~20，其他走 GONE；图本身不按焦点变化 */
    fun setRankNumber(index: Int) {
        // rankDrawableRes returns 0 for any index outside 1..20, which hides the image.
        val resId = rankDrawableRes(index)
        if (resId == 0) {
            rankImageView.visibility = View.GONE
            rankImageView.setImageDrawable(null)
        } else {
            rankImageView.visibility = View.VISIBLE
            rankImageView.setImageResource(resId)
        }
        // A new drawable changes the rank width and so the card's measured width.
        requestLayout()
    }

    private fun rankDrawableRes(index: Int): Int = when (index) {
        1 -> R.drawable.ic_top_rank_num_1
        2 -> R.drawable.ic_top_rank_num_2
        3 -> R.drawable.ic_top_rank_num_3
        4 -> R.drawable.ic_top_rank_num_4
        5 -> R.drawable.ic_top_rank_num_5
        6 -> R.drawable.ic_top_rank_num_6
        7 -> R.drawable.ic_top_rank_num_7
        8 -> R.drawable.ic_top_rank_num_8
        9 -> R.drawable.ic_top_rank_num_9
        10 -> R.drawable.ic_top_rank_num_10
        11 -> R.drawable.ic_top_rank_num_11
        12 -> R.drawable.ic_top_rank_num_12
        13 -> R.drawable.ic_top_rank_num_13
        14 -> R.drawable.ic_top_rank_num_14
        15 -> R.drawable.ic_top_rank_num_15
        16 -> R.drawable.ic_top_rank_num_16
        17 -> R.drawable.ic_top_rank_num_17
        18 -> R.drawable.ic_top_rank_num_18
        19 -> R.drawable.ic_top_rank_num_19
        20 -> R.drawable.ic_top_rank_num_20
        else -> 0
    }

    /** 焦点时是否由 poster 自己绘制描边 */
    fun setDrawFocusBorder(enabled: Boolean) {
        posterView.setDrawFocusBorder(enabled)
    }

    /** 立即按给定焦点态切换尺寸 + 海报图片，无动画 */
    fun applyImmediateState(focused: Boolean) {
        // Example: focused but not expandable gives portraitW, and the loader gets false.
        val canExpand = focused && expandable
        val targetW = if (canExpand) landW else portraitW
        currentLandscape = canExpand
        posterView.setPosterSizeImmediate(targetW, posterH)
        posterView.isSelected = focused
        // Reloads the poster even when the shape is unchanged.
        posterLoader?.invoke(posterView.imageSdv, canExpand)
        crossfadeSdv.visibility = View.GONE
        // ViewPropertyAnimator skips withEndAction on cancel, so the layer is hidden by hand
        // above.
        crossfadeSdv.animate().cancel()
        requestLayout()
    }

    /**
     * Example: digit height 100 with aspect 1.15 gives a slot of 115.
     */
    private fun fixedRankSlotWidth(): Int {
        val h = rankImgHeight()
        if (h <= 0) return 0
        // 按槽宽高比由数字高度推出槽宽
        return (h * rankSlotAspect).toInt()
    }
    /**
     * The part of the slot outside the poster. Example: slot 115 with a 7px overlap gives 108,
     * never below 0.
     */
    private fun fixedDigitExtra(): Int = (fixedRankSlotWidth() - rankOverlap.toInt()).coerceAtLeast(0)

    private var windowMode = false

    /** 进入窗口模式：rank + poster 完全静态，不接收焦点 */
    fun enterWindowMode() {
        // Makes onFocusChanged skip selection, animation and focusCallback.
        windowMode = true
        // 不用 rank overlay——这里走经典布局
        rankOverlayMode = false
        isFocusable = false
        isFocusableInTouchMode = false
        // Window content is always loaded with openFrame true, so the state is marked expanded.
        currentLandscape = true
        posterView.isSelected = false
        posterView.invalidate()
    }

    /**
     * 窗口模式下换一项内容。
     * - rank number 立即切
     * - 海报 220ms 交叉淡入
     * - 尺寸取横版宽（未设置时取竖版宽）
     */
    fun swapWindowContent(rankIndex: Int, animate: Boolean) {
        setRankNumber(rankIndex)
        // Example: landW 0 and portraitW 300 gives a width of 300.
        val targetW = if (landW > 0) landW else portraitW
        posterView.setPosterSizeImmediate(targetW, posterH)
        if (!animate) {
            posterLoader?.invoke(posterView.imageSdv, true)
            crossfadeSdv.animate().cancel()
            crossfadeSdv.visibility = View.GONE
            requestLayout()
            return
        }
        // A cancelled fade skips its end action, so the layer is reset below instead.
        crossfadeSdv.animate().cancel()
        // crossfade: 借 posterView 当前图当旧帧兜住，新图走 loader 加载
        crossfadeSdv.controller = posterView.imageSdv.controller
        posterLoader?.invoke(posterView.imageSdv, true)
        crossfadeSdv.alpha = 1f
        crossfadeSdv.visibility = View.VISIBLE
        // Fades from opaque to clear over 220ms, showing the new poster underneath. It is then
        // hidden and its image cleared.
        crossfadeSdv.animate().alpha(0f).setDuration(220).withEndAction {
            crossfadeSdv.visibility = View.GONE
            crossfadeSdv.setImageDrawable(null)
        }.start()
        requestLayout()
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // In window mode only the base focus handling runs.
        if (windowMode) { super.onFocusChanged(gainFocus, direction, previouslyFocusedRect); return }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        posterView.isSelected = gainFocus
        posterView.invalidate()

        // 经典尺寸动画（改 poster width）
        if (gainFocus) animateState(true) else animateState(false)
        // Runs after the width animation has started.
        focusCallback?.invoke(this, gainFocus)
    }

    /** 经典尺寸动画：改 poster width + 海报图交替，rank 保持不变 */
    private fun animateState(focused: Boolean) {
        // Example: focus lost gives portraitW whatever expandable is.
        val canExpand = focused && expandable
        val targetW = if (canExpand) landW else portraitW
        // With unset sizes nothing animates and currentLandscape stays as it was.
        if (targetW <= 0 || posterH <= 0) return
        if (canExpand == currentLandscape) {
            // Same shape, so only the width animates, with no reload or crossfade.
            posterView.animatePosterWidthTo(targetW, posterH); return
        }
        currentLandscape = canExpand
        // The shape being left, whose image the overlay must show.
        val prevCanExpand = !canExpand
        crossfadeSdv.animate().cancel()
        // The overlay gets the old image and becomes opaque in the same pass, so the poster's swap
        // stays hidden until the fade starts.
        posterLoader?.invoke(crossfadeSdv, prevCanExpand)
        posterLoader?.invoke(posterView.imageSdv, canExpand)
        crossfadeSdv.alpha = 1f
        crossfadeSdv.visibility = View.VISIBLE
        posterView.animatePosterWidthTo(targetW, posterH)
        crossfadeSdv.animate().alpha(0f).setDuration(220).withEndAction {
            crossfadeSdv.visibility = View.GONE
            crossfadeSdv.setImageDrawable(null)
        }.start()
    }

    /**
     * Scales half the drawable's height against the design height. Example: posterH 300 and height
     * 400 give 300*200/277 = 216.
     */
    private fun rankImgHeight(): Int {
        if (posterH <= 0) return 0
        val d = rankImageView.drawable ?: return 0
        val ih = d.intrinsicHeight
        if (ih <= 0) return 0
        // 图片固有高的一半相对设计高的比例，乘以海报高
        return (posterH * (ih / 2f) / rankFrameDesignH).toInt()
    }

    /**
     * Keeps the drawable's ratio. Example: width 200, height 400, display height 216 give 108.
     */
    private fun rankImgWidth(): Int {
        val d = rankImageView.drawable ?: return 0
        val iw = d.intrinsicWidth
        val ih = d.intrinsicHeight
        if (iw <= 0 || ih <= 0) return 0
        // 按图片固有宽高比由显示高推出显示宽
        val displayH = rankImgHeight()
        return (displayH * iw.toFloat() / ih).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Every later size depends on the poster's measured width.
        measureChild(posterView, widthMeasureSpec, heightMeasureSpec)
        val pw = posterView.measuredWidth
        // crossfade 层与海报同尺寸
        if (crossfadeSdv.visibility != View.GONE && pw > 0 && posterH > 0) {
            val cfW = MeasureSpec.makeMeasureSpec(pw, MeasureSpec.EXACTLY)
            val cfH = MeasureSpec.makeMeasureSpec(posterH, MeasureSpec.EXACTLY)
            crossfadeSdv.measure(cfW, cfH)
        }

        if (rankImageView.visibility != View.GONE) {
            val rh = rankImgHeight()
            if (rh > 0) {
                val rw = rankImgWidth()
                rankImageView.measure(
                    MeasureSpec.makeMeasureSpec(rw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rh, MeasureSpec.EXACTLY)
                )
            }
        }

        // overlay 模式：海报 + 固定槽宽；classic 模式：海报 + 数字宽（减去重叠）
        val totalW = if (rankImageView.visibility != View.GONE) {
            // Example, classic mode: pw 400, rank width 108 and overlap 7 give a total of 501.
            pw + if (rankOverlayMode) fixedDigitExtra()
            else (rankImgWidth() - rankOverlap.toInt()).coerceAtLeast(0)
        } else pw
        // The height follows the poster; the rank image never makes the card taller.
        setMeasuredDimension(totalW, if (posterH > 0) posterH else posterView.measuredHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Direction comes from LangManager, not from the view's layout direction.
        val rtl = LangManager.getInstance().isRtl
        val pw = posterView.measuredWidth
        val ph = posterView.measuredHeight
        val rw = rankImageView.measuredWidth
        val rh = rankImageView.measuredHeight
        val effectivePosterH = if (posterH > 0) posterH else ph
        // Puts the rank's bottom on the poster's bottom. A rank taller than the poster gives a
        // negative top.
        val rankTop = effectivePosterH - rh

        if (rankOverlayMode) {
            // 数字按固定槽宽放，挤出固定空间留给海报
            val slotW = if (rankImageView.visibility != View.GONE) fixedDigitExtra() else 0
            if (rtl) {
                // RTL：poster 占左，rank 在右侧
                posterView.layout(0, 0, pw, ph)
                if (crossfadeSdv.visibility != View.GONE) {
                    crossfadeSdv.layout(0, 0, pw, ph)
                }
                if (rankImageView.visibility != View.GONE) {
                    // The rank starts rankOverlap pixels before the poster's right edge.
                    val rl = pw - rankOverlap.toInt()
                    rankImageView.layout(rl, rankTop, rl + rw, rankTop + rh)
                }
            } else {
                // LTR：rank 占左 slotW 宽，poster 在右侧（移 slotW）
                val posterLeft = slotW
                posterView.layout(posterLeft, 0, posterLeft + pw, ph)
                if (crossfadeSdv.visibility != View.GONE) {
                    crossfadeSdv.layout(posterLeft, 0, posterLeft + pw, ph)
                }
                if (rankImageView.visibility != View.GONE) {
                    // The rank's right edge sits rankOverlap into the poster. Example: slot 108,
                    // overlap 7, rw 108 give rl 7. A narrower digit leaves space at the left.
                    val rl = posterLeft + rankOverlap.toInt() - rw
                    rankImageView.layout(rl, rankTop, rl + rw, rankTop + rh)
                }
            }
            return
        }

        // Example: rw 108 with overlap 7 gives 101, so the rank at 0..108 runs 7px under the
        // poster.
        val digitExtra = if (rankImageView.visibility != View.GONE) (rw - rankOverlap.toInt()).coerceAtLeast(0) else 0

        if (rtl) {
            // RTL：海报左，数字右
            posterView.layout(0, 0, pw, ph)
            if (crossfadeSdv.visibility != View.GONE) {
                crossfadeSdv.layout(0, 0, pw, ph)
            }
            if (rankImageView.visibility != View.GONE) {
                val rl = pw - rankOverlap.toInt()
                rankImageView.layout(rl, rankTop, rl + rw, rankTop + rh)
            }
        } else {
            // LTR：海报右，数字左
            val posterLeft = digitExtra
            posterView.layout(posterLeft, 0, posterLeft + pw, ph)
            if (crossfadeSdv.visibility != View.GONE) {
                crossfadeSdv.layout(posterLeft, 0, posterLeft + pw, ph)
            }
            if (rankImageView.visibility != View.GONE) {
                rankImageView.layout(0, rankTop, rw, rankTop + rh)
            }
        }
    }

    // ── TOP 角标绘制 ──────────────────────────────────────────────

    /**
     * 覆写 dispatchDraw，在所有子 View 之后绘制 TOP 角标。
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Drawing after the children keeps the badge above the poster and crossfade layer.
        super.dispatchDraw(canvas)
        drawTopBadge(canvas)
    }

    private fun drawTopBadge(canvas: Canvas) {
        val drawable = topBadgeDrawable ?: return
        val isRtl = LangManager.getInstance().isRtl

        // X：RTL→海报右侧外；LTR→海报左侧外
        val badgeLeft = if (isRtl)
            (posterView.right + badgeGap).toFloat()
        else
            (posterView.left - badgeGap - badgeW).toFloat()

        // Y：海报顶部 + 11.25dp
        val badgeTop = (posterView.top + badgeMarginTop).toFloat()

        drawable.setBounds(
            badgeLeft.toInt(),
            badgeTop.toInt(),
            (badgeLeft + badgeW).toInt(),
            (badgeTop + badgeH).toInt()
        )
        drawable.draw(canvas)

        // "TOP" 文字垂直居中
        val fm = topBadgeTextPaint.fontMetrics
        // Sets the baseline so the text's ascent-to-descent box is centred. Example: ascent -10
        // and descent 3 put the baseline 3.5px below the centre.
        val textY = badgeTop + badgeH / 2f + (fm.descent - fm.ascent) / 2f - fm.descent
        canvas.drawText("TOP", badgeLeft + badgeW / 2f, textY, topBadgeTextPaint)
    }

    /**
     * Converts through AutoSizeUtils, which returns an int, so results are whole pixels held as
     * Float.
     */
    private fun dp2px(dp: Float): Float = AutoSizeUtils.dp2px(context, dp).toFloat()
}
