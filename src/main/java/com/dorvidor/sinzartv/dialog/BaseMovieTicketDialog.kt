/*
 * Shows a purchase panel for a movie or episode ticket that slides in from the right. It renders
 * the title, poster, prices and validity text from TicketData, and turns each of two buy buttons
 * into a payment QR code that is fetched the first time the button gains focus. Each QR request
 * returns a trade number; once one exists, a 2-second handler loop queries every known trade
 * number. An SSE connection opened at construction can also report payment, and both paths end in
 * onPaidSuccess, which runs once. After payment, time-limited tickets that are not third-party
 * switch the panel into a check state with an auto-launching countdown to TicketCheckDialog, while
 * other purchases close it; dismissal, detachment and host destruction all funnel into a one-time
 * releaseResources.
 */
package com.dorvidor.sinzartv.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ContentLoadingProgressBar
import com.bumptech.glide.Glide
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.SseClient
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.DialogMovieTicketBinding
import com.dorvidor.sinzartv.databinding.ItemTicketNoticeBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.QrCodeEncodingUtils
import com.dorvidor.sinzartv.view.TicketCardView
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.GlideUtils
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 影票购买弹窗基类，从右侧滑入。
 *
 * 子类可重写 requestQrImpl 自定义支付二维码请求，
 * 重写 applyStyle(binding) 统一应用主题样式（颜色/图片/文字），
 * 重写 onReleaseResources() 释放子类自有的资源。
 */
