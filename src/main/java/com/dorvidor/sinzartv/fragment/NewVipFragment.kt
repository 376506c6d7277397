/*
 * Shows VIP membership tiers as a row of tabs, each filling a horizontal list of price cards, and
 * turns the focused card into a payment QR code. After a delayed start, the price list is fetched
 * and its JSON is handed to a parse coroutine. Focusing a tab rebinds the card list. Focusing a
 * card either reuses a cached QR for that item or posts a request that makes a new one, then polls
 * payment state on the main handler until the payment is confirmed and user info is refreshed.
 * Delayed callbacks capture generation counters and compare them on return, so work for a tab,
 * card or load that has since been replaced does nothing. clearRuns is the shared stop switch: it
 * bumps those counters and cancels jobs, handler runnables and tagged requests on every reload, on
 * hide and on view destruction.
 */
package com.dorvidor.sinzartv.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dorvidor.bean.AppConfig
import com.dorvidor.language.LangManager
import com.dorvidor.manager.TvLinearLayoutManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.BlackActivity
import com.dorvidor.sinzartv.activity.MainActivityImpl
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.activity.Style.PageStyle
import com.dorvidor.sinzartv.activity.VipBenefitsDiffActivity
import com.dorvidor.sinzartv.activity.VipExchangeActivity
import com.dorvidor.sinzartv.activity.VipPayActivity3
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.FragmentNewVipBinding
import com.dorvidor.sinzartv.databinding.ListItemNewVipCardBinding
import com.dorvidor.sinzartv.databinding.ListItemVipTabBinding
import com.dorvidor.sinzartv.dialog.LoginDialogNew
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.sinzartv.view.FlippedDrawable
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.FocusArrowDecoration
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.ShakeAnimHelper
import com.dorvidor.widget.dialog.LoadingDialog
import com.dorvidor.widget.utils.GlideUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlin.text.Charsets
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONException
import org.json.JSONObject
import splitties.views.setCompoundDrawables
import splitties.views.setPaddingDp

/**
 * Registers itself as the focus listener of every price card, so card focus changes arrive in
 * onFocusChange. As the user-info refresh listener it reloads header state and prices through
 * onRefreshUserInfo.
 */
