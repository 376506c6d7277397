/*
 * Switches a screen between loading, error, empty and content states by lazily inflating two
 * ViewStubs under rootView and toggling their visibility. showLoading starts a main-thread
 * watchdog that shows the error state after loadingTimeoutMs unless showContent, showError or
 * showEmpty cancels it first. The most recent retry callback is kept so that a timeout error can
 * reuse it. The error and empty states share one inflated layout, so each call resets the parts
 * the other state changed.
 */
package com.dorvidor.sinzartv.utils

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.utils.system.wifi.WifiManagerProxy

class PageStateHelper(
    private val rootView: View,
    var activity: AppCompatActivity? = null
) {
    /**
     * Null until the first showLoading inflates stub_loading; while it is null, the visibility
     * changes below do nothing.
     */
    private var loadingView: View? = null
    private var errorView: View? = null
    private var errorImg: ImageView? = null
    private var errorTv: TextView? = null
    private var errorReTry: TextView? = null
    private var errorNetSetting: TextView? = null

    /** 加载超时（毫秒）。超过则自动转错误页，避免界面一直停在加载页 */
    var loadingTimeoutMs: Long = 18_000L
    private val watchdogHandler = Handler(Looper.getMainLooper())
    private var watchdogRunnable: Runnable? = null
    /**
     * Retry action from the latest showError call; the watchdog falls back to a no-op when none
     * has been stored yet.
     */
    private var lastRetry: (() -> Unit)? = null

    /**
     * Runs at the start of every state change so that a pending timeout cannot override a newer
     * state.
     */
    private fun cancelWatchdog() {
        watchdogRunnable?.let { watchdogHandler.removeCallbacks(it) }
        watchdogRunnable = null
    }

    /**
     * 把焦点显式放回错误页的重试按钮。
     */
    fun enterFocus() {
        // Posted so that focus is requested after pending layout; does nothing until the error
        // view has been inflated.
        errorReTry?.post { errorReTry?.requestFocus() }
    }

    fun showLoading() {
        if (loadingView == null) {
            val stub = rootView.findViewById<ViewStub>(R.id.stub_loading)
            loadingView = stub?.inflate()
        }
        loadingView?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE

        // 启动加载 watchdog：超过 loadingTimeoutMs 还没被 showContent()/showError()
        // 取消就强制转错误页
        cancelWatchdog()
        val r = Runnable {
            // Fires only if loading is still visible, so it skips a state change that hid the
            // loading view without cancelling the watchdog.
            if (loadingView?.visibility == View.VISIBLE) {
                showError(onRetry = lastRetry ?: {})
            }
        }
        watchdogRunnable = r
        watchdogHandler.postDelayed(r, loadingTimeoutMs)
    }

    fun showError(
        errMsg: String = LangManager.getString(R.string.network_error),
        errBtnText: String = "",
        onRetry: () -> Unit
    ) {
        cancelWatchdog()
        // Stored so that a later loading timeout retries with this same callback.
        lastRetry = onRetry

        loadingView?.visibility = View.GONE

        // 懒加载 error view（只在需要时 inflate）
        ensureErrorViewInflated()

        // An empty string keeps the label the button already has, including one set by an earlier
        // call.
        if(errBtnText.isNotEmpty()) {
            errorReTry?.text = errBtnText
        }
        // Replaces the previous listener. A tap first re-enters loading, which restarts the
        // watchdog, and then runs the caller's action.
        errorReTry?.setOnClickListener {
            showLoading()
            onRetry()
        }

        // Hides any image that showEmpty left visible in the shared layout.
        errorImg?.visibility = View.GONE
        errorTv?.text = errMsg
        errorView?.visibility = View.VISIBLE

        errorReTry?.visibility = View.VISIBLE

        // 网络设置按钮：仅在 tvbox 渠道显示
        setupNetSettingButton()

        // 当前焦点在侧边栏时保留侧边栏焦点，否则让重试按钮获得焦点
        val focused = activity?.currentFocus
        // If the side menu list holds focus, it keeps it instead of focus moving to the retry
        // button.
        if (focused != null && focused.id == R.id.side_menu_list) return
        errorReTry?.run { post { requestFocus() } }
    }

    fun showEmpty(msg: String, img: Int = R.drawable.ic_empty_box) {
        cancelWatchdog()

        loadingView?.visibility = View.GONE

        // 懒加载 error view（空状态也复用同一布局）
        ensureErrorViewInflated()

        errorTv?.text = msg
        errorImg?.visibility = View.VISIBLE
        errorImg?.setImageResource(img)
        errorView?.visibility = View.VISIBLE
        // The empty state hides both buttons, so it offers no retry.
        errorReTry?.visibility = View.GONE
        errorNetSetting?.visibility = View.GONE
    }

    private fun ensureErrorViewInflated() {
        if (errorView == null) {
            // The null check on errorView ensures the stub is inflated only once; after inflation,
            // the child views are looked up from the inflated root.
            val stub = rootView.findViewById<ViewStub>(R.id.stub_error)
            errorView = stub?.inflate()
            // 从 inflate 的根 view 中查找子控件
            errorView?.let { ev ->
                errorImg = ev.findViewById(R.id.img)
                errorTv = ev.findViewById(R.id.tv)
                errorReTry = ev.findViewById(R.id.btn_retry)
                errorNetSetting = ev.findViewById(R.id.btn_network_setting)
            }
        }
    }

    /** "网络设置"按钮：仅 tvbox 渠道显示，点击跳转 Wifi 设置页 */
    private fun setupNetSettingButton() {
        val btn = errorNetSetting ?: return
        if (!"eotor".equals("tvbox", ignoreCase = true)) {
            btn.visibility = View.GONE
            return
        }
        btn.visibility = View.VISIBLE
        btn.setOnClickListener {
            // Without an activity set, the click does nothing.
            val ctx = activity ?: return@setOnClickListener
            try {
                val proxy = WifiManagerProxy.get()
                proxy.openWifiSettingPage(ctx as Activity)
            } catch (e: Exception) {
                e.printStackTrace()
                // 兜底：直接跳 Wifi 设置页
                try {
                    // Fallback that opens the system Wi-Fi settings screen through a plain intent.
                    ctx.startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
                } catch (_: Exception) {
                    // 忽略
                }
            }
        }
    }

    fun showContent() {
        cancelWatchdog()
        loadingView?.visibility = View.GONE
        // Views stay inflated and are only hidden, so later state calls reuse them.
        errorView?.visibility = View.GONE
    }

    /** 是否当前正在显示错误页 */
    fun isShowingErrorState(): Boolean =
        errorView != null && errorView?.visibility == View.VISIBLE
}
