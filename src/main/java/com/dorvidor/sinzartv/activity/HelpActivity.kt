/*
 * Shows a three-pane help screen: a side list of categories, a row of tabs for the focused
 * category, and a list of questions whose answers expand in place with action buttons. req() loads
 * the data, appends a local customer-contact category and hands the result to setData, which
 * builds the side list and moves focus onto a side row. Focusing a side row rebuilds the tabs and
 * shows the tab-0 questions, or the customer area; focusing a tab refilters the questions;
 * clicking a question expands it and wires buttons that open pages, QR dialogs or local actions.
 * The adapters and D-pad listeners share the last-focused views and the selectTabIndex and
 * contentSelectedIndex fields, and route focus between the three lists with left and right swapped
 * in RTL layouts.
 */
package com.dorvidor.sinzartv.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.gson.JSONObjectDeserializer
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.databinding.ActivityHelpBinding
import com.dorvidor.sinzartv.databinding.BtnItemHelpContentBinding
import com.dorvidor.sinzartv.databinding.ListItemHelpContentBinding
import com.dorvidor.sinzartv.databinding.ListItemHelpSideBinding
import com.dorvidor.sinzartv.databinding.ListItemHelpTopBinding
import com.dorvidor.sinzartv.dialog.LogoutConfirmDialog
import com.dorvidor.sinzartv.dialog.ProblemReportDialog
import com.dorvidor.sinzartv.dialog.QrCodeOptDialog
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.listener.OnMyKeyListener
import com.dorvidor.widget.utils.GlideUtils
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import kotlinx.coroutines.launch
import org.json.JSONObject
import xyz.doikki.videocontroller.PlayerUtils

/**
 * When a change_mode button is pressed, the screen finishes with result code 1 and a mode_id extra
 * for the caller.
 */
class HelpActivity : BaseActivity() {

    /**
     * Inflated in onCreate before any other method touches it.
     */
    lateinit var binding: ActivityHelpBinding

    /**
     * Assigned only after a successful parse in req(); expandView reads its btnList, so question
     * rows can only expand once loading has finished.
     */
    lateinit var helpRootData: HelpRootData

    /**
     * Read once in onCreate; when true, setData tries to focus the side row whose name matches the
     * login pattern instead of the first row.
     */
    private var fromLogin = false

    /**
     * Kept so the dialog can be referenced after show().
     */
    private var logoutConfirmDialog: LogoutConfirmDialog? = null

    private var problemReportDialog: ProblemReportDialog? = null

    private var qrCodeOptDialog: QrCodeOptDialog? = null

    /**
     * Tab row that currently carries the selected state; the content list's UP key returns focus
     * here, falling back to the first tab.
     */
    var lastSelectedTabView: View? = null

    /**
     * Side row that last gained focus; the tab and content lists send LEFT (RIGHT in RTL) back to
     * it, and SideAdapter.onFocusChange uses it to ignore repeat focus on the same row.
     */
    var lastSelectedSideView: View? = null

    /**
     * Root of the question row that is currently expanded; expandView collapses it before
     * expanding another row.
     */
    private var lastSelectedContentView: View? = null

    /**
     * Index of the selected tab; reset to 0 whenever a side row gains focus, which matches the
     * tab-0 questions that setTabListView loads.
     */
    var selectTabIndex = 0

