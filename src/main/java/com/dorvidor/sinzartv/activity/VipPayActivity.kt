/*
 * Runs the VIP purchase screen. It loads a price list, lets the remote's focus move across price
 * items, and for the focused item asks the server for a payment QR code. The code is drawn on a
 * worker thread and cached per item until that item's expiry. Once a code is shown, a check
 * Runnable built from the order reply is posted on the main-looper handler; checkTradeState and
 * checkSubscribeTradeState then repost it every one or two seconds until the server reports
 * payment. After that the user is refreshed and the screen finishes or hands off to the base
 * refresh. updateUIState rebuilds the header from ModelUtils after every user refresh. clearRuns
 * empties the handler before each price-list reload and in onDestroy.
 */
package com.dorvidor.sinzartv.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.Base64
import android.util.TypedValue
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import butterknife.ButterKnife
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.dorvidor.bean.AppConfig
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.App
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityVipNewBinding
import com.dorvidor.sinzartv.databinding.ListItemNewVipListBinding
import com.dorvidor.sinzartv.databinding.ListItemVipExchangeBinding
import com.dorvidor.sinzartv.dialog.CustomerInfoDialog
import com.dorvidor.sinzartv.dialog.LoginDialogNew
import com.dorvidor.sinzartv.dialog.MobileBindDialog
import com.dorvidor.sinzartv.dialog.QrCodeViewDialog
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.GlideUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.sinzartv.utils.QrCodeEncodingUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.dialog.LoadingDialog
import com.dorvidor.widget.listener.OnMyKeyListener
import com.github.florent37.viewanimator.ViewAnimator
import com.umeng.analytics.MobclickAgent

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import kotlin.math.max

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

/**
 * The activity serves as its own user-refresh listener, focus listener for list rows and yes/no
 * listener for the logout dialog. Clicks reach onClick, which first hands them to BaseActivity, so
 * every row and dialog button is routed by view id through that one method.
 */
