/*
 * Shows a tabbed screen of movie categories or ranking groups and swaps one RankingListFragment
 * per tab into the content frame. On creation it reads the mode from the intent, stores it in
 * preferences and requests the tab list. The endpoint depends on that mode. The response becomes
 * TabView items, and each tab click shows a cached or new fragment tracked through
 * lastFragmentTag. Fragments call back through onFragmentInteraction to fade the title layer or
 * return focus to the tabs. D-pad left/right, back and double-up keys move focus or scroll the
 * current fragment to its top. Children and elder modes confirm before leaving.
 */
package com.dorvidor.sinzartv.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.bumptech.glide.Glide
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityRankingListBinding
import com.dorvidor.sinzartv.fragment.BaseFragment
import com.dorvidor.sinzartv.fragment.RankingListFragment
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.TabView
import com.dorvidor.widget.bean.TabViewItem
import com.dorvidor.widget.dialog.LoadingDialog
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import splitties.systemservices.powerManager
import java.io.Serializable
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicReference

@Suppress("PrivatePropertyName")
class RankingListActivity : BaseOptActivity(),
    TabView.OnTabViewItemListener,
    BaseFragment.OnFragmentInteractionListener,
    BaseActivity.OnDoubleUpClickListener,
    MainActivityImpl {
    /**
     * Inflated in onCreate before any other method reads it.
     */
    lateinit var binding: ActivityRankingListBinding
    /**
     * Id of the tab to select first, taken from the "id" extra; -1 when absent, which falls back
     * to the first tab.
     */
    internal var defTabId: Int = -1
    /**
     * Screen mode: FROM_TYPE_RANKING, or a mode id that is also sent as the mode query parameter
     * and changes the visible controls and the back behaviour.
     */
    private var fromType: Int = FROM_TYPE_RANKING
    /**
     * Built on the first back press in children or elder mode and reused on later presses.
     */
    var exitDialog: Dialog? = null
    /**
     * Tag of the fragment currently shown in the content frame. Null until the first tab click,
     * and used to hide, refresh or scroll that fragment.
     */
    private var lastFragmentTag: String? = null
    private var loadingDialog: LoadingDialog? = null

    /**
     * Order matters: binding must exist and fromType must be read before initView and initData,
     * because both branch on fromType and touch views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRankingListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        defTabId = intent.getIntExtra("id", -1)
        fromType = intent.getIntExtra(BUNDLE_KEY_NAME_FROM_TYPE, FROM_TYPE_RANKING)
        // Persists the current mode under "ranking_ft". onBackPressed may later reset it to
        // FROM_TYPE_RANKING.
        SPUtils.saveInt(this, "user_config", "ranking_ft", fromType)
        initView()
        initData()
        intent.getBooleanExtra(BUNDLE_KEY_NAME_AS_MAIN, false)
    }

    /**
     * Rebuilds the user panel from the current logged-in user. In ranking mode the panel is hidden
     * instead.
     */
    private fun refreshBindingValue() {
        //刷新登录状态
        if (binding == null) {
            return
        }
        if (fromType == FROM_TYPE_RANKING) {
            binding.clUserInfo?.visibility = View.GONE
        } else {
            val user = ModelUtils.getInstance().user
            binding.userIconIv.visibility = if (user == null) View.VISIBLE else View.GONE
            binding.avatarImg.visibility = if (user == null) View.GONE else View.VISIBLE
            binding.userName.setTextColor(ContextCompat.getColor(this, R.color.white))
            // With vip_day 30, the localized format string receives the masked mobile and 30, and
            // the name switches to the VIP colour state list.
            if (user != null && user.vip_day > 0) {
                val vipText = LangManager.getString(R.string.new_user_info3)
                binding.userName.text =
                    String.format(
                        vipText,
                        user.visibleMobile,
                        user.vip_day
                    )
                binding.userName.setTextColor(
                    ContextCompat.getColorStateList(
                        this@RankingListActivity,
                        R.color.main_vip_text
                    )
                )
            } else if (user != null) {
                binding.userName.text = user.mobile.toString()
            }
            // A logged-out user sees the generic icon and a localized placeholder name instead of
            // an avatar.
            if (user == null) {
                binding.userName.text = LangManager.getString(R.string.kiring)
            }
            if (user != null) {
                Glide.with(binding.avatarImg).load(Constants.getUrl(this, user.avatar)).circleCrop()
                    .error(R.drawable.app_icon)
                    .into(binding.avatarImg)
            }

        }
    }

    /**
     * Runs on every resume, so a login or VIP change made on another screen shows when the user
     * comes back.
     */
    override fun onResume() {
        super.onResume()
        refreshBindingValue()
    }

    /**
     * Sets up the entry points beside the tabs: the extra button in elder mode and the user panel,
     * which opens login or VIP.
     */
    private fun initView() {
        if (fromType != FROM_TYPE_RANKING) {
            hideTitleLayout()
        }
        if (fromType == MODE_ID_ELDER) {
            binding.qanalBtn.visibility = View.VISIBLE
            binding.qanalBtn.setOnClickListener {
                // When logged out, the channel screen opens from the login success callback
                // instead of right away.
                if (!ModelUtils.getInstance().isLogin) {
                    goLogin(com.dorvidor.sinzartv.dialog.LoginDialogNew.OnLoginListener {
                        startActivity(
                            Intent(
                                this,
                                TVSimpleChannelActivity::class.java
                            )
                        )
                    })
                    return@setOnClickListener
                }
                startActivity(
                    Intent(
                        this,
                        TVSimpleChannelActivity::class.java
                    )
                )
            }
        }
        binding.clUserInfo.setOnClickListener {
            if (ModelUtils.getInstance().user == null) {
                goLogin()
            } else {
                goVip(null)
            }
        }
    }

    /**
     * Creates the loading dialog once, shows it, then starts the request. The dialog is dismissed
     * in both request callbacks.
     */
    private fun initData() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.show()
        req()
    }

    /**
     * Handles D-pad key-downs on a TV remote. Codes 21 and 22 are KEYCODE_DPAD_LEFT and
     * KEYCODE_DPAD_RIGHT. Left or right from the outermost tab item jumps focus to the side
     * control, and back first tries a quick scroll to top.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                21  //left
                -> {
                    // Any exception during the focus search is swallowed and the key falls through
                    // to default dispatch.
                    try {
                        val currentFocus = currentFocus
                            ?: return super.dispatchKeyEvent(event)
                        val ff = FocusFinder.getInstance()
                        val nextFocus = ff.findNextFocus(
                            window.decorView as ViewGroup,
                            currentFocus,
                            View.FOCUS_LEFT
                        )
                        // Only redirects when the button is visible, focus is on a tab item and
                        // FocusFinder finds no tab item further left. The first tab therefore
                        // hands focus to the button instead of an arbitrary view.
                        if (binding.qanalBtn.visibility == View.VISIBLE) {
                            if (currentFocus.id == R.id.tab_item_view_id) {
                                if (nextFocus == null || nextFocus.id != R.id.tab_item_view_id) {
                                    binding.qanalBtn.isFocusable = true
                                    binding.qanalBtn.isFocusableInTouchMode = true
                                    binding.qanalBtn.requestFocus()
                                    return true
                                }
                            }
                        }
                    } catch (throwable: Throwable) {
                    }
                }
                22  //right
                -> {
                    try {
                        val currentFocus = currentFocus
                            ?: return super.dispatchKeyEvent(event)
                        val ff = FocusFinder.getInstance()
                        val nextFocus = ff.findNextFocus(
                            window.decorView as ViewGroup,
                            currentFocus,
                            View.FOCUS_RIGHT
                        )
                        // Mirror of the left case: leaving the last tab to the right lands on the
                        // user panel when it is visible.
                        if (binding.clUserInfo.visibility == View.VISIBLE) {
                            if (currentFocus.id == R.id.tab_item_view_id) {
                                if (nextFocus == null || nextFocus.id != R.id.tab_item_view_id) {
                                    binding.clUserInfo.requestFocus()
                                    return true
                                }
                            }
                        }

                    } catch (throwable: Throwable) {
                    }
                }
                // Back is consumed only when the current fragment reports that it scrolled to top.
                // Otherwise normal back handling, including onBackPressed, follows.
                KeyEvent.KEYCODE_BACK -> {
                    if (goTop(true)) {
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }


    private fun stopLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Mode 4, for example, requests "/api/v1/Movie/getMovieTypeList?mode=4". FROM_TYPE_RANKING
     * requests the group list.
     */
    private fun req() {
        getRequest(
            if (fromType != FROM_TYPE_RANKING)
                "/api/v1/Movie/getMovieTypeList?mode=$fromType"
            else "api/MovieGroup/getGroupList",
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>) {
                    // Ignores responses that arrive after the activity started finishing, so no
                    // views are touched on a dead screen.
                    if (isFinishing || isDestroyed) {
                        return
                    }
                    stopLoading()
                    // Any code other than 1 shows the server message and closes the screen.
                    if (jsnData.code != 1) {
                        CustomToast.makeText(this@RankingListActivity, jsnData.msg ?: "", Toast.LENGTH_LONG)
                            .show()
                        finish()
                        return
                    }
                    // The data field is re-serialized through toString and parsed as a JSON array.
                    // A parse failure leaves jsonArray null, which shows an error toast and
                    // finishes.
                    var jsonArray: JSONArray? = null
                    try {
                        jsonArray = JSONArray(jsnData.data.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    if (jsonArray == null) {
                        CustomToast.makeText(
                            this@RankingListActivity,
                            "数据解析错误!",
                            Toast.LENGTH_LONG
                        ).show()
                        finish()
                        return
                    }
                    // Held in an AtomicReference so a null Gson result can be replaced in place
                    // and the same holder passed to the coroutine block below.
                    val listData = AtomicReference<List<TabModel>?>(
                        Gson().fromJson<List<TabModel>>(
                            jsonArray.toString(),
                            RankingListActivityTabModelListTypeClosure().type
                        )
                    )
                    if (listData.get() == null) {
                        listData.set(ArrayList())
                    }
                    // An empty tab list closes the screen, because there is nothing to show.
                    if (listData.get().isNullOrEmpty()) {
                        finish()
                        return
                    }
                    val tabs = listData.get()!!
                    val binding = this@RankingListActivity.binding
                    val viewItems: MutableList<TabViewItem<Int>> = ArrayList()
                    for (model in tabs) {
                        val data: TabViewItem<Int> = TabViewItem()
                        // Prefers the short label: shortName null and name "Top" gives "Top".
                        data.name = model.shortName ?: model.name
                        data.value = model.id
                        viewItems.add(data)
                    }
                    // With a single tab the strip is hidden but keeps its space, and titleTv,
                    // starting transparent, carries that tab's name for showTitleLayout to fade
                    // in.
                    binding.tabView.visibility = if (tabs.size > 1) View.VISIBLE else View.INVISIBLE
                    binding.titleTv.alpha = 0f
                    binding.titleTv.text = tabs[0].name
                    binding.tabView.setOnTabViewItemListener(this@RankingListActivity)
                    // 找不到默认tab时选中第一个
                    val index = tabs.indexOfFirst { item -> item.id == defTabId }.coerceAtLeast(0)
                    binding.tabView.setDefaultFocusItemPosition(index)
                    binding.tabView.setTabItemWidth(-2) // 自动
                    binding.tabView.setTabItemList(viewItems as List<TabViewItem<*>>)

                    // Runs the initial-tab selection block on the main dispatcher, after the tab
                    // items have been set.
                    if (!listData.get().isNullOrEmpty()) {
                        val scope = MainScope()
                        scope.launch(
                            block = RankingListActivitySelectInitialTabClosure(
                                this@RankingListActivity,
                                listData,
                                binding
                            )
                        )
                    }
                }

                // Network or parse failures in the request layer dismiss loading, show a toast and
                // close the screen.
                override fun onError(e: Throwable) {
                    stopLoading()
                    CustomToast.makeText(this@RankingListActivity, "网络通信错误！", Toast.LENGTH_LONG)
                        .show()
                    finish()
                }
            })
    }

    override fun onTabViewItemFocusChange(v: View, hasFocus: Boolean, tabView: TabView) {
    }

    /**
     * Each tab maps to fragment tag "frag_" plus its id, so id 5 uses "frag_5". If that tag
     * already exists, the new instance built here is discarded and the existing one is shown.
     */
    override fun onTabViewItemClick(v: View, tabView: TabView) {
        val data = v.getTag(R.id.value) as TabViewItem<Int>
        try {
            getContentFragmentTransaction(
                RankingListFragment.newInstance(
                    data.value,
                    fromType,
                    v.getTag(R.id.index) as? Int ?: 0
                ),
                "frag_" + data.value,
                true
            ).commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clicking the tab that is already selected refreshes its fragment instead of switching.
     */
    override fun onTabViewClickSelf(v: View, tabView: TabView) {
        val fragment = supportFragmentManager.findFragmentByTag(lastFragmentTag)
        if (fragment !is RankingListFragment) {
            return
        }
        fragment.refresh()
    }

    /**
     * Fragments stay attached and are only hidden, so switching back keeps their state.
     * lastFragmentTag is updated here, before the caller commits.
     */
    private fun getContentFragmentTransaction(
        fragment: Fragment,
        fragmentTag: String?,
        show: Boolean
    ): FragmentTransaction {
        val ft: FragmentTransaction
        ft = supportFragmentManager.beginTransaction()
        addAnimations(ft)
        // Hiding is skipped when the same tag is requested again, so the current fragment is not
        // hidden and re-shown.
        if (fragmentTag != null && fragmentTag != lastFragmentTag) {
            val lastFragment = supportFragmentManager.findFragmentByTag(lastFragmentTag)
            if (lastFragment != null) { //隐藏上一个tab的Fragment
                ft.hide(lastFragment)
            }
        }
        if (show) {
            var newFragment = supportFragmentManager.findFragmentByTag(fragmentTag)
            if (newFragment != null) {
                ft.show(newFragment)
            } else {
                newFragment = fragment
                ft.add(R.id.content_frame, newFragment, fragmentTag)
            }
        }
        lastFragmentTag = fragmentTag
        return ft
    }

    private fun addAnimations(ft: FragmentTransaction) {
        ft.setCustomAnimations(
            R.anim.anim_fade_in, R.anim.anim_fade_out,
            R.anim.anim_fade_in, R.anim.anim_fade_out
        )
    }

    /**
     * Gson target for one tab entry. The JSON field short_name maps to shortName.
     */
    inner class TabModel : Serializable {
        var id: Int? = null
        var name: String? = null

        @SerializedName("short_name")
        var shortName: String? = null

        /**
         * Equality uses only id, so two entries with the same id and different names compare
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (other == null) {
                return false
            }
            if (other !is TabModel) {
                return false
            }
            return id == other.id
        }
    }

    /**
     * Fades the background behind the tabs to transparent over 200 ms and drops the card elevation
     * to 0. The title text fades only when the tab strip is not visible.
     */
    private fun hideTitleLayout() {
        if (fromType != FROM_TYPE_RANKING) {
            return
        }
        if (binding.tabViewAlphaBg == null) {
            return
        }
        if (binding.tabView == null || binding.tabView.visibility != View.VISIBLE) {
            ViewAnimator.animate(binding.titleTv)
                .alpha(0f)
                .duration(200)
                .start()
        }
        binding.tabView.cardElevation = 0f * resources.displayMetrics.density
        ViewAnimator.animate(binding.tabViewAlphaBg)
            .alpha(0f)
            .duration(200)
            .start()
    }

    /**
     * Reverse of hideTitleLayout. Elevation is 10 dp converted to pixels, so density 2.0 gives 20
     * px.
     */
    private fun showTitleLayout() {
        if (binding.tabViewAlphaBg == null) {
            return
        }
        if (binding.tabView == null || binding.tabView.visibility != View.VISIBLE) {
            ViewAnimator.animate(binding.titleTv)
                .alpha(1f)
                .duration(200)
                .start()
        }
        binding.tabView.cardElevation = 10f * resources.displayMetrics.density
        ViewAnimator.animate(binding.tabViewAlphaBg)
            .alpha(1f)
            .duration(200)
            .start()
    }

    /**
     * Commands sent by fragments as plain URI strings. Unknown strings are ignored.
     */
    override fun onFragmentInteraction(uri: Uri, data: Bundle?) {
        when (uri.toString()) {
            "uriShowTitle" -> showTitleLayout()
            "uriHideTitle" -> hideTitleLayout()
            "uriLastTabRequestFocus" -> {
                // Marks the selected tab with leave_focus before focusing it, the same pattern
                // goTop uses.
                binding.tabView?.lastSelectedViewItem?.let {
                    it.setTag(R.id.leave_focus, true)
                    it.requestFocus()
                }
            }
        }
    }

    /**
     * Does nothing until a tab fragment has been shown.
     */
    override fun onDoubleUpClick(fromKeyEvent: Boolean) {
        if (lastFragmentTag == null) return
        this.goTop(false)
    }

    /**
     * Returns true only in quick mode when the fragment reports it scrolled. The non-quick path
     * always returns false after moving focus to the tab and forwarding the double-up to the
     * fragment.
     */
    fun goTop(quick: Boolean): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag(lastFragmentTag)
        if (fragment !is RankingListFragment) {
            return false
        }
        if (quick) {
            if (fragment.goTopQuickly()) {
                binding.tabView?.lastSelectedViewItem?.let {
                    it.setTag(R.id.leave_focus, true)
                    it.requestFocus()
                }
                return true
            }
        } else {
            binding.tabView?.lastSelectedViewItem?.let {
                it.setTag(R.id.leave_focus, true)
                it.requestFocus()
            }
            fragment.onDoubleUpClick(true)
        }
        return false
    }

    /**
     * Children and elder modes ask before leaving. Other modes use default back handling.
     */
    override fun onBackPressed() {
        if (fromType == MODE_ID_CHILDREN
            || fromType == MODE_ID_ELDER
        ) {
            if (exitDialog == null) {
                exitDialog = initYesNoDialog(
                    LangManager.getString(R.string.exit_choose_mode),
                    LangManager.getString(
                        if (fromType == MODE_ID_ELDER)
                            R.string.exit_in_elder
                        else R.string.exit_in_children
                    ),
                    LangManager.getString(R.string.exit_to_normal)
                )
            }
            // The listener is set again on each press. Its boolean is the user's choice.
            setOnYesNoClickListener {
                // Declining resets the stored mode to FROM_TYPE_RANKING.
                if (!it) {
                    SPUtils.saveInt(this, "user_config", "ranking_ft", FROM_TYPE_RANKING)
                } else {
                    if ("eotor".equals("tvbox", ignoreCase = true)) {
                        try {
                            val clazz: Class<*> = powerManager.javaClass
                            val m: Method = clazz.getDeclaredMethod(
                                "shutdown",
                                Boolean::class.javaPrimitiveType,
                                String::class.java,
                                Boolean::class.javaPrimitiveType
                            )
                            m.isAccessible = true
                            m.invoke(powerManager, false, "", false)
                        } catch (e: NoSuchMethodException) {
                            e.printStackTrace()
                        }
                        return@setOnYesNoClickListener false
                    }
                    // Result code 404 is returned to the caller when the user confirms.
                    setResult(404)
                }
                // After the chosen branch, default back handling finishes the screen. The false
                // returned goes to the dialog helper.
                super.onBackPressed()
                false
            }
            exitDialog?.show()
            return
        }
        super.onBackPressed()
    }

    /**
     * FROM_TYPE_RANKING and the mode ids share one int space in fromType and the stored
     * "ranking_ft" value.
     */
    companion object {
        const val MODE_ID_CHILDREN = 2
        const val MODE_ID_ELDER = 4
        const val BUNDLE_KEY_NAME_FROM_TYPE = "bk_from_type"
        const val FROM_TYPE_RANKING = 1
        const val BUNDLE_KEY_NAME_AS_MAIN = "as_main"
    }
}