    /**
     * Adapter position of the expanded question, or -1 for none; ContentAdapter.onBindViewHolder
     * re-expands the row at this index when it is rebound after scrolling.
     */
    var contentSelectedIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before initView and req touch its
        // views.
        binding = ActivityHelpBinding.inflate(layoutInflater)
        fromLogin = intent.getBooleanExtra(BUNDLE_KEY_FROM_LOGIN, false)
        setContentView(binding.root)
        initView()
        // Loading starts at once; the side list stays empty until the request succeeds.
        req()
    }

    /**
     * Sets the layout managers and the D-pad routing for the question list; the tab row gets its
     * routing each time setTabListView runs.
     */
    private fun initView() {
        binding.contentListView.layoutManager = LinearLayoutManager(this)
        binding.contentListView.setMyOnKeyListener(object : OnMyKeyListener {
            // The cases below take over focus only when isNullChild is true; every other key or
            // state returns false so the list handles it itself.
            override fun onKey(keyCode: Int, isNullChild: Boolean): Boolean {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // UP leaves the questions for the selected tab, or for the first tab if
                        // none has been recorded; it needs at least one tab row laid out.
                        if (isNullChild && binding.topListView.childCount > 0) {
                            (lastSelectedTabView ?: binding.topListView.getChildAt(0))?.requestFocus()
                            return true
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // LEFT hands focus to the side list only in left-to-right layouts; the
                        // RIGHT case below does the same for RTL.
                        if (!LangManager.getInstance().isRtl() && isNullChild) {
                            lastSelectedSideView?.requestFocus()
                            return true
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (LangManager.getInstance().isRtl() && isNullChild) {
                            lastSelectedSideView?.requestFocus()
                            return true
                        }
                    }
                }
                return false
            }

            // Raw key events are not intercepted.
            override fun onKey(keyCode: Int, event: KeyEvent?): Boolean {
                return false
            }
        })
        binding.sideListView.layoutManager = LinearLayoutManager(this)
        binding.topListView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // setHasFixedSize tells each RecyclerView that its own size does not depend on adapter
        // contents, so item changes skip a full relayout of the list.
        binding.contentListView.setHasFixedSize(true)
        binding.sideListView.setHasFixedSize(true)
        binding.topListView.setHasFixedSize(true)
    }

    /**
     * Fills the customer area once: the early return on existing children stops repeated focus on
     * the customer side row from adding duplicate entries. Each CUSTOMER_INFO entry inflates a row
     * with a caption and an image loaded through GlideUtils.
     */
    fun initCustomerChilds() {
        if (binding.customerCodeArea.childCount > 0) {
            return
        }
        // A null or empty CUSTOMER_INFO leaves the area without rows.
        val list = AppConfigUtils.getInstance(this).getConfig().CUSTOMER_INFO
        if (list.isNullOrEmpty().not()) {
            list!!.forEach {
                val contentView = layoutInflater.inflate(R.layout.dialog_customer_item, null)
                val textView = contentView.findViewById<TextView>(R.id.text)
                // The caption is set only when text is non-empty; RTL layouts show text and others
                // show textZh, so an entry with empty text keeps the layout's default caption in
                // either direction.
                if (!it.text.isNullOrEmpty()) {
                    textView.text = if (LangManager.getInstance().isRtl()) {
                        it.text
                    } else {
                        it.textZh
                    }
                }
                val img = contentView.findViewById<ImageView>(R.id.img)
                GlideUtils.load(img, it.url)
                binding.customerCodeArea.addView(contentView)
            }
        }
    }

    /**
     * Fetches the help data, parses it and populates the screen; every failure path shows the
     * error page with a retry that calls req() again, so each retry starts over from the loading
     * state.
     */
    fun req() {
        showPageLoading()
        RetrofitHelper.getInstance(this)
            .getRequest("/tvapi/index/getHelpData", object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    // A response is usable only with code 1 and a non-null data payload.
                    if (jsnData == null || jsnData.code != 1 || jsnData.data == null) {
                        showPageError(onRetry = { req() })
                        return
                    }
                    try {
                        // Registering JSONObjectDeserializer lets Gson build the org.json
                        // JSONObject fields, such as ContentBtnItem.params.
                        helpRootData = GsonBuilder().registerTypeAdapter(
                            JSONObject::class.java,
                            JSONObjectDeserializer()
                        ).create().fromJson<HelpRootData>(
                            jsnData.data!!.toString(),
                            object : TypeToken<HelpRootData>() {}.type
                        )
                        // A missing or empty list becomes a new empty list so that the contact
                        // entry below can always be appended.
                        if (helpRootData.list.isNullOrEmpty()) {
                            helpRootData.list = arrayListOf()
                        }
                        // A local side row with viewType customer is always appended last;
                        // SideAdapter.onFocusChange shows the customer code area for it instead of
                        // tabs.
                        helpRootData.list!!.add(SideItem().apply {
                            this.name = LangManager.getString(R.string.lianxikefu_title)
                            this.viewType = "customer"
                        })
                        setData(helpRootData)
                        showPageContent()
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        showPageError(onRetry = { req() })
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    showPageError(onRetry = { req() })
                }

                override fun onComplete() {
                    super.onComplete()
                }

                override fun onNext(t: String?) {
                    super.onNext(t)
                }
            })
    }

    /**
     * The divider between the panes is hidden while the error or loading page is showing and
     * reappears with the content.
     */
    override fun showPageError(errMsg: String, errBtnText: String, onRetry: () -> Unit) {
        binding.mainDivider.GONE
        super.showPageError(errMsg, errBtnText, onRetry)
    }

    override fun showPageLoading() {
        binding.mainDivider.GONE
        super.showPageLoading()
    }

    override fun showPageContent() {
        binding.mainDivider.VISIBLE
        super.showPageContent()
    }

    /**
     * Installs the side list and, after layout through post, moves focus to a side row; that focus
     * fires SideAdapter.onFocusChange, which fills the tabs and questions.
     */
    private fun setData(helpRootData: HelpRootData) {
        binding.sideListView.adapter = SideAdapter(helpRootData.list ?: arrayListOf())
        binding.sideListView.post {
            // The posted block can run after the activity has started closing; it then leaves the
            // views alone.
            if (isFinishing || isDestroyed) {
                return@post
            }
            if (binding.sideListView.childCount > 0) {
                if (fromLogin.not()) {
                    binding.sideListView.getChildAt(0)?.requestFocus()
                } else {
                    // Finds the first side row whose trimmed name, with the tatweel character
                    // removed, matches the pattern; no match (-1) falls back to row 0.
                    val sideIndex = helpRootData.list?.indexOfFirst {
                        it.name?.trim()?.replace("ـ", "")?.contains(
                            "ئاكونت|登录".toRegex()
                        ) == true
                    }?.takeIf { it >= 0 } ?: 0
                    if ((sideIndex >= binding.sideListView.childCount - 1).not()) {
                        binding.sideListView.getChildAt(sideIndex)?.requestFocus()
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the tab row for one side item and installs its D-pad routing; called each time a
     * non-customer side row gains focus.
     */
    fun setTabListView(sideItem: SideItem) {
        binding.topListView.adapter = TabAdapter(sideItem)
        binding.topListView.myKeyListener = (object : OnMyKeyListener {
            // Only the direction that points toward the side list is handled, LEFT in LTR and
            // RIGHT in RTL; the other direction returns false so focus moves between tabs
            // normally.
            override fun onKey(keyCode: Int, isNullChild: Boolean): Boolean {
                return when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (LangManager.getInstance().isRtl()) {
                            return false
                        }
                        if (isNullChild) {
                            lastSelectedSideView?.requestFocus()
                            return true
                        }
                        return false
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (LangManager.getInstance().isRtl().not()) {
                            return false
                        }
                        if (isNullChild) {
                            lastSelectedSideView?.requestFocus()
                            return true
                        }
                        return false
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // DOWN jumps to the first laid-out question; with no question rows the key
                        // is left to the list.
                        if (binding.contentListView.childCount <= 0) {
                            return false
                        }
                        binding.contentListView.getChildAt(0)?.requestFocus()
                        true
                    }
                    else -> {
                        return false
                    }

                }
            }

            override fun onKey(keyCode: Int, event: KeyEvent?): Boolean {
                return false
            }

        })
        // The first questions are those with tab_index 0, matching the selectTabIndex reset to 0
        // in the side focus handler.
        setContentListView(sideItem.items?.filter { it.tabIndex == 0 }?.toCollection(arrayListOf()) ?: arrayListOf())
    }

    /**
     * Swaps in a new ContentAdapter; callers reset contentSelectedIndex to -1 first, so the new
     * list starts with nothing expanded.
     */
    fun setContentListView(listData: ArrayList<ContentItem>) {
        try {
            binding.contentListView.adapter = ContentAdapter(listData)
        } catch (e: Throwable) {
        }
    }

    /**
     * Binds question rows: each row shows its title collapsed, or the full answer with buttons
     * when its position equals contentSelectedIndex.
     */
    inner class ContentAdapter(
        var listData: ArrayList<ContentItem>
    ) : RecyclerView.Adapter<ContentViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
            return ContentViewHolder(ListItemHelpContentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun getItemCount(): Int {
            return listData.size
        }

        override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
            // The click listener below reads bindingAdapterPosition at click time, so it uses the
            // row's current position even if the holder has moved since binding.
            val data = listData[holder.bindingAdapterPosition]
            // Rebinding the expanded row re-expands it; every other row is collapsed explicitly
            // because holders are recycled.
            if (contentSelectedIndex == holder.bindingAdapterPosition) {
                expandView(holder)
            } else {
                holder.itemBinding.expandView.GONE
                holder.itemBinding.titleSimpleTv.VISIBLE
            }
            with(holder.itemBinding) {
                titleSimpleTv.text = data.title
                // Titles are centered in a grid layout and start-aligned in a list, and vertically
                // centered in both.
                titleSimpleTv.gravity = (if (binding.contentListView.layoutManager is GridLayoutManager) {
                    Gravity.CENTER_HORIZONTAL
                } else {
                    Gravity.START
                }) or (Gravity.CENTER_VERTICAL)
                titleSimpleTv.textDirection = LangManager.getInstance().getTextDirection()
                titleSimpleTv.setOnClickListener {
                    if (binding.contentListView.layoutManager is GridLayoutManager) {
                        showProblemSendDialog(data.id)
                    } else {
                        // Clicking a list row records it as expanded and expands it with fromClick
                        // set, which moves focus into the row and scrolls to it.
                        contentSelectedIndex = holder.bindingAdapterPosition
                        expandView(holder, true)
                    }
                }
            }
        }

        /**
         * Collapses the previously expanded row, then fills this row with its answer, its own
         * buttons from the item's btnList and the shared end buttons from helpRootData.btnList.
         * Focus and scrolling happen only when fromClick is true, so rebinding during a scroll
         * does not take focus.
         */
        private fun expandView(holder: ContentViewHolder, fromClick: Boolean = false) {
            val data = listData[holder.bindingAdapterPosition]
            // The old row is collapsed through findViewById on its root, because only the view is
            // remembered and not its holder.
            lastSelectedContentView?.apply {
                findViewById<View?>(R.id.title_simple_tv)?.VISIBLE
                findViewById<View?>(R.id.expand_view)?.GONE
            }
            holder.itemBinding.run {
                expandView.VISIBLE
                titleTv.text = data.title
                titleTv.textDirection = LangManager.getInstance().getTextDirection()
                answerTv.text = data.answerText
                answerTv.textDirection = LangManager.getInstance().getTextDirection()
                // The container is cleared first, so a recycled holder never keeps the buttons
                // from an earlier item.
                startBtnContainer.removeAllViews()
                if (startBtnContainer.childCount <= 0) {
                    data.btnList?.forEach { btnData ->
                        BtnItemHelpContentBinding.inflate(
                            layoutInflater,
                            startBtnContainer,
                            true
                        ).root.apply {
                            text = btnData.btnText
                            textDirection =
                                LangManager.getInstance().getTextDirection()
                            setOnClickListener {
                                // urlType selects the action: page opens a screen by url with
                                // params as a string, qrcode opens a QR dialog, and native runs a
                                // local action; other values do nothing.
                                when (btnData.urlType) {
                                    "page" -> {
                                        startActivityByUrl(btnData.url, btnData.params?.toString())
                                    }
                                    "qrcode" -> {
                                        // Both QR actions need a logged-in user; without one the
                                        // login flow starts instead and no dialog opens.
                                        if (btnData.url == "change_phone") {
                                            val user =
                                                ModelUtils.getInstance().getUser()
                                            if (user == null) {
                                                goLogin()
                                                return@setOnClickListener
                                            }
                                            // Any open report or QR dialog is dismissed first, so
                                            // at most one of them is showing.
                                            hideAllDialogs()
                                            // When bindMobile reports not bound, the dialog opens
                                            // in bind_phone mode with the bind tips; otherwise,
                                            // including when bindMobile is null, it opens in
                                            // change_phone mode.
                                            qrCodeOptDialog = QrCodeOptDialog(
                                                this@HelpActivity,
                                                true,
                                                if (user.bindMobile?.isBind() == false) {
                                                    "bind_phone"
                                                } else {
                                                    "change_phone"
                                                },
                                                LangManager.getString(R.string.xiugai_shoujihao)
                                            ).apply {
                                                if (user.bindMobile?.isBind() == false) {
                                                    sumText =
                                                        LangManager.getString(R.string.qr_tip_6)
                                                    sum2Text =
                                                        LangManager.getString(R.string.qr_sum_tip_6)
                                                } else {
                                                    sumText =
                                                        LangManager.getString(R.string.qr_tip_1)
                                                    sum2Text =
                                                        LangManager.getString(R.string.qr_sum_tip_1)
                                                }
                                            }
                                            qrCodeOptDialog?.show()
                                        } else if (btnData.url == "change_password") {
                                            if (ModelUtils.getInstance()
                                                    .getUser() == null
                                            ) {
                                                goLogin()
                                                return@setOnClickListener
                                            }
                                            hideAllDialogs()
                                            qrCodeOptDialog = QrCodeOptDialog(
                                                this@HelpActivity,
                                                true,
                                                "change_password",
                                                LangManager.getString(R.string.lg_update_pwd)
                                            ).apply {
                                                sumText =
                                                    LangManager.getString(R.string.qr_tip_3)
                                                sum2Text =
                                                    LangManager.getString(R.string.qr_sum_tip_3)
                                            }
                                            qrCodeOptDialog?.show()
                                        }
                                    }
                                    "native" -> {
                                        when (btnData.url) {
                                            "change_mode" -> {
                                                // Returns result code 1 to the caller with the
                                                // mode_id taken from params, then closes the help
                                                // screen.
                                                setResult(1, Intent().apply {
                                                    putExtra("mode_id",
                                                        btnData.params?.optInt("mode_id"))
                                                })
                                                finish()
                                            }
                                            "logout" -> {
                                                // The dialog callback closes the help screen and
                                                // ignores both of its arguments.
                                                logoutConfirmDialog = LogoutConfirmDialog(
                                                    this@HelpActivity,
                                                    true
                                                ) { _, _ ->
                                                    finish()
                                                }
                                                logoutConfirmDialog!!.show()
                                            }
                                            "4k_on" -> {
                                                // Stores the preferred player quality and confirms
                                                // with a toast; the 4k_off branch stores 1080p the
                                                // same way.
                                                PlayerUtils.savePlayerQualityConfig(
                                                    context,
                                                    "4k"
                                                )
                                                CustomToast.makeText(
                                                    this@HelpActivity,
                                                    LangManager.getString(R.string.help_4k_on),
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                            "4k_off" -> {
                                                PlayerUtils.savePlayerQualityConfig(
                                                    context,
                                                    "1080p"
                                                )
                                                CustomToast.makeText(
                                                    this@HelpActivity,
                                                    LangManager.getString(R.string.help_4k_off),
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                            "login" -> {
                                                // Starts login and closes the help screen from the
                                                // callback passed to goLogin.
                                                goLogin(
                                                    {
                                                        finish()
                                                    },
                                                    true
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // End buttons come from the root data, so every expanded question shows the same
                // set; feedback opens the problem report for this question's id, while solve only
                // shows a toast.
                endBtnContainer.removeAllViews()
                if (endBtnContainer.childCount <= 0) {
                    helpRootData.btnList?.forEach { btnData ->
                        BtnItemHelpContentBinding.inflate(
                            layoutInflater,
                            endBtnContainer,
                            true
                        ).root.apply {
                            text = btnData.btnText
                            textDirection =
                                LangManager.getInstance().getTextDirection()
                            setOnClickListener {
                                if (btnData.urlType == "feedback") {
                                    showProblemSendDialog(data.id)
                                } else if (btnData.urlType == "solve") {
                                    CustomToast.makeText(
                                        context,
                                        LangManager.getString(R.string.problem_solve_toast),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    }
                }
                // Focus goes to the first item button, else to the end-button container, else to
                // the row root, which is made focusable first so the D-pad still has a target.
                if (fromClick) {
                    if (startBtnContainer.childCount > 0) {
                        startBtnContainer.getChildAt(0).requestFocus()
                    } else if (endBtnContainer.childCount > 0) {
                        endBtnContainer.requestFocus()
                    } else {
                        this.root.isFocusable = true
                        this.root.requestFocus()
                    }
                    // The scroll distance is the row's top offset, e.g. a row whose top is 240 px
                    // below the list's top scrolls by 240 and lands at the top edge.
                    lifecycleScope.launch {
                        // bring the expanded item into view
                        binding.contentListView.smoothScrollBy(0, holder.itemBinding.root.top)
                    }
                }
                // The short title is hidden last, once the expanded view that holds the full title
                // is visible.
                titleSimpleTv.GONE
            }
            // Recorded so that the next expandView call can collapse this row.
            lastSelectedContentView = holder.itemBinding.root
        }

    }

    /**
     * Opens the problem report for a question id after dismissing other dialogs; used by feedback
     * buttons and grid title clicks.
     */
    private fun showProblemSendDialog(id: Int) {
        hideAllDialogs()
        problemReportDialog = ProblemReportDialog(this@HelpActivity, true, id).apply {
            show()
        }
    }

    /**
     * Side category rows; each root view carries its SideItem as a tag, so the focus handler reads
     * the item from the view without a position lookup.
     */
    inner class SideAdapter(
        var listData: ArrayList<SideItem>
    ) : RecyclerView.Adapter<SideViewHolder>(), View.OnFocusChangeListener {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SideViewHolder {
            return SideViewHolder(
                ListItemHelpSideBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ))
        }

        override fun getItemCount(): Int {
            return listData.size
        }

        override fun onBindViewHolder(holder: SideViewHolder, position: Int) {
            val data = listData[position]
            holder.itemBinding.root.apply {
                setTag(R.id.value, data)
                this.textDirection = LangManager.getInstance().getTextDirection()
                text = data.name
                // One listener instance serves every row and tells rows apart by the view passed
                // in.
                setOnFocusChangeListener(this@SideAdapter)
                if (isSelected) {
                    if (this != lastSelectedTabView) {
                        lastSelectedSideView?.isSelected = false
                    }
                }
            }
        }

        /**
         * Focus, not a click, drives selection: gaining focus selects the row and rebuilds the
         * right-hand panes. Refocusing the same row returns early, so its tab and expanded
         * question survive when focus comes back from the questions.
         */
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (!hasFocus) {
                return
            }
            if (lastSelectedSideView == v) {
                return
            }
            // The work runs in lifecycleScope, which is cancelled when the activity is destroyed.
            lifecycleScope.launch {
                lastSelectedSideView?.isSelected = false
                v.isSelected = true
                lastSelectedSideView = v
                val sideItem = v.getTag(R.id.value) as? SideItem ?: return@launch
                // Both indexes are reset before the new tabs and questions are built, so the new
                // adapters start on tab 0 with no row expanded.
                selectTabIndex = 0
                contentSelectedIndex = -1
                // The customer row hides the tabs and questions and shows the contact area, which
                // initCustomerChilds builds only once.
                if (sideItem.viewType == "customer") {
                    initCustomerChilds()
                    binding.customerCodeArea.VISIBLE
                    binding.topListView.GONE
                    binding.contentListView.GONE
                } else {
                    binding.customerCodeArea.GONE
                    binding.topListView.VISIBLE
                    binding.contentListView.VISIBLE
                    setTabListView(sideItem)
                }
            }
        }
    }

    /**
     * Tab row for one side item; a tab's position is matched against ContentItem.tabIndex.
     */
    inner class TabAdapter(
        var sideItem: SideItem
    ) : RecyclerView.Adapter<TabViewHolder>(), View.OnFocusChangeListener {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            return TabViewHolder(
                ListItemHelpTopBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ))
        }

        override fun getItemCount(): Int {
            // The tab count comes from tab_data; a null list gives no tabs.
            return sideItem.tabData?.size ?: 0
        }

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            // A null tabData leaves the holder unbound.
            val data = sideItem.tabData?.get(position) ?: return
            holder.itemBinding.let {
                it.root.apply {
                    // Each tab carries its side item and position, which onFocusChange uses to
                    // filter the questions.
                    setTag(R.id.value, sideItem)
                    setTag(R.id.position, position)
                    text = data.title
                    textDirection = LangManager.getInstance().getTextDirection()
                    setOnFocusChangeListener(this@TabAdapter)
                    // The row at selectTabIndex is marked selected on bind.
                    // lastSelectedTabView ends up as the last selected row bound.
                    isSelected = (position == selectTabIndex)
                    if (isSelected) {
                        if (this != lastSelectedTabView) {
                            lastSelectedTabView?.isSelected = false
                        }
                    }
                    if (isSelected) {
                        lastSelectedTabView = this
                    }
                }
            }
        }

        /**
         * Focusing a tab selects it and lists the questions with that tab index, e.g. focusing the
         * third tab (position 2) lists the items whose tab_index is 2. Refocusing the
         * already-selected tab is ignored, so an expanded question stays open.
         */
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (!hasFocus) {
                return
            }
            if (lastSelectedTabView == v) {
                return
            }
            lifecycleScope.launch {
                lastSelectedTabView?.isSelected = false
                v.isSelected = true
                lastSelectedTabView = v
                val tabSideItem = v.getTag(R.id.value) as? SideItem ?: return@launch
                // A missing position tag falls back to tab 0.
                val tabIndex = v.getTag(R.id.position) as? Int ?: 0
                selectTabIndex = tabIndex
                contentSelectedIndex = -1
                setContentListView(
                    tabSideItem.items?.filter { it.tabIndex == tabIndex }?.toCollection(arrayListOf()) ?: arrayListOf()
                )
            }
        }
    }

    class TabViewHolder(var itemBinding: ListItemHelpTopBinding) : RecyclerView.ViewHolder(itemBinding.root)

    class SideViewHolder(var itemBinding: ListItemHelpSideBinding) : RecyclerView.ViewHolder(itemBinding.root)

    class ContentViewHolder(var itemBinding: ListItemHelpContentBinding) : RecyclerView.ViewHolder(itemBinding.root)

    /**
     * Side category parsed from the list array; the JSON key type fills name, which is shown as
     * the row text and matched against the login pattern, and viewType customer marks the contact
     * row.
     */
    class SideItem : Serializable {
        var id: Int = 0

        @SerializedName("type")
        var name: String? = null

        @SerializedName("view_type")
        var viewType: String? = null
        /**
         * Holds every question of the category; the tabs filter them by tabIndex.
         */
        var items: ArrayList<ContentItem>? = null

        @SerializedName("tab_data")
        var tabData: ArrayList<TabDataItem>? = null

    }

    /**
     * One question with its answer text and its own buttons.
     */
    class ContentItem : Serializable {
        var id = 0

        @SerializedName("category_id")
        var categoryId: Int = 0

        /**
         * Position of the tab that lists this question; 0 is the first tab.
         */
        @SerializedName("tab_index")
        var tabIndex: Int = 0

        var title: String? = null
        var url: String? = null

        @SerializedName("url_type")
        var urlType: String? = null

        @SerializedName("answer_text")
        var answerText: String? = null

        @SerializedName("sort_order")
        var sortOrder: Int = 0

        @SerializedName("btn_list")
        var btnList: ArrayList<ContentBtnItem>? = null

    }

    /**
     * Button spec used both per question and at the root; urlType and url pick the action in
     * expandView, and params carries extra values such as mode_id.
     */
    class ContentBtnItem : Serializable {
        @SerializedName("btnText")
        var btnText: String? = null

        @SerializedName("urlType")
        var urlType: String? = null
        var url: String? = null

        /**
         * Built by JSONObjectDeserializer; page buttons pass its toString() form, and change_mode
         * reads mode_id from it.
         */
        var params: JSONObject? = null

    }

    /**
     * Only the title is read, as the tab label.
     */
    class TabDataItem : Serializable {
        @SerializedName("title")
        var title: String? = null
    }

    /**
     * Top-level payload of the help request: the side categories plus the end buttons shown under
     * every expanded question.
     */
    class HelpRootData : Serializable {
        var list: ArrayList<SideItem>? = null

        @SerializedName("btn_list")
        var btnList: ArrayList<ContentBtnItem>? = null

        @SerializedName("last_time")
        var lastTime: Long = 0

    }

    /**
     * Dismisses the report and QR dialogs only; the logout dialog is not part of this.
     */
    private fun hideAllDialogs() {
        problemReportDialog?.dismiss()
        qrCodeOptDialog?.dismiss()
    }

    /**
     * Dialogs are dismissed before super.onDestroy so their windows are not left attached to a
     * destroyed activity.
     */
    override fun onDestroy() {
        hideAllDialogs()
        super.onDestroy()
    }

    companion object {
        /**
         * Key of the boolean extra read in onCreate into fromLogin; the value defaults to false
         * when the extra is absent.
         */
        const val BUNDLE_KEY_FROM_LOGIN = "from_login"
    }
}

/** `view.GONE` and `view.VISIBLE` as this screen writes them: hide or show the view. */
private val View.GONE: Unit
    get() {
        visibility = View.GONE
    }

/**
 * Same side-effect getter as GONE; its Unit value is never used.
 */
private val View.VISIBLE: Unit
    get() {
        visibility = View.VISIBLE
    }
