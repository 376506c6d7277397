/*
 * Builds the personal home screen: the signed-in user's avatar, phone number and VIP status, an
 * unread-message tag, entry points to account and content pages, and a banner offering an app
 * update. User state is redrawn whenever the fragment resumes, becomes visible again, or the host
 * activity reports refreshed user info. The update banner reads only cached update data and
 * download readiness, and is re-evaluated on resume, when the fragment is shown, when a downloaded
 * APK becomes ready, and after a language change triggers a new update check. Scrolling drives a
 * debounced request to the host to show or hide its title bar.
 */
package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.DecodeFormat
import com.dorvidor.bean.UserModel
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.GlideApp
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.FrameActivity
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.activity.VipPayActivity3
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.FragmentNewUserHomeBinding
import com.dorvidor.sinzartv.dialog.CustomerInfoDialog
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.storage.SiteMessageRepository
import com.dorvidor.sinzartv.update.AppUpdateManager
import com.dorvidor.sinzartv.update.BackgroundDownloadManager
import com.dorvidor.sinzartv.update.UpdateCacheManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import splitties.views.setCompoundDrawables
import java.io.File

/**
 * Receives user-info refresh callbacks from the host BaseActivity and redraws the user section
 * when they arrive.
 */
class NewUserHomeFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {

