/*
 * Runs a remote-control driven home screen with a side menu of tabs from the home-config endpoint,
 * a content area that swaps fragments per tab, and a top bar holding an ad card, a mode selector,
 * weather, clock, messages and settings. Config flows requestHomeConfig → doRequestHomeConfig →
 * applyHomeConfigData, which binds the menu and selects a default tab through onTabSelect, whose
 * debounced runnable calls switchFragment. A failed load falls back to the MMKV cache and, while
 * nothing is shown, to a backoff poll. currentTabId == -1 is the shared marker for no home data
 * yet, and homeConfigRequestSeq lets only the newest request's callback apply. Mode and language
 * changes remove every fragment and reload the config.
 */
package com.dorvidor.sinzartv.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.mivavik.fast.core.FastCore
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dorvidor.event.EventMessage
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.bean.ModeItem
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityMainNewBinding
import com.dorvidor.sinzartv.dialog.ExitModeDialog
import com.dorvidor.sinzartv.dialog.ExitRecommendDialog
import com.dorvidor.sinzartv.fragment.BaseFragment
import com.dorvidor.sinzartv.fragment.CategoryFragmentNew
import com.dorvidor.sinzartv.fragment.ModePasswordFragment
import com.dorvidor.sinzartv.fragment.NewContentFragment
import com.dorvidor.sinzartv.fragment.NewUserHomeFragment4Child
import com.dorvidor.sinzartv.helper.ModeTransitionHelper
import com.dorvidor.sinzartv.manager.AppModeManager
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.remotecontrol.RemoteControlSystem
import com.dorvidor.sinzartv.storage.SiteMessageRepository
import com.dorvidor.sinzartv.update.ApkDownloader
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.sinzartv.utils.NetworkMonitor
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.sinzartv.view.ModeSelectorView
import com.dorvidor.weather.model.HourDataItem
import com.dorvidor.weather.model.WeatherData
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.FontCache
import com.dorvidor.widget.utils.AngleToOrientationConverter
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.MemoryMonitor
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.GradientBackgroundHelper
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashSet

private const val RADIO_TAB_ID = 990001

