/*
 * Shows a tree of education category tags as rows of horizontally scrolling chips. Choosing a leaf
 * chip loads three things for its media: a left-side chapter tree, a detail header and a
 * right-side list of lesson parts, which is then filtered by the chosen chapter. Each dataset is
 * read first from a JSON file under the external storage path; when that read throws, it is
 * fetched from the storage URL through eduGetRequest and written back to the same relative path.
 * Loading starts only for a signed-in user with storage permissions; otherwise an error page with
 * a login action appears. currentMediaId lets only the latest selection update the views, and
 * isRightListReady keeps filterRightList idle until initRightListView has run. D-pad focus moves
 * between the top rows, the left tree and the right list through dispatchKeyEvent and the list's
 * key listener, which also fold the top box away or bring it back.
 */
package com.dorvidor.sinzartv.edu.ui

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.FocusFinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorvidor.bean.AppConfig
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.FragmentEduBinding
import com.dorvidor.sinzartv.edu.adapter.EduRightListAdapter
import com.dorvidor.sinzartv.edu.bean.Hierarchy
import com.dorvidor.sinzartv.edu.bean.HierarchyTag
import com.dorvidor.sinzartv.edu.bean.LeftCat
import com.dorvidor.sinzartv.edu.bean.ResourceDetail
import com.dorvidor.sinzartv.edu.bean.ResourcePart
import com.dorvidor.sinzartv.fragment.BaseFragment
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.MainRecHorizontalScrollView
import com.dorvidor.widget.listener.OnMyKeyListener
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.GsonBuilder
import com.skydoves.expandablelayout.ExpandableAnimation
import com.skydoves.expandablelayout.ExpandableLayout
import com.skydoves.expandablelayout.SpinnerGravity

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import splitties.dimensions.dip
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent

/**
 * Registers as BaseActivity's OnRefreshUserInfoListener, so a user-info refresh reruns init
 * whenever the user is signed in; the view state below is rebuilt by init and by the chip
 * selections that follow it.
 */
class EduCatListFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {
    /**
     * _binding is set in onCreateView and cleared in onDestroyView; the binding getter throws
     * while it is null, so every coroutine and network callback that can outlive the view checks
     * _binding or isAdded first.
     */
    private var _binding: FragmentEduBinding? = null
    private val binding get() = _binding!!
    /**
     * Full national_lesson part list for the current media, filled by loadRightList;
     * initRightListView shows a capped slice of it and filterRightList keeps the parts whose
     * chapterIds contain the chosen chapter id.
     */
    internal var resourcePartList: ArrayList<ResourcePart>? = null
    /**
     * Media of the latest leaf chip, set by topCatClick before any loading starts and null when
     * that chip has no media. Each loader compares its own mediaId with it and drops results of an
     * older selection, e.g. a reply for media A that arrives after media B was picked.
     */
    internal var currentMediaId: String? = null
    /**
     * Comma-joined tagIds of the last leaf chip: read from SPUtils in init, updated by topCatClick
     * and saved in onDestroyView; initCatView splits it to restore which chip each row starts on.
     */
    private var lastSelectedMediaIds: String? = null
    private var eduRightListAdapter: EduRightListAdapter? = null
    /**
     * Gate for filterRightList: topCatClick and loadRightList clear it and only initRightListView
     * sets it, so chapter filtering never runs against a list that is still loading.
     */
    private var isRightListReady = false
    /**
     * Child count of the first left category, set while initLeftCatView builds index 0;
     * loadRightList caps its first display of parts to this number.
     */
    internal var firstInitItemsCount = 0
    /**
     * Left-tree child that takes focus first on D-pad left from the right list; leftCatParentClick
     * unselects it when its category closes. This file only reads it.
     */
    internal var selectedLeftCatItemView: View? = null
    private var selectedLeftCatItemParentView: View? = null
    /**
     * ExpandableLayout currently open in the left tree; leftCatParentClick collapses it before
     * toggling a different one, so opening a category by click first closes the previous one.
     */
    private var selectedLeftCatItemExpandableLayout: ExpandableLayout? = null

    override fun showPageContent() {
        // Routes the base page-content hook through showContentView, which also makes contentView
        // visible.
        showContentView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEduBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same 98 dp is subtracted from the window positions handed to
        // leftCatScrollView._DPAD_DOWN and _DPAD_UP in dispatchKeyEvent, so both use one offset.
        binding.leftCatScrollView.setCustomYOffset(-dp(98))
        // The layout's spinner is EduFragment's (this page's binding has none): this page shows
        // its loading in the loading dialog, so the spinner is hidden here, as EduFragment hides it.
        binding.root.findViewById<View>(R.id.loading).visibility = View.GONE
        // Signed out: the error page replaces loading, and init runs later from the error page's
        // action or from onRefreshUserInfo.
        if (!ModelUtils.getInstance().isLogin){
            showMyPageError(false)
            return
        }
        init()
    }
    /**
     * Converts dp to pixels by truncating, e.g. 98 at density 1.5 gives 147, and 5 at density 1.5
     * gives 7 (7.5 truncated).
     */
    private fun dp(value: Int): Int {
        return (value * requireContext().resources.displayMetrics.density).toInt()
    }
    /**
     * Float variant keeps the fraction, e.g. 5 at density 1.5 gives 7.5.
     */
    private fun dp(value: Float): Float {
        return value * requireContext().resources.displayMetrics.density
    }
    /**
     * INVISIBLE keeps contentView's space while the base error page shows. The error action checks
     * the login state at tap time: if signed in it reruns init, if still signed out it opens login
     * again. goLogin true also opens login right away; every caller here passes false.
     */
    private fun showMyPageError(goLogin:Boolean) {
        binding.contentView.visibility = View.INVISIBLE
        showPageError(
            LangManager.getString("tihi_kirmidingiz"),
            LangManager.getString(R.string.login)
        ) {
            if (ModelUtils.getInstance().isLogin) {
                init()
            } else {
                goMyLogin()
            }
        }
        if (goLogin){
            goMyLogin()
        }
    }

    private fun goMyLogin() {
        // Login is offered only when the fragment is hosted in a BaseActivity; elsewhere nothing
        // happens. When its callback runs and the user is still signed out, the error page is
        // shown again.
        if (activity is BaseActivity) {
            (activity as BaseActivity).goLogin { _ ->
                if (!ModelUtils.getInstance().isLogin) {
                    showMyPageError(false)
                }
            }
        }
    }

    /**
     * Reruns the whole of init, which re-reads the saved tag ids and reloads the hierarchy, so the
     * rows reflect the new user; refreshes while signed out are ignored here.
     */
    override fun onRefreshUserInfo() {
        if (!ModelUtils.getInstance().isLogin){
            return
        }
        init()
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only a signed-out reveal is handled; a signed-in reveal keeps the views already built.
        if (!hidden && !ModelUtils.getInstance().isLogin){
            showMyPageError(false)
        }
    }
    //展示内容页面
    fun showContentView(){
        // Calls super.showPageContent directly: this class overrides showPageContent to call
        // showContentView, so calling the override here would recurse without end.
        super.showPageContent()
        binding?.contentView?.visibility = View.VISIBLE
    }
    override fun onDestroyView() {
        // Persisted before _binding is cleared so the next init can restore the last leaf chip;
        // nothing is written while the value is still null.
        lastSelectedMediaIds?.let {
            SPUtils.saveString(requireContext(), "app_config", "edu_media_tag_ids", it)
        }
        _binding = null
        super.onDestroyView()
    }