    companion object {
        /**
         * Creates the fragment with the given bundle as its arguments, so the arguments survive
         * the fragment being recreated.
         */
        fun newInstance(args: Bundle): NewUserHomeFragment {
            val fragment = NewUserHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: FragmentNewUserHomeBinding? = null
    private var handleTitleVisibleJob: Job? = null

    // APP 更新管理器
    val appUpdateManager by lazy {
        context?.let { AppUpdateManager(it) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden state can change while the fragment is being removed; the guard keeps the redraw
        // away from a fragment that has no host.
        if (!isAdded || isDetached) return
        updateUserState()
        // Fragment 显示出来时刷新更新 Banner
        if (!hidden) {
            updateBannerState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both registrations are paired with unregistrations in onDestroy, so the event
        // subscription and the APK-ready listener last as long as the fragment instance, not just
        // its view.
        EventBus.getDefault().register(this)
        // 注册 APK 下载完成监听器
        BackgroundDownloadManager.addReadyListener(apkReadyListener)
        (activity as? BaseActivity)?.requestRefreshUserInfo(false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        BackgroundDownloadManager.removeReadyListener(apkReadyListener)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(msg: String) {
        // 语言变化时重新检查更新，完成后刷新 Banner
        if (msg == "lang_changed") {
            appUpdateManager?.checkUpdate(
                lang = LangManager.getInstance().lang,
                byUser = false,
                reqFinishCallback = {
                    updateBannerState()
                }
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewUserHomeBinding.inflate(inflater, container, false)
        // Sets the layout direction here so the whole tree mirrors for right-to-left languages
        // before any child is laid out.
        binding!!.root.layoutDirection = LangManager.getInstance().layoutDirection
        return binding!!.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        updateUserState()
        updateBannerState()
    }

    private fun initView() {
        binding?.apply {
            vipTitleSumTv.textDirection = LangManager.getInstance().textDirection
            myVipTv.text = LangManager.getString(R.string.my_vip2)
            goVipTv.textDirection = LangManager.getInstance().textDirection
            vipTitleTv.text = LangManager.getString(R.string.my_vip)
            vipTitleTv.textDirection = LangManager.getInstance().textDirection

            // 点击时显示应用更新
            updateBanner.setOnClickListener {
                // The update dialog comes from the host activity's own update manager, not from
                // this fragment's lazy one.
                val activity = activity
                if (activity is BaseActivity) {
                    activity.appUpdateManager?.showUpdateByUser()
                }
            }

            myAccountTv.setOnClickListener {
                if (!ModelUtils.getInstance().isLogin) {
                    (activity as? BaseActivity)?.goLogin()
                } else {
                    (activity as? BaseActivity)?.goMyAccount()
                }
            }

            myVipTv.setOnClickListener {
                if (!ModelUtils.getInstance().isLogin) {
                    (activity as? BaseActivity)?.goLogin { ->
                        (activity as? BaseActivity)?.goMyVip()
                    }
                } else {
                    (activity as? BaseActivity)?.goMyVip()
                }
            }

            recentTv.setOnClickListener {
                if (!ModelUtils.getInstance().isLogin) {
                    (activity as? BaseActivity)?.goLogin { ->
                        goRecent()
                    }
                } else {
                    goRecent()
                }
            }

            wantTv.setOnClickListener {
                (activity as? BaseActivity)?.apply {
                    // Opens the shared frame activity with HistoryFragment, adding page_type
                    // "dingyue"; goRecent opens the same fragment without that extra.
                    val intent = android.content.Intent(this, FrameActivity::class.java)
                    intent.putExtra("bk_f_cls", HistoryFragment::class.qualifiedName)

                    val bundle = android.os.Bundle()
                    bundle.putString("page_type", "dingyue")
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }

            subscipbeTv.setOnClickListener {
                (activity as? BaseActivity)?.goSubscribe(0)
            }

            collectTv.setOnClickListener {
                if (!ModelUtils.getInstance().isLogin) {
                    (activity as? BaseActivity)?.goLogin { ->
                        (activity as? BaseActivity)?.goCollect(0)
                    }
                } else {
                    (activity as? BaseActivity)?.goCollect(0)
                }
            }

            weatherTv.setOnClickListener {
                (activity as? BaseActivity)?.goWeather()
            }

            settingTv.setOnClickListener {
                (activity as? BaseActivity)?.goSetting()
            }

            goVip.setOnClickListener {
                if (!ModelUtils.getInstance().isLogin) {
                    (activity as? BaseActivity)?.goLogin { ->
                        (activity as? BaseActivity)?.apply {
                            startActivity(Intent(this, VipPayActivity3::class.java))
                        }
                    }
                } else {
                    (activity as? BaseActivity)?.apply {
                        startActivity(Intent(this, VipPayActivity3::class.java))
                    }
                }
            }

            orderTv.setOnClickListener {
                if (!ModelUtils.getInstance().isLogin) {
                    (activity as? BaseActivity)?.goLogin { ->
                        (activity as? BaseActivity)?.goOrderInfo()
                    }
                } else {
                    (activity as? BaseActivity)?.goOrderInfo()
                }
            }

            feedbackTv.setOnClickListener {
                if (context == null) return@setOnClickListener
                // The dialog is built on the first click and then reused for every later click.
                if (customerInfoDialog == null) {
                    customerInfoDialog = CustomerInfoDialog(requireContext())
                }
                customerInfoDialog!!.show()
            }

            helpTv.setOnClickListener {
                (activity as? BaseActivity)?.goHelp()
            }

            notificationView.setOnClickListener {
                (activity as? BaseActivity)?.goMessages()
            }

            // Focus that leaves the account entry toward the start edge goes to the view with id
            // item_root: that is the right edge in RTL layouts and the left edge otherwise.
            if (LangManager.getInstance().isRtl) {
                myAccountTv.nextFocusRightId = R.id.item_root
            } else {
                myAccountTv.nextFocusLeftId = R.id.item_root
            }

            root.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
                    if (oldScrollY < scrollY && scrollY > 0) {
                        handleTitleVisible(false)
                    }
                    // Scrolling up asks to show the title only within 30dp of the top. At density
                    // 2.0 the limit is 60px: an upward scroll that ends at 100px does nothing, one
                    // that ends at 50px shows the title. With no context the limit is 0, so this
                    // branch never fires for a non-negative scroll.
                    if (oldScrollY > scrollY && scrollY < (context?.let { (30 * it.resources.displayMetrics.density).toInt() } ?: 0)) {
                        handleTitleVisible(true)
                    }
                })
        }

        // Starts with the title shown, because the view has not been scrolled yet.
        handleTitleVisible(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            // Only a host that implements the interaction listener receives title show or hide
            // requests; with any other host they are dropped.
            mListener = context
        }
    }

    private fun handleTitleVisible(isShow: Boolean) {
        // Cancelling the previous job makes this a 100ms debounce: during fast scrolling only the
        // last request in the window reaches the host.
        this.handleTitleVisibleJob?.cancel()
        this.handleTitleVisibleJob = this.lifecycleScope.launch {
            delay(100 )
            if (isAdded && !isDetached) {
                if (!isShow && activity != null) {
                    val currentFocus = activity!!.currentFocus
                    // A hide request is skipped while key_btn has focus, so the title stays up for
                    // that control.
                    if (currentFocus != null && currentFocus.id == R.id.key_btn) return@launch
                }
                var uri: Uri
                if (isShow) {
                    uri = Uri.parse("uriShowTitle")
                } else {
                    uri = Uri.parse("uriHideTitle")
                }
                // The host reads the request from the URI text alone; the second argument is
                // always null.
                mListener?.onFragmentInteraction(uri, null)
            }
        }
    }

    private fun goRecent() {
        (activity as? BaseActivity)?.apply {
            val intent = Intent(this, FrameActivity::class.java)
            intent.putExtra("bk_f_cls", HistoryFragment::class.qualifiedName)
            // Request code 987 tags the result that comes back from the history page.
            startActivityForResult(intent, 987)
        }
    }

    private fun updateUserState() {
        if (context == null) return
        // Both checks are needed because this runs from resume, hidden-state changes and host
        // callbacks, which can arrive when no views are bound.
        if (!isAdded || isDetached) return
        val user: UserModel? = ModelUtils.getInstance().getUser()
        binding?.apply {
            if (user != null) {
                GlideApp.with(avatarIv)
                    .load(Constants.getUrl(avatarIv.context, user.avatar))
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .circleCrop()
                    .fallback(R.drawable.un_login_f)
                    .into(avatarIv)

                phoneTv.text = user.mobile ?: ""
                // Signed in, the phone number is drawn at 20sp; signed out, the longer login
                // prompt uses 14sp. Both are converted to pixels through AutoSizeUtils.
                phoneTv.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    AutoSizeUtils.sp2px(context, 20f).toFloat()
                )
                myAccountTv.text = LangManager.getString(R.string.my_account)
                loginHighlightAnim.isVisible = false
            } else {
                GlideApp.with(avatarIv)
                    .load(R.drawable.un_login_f)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .circleCrop()
                    .into(avatarIv)

                phoneTv.text = LangManager.getString(R.string.tips_after_login)
                phoneTv.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    AutoSizeUtils.sp2px(context, 14f).toFloat()
                )
                myAccountTv.text = LangManager.getString(R.string.login)
                // The attention animation plays only while logged out and is hidden again once a
                // user exists.
                binding?.loginHighlightAnim?.isVisible = true
                binding?.loginHighlightAnim?.playAnimation()
            }
            goVipTv.text =
                LangManager.getString(
                    if (user != null && user.isVip) R.string.vip_add else R.string.vip_boliman
                )

            val vipInfo = user?.vipInfo
            // vipDay picks the message. A positive value shows the end date, a negative value
            // shows how many days ago the VIP ended (-3 becomes 3), and zero or a missing vipInfo
            // falls through to "not VIP yet" for a signed-in user.
            if (user != null && vipInfo != null && vipInfo.vipDay > 0) {
                vipTitleSumTv.text = String.format(
                    LangManager.getString(R.string.vip_expir_at_time),
                    "\u202A${user.vipInfo!!.endTimeString()}"
                )
            } else if (user != null && user.vipInfo != null && user.vipInfo!!.vipDay < 0) {
                vipTitleSumTv.text =
                    String.format(LangManager.getString(R.string.vip_expired_at_days), -user.vipInfo!!.vipDay)
            } else if (user != null) {
                vipTitleSumTv.text = LangManager.getString(R.string.not_vip_yet)
            } else {
                vipTitleSumTv.text = LangManager.getString(R.string.enjoy_all_movie_after_vip)
            }
            // Uses the locally stored unread count; any count above zero shows the "new" tag, in
            // an RTL variant when the language is right-to-left.
            val count: Int = SiteMessageRepository.getLocalUnreadCount()
            notificationTagIv.setImageDrawable(
                if (count > 0) ContextCompat.getDrawable(
                    notificationTagIv.context,
                    if (LangManager.getInstance().isRtl) R.drawable.ic_tag_new_ug else R.drawable.ic_tag_new
                )
                else null
            )
        }
    }

    override fun onNewParams(bundle: Bundle) {
        super.onNewParams(bundle)
        // New parameters can arrive while the view is already scrolled, so the title state is
        // recomputed from the current position rather than waiting for a scroll event.
        checkTitleVisibility(binding?.root)
    }

    /**
     * 根据滚动位置检查标题栏的显示状态
     * @param scrollView 滚动视图
     */
    private fun checkTitleVisibility(scrollView: NestedScrollView?) {
        if (scrollView == null) return
        val scrollY = scrollView.scrollY
        val threshold: Int = titleScrollThresholdPx
        // The title is hidden only above the threshold. At density 1.5 the threshold is 45px, so
        // scrollY 45 keeps the title and 46 hides it. This path calls MainActivityNew directly,
        // with no debounce and without the listener.
        val shouldHide = scrollY > threshold
        (activity as? MainActivityNew)?.handleTitleVisible(!shouldHide)
    }

    /**
     * 更新 Banner 状态（只从缓存中显示，不触发检查）
     */
    private fun updateBannerState() {
        val context = context ?: return
        binding?.let { binding ->
            val hasNewVersion = UpdateCacheManager.hasNewVersion(context)
            val isReady = BackgroundDownloadManager.isReady()
            // The banner appears only when the cache reports a newer version and the background
            // download is ready; if either is missing, the banner is removed from layout.
            if (hasNewVersion && isReady) {
                binding.updateBanner.layoutDirection = LangManager.getInstance().layoutDirection
                // When isUg is true, the cached update notes are joined with an Arabic comma and
                // space, and the RTL tag icon is used; otherwise a full-width comma and the
                // default icon are used.
                val isOldVersion: Boolean = LangManager.getInstance().isUg
                // Falls back to an empty string, so the title then shows the label without a
                // version number.
                val version = UpdateCacheManager.getCachedVersionName(context) ?: ""
                val info = UpdateCacheManager.getCachedUpdateInfo(
                    context,
                    if (isOldVersion) "\u060c " else "\uff0c"
                )
                binding.updateBannerTitle.text = LangManager.getString(R.string.yegi_naxir_baykaldi) + " " + version
                binding.updateBannerTitle.textDirection      = LangManager.getInstance().textDirection
                binding.updateBannerTitle.setCompoundDrawables(null, null,
                    ContextCompat.getDrawable(
                        context,
                        if (isOldVersion) R.drawable.ic_tag_new_ug else R.drawable.ic_tag_new
                    ), null, true)
                binding.updateBannerTitleSub.text = info
                binding.updateBannerTitleSub.textDirection = LangManager.getInstance().textDirection
                binding.updateBanner.visibility = View.VISIBLE
            } else {
                binding.updateBanner.visibility = View.GONE
            }
        }
    }

    // APK 下载完成监听器
    private val apkReadyListener = object : BackgroundDownloadManager.ReadyListener {
        override fun onApkReady(apkFile: File, data: JSONObject) {
            // Without the isAdded guard, a ready event arriving after the fragment leaves its host
            // would try to redraw a screen that is no longer attached.
            if (!isAdded) return
            updateBannerState()
        }
    }

    override fun enterFocus() {
        // When focus enters this screen, it lands on the account entry.
        binding?.myAccountTv?.requestFocus()
    }

    // 标题滚动隐藏的距离阈值（30dp）
    private val titleScrollThresholdPx: Int by lazy {
        (30 * resources.displayMetrics.density).toInt()
    }
    private var customerInfoDialog: CustomerInfoDialog? = null
    /**
     * Set in onAttach when the host implements the interaction listener; handleTitleVisible sends
     * its requests here.
     */
    var mListener: OnFragmentInteractionListener? = null

    override fun onRefreshUserInfo() {
        // Redraws the user section each time the host reports refreshed user info.
        updateUserState()
    }

    private fun initData() {
    }
}
