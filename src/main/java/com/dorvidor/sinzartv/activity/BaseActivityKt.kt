package com.dorvidor.sinzartv.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import androidx.lifecycle.Lifecycle
import com.dorvidor.language.LangManager
import com.dorvidor.language.LayoutInflaterFactoryImpl
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.utils.PageStateHelper
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.dialog.LoadingDialog
import org.json.JSONObject
import java.net.URLDecoder
import java.util.Locale

/**
 * Base of every screen: the language-aware view inflation, the page states (loading, empty,
 * error), the user refresh, opening screens by the class names the server sends, and the idle
 * timer that starts the screensaver.
 */
open class BaseActivityKt : AppCompatActivity() {

    /** Remote-control status icon of screens that have one (bound by BaseActivityKt_ViewBinding). */
    @JvmField
    var clRemote: View? = null

    /** Set by the home screen while its fragments are being rebuilt. */
    @JvmField
    var blockFragmentKeyEvent = false

    /**
     * Tracks the views inflated for this screen so a language change can re-apply their texts
     * (LangTool.loadSkinAndChangeTheme).
     */
    @JvmField
    protected val layoutInflaterFactory = LayoutInflaterFactoryImpl()

    private var stateHelper: PageStateHelper? = null
    private var pageLoadingDialog: LoadingDialog? = null
    private var refreshLoadingDialog: LoadingDialog? = null

    private val dreamHandler = Handler(Looper.getMainLooper())
    private val dreamRunnable = Runnable {
        if (!isFinishing && !isDestroyed && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            startClockActivity(false)
        }
    }

    /** True while a dialog (or another window) holds the focus above this screen. */
    val hasDialogOnTop: Boolean
        get() = !hasWindowFocus()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be installed before the first inflation, so before super.onCreate.
        if (layoutInflater.factory == null) {
            LayoutInflaterCompat.setFactory2(layoutInflater, layoutInflaterFactory)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        dreamHandler.removeCallbacks(dreamRunnable)
        super.onPause()
    }

    override fun onDestroy() {
        dreamHandler.removeCallbacksAndMessages(null)
        refreshLoadingDialog?.dismiss()
        refreshLoadingDialog = null
        pageLoadingDialog?.dismiss()
        pageLoadingDialog = null
        stateHelper = null
        // Requests started with this screen as their tag (refreshUserInfo, getRequest/postRequest
        // of BaseActivity) end with it.
        RetrofitHelper.getInstance(this).cancelRequests(this)
        super.onDestroy()
    }

    // ==================== screensaver ====================

    /**
     * Restarts the idle timer: with the screensaver enabled ("user_config"/"dream_enabled"), the
     * clock screensaver starts after "dream_time_out" ms without a key press. Home's keys and the
     * login and phone-binding dialogs restart it; other screens (a playing film) never arm it.
     */
    fun dreamRun() {
        dreamHandler.removeCallbacks(dreamRunnable)
        if (!SPUtils.getBoolean(this, SPUtils.XML_NAME_USER_CONFIG, SPUtils.KEY_NAME_DREAM_ENABLED, true)) return
        val timeout = SPUtils.getInt(this, SPUtils.XML_NAME_USER_CONFIG, SPUtils.KEY_NAME_DREAM_SCREEN_OFF_TIMEOUT, 240000)
        if (timeout <= 0) return
        dreamHandler.postDelayed(dreamRunnable, timeout.toLong())
    }

    /** Opens the clock screensaver at the user's request. */
    fun userRunClockActivity() {
        startClockActivity(true)
    }

