/*
 * Runs a full-screen dialog that binds a phone number to the current user in two steps: first an
 * 11-digit number, typed on an on-screen keypad or with remote digit keys, then a 4-digit SMS
 * code. Whether phoneNumberContainer or smsContainer is visible acts as the mode flag that every
 * handler reads. Keypad taps, the key events in dispatchKeyEvent and the confirm button all route
 * through inputText, backSpace, sendSms and reqBindMobile according to that flag. A successful
 * sendSms switches to the code step and starts codeTimer, and its isSendCode flag blocks a second
 * request until the countdown ends or stopTimer runs. A successful bind updates the cached user,
 * lets the activity refresh if it implements BaseActivity.OnRefreshUserInfoListener, and
 * dismisses.
 */
package com.dorvidor.sinzartv.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import com.dorvidor.bean.AppConfig
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.App
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.BaseActivityKt
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.databinding.DialogMobileBindNewBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.sinzartv.utils.ValidationUtils
import com.dorvidor.widget.CursorTextView
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.ProgressDialog
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import com.github.florent37.viewanimator.ViewAnimator
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * isCancelable decides whether back on the phone step may close the dialog. On the code step, both
 * the pad's back key and the hardware back key return to the phone step instead.
 */
class MobileBindDialogNew(
    var baseActivity: BaseActivityKt,
    @JvmField var isCancelable: Boolean
) : BaseAppCompatDialog(baseActivity), DialogInterface.OnDismissListener {
    
    /**
     * Callers set this instead of calling setOnDismissListener, because onCreate registers the
     * dialog itself as its dismiss listener and onDismiss forwards to this one.
     */
    var myOnDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Created on the first showProgress call and reused by both requests.
     */
    private var progress: ProgressDialog? = null
    private var isDetachedFromWindow = false
    /**
     * True from startTimer until the countdown finishes or stopTimer runs; sendSms returns early
     * while it is set, so one countdown allows one request.
     */
    var isSendCode: Boolean = false
    lateinit var appConfig: AppConfig
    lateinit var binding: DialogMobileBindNewBinding
    /**
     * Read once, when codeTimer is built during construction, so changing it later does not change
     * the countdown; 60 * 1000 ms gives 60 seconds.
     */
    var codeNum: Int = 60 * 1000
    
    /**
     * Ticks once per second and drives the counter text in the code step.
     */
    var codeTimer: CountDownTimer = object : CountDownTimer(codeNum.toLong(), 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            binding.btnResend.visibility = View.GONE
            binding.tvCounter.visibility = View.VISIBLE
            binding.smsDivider.visibility = View.VISIBLE
            // Whole seconds left, truncated, so 59500 ms shows as 59s.
            binding.tvCounter.text = "${millisUntilFinished / 1000}s"
        }
        
        override fun onFinish() {
            // Clearing the flag and wiring btnResend here lets the user request another code;
            // stopTimer also calls this directly.
            isSendCode = false
            
            binding.tvCounter.visibility = View.GONE
            binding.smsDivider.visibility = View.GONE
            binding.btnResend.visibility = View.VISIBLE
            binding.btnResend.setOnClickListener {
                sendSms()
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = DialogMobileBindNewBinding.inflate(LayoutInflater.from(baseActivity))
        // The root and the keypad are forced left-to-right so digits read in entry order even when
        // LangManager uses a right-to-left language; initView repeats this.
        binding.root.layoutDirection = View.LAYOUT_DIRECTION_LTR
        binding.inputLayout.layoutDirection = View.LAYOUT_DIRECTION_LTR
        
        setContentView(binding.root)
        setCancelable(isCancelable)
        // Registers the dialog itself, so outside listeners go through myOnDismissListener.
        setOnDismissListener(this)
        
        // Makes the window fill the screen with a solid background colour.
        window?.apply {
            val windowLayoutParams = attributes
            windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes = windowLayoutParams
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#210B4D")))
        }
        
        appConfig = AppConfigUtils.getInstance(context).config
        
        initView()
    }
    
    override fun onDismiss(dialog: DialogInterface) {
        myOnDismissListener?.onDismiss(dialog)
    }
    
    @SuppressLint("SetTextI18n")
    fun initView() {
        binding.run {
            root.layoutDirection = View.LAYOUT_DIRECTION_LTR
            inputLayout.layoutDirection = View.LAYOUT_DIRECTION_LTR
            
            // Only the resend text follows the language's direction.
            tvResend.textDirection = LangManager.getInstance().textDirection
            tvResend.layoutDirection = LangManager.getInstance().getLayoutDirection()
            
            tvPhone.startCursor()
            // Starts focus on digit 1 so a remote can navigate the pad at once.
            btnNum1.requestFocus()
            
            inputLayout.visibility = View.VISIBLE
            phoneNumberContainer.visibility = View.VISIBLE
            tvTips.text = ""
            
            // On the phone step the pad's back key can only dismiss, so it is dimmed and
            // unfocusable when the dialog is not cancelable.
            padBack.alpha = if (isCancelable) 1f else 0.5f
            padBack.isFocusable = isCancelable
            padBack.isFocusableInTouchMode = isCancelable
            
            // Each child of inputGrid with a string tag acts as a key: back, clear, backspace,
            // confirm or a digit. Clicking an untagged or empty-tagged child does nothing.
            inputGrid.forEach {
                val tag = it.tag as? String
                it.setOnClickListener { view ->
                    if (!tag.isNullOrEmpty()) {
                        // Moves focus to the clicked key, so focus follows taps and the
                        // performClick calls made from dispatchKeyEvent.
                        if (!view.hasFocus()) {
                            view.requestFocus()
                        }
                        when (tag) {
                            "back" -> {
                                // In the code step, back discards the code and the countdown and
                                // returns to the phone step. The phone number is kept, and sendSms
                                // only runs with 11 digits, so the digit keys are disabled again
                                // as they were when the number was completed.
                                if (binding.smsContainer.visibility == View.VISIBLE) {
                                    // stopTimer also clears isSendCode, so the same number can be
                                    // sent again right away.
                                    stopTimer()
                                    binding.tvSms.text = ""
                                    binding.smsContainer.visibility = View.GONE
                                    binding.phoneNumberContainer.visibility = View.VISIBLE
                                    binding.tvTips.text = ""
                                    
                                    ViewAnimator
                                        .animate(binding.inputLayout)
                                        .alpha(1f, 0f, 1f)
                                        .duration(400)
                                        .start()
                                    
                                    setNumPadDisabled()
                                } else {
                                    // On the phone step, back only closes a cancelable dialog.
                                    if (isCancelable) {
                                        dismiss()
                                    }
                                }
                            }
                            
                            "clear" -> {
                                // Clears only the field of the current step and re-enables any
                                // digit keys that a full number had disabled.
                                val text = if (binding.phoneNumberContainer.visibility == View.VISIBLE)
                                    binding.tvPhone
                                else binding.tvSms
                                text.text = ""
                                setNumPadEnable()
                            }
                            
                            "backspace" -> {
                                val text = if (binding.phoneNumberContainer.visibility == View.VISIBLE)
                                    binding.tvPhone
                                else binding.tvSms
                                backSpace(text)
                            }
                            
                            "confirm" -> {
                            }

                            else -> {
                                // Any other tag is typed only if it is an integer; other tags are
                                // ignored.
                                if (!ValidationUtils.isInteger(tag))
                                    return@setOnClickListener

                                val text = if (binding.phoneNumberContainer.visibility == View.VISIBLE)
                                    binding.tvPhone
                                else binding
                                    .tvSms
                                inputText(text, tag)
                            }
                        }
                    }
                }
            }
            
            otherBtn.layoutDirection = (LangManager.getInstance().getLayoutDirection())
            otherBtn.setOnClickListener {
                // Logs out, stores last_login_type as 1 under app_config, and lets the activity
                // refresh before the dialog closes.
                ModelUtils.getInstance().logout()
                SPUtils.saveInt(context, "app_config", "last_login_type", 1)
                (baseActivity as? BaseActivity.OnRefreshUserInfoListener)?.onRefreshUserInfo()
                dismiss()
                CoroutineScope(Dispatchers.Default).launch {
                }
            }
        }
    }
    
    /**
     * Used by the hardware back key in the code step. Unlike the pad's back key, it re-enables the
     * whole pad and hides tvResultTips. It also restores padBack to the isCancelable state,
     * because on the phone step back may only dismiss.
     */
    private fun backToPhoneInput() {
        stopTimer()
        binding?.run {
            setNumPadEnable()
            tvSms.text = ""
            phoneNumberContainer.visibility = View.VISIBLE
            smsContainer.visibility = View.GONE
            tvResultTips.text = ""
            tvResultTips.visibility = View.INVISIBLE
            
            ViewAnimator
                .animate(binding.inputLayout)
                .alpha(1f, 0f, 1f)
                .duration(400)
                .onStop {
                    // Makes sure the input area is visible once the fade finishes.
                    binding.inputLayout.visibility = View.VISIBLE
                }
                .start()
            
            padBack.alpha = if (isCancelable) 1f else 0.5f
            padBack.isFocusable = isCancelable
            padBack.isFocusableInTouchMode = isCancelable
        }
    }
    
    /**
     * Appends one key's text to a field, capped at 11 characters for tv_phone and 4 for tv_sms; a
     * key pressed at the cap is dropped.
     */
    private fun inputText(textView: CursorTextView, text: String) {
        if (text.isEmpty()) return
        
        if (textView.id == R.id.tv_phone && textView.text.length >= 11)
            return
        
        if (textView.id == R.id.tv_sms && textView.text.length >= 4)
            return
        
        textView.text = "${textView.text ?: ""}${text}"
        
        // When the number becomes complete (10 digits plus one more gives 11), focus moves to
        // confirm and the digit keys are disabled, so the user must either confirm or delete.
        if (textView.id == R.id.tv_phone && textView.text.length >= 11) {
            binding.btnConfirm.requestFocus()
            binding.tvResultTips.text = ""
            binding.tvResultTips.visibility = View.INVISIBLE
            
            // Confirm checks the step at click time: on the phone step it sends the SMS, and on
            // the code step it submits the code.
            binding.btnConfirm.setOnClickListener {
                if (binding.phoneNumberContainer.visibility == View.VISIBLE) {
                    sendSms()
                } else {
                    reqBindMobile()
                }
            }
            setNumPadDisabled()
        }
        // The fourth code digit submits at once, without pressing confirm.
        if (textView.id == R.id.tv_sms && textView.text.length >= 4) {
            reqBindMobile()
        }
    }
    
    /**
     * Disables and dims only the digit keys. Clear, backspace and back stay enabled, back stays
     * focusable only when the dialog is cancelable, and confirm is not touched.
     */
    private fun setNumPadDisabled() {
        binding.inputGrid.forEach {
            val tag = it.tag as? String
            if (!tag.isNullOrEmpty() && tag != "confirm") {
                it.isEnabled = !ValidationUtils.isInteger(tag)
                it.isFocusable = it.isEnabled && (tag != "back" || isCancelable)
                it.isFocusableInTouchMode = it.isFocusable
                it.alpha = if (it.isFocusable) 1f else 0.5f
            }
        }
    }
    
    /**
     * Re-enables only keys that are disabled, so enabled keys keep their focus settings, such as a
     * back key left unfocusable.
     */
    private fun setNumPadEnable() {
        binding.inputGrid.forEach {
            if (!it.isEnabled) {
                it.isEnabled = true
                it.alpha = 1f
                it.isFocusable = true
                it.isFocusableInTouchMode = true
            }
        }
    }
    
    /**
     * Drops the last character, so for example 11 digits become 10, then re-enables the digits so
     * typing can continue; an empty field is left as it is.
     */
    private fun backSpace(textView: CursorTextView) {
        val text = textView.text
        
        if (text.isEmpty())
            return
        
        textView.text = text.subSequence(0, textView.text.length - 1).toString()
        setNumPadEnable()
    }
    
    /**
     * Shows the one ProgressDialog held by this dialog, creating it on first use.
     */
    fun showProgress() {
        if (baseActivity == null)
            return
        
        if (progress == null)
            progress = ProgressDialog(baseActivity!!)
        progress?.show()
    }
    
    fun hideProgress() {
        if (progress?.isShowing == true) {
            progress?.dismiss()
        }
    }
    
    /**
     * Sets isSendCode before the countdown starts, shows the counter in place of resend and puts
     * the cursor in the code field.
     */
    private fun startTimer() {
        isSendCode = true
        binding.btnResend.visibility = View.GONE
        binding.tvCounter.visibility = View.VISIBLE
        binding.smsDivider.visibility = View.VISIBLE
        
        binding.tvSms.startCursor()
        codeTimer.start()
    }
    
    /**
     * Cancels the countdown and then calls onFinish itself, so the resend button appears and
     * isSendCode is cleared at once. Any exception from these view calls is printed, not thrown;
     * for example, binding not yet inflated when the dialog detaches.
     */
    private fun stopTimer() {
        try {
            isSendCode = false
            codeTimer.cancel()
            codeTimer.onFinish()
            binding.tvCounter.visibility = View.GONE
            binding.smsDivider.visibility = View.GONE
            binding.btnResend.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    @SuppressLint("SetTextI18n")
    private fun showSmsLayout() {
        binding.run {
            phoneNumberContainer.visibility = View.GONE
            smsContainer.visibility = View.VISIBLE

            smsDivider.visibility = View.GONE
            tvCounter.visibility = View.GONE
            
            ViewAnimator
                .animate(binding.inputLayout)
                .alpha(1f, 0f, 1f)
                .duration(400)
                .start()
            
            padBack.alpha = 1f
            padBack.isFocusable = true
            padBack.isFocusableInTouchMode = true
        }
    }
    
    /**
     * 发送验证码
     */
    private fun sendSms() {
        // Only an 11-character trimmed number is sent; anything else shows an error and makes no
        // request.
        val phoneNum = binding.tvPhone.text?.trim() ?: ""
        if (phoneNum.length != 11) {
            binding.tvResultTips.text = LangManager.getString(R.string.lg_hint_error_phone)
            binding.tvResultTips.visibility = View.VISIBLE
            binding.tvResultTips.setTextColor(ContextCompat.getColor(context, R.color.lg_error_text))
            return
        }
        
        // While a countdown runs, no second code is requested.
        if (isSendCode)
            return
        
        showProgress()
        
        binding.tvResultTips.text = ""
        binding.tvResultTips.visibility = View.INVISIBLE
        
        // Keeps the seconds text, such as 59s, left-to-right.
        binding.tvCounter.textDirection = View.TEXT_DIRECTION_LTR
        
        // The request carries the mobile number and type set to login.
        val params: MutableMap<String, Any> = HashMap()
        params["mobile"] = phoneNum
        params["type"] = "login"
        RetrofitHelper.getInstance(App.getInstance())
            .postRequest("/common/smsController/sendSms", params, object :
                HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>) {
                    // The response may arrive after the dialog is closed, in which case no view is
                    // touched.
                    if (!isShowing)
                        return
                    
                    // Code 1 means the SMS was sent. The dialog switches to the code step, shows
                    // the number and a success message, starts the countdown, and re-enables the
                    // pad for code entry with focus on digit 1.
                    if (jsnData.code == 1) {
                        showSmsLayout()
                        binding.tvTips.text = String.format(LangManager.getString(R.string.lg_sms_sent_to2), phoneNum)
                        binding.tvResultTips.visibility = View.VISIBLE
                        binding.tvResultTips.text = LangManager.getString(R.string.lg_msg_sms_sent)
                        binding.tvResultTips.setTextColor(ContextCompat.getColor(context, R.color.lg_success_text))
                        
                        startTimer()
                        
                        setNumPadEnable()
                        
                        binding.btnNum1.requestFocus()
                    } else {
                        binding.tvResultTips.visibility = View.VISIBLE
                        binding.tvResultTips.setTextColor(ContextCompat.getColor(context, R.color.lg_error_text))
                        // Code -2 shows the generic failure text; any other code shows the server
                        // msg, or unknown error when msg is null.
                        if (jsnData.code == -2) {
                            binding.tvResultTips.text = LangManager.getString(R.string.lg_sms_failed)
                        } else {
                            binding.tvResultTips.text = jsnData.msg ?: "unknown error"
                        }
                    }
                }
                
                override fun onError(e: Throwable) {
                    if (!isShowing)
                        return
                    binding.tvResultTips.visibility = View.VISIBLE
                    binding.tvResultTips.setTextColor(ContextCompat.getColor(context, R.color.lg_error_text))
                    binding.tvResultTips.text = LangManager.getString(R.string.lg_sms_failed)
                }
                
                override fun onComplete() {
                    // onComplete hides the progress dialog, and onError shows the SMS failure
                    // message.
                    hideProgress()
                }
            })
    }
    
    /**
     * Hides the progress dialog and stops the countdown so neither outlives this dialog's window.
     */
    override fun onDetachedFromWindow() {
        isDetachedFromWindow = true
        hideProgress()
        stopTimer()
        
        super.onDetachedFromWindow()
    }
    
    /**
     * Submits the phone and code as they are shown in their fields; if either is empty after
     * trimming, no request is made.
     */
    private fun reqBindMobile() {
        binding.tvResultTips.text = ""
        binding.tvResultTips.visibility = View.INVISIBLE
        
        val phoneNum = binding.tvPhone.text?.trim() ?: ""
        if (phoneNum.isEmpty())
            return
        
        val smsCode = binding.tvSms.text?.trim() ?: ""
        if (smsCode.isEmpty())
            return
        showProgress()
        val params: MutableMap<String, Any> = HashMap()
        params["mobile"] = phoneNum
        params["code"] = smsCode
        RetrofitHelper.getInstance(App.getInstance())
            .postRequest("/api/UserCenter/bindMobile", params, object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>) {
                    
                    if (!isShowing || context == null)
                        return
                    
                    // On code 1, the cached user's mobile is updated and saved as JSON that keeps
                    // null fields, before the toast and onBindSuccess.
                    if (jsnData.code == 1) {
                        val user = ModelUtils.getInstance().user
                        if (user != null) {
                            user.mobile = phoneNum.toString()
                            ModelUtils.getInstance().saveUser(
                                GsonUtils.toJsonWithSerializeNulls(user),
                                "bindMobile---local"
                            )
                        }
                        CustomToast.makeText(
                            context,
                            LangManager.getString(R.string.mobile_bind_success),
                            Toast.LENGTH_SHORT
                        ).show()
                        onBindSuccess()
                        
                    } else {
                        // The server msg is passed through LangManager.getString before it is
                        // shown in the toast.
                        CustomToast.makeText(
                            context,
                            LangManager.getString(jsnData.msg),
                            Toast.LENGTH_SHORT
                        ).show()
                        
                        // A code above 1 closes the dialog; 0 or below clears the code so the user
                        // can type it again.
                        if (jsnData.code > 1) {
                            dismiss()
                        } else {
                            binding.tvSms.text = ""
                            setNumPadEnable()
                        }
                    }
                }
                
                override fun onError(e: Throwable) {
                    // RetrofitHelper has shown the error; the code is cleared for typing again.
                    if (!isShowing)
                        return
                    binding.tvSms.text = ""
                    setNumPadEnable()
                }
                
                override fun onComplete() {
                    hideProgress()
                }
            })
    }
    
    /**
     * Lets the activity refresh user info if it implements the listener, then closes.
     */
    private fun onBindSuccess() {
        (baseActivity as? BaseActivity.OnRefreshUserInfoListener)?.onRefreshUserInfo()
        dismiss()
    }
    
    /**
     * Turns remote or keyboard keys into pad clicks while either step is visible. Digit and delete
     * presses click the matching pad button and still reach super afterwards; their key-up events
     * are consumed while a step is visible.
     */
    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        baseActivity?.dreamRun()
        
        val keyCode = event.keyCode
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                when (keyCode) {
                    // With neither step visible, a digit key is passed on unchanged; the same
                    // check guards every digit below.
                    KeyEvent.KEYCODE_0 -> {
                        if (binding.phoneNumberContainer.visibility != View.VISIBLE &&
                                binding.smsContainer.visibility != View.VISIBLE)
                            return super.dispatchKeyEvent(event)
                        
                        binding.btnNum0.performClick()
                    }
                    
                    KeyEvent.KEYCODE_1 -> {
                        if (binding.phoneNumberContainer.visibility != View.VISIBLE &&
                            binding.smsContainer.visibility != View.VISIBLE)
                            return super.dispatchKeyEvent(event)
                        
                        binding.btnNum1.performClick()
                    }

                    KeyEvent.KEYCODE_2 -> {
                        if (binding.phoneNumberContainer.visibility != View.VISIBLE &&
                            binding.smsContainer.visibility != View.VISIBLE)
                            return super.dispatchKeyEvent(event)
                        
                        binding.btnNum2.performClick()
                    }

                    KeyEvent.KEYCODE_3 -> {
                        if (binding.phoneNumberContainer.visibility != View.VISIBLE &&
                            binding.smsContainer.visibility != View.VISIBLE)
                            return super.dispatchKeyEvent(event)
                        
                        binding.btnNum3.performClick()
                    }

                    KeyEvent.KEYCODE_4 -> {
                        if (binding.phoneNumberContainer.visibility != View.VISIBLE &&
                            binding.smsContainer.visibility != View.VISIBLE)
                            return super.dispatchKeyEvent(event)
                        
                        binding.btnNum4.performClick()
                    }

                    KeyEvent.KEYCODE_5 -> {
                        if (binding.phoneNumberContainer.visibility != View.VISIBLE &&
                            binding.smsContainer.visibility != View.VISIBLE)
                            return super.dispatchKeyEvent(event)
                        
                        binding.btnNum5.performClick()
                    }

                    KeyEvent.KEYCODE_6 -> {
                        if (binding.phoneNumberContainer.visibility != View.VISIBLE &&
                            binding.smsContainer.visibility != View.VISIBLE)
                            return super.dispatchKeyEvent(event)
                        
                        binding.btnNum6.performClick()
                    }

                    KeyEvent.KEYCODE_7 -> {
                        if (binding.phoneNumberContainer.visibility != View.VISIBLE &&
                            binding.smsContainer.visibility != View.VISIBLE)
                            return super.dispatchKeyEvent(event)
                        
                        binding.btnNum7.performClick()
                    }

                    KeyEvent.KEYCODE_8 -> {
                        if (binding.phoneNumberContainer.visibility != View.VISIBLE &&
                            binding.smsContainer.visibility != View.VISIBLE)
                            return super.dispatchKeyEvent(event)
                        
                        binding.btnNum8.performClick()
                    }

                    KeyEvent.KEYCODE_9 -> {
                        if (binding.phoneNumberContainer.visibility != View.VISIBLE &&
                            binding.smsContainer.visibility != View.VISIBLE)
                            return super.dispatchKeyEvent(event)
                        
                        binding.btnNum9.performClick()
                    }
                    
                    // In the code step, back returns to phone input and is consumed. On the phone
                    // step it falls through to super, where the dialog's cancelable setting
                    // applies.
                    KeyEvent.KEYCODE_BACK -> {
                        if (binding.smsContainer.visibility == View.VISIBLE) {
                            backToPhoneInput()
                            setNumPadEnable()
                            return true
                        }
                    }
                    
                    // Delete acts like the pad's backspace for whichever step is visible.
                    KeyEvent.KEYCODE_DEL -> {
                        if (binding.phoneNumberContainer.visibility == View.VISIBLE) {
                            binding.btnBackspace.performClick()
                            return super.dispatchKeyEvent(event)
                        }
                        
                        if (binding.smsContainer.visibility == View.VISIBLE) {
                            binding.btnBackspace.performClick()
                            return super.dispatchKeyEvent(event)
                        }
                    }
                }
            }
            
            // Key-up events for digits and delete are swallowed while a step is visible, so only
            // the key-down press takes effect.
            KeyEvent.ACTION_UP -> {
                when (keyCode) {
                    KeyEvent.KEYCODE_DEL,
                    KeyEvent.KEYCODE_0,
                    KeyEvent.KEYCODE_1,
                    KeyEvent.KEYCODE_2,
                    KeyEvent.KEYCODE_3,
                    KeyEvent.KEYCODE_4,
                    KeyEvent.KEYCODE_5,
                    KeyEvent.KEYCODE_6,
                    KeyEvent.KEYCODE_7,
                    KeyEvent.KEYCODE_8,
                    KeyEvent.KEYCODE_9 -> {
                        if (binding.phoneNumberContainer.visibility == View.VISIBLE) {
                            return true
                        }
                        
                        if (binding.smsContainer.visibility == View.VISIBLE) {
                            return true
                        }
                    }
                }
            }
        }
        
        return super.dispatchKeyEvent(event)
    }
}