class NewVipFragment : BaseFragment(), ScaleLinearLayout.OnMyFocusChangeListener,
    BaseActivity.OnRefreshUserInfoListener {
    companion object {
        private const val DEFAULT_PRICE_LOAD_DELAY_MS = 300L
        /**
         * Used twice: as the wait before the first _init after the view is created, and as the
         * delay before a simulated focus on the first price card outside VipPayActivity3.
         */
        private const val FIRST_FRAME_INIT_DELAY_MS = 300L
        /**
         * Extra wait after _init, so the user-info refresh starts about 550 ms after the view is
         * created.
         */
        private const val USER_INFO_REFRESH_DELAY_MS = 250L
    }

    /**
     * Null before onCreateView and after onDestroyView, so every delayed or network callback
     * re-reads it and stops when it is null.
     */
    internal var binding: FragmentNewVipBinding? = null
    /**
     * Incremented on each tab focus, each price-card focus and each clearRuns. The submitList,
     * post and postDelayed callbacks in onTabItemFocused compare their captured value with it, so
     * a user who already moved to another card is not pulled back to the first one.
     */
    private var defaultPriceLoadGeneration = 0

    private fun setText(text: String) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is BaseFragment.OnFragmentInteractionListener) {
            mListener = parentFragment as BaseFragment.OnFragmentInteractionListener
        }
        // Runs after the parent-fragment check, so when both the parent fragment and the activity
        // implement the listener, the activity wins.
        if (activity is BaseFragment.OnFragmentInteractionListener) {
            mListener = activity as BaseFragment.OnFragmentInteractionListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per creation; requestWxPay later checks its PAY_CHECK_TYPE to decide whether
        // to start polling.
        appConfig = AppConfigUtils.getInstance(context).config
    }

    private var mListener: BaseFragment.OnFragmentInteractionListener? = null
    /**
     * enterFocus reads contentLayout visibility to choose between focusing content and delegating
     * to the page-state view, so these two overrides must keep it in step with the error state.
     */
    override fun showPageContent() {
        super.showPageContent()
        binding?.contentLayout?.isVisible = true
    }

    override fun showPageError(
        errMsg: String,
        errBtnText: String,
        onRetry: () -> Unit
    ) {
        super.showPageError(errMsg, errBtnText,onRetry)
        binding?.contentLayout?.isVisible = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentNewVipBinding.inflate(inflater, container, false)
        // Called before the root is returned, so the header shows the current login and VIP state
        // before the first layout pass.
        updateUIState()
        return binding!!.root
    }

    /**
     * Every delayed runnable here (tips, retries, QR requests, payment polls) goes through this
     * one main-thread handler, which is what lets clearRuns remove them all.
     */
    var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Posted 200 ms after a price card loses focus and once after the list first lays out.
     * onPriceItemFocused removes it, so the tip and mask only appear when focus actually stays off
     * the cards.
     */
    private var goPriceFocusTips: Runnable = Runnable {
        binding?.scanTipsTv?.let {
            it.isVisible = true
            it.text = LangManager.getString(R.string.price_focus_tips)
        }
        binding?.qrMaskImg?.let {
            it.isVisible = true
            // Saturation 0 renders the QR mask in grayscale, marking the code as inactive until a
            // card is chosen.
            val colorMatrix = ColorMatrix().also { it.setSaturation(0f) }
            it.colorFilter = ColorMatrixColorFilter(colorMatrix)
        }
    }

    /**
     * Hides the mask and tip only if focus is still on a price card when it runs. loadCodeUrl,
     * onFocusChange and Enter handling remove it, so it never fires for a stale card.
     */
    internal var autoShowRun = Runnable {
        if (binding?.root?.findFocus()?.id == R.id.vip_price_item) {
            binding?.qrMaskImg?.isVisible = false
            binding?.scanTipsTv?.isVisible = false
        }
    }

    fun setAvatar(avatar: String) {
        val ctx = context ?: return
        // Needs a live binding. The fourth argument is 24 dp in pixels, using density 2 when
        // resources are unavailable, giving 48 px in that case or 36 px at density 1.5.
        GlideUtils.load(
            binding!!.avatarIv,
            Constants.getUrl(ctx, avatar),
            0,
            (24 * (this@NewVipFragment.context?.resources?.displayMetrics?.density ?: 2f)).toInt(),
            0,
            12
        )
    }

    /**
     * Runs once per view from onViewCreated, before any data arrives. It sets layout sizes, focus
     * routing, the price list adapter and decorations, and button actions.
     */
    private fun initView() {
        val binding = binding ?: return
        val context = binding.root.context
        if (activity is MainActivityNew) {
            // Inside MainActivityNew the root gets top padding and takes focus before its
            // children, so entering the page lands on the root until a card claims focus.
            binding.root.setPaddingDp(top = 40)
            binding.root.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        }
        view?.let {
            // The tab content width is the root width minus 332 dp. It is applied at once if the
            // view is already measured; otherwise a one-shot layout listener applies it. For
            // example, a 1920 px root at density 1.5 leaves 1920 − 498 = 1422 px, and the loader's
            // start margin becomes 711 px plus half its own measured width.
            if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                val width = it.width - AutoSizeUtils.dp2px(requireContext(), 332f)
                binding.tabContentContainer.updateLayoutParams<ViewGroup.LayoutParams> { this.width = width }
                binding.listLoading.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = (width / 2f).toInt() + binding.listLoading.measuredWidth / 2
                }
            } else {
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                        // Removing itself first keeps later layout passes from resizing the
                        // container again.
                        v.removeOnLayoutChangeListener(this)
                        val width = v.width - AutoSizeUtils.dp2px(requireContext(), 332f)
                        binding.tabContentContainer.updateLayoutParams<ViewGroup.LayoutParams> { this.width = width }
                        binding.listLoading.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            marginStart = (width / 2f).toInt() + binding.listLoading.measuredWidth / 2
                        }
                    }
                })
            }
        }


        // Shows the logged-in user's avatar, or the empty-user placeholder when no user is stored.
        ModelUtils.getInstance().user?.let {
            setAvatar(it.avatar)
        } ?: run {
            binding.avatarIv.setImageResource(R.drawable.ic_empty_user)
        }
        binding.scanTipsTv.textDirection = LangManager.getInstance().textDirection
        binding.tabContentContainer.layoutDirection = LangManager.getInstance().layoutDirection

        val priceListView = binding.priceList
        // The RTL flag is passed to the layout manager, so in right-to-left languages the first
        // card sits at the right edge.
        priceListView.layoutManager = TvLinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            LangManager.getInstance().isRtl
        )
        // Handles focus trying to leave the card list. Toward the start edge it asks the host to
        // focus the side menu; up goes to the benefits button; down is consumed so focus stays
        // put. Any other direction returns false and falls back to default search.
        priceListView.setBoundaryListener { direction, _ ->
            if (direction == if (LangManager.getInstance().isRtl) View.FOCUS_RIGHT else View.FOCUS_LEFT) {
                mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
                return@setBoundaryListener true
            }
            if (direction == View.FOCUS_UP) {
                this@NewVipFragment.binding?.btnBenefitsDiff?.requestFocus()
                return@setBoundaryListener true
            }
            if (direction == View.FOCUS_DOWN) {
                return@setBoundaryListener true
            }
            false
        }

        // Kept in a field because onTabItemFocused submits each tab's rows through it.
        val priceListAdapter = PriceListAdapter()
        this.priceListAdapter = priceListAdapter
        priceListView.adapter = priceListAdapter
        // post waits for the first layout before starting the 200 ms delay, so the tip appears
        // only after the list is on screen.
        priceListView.post {
            handler.postDelayed(goPriceFocusTips, 200L)
        }

        // The count guard keeps repeated initView calls on the same list from stacking spacing
        // decorations; the 12 dp and 6 dp values are passed in pixels.
        if (priceListView.itemDecorationCount == 0) {
            priceListView.addItemDecoration(
                NewVipFragmentSpacePriceItemsClosure(
                    LangManager.getInstance().isRtl,
                    (12 * requireContext().resources.displayMetrics.density).toInt(),
                    (6 * requireContext().resources.displayMetrics.density).toInt(),
                    this
                )
            )
        }

        val arrowDrawable = ContextCompat.getDrawable(binding.root.context, R.drawable.vip_price_arrow)
        val chooseIndicatorDecoration = arrowDrawable?.let {
            // 0.5 dp truncated to whole pixels: 1 px at density 2, and 0 at density 1.5.
            val indicatorOffset = (binding.root.context.resources.displayMetrics.density * 0.5f).toInt()
            FocusArrowDecoration(
                it,
                indicatorOffset
            )
        }
        chooseIndicatorDecoration?.attachToRecyclerView(priceListView)

        binding.btnOrderInfo.setOnClickListener {
            (activity as? BaseActivity)?.goOrderInfo()
        }
        binding.btnBenefitsDiff.setOnClickListener {
            (activity as? BaseActivity)?.let { activity ->
                Intent(activity, VipBenefitsDiffActivity::class.java).also {
                    activity.startActivity(it)
                }
            }
        }
        // While the gift card feature is frozen, this opens the lock notice screen with a back
        // option instead of the exchange screen.
        binding.btnGiftCard.setOnClickListener {
            if (rdFrozen) {
                if (context == null) return@setOnClickListener
                val intent = Intent(context, BlackActivity::class.java)
                intent.putExtra("title", LangManager.getString(R.string.rd_lock))
                intent.putExtra("content", LangManager.getString(R.string.rd_lock_info))
                intent.putExtra("can_back", true)
                startActivity(intent)
            } else {
                goExchange()
            }
        }
    }



    /**
     * Refreshes the user from the server at most once per stored timestamp window unless a forced
     * refresh is pending. Otherwise it only redraws the header. With finishAfter set, the host
     * activity closes once the request completes.
     */
    private fun _refreshUserInfo(finishAfter: Boolean = false) {
        if (!ModelUtils.getInstance().isLogin) {
            return
        }
        // Only an explicit false stops here; when no BaseActivity is attached the check passes and
        // the later request calls simply do nothing.
        if (baseActivity?.isActiveNetworkConnected == false) {
            return
        }
        val ct = Calendar.getInstance()
        val ctime = ct.time
        // A 14-digit local timestamp, such as the one formed at 09:05:07, is both the comparison
        // value and what is stored after a successful refresh.
        val today = SimpleDateFormat("yyyyMMddHHmmss").format(ctime)
        if (Constants.needRefreshUserInfo) { // 需要强制刷新
            refreshUserInfoReq(today, finishAfter)
        } else {
            // An empty stored stamp means no refresh has succeeded yet, so a request is made.
            val refreshinfo_daystr =
                SPUtils.getString(context, "app_config", "refreshinfo_daystr", "")
            try {
                // A positive timesBetween result means the window since the last stored refresh
                // has passed. With no BaseActivity the value is −1, so only the header is updated.
                if (TextUtils.isEmpty(refreshinfo_daystr) || (baseActivity?.timesBetween(
                        refreshinfo_daystr,
                        today,
                        "yyyyMMddHHmmss"
                    ) ?: -1) > 0
                ) {
                    refreshUserInfoReq(today, finishAfter)
                } else {
                    updateUIState()
                }
            } catch (e: Exception) {
                // A parse failure in the stored stamp is treated as stale and forces a request,
                // rather than leaving the user info old.
                e.printStackTrace()
                refreshUserInfoReq(today, finishAfter)
            }
        }
    }

    /**
     * onSuccess only records the timestamp and marks the refresh done; onComplete clears the
     * forced flag, dismisses the activity's refresh dialog, redraws and optionally finishes. Both
     * skip work once the fragment or its view is gone.
     */
    private fun refreshUserInfoReq(today: String, finishAfter: Boolean = false) {
        context ?: return
        baseActivity?.refreshUserInfo(object : HttpCallback<Any?> {
            // The stamp is stored only on success, so a failed refresh is retried by the next
            // _refreshUserInfo call.
            override fun onSuccess(jsnData: BasePojo<Any?>?) {
                if (isAdded && !isDetached) {
                    binding ?: return
                    SPUtils.saveString(context, "app_config", "refreshinfo_daystr", today)
                    Constants.IS_REFRESHED = true
                }
            }

            // Clearing the forced flag here lets _refreshUserInfo fall back to the timestamp check
            // on later calls.
            override fun onComplete() {
                if (isAdded && !isDetached) {
                    binding ?: return
                    Constants.needRefreshUserInfo = false
                    if (baseActivity?.refreshInfoDialog != null) {
                        baseActivity?.refreshInfoDialog?.dismiss()
                    }
                    updateUIState()
                    if (finishAfter) {
                        finish()
                    }
                }
            }
        })
    }

    /**
     * Each time new params arrive, MainActivityNew is told to show its title bar.
     */
    override fun onNewParams(bundle: Bundle) {
        super.onNewParams(bundle)
        (activity as? MainActivityNew)?.handleTitleVisible(true)
    }

    /**
     * Reads launch arguments and starts the price load. Clearing focus first stops a stale view
     * from holding focus while content is rebuilt.
     */
    private fun _init() {
        binding!!.root.clearFocus()
        val params = arguments
        @Suppress("UNCHECKED_CAST")
        postParams = params?.getSerializable("params") as? HashMap<String, Any>
        // The params map becomes the base body of every makePayQr request, so extra keys passed by
        // the caller are sent too. movie_id defaults to 0 and set_index to 1.
        movieId = params?.getInt("movie_id", 0) ?: 0
        setIndex = params?.getInt("set_index", 1) ?: 1
        // Finishing after payment is requested only outside MainActivityImpl; when set,
        // onRefreshUserInfo no longer reloads prices.
        needFinishAfterPay =
            params?.getBoolean("need_finish_after_pay", false) == true && activity !is MainActivityImpl
        init()
    }

    /**
     * initView runs at once, while argument reading, the login prompt and the user refresh are
     * deferred on the view lifecycle scope, so they are cancelled if the view is destroyed first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewLifecycleOwner.lifecycleScope.launch {
            delay(FIRST_FRAME_INIT_DELAY_MS.milliseconds)
            // Comparing the root to this view instance skips the work if the view was destroyed
            // and recreated during the delay.
            if (!isAdded || isDetached || binding?.root !== view) {
                return@launch
            }
            _init()
            // Outside MainActivityNew a logged-out user is sent to login. After login a VIP user
            // closes the screen and others are asked to bind a mobile; dismissing without logging
            // in also closes it.
            if (activity !is MainActivityNew && !ModelUtils.getInstance().isLogin) {
                baseActivity?.goLogin(LoginDialogNew.OnLoginListener {
                    if (ModelUtils.getInstance().isVip) {
                        finish()
                    } else {
                        baseActivity?.bindMobileThings()
                    }
                }, {
                    if (!ModelUtils.getInstance().isLogin) {
                        finish()
                    }
                }, true)
            }
            // The user refresh waits a further 250 ms and re-checks that the same view is still
            // showing.
            delay(USER_INFO_REFRESH_DELAY_MS.milliseconds)
            if (isAdded && !isDetached && binding?.root === view) {
                _refreshUserInfo()
            }
        }
    }

    /**
     * Counts consecutive price-list failures; it is reset on any success and is not reset by
     * clearRuns.
     */
    internal var reqErrCount = 0
    private var priceRetryRunnable: Runnable? = null
    /**
     * Incremented by each loadCodeUrl and each clearRuns; the QR loading closure receives the
     * value, so an older image load can tell it was replaced.
     */
    internal var qrCodeGeneration = 0
    private var qrCodeJob: Job? = null
    private var priceParseJob: Job? = null
    internal val priceGson = Gson()
    internal val qrCodeMutex = Mutex()
    /**
     * Shared by every PriceListAdapter created for this fragment to diff PriceRow lists.
     */
    private val priceDiffCallback = NewVipFragmentPriceDiffCallbackClosure()


    private fun init() {
        reqPriceList()
    }

    private var setIndex = 1
    private var movieId = 0
    private var postParams: HashMap<String, Any>? = null

    /**
     * One purchasable option inside a tier, parsed from the price list JSON and stored as each
     * card's view tag.
     */
    class PriceItem : Serializable {
        var id = 0
        var text: String? = null
        @SerializedName("price")
        var price: String? = null
        @SerializedName("desc_text")
        var descText: String? = null
        @SerializedName("original_price")
        var originalPrice: String? = null
        /**
         * The backing field holds seconds and the getter returns milliseconds on every read. When
         * the key is absent Gson keeps the initializer, so 540 s gives 540000 ms; a value of 0
         * reads as 0 and makes cached codes never expire.
         */
        @SerializedName("expire")
        var expireMilliSec: Long = 9 * 60
            get() = field * 1000
        /**
         * Passed unchanged into the QR request and the poll runnables.
         */
        var zidong: Int = 0
    }

    /**
     * One tier tab; its priceList becomes the card list when focused, style is handed to
     * VipPayActivity3 for its background, and endIcon is drawn after the label for tabs after the
     * first.
     */
    class TabItem {
        var id: Int? = null
        var name: String? = null
        var style: PageStyle? = null
        @SerializedName("price_list")
        var priceList: ArrayList<PriceItem>? = null
        @SerializedName("end_icon")
        var endIcon: String? = null
    }

    /**
     * Parsed part of the price response; this file only shows the shape, and the parse closure
     * reads it.
     */
    internal class RdCodeInfo {
        @SerializedName("rd_count")
        var count = 0

        @SerializedName("rd_frozen")
        var frozen = false
    }

    internal class RdBannerInfo {
        var enabled: Boolean? = null
    }

    /**
     * Top-level shape of the price list JSON: the tier list plus the gift card and banner
     * sections.
     */
    internal class VipPriceData{
        var levels: ArrayList<TabItem>? = null

        @SerializedName("rd_code_info")
        var rdCodeInfo: RdCodeInfo? = null

        @SerializedName("rd_banner_info")
        var rdBannerInfo: RdBannerInfo? = null
    }

    /**
     * Resolved on first read and kept afterwards, so the value seen first is the one used for the
     * rest of the fragment's life.
     */
    private val baseActivity by lazy { activity as? BaseActivity }

    private var appConfig: AppConfig? = null

    internal var priceListAdapter: PriceListAdapter? = null
    /**
     * Bumped in clearRuns and again in reqPriceList, so each load gets a new value (two higher
     * than the last) and the parse closure can tell whether it is still the current load.
     */
    internal var priceLoadGeneration = 0
    private var lastSelectedTabView: View? = null
    /**
     * Fetches the tier list and hands its JSON to a parse coroutine. Failures retry with a growing
     * delay, then show the error page.
     */
    internal fun reqPriceList(fromRefresh: Boolean = false) {
        // Stops everything from the previous load first, including an in-flight price request,
        // pending QR requests and payment polls.
        clearRuns()
        val loadGeneration = ++priceLoadGeneration
        // A refresh follows a user change, so every cached QR is discarded and the next card focus
        // requests a new one.
        if (fromRefresh) {
            codeUrlCache?.clear()
            codeUrlCacheCacheTime?.clear()
        }
        // Tagged with priceRequestTag so clearRuns can cancel this request without touching the
        // others.
        RetrofitHelper.getInstance(context).getRequest(
            "/tvapi/index/vipPriceListV4",
            priceRequestTag,
            object : HttpCallback<Any?> {
                override fun onSuccess(jsnData: BasePojo<Any?>?) {
                    if (isAdded && !isDetached) {
                        binding ?: return
                        reqErrCount = 0
                        jsnData ?: return
                        // Any code other than 1 only shows the server message, when there is one,
                        // and leaves the current content as it is.
                        if (jsnData.code != 1) {
                            if (jsnData.msg.isNotEmpty()) {
                                CustomToast.makeText(
                                    context,
                                    jsnData.msg,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        } else {
                            // A newer response cancels an unfinished parse of an older one, so
                            // only the latest JSON reaches the tabs.
                            jsnData.data?.toString()?.let { json ->
                                priceParseJob?.cancel()
                                priceParseJob = viewLifecycleOwner.lifecycleScope.launch(
                                    block = NewVipFragmentShowPriceListClosure(
                                        loadGeneration,
                                        this@NewVipFragment,
                                        json
                                    )
                                )
                            }
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isAdded && !isDetached) {
                        binding ?: return
                        // Backoff: the first failure retries after 3000 ms and the second after
                        // 6000 ms; the third shows the error page.
                        reqErrCount++
                        if (reqErrCount < 3) {
                            // Only one retry is pending at a time, and it is stored so clearRuns
                            // can remove it.
                            priceRetryRunnable?.let(handler::removeCallbacks)
                            NewVipFragmentAutoRetryPriceListClosure(this@NewVipFragment).also {
                                handler.postDelayed(it, 3000L * reqErrCount)
                                priceRetryRunnable = it
                            }
                        } else {
                            // The error page's retry action carries the same fromRefresh flag, so
                            // a retried refresh still clears the QR cache.
                            binding?.listLoading?.isGone = true
                            this@NewVipFragment.showPageError(
                                LangManager.getString(R.string.network_retry_tips),
                                onRetry = NewVipFragmentRetryPriceListClosure(this@NewVipFragment, fromRefresh)
                            )

                        }
                    }
                }
            }
        )
    }

    /**
     * Reuses existing tab views. Extras are trimmed from the end, with their icon loads cancelled
     * first, and missing ones are inflated. Then every tab is rebound and the first is selected,
     * loading its cards.
     */
    internal fun bindVipTabs(levels: List<TabItem>) {
        val binding = binding ?: return
        val container = binding.tabContainer
        binding.tabContentContainer.setBackgroundResource(if (LangManager.getInstance().isRtl) R.drawable.vip_tab_container_bg_rtl else R.drawable.vip_tab_container_bg)
        // Removing from the end keeps the indexes of the remaining children stable while trimming.
        while (container.childCount > levels.size) {
            val index = container.childCount - 1
            clearTabIconTarget(container.getChildAt(index))
            container.removeViewAt(index)
        }
        while (container.childCount < levels.size) {
            container.addView(
                createVipTabView(container),
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        // Selection is cleared before rebinding, because a reused view may still look selected
        // from the previous data.
        lastSelectedTabView?.isSelected = false
        lastSelectedTabView = null
        levels.forEachIndexed { index, tabItem ->
            (container.getChildAt(index) as? TextView)?.let { tabView ->
                bindVipTabView(tabView, tabItem, index, levels.size)
            }
        }
        // With no tiers every tab is removed, but the card list is not cleared here.
        if (levels.isEmpty()) return
        val defaultTabView = container.getChildAt(0)?: return
        defaultTabView.isSelected = true
        lastSelectedTabView = defaultTabView
        onTabItemFocused(levels.first(), 0)
    }

    /**
     * Inflates one tab with a tinted mark icon and a focus listener that switches tiers.
     */
    private fun createVipTabView(parent: ViewGroup): TextView {
        return ListItemVipTabBinding.inflate(layoutInflater, parent, false).root.also { tabView ->
            val icon = ContextCompat.getDrawable(tabView.context, R.drawable.icon_vip_tab_mark)
                ?.mutate()
                ?.also { icon ->
                    DrawableCompat.setTintList(
                        icon,
                        ContextCompat.getColorStateList(tabView.context, R.color.new_focus_text_color)
                    )
                }
            // The icon is mutated before tinting, so the tint stays on this tab's copy and not on
            // the shared drawable.
            tabView.setCompoundDrawables(start = icon, end = null, intrinsicBounds = true)
            // Focus landing on the tab already selected does nothing, so moving back up from the
            // cards to the same tab does not reload its list. The tags are set in bindVipTabView,
            // and the listener quits if either is missing.
            tabView.setOnFocusChangeListener { focusedView, hasFocus ->
                if (hasFocus && lastSelectedTabView !== focusedView) {
                    val item = focusedView.getTag(R.id.value) as? TabItem ?: return@setOnFocusChangeListener
                    val index = focusedView.getTag(R.id.position) as? Int ?: return@setOnFocusChangeListener
                    val binding = binding ?: return@setOnFocusChangeListener
                    onTabItemFocused(item, index)
                    lastSelectedTabView?.isSelected = false
                    focusedView.isSelected = true
                    lastSelectedTabView = focusedView
                    // The first tab uses an edge-shaped container background that depends on the
                    // tab's own layout direction; any other tab uses the full background.
                    binding.tabContentContainer.setBackgroundResource(
                        if (index == 0) {
                            if (focusedView.layoutDirection != View.LAYOUT_DIRECTION_LTR) {
                                R.drawable.vip_tab_container_bg_rtl
                            } else {
                                R.drawable.vip_tab_container_bg
                            }
                        } else {
                            R.drawable.vip_tab_container_bg_full
                        }
                    )
                }
            }
        }
    }

    /**
     * Fills a possibly recycled tab for one tier: tags, text, focus rules, spacing, background and
     * end icon.
     */
    private fun bindVipTabView(tabView: TextView, item: TabItem, index: Int, tabCount: Int) {
        val rtl = LangManager.getInstance().isRtl
        tabView.layoutDirection = LangManager.getInstance().layoutDirection
        tabView.setTag(R.id.position, index)
        tabView.setTag(R.id.value, item)
        tabView.text = item.name
        tabView.isSelected = false
        // A single tier is shown but never takes focus, so focus moves between the header and the
        // cards only.
        tabView.isFocusable = tabCount > 1
        tabView.isFocusableInTouchMode = tabCount > 1
        // Start padding is 24 dp for the first tab and 48 dp for the rest, end padding 48 dp, plus
        // 3 dp top padding in RTL. At density 2 that is 48, 96 and 6 px.
        tabView.setPaddingRelative(
            ((if (index == 0) 24 else 48) * tabView.context.resources.displayMetrics.density).toInt(),
            (if (rtl) 3 * tabView.context.resources.displayMetrics.density else 0f).toInt(),
            (48 * tabView.context.resources.displayMetrics.density).toInt(),
            0
        )
        // Each tab after the first is shifted 48 dp toward the start (negative in LTR, positive in
        // RTL) so it overlaps its neighbour; at density 1.5 that is ±72 px.
        tabView.translationX = (if (index != 0) (if (rtl) 48 else -48) * tabView.context.resources.displayMetrics.density else 0f).toInt().toFloat()
        // In RTL the first tab shows the left-edge background mirrored through FlippedDrawable.
        if (rtl && index == 0) {
            tabView.background = ContextCompat.getDrawable(tabView.context, R.drawable.vip_tab_bg_left)
                ?.let { FlippedDrawable(it) }
        } else {
            tabView.setBackgroundResource(if (index == 0) R.drawable.vip_tab_bg_left else R.drawable.vip_tab_bg_center)
        }
        tabView.setTextColor(ContextCompat.getColorStateList(tabView.context, R.color.vip_tag_text_color))
        bindTabEndIcon(tabView, item, index)
    }

    /**
     * Clears any earlier load and icon first, so a recycled tab never keeps another tier's icon.
     * The first tab and blank icons get none.
     */
    private fun bindTabEndIcon(tabView: TextView, item: TabItem, index: Int) {
        clearTabIconTarget(tabView)
        setTabEndDrawable(tabView, null)
        val endIcon = item.endIcon ?: return
        if (index == 0 || endIcon.isBlank()) return
        val target = object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // A late image is dropped if this target was replaced in the map or the tab now
                // holds another tier.
                if (tabIconTargets[tabView] !== this) return
                if (tabView.getTag(R.id.value) !== item) return
                setTabEndDrawable(tabView, resource)
            }

            // Only the current target may clear the icon, so clearing an old target cannot blank a
            // newer one.
            override fun onLoadCleared(placeholder: Drawable?) {
                if (tabIconTargets[tabView] === this) {
                    setTabEndDrawable(tabView, null)
                }
            }
        }
        // The map keeps one live target per tab, which is what the identity checks and
        // clearTabIconTarget rely on.
        tabIconTargets[tabView] = target
        Glide.with(tabView)
            .load(Constants.getUrl(tabView.context, endIcon))
            .into(target)
    }

    /**
     * Keeps the start drawable (the mark icon, index 0 of the relative drawables) and replaces
     * only the end drawable.
     */
    private fun setTabEndDrawable(tabView: TextView, drawable: Drawable?) {
        tabView.setCompoundDrawables(
            start = tabView.compoundDrawablesRelative[0],
            end = drawable,
            intrinsicBounds = true
        )
    }

    /**
     * Removing from the map before clearing makes the old target's onLoadCleared skip, since it no
     * longer matches.
     */
    private fun clearTabIconTarget(tabView: View) {
        val target = tabIconTargets.remove(tabView) ?: return
        Glide.with(tabView).clear(target)
    }

    private fun clearTabIconTargets() {
        // Keys are copied to a list because clearTabIconTarget removes entries while iterating.
        tabIconTargets.keys.toList().forEach(::clearTabIconTarget)
    }

    /**
     * Shows one tier's cards and prepares the first card. Every step re-checks that this is still
     * the latest request and the same list view, because focus may have moved on meanwhile.
     */
    private fun onTabItemFocused(tabItem: TabItem, tabPosition: Int) {
        val requestGeneration = ++defaultPriceLoadGeneration
        (activity as? VipPayActivity3)?.loadBgImage(tabItem.style)
        val binding = binding ?: return
        val priceList = binding.priceList ?: return
        // The tab position travels with each item, so cards of the first tier get a different
        // background from the others.
        val priceRows = tabItem.priceList.orEmpty().map { PriceRow(it, tabPosition) }
        lastSelectedPriceBox?.isSelected = false
        lastSelectedPriceBox = null
        // The callback runs only after the list diff is applied, so position 0 is the new tier's
        // first card.
        priceListAdapter?.submitList(priceRows) {
            if (requestGeneration != defaultPriceLoadGeneration) return@submitList
            if (this@NewVipFragment.binding?.priceList !== priceList) return@submitList
            // Scrolling first brings the first card into view, so the view holder lookup after the
            // next layout can find it.
            priceList.layoutManager?.scrollToPosition(0)
            priceList.post {
                if (requestGeneration != defaultPriceLoadGeneration) return@post
                if (this@NewVipFragment.binding?.priceList !== priceList) return@post
                priceList.findViewHolderForAdapterPosition(0)?.itemView?.let { firstItem ->
                    val activity = activity
                    // In VipPayActivity3, focus really moves to the first card. Elsewhere, after
                    // 300 ms, onFocusChange is called for it with focus still on the tab, so its
                    // price and QR are shown without moving focus.
                    if (activity is VipPayActivity3) {
                        this@NewVipFragment.binding?.root?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
                        firstItem.requestFocus()
                    } else {
                        handler.postDelayed({
                            if (!isAdded || isDetached || isHidden) return@postDelayed
                            if (this@NewVipFragment.binding?.priceList !== priceList) return@postDelayed
                            if (requestGeneration != defaultPriceLoadGeneration) return@postDelayed
                            priceList.findViewHolderForAdapterPosition(0)?.itemView?.let {
                                onFocusChange(it, true)
                            }
                        }, FIRST_FRAME_INIT_DELAY_MS)
                    }
                }
            }
        }
    }

    private var lastSelectedPriceBox: View? = null

    /**
     * Shows a card's price, then checks login and mobile before producing its QR, from the cache
     * when fresh or through a posted request.
     */
    private fun onPriceItemFocused(priceBoxView: View?) {
        priceBoxView ?: return
        handler.removeCallbacks(goPriceFocusTips)
        val priceItem = priceBoxView.getTag(R.id.value) as? PriceItem ?: return
        binding?.let { binding ->
            binding.priceText.text = priceItem.price.toString()
            binding.priceDesc.text = priceItem.descText
        }
        // Logged-out users see the price text only; setUIState has already put a login prompt in
        // the QR area.
        if (!ModelUtils.getInstance().isLogin) return
        val user = ModelUtils.getInstance().user
        // Without a bound mobile no QR is requested, and the QR area shows the bind prompt.
        if (user?.mobile.isNullOrBlank()) {
            binding!!.codeText.text = LangManager.getString(R.string.mobile_bind_first)
            binding!!.codeText.isVisible = true
            binding!!.qrLoading.isGone = true
            binding!!.qrIv.isGone = true
            return
        }
        val itemId = priceItem.id
        val expireMilliSec = priceItem.expireMilliSec
        val zidong = priceItem.zidong
        // Both maps are created on first use and set to null again only through the clears
        // elsewhere.
        if (codeUrlCache == null) {
            codeUrlCache = HashMap()
        }
        if (codeUrlCacheCacheTime == null) {
            codeUrlCacheCacheTime = HashMap()
        }
        if (codeUrlCache!!.containsKey(itemId)) {
            val cached = codeUrlCache!![itemId]
            // Expects a timestamp stored with each cached code. Example: a 540 s expiry is 540000
            // ms, so a code cached 600000 ms ago is expired and requested again. An expiry of 0
            // never expires.
            val isExpired = expireMilliSec > 0 && System.currentTimeMillis() - codeUrlCacheCacheTime!![itemId]!! > expireMilliSec
            if (!cached.isNullOrEmpty() && !isExpired) {
                loadCodeUrl(cached, itemId, false, zidong)
                return
            }
        }
        // Any pending payment poll for this item is unscheduled before a new QR is requested for
        // it.
        codeCheckRun?.let {
            if (it.containsKey(itemId)) handler.removeCallbacks(it[itemId]!!)
        }
        // Only the latest focused card's request stays queued.
        runWxRequest?.let(handler::removeCallbacks)
        RunWxRequest().also {
            it.itemId = itemId
            it.zidong = zidong
        }.also {
            runWxRequest = it
            // A 0 ms post still runs after the current focus dispatch, so rapid focus changes
            // leave only the last card's request to run.
            handler.postDelayed(it, 0)
        }
    }

    /**
     * Consecutive subscription check failures. After 20, checkSubscribeTradeState stops
     * rescheduling; a code 1 success resets it.
     */
    private var checkQianyueErrorCount = 0

    /**
     * Receives focus changes from price cards and from views with the exchange item id. Gaining
     * focus on a card loads it, gaining it on the exchange item resets the QR area, and leaving a
     * card schedules the tip.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // A real card focus invalidates any pending default-focus work from onTabItemFocused.
        if (hasFocus && view.id == R.id.vip_price_item) {
            defaultPriceLoadGeneration++
        }

        // Any focus change cancels a queued QR request, so only a card that keeps focus until the
        // post runs is requested.
        runWxRequest?.let(handler::removeCallbacks)
        if (hasFocus && view.id != R.id.new_vip_list_item_exchange_id) {
            lastSelectedPriceBox?.isSelected = false
            view.isSelected = true
            lastSelectedPriceBox = view
            onPriceItemFocused(view)
        }
        // The exchange item has no QR, so the previous card selection and QR are cleared.
        if (hasFocus && view.id == R.id.new_vip_list_item_exchange_id) {
            unPriceItemFocus()
        }
        // Leaving a card schedules the tip after 200 ms; if the next card gains focus,
        // onPriceItemFocused removes it, so it shows only when focus leaves the list.
        if (!hasFocus && view.id == R.id.vip_price_item) {
            handler.removeCallbacks(autoShowRun)
            handler.postDelayed(goPriceFocusTips, 200)
        }
    }

    /**
     * The 50 ms delay lets pending focus changes settle before the QR area is reset to the choose
     * prompt.
     */
    private fun unPriceItemFocus() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Launched on the view lifecycle scope, so it is cancelled with the view; the checks
            // after the delay cover a view that is no longer attached.
            delay(50.milliseconds)
            if (!isAdded || isDetached || binding == null) return@launch
            lastSelectedPriceBox?.isSelected = false
            lastSelectedPriceBox = null
            binding!!.qrIv.isGone = true
            binding!!.qrLoading.hide()
            binding!!.codeText.text = LangManager.getString(R.string.choose_pay_iyem)
            binding!!.codeText.isVisible = true
        }
    }

    /**
     * Passes the gift card state to the exchange screen, started with request code 101.
     */
    private fun goExchange() {
        context ?: return
        val intent = Intent(context, VipExchangeActivity::class.java)
        intent.putExtra("rdLeftTime", rdLeftTime)
        intent.putExtra("rdFrozen", rdFrozen)
        startActivityForResult(intent, 101)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // These branches test only resultCode, whatever request started the screen. 101 marks the
        // gift card feature frozen, 102 refreshes user info and finishes, and 201 reloads from the
        // arguments.
        if (resultCode == 101) {
            rdFrozen = true
            rdLeftTime = 0
        }
        if (resultCode == 102) {
            _refreshUserInfo(true)
        }
        if (resultCode == 201) {
            _init()
        }
        // A successful return from request 501 plays the title animation after the next layout.
        if (requestCode == 501 && resultCode == Activity.RESULT_OK) {
            binding?.apply {
                vipTitleSumTv.post {
                    vipTitleSumTv.playUpdateAnimation()
                }
            }
        }
    }

    /**
     * Central cancellation for every async path. Bumping all generation counters makes any
     * callback already in flight see itself as stale, even if cancellation comes too late.
     */
    private fun clearRuns() {
        // priceLoadGeneration is raised here and again by reqPriceList, so a parse started before
        // this call finds it no longer current.
        priceLoadGeneration++
        priceParseJob?.cancel()
        priceParseJob = null
        defaultPriceLoadGeneration++
        handler.removeCallbacks(goPriceFocusTips)
        handler.removeCallbacks(autoShowRun)
        priceRetryRunnable?.let(handler::removeCallbacks)
        priceRetryRunnable = null
        runWxRequest?.let(handler::removeCallbacks)
        runWxRequest = null
        checkTradeStateRuns?.let { runs ->
            runs.forEach(handler::removeCallbacks)
            runs.clear()
        }
        codeCheckRun?.clear()
        qrCodeGeneration++
        qrCodeJob?.cancel()
        qrCodeJob = null
        // The three tags cover the price list, QR creation and payment polling. Each group is
        // cancelled as a whole.
        RetrofitHelper.getInstance(context).apply {
            cancelRequests(priceRequestTag)
            cancelRequests(payQrRequestTag)
            cancelRequests(paymentPollRequestTag)
        }
    }

    /**
     * Maps a price item id to the poll runnable for its last QR, so refocusing that item can
     * unschedule the old poll before a new QR is made.
     */
    private var codeCheckRun: HashMap<Int, Runnable>? = null

    /**
     * Requests a payment QR for one item and, when configured, starts polling its order. The QR
     * area shows a loader until a result comes back.
     */
    private fun requestWxPay(itemId: Int, zidong: Int) {
        if (!ModelUtils.getInstance().isLogin) return
        val binding = binding
        if (binding == null) return
        binding.qrIv.isInvisible = true
        binding.qrLoading.show()
        binding.codeText.isGone = true
        // The same map is reused and overwritten for each request. The five keys set here replace
        // any of the same name from the arguments.
        if (postParams == null) {
            postParams = HashMap()
        }
        postParams!!["type"] = "vip"
        postParams!!["pay_type"] = 1
        postParams!!["id"] = itemId
        postParams!!["movie_id"] = movieId
        postParams!!["set_index"] = setIndex
        // Cancelling the previous makePayQr first means only the latest card's response can
        // arrive.
        RetrofitHelper.getInstance(context).also {
            it.cancelRequests(payQrRequestTag)
        }.postRequest(
            "/tvapi/UserController/makePayQr",
            postParams,
            payQrRequestTag,
            object : HttpCallback<Any?> {
                override fun onSuccess(jsnData: BasePojo<Any?>) {
                    when (jsnData.code) {
                        1 -> {
                            try {
                                val jsonObject = JSONObject(jsnData.data.toString())
                                val binding = binding ?: return
                                val codeUrlString = jsonObject.optString("code_url")
                                if (TextUtils.isEmpty(codeUrlString)) {
                                    return
                                }
                                // code_url comes Base64-encoded and is decoded to a UTF-8 string
                                // before being drawn and cached.
                                val codeUrl =
                                    String(
                                        Base64.decode(codeUrlString, Base64.DEFAULT),
                                        Charsets.UTF_8
                                    )
                                loadCodeUrl(codeUrl, itemId, true, zidong)
                                // Polling runs only when the config asks for RUNNABLE. The
                                // runnable is kept per item and first checks after 2000 ms.
                                if (appConfig?.PAY_CHECK_TYPE == "RUNNABLE") {
                                    val currOutTradeNo = jsonObject.optString("out_trade_no")
                                    NewVipFragmentRequestWxPayOnSuccessCheckTradeStateRunClosure1x1x1(
                                        this@NewVipFragment,
                                        zidong,
                                        currOutTradeNo,
                                        jsonObject
                                    ).also { run ->
                                        if (codeCheckRun == null) {
                                            codeCheckRun = HashMap()
                                        }
                                        codeCheckRun!![itemId] = run
                                        runCheckDelayed(run, 2000)
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // Code 4 shows the cancel-auto-pay tip and other non-success codes show
                        // the server message, both posted to run after the current frame.
                        4 -> {
                            binding?.codeText?.post(NewVipFragmentShowCancelAutoPayTipClosure(this@NewVipFragment))
                        }
                        else -> {
                            binding?.codeText?.post(NewVipFragmentShowPayMessageClosure(this@NewVipFragment, jsnData))
                        }
                    }
                }

                // On network failure only the loader is hidden; the QR stays hidden until another
                // card is focused.
                override fun onError(t: Throwable) {
                    binding?.qrLoading?.hide()
                }
            }
        )
    }

    /**
     * isPaused slows payment polls to 5000 ms while the fragment is not resumed.
     */
    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    /**
     * Hiding stops all work and closes the loading dialog; showing again reloads the user state
     * and a fresh price list.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            clearRuns()
            loadingDialog?.dismiss()
        } else {
            onRefreshUserInfo()
        }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    internal var lastShowCodeUrl: String? = null
    /**
     * Item id to decoded QR string, filled by the load closure. It is cleared on refresh loads and
     * after a confirmed payment, so paid codes are not reused.
     */
    internal var codeUrlCache: HashMap<Int, String>? = null
    internal var codeUrlCacheCacheTime: HashMap<Int, Long>? = null
    private fun loadCodeUrl(codeUrl: String, itemId: Int, fromNet: Boolean, zidong: Int) {
        handler.removeCallbacks(autoShowRun)
        val binding = binding ?: return
        // The new value and the cancelled earlier job mean only this call's image can be applied.
        val requestGeneration = ++qrCodeGeneration
        qrCodeJob?.cancel()
        // Uses the QR view's width once it is measured, otherwise 220 dp, for example 440 px at
        // density 2.
        val qrSize = binding.qrIv.width.takeIf { it > 0 } ?: AutoSizeUtils.dp2px(binding.root.context, 220f)
        qrCodeJob = viewLifecycleOwner.lifecycleScope.launch(
            block = NewVipFragmentLoadCodeUrlClosure(
                requestGeneration,
                this,
                binding,
                codeUrl,
                fromNet,
                itemId,
                qrSize
            )
        )
    }


    /**
     * Queued QR request; itemId and zidong are set on creation in onPriceItemFocused before it is
     * posted.
     */
    inner class RunWxRequest : Runnable {
        var itemId = 0
        var zidong = 1
        override fun run() {
            requestWxPay(itemId, zidong)
        }
    }
    private var runWxRequest: RunWxRequest? = null

    internal var loadingDialog: LoadingDialog? = null
    private var isPaused = false

    /**
     * One poll of an order's paid state; each pass either ends the polling or schedules itself
     * again. There is no attempt limit here.
     */
    internal fun checkTradeState(currOutTradeNo: String?, runThis: Runnable) {
        // Without an out_trade_no there is nothing to poll, so this runnable is unscheduled.
        if (TextUtils.isEmpty(currOutTradeNo)) {
            handler.removeCallbacks(runThis)
            return
        }
        // While paused no request is sent and the check is retried in 5000 ms.
        if (isPaused) {
            runCheckDelayed(runThis, 5000)
            return
        }
        setText("\n请求：checkOrder")
        RetrofitHelper.getInstance(context).getRequest(
            String.format(
                "/tvapi/UserController/checkOrder?out_trade_no=%s&pay_type=1",
                currOutTradeNo
            ),
            paymentPollRequestTag,
            object : HttpCallback<Any?> {
                override fun onSuccess(jsnData: BasePojo<Any?>) {
                    try {
                        val jsonObject = JSONObject(jsnData.data.toString())
                        val orderPaid = jsonObject.optBoolean("order_paid", false)
                        // Once paid, cached codes are dropped, this poll is unscheduled, and the
                        // user refresh is asked to finish afterwards.
                        if (orderPaid) {
                            codeUrlCache?.clear()
                            removeCallbacks(runThis)
                            CustomToast.makeText(
                                context,
                                LangManager.getInstance().getText(R.string.result_pay_success),
                                Toast.LENGTH_LONG
                            ).show()
                            requestRefreshUserInfo(true)
                        } else {
                            // Unpaid or unparsable answers check again in 2000 ms.
                            runCheckDelayed(runThis, 2000)
                        }
                    } catch (e: JSONException) {
                        runCheckDelayed(runThis, 2000)
                    }
                }

                // Polling stops after logout; other errors retry in 2000 ms.
                override fun onError(t: Throwable) {
                    if (!ModelUtils.getInstance().isLogin) {
                        handler.removeCallbacks(runThis)
                        return
                    }
                    runCheckDelayed(runThis, 2000)
                }
            }
        )
    }
    private var checkTradeStateRuns: ArrayList<Runnable>? = null
    /**
     * Schedules a poll only while the fragment and its view exist. The runnable is also recorded
     * in checkTradeStateRuns, so clearRuns can unschedule every pending poll.
     */
    private fun runCheckDelayed(run: Runnable, checkDelay: Int) {
        if (isAdded && !isDetached && binding != null) {
            // 避免重复添加
            if (checkTradeStateRuns == null) {
                checkTradeStateRuns = ArrayList()
            }
            // The contains check keeps one entry per runnable even though the same poll
            // reschedules itself many times.
            if (!checkTradeStateRuns!!.contains(run)) checkTradeStateRuns!!.add(run)
            handler.postDelayed(run, checkDelay.toLong())
        }
    }

    /**
     * Unschedules a poll and stops tracking it; used when a poll has reached its final answer.
     */
    internal fun removeCallbacks(run: Runnable) {
        handler.removeCallbacks(run)
        if (checkTradeStateRuns?.contains(run) == true) checkTradeStateRuns!!.remove(run)
    }
    private var needFinishAfterPay = false

    /**
     * Polls a subscription signing record. On success it shows the loading dialog and moves on to
     * the paying-order check.
     */
    internal fun checkSubscribeTradeState(recordId: Int, runThis: Runnable) {
        if (recordId <= 0) {
            removeCallbacks(runThis)
            return
        }
        // After logout this returns without rescheduling, which ends the polling.
        if (!ModelUtils.getInstance().isLogin) {
            return
        }
        if (isPaused) {
            runCheckDelayed(runThis, 5000)
            return
        }
        setText("\n请求：checkQianYue")
        RetrofitHelper.getInstance(context).getRequest(
            String.format(
                "/api/UserCenter/checkQianYue?recordId=%s",
                recordId
            ),
            paymentPollRequestTag,
            object : HttpCallback<Any?> {
                override fun onSuccess(jsnData: BasePojo<Any?>) {
                    if (isAdded && !isDetached) {
                        setText("\n请求成功!")
                        setText("\n" + GsonUtils.toJsonWithSerializeNulls(jsnData))

                        // Code 1 ends this poll and starts the paying-order check after 2000 ms;
                        // other codes keep polling the record every 2000 ms.
                        if (jsnData.code == 1) {
                            checkQianyueErrorCount = 0
                            setText("\n签约查询成功!")
                            removeCallbacks(runThis)
                            context ?: return
                            if (loadingDialog == null) {
                                loadingDialog = LoadingDialog(requireContext())
                            }
                            loadingDialog?.show()
                            setText("\n显示loading")
                            runCheckDelayed(NewVipFragmentCheckSubscribeTradeStateOnSuccessCheckPayingStateRunClosure1x1(this@NewVipFragment), 2000)
                        } else {
                            runCheckDelayed(runThis, 2000)
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    // Errors retry after 1000 ms up to 20 times. With the counter at 19 one more
                    // retry is made and it becomes 20, and the next error stops polling.
                    if (checkQianyueErrorCount >= 20) {
                        return
                    }
                    t.printStackTrace()
                    setText("\n---------------请求失败!")
                    setText("\n" + t.javaClass.name)
                    runCheckDelayed(runThis, 1000)
                    ++checkQianyueErrorCount
                }

                override fun onComplete() {
                }
            }
        )
    }

    /**
     * Routes D-pad keys between the header, tabs, cards and the host's side menu before default
     * handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val currentFocus = binding?.root?.findFocus()

        if (currentFocus == null) return super.dispatchKeyEvent(event)
        if (event.action == KeyEvent.ACTION_DOWN) {
            // The away key points toward the side menu: left in LTR, right in RTL.
            val keyAway =
                if (LangManager.getInstance().isRtl) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // On the benefits button, horizontal keys either jump to the first tab (away
                    // key, more than one tab) or shake the button. Either way the key is consumed.
                    if (currentFocus.id == R.id.btn_benefits_diff) {
                        if (event.keyCode == keyAway && (binding?.tabContainer?.childCount ?: 0) > 1) {
                            binding?.tabContainer?.getChildAt(0)?.requestFocus()
                        } else {
                            ShakeAnimHelper.play(currentFocus, event.keyCode)
                        }
                        return true
                    }

                    // Looks up where default navigation would go, so the checks below can tell if
                    // focus would leave the card row or the header group.
                    val nextFocus: View? = FocusFinder.getInstance().findNextFocus(
                        binding!!.root,
                        currentFocus,
                        if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) View.FOCUS_RIGHT else View.FOCUS_LEFT
                    )
                    // From a card, the away key with no further card in that direction opens the
                    // side menu instead of letting focus wander.
                    if (currentFocus.id == R.id.vip_price_item && (nextFocus?.id != R.id.vip_price_item) && event.keyCode == keyAway) {
                        mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
                        return true
                    }
                    // The same applies to the header group: leaving tabs, the more menu or the
                    // name label sideways, out of that group, hands focus to the side menu.
                    if (event.keyCode == keyAway && intArrayOf(
                            R.id.vip_tab,
                            R.id.btn_more_menu,
                            R.id.name_tv
                        ).contains(currentFocus.id) && !intArrayOf(
                            R.id.vip_tab,
                            R.id.btn_more_menu,
                            R.id.name_tv
                        ).contains(nextFocus?.id ?: 0)
                    ) {
                        mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
                        return true
                    }
                    return super.dispatchKeyEvent(event)
                }

                // While the QR mask covers a card, the first Center or Enter press only reveals
                // the code and is consumed.
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    if (binding?.qrMaskImg?.isVisible == true && currentFocus.id == R.id.vip_price_item) {
                        handler.removeCallbacks(autoShowRun)
                        binding?.qrMaskImg?.isGone = true
                        binding?.scanTipsTv?.isGone = true
                        return true
                    }
                }

                // Up from a tab goes to the order info button.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (currentFocus.id == R.id.vip_tab) {
                        binding?.btnOrderInfo?.requestFocus()
                        return true
                    }
                }

                else -> {}
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Polls whether a payment is still in progress; when none remains, it records the new VIP
     * days, confirms success and refreshes the user.
     */
    internal fun checkSubscribePayingState(runThis: Runnable) {
        setText("\n请求：checkPayingOrder")
        RetrofitHelper.getInstance(context).getRequest(
            "/api/UserCenter/checkPayingOrder",
            paymentPollRequestTag,
            object : HttpCallback<Any?> {
                override fun onSuccess(jsnData: BasePojo<Any?>) {
                    setText("\n请求成功!")
                    val data = try {
                        JSONObject(jsnData.data.toString()).also { setText("\n" + it) }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        null
                    }
                    // A response that cannot be parsed keeps polling every 2000 ms.
                    if (data == null) {
                        runCheckDelayed(runThis, 2000)
                        return
                    }
                    // A missing key counts as still paying, so polling continues until the server
                    // explicitly reports false.
                    if (data.optBoolean("has_paying_order", true)) {
                        runCheckDelayed(runThis, 2000)
                    } else {
                        // 检查状态没有订单
                        if (ModelUtils.getInstance().isLogin) {
                            // Only a positive vip_day overwrites the stored user's value.
                            val vipDay = data.optInt("vip_day")
                            if (vipDay > 0) {
                                ModelUtils.getInstance().user!!.vip_day = vipDay
                            }
                        }
                        // Ends polling, closes the loading dialog and drops cached QR codes before
                        // the success toast.
                        removeCallbacks(runThis)
                        // 展示购买成功
                        loadingDialog?.dismiss()
                        codeUrlCache?.clear()
                        CustomToast.makeText(
                            context,
                            LangManager.getInstance().getText(R.string.result_pay_success),
                            Toast.LENGTH_LONG
                        ).show()
                        if (isAdded && !isDetached) {
                            setText("\n请求：refreshInfo")
                            requestRefreshUserInfo(true)
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    setText("\n---------------请求失败!")
                    runCheckDelayed(runThis, 2000)
                }
            }
        )
    }

    /**
     * Passes finishAfter to the activity's user refresh.
     */
    private fun requestRefreshUserInfo(finishAfter: Boolean) {
        (activity as? BaseActivity)?.requestRefreshUserInfo(finishAfter)
    }

    /**
     * Embedded in MainActivityNew the fragment never closes its host; in other activities it
     * finishes the whole screen.
     */
    private fun finish() {
        if (activity !is MainActivityNew) {
            activity?.finish()
        }
    }

    /**
     * Holds one price card. The card reports focus to the fragment and, on click, reveals a masked
     * QR just as Enter does.
     */
    internal inner class PriceViewHolder(val itemBinding: ListItemNewVipCardBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * The last background applied. It starts at 0, which matches no resource, so the first
         * bind always sets one.
         */
        private var appliedBackgroundRes = 0

        init {
            itemBinding.root.setMyFocusChangeListener(this@NewVipFragment)
            itemBinding.root.setOnClickListener {
                val currentFocus = binding?.root?.findFocus() ?: return@setOnClickListener
                if (binding?.qrMaskImg?.isVisible == true && currentFocus.id == R.id.vip_price_item) {
                    binding?.qrMaskImg?.isGone = true
                    binding?.scanTipsTv?.isGone = true
                }
            }

        }

        /**
         * Rebinds a recycled card. The tag set here is what onPriceItemFocused reads to find the
         * item.
         */
        fun bind(row: PriceRow) {
            val priceItem = row.item
            itemBinding.root.isSelected = false
            itemBinding.root.setTag(R.id.value, priceItem)
            itemBinding.nameTv.text = priceItem.text
            itemBinding.priceTv.text = priceItem.price
            // The original price shows with a yen sign prefix, or as empty text when absent.
            itemBinding.strokePriceTv.text = priceItem.originalPrice?.let { "￥$it" }.orEmpty()
            val backgroundRes = if (row.tabPosition == 0) {
                R.drawable.new_focus_bg_4_vip_price_item
            } else {
                R.drawable.new_focus_bg_4_vip_diamond_price_item
            }
            // The background is replaced only when the tier kind changes, so rebinding within a
            // tier keeps the existing drawable.
            if (backgroundRes != appliedBackgroundRes) {
                itemBinding.root.setBackgroundResource(backgroundRes)
                appliedBackgroundRes = backgroundRes
            }
        }
    }

    /**
     * PriceItem does not override equals, so two rows are equal only when they hold the same item
     * object at the same tab position.
     */
    internal data class PriceRow(
        val item: PriceItem,
        val tabPosition: Int
    )

    /**
     * The diffing adapter for the card row; each tab focus submits a new list and only changed
     * positions are rebound.
     */
    internal inner class PriceListAdapter :
        ListAdapter<PriceRow, PriceViewHolder>(priceDiffCallback) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PriceViewHolder {
            return PriceViewHolder(
                ListItemNewVipCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
            holder.bind(getItem(position))
        }
    }

    internal var codeBitmap: Bitmap? = null

    /**
     * Cancels all scheduled work before tearing down the view, so no callback runs against a
     * half-cleared binding.
     */
    override fun onDestroyView() {
        // clearRuns and clearTabIconTargets come first; later steps null the fields those
        // cancellations rely on.
        clearRuns()
        clearTabIconTargets()
        binding?.apply {
            Glide.with(root).clear(avatarIv)
            qrIv.setImageDrawable(null)
            priceList.setBoundaryListener(null)
            priceList.adapter = null
            tabContainer.removeAllViews()
        }
        loadingDialog?.dismiss()
        loadingDialog = null

        priceListAdapter = null
        lastSelectedPriceBox = null
        lastSelectedTabView = null
        lastShowCodeUrl = null
        codeBitmap = null
        postParams = null
        // The binding is nulled last, just before super, so the cleanup above can still reach the
        // views.
        this.binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    /**
     * Focus goes to the first card, otherwise the first tab, otherwise the order info button.
     * While the error page shows, the page state takes focus.
     */
    override fun enterFocus() {
        super.enterFocus()
        if (binding?.contentLayout?.isVisible == true) {
            if (binding?.priceList!!.childCount > 0) {
                binding?.priceList?.getChildAt(0)?.requestFocus()
            } else if (binding?.tabContainer!!.childCount != 0) {
                binding?.tabContainer?.getChildAt(0)?.requestFocus()
            } else if (
                binding?.btnOrderInfo != null
            ) {
                binding?.btnOrderInfo!!.requestFocus()
            }

        } else pageStateEnterFocus()
    }

    /**
     * Skipped when the screen closes after payment; otherwise it redraws the header and reloads
     * prices, dropping cached QR codes.
     */
    override fun onRefreshUserInfo() {
        if (needFinishAfterPay) return
        updateUIState()
        reqPriceList(fromRefresh = true)
    }

    /**
     * Sets the VIP expiry line from vipInfo and picks the login state from the user's vip_day.
     */
    private fun updateUIState() {
        val uiState: VipPayActivity3.UIState
        val user = ModelUtils.getInstance().user
        binding?.apply {
            vipTitleSumTv.isGone = true
            // A positive vipDay shows the end date, prefixed with a left-to-right embedding mark
            // so it reads correctly in RTL text.
            if (user?.vipInfo != null && user.vipInfo!!.vipDay > 0) {
                vipTitleSumTv.isVisible = true
                val zhekouStr = LangManager.getString(R.string.vip_expir_at_time)
                vipTitleSumTv.text = String.format(
                    zhekouStr,
                    "\u202A" + user.vipInfo!!.endTimeString()
                )
            } else if (user?.vipInfo != null && user.vipInfo!!.vipDay < 0) {
                // A negative vipDay shows days since expiry as a positive count, so −5 becomes 5;
                // a value of 0 leaves the line hidden.
                vipTitleSumTv.isVisible = true
                val zhekouStr = LangManager.getString(R.string.vip_expired_at_days)
                vipTitleSumTv.text = String.format(zhekouStr, -user.vipInfo!!.vipDay)
            }
        }
        // No stored user means logged out; otherwise a positive vip_day marks a VIP and anything
        // else a non-VIP.
        if (user == null) uiState = VipPayActivity3.UIState.UN_LOGIN
        else {
            uiState = if (user.vip_day > 0) VipPayActivity3.UIState.LOGIN_WITH_VIP
            else VipPayActivity3.UIState.LOGIN_NO_VIP
        }
        setUIState(uiState)
    }

    /**
     * Both logged-in states show the mobile number as a plain label and clear the QR prompt.
     * Logged out, the name becomes a focusable login button and the QR area shows the login text.
     */
    private fun setUIState(uiState: VipPayActivity3.UIState) {
        val binding = this.binding ?: return
        when (uiState) {
            VipPayActivity3.UIState.LOGIN_NO_VIP -> {
                val user = ModelUtils.getInstance().user ?: return
                binding.nameTv.apply {
                    text = user.mobile
                    isFocusable = false
                    isFocusableInTouchMode = false
                    background = null
                    setTextColor(ContextCompat.getColor(context, R.color.white_70))
                    setPadding(0, 0, 0, 0)
                }
                binding.codeText.apply {
                    text = ""
                    isGone = true
                }
                setAvatar(user.avatar)
            }

            VipPayActivity3.UIState.LOGIN_WITH_VIP -> {
                val user = ModelUtils.getInstance().user ?: return
                binding.nameTv.apply {
                    text = user.mobile
                    isFocusable = false
                    isFocusableInTouchMode = false
                    background = null
                    setTextColor(ContextCompat.getColor(context, R.color.white_70))
                    setPadding(0, 0, 0, 0)
                }
                setAvatar(user.avatar)
                binding.codeText.apply {
                    text = ""
                    isGone = true
                }
            }

            VipPayActivity3.UIState.UN_LOGIN -> {
                binding.nameTv.apply {
                    text = LangManager.getString(R.string.liji_login)
                    isFocusable = true
                    isFocusableInTouchMode = true
                    background = ContextCompat.getDrawable(context, R.drawable.new_focus_circle_bg)
                    setTextColor(ContextCompat.getColorStateList(context, R.color.new_focus_text_color))
                    setPaddingDp(12, 0, 12, 0)
                    setOnClickListener {
                        baseActivity?.goLogin()
                    }
                }
                binding.codeText.apply {
                    text = LangManager.getString(R.string.kirmidingiz)
                    isVisible = true
                }
                binding.qrLoading.isGone = true
                binding.qrIv.isGone = true
                Glide.with(binding.avatarIv).load(R.drawable.ic_empty_user).into(binding.avatarIv)
            }

            else -> {}
        }

        // If focus is on the exchange item, the QR area is reset afterwards so a logged-in redraw
        // does not leave it empty.
        activity?.currentFocus?.let {
            if (it.id == R.id.new_vip_list_item_exchange_id) {
                unPriceItemFocus()
            }
        }
    }

    /**
     * Sent to the exchange screen and checked by the gift card button. Result code 101 sets it
     * frozen with no time left.
     */
    internal var rdFrozen = false
    internal var rdLeftTime = 0

    internal var rdEnable = true
    /**
     * Three distinct objects so cancelRequests can stop one group (prices, QR creation, payment
     * polls) without touching the others.
     */
    private val priceRequestTag = Any()
    private val payQrRequestTag = Any()
    private val paymentPollRequestTag = Any()
    /**
     * Tab view to its current icon target; the identity checks in bindTabEndIcon depend on there
     * being only one per tab.
     */
    private val tabIconTargets = HashMap<View, CustomTarget<Drawable>>()

}
