/*
 * Kids-mode "my" page: it shows the user's login and VIP state and an app-update banner, and it
 * holds the controls for kids-mode settings: child info, watch lock, banned channels, video lock,
 * playing-time limit, search lock, lock-after-video and next-open mode. Settings are read from and
 * written to AppModeManager and MMKV. Each dialog gets its callback through a static field that is
 * set just before the dialog is shown. EventBus and the APK-ready listener are registered in
 * onCreate and removed in onDestroy, and user and banner state are refreshed on resume, on show,
 * on language change and when a download finishes. Scrolling the root NestedScrollView sends show
 * or hide title URIs to the host after a short debounce.
 */
package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.load.DecodeFormat
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.GlideApp
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.activity.FrameActivity
import com.dorvidor.sinzartv.activity.MainActivityNew
import com.dorvidor.sinzartv.activity.VipPayActivity3
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.FragmentNewUserHome4ChildBinding
import com.dorvidor.sinzartv.dialog.GlobalQrDialog
import com.dorvidor.sinzartv.dialog.KidsBanChannelDialog
import com.dorvidor.sinzartv.dialog.KidsInfoDialog
import com.dorvidor.sinzartv.dialog.KidsLockSettingDialog
import com.dorvidor.sinzartv.dialog.KidsProtectionDialog
import com.dorvidor.sinzartv.dialog.KidsWatchDurationDialog
import com.dorvidor.sinzartv.manager.AppModeManager
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.update.AppUpdateManager
import com.dorvidor.sinzartv.update.BackgroundDownloadManager
import com.dorvidor.sinzartv.update.UpdateCacheManager
import com.dorvidor.widget.utils.FrescoUtils
import com.tencent.mmkv.MMKV

import java.io.File
import java.util.Calendar

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import splitties.views.setCompoundDrawables

import xyz.doikki.videoplayer.player.KidsWatchTimeTracker

/**
 * 儿童模式-我的
 */
class NewUserHomeFragment4Child : BaseFragment(), BaseActivity.OnRefreshUserInfoListener{

    /**
     * Set in onCreateView; helpers reached from listeners or dialog closures read it through
     * _binding?.let, so they do nothing while it is null instead of throwing like the binding
     * getter.
     */
    private var _binding: FragmentNewUserHome4ChildBinding? = null

    /**
     * Assigned in onAttach only when the host implements the interaction interface;
     * handleTitleVisible sends the title show and hide URIs through it.
     */
    var mListener: BaseFragment.OnFragmentInteractionListener? = null
    /**
     * The playing-time button that currently shows the check icon; a click clears this view's icon
     * and selection before marking the new one.
     */
    internal var timeSelectedView: TextView? = null
    /**
     * Same role as timeSelectedView for the three next-open-mode buttons; it stays null if the
     * stored mode is not 0, 1 or 2.
     */
    private var nextOpenModeSelectedView: TextView? = null
    /**
     * Pending debounced title update; each handleTitleVisible call cancels it, so only the last
     * request within 100 ms reaches the host.
     */
    private var handleTitleVisibleJob: Job? = null
    /**
     * 30 dp in pixels, for example density 2.0 gives 60 px; the lazy read needs resources, so the
     * fragment must be attached when it is first used.
     */
    private val titleScrollThresholdPx : Int by lazy {
        (30 * resources.displayMetrics.density).toInt()
    }
    /**
     * Lazy caches the result even when it is null, so if context is missing on first access this
     * stays null for the fragment's lifetime.
     */
    val appUpdateManager: AppUpdateManager? by lazy {
        context?.let {
            AppUpdateManager(it)
        }
    }
    /**
     * Called when a background APK download is ready; the isAdded check skips the banner refresh
     * once the fragment is detached.
     */
    private val apkReadyListener = object : BackgroundDownloadManager.ReadyListener {
        override fun onApkReady(apkFile: File, data: JSONObject) {
            if (!isAdded) return
            updateBannerState()
        }
    }

    // UI组件
    private val binding get() = _binding!!

