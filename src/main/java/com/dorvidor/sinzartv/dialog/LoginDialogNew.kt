/*
 * A login dialog that moves between three steps: the saved-account list, a D-pad number pad (first
 * the phone number, then the SMS code), and a WeChat QR. The containers' visibility is the shared
 * state. The number pad, the confirm button and dispatchKeyEvent all read it to decide what a key
 * press means, so any new step must set it the same way. The WeChat path runs through MyHandler:
 * message 2 fetches a ticket, message 1 signs it and starts the auth, and the auth callbacks show
 * the QR and then receive the code. The SMS, saved-account and WeChat paths shown here all finish
 * in onLoginSuccess.
 */
package com.dorvidor.sinzartv.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.forEach
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.App
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.BaseActivityKt
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.DialogLoginNewBinding
import com.dorvidor.sinzartv.databinding.DialogYesOrNoBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.sinzartv.utils.ValidationUtils
import com.dorvidor.sinzartv.utils.WxUtil
import com.dorvidor.widget.CursorTextView
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.ProgressDialog
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.annotations.SerializedName
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils
import java.lang.ref.WeakReference

/**
 * The earlier login dialog: the device's saved accounts for a one-key login, then the other
 * ways in (phone number with an SMS code on the number pad, or the WeChat QR). Its callers
 * today open LoginDialogNew2 and share this class's HistoryAccount and OnLoginListener.
 */
