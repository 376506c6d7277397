/*
 * Base class for TV screens that collects lifecycle-aware helpers. It manages page-state overlays,
 * a loading dialog that hides itself after a timeout, network checks, Retrofit requests in
 * callback and coroutine forms, and background image control on the main activity. It also gives
 * empty default hooks that the host activity calls for key, back, voice and side-menu events. The
 * page-state helper is created in onViewCreated and dropped in onDestroyView, so the page-state
 * methods return null and do nothing outside that window. Each resume, or each change back to
 * shown, reports the visible fragment's class name to PageMarker.
 */
package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.activity.SideMenu
import com.dorvidor.sinzartv.utils.PageMarker
import com.dorvidor.sinzartv.voice.OnVoiceCommandListener
import com.dorvidor.widget.dialog.LoadingDialog
import com.facebook.imagepipeline.core.ImagePipelineFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

open class BaseFragment : BaseFragmentKt(), OnVoiceCommandListener,
    BaseActivity.OnDoubleUpClickListener {

    companion object {
        protected const val SCROLL_FIX_TOP_DP_SIZE = 40
    }

    @JvmField
    protected var mRootView: View? = null

    /** Fragment生命周期判定：避免finishing后继续访问UI/View导致崩溃 */
    @JvmField
    protected var isFragmentFinishing = false

    /** Loading 弹窗起止标记 */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Auto-hide delay of 10 seconds that showLoadingDialog schedules through the fragment's view.
     */
    private val LOADING_DIALOG_TIMEOUT_MS = 10_000L // 默认超时，避免卡死
    private var loadingDialogTimeoutRun: Runnable? = null

    protected fun getResourceForUri(context: Context, resId: Int): String {
        return "res" +
                "://" + context.packageName + "/" + resId
    }

    /**
     * 判断Fragment是否处于可用状态（已attach、View存在、未被finishing）
     */
    protected fun isFragmentAlive(): Boolean {
        // All three conditions must hold, so any UI access guarded by this needs an attached
        // fragment, a live view and no finishing flag.
        return !isFragmentFinishing && isAdded && view != null
    }

    // ==================== 页面状态管理 ====================
    private var stateHelper: com.dorvidor.sinzartv.utils.PageStateHelper? = null

    /**
     * 在 onViewCreated 中由 BaseFragment 统一初始化页面状态管理
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new helper is built each time the view is created; the activity argument is null when
        // the host is not an AppCompatActivity.
        stateHelper = com.dorvidor.sinzartv.utils.PageStateHelper(
            view,
            activity as? androidx.appcompat.app.AppCompatActivity
        )
    }

    /**
     * 页面级状态是否已经接管当前页面
     */
    fun errorStateShowing(): Boolean = stateHelper?.isShowingErrorState() ?: false
    /**
     * Returns null instead of calling anything while no helper exists.
     */
    fun pageStateEnterFocus() = stateHelper?.enterFocus()

    /**
     * 显示整个 Fragment 的页面 loading 状态（覆盖式）
     */
    open fun showPageLoading(): Unit? {
        return stateHelper?.showLoading()
    }

    /**
     * 显示整个 Fragment 的页面空数据状态
     * @param msg 提示信息（默认 LangManager.getString(R.string.data_empty)）
     */
    open fun showPageEmpty(
        msg: String = LangManager.getString(R.string.data_empty)
    ): Unit? {
        return stateHelper?.showEmpty(msg)
    }

    /**
     * 隐藏所有页面级状态浮层，恢复正常内容展示
     */
    open fun showPageContent(): Unit? {
        return stateHelper?.showContent()
    }

    /**
     * 显示整个 Fragment 的页面错误状态
     */
    open fun showPageError(
        errMsg: String = LangManager.getString(R.string.network_error),
        errBtnText: String = "",
        onRetry: (() -> Unit)
    ): Unit? {
        // onRetry has no default, so every caller must pass one, usually as a trailing lambda.
        return stateHelper?.showError(errMsg, errBtnText, onRetry)
    }

    // ==================== Loading Dialog ====================
    fun showLoadingDialog() {
        // 避免在 Fragment 已被 detach 或 context 不可用时显示
        if (!isAdded || isDetached) return
        val context = this.context ?: return
        // The dialog is created lazily once and reused by later calls.
        if (loadingDialog == null) loadingDialog = LoadingDialog(context)
        loadingDialog?.show()
        // 先把上一次的超时任务移除
        loadingDialogTimeoutRun?.let { view?.removeCallbacks(it) }
        // 设置新的超时任务
        loadingDialogTimeoutRun = Runnable { hideLoadingDialog() }
        // Each call removes the earlier timeout and posts a new one, so repeated shows restart the
        // 10-second countdown; with no view, nothing is scheduled and the dialog stays until
        // hidden by hand.
        view?.postDelayed(loadingDialogTimeoutRun!!, LOADING_DIALOG_TIMEOUT_MS)
    }

    /**
     * A manual hide also cancels the pending auto-hide, so a later show is not cut short by an old
     * timer; the dialog instance is kept for reuse.
     */
    fun hideLoadingDialog() {
        // 移除超时 Runnable
        loadingDialogTimeoutRun?.let { view?.removeCallbacks(it) }
        loadingDialogTimeoutRun = null

        loadingDialog?.let {
            it.dismiss()
        }
    }

    override fun onDestroyView() {
        // 清理 loading dialog，防止窗口泄漏
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
        mRootView = null
        stateHelper = null
        super.onDestroyView()
    }

    protected fun isNetworkConnected(): Boolean {
        // Returns false when the fragment has no activity, and also when the system service is not
        // a ConnectivityManager.
        val context = activity ?: return false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = connectivityManager?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * 在 IO 线程中检查网络是否可用
     * 注意：此方法是挂起函数，必须在协程中调用
     */
    protected suspend fun isNetworkOnline(): Boolean =
        withContext(Dispatchers.IO, BaseFragmentPingNetworkClosure())

    /**
     * 使用协程方式发送 GET 请求（推荐使用此方法替代 getRequest）
     */
    @Suppress("unused")
    suspend inline fun getRequestWithCoroutine(url: String): BasePojo<Any>? =
        suspendCancellableCoroutine { continuation ->
            context?.let { ctx ->
                RetrofitHelper.getInstance(ctx).getRequest(url, BaseFragmentResumeGetRequestClosure(continuation))
            }
        }

    /**
     * 使用协程方式发送 POST 请求（推荐使用此方法替代 postRequest）
     */
    @Suppress("unused")
    suspend inline fun postRequestWithCoroutine(url: String, map: Map<String, Any>?): BasePojo<Any>? =
        suspendCancellableCoroutine { continuation ->
            context?.let { ctx ->
                RetrofitHelper.getInstance(ctx).postRequest(url, map, BaseFragmentResumePostRequestClosure(continuation))
            }
        }

    // 便捷方法：快速发送 GET 请求（内部使用 HttpCallback）
    // 注意：此方法是异步回调方式，如果需要在协程中使用，请使用 getRequestWithCoroutine
    protected fun getRequest(url: String, callback: HttpCallback<Any>) {
        // With no context, no request is sent and the callback is never invoked.
        context?.let { ctx -> RetrofitHelper.getInstance(ctx).getRequest(url, callback) }
    }

    // 便捷方法：快速发送 POST 请求（内部使用 HttpCallback）
    // 注意：此方法是异步回调方式，如果需要在协程中使用，请使用 postRequestWithCoroutine
    protected fun postRequest(
        url: String,
        map: Map<String, Any>?,
        callback: HttpCallback<Any>
    ) {
        // Same as getRequest: a missing context means no request and no callback.
        context?.let { ctx -> RetrofitHelper.getInstance(ctx).postRequest(url, map, callback) }
    }


    protected fun getRequestAsync(
        url: String,
        callback: HttpCallback<Any>
    ) {
        // Runs in lifecycleScope, so the job is cancelled when the fragment is destroyed; the
        // callback is invoked on the IO dispatcher, not the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val result = getRequestWithCoroutine(url)
            // A null response is reported as an error with the message "net-error".
            if (result != null) {
                callback.onSuccess(result)
            } else {
                callback.onError(Throwable("net-error"))
            }
        }
    }

    protected fun postRequestAsync(
        url: String,
        map: Map<String, Any>?,
        callback: HttpCallback<Any>
    ) {
        // Same flow as getRequestAsync: the request runs on IO under lifecycleScope, and a null
        // response becomes onError("net-error").
        lifecycleScope.launch(Dispatchers.IO) {
            val result = postRequestWithCoroutine(url, map)
            if (result != null) {
                callback.onSuccess(result)
            } else {
                callback.onError(Throwable("net-error"))
            }
        }
    }

    fun clearFrescoCache() {
        try {
            // Clears only Fresco's memory caches; disk caches stay. Any exception here is printed
            // and swallowed, so callers never see it.
            ImagePipelineFactory.getInstance().imagePipeline.clearMemoryCaches()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    fun getMovieTypeText(type: Int): String {
        // Maps type codes 1 to 5 to localized labels; any other code, such as 0, gives an empty
        // string.
        return when (type) {
            1 -> LangManager.getString(R.string.type_movie)
            2 -> LangManager.getString(R.string.type_drama)
            3 -> LangManager.getString(R.string.type_tvshow)
            4 -> LangManager.getString(R.string.type_anime)
            5 -> LangManager.getString(R.string.type_playlet)
            else -> ""
        }
    }

    protected fun loadMainBgImage(url: String) {
        // Does nothing when the fragment is detached or the host is not MainActivityNew.
        if (activity == null) return
        (activity as? MainActivityNew)?.loadBgImage(url)
    }

    protected fun hideMainBgImage() {
        if (activity == null) return
        (activity as? MainActivityNew)?.hideBgImage()
    }

    protected fun loadMainBgImage(resId: Int) {
        if (activity == null) return
        (activity as? MainActivityNew)?.loadBgImage(resId)
    }

    /**
     * Set by callers around a fragment transaction and reset on every onHiddenChanged.
     */
    private var isInTransaction = false
    fun setInTransaction(isInTransaction: Boolean) {
        this.isInTransaction = isInTransaction
    }

    fun isInTransaction(): Boolean {
        return isInTransaction
    }

    /**
     * 统一拦截点击事件，避免在动画中被穿透，优先截获事件，如果为false时继续执行下面逻辑
     */
    open fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning false lets the host activity continue its own key handling; subclasses return
        // true to consume the event.
        return false
    }

    /**
     * 进入内容区焦点
     */
    open fun enterFocus() {

    }

    /**
     * 设置当前位置
     */
    open fun setCurrentPosition() {
    }

    /**
     * 设置启动页传入的参数
     */
    open fun onNewParams(bundle: Bundle) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri, data: Bundle?)
    }

    /**
     * 单击左上方返回按键或者单击手机返回键
     */
    open fun onBackPressed(): Boolean {
        // False means the fragment did not consume back, so the host handles it.
        return false
    }

    /**
     * 双击向上键
     */
    override fun onDoubleUpClick(fromKeyEvent: Boolean?) {
    }

    /**
     * 取消加载
     */
    open fun cancelJob() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Any show or hide change marks the transaction as finished.
        isInTransaction = false
        if (!hidden) {
            // Only becoming shown records the page; hiding does not.
            markPage()
        }
    }

    override fun onResume() {
        super.onResume()
        // Marking here as well covers returning from another activity, which does not trigger
        // onHiddenChanged.
        markPage()
    }

    private fun markPage() {
        // onResume also runs for fragments hidden by show/hide, so this check keeps hidden pages
        // from being recorded.
        if (isHidden) return
        PageMarker.mark(context, javaClass.simpleName)
    }

    /**
     * 语音控制接口
     */
    override fun onVoiceCommand(command: Int, data: Any?) {
    }

    /**
     * 抽屉菜单按键
     */
    open fun dispatchHomeMenuClick(menu: SideMenu): Boolean {
        // The default of false leaves side-menu clicks to the host activity.
        return false
    }
}
