/*
 * Renders one match as a focusable card: a poster on top, with two team logos and a corner label
 * placed over it as child image views, and a fixed-height strip below it. Team names, scores, the
 * status pill, the title and time, and the match title are all painted directly on the canvas.
 * bind() copies an FIFAItemBean into plain string and flag fields, starts the image loads through
 * frescoUtils and asks for a new layout and redraw. onMeasure sets posterH from the width, and
 * onLayout and every draw method read it. The layout is built only when the view is measured, so
 * posterH stays 0 until the first measure pass. Images load only if frescoUtils was set before
 * bind(), because each load call goes through a null-safe call.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.bean.FIFAItemBean
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.fragment.MatchUtils
import com.dorvidor.widget.FontCache
import com.dorvidor.widget.RoundedSimpleDraweeView
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.utils.FrescoUtils
import com.facebook.drawee.drawable.ScalingUtils
import me.jessyan.autosize.utils.AutoSizeUtils
import kotlin.math.cos
import kotlin.math.sin

class FifaMatchCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScaleLinearLayout(context, attrs, defStyleAttr) {

    /**
     * The poster is cropped to fill the full width and posterH set in onMeasure; the logos and
     * label keep their whole image inside their boxes.
     */
    private val posterSdv = RoundedSimpleDraweeView(context).apply {
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
    }
    private val teamALogoSdv = RoundedSimpleDraweeView(context).apply {
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
    }
    private val teamBLogoSdv = RoundedSimpleDraweeView(context).apply {
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
    }

    private val labelSdv = RoundedSimpleDraweeView(context).apply {
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_END)
    }

    /**
     * Written only by onMeasure, then read by onLayout, teamLogoTop and every draw pass.
     */
    private var posterH = 0
    private val posterRatio = 1.78f

    private val logoH = dp(58f).toInt()
    /**
     * Logo boxes are 1.5 times as wide as they are tall. For example, a logoH of 58 px gives a
     * logoW of 87 px.
     */
    private val logoW = (logoH * 1.5f).toInt()
    private val logoMarginTop = dp(40f)
    private val logoMarginSide = dp(10f)
    private val labelSize = dp(60f).toInt()

    private val pad = dp(10f)
    private val cornerRadius = dp(5f)

    private val titleRowH = dp(46f)
    private val dividerH = dp(1f)
    private val matchTitleRowH = dp(40f)
    /**
     * Height of the strip below the poster: a 46 dp title row, a 1 dp divider and a 40 dp
     * match-title row, so 87 dp in total.
     */
    private val bottomAreaH = (titleRowH + dividerH + matchTitleRowH).toInt()

    /**
     * Fonts are resolved only on first use. The paints below touch them only when LangManager
     * reports isUg, so other languages never load these fonts.
     */
    private val fontBasma: Typeface by lazy { tf(R.string.font_name_alkatip_basma) }
    private val fontBasmaTom: Typeface by lazy { tf(R.string.font_name_alkatip_basma_tom) }
    private val fontSan: Typeface by lazy { tf(R.string.font_name_san) }

    private val teamNamePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = dp(12f); color = Color.WHITE
        if (LangManager.getInstance().isUg) typeface = fontBasma
    }
    /**
     * Text is faded by drawing it into a layer with this alpha (see withTextAlpha). Out of 255,
     * 179 is about 70%, 230 about 90% and 127 about 50%.
     */
    private val ALPHA_TEAM_NAME = 179

    private val scorePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = dp(18f); color = Color.WHITE
        if (LangManager.getInstance().isUg) typeface = fontSan
        isFakeBoldText = true
    }
    private val ALPHA_SCORE = 230

    private val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = dp(14f); color = Color.WHITE
        if (LangManager.getInstance().isUg) typeface = fontBasmaTom
    }
    private val ALPHA_TITLE = 179

    private val timePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = dp(12f); color = Color.WHITE
    }
    private val ALPHA_TIME = 127

    private val matchTitlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = dp(13f); color = Color.WHITE
        if (LangManager.getInstance().isUg) typeface = fontBasmaTom
    }
    private val ALPHA_MATCH_TITLE = 179

    private val statusTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = dp(14f)
        if (LangManager.getInstance().isUg) typeface = fontBasma
    }
    /**
     * The color is set on every draw in drawBottomArea, based on isStatusActive.
     */
    private val statusBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val bottomBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#80000000") }
    private val dividerPaint = Paint().apply { color = Color.parseColor("#4b4f52") }

    /**
     * Scratch rectangle, reused first for the bottom background and then for the status pill in
     * the same draw pass.
     */
    private val rectF = RectF()

    private val clipPath = Path()
    private val clipRectF = RectF()
    /**
     * The size the clip path was last built for. dispatchDraw rebuilds the path only when the
     * view's width or height differs from these values.
     */
    private var clipPathW = 0
    private var clipPathH = 0

    private val focusBorderWidth = dp(2f)       //边框宽度
    private val focusBorderRadius = dp(5f)      //边框圆角
    private val focusBorderStartColor = Color.parseColor("#C7FCD3")     //边框渐变起始颜色
    private val focusBorderEndColor = Color.parseColor("#F1F6FA")       //边框渐变结束颜色
    private val focusBorderAngle = 45f          //边框渐变角度
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val borderRect = RectF()

    /**
     * Display state filled by bind() and read only while drawing. Empty strings mean "draw
     * nothing" for that element.
     */
    private var teamAName = ""; private var teamBName = ""
    private var titleStr = ""; private var timeStr = ""
    private var matchTitleStr = ""; private var statusStr = ""
    private var showScore = false; private var scoreA = ""; private var scoreB = ""
    private var isStatusActive = false

    /**
     * Created lazily on first access and may be null. drawBottomArea leaves out each icon, and its
     * spacing, when the icon is null.
     */
    private val playIcon: Drawable? by lazy(FifaMatchCardViewPlayIconClosure(context))
    private val quoteIcon: Drawable? by lazy(FifaMatchCardViewQuoteIconClosure(context))

    // Top of the team logos: at most logoMarginTop, moved up so logo, name and score fit inside the poster
    private fun teamLogoTop(): Float {
        val nameH = teamNamePaint.descent() - teamNamePaint.ascent()
        val scoreH = if (showScore) scorePaint.descent() - scorePaint.ascent() else 0f
        val contentH = logoH + dp(10f) + nameH + (if (showScore) dp(6f) + scoreH else 0f)
        val bottomGap = dp(8f)
        val spaceH = posterH - contentH - bottomGap
        return minOf(logoMarginTop, maxOf(spaceH, 0f))
    }

    /**
     * Children are added in this order, so the poster is drawn first and the logos and label land
     * on top of it. setWillNotDraw(false) is needed so the canvas drawing in dispatchDraw and the
     * focus border run for this layout.
     */
    init {
        addView(posterSdv)
        addView(teamALogoSdv)
        addView(teamBLogoSdv)
        addView(labelSdv)
        orientation = VERTICAL
        setWillNotDraw(false)
        isFocusable = true
        isFocusableInTouchMode = true
        background = ContextCompat.getDrawable(context, R.drawable.new_focus_bg_none_focus)
    }

    var frescoUtils: FrescoUtils? = null

    /**
     * May be called again on a recycled view. Every field is overwritten here, so nothing carries
     * over from an earlier item.
     */
    fun bind(item: FIFAItemBean) {
        layoutDirection =LangManager.getInstance().layoutDirection
        val rtl = LangManager.getInstance().isRtl
        // A missing image URL hides its view with GONE. The size argument scales with density, so
        // at density 2 the poster gets 640 and each logo 200.
        if (TextUtils.isEmpty(item.bk_logo)) { posterSdv.visibility = GONE }
        else { posterSdv.visibility = VISIBLE; frescoUtils?._load(posterSdv, item.bk_logo, (320 * context.resources.displayMetrics.density).toInt()) }
        // The logos are shown only when both URLs are present, so one missing logo hides the pair.
        if (!TextUtils.isEmpty(item.team_A_logo) && !TextUtils.isEmpty(item.team_B_logo)) {
            teamALogoSdv.visibility = VISIBLE; teamBLogoSdv.visibility = VISIBLE
            frescoUtils?._load(teamALogoSdv, item.team_A_logo, (100 * context.resources.displayMetrics.density).toInt())
            frescoUtils?._load(teamBLogoSdv, item.team_B_logo, (100 * context.resources.displayMetrics.density).toInt())
        } else { teamALogoSdv.visibility = GONE; teamBLogoSdv.visibility = GONE }

        teamAName = item.team_A_name ?: ""; teamBName = item.team_B_name ?: ""
        // In RTL the two names are swapped, so team A still reads first from the right.
        titleStr = if (!TextUtils.isEmpty(item.team_A_name) && !TextUtils.isEmpty(item.team_B_name)) {
            if (rtl) "${item.team_B_name} VS ${item.team_A_name}"
            else "${item.team_A_name} VS ${item.team_B_name}"
        } else ""
        timeStr = item.start_bg_time ?: ""
        matchTitleStr = item.match_title ?: ""
        // Status cases: ended with has_replay == 1 gives match_replay (active); ended otherwise
        // gives jieshu (inactive); upcoming with live_status "preshow" gives koriman (active);
        // upcoming otherwise gives baxlanmidi (inactive); any other state gives koriman (active).
        if (MatchUtils.matchState(item.status).equals("ended", ignoreCase = true)) {
            if (item.has_replay == 1) {statusStr = LangManager.getString(R.string.match_replay); isStatusActive = true}
            else {isStatusActive = false; statusStr = LangManager.getString(R.string.jieshu)}
        } else if (MatchUtils.matchState(item.status).equals("upcoming", ignoreCase = true)) {
            if (item.live_status == "preshow") {statusStr = LangManager.getString(R.string.koriman); isStatusActive = true}
            else {statusStr = LangManager.getString(R.string.baxlanmidi); isStatusActive = false}
        } else {statusStr = LangManager.getString(R.string.koriman); isStatusActive = true}
        // Scores are shown whenever end_play is non-empty. fs_A and fs_B are turned into text as
        // they are.
        showScore = !TextUtils.isEmpty(item.end_play); scoreA = item.fs_A.toString(); scoreB = item.fs_B.toString()

        val config = AppConfigUtils.getInstance(context).config
        // The label shows only when item.labels is a key in the config's LABELS map. Its image
        // comes from src when isUg and from src_zh otherwise.
        if (!TextUtils.isEmpty(item.labels) && config.getLABELS() != null && config.getLABELS().containsKey(item.labels)) {
            labelSdv.visibility = VISIBLE; val label = config.getLABELS()[item.labels]
            val url = Constants.getUrl(context, if (LangManager.getInstance().isUg) label?.src else label?.src_zh)
            frescoUtils?._load(labelSdv, url, 0, 0)
        } else { labelSdv.visibility = GONE }
        // requestLayout is needed, not just invalidate, because showScore changes teamLogoTop and
        // so where onLayout puts the logos.
        requestLayout(); invalidate()
    }

    /**
     * The height spec is ignored and super is not called. Height is always the width divided by
     * 1.78, plus bottomAreaH. Example: w = 356 gives posterH 200 and a total of 200 + 87 dp.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec); posterH = (w / posterRatio).toInt()
        setMeasuredDimension(w, posterH + bottomAreaH)
        posterSdv.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(posterH, MeasureSpec.EXACTLY))
        val logoWSpec = MeasureSpec.makeMeasureSpec(logoW, MeasureSpec.EXACTLY); val logoHSpec = MeasureSpec.makeMeasureSpec(logoH, MeasureSpec.EXACTLY)
        teamALogoSdv.measure(logoWSpec, logoHSpec); teamBLogoSdv.measure(logoWSpec, logoHSpec)
        val labelSpec = MeasureSpec.makeMeasureSpec(labelSize, MeasureSpec.EXACTLY)
        labelSdv.measure(labelSpec, labelSpec)
    }

    /**
     * Children are placed by hand, not by LinearLayout. Team A takes the start side: left in LTR,
     * right in RTL. The label is always in the top-right corner, whatever the direction.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val w = r - l
        val rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        posterSdv.layout(0, 0, w, posterH)

        val top = teamLogoTop().toInt()
        val sideMargin = logoMarginSide.toInt()
        if (rtl) {
            val rightEdge = w - sideMargin
            teamALogoSdv.layout(rightEdge - logoW, top, rightEdge, top + logoH)
            teamBLogoSdv.layout(sideMargin, top, sideMargin + logoW, top + logoH)
        } else {
            teamALogoSdv.layout(sideMargin, top, sideMargin + logoW, top + logoH)
            val rightEdge = w - sideMargin
            teamBLogoSdv.layout(rightEdge - logoW, top, rightEdge, top + logoH)
        }

        labelSdv.layout(w - labelSize, 0, w, labelSize)
    }

    /**
     * Drawing order inside the rounded clip: the dark bottom background first, then the child
     * images, then the team text over the poster, then the bottom strip. The focus border is drawn
     * after the clip is restored.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val width = width.toFloat()
        val rtl = layoutDirection == LAYOUT_DIRECTION_RTL
        if (clipPathW != getWidth() || clipPathH != getHeight()) {
            clipPathW = getWidth(); clipPathH = getHeight()
            clipRectF.set(0f, 0f, width, getHeight().toFloat())
            clipPath.reset()
            clipPath.addRoundRect(clipRectF, focusBorderRadius, focusBorderRadius, Path.Direction.CW)
        }
        val save = canvas.save()
        canvas.clipPath(clipPath)
        rectF.set(0f, posterH.toFloat(), width, getHeight().toFloat())
        canvas.drawRect(rectF, bottomBgPaint)
        super.dispatchDraw(canvas)
        drawTeamArea(canvas, width, rtl)
        drawBottomArea(canvas, width, rtl)
        canvas.restoreToCount(save)

        if (isFocused || hasFocus()) drawFocusBorder(canvas)
    }

    /**
     * The border is inset by half the stroke so the whole stroke lies inside the view. The
     * gradient runs along the 45° line through the center. For a 200×100 rect, dx ≈ 70.7 and dy ≈
     * 35.4, so the gradient goes from (cx−70.7, cy−35.4) to (cx+70.7, cy+35.4).
     */
    private fun drawFocusBorder(canvas: Canvas) {
        if (focusBorderWidth <= 0) return
        val halfStroke = focusBorderWidth / 2f
        borderRect.set(halfStroke, halfStroke, getWidth() - halfStroke, getHeight() - halfStroke)
        val angleRad = Math.toRadians(focusBorderAngle.toDouble())
        val cx = borderRect.centerX(); val cy = borderRect.centerY()
        val dx = (cos(angleRad) * borderRect.width() / 2).toFloat()
        val dy = (sin(angleRad) * borderRect.height() / 2).toFloat()
        borderPaint.strokeWidth = focusBorderWidth
        borderPaint.shader = LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, focusBorderStartColor, focusBorderEndColor, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(borderRect, focusBorderRadius, focusBorderRadius, borderPaint)
    }

    /**
     * Below 255, the block is drawn into an offscreen layer limited to the given bounds. That
     * layer is then composited at the given alpha, and the saved count is restored. At 255, the
     * block is drawn directly.
     */
    private inline fun withTextAlpha(canvas: Canvas, alpha: Int, l: Float, t: Float, r: Float, b: Float, block: () -> Unit) {
        if (alpha < 255) canvas.saveLayerAlpha(l, t, r, b, alpha, Canvas.ALL_SAVE_FLAG)
            .also { block(); canvas.restoreToCount(it) }
        else block()
    }

    /**
     * Text is centered under each logo box and clipped to the poster, so a squeezed poster cannot
     * push names into the bottom strip. Each name is tested on its own, so one empty name still
     * lets the other draw.
     */
    private fun drawTeamArea(canvas: Canvas, w: Float, rtl: Boolean) {
        if (teamAName.isEmpty() && teamBName.isEmpty()) return
        val logoTop = teamLogoTop()
        val leftLogoX = if (rtl) logoMarginSide + logoW / 2f else w - logoMarginSide - logoW / 2f
        val rightLogoX = if (rtl) w - logoMarginSide - logoW / 2f else logoW / 2f + logoMarginSide
        teamNamePaint.textAlign = Paint.Align.CENTER
        scorePaint.textAlign = Paint.Align.CENTER
        canvas.save(); canvas.clipRect(0f, 0f, w, posterH.toFloat())
        run {
            // The name baseline sits 10 dp below the logo plus the font's ascent, so the glyph
            // tops line up with the gap.
            val baseline = logoTop + logoH + dp(10f) - teamNamePaint.ascent()
            withTextAlpha(canvas, ALPHA_TEAM_NAME, 0f, logoTop + logoH + dp(10f), w, baseline + teamNamePaint.descent()) {
                if (teamAName.isNotEmpty()) canvas.drawText(teamAName, rightLogoX, baseline, teamNamePaint)
                if (teamBName.isNotEmpty()) canvas.drawText(teamBName, leftLogoX, baseline, teamNamePaint)
            }
            if (showScore) {
                // The score baseline stacks 6 dp below the name's descent, using the same spacing
                // that teamLogoTop reserves.
                val scoreBaseline = baseline + teamNamePaint.descent() + dp(6f) - scorePaint.ascent()
                withTextAlpha(canvas, ALPHA_SCORE, 0f, baseline + teamNamePaint.descent() + dp(6f), w, scoreBaseline + scorePaint.descent()) {
                    canvas.drawText(scoreA, rightLogoX, scoreBaseline, scorePaint)
                    canvas.drawText(scoreB, leftLogoX, scoreBaseline, scorePaint)
                }
            }
        }
        canvas.restore()
    }

    /**
     * The pill width is the icon, the gap, the text and 16 dp of padding on each side. Example:
     * text 40 with the icon gives 16 + 6 + 40 + 32 = 94. It sits at the end side (right in LTR,
     * left in RTL), (46 − 30) / 2 = 8 dp below the strip's top.
     */
    private fun drawBottomArea(canvas: Canvas, w: Float, rtl: Boolean) {
        val top = posterH.toFloat(); val bottom = top + titleRowH
        val showIcon = isStatusActive && playIcon != null; val iconSize = dp(16f); val iconMargin = if (showIcon) dp(6f) else 0f
        val textW = statusTextPaint.measureText(statusStr)
        val btnW = (if (showIcon) iconSize + iconMargin else 0f) + textW + dp(16f) * 2; val btnH = dp(30f)
        val btnTop = top + (titleRowH - btnH) / 2f
        statusTextPaint.color = if (isStatusActive) Color.WHITE else Color.parseColor("#bcbcbc")
        statusBgPaint.color = Color.parseColor(if (isStatusActive) "#2fc122" else "#80000000")
        val btnLeft = if (rtl) pad else w - pad - btnW; val btnRight = btnLeft + btnW
        rectF.set(btnLeft, btnTop, btnRight, btnTop + btnH)
        canvas.drawRoundRect(rectF, btnH / 2f, btnH / 2f, statusBgPaint)
        // Centers the icon and text inside the pill. With the example above, contentX = btnLeft +
        // (94 − 62) / 2 = btnLeft + 16.
        var contentX = btnLeft + (btnW - ((if (showIcon) iconSize + iconMargin else 0f) + textW)) / 2f
        val btnCenterY = btnTop + btnH / 2f
        if (showIcon) { val icon = playIcon!!; val iconTop = (btnCenterY - iconSize / 2f).toInt(); icon.setBounds(contentX.toInt(), iconTop, (contentX + iconSize).toInt(), (iconTop + iconSize).toInt()); icon.draw(canvas); contentX += iconSize + iconMargin }
        statusTextPaint.textAlign = Paint.Align.LEFT
        // Subtracting half of (descent + ascent) centers the glyphs vertically. For ascent −11 and
        // descent 3, the baseline is centerY + 4.
        canvas.drawText(statusStr, contentX, btnCenterY - (statusTextPaint.descent() + statusTextPaint.ascent()) / 2f, statusTextPaint)

        // The title and time take the space between the pill and the outer padding, on the side
        // opposite the pill. If there is no room (areaW ≤ 0), they are not drawn at all.
        val timeLeft: Float; val timeRight: Float
        if (rtl) { timeLeft = btnRight + pad; timeRight = w - pad }
        else { timeLeft = pad; timeRight = btnLeft - timeLeft }
        val areaW = timeRight - timeLeft
        if (areaW > 0) {
            canvas.save(); canvas.clipRect(timeLeft, top, timeRight, bottom)
            val align = if (rtl) Paint.Align.RIGHT else Paint.Align.LEFT
            titlePaint.textAlign = align; timePaint.textAlign = align
            val tx = if (rtl) timeRight else timeLeft
            // The title line and, when present, a 4 dp gap plus the time line are centered
            // together in the 46 dp row.
            val totalTimeH = (titlePaint.descent() - titlePaint.ascent()) + (if (timeStr.isNotEmpty()) (timePaint.descent() - timePaint.ascent()) + dp(4f) else 0f)
            val ty = top + (titleRowH - totalTimeH) / 2f - titlePaint.ascent()
            if (titleStr.isNotEmpty()) {
                // Only the title is ellipsized. The time is only cut off by the clip rectangle.
                val t = TextUtils.ellipsize(titleStr, titlePaint, areaW, TextUtils.TruncateAt.END).toString()
                withTextAlpha(canvas, ALPHA_TITLE, timeLeft, top, timeRight, bottom) { canvas.drawText(t, tx, ty, titlePaint) }
            }
            if (timeStr.isNotEmpty()) {
                val timeTy = ty + titlePaint.descent() + dp(4f) - timePaint.ascent()
                withTextAlpha(canvas, ALPHA_TIME, timeLeft, top, timeRight, bottom) { canvas.drawText(timeStr, tx, timeTy, timePaint) }
            }
            canvas.restore()
        }

        val divTop = top + titleRowH
        canvas.drawRect(pad, divTop, w - pad, divTop + dividerH, dividerPaint)
        if (matchTitleStr.isNotEmpty()) {
            val mtTop = divTop + dividerH; val mtCenterY = mtTop + matchTitleRowH / 2f
            val quoteIcon = quoteIcon
            // The quote icon is 16 dp wide, and its height follows the drawable's intrinsic aspect
            // ratio. For example, 32×24 gives 12 dp. If intrinsic sizes are missing, it falls back
            // to a square.
            val iconTextGap = dp(8f); val iconW = dp(16f); val iconH = if (quoteIcon != null && quoteIcon.intrinsicWidth > 0 && quoteIcon.intrinsicHeight > 0) iconW * quoteIcon.intrinsicHeight / quoteIcon.intrinsicWidth else iconW
            var tLeft: Float; var tRight: Float
            matchTitlePaint.textAlign = if (rtl) Paint.Align.RIGHT else Paint.Align.LEFT
            // The icon sits at the start side, and the text region is shrunk by the icon width
            // plus an 8 dp gap.
            if (rtl) { tRight = w - pad; if (quoteIcon != null) { val iconTop = (mtCenterY - iconH / 2f).toInt(); quoteIcon.setBounds((tRight - iconW).toInt(), iconTop, tRight.toInt(), (iconTop + iconH).toInt()); quoteIcon.draw(canvas); tRight -= iconW + iconTextGap }; tLeft = pad }
            else { tLeft = pad; if (quoteIcon != null) { val iconTop = (mtCenterY - iconH / 2f).toInt(); quoteIcon.setBounds(tLeft.toInt(), iconTop, (tLeft + iconW).toInt(), (iconTop + iconH).toInt()); quoteIcon.draw(canvas); tLeft += iconW + iconTextGap }; tRight = w - pad }
            val mtW = tRight - tLeft
            if (mtW > 0) {
                val mtx = if (rtl) tRight else tLeft; val mty = mtCenterY - (matchTitlePaint.descent() + matchTitlePaint.ascent()) / 2f
                val t = TextUtils.ellipsize(matchTitleStr, matchTitlePaint, mtW, TextUtils.TruncateAt.END).toString()
                withTextAlpha(canvas, ALPHA_MATCH_TITLE, tLeft, mtTop, tRight, mtTop + matchTitleRowH) { canvas.drawText(t, mtx, mty, matchTitlePaint) }
            }
        }
    }

    /**
     * Redraws so dispatchDraw adds or removes the focus border.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) { super.onFocusChanged(gainFocus, direction, previouslyFocusedRect); invalidate() }

    /**
     * dp2px returns whole pixels, so every dp-based size in this view is an integer value held as
     * a Float.
     */
    private fun dp(v: Float) = AutoSizeUtils.dp2px(context, v).toFloat()
    /**
     * Any failure to resolve the font falls back to Typeface.DEFAULT instead of throwing.
     */
    private fun tf(resId: Int): Typeface { return try { FontCache.getTypeface(context, context.resources.getString(resId)) } catch (e: Exception) { Typeface.DEFAULT } }
}
