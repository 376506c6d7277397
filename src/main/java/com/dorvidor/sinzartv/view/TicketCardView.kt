package com.dorvidor.sinzartv.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.ViewTicketCardBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.widget.ScaleTextView
import com.dorvidor.widget.utils.FrescoUtils
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Ticket card whose content keeps a fixed base layout and is scaled to the width it is given, so
 * proportions match at any size.
 */
class TicketCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated without a parent, so the root carries no layout params until addView supplies the
     * base size.
     */
    private val binding: ViewTicketCardBinding = ViewTicketCardBinding.inflate(LayoutInflater.from(context))

    private val baseW = AutoSizeUtils.dp2px(context, BASE_WIDTH_DP.toFloat())
    private val baseH = AutoSizeUtils.dp2px(context, BASE_HEIGHT_DP.toFloat())

    val checkButton: ScaleTextView
        get() = binding.checkNowBtn

    init {
        // The stub image moves outside the card's own bounds while it is collapsed or
        // animating, so clipping is disabled to keep it visible.
        clipChildren = false
        clipToPadding = false
        // RTL: mirror the binding inflated view natively.
        binding.root.layoutDirection = LangManager.getInstance().layoutDirection
        // Embed the binding's fixed-base layout into this view.
        addView(binding.root, LayoutParams(baseW, baseH, Gravity.TOP or Gravity.LEFT))
        // Both images have mirrored variants, because flipping the layout direction does not
        // mirror drawable artwork.
        if (LangManager.getInstance().isRtl) {
            binding.stubImg.setImageResource(R.drawable.ticket_stub_checked_rtl)
            binding.darkCardImg.setImageResource(R.drawable.ticket_card_dark_rtl)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val outerW = MeasureSpec.getSize(widthMeasureSpec)
        // With no width constraint, or a zero width, the card falls back to its base width, giving
        // a scale of 1.
        val targetWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || outerW <= 0) {
            baseW
        } else {
            outerW
        }
        // For example, a 1056 px offer over a 528 px base gives a scale of 2 and a height of twice
        // the base height.
        val scale = targetWidth.toFloat() / baseW.toFloat()
        // The content is always laid out at its fixed base size and then scaled from its
        // top-left corner to fill the available width.
        binding.root.measure(
            MeasureSpec.makeMeasureSpec(baseW, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(baseH, MeasureSpec.EXACTLY),
        )
        // A pivot at the top-left keeps the scaled content anchored at the view's origin; a centre
        // pivot would shift it off the measured area.
        binding.root.pivotX = 0f
        binding.root.pivotY = 0f
        binding.root.scaleX = scale
        binding.root.scaleY = scale
        // The height follows the same scale as the width, so the aspect ratio of the base size is
        // kept.
        setMeasuredDimension(targetWidth, (baseH * scale).toInt())
    }

    /** Populate the ticket with show data. The seat text is computed by the caller
     *  (e.g. via [seatText]). A missing subtitle hides the subtitle view. */
    fun setData(title: String?, posterUrl: String?, subText: String?, seat: String?) {
        binding.run {
            titleTv.text = title.orEmpty()
            val hasSubtitle = !subText.isNullOrBlank()
            subTv.isVisible = hasSubtitle
            subTv.text = subText.orEmpty()
            seatTv.text = seat.orEmpty()
            // A blank poster URL is passed as null so the placeholder is used.
            FrescoUtils()._load(
                posterImg,
                posterUrl?.takeIf(String::isNotBlank),
                R.drawable.poster_placeholder,
                256,
                0,
                AutoSizeUtils.dp2px(context, 8f),
            )
        }
    }

    fun setCheckButtonVisible(visible: Boolean) {
        binding.checkNowBtn.isVisible = visible
    }

    /**
     * Show the stub collapsed: it is shifted off its expanded position toward the
     * card (left in LTR, right in RTL). With [showPeek] a narrow sliver stays visible.
     */
    fun collapseStub(showPeek: Boolean = true) {
        // Any running expand animation is stopped first, so it cannot later overwrite the
        // collapsed offset.
        binding.stubImg.animate().cancel()
        // With the peek shown, the stub moves 132 - 14 = 118 dp, leaving a 14 dp sliver; without
        // it, it moves the full 132 dp.
        val offsetDp = if (showPeek) STUB_HIDDEN_DP - STUB_PEEK_DP else STUB_HIDDEN_DP
        binding.stubImg.translationX = dirSign().toFloat() * AutoSizeUtils.dp2px(context, offsetDp.toFloat())
    }

    /** Expand the stub to fully expose the seat portion. */
    @JvmOverloads
    fun expandStub(animated: Boolean = true, startDelayMs: Long = EXPAND_DELAY_MS, onEnd: (() -> Unit)? = null) {
        // Cancelling first means a repeated call restarts the animation from the current offset
        // instead of stacking animators.
        binding.stubImg.animate().cancel()
        if (!animated) {
            binding.stubImg.translationX = 0f
            // Without animation, onEnd runs synchronously before the method returns.
            onEnd?.invoke()
            return
        }
        binding.stubImg.animate()
            .translationX(0f)
            .setStartDelay(startDelayMs)
            .setDuration(EXPAND_DURATION_MS)
            .setInterpolator(OvershootInterpolator(0.9f))
            .withEndAction { onEnd?.invoke() }
            .start()
    }

    /** Whether the current app language is right-to-left. */
    private val isRtlLang: Boolean get() = LangManager.getInstance().isRtl

    /**
     * Negative moves the stub toward the left in LTR, and positive toward the right in RTL.
     */
    private fun dirSign(): Int = if (isRtlLang) 1 else -1

    override fun onDetachedFromWindow() {
        // Stops the stub animation so its end action does not run after the view has left the
        // window.
        binding.stubImg.animate().cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        /** Base size of the ticket layout before scaling. */
        const val BASE_WIDTH_DP = 528
        const val BASE_HEIGHT_DP = 226

        // Stub offsets while collapsed.
        private const val STUB_PEEK_DP = 14
        private const val STUB_HIDDEN_DP = 132
        private const val EXPAND_DELAY_MS = 300L
        private const val EXPAND_DURATION_MS = 1400L

        /**
         * Stable per-(user, movie, setIndex) decorative seat.
         * Format arguments: block 1-20, row 1-16, seat 1-200.
         */
        @JvmStatic
        fun seatText(movieId: Int, setIndex: Int): String {
            // Without a signed-in user, every seat is derived from user id 0.
            val userId = ModelUtils.getInstance().user?.id?.toLong() ?: 0L
            // Different multipliers keep the user, movie and set index from cancelling one
            // another. The same inputs always give the same seat.
            val seed = userId * 1_000_003L + movieId.toLong() * 1_009L + setIndex.toLong()
            val mixed = mix(seed)
            // ushr 1 clears the sign bit, so the remainder is never negative and the results stay
            // in 1-20, 1-16 and 1-200.
            val block = (mix(mixed + 1) ushr 1) % 20 + 1
            val rowIdx = (mix(mixed + 2) ushr 1) % 16 + 1
            val seat = (mix(mixed + 3) ushr 1) % 200 + 1
            return String.format(
                LangManager.getString(R.string.ticket_hall_seat),
                block.toString(), rowIdx.toString(), seat.toString(),
            )
        }

        // cheap pseudo-random mix so different users/movies scatter
        private fun mix(seed: Long): Long {
            // A fixed-constant 64-bit mixing function. Nearby seeds give unrelated outputs, and
            // Long overflow wraps as intended.
            val l = seed + -7046029254386353131L
            val l1 = (l xor (l ushr 30)) * -4658895280553007687L
            val l2 = (l1 xor (l1 ushr 27)) * -7723592293110705685L
            return l2 xor (l2 ushr 31)
        }
    }
}