class VipPayActivity : BaseActivity(), BaseActivity.OnRefreshUserInfoListener, View.OnFocusChangeListener,
    BaseActivity.OnYesNoClickListener {
    /**
     * updateUIState picks one of these. UN_LOGIN is used when there is no user, LOGIN_WITH_VIP
     * when vip_day > 0, and LOGIN_NO_VIP otherwise, including vip_day 0.
     */
    enum class UIState {
        UN_LOGIN, LOGIN_WITH_VIP, LOGIN_NO_VIP
    }

    /**
     * Read in onCreate before _init, because setUIState and loadCodeUrl read PAY_PHONE_HIDDEN from
     * it. When it is null, the phone number is shown in full and the back confirmation is still
     * offered.
     */
    private var appConfig: AppConfig? = null
    /**
     * Comes from the "set_index" extra with a default of 1. Each QR request sends it unchanged as
     * set_index, together with movie_id.
     */
    private var setIndex: Int = 1
    private var movieId: Int = 0
    var binding: ActivityVipNewBinding? = null
    /**
     * Maps a price item id to the decoded QR payload last received for it. codeUrlCacheCacheTime
     * holds the millisecond time each payload was stored. loadCodeUrl writes both maps together,
     * and only for network results, so a key present in one is present in the other.
     */
    private var codeUrlCache: HashMap<Int, String?>? = null
    private var codeUrlCacheCacheTime: HashMap<Int, Long?>? = null
    /**
     * Holds the payload most recently drawn. The scanForFullScreen click opens it enlarged and
     * does nothing while it is still null.
     */
    private var lastShowCodeUrl: String? = null
    /**
     * Keeps the check Runnable made for each item id's latest QR code. Before a new code is
     * requested, onPriceItemFocused removes the old one from the handler, so an item never has two
     * check loops started from a focus event.
     */
    private var codeCheckRun: HashMap<Int, Runnable>? = null
    /**
     * Built lazily by initPayBackDialog. The pay_dialog_ok branch dismisses it with !!, which
     * relies on that button existing only inside this dialog.
     */
    private var payBackDialog: Dialog? = null
    private var logOutDialog: Dialog? = null
    private var qrCodeViewDialog: QrCodeViewDialog? = null
    /**
     * Written on the worker thread in loadCodeUrl and read by the block that thread posts to the
     * UI, so the bitmap is always assigned before it is displayed.
     */
    private var codeBitmap: Bitmap? = null
    /**
     * Starts as the caller's "params" extra. The as? cast gives null when the extra is missing or
     * not a HashMap. requestWxPay overwrites five keys on this same map for every request, so any
     * other keys from the caller are sent along each time.
     */
    private var postParams: java.util.HashMap<String?, Any?>? = null
    /**
     * The price row whose selected background is currently on. dispatchKeyEvent returns focus to
     * it when the user leaves scanForFullScreen sideways, and unPriceItemFocus clears it when
     * focus moves to the exchange card.
     */
    private var lastSelectedPriceBox: View? = null

    /**
     * Records every Runnable passed to runCheckDelayed so it can be unscheduled later.
     * removeCallbacks drops single entries, and clearRuns empties the list.
     */
    private var checkTradeStateRuns: ArrayList<Runnable>? = null
    /**
     * Taken from the "need_finish_after_pay" extra, default true. requestRefreshUserInfo uses it
     * to choose between finishing with RESULT_OK and the base refresh that keeps the page open.
     */
    private var needFinishAfterPay = true
    /**
     * rdLeftTime and rdFrozen come from rd_code_info in the price-list reply and are passed to
     * VipExchangeActivity. rdFrozen also sends exchange clicks to BlackActivity instead. A child
     * result of 101 resets both.
     */
    private var rdLeftTime: Int = 0
    private var rdFrozen: Boolean = false
    /**
     * When true, the adapter puts the exchange card at position 0 and shifts every price row down
     * by one. The price-list reply updates it from rd_banner_info.enabled and keeps the previous
     * value when that key is missing.
     */
    var rdEnable: Boolean = true
    /**
     * Shared by the pay_dialog_ok path and the subscription success path. It is created on first
     * use and dismissed in onDestroy if still showing.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * Bound to the main looper, so runWxRequest, every check Runnable and the delayed finish all
     * run on the UI thread. That also lets clearRuns drop all of them with one call.
     */
    var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * The order matters: appConfig must be set before _init draws the header, and _refreshUserInfo
     * returns at once for a logged-out user. That user then gets the login dialog instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appConfig = AppConfigUtils.getInstance(this).config
        _init()
        _refreshUserInfo()

        //如果未登录,则弹窗登录
        if (!ModelUtils.getInstance().isLogin) {
            goLogin(object : LoginDialogNew.OnLoginListener {
                override fun onLogin() {
                    //登录成功,判断是否vip
                    if (ModelUtils.getInstance().isVip) {
                        finish()
                    }
                }
            }, { dialog ->
                //如果没有登陆,则退出页面
                if (!ModelUtils.getInstance().isLogin) {
                    finish()
                }
            }, true)
        }
    }

    /**
     * Inflates a new binding, applies the language's layout direction, reads the extras, applies
     * fixed sizes on low SDK and then calls init. onActivityResult calls it again for result 201,
     * which replaces the whole content view, requests the price list again and reattaches the
     * listeners.
     */
    private fun _init() {
        binding = ActivityVipNewBinding.inflate(layoutInflater)
        binding!!.root.layoutDirection = LangManager.getInstance().layoutDirection
        setContentView(binding!!.root)
        // Starts with nothing focused; the price-list reply later decides where focus goes.
        binding!!.root.clearFocus()
        ButterKnife.bind(this)

        postParams = intent.getSerializableExtra("params") as? HashMap<String?, Any?>
        movieId = intent.getIntExtra("movie_id", 0)
        setIndex = intent.getIntExtra("set_index", 1)
        needFinishAfterPay = intent.getBooleanExtra("need_finish_after_pay", true)

        // On low-SDK devices, fixed dp and sp sizes replace the layout values for the side panel,
        // the QR card and the top buttons. qrCardView and wechatIconIv are nullable bindings, so
        // they are resized only when the view exists in the inflated layout.
        if (App.getInstance().isLowSdk) {
            val lp = binding!!.sideView.layoutParams
            lp.width = AutoSizeUtils.dp2px(this, 320F)
            binding!!.sideView.layoutParams = lp

            val lp2 = binding!!.qrCardView?.layoutParams
            if (lp2 != null) {
                lp2.width = AutoSizeUtils.dp2px(this, 260F)
                // Keeps the QR card square: the height copies the width just set.
                lp2.height = lp2.width
                binding!!.qrCardView?.layoutParams = lp2
            }

            val lp4 = binding!!.wechatIconIv?.layoutParams
            if (lp4 != null) {
                lp4.width = AutoSizeUtils.dp2px(this, 40F)
                lp4.height = AutoSizeUtils.dp2px(this, 40F)
                binding!!.wechatIconIv?.layoutParams = lp4
            }

            val lp3 = binding!!.btnExit.layoutParams
            lp3.width = AutoSizeUtils.dp2px(this, 52F)
            binding!!.btnExit.layoutParams = lp3

            val lp5 = binding!!.btnCustomer.layoutParams
            lp5.width = AutoSizeUtils.dp2px(this, 60F)
            binding!!.btnCustomer.layoutParams = lp5

            val lp6 = binding!!.btnSetting.layoutParams
            lp6.width = AutoSizeUtils.dp2px(this, 60F)
            binding!!.btnSetting.layoutParams = lp6

            val lp7 = binding!!.topBtnLayout.layoutParams
            lp7.height = AutoSizeUtils.dp2px(this, 60F)
            binding!!.topBtnLayout.layoutParams = lp7

            binding!!.scanForFullScreen.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoSizeUtils.sp2px(this, 14F).toFloat()
            )
            binding!!.btnSettingTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoSizeUtils.sp2px(this, 11F).toFloat()
            )
            binding!!.btnCustomerTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoSizeUtils.sp2px(this, 11F).toFloat()
            )
            binding!!.mobileTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoSizeUtils.sp2px(this, 14F).toFloat()
            )
            binding!!.mobileTipsTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoSizeUtils.sp2px(this, 12F).toFloat()
            )
            binding!!.btnExitTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoSizeUtils.sp2px(this, 10F).toFloat()
            )

            binding!!.vipDayTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoSizeUtils.sp2px(this, 12F).toFloat()
            )
            binding!!.nameTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoSizeUtils.sp2px(this, 14F).toFloat()
            )
            binding!!.idTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoSizeUtils.sp2px(this, 12F).toFloat()
            )
        }
        // updateUIState runs before init so the header shows the cached user before any network
        // reply arrives.
        updateUIState()
        init()
    }


    /**
     * Counts consecutive price-list failures and is reset by any success callback. Retries stop
     * once it reaches 5: failures 1 to 4 each call reqPriceList again at once, and the fifth does
     * not, so at most five attempts are made in a row.
     */
    private var reqErrCount = 0
    /**
     * Calls clearRuns first. The new list replaces every row view, so pending QR requests and
     * payment checks for the old rows are dropped, including any delayed finish. onRefreshUserInfo
     * takes this same path, so a user refresh also ends payment polling.
     */
    private fun reqPriceList() {
        clearRuns()
        getRequest("/tvapi/index/vipPriceListV3", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                // Callbacks can arrive after the activity has gone. Nothing is touched in that
                // case, and the error counter is reset only for a live activity.
                if (!isFinishing && !isDestroyed) {
                    reqErrCount = 0
                    if (jsnData == null) {
                        return
                    }
                    // Any code other than 1 ends here and shows the server message as a toast when
                    // it is non-empty. The list keeps its loading view.
                    if (jsnData.code != 1) {
                        if (jsnData.msg.isNotEmpty()) {
                            CustomToast.makeText(this@VipPayActivity, jsnData.msg, Toast.LENGTH_LONG).show()
                        }
                        return
                    }
                    var jsonObject: JSONObject? = null
                    try {
                        // The data is rebuilt from its string form. If that string is not a JSON
                        // object, parsing fails, jsonObject stays null and the method returns with
                        // no list.
                        jsonObject = JSONObject(jsnData.data.toString())
                        MyLogger.printJson("$jsonObject")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    if (jsonObject == null) {
                        return
                    }
                    if (binding == null) {
                        return
                    }

                    //礼包信息
                    val rd_code_info = jsonObject.optJSONObject("rd_code_info")
                    if (rd_code_info != null) {
                        // Missing fields fall back to 0 left and not frozen. If rd_code_info
                        // itself is missing, the previous values are kept.
                        rdLeftTime = rd_code_info.optInt("rd_count", 0)
                        rdFrozen = rd_code_info.optBoolean("rd_frozen", false)
                    }

                    //是否展示
                    val rd_banner_info = jsonObject.optJSONObject("rd_banner_info")
                    if (rd_banner_info != null) {
                        rdEnable = rd_banner_info.optBoolean("enabled", rdEnable)
                    }


                    //价格列表信息
                    val array = jsonObject.optJSONArray("price_list")
                    // A new adapter and layout manager are installed on each reply instead of
                    // updating the old ones, so every row is rebound from the new array.
                    binding!!.listView.layoutManager = LinearLayoutManager(this@VipPayActivity)
                    val adapter = PriceListAdapter()
                    adapter.dataItems = array
                    binding!!.listView.adapter = adapter
                    binding!!.listLoading.visibility = View.GONE

                    //设置焦点
                    if (!ModelUtils.getInstance().isLogin) {
                        binding!!.vipBtn.requestFocus()
                    } else {
                        lifecycleScope.launch(block = VipPayActivityFocusPriceItemClosure(this@VipPayActivity))
                    }
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Any error retries at once, with no delay, up to the limit set by reqErrCount.
                reqErrCount++
                if (reqErrCount < 5) {
                    reqPriceList()
                }
            }
        })
    }

    /**
     * Shows two view types: 0 is the exchange card, and 1 is a price row bound from dataItems.
     * Example with rdEnable true and three prices: the count is 4, position 0 is the card, and
     * position 2 binds array index 1.
     */
    inner class PriceListAdapter :
        RecyclerView.Adapter<GeneralListItemHolder>() {
        var dataItems: JSONArray? = null

        override fun getItemCount(): Int {
            // A null array gives 0 rows, or 1 when the exchange card is enabled.
            return (dataItems?.length() ?: 0) + if (rdEnable) 1 else 0
        }

        override fun getItemViewType(position: Int): Int {
            // Only position 0 can be the card, and only while rdEnable is true. With rdEnable
            // false every position is a price row.
            return if (position == 0 && rdEnable) 0 else 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeneralListItemHolder {
            if (viewType == 0) {
                val giftListItemBinding = ListItemVipExchangeBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return GiftListItemHolder(giftListItemBinding)

            } else {
                val newVipListItemBinding = ListItemNewVipListBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return PriceListItemHolder(newVipListItemBinding)
            }
        }

        override fun onBindViewHolder(holder: GeneralListItemHolder, position: Int) {
            val itemViewType = getItemViewType(position)
            if (itemViewType == 0) {
                // The cast is valid because onCreateViewHolder created this binding type for view
                // type 0.
                val giftListItemBinding = holder.binding as ListItemVipExchangeBinding
                giftListItemBinding.iv.setImageResource(
                    if (LangManager.getInstance().isUg) R.drawable.vip_exchange_card_ug_s
                    else R.drawable.vip_exchange_card_zh_s
                )
                // Both row types use the activity as their click and focus listener. onClick and
                // onFocusChange then tell them apart by the root view's id:
                // new_vip_list_item_exchange_id for the card, anything else for a price row.
                giftListItemBinding.root.setOnClickListener(this@VipPayActivity)
                giftListItemBinding.root.onFocusChangeListener = this@VipPayActivity
            } else if (itemViewType == 1) {
                if (dataItems == null) {
                    return
                }
                // Converts the adapter position to an array index by removing the card's slot when
                // it is shown.
                val newPos = position - if (rdEnable) 1 else 0

                val vipListItemBinding = holder.binding as ListItemNewVipListBinding
                // Fixed price-row sizes for low-SDK devices, matching the resizing done for the
                // screen in _init.
                if (App.getInstance().isLowSdk) {
                    val lp = vipListItemBinding.priceView.layoutParams
                    lp.width = AutoSizeUtils.dp2px(this@VipPayActivity, 130F)
                    vipListItemBinding.priceView.layoutParams = lp

                    vipListItemBinding.priceTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.sp2px(this@VipPayActivity, 30F).toFloat()
                    )
                    vipListItemBinding.pricePre.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.sp2px(this@VipPayActivity, 14F).toFloat()
                    )
                    vipListItemBinding.desTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.sp2px(this@VipPayActivity, 14F).toFloat()
                    )
                    vipListItemBinding.orgPriceTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.sp2px(this@VipPayActivity, 12F).toFloat()
                    )
                    vipListItemBinding.titleTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.sp2px(this@VipPayActivity, 22F).toFloat()
                    )
                }

                val jsonObj = dataItems!!.optJSONObject(newPos)
                val price = jsonObj.optString("price")
                val orgPrice = jsonObj.optString("original_price")
                val desc_text = jsonObj.optString("desc_text")
                val text = jsonObj.optString("text") //标题文案
                // zidong defaults to 1 and is not interpreted here. It is passed through the row
                // tag and RunWxRequest into the check Runnable built after a QR reply.
                val zidong = jsonObj.optInt("zidong", 1)
                val id = jsonObj.optInt("id", 0)
                // The server gives expire in seconds; a missing value means 9 * 60 = 540 s. It is
                // stored as milliseconds, for example 540 becomes 540000. onPriceItemFocused
                // treats it as the cached QR code's maximum age, and a value of 0 or less makes
                // the cache never expire.
                val extra = jsonObj.optInt("expire", (9 * 60)) * 1000
                // A space separates the label, the number and the currency word only in
                // right-to-left languages.
                val space = if (LangManager.getInstance().isRtl) " " else ""
                val spanText = SpannableString(
                    LangManager.getString(R.string.yuanjia) + space
                            + orgPrice + space
                            + LangManager.getString(R.string.yuan)
                )
                // The strikethrough covers the whole original-price text, including its label and
                // currency word.
                spanText.setSpan(StrikethroughSpan(), 0, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                // These tags carry the row's values to onPriceItemFocused, which returns early if
                // id, extra or zidong is missing.
                vipListItemBinding.root.setTag(R.id.id, id)
                vipListItemBinding.root.setTag(R.id.extra, extra)
                vipListItemBinding.root.setTag(R.id.index, newPos)
                vipListItemBinding.root.setTag(R.id.zidong, zidong)
                vipListItemBinding.priceTv.text = price
                vipListItemBinding.orgPriceTv.text = spanText
                vipListItemBinding.desTv.text = desc_text
                vipListItemBinding.desTv.visibility =
                    if (desc_text.isNullOrBlank()) View.GONE else View.VISIBLE
                vipListItemBinding.titleTv.text = text
                // The price box is forced left-to-right so the amount and its prefix keep their
                // order in RTL languages.
                vipListItemBinding.priceBox.layoutDirection = View.LAYOUT_DIRECTION_LTR
                vipListItemBinding.root.onFocusChangeListener = this@VipPayActivity
                vipListItemBinding.root.setOnClickListener(this@VipPayActivity)
            }
        }
    }


    /**
     * Keeps the generic ViewBinding, which onBindViewHolder casts to the concrete binding chosen
     * by the view type.
     */
    open inner class GeneralListItemHolder(var binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class PriceListItemHolder(binding: ListItemNewVipListBinding) :
        GeneralListItemHolder(binding)

    inner class GiftListItemHolder(binding: ListItemVipExchangeBinding) :
        GeneralListItemHolder(binding)


    /**
     * reqPriceList is sent before the binding null check, so the request goes out even if the
     * later setup is skipped.
     */
    private fun init() {
        reqPriceList()

        if (binding == null) {
            return
        }

        /**
         * Used by the vip_btn branch when the user is logged in. The answer comes back through
         * OnYesNoDialogClick, registered by setOnYesNoClickListener below.
         */
        logOutDialog = initYesNoDialog(
            LangManager.getString(R.string.rastinla_qikinamsiz),
            LangManager.getString(R.string.hee),
            LangManager.getString(R.string.yaq)
        )

        /**
         * The list's own key hook. UP with isNullView true leaves the list for btnMobile when
         * logged in, or vipBtn when not. LEFT under RTL and RIGHT under LTR move to
         * scanForFullScreen; dispatchKeyEvent handles the way back to lastSelectedPriceBox.
         * Returning true consumes the key.
         */
        binding!!.listView.setMyOnKeyListener(object : OnMyKeyListener {

            override fun onKey(key: Int, event: KeyEvent): Boolean {
                return false
            }

            override fun onKey(key: Int, isNullView: Boolean): Boolean {
                if (key == KeyEvent.KEYCODE_DPAD_UP && isNullView) {
                    if (ModelUtils.getInstance().isLogin) {
                        binding?.btnMobile?.requestFocus()
                    } else {
                        binding?.vipBtn?.requestFocus()
                    }
                    return true
                }
                if (key == KeyEvent.KEYCODE_DPAD_LEFT && LangManager.getInstance().isRtl) {
                    binding!!.scanForFullScreen.requestFocus()
                    return true
                }
                if (key == KeyEvent.KEYCODE_DPAD_RIGHT && !LangManager.getInstance().isRtl) {
                    binding!!.scanForFullScreen.requestFocus()
                    return true
                }
                return false
            }
        })
        setOnYesNoClickListener(this)
    }


    /**
     * Refreshes the user only when logged in and online. It refreshes unconditionally while
     * Constants.needRefreshUserInfo is set. Otherwise it refreshes when no timestamp is stored,
     * when timesBetween reports a positive gap, or when comparing the timestamps throws.
     * finishAfter is passed through so the page can close once the refresh completes.
     */
    private fun _refreshUserInfo(finishAfter: Boolean = false) {
        if (!ModelUtils.getInstance().isLogin) {
            return
        }

        if (!isActiveNetworkConnected) {
            return
        }

        val dateNow = Calendar.getInstance().time
        // Builds a 14-digit timestamp in the default locale. The same pattern is used to parse the
        // stored value in timesBetween.
        val todayStr = SimpleDateFormat("yyyyMMddHHmmss").format(dateNow)
        if (Constants.needRefreshUserInfo) {
            refreshUserInfoReq(todayStr, finishAfter)
            return
        }

        val lastStr = SPUtils.getString(
            this, "app_config", "refreshinfo_daystr", ""
        )
        try {
            if (TextUtils.isEmpty(lastStr) || timesBetween(
                    lastStr, todayStr, "yyyyMMddHHmmss"
                ) > 0
            ) {
                refreshUserInfoReq(todayStr, finishAfter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            refreshUserInfoReq(todayStr, finishAfter)
        }
    }

    /**
     * Shows the shared refreshInfoDialog and calls the base refreshUserInfo. The timestamp is
     * saved only in onSuccess, so a failed refresh is tried again on the next visit. onComplete
     * clears the forced flag, hides the dialog, redraws the header and finishes if asked.
     */
    private fun refreshUserInfoReq(todayStr: String, finishAfter: Boolean = false) {
        if (refreshInfoDialog == null) {
            refreshInfoDialog = LoadingDialog(this)
        }
        if (refreshInfoDialog != null && !isFinishing && !isDestroyed) {
            refreshInfoDialog!!.show()
        }

        refreshUserInfo(object : HttpCallback<Any?> {
            override fun onSuccess(jsnData: BasePojo<Any?>?) {
                if (!isFinishing && !isDestroyed) {
                    SPUtils.saveString(
                        this@VipPayActivity, "app_config", "refreshinfo_daystr", todayStr
                    )
                    Constants.IS_REFRESHED = true
                }
            }

            override fun onComplete() {
                if (!isFinishing && !isDestroyed) {
                    Constants.needRefreshUserInfo = false
                    if (refreshInfoDialog != null) {
                        refreshInfoDialog!!.dismiss()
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
     * Moves focus between the QR side and the list, and sends UP from the top price row to the
     * header. Only ACTION_DOWN is examined; other events and unmatched keys go to the default
     * dispatch.
     */
    override fun dispatchKeyEvent(ev: KeyEvent): Boolean {
        val keyCode = ev.keyCode
        if (ev.action == KeyEvent.ACTION_DOWN) {
            val focusedView = currentFocus
            if (focusedView != null) {
                if (focusedView.id == R.id.scanForFullScreen) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !LangManager.getInstance().isRtl) {
                        // Leaving scanForFullScreen toward the list returns to the remembered
                        // price row with a 200 ms nudge: from -20 px to 0 in LTR, or +20 px to 0
                        // in RTL. Without a remembered row, default focus search applies.
                        if (lastSelectedPriceBox != null) {
                            ViewAnimator.animate(lastSelectedPriceBox!!).translationX(-20F, 0F)
                                .duration(200).start()
                            lastSelectedPriceBox!!.requestFocus()
                            return true
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && LangManager.getInstance().isRtl) {
                        if (lastSelectedPriceBox != null) {
                            ViewAnimator.animate(lastSelectedPriceBox!!).translationX(20F, 0F)
                                .duration(200).start()
                            lastSelectedPriceBox!!.requestFocus()
                            return true
                        }
                    }
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                val next = FocusFinder.getInstance().findNextFocus(
                    binding?.root as ViewGroup?, focusedView, View.FOCUS_UP
                )
                // UP from a price row goes to vipBtn unless the view above is another price row or
                // the exchange card. Example: UP from the first price row with the card shown
                // moves to the card, but without the card it moves to vipBtn.
                if (focusedView != null && focusedView.id == R.id.vip_price_item && !(next != null && next.id == R.id.vip_price_item)) {
                    if (!(next != null && next.id == R.id.new_vip_list_item_exchange_id)) {
                        if (binding != null) {
                            binding!!.vipBtn.requestFocus()
                            return true
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(ev)
    }


    /**
     * A missing user means logged out. Otherwise vip_day alone picks the state, so a user with
     * vip_day 0 sees the purchase layout.
     */
    private fun updateUIState() {
        val modelUser = ModelUtils.getInstance().user
        if (modelUser == null) {
            setUIState(UIState.UN_LOGIN)
        } else {
            if (modelUser.vip_day > 0) {
                setUIState(UIState.LOGIN_WITH_VIP)
            } else {
                setUIState(UIState.LOGIN_NO_VIP)
            }
        }
    }


    private fun setUIState(uiState: UIState) {
        if (binding == null) {
            return
        }
        // Each state sets the same group of views, so switching between states in any order leaves
        // no view from the previous state showing.
        when (uiState) {
            UIState.UN_LOGIN -> {
                binding!!.nameTv.setText(LangManager.getString(R.string.liji_login))
                binding!!.idTv.text = LangManager.getString(R.string.kirmidingiz)

                binding!!.vipBtn.isSelected = false
                binding!!.vipBtn.isFocusable = true // 允许获取焦点
                binding!!.vipBtn.isFocusableInTouchMode = true // 在触摸模式下也能获取焦点

                binding!!.btnExit.visibility = View.GONE

                // The header buttons share width 1:1 when logged out. When logged in they share
                // 1.3:0.7, giving vipBtn, which shows the name, the larger part.
                val params = binding!!.vipBtn.layoutParams as LinearLayoutCompat.LayoutParams
                params.weight = 1.0f
                binding!!.vipBtn.layoutParams = params

                val params2 = binding!!.btnMobile.layoutParams as LinearLayoutCompat.LayoutParams
                params2.weight = 1.0f
                binding!!.btnMobile.layoutParams = params2
                binding!!.codeText.text = LangManager.getString(R.string.kirmidingiz)
                binding!!.codeText.visibility = View.VISIBLE
                binding!!.qrLoading.visibility = View.GONE
                binding!!.qrIv.visibility = View.GONE
                binding!!.scanForFullScreen.visibility = View.GONE
                binding!!.scanTips.visibility = View.GONE
                binding!!.payPhoneTv.visibility = View.GONE
                binding!!.wechatIconIv.visibility = View.GONE

                binding!!.mobileTv.visibility = View.GONE
                binding!!.mobileTipsTv.text = LangManager.getString(R.string.bind_mobile)

                Glide.with(this).load(
                    R.drawable.ic_empty_user
                ).into(binding!!.avatarIv)
                binding!!.vipDayTv.text = ""
                binding!!.vipDayView.visibility = View.GONE
            }

            UIState.LOGIN_NO_VIP -> {
                val modelUser = ModelUtils.getInstance().user ?: return
                binding!!.nameTv.setText(modelUser.name)
                binding!!.idTv.text = modelUser.id.toString()

                binding!!.vipBtn.isSelected = false
                binding!!.nameTv.setMarqueeText(true)

                binding!!.codeText.text = ""
                binding!!.codeText.visibility = View.GONE

                // With PAY_PHONE_HIDDEN, the first three characters and characters 7 to 10 are
                // kept, so "abcdefghijk" becomes "abc****hijk". A null number, or one shorter than
                // 11 characters, throws inside runCatching; the failure branch then hides the
                // phone line and shows scan_wx_tips instead.
                val ok = runCatching {
                    binding!!.payPhoneTv.visibility = View.VISIBLE
                    binding!!.payPhoneTv.text = LangManager.getString(R.string.pay_phone_tips)
                    if (appConfig?.PAY_PHONE_HIDDEN == true) {
                        binding!!.payPhoneTv.text =
                            "${modelUser.mobile.substring(0, 3)}****${
                                modelUser.mobile.substring(
                                    7, 11
                                )
                            }"
                    } else {
                        binding!!.payPhoneTv.text = modelUser.mobile.toString()
                    }
                    binding!!.scanTips.text = LangManager.getString(R.string.pay_phone_tips)
                }
                if (ok.isFailure) {
                    binding!!.payPhoneTv.visibility = View.GONE
                    binding!!.scanTips.text = LangManager.getString(R.string.scan_wx_tips)
                }

                binding!!.scanTips.visibility = View.VISIBLE
                binding!!.btnExit.visibility = View.VISIBLE


                val params = binding!!.vipBtn.layoutParams as LinearLayoutCompat.LayoutParams
                params.weight = 1.3f
                binding!!.vipBtn.layoutParams = params

                val params2 = binding!!.btnMobile.layoutParams as LinearLayoutCompat.LayoutParams
                params2.weight = 0.7f
                binding!!.btnMobile.layoutParams = params2

                // The mobile label is shown even without a number; in that case the tip asks the
                // user to bind one instead of offering to change it.
                binding!!.mobileTv.visibility = View.VISIBLE
                if (!modelUser.mobile.isNullOrEmpty()) {
                    binding!!.mobileTv.text = modelUser.mobile.toString()
                    binding!!.mobileTipsTv.text = LangManager.getString(R.string.click_to_change)
                } else {
                    binding!!.mobileTv.text = ""
                    binding!!.mobileTipsTv.text = LangManager.getString(R.string.bind_mobile)
                }

                // Loads the avatar with app_icon as the fallback image. The VIP branch below calls
                // GlideUtils.load without a fallback.
                GlideUtils.load(
                    binding!!.avatarIv, Constants.getUrl(this, modelUser.avatar), R.mipmap.app_icon, 0
                )
                binding!!.vipDayTv.text = ""
                binding!!.vipDayView.visibility = View.GONE
            }

            UIState.LOGIN_WITH_VIP -> {
                val modelUser = ModelUtils.getInstance().user ?: return
                binding!!.vipBtn.isSelected = true
                binding!!.nameTv.setMarqueeText(true)

                // Only touch-mode focus is turned off for a VIP user; isFocusable is left as it
                // was, so the remote can still reach the button.
                binding!!.vipBtn.isFocusableInTouchMode = false

                binding!!.codeText.text = ""
                binding!!.codeText.visibility = View.GONE
                val ok = runCatching {
                    binding!!.payPhoneTv.visibility = View.VISIBLE
                    binding!!.payPhoneTv.text = LangManager.getString(R.string.pay_phone_tips)
                    if (appConfig?.PAY_PHONE_HIDDEN == true) {
                        binding!!.payPhoneTv.text =
                            "${modelUser.mobile.substring(0, 3)}****${
                                modelUser.mobile.substring(
                                    7, 11
                                )
                            }"
                    } else {
                        binding!!.payPhoneTv.text = modelUser.mobile.toString()
                    }
                    binding!!.scanTips.text = LangManager.getString(R.string.pay_phone_tips)
                }
                if (ok.isFailure) {
                    binding!!.payPhoneTv.visibility = View.GONE
                    binding!!.scanTips.text = LangManager.getString(R.string.scan_wx_tips)
                }

                binding!!.scanTips.visibility = View.VISIBLE

                binding!!.btnExit.visibility = View.VISIBLE


                val params = binding!!.vipBtn.layoutParams as LinearLayoutCompat.LayoutParams
                params.weight = 1.3f
                binding!!.vipBtn.layoutParams = params

                val params2 = binding!!.btnMobile.layoutParams as LinearLayoutCompat.LayoutParams
                params2.weight = 0.7f
                binding!!.btnMobile.layoutParams = params2

                binding!!.mobileTv.visibility = View.VISIBLE
                if (!modelUser.mobile.isNullOrEmpty()) {
                    binding!!.mobileTv.text = modelUser.mobile.toString()
                    binding!!.mobileTipsTv.text = LangManager.getString(R.string.click_to_change)
                } else {
                    binding!!.mobileTv.text = ""
                    binding!!.mobileTipsTv.text = LangManager.getString(R.string.bind_mobile)
                }

                binding!!.nameTv.setText(modelUser.name)
                binding!!.idTv.text = modelUser.id.toString()
                GlideUtils.load(binding!!.avatarIv, Constants.getUrl(this, modelUser.avatar))
                // vip_day is shown as at least 1. Locale.ENGLISH keeps the number in ASCII digits
                // whatever the app language is.
                binding!!.vipDayTv.text = String.format(
                    Locale.ENGLISH, LangManager.getString(R.string.vip_time_left), max(1, modelUser.vip_day)
                )
                binding!!.vipDayView.visibility = View.VISIBLE
            }
        }

        // The branches above show scanTips and payPhoneTv. If the exchange card has focus,
        // unPriceItemFocus puts the QR panel back to the "choose an item" prompt.
        val focusedView = currentFocus
        if (focusedView != null) {
            if (focusedView.id == R.id.new_vip_list_item_exchange_id) {
                unPriceItemFocus()
            }
        }
    }

    @OnClick(
        2131428897,
        2131427548,
        2131427540,
        2131427576,
        2131428937,
        2131428468,
        2131427543
    )
    /**
     * Handles every view id bound to this activity, including the two pay-back dialog buttons and
     * both row types from the adapter.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {

            R.id.btn_customer -> {
                if (customerInfoDialog == null) {
                    customerInfoDialog = CustomerInfoDialog(this)
                }
                customerInfoDialog!!.show()
            }

            R.id.btn_setting -> {
                goSetting()
            }

            R.id.btn_mobile -> {
                if (!ModelUtils.getInstance().isLogin) {
                    // A logged-out user is asked to log in first, and the bind dialog opens from
                    // the login callback.
                    goLogin { ->
                        val dialog = MobileBindDialog(this@VipPayActivity)
                        dialog.show()
                    }
                    return
                }
                val dialog = MobileBindDialog(this@VipPayActivity)
                dialog.show()
            }

            R.id.new_vip_list_item_exchange_id -> {
                if (!ModelUtils.getInstance().isLogin) {
                    // After a login started here, goExchange runs directly from the callback.
                    goLogin{ ->
                        goExchange()
                    }
                    return
                }

                // A frozen exchange opens BlackActivity with a lock message and can_back true,
                // instead of starting the exchange.
                if (rdFrozen) {
                    val intent = Intent(this@VipPayActivity, BlackActivity::class.java)
                    intent.putExtra("title", LangManager.getString(R.string.rd_lock))
                    intent.putExtra("content", LangManager.getString(R.string.rd_lock_info))
                    intent.putExtra("can_back", true)
                    startActivity(intent)
                } else {
                    goExchange()
                }
            }

            R.id.xieyiBtn -> {
                goXieYi(1)
            }

            R.id.vip_btn -> {
                //未登录,登录后检测是否会员
                if (!ModelUtils.getInstance().isLogin) {
                    goLogin(object : LoginDialogNew.OnLoginListener {
                        override fun onLogin() {
                            //登录成功,判断是否vip
                            if (ModelUtils.getInstance().isVip) {
                                finish()
                            }
                        }
                    }, { dialog ->
                        //如果没有登陆,则退出页面
                        if (!ModelUtils.getInstance().isLogin) {
                            finish()
                        }
                    }, true)
                    return
                }

                //弹窗退出
                if (logOutDialog != null && !logOutDialog!!.isShowing) {
                    logOutDialog!!.show()
                }
            }

            R.id.pay_dialog_ok -> {
                if (isFinishing || isDestroyed) return

                // The user reports that payment is done. A loading dialog covers the page for 6000
                // ms, then requestRefreshUserInfo(false) runs and the page finishes. Because the
                // delayed block sits on handler, clearRuns or onDestroy during the wait cancels
                // it.
                payBackDialog!!.dismiss()
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(this)
                }
                loadingDialog!!.show()
                handler.postDelayed({
                    if (!isFinishing && !isDestroyed) {
                        requestRefreshUserInfo(false)
                        finish()
                    }
                }, 6000)
            }

            R.id.pay_dialog_cancel -> {
                finish()
            }

            // Only a logged-out user gets a reaction to a click. For a logged-in user, payment is
            // started by focus in onFocusChange, not by clicks.
            R.id.vip_price_item -> {
                //未登录,登录
                if (!ModelUtils.getInstance().isLogin) {
                    goLogin()
                    return
                }
            }

            R.id.scanForFullScreen -> {
                // Each opening creates a new dialog for the latest payload and dismisses any that
                // is still showing.
                if (lastShowCodeUrl == null) return
                if (qrCodeViewDialog != null && qrCodeViewDialog!!.isShowing) {
                    qrCodeViewDialog!!.dismiss()
                }
                qrCodeViewDialog = QrCodeViewDialog(this, lastShowCodeUrl!!)
                qrCodeViewDialog!!.show()
            }
        }
    }

    /**
     * Request code 101 is sent, but onActivityResult branches on resultCode alone.
     */
    private fun goExchange() {
        val intent = Intent(this, VipExchangeActivity::class.java)
        intent.putExtra("rdLeftTime", rdLeftTime)
        intent.putExtra("rdFrozen", rdFrozen)
        startActivityForResult(intent, 101)
    }

    /**
     * One shared Runnable whose item id and zidong are overwritten before each post. onFocusChange
     * removes it first, so only the most recently focused item's request can still be pending.
     */
    private val runWxRequest = RunWxRequest()


    /**
     * Chooses between reusing a cached QR code and a new request. Example: with extra 540000 and a
     * code stored at time T, focus at T+100000 reuses it with no network call and leaves the
     * stored time unchanged. Focus at T+600000 sends a new request. A cached empty string always
     * triggers a request.
     */
    private fun onPriceItemFocused(v: View?) {
        if (v == null) return
        //未登录不需要请求支付信息
        if (!ModelUtils.getInstance().isLogin) {
            return
        }
        //如果未绑定手机号，则阻塞
        val modelUser = ModelUtils.getInstance().user
        // No QR code is requested until a mobile number is bound; the panel shows
        // mobile_bind_first instead.
        if (modelUser?.mobile.isNullOrBlank()) {
            binding!!.codeText.text = LangManager.getString(R.string.mobile_bind_first)
            binding!!.codeText.visibility = View.VISIBLE
            binding!!.qrLoading.visibility = View.GONE
            binding!!.qrIv.visibility = View.GONE
            return
        }

        if (v.getTag(R.id.id) == null) return
        if (v.getTag(R.id.extra) == null) return
        if (v.getTag(R.id.zidong) == null) return
        val id = v.getTag(R.id.id) as Int
        val extra = v.getTag(R.id.extra) as Int
        val zidong = v.getTag(R.id.zidong) as Int

        if (codeUrlCache == null) {
            codeUrlCache = HashMap()
        }
        if (codeUrlCacheCacheTime == null) {
            codeUrlCacheCacheTime = HashMap()
        }

        var needCheckCacheTime = true
        if (codeUrlCache!!.containsKey(id)) {
            val cachedUrl = codeUrlCache!![id]
            if (extra > 0) {
                // The !! relies on loadCodeUrl writing both maps for the same key together.
                if (System.currentTimeMillis() - codeUrlCacheCacheTime!![id]!! <= extra) {
                    needCheckCacheTime = false
                }
            } else {
                needCheckCacheTime = false
            }

            if (!cachedUrl.isNullOrEmpty() && !needCheckCacheTime) {
                loadCodeUrl(cachedUrl, id, false)
                return
            }
        }

        // Stops the check loop that belongs to this item's previous code before a new code
        // replaces it.
        if (codeCheckRun != null && codeCheckRun!!.containsKey(id)) {
            val codeCheckRunnable = codeCheckRun!![id]
            handler.removeCallbacks(codeCheckRunnable!!)
        }


        runWxRequest.itemId = id
        runWxRequest.zidong = zidong
        // Posting, instead of calling requestWxPay directly, lets a later onFocusChange remove the
        // request before it runs when focus moves on quickly.
        handler.postDelayed(runWxRequest, 0)
    }

    /**
     * Runs on both focus gain and loss, and always removes the pending QR request first. Gaining
     * focus on a price row moves the selected background to it and requests its code; gaining
     * focus on the exchange card resets the panel. A logged-out user sees neither change.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        handler.removeCallbacks(runWxRequest)

        //未登录不需要请求支付信息
        if (!ModelUtils.getInstance().isLogin) {
            return
        }

        //焦点refresh检测
        if (hasFocus && v.id != R.id.new_vip_list_item_exchange_id) {
            if (lastSelectedPriceBox != null) {
                lastSelectedPriceBox!!.setSelected(false)
            }

            //真正被选中后再选中背景
            v.setSelected(true)
            lastSelectedPriceBox = v
            onPriceItemFocused(v)
        }

        if (hasFocus && v.id == R.id.new_vip_list_item_exchange_id) {
            unPriceItemFocus()
        }
    }

    /**
     * After 50 ms, and only while the activity and binding are alive, clears the selected row and
     * shows the choose_pay_iyem prompt in place of the QR code.
     */
    private fun unPriceItemFocus() {
        lifecycleScope.launch {
            delay(50)
            if (isFinishing || isDestroyed) return@launch
            if (binding == null) return@launch

            if (lastSelectedPriceBox != null) {
                lastSelectedPriceBox!!.setSelected(false)
                lastSelectedPriceBox = null
            }

            binding!!.qrIv.visibility = View.GONE
            binding!!.qrLoading.hide()
            binding!!.codeText.text = LangManager.getString(R.string.choose_pay_iyem)
            binding!!.codeText.visibility = View.VISIBLE

            binding!!.scanTips.visibility = View.GONE
            binding!!.payPhoneTv.visibility = View.GONE
            binding!!.scanForFullScreen.visibility = View.GONE
            binding!!.wechatIconIv.visibility = View.GONE
        }
    }

    /**
     * The base class calls this after a user refresh. It redraws the header and reloads the list,
     * and that reload clears every pending check.
     */
    override fun onRefreshUserInfo() {
        updateUIState()
        reqPriceList()
    }

    override fun onRefreshUserInfoDelay(delay: Int) {
    }


    /**
     * Posted by onPriceItemFocused with the fields already set. It reads them only when it runs.
     */
    inner class RunWxRequest : Runnable {
        var itemId: Int = 0
        var zidong: Int = 1
        override fun run() {
            requestWxPay(itemId, zidong)
        }
    }

    /**
     * Shows the loader and posts the order to makePayQr with pay_type 1. On code 1 the Base64
     * code_url is decoded into the QR payload and drawn with fromNet true, so it is cached. A
     * check Runnable is then scheduled after 2000 ms. Code 4 and other codes show the server
     * message instead.
     */
    private fun requestWxPay(itemId: Int, zidong: Int) {
        //未登录不需要请求支付信息
        if (!ModelUtils.getInstance().isLogin) {
            return
        }
        if (binding == null) return
        binding!!.qrIv.visibility = View.INVISIBLE
        binding!!.wechatIconIv.visibility = View.GONE
        binding!!.qrLoading.show()
        binding!!.codeText.visibility = View.GONE

        if (postParams == null) {
            postParams = HashMap()
        }
        postParams!!["type"] = "vip"
        postParams!!["pay_type"] = 1
        postParams!!["id"] = itemId
        postParams!!["movie_id"] = movieId
        postParams!!["set_index"] = setIndex
        postRequest(
            "/tvapi/UserController/makePayQr",
            postParams!!,
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>) {
                    val code = jsnData.code
                    if (code == 1) {
                        try {
                            val jsonObject = JSONObject("${jsnData.data}")
                            if (binding == null) {
                                return
                            }

                            val code_url = jsonObject.optString("code_url")
                            if (TextUtils.isEmpty(code_url)) return

                            // Base64.DEFAULT decoding; the bytes become text in the platform's
                            // default charset, which is UTF-8 on Android.
                            val codeByte = Base64.decode(code_url, Base64.DEFAULT)
                            val codeUrl = String(codeByte)
                            loadCodeUrl(codeUrl, itemId, true)
                            binding!!.scanForFullScreen.visibility = View.VISIBLE

                            val outTradeNo = jsonObject.optString("out_trade_no")

                            // The check Runnable receives zidong, out_trade_no and the whole
                            // reply. It is stored per item so a later request for the same item
                            // can cancel it.
                            val checkRun = VipPayActivityRequestWxPayOnSuccessCheckTradeStateRunClosure1x1(
                                this@VipPayActivity, zidong, outTradeNo, jsonObject
                            )
                            if (codeCheckRun == null) {
                                codeCheckRun = HashMap()
                            }
                            codeCheckRun?.put(itemId, checkRun)
                            runCheckDelayed(checkRun, 2000)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    } else if (code == 4) {
                        binding!!.codeText.post {
                            if (!isFinishing && !isDestroyed) {
                                if (binding == null) return@post
                                binding!!.codeText.text = jsnData.msg
                                binding!!.qrLoading.hide()
                                binding!!.codeText.visibility = View.VISIBLE

                                binding!!.scanTips.visibility = View.GONE
                                binding!!.payPhoneTv.visibility = View.GONE
                                binding!!.scanForFullScreen.visibility = View.GONE
                            }
                        }
                    } else {
                        binding!!.codeText.post {
                            if (!isFinishing && !isDestroyed) {
                                if (binding == null) return@post
                                if (!TextUtils.isEmpty(jsnData.msg)) {
                                    binding!!.codeText.text = jsnData.msg
                                } else {
                                    binding!!.codeText.text = ""
                                }
                                binding!!.qrLoading.hide()

                                binding!!.scanTips.visibility = View.GONE
                                binding!!.payPhoneTv.visibility = View.GONE
                                binding!!.scanForFullScreen.visibility = View.GONE
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    binding!!.qrLoading.hide()
                }
            })
    }

    /**
     * Unschedules a check and drops it from the tracking list so clearRuns no longer refers to it.
     */
    internal fun removeCallbacks(run: Runnable?) {
        if (handler == null) return
        handler.removeCallbacks(run)
        if (checkTradeStateRuns != null && checkTradeStateRuns!!.contains(run)) {
            checkTradeStateRuns!!.remove(run)
        }
    }

    /**
     * Does nothing once the activity is finishing. The list holds each Runnable once, but every
     * call posts it again, so calling this twice without a run in between queues two runs.
     */
    private fun runCheckDelayed(run: Runnable, checkDelay: Int) {
        if (isFinishing || isDestroyed) {
            return
        }
        if (checkTradeStateRuns == null) {
            checkTradeStateRuns = ArrayList()
        }
        if (!checkTradeStateRuns!!.contains(run)) {
            checkTradeStateRuns!!.add(run)
        }
        handler.postDelayed(run, checkDelay.toLong())
    }


    // 检测签约状态
    private var checkQianyueErrorCount = 0
    private var checkQianyueTimeoutRun = object : Runnable {
        var checkQianyueReqCall: Call<*>? = null

        override fun run() {
            if (!isFinishing && !isDestroyed) {
                setText("\n----请求超时,强制取消请求")
                if (checkQianyueReqCall != null) {
                    checkQianyueReqCall!!.cancel()
                }
            }
        }
    }

    /**
     * A recordId of 0 or less ends the loop. A logged-out user's loop also ends, because nothing
     * is rescheduled. Code 1 stops this Runnable, shows loading and hands over to the paying-state
     * check after 2000 ms. Other codes poll again after 2000 ms, and errors after 1000 ms.
     */
    internal fun checkSubscribeTradeState(recordId: Int, runThis: Runnable) {
        if (recordId <= 0) {
            removeCallbacks(runThis)
            return
        }
        //未登录不需要请求支付信息
        if (!ModelUtils.getInstance().isLogin) {
            return
        }
        setText("\n请求：checkQianYue")
        val url = String.format(
            "/api/UserCenter/checkQianYue?recordId=%s",
            recordId
        )
        getRequest(url, object : HttpCallback<Any?> {
            override fun onComplete() {
            }

            override fun onSuccess(jsnData: BasePojo<Any?>) {
                if (isFinishing || isDestroyed) {
                    return
                }
                setText("\n请求成功!")
                setText("\n" + GsonUtils.toJsonWithSerializeNulls(jsnData))
                val code = jsnData.code
                if (code == 1) {
                    checkQianyueErrorCount = 0
                    setText("\n签约查询成功!")
                    removeCallbacks(runThis)
                    //弹窗玩loading
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog(this@VipPayActivity)
                    }
                    loadingDialog?.show()
                    setText("\n显示loading")
                    val checkTradeStateRun =
                        VipPayActivityCheckSubscribeTradeStateOnSuccessCheckPayingStateRunClosure1x1(this@VipPayActivity)
                    runCheckDelayed(checkTradeStateRun, 2000)
                } else {
                    runCheckDelayed(runThis, 2000)
                }
            }

            override fun onError(e: Throwable) {
                //请求错误则不停请求
                if (checkQianyueErrorCount >= 20) return
                e.printStackTrace()
                setText("\n---------------请求失败!")
                setText("\n" + e.javaClass.name)
                runCheckDelayed(runThis, 1000)
                checkQianyueErrorCount++
            }
        })
    }

    /**
     * Polls every 2000 ms while has_paying_order is true. A missing key, an unparsable reply or a
     * network error counts as still paying, and there is no retry limit. When it turns false, a
     * positive vip_day is copied into the cached user before polling stops and the success path
     * runs.
     */
    internal fun checkSubscribePayingState(runThis: Runnable) {
        setText("\n请求：checkPayingOrder")
        val url = "/api/UserCenter/checkPayingOrder"
        getRequest(url, object : HttpCallback<Any?> {
            override fun onSuccess(jsnData: BasePojo<Any?>) {
                setText("\n请求成功!")
                var jsonObject: JSONObject? = null
                try {
                    jsonObject = JSONObject("${jsnData.data}")
                    setText("\n$jsonObject")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (jsonObject == null) {
                    runCheckDelayed(runThis, 2000)
                    return
                }
                val hasPayingOrder = jsonObject.optBoolean("has_paying_order", true)
                if (hasPayingOrder) {
                    runCheckDelayed(runThis, 2000)
                    return
                }

                //已经支付
                if (ModelUtils.getInstance().isLogin) {
                    val vipDays = jsonObject.optInt("vip_day")
                    if (vipDays > 0) {
                        val modelUser = ModelUtils.getInstance().user
                        // The isLogin check just above is relied on to guarantee that a user
                        // exists here.
                        modelUser!!.vip_day = vipDays
                    }
                }

                removeCallbacks(runThis)
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
                CustomToast.makeText(
                    this@VipPayActivity, LangManager.getInstance().getText(R.string.result_pay_success), 1
                ).show()
                if (isFinishing || isDestroyed) return
                setText("\n请求：refreshInfo")
                requestRefreshUserInfo(true)
            }

            override fun onError(e: Throwable) {
                setText("\n---------------请求失败!")
                runCheckDelayed(runThis, 2000)
            }
        })
    }

    /**
     * With needFinishAfterPay, the page finishes, setting RESULT_OK only after a confirmed
     * purchase. Otherwise a confirmed purchase switches off the back-press payment dialog before
     * the base refresh runs, so back then leaves directly.
     */
    override fun requestRefreshUserInfo(fromBuyVipSuccess: Boolean) {
        if (needFinishAfterPay) {
            if (fromBuyVipSuccess) {
                setResult(RESULT_OK)
            }
            finish()
        } else {
            if (fromBuyVipSuccess) {
                showPayBackDialogFlag = false
            }
            super.requestRefreshUserInfo(fromBuyVipSuccess)
        }
    }


    /**
     * Polls checkOrder for one trade number. order_paid true stops the loop, shows the success
     * toast and refreshes. false or an unparsable reply polls again in 2000 ms. An empty trade
     * number, or an error while logged out, only removes the Runnable from the handler.
     */
    internal fun checkTradeState(currOutTradeNo: String?, runThis: Runnable) {
        if (TextUtils.isEmpty(currOutTradeNo)) {
            handler.removeCallbacks(runThis)
            return
        }

        setText("\n请求：checkOrder")
        val url = String.format(
            "/tvapi/UserController/checkOrder?out_trade_no=%s&pay_type=1",
            currOutTradeNo
        )
        getRequest(url, object : HttpCallback<Any?> {
            override fun onSuccess(jsnData: BasePojo<Any?>) {
                try {
                    val jsonObject = JSONObject("${jsnData.data}")
                    val orderPaid = jsonObject.optBoolean("order_paid", false)
                    if (orderPaid) {
                        removeCallbacks(runThis)
                        //支付成功
                        CustomToast.makeText(
                            this@VipPayActivity,
                            LangManager.getInstance().getText(R.string.result_pay_success),
                            1
                        ).show()
                        requestRefreshUserInfo(true)

                    } else {
                        runCheckDelayed(runThis, 2000)
                    }
                } catch (e: JSONException) {
                    runCheckDelayed(runThis, 2000)
                }
            }

            override fun onError(e: Throwable) {
                if (!ModelUtils.getInstance().isLogin) {
                    handler.removeCallbacks(runThis)
                    return
                }
                runCheckDelayed(runThis, 2000)
            }
        })
    }

    /**
     * Encodes the payload into a square bitmap, 280 dp on each side, on a new thread, then posts
     * the view update to qrIv. lastShowCodeUrl is set before encoding, so the full-screen button
     * follows the newest payload.
     */
    private fun loadCodeUrl(codeUrl: String, itemId: Int, fromNet: Boolean) {
        if (isFinishing || isDestroyed) {
            return
        }

        Thread {
            //设置二维码图像
            if (isFinishing || isDestroyed) {
                return@Thread
            }
            lastShowCodeUrl = codeUrl
            val width: Int = if (App.getInstance().isLowSdk) {
                AutoSizeUtils.dp2px(this@VipPayActivity, 280F)
            } else {
                AutoSizeUtils.dp2px(this@VipPayActivity, 280F)
            }
            codeBitmap = QrCodeEncodingUtils.createQRCode(
                codeUrl, width, width, null
            )

            // Views may only change on the UI thread, so the finished bitmap is applied in a block
            // posted to qrIv.
            binding!!.qrIv.post {
                if (!isFinishing && !isDestroyed) {
                    binding!!.qrLoading.hide()
                    binding!!.codeText.visibility = View.GONE
                    binding!!.qrIv.visibility = View.VISIBLE
                    binding!!.wechatIconIv.visibility = View.VISIBLE
                    binding!!.scanTips.visibility = View.VISIBLE
                    val modelUser = ModelUtils.getInstance().user
                    if (modelUser != null) {
                        binding!!.payPhoneTv.visibility = View.VISIBLE
                        binding!!.scanTips.text = LangManager.getString(R.string.pay_phone_tips)
                        if (appConfig?.PAY_PHONE_HIDDEN == true) {
                            binding!!.payPhoneTv.text =
                                "${modelUser.mobile.substring(0, 3)}****${
                                    modelUser.mobile.substring(7, 11)
                                }"
                        } else {
                            binding!!.payPhoneTv.text = modelUser.mobile.toString()
                        }
                    }
                    binding!!.scanForFullScreen.visibility = View.VISIBLE

                    GlideUtils.load(binding!!.qrIv, codeBitmap)
                }
            }

            // Only network results are stored. Reusing a cached payload passes fromNet false, so
            // its age keeps counting from the original fetch.
            if (fromNet) {
                if (codeUrlCache == null) {
                    codeUrlCache = HashMap()
                }
                if (codeUrlCacheCacheTime == null) {
                    codeUrlCacheCacheTime = HashMap()
                }

                if (codeUrlCache != null && codeUrlCache!!.containsKey(itemId)) {
                    codeUrlCache?.remove(itemId)
                    codeUrlCacheCacheTime?.remove(itemId)
                }

                codeUrlCache?.put(itemId, codeUrl)
                codeUrlCacheCacheTime?.put(itemId, System.currentTimeMillis())
            }
        }.start()
    }


    /**
     *是否显示支付成功弹窗
     */
    private var showPayBackDialogFlag = true
    /**
     * Creates the dialog if needed and shows it through showPayBackRun after the given delay.
     * onBackPressed passes 0.
     */
    private fun showPayBackDialog(delay: Int) {
        if (payBackDialog == null) {
            payBackDialog = initPayBackDialog()
        }
        handler.postDelayed(showPayBackRun, delay.toLong())
    }

    /**
     * Checks again when it runs whether the activity is alive, because the activity can close
     * during the delay.
     */
    private val showPayBackRun = Runnable {
        if (!isFinishing && !isDestroyed) {
            if (payBackDialog == null) {
                payBackDialog = initPayBackDialog()
            }
            payBackDialog!!.show()
        }
    }


    private fun setText(s: String) {
    }


    /**
     * Builds a full-screen dialog with a transparent background. Its ok and cancel buttons are
     * sent to this activity's onClick as pay_dialog_ok and pay_dialog_cancel, and the button row
     * follows the language's layout direction.
     */
    private fun initPayBackDialog(): Dialog {
        val dialog: Dialog = AppCompatDialog(this)

        val layout = LayoutInflater.from(this).inflate(
            R.layout.dialog_pay_back, null
        )
        dialog.setContentView(layout)

        val win = dialog.window!!
        val params = win.attributes
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        win.attributes = params
        win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val buttons = layout.findViewById<View>(R.id.buttons)
        buttons.layoutDirection = LangManager.getInstance().layoutDirection

        val ok: TextView = layout.findViewById(R.id.pay_dialog_ok)
        ok.text = LangManager.getString(R.string.pay_success)
        ok.setOnClickListener(this)

        val cancel: TextView = layout.findViewById(R.id.pay_dialog_cancel)
        cancel.text = LangManager.getString(R.string.pay_failed)
        cancel.setOnClickListener(this)

        return dialog
    }


    private fun clearRuns() {
        // Drops every callback and message on the handler, including runWxRequest, all check
        // Runnables and a pending pay_dialog_ok finish. The tracking list is then emptied so later
        // contains checks start fresh.
        handler.removeCallbacksAndMessages(null)

        handler.removeCallbacks(showPayBackRun)
        handler.removeCallbacks(checkQianyueTimeoutRun)
        if (checkTradeStateRuns != null) {
            for (run in checkTradeStateRuns!!) {
                handler.removeCallbacks(run)
            }
            checkTradeStateRuns!!.clear()
        }
    }

    /**
     * Stops all posted work before super.onDestroy. It also dismisses any dialog still showing,
     * since a dialog left open on a destroyed activity leaks its window.
     */
    override fun onDestroy() {
        clearRuns()

        if (qrCodeViewDialog != null && qrCodeViewDialog!!.isShowing) {
            qrCodeViewDialog!!.dismiss()
        }

        if (binding?.qrIv != null) {
            binding?.qrIv?.setImageDrawable(null)
        }

        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }

        if (payBackDialog != null && payBackDialog!!.isShowing) {
            payBackDialog!!.dismiss()
        }

        super.onDestroy()
    }

    /**
     * Normal back applies when the config turns the dialog off or the user is logged out.
     * Otherwise back opens the "did you pay?" dialog until a confirmed purchase clears
     * showPayBackDialogFlag. A null config does not count as off.
     */
    override fun onBackPressed() {
        if (appConfig?.SHOW_PAY_BACK_DIALOG == false) {
            super.onBackPressed()
            return
        }

        if (!ModelUtils.getInstance().isLogin) {
            super.onBackPressed()
            return
        }

        //弹窗退出
        if (showPayBackDialogFlag) {
            showPayBackDialog(0)
            return
        }

        super.onBackPressed()
    }

    /**
     * On yes, logs out, ends the analytics profile, sets the global flags other screens read for a
     * login change and a data reload, then closes. On no, nothing changes.
     */
    override fun OnYesNoDialogClick(isOk: Boolean): Boolean {
        if (isOk) {
            ModelUtils.getInstance().logout()
            MobclickAgent.onProfileSignOff()
            Constants.onUserLoginStateChange = true
            Constants.needRefreshData = true
            finish()
        }
        return false
    }

    /**
     * Branches on resultCode only, so any child returning these codes triggers them. 101 marks the
     * exchange frozen with nothing left. 102 refreshes the user and closes, but only if a refresh
     * is actually sent. 201 rebuilds the whole page through _init.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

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
    }
}
