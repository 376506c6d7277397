/*
 * A right-side dialog that lists VIP price packages and shows a payment QR code for whichever
 * package row has focus. When shown it fills the user header, then fetches the price list and
 * keeps only the first level's packages. Focusing a row asks the server for a payment link,
 * encodes it as a QR bitmap on a background pool, and caches it per package id in QrState until it
 * expires. While attached, it listens on EventBus for a paid event, which fires the listener once
 * and dismisses. Detaching from the window unregisters it, shuts the pool down and clears all
 * cached state.
 */
package com.dorvidor.sinzartv.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.event.EventMessage
import com.dorvidor.language.LangManager
import com.dorvidor.manager.TvLinearLayoutManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.BasePlayActivity
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.DialogVipPackagePayBinding
import com.dorvidor.sinzartv.databinding.ItemVipPackagePayBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.QrCodeEncodingUtils
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import com.dorvidor.widget.utils.GlideUtils
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * The constructor defaults let Java callers pass only a context; postParams is copied into
 * basePostParams, so entries the caller adds later are not sent.
 */
class VipPackagePayDialog @JvmOverloads constructor(
    context: Context,
    private val movieId: Int = 0,
    private val setIndex: Int = 0,
    postParams: HashMap<String, Any>? = null
) : BaseAppCompatDialog(context) {

    interface OnPayResultListener {
        fun onPaySuccess()
    }

    /**
     * expireMs is in milliseconds, converted from the server's seconds value in parseFirstLevel.
     */
    private data class VipPackage(
        val id: Int,
        val name: String,
        val price: String,
        val originalPrice: String,
        val description: String,
        val expireMs: Long
    )

    /**
     * Per-package QR progress, kept outside the row views so it survives recycling; loading blocks
     * duplicate requests and createdAt drives expiry.
     */
    private class QrState {
        var bitmap: Bitmap? = null
        var loading: Boolean = false
        var error: String? = null
        var createdAt: Long = 0L
    }

    private val binding = DialogVipPackagePayBinding.inflate(LayoutInflater.from(context))
    private val baseActivity = context as? BaseActivity
    private val basePostParams = HashMap<String, Any>().apply {
        postParams?.let { putAll(it) }
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Two worker threads encode QR bitmaps off the main thread; the pool is shut down on detach
     * and cannot take work afterwards.
     */
    private val qrExecutor = Executors.newFixedThreadPool(2)
    /**
     * Keyed by package id, not adapter position, so state follows the package when rows are
     * rebound.
     */
    private val qrStates = mutableMapOf<Int, QrState>()
    private val packageAdapter = PackageAdapter()
    private val revealQrRun = Runnable {
        focusedPackageId?.let { revealPackageQr(it) }
    }

    private var qrCodeViewDialog: QrCodeViewDialog? = null
    private var packagesLoaded = false
    private var focusedPackageId: Int? = null
    private var revealedPackageId: Int? = null
    private var paidHandled = false
    private var navigatingAway = false
    private var onPayResultListener: OnPayResultListener? = null
    private var resourcesReleased = false

    val isNavigatingAway: Boolean
        get() = navigatingAway

    init {
        binding.root.layoutDirection = LangManager.getInstance().layoutDirection
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        window?.setAttributes(window?.attributes?.apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        })
        window?.setWindowAnimations(R.style.DialogSlideRightAnimation)

        binding.packageList.layoutManager =
            TvLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.packageList.adapter = packageAdapter
        binding.packageList.itemAnimator = null
        // Pressing down past the last row moves focus to the "more" button; returning true
        // consumes the key, and other directions fall through.
        binding.packageList.setBoundaryListener { direction, _ ->
            if (direction == View.FOCUS_DOWN) {
                binding.moreBtn.requestFocus()
                true
            } else {
                false
            }
        }

        binding.stateText.setOnClickListener {
            requestPackages()
        }
        binding.moreBtn.setOnClickListener {
            (baseActivity as? BasePlayActivity)?.goPay(R.id.btn_vip_pay)
        }
        binding.orderInfoBtn.setOnClickListener {
            baseActivity?.goOrderInfo()
        }
        // On a later show, packages that were already loaded are only refocused, not fetched
        // again.
        setOnShowListener {
            bindUserHeader()
            if (packagesLoaded) {
                focusFirstPackage()
            } else {
                requestPackages()
            }
        }
    }

    private fun bindUserHeader() {
        val user = ModelUtils.getInstance().user
        binding.vipTitleSumTv.visibility = View.GONE
        if (user == null) {
            binding.avatarIv.setImageResource(R.drawable.ic_empty_user)
            binding.nameTv.text = LangManager.getString(R.string.liji_login)
            return
        }
        binding.nameTv.text = user.mobile
        GlideUtils.load(
            binding.avatarIv,
            Constants.getUrl(context, user.avatar),
            R.drawable.app_icon,
            0,
            0,
            12
        )
        val vipInfo = user.vipInfo
        when {
            // The elvis binds tighter than the comparison, so a missing vipInfo counts as 0; the
            // U+202A mark keeps the date left-to-right inside RTL layouts.
            vipInfo?.vipDay ?: 0 > 0 -> {
                binding.vipTitleSumTv.text = String.format(
                    LangManager.getString(R.string.vip_expir_at_time),
                    "\u202A${vipInfo?.endTimeString()}"
                )
                binding.vipTitleSumTv.visibility = View.VISIBLE
            }
            // A negative vipDay means days since expiry, so it is negated for display: -3 shows as
            // 3.
            vipInfo?.vipDay ?: 0 < 0 -> {
                binding.vipTitleSumTv.text = String.format(
                    LangManager.getString(R.string.vip_expired_at_days),
                    -(vipInfo?.vipDay ?: 0)
                )
                binding.vipTitleSumTv.visibility = View.VISIBLE
            }
            vipInfo != null && vipInfo.vipDay != 0 -> {
                binding.vipTitleSumTv.visibility = View.GONE
            }
            else -> {
                binding.vipTitleSumTv.text = LangManager.getString(R.string.not_vip_yet)
                binding.vipTitleSumTv.visibility = View.VISIBLE
            }
        }
        // The divider only appears when the header line above it is shown.
        binding.divider.visibility = if (binding.vipTitleSumTv.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Without a BaseActivity nothing is requested. The list and the error text are hidden while
     * the spinner runs, and onComplete hides the spinner.
     */
    private fun requestPackages() {
        val activity = baseActivity ?: return
        binding.stateText.visibility = View.GONE
        binding.packageList.visibility = View.GONE
        binding.priceDesc.text = ""
        binding.listLoading.show()
        activity.getRequest(
            "/tvapi/index/vipPriceListV4",
            object : HttpCallback<Any?> {
                override fun onSuccess(jsnData: BasePojo<Any?>?) {
                    // Results are used only when the code is 1 and the dialog and activity are
                    // still alive; a parse exception is turned into null and treated like an empty
                    // list.
                    if (isShowing && !activity.isDestroyed && jsnData != null && jsnData.code == 1) {
                        val packages = runCatching {
                            parseFirstLevel(jsnData.data)
                        }.getOrNull()
                        if (packages.isNullOrEmpty()) {
                            showListError(LangManager.getString(R.string.network_retry_tips))
                            return
                        }
                        packagesLoaded = true
                        packageAdapter.submit(packages)
                        binding.packageList.visibility = View.VISIBLE
                        focusFirstPackage()
                        return
                    }
                    // For a non-1 code, the server's message is shown only if it is not blank;
                    // otherwise only the spinner goes away.
                    if (isShowing && jsnData != null) {
                        jsnData.msg?.takeIf { it.isNotBlank() }?.let(::showListError)
                    }
                }

                override fun onError(e: Throwable?) {
                    if (!isShowing) return
                    showListError(LangManager.getString(R.string.network_retry_tips))
                }

                override fun onComplete() {
                    if (isShowing) {
                        binding.listLoading.hide()
                    }
                }
            }
        )
    }

    /**
     * Reads only levels[0].price_list and skips entries that are not objects or have an id of 0 or
     * less. JSONObject throws on text that is not JSON, and the caller catches this.
     */
    private fun parseFirstLevel(rawData: Any?): List<VipPackage> {
        val json = JSONObject(rawData.toString())
        val levels = json.optJSONArray("levels") ?: return emptyList()
        val firstLevel = levels.optJSONObject(0) ?: return emptyList()
        val priceList = firstLevel.optJSONArray("price_list") ?: return emptyList()
        val result = mutableListOf<VipPackage>()
        for (index in 0 until priceList.length()) {
            val item = priceList.optJSONObject(index) ?: continue
            val id = item.optInt("id")
            if (id <= 0) continue
            result.add(
                VipPackage(
                    id = id,
                    name = item.optString("text"),
                    price = item.optString("price"),
                    originalPrice = item.optString("original_price"),
                    description = item.optString("desc_text")
                        .ifBlank { item.optString("price_desc").ifBlank { item.optString("desc") } },
                    expireMs = item.optLong("expire", 540L).coerceAtLeast(1L) * 1000L
                )
            )
        }
        return result
    }

    /**
     * Fetches a fresh QR only when none is cached or the cached one has aged past expireMs, and no
     * request is already running. For example, with expireMs 540000 and a bitmap made 600 s ago, a
     * new request is sent.
     */
    private fun requestQr(item: VipPackage) {
        val activity = baseActivity ?: return
        val state = qrStates.getOrPut(item.id) { QrState() }
        val cached = state.bitmap
        val expired = cached == null ||
            System.currentTimeMillis() - state.createdAt >= item.expireMs
        if (state.loading || !expired) return
        if (!ModelUtils.getInstance().isLogin) {
            updateQrError(item.id, LangManager.getString(R.string.network_retry_tips))
            return
        }
        val user = ModelUtils.getInstance().user
        if (user?.mobile.isNullOrBlank()) {
            updateQrError(item.id, LangManager.getString(R.string.mobile_bind_first))
            return
        }

        // Setting loading before the request keeps re-focusing from sending a second one, and
        // clearing the bitmap makes the row show its spinner.
        state.loading = true
        state.error = null
        state.bitmap = null
        renderVisiblePackage(item.id)

        // Each request starts from a copy of the caller's params, so the package-specific keys
        // never leak into basePostParams.
        val params = HashMap(basePostParams)
        params["type"] = "vip"
        params["pay_type"] = 1
        params["id"] = item.id
        params["movie_id"] = movieId
        params["set_index"] = setIndex
        activity.postRequest(
            "/tvapi/UserController/makePayQr",
            params,
            object : HttpCallback<Any?> {
                override fun onSuccess(jsnData: BasePojo<Any?>?) {
                    if (!isShowing || activity.isDestroyed || jsnData == null) return
                    if (jsnData.code != 1) {
                        updateQrError(
                            item.id,
                            when {
                                // Code 4 gets its own localized text; other failures show the
                                // server message, or the retry text when that is blank.
                                jsnData.code == 4 ->
                                    LangManager.getString(R.string.cacl_sub_tips2)
                                !jsnData.msg.isNullOrBlank() -> jsnData.msg
                                else ->
                                    LangManager.getString(R.string.network_retry_tips)
                            }
                        )
                        return
                    }
                    // code_url arrives Base64-encoded; a decode failure or a blank result becomes
                    // the retry error.
                    val codeUrl = runCatching {
                        val encoded = JSONObject(jsnData.data.toString()).optString("code_url")
                        String(Base64.decode(encoded, Base64.DEFAULT))
                    }.getOrNull()
                    if (codeUrl.isNullOrBlank()) {
                        updateQrError(item.id, LangManager.getString(R.string.network_retry_tips))
                        return
                    }
                    // runCatching covers execute itself, so a pool that was already shut down
                    // gives an error state instead of an exception.
                    runCatching {
                        qrExecutor.execute {
                            // The QR is encoded at 220 dp square, converted to pixels for the
                            // activity's screen.
                            val qrSize = AutoSizeUtils.dp2px(activity, 220f)
                            val bitmap = QrCodeEncodingUtils.createQRCode(
                                codeUrl,
                                qrSize,
                                qrSize,
                                null
                            )
                            // The result goes back to the main thread before it touches state or
                            // views, and is dropped if the dialog or activity is gone by then.
                            mainHandler.post {
                                if (!isShowing || activity.isDestroyed) return@post
                                if (bitmap == null) {
                                    updateQrError(
                                        item.id,
                                        LangManager.getString(R.string.network_retry_tips)
                                    )
                                    return@post
                                }
                                state.loading = false
                                state.error = null
                                state.bitmap = bitmap
                                // The expiry clock starts when the bitmap is ready, not when the
                                // request was sent.
                                state.createdAt = System.currentTimeMillis()
                                renderVisiblePackage(item.id)
                            }
                        }
                    }.onFailure {
                        updateQrError(item.id, LangManager.getString(R.string.network_retry_tips))
                    }
                }

                override fun onError(e: Throwable?) {
                    if (!isShowing) return
                    updateQrError(item.id, LangManager.getString(R.string.network_retry_tips))
                }
            }
        )
    }

    /**
     * Clears loading and any cached bitmap so the next focus retries, then redraws the row if it
     * is on screen.
     */
    private fun updateQrError(packageId: Int, message: String) {
        qrStates.getOrPut(packageId) { QrState() }.apply {
            loading = false
            bitmap = null
            error = message
        }
        renderVisiblePackage(packageId)
    }

    /**
     * Posted to the list so it runs after pending layout. It draws only a row that is currently
     * bound; rows bound later read qrStates in onBindViewHolder.
     */
    private fun renderVisiblePackage(packageId: Int) {
        binding.packageList.post {
            if (!isShowing) return@post
            val position = packageAdapter.positionOf(packageId)
            if (position == RecyclerView.NO_POSITION) return@post
            val holder = binding.packageList.findViewHolderForAdapterPosition(position)
                as? PackageViewHolder ?: return@post
            packageAdapter.renderQr(holder.binding, packageId, qrStates[packageId])
        }
    }

    private fun onPackageFocusChanged(
        item: VipPackage,
        itemBinding: ItemVipPackagePayBinding,
        hasFocus: Boolean
    ) {
        val qrParams = itemBinding.qrContainer.layoutParams
        // The focused row's QR box grows to 104 dp, from 74 dp; at density 2.0 that is 208 px
        // against 148 px.
        val qrSizeDp = if (hasFocus) 104 else 74
        qrParams.width = (qrSizeDp * itemBinding.qrContainer.context.resources.displayMetrics.density)
            .toInt()
        qrParams.height = qrParams.width
        itemBinding.qrContainer.layoutParams = qrParams

        // focusedPackageId must be set before renderQr, because renderQr compares against it. The
        // previous row is redrawn so its image goes back to the placeholder.
        if (hasFocus) {
            val previousFocusedId = focusedPackageId
            focusedPackageId = item.id
            revealedPackageId = null
            binding.priceDesc.text = item.description
            previousFocusedId
                ?.takeIf { it != item.id }
                ?.let(::renderVisiblePackage)
            packageAdapter.renderQr(itemBinding, item.id, qrStates[item.id])
            requestQr(item)
        } else {
            // A focus-loss event from the old row is ignored if another row has already taken
            // focus, so the new id is not wiped.
            if (focusedPackageId == item.id) {
                focusedPackageId = null
                revealedPackageId = null
            }
            packageAdapter.renderQr(itemBinding, item.id, qrStates[item.id])
        }
    }

    /**
     * Only takes effect while the dialog is showing and the package still has focus, then redraws
     * that row.
     */
    private fun revealPackageQr(packageId: Int) {
        if (!isShowing || focusedPackageId != packageId) return
        revealedPackageId = packageId
        renderVisiblePackage(packageId)
    }

    private fun focusFirstPackage() {
        // Posted so the adapter's rows exist before focus is requested on position 0; if that row
        // is not laid out, nothing is focused.
        binding.packageList.post {
            if (!isShowing) return@post
            binding.packageList.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
        }
    }

    /**
     * Focus moves to the error text so a remote's OK press triggers its retry click listener.
     */
    private fun showListError(message: String) {
        binding.listLoading.hide()
        binding.packageList.visibility = View.GONE
        binding.stateText.text = message
        binding.stateText.visibility = View.VISIBLE
        binding.stateText.post {
            if (isShowing) {
                binding.stateText.requestFocus()
            }
        }
    }

    /**
     * Delivered on the main thread while registered between attach and detach. paidHandled makes
     * the listener fire only once, even if the event repeats.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSseEvent(event: EventMessage) {
        if (!isShowing || paidHandled) return
        // The event name is compared ignoring case.
        if (event.event.equals(SSE_EVENT_VIP_PAID, ignoreCase = true)) {
            paidHandled = true
            onPayResultListener?.onPaySuccess()
            dismiss()
        }
    }

    /**
     * Closes any enlarged QR dialog first, so it does not outlive this one.
     */
    override fun dismiss() {
        qrCodeViewDialog?.dismiss()
        qrCodeViewDialog = null
        super.dismiss()
    }

    fun setOnPayResultListener(listener: OnPayResultListener?) {
        onPayResultListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered check prevents registering twice when the window is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Removing queued main-thread posts stops QR results from landing after detach;
        // shutdownNow also interrupts encoding in progress.
        mainHandler.removeCallbacksAndMessages(null)
        qrExecutor.shutdownNow()
        releaseQrResources()
        super.onDetachedFromWindow()
    }

    /**
     * Guarded by resourcesReleased so it runs once. The adapter is taken off the list before its
     * items are cleared, so clear does not need to notify.
     */
    private fun releaseQrResources() {
        if (resourcesReleased) return
        resourcesReleased = true
        qrCodeViewDialog?.dismiss()
        qrCodeViewDialog = null
        binding.packageList.adapter = null
        packageAdapter.clear()
        qrStates.clear()
        focusedPackageId = null
        revealedPackageId = null
        onPayResultListener = null
    }

    private inner class PackageAdapter :
        RecyclerView.Adapter<PackageViewHolder>() {

        private var items = emptyList<VipPackage>()

        /**
         * Replaces the whole list and rebinds every row.
         */
        fun submit(newItems: List<VipPackage>) {
            items = newItems
            notifyDataSetChanged()
        }

        fun clear() {
            items = emptyList()
        }

        /**
         * Returns -1, which equals RecyclerView.NO_POSITION, when the id is not in the list.
         */
        fun positionOf(packageId: Int): Int {
            return items.indexOfFirst { it.id == packageId }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
            val itemBinding = ItemVipPackagePayBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return PackageViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
            val item = items[position]
            holder.binding.packageName.text = item.name
            // A blank price shows empty text; the original price is hidden when blank and drawn
            // struck through when shown.
            holder.binding.packagePrice.text = if (item.price.isNotBlank()) {
                "¥${item.price}"
            } else {
                ""
            }
            holder.binding.originPrice.visibility =
                if (item.originalPrice.isNotBlank()) View.VISIBLE else View.GONE
            holder.binding.originPrice.text = if (item.originalPrice.isNotBlank()) {
                "￥${item.originalPrice}"
            } else {
                ""
            }
            holder.binding.originPrice.paintFlags =
                holder.binding.originPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The listener captures this position's item, and rebinding replaces it, so recycled
            // rows report the right package.
            holder.binding.packageItem.setMyFocusChangeListener { v, hasFocus ->
                v.isSelected = hasFocus
                onPackageFocusChanged(item, holder.binding, hasFocus)
            }
            renderQr(holder.binding, item.id, qrStates[item.id])
            // A click opens the enlarged QR only for the focused row that has a bitmap; any open
            // viewer is closed and replaced.
            holder.binding.root.setOnClickListener {
                if (focusedPackageId != item.id) {
                    return@setOnClickListener
                }
                val bitmap = qrStates[item.id]?.bitmap ?: return@setOnClickListener
                qrCodeViewDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                qrCodeViewDialog = QrCodeViewDialog(context, bitmap).apply {
                    show()
                }
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * While loading, the QR image is hidden and the spinner shown. The error text appears only
         * on the focused row, so unfocused rows never show a message.
         */
        fun renderQr(
            binding: ItemVipPackagePayBinding,
            packageId: Int,
            state: QrState?
        ) {
            val isFocused = focusedPackageId == packageId
            val bitmap = state?.bitmap
            binding.packageQr.visibility = if (state?.loading == true) View.GONE else View.VISIBLE
            if (isFocused && bitmap != null) {
                binding.packageQr.setImageBitmap(bitmap)
            } else if (!isFocused) {
                // Unfocused items show the placeholder; a focused item without a bitmap keeps its current image.
                binding.packageQr.setImageResource(R.drawable.epg_member_center_ewm_flag)
            }
            binding.qrLoading.visibility =
                if (state?.loading == true) View.VISIBLE else View.GONE
            binding.qrError.visibility =
                if (isFocused && !state?.error.isNullOrBlank()) View.VISIBLE else View.GONE
            binding.qrError.text = state?.error ?: ""
        }
    }

    private class PackageViewHolder(val binding: ItemVipPackagePayBinding) :
        RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val SSE_EVENT_VIP_PAID = "vip_pay_success"
        const val QR_REVEAL_DELAY_MS = 3000L
    }
}