    /**
     * User state is refreshed on every visibility change, but the banner only when the fragment
     * becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateUserState()
        if (!hidden) {
            updateBannerState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; onEventMsg receives String events on the main
        // thread while registered.
        EventBus.getDefault().register(this)
        // 注册APK下载就绪监听。
        BackgroundDownloadManager.addReadyListener(apkReadyListener)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // 移除APK下载就绪监听。
        BackgroundDownloadManager.removeReadyListener(apkReadyListener)
        super.onDestroy()
    }

    /**
     * Only the "lang_changed" message is handled; other strings fall through the when with no
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(msg: String) {
        when (msg) {
            "lang_changed" -> {
                // 语言切换后重新检查更新，按最新语言刷新文案。
                appUpdateManager?.checkUpdate(LangManager.getInstance().lang, false) {
                    // 检查完成后刷新横幅状态。
                    updateBannerState()
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Layout direction follows the current language, so RTL languages mirror the whole page.
        _binding = FragmentNewUserHome4ChildBinding.inflate(inflater, container, false)
        binding.root.layoutDirection = LangManager.getInstance().getLayoutDirection()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView reads the binding, so it must run after onCreateView has set _binding.
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Login or download state may have changed while another screen was in front, so both are
        // refreshed on every resume.
        updateUserState()
        updateBannerState()
    }

    private fun initView(){
        binding.vipTitleSumTv.setTextDirection(LangManager.getInstance().getTextDirection())
        binding.myVipTv.text = LangManager.getString(R.string.my_vip2)
        binding.goVipTv.setTextDirection(LangManager.getInstance().getTextDirection())
        binding.vipTitleTv.text = LangManager.getString(R.string.my_vip)
        binding.vipTitleTv.setTextDirection(LangManager.getInstance().getTextDirection())

        // 更新横幅点击后展示更新。
        binding.updateBanner.setOnClickListener {
            (activity as? BaseActivity)?.appUpdateManager?.showUpdateByUser()
        }
        binding.myAccountTv.setOnClickListener {
            // Logged-out users go to login; logged-in users go to the account page.
            if(!ModelUtils.getInstance().isLogin()){
                (activity as? BaseActivity)?.goLogin()
            }else {
                (activity as? BaseActivity)?.goMyAccount()
            }
        }

        binding.myVipTv.setOnClickListener {
            if(!ModelUtils.getInstance().isLogin()){
                (activity as? BaseActivity)?.goLogin { ->
                    (activity as? BaseActivity)?.goMyVip()
                }
            }else {
                (activity as? BaseActivity)?.goMyVip()
            }
        }

        binding.goVip.setOnClickListener {
            // Same login-then-continue pattern, with VipPayActivity3 as the target.
            if(!ModelUtils.getInstance().isLogin()){
                (activity as? BaseActivity)?.goLogin { ->
                    (activity as? BaseActivity)?.startActivity(Intent(activity as BaseActivity, VipPayActivity3::class.java))
                }
            }else {
                (activity as? BaseActivity)?.startActivity(Intent(activity as BaseActivity, VipPayActivity3::class.java))
            }
        }

        // Each kids panel uses an _ug background variant when the language is RTL.
        val isRtl = LangManager.getInstance().isRtl()

        // 儿童信息
        binding.btnChildInfoP.background = ContextCompat.getDrawable(binding.btnChildInfoP.context, if (isRtl) R.drawable.kids_info_bg_ug else R.drawable.kids_info_bg)
        val mmkv = MMKV.defaultMMKV()
        val gender = mmkv.getInt("kids_gender", -1)
        val birthYear = mmkv.getInt("kids_year", -1)
        val birthMonth = mmkv.getInt("kids_month", -1)
        // Each of the three keys defaults to -1 when it is absent; if any one is missing, the
        // button shows the "set" prompt instead of an age.
        if(gender == -1 || birthYear == -1 || birthMonth == -1){
            binding.btnChildInfo.text = LangManager.getString(R.string.opt_set)
        } else {
            setInfoBtnText(gender, birthYear, birthMonth)
        }
        binding.btnChildInfo.setOnClickListener {
            // The listener is a static dialog field, reassigned on every click so it captures the
            // current MMKV instance and this fragment.
            KidsInfoDialog.onConfirmListener = NewUserHomeFragment4ChildSaveKidsInfoClosure(mmkv, this@NewUserHomeFragment4Child)
            KidsInfoDialog.showDialog(it.context)
        }

        // 观看锁设置
        binding.btnLockSettingP.background = ContextCompat.getDrawable(binding.btnLockSettingP.context, if (isRtl) R.drawable.kids_lock_set_bg_ug else R.drawable.kids_lock_set_bg)
        setLockBtnText(AppModeManager.getKidsLockType(binding.btnLockSetting.context))
        binding.btnLockSetting.setOnClickListener {
            // All three lock callbacks are assigned before showing; the dialog also gets the
            // current enabled flag and unlock type.
            KidsLockSettingDialog.onLockSwitchChanged = NewUserHomeFragment4ChildSwitchKidsLockClosure(it, binding, this@NewUserHomeFragment4Child)
            KidsLockSettingDialog.onUnlockMethodChanged = NewUserHomeFragment4ChildSetUnlockMethodClosure(it, this@NewUserHomeFragment4Child)
            KidsLockSettingDialog.onResetPasswordClick = NewUserHomeFragment4ChildResetLockPasswordClosure(it, this@NewUserHomeFragment4Child)
            KidsLockSettingDialog.showDialog(it.context, AppModeManager.isKidsLockEnabled(it.context), AppModeManager.getKidsLockType(it.context))
        }

        // 观看限制
        binding.btnLockCategoryP.background = ContextCompat.getDrawable(binding.btnLockCategoryP.context, if (isRtl) R.drawable.kids_lock_ban_bg_ug else R.drawable.kids_lock_ban_bg)
        binding.btnLockCategory.setOnClickListener {
            val mainActivity = activity as? MainActivityNew
            // Channel list comes from the side menu of MainActivityNew; under any other host the
            // list is empty.
            val channels = mainActivity?.binding?.sideMenuList?.getChannelItems()?.map { 
                KidsBanChannelDialog.ChannelItem(it.first, it.second) 
            } ?: emptyList()
            KidsBanChannelDialog.maxBanCount = AppConfigUtils.getInstance(it.context).getConfig().KIDS_LOCK_BAN_MAX_COUNT
            KidsBanChannelDialog.onSaveListener = NewUserHomeFragment4ChildSaveBannedChannelsClosure(it, mainActivity)
            KidsBanChannelDialog.onResetListener = NewUserHomeFragment4ChildResetBannedChannelsClosure(it, mainActivity)
            // Stored categories with "0" or empty entries removed become the preselected set, for
            // example ["0", "12", ""] becomes {"12"}.
            KidsBanChannelDialog.showDialog(it.context, channels, AppModeManager.getLockCategories(it.context).filter { it != "0" && it.isNotEmpty() }.toSet())
        }

        // 影片锁
        binding.btnLockVideoP.background = ContextCompat.getDrawable(binding.btnLockVideoP.context, if (isRtl) R.drawable.kids_lock_video_bg_ug else R.drawable.kids_lock_video_bg)
        binding.btnLockVideo.setOnClickListener {
            // Opens the QR dialog with type "child_mode".
            GlobalQrDialog.showQrDialog(it.context, type = "child_mode")
        }

        // 播放时长控制
        binding.btnTime30.text = String.format(LangManager.getString(R.string.time_m), 30)
        binding.btnTime60.text = String.format(LangManager.getString(R.string.time_h), 1)
        // The description text depends on whether the kids lock is currently enabled.
        binding.lockSettingDescTv.text = LangManager.getString(if (AppModeManager.isKidsLockEnabled(context)) R.string.lock_setting_desc_on else R.string.lock_setting_desc_off)
        // 搜索关联锁
        binding.searchRelationLockSwitch.isChecked = AppModeManager.isSearchRelationLock(context)
        // The switch persists its own state; the row click below only flips the switch, and that
        // flip fires this listener, which writes the value.
        binding.searchRelationLockSwitch.setOnCheckedChangeListener { button, isChecked ->
            AppModeManager.setSearchRelationLock(button.context, isChecked)
        }
        binding.btnSearchRelationLock.setOnClickListener {
            // The new value is the inverse of the stored value, so the switch's check change
            // differs from its current state and triggers the persisting listener.
            val new = !AppModeManager.isSearchRelationLock(binding.btnSearchRelationLock.context)
            binding.searchRelationLockSwitch.isChecked = new
        }
        // 播放完当前视频后锁定
        binding.afterFinishVideoSwitch.isChecked = AppModeManager.isLockWithAfterFinishCurVideo(context)
        // Same switch-persists, row-flips pattern as the search relation lock.
        binding.afterFinishVideoSwitch.setOnCheckedChangeListener { button, isChecked ->
            AppModeManager.setLockWithAfterFinishCurVideo(button.context, isChecked)
        }
        binding.btnAfterFinishCurVideo.setOnClickListener {
            val new = !AppModeManager.isLockWithAfterFinishCurVideo(binding.btnAfterFinishCurVideo.context)
            binding.afterFinishVideoSwitch.isChecked = new
        }
        // Marks the stored next-open mode: 0 is btnNextOpenOnSet, 1 is kids mode, 2 is normal
        // mode; any other value marks nothing.
        when (AppModeManager.getNextOpenModeType(context)) {
            0 -> {
                binding.btnNextOpenOnSet.setCompoundDrawables(newCheckIcon(), null, null, null, true)
                nextOpenModeSelectedView = binding.btnNextOpenOnSet
            }
            1 -> {
                binding.btnNextOpenKidsMode.setCompoundDrawables(newCheckIcon(), null, null, null, true)
                nextOpenModeSelectedView = binding.btnNextOpenKidsMode
            }
            2 -> {
                binding.btnNextOpenNormalMode.setCompoundDrawables(newCheckIcon(), null, null, null, true)
                nextOpenModeSelectedView = binding.btnNextOpenNormalMode
            }
        }
        // Becomes true only if some button's integer tag equals the stored limit; otherwise the
        // "other" button is marked afterwards.
        var mapTimeSelected = false
        val timeLimit = AppModeManager.getKidsPlayingTimeLimit(context)
        // Only children whose tag parses as an Int get a check mark or a click listener; the rest
        // are left untouched.
        binding.timeBtnContainer.children.forEach { child ->
            (child.tag as? String)?.toIntOrNull()?.let { time ->
                if (time == timeLimit) {
                    mapTimeSelected = true
                    (child as? TextView)?.let {
                        it.setCompoundDrawables(newCheckIcon(), null, null, null, true)
                        timeSelectedView = it
                        it.isSelected = true
                    }
                }
                child.setOnClickListener {
                    // A click on btn_time_other skips the immediate check-mark swap here.
                    if (it.id != R.id.btn_time_other) {
                        // The identity check avoids clearing the icon on the view that is about to
                        // be marked again.
                        if (timeSelectedView !== it) {
                            timeSelectedView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            timeSelectedView?.isSelected = false
                        }
                        (it as? TextView)?.let {
                            it.setCompoundDrawables(newCheckIcon(), null, null, null, true)
                            timeSelectedView = it
                            it.isSelected = true
                        }
                    }
                    // A tag of -1 opens the custom duration dialog seeded with the current limit;
                    // any other tag, for example "60", is saved as 60 minutes and pushed to the
                    // tracker at once.
                    if (time == -1) {
                        KidsWatchDurationDialog.onConfirmListener = NewUserHomeFragment4ChildSetOtherTimeLimitClosure(child, binding, this@NewUserHomeFragment4Child)
                        KidsWatchDurationDialog.showDialog(child.context, AppModeManager.getKidsPlayingTimeLimit(child.context))
                    } else {
                        AppModeManager.setKidsPlayingTimeLimit(child.context, time)
                        KidsWatchTimeTracker.setTimeLimitMinutes(time)
                    }
                }
            }
        }
        // A stored limit that matches no button tag is shown as the "other" choice; unlike the
        // clicked buttons, this one's isSelected is not set here.
        if (!mapTimeSelected) {
            binding.btnTimeOther.setCompoundDrawables(newCheckIcon(), null, null, null, true)
            timeSelectedView = binding.btnTimeOther
        }

        // 下次启动模式选择
        binding.btnNextOpenOnSet.setOnClickListener {
            // Each next-open click clears the previous mark, marks this button, and persists its
            // mode: 0 here, 1 and 2 in the next two listeners.
            nextOpenModeSelectedView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            nextOpenModeSelectedView?.isSelected = false
            binding.btnNextOpenOnSet.setCompoundDrawables(newCheckIcon(), null, null, null, true)
            nextOpenModeSelectedView = binding.btnNextOpenOnSet
            nextOpenModeSelectedView?.isSelected = true
            AppModeManager.setNextOpenModeType(it.context, 0)
        }
        binding.btnNextOpenKidsMode.setOnClickListener {
            nextOpenModeSelectedView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            nextOpenModeSelectedView?.isSelected = false
            binding.btnNextOpenKidsMode.setCompoundDrawables(newCheckIcon(), null, null, null, true)
            nextOpenModeSelectedView = binding.btnNextOpenKidsMode
            nextOpenModeSelectedView?.isSelected = true
            AppModeManager.setNextOpenModeType(it.context, 1)
        }
        binding.btnNextOpenNormalMode.setOnClickListener {
            nextOpenModeSelectedView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            nextOpenModeSelectedView?.isSelected = false
            binding.btnNextOpenNormalMode.setCompoundDrawables(newCheckIcon(), null, null, null, true)
            nextOpenModeSelectedView = binding.btnNextOpenNormalMode
            nextOpenModeSelectedView?.isSelected = true
            AppModeManager.setNextOpenModeType(it.context, 2)
        }

        // 保护对话框
        binding.btnKidsProtection.setOnClickListener {
            // Uses the host's FrescoUtils when the host is MainActivityNew, otherwise a new
            // instance.
            KidsProtectionDialog.showDialog(it.context, (activity as? MainActivityNew)?.getFrescoUtils() ?: FrescoUtils())
        }

        // In RTL the item_root target lies to the right of the account button, so the focus link
        // moves to the other side.
        if (isRtl) {
            binding.myAccountTv.nextFocusRightId = R.id.item_root
        } else {
            binding.myAccountTv.nextFocusLeftId = R.id.item_root
        }
        // Scrolling down past 0 hides the title; scrolling up shows it only below 30 dp. For
        // example, at density 1.5 the threshold is 45 px, so scrolling from 100 to 40 shows it.
        // The threshold is 0 when there is no context.
        binding.root.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            val threshold = context?.resources?.let {
                (30 * it.displayMetrics.density).toInt()
            }?:0
            if (oldScrollY < scrollY && scrollY > 0) {
                //向下滚动
                handleTitleVisible(false)
            }
            if (oldScrollY > scrollY) {
                //向上滚动
                if (scrollY < threshold) {
                    handleTitleVisible(true)
                }
            }
        })
        // The title starts visible when the view is first built.
        handleTitleVisible(true)
    }

    internal fun newCheckIcon(): Drawable? {
        // mutate gives each button its own drawable state, so bounds set for one check icon do not
        // change the others built from the same resource.
        return ContextCompat.getDrawable(binding.root.context, R.drawable.new_ic_check_small)?.mutate()
    }
    internal fun setInfoBtnText(gender: Int, birthYear: Int, birthMonth: Int) {
        val isRtl = LangManager.getInstance().isRtl()
        _binding?.let { binding ->
            val now = Calendar.getInstance()
            // Calendar.MONTH is zero-based, hence the +1. For example, with a birth year three
            // years back, month index 2 now and birth month 5: 36 + 3 − 5 = 34 months, so age is
            // 2. abs keeps the result non-negative.
            val months = Math.abs((now.get(Calendar.YEAR) - birthYear) * 12 + now.get(Calendar.MONTH) + 1 - birthMonth)
            val age = months / 12
            // One year or more shows the age in years; under a year shows the month count with a
            // different unit suffix. Gender 0 picks the boy label, and any other value the girl
            // label.
            if (age > 0) {
                binding.btnChildInfo.text = "${
                    LangManager.getString(
                        if (gender == 0) R.string.kids_gender_boy else R.string.kids_gender_girl
                    )
                } $age${if (isRtl) " \u064a\u0627\u0634" else "\u5c81"}"
            } else {
                binding.btnChildInfo.text = "${
                    LangManager.getString(
                        if (gender == 0) R.string.kids_gender_boy else R.string.kids_gender_girl
                    )
                } $months${if (isRtl) " \u0626\u0627\u064a\u0644\u0649\u0642" else "\u4e2a\u6708"}"
            }
        }
    }
    /**
     * 设置按钮文本
     * @param unlockMethod 1: 数学题, 2: 密码, 其他: 未设置
     */
    internal fun setLockBtnText(unlockMethod: Int) {
        // Writes only while the view exists, since dialog callbacks can arrive after the view is
        // gone.
        _binding?.let { binding ->
            when (unlockMethod) {
                1 -> binding.btnLockSetting.text =
                    LangManager.getString(R.string.kids_lock_type_math)

                2 -> binding.btnLockSetting.text =
                    LangManager.getString(R.string.kids_lock_type_pwd)
                else -> binding.btnLockSetting.text = LangManager.getString(R.string.opt_set)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener leaves mListener null, and title show and
        // hide requests are then dropped.
        if (context is BaseFragment.OnFragmentInteractionListener) {
            mListener = context
        }
    }

    private fun initData() {

    }

    companion object {
        fun newInstance(args: Bundle): NewUserHomeFragment {
            return NewUserHomeFragment().apply {
                arguments = args
            }
        }
    }

    // Fragment 内部根据滚动处理标题显隐，通过回调通知宿主。
    private fun handleTitleVisible(isSH: Boolean) {
        // Cancels any pending request so rapid scroll events collapse into one host call.
        handleTitleVisibleJob?.cancel()
        handleTitleVisibleJob = lifecycleScope.launch {
            delay(100)
            // Re-checks attachment after the 100 ms delay, since the fragment may have been
            // removed while it waited.
            if (isAdded && !isDetached) {
                activity?.currentFocus?.let {
                    // A hide request is dropped while focus is on key_btn; show requests are
                    // always sent.
                    if (!isSH && it.id == R.id.key_btn) return@launch
                }
                mListener?.onFragmentInteraction(
                    if (isSH) "uriShowTitle".toUri() else "uriHideTitle".toUri(),
                    null
                )
            }
        }
    }

    private fun goRecent() {
        // Returns without navigating if the host is not a BaseActivity; FrameActivity receives
        // HistoryFragment's qualified class name in "bk_f_cls".
        val activity = activity as? BaseActivity ?: return
        val intent = Intent(activity, FrameActivity::class.java)
        intent.putExtra("bk_f_cls", HistoryFragment::class.qualifiedName)
        activity.startActivity(intent)
    }

    override fun onNewParams(bundle: Bundle) {
        super.onNewParams(bundle)
        // Re-evaluates title visibility from the current scroll offset when new params arrive.
        checkTitleVisibility(_binding?.root as? NestedScrollView)
    }

    private fun checkTitleVisibility(scrollView: NestedScrollView?) {
        if (scrollView == null) return
        // Shows the title at or below the lazy threshold, for example scrollY 50 with a 60 px
        // threshold shows it.
        handleTitleVisible(scrollView.scrollY <= titleScrollThresholdPx)
    }

    private fun updateUserState() {
        // A null user is treated as logged out throughout this method.
        val userModel = ModelUtils.getInstance().getUser()
        _binding?.let { binding ->
            if (userModel != null) {
                GlideApp.with(binding.avatarIv)
                    .load(Constants.getUrl(binding.avatarIv.context, userModel.avatar))
                    .format(DecodeFormat.PREFER_ARGB_8888).circleCrop()
                    .fallback(R.drawable.un_login_f).into(binding.avatarIv)

                // A null mobile shows empty text; logged-in text is 20 sp and the logged-out hint
                // is 14 sp, both converted to pixels through AutoSizeUtils.
                binding.phoneTv.text = userModel.mobile ?: ""
                binding.phoneTv.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    AutoSizeUtils.sp2px(binding.root.context, 20f).toFloat()
                )
                binding.myAccountTv.text = LangManager.getString(R.string.my_account)
                binding.loginHighlightAnim.visibility = View.GONE
            } else {
                GlideApp.with(binding.avatarIv).load(R.drawable.un_login_f)
                    .format(DecodeFormat.PREFER_ARGB_8888).circleCrop().into(binding.avatarIv)
                binding.phoneTv.text = LangManager.getString(R.string.tips_after_login)
                binding.phoneTv.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    AutoSizeUtils.sp2px(binding.root.context, 14f).toFloat()
                )
                binding.myAccountTv.text = LangManager.getString(R.string.login)
                // The highlight animation plays only while logged out and is hidden after login.
                binding.loginHighlightAnim.visibility = View.VISIBLE
                binding.loginHighlightAnim.playAnimation()
            }
            // VIP users get the vip_add label; everyone else, including logged-out users, gets
            // vip_boliman.
            binding.goVipTv.text = LangManager.getString(
                if (userModel != null && userModel.isVip()) R.string.vip_add
                else R.string.vip_boliman
            ).toString()
            // Positive VIP days show the end time; negative days show how long ago it expired,
            // negated so −5 prints 5. Zero days or a null vipInfo fall to the plain not-VIP texts.
            if (userModel != null && userModel.vipInfo != null && userModel.vipInfo.getVipDay() > 0) {
                binding.vipTitleSumTv.text = "${
                    String.format(
                        LangManager.getString(R.string.vip_expir_at_time),
                        "\u202a${userModel.vipInfo.endTimeString()}"
                    )
                }"
            } else if (userModel != null && userModel.vipInfo != null && userModel.vipInfo.getVipDay() < 0) {
                binding.vipTitleSumTv.text =
                    String.format(LangManager.getString(R.string.vip_expired_at_days), -userModel.vipInfo.getVipDay())
            } else {
                binding.vipTitleSumTv.text = if (userModel != null) {
                    LangManager.getString(R.string.not_vip_yet)
                } else {
                    LangManager.getString(R.string.enjoy_all_movie_after_vip)
                }
            }
        }
    }

    private fun updateBannerState() {
        // Returns without touching views if the fragment has no context.
        val context = this.context ?: return
        _binding?.let { binding ->
            // 判断是否展示可见入口。
            val showBanner = UpdateCacheManager.hasNewVersion(context) && BackgroundDownloadManager.isReady()
            if (showBanner) {
                binding.updateBanner.layoutDirection = LangManager.getInstance().getLayoutDirection()
                // 拉取本地缓存的版本信息并刷新文案。
                val ug = LangManager.getInstance().isUg()
                val versionName = UpdateCacheManager.getCachedVersionName(context).orEmpty()
                // The separator passed for the change-log text depends on whether the language is
                // Ug.
                val changeLog = UpdateCacheManager.getCachedUpdateInfo(
                    context,
                    if (ug) "\u060c " else "\uff0c"
                )
                binding.updateBannerTitle.text = "${LangManager.getString(R.string.yegi_naxir_baykaldi)} $versionName"
                binding.updateBannerTitle.setTextDirection(LangManager.getInstance().getTextDirection())
                // The "new" tag drawable sits in the end position, with a variant chosen by
                // language.
                binding.updateBannerTitle.setCompoundDrawables(
                    null,
                    null,
                    ContextCompat.getDrawable(context, if (ug) R.drawable.ic_tag_new_ug else R.drawable.ic_tag_new),
                    null,
                    true
                )
                binding.updateBannerTitleSub.text = changeLog
                binding.updateBannerTitleSub.setTextDirection(LangManager.getInstance().getTextDirection())
                binding.updateBanner.visibility = View.VISIBLE
            } else {
                binding.updateBanner.visibility = View.GONE
            }
        }
    }

    override fun enterFocus() {
        // When the host moves focus into this page, it lands on the account button.
        _binding?.myAccountTv?.requestFocus()
    }

    override fun onRefreshUserInfo() {
        // Called by the host activity after user info changes; it re-renders avatar, login and VIP
        // texts.
        updateUserState()
    }

}