abstract class BaseMovieTicketDialog(
    context: Context,
    protected val realData: TicketData? = null,
    private val onDismissCallback: (() -> Unit)? = null
) : BaseAppCompatDialog(context) {

    data class TicketData @JvmOverloads constructor(
        val title: String?,
        val posterUrl: String?,
        val price: String?,
        val vipPrice: String?,
        val totalPrice: String? = null,
        val totalVipPrice: String? = null,
        val movieId: Int = 0,
        val setIndex: Int = 0,
        val showUltra: Boolean = false,
        val isThirdParty: Boolean = false,
        val validDays: Int = 0,
        val activateDays: Int = 0,
        val activateBy: Long = 0,
        val variantId: Int = 0,
        val needCheck: Boolean = false
    ) {
        /**
         * Declared in the class body, so detailData and isTicketPass are not part of equals,
         * hashCode, toString or copy, and copies start with null and false. detailData feeds the
         * third-party subtitle and the rating row.
         */
        var detailData: JSONObject? = null
        /**
         * When this is false for a ticket that is not third-party, the first buy button gets
         * initial focus; when it is true, the gift button does.
         */
        var isTicketPass: Boolean = false
    }

    data class NoticeItem(val title: String, val content: String)

    /**
     * Called once per dialog with the bought movie and set index, before the dialog either closes
     * or enters the check state.
     */
    interface OnPayResultListener {
        fun onPaySuccess(movieId: Int, setIndex: Int)
    }

    /**
     * Inflated during construction, before any subclass property is initialized, so it is already
     * usable inside applyStyle overrides.
     */
    protected val binding = DialogMovieTicketBinding.inflate(LayoutInflater.from(context))
    protected val baseActivity: BaseActivity? = context as? BaseActivity

    private var onPayResultListener: OnPayResultListener? = null
    var onAccessRefreshListener: (() -> Unit)? = null
    var onTicketCheckedListener: (() -> Unit)? = null
    /**
     * Cached QR bitmaps, one per button. Null means the code has not been fetched yet, and the
     * button's next focus gain then triggers a request. refreshQr sets one back to null to force a
     * new code.
     */
    private var episodeQrBitmap: Bitmap? = null
    private var allQrBitmap: Bitmap? = null
    /**
     * Blocks a second request for the same button while one is in flight; it is reset on success
     * or failure.
     */
    private var episodeQrRequesting = false
    private var allQrRequesting = false
    /**
     * Main-looper handler that carries the trade-state polling runnable; releaseResources removes
     * every callback on it.
     */
    private val checkHandler = Handler(Looper.getMainLooper())
    private val checkTradeStateRun = Runnable { checkTradeState() }
    /**
     * Trade numbers from the latest QR of each button; checkTradeState polls whichever of them are
     * non-empty.
     */
    private var episodeOutTradeNo: String? = null
    private var allOutTradeNo: String? = null
    /**
     * Set by the first payment confirmation, whether it comes from polling or SSE, so later
     * confirmations are ignored.
     */
    private var paidHandled = false
    private var localSseClient: SseClient? = null
    /**
     * Lets releaseResources run only once, because both dismissal and window detachment call it.
     */
    private var resourcesReleased = false
    private var noticeItems: List<NoticeItem> = emptyList()
    /**
     * Set only after a parsed response, so a failed or dropped response lets the next opening of
     * the overlay retry.
     */
    private var noticesLoaded = false
    private var noticesRequesting = false

    /**
     * Runs inside the base-class constructor, so bindData and applyStyle execute before a
     * subclass's own property initializers; an applyStyle override cannot rely on subclass fields.
     * notifyDismissCallback, inCheckState and checkCountDownTimer are declared further down and
     * therefore initialized after this block. This block only reads them inside listeners that
     * fire later.
     */
    init {
        binding.root.layoutDirection = LangManager.getInstance().layoutDirection

        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Anchors the window to the end edge, vertically centered, to match the slide-from-right
        // animation; END follows the layout direction.
        window?.attributes?.let { attrs ->
            attrs.gravity = android.view.Gravity.CENTER_VERTICAL or android.view.Gravity.END
            window?.attributes = attrs
        }
        window?.setWindowAnimations(R.style.DialogSlideRightAnimation)
        // Resources are released on every dismissal, but the outside callback is skipped once
        // dismissForHostDestroy has cleared notifyDismissCallback.
        setOnDismissListener {
            releaseResources()
            if (notifyDismissCallback) {
                onDismissCallback?.invoke()
            }
        }
        setOnShowListener {
            // Posted so that focus is requested after the first layout pass. In check state the
            // check button takes focus. Otherwise, third-party data, a ticket that is not a pass,
            // or null data all focus the first buy button, whose focus listener then starts its QR
            // request.
            binding.buyBtn1.post {
                if (inCheckState) {
                    binding.ticketCardView.checkButton.requestFocus()
                } else {
                    val shouldFocusEpisode = realData?.let {
                        it.isThirdParty || !it.isTicketPass
                    } ?: true
                    if (shouldFocusEpisode) {
                        binding.buyBtn1.requestFocus()
                    } else {
                        binding.buyBtn2.requestFocus()
                    }
                }
            }
        }
        // Order matters here. applyStyle runs after bindData so that subclass theming overrides
        // the default texts and visibilities. SSE listening starts at construction, not when the
        // dialog is shown.
        bindData()
        applyStyle(binding)
        setupClicks()
        startTicketSse()
    }

    fun setOnPayResultListener(listener: OnPayResultListener?) {
        onPayResultListener = listener
    }

    /**
     * Used when the hosting screen goes away. The outside dismiss callback is suppressed, and
     * because the dismiss listener only fires for a dialog that is showing, a hidden dialog is
     * released directly.
     */
    fun dismissForHostDestroy() {
        notifyDismissCallback = false
        if (isShowing) dismiss() else releaseResources()
    }

    /**
     * Second release path, for a window that is removed without a dismiss; resourcesReleased keeps
     * the two paths from both running.
     */
    override fun onDetachedFromWindow() {
        releaseResources()
        super.onDetachedFromWindow()
    }

    private var notifyDismissCallback = true
    private var inCheckState = false
    private var checkCountDownTimer: CountDownTimer? = null

    val isInCheckState: Boolean
        get() = inCheckState

    /**
     * Does nothing if the dialog is already in check state. It stops trade polling, replaces the
     * purchase content with a ticket card showing the pending-check subtitle and seat text, and
     * focuses the card's check button after layout. With autoCountDown set, the check page opens
     * by itself after AUTO_CHECK_COUNTDOWN_SEC seconds.
     */
    @JvmOverloads
    fun enterTicketCheckState(autoCountDown: Boolean = true) {
        if (inCheckState) return
        inCheckState = true
        checkHandler.removeCallbacks(checkTradeStateRun)

        val data = realData
        binding.contentScroll.visibility = View.GONE
        binding.headerTitleTv.text = LangManager.getString(R.string.ticket_check_watch_title)
        binding.movieCardLayout.visibility = View.GONE
        binding.ticketCardViewContainer.visibility = View.VISIBLE
        binding.ticketCardView.setData(
            title = data?.title,
            posterUrl = data?.posterUrl,
            subText = data?.let { buildTicketSubTitle(it, pendingCheck = true) },
            seat = TicketCardView.seatText(data?.movieId ?: 0, data?.setIndex ?: 0)
        )
        binding.ticketCardView.collapseStub(true)
        binding.ticketCardView.setCheckButtonVisible(true)
        binding.ticketCardView.checkButton.setOnClickListener { launchCheckPage() }
        binding.ticketCardView.checkButton.post { binding.ticketCardView.checkButton.requestFocus() }
        if (autoCountDown) {
            startCheckCountDown()
        }
    }

    /**
     * Cancels any running countdown and starts again from the full 8 seconds, ticking each second
     * and opening the check page when it finishes.
     */
    private fun startCheckCountDown() {
        checkCountDownTimer?.cancel()
        binding.ticketCheckCountdownTv.visibility = View.VISIBLE
        checkCountDownTimer = object : CountDownTimer(
            AUTO_CHECK_COUNTDOWN_SEC * 1000L,
            1000L
        ) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up so the label never shows 0 while time remains: 7400 ms left gives
                // (7400 + 999) / 1000 = 8, and 900 ms left gives 1.
                val seconds = ((millisUntilFinished + 999) / 1000).toInt()
                binding.ticketCheckCountdownTv.text = String.format(
                    LangManager.getString(R.string.ticket_check_auto_countdown_tips),
                    seconds.toString()
                )
            }

            override fun onFinish() {
                launchCheckPage()
            }
        }.start()
    }

    private fun cancelAutoCheckCountDown() {
        checkCountDownTimer?.cancel()
        checkCountDownTimer = null
        binding.ticketCheckCountdownTv.visibility = View.GONE
    }

    /**
     * Every launch, whether manual or from the countdown, first stops the countdown and resets the
     * button label. The check dialog opens only while this dialog is showing and the activity is
     * alive. A successful check notifies onTicketCheckedListener and closes this dialog; a failed
     * check leaves it open.
     */
    private fun launchCheckPage() {
        cancelAutoCheckCountDown()
        binding.ticketCardView.checkButton.text = LangManager.getString(R.string.ticket_check_now)
        val activity = baseActivity ?: return
        val data = realData ?: return
        if (activity.isDestroyed || !isShowing) return

        TicketCheckDialog(activity, data).apply {
            setOnCheckResultListener { success ->
                if (success) {
                    onTicketCheckedListener?.invoke()
                    if (!activity.isDestroyed) {
                        this@BaseMovieTicketDialog.dismiss()
                    }
                }
            }
        }.show()
    }

    /**
     * Fills in the static texts, poster, subtitle and prices. It then wires both buy buttons so
     * that each QR code is requested on the button's first focus and shown enlarged while the
     * button is focused.
     */
    private fun bindData() {
        binding.buyTitleTv1.text = LangManager.getString(
            if (realData?.isThirdParty == true) R.string.movie_pay2 else R.string.player_buy_this_movie
        )
        // Third-party purchases offer an all-episodes button; for other tickets the second button
        // is a gift purchase with an extra description line.
        if (realData?.isThirdParty == true) {
            binding.buyTitleTv2.text = LangManager.getString(R.string.movie_pay_all)
        } else {
            binding.buyTitleTv2.text = LangManager.getString(R.string.ticket_buy_gift)
            binding.buyDescTv2.visibility = View.VISIBLE
            binding.buyDescTv2.text = LangManager.getString(R.string.ticket_buy_gift_desc)
        }
        binding.ticketCheckCountdownTv.visibility = View.GONE

        binding.movieTitleTv.text = realData?.title?.takeIf { it.isNotBlank() } ?: ""

        val poster = realData?.posterUrl?.takeIf { it.isNotBlank() }
        FrescoUtils()._load(
            binding.moviePoster,
            poster,
            R.drawable.poster_placeholder,
            256,
            0,
            AutoSizeUtils.dp2px(context, 10f)
        )

        // For third-party data the subtitle is the detail text from detailData, on up to 3 lines;
        // other tickets get the validity lines.
        binding.movieSubTitleTv.text = when {
            realData == null -> ""
            realData.isThirdParty -> {
                binding.movieSubTitleTv.maxLines = 3
                realData.detailData?.optString("detail", "") ?: ""
            }
            else -> buildTicketSubTitle(realData)
        }

        bindPrice()
        bindAllEpisodes()

        binding.buyQrLoading1.hide()
        binding.buyQrLoading2.hide()
        binding.buyBtn1.setMyFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Scrolls by a very large negative amount, which returns the content to its top
                // whenever the first button gains focus.
                binding.contentScroll.smoothScrollBy(0, -999999)
                if (episodeQrBitmap == null) requestEpisodeQr()
            }
            applyQrFocus(binding.buyBtn1, binding.buyQrImg1, episodeQrBitmap, hasFocus)
        }
        binding.buyBtn2.setMyFocusChangeListener { _, hasFocus ->
            if (hasFocus && allQrBitmap == null) requestAllQr()
            applyQrFocus(binding.buyBtn2, binding.buyQrImg2, allQrBitmap, hasFocus)
        }
        buildRatingRow()
    }

    /**
     * Builds the validity lines for a ticket; with validDays <= 0 it returns only the
     * watch-forever text. In pending-check mode the deadline comes only from activateBy. Otherwise
     * activateDays takes priority and counts from the ModelUtils timestamp, read as milliseconds
     * and converted to seconds: activateDays 3 adds 3 * 86400 = 259200 seconds. The watch-days
     * line is always appended. Lines are joined with newlines, or with an inline separator in RTL
     * layouts.
     */
    private fun buildTicketSubTitle(data: TicketData, pendingCheck: Boolean = false): String {
        if (data.validDays <= 0) {
            return LangManager.getString(R.string.ticket_watch_forever)
        }

        val lines = mutableListOf<String>()
        if (pendingCheck) {
            if (data.activateBy > 0) {
                lines.add(
                    String.format(
                        LangManager.getString(R.string.ticket_check_before_date_pending),
                        formatDateTime(data.activateBy, dashed = true)
                    )
                )
            }
        } else {
            val checkBefore = when {
                data.activateDays > 0 -> ModelUtils.getInstance().timeStamp / 1000 + data.activateDays * 24L * 60L * 60L
                data.activateBy > 0 -> data.activateBy
                else -> 0L
            }
            if (checkBefore > 0) {
                lines.add(
                    String.format(
                        LangManager.getString(R.string.ticket_check_before_date),
                        formatDateTime(checkBefore, dashed = false)
                    )
                )
            }
        }
        lines.add(String.format(LangManager.getString(R.string.ticket_watch_days_after_check), data.validDays.toString()))
        return lines.joinToString(if (LangManager.getInstance().isRtl) "\u060C " else "\n")
    }

    /**
     * Takes epoch seconds. It formats with Locale.ENGLISH so the digits stay Western. The Chinese
     * date pattern is used only for zh languages when dashed is false, and a failed language
     * lookup falls back to the dashed pattern. In RTL layouts the text is wrapped in left-to-right
     * embedding marks so the date and time keep their order.
     */
    private fun formatDateTime(timestamp: Long, dashed: Boolean): String {
        val lang = runCatching { LangManager.getInstance().lang }.getOrNull()
        val isChinese = lang?.startsWith("zh") == true
        val pattern = if (dashed || !isChinese) "yyyy-MM-dd HH:mm" else "yyyy年MM月dd日 HH:mm"
        val text = SimpleDateFormat(pattern, Locale.ENGLISH).format(Date(timestamp * 1000))
        return if (LangManager.getInstance().isRtl) "\u202A$text\u202C" else text
    }

    /**
     * Focus styling for a buy button. When focused, the button widens by 24dp on each side through
     * negative margins, and its QR view grows from 60dp to 120dp square (240px at density 2). The
     * real QR is shown only when the button is focused and the code has already been fetched.
     * Losing focus restores the placeholder icon.
     */
    private fun applyQrFocus(btn: ViewGroup, img: ImageView, qr: Bitmap?, hasFocus: Boolean) {
        (btn.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = ((if (hasFocus) -24 else 0) * context.resources.displayMetrics.density).toInt()
            rightMargin = ((if (hasFocus) -24 else 0) * context.resources.displayMetrics.density).toInt()
            btn.layoutParams = this
        }
        img.layoutParams.apply {
            width = ((if (hasFocus) 120 else 60) * img.context.resources.displayMetrics.density).toInt()
            height = width
            img.layoutParams = this
        }

        if (hasFocus && qr != null) {
            GlideUtils.load(img, qr)
        } else if (!hasFocus) {
            img.setImageDrawable(ContextCompat.getDrawable(img.context, R.drawable.epg_member_center_ewm_flag))
        }
        img.background = if (hasFocus) ContextCompat.getDrawable(img.context, R.drawable.white_border_5) else null
    }

    /**
     * Shows the price for the user's tier: VIP users see vipPrice, falling back to price, and
     * other users the reverse. With no data, or with neither price parseable, the whole content
     * area is hidden. When price exceeds vipPrice, the difference is shown. For example, price 30
     * and vipPrice 25 give a saving of 5, which VIP users see next to a struck-through 30 and
     * other users see as what VIP would save.
     */
    private fun bindPrice() {
        val price = realData?.price?.toDoubleOrNull()
        val vipPrice = realData?.vipPrice?.toDoubleOrNull()
        val data = realData

        if (data == null || (price == null && vipPrice == null)) {
            binding.contentScroll.visibility = View.GONE
            return
        }

        val isVip = ModelUtils.getInstance().user?.isVip ?: false
        val showPrice = if (isVip) vipPrice ?: price else price ?: vipPrice
        binding.priceTv.text = showPrice?.let { "\u00A5${formatPrice(it)}" } ?: ""
        if (data.isThirdParty) {
            binding.buyDescTv.text = String.format(LangManager.getString(R.string.tv_kisim), data.setIndex)
        } else {
            binding.buyDescTv.text = ""
        }

        if (price != null && vipPrice != null && price > vipPrice) {
            val rawSaving = price - vipPrice
            val saving = "\uFFE5${formatPrice(rawSaving)}"
            if (isVip) {
                binding.originPriceTv.text = "\uFFE5${formatPrice(price)}"
                binding.originPriceTv.paintFlags = binding.originPriceTv.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                binding.originPriceTv.visibility = View.VISIBLE
                binding.discountTv.text = String.format(
                    LangManager.getString(R.string.discount),
                    "\u202A$saving\u202C"
                )
                binding.discountTv.visibility = View.VISIBLE
            } else {
                binding.originPriceTv.visibility = View.GONE
                binding.discountTv.text = String.format(LangManager.getString(R.string.player_vip_can_save), saving)
                binding.discountTv.visibility = View.VISIBLE
            }
        } else {
            binding.originPriceTv.visibility = View.GONE
            binding.discountTv.visibility = View.GONE
        }
    }

    /**
     * For tickets that are not third-party, the second button stays available for gifting and only
     * its price is hidden. For third-party data, a missing or non-positive totalPrice hides the
     * button; otherwise VIP users see totalVipPrice when it is parseable and other users see
     * totalPrice. When realData is null neither check applies, so the button stays visible and its
     * price text is left unchanged.
     */
    private fun bindAllEpisodes() {
        if (realData?.isThirdParty == false) {
            binding.priceTv2.visibility = View.GONE
            return
        }
        val rawTotal = realData?.totalVipPrice?.toDoubleOrNull()
        val total = realData?.totalPrice?.toDoubleOrNull()
        if (realData != null && (total == null || total <= 0.0)) {
            binding.buyBtn2.visibility = View.GONE
            return
        }
        binding.buyBtn2.visibility = View.VISIBLE
        val isVip = ModelUtils.getInstance().user?.isVip ?: false
        val showPrice = if (isVip) rawTotal ?: total else total
        if (showPrice != null) {
            binding.priceTv2.text = "\uFFE5${formatPrice(showPrice)}"
            binding.buyDescTv2.visibility = View.GONE
        }
    }

    /**
     * Rounds half-up to 2 decimals, starting from the double's exact binary value. It then drops
     * trailing zeros and avoids exponent form, so 12.5 gives "12.5" and 30.0 gives "30".
     */
    protected fun formatPrice(value: Double): String {
        return BigDecimal(value)
            .setScale(2, RoundingMode.HALF_UP)
            .stripTrailingZeros()
            .toPlainString()
    }

    /**
     * Fetches the single-episode QR for realData's setIndex, or for index 1 when there is no data.
     * A returned trade number starts polling unless the dialog is in check state. The bitmap is
     * displayed immediately only if the button still holds focus.
     */
    private fun requestEpisodeQr() {
        if (episodeQrRequesting || episodeQrBitmap != null) return
        episodeQrRequesting = true
        val idx = realData?.setIndex ?: 1
        requestQrImpl(idx, binding.buyQrLoading1, onDone = { qr, outTradeNo ->
            episodeQrRequesting = false
            episodeQrBitmap = qr
            episodeOutTradeNo = outTradeNo
            if (!outTradeNo.isNullOrEmpty() && !inCheckState) {
                startPolling()
            }
            if (binding.buyBtn1.hasFocus()) {
                GlideUtils.load(binding.buyQrImg1, qr)
            }
        }, onFail = {
            episodeQrRequesting = false
        })
    }

    /**
     * For third-party data this requests the all-episodes code with set index -1 and no action;
     * for other tickets it requests the current set with the gift action.
     */
    private fun requestAllQr() {
        if (allQrRequesting || allQrBitmap != null) return
        allQrRequesting = true
        val isThirdParty = realData?.isThirdParty == true
        val idx = if (isThirdParty) -1 else (realData?.setIndex ?: 1)
        val action = if (isThirdParty) "" else "gift"
        requestQrImpl(idx, binding.buyQrLoading2, action, onDone = { qr, outTradeNo ->
            allQrRequesting = false
            allQrBitmap = qr
            allOutTradeNo = outTradeNo
            if (!outTradeNo.isNullOrEmpty() && !inCheckState) {
                startPolling()
            }
            if (binding.buyBtn2.hasFocus()) {
                GlideUtils.load(binding.buyQrImg2, qr)
            }
        }, onFail = {
            allQrRequesting = false
        })
    }

    /**
     * Drops the cached QR for one button and fetches a new one: -1 selects the all-episodes/gift
     * button, and any other value selects the episode button. The argument only chooses the
     * button; the request itself still uses realData's setIndex.
     */
    protected fun refreshQr(setIndex: Int) {
        if (!isShowing) return
        if (setIndex == -1) {
            allQrBitmap = null
            requestAllQr()
        } else {
            episodeQrBitmap = null
            requestEpisodeQr()
        }
    }

    /**
     * Default QR source. It asks the server for a pay QR for this movie, set and variant, and
     * expects code 1 with a Base64 code_url and an out_trade_no. The decoded URL text is encoded
     * into a 260dp square bitmap. A missing activity or data, a code other than 1, empty fields, a
     * null bitmap, bad JSON or a network error all lead to onFail. Callers clear their in-flight
     * flag only in onDone or onFail.
     */
    protected open fun requestQrImpl(
        setIndex: Int,
        loading: ContentLoadingProgressBar,
        action: String = "",
        onDone: (Bitmap, String?) -> Unit,
        onFail: () -> Unit
    ) {
        val activity = baseActivity ?: return onFail()
        val data = realData ?: return onFail()
        loading.show()
        activity.getRequest(
            "/tvapi/UserController/makePayQrV2" +
                "?type=movie_set&pay_type=1" +
                "&movie_id=${data.movieId}&set_index=$setIndex" +
                "&variant=${data.variantId}&action=$action",
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    // Skips the result when the dialog was closed or the activity destroyed while
                    // the request was in flight. The loading bar is then left as it is, and onFail
                    // is not called, so the requesting flag stays set.
                    if (!isShowing || activity.isDestroyed) return
                    loading.hide()
                    jsnData ?: return onFail()
                    if (jsnData.code != 1) return onFail()
                    try {
                        val json = JSONObject(jsnData.data.toString())
                        val base64 = json.optString("code_url")
                        if (TextUtils.isEmpty(base64)) return onFail()
                        val url = String(Base64.decode(base64, Base64.DEFAULT))
                        val size = AutoSizeUtils.dp2px(activity, 260f)
                        val qr = QrCodeEncodingUtils.createQRCode(url, size, size, null)
                        val outTradeNo = json.optString("out_trade_no")
                        if (qr == null || TextUtils.isEmpty(outTradeNo)) return onFail()
                        onDone(qr, outTradeNo)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        onFail()
                    }
                }

                override fun onError(e: Throwable) {
                    loading.hide()
                    onFail()
                }
            }
        )
    }

    /**
     * Removes any pending check and posts a new one, so at most one check is queued; it fires
     * after CHECK_TRADE_STATE_DELAYED (2000 ms).
     */
    private fun startPolling() {
        checkHandler.removeCallbacks(checkTradeStateRun)
        checkHandler.postDelayed(checkTradeStateRun, CHECK_TRADE_STATE_DELAYED)
    }

    /**
     * One polling round. It stops silently once the order is paid, the dialog is hidden or no
     * trade number exists. Otherwise it reschedules itself before querying, so rounds repeat about
     * every 2 seconds until one of those conditions holds. Every known trade number is queried;
     * the first reply with order_paid true triggers onPaidSuccess, and errors or unparseable
     * replies simply wait for the next round.
     */
    private fun checkTradeState() {
        if (paidHandled) return
        val activity = baseActivity ?: return
        if (!isShowing || activity.isDestroyed) return
        val outTradeNos = listOfNotNull(
            episodeOutTradeNo?.takeIf { it.isNotEmpty() },
            allOutTradeNo?.takeIf { it.isNotEmpty() }
        )
        if (outTradeNos.isEmpty()) return
        startPolling()

        for (outTradeNo in outTradeNos) {
            val url = "/tvapi/UserController/checkOrder?out_trade_no=$outTradeNo&pay_type=1"
            activity.getRequest(url, object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    if (!isShowing || activity.isDestroyed || jsnData == null) return
                    try {
                        val orderPayed = JSONObject(jsnData.data.toString()).optBoolean("order_paid", false)
                        if (orderPayed) onPaidSuccess()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onError(e: Throwable) {}
            })
        }
    }

    /**
     * Shared end point of polling and SSE; paidHandled makes it run only once. Time-limited
     * tickets that are not third-party refresh user info, fire onAccessRefreshListener and switch
     * to check state. Other purchases refresh user info with a different second flag and close the
     * dialog. In both cases the toast and onPayResultListener come first.
     */
    private fun onPaidSuccess() {
        if (paidHandled) return
        val activity = baseActivity ?: return
        if (!isShowing || activity.isDestroyed) return
        paidHandled = true
        checkHandler.removeCallbacks(checkTradeStateRun)
        val enterCheckState = realData?.validDays?.let { it > 0 } == true && realData?.isThirdParty != true
        if (enterCheckState) {
            activity.requestRefreshUserInfo(false, false)
            onAccessRefreshListener?.invoke()
        } else {
            activity.requestRefreshUserInfo(false, true)
        }
        CustomToast.makeText(activity, LangManager.getInstance().getText(R.string.result_pay_success), Toast.LENGTH_LONG).show()
        onPayResultListener?.onPaySuccess(realData?.movieId ?: 0, realData?.setIndex ?: 0)
        if (enterCheckState) {
            enterTicketCheckState()
        } else if (!activity.isDestroyed) {
            dismiss()
        }
    }

    /**
     * Opens one SSE connection per dialog, to the listen endpoint under the configured SSE base
     * URL. Only the tv_auth_paid event, compared case-insensitively, is acted on. It calls
     * onPaidSuccess, whose own guards ignore it when payment is already handled or the dialog is
     * not showing.
     */
    private fun startTicketSse() {
        if (localSseClient != null) return
        val ctx = context ?: return
        val sseUrl = Constants.getBaseSseUrl(ctx) + "/sse/listen"
        localSseClient = SseClient(ctx, sseUrl).also { client ->
            client.setListener(object : SseClient.SseListener {
                override fun onConnected() {
                    // 连接成功
                }

                override fun onMessage(event: String?, data: String) {
                    Log.d("SseClient", event ?: "unknown")
                    when (event?.lowercase()) {
                        SSE_EVENT_TV_AUTH_PAID -> onPaidSuccess()
                        else -> {}
                    }
                }


                override fun onError(e: Throwable, responseCode: Int) {
                    e.printStackTrace()
                }

                override fun onDisconnected(willReconnect: Boolean) {
                }
            })
            client.connect()
        }
    }

    /**
     * Releases the client and clears the field, which would let startTicketSse create a new one.
     */
    private fun stopTicketSse() {
        localSseClient?.release()
        localSseClient = null
    }

    /**
     * Loads the help items for the notice overlay, at most once per dialog. The category comes
     * from app config, with separate values for third-party purchases and tickets, and a value <=
     * 0 skips the request. The language sent is zh for zh and ug for everything else.
     */
    private fun requestNotices() {
        if (noticesLoaded || noticesRequesting) return
        val activity = baseActivity ?: return
        val cateId = AppConfigUtils.getInstance(context).config.run {
            if (realData?.isThirdParty == true) HELP_CATE_BUY_THIRD_PARTY else HELP_CATE_BUY_TICKET
        }
        if (cateId <= 0) {
            return
        }
        val lang = if (LangManager.getInstance().lang == "zh") "zh" else "ug"
        noticesRequesting = true
        binding.noticeContentContainer.visibility = View.GONE
        binding.noticeLoading.show()
        activity.getRequest(
            "/api/Help/getItems?category_id=$cateId&lang=$lang",
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    if (!isShowing || activity.isDestroyed || jsnData == null || jsnData.code != 1) return
                    // A missing list parses to an empty result, which still counts as loaded.
                    // Malformed JSON yields null and returns without marking the notices loaded,
                    // as do replies that arrive while the dialog is hidden and replies with a code
                    // other than 1. Array entries that are not objects are dropped.
                    val items = runCatching {
                        val json = JSONObject(jsnData.data.toString()).optJSONArray("list")
                            ?: return@runCatching emptyList()
                        List(json.length()) { index ->
                            json.optJSONObject(index)?.let { item ->
                                NoticeItem(
                                    title = item.optString("title"),
                                    content = item.optString("answer_text")
                                )
                            }
                        }.filterNotNull()
                    }.getOrNull() ?: return
                    noticeItems = items
                    noticesLoaded = true
                    buildNotices()
                }

                // Clears the in-flight flag whatever the outcome. If the dialog is still visible,
                // it reveals the container and recomputes focus, because the new content may have
                // made the scroll view scrollable.
                override fun onComplete() {
                    noticesRequesting = false
                    if (isShowing && !activity.isDestroyed) {
                        binding.noticeLoading.hide()
                        binding.noticeContentContainer.visibility = View.VISIBLE
                        requestNoticeDefaultFocus()
                    }
                }
            }
        )
    }

    /**
     * Hook that lets subclasses supply or change the notice items; buildNotices reads it each time
     * the overlay opens.
     */
    protected open fun resolveNotices(): List<NoticeItem> = noticeItems

    /**
     * Rebuilds the list from scratch each time, so opening the overlay repeatedly does not
     * duplicate rows.
     */
    private fun buildNotices() {
        val container = binding.noticeContentContainer
        container.removeAllViews()
        val inflater = LayoutInflater.from(context)
        resolveNotices().forEach { item ->
            ItemTicketNoticeBinding.inflate(inflater, container, false).also { itemBinding ->
                itemBinding.root.layoutDirection = LangManager.getInstance().layoutDirection
                itemBinding.noticeTitleTv.text = item.title
                itemBinding.noticeContentTv.text = item.content
                container.addView(itemBinding.root)
            }
        }
    }

    /**
     * Fills the rating row from detailData and does nothing when there is none. A movie_rating id
     * from 2 to 6 picks the matching rating icon; id 1, any other id, or a missing movie_rating
     * object all give the first icon.
     */
    private fun buildRatingRow() {
        val detail = realData?.detailData ?: return
        binding.ratingRowView.apply {
            year = detail.optString("year_text")
            nameZh = detail.optString("name_zh")
            showCc = detail.optBoolean("has_subtitle")
            showUltra = realData.showUltra
            val drawableRes = when (detail.optJSONObject("movie_rating")?.optInt("id", 1)) {
                2 -> R.drawable.ic_rating_2
                3 -> R.drawable.ic_rating_3
                4 -> R.drawable.ic_rating_4
                5 -> R.drawable.ic_rating_5
                6 -> R.drawable.ic_rating_6
                else -> R.drawable.ic_rating_1
            }
            ratingDrawable = ContextCompat.getDrawable(context, drawableRes)
        }
    }

    /**
     * The order-info button routes by purchase type. Third-party purchases go to purchase list 1
     * and a positive price goes to list 2. Anything else, including an unparseable price, goes to
     * order info.
     */
    private fun setupClicks() {
        val buy3rdHintAction = View.OnClickListener {
            if (realData?.isThirdParty == true) {
                baseActivity?.goPurchaseList(1)
            } else if ((realData?.price?.toDoubleOrNull() ?: 0.0) > 0) {
                baseActivity?.goPurchaseList(2)
            } else {
                baseActivity?.goOrderInfo()
            }
        }
        binding.orderInfoBtn.setOnClickListener(buy3rdHintAction)
        binding.noticeBtn.setOnClickListener {
            showNoticeMask()
        }
    }

    /**
     * Opens the overlay, sets the continue button's text for the purchase type, and shows the
     * cached notices or starts loading them.
     */
    private fun showNoticeMask() {
        binding.noticeMask.visibility = View.VISIBLE
        requestNoticeDefaultFocus()
        binding.continueBuyBtn.apply {
            text = LangManager.getString(if (realData?.isThirdParty == true) {
                R.string.continue_buy
            } else {
                R.string.continue_buy_ticket
            })
            setOnClickListener { hideNoticeMask() }
        }
        if (noticesLoaded) {
            buildNotices()
        } else {
            requestNotices()
        }
    }

    /**
     * Moves focus into the overlay once layout is final. The scroll view takes focus only if its
     * content can scroll; otherwise the continue button does. Focus in the purchase area behind
     * the overlay is blocked while it is open. The layout listener removes itself after one call,
     * and this function runs again after the notices load.
     */
    private fun requestNoticeDefaultFocus() {
        val scroll = binding.noticeScroll
        fun updateNoticeFocus() {
            if (binding.noticeMask.visibility != View.VISIBLE) return
            val isScrollable = scroll.canScrollVertically(-1) || scroll.canScrollVertically(1)
            scroll.isFocusable = isScrollable
            if (isScrollable) {
                scroll.requestFocus()
            } else {
                binding.continueBuyBtn.requestFocus()
            }
            binding.ticketContainer.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
        if (ViewCompat.isLaidOut(scroll) && !scroll.isLayoutRequested) {
            updateNoticeFocus()
        } else {
            scroll.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    updateNoticeFocus()
                }
            })
        }
        // Consumes D-pad up on the continue button while the overlay is open and nothing can
        // scroll, so focus cannot move upward out of the overlay.
        binding.continueBuyBtn.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                binding.noticeMask.visibility == View.VISIBLE &&
                !binding.noticeScroll.canScrollVertically(-1) &&
                !binding.noticeScroll.canScrollVertically(1)
            ) {
                true
            } else {
                false
            }
        }
    }

    /**
     * Undoes the overlay's focus setup and returns focus to the notice button. The request is
     * repeated after the next frame in case layout has moved focus elsewhere.
     */
    private fun hideNoticeMask() {
        binding.noticeScroll.clearFocus()
        binding.noticeMask.visibility = View.GONE
        binding.ticketContainer.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        binding.noticeBtn.requestFocus()
        binding.noticeBtn.post {
            if (binding.noticeMask.visibility != View.VISIBLE) {
                binding.noticeBtn.requestFocus()
            }
        }
    }

    /**
     * Back first closes the notice overlay if it is open. In check state, back cancels the
     * countdown and then closes normally.
     */
    override fun onBackPressed() {
        if (binding.noticeMask.visibility == View.VISIBLE) {
            hideNoticeMask()
            return
        }
        if (inCheckState) {
            cancelAutoCheckCountDown()
            super.onBackPressed()
            return
        }
        super.onBackPressed()
    }

    /**
     * Single teardown for every exit path. It stops polling and the countdown, closes SSE, clears
     * the QR images and cached trade data, drops the outside listeners, and calls the subclass
     * hook last. Nothing here resets resourcesReleased.
     */
    private fun releaseResources() {
        if (resourcesReleased) return
        resourcesReleased = true
        checkHandler.removeCallbacksAndMessages(null)
        checkCountDownTimer?.cancel()
        checkCountDownTimer = null
        stopTicketSse()
        clearQrImage(binding.buyQrImg1)
        clearQrImage(binding.buyQrImg2)
        episodeQrBitmap = null
        allQrBitmap = null
        episodeOutTradeNo = null
        allOutTradeNo = null
        episodeQrRequesting = false
        allQrRequesting = false
        onPayResultListener = null
        onAccessRefreshListener = null
        onTicketCheckedListener = null
        noticeItems = emptyList()
        noticesRequesting = false
        onReleaseResources()
    }

    /**
     * Glide.with throws for a destroyed activity, so any failure is ignored and the drawable is
     * cleared directly afterwards.
     */
    private fun clearQrImage(img: ImageView) {
        try {
            Glide.with(img.context).clear(img)
        } catch (_: Exception) {
        }
        img.setImageDrawable(null)
    }

    /** 子类重写此方法应用主题样式（颜色、字号、图片等） */
    protected open fun applyStyle(binding: DialogMovieTicketBinding) {}

    /** 子类重写此方法释放自有资源 */
    protected open fun onReleaseResources() {}

    /**
     * SSE_EVENT_TV_AUTH_PAID is compared against the lowercased event name, so it has to stay
     * lowercase.
     */
    protected companion object {
        const val SSE_EVENT_TV_AUTH_PAID = "tv_auth_paid"

        /** SSE 待支付状态下主动查单轮询间隔 */
        const val CHECK_TRADE_STATE_DELAYED = 2000L
        const val DEBUG_PREVIEW_CHECK_STATE = false
        const val AUTO_CHECK_COUNTDOWN_SEC = 8L
    }
}
