/*
 * Shows a full-screen, remote-driven login dialog with three ways in: one-key login from accounts
 * saved on the device, QR-scan login, and phone login by SMS code or by password typed on
 * on-screen keypads. Focus on the three login-type buttons switches loginTypeFlipper, and
 * rootFlipper switches between the main page, the password page and the full-screen phone and SMS
 * keypads. QR images come from reqLoginQr, which is driven by MyHandler messages, and login
 * results arrive through OAuthListener callbacks or a local SSE stream. isSendCode and codeTimer
 * together gate SMS resends. Every successful route ends in onLoginSuccess, which notifies the
 * host and dismisses, while onDismiss releases the T9 helper and the SSE stream.
 */
package com.dorvidor.sinzartv.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.util.Base64
import android.util.Log
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.children

import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dorvidor.bean.AppConfig
import com.dorvidor.bean.UserModel
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.net.SseClient
import com.dorvidor.sinzartv.App
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.BaseActivityKt
import com.dorvidor.sinzartv.activity.INeedLoginActivity
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.DialogLoginNew2Binding
import com.dorvidor.sinzartv.databinding.LoginPhoneKeyboardBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.MD5
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.sinzartv.utils.ValidationUtils
import com.dorvidor.sinzartv.utils.WxUtil
import com.dorvidor.sinzartv.view.T9KeyboardHelper
import com.dorvidor.widget.CursorTextView
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.ProgressDialog
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import com.dorvidor.widget.utils.GlideUtils
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import com.umeng.analytics.MobclickAgent

import java.lang.ref.WeakReference
import java.security.NoSuchAlgorithmException

import org.apache.commons.lang3.StringUtils
import org.json.JSONObject

import splitties.views.setCompoundDrawables

/**
 * The dialog is its own focus listener for the login-type buttons, its own dismiss listener, and
 * the OAuth listener that receives QR and auth-code callbacks.
 */
class LoginDialogNew2(var baseActivity: BaseActivityKt) : BaseAppCompatDialog(baseActivity), View.OnClickListener, DialogInterface.OnDismissListener, OAuthListener, ScaleLinearLayout.OnMyFocusChangeListener {
    lateinit var binding: DialogLoginNew2Binding
    /**
     * Invoked by onLoginSuccess after the host activity has been asked to refresh, and before the
     * dialog dismisses.
     */
    var onLoginListener: LoginDialogNew.OnLoginListener? = null
    lateinit var appConfig: AppConfig
    private var progress: ProgressDialog? = null

    /**
     * Created in initView, so requestWxCode and reAuth must not run before onCreate has finished.
     */
    lateinit var myHandler: MyHandler
    /**
     * Set in onDetachedFromWindow; reAuth checks it to stop queueing new QR refreshes once the
     * dialog is gone.
     */
    private var isDetachedFromWindow = false
    /**
     * Handler message 1 replaces this instance each time, and reAuth and onDetachedFromWindow
     * detach it.
     */
    var wxAuth: IDiffDevOAuth? = null
    /**
     * True while an SMS code countdown is running; sendSms refuses to send again, and the "pwd"
     * key and back key ask for confirmation first. startTimer sets it, and onFinish or stopTimer
     * clears it.
     */
    var isSendCode = false
    /**
     * Holds the login-type button that currently shows the selected state, so onFocusChange can
     * clear it when another button takes focus.
     */
    private var lastSelectedLoginTypeBtnView: View? = null
    /**
     * Non-null only while a stream is open; startLocalSse returns early when it is set, so
     * repeated focus on the scan button opens one connection only.
     */
    private var localSseClient: SseClient? = null
    var isFromUSBGift = false
    var isFromBoxActivate = false
    /**
     * When true, initData leaves the currently logged-in user out of the one-key account list.
     */
    var isFromOtherLogin = false
    private var pwdErrorConfirm: BaseAppCompatDialog? = null
    /**
     * Kept so that showSmsErrorConfirm does not open a second confirmation while one is still
     * showing.
     */
    private var smsErrorConfirm: GeneralConfirmDialog? = null

    /**
     * Read once in onCreate, so it must be set before the dialog is first shown; the back-key
     * handling also checks it while the progress dialog is up.
     */
    var isMyCancelable = true
    /**
     * The order matters: the binding must be inflated and set before initView wires listeners, and
     * initData runs last because it shows progress and fills views from the network.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogLoginNew2Binding.inflate(layoutInflater)
        binding.root.layoutDirection = LangManager.getInstance().layoutDirection
        setContentView(binding.root)
        ButterKnife.bind(this)
        setCancelable(isMyCancelable)
        setOnDismissListener(this)
        // Stretches the window to the full screen and clears its background, so only the inflated
        // layout is drawn.
        window?.let { window ->
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
            window.setBackgroundDrawable(null)
        }
        appConfig = AppConfigUtils.getInstance(context).config
        initView()
        initData()
    }

    /**
     * Built on first access, which is either a password-keypad handler or onDismiss, and tied to
     * the password text view it edits.
     */
    private val t9 by lazy { T9KeyboardHelper(this.context, binding.pwdKeyboard.tvPassword) }

    /**
     * Always releases the T9 helper and the SSE stream. A custom listener, if set, replaces the
     * default: otherwise a host that implements INeedLoginActivity is finished when nobody is
     * logged in, so it is not left open without a login.
     */
    override fun onDismiss(dialog: DialogInterface) {
        t9.destroy()
        stopLocalSse()

        if (myOnDismissListener != null) {
            myOnDismissListener!!.onDismiss(dialog)
        } else {
            if (baseActivity is INeedLoginActivity) {
                if (!ModelUtils.getInstance().isLogin) {
                    if (!this.baseActivity.isFinishing && !this.baseActivity.isDestroyed) {
                        baseActivity.finish()
                    }
                }
            }
        }
    }

