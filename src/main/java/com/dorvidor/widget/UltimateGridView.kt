/*
 * Draws a poster card as one FrameLayout that holds a single SimpleDraweeView and paints every
 * overlay and text line itself in dispatchDraw. The setters only store filtered values and call
 * invalidate, and add requestLayout when the measured size can change. onMeasure turns the fixed
 * poster size, or the width it is offered and imageRatio, into an exact poster size, then adds a
 * text area whose height depends on which of name, position and tags line are present. Two
 * animators feed playingPhase and posterW; both stop on detach, and the playing one restarts on
 * attach. Start and end positions swap when LangManager reports right-to-left.
 */
package com.dorvidor.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dorvidor.language.LangManager
import com.dorvidor.widget.focus.FocusScaleHelper
import com.dorvidor.widget.utils.FrescoUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import java.util.concurrent.atomic.AtomicReference

/**
 * The poster card used across the app's grids: the poster image ([imageSdv], loaded by the
 * caller), and drawn over it the score, the episode line (setInfoTag), the release tag or the
 * "coming soon" (taxwik) tag, a rank number, a corner badge from the server, a "playing" mark and
 * a focus border; under the poster the name, a second line (position: role, detail) and tags.
 *
 * The poster takes the size given by setPosterSize; without one it fills the width it is given
 * and takes its height from the image ratio (width / height, 0.7 by default).
 */
open class UltimateGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnFocusChangeListener {

    /**
     * dp converts dp to pixels with this density; at density 2.0, dp(6f) gives 12f.
     */
    private val density = resources.displayMetrics.density
    private fun dp(v: Float) = v * density

    /**
     * The only child view. The 5dp corner radius set here is replaced by setFocusBorderStyle, so
     * the image corners follow the border radius.
     */
    private val posterView: SimpleDraweeView = SimpleDraweeView(context).apply {
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
        hierarchy.roundingParams = RoundingParams.fromCornersRadius(dp(5f))
    }

    /** The poster image view. */
    @get:JvmName("imageSdvView")
    val imageSdv: SimpleDraweeView get() = posterView

    /** The poster image view (same as [imageSdv]). */
    fun getImageSdv(): SimpleDraweeView = posterView

    /** Paints icons plain white (used for icon drawables shown on the poster). */
    val whiteColorFilter: ColorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

    /**
     * Each lazy runs its closure once, on first read during drawing. The shown kitap closure gives
     * the custom font only when the language is "ug" and falls back to Typeface.DEFAULT on any
     * failure; a null drawable simply skips its background.
     */
    private val fontAlkatipKitap: Typeface? by lazy(UltimateGridViewFontAlkatipKitapClosure(context))
    private val fontAlkatipKitapTom: Typeface? by lazy(UltimateGridViewFontAlkatipKitapTomClosure(context))
    private val fontSan: Typeface? by lazy(UltimateGridViewFontSanClosure(context))
    private val gradientBgDrawable: Drawable? by lazy(UltimateGridViewGradientBgDrawableClosure(context))
    private val releaseTagBgDrawable: Drawable? by lazy(UltimateGridViewReleaseTagBgDrawableClosure(context))
    private val topCornerLocalBg: Drawable? by lazy(UltimateGridViewTopCornerLocalBgClosure(context))

    // ---- data ----
    private var name: String? = null
    private var position: CharSequence? = null
    /**
     * Kept only when it is not blank, "0" or "0.0": "8.5" is shown, "0.0" hides the score.
     */
    private var score: String? = null
    private var releaseTag: String? = null
    private var setInfoTag: String? = null
    private var taxwikTag: String? = null
    private var tagsLine: String? = null
    private var rankIndex = -2
    private var rankLarge = false
    private var rankDrawable: Drawable? = null
    /**
     * cornerIconUrl is the badge most recently asked for; a late loader callback uses it to tell
     * whether its bitmap is still wanted.
     */
    private var cornerIcon: Bitmap? = null
    private var cornerIconUrl: String? = null
    private var playing = false