class LoginDialogNew(var baseActivity: BaseActivityKt) : BaseAppCompatDialog(baseActivity),
    DialogInterface.OnDismissListener, OAuthListener {

    /** Told once a login succeeded. */
    fun interface OnLoginListener {
        /**
         * onLoginSuccess calls this before it sets the global refresh flags and dismisses the
         * dialog.
         */
        fun onLogin()
    }

    /** A sign-in saved for this device (/api/loginV2/getAccounts). */
    class HistoryAccount {
        /**
         * The saved sign-in's id. It is sent as "id" to autoLogin and to removeDeviceAuth.
         */
        var id: Int? = null
        var user: User? = null

        @SerializedName("login_type")
        var loginType: Int? = null

        class User {
            var id: Int? = null
            var name: String? = null
            var avatar: String? = null
            var mobile: String? = null

            @SerializedName("is_vip")
            var isVip: Int = 0
        }
    }

    /**
     * This is set in onCreate. The timer, the key handling and every callback below use it, so
     * none of them may run before onCreate.
     */
    lateinit var binding: DialogLoginNewBinding
    var onLoginListener: OnLoginListener? = null
    var myOnDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Null or empty means the device has no saved sign-ins. In that case showOtherLogin hides
     * btnOther and the quick list, and btnOther never returns to the list.
     */
    var accounts: ArrayList<HistoryAccount>? = null
    var delDialog: Dialog? = null
    var lastQuickItemDelView: View? = null
    /**
     * This is the slide distance for otherContainer, read by showOtherLogin and backToQuickLogin.
     */
    var otherContainerHeight = 0
    /**
     * This is the slide distance btnProblem uses to move tvScanProblemTips in and out.
     */
    var scanProblemTipsHeight = 0
    lateinit var myHandler: MyHandler
    var wxAuth: IDiffDevOAuth? = null
    /**
     * This is true from a successful SMS send until the timer finishes or stopTimer runs. While it
     * is set, sendSms returns early, so at most one code goes out every 60 s.
     */
    var isSendCode = false
    private var progress: ProgressDialog? = null
    /**
     * Once this is set, onAuthFinish stops scheduling new tickets.
     */
    private var isDetachedFromWindow = false

    /**
     * A 60 s countdown that ticks every second. The label uses integer division, so 42,300 ms left
     * shows "42s".
     */
    var codeTimer: CountDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            binding.btnResend.visibility = View.GONE
            binding.tvCounter.visibility = View.VISIBLE
            binding.smsDivider.visibility = View.VISIBLE
            binding.tvCounter.text = "${millisUntilFinished / 1000}s"
        }

        // stopTimer also calls this directly, so cancelling resets the resend button and
        // isSendCode in the same way that expiry does.
        override fun onFinish() {
            isSendCode = false
            binding.tvCounter.visibility = View.GONE
            binding.smsDivider.visibility = View.GONE
            binding.btnResend.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogLoginNewBinding.inflate(LayoutInflater.from(baseActivity))
        binding.root.layoutDirection = LangManager.getInstance().layoutDirection
        // The content is set before initView, because initView reaches every view through binding.
        setContentView(binding.root)
        // The dialog registers itself here. Outside code should set myOnDismissListener, because
        // calling setOnDismissListener again would replace this forwarding.
        setOnDismissListener(this)
        window?.let { window ->
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
            // With MATCH_PARENT and no window background, the layout alone fills and paints the
            // screen.
            window.setBackgroundDrawable(null)
        }
        initView()
        initData()
    }

    override fun onDismiss(dialog: DialogInterface) {
        myOnDismissListener?.onDismiss(dialog)
    }

    fun initView() {
        // The handler is created here. requestWxCode, backToOtherLogin and onDetachedFromWindow
        // all use it.
        myHandler = MyHandler(baseActivity)
        // The number pad and fields are forced to left-to-right, so the digits keep their order
        // when the language is right-to-left.
        binding.inputLayout.layoutDirection = View.LAYOUT_DIRECTION_LTR
        // doOnPreDraw runs once, just before the first draw, when the containers have their
        // measured sizes.
        binding.otherContainer.doOnPreDraw {
            LoginDialogNewHideOtherContainerClosure(it, this, binding.otherContainer).run()
        }
        binding.tvScanProblemTips.doOnPreDraw {
            LoginDialogNewHideScanProblemTipsClosure(it, this, binding).run()
        }
        // The other-login button only takes focus once the first account row has it.
        binding.btnOther.isFocusable = false
        binding.btnOther.isFocusableInTouchMode = false
        binding.btnOther.setOnClickListener {
            // While the other-login panel is open and saved accounts exist, the button returns to
            // the account list; otherwise it opens the panel.
            if (binding.otherContainer.visibility == View.VISIBLE && !accounts.isNullOrEmpty()) {
                backToQuickLogin()
            } else {
                showOtherLogin()
            }
        }
        binding.btnPhone.setOnClickListener {
            binding.tvPhone.startCursor()
            // The buttons fade out while the number pad fades in over 300 ms. The listeners on
            // each animation act when it ends.
            binding.buttonLayout.animate().alpha(0f).setDuration(300)
                .setListener(LoginDialogNewFocusPhoneKeypadClosure(binding)).start()
            binding.inputLayout.alpha = 0f
            binding.inputLayout.animate().alpha(1f).setDuration(300)
                .setListener(LoginDialogNewShowPhoneInputClosure(binding)).start()
        }
        binding.btnWechat.setOnClickListener {
            binding.scanLayout.visibility = View.VISIBLE
            binding.buttonLayout.animate().alpha(0f).setDuration(300)
                .setListener(LoginDialogNewRequestWechatCodeClosure(binding, this)).start()
        }
        binding.btnBack.setOnClickListener { backToOtherLogin() }
        binding.btnRefresh.setOnClickListener { requestWxCode() }
        // A visible tip slides down by scanProblemTipsHeight and becomes GONE at the end. A hidden
        // tip becomes visible at the start and slides up from that offset to 0.
        binding.btnProblem.setOnClickListener {
            val tips = binding.tvScanProblemTips
            if (tips.visibility == View.VISIBLE) {
                ViewAnimator.animate(tips).translationY(0f, scanProblemTipsHeight.toFloat()).duration(300)
                    .onStop { tips.visibility = View.GONE }.start()
            } else {
                ViewAnimator.animate(tips).translationY(scanProblemTipsHeight.toFloat(), 0f).duration(300)
                    .onStart { tips.visibility = View.VISIBLE }.start()
            }
        }
        binding.btnResend.setOnClickListener { sendSms() }
        binding.btnConfirm.setOnClickListener {
            // The same button sends the code while the phone step shows and submits the code
            // during the SMS step.
            if (binding.phoneNumberContainer.visibility == View.VISIBLE) sendSms() else reqSmsLogin()
        }
        // Pad keys are told apart by their String tag. Children without one are skipped, and any
        // other tag is typed only if it is an integer.
        binding.inputGrid.forEach {
            val tag = it.tag as? String ?: return@forEach
            it.setOnClickListener { view ->
                if (!view.hasFocus()) view.requestFocus()
                // Keys type into the phone field while its container is visible, and into the SMS
                // field otherwise.
                val input = if (binding.phoneNumberContainer.visibility == View.VISIBLE) binding.tvPhone else binding.tvSms
                when (tag) {
                    "back" -> if (binding.smsContainer.visibility == View.VISIBLE) backToPhoneInput() else backToOtherLogin()
                    "clear" -> input.text = ""
                    "backspace" -> backSpace(input)
                    "confirm" -> binding.btnConfirm.performClick()
                    else -> if (ValidationUtils.isInteger(tag)) inputText(input, tag)
                }
            }
        }
    }

    fun initData() {
        // A progress dialog that cannot be cancelled covers the screen until the account list
        // answers.
        showProgress(false)
        RetrofitHelper.getInstance(baseActivity)
            .getRequest("/api/loginV2/getAccounts", LoginDialogNewShowHistoryAccountsClosure(this))
    }

    /** The phone and WeChat buttons slide in; the account rows stay reachable through btnOther. */
    fun showOtherLogin() {
        hideProgress()
        // btnOther is the only way back to the saved accounts, so it shows only when there are
        // some.
        binding.btnOther.visibility = if (accounts.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (accounts.isNullOrEmpty()) {
            binding.quickLoginContainer.visibility = View.GONE
        }
        binding.buttonLayout.visibility = View.VISIBLE
        binding.buttonLayout.alpha = 1f
        // The panel slides up from otherContainerHeight to 0 over 300 ms, and focus then moves to
        // btnPhone. At the same time, btnOther's text shrinks from 16 to 14.
        ViewAnimator.animate(binding.otherContainer)
            .translationY(otherContainerHeight.toFloat(), 0f)
            .duration(300)
            .onStart { binding.otherContainer.visibility = View.VISIBLE }
            .onStop { binding.btnPhone.requestFocus() }
            .andAnimate(binding.btnOther)
            .custom(LoginDialogNewShrinkOtherButtonTextClosure(binding), 16f, 14f)
            .start()
    }

    private fun backToQuickLogin() {
        binding.quickLoginContainer.visibility = View.VISIBLE
        // This reverses showOtherLogin: the panel slides down and the text grows from 14 to 16.
        // Focus then returns to the first account row's content button.
        ViewAnimator.animate(binding.otherContainer)
            .translationY(0f, otherContainerHeight.toFloat())
            .duration(300)
            .onStop {
                binding.otherContainer.visibility = View.GONE
                binding.accountContainer.getChildAt(0)?.findViewById<View>(R.id.btn_content)?.requestFocus()
            }
            .andAnimate(binding.btnOther)
            .custom(LoginDialogNewGrowOtherButtonTextClosure(binding), 14f, 16f)
            .start()
    }

    /** From the number pad or the QR back to the phone and WeChat buttons. */
    private fun backToOtherLogin() {
        // Leaving the pad or the QR stops the countdown and drops pending handler messages, such
        // as the 2 s ticket retry. It also detaches the current QR session, so no old auth
        // callback lands on the buttons screen.
        stopTimer()
        myHandler.removeCallbacksAndMessages(null)
        wxAuth?.detach()
        binding.tvPhone.text = ""
        binding.tvSms.text = ""
        binding.smsContainer.visibility = View.GONE
        binding.scanLayout.visibility = View.GONE
        binding.tvResultTips.text = ""
        binding.buttonLayout.animate().alpha(1f).setDuration(300)
            .setListener(LoginDialogNewShowLoginButtonsClosure(binding)).start()
        binding.inputLayout.animate().alpha(0f).setDuration(300)
            .setListener(LoginDialogNewHidePhoneInputClosure(binding)).start()
    }

    private fun backToPhoneInput() {
        // Only the SMS step is reset. The typed phone number stays, ready to be sent again.
        stopTimer()
        binding.tvSms.text = ""
        binding.smsContainer.visibility = View.GONE
        binding.phoneNumberContainer.visibility = View.VISIBLE
        binding.tvResultTips.text = ""
        binding.tvTips.text = ""
        binding.tvPhone.startCursor()
    }

    private fun backSpace(textView: CursorTextView) {
        // Null or empty text is left alone; otherwise the last character is dropped.
        val text = textView.text ?: return
        if (text.isEmpty()) return
        textView.text = text.subSequence(0, text.length - 1).toString()
    }

    private fun inputText(textView: CursorTextView, digit: String) {
        val text = textView.text?.toString() ?: ""
        // The phone number is capped at 11 digits and the SMS code at 4; extra key presses are
        // ignored.
        if (textView.id == R.id.tv_phone && text.length >= 11) return
        if (textView.id == R.id.tv_sms && text.length >= 4) return
        textView.text = text + digit
        // With 10 digits typed, the next digit makes 11 and focus jumps to confirm. With 3 code
        // digits typed, the fourth submits the login at once.
        if (textView.id == R.id.tv_phone && text.length + 1 == 11) {
            binding.btnConfirm.requestFocus()
        }
        if (textView.id == R.id.tv_sms && text.length + 1 == 4) {
            reqSmsLogin()
        }
    }

    private fun errorText(msg: String?, success: Boolean = false) {
        // A blank message hides the line with INVISIBLE, which keeps its space so the layout does
        // not shift. The colour marks success or error.
        binding.tvResultTips.visibility = if (msg.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
        binding.tvResultTips.text = msg ?: ""
        binding.tvResultTips.setTextColor(
            ContextCompat.getColor(context, if (success) R.color.lg_success_text else R.color.lg_error_text)
        )
    }

    private fun sendSms() {
        val phone = binding.tvPhone.text?.trim()?.toString() ?: ""
        // The number must be 11 digits: a 1, then 3–9, then nine more. "13912345678" passes;
        // "12912345678" fails on the second digit.
        if (!phone.matches(Regex("^1[3-9]\\d{9}$"))) {
            errorText(LangManager.getString(R.string.lg_hint_error_phone))
            return
        }
        // This check comes after validation, so a bad number still gets its error while a code is
        // pending.
        if (isSendCode) return
        showProgress()
        val map = hashMapOf<String, Any>("mobile" to phone, "type" to "login")
        RetrofitHelper.getInstance(App.getInstance()).postRequest("/common/smsController/sendSms", map, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                // Answers that arrive after the dialog has closed are dropped. The same check
                // guards every network callback here.
                if (!isShowing) return
                if (jsnData.code == 1) {
                    binding.phoneNumberContainer.visibility = View.GONE
                    binding.smsContainer.visibility = View.VISIBLE
                    // On success the pad switches to the SMS step, the number is echoed in tvTips,
                    // and the countdown starts. Focus moves to the "1" key.
                    binding.tvTips.text = String.format(LangManager.getString(R.string.lg_sms_sent_to2), phone)
                    errorText(LangManager.getString(R.string.lg_msg_sms_sent), true)
                    isSendCode = true
                    binding.tvSms.startCursor()
                    codeTimer.start()
                    binding.btnNum1.requestFocus()
                } else {
                    // Code -2 shows the local SMS failure text; any other code shows the server's
                    // message.
                    errorText(if (jsnData.code == -2) LangManager.getString(R.string.lg_sms_failed) else jsnData.msg)
                }
            }

            override fun onError(throwable: Throwable) {
                if (!isShowing) return
                errorText(LangManager.getString(R.string.lg_sms_failed))
            }

            override fun onComplete() {
                // The progress opened in sendSms is hidden on every outcome.
                hideProgress()
            }
        })
    }

    private fun reqSmsLogin() {
        val phone = binding.tvPhone.text?.trim()?.toString() ?: ""
        val sms = binding.tvSms.text?.trim()?.toString() ?: ""
        // Nothing is sent until both fields hold text. inputText calls this as soon as the fourth
        // code digit arrives.
        if (phone.isEmpty() || sms.isEmpty()) return
        showProgress()
        val map = hashMapOf<String, Any>("mobile" to phone, "code" to sms)
        RetrofitHelper.getInstance(App.getInstance()).postRequest("/common/smsController/smsLogin", map, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                if (!isShowing) return
                if (jsnData.code == 1) {
                    onLoginSuccess()
                } else {
                    // A refused code is cleared, so the user can type it again from the first
                    // digit.
                    binding.tvSms.text = ""
                    errorText(jsnData.msg ?: LangManager.getString(R.string.code_hata))
                }
            }

            override fun onError(throwable: Throwable) {
                if (!isShowing) return
                binding.tvSms.text = ""
                errorText(throwable.message ?: "unknown error")
            }

            override fun onComplete() {
                hideProgress()
            }
        })
    }

    private fun stopTimer() {
        try {
            // CountDownTimer.cancel does not call onFinish. The direct call resets isSendCode and
            // shows the resend button.
            codeTimer.cancel()
            codeTimer.onFinish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Signs in again with a saved account; a refused one is forgotten and the other ways shown. */
    fun goQuickLogin(account: HistoryAccount) {
        val map = hashMapOf<String, Any>()
        map["id"] = account.id.toString()
        // The temporary token is stored in "user_config" under the user id followed by "_tenc".
        // For example, user 57 reads "57_tenc", and a missing user reads "0_tenc"; an absent token
        // is sent as "".
        map["temp_token"] = SPUtils.getString(baseActivity, "user_config", "%d_tenc".format(account.user?.id ?: 0), "")
        showProgress()
        RetrofitHelper.getInstance(baseActivity).postRequest("api/loginV2/autoLogin", map, object : HttpCallback<Any> {
            override fun onSuccess(loginRes: BasePojo<Any>) {
                // Any code other than 1 removes the sign-in from this device and shows the
                // server's message. A closure then brings up the other login ways.
                if (loginRes.code != 1) {
                    deleteAccount(account.id)
                    CustomToast.makeText(baseActivity, loginRes.msg ?: LangManager.getString("error_try"), Toast.LENGTH_LONG).show()
                    CoroutineScope(Dispatchers.Main).launch(block = LoginDialogNewShowOtherLoginLaterClosure(this@LoginDialogNew, account))
                    return
                }
                onLoginSuccess()
            }

            override fun onComplete() {
                hideProgress()
            }
        })
    }

    private fun deleteAccount(id: Int?) {
        if (id == null) return
        // This call passes no callback, so its result is not checked.
        RetrofitHelper.getInstance(context).postRequest("/api/loginV2/removeDeviceAuth", hashMapOf<String, Any>("id" to id), null)
    }

    /** The confirm dialog that removes one saved account (id) from this device. */
    fun initDelDialog(title: String, tips: String, confirmText: String, cancelText: String, id: Int?): Dialog {
        val delBinding = DialogYesOrNoBinding.inflate(LayoutInflater.from(context))
        delBinding.titleTv.text = title
        delBinding.messageTv.text = tips
        delBinding.okBtn.text = confirmText
        delBinding.noBtn.text = cancelText
        val dialog = BaseAppCompatDialog(context)
        dialog.setContentView(delBinding.root)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.window?.setBackgroundDrawable(null)
        delBinding.okBtn.setOnClickListener {
            showProgress()
            // A null id is sent as 0. The closure handles the result for that row.
            RetrofitHelper.getInstance(context).postRequest("/api/loginV2/removeDeviceAuth", hashMapOf<String, Any>("id" to (id ?: 0)),
                LoginDialogNewRemoveAccountRowClosure(this, id))
        }
        delBinding.noBtn.setOnClickListener { dialog.dismiss() }
        // Focus starts on the cancel button.
        dialog.setOnShowListener { delBinding.noBtn.requestFocus() }
        return dialog
    }

    fun setButtonDisabled(view: View) {
        view.isEnabled = false
        // A disabled button is also made unfocusable, so D-pad focus skips it.
        view.isFocusable = false
        view.alpha = 0.5f
    }

    fun setButtonEnabled(view: View) {
        view.isEnabled = true
        view.isFocusable = true
        view.alpha = 1f
    }

    /** Asks the handler for a fresh WeChat ticket and QR. */
    fun requestWxCode() {
        // Handler message 2 clears the QR, shows loading, and fetches a new ticket.
        myHandler.sendEmptyMessage(2)
    }

    fun showProgress(cancelable: Boolean = true) {
        // One ProgressDialog is reused. Its cancelable flag is set again on every show, so
        // initData's false does not stay in effect.
        if (progress == null) progress = ProgressDialog(baseActivity)
        progress?.setCancelable(cancelable)
        progress?.show()
    }

    fun hideProgress() {
        if (progress?.isShowing == true) progress?.dismiss()
    }

    private fun onLoginSuccess() {
        // The host is asked to reload the user, and the URL info as well when ModelUtils already
        // reports a login. The listener and the global flags come after that, and dismiss comes
        // last.
        if (baseActivity is BaseActivity.OnRefreshUserInfoListener) {
            (baseActivity as BaseActivity.OnRefreshUserInfoListener).onRefreshUserInfo()
        }
        if (ModelUtils.getInstance().isLogin && baseActivity is BaseActivity.OnRefreshUrlInfoInfoListener) {
            (baseActivity as BaseActivity.OnRefreshUrlInfoInfoListener).onRefreshUrlInfo(false, false)
        }
        onLoginListener?.onLogin()
        Constants.onUserLoginStateChange = true
        Constants.needRefreshData = true
        dismiss()
    }

    override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
        // An empty code (the QR expired, was refused or failed) or a hidden dialog leads to a new
        // ticket 2 s later. That retry stops once the window has detached.
        if (StringUtils.isEmpty(authCode) || !isShowing) {
            if (!isDetachedFromWindow) myHandler.sendEmptyMessageDelayed(2, 2000)
            return
        }
        showProgress()
        RetrofitHelper.getInstance(App.getInstance()).postRequest("api/Login/wechatLogin", hashMapOf<String, Any>("code" to authCode!!), object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                if (!isShowing) return
                if (jsnData.code == 1) {
                    // A WeChat sign-in is remembered as login type 2 in "app_config".
                    SPUtils.saveInt(context, "app_config", "last_login_type", 2)
                    onLoginSuccess()
                } else {
                    // A refused code brings up a new QR instead of an error.
                    requestWxCode()
                }
            }

            override fun onComplete() {
                hideProgress()
            }
        })
    }

    override fun onAuthGotQrcode(qrcodeImgPath: String?, imgBuf: ByteArray?) {
        // The QR image is only applied while the activity is still alive.
        if (imgBuf == null || baseActivity.isFinishing || baseActivity.isDestroyed) return
        // The QR bytes bypass Glide's disk and memory caches. Refresh and the problem button
        // become usable once the image is shown.
        Glide.with(context).load(imgBuf).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    binding.codeImg.setImageDrawable(resource)
                    binding.codeLoading.hide()
                    setButtonEnabled(binding.btnRefresh)
                    setButtonEnabled(binding.btnProblem)
                }
            })
    }

    override fun onQrcodeScanned() {
        // After a scan, the progress stays up until onAuthFinish sends the code or retries.
        showProgress()
    }

    override fun onDetachedFromWindow() {
        // The flag is set first, so an auth callback that arrives during cleanup does not schedule
        // a new ticket. Listeners are removed before detach.
        isDetachedFromWindow = true
        hideProgress()
        stopTimer()
        myHandler.removeCallbacksAndMessages(null)
        wxAuth?.removeAllListeners()
        wxAuth?.detach()
        super.onDetachedFromWindow()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // dreamRun is called for every key event, whatever its type.
        baseActivity.dreamRun()
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps out one level: from the code step to the phone step, and from the pad or
            // the QR to the buttons. Any other back press falls through to the default, which
            // closes the dialog.
            if (binding.smsContainer.visibility == View.VISIBLE) {
                backToPhoneInput()
                return true
            }
            if (binding.inputLayout.visibility == View.VISIBLE || binding.scanLayout.visibility == View.VISIBLE) {
                backToOtherLogin()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /** what=2: fetch a WeChat ticket (its answer posts what=1); what=1: show the QR that the ticket signs. */
    inner class MyHandler(activity: Activity) : Handler(Looper.getMainLooper()) {
        val activityWR: WeakReference<Activity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // Message 1 carries the ticket in its data bundle, under "ticket".
                    val ticket = msg.data.getString("ticket")
                    if (StringUtils.isEmpty(ticket) || !isShowing) return
                    try {
                        val nonceStr = WxUtil.genNonceStr()
                        val timestamp = WxUtil.genTimeStamp().toString()
                        // The signature is made over the app id, a nonce, the ticket and a
                        // timestamp with sha1. The same nonce and timestamp are then passed to
                        // auth.
                        val signParams = HashMap<String, String>(8)
                        signParams["appid"] = "YOUR_WX_APP_ID"
                        signParams["noncestr"] = nonceStr
                        signParams["sdk_ticket"] = ticket!!
                        signParams["timestamp"] = timestamp
                        val sign = WxUtil.createSign(signParams, "sha1", null)
                        // Any earlier auth session is detached before a new one starts, so only
                        // one QR listens at a time.
                        wxAuth?.detach()
                        wxAuth = DiffDevOAuthFactory.getDiffDevOAuth()
                        wxAuth?.auth("YOUR_WX_APP_ID", "snsapi_userinfo", nonceStr, timestamp, sign, this@LoginDialogNew)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                2 -> {
                    // The old QR is cleared and the problem button disabled until onAuthGotQrcode
                    // shows the new image.
                    binding.codeImg.setImageDrawable(null)
                    binding.codeLoading.show()
                    setButtonDisabled(binding.btnProblem)
                    RetrofitHelper.getInstance(App.getInstance())
                        .getRequest("/tvapi/LoginController/getTicket", LoginDialogNewMyHandlerHandleMessageClosure(this@LoginDialogNew, this))
                }
            }
        }
    }
}