class MainActivityNew : BaseOptActivity(), View.OnClickListener,
    BaseFragment.OnFragmentInteractionListener, MainActivityImpl,
    OnThemeChangedListener, BaseActivity.OnRefreshUserInfoListener,
    CategoryFragmentNew.OnFragmentInteractionListener {

    lateinit var binding: ActivityMainNewBinding

    /**
     * Time of the last back press that did not exit. A second press less than 1000 ms later
     * finishes the activity, and showing an exit dialog resets it to 0.
     */
    var exitTime: Long = 0
    /**
     * List from the back-recommend endpoint, stored only when non-empty. While it is null in
     * standard mode, a first back press shows a toast instead of the recommend dialog.
     */
    private var backRecommendData: JSONArray? = null
    private var exitRecommendDialog: AppCompatDialog? = null

    /**
     * Side-menu position of the default tab picked in applyHomeConfigData, -1 until a config is
     * applied. Back-key handling and the idle carousel compare selectedIndex against it.
     */
    private var defTabIndex = -1
    /**
     * Fragment shown in content_frame and the first to receive key events. It is null after a
     * teardown, and while the parent password page is up it is that page.
     */
    private var currentFragment: BaseFragment? = null

    var handler = Handler(Looper.getMainLooper())

    private var lang = ""

    /**
     * True while a home-config request is in flight. Only the callback whose captured sequence
     * still equals homeConfigRequestSeq clears it.
     */
    internal var isHomeConfigRequesting = false
    /**
     * Id of the last selected tab, set at the start of onTabSelect. The value -1 means no home
     * data is shown, which the cache fallback, the network observer and retry polling all test.
     */
    var currentTabId = -1

    /**
     * The tab, target fragment and reuse flag are held here while the parent password page is
     * shown, and its success callback reads them back.
     */
    private var pendingVerifyMenuData: SideMenu? = null
    private var pendingVerifyTarget: BaseFragment? = null
    private var pendingVerifyHasFrag: Boolean = false

    // 闪退模式测试
    private var crashTestCount = 0
    private var crashTestLastTime = 0L

    /**
     * Set once the global focus listener is registered, so initSideMenuIdleCarousel never adds a
     * second one.
     */
    private var sideMenuIdleCarouselInited = false
    private val sideMenuIdleHandler = Handler(Looper.getMainLooper())
    /**
     * Runs 5 s after the last timer reset. It starts the content carousel only if no dialog is on
     * top, the side menu has focus with the default tab selected, and the page is a
     * NewContentFragment whose isImdbAreaVisible() is true. A failed check just drops this run,
     * and the next key press arms it again.
     */
    private val sideMenuIdleRunnable = Runnable {
        if (isFinishing || isDestroyed) return@Runnable
        if (hasDialogOnTop) return@Runnable
        // The local copy lets the smart cast to NewContentFragment hold, which a mutable field
        // would not allow.
        val currentFragment = currentFragment
        if (currentFragment !is NewContentFragment) return@Runnable
        if (!binding.sideMenuList.hasFocus()) return@Runnable
        if (binding.sideMenuList.selectedIndex != defTabIndex) return@Runnable
        if (!currentFragment.isImdbAreaVisible()) return@Runnable
        currentFragment.startCarouselFromSideMenu()
    }


    /**
     * At most one tab switch is pending. Each new selection removes the previous runnable before
     * posting its own, so scrolling quickly through the menu loads only the last tab reached.
     */
    private var pendingSelectionRunnable: Runnable? = null
    private val selectionHandler = Handler(Looper.getMainLooper())

    /**
     * Tabs that open an activity always switch at once, while fragment tabs honour immediate. Any
     * exception from the selection is printed and swallowed, so one bad tab entry cannot crash the
     * menu.
     */
    fun onTabSelect(menuData: SideMenu, immediate: Boolean = false) {
        // The id is recorded before the switch runs, so even a switch still waiting out its delay
        // already counts as loaded for the -1 checks.
        currentTabId = menuData.id
        // 取消之前的待执行任务
        pendingSelectionRunnable?.let {
            selectionHandler.removeCallbacks(it)
        }

        runCatching {
            when (menuData.openType) {
                OpenType.ACTIVITY -> {
                    onTabSelected(menuData, true)
                }

                OpenType.FRAGMENT -> {
                    onTabSelected(menuData, immediate)
                }
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Sets the in-transaction flag on the fragment that is current now, then posts a runnable that
     * applies the background, launches the activity or switches the fragment, and finally clears
     * the flag on whatever fragment is current after that.
     */
    fun onTabSelected(menuData: SideMenu, immediate: Boolean = false) {
        currentFragment?.setInTransaction(true)
        pendingSelectionRunnable?.let {
            selectionHandler.removeCallbacks(it)
        }

        pendingSelectionRunnable = Runnable {
            handlePageBackground(menuData)

            if (menuData.openType == OpenType.ACTIVITY) {
                startActivityByUrl(menuData.linkPath, menuData.params)
            } else {
                // 如果目标是 Fragment，切换 Fragment
                switchFragment(menuData)
            }

            currentFragment?.setInTransaction(false)
        }

        // When immediate is false, focus-driven selection is debounced by 500 ms. For example,
        // moving across three tabs within 500 ms loads only the third.
        if (immediate) {
            pendingSelectionRunnable?.let { selectionHandler.post(it) }
        } else {
            pendingSelectionRunnable?.let { selectionHandler.postDelayed(it, 500) }
        }
    }

    /**
     * Applies the tab's pageStyle.bg. An image goes into the full-screen mainBg view with the root
     * background cleared, a color or gradient is painted on the root with mainBg hidden, and a
     * missing or unknown type falls back to the black_1A1A1B resource color.
     */
    private fun handlePageBackground(menuItem: SideMenu) {
        val binding = binding
        when (menuItem.pageStyle?.bg?.type) {
            "image" -> {
                binding.mainBg.visibility = View.VISIBLE
                binding.root.background = null
                menuItem.pageStyle?.bg?.image?.let {
                    frescoUtils?._load(binding.mainBg, it)
                }
            }

            "color" -> {
                binding.mainBg.visibility = View.GONE
                // An unparseable color string is ignored, which leaves the previous root
                // background in place.
                kotlin.runCatching {
                    menuItem.pageStyle?.bg?.color?.let {
                        val color = Color.parseColor(it)
                        binding.root.setBackgroundColor(color)
                    }
                }
            }

            "gradient" -> {
                binding.mainBg.visibility = View.GONE
                menuItem.pageStyle?.bg?.gradient?.let {
                    val root = binding.root
                    if (it.color != null) {
                        kotlin.runCatching {
                            // Every stop is parsed with Color.parseColor, and one bad entry
                            // abandons the whole gradient through runCatching.
                            val colors = it.color!!.map { s -> Color.parseColor(s) }.toIntArray()
                            // A missing deg counts as 0 degrees before it is converted to an
                            // orientation.
                            val orientation =
                                AngleToOrientationConverter.angleToOrientation(
                                    it.deg?.toInt() ?: 0
                                )
                            with(GradientBackgroundHelper) { root.setMultiColorGradient(
                                colors,
                                orientation
                            ) }
                        }
                    }
                }
            }

            else -> {
                binding.mainBg.visibility = View.GONE
                binding.root.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black_1A1A1B
                    )
                )
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Handing null to super on a restored start keeps the fragment manager from recreating
        // saved fragments. Any fragment still attached is removed below, so the screen always
        // rebuilds from a fresh config request.
        if (savedInstanceState != null) {
            super.onCreate(null)
        } else {
            super.onCreate(savedInstanceState)
        }
        // If the activity was finished during super.onCreate, return here, before binding is
        // inflated and before any listener or request is set up.
        if (isFinishing) {
            return
        }
        binding = ActivityMainNewBinding.inflate(layoutInflater)
        // Login opens only on a fresh start that has show_login set, so a restore does not open it
        // again.
        val pendingGo = savedInstanceState == null && intent.getBooleanExtra("show_login", false)
        if (savedInstanceState != null) {
            // 后台恢复：移除所有旧 Fragment
            supportFragmentManager.fragments.forEach {
                supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
            }
            // 重置侧边栏数据
            binding.sideMenuList?.bindData(emptyList<SideMenu>())
        }
        blockFragmentKeyEvent = true
        // Starts with no current fragment and an empty usage list. The first tab selection from
        // applyHomeConfigData fills both.
        currentFragment = null
        fragmentUsage.clear()

        setContentView(binding.root)

        if (pendingGo) goLogin()

        // Prefetches exit recommendations so that the first back press can already offer the
        // dialog.
        requestBackRecommend()

        if (frescoUtils == null) {
            frescoUtils = FrescoUtils()
        }

        binding.weatherTvTop.setOnClickListener(this)
        binding.tpTimeTop.setOnClickListener(this)
        binding.messageIvTop.setOnClickListener(this)
        binding.settingIvTop.setOnClickListener(this)
        binding.root.layoutDirection = LangManager.getInstance().getLayoutDirection()

        binding.adContainer.setOnClickListener {
            startActivity(Intent(this, VipPayActivity3::class.java))
        }

        // Key routing from the ad card. DOWN goes to the error area when the page error is
        // showing, otherwise into the current fragment or the side menu. UP is swallowed because
        // nothing lies above. LEFT and RIGHT are mirrored for right-to-left layouts, so the side
        // menu is always toward the start edge.
        binding.adContainer.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                val isRtl = LangManager.getInstance().isRtl
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // 错误状态下优先处理错误区焦点
                        if (errorStateShowing()) {
                            pageStateEnterFocus()
                            return@setOnKeyListener true
                        }
                        currentFragment?.let {
                            it.enterFocus()
                        } ?: run {
                            binding.sideMenuList.requestFocus()
                        }

                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_UP -> {
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (isRtl) {
                            binding.sideMenuList.requestFocus()
                        } else {
                            binding.modeSelectorView.requestFocus()
                        }
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (isRtl) {
                            binding.modeSelectorView.requestFocus()
                        } else {
                            binding.sideMenuList.requestFocus()
                        }
                        return@setOnKeyListener true
                    }
                }
            }
            return@setOnKeyListener false
        }

        // When focus leaves an end of the mode selector, start moves to the ad card (or the first
        // menu item if the card is hidden) and end moves to the message icon (or settings if it is
        // hidden). Returning true marks the key as handled.
        binding.modeSelectorView.boundaryListener = (object :
            ModeSelectorView.OnBoundaryListener {
            override fun start(): Boolean {
                if (binding.adContainer.visibility == View.VISIBLE) {
                    binding.adContainer.requestFocus()
                } else {
                    binding.sideMenuList?.focusTo(0)
                }
                return true
            }

            override fun end(): Boolean {
                if (binding.messageIvTop.visibility == View.VISIBLE) {
                    binding.messageIvTop.requestFocus()
                } else {
                    binding.settingIvTop.requestFocus()
                }
                return true
            }

        })

        // Uses the same DOWN and UP rules as the ad card. Other keys return false and are left to
        // the selector and its boundary listener.
        binding.modeSelectorView.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // 错误状态下优先处理错误区焦点
                        if (errorStateShowing()) {
                            pageStateEnterFocus()
                            return@setOnKeyListener true
                        }
                        currentFragment?.let {
                            it.enterFocus()
                        } ?: run {
                            binding.sideMenuList.requestFocus()
                        }
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_UP -> {
                        return@setOnKeyListener true
                    }

                    else -> {}
                }
            }
            return@setOnKeyListener false
        }

        // Uses the same DOWN and UP rules as the ad card. Sideways moves between weather and clock
        // are resolved in dispatchKeyEvent.
        binding.weatherTvTop.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // 错误状态下优先处理错误区焦点
                        if (errorStateShowing()) {
                            pageStateEnterFocus()
                            return@setOnKeyListener true
                        }
                        currentFragment?.let {
                            it.enterFocus()
                        } ?: run {
                            binding.sideMenuList.requestFocus()
                        }
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_UP -> {
                        return@setOnKeyListener true
                    }

                    else -> {}
                }
            }
            return@setOnKeyListener false
        }

        // Mode 2 (the kids mode) hides the message icon, and updateMode repeats this check after
        // every mode switch.
        binding.messageIvTop.visibility = if (Constants.modeId == 2) View.GONE else View.VISIBLE

        // ENTER at the menu's boundary moves focus into the content fragment, or to the top bar
        // when no fragment exists. Other keys return false and are left to the menu.
        binding.sideMenuList.onBoundaryListener = setOnBoundaryListener@{
            if (it == KeyEvent.KEYCODE_ENTER) {
                if (currentFragment != null) {
                    currentFragment?.enterFocus()
                } else {
                    onFragmentInteraction(Uri.parse("uriRequestFocusTopView"), null)
                }
                return@setOnBoundaryListener true
            }
            return@setOnBoundaryListener false
        }

        // needFocus is true for a click. The fragment may consume the click through
        // dispatchHomeMenuClick; otherwise a non-CLICK tab enters its content or launches jumpPath
        // with the query after '?' as params (x?id=5 passes id=5), and a CLICK tab is selected at
        // once. needFocus false is focus movement, which selects only FOCUS tabs that are not
        // already current, after cancelling the fragment's job, and with the 500 ms debounce.
        binding.sideMenuList.onTabSelectedListener = setOnTabSelectedListener@{ item, needFocus ->
            if (needFocus) {
                currentFragment?.let {
                    if (it.dispatchHomeMenuClick(item)) {
                        return@setOnTabSelectedListener
                    }
                }
                if (item.openMode != OpenMode.CLICK) {
                    // This is true for both a null and an empty jumpPath.
                    if (item.jumpPath?.isEmpty() != false) {
                        currentFragment?.enterFocus()
                    } else {
                        val params = item.jumpPath?.substringAfter("?", "")
                        startActivityByUrl(item.jumpPath, params)
                    }
                } else {
                    onTabSelect(item, true)
                }
            } else {
                if (currentTabId != item.id) {
                    if (item.openMode == OpenMode.FOCUS) {
                        currentFragment?.cancelJob()
                        onTabSelect(item)
                    }
                }
            }
        }
        // Modes, top-bar values and home config load independently. requestHomeConfig keeps the
        // loading page up until its callback runs.
        requestModes()
        refreshBindingValues()
        requestHomeConfig()

        // 网络恢复后尝试重新拉取首页配置和模式列表
        NetworkMonitor.isConnected.observe(this) { connected ->
            if (connected && !isHomeConfigRequesting && currentTabId == -1) {
                stopNetworkRetryPolling()
                verifyReachableThenRefresh()
            }
        }

        // Deleting old APK downloads is file I/O, so it runs off the main thread.
        Thread {
            ApkDownloader.cleanUpDownloadedApks(this)
        }.start()

        appUpdateManager?.checkUpdate(LangManager.getInstance().lang, false)

        // Recording the language here keeps the first onResume's langChange from tearing
        // everything down and reloading.
        lang = LangManager.getInstance().lang
        setLang(lang, null)
    }

    /**
     * Fetches messages only for a logged-in user who has no local messages, and updates the badge
     * when the fetch returns. Otherwise the badge uses the locally stored unread count.
     */
    private fun refreshSiteMessageInfo() {
        if (ModelUtils.getInstance().isLogin && SiteMessageRepository.getLocalMessages()
                .isEmpty()
        ) {
            SiteMessageRepository.fetchMessages { _, _ ->
                binding.messageIvTop.setBadgeCount(SiteMessageRepository.getLocalUnreadCount())
            }
        } else {
            binding.messageIvTop.setBadgeCount(SiteMessageRepository.getLocalUnreadCount())
        }
    }

    private var defTabId = -1

    /**
     * Any failure, whether a code other than 1, null data, a non-array payload or a Gson error,
     * hides the mode selector through emptyMode.
     */
    private fun requestModes() {
        getRequest("/tvapi/index/getModes", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                if (jsnData == null || jsnData.code != 1 || jsnData.data == null) {
                    emptyMode()
                    return
                }

                val arr: JSONArray? = try {
                    JSONArray(jsnData.data.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
                if (arr == null) {
                    emptyMode()
                    return
                }

                kotlin.runCatching {
                    val list =
                        GsonUtils.parseJsonArrayWithGson<ModeItem>(arr.toString(), ModeItem::class.java)
                    setModeData(list)
                }.onFailure {
                    it.printStackTrace()
                    emptyMode()
                }
            }
        })
    }

    /**
     * fromModeChange is a nullable Boolean, so only an explicit true bypasses the guard and stops
     * polling. Bumping the sequence makes every earlier request's callbacks return without
     * touching state.
     */
    internal fun requestHomeConfig(fromModeChange: Boolean? = false) {
        // Guard so overlapping calls from network changes and retries send one request at a time;
        // a mode switch replaces any request still in flight.
        if (isHomeConfigRequesting && fromModeChange != true) return
        if (fromModeChange == true) stopNetworkRetryPolling()
        homeConfigRequestSeq++
        isHomeConfigRequesting = true
        showPageLoading()
        doRequestHomeConfig(fromModeChange)
    }

    /**
     * 拉取首页配置，不调用 showPageLoading()。
     */
    private fun doRequestHomeConfig(fromModeChange: Boolean?) {
        // The captured sequence is checked in both callbacks. If a newer request started in the
        // meantime, this response is dropped, and isHomeConfigRequesting remains owned by the
        // newer request.
        val seq = homeConfigRequestSeq
        getRequest(
            "/tvapi/home/getHomeConfig",
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    if (seq != homeConfigRequestSeq) return
                    isHomeConfigRequesting = false
                    // The in-flight flag is cleared before the lifecycle check, so a response that
                    // arrives after finish still releases it.
                    if (isFinishing || isDestroyed) return

                    if (jsnData == null || jsnData.code != 1 || jsnData.data == null) {
                        // 接口失败 → 先尝试缓存兜底；无缓存才展示错误
                        if (!applyCacheIfAvailable(fromModeChange)) {
                            showPageError(LangManager.getString(R.string.network_retry_tips)) {
                                requestHomeConfig(fromModeChange)
                            }
                        }
                        return
                    }
                    // The raw data string is cached before it is parsed, so a later start can
                    // still show it if the network fails.
                    val rawJson = jsnData.data.toString()
                    saveHomeConfigCache(rawJson)
                    applyHomeConfigData(rawJson, fromModeChange, false)
                    // 加载成功，停止定期刷新
                    stopNetworkRetryPolling()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // The stale-sequence check comes before super's handling of the flag, matching
                    // onSuccess. Both paths can show the error page with a retry button when no
                    // cache exists.
                    if (seq != homeConfigRequestSeq) return
                    isHomeConfigRequesting = false
                    if (isFinishing || isDestroyed) return
                    MyLogger.printJson("getHomeConfig", e?.message ?: "error==========================")
                    if (!applyCacheIfAvailable(fromModeChange)) {
                        showPageError(LangManager.getString(R.string.network_retry_tips)) {
                            requestHomeConfig()
                        }
                    }
                    // 接口失败：若有缓存则已展示真实数据也不轮询，无缓存才轮询等待恢复
                    startNetworkRetryPolling()
                }
            },
        )
    }

    /**
     * 尝试用缓存数据恢复首页，仅在 UI 无数据时生效。
     * 当前已有数据时返回 true，缓存为空时返回 false（调用方负责显示错误）。
     */
    private fun applyCacheIfAvailable(fromModeChange: Boolean?): Boolean {
        // For example, a failure after tabs are already shown keeps the current UI and returns
        // true. On a cold start with nothing stored, loadHomeConfigCache yields null and the
        // caller shows the error page.
        if (currentTabId != -1) return true // 已有数据，不需要兜底
        val cached = loadHomeConfigCache() ?: return false
        applyHomeConfigData(cached, fromModeChange, isFromCache = true)
        return true
    }

    /**
     * 解析首页配置 JSON 并更新侧边菜单 / VIP 广告位等 UI。
     * 抽取出来供「网络成功」与「缓存兜底」两条路径复用。
     *
     * @param isFromCache 缓存兜底版：不显示广告位，解析失败时不弹错误页面
     */
    internal fun applyHomeConfigData(rawJson: String, fromModeChange: Boolean?, isFromCache: Boolean) {
        // All parsing and binding run inside runCatching. On failure, a network response shows the
        // error page with a retry, while a cached one only prints the error.
        kotlin.runCatching {
            MyLogger.printJson("getHomeConfig", rawJson)
            val jo = JSONObject(rawJson)
            val adJo = jo.optJSONObject("top_vip_ad_card")
            // The VIP ad card appears only for live data that carries a top_vip_ad_card object.
            // Cached configs always hide it.
            binding.adContainer.visibility = if (adJo != null && !isFromCache) View.VISIBLE else View.GONE
            adJo?.apply {
                val menuData = GsonUtils.parseJsonWithGson(adJo.toString(), SideMenu::class.java)
                binding.adContainer.setCustomTypeface(
                    FontCache.getTypeface(
                        this@MainActivityNew,
                        this@MainActivityNew.getString(R.string.font_name_dorvidor_kitap_tom)
                    )
                )
                binding.adContainer.bindData(menuData, false)
            }


            // tabs is an array of groups, each an array of tab objects. If the key is missing, it
            // parses as an empty array, which leaves the menu empty and selects nothing.
            val tabs = jo.optJSONArray("tabs") ?: JSONArray()
            val gson = GsonBuilder()
                .registerTypeAdapterFactory(EnumOrdinalAdapterFactory())
                .create()
            val tabsData: ArrayList<ArrayList<SideMenu>> =
                gson.fromJson<ArrayList<ArrayList<SideMenu>>>(
                    tabs.toString(),
                    object :
                        TypeToken<ArrayList<ArrayList<SideMenu>>>() {}.type
                )

            // Groups are flattened into one list. Every tab gets type 2 and a type-1 separator
            // goes between groups, so [[A,B],[C]] becomes A, B, separator, C.
            val finalTabsData = ArrayList<SideMenu>()
            tabsData.forEachIndexed { page, list ->
                list.forEach { item ->
                    item.type = 2
                    finalTabsData.add(item)
                }
                if (page < tabsData.size - 1) {
                    finalTabsData.add(SideMenu().apply { type = 1 })
                }
            }

            // 进入儿童版，默认跳转到我的页面
            if (Constants.SHOW_KIDS_MODE) {
                // 根据 linkPath 查找"我的"tab
                defTabIndex = finalTabsData.indexOfFirst { item ->
                    item.linkPath?.contains(".HistoryFragment") == true
                }.takeIf { it != -1 } ?: 0  // 找不到"我的"则回退 第一个 tab
                // SHOW_KIDS_MODE acts once. It picks the tab whose linkPath contains
                // .HistoryFragment, or the first tab, and is then cleared, so later reloads use
                // cur_tab_id again.
                defTabId = finalTabsData[defTabIndex].id
                Constants.SHOW_KIDS_MODE = false
                onTabSelect(finalTabsData[defTabIndex], true)
            } else {
                // 根据 cur_tab_id 记录默认选中位置
                defTabId = jo.optInt("cur_tab_id")
                // cur_tab_id reads as 0 when absent. If no tab has that id, the first tab is used:
                // cur_tab_id 7 with tab ids 3 and 5 selects index 0, while defTabId stays 7.
                defTabIndex = finalTabsData.indexOfFirst { it.id == defTabId }

                // 无论是否缓存兜底，都需要选中 tab 触发 fragment 切换
                if (finalTabsData.isNotEmpty()) {
                    if (defTabIndex == -1) {
                        defTabIndex = 0
                    }
                    onTabSelect(
                        finalTabsData[defTabIndex],
                        true
                    )
                }
            }

            MyLogger.printStr(
                "tab========",
                "defTabIndex=${defTabIndex},defTabId=${defTabId},menuIndex=${binding.sideMenuList.selectedIndex},focusIndex=${binding.sideMenuList.focusedIndex}"
            )

            // The content is shown right after the selection is posted, which also replaces the
            // loading or error state.
            showPageContent()

            defTabInited = false
            binding.sideMenuList.setCustomTypeface(
                FontCache.getTypeface(
                    getString(R.string.font_name_dorvidor_kitap_tom),
                    FastCore.context
                )
            )
            // The immediate selection above was posted to the handler, so the switch runs after
            // this bind has finished. defTabId marks which entry is selected.
            binding.sideMenuList.bindData(finalTabsData, defTabId)
            // coerceAtLeast keeps the index at 0 when the list was empty and defTabIndex stayed
            // -1.
            SideMenu.cacheTabStyles(finalTabsData, defTabIndex.coerceAtLeast(0))

            if (AppModeManager.getCurrentMode(this) == 2) {
                // 儿童模式下，如果设置了禁看列表，则进行过滤
                val array = AppModeManager.getLockCategories(this).filter {
                    it != "0" && it.isNotEmpty()
                }.mapNotNull { it.toIntOrNull() }.toSet()
                if (array.isNotEmpty()) {
                    binding.sideMenuList.applyBanFilter(array)
                }
            }

            // Focus is set after the menu has laid out. A mode switch jumps to the default tab,
            // while other loads just focus the menu. The idle carousel timer starts here because
            // the menu items exist only from this point.
            binding.sideMenuList.post {
                if (fromModeChange == true) {
                    binding.sideMenuList.focusTo(defTabIndex)
                } else {
                    binding.sideMenuList.requestFocus()
                }


                // 启动侧边栏闲置轮播定时器（幂等）
                initSideMenuIdleCarousel()
            }

        }.onFailure {
            if (!isFromCache) {
                // 网络成功但解析失败：展示错误页
                showPageError(LangManager.getString(R.string.network_retry_tips)) {
                    requestHomeConfig(fromModeChange)
                }
            }
            it.printStackTrace()
        }
    }

    private var defTabInited = false

    /**
     * Incremented by every home-config request, including those sent by retry polling. A callback
     * applies its result only if its captured value is still current.
     */
    private var homeConfigRequestSeq = 0

    // ---- 首页配置缓存（MMKV） ----
    private val homeConfigCacheKey = "home_config_cache"

    private val homeConfigMmkv: MMKV by lazy { MMKV.defaultMMKV() }

    /**
     * A failed write is printed and ignored, and the request carries on.
     */
    internal fun saveHomeConfigCache(rawJson: String) {
        try { homeConfigMmkv.encode(homeConfigCacheKey, rawJson) } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Returns null when nothing was saved or when the read throws. applyCacheIfAvailable treats
     * both cases as no cache.
     */
    private fun loadHomeConfigCache(): String? {
        return try { homeConfigMmkv.decodeString(homeConfigCacheKey) } catch (e: Exception) { e.printStackTrace();null }
    }

    @Volatile
    private var verifyingReachable = false

    /**
     * 网络回到后先验证是否真能连通，能通再刷新首页。
     * 探测失败仍保留重试倒计时。
     */
    private fun verifyReachableThenRefresh() {
        if (verifyingReachable) return
        // 系统已判定可上网，直接刷新
        if (NetworkMonitor.hasValidatedInternet(this)) {
            refreshHomeConfigIfNeeded()
            return
        }
        // 系统未确认，独立线程探测真实连通性
        verifyingReachable = true
        Thread {
            val reachable = NetworkMonitor.probeInternet()
            runOnUiThread {
                verifyingReachable = false
                if (reachable) refreshHomeConfigIfNeeded()
                else startNetworkRetryPolling()
            }
        }.start()
    }

    /**
     * Re-checks the loaded and in-flight state because the probe can finish after another path has
     * already loaded the config. Modes are reloaded at the same time.
     */
    private fun refreshHomeConfigIfNeeded() {
        if (!isFinishing && !isDestroyed && currentTabId == -1 && !isHomeConfigRequesting) {
            requestHomeConfig()
            requestModes()
        }
    }

    // 首页配置加载失败且无缓存兜底时触发的定期刷新（5s/5s/10s/15s/30s → 每30s）
    private var networkRetryRunnable: Runnable? = null
    /**
     * Number of retries scheduled so far, used as the index into networkRetryIntervals.
     */
    private var networkRetryCount = 0
    private val networkRetryHandler = Handler(Looper.getMainLooper())
    private val networkRetryIntervals = longArrayOf(5_000, 5_000, 10_000, 15_000, 30_000)

    /** 无缓存时启动定期刷新，间隔 5s/5s/10s/15s/30s → 之后每30s */
    private fun startNetworkRetryPolling() {
        // Does nothing if a poll is already active or tabs are shown. Each run re-checks those
        // conditions and sends its own request when none is in flight, or else just waits for the
        // next slot. A failure reschedules, and a success caches, applies and stops.
        if (networkRetryRunnable != null || currentTabId != -1) return
        networkRetryCount = 0
        networkRetryRunnable = object : Runnable {
            override fun run() {
                if (currentTabId != -1 || isFinishing || isDestroyed) {
                    stopNetworkRetryPolling()
                    return
                }
                if (!isHomeConfigRequesting) {
                    isHomeConfigRequesting = true
                    // The prefix increment makes this request the newest, so a stale
                    // doRequestHomeConfig callback is ignored after it.
                    val seq = ++homeConfigRequestSeq
                    getRequest(
                        "/tvapi/home/getHomeConfig",
                        object : HttpCallback<Any> {
                            override fun onSuccess(jsnData: BasePojo<Any>?) {
                                if (seq != homeConfigRequestSeq) return
                                isHomeConfigRequesting = false
                                if (isFinishing || isDestroyed) return
                                if (jsnData == null || jsnData.code != 1 || jsnData.data == null) {
                                    scheduleNextRetry()
                                    return
                                }
                                val rawJson = jsnData.data.toString()
                                saveHomeConfigCache(rawJson)
                                applyHomeConfigData(rawJson, false, isFromCache = false)
                                stopNetworkRetryPolling()
                            }
                            override fun onError(e: Throwable?) {
                                if (seq != homeConfigRequestSeq) return
                                isHomeConfigRequesting = false
                                scheduleNextRetry()
                            }
                        },
                    )
                } else {
                    scheduleNextRetry()
                }
            }
        }
        // The first run comes 5 s after start, from interval index 0.
        scheduleNextRetry()
    }

    /**
     * The delay depends on the count: counts 0 to 4 give 5, 5, 10, 15 and 30 s, and every later
     * call reuses the last entry, 30 s. Nothing is posted once polling has stopped, because the
     * runnable is then null.
     */
    internal fun scheduleNextRetry() {
        val interval = if (networkRetryCount < networkRetryIntervals.size) {
            networkRetryIntervals[networkRetryCount]
        } else {
            networkRetryIntervals.last() // 30s 之后固定频率
        }
        networkRetryCount++
        networkRetryRunnable?.let { networkRetryHandler.postDelayed(it, interval) }
    }

    /**
     * Removes any queued run and clears the runnable and the count, so the next start begins again
     * at 5 s.
     */
    internal fun stopNetworkRetryPolling() {
        networkRetryRunnable?.let { networkRetryHandler.removeCallbacks(it) }
        networkRetryRunnable = null
        networkRetryCount = 0
    }

    private fun isParentOf(parent: ViewGroup, child: View?): Boolean {
        if (child == null) {
            return false
        }
        if (parent === child) {
            return true
        }
        return isParentOf(parent, child.parent as? View)
    }

    private fun initTheme() {
        val themeKey = SPUtils.getString(this, "app_config", "theme_key", "old")
        onThemeChange(themeKey!!)

    }

    /**
     * The ug language loads the custom font from the fonts/ folder, and other languages pass null
     * so the selector keeps its default typeface. The initial selection is mode 2 while
     * SHOW_KIDS_MODE is pending, otherwise Constants.modeId.
     */
    private fun setModeData(modeList: ArrayList<ModeItem>?) {
        if (modeList.isNullOrEmpty()) {
            binding.modeSelectorView.visibility = View.GONE
            return
        }

        val typeface = if (LangManager.getInstance().lang == "ug") {
            FontCache.getTypeface(
                "fonts/${getString(R.string.font_name_dorvidor_kitap_tom)}",
                FastCore.context
            )
        } else null

        binding.modeSelectorView.setData(
            modeList,
            if (Constants.SHOW_KIDS_MODE) 2 else Constants.modeId,
            LangManager.getString(R.string.nav_mode),
            { mode -> mode.id },
            { mode -> mode.name },
            typeface
        )

        binding.modeSelectorView.setOnItemSelectedListener<ModeItem> { selectedMode ->
            changeMode(selectedMode.id)
        }
        binding.modeSelectorView.visibility = View.VISIBLE
    }

    private var targetModeId = -1
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity is started. RESULT_OK applies targetModeId, and any other result puts
     * the selector back on the stored mode.
     */
    private val passwordResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            updateMode(targetModeId)
        } else {
            binding.modeSelectorView.setSelectMode(AppModeManager.getCurrentMode(this))
        }
    }

    /**
     * Leaving mode 2 while the kids lock is on goes through the password page inside
     * FrameActivity. targetModeId is stored first, so the launcher callback knows which mode to
     * apply. Every other change applies at once.
     */
    private fun changeMode(tarModeId: Int, useHis: Boolean = false) {
        val currentMode = AppModeManager.getCurrentMode(this)
        targetModeId = tarModeId
        if (currentMode == 2 && tarModeId != currentMode) {
            if (AppModeManager.isKidsLockEnabled(this)) {
                // 启动 FrameActivity 显示 ModePasswordFragment
                val intent = Intent(this, FrameActivity::class.java)
                intent.putExtra("bk_f_cls", ModePasswordFragment::class.qualifiedName)
                val bundle = Bundle()
                intent.putExtra("mode", 3)
                intent.putExtras(bundle)
                passwordResultLauncher.launch(intent)

                return
            }
        }

        updateMode(targetModeId, useHis)
    }

    /**
     * SHOW_KIDS_MODE is set before the switch, so setModeData marks mode 2 and applyHomeConfigData
     * opens the history tab.
     */
    fun startChildModeHis() {
        Constants.SHOW_KIDS_MODE = true
        updateMode(2, true)
    }

    /**
     * Persists the mode and resets all UI state. Fragments are removed with commitNow, so the new
     * config starts from an empty manager; currentTabId -1 marks the home as unloaded; and
     * requestHomeConfig(true) overrides any request still in flight.
     */
    fun updateMode(tarModeId: Int, useHis: Boolean = false) {
        exitRecommendDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        Constants.modeId = tarModeId
        AppModeManager.setMode(this, tarModeId)

        currentFragment = null
        currentTabId = -1
        fragmentUsage.clear()
        supportFragmentManager.fragments.forEach {
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }

        binding.messageIvTop.visibility = if (Constants.modeId == 2) View.GONE else View.VISIBLE

        binding.sideMenuList.bindData(emptyList<SideMenu>())
        binding.modeSelectorView.setSelectMode(tarModeId)

        // The mode transition is skipped on the kids history path started by startChildModeHis.
        if (!Constants.SHOW_KIDS_MODE) {
            ModeTransitionHelper.checkAndShowTransition(this) {
            }
        }

        requestHomeConfig(true)
    }

    /**
     * Refreshes the message badge, the avatar and the id line. A mobile of 12345678901 shows as
     * "ID: 123 4567 8901", a user without a mobile shows the bare user id, and a logged-out state
     * hides the line.
     */
    private fun refreshBindingValues() {
        refreshSiteMessageInfo()
        val user = ModelUtils.getInstance().user
        binding.sideMenuList.refreshUserAvatar(user?.avatar)
        binding.idTv.visibility = if (user != null) View.VISIBLE else View.GONE
        if (user != null) {
            val mobile = user.mobile
            if (!mobile.isNullOrBlank()) {
                binding.idTv.text =
                    "ID: ${mobile.substring(0, 3)} ${mobile.substring(3, 7)} ${mobile.substring(7, 11)}"
            } else {
                binding.idTv.text = user.id.toString()
            }
        } else {
            binding.idTv.text = ""
        }
    }

    private fun emptyMode() {
        binding.modeSelectorView.visibility = View.GONE
    }

    fun loadBgImage(url: String) {
        if (binding == null) {
            return
        }
        // Makes mainBg visible and hands it to frescoUtils with the URL. Nothing loads when
        // frescoUtils is null.
        frescoUtils?._load(binding.mainBg.apply { visibility = View.VISIBLE }, url, 1920)
    }

    fun hideBgImage() {
        if (binding == null) {
            return
        }
        binding.mainBg.visibility = View.GONE
    }

    fun loadBgImage(resId: Int) {
        if (binding == null) {
            return
        }
        kotlin.runCatching {
            binding.mainBg.visibility = View.VISIBLE
            binding.mainBg.setImageResource(resId)
        }
    }

    /**
     * Shows the generic weather label as a placeholder, used when no location is set or no usable
     * hourly data exists.
     */
    private fun weatherEmpty() {
        if (binding == null) {
            return
        }
        binding?.weatherTvTop?.text = LangManager.getString(R.string.weather)
        binding.weatherTvTop.visibility = View.VISIBLE
    }

    /**
     * Uses the saved hourly data unless it is missing or empty, or its first entry is more than 48
     * hours (172,800,000 ms) old; in those cases fresh data is fetched. Without a stored location
     * id, only the placeholder is shown.
     */
    private fun initWeather() {
        val locationId = SPUtils.getInt(this, "user_config", "weather_location_id", -1)
        if (locationId == -1) {
            weatherEmpty()
        } else {
            val weatherData = SPUtils.getString(this, "user_config", "weather_hours_data", "")
            if (weatherData.isNullOrEmpty()) {
                getWeatherData(locationId)
            } else {
                val listType = object : TypeToken<ArrayList<HourDataItem>>() {}.type
                val hours: ArrayList<HourDataItem>? = GsonUtils.parseJsonWithGson(weatherData, listType)
                if (hours.isNullOrEmpty()) {
                    getWeatherData(locationId)
                } else {
                    val firstItem = hours.get(0)
                    firstItem.fxTime.let {
                        if (System.currentTimeMillis() - it.time > 48 * 60 * 60 * 1000) {
                            getWeatherData(locationId)
                        } else {
                            setWeatherInfo(locationId, hours)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the placeholder first and replaces it on success. setWeatherInfo receives
     * cacheFirst=true, so the result is saved and no further fetch follows if the current hour is
     * missing. A bad code or a parse error leaves the placeholder.
     */
    private fun getWeatherData(locationId: Int) {
        weatherEmpty()
        getRequest("/api/Weather/getWeather?location_id=$locationId", object : HttpCallback<Any> {

            override fun onSuccess(jsnData: BasePojo<Any>) {
                if (isFinishing || isDestroyed) {
                    return
                }
                if (jsnData.code == 1 && jsnData.data != null) {
                    kotlin.runCatching {
                        val type = object : TypeToken<WeatherData>() {}.type
                        val weatherData = GsonUtils.parseJsonWithGson<WeatherData>(
                            jsnData.data.toString(),
                            type
                        )
                        setWeatherInfo(locationId, weatherData.hourData, true)
                    }
                }
            }
        })
    }

    /**
     * Fragments in order from least to most recently shown. touchFragmentUsage moves an entry to
     * the end, so eviction takes from the front.
     */
    private val fragmentUsage: LinkedHashSet<BaseFragment> = LinkedHashSet()

    /**
     * 内存较大设备缓存 2 个，低内存设备 0 个（不缓存）
     */
    private val maxCachedFragments: Int by lazy {
        if (MemoryMonitor.isLowMemoryDevice(this)) 0 else 2
    }

    /**
     * Removing and re-adding moves the fragment to the end of the insertion order of the
     * LinkedHashSet.
     */
    private fun touchFragmentUsage(fragment: BaseFragment) {
        fragmentUsage.remove(fragment)
        fragmentUsage.add(fragment)
    }

    /**
     * Adds removals of the oldest cached fragments to the caller's transaction. The current
     * fragment, the target and any ModePasswordFragment are never candidates.
     */
    private fun evictOldFragments(
        transaction: androidx.fragment.app.FragmentTransaction,
        keep: BaseFragment,
    ) {
        val validFragments = supportFragmentManager.fragments.toSet()
        (fragmentUsage as MutableCollection<Fragment>).retainAll(validFragments)

        val candidates = fragmentUsage.filter {
            it !== keep && it !== currentFragment && it !is ModePasswordFragment && it.isAdded
        }
        // 至少保留 currentFragment 和 keep 两个空位
        val reserveSlots = 1 + if (currentFragment != null && currentFragment !== keep) 1 else 0
        val allowedCount = (maxCachedFragments - reserveSlots).coerceAtLeast(0)
        if (candidates.size > allowedCount) {
            // take() follows the set's order, so the least recently shown fragments go first.
            candidates.take(candidates.size - allowedCount).forEach {
                transaction.remove(it)
                fragmentUsage.remove(it)
            }
        }
    }

    /**
     * Reuses the fragment found by tag, passing the new arguments through onNewParams, or adds a
     * new one tagged with the class name plus the tab id. The old page is hidden and the target
     * shown in the same transaction.
     */
    fun switchFragment(menuData: SideMenu) {
        val (hasFrag, target) = getFragmentByUrl(menuData)
        target ?: return

        // 儿童模式主内容页需要家长密码验证
        if (target is NewUserHomeFragment4Child && needParentVerify()) {
            showParentVerifyThenSwitch(menuData, hasFrag, target)
            return
        }

        // 已经是当前 fragment
        if (currentFragment === target) {
            if (hasFrag) {
                target.onNewParams(target.arguments ?: Bundle())
            }
            touchFragmentUsage(target)
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        // 先清理旧 Fragment 释放内存
        evictOldFragments(transaction, target)
        if (hasFrag) {
            target.onNewParams(target.arguments ?: Bundle())
        } else {
            transaction.add(
                R.id.content_frame,
                target,
                target::class.java.name + menuData.id
            )
        }

        // 隐藏当前页
        currentFragment?.let {
            if (it !== target) {
                transaction.hide(it)
            }}
        // 显示目标页面
        transaction.show(target)

        // commitAllowingStateLoss lets a delayed switch run even after the state has been saved.
        // The commit is asynchronous, while currentFragment is updated right away.
        transaction.commitAllowingStateLoss()
        currentFragment = target
        touchFragmentUsage(target)
    }

    private fun needParentVerify(): Boolean {
        return AppModeManager.isKidsLockEnabled(this)
    }

    /**
     * Covers the content with a ModePasswordFragment in mode 3 and keeps the requested tab in the
     * pending fields. On success, the password page is removed and the target added again in one
     * transaction. Meanwhile currentFragment points at the password page, so key events and
     * enterFocus reach it.
     */
    private fun showParentVerifyThenSwitch(
        menuData: SideMenu,
        hasFrag: Boolean,
        target: BaseFragment,
    ) {
        pendingVerifyMenuData = menuData
        pendingVerifyTarget = target
        pendingVerifyHasFrag = hasFrag

        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        currentFragment?.let { ft.hide(it) }

        // 清理残留 ModePasswordFragment
        fm.fragments.filterIsInstance<ModePasswordFragment>().forEach { ft.remove(it) }

        // 无条件移除目标 Fragment，验证成功后再重建
        fm.findFragmentByTag(target.javaClass.name + menuData.id)?.let {
            ft.remove(it)
            if (it is BaseFragment) fragmentUsage.remove(it)
        }
        // Any existing instance is removed in this transaction, so the success path must always
        // add the target again.
        pendingVerifyHasFrag = false

        val verifyFragment = ModePasswordFragment().apply {
            arguments = Bundle().apply {
                putInt("mode", 3)
            }
        }
        ft.add(R.id.content_frame, verifyFragment, "parent_verify")

        // The pending fields are read rather than the captured arguments, and they are cleared at
        // the end. A second callback therefore returns early without adding the target twice.
        verifyFragment.onVerifySuccess = setOnVerifySuccess@{
            val md = pendingVerifyMenuData ?: return@setOnVerifySuccess
            val tg = pendingVerifyTarget ?: return@setOnVerifySuccess

            // 同一事务内：移除验证页面 + 重建目标页
            val ft2 = fm.beginTransaction()
            ft2.remove(verifyFragment)
            // 重建目标（与原 switchFragment 逻辑一致）
            if (!pendingVerifyHasFrag) {
                ft2.add(R.id.content_frame, tg, tg.javaClass.name + md.id)
            } else {
                tg.onNewParams(tg.arguments ?: Bundle())
            }
            ft2.show(tg)
            ft2.commitAllowingStateLoss()

            currentFragment = tg
            touchFragmentUsage(tg)
            // 验证成功后恢复焦点到内容区
            binding?.contentFrame?.post {
                currentFragment?.enterFocus()
            }

            pendingVerifyMenuData = null
            pendingVerifyTarget = null
        }

        ft.commitAllowingStateLoss()
        currentFragment = verifyFragment
    }

    /**
     * cacheFirst marks freshly fetched data. Such data is saved as JSON, and a missing hour then
     * shows the placeholder instead of fetching again.
     */
    private fun setWeatherInfo(
        locationId: Int,
        hourData: ArrayList<HourDataItem>?,
        cacheFirst: Boolean = false
    ) {
        if (hourData == null) {
            weatherEmpty()
            return
        }
        if (cacheFirst) SPUtils.saveString(
            this,
            "user_config",
            "weather_hours_data",
            GsonUtils.toJsonWithSerializeNulls(hourData)
        )

        // Date's year, month, date and hours getters use the default time zone, so entries are
        // matched by local wall-clock hour.
        val date = Date()
        // Looks for the current hour, then the next hour; the next hour is taken from the clock one
        // hour ahead, so at 23:00 it is hour 0 of the next day.
        var hourItem = hourData.find {
            it.fxTime.year == date.year &&
                    it.fxTime.month == date.month &&
                    it.fxTime.date == date.date &&
                    it.fxTime.hours == date.hours
        }


        if (hourItem == null) {
            val next = Date(date.time + 60 * 60 * 1000L)
            hourItem = hourData.find {
                it.fxTime.year == next.year &&
                        it.fxTime.month == next.month &&
                        it.fxTime.date == next.date &&
                        it.fxTime.hours == next.hours
            }
        }

        // Saved data that has neither the current nor the next hour counts as outdated and is
        // fetched again.
        if (hourItem == null && !cacheFirst) {
            getWeatherData(locationId)
            return
        }

        if (hourItem == null) {
            weatherEmpty()
            return
        }

        // Gets the icon URL from Constants.getUrl. The drawable is sized to 18 dp square and set
        // as the left compound drawable of the weather text.
        Glide.with(this)
            .load(Constants.getUrl(this, hourItem.icon))
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    val size = AutoSizeUtils.dp2px(this@MainActivityNew, 18f)
                    resource.setBounds(0, 0, size, size)
                    binding?.weatherTvTop?.setCompoundDrawables(resource, null, null, null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        binding.weatherTvTop.text = "${hourItem.temp}°"
        binding?.weatherTvTop?.visibility = View.VISIBLE
    }

    /**
     * Builds the fragment arguments from the query part of linkPath, then params, then usage=home.
     * For example, linkPath p.TabFragment?a=1 with params ?b=2 gives a=1&b=2&usage=home. The tag
     * is the class part plus the tab id. The Boolean in the result says whether an existing
     * fragment was reused.
     */
    private fun getFragmentByUrl(menuData: SideMenu): Pair<Boolean, BaseFragment?> {
        val linkPath = menuData.linkPath ?: return Pair(false, null)
        val p2 = menuData.params

        val str = StringBuilder()
        var urlClass = linkPath
        if (urlClass.contains("?")) {
            str.append(urlClass.substringAfter("?"))
            urlClass = urlClass.substringBefore("?")
        }

        if (!p2.isNullOrEmpty()) {
            if (str.isNotEmpty()) str.append("&")
            str.append(if (p2.startsWith("?")) p2.substringAfter("?") else p2)
        }
        if (str.isNotEmpty()) str.append("&")
        str.append("usage=home")

        var paramStr = str.toString()

        // A leading separator left by an empty query part is stripped before splitting.
        if (paramStr.startsWith("&") || paramStr.startsWith("?")) {
            paramStr = paramStr.substring(1)
        }

        val args = Bundle()
        // Pairs without '=' are dropped, and only the text between the first and second '=' is
        // kept, so a=b=c stores a → b.
        paramStr.split("&").forEach {
            val p = it.split("=")
            if (p.size >= 2) {
                args.putString(p[0], p[1])
            }
        }
        args.putSerializable("menuData", menuData)

        // A fragment found under this tag gets the new arguments and is reported as reused.
        val existing = supportFragmentManager.findFragmentByTag(urlClass + menuData.id)
        val fragment = existing as? BaseFragment
        if (fragment != null) {
            fragment.arguments = args
            return Pair(true, fragment)
        }
        kotlin.runCatching {
            // Reflection needs a no-argument constructor. A missing class or a failed cast is
            // logged, and (false, null) is returned, which makes switchFragment do nothing.
            val clszz = Class.forName(urlClass)
            val created = clszz.getDeclaredConstructor().newInstance() as BaseFragment
            created.arguments = args
            return Pair(false, created)
        }.onFailure {
            Log.e("SideMenu", "Failed to create fragment: $urlClass", it)
        }
        return Pair(false, null)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.message_iv_top -> goMessages()
            R.id.setting_iv_top -> goSetting()
            R.id.tp_time_top -> userRunClockActivity()
            R.id.weather_tv_top -> goWeather()
        }
    }

    /**
     * Reapplies the layout direction and the weather each time. langChange reloads everything when
     * the language changed on another screen. A login-state change flagged in Constants refreshes
     * the user views once and clears the flag.
     */
    override fun onResume() {
        super.onResume()
        binding.root.layoutDirection = LangManager.getInstance().layoutDirection
        initWeather()
        langChange()
        if (Constants.onUserLoginStateChange) {
            if (ModelUtils.getInstance().isLogin) {
                onRefreshUserInfo()
            } else {
                refreshBindingValues()
            }
            Constants.onUserLoginStateChange = false
        } else {
            refreshSiteMessageInfo()
        }

        // A new-message flag set elsewhere triggers one fetch to update the badge, and the flag is
        // then cleared.
        if (Constants.siteMessageNew) {
            SiteMessageRepository.fetchMessages { list, success ->
                binding.messageIvTop.setBadgeCount(SiteMessageRepository.getLocalUnreadCount())
            }
            Constants.siteMessageNew = false
        }
    }

    /**
     * Delivered on the main thread. For site_message_new, the payload's message_id must be
     * positive; the messages are fetched, and a match passes its extra to showUpdateByUser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Any) {
        if (event is EventMessage) {
            if (event.event == "site_message_new") {
                val jo = event.data as? JSONObject
                val messageId = jo?.optInt("message_id") ?: 0
                if (messageId > 0) {
                    SiteMessageRepository.fetchMessages { msgs, _ ->
                        val msg = msgs?.find { it.id == messageId } ?: return@fetchMessages
                        appUpdateManager?.showUpdateByUser(msg.extra, true)
                        binding.messageIvTop.setBadgeCount(SiteMessageRepository.getLocalUnreadCount())
                    }
                }
            }
        } else if (event is String) {
            when (event) {
                "site_message_changed" -> {
                    binding.messageIvTop.setBadgeCount(SiteMessageRepository.getLocalUnreadCount())
                }

                "start_carousel" -> {
                    // These strings, posted on the event bus, restart or stop the 5 s side-menu
                    // idle timer.
                    resetSideMenuIdleTimer()
                }

                "stop_carousel" -> {
                    cancelSideMenuIdleTimer()
                }
            }
        }
    }

    /**
     * Handles focus and title requests sent as URI strings.
     */
    override fun onFragmentInteraction(uri: Uri, bundle: Bundle?) {
        when (uri.toString()) {
            "uriRequestFocusSideMenu" -> {
                binding.sideMenuList.requestFocus()
            }

            "uriRequestFocusTopView" -> {
                // Focus goes to the ad card when it is visible, then to the mode selector, and
                // settings is the last resort.
                val isAdVisible = binding.adContainer.visibility == View.VISIBLE
                val targetView = when {
                    isAdVisible -> binding.adContainer
                    binding.modeSelectorView.visibility == View.VISIBLE -> binding.modeSelectorView
                    else -> binding.settingIvTop
                }
                // The target is made focusable first, and the request is posted so it runs after
                // any pending layout.
                targetView.isFocusable = true
                targetView.isFocusableInTouchMode = true

                targetView.post {
                    val result = targetView.requestFocus()
                    Log.d(
                        "MainActivity",
                        "RequestFocus to ${if (isAdVisible) "Ad" else "Mode"}, result=$result"
                    )
                }
            }

            "uriHideTitle" -> handleTitleVisible(false)
            "uriShowTitle" -> handleTitleVisible(true)
        }
    }

    // 当前标题是否显示
    fun handleTitleVisible(isShow: Boolean) {
        // Returns early when the visibility already matches. Hiding uses INVISIBLE, so the top bar
        // keeps its space in the layout.
        val layoutTopContainer = binding?.topContainer
        if (layoutTopContainer != null) {
            if (isShow == (
                        layoutTopContainer.visibility ==
                                View.VISIBLE
                        )
            ) {
                return
            }
            if (isShow) {
                binding.topContainer.visibility = View.VISIBLE
            } else {
                binding.topContainer.visibility = View.INVISIBLE
            }
        }
    }

    override fun onThemeChange(themeKey: String) {
        themeKey == "old"
    }

    /**
     * 创建 StateListDrawable：分别着色 focused / unfocused 两种状态。
     */
    private fun createTintedStateListDrawable(
        context: Context,
        bitmap: android.graphics.Bitmap,
        colorStateListRes: Int,
        iconHeight: Int,
    ): StateListDrawable {
        val state = StateListDrawable()
        val colorStateList = ContextCompat.getColorStateList(context, colorStateListRes)
        val focusColor = colorStateList?.getColorForState(intArrayOf(android.R.attr.state_focused), 0xFF000000.toInt())
            ?: 0xFF000000.toInt()
        val unfocusColor = colorStateList?.getColorForState(intArrayOf(-android.R.attr.state_focused), 0xFFABA8A5.toInt())
            ?: 0xFFABA8A5.toInt()

        val focused = BitmapDrawable(context.resources, bitmap.copy(Bitmap.Config.ARGB_8888, true)).apply {
            setBounds(0, 0, intrinsicWidth * iconHeight / intrinsicHeight, iconHeight)
            DrawableCompat.setTint(this, focusColor)
        }
        val unfocused = BitmapDrawable(context.resources, bitmap.copy(Bitmap.Config.ARGB_8888, true)).apply {
            setBounds(0, 0, intrinsicWidth * iconHeight / intrinsicHeight, iconHeight)
            DrawableCompat.setTint(this, unfocusColor)
        }

        state.addState(intArrayOf(android.R.attr.state_focused), focused)
        state.addState(intArrayOf(-android.R.attr.state_focused), unfocused)
        // 明确宽高
        state.setBounds(0, 0, bitmap.width * iconHeight / bitmap.height, iconHeight)
        return state
    }

    /**
     * Every back press goes through the double-press logic in exit().
     */
    override fun onBackPressed() {
        exit()
    }

    /**
     * Each key-down calls dreamRun and restarts the side-menu idle timer. Top-bar LEFT/RIGHT moves
     * are resolved here first and mirrored for RTL. The current fragment may then consume the
     * event. After that, DOWN from a top-bar icon enters the fragment, and BACK is handled in
     * steps before reaching super.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            dreamRun()
            resetSideMenuIdleTimer()
        }

        if (event.action == KeyEvent.ACTION_DOWN) {
            val isRtl = LangManager.getInstance().isRtl
            val focused = currentFocus
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Reading left to right, the bar puts weather before the clock, and the mode
                    // selector, message and settings in that order. These checks step along that
                    // order, and the RTL cases use the mirror image.
                    if (!isRtl && focused?.id == R.id.message_iv_top) {
                        binding.settingIvTop.requestFocus()
                        return true
                    }
                    if (isRtl && focused?.id == R.id.setting_iv_top) {
                        if (binding.messageIvTop.visibility == View.VISIBLE) {
                            binding.messageIvTop.requestFocus()
                        } else {
                            binding.modeSelectorView.focusLastItem()
                        }
                        return true
                    }
                    if (isRtl && focused?.id == R.id.message_iv_top && binding.modeSelectorView.visibility == View.VISIBLE) {
                        binding.modeSelectorView.focusLastItem()
                        return true
                    }
                    if (!isRtl && focused?.id == R.id.weather_tv_top) {
                        binding.tpTimeTop.requestFocus()
                        return true
                    }
                    if (isRtl && focused?.id == R.id.tp_time_top) {
                        binding.weatherTvTop.requestFocus()
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (isRtl && focused?.id == R.id.message_iv_top) {
                        binding.settingIvTop.requestFocus()
                        return true
                    }
                    if (!isRtl && focused?.id == R.id.setting_iv_top) {
                        if (binding.messageIvTop.visibility == View.VISIBLE) {
                            binding.messageIvTop.requestFocus()
                        } else {
                            binding.modeSelectorView.focusLastItem()
                        }
                        return true
                    }
                    if (!isRtl && focused?.id == R.id.message_iv_top && binding.modeSelectorView.visibility == View.VISIBLE) {
                        binding.modeSelectorView.focusLastItem()
                        return true
                    }
                    if (isRtl && focused?.id == R.id.weather_tv_top) {
                        binding.tpTimeTop.requestFocus()
                        return true
                    }
                    if (!isRtl && focused?.id == R.id.tp_time_top) {
                        binding.weatherTvTop.requestFocus()
                        return true
                    }
                }
            }
        }
        if (currentFragment?.dispatchKeyEvent(event) == true) {
            return true
        }
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                val topView = currentFocus
                // With nothing focused the id becomes 0, which matches none of the listed ids.
                if ((topView?.id ?: 0) in intArrayOf(
                        R.id.setting_iv_top,
                        R.id.message_iv_top,
                        R.id.weather_tv_top,
                        R.id.tp_time_top
                    )
                ) {
                    if (currentFragment != null) {
                        currentFragment?.enterFocus()
                        return true
                    }
                }
            }
            // With data present, the first back press moves focus to the side menu. The next one,
            // if a non-default tab is selected, removes every fragment and jumps to the default
            // tab. Only from the default tab does back reach super and so exit().
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                val focused = binding.sideMenuList.isFocused
                val hasData = binding.sideMenuList.renderItems.isNotEmpty()
                if (!focused && hasData) {
                    binding.sideMenuList.requestFocus()
                    return true
                }
                if (focused && hasData) {
                    if (binding.sideMenuList.selectedIndex != defTabIndex && defTabIndex != -1) {
                        // 清栈：移除所有 Fragment，然后强制聚焦到默认 Tab
                        supportFragmentManager.beginTransaction().apply {
                            supportFragmentManager.fragments?.forEach { f ->
                                remove(f)
                            }
                        }.commit()
                        currentFragment = null
                        fragmentUsage.clear()
                        binding.sideMenuList.focusTo(defTabIndex)
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Press at t=0 shows the toast or dialog and stores exitTime. A press at t=800 ms finishes the
     * activity, while one at t=1200 ms starts over.
     */
    fun exit() {
        if (System.currentTimeMillis() - exitTime < 1000) {
            val rHelper = RetrofitHelper.getInstance(FastCore.context)
            // The pending back-recommend request is cancelled before the activity finishes.
            rHelper.cancelRequests("/tvapi/home/getBackRecommend?type=home")

            finish()
        } else {
            exitTime = System.currentTimeMillis()


            // A retry is started if nothing has arrived yet. It cannot affect this press, which
            // already decided from the current value.
            if (backRecommendData == null) {
                requestBackRecommend()
            }
            // Only standard mode (1) falls back to the toast. Other modes always show
            // ExitModeDialog.
            val isStandard = AppModeManager.getCurrentMode(this) == 1
            if (backRecommendData == null && isStandard) {
                CustomToast.makeText(
                    this,
                    LangManager.getString(R.string.exit_text),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                showExitRecommendDialog()
            }
        }
    }

    /**
     * Keeps the previous list when the response is empty, has a code other than 1, or fails to
     * parse.
     */
    private fun requestBackRecommend() {
        getRequest(
            "/tvapi/home/getBackRecommend?type=home",
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    val data = jsnData?.data ?: return
                    if (jsnData.code != 1) return
                    try {
                        val jsonObject = JSONObject(data.toString())
                        val ja = jsonObject.optJSONArray("list")
                        if (ja != null && ja.length() > 0) {
                            backRecommendData = ja
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * Non-standard modes get ExitModeDialog, with exit or a switch to mode 1. Standard mode gets
     * the recommend list, where an item opens its detail page. Both reset exitTime on show, so the
     * press that opened the dialog cannot pair with a later one.
     */
    private fun showExitRecommendDialog() {
        exitRecommendDialog?.let {
            if (it.isShowing) {
                return
            }
        }

        val isStandard = AppModeManager.getCurrentMode(this) == 1
        if (!isStandard) {
            exitRecommendDialog = ExitModeDialog(this).apply {
                onExitListener = {
                    finish()
                }
                onChangeStandardMode = {
                    changeMode(1)
                }
                setOnShowListener {
                    exitTime = 0
                }
                show()
            }
        } else {
            exitRecommendDialog = ExitRecommendDialog(this).apply {
                items = backRecommendData
                frescoUtils = this@MainActivityNew.frescoUtils
                onExitListener = {
                    finish()
                }
                onItemClickListener = { id ->
                    goDetail(id)
                }
                setOnShowListener {
                    exitTime = 0
                }
                show()
            }
        }
    }

    /**
     * Refreshes the views of the activity, then those of every attached fragment that implements
     * the listener, and reloads recommendations for the new user.
     */
    override fun onRefreshUserInfo() {
        refreshBindingValues()
        supportFragmentManager.fragments.forEach {
            if (it is BaseActivity.OnRefreshUserInfoListener) {
                it.onRefreshUserInfo()
            }
        }
        requestBackRecommend()
    }

    /**
     * Runs on each resume. Only a language that differs from the recorded one clears the icon
     * cache, removes all fragments, marks the home as unloaded and requests config, modes and
     * recommendations again.
     */
    private fun langChange() {
        val lang = LangManager.getInstance().lang
        if (this.lang != lang) {
            frescoUtils?.clearVipIconCache()
            currentFragment = null
            currentTabId = -1
            fragmentUsage.clear()
            supportFragmentManager.fragments.forEach {
                supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
            }
            this.lang = lang

            requestHomeConfig()
            requestModes()
            requestBackRecommend()
        }
    }


    /**
     * Removing the callback before posting means only the latest reset counts, 5000 ms after the
     * last key press or focus change.
     */
    private fun resetSideMenuIdleTimer() {
        sideMenuIdleHandler.removeCallbacks(sideMenuIdleRunnable)
        sideMenuIdleHandler.postDelayed(sideMenuIdleRunnable, 5000)
    }

    private fun cancelSideMenuIdleTimer() {
        sideMenuIdleHandler.removeCallbacks(sideMenuIdleRunnable)
    }

    /**
     * 初始化侧边栏闲置轮播定时器（幂等，多次调用不重复注册）。
     */
    fun initSideMenuIdleCarousel() {
        if (sideMenuIdleCarouselInited) {
            resetSideMenuIdleTimer()
            return
        }
        sideMenuIdleCarouselInited = true
        binding.sideMenuList.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
            val listHasFocus = binding.sideMenuList.hasFocus()
            val onImdbTab = binding.sideMenuList.selectedIndex == defTabIndex
            if (listHasFocus && onImdbTab) {
                resetSideMenuIdleTimer()
            } else {
                cancelSideMenuIdleTimer()
            }
        }
        resetSideMenuIdleTimer()
    }

    /**
     * Every handler is cleared before super so no posted runnable can touch views after
     * destruction. SHOW_KIDS_MODE is static, so it is reset here for the next activity instance.
     */
    override fun onDestroy() {
        cancelSideMenuIdleTimer()
        stopNetworkRetryPolling()

        RemoteControlSystem.endOnExit()
        pendingSelectionRunnable?.let { selectionHandler.removeCallbacks(it) }
        pendingSelectionRunnable = null
        selectionHandler.removeCallbacksAndMessages(null)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        Constants.SHOW_KIDS_MODE = false
    }

    override fun onHeaderStateChanged(isHeaderVisible: Boolean) {
        handleTitleVisible(isHeaderVisible)
    }

    /**
     * Moving up past the top of a list is routed to the same top-bar focus logic as
     * uriRequestFocusTopView.
     */
    override fun onFocusUpFromRecycler(pageType: String) {
        onFragmentInteraction(
            Uri.parse("uriRequestFocusTopView"),
            null
        )
    }

    override fun getFrescoUtils(): FrescoUtils? {
        return frescoUtils
    }

    /**
     * Without a type, the call uses the overload that takes only the id.
     */
    override fun goDetail(id: Int, type: Int?) {
        type?.let {
            goDetail(id, -1, it, 0)
        } ?: run {
            goDetail(id)
        }
    }

    override fun goActivityByUrl(url: String, params: String) {
        super.startActivityByUrl(url, params)
    }

    /**
     * Request 987 with result 987 enters the kids history path and returns without forwarding.
     * Request 988 with result 1 changes to the mode_id extra when one is present. All other
     * results go to the current fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 987 && resultCode == 987) {
            startChildModeHis()
            return
        } else if (requestCode == 988 && resultCode == 1) {
            val modeId = data?.getIntExtra("mode_id", -1) ?: -1
            if (modeId != -1) {
                changeMode(modeId, false)
            }
        }
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