    // ---- size ----
    private var posterW = 0
    private var posterH = 0
    private var imageRatio = 0.7f
    /**
     * Non-null while a width animation may be running; setPosterSize checks it so a same-size call
     * can still stop the animation.
     */
    private var widthAnimator: ValueAnimator? = null

    // ---- focus ----
    private var drawFocusBorder = true
    /**
     * Receives every focus change after this view has redrawn itself.
     */
    private var onMyFocusChangeListener: ScaleLinearLayout.OnMyFocusChangeListener? = null
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#C7FCD3")
        strokeWidth = dp(2f)
    }
    /**
     * Also used as the poster's rounding radius once setFocusBorderStyle has run.
     */
    private var borderRadius = dp(5f)

    // ---- paints ----
    private val namePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)
    }
    /**
     * Semi-transparent white, shared by the position line and the tags line.
     */
    private val subPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xB3FFFFFF.toInt()
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, context.resources.displayMetrics)
    }
    private val scorePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFC53D")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, context.resources.displayMetrics)
        isFakeBoldText = true
    }
    /**
     * Shared by the episode line and the top tag, so its align and colour are set again before
     * each use.
     */
    private val tagPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, context.resources.displayMetrics)
    }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#C7FCD3") }
    /**
     * One rect reused by every draw step, so dispatchDraw creates no new objects for it.
     */
    private val rect = RectF()
    /**
     * Runs from 0 to 2π while playing and drives the bar heights.
     */
    private var playingPhase = 0f
    private var playingAnimator: ValueAnimator? = null

    /**
     * Focusable in both touch and key modes and clickable, so the card can hold focus in a grid.
     * It also listens to its own focus changes to redraw the border and the bold name.
     */
    init {
        isFocusable = true
        isFocusableInTouchMode = true
        isClickable = true
        clipChildren = false
        setWillNotDraw(false)
        addView(posterView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        onFocusChangeListener = this
        FocusScaleHelper.setup(this, 1, false)
    }

    // ==================== data ====================

    fun setData(
        name: String? = null,
        position: CharSequence? = null,
        score: String? = null,
        releaseTag: String? = null,
        setInfoTag: String? = null
    ) {
        // The text area height depends only on which lines are present, so layout is requested
        // only when that count changes. Adding a position to a name-only card (1 to 2 lines)
        // relayouts; changing the name text only redraws.
        val linesBefore = textLineCount()
        this.name = name?.takeIf { it.isNotBlank() }
        this.position = position?.takeIf { it.isNotBlank() }
        this.score = score?.takeIf { it.isNotBlank() && it != "0" && it != "0.0" }
        this.releaseTag = releaseTag?.takeIf { it.isNotBlank() }
        this.setInfoTag = setInfoTag?.takeIf { it.isNotBlank() }
        contentDescription = name
        if (textLineCount() != linesBefore) requestLayout()
        invalidate()
    }

    /** Tags shown as one line under the name: the first list, then the second. */
    fun setTags(tags1: List<MovieTag>?, tags2: List<MovieTag>?) {
        val linesBefore = textLineCount()
        // Null lists count as empty, and blank names are dropped: tags1 [A, " "] with tags2 [B]
        // gives "A · B". No names gives null, which removes the line.
        val names = (tags1.orEmpty() + tags2.orEmpty()).mapNotNull { it.name?.takeIf { n -> n.isNotBlank() } }
        tagsLine = if (names.isEmpty()) null else names.joinToString(" · ")
        if (textLineCount() != linesBefore) requestLayout()
        invalidate()
    }

    /** The "coming soon" tag at the poster's top corner, with its date or text; null hides it. */
    fun setTopTaxwikTag(tag: String?) {
        // Only invalidates, since the tag is drawn on the poster and never changes the measured
        // size.
        taxwikTag = tag?.takeIf { it.isNotBlank() }
        invalidate()
    }

    /**
     * Rank number 1..20 on the poster's lower start corner; any other value hides it. [large]
     * draws it bigger (rows that show the rank as their main feature).
     */
    @JvmOverloads
    fun setRankLabelImg(rank: Int, large: Boolean = false) {
        rankIndex = rank
        rankLarge = large
        // Any rank outside 1..20 maps to 0, which leaves rankDrawable null and hides the number;
        // the rank itself is still stored.
        val resId = rankDrawableRes(rank)
        rankDrawable = if (resId != 0) ContextCompat.getDrawable(context, resId) else null
        invalidate()
    }

    /**
     * Resource id for rank 1..20, or 0 for every other value.
     */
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

    /**
     * The server's badge (VIP, ticket...) at the poster's top end corner, fetched through
     * [frescoUtils] and cached there. [show] false, an empty url or no loader removes it.
     */
    fun setTopCornerIcon(url: String?, show: Boolean, frescoUtils: FrescoUtils?) {
        // Both fields are cleared. A callback still pending for an earlier url then finds
        // cornerIconUrl unequal to its url and cannot bring the old badge back.
        if (!show || url.isNullOrBlank() || frescoUtils == null) {
            cornerIconUrl = null
            cornerIcon = null
            invalidate()
            return
        }
        cornerIconUrl = url
        // The returned value is stored now, and the callback can store a later bitmap for the same
        // url.
        cornerIcon = frescoUtils.getVipIconBitmap(context, url) { bitmap ->
            // A later call may have asked for another badge meanwhile.
            if (cornerIconUrl == url) {
                cornerIcon = bitmap
                invalidate()
            }
        }
        invalidate()
    }

    /** Shows the moving "now playing" bars on the poster. */
    fun setPlayingState(playing: Boolean) {
        // An unchanged state returns early, so repeated calls do not restart the bars.
        if (this.playing == playing) return
        this.playing = playing
        playingAnimator?.cancel()
        playingAnimator = null
        // A detached view does not start the animator; onAttachedToWindow starts it once the view
        // is attached.
        if (playing && isAttachedToWindow) startPlayingAnimation()
        invalidate()
    }

    private fun startPlayingAnimation() {
        // One full sine cycle every 900 ms, repeated forever; each frame stores the phase and
        // redraws.
        playingAnimator = ValueAnimator.ofFloat(0f, (2 * Math.PI).toFloat()).apply {
            duration = 900
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                playingPhase = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    // ==================== size ====================

    /** Width / height of the poster used when no fixed size is set. */
    fun setImageRatio(ratio: Float) {
        // Non-positive ratios are ignored, since onMeasure divides by imageRatio.
        if (ratio <= 0f || ratio == imageRatio) return
        imageRatio = ratio
        requestLayout()
    }

    /** Fixed poster size in pixels. */
    fun setPosterSize(width: Int, height: Int) {
        // Returns early only for the same size with no animation running, so a same-size call
        // still stops an animation in progress.
        if (widthAnimator == null && posterW == width && posterH == height) return
        widthAnimator?.cancel()
        widthAnimator = null
        posterW = width
        posterH = height
        requestLayout()
    }

    /** Fixed poster size, applied at once and ending any width animation. */
    fun setPosterSizeImmediate(width: Int, height: Int) {
        // Unlike setPosterSize, this always cancels, relayouts and redraws, even when the size is
        // unchanged.
        widthAnimator?.cancel()
        widthAnimator = null
        posterW = width
        posterH = height
        requestLayout()
        invalidate()
    }

    /** Animates the poster width to [targetWidth] (height set at once); [onEnd] runs if not cancelled. */
    @JvmOverloads
    fun animatePosterWidthTo(targetWidth: Int, height: Int, duration: Long = 250L, onEnd: (() -> Unit)? = null) {
        widthAnimator?.cancel()
        posterH = height
        // Starts from the fixed width, or else from the poster's current laid-out width.
        val from = if (posterW > 0) posterW else posterView.width
        // With nothing to animate, or no known start width (0 before the first layout), the size
        // is applied at once and onEnd runs synchronously.
        if (from == targetWidth || from <= 0) {
            setPosterSizeImmediate(targetWidth, height)
            onEnd?.invoke()
            return
        }
        // Shared with the end listener, which runs onEnd unless the animation was cancelled.
        val canceled = AtomicReference<Boolean?>(false)
        widthAnimator = ValueAnimator.ofInt(from, targetWidth).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                // Each frame stores the new width and relayouts; onMeasure then takes the
                // fixed-width branch with posterH.
                posterW = it.animatedValue as Int
                requestLayout()
            }
            addListener(UltimateGridViewRunOnEndUnlessCanceledClosure(canceled, onEnd))
            start()
        }
    }

    // ==================== focus ====================

    fun setZoomIndex(zoomIndex: Int) {
        FocusScaleHelper.setZoomIndex(this, zoomIndex, 1)
    }

    fun setDrawFocusBorder(enabled: Boolean) {
        drawFocusBorder = enabled
        invalidate()
    }

    /** Border shown while focused or selected: colour, width and corner radius in dp. */
    fun setFocusBorderStyle(color: Int, strokeWidthDp: Float, radiusDp: Float) {
        // The radius is applied to the poster's rounding too, so the image corners match the
        // border.
        borderPaint.color = color
        borderPaint.strokeWidth = dp(strokeWidthDp)
        borderRadius = dp(radiusDp)
        posterView.hierarchy.roundingParams = RoundingParams.fromCornersRadius(borderRadius)
        invalidate()
    }

    fun setMyFocusChangeListener(listener: ScaleLinearLayout.OnMyFocusChangeListener?) {
        onMyFocusChangeListener = listener
    }

    /**
     * Redraws first for the border and bold name, then forwards to the optional listener.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        invalidate()
        onMyFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    /**
     * Selection also shows the focus border, so it needs a redraw as well.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        invalidate()
    }

    // ==================== measure / layout ====================

    private fun textLineCount(): Int =
        (if (name != null) 1 else 0) + (if (position != null) 1 else 0) + (if (tagsLine != null) 1 else 0)

    /**
     * Ascent is negative, so this is the full line height: ascent −13 and descent 3.5 give 16.5.
     */
    private fun lineHeight(paint: TextPaint): Float {
        val fm = paint.fontMetrics
        return fm.descent - fm.ascent
    }

    /**
     * 6dp top gap, plus each present line, plus 2dp. At density 2, with a name line of 16.5 and a
     * position line of 13: 12 + 16.5 + 13 + 4 = 45.5, truncated to 45.
     */
    private fun textAreaHeight(): Int {
        if (textLineCount() == 0) return 0
        var h = dp(6f)
        if (name != null) h += lineHeight(namePaint)
        if (position != null) h += lineHeight(subPaint)
        if (tagsLine != null) h += lineHeight(subPaint)
        return (h + dp(2f)).toInt()
    }

    /**
     * Picks the poster size from the fixed sides or the ratio. With posterW 210, posterH 0 and
     * ratio 0.7, the height is 300. With nothing fixed and 300 offered, the size is 300 × 428 (300
     * / 0.7 = 428.57, truncated).
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w: Int
        val h: Int
        when {
            posterW > 0 && posterH > 0 -> { w = posterW; h = posterH }
            posterW > 0 -> { w = posterW; h = (posterW / imageRatio).toInt() }
            posterH > 0 -> { h = posterH; w = (posterH * imageRatio).toInt() }
            else -> {
                val mode = MeasureSpec.getMode(widthMeasureSpec)
                // An unspecified width has no usable size, so it falls back to 150dp.
                w = if (mode == MeasureSpec.UNSPECIFIED) dp(150f).toInt() else MeasureSpec.getSize(widthMeasureSpec)
                h = (w / imageRatio).toInt()
            }
        }
        posterView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
        // The poster gets exactly w × h; the view is as wide as the poster and taller by the text
        // area drawn below it.
        setMeasuredDimension(w, h + textAreaHeight())
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The poster always sits at the top-left corner, and the text area is painted beneath it
        // in dispatchDraw.
        posterView.layout(0, 0, posterView.measuredWidth, posterView.measuredHeight)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes the bars when playing was set while the view was detached.
        if (playing && playingAnimator == null) startPlayingAnimation()
    }

    override fun onDetachedFromWindow() {
        // Both animators are stopped so their update listeners no longer redraw or relayout a
        // detached view.
        playingAnimator?.cancel()
        playingAnimator = null
        widthAnimator?.cancel()
        widthAnimator = null
        super.onDetachedFromWindow()
    }

    // ==================== drawing ====================

    override fun dispatchDraw(canvas: Canvas) {
        // Children draw first, so every overlay below lands on top of the poster.
        super.dispatchDraw(canvas)
        val pw = posterView.width.toFloat()
        val ph = posterView.height.toFloat()
        // Nothing is drawn until the poster has a laid-out size.
        if (pw <= 0f || ph <= 0f) return
        val rtl = LangManager.getInstance().isRtl
        val pad = dp(6f)

        // Bottom shade under the score, episode line and rank.
        if (score != null || setInfoTag != null || rankDrawable != null) {
            // Shades the bottom 40% of the poster: for ph 300, from y 180 to 300.
            gradientBgDrawable?.let {
                it.setBounds(0, (ph * 0.6f).toInt(), pw.toInt(), ph.toInt())
                it.draw(canvas)
            }
        }

        // Rank number, lower start corner.
        var startInset = pad
        rankDrawable?.let { d ->
            val rh = if (rankLarge) ph * 0.36f else ph * 0.24f
            val rw = if (d.intrinsicHeight > 0) rh * d.intrinsicWidth / d.intrinsicHeight else rh
            val l = if (rtl) pw - pad - rw else pad
            d.setBounds(l.toInt(), (ph - pad - rh).toInt(), (l + rw).toInt(), (ph - pad).toInt())
            d.draw(canvas)
            // The episode line then starts after the rank plus a 4dp gap.
            startInset += rw + dp(4f)
        }

        // Episode line at the lower start, score at the lower end.
        val baseline = ph - pad - tagPaint.fontMetrics.descent
        setInfoTag?.let { text ->
            tagPaint.textAlign = if (rtl) Paint.Align.RIGHT else Paint.Align.LEFT
            tagPaint.color = Color.WHITE
            // Width left between the start inset and the end pad, minus the score and one more pad
            // when a score is shown. With pw 200, startInset 12, pad 12 and a score 30 wide: 200 −
            // 12 − 12 − 42 = 134.
            val avail = pw - startInset - pad - (if (score != null) scorePaint.measureText(score) + pad else 0f)
            // With no room left the episode line is skipped instead of being ellipsized to
            // nothing.
            if (avail > 0) {
                val shown = TextUtils.ellipsize(text, tagPaint, avail, TextUtils.TruncateAt.END).toString()
                canvas.drawText(shown, if (rtl) pw - startInset else startInset, baseline, tagPaint)
            }
        }
        score?.let {
            scorePaint.typeface = fontSan
            // Aligned opposite to the episode line, so the score hugs the end corner in both
            // directions.
            scorePaint.textAlign = if (rtl) Paint.Align.LEFT else Paint.Align.RIGHT
            canvas.drawText(it, if (rtl) pad else pw - pad, ph - pad - scorePaint.fontMetrics.descent, scorePaint)
        }

        // "Coming soon" tag, or else the release tag, at the top start corner.
        val topTag = taxwikTag ?: releaseTag
        if (topTag != null) {
            val bg = if (taxwikTag != null) topCornerLocalBg else releaseTagBgDrawable
            // The box moves to the end side in RTL, but the text is always drawn left-aligned from
            // 5dp inside the box.
            tagPaint.textAlign = Paint.Align.LEFT
            tagPaint.color = Color.WHITE
            val textW = tagPaint.measureText(topTag)
            val fm = tagPaint.fontMetrics
            // The box is the text height plus 4dp, and the text width plus 5dp on each side. The
            // baseline th/2 − (ascent + descent)/2 centres the glyphs vertically.
            val th = fm.descent - fm.ascent + dp(4f)
            val tw = textW + dp(10f)
            val l = if (rtl) pw - tw else 0f
            rect.set(l, 0f, l + tw, th)
            if (bg != null) {
                bg.setBounds(rect.left.toInt(), 0, rect.right.toInt(), th.toInt())
                bg.draw(canvas)
            }
            canvas.drawText(topTag, rect.left + dp(5f), th / 2f - (fm.ascent + fm.descent) / 2f, tagPaint)
        }

        // Server badge at the top end corner.
        cornerIcon?.takeIf { !it.isRecycled }?.let { bmp ->
            val ih = dp(18f)
            val iw = if (bmp.height > 0) ih * bmp.width / bmp.height else ih
            // Flush with the end edge and the top of the poster.
            val l = if (rtl) 0f else pw - iw
            rect.set(l, 0f, l + iw, ih)
            canvas.drawBitmap(bmp, null, rect, null)
        }

        // Now-playing bars next to the top start corner.
        if (playing) {
            // Three bars 3dp wide with 2dp gaps, at most 12dp tall. They sit below the top tag at
            // 24dp when a tag is shown, or else at pad.
            val barW = dp(3f)
            val maxH = dp(12f)
            val top0 = if (topTag != null) dp(24f) else pad
            for (i in 0 until 3) {
                // (sin + 1) / 2 lies in 0..1, so heights range from 35% to 100% of maxH. The 1.7
                // phase step per bar keeps the bars out of step; sin = 0 gives 0.675 × 12dp ≈
                // 8.1dp.
                val h = maxH * (0.35f + 0.65f * ((Math.sin((playingPhase + i * 1.7f).toDouble()).toFloat() + 1f) / 2f))
                val l = if (rtl) pw - pad - (i + 1) * (barW + dp(2f)) else pad + i * (barW + dp(2f))
                rect.set(l, top0 + maxH - h, l + barW, top0 + maxH)
                canvas.drawRoundRect(rect, barW / 2, barW / 2, barPaint)
            }
        }

        // Focus border around the poster.
        if (drawFocusBorder && (isFocused || isSelected)) {
            // Inset by half the stroke so the whole stroke stays inside the poster.
            val half = borderPaint.strokeWidth / 2f
            rect.set(half, half, pw - half, ph - half)
            canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint)
        }

        // Text lines under the poster.
        var y = ph + dp(6f)
        val align = if (rtl) Paint.Align.RIGHT else Paint.Align.LEFT
        val x = if (rtl) pw else 0f
        name?.let {
            namePaint.textAlign = align
            // Uses the "Tom" font when LangManager reports isUg, and fakes bold only while
            // focused.
            namePaint.typeface = if (LangManager.getInstance().isUg) fontAlkatipKitapTom else Typeface.DEFAULT
            namePaint.isFakeBoldText = isFocused
            y -= namePaint.fontMetrics.ascent
            canvas.drawText(TextUtils.ellipsize(it, namePaint, pw, TextUtils.TruncateAt.END).toString(), x, y, namePaint)
            y += namePaint.fontMetrics.descent
        }
        subPaint.textAlign = align
        // Set once and shared by the position line and the tags line.
        subPaint.typeface = if (LangManager.getInstance().isUg) fontAlkatipKitap else Typeface.DEFAULT
        position?.let {
            y -= subPaint.fontMetrics.ascent
            canvas.drawText(TextUtils.ellipsize(it, subPaint, pw, TextUtils.TruncateAt.END).toString(), x, y, subPaint)
            y += subPaint.fontMetrics.descent
        }
        // The last line, counted in textAreaHeight only when present, so the measured height and
        // the drawn lines agree.
        tagsLine?.let {
            y -= subPaint.fontMetrics.ascent
            canvas.drawText(TextUtils.ellipsize(it, subPaint, pw, TextUtils.TruncateAt.END).toString(), x, y, subPaint)
        }
    }
}