    /**
     * When set, onDismiss calls this instead of its own finish-the-host fallback.
     */
    var myOnDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Wires the main keypad, the password T9 keypad and both full-screen keypads. It only attaches
     * listeners and restores the last phone number, with no network calls.
     */
    fun initView() {
        // Runs on the main looper, so QR refreshes and auth calls it triggers touch views on the
        // UI thread.
        myHandler = MyHandler(baseActivity)
        binding?.let { binding ->
            binding.topIv.setImageResource(if (LangManager.getInstance().isUg) R.drawable.new_login_top_ug else R.drawable.new_login_top_zh)
            // Phone numbers and the password keypad stay left-to-right even under a right-to-left
            // language, so digits and key columns do not reverse.
            binding.phoneTv.textDirection = View.TEXT_DIRECTION_LTR
            binding.phoneTv.layoutDirection = View.LAYOUT_DIRECTION_LTR
            binding.pwdKeyboard.pwdKeyboardFlipper.layoutDirection = View.LAYOUT_DIRECTION_LTR
            binding.smsSendTipsTv.textDirection = LangManager.getInstance().textDirection

            // Restores the number typed last time. The watcher below saves it on every change, and
            // onLoginSuccess clears it.
            val lastInputPhone = SPUtils.getString(baseActivity, "user_config", SP_KEY_LAST_INPUT_PHONE, "")
            if (!lastInputPhone.isNullOrBlank()) {
                binding.phoneTv.setText(lastInputPhone)
            }
            binding.loginTypePhone.setMyFocusChangeListener(this)
            binding.loginTypeScan.setMyFocusChangeListener(this)
            binding.loginTypeOneKey.setMyFocusChangeListener(this)

            // Each edit saves the text and updates the trailing check icon: a valid number such as
            // 13812345678 shows the check and hides the error line, and anything else clears the
            // icon.
            binding.phoneTv.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    SPUtils.saveString(this@LoginDialogNew2.baseActivity, "user_config", SP_KEY_LAST_INPUT_PHONE, binding.phoneTv.text?.toString() ?: "")

                    if (isValidPhone(binding.phoneTv.text)) {
                        binding.inputErrorTipsTv.setText("")
                        binding.inputErrorTipsTv.visibility = View.INVISIBLE
                        binding.phoneTv.setCompoundDrawables(null, null, ContextCompat.getDrawable(this@LoginDialogNew2.context, R.drawable.ic_circle_check_fill), null, true)
                    } else {
                        binding.phoneTv.setCompoundDrawables(null, null, null, null, false)
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            // Submits on its own as soon as the field holds exactly four digits, e.g. typing the
            // fourth digit of 1234 calls reqSmsLogin with no confirm button.
            binding.smsTv.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    if (isValidSms(binding.smsTv.text)) {
                        reqSmsLogin()
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            binding.btnXieyi.setOnClickListener {
                baseActivity.goXieYi(0)
            }

            binding.btnHelp.setOnClickListener {
                baseActivity.goHelp(true)
            }

            binding.pwdKeyboard.btnPwdConfirm.setOnClickListener {
                reqPwdLogin()
            }

            binding.pwdKeyboard.btnSwitchSmsLayout.setOnClickListener {
                sendSmsClickFull()
            }

            // Starts selected, meaning plain text. Each press flips the state, where selected
            // shows the password and unselected masks it with the password transformation and
            // input type.
            binding.pwdKeyboard.btnTogglePwd.isSelected = true
            binding.pwdKeyboard.btnTogglePwd.setOnClickListener {
                binding.pwdKeyboard.btnTogglePwd.isSelected = !binding.pwdKeyboard.btnTogglePwd.isSelected
                if (binding.pwdKeyboard.btnTogglePwd.isSelected) {
                    binding.pwdKeyboard.tvPassword.transformationMethod = SingleLineTransformationMethod.getInstance()
                    binding.pwdKeyboard.tvPassword.inputType = InputType.TYPE_CLASS_TEXT
                } else {
                    binding.pwdKeyboard.tvPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                    binding.pwdKeyboard.tvPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
            }
            // Gives every password-grid child the shared id key_btn, which dispatchKeyEvent uses
            // for its focus rules; the keys are told apart by their tags from then on.
            binding.pwdKeyboard.pwdInputGrid.children.forEach { view ->
                view.id = R.id.key_btn
            }
            binding.pwdKeyboard.pwdKeyboardFlipper.layoutDirection = View.LAYOUT_DIRECTION_LTR
            // Main keypad keys act on their string tags: "pwd", "sms", "clear" and "backspace" are
            // commands, and integer tags are digits. The target field is phoneTv while
            // inputFlipper shows child 0 and smsTv otherwise.
            binding.inputGrid.children.forEach { view ->
                view.id = R.id.key_btn
                view.setOnClickListener {
                    (it.tag as? String)?.let { tag ->
                        if (tag.isNotEmpty()) {
                            // Moves remote focus to the pressed key, so later D-pad navigation
                            // starts from it.
                            if (!it.hasFocus()) {
                                it.requestFocus()
                            }
                            when (tag) {
                                "pwd" -> {
                                    // The password route needs a valid number. If a code is
                                    // already counting down, the user must first agree to drop it,
                                    // and the cancel action stops the timer and then opens the
                                    // password page.
                                    if (!isValidPhone(binding.phoneTv.text)) {
                                        errorPhone()
                                    } else if (isSendCode) {
                                        showSmsErrorConfirm {
                                            showPasswordLayout()
                                        }
                                    } else {
                                        showPasswordLayout()
                                    }
                                    return@setOnClickListener
                                }
                                "sms" -> {
                                    sendSmsClick()
                                    return@setOnClickListener
                                }
                                "clear" -> {
                                    ((if (binding.inputFlipper.displayedChild == 0) {
                                        binding.phoneTv
                                    } else {
                                        binding.smsTv
                                    }).setText(""))
                                    return@setOnClickListener
                                }
                                "backspace" -> {
                                    backSpace(if (binding.inputFlipper.displayedChild == 0) {
                                        binding.phoneTv
                                    } else {
                                        binding.smsTv
                                    })
                                    return@setOnClickListener
                                }
                            }
                            // Digits go through inputText, which enforces the 11-digit phone and
                            // 4-digit code limits.
                            if (ValidationUtils.isInteger(tag)) {
                                inputText(if (binding.inputFlipper.displayedChild == 0) {
                                    binding.phoneTv
                                } else {
                                    binding.smsTv
                                }, tag)
                            }
                        }
                    }
                }
            }

            // Only keys tagged with the t9_ prefix are handed to the helper; caps, symbol,
            // backspace and confirm have their own listeners.
            binding.pwdKeyboard.pwdInputGrid.children.forEach { view ->
                val tag = view.tag as? String ?: return@forEach
                if (tag.startsWith("t9_")) {
                    view.setOnClickListener {
                        t9.onT9KeyPress(it, tag)
                    }
                }
            }

            // Caps Lock toggle
            binding.pwdKeyboard.btnCaps.setOnClickListener {
                // Relabels every non-blank TextView label in the grid to match the new case, e.g.
                // abc becomes ABC. Locale.ROOT keeps the mapping independent of the device
                // language.
                t9.toggleCase()
                binding.pwdKeyboard.btnCaps.isSelected = t9.isUpperCase
                // Update letter labels
                binding.pwdKeyboard.pwdInputGrid.children.forEach { v ->
                    if (v is TextView) {
                        val label = v.text?.toString() ?: return@forEach
                        if (label.isNotBlank()) {
                        val transformedText = if (t9.isUpperCase) (label as java.lang.String).toUpperCase(java.util.Locale.ROOT) else (label as java.lang.String).toLowerCase(java.util.Locale.ROOT)
                        v.text = transformedText
                    }
                    }
                }
            }

            // Backspace in password field
            binding.pwdKeyboard.btnPwdBackspace.setOnClickListener {
                // While a multi-tap letter is still pending, backspace cancels that letter instead
                // of deleting a committed character.
                if (t9.isPopupShowing()) {
                    t9.cancelPending()
                } else {
                    val curr = binding.pwdKeyboard.tvPassword.text?.toString() ?: ""
                    if (curr.isNotEmpty()) {
                        binding.pwdKeyboard.tvPassword.text = curr.substring(0, curr.length - 1)
                    }
                }
            }

            // Initialize symbol grid
            T9KeyboardHelper.initSymbolGrid(binding.pwdKeyboard.symbolGrid) { ch ->
                val curr = binding.pwdKeyboard.tvPassword.text?.toString() ?: ""
                // Appends the chosen symbol at the end, since this field is always edited at its
                // end.
                binding.pwdKeyboard.tvPassword.text = curr + ch
            }

            // Toggle symbol panel
            binding.pwdKeyboard.btnSymbol.setOnClickListener {
                // The flipper's child 1 is the symbol panel and child 0 the T9 panel.
                binding.pwdKeyboard.pwdKeyboardFlipper.displayedChild = 1
            }

            // Back to T9 panel
            binding.pwdKeyboard.btnBackToT9.setOnClickListener {
                binding.pwdKeyboard.pwdKeyboardFlipper.displayedChild = 0
            }

            // Symbol panel backspace
            binding.pwdKeyboard.btnSymbolBackspace.setOnClickListener {
                val curr = binding.pwdKeyboard.tvPassword.text?.toString() ?: ""
                if (curr.isNotEmpty()) {
                    binding.pwdKeyboard.tvPassword.text = curr.substring(0, curr.length - 1)
                }
            }
        }
        initFullPhoneKeyboard()
        initFullSmsKeyboard()


    }

    /**
     * Shows rootFlipper page 1 with the formatted number, an empty password and a cleared error.
     * Focus goes to the first T9 key so the remote has a starting point, or to the symbol button
     * when the grid has no keys.
     */
    internal fun showPasswordLayout() {
        binding.rootFlipper.displayedChild = 1
        binding.pwdKeyboard.tvPwdPhone.text = binding.phoneTv.formattedText
        binding.pwdKeyboard.tvPassword.text = ""
        // Focus first T9 key for remote
        if (binding.pwdKeyboard.pwdInputGrid.childCount > 0) {
            binding.pwdKeyboard.pwdInputGrid.getChildAt(0).requestFocus()
        } else {
            binding.pwdKeyboard.btnSymbol.requestFocus()
        }
        errorPwdText("")
    }

    /**
     * Checks only that the phone and password are non-empty after trimming, not the phone format.
     * Code 1 reports analytics and logs in; any other code shows the server message, or a default,
     * and offers to switch to SMS login.
     */
    private fun reqPwdLogin() {
        val phone = binding.phoneTv.text?.trim() ?: ""
        if (phone.isEmpty()) {
            errorPwdText(LangManager.getString(R.string.lg_hint_error_phone))
            return
        }
        val pwd = binding.pwdKeyboard.tvPassword?.text?.trim() ?: ""
        if (pwd.isEmpty()) {
            errorPwdText(LangManager.getString(R.string.lg_hint_pwd))
            return
        }

        // Disabling the button blocks a second submit while the request is in flight; onComplete
        // restores it and its label.
        binding.pwdKeyboard.btnPwdConfirm.isEnabled = false
        binding.pwdKeyboard.btnPwdConfirm.text = LangManager.getString(R.string.lg_logging_in)

        val map = hashMapOf<String, Any>()
        map["mobile"] = phone
        // The trimmed password is sent as the result of MD5.md5, not as typed.
        map["password"] = MD5.md5(pwd.toString())

        RetrofitHelper.getInstance(App.getInstance()).postRequest("/api/loginV2/loginByPhone", map, object : HttpCallback<Any> {
            override fun onNext(s: String?) {
                super.onNext(s)
            }

            override fun onError(e: Throwable?) {
            }

            override fun onComplete() {
                binding.pwdKeyboard.btnPwdConfirm.isEnabled = true
                binding.pwdKeyboard.btnPwdConfirm.text = LangManager.getString(R.string.lg_login)
            }

            override fun onSuccess(jsnData: BasePojo<Any>) {
                // Ignores a response that arrives after the dialog has closed, so no view is
                // updated and no login is repeated.
                if (!isShowing) return
                if (jsnData.code == 1) {
                    reportProfileSign(jsnData, "MOBILE")
                    onLoginSuccess(jsnData)
                } else {
                    errorPwdText(jsnData.msg ?: LangManager.getString(R.string.code_hata))
                    showPwdErrorConfirm()
                }
            }
        })
    }

    /**
     * Runs automatically from the smsTv watcher. It clears the error line, needs both fields
     * non-empty, and shows a cancellable progress dialog that onComplete hides. Server rejections
     * appear in the main error line.
     */
    private fun reqSmsLogin() {
        errorText("")

        val phone = binding.phoneTv.text?.trim() ?: ""
        if (phone.isEmpty()) {
            return
        }
        val sms = binding.smsTv.text?.trim() ?: ""
        if (sms.isEmpty()) {
            return
        }

        showProgress()

        val map = hashMapOf<String, Any>()
        map["mobile"] = phone
        map["code"] = sms

        RetrofitHelper.getInstance(App.getInstance()).postRequest("/common/smsController/smsLogin", map, object : HttpCallback<Any> {
            override fun onNext(s: String?) {
                super.onNext(s)
            }

            override fun onError(e: Throwable?) {
            }

            override fun onComplete() {
                hideProgress()
            }


            override fun onSuccess(jsnData: BasePojo<Any>) {
                if (!isShowing) return
                if (jsnData.code == 1) {
                    reportProfileSign(jsnData, "MOBILE")
                    onLoginSuccess(jsnData)
                } else {
                    errorText(jsnData.msg ?: LangManager.getString(R.string.code_hata))
                }
            }
        })
    }

    /**
     * Used by the "sms" key and by resetInput's button listener; an invalid number only shakes the
     * error line.
     */
    private fun sendSmsClick() {
        if (!isValidPhone(binding.phoneTv.text)) {
            errorPhone()
        } else {
            sendSms()
        }
    }

    /**
     * Shows the phone-format error and shakes it sideways between -10 and 10 pixels over 400 ms.
     */
    private fun errorPhone() {
        binding.inputErrorTipsTv.text = LangManager.getString(R.string.lg_hint_error_phone)
        binding.inputErrorTipsTv.visibility = View.VISIBLE

        ViewAnimator.animate(binding.inputErrorTipsTv)
                .translationX(-10f, 0f, 10f, -10f, 0f, 10f, 0f)
                .duration(400)
                .start()
    }

    /**
     * A null or blank message hides the line with INVISIBLE, so the layout keeps its space; any
     * other text shows and shakes.
     */
    internal fun errorText(it: String?) {
        if (!it.isNullOrBlank()) {
            binding.inputErrorTipsTv.text = it
            binding.inputErrorTipsTv.visibility = View.VISIBLE

            ViewAnimator.animate(binding.inputErrorTipsTv)
                    .translationX(-10f, 0f, 10f, -10f, 0f, 10f, 0f)
                    .duration(400)
                    .start()
        } else {
            binding.inputErrorTipsTv.text = ""
            binding.inputErrorTipsTv.visibility = View.INVISIBLE
        }
    }

    /**
     * Same as errorText, but for the error line on the password page.
     */
    internal fun errorPwdText(it: String?) {
        if (!it.isNullOrBlank()) {
            binding.pwdKeyboard.inputErrorTipsTv.text = it
            binding.pwdKeyboard.inputErrorTipsTv.visibility = View.VISIBLE

            ViewAnimator.animate(binding.pwdKeyboard.inputErrorTipsTv)
                    .translationX(-10f, 0f, 10f, -10f, 0f, 10f, 0f)
                    .duration(400)
                    .start()
        } else {
            binding.pwdKeyboard.inputErrorTipsTv.text = ""
            binding.pwdKeyboard.inputErrorTipsTv.visibility = View.INVISIBLE
        }
    }

    /**
     * Switching inputFlipper to child 1 redirects main-keypad digits, clear and backspace to
     * smsTv.
     */
    internal fun showSmsLayout() {
        binding.inputFlipper.displayedChild = 1
        binding.inputErrorTipsTv.text = ""
        binding.inputErrorTipsTv.visibility = View.INVISIBLE
    }

    /**
     * Milliseconds, so 60000 is 60 seconds. The timer below reads it only when it is built with
     * the dialog, so changing it later does not change the countdown.
     */
    var codeNum = 60000
    /**
     * Ticks every 1000 ms; for example millisUntilFinished 45300 becomes 45 and the label reads
     * the resend text plus " (45s)". Each tick also sets a do-nothing click listener, so the main
     * button cannot resend during the countdown.
     */
    var codeTimer = object : CountDownTimer(codeNum.toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val nextTime = millisUntilFinished / 1000
            val tipsText = LangManager.getString(R.string.lg_sms_resend) + " (${nextTime}s)"
            binding.sendSmsTv.alpha = 0.7f
            binding.sendSmsTv.setOnClickListener {  }
            binding.sendSmsTv.text = tipsText
            binding.smsKeyboardFull.btnResendSmsFull.alpha = 0.7f
            binding.smsKeyboardFull.btnResendSmsFull.text = tipsText
        }

        // Clears isSendCode and restores full opacity, the resend label and a listener that calls
        // sendSms on both send buttons.
        override fun onFinish() {
            isSendCode = false
            binding.sendSmsTv.alpha = 1f
            binding.sendSmsTv.text = LangManager.getString(R.string.lg_sms_resend)
            binding.sendSmsTv.setOnClickListener {
                sendSms()
            }
            binding.smsKeyboardFull.btnResendSmsFull.alpha = 1f
            binding.smsKeyboardFull.btnResendSmsFull.text = LangManager.getString(R.string.lg_sms_resend)
        }
    }

    /**
     * The flag is set before the countdown starts, so any sendSms call from here on returns early.
     */
    internal fun startTimer() {
        isSendCode = true
        codeTimer.start()
    }

    /**
     * CountDownTimer.cancel does not invoke onFinish, so it is called by hand to reset the flag
     * and the buttons at once.
     */
    private fun stopTimer() {
        try {
            isSendCode = false
            codeTimer.cancel()
            codeTimer.onFinish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An invalid number flips input back to the phone field and shows the error. While a code is
     * pending it returns without sending and without calling callback. The result object receives
     * both the callback and this dialog.
     */
    private fun sendSms(callback: (() -> Unit)? = null) {
        val phone = binding.phoneTv.text?.trim() ?: ""
        if (!isValidPhone(phone)) {
            binding.inputFlipper.displayedChild = 0
            errorPhone()
            return
        }
        if (isSendCode) {
            return
        }

        // Cancellable progress, which the back-key handling in dispatchKeyEvent reads through
        // isProgressCancelable.
        showProgress()

        val map = hashMapOf<String, Any>()
        map["mobile"] = phone
        map["type"] = "login"

        RetrofitHelper.getInstance(App.getInstance()).postRequest("/common/smsController/sendSms", map, LoginDialogNew2ShowSendSmsResultClosure(callback, this))
    }

    /**
     * Accepts 11 digits that begin with 1 followed by 3 to 9: 13812345678 passes, 12812345678
     * fails on the second digit, and 1381234567, with only ten digits, fails on length.
     */
    fun isValidPhone(phone: CharSequence?): Boolean {
        if (phone.isNullOrEmpty()) {
            return false
        }
        return phone.matches(Regex("^1[3-9]\\d{9}$"))
    }

    /**
     * Exactly four digits: 0427 passes, while 427 and 04271 fail.
     */
    fun isValidSms(sms: CharSequence?): Boolean {
        if (sms.isNullOrEmpty()) {
            return false
        }
        return sms.matches(Regex("^\\d{4}$"))
    }

    /**
     * Queues message 2, which clears the current QR image and fetches a new one on the main
     * thread.
     */
    internal fun requestWxCode() {
        val msg = Message()
        msg.what = 2
        myHandler.sendMessage(msg)
    }

    /**
     * Drops the current OAuth session and asks for a fresh QR code. Once detached from the window
     * it clears pending refreshes and stops. The toast shows only for automatic retries while the
     * QR page, loginTypeFlipper child 1, is visible.
     */
    private fun reAuth(fromManual: Boolean = false) {
        wxAuth?.detach()
        if (isDetachedFromWindow) {
            myHandler.removeMessages(2)
            return
        }
        if (!fromManual) {
            binding?.let { binding ->
                if (binding.loginTypeFlipper.displayedChild == 1) {
                    CustomToast.makeText(context, LangManager.getString(R.string.wx_re_auth), Toast.LENGTH_LONG).show()
                }
            }
        }
        myHandler.sendEmptyMessage(2)
    }

    /**
     * Only gaining focus matters, and at most one type button stays selected. Scan shows child 1,
     * opens the SSE stream and fetches a QR only if none is shown; phone shows child 2 and the SMS
     * hint while a code is pending; one-key shows child 0.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            when (v.id) {
                R.id.login_type_scan -> {
                    if (lastSelectedLoginTypeBtnView != v) {
                        lastSelectedLoginTypeBtnView?.isSelected = false
                    }
                    binding.loginTypeFlipper?.displayedChild = 1
                    v.isSelected = true
                    lastSelectedLoginTypeBtnView = v

                    startLocalSse()

                    binding.smsSendTipsTv?.visibility = View.GONE
                    if (binding.codeImg.drawable != null) {
                        return
                    }
                    requestWxCode()
                }
                R.id.login_type_phone -> {
                    if (lastSelectedLoginTypeBtnView != v) {
                        lastSelectedLoginTypeBtnView?.isSelected = false
                    }
                    binding.loginTypeFlipper?.displayedChild = 2
                    v.isSelected = true
                    lastSelectedLoginTypeBtnView = v

                    if (isSendCode) {
                        binding.smsSendTipsTv.visibility = View.VISIBLE
                    }
                }
                R.id.login_type_one_key -> {
                    if (lastSelectedLoginTypeBtnView != v) {
                        lastSelectedLoginTypeBtnView?.isSelected = false
                    }
                    binding.loginTypeFlipper?.displayedChild = 0
                    v.isSelected = true
                    lastSelectedLoginTypeBtnView = v

                    binding.smsSendTipsTv.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Expects the data JSON to hold qr_image as base64. A data-URI style value keeps only the part
     * after its first comma before decoding. Any parse or decode failure is swallowed, which
     * leaves the loading indicator showing.
     */
    private fun reqLoginQr() {
        RetrofitHelper.getInstance(context).getRequest("/tvapi/index/getMiniQrCode?type=login", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                if (jsnData != null && jsnData.code == 1) {
                    runCatching {
                        var base64Str = JSONObject(jsnData.data.toString()).optString("qr_image")
                        if (base64Str.contains(",")) {
                            base64Str = base64Str.substring(base64Str.indexOf(",") + 1)
                        }
                        val bytes = Base64.decode(base64Str, Base64.DEFAULT)
                        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        binding.codeImg.setImageBitmap(bitmap)
                        binding.tvScanTips.text = LangManager.getString(R.string.scan_wx_tips)
                        binding.codeLoading.hide()
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
            }

            override fun onNext(s: String?) {
                super.onNext(s)
            }
        })
    }

    /**
     * Removes the last character; an empty field is left as it is.
     */
    private fun backSpace(textView: CursorTextView) {
        if (textView.text!!.isEmpty()) {
            return
        }

        textView.text = textView.text!!.subSequence(0, (textView.text!!.length - 1)).toString()
    }

    /**
     * Null input or a null view does nothing. A phoneTv that already holds 11 characters or an
     * smsTv that already holds 4 ignores further digits, so the watchers see at most a complete
     * number or code.
     */
    private fun inputText(textView: CursorTextView?, txt: String?) {
        if (txt.isNullOrEmpty() || textView == null) {
            return
        }
        if (textView.id == R.id.phone_tv && textView.text.length >= 11) {
            return
        }
        if (textView.id == R.id.sms_tv && textView.text.length >= 4) {
            return
        }

        textView.text = (textView.text?.toString() ?: "") + txt

        if (textView.id == R.id.phone_tv) {
            if (textView.text.length == 11) {
            }
        }
        if (textView.id == R.id.sms_tv) {
            if (textView.text.length == 4) {
            }
        }
    }

    /**
     * Hides the one-key option and moves focus to the scan button. That focus change, through
     * onFocusChange, opens the QR page and starts QR login.
     */
    private fun onOneKeyDataError() {
        hideProgress()

        binding.loginTypeOneKey.visibility = View.GONE
        binding.leftSide?.visibility = View.VISIBLE
        binding.topIv?.isFocusable = false
        binding.topIv?.isFocusableInTouchMode = false
        binding.loginTypeScan.requestFocus()
    }

    /**
     * Blocks with a non-cancellable progress dialog while fetching the device's saved accounts.
     * Accounts without a locally stored token are dropped and removed on the server. If none
     * remain, or anything fails, the dialog falls back to QR login through onOneKeyDataError.
     */
    fun initData() {
        showProgress(false)

        RetrofitHelper.getInstance(baseActivity).getRequest("/api/loginV2/getAccounts", object : HttpCallback<Any> {
            override fun onNext(s: String?) {
                super.onNext(s)
            }

            override fun onError(e: Throwable?) {
                onOneKeyDataError()
            }

            override fun onComplete() {

            }

            override fun onSuccess(res: BasePojo<Any>) {
                if (res.code != 1) {
                    onOneKeyDataError()
                    return
                }
                if (res.data == null) {
                    onOneKeyDataError()
                    return
                }
                runCatching {
                    // A null or empty parse result counts as having no accounts.
                    val rawAccountsList: ArrayList<LoginDialogNew.HistoryAccount>? = GsonUtils.parseJsonWithGson(res.data.toString(), object : TypeToken<ArrayList<LoginDialogNew.HistoryAccount>>() {}.type)
                    if (rawAccountsList.isNullOrEmpty()) {
                        onOneKeyDataError()
                        return
                    }
                    val accountsList: ArrayList<LoginDialogNew.HistoryAccount> = arrayListOf()
                    rawAccountsList.forEach {
                        // The token key is the user id formatted with the _tenc suffix, e.g. id 42
                        // reads 42_tenc, and a missing user reads 0_tenc.
                        val tempToken = SPUtils.getString(baseActivity, "user_config", "%d_tenc".format(it.user?.id ?: 0), "")
                        if (tempToken.isNullOrBlank()) {
                            deleteAccount(it.id)
                        }
                        if (!tempToken.isNullOrBlank()) {
                            // When switching from another login, the account already logged in is
                            // left out so only other accounts are offered.
                            if (isFromOtherLogin) {
                                if (it.user?.id != ModelUtils.getInstance().user?.id) {
                                    accountsList.add(it)
                                }
                            } else {
                                accountsList.add(it)
                            }

                        }
                    }

                    if (accountsList.isEmpty()) {
                        onOneKeyDataError()
                        return
                    }
                    // The second-account button appears only when two or more accounts remain; its
                    // handler below reads accountsList[1].
                    binding.btnOneKeyBefore2PhoneTv.visibility = if (accountsList.size > 1) View.VISIBLE else View.GONE
                    val mainAccount = accountsList[0]
                    // Converts 64 dp to pixels, e.g. density 2.0 gives 128 px, and passes half of
                    // that as the last argument.
                    val avatarSize = (64 * context.resources.displayMetrics.density).toInt()
                    GlideUtils.load(binding.oneKeyBeforeAvatarIv, mainAccount.user?.avatar, 0, avatarSize, avatarSize, avatarSize / 2)
                    binding.oneKeyBeforePhoneTv.text = mainAccount.user?.mobile
                    binding.oneKeyBeforeVipTv.text = if (mainAccount.user?.isVip == 1) LangManager.getString(R.string.vip) else LangManager.getString(R.string.account_not_vip_yet)
                    binding.btnOneKeyBefore.setOnClickListener {
                        goQuickLogin(mainAccount)
                    }

                    binding.loginTypeOneKey.isSelected = true
                    binding.topIv?.isFocusable = false
                    binding.topIv?.isFocusableInTouchMode = false
                    binding.leftSide?.visibility = View.VISIBLE
                    // Focusing the main account button lets a single OK press on the remote log
                    // in.
                    binding.btnOneKeyBefore.requestFocus()

                    binding.btnOneKeyBefore2PhoneTv?.let {
                        if (it.visibility == View.VISIBLE) {
                            val mainAccount = accountsList[1]
                            binding.btnOneKeyBefore2PhoneTv.text = LangManager.getString(R.string.lg_one_key_before2).format(mainAccount.user?.mobile ?: "")
                            binding.btnOneKeyBefore2PhoneTv.setOnClickListener {
                                goQuickLogin(mainAccount)
                            }
                        }
                    }
                }.onFailure {
                    onOneKeyDataError()
                }
                // Reached after a successful fill or a caught failure. The early returns inside
                // runCatching leave through onOneKeyDataError, which hides the progress itself.
                hideProgress()
            }
        })
    }

    /**
     * Sends the removal and does not wait for an answer, since no callback is given; a null id
     * sends nothing.
     */
    private fun deleteAccount(id: Int?) {
        if (id == null) {
            return
        }
        val map = hashMapOf<String, Any>()
        map["id"] = id
        RetrofitHelper.getInstance(context).postRequest("/api/loginV2/removeDeviceAuth", map, null)
    }

    /**
     * Logs in again with the account's id and its locally stored temp token. Code -401 and every
     * other non-1 code remove the account on the server and show a toast. Success reports the AUTO
     * sign-in and completes the login.
     */
    private fun goQuickLogin(account: LoginDialogNew.HistoryAccount) {
        val map = hashMapOf<String, Any>()
        map["id"] = account.id.toString()
        val tempToken = SPUtils.getString(baseActivity, "user_config", "%d_tenc".format(account.user?.id ?: 0), "")
        map["temp_token"] = tempToken
        binding.loginLoadingView.show()
        binding.loginTv.text = LangManager.getString(R.string.lg_logging_in)
        RetrofitHelper.getInstance(baseActivity).postRequest("api/loginV2/autoLogin", map, object : HttpCallback<Any> {
            override fun onNext(s: String?) {
                super.onNext(s)
            }


            override fun onError(e: Throwable?) {
                super.onError(e)
            }

            override fun onComplete() {
                binding.loginTv.text = LangManager.getString(R.string.lg_one_key_login)
                binding.loginLoadingView.hide()
            }


            override fun onSuccess(loginRes: BasePojo<Any>) {
                if (loginRes.code == -401) {
                    deleteAccount(account.id)
                    CustomToast.makeText(baseActivity, loginRes.msg ?: LangManager.getString("error_try"), Toast.LENGTH_LONG).show()
                    return
                }
                if (loginRes.code != 1) {
                    deleteAccount(account.id)
                    CustomToast.makeText(baseActivity, loginRes.msg ?: LangManager.getString("error_try"), Toast.LENGTH_LONG).show()
                    return
                }
                reportProfileSign(loginRes, "AUTO")
                onLoginSuccess(loginRes)
            }
        })
    }

    /**
     * Reuses one lazily created ProgressDialog. A null cancelable counts as true, and the value is
     * kept for the back-key handling.
     */
    fun showProgress(cancelable: Boolean? = true) {
        if (baseActivity == null) return
        if (progress == null) {
            progress = ProgressDialog(baseActivity)
        }
        isProgressCancelable = cancelable ?: true
        progress?.setCancelable(cancelable ?: true)
        progress?.show()
    }

    /**
     * Read by dispatchKeyEvent to decide whether the back key may close the whole dialog while
     * progress is shown.
     */
    private var isProgressCancelable = true

    fun hideProgress() {
        if (progress != null && progress!!.isShowing) {
            progress?.dismiss()
        }
    }

    /**
     * 上报登录成功后的用户profileSign
     */
    private fun reportProfileSign(jsnData: BasePojo<*>, type: String) {
        // A null parse result or an exception skips the analytics report, so the login flow
        // carries on either way.
        try {
            val userModel = GsonUtils.parseJsonWithGson(jsnData.data.toString(), UserModel::class.java) ?: return
            MobclickAgent.onProfileSignIn(type, userModel.id.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun boxActivateThings(jsnData: BasePojo<*>? = null) {
    }

    /**
     * Clears the saved phone number, asks a host that supports it to refresh user info and, if
     * logged in, URL info, then notifies the listener and raises the global refresh flags. dismiss
     * comes last and triggers onDismiss, which releases the SSE stream and the T9 helper.
     */
    internal fun onLoginSuccess(jsnData: BasePojo<Any>? = null) {
        SPUtils.saveString(baseActivity, "user_config", SP_KEY_LAST_INPUT_PHONE, "")
        if (baseActivity is BaseActivity.OnRefreshUserInfoListener) {
            (baseActivity as BaseActivity.OnRefreshUserInfoListener).onRefreshUserInfo()
        }
        if (ModelUtils.getInstance().isLogin) {
            if (baseActivity is BaseActivity.OnRefreshUrlInfoInfoListener) {
                (baseActivity as BaseActivity.OnRefreshUrlInfoInfoListener).onRefreshUrlInfo(false, false)
            }
        }
        onLoginListener?.onLogin()
        boxActivateThings(jsnData)
        Constants.onUserLoginStateChange = true
        Constants.needRefreshData = true
        dismiss()
    }

    /**
     * An empty auth code restarts QR login. Otherwise the result is ignored if the host is
     * finishing or the dialog is hidden, and the code is exchanged for a login. Success stores
     * last_login_type 2 in app_config, while a rejection or network error fetches a new QR code.
     */
    override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
        if (StringUtils.isEmpty(authCode)) {
            reAuth()
        } else {
            if (baseActivity.isFinishing || baseActivity.isDestroyed) {
                return
            }
            if (!isShowing) {
                return
            }
            showProgress()
            val urlMap = HashMap<String, Any>()
            urlMap["code"] = authCode!!
            RetrofitHelper.getInstance(App.getInstance()).postRequest("api/Login/wechatLogin", urlMap, object : HttpCallback<Any> {

                override fun onNext(s: String?) {
                    super.onNext(s)
                }

                override fun onError(e: Throwable?) {
                    hideProgress()
                    reAuth()
                }

                override fun onComplete() {

                }

                override fun onSuccess(jsnData: BasePojo<Any>) {
                    if (!isShowing) {
                        return
                    }
                    // Runs before the code check, so rejected responses are also handed to
                    // reportProfileSign, which skips them if their data does not parse.
                    reportProfileSign(jsnData, "WX")
                    if (jsnData.code == 1) {
                        MyLogger.printJson(jsnData.data.toString())
                        hideProgress()
                        onLoginSuccess(jsnData)
                        SPUtils.saveInt(context, "app_config", "last_login_type", 2)
                    } else {
                        hideProgress()
                        reAuth()
                    }
                }

            })
        }
    }

    /**
     * The image bytes are loaded with no disk or memory cache, so each new code is decoded fresh
     * rather than served from an earlier one. Missing bytes or a failed load start a new QR
     * attempt.
     */
    override fun onAuthGotQrcode(qrcodeImgPath: String?, imgBuf: ByteArray?) {
        if (imgBuf != null) {
            if (baseActivity.isFinishing || baseActivity.isDestroyed) return
            hideProgress()
            Glide.with(context).load(imgBuf).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    binding.codeImg.setImageDrawable(resource)
                    binding.tvScanTips.text = LangManager.getString(R.string.scan_wx_tips)
                    binding.codeLoading.hide()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    reAuth()
                }
            })
        } else {
            reAuth()
        }
    }

    /**
     * Shows progress between the scan and the onAuthFinish callback.
     */
    override fun onQrcodeScanned() {
        showProgress()
    }

    /**
     * The flag is set first, so any reAuth set off during teardown returns early. Stopping the
     * timer resets isSendCode and the buttons, and clearing the handler cancels queued QR
     * refreshes and the delayed ticket retry.
     */
    override fun onDetachedFromWindow() {
        isDetachedFromWindow = true
        hideProgress()
        stopTimer()
        myHandler.removeCallbacksAndMessages(null)
        if (wxAuth != null) {
            wxAuth?.removeAllListeners()
            wxAuth?.detach()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Restores the main send button to its initial label and to sendSmsClick, and hides the error
     * line. If the countdown is still running, its next tick puts the do-nothing listener back.
     */
    private fun resetInput() {
        binding.sendSmsTv.alpha = 1f
        binding.sendSmsTv.text = LangManager.getString(R.string.lg_get_sms)
        binding.sendSmsTv.setOnClickListener {
            sendSmsClick()
        }
        binding.inputErrorTipsTv.text = ""
        binding.inputErrorTipsTv.visibility = View.INVISIBLE
    }

    override fun onClick(v: View?) {
    }

    /**
     * Message 1 turns an SDK ticket into a signed OAuth request, and message 2 clears the QR view
     * and fetches a new QR image. Messages run on the main looper, so both may touch views.
     */
    inner class MyHandler(activity: Activity) : Handler(Looper.getMainLooper()) {
        internal val activityWR: WeakReference<Activity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // With no ticket, a QR refresh is retried after 2 * 1000 = 2000 ms.
                    val ticket = msg.data.getString("ticket")
                    if (StringUtils.isEmpty(ticket)) {
                        myHandler.sendEmptyMessageDelayed(2, (2 * 1000).toLong())
                        return
                    }
                    // Gathers appid, noncestr, sdk_ticket and timestamp, which WxUtil.createSign
                    // signs with sha1.
                    val signParams = HashMap<String, String>(8)
                    signParams["appid"] = "YOUR_WX_APP_ID"
                    try {
                        val nonceStr = WxUtil.genNonceStr()
                        signParams["noncestr"] = nonceStr
                        signParams["sdk_ticket"] = ticket!!
                        val timestamp = WxUtil.genTimeStamp().toString()
                        signParams["timestamp"] = timestamp
                        // Stops if the dialog closed while the parameters were built, so no auth
                        // session starts for a hidden dialog.
                        if (!isShowing) {
                            return
                        }
                        val sign = WxUtil.createSign(signParams, "sha1", null)
                        // Taken together, these two checks leave a newly obtained instance every
                        // time, with any previous one detached first.
                        if (wxAuth == null) {
                            wxAuth = DiffDevOAuthFactory.getDiffDevOAuth()
                        }
                        if (wxAuth != null) {
                            wxAuth?.detach()
                            wxAuth = DiffDevOAuthFactory.getDiffDevOAuth()
                        }
                        // Results return to this dialog's onAuthGotQrcode, onQrcodeScanned and
                        // onAuthFinish.
                        wxAuth!!.auth("YOUR_WX_APP_ID", "snsapi_userinfo", nonceStr, timestamp, sign, this@LoginDialogNew2)
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Clears the old image and shows the loader before fetching, so a stale code is
                // never on screen during the refresh.
                2 -> {
                    binding.codeImg.setImageDrawable(null)
                    binding.codeLoading.show()
                    binding.tvScanTips.text = ""
                    reqLoginQr()
                }
            }
        }
    }

    /**
     * baseActivity.dreamRun runs for every key event, including key-up. Only key-down events are
     * intercepted; anything not consumed here reaches the default dialog handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        baseActivity.dreamRun()
        //多数点击事件在此发生
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // While the progress dialog shows, back closes the whole login dialog if this
                    // dialog is cancellable or the progress was opened as non-cancellable;
                    // otherwise the page checks below apply.
                    if (progress != null && progress!!.isShowing) {
                        // 询问框
                        if (isMyCancelable || !isProgressCancelable) {
                            dismiss()
                            return true
                        }
                    }
                    // Back steps one page out of rootFlipper: the password page (1) returns to
                    // main, the full SMS page (3) first asks through showSmsErrorConfirm, and the
                    // full phone page (2) copies the typed number to phoneTv before returning.
                    // Back on the main page falls through to the default handling.
                    binding?.let { binding ->
                        if (binding.rootFlipper.displayedChild == 1) {
                            binding.rootFlipper.displayedChild = 0
                            resetInput()
                            return true
                        }
                        if (binding.rootFlipper.displayedChild == 3) {
                            showSmsErrorConfirm()
                            return true
                        }
                        if (binding.rootFlipper.displayedChild == 2) {
                            binding.phoneTv.text = binding.phoneKeyboardFull.phoneTvFull.text
                            binding.rootFlipper.displayedChild = 0
                            resetInput()
                            binding.loginTypePhone.requestFocus()
                            return true
                        }
                    }
                }
                // Up never leaves the toggle-password button. From a keypad key or the symbol
                // button, when the next focus above is not another key, focus moves to the toggle
                // button if the key sits in the T9 or symbol grid, and the event is consumed
                // either way, so focus cannot leave the keypad upward.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    val focus = currentFocus ?: return super.dispatchKeyEvent(event)
                    if (focus.id == R.id.btn_toggle_pwd) {
                        return true
                    }
                    val nextFocus = FocusFinder.getInstance().findNextFocus(binding.root, focus, View.FOCUS_UP)
                    if (intArrayOf(R.id.key_btn, R.id.btn_symbol).contains(focus.id)) {
                        if ((nextFocus == null || nextFocus.id != R.id.key_btn)) {
                            if (intArrayOf(R.id.pwd_input_grid, R.id.symbol_grid).contains((focus.parent as? View)?.id ?: 0)) {
                                binding.pwdKeyboard?.btnTogglePwd?.requestFocus()
                            }
                            return true
                        }
                    }
                }
                // The backward direction is LEFT for left-to-right languages and RIGHT for
                // right-to-left ones, with the forward direction the other way. Backward from the
                // one-key button returns to its type button, and backward from a keypad key toward
                // anything outside the keypad goes to the phone type button. Forward from the
                // phone type button enters the keypad at digit 1.
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT -> {
                    val focus = currentFocus ?: return super.dispatchKeyEvent(event)
                    val keyCode = if (LangManager.getInstance().isRtl) {
                        KeyEvent.KEYCODE_DPAD_RIGHT
                    } else {
                        KeyEvent.KEYCODE_DPAD_LEFT
                    }
                    if (event.keyCode == keyCode) {
                        if (focus.id == R.id.btn_one_key_before) {
                            binding.loginTypeOneKey.requestFocus()
                            return true
                        }
                        val nextFocus = FocusFinder.getInstance().findNextFocus(binding.root, focus, if (!LangManager.getInstance().isRtl) {
                            View.FOCUS_LEFT
                        } else {
                            View.FOCUS_RIGHT
                        })
                        if (nextFocus != null && focus.id == R.id.key_btn) {
                            if (!intArrayOf(R.id.key_btn, R.id.btn_back_to_t9, R.id.btn_symbol_backspace).contains(nextFocus.id)) {
                                binding.loginTypePhone.requestFocus()
                                return true
                            }
                        }
                    }
                    val keyCode2 = if (LangManager.getInstance().isRtl) {
                        KeyEvent.KEYCODE_DPAD_LEFT
                    } else {
                        KeyEvent.KEYCODE_DPAD_RIGHT
                    }
                    if (event.keyCode == keyCode2) {
                        if (focus.id == R.id.login_type_phone) {
                            binding.btnNum1.requestFocus()
                            return true
                        }
                    }
                    return super.dispatchKeyEvent(event)
                }
                // OK on the one-key type button, while its page (child 0) is showing, focuses the
                // login button; OK on the phone type button enters the keypad at digit 1.
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                    val focus = currentFocus ?: return super.dispatchKeyEvent(event)
                    if (focus.id == R.id.login_type_one_key) {
                        if (binding.loginTypeFlipper?.displayedChild == 0) {
                            binding.btnOneKeyBefore.requestFocus()
                            return true
                        }
                    }
                    if (focus.id == R.id.login_type_phone) {
                        binding.btnNum1.requestFocus()
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Opens the stream once and ignores later calls until stopLocalSse. Only login events matter:
     * a blank data.token, a failed user refresh, a non-1 code or a parse error each fetch a new QR
     * code, and success goes through onLoginSuccess.
     */
    private fun startLocalSse() {
        if (localSseClient != null) return
        if (context == null) return
        localSseClient = SseClient(context!!, Constants.getBaseSseUrl(context) + "/sse/listen").apply {
            setListener(object : SseClient.SseListener {
                override fun onMessage(event: String?, data: String) {
                    Log.d("SseClient", event ?: "unknown")
                    MyLogger.printJson(data)
                    if (event == "login") {
                        runCatching {
                            val jsonObject = JSONObject(data)
                            // The return inside let leaves onMessage entirely, so a blank token
                            // fetches a new QR code and skips the user refresh.
                            val token = jsonObject.optJSONObject("data")?.optString("token").let { jwtTokenStr ->
                                if (jwtTokenStr.isNullOrBlank()) {
                                    requestWxCode()
                                    return
                                } else {
                                    // Sets a user model that holds only the received token before
                                    // refreshUserInfo is called.
                                    ModelUtils.getInstance().user = UserModel().apply {
                                        this.token = jwtTokenStr
                                    }
                                }
                            }
                            baseActivity.refreshUserInfo(object : HttpCallback<Any> {
                                override fun onError(e: Throwable?) {
                                    requestWxCode()
                                }

                                override fun onSuccess(jsnData: BasePojo<Any>) {
                                    if (jsnData.code == 1) {
                                        onLoginSuccess(jsnData)
                                    } else {
                                        requestWxCode()
                                    }
                                }
                            }, false)
                        }.onFailure {
                            requestWxCode()
                            it.printStackTrace()
                        }
                    }
                }

                override fun onError(e: Throwable, responseCode: Int) {
                    e.printStackTrace()
                }

                override fun onConnected() {
                }


                override fun onDisconnected(willReconnect: Boolean) {
                }
            })
            connect()
        }
    }

    /**
     * Clearing the field lets the next startLocalSse open a new connection.
     */
    private fun stopLocalSse() {
        localSseClient?.release()
        localSseClient = null
    }

    /**
     * Wires the full-screen phone keypad. Digits are appended without the 11-character cap, and
     * the number is checked only when one of its two buttons is pressed, which then copies it into
     * phoneTv.
     */
    private fun initFullPhoneKeyboard() {
        val kb = binding.phoneKeyboardFull

        // Hide the error tip once a valid number has been typed
        kb.phoneTvFull.addTextChangedListener(object : TextWatcher {
            // Only clears the error once the number is valid; an invalid number leaves any shown
            // error in place.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isValidPhone(s)) {
                    kb.inputErrorTipsTvFull.text = ""
                    kb.inputErrorTipsTvFull.visibility = View.INVISIBLE
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        kb.phoneKeypad.onDigit = { digit ->
            val curr = kb.phoneTvFull.text?.toString() ?: ""
            kb.phoneTvFull.text = curr + digit
        }
        kb.phoneKeypad.onBackspace = {
            backSpace(kb.phoneTvFull)
        }
        kb.phoneKeypad.onClear = {
            kb.phoneTvFull.text = ""
        }

        // When navigation runs off the edge of the keypad, focus moves to the get-code button.
        kb.phoneKeypad.onBoundary = {
            kb.btnGetSmsFull.requestFocus()
        }

        // Copying into phoneTv also fires its watcher, which saves the number and updates the
        // check icon, before the code is requested.
        kb.btnGetSmsFull.setOnClickListener {
            if (!isValidPhone(kb.phoneTvFull.text)) {
                errorPhoneFull(kb)
                return@setOnClickListener
            }
            this.binding.phoneTv.setText(kb.phoneTvFull.text)
            sendSmsClickFull()
        }

        // Copies the number into phoneTv, then opens the password page with the same steps as
        // showPasswordLayout.
        kb.btnUsePwdFull.setOnClickListener {
            if (!isValidPhone(kb.phoneTvFull.text)) {
                errorPhoneFull(kb)
                return@setOnClickListener
            }
            this.binding.phoneTv.setText(kb.phoneTvFull.text)
            binding.rootFlipper.displayedChild = 1
            binding.pwdKeyboard.tvPwdPhone.text = binding.phoneTv.formattedText
            binding.pwdKeyboard.tvPassword.text = ""
            if (binding.pwdKeyboard.pwdInputGrid.childCount > 0) {
                binding.pwdKeyboard.pwdInputGrid.getChildAt(0).requestFocus()
            } else {
                binding.pwdKeyboard.btnSymbol.requestFocus()
            }
            errorPwdText("")
        }
    }

    /**
     * Wires the full-screen SMS keypad. Its field is mirrored into smsTv, and a complete
     * four-digit code submits through reqSmsLoginFull.
     */
    private fun initFullSmsKeyboard() {
        val kb = binding.smsKeyboardFull

        kb.smsTvFull.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // The inequality check skips rewriting smsTv when it already holds the same text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding.smsTv.text?.toString() != s?.toString()) {
                    binding.smsTv.setText(s?.toString() ?: "")
                }
                if (isValidSms(s)) {
                    reqSmsLoginFull()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        kb.smsKeypad.onDigit = { digit ->
            val curr = kb.smsTvFull.text?.toString() ?: ""
            kb.smsTvFull.text = curr + digit
        }
        kb.smsKeypad.onBackspace = {
            backSpace(kb.smsTvFull)
        }
        kb.smsKeypad.onClear = {
            kb.smsTvFull.text = ""
        }

        // When navigation runs off the edge of the keypad, focus moves to the resend button.
        kb.smsKeypad.onBoundary = {
            kb.btnResendSmsFull.requestFocus()
        }

        // Presses are ignored while the countdown runs; after it ends, this sends a new code with
        // no page change.
        kb.btnResendSmsFull.setOnClickListener {
            if (isSendCode) {
                return@setOnClickListener
            }
            sendSms()
        }
    }

    /**
     * Shows and shakes the phone-format error on the full phone keypad page, the same way
     * errorPhone does on the main page.
     */
    private fun errorPhoneFull(kb: LoginPhoneKeyboardBinding) {
        kb.inputErrorTipsTvFull.text = LangManager.getString(R.string.lg_hint_error_phone)
        kb.inputErrorTipsTvFull.visibility = View.VISIBLE
        ViewAnimator.animate(kb.inputErrorTipsTvFull)
            .translationX(-10f, 0f, 10f, -10f, 0f, 10f, 0f)
            .duration(400)
            .start()
    }

    /**
     * Error line of the full SMS page: blank or null hides it, and any other text shows and
     * shakes.
     */
    internal fun errorSmsFull(it: String?) {
        val uiText = binding.smsKeyboardFull.smsErrorTipsTvFull
        if (!it.isNullOrBlank()) {
            uiText.text = it
            uiText.visibility = View.VISIBLE
            ViewAnimator.animate(uiText)
                .translationX(-10f, 0f, 10f, -10f, 0f, 10f, 0f)
                .duration(400)
                .start()
        } else {
            uiText.text = ""
            uiText.visibility = View.INVISIBLE
        }
    }

    /**
     * With a code already pending the SMS page opens at once. Otherwise opening it is passed to
     * sendSms as its callback, and sendSms drops that callback when the number is invalid.
     */
    private fun sendSmsClickFull() {
        if (isSendCode) {
            showSmsFullPage()
            return
        }
        sendSms {
            showSmsFullPage()
        }
    }

    /**
     * Shows rootFlipper page 3 with an empty code and no error. Focusing key 1 is posted so it
     * runs after the page is laid out.
     */
    private fun showSmsFullPage() {
        binding.rootFlipper.displayedChild = 3
        binding.smsKeyboardFull.smsTvFull.text = ""
        errorSmsFull("")
        binding.smsKeyboardFull.smsTvFull.post {
            binding.smsKeyboardFull.smsKeypad.focusKey("1")
        }
    }

    /**
     * Shows rootFlipper page 2 seeded with the current main number; key 1 is focused after layout
     * for the same reason as on the SMS page.
     */
    internal fun showPhoneFullPage() {
        binding.rootFlipper.displayedChild = 2
        binding.phoneKeyboardFull.phoneTvFull.text = binding.phoneTv.text?.toString() ?: ""
        binding.phoneKeyboardFull.inputErrorTipsTvFull.visibility = View.INVISIBLE
        binding.phoneKeyboardFull.phoneTvFull.post {
            binding.phoneKeyboardFull.phoneKeypad.focusKey("1")
        }
    }

    /**
     * Takes the number from phoneTv, which the full phone page filled before the code was sent,
     * and the code from the full SMS field. Server rejections appear on the full SMS page.
     */
    private fun reqSmsLoginFull() {
        val phone = binding.phoneTv.text?.trim() ?: ""
        if (phone.isEmpty()) return
        val sms = binding.smsKeyboardFull.smsTvFull.text?.trim() ?: ""
        if (sms.isEmpty()) return

        showProgress()
        val map = hashMapOf<String, Any>()
        map["mobile"] = phone
        map["code"] = sms

        RetrofitHelper.getInstance(App.getInstance()).postRequest("/common/smsController/smsLogin", map, object : HttpCallback<Any> {
            override fun onNext(s: String?) { super.onNext(s) }
            override fun onError(e: Throwable?) {}
            override fun onComplete() { hideProgress() }
            override fun onSuccess(jsnData: BasePojo<Any>) {
                if (!isShowing) return
                if (jsnData.code == 1) {
                    reportProfileSign(jsnData, "MOBILE")
                    onLoginSuccess(jsnData)
                } else {
                    errorSmsFull(jsnData.msg ?: LangManager.getString(R.string.code_hata))
                }
            }
        })
    }

    /**
     * Show confirmation dialog after a failed password login.
     * Confirming switches to SMS login.
     */
    private fun showPwdErrorConfirm() {
        // ColorfulConfirmDialog is reached through its type, not through an instance; the showing
        // check stops a second prompt, and the listener is replaced on each call.
        if (ColorfulConfirmDialog.isShowing) return
        // Confirming opens the full SMS page and sends a code unless one is already counting down.
        ColorfulConfirmDialog.onConfirmListener = {
            showSmsFullPage()
            if (!isSendCode) {
                sendSms()
            }
        }
        ColorfulConfirmDialog.showDialog(
            this.context,
            LangManager.getString(R.string.pwd_login_problem),
            LangManager.getString(R.string.lg_sms_login),
            LangManager.getString(R.string.tamam),
            true
        )
    }

    /**
     * Ask whether to keep waiting for the SMS code or give up on it.
     */
    private fun showSmsErrorConfirm(cancelAction: (() -> Unit)? = null) {
        // Opens at most one prompt at a time. Its cancel listener stops the countdown, then runs
        // cancelAction or, with none given, returns to the main page and resets the send button.
        if (smsErrorConfirm?.isShowing() == true) return
        smsErrorConfirm = GeneralConfirmDialog().apply {
            onCancelListener = {
                stopTimer()
                if (cancelAction != null) {
                    cancelAction()
                } else {
                    binding.rootFlipper.displayedChild = 0
                    resetInput()
                }
            }
            showDialog(
                this@LoginDialogNew2.context,
                LangManager.getString(R.string.sms_login_problem),
                LangManager.getString(R.string.opt_wait),
                LangManager.getString(R.string.opt_no_wait),
                true
            )
        }
    }

    /**
     * Names for the rootFlipper pages (main 0, password 1, full phone keypad 2, full SMS keypad
     * 3), matching the numbers the code sets on displayedChild, plus the preferences key for the
     * last typed phone number.
     */
    private companion object {
        const val ROOT_CHILD_MAIN = 0
        const val ROOT_CHILD_PWD = 1
        const val ROOT_CHILD_PHONE_FULL = 2
        const val ROOT_CHILD_SMS_FULL = 3
        const val SP_KEY_LAST_INPUT_PHONE = "last_input_phone"
    }
}