    private fun init() {
        // Content is made visible before the permission check, so it stays visible while the
        // permission dialog is up.
        showContentView()
        // Read before the permission branch so the saved selection is already in place when
        // loading restarts from onRequestPermissionsResult.
        lastSelectedMediaIds = SPUtils.getString(requireContext(), "app_config", "edu_media_tag_ids", "")

        val ctx = context ?: return
        // If either permission is missing, both are requested; request code 100 is the one
        // onRequestPermissionsResult checks.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
            return
        }
        // loadHierarchyList reads a file synchronously, so it runs on Dispatchers.IO; initCatView
        // moves the view work back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            loadHierarchyList()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            // Only grantResults[0], the first permission asked for, decides whether the version
            // data is processed.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val ctx = context
                if (ctx != null) {
                    // Version handling needs the config from AppConfigUtils; a null config makes
                    // processEduVersionData return at once.
                    val config = AppConfigUtils.getInstance(ctx).config
                    processEduVersionData(config)
                }
            }
        }
        // The hierarchy reloads whatever the request code or result; if storage access is still
        // denied and the local read throws, loadHierarchyList takes its network path.
        CoroutineScope(Dispatchers.IO).launch {
            loadHierarchyList()
        }
    }

    internal fun getExternalStorageDirectoryPath(): String? {
        // Every loader treats a null path as a stop: it returns before reading or requesting
        // anything.
        val ctx = context ?: return null
        return ctx.getExternalStorageDirectoryPath()
    }

    private fun getDataVersion(): Int {
        // Returns 0 once detached; the value becomes the v= query parameter of every
        // eduGetRequest.
        val ctx = context ?: return 0
        return ctx.getDataVersion()
    }

    /**
     * Compares the stored edu_data_version with the config's EDU_DATA_VERSION. Traced: stored 0
     * launches the first block; stored 3 with remote 5 launches the second block with 3; stored 5
     * with remote 5 or 4 launches nothing. In every case that passes the guards the remote value
     * is then saved, even when it is lower than the stored one.
     */
    private fun processEduVersionData(appConfig: AppConfig?) {
        val ctx = context ?: return
        if (appConfig == null) return
        // Without write permission nothing is launched and the stored version stays unchanged, so
        // the comparison happens again after a later grant.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) return

        val localVersion = SPUtils.getInt(ctx, "app_config", "edu_data_version", 0)
        val remoteVersion = appConfig.EDU_DATA_VERSION
        // 本地还没有数据版本
        if (localVersion == 0) {
            // The block runs on IO without being awaited; the version is saved below before it
            // finishes.
            CoroutineScope(Dispatchers.IO).launch(block = EduCatListFragmentProcessEduVersionDataClosure(ctx))
        }

        // 本地版本低于远程版本
        if (localVersion != 0 && localVersion < remoteVersion) {
            CoroutineScope(Dispatchers.IO).launch(block = EduCatListFragmentDeleteOldVersionFolderClosure(ctx, localVersion))
        }

        SPUtils.saveInt(ctx, "app_config", "edu_data_version", remoteVersion)
    }

    // 带数据版本号的 GET 请求，Fragment 已移除时不再回调
    private fun eduGetRequest(url: String, callback: HttpCallback<Any>) {
        // Wraps RetrofitHelper's GET. It appends ?v=<data version> to url, so url must carry no
        // query of its own, shows the loading dialog, and forwards each callback only while the
        // fragment is added and not detached. Without a context the request is never sent and
        // callback receives no call at all.
        val ctx = context ?: return
        CoroutineScope(Dispatchers.Main).launch {
            // The check is repeated inside the coroutine because it runs on a later Main dispatch,
            // when the fragment may already be gone.
            if (!isAdded || isDetached) return@launch
            showLoadingDialog()
        }
        RetrofitHelper.getInstance(ctx).getRequest(
            "$url?v=${getDataVersion()}",
            object : HttpCallback<Any> {
                override fun onComplete() {
                    if (!isAdded || isDetached) return
                    // The dialog is hidden on Main before the caller's onComplete runs; once the
                    // fragment is gone, this whole callback returns early.
                    CoroutineScope(Dispatchers.Main).launch(block = EduCatListFragmentHideLoadingDialogClosure(this@EduCatListFragment))
                    callback.onComplete()
                }

                override fun onError(e: Throwable?) {
                    if (!isAdded || isDetached) return
                    callback.onError(e)
                }

                override fun onNext(body: String?) {
                    if (!isAdded || isDetached) return
                    callback.onNext(body)
                }

                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    if (!isAdded || isDetached) return
                    callback.onSuccess(jsnData)
                }

            })
    }

    override fun onNewParams(bundle: Bundle) {
        super.onNewParams(bundle)
        if (!ModelUtils.getInstance().isLogin){
            return
        }
        // New params reload the hierarchy on IO for signed-in users; unlike init, this path makes
        // no permission check and does not re-read the saved tag ids.
        CoroutineScope(Dispatchers.IO).launch {
            loadHierarchyList()
        }
    }

    private fun showToast(msg: CharSequence?) {
        // Null and empty messages are dropped. The toast is posted through the view lifecycle
        // scope so callers on IO threads can use it, which needs the view to exist.
        if (msg.isNullOrEmpty()) return
        viewLifecycleOwner.lifecycleScope.launch {
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs on an IO thread. After a good local read it passes the parsed list to initCatView and
     * returns it. If the read, the parse or initCatView throws, it starts the network fetch and
     * returns the still-empty list; the network result arrives later through the closure. With no
     * storage path it returns null and nothing is shown.
     */
    fun loadHierarchyList(): List<Hierarchy>? {
        // Held in an AtomicReference so the closure given to eduGetRequest can replace the list
        // from its callback thread while this method returns the current value.
        val hierarchyList = AtomicReference<List<Hierarchy>?>(ArrayList())
        var stream: InputStream? = null
        try {
            val filePath = getExternalStorageDirectoryPath() ?: return null

            // This relative path names the local file, forms the end of the network URL and is
            // passed to the fallback closure.
            val file = File(filePath, "zxx/ndrs/tags/national_lesson_tag.json")
            stream = FileInputStream(file)
            val content = String(stream.readBytes(), Charset.forName("utf-8"))
            val rs: List<Hierarchy> = GsonBuilder().create().fromJson(content, EduCatListFragmentLoadHierarchyListClosure().type)
            hierarchyList.set(rs)
            initCatView(hierarchyList.get())
        } catch (e: Exception) {
            // Once detached there is no network fetch, and the empty list is returned.
            val ctx = context ?: return hierarchyList.get()
            eduGetRequest(
                "${Constants.getStorageUrl(ctx)}/min/smartedu/zxx/ndrs/tags/national_lesson_tag.json",
                EduCatListFragmentCacheAndShowHierarchyListClosure(hierarchyList, this, "zxx/ndrs/tags/national_lesson_tag.json")
            )
            e.printStackTrace()
        } finally {
            stream?.close()
        }
        return hierarchyList.get()
    }

    /**
     * Called from IO threads, so the work moves to Main. A null or empty list does nothing and
     * keeps the existing rows; otherwise every row is removed and rebuilt, and the saved tag ids
     * are split into selectedTagIds.
     */
    internal fun initCatView(hierarchyList: List<Hierarchy>?) {
        if (hierarchyList.isNullOrEmpty()) return
        CoroutineScope(Dispatchers.Main).launch {
            if (_binding == null) return@launch
            binding?.catParent?.removeAllViews()
            val split = lastSelectedMediaIds?.split(",")
            // selectedTagIds becomes null when nothing was read or the cast fails; each row then
            // falls back to its first chip.
            selectedTagIds = split as? ArrayList<String>
            // Each top-level hierarchy adds one row in list order; deeper rows come from the
            // selection made while each row is built.
            hierarchyList.forEach {

                    addHierarchy(it)

            }
        }
    }
    /**
     * Most recently selected chip in any row; the up-key handling in both key paths sends focus
     * here.
     */
    private var selectedTopCatItemViewInLastLine: View? = null
    /**
     * Maps a row index to its selected chip, so a click can unselect the chip it replaces in the
     * same row. Entries for rows removed later stay until a row at that index is built again.
     */
    private val lineSelectionMap: MutableMap<Int, View> = mutableMapOf()
    /**
     * True while the top-rows box is shown; flipped when showTopBox or hiddenTopBox starts, not
     * when the animation ends.
     */
    private var isShowTop = true
    /**
     * Height the top box animates to and from; 0 until the first pre-draw measurement.
     */
    private var mTopHeight = 0
    private var selectedTagIds: ArrayList<String>? = null
    /**
     * Builds one row: a title plus a horizontally scrolling strip of chips, indexed by the number
     * of rows present when it is added. While building, it restores the first chip whose tagId is
     * in selectedTagIds, or else the first chip. Restoring goes through initTopCatChilds, which
     * either adds the next level or loads resources; a later click does the same work after
     * trimming the rows below.
     */
    internal fun addHierarchy(hierarchy: Hierarchy) {
        if (_binding == null) return
        val ctx = context ?: return
        // Records the height of catParent once it has been measured. showTopBox and hiddenTopBox
        // animate between 0 and this height. Returning false skips that single frame. Rows rebuilt
        // while the box is folded away (a refresh after signing in) measure 0: the height stays.
        binding.catParent.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
            override fun onPreDraw(): Boolean {
                if (binding.catParent.measuredHeight > 0) mTopHeight = binding.catParent.measuredHeight
                binding.catParent.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
        // Captured by this row's click listeners. It equals the row's position when added, because
        // the rows after a clicked row are removed before a new one is appended.
        val topCatLineIndex = binding.catParent.childCount
        // ── 每行左侧的分类标题文字 ──
        val catTitle = ctx.textView {
            text = hierarchy.hierarchyName
            setTextColor(ContextCompat.getColor(context, R.color.white_70))
            setPadding(dip(16), paddingTop, dip(16), paddingBottom)
            // Two calls: the first sets 16 dp left and right, the second 5 dp top and bottom,
            // giving 16/5/16/5 padding; the chips repeat this pattern.
            setPadding(paddingLeft, dip(5), paddingRight, dip(5))
            textAlignment = View.TEXT_ALIGNMENT_CENTER
        }

        // ── 每行的二级分类横向滚动区 ──
        val catParentChildSec = MainRecHorizontalScrollView(ctx).apply {
            addView(ctx.horizontalLayout {

                val topCatLineColor = ContextCompat.getColor(context, R.color.themeGreen)
                // 标记：是否已有子项被选中并初始化（避免重复初始化）
                var childAlreadyInited = false

                hierarchy.children?.let {
                    for (hierarchyTag in it) {
                        // Every chip shares edu_top_cat_item_id, which the up-key paths test to
                        // see whether focus is already in the top rows; R.id.value holds the tag
                        // for the first-chip fallback below.
                        val textView = ctx.textView(R.id.edu_top_cat_item_id) {
                            setTag(R.id.value, hierarchyTag)
                            text = hierarchyTag.tagName
                            // States are matched in order and the first that fits wins: neither
                            // selected nor focused gives white_70, selected only gives the theme
                            // green, selected and focused gives the theme green, focused only
                            // gives black.
                            setTextColor(
                                ColorStateList(
                                    arrayOf(
                                        intArrayOf(-android.R.attr.state_selected, -android.R.attr.state_focused),
                                        intArrayOf(android.R.attr.state_selected, -android.R.attr.state_focused),
                                        intArrayOf(android.R.attr.state_selected, android.R.attr.state_focused),
                                        intArrayOf(-android.R.attr.state_selected, android.R.attr.state_focused)
                                    ),
                                    intArrayOf(
                                        ContextCompat.getColor(context, R.color.white_70),
                                        topCatLineColor,
                                        topCatLineColor,
                                        Color.BLACK
                                    )
                                )
                            )
                            // 获取圆角半径
                            val radius = context.resources.displayMetrics.density * 5f // 5dp圆角
                            // Only the focused state has a drawable; unfocused chips match no
                            // state and draw no background, so selection shows through text colour
                            // alone.
                            val stateListDrawable = StateListDrawable()

                            // 焦点状态Drawable
                            stateListDrawable.addState(
                                intArrayOf(android.R.attr.state_focused),
                                GradientDrawable().apply {
                                    this.colors = intArrayOf(
                                        Color.parseColor("#C7FCD3"), // 渐变起始色（左）
                                        Color.parseColor("#F1F6FA")  // 渐变结束色（右）
                                    )
                                    gradientType = GradientDrawable.LINEAR_GRADIENT // 线性渐变
                                    orientation = GradientDrawable.Orientation.LEFT_RIGHT // 从左到右
                                    cornerRadius = radius // 四个角的圆角半径
                                }
                            )
                            background=stateListDrawable


                            setPadding(dip(16), paddingTop, dip(16), paddingBottom)
                            setPadding(paddingLeft, dip(5), paddingRight, dip(5))
                            textAlignment = View.TEXT_ALIGNMENT_CENTER
                            // Focusable for the D-pad but not in touch mode, so a tap clicks
                            // without moving focus.
                            isFocusable = true
                            isFocusableInTouchMode = false
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                focusable = View.FOCUSABLE
                            }
                            setOnClickListener { v ->
                                // 1. 更新当前行选中状态
                                val oldSelected = lineSelectionMap[topCatLineIndex]
                                oldSelected?.isSelected = false
                                // Selection moves within this row only; chips in other rows keep
                                // their selected state.
                                v.isSelected = true

                                selectedTopCatItemViewInLastLine = v
                                // Next the rows below are trimmed: with 4 rows and a click in row
                                // 1, removeViews(2, 2) drops rows 2 and 3. Only the first
                                // sub-hierarchy becomes the next row; a leaf loads its resources
                                // instead.
                                lineSelectionMap[topCatLineIndex] = v

                                // 2. 移除当前行之后的所有行
                                binding.catParent.removeViews(topCatLineIndex + 1, binding.catParent.childCount - (topCatLineIndex + 1))

                                // 3. 有下级分类时展开下一行
                                hierarchyTag.hierarchies?.takeIf { list -> list.isNotEmpty() }?.let { subHier ->
                                    addHierarchy(subHier[0])
                                }

                                // 4. 如果没有下级分类，则直接加载资源
                                if (hierarchyTag.hierarchies.isNullOrEmpty()) {
                                    topCatClick(hierarchyTag)
                                }
                            }
                        }
                        // Restoration runs once per row: childAlreadyInited stops later matches,
                        // so the first chip whose tagId is in the saved list wins.
                        addView(textView, LinearLayout.LayoutParams(wrapContent, wrapContent))
                        if (!childAlreadyInited) {
                            val selected = selectedTagIds
                            if (selected != null) {
                                val childTagId = hierarchyTag?.tagId ?: ""
                                if (selected.contains(childTagId)) {
                                    // 恢复上次选中的子项
                                    initTopCatChilds(textView, hierarchyTag, topCatLineIndex)
                                    // 自动滚动到选中的位置
                                    textView.post {
                                        // Posted so the scroll waits for layout; it is skipped
                                        // once isFragmentAlive reports false, and scroll errors
                                        // are swallowed.
                                        if (!isFragmentAlive()) return@post
                                        try { this@apply.scrollItemToCenter(textView) } catch (_: Throwable) {}
                                    }
                                    childAlreadyInited = true
                                }
                            }
                        }
                    }
                }
                // 如果没匹配到任何子项，也手动初始化第一个子项
                if (!childAlreadyInited) {
                    // With no chips, getChildAt(0) is null, the cast throws, and the row simply
                    // stays without a selection.
                    try {
                        val firstChild = getChildAt(0) as TextView
                        val firstHierarchyTag = firstChild.getTag(R.id.value) as HierarchyTag
                        initTopCatChilds(firstChild, firstHierarchyTag, topCatLineIndex)
                    }catch (e:Throwable){}
                }

            })
        }
        // Row container: the title with a 20 dp right margin, then the chip strip; the row index
        // is stored under R.id.index and the row gets 10 dp top padding.
        binding.catParent.addView(ctx.horizontalLayout {
            addView(catTitle, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                rightMargin = dip(20)
            })
            addView(catParentChildSec)
            setTag(R.id.index, topCatLineIndex)
            setPadding(0, dip(10), 0, 0)
        }, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
    }

    /**
     * 初始化二级分类下的子分类HierarchyList数据
     */
    private fun initTopCatChilds(textView: TextView, hierarchyTag: HierarchyTag,topCatLineIndex: Int) {

        // 标记当前行的选中项
        lineSelectionMap[topCatLineIndex] = textView
        // Restores a selection without a click: the row is new, so there is no earlier chip to
        // unselect and no row below to trim.
        textView.isSelected = true
        selectedTopCatItemViewInLastLine = textView

        // 进入下一级分类
        hierarchyTag.hierarchies?.let {
            // A non-null list launches the closure even when it is empty; with an empty list
            // topCatClick below runs as well.
            viewLifecycleOwner.lifecycleScope.launch(block = EduCatListFragmentAddFirstHierarchyClosure(topCatLineIndex, this@EduCatListFragment, it))
        }

        // 没有下级分类时加载资源
        if (hierarchyTag.hierarchies.isNullOrEmpty()) {
            topCatClick(hierarchyTag)
        }
    }

    /**
     * Leaf handling: the tag's tagIds become the value saved for restoring. A missing or "none"
     * media clears all three areas. Otherwise currentMediaId is switched, filtering is closed, and
     * the left tree is loaded on IO with a right-list closure as its follow-up.
     */
    private fun topCatClick(hierarchyTag: HierarchyTag) {
        Log.d("EduDebug", "topCatClick: mediaId=${hierarchyTag.mediaId}, tagIds=${hierarchyTag.tagIds}")
        lastSelectedMediaIds = hierarchyTag.tagIds
        // "none" matches in any case, e.g. "None". initLeftCatView(null) hides the left area and
        // calls initRightListView(null), which shows the empty view and reopens filtering.
        if (hierarchyTag.mediaId.isNullOrEmpty() || "none".equals(hierarchyTag.mediaId, true)) {
            Log.d("EduDebug", "topCatClick → mediaId is null/none, calling initLeftCatView(null)")
            currentMediaId = null
            initLeftCatView(null)
            initResourceDetailView(null)
            return
        }
        hierarchyTag.mediaId?.let { mediaId ->
            // 立即更新状态，加载完成前右侧列表不可过滤
            currentMediaId = mediaId
            isRightListReady = false
            // loadLeftCatList first starts loadResourceDetail on this same IO thread.
            CoroutineScope(Dispatchers.IO).launch {
                // loadLeftCatList 会在解析完成后调用 initLeftCatView
                loadLeftCatList(mediaId, EduCatListFragmentLoadMediaRightListClosure(this@EduCatListFragment, mediaId))
            }
        }

    }

    /**
     * Runs on Main and rebuilds the left tree from scratch. actionAfter runs only after a
     * non-empty tree is built, never on the empty path. On the first call the top box's minimum
     * height is set to its measured height one second later.
     */
    internal fun initLeftCatView(leftCatList: List<LeftCat>?, actionAfter: () -> Unit = EduCatListFragmentInitLeftCatViewClosure) {
        if (_binding == null) return
        val ctx = context ?: return
        // Each call made while minimumHeight is still 0 schedules this delayed update.
        if (binding.catParent.minimumHeight == 0){
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000)
                if (_binding==null) return@launch
                binding.catParent.minimumHeight = binding.catParent.measuredHeight
            }

        }
        binding.leftCat.removeAllViews()
        // Empty or null: the left area hides, and the right side shows its empty view through
        // initRightListView(null).
        if (leftCatList.isNullOrEmpty()) {
            binding.leftArea.visibility = View.GONE
            Log.d("EduDebug", "initLeftCatView → leftCatList is empty, calling initRightListView(null)")
            initRightListView(null)
            return
        }
        binding.leftArea.visibility = View.VISIBLE
        // Views are built in a new Main coroutine, and actionAfter waits until every category has
        // been added.
        CoroutineScope(Dispatchers.Main).launch {
            if (_binding == null) return@launch

            leftCatList.forEachIndexed { index, leftCat ->
                val layout = ExpandableLayout(ctx)
                // Parent and second layouts come from resources; their views are looked up right
                // after the resources are set.
                layout.parentLayoutResource = R.layout.edu_left_cat_parent
                layout.secondLayoutResource = R.layout.edu_left_cat_second
                layout.duration = 200L
                layout.showSpinner = true
                layout.spinnerColor = ContextCompat.getColor(ctx, R.color.edu_left_cat_parent_text)
                layout.spinnerGravity = SpinnerGravity.START
                layout.spinnerDrawable = ContextCompat.getDrawable(ctx, R.drawable.ic_round_arrow_drop_down_24)

                // 1. 初始化 parent 标题
                val parentView = layout.findViewById<TextView>(R.id.edu_left_cat_list_item_parent_id)
                parentView.text = leftCat.title
                // Clicking a title records it as the selected parent and toggles it;
                // leftCatParentClick closes the previously open category first.
                parentView.setOnClickListener {
                    selectedLeftCatItemParentView = it
                    leftCatParentClick(layout, leftCat)
                }
                // The arrow drawable follows the title's focus through its focused state.
                parentView.setOnFocusChangeListener { _, hasFocus ->
                    layout.findViewById<ImageView>(R.id.arrow).setImageState(if (hasFocus) intArrayOf(android.R.attr.state_focused) else intArrayOf(-android.R.attr.state_focused),false)
                }

                // The first category starts as the selected parent and the open layout; the D-pad
                // left fallback uses it.
                if (index==0) selectedLeftCatItemParentView = parentView

                if (index==0) {
                    // 第一项：记录子节点数量并默认展开
                    firstInitItemsCount = leftCat.childNodes?.size ?: 0

                    // Set before leftCatParentClick so it finds the same layout and does not
                    // collapse it as an earlier one.
                    selectedLeftCatItemExpandableLayout=layout
                    leftCatParentClick(layout, leftCat,true)
                    layout.expand()
                }
                layout.expandableAnimation = ExpandableAnimation.NORMAL

                val childContainer = layout.secondLayout.findViewById<LinearLayoutCompat>(R.id.child_container)
                // Height is one 46 dp row per child plus one extra, e.g. 3 children give (3 + 1) ×
                // 46 = 184 dp.
                childContainer.apply {
                    // 2. 设置容器高度为 (子节点数量 + 1) * 46dp
                    layoutParams = layoutParams.apply{ height = ((leftCat.childNodes?.size ?: 0) + 1) * dip(46) }
                    leftCat.childNodes?.forEach { lcc ->
                        addView(ctx.textView(R.id.edu_left_cat_list_item_id) {
                            text = lcc.title
                            // Each child click launches a closure that is given the fragment, the
                            // node and the clicked view.
                            setOnClickListener { v ->
                                viewLifecycleOwner.lifecycleScope.launch(block = EduCatListFragmentSelectChildCatClosure(this@EduCatListFragment, lcc, v))
                            }
                            // Children start unfocusable and unselected, as built here.
                            isFocusable = false
                            isFocusableInTouchMode = false
                            isSelected = false
                            gravity = Gravity.START or Gravity.CENTER_VERTICAL
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                            val outValue = TypedValue()
                            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                            // foreground needs API 23, so older devices show no ripple on
                            // children.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                foreground = ContextCompat.getDrawable(context, outValue.resourceId)
                            }
                            setTextColor(ContextCompat.getColorStateList(context, R.color.edu_left_cat_child_text))
                            setBackgroundResource(R.drawable.edu_left_cat_child_bg)//文字的背景
                            setPadding(dip(16), paddingTop, dip(16), paddingBottom)
                            // Padding ends as 16 dp on the sides and 10 dp on top and bottom.
                            setPadding(paddingLeft, dip(10), paddingRight, dip(10))
                        }, FrameLayout.LayoutParams(matchParent, dip(46)).apply {
                            gravity = -1
                        })
                    }
                }
                // 3. 展开收起回调
                layout.setOnExpandListener(EduCatListFragmentSyncLeftCatExpandStateClosure(layout, this@EduCatListFragment, leftCat))

                // Categories are added in list order, so index 0 is also the first child that
                // enterFocus and the D-pad left fallback use.
                binding.leftCat.addView(layout)
            }
            actionAfter()
        }
    }

    /**
     * 根据左侧栏当前选中的子分类（leftCat）过滤右侧资源列表并更新 UI。
     *
     * 规则：
     * - 右侧列表未就绪时不做任何处理。
     * - 当 leftCat 或其 id 为空时，清空右侧列表并显示空视图。
     * - resourcePartList 中 chapterIds 包含 leftCat.id 的条目会被保留。
     * - 若过滤结果非空，显示右侧列表；否则显示空视图。
     */
    internal fun filterRightList(leftCat: LeftCat? ) {
        // Unlike initRightListView, no firstInitItemsCount cap applies here. Example: chosen id c2
        // with parts whose chapterIds are [c1, c2] and [c3] keeps only the first. The as? cast
        // yields null if the filter result is not an ArrayList, and null is shown as the empty
        // view.
        if (_binding == null) return
        if (!isRightListReady) {
            Log.d("EduDebug", "filterRightList skipped: isRightListReady=false")
            return
        }
        // The Throwable argument makes the log carry the caller's stack trace.
        Log.d("EduDebug", "filterRightList called, leftCat.id=${leftCat?.id}, resourcePartList.size=${resourcePartList?.size}", Throwable("trace"))

        // 如果 leftCat 为空，直接清空并显示空视图
        if (leftCat?.id.isNullOrEmpty()) {
            // Clears the adapter's list in place.
            eduRightListAdapter?.listData?.clear()
            eduRightListAdapter?.notifyDataSetChanged()
            binding.rightListArea.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
            return
        }

        // 使用一个新的局部列表进行过滤，避免直接修改 resourcePartList
        val filteredList = resourcePartList?.filter {
            // chapterIds 可能为空，需要安全调用
            it.chapterIds?.contains(leftCat?.id) == true
        } as? ArrayList<ResourcePart>

        if (filteredList.isNullOrEmpty()) {
            // 结果为空，隐藏列表，显示空视图
            binding.rightListArea.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        } else {
            // 结果不为空，显示列表，隐藏空视图
            binding.rightListArea.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE

            eduRightListAdapter?.setListData(filteredList)
            eduRightListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 处理左侧分类父项的点击：收起之前展开的项，并切换当前项的展开/收起状态。
     */
    private fun leftCatParentClick(
        expandableLayout: ExpandableLayout,
        leftCat: LeftCat,
        fromFirstInit:Boolean=false
    ) {
        // Runs on the view lifecycle scope. If a different layout is open, that one is collapsed
        // first, then this one is toggled; if the toggle leaves it closed, the selected child is
        // unselected. The layout is recorded as the open one either way.
        viewLifecycleOwner.lifecycleScope.launch {
            // 逻辑：如果当前父项不是之前选中的父项，先收起之前展开的项
            if (selectedLeftCatItemExpandableLayout != expandableLayout) {
                selectedLeftCatItemExpandableLayout?.collapse()
            }
            expandableLayout.toggleLayout()
            // 收起时取消选中状态
            if (!expandableLayout.isExpanded) {
                selectedLeftCatItemView?.isSelected = false
            }
            selectedLeftCatItemExpandableLayout = expandableLayout
        }
    }

    /**
     * 加载教材的课时资源列表并更新右侧列表显示。
     * 本地文件不可用时从网络获取并写入本地。
     *
     * @param mediaId 教材ID
     * @param actionAfter 数据处理完成后的回调
     */
    fun loadRightList(mediaId: String?, actionAfter: () -> Unit = EduCatListFragmentLoadRightListClosure) {
        // 重置全局资源列表
        resourcePartList = ArrayList()

        // 加载完成前禁止 filterRightList 过滤
        isRightListReady = false

        // Loads the parts for mediaId from the local file first, with a network fallback that
        // writes back to the same path. Before reading, the list is reset and filtering is closed
        // on the caller's thread. With no storage path it returns with filtering still closed and
        // actionAfter not run.
        val path = "zxx/ndrs/national_lesson/teachingmaterials/$mediaId/lessons/part_100.json"
        var stream: InputStream? = null
        try {
            // === 从本地文件读取 ===
            val filePath = getExternalStorageDirectoryPath() ?: return
            val file = File(filePath, path)
            stream = FileInputStream(file)
            val content = String(stream.readBytes(), Charset.forName("utf-8"))
            // 过滤非 national_lesson 类型资源并赋值给全局 resourcePartList
            resourcePartList = GsonBuilder().create().fromJson<ArrayList<ResourcePart>>(content, EduCatListFragmentParseCachedResourcePartListClosure().type)
                ?.filter { resourcePart ->
                    resourcePart.resourceTypeCode == "national_lesson"
                } as? ArrayList<ResourcePart>
            // UI work moves to the view lifecycle scope and is dropped if another media was chosen
            // in the meantime.
            viewLifecycleOwner.lifecycleScope.launch {
                if (currentMediaId != mediaId) {
                    return@launch
                }

                // 按 firstInitItemsCount 限制显示数量
                val dataInUse = resourcePartList

                if (!dataInUse.isNullOrEmpty()) {
                    // Examples: a count of 7 with 20 parts shows 7; a count of 30 shows all 20; a
                    // count of 0 gives limit 0, so all 20 are shown.
                    val limit = minOf(firstInitItemsCount, dataInUse.size)

                    val listToShow = if (limit > 0) {
                        // subList is a view over resourcePartList, not a copy.
                        dataInUse.subList(0, limit)
                    } else dataInUse

                    initRightListView(listToShow)
                } else {
                    initRightListView(dataInUse)
                }
            }

            // actionAfter runs on this thread right after the UI block is launched, without
            // waiting for it; an exception it throws lands in the catch below and starts the
            // network fallback.
            actionAfter()
        } catch (e: Exception) {
            // === 本地不可用，回退到网络下载 ===
            e.printStackTrace()
            // Any exception above, from a missing file to bad JSON, ends up here; once detached,
            // no request is made.
            val ctx = context ?: return
            // Set once a reply is parsed; a later onError is then ignored, so it cannot clear a
            // list already shown.
            var onNextHandled = false
            eduGetRequest("${Constants.getStorageUrl(ctx)}/min/smartedu/$path", object : HttpCallback<Any> {
                override fun onSuccess(pojo: BasePojo<Any>?) {}
                override fun onError(e: Throwable?) {
                    if (onNextHandled) return
                    if (currentMediaId != mediaId) {
                        return
                    }
                    // Errors for the current media hand actionAfter to a closure on the view
                    // lifecycle scope.
                    viewLifecycleOwner.lifecycleScope.launch(block = EduCatListFragmentClearRightListAndContinueClosure(this@EduCatListFragment, actionAfter))
                }

                override fun onNext(body: String?) {
                    if (currentMediaId != mediaId) {
                        return
                    }
                    // Empty body: the right list is cleared through a closure, and actionAfter
                    // does not run.
                    if (body.isNullOrEmpty()) {
                        viewLifecycleOwner.lifecycleScope.launch(block = EduCatListFragmentClearRightListClosure(this@EduCatListFragment))
                        return
                    }
                    // 先写入本地文件，再回调展示
                    try {
                        // The write is best-effort: failures are swallowed and the reply is still
                        // shown, and a saved file makes the next load local.
                        val filePath = getExternalStorageDirectoryPath() ?: return
                        val file = File(filePath, path)
                        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
                        file.writeText(body, Charset.forName("utf-8"))
                    } catch (_: Throwable) { }
                    try {
                        // 过滤出类型为 national_lesson 的条目并赋值给 resourcePartList
                        resourcePartList = GsonBuilder().create().fromJson<ArrayList<ResourcePart>>(body, EduCatListFragmentParseResourcePartListReplyClosure().type)?.filter { resourcePart ->
                            resourcePart.resourceTypeCode == "national_lesson"
                        } as? ArrayList<ResourcePart>
                        // Marked as handled before the UI launch and actionAfter; if actionAfter
                        // throws, the catch below still launches its clearing closure.
                        onNextHandled = true
                        viewLifecycleOwner.lifecycleScope.launch(block = EduCatListFragmentShowFirstResourcePartsClosure(this@EduCatListFragment, mediaId))
                        actionAfter()
                    } catch (_: Throwable) {
                        viewLifecycleOwner.lifecycleScope.launch(block = EduCatListFragmentClearRightListIfCurrentClosure(this@EduCatListFragment, mediaId))
                    }
                }

            })
        } finally {
            stream?.close()
        }

    }

    /**
     * 加载左侧分类数据。
     *
     * @param mediaId 资源ID
     * @param actionAfter 数据处理完成后的回调
     * @return 左侧分类列表
     */
    fun loadLeftCatList(mediaId: String, actionAfter: () -> Unit = EduCatListFragmentLoadLeftCatListClosure): List<LeftCat>? {
        // Starts the detail load first, synchronously on this thread. Returns the parsed tree
        // after a local read, an empty list when falling back to the network (the tree arrives
        // later through the closure), or null without a storage path.
        loadResourceDetail(mediaId)
        // 初始化左侧分类
        val leftCatList = AtomicReference<ArrayList<LeftCat>?>(ArrayList())
        // One tree file per media; the same path forms the URL suffix and names the cache file.
        val path = "zxx/ndrs/national_lesson/trees/${mediaId}.json"
        var stream: InputStream? = null
        try {
            // === 从本地文件读取 ===
            val filePath = getExternalStorageDirectoryPath() ?: return null
            val file = File(filePath, path)
            stream = FileInputStream(file)
            val content = String(stream.readBytes(), Charset.forName("utf-8"))
            val rs: ArrayList<LeftCat> = GsonBuilder().create().fromJson(content, EduCatListFragmentParseCachedLeftCatListClosure().type)
            leftCatList.set(rs)
            viewLifecycleOwner.lifecycleScope.launch {
                // Stale selections are dropped before the tree is built, so actionAfter (the
                // right-list load when started from topCatClick) never runs for them.
                if (currentMediaId != mediaId) {
                    return@launch
                }
                initLeftCatView(leftCatList.get(), actionAfter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val ctx = context ?: return leftCatList.get()
            // Only onNext acts on the reply; onSuccess is empty.
            eduGetRequest("${Constants.getStorageUrl(ctx)}/min/smartedu/$path", object : HttpCallback<Any> {
                override fun onSuccess(pojo: BasePojo<Any>?) {}
                override fun onNext(body: String?) {
                    if (currentMediaId != mediaId) {
                        return
                    }
                    // Empty reply: the left tree keeps whatever it showed before.
                    if (body.isNullOrEmpty()) return
                    // 写入本地文件
                    try {
                        val filePath = getExternalStorageDirectoryPath() ?: return
                        val file = File(filePath, path)
                        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
                        file.writeText(body, Charset.forName("utf-8"))
                    } catch (_: Throwable) { }
                    val rs: ArrayList<LeftCat> = GsonBuilder().create().fromJson(body, EduCatListFragmentParseLeftCatListReplyClosure().type)
                    leftCatList.set(rs)
                    // The closure receives the AtomicReference itself, along with mediaId and
                    // actionAfter.
                    viewLifecycleOwner.lifecycleScope.launch(block = EduCatListFragmentShowLeftCatListClosure(this@EduCatListFragment, mediaId, leftCatList, actionAfter))
                }

            })

        } finally {
            stream?.close()
        }
        return leftCatList.get()
    }

    /**
     * 加载资源详情数据并更新详情视图。
     *
     * 行为：
     * - 优先从本地文件加载并解析 `ResourceDetail`，成功则更新 UI。
     * - 本地读取失败时回退到网络请求并将响应写入本地文件后解析为 `ResourceDetail`。
     */
    fun loadResourceDetail(mediaId: String?) {
        // A null or empty media loads nothing and leaves the detail area as it was. Neither path
        // compares mediaId with currentMediaId, so the detail shown is whichever one arrives last.
        if (mediaId.isNullOrEmpty()) return
        val path = "zxx/ndrs/national_lesson/teachingmaterials/details/${mediaId}.json"

        var stream: InputStream? = null
        try {
            // === 从本地文件读取 ===
            val filePath = getExternalStorageDirectoryPath() ?: return
            val file = File(filePath, path)
            stream = FileInputStream(file)
            val content = String(stream.readBytes(), Charset.forName("utf-8"))
            val resourceDetail: ResourceDetail = GsonBuilder().create().fromJson(content, EduCatListFragmentLoadResourceDetailResourceDetailClosure().type)
            viewLifecycleOwner.lifecycleScope.launch {
                initResourceDetailView(resourceDetail)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val ctx = context ?: return
            eduGetRequest("${Constants.getStorageUrl(ctx)}/min/smartedu/$path", object : HttpCallback<Any> {
                override fun onSuccess(pojo: BasePojo<Any>?) {}
                override fun onNext(body: String?) {
                    if (body.isNullOrEmpty()) return
                    // 写入本地文件
                    try {
                        val filePath = getExternalStorageDirectoryPath() ?: return
                        val file = File(filePath, path)
                        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
                        file.writeText(body, Charset.forName("utf-8"))
                    } catch (_: Throwable) { }
                    val detail: ResourceDetail = GsonBuilder().create().fromJson(body, EduCatListFragmentParseResourceDetailReplyClosure().type)
                    viewLifecycleOwner.lifecycleScope.launch(block = EduCatListFragmentShowResourceDetailClosure(this@EduCatListFragment, detail))
                }

            })

        } finally {
            stream?.close()
        }
    }

    /**
     * 初始化资源详情视图。
     *
     * 说明：当传入 resourceDetail 为 null 时会隐藏详情区域；否则更新标题并加载缩略图。
     * 该方法保证对视图的访问通过 `_binding` 的空检查，以避免在 Fragment 销毁后发生异常。
     */
    internal fun initResourceDetailView(resourceDetail: ResourceDetail?) {
        if (_binding == null) return
        if (resourceDetail == null) {
            binding.detailView.visibility = View.GONE
            return
        }
        binding.detailView.visibility = View.VISIBLE
        binding.resourceName.text = resourceDetail.title
        // myGlide gets only the first thumbnail; if none is listed, the previous image stays in
        // binding.thumbnail.
        resourceDetail.customProperties?.thumbnails?.takeIf { it.isNotEmpty() }?.let {
            myGlide(requireContext(), it[0], binding.thumbnail)
        }
    }

    /**
     * 初始化或更新右侧的学习章节资源列表视图。
     *
     * 主要行为：
     * - 若 `resourcePartList` 为空或为空列表则显示空视图并隐藏列表。
     * - 若列表视图的布局管理器未设置，则初始化 `LinearLayoutManager`、关联 `EduRightListAdapter`、
     *   设置按键监听（左/上/下方向键行为）。
     * - 若列表已存在，则更新 Adapter 的数据并通知变更。
     * - 在列表有数据时滚动到第一项以确保可见性。
     *
     */
    internal fun initRightListView(resourcePartList: List<ResourcePart>?) {
        // Reopens filtering even for empty data, so a later chapter selection can still show the
        // empty view.
        if (_binding == null) return
        val ctx = context ?: return
        // 允许 filterRightList 开始过滤
        isRightListReady = true
        // The Throwable argument adds the caller's stack trace to the log line.
        Log.d("EduDebug", "initRightListView called, data size=${resourcePartList?.size}, firstInitItemsCount=$firstInitItemsCount, thread=${Thread.currentThread().name}", Throwable("trace"))

        // 重新绑定数据前，先清空旧列表，防止内容叠加
        if (eduRightListAdapter != null && (eduRightListAdapter?.listData?.size ?: 0) > 0) {
            // Clears the adapter's current list in place before rebinding.
            eduRightListAdapter?.listData?.clear()
            eduRightListAdapter?.notifyDataSetChanged()
        }

        if (resourcePartList.isNullOrEmpty()) {
            Log.d("EduDebug", "initRightListView → emptyView VISIBLE (data is null/empty)")
            binding.rightListArea.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
            return
        }
        binding.rightListArea.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        // The adapter and key listener are created only once, when no layout manager is set yet;
        // later calls only swap the data.
        if (binding.listView.layoutManager == null) {
            binding.listView.layoutManager = LinearLayoutManager(ctx)
            binding.listView.apply {
                // 1. 第一次初始化时创建 Adapter 并绑定数据
                eduRightListAdapter = EduRightListAdapter(EduCatListFragmentInitRightListViewClosure(ctx, this@EduCatListFragment))
                eduRightListAdapter?.setListData(resourcePartList)
                adapter = eduRightListAdapter
                setMyOnKeyListener(object : OnMyKeyListener {
                    override fun onKey(keyCode: Int, event: KeyEvent): Boolean {
                        return false
                    }

                    override fun onKey(keyCode: Int, isNullView: Boolean): Boolean {
                        // Left key: focus goes to the selected child, else the selected parent,
                        // else the first category, and each choice also folds the top box. If none
                        // of these exists, the key falls through and returns false.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            selectedLeftCatItemView?.let {
                                it.requestFocus()
                                hiddenTopBox()
                                return true
                            }

                            selectedLeftCatItemParentView?.let {
                                it.requestFocus()
                                hiddenTopBox()
                                return true
                            }
                            if (_binding != null && binding.leftCat.childCount > 0) {
                                binding.leftCat.getChildAt(0).requestFocus()
                                hiddenTopBox()
                                return true
                            }
                        }
                        // Down key: the first press from the list folds the top box and is
                        // consumed; once folded, down moves through the list normally.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (isShowTop){
                                hiddenTopBox()
                                return true
                            }
                            return false
                        }
                        // Up key acts only when the listener reports isNullView. A folded top box
                        // is shown again; otherwise focus goes to the last selected chip,
                        // returning false if there is none or focus is already on a chip.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            if (isNullView){
                                if (_binding != null && binding.catParent.visibility == View.GONE){
                                    showTopBox()
                                    return true
                                }
                                val currentFocus = (getActivity() ?: return false).currentFocus
                                if (currentFocus == null || currentFocus.id != R.id.edu_top_cat_item_id) {
                                    selectedTopCatItemViewInLastLine?.requestFocus()
                                    return selectedTopCatItemViewInLastLine != null
                                }
                            }
                            return false
                        }
                        return false
                    }
                })
            }

        }else{
            // 2. 已经存在，直接更新数据
            eduRightListAdapter?.setListData(resourcePartList)
            eduRightListAdapter?.notifyDataSetChanged()
        }

        // After 200 ms, if rows are laid out, the list scrolls smoothly back to its first item.
        if (!resourcePartList.isNullOrEmpty()){
            viewLifecycleOwner.lifecycleScope.launch {
                delay(200)
                if (_binding==null) return@launch
                if (binding.listView.childCount != 0){
                    binding.listView.smoothScrollToPosition(0)
                }
            }
        }
    }

    override fun enterFocus() {
        // Picks focus on entering the page: the retry button while contentView is not visible, the
        // first list row when the list has rows, otherwise the first left category.
        if (_binding == null) return
        val btnRetry = binding.root.findViewById<View>(R.id.btn_retry)
        if (btnRetry != null && (binding.contentView == null || binding.contentView.visibility != View.VISIBLE)) {
            btnRetry.requestFocus()
            return
        }
        if (binding.listView.childCount == 0) {
            // 获取leftCat第一项
            val leftCatItem = binding.leftCat.getChildAt(0)
            if (leftCatItem != null) {
                leftCatItem.requestFocus()
            }
            return
        }
        binding.listView.getChildAt(0).requestFocus()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Handles only key-down events whose focus lies inside this fragment's root, and true
        // means consumed. Right jumps from the left tree to the list; down steps into an open
        // category and folds the top box; up climbs the left tree and then on to the top rows.
        if (_binding == null) return false
        // 获取当前Activity窗口的焦点View
        val currentFocus = activity?.currentFocus ?: return false
        if (!isDescendantOf(binding!!.root, currentFocus)) return false

        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // ========== 处理右 ==========
                    val nextFocus = FocusFinder.getInstance().findNextFocus(
                        binding!!.root as ViewGroup, // 根布局
                        currentFocus, // 当前焦点View
                        View.FOCUS_RIGHT // 沿右方向找下一个焦点
                    )

                    // 下一个焦点是右侧列表项时直接跳转
                    if (nextFocus != null && nextFocus.id == R.id.edu_main_list_item_id) {
                        nextFocus.requestFocus()
                        return true // 焦点跳转成功，拦截事件
                    }

                    // 从左侧栏分类（名称/选项）跳转到右侧列表第一项
                    if (currentFocus.id in intArrayOf(
                            R.id.edu_left_cat_list_item_parent_id, // 分类名称
                            R.id.edu_left_cat_list_item_id // 分类选项
                        ) && (nextFocus == null || nextFocus.id != R.id.edu_main_list_item_id)
                    ) {
                        // Consumed even when the list has no rows, so focus then stays in the left
                        // tree.
                        if (binding.listView.childCount>0)
                            binding.listView.getChildAt(0)?.requestFocus()
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // ========== 处理下 ==========
                    val nextFocus = FocusFinder.getInstance().findNextFocus(
                        binding!!.root as ViewGroup,
                        currentFocus,
                        View.FOCUS_DOWN // 沿下方向找下一个焦点
                    )
                    // 当前焦点是一级标题且已展开时，聚焦到第一个二级项
                    val nextFocus2=currentFocus
                    if (nextFocus2?.id == R.id.edu_left_cat_list_item_parent_id){
                        try {
                            // The view three levels above a title is taken to be its
                            // ExpandableLayout; if the cast or the lookup fails, the exception is
                            // swallowed and the normal down handling continues.
                            val second = (nextFocus2.parent?.parent?.parent as ExpandableLayout)
                            if (second.isExpanded && second.secondLayout is LinearLayoutCompat){
                                val focusTarget= (second.secondLayout as LinearLayoutCompat).getChildAt(0)
                                focusTarget?.requestFocus()
                                val location = IntArray(2)
                                focusTarget.getLocationInWindow(location)
                                // The scroll view gets the window y of the new focus minus 98 dp,
                                // matching the offset set in onViewCreated.
                                binding.leftCatScrollView._DPAD_DOWN(focusTarget, location[1]- dp(98))
                                return true
                            }
                        }catch (_:Throwable){}

                    }
                    // Moving down into the left tree folds the top box; the event is not consumed,
                    // so the system still moves focus.
                    if (nextFocus != null && nextFocus.id in intArrayOf(R.id.edu_left_cat_list_item_parent_id, R.id.edu_left_cat_list_item_id)){
                        hiddenTopBox()
                    }
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    // ========== 处理上：找到当前的上级目录项目 ==========
                    val nextFocus = FocusFinder.getInstance().findNextFocus(
                        binding!!.root as ViewGroup,
                        activity!!.currentFocus,
                        View.FOCUS_UP // 沿上方向找上一个焦点
                    )
                    // 当前焦点是二级分类项
                    if (activity!!.currentFocus!=null&&activity!!.currentFocus!!.id==R.id.edu_left_cat_list_item_id)
                        // 获取当前焦点的上一个同级View
                        try {
                            // From a child, up goes to its previous sibling; from the first child,
                            // it goes to the category title, found through the child container's
                            // parent.
                            val parent=activity!!.currentFocus!!.parent as LinearLayoutCompat
                            val temp=parent.indexOfChild(activity!!.currentFocus)
                            if (temp>0){
                                val focusTarget=parent.getChildAt(temp-1)
                                focusTarget.requestFocus()
                                val location = IntArray(2)
                                focusTarget.getLocationInWindow(location)
                                binding.leftCatScrollView._DPAD_UP(focusTarget, location[1]- dp(98))
                                return true
                            }else{
                                // 获取父容器（分类名称/选项的父容器）
                                val parentContainer = parent.parent as ExpandableLayout
                                // 查找目标焦点View
                                val focusTarget = parentContainer.findViewById<View>(R.id.edu_left_cat_list_item_parent_id)
                                // 请求焦点
                                focusTarget?.requestFocus()
                                val location = IntArray(2)
                                focusTarget?.getLocationInWindow(location)
                                binding.leftCatScrollView._DPAD_UP(focusTarget, location[1]- dp(98))
                                return true
                            }
                        }catch (e:Throwable){}
                    // 从一级分类标题向上时，跳转到顶部分类
                    if (activity!!.currentFocus!=null&&activity!!.currentFocus!!.id==R.id.edu_left_cat_list_item_parent_id
                        && (nextFocus == null || nextFocus.id !in intArrayOf(R.id.edu_left_cat_list_item_parent_id, R.id.edu_left_cat_list_item_id))
                    ) {

                        // From a title with no left-tree item above it: a folded top box is shown
                        // first; otherwise focus moves to the last selected chip.
                        if (binding.catParent.visibility==View.GONE){
                            showTopBox()
                            return true
                        }
                        val currentFocus = activity!!.currentFocus
                        if (currentFocus == null || currentFocus.id != R.id.edu_top_cat_item_id) {
                            selectedTopCatItemViewInLastLine?.requestFocus()
                            return selectedTopCatItemViewInLastLine != null
                        }
                        return false

                    }

                }
            }
        }

        // Unhandled keys return false and take the default path.
        return false
    }

    private fun showTopBox(){
        // Runs only while the box is folded. It scrolls the list to its top, then animates alpha
        // from 0 to 1 and height from 0 to mTopHeight over 200 ms, making the box visible at the
        // start. With mTopHeight still 0, the box stays 0 high.
        if (isShowTop == false && _binding!=null){
            binding.listView.scrollToPosition(0)
            isShowTop=true
            ViewAnimator.animate(binding.catParent)
                .duration(200)
                .alpha(0f,1f)
                .height(0f,mTopHeight.toFloat())
                .onStart {
                    binding.catParent.visibility=View.VISIBLE
                }
                .start()
        }
    }
    private fun hiddenTopBox(){
        // Runs only while the box is shown and not GONE. The flag flips at once, and the box
        // becomes GONE when the 200 ms fold ends, if the view still exists.
        if (isShowTop == true && _binding!=null && binding.catParent.visibility!=View.GONE){
            isShowTop=false
            ViewAnimator.animate(binding.catParent)
                .duration(200)
                .alpha(1f,0f)
                .height(mTopHeight.toFloat(),0f)
                .onStop {

                    if (_binding!=null)
                        binding.catParent.visibility=View.GONE
                }
                .start()
        }
    }

    private fun isDescendantOf(parent: View, child: View): Boolean {
        // True when child is parent itself or has parent somewhere in its chain of parents; a
        // parent that is not a ViewGroup only matches itself.
        if (parent == child) return true
        if (parent is ViewGroup) {
            var view = child.parent
            while (view != null) {
                if (view == parent) return true
                view = view.parent
            }
        }
        return false
    }
}