    private fun startClockActivity(fromUser: Boolean) {
        try {
            val intent = Intent().setClassName(this, CLOCK_ACTIVITY)
            intent.putExtra(CLOCK_KEY_FROM_USER_RUN, fromUser)
            startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "screensaver: " + e.message)
        }
    }

    // ==================== screens the base opens ====================

    /** Implemented by RecorderActivity (the login dialog). */
    open fun goLogin() {
    }

    /** The agreements page: 0 user agreement, 1 VIP service, 2 payment. */
    fun goXieYi(type: Int) {
        openByClassName(this, "$APP_PACKAGE.activity.XieyiActivity?type=$type", null, 0)
    }

    @JvmOverloads
    fun goHelp(fromLogin: Boolean = false) {
        openByClassName(this, "$APP_PACKAGE.activity.HelpActivity?$HELP_KEY_FROM_LOGIN=$fromLogin", null, 0)
    }

    /** Pairing of the Bluetooth remote control. */
    fun goBluetoothRemoteControlSetting() {
        openByClassName(this, "$APP_PACKAGE.activity.settings.RemoteControlConnectingActivity", null, 0)
    }

    /**
     * Opens the screen named by [url] ("ClassName", "activity.ClassName" or a full class name,
     * optionally followed by "?k=v&..."), with [params] (a query string or a JSON object) as its
     * extras.
     */
    open fun startActivityByUrl(url: String?, params: String?) {
        openByClassName(this, url, params, 0)
    }

    // ==================== user ====================

    /**
     * Reloads the signed-in user from the server; BaseObserver stores the answer
     * (ModelUtils.saveUser) before [callback] runs.
     */
    @JvmOverloads
    fun refreshUserInfo(callback: HttpCallback<*>?, showLoading: Boolean = false) {
        if (showLoading && !isFinishing && !isDestroyed) {
            if (refreshLoadingDialog == null) refreshLoadingDialog = LoadingDialog(this)
            refreshLoadingDialog?.show()
        }
        @Suppress("UNCHECKED_CAST")
        val cb = callback as HttpCallback<Any?>?
        RetrofitHelper.getInstance(this).getRequest(URL_REFRESH_INFO, this, object : HttpCallback<Any?> {
            override fun onNext(responseJson: String?) {
                cb?.onNext(responseJson)
            }

            override fun onSuccess(pojo: BasePojo<Any?>?) {
                cb?.onSuccess(pojo)
            }

            override fun onError(throwable: Throwable?) {
                hideRefreshLoading()
                cb?.onError(throwable)
            }

            override fun onComplete() {
                hideRefreshLoading()
                cb?.onComplete()
            }
        })
    }

    private fun hideRefreshLoading() {
        if (refreshLoadingDialog?.isShowing == true && !isDestroyed) refreshLoadingDialog?.dismiss()
    }

    /** Shows the "msg" of a server event (SSE data) as a toast, when it has one. */
    fun showToastFromSse(data: String?) {
        if (data.isNullOrEmpty()) return
        val msg = try {
            JSONObject(data).optString("msg", "")
        } catch (e: Exception) {
            ""
        }
        if (msg.isEmpty() || isFinishing || isDestroyed) return
        runOnUiThread { CustomToast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
    }

    // ==================== language ====================

    /**
     * Sets the locale of [context]'s resources: "ug" gives the right-to-left layout, "" the
     * default one.
     */
    fun updateLocale(context: Context, lang: String?) {
        val locale = if (lang.isNullOrEmpty()) Locale.ROOT else Locale(lang)
        val res = context.resources
        val config = Configuration(res.configuration)
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        @Suppress("DEPRECATION")
        res.updateConfiguration(config, res.displayMetrics)
    }

    // ==================== page states ====================

    private fun pageState(): PageStateHelper? {
        if (stateHelper == null) {
            val root = findViewById<View>(android.R.id.content) ?: return null
            stateHelper = PageStateHelper(root, this)
        }
        return stateHelper
    }

    fun errorStateShowing(): Boolean = stateHelper?.isShowingErrorState() ?: false

    fun pageStateEnterFocus() {
        stateHelper?.enterFocus()
    }

    open fun showPageLoading() {
        pageState()?.showLoading()
    }

    open fun showPageContent() {
        pageState()?.showContent()
    }

    open fun showPageEmpty(msg: String = LangManager.getString(R.string.data_empty)) {
        pageState()?.showEmpty(msg)
    }

    open fun showPageError(
        errMsg: String = LangManager.getString(R.string.network_error),
        errBtnText: String = "",
        errorAction: () -> Unit
    ) {
        pageState()?.showError(errMsg, errBtnText, errorAction)
    }

    fun showLoadingDialog() {
        if (isFinishing || isDestroyed) return
        if (pageLoadingDialog == null) pageLoadingDialog = LoadingDialog(this)
        pageLoadingDialog?.show()
    }

    fun hideLoadingDialog() {
        if (pageLoadingDialog?.isShowing == true) pageLoadingDialog?.dismiss()
    }

    companion object {
        private const val TAG = "BaseActivity"
        const val APP_PACKAGE = "com.dorvidor.sinzartv"
        const val URL_REFRESH_INFO = "/api/UserCenter/refreshInfo"
        private const val CLOCK_ACTIVITY = "com.dorvidor.screensaver.Clock7Activity"
        private const val CLOCK_KEY_FROM_USER_RUN = "bk_s_from_user"
        private const val HELP_KEY_FROM_LOGIN = "from_login"

        /**
         * The intent for a screen named by the server, or null when no activity of this app has
         * that name.
         */
        @JvmStatic
        fun intentByClassName(context: Context, url: String?, params: String?): Intent? {
            if (url.isNullOrBlank()) return null
            var path = url.trim()
            var query: String? = null
            val q = path.indexOf('?')
            if (q >= 0) {
                query = path.substring(q + 1)
                path = path.substring(0, q)
            }
            path = path.trim('/').replace('/', '.')
            if (path.isEmpty()) return null
            val candidates = listOf(
                path,
                "$APP_PACKAGE.$path",
                "$APP_PACKAGE.activity.$path",
                if (path.startsWith(".")) APP_PACKAGE + path else ""
            )
            var cls: Class<*>? = null
            for (name in candidates) {
                if (name.isEmpty() || !name.contains('.')) continue
                val c = try {
                    Class.forName(name)
                } catch (e: Throwable) {
                    null
                }
                if (c != null && Activity::class.java.isAssignableFrom(c)) {
                    cls = c
                    break
                }
            }
            if (cls == null) {
                Log.w(TAG, "no screen for $url")
                return null
            }
            val intent = Intent(context, cls)
            putParams(intent, query)
            if (params != query) putParams(intent, params)
            return intent
        }

        /** Opens the screen named by [url]; a [requestCode] above 0 asks it for a result. */
        @JvmStatic
        fun openByClassName(context: Context?, url: String?, params: String?, requestCode: Int): Boolean {
            if (context == null) return false
            val intent = intentByClassName(context, url, params) ?: return false
            return try {
                if (context is Activity) {
                    if (requestCode > 0) context.startActivityForResult(intent, requestCode)
                    else context.startActivity(intent)
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                true
            } catch (e: Exception) {
                Log.e(TAG, "open $url: " + e.message)
                false
            }
        }

        /**
         * Adds "k=v&..." or a JSON object as extras: numbers stay numbers (whole numbers as int
         * when they fit), true/false as booleans, the rest as strings.
         */
        private fun putParams(intent: Intent, params: String?) {
            if (params.isNullOrBlank()) return
            val p = params.trim()
            if (p.startsWith("{")) {
                val json = try {
                    JSONObject(p)
                } catch (e: Exception) {
                    return
                }
                val keys = json.keys()
                while (keys.hasNext()) {
                    val k = keys.next()
                    when (val v = json.opt(k)) {
                        is Int -> intent.putExtra(k, v)
                        is Long -> if (v in Int.MIN_VALUE..Int.MAX_VALUE) intent.putExtra(k, v.toInt()) else intent.putExtra(k, v)
                        is Boolean -> intent.putExtra(k, v)
                        is Double -> intent.putExtra(k, v)
                        is Number -> intent.putExtra(k, v.toDouble())
                        null, JSONObject.NULL -> {}
                        else -> intent.putExtra(k, v.toString())
                    }
                }
                return
            }
            for (pair in p.split('&')) {
                if (pair.isEmpty()) continue
                val eq = pair.indexOf('=')
                val k = decode(if (eq >= 0) pair.substring(0, eq) else pair)
                val v = if (eq >= 0) decode(pair.substring(eq + 1)) else ""
                if (TextUtils.isEmpty(k)) continue
                when {
                    v.matches(Regex("-?\\d{1,9}")) -> intent.putExtra(k, v.toInt())
                    v.equals("true", true) -> intent.putExtra(k, true)
                    v.equals("false", true) -> intent.putExtra(k, false)
                    else -> intent.putExtra(k, v)
                }
            }
        }

        private fun decode(s: String): String = try {
            URLDecoder.decode(s, "UTF-8")
        } catch (e: Exception) {
            s
        }
    }
}
