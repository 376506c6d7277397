/*
 * Builds a full-screen login dialog that asks the server for a login configuration and then
 * decides which login options to show. onCreate inflates and binds the layout, stretches the
 * window, and sends the request. The response is parsed into loginConfig, which keeps a default
 * instance when the reply is missing, not code 1, empty or unparseable. init then runs from
 * onComplete and reads loginConfig and appConfig to toggle the quick-login, password, WeChat and
 * SMS entry points. Pressing the editor action in the code or password field hides the keyboard,
 * focuses the login button and clicks it.
 */
package com.dorvidor.sinzartv.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import butterknife.BindView
import butterknife.ButterKnife
import com.dorvidor.bean.AppConfig
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivityKt
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.widget.ScaleTextView
import com.dorvidor.widget.dialog.BaseAppCompatDialog
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The class is its own click, global-focus and editor-action listener; onClick and
 * onGlobalFocusChanged do nothing here, so open subclasses must supply that behaviour.
 */
open class LoginDialogKt(
    @JvmField protected var baseActivity: BaseActivityKt
) : BaseAppCompatDialog(baseActivity), View.OnClickListener, ViewTreeObserver.OnGlobalFocusChangeListener,
    TextView.OnEditorActionListener {
    @JvmField
    var appConfig: AppConfig? = null

    /**
     * This field and the next three are set by initView through findViewById, not by ButterKnife,
     * so they stay null until initView runs.
     */
    @JvmField
    protected var codeLoginTv: TextView? = null

    @JvmField
    protected var phoneEdt: EditText? = null

    @JvmField
    protected var codeEdt: EditText? = null

    @JvmField
    protected var codeBtn: TextView? = null

    @JvmField
    @BindView(R.id.confirmLastPhoneBtn)
    var confirmLastPhoneBtn: View? = null

    @JvmField
    @BindView(R.id.last_phone_tv)
    var lastPhoneTv: TextView? = null

    @JvmField
    @BindView(R.id.content_view)
    var contentView: FrameLayout? = null

    @JvmField
    @BindView(R.id.switchPhone)
    var switchPhoneBtn: View? = null

    @JvmField
    @BindView(R.id.passwordEdt)
    var passwordEdt: EditText? = null

    @JvmField
    @BindView(R.id.usePassword)
    var usePasswordBtn: View? = null

    @JvmField
    @BindView(R.id.quickLoginView)
    var quickLoginView: View? = null

    @JvmField
    @BindView(R.id.otherPhoneBtn)
    var otherPhoneBtn: View? = null

    @JvmField
    @BindView(R.id.loginBtn)
    var loginBtn: ScaleTextView? = null

    @JvmField
    @BindView(R.id.switchWechat)
    var switchWechatBtn: View? = null

    @JvmField
    @BindView(R.id.content_loading_view)
    var contentLoadingProgressBar: ContentLoadingProgressBar? = null


    @JvmField
    @BindView(R.id.content_big_view)
    var contentBigView: View? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_login)
        // Binding must come after setContentView, or there would be no views to bind.
        ButterKnife.bind(this)
        appConfig = AppConfigUtils.getInstance(context).config;
        val window = window
        if(window != null) {
            val lp = window.attributes
            // MATCH_PARENT on both axes makes the dialog cover the whole screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
            window.setBackgroundDrawableResource(R.color.dialog_bg_black_alpha)
        }


        RetrofitHelper.getInstance(context).getRequest("/tvapi/LoginController/getLoginConfig", object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    if(jsnData == null) {
                        return
                    }
                    // Only code 1 counts as success; any other code leaves loginConfig at its
                    // current value.
                    if(jsnData.code != 1) {
                        return
                    }
                    // The data object is turned back into a string and re-parsed with Gson; a
                    // parse error installs a fresh default LoginConfig.
                    val data = jsnData.data?.toString()
                    if(data.isNullOrEmpty()) {
                        return
                    }
                    try {
                        loginConfig = Gson().fromJson(data, LoginConfig::class.java)
                    }catch (e: Throwable) {
                        loginConfig = LoginConfig()
                    }

                }
                override fun onComplete() {
                    init()
                    // The loading bar is hidden and the content shown only after init, so options
                    // appear already toggled.
                    contentLoadingProgressBar?.visibility = View.GONE
                    contentBigView?.visibility = View.VISIBLE
                }
            })

    }



    /**
     * Starts as a default instance so init can read it even when the request yields nothing.
     */
    @JvmField
    var loginConfig: LoginConfig = LoginConfig()
    protected open fun init() {
        val appConfig = this.appConfig
        if(appConfig != null && appConfig.SHOW_SERIAL_ID) {
            val aidTv = this.findViewById<TextView>(R.id.aidTv)
            aidTv?.text = Constants.getSimpleId(context)
        }
        // Offer quick login with the last used phone, unless WeChat is the default login
        if(!loginConfig.lastPhone.isNullOrEmpty() && loginConfig.defaultLogin != "wechat") {
            this.quickLoginView?.visibility = if(!loginConfig.lastPhone.isNullOrEmpty()) View.VISIBLE else View.GONE
            loginConfig.lastPhone?.let { lastPhone ->
                if (lastPhone.length < 11) {
                    this.quickLoginView?.visibility = View.GONE
                } else {
                    // Mask the middle digits of the mobile number
                    lastPhoneTv?.let {
                        // For example, "13812345678" becomes "138****5678"; any characters after
                        // the eleventh are dropped.
                        val start = lastPhone.substring(0, 3)
                        val end = lastPhone.substring(7, 11)
                        it.text = "$start****$end"
                    }

                }
            }
            // The regular content shows only when quick login is not visible; if quickLoginView is
            // null the expression is false and contentView is hidden.
            this.contentView?.visibility = if(this.quickLoginView?.let { it.visibility != View.VISIBLE } == true)  View.VISIBLE else View.GONE;

            if(this.quickLoginView?.visibility == View.VISIBLE) {
                // Focus moves to the confirm button after 600 ms, and is skipped if the dialog was
                // dismissed in the meantime.
                quickLoginView!!.postDelayed(Runnable {
                    if(!this.isShowing) {
                        return@Runnable
                    }
                    confirmLastPhoneBtn?.requestFocus()
                } , 600)
            }
        }

        // Each button below shows only when its flag is true, so a null loginEnabled hides all
        // three; these lines run whether or not the quick-login branch ran.
        this.usePasswordBtn?.visibility = if(loginConfig.loginEnabled?.password== true) View.VISIBLE   else View.GONE

        this.switchWechatBtn?.visibility = if(loginConfig.loginEnabled?.wechat==true) View.VISIBLE   else View.GONE
        this.switchPhoneBtn?.visibility = if(loginConfig.loginEnabled?.sms==true) View.VISIBLE   else View.GONE
    }

    override fun onClick(v: View) {

    }

    protected open fun initView() {
        this.codeLoginTv = findViewById<TextView>(R.id.codeLoginTv)
        this.phoneEdt = findViewById<EditText>(R.id.phoneEdt)
        this.codeEdt = findViewById<EditText>(R.id.codeEdt)
        this.codeBtn = findViewById<TextView>(R.id.codeBtn)

        // Only the password and code fields submit on the editor action; phoneEdt is not
        // registered.
        this.passwordEdt?.setOnEditorActionListener(this)
        this.codeEdt?.setOnEditorActionListener(this)
    }

    protected open fun initListener() {
        findViewById<View>(R.id.xieyiBtn)?.setOnClickListener(this)
        findViewById<View>(R.id.loginBtn)?.setOnClickListener(this)
        this.codeBtn?.setOnClickListener(this)
        this.window?.let {
            // The listener sits on the decor view so onGlobalFocusChanged sees every focus move
            // inside the dialog window.
            it.decorView.viewTreeObserver?.addOnGlobalFocusChangeListener(this)
        }
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
    }

    /** Closes the soft keyboard that the edit view opened. */
    protected fun hideKeyboard(activity: android.app.Activity, view: View) {
        (activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Returns true for a null view and for the two handled fields, and false otherwise so the
     * default editor action still runs.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (v == null) {
            return true
        }
        when (v.id) {
            R.id.codeEdt,
            R.id.passwordEdt ->{
                // Hide the keyboard, move focus to the login button and submit
                CoroutineScope(Dispatchers.Main).launch {
                    hideKeyboard(baseActivity, v)
                    delay(100)
                    if(!isShowing) {
                        return@launch
                    }
                    loginBtn?.requestFocus()
                    delay(100)
                    if(!isShowing) {
                        return@launch
                    }
                    loginBtn?.performClick()
                }
            }
            else -> return false
        }
        return true
    }

}
