/*
 * Drives a D-pad browser for teaching material with three linked areas: rows of category tags on
 * top, an expandable chapter tree on the left and a lesson list on the right, plus a detail panel.
 * Each JSON source is read from a cache path under external storage. When that read or parse
 * throws, it is fetched from the storage URL under the same relative path and written back there.
 * Choosing a tag without child hierarchies runs topCatClick, which loads the detail, the chapter
 * tree and then the lesson parts that chapter choices filter. Key handling moves focus between the
 * areas and hides or restores the tag rows.
 */
package com.dorvidor.sinzartv.edu.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.os.Bundle
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.config.AppConfigUtils
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityEduBinding
import com.dorvidor.sinzartv.edu.adapter.EduRightListAdapter
import com.dorvidor.sinzartv.edu.bean.Hierarchy
import com.dorvidor.sinzartv.edu.bean.HierarchyTag
import com.dorvidor.sinzartv.edu.bean.LeftCat
import com.dorvidor.sinzartv.edu.bean.ResourceDetail
import com.dorvidor.sinzartv.edu.bean.ResourcePart
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.MainRecHorizontalScrollView
import com.dorvidor.widget.listener.OnMyKeyListener
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.GsonBuilder
import com.skydoves.expandablelayout.ExpandableLayout

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import splitties.dimensions.dp
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent
import splitties.views.horizontalPadding
import splitties.views.textColor
import splitties.views.verticalPadding

/**
 * Holds the selection state of all three areas in fields shared by the loaders, the view builders
 * and the key handlers. loadHierarchyList and loadLeftCatList are started on Dispatchers.IO, so
 * their view work is posted back through Dispatchers.Main or lifecycleScope.
 */
open class EduCatListActivityKt : EduBaseActivityKt() {

    /**
     * Set in onCreate before init runs; every view method reads layout views through it, so none
     * of them may run before onCreate.
     */
    lateinit var binding: ActivityEduBinding

    /**
     * Full list of lesson parts for the current media, already filtered to resourceTypeCode
     * national_lesson. filterRightList narrows this list per chapter, while the adapter may hold
     * only a subset of it.
     */
    private var resourcePartList: ArrayList<ResourcePart>? = null

    /**
     * Created once by initRightListView on its first non-empty call, together with the layout
     * manager; until then it is null and the null-safe calls elsewhere do nothing.
     */
    private var eduRightListAdapter: EduRightListAdapter? = null

    /**
     * Rebuilt from lastSelectedMediaIds each time the tag rows are rebuilt; addHierarchy selects
     * the first tag in a row whose tagId is in this list.
     */
    private var selectedTagIds: ArrayList<String>? = null
    /**
     * Both branches of loadRightList render only subList(0, firstInitItemsCount) at first, so the
     * adapter starts with this many parts while resourcePartList keeps them all.
     */
    internal var firstInitItemsCount = 0//初始加载多少条
    /**
     * Comma-separated tag ids of the last leaf tag reached in topCatClick; read from SPUtils in
     * onCreate and written back in onDestroy.
     */
    private var lastSelectedMediaIds: String? = null

    /**
     * Maps a row index, the hierarchyViewTag of that row, to the tag view currently selected in
     * it, so a click clears the previous selection in its own row only.
     */
    private val lineSelectionMap = mutableMapOf<Int, View>()

    /**
     * Second choice for focus when D-pad LEFT leaves the lesson list and selectedLeftCatItemView
     * is null.
     */
    internal var selectedLeftCatItemParentView: View? = null//左侧树选中
    /**
     * The group leftCatParentClick last toggled; a click on a different group collapses this one
     * before toggling the new one.
     */
    internal var selectedLeftCatItemExpandableLayout: ExpandableLayout? = null//左侧树选中父层

    /**
     * First choice for focus when D-pad LEFT leaves the lesson list; leftCatParentClick clears its
     * selected state when the toggled group ends up collapsed.
     */
    internal var selectedLeftCatItemView: View? = null

    /**
     * The tag view most recently selected by click or restore, in any row; D-pad UP from the list
     * or from a group header sends focus here.
     */
    private var selectedTopCatItemViewInLastLine: View? = null

    /**
     * Height of catParent captured by the pre-draw listener in addHierarchy; the show and hide
     * animations run the height between 0 and this value.
     */
    private var mTopHeight = 0

    /**
     * True while the tag rows are shown; showTopBox and hiddenTopBox check and flip it so a
     * repeated key does not restart an animation.
     */
    private var isShowTop = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEduBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The same dp(98) is subtracted from the window y that dispatchKeyEvent passes to this
        // scroll view's _DPAD_UP and _DPAD_DOWN.
        binding.leftCatScrollView.setCustomYOffset(-dp(98))

        // Restores the comma-separated tag ids that onDestroy saves under the same file and key.
        lastSelectedMediaIds = SPUtils.getString(this, "app_config", "edu_media_tag_ids", "")

        // Comes after both lines above because the rows built from the hierarchy read binding and
        // the restored ids.
        init()

    }

    /**
     * Starts the hierarchy load on Dispatchers.IO when both storage permissions are already
     * granted. Otherwise it requests both under request code 100 and leaves the load to
     * onRequestPermissionsResult.
     */
    private fun init() {

        if (ContextCompat.checkSelfPermission(
                this@EduCatListActivityKt, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this@EduCatListActivityKt, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            //继续操作文件

            CoroutineScope(Dispatchers.IO).launch {
                loadHierarchyList()
            }

        } else {
            //未获取存储权限，向用户申请授权,result会回回调

            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 100
            )

        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only grantResults[0], the read permission in the order init requested, decides the branch,
     * and any request code other than 100 also takes the denied branch. Both branches start
     * loadHierarchyList on Dispatchers.IO. The granted one first passes the app config to
     * processEduVersionData, and the denied one also shows a toast through lifecycleScope.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //继续操作文件
            processEduVersionData(AppConfigUtils.getInstance(this@EduCatListActivityKt).getConfig())
            CoroutineScope(Dispatchers.IO).launch {
                loadHierarchyList()
            }
        } else {
            //拒绝申请权限

            CoroutineScope(Dispatchers.IO).launch {
                loadHierarchyList()
            }
            lifecycleScope.launch {
                showToast("请打开存储权限，以便功能正常使用~~")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Persists the last chosen tag ids before super.onDestroy; nothing is written when the value
     * is null, for example after a tag whose tagIds was null.
     */
    override fun onDestroy() {
        lastSelectedMediaIds?.let {
            SPUtils.saveString(this, "app_config", "edu_media_tag_ids", it)
        }
        super.onDestroy()

    }

    /**
     * Reads the tag hierarchy from the cache file and builds the rows through initCatView. Any
     * exception, such as a missing file or bad JSON, switches to a network request for the same
     * relative path. Its onNext writes the body to the cache file and builds the rows from it.
     * Returns the locally parsed list, or the initial empty list on the network path unless the
     * callback has already assigned be.
     */
    fun loadHierarchyList(): List<Hierarchy> {

        val hierarchyFilePath = "zxx/ndrs/tags/national_lesson_tag.json"

        var inputStream: InputStream? = null

        var be: List<Hierarchy> = arrayListOf()

        try {
            //优先从本地读取
            inputStream = FileInputStream(
                File(
                    getExternalStorageDirectoryPath(this@EduCatListActivityKt), hierarchyFilePath
                )
            )
            // Reads the whole file as UTF-8; Gson parses it with the Type supplied by the closure
            // object.
            val v1 = inputStream.readBytes().toString(charset("utf-8"))
            be = GsonBuilder().create().fromJson(v1, EduCatListActivityLoadHierarchyListClosure().type)

            // initCatView launches its view work on Dispatchers.Main, so calling it from this IO
            // coroutine is allowed.
            initCatView(be)
        } catch (e: Exception) {

            //本地没有读取网络
            getRequest("${Constants.getStorageUrl(this@EduCatListActivityKt)}/min/smartedu/$hierarchyFilePath",
                       object : HttpCallback<Any> {
                           override fun onSuccess(pojo: BasePojo<Any>?) {}
                           override fun onNext(body: String?) {
                               body.let {
                                   // A null or empty body is ignored, leaving the current rows as
                                   // they were.
                                   if (!body.isNullOrEmpty()) {
                                       val file =
                                           File(getExternalStorageDirectoryPath(this@EduCatListActivityKt),
                                                hierarchyFilePath)

                                       // Cache write failures are swallowed by runCatching, so the
                                       // rows are still built from the downloaded body.
                                       runCatching {
                                           if (!file.parent.isNullOrEmpty()) {
                                               // 若对应的文件夹不存在，则新建文件夹
                                               val fileParent = File(file.parent)
                                               if (!fileParent.exists()) fileParent.mkdirs()
                                               // Writing the body to the cached path lets the next
                                               // loadHierarchyList succeed on the local read.
                                               file.writeText(body, charset("utf-8"))
                                           }
                                       }

                                       be = GsonBuilder().create()
                                           .fromJson(body, EduCatListActivityParseHierarchyListReplyClosure().type)
                                       initCatView(be)
                                   }
                               }
                           }
                       })


            e.printStackTrace()
        } finally {
            // Closes the stream on both paths; it stays null when the FileInputStream constructor
            // threw.
            inputStream?.close()
        }
        return be
    }

    /**
     * Rebuilds all tag rows on Dispatchers.Main: clears catParent, re-reads the saved ids into
     * selectedTagIds and adds one top-level row per hierarchy. A null or empty list leaves the
     * current rows untouched.
     */
    private fun initCatView(h: List<Hierarchy>?) {
        if (!h.isNullOrEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {
                binding.catParent.removeAllViews()

                // Example: "a,b" splits into ["a", "b"]. The safe cast gives null instead of
                // throwing when split does not return an ArrayList, and a null selectedTagIds
                // makes every row fall back to its first tag.
                selectedTagIds = lastSelectedMediaIds?.split(",") as? ArrayList<String>
                //单选逻辑
                h.forEach {
                    addHierarchy(it)
                }
            }
        }
    }

    /**
     * Appends one row for a hierarchy: a grey label followed by a horizontal strip of focusable
     * tag views. Selecting a tag drops every row below this one. It then either appends the tag's
     * first child hierarchy as a new row or, for a leaf tag, runs topCatClick. While the row is
     * built it restores a saved selection or selects its first tag, and that selection can load
     * the next level.
     */
    internal fun addHierarchy(hierarchy: Hierarchy) {

        // Captures catParent's measured height just before the next draw, then removes itself so
        // it runs once; returning false cancels that one draw pass.
        binding.catParent.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                mTopHeight = binding.catParent.measuredHeight
                binding.catParent.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })

        // Example: with rows 0 and 1 already present, the new row gets 2, and a click in it
        // removes every view from index 3 on.
        val hierarchyViewTag = binding.catParent.childCount //每一组的tag == 上一级hierarchy的下标 赋值为自己的hierarchyViewTag

        val linearLayout = horizontalLayout {

            //一个linearLayout里的第一个textView
            addView(textView {
                text = hierarchy.hierarchyName
                textColor = Color.parseColor("#7f7f7f")

                horizontalPadding = dp(16)

                verticalPadding = dp(5)

                textAlignment = View.TEXT_ALIGNMENT_CENTER
            }, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                rightMargin = dp(20)
            })

            val childForLinearLayout_1 = MainRecHorizontalScrollView(context)
            val childForLinearLayout_1_1 = childForLinearLayout_1.horizontalLayout {

                // Keeps the restore to one tag per row: the first tag whose id is in
                // selectedTagIds wins, and later matches stay unselected.
                var has = false

                hierarchy.children?.forEach { tag ->

                    val tagView = textView {
                        // The shared id lets the currentFocus?.id checks in the key handlers
                        // recognise any top tag, whatever row it is in.
                        id = R.id.edu_top_cat_item_id
                        // The default-selection code below reads the HierarchyTag back from this
                        // tag when it selects the first child.
                        setTag(R.id.value, tag)//为了find

                        text = tag.tagName

                        // ColorStateList uses the first matching spec: neither selected nor
                        // focused, then selected but not focused, then focused. A focused tag
                        // therefore gets the third colour whether or not it is selected.
                        val stateColorList =
                            arrayOf(intArrayOf(-android.R.attr.state_selected, -android.R.attr.state_focused),
                                    intArrayOf(android.R.attr.state_selected, -android.R.attr.state_focused),
                                    intArrayOf(android.R.attr.state_focused))

                        //对应不同状态下的color值，这里可以取相同的，也可以使用不同的。
                        val stateColorValues = intArrayOf(
                            Color.parseColor("#666666"),
                            Color.parseColor("#1e62ec"),
                            Color.parseColor("#ffffff")
                        )

                        setTextColor(ColorStateList(stateColorList, stateColorValues))

                        // Same state rule for the background: one rounded fill for
                        // selected-unfocused, another for focused, and no drawable otherwise.
                        // FloatArray(8) { dp(20f) } gives all four corners a 20dp radius in x and
                        // y.
                        this.background = StateListDrawable().apply {

                            this.addState(
                                intArrayOf(android.R.attr.state_selected, -android.R.attr.state_focused),
                                ShapeDrawable(
                                    RoundRectShape(
                                        FloatArray(8) { dp(20f) }, null, null
                                    )
                                ).apply {
                                    this.paint.color = Color.parseColor("#f3f7ff")
                                })

                            this.addState(
                                intArrayOf(android.R.attr.state_focused),
                                ShapeDrawable(
                                    RoundRectShape(
                                        FloatArray(8) { dp(20f) }, null, null
                                    )
                                ).apply { this.paint.color = Color.parseColor("#1e62ec") })

                        }

                        horizontalPadding = dp(16)

                        verticalPadding = dp(5)

                        textAlignment = View.TEXT_ALIGNMENT_CENTER


                        // Focusable for the D-pad but not in touch mode, so a touch tap fires the
                        // click listener directly instead of first taking focus.
                        isFocusable = true
                        isFocusableInTouchMode = false
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            focusable = View.FOCUSABLE
                        }

                        // Example: with rows 0 to 3 present, clicking a tag in row 1 clears row
                        // 1's previous selection and removes the two views at indexes 2 and 3. It
                        // then adds the tag's first child hierarchy as the new row 2. A tag with
                        // no child hierarchies goes to topCatClick instead.
                        this.setOnClickListener { v ->
                            val nextLineIndex = hierarchyViewTag + 1

                            //切换点
                            //取消上一次选中
                            lineSelectionMap[hierarchyViewTag]?.isSelected = false

                            //选中当前
                            v.isSelected = true
                            selectedTopCatItemViewInLastLine = v

                            //保存当前下标
                            lineSelectionMap[hierarchyViewTag] = v

                            // Dropping the deeper rows first keeps each row's index equal to its
                            // position in catParent, which hierarchyViewTag and lineSelectionMap
                            // rely on.
                            binding.catParent.removeViews(nextLineIndex,
                                                          binding.catParent.childCount - nextLineIndex)

                            //先尝试进行下一次加载
                            tag.hierarchies?.firstOrNull()?.let {
                                addHierarchy(it)
                            }

                            //即将执行最后一行TAG点击
                            if (tag.hierarchies.isNullOrEmpty()) {
                                topCatClick(tag)
                            }

                        }
                    }
                    addView(tagView, LinearLayout.LayoutParams(wrapContent, wrapContent))

                    //按上次保存的选择恢复选中
                    if (!has) {
                        selectedTagIds?.let {
                            if (it.contains(tag?.tagId ?: "")) {
                                // initTopCatChilds marks this view selected. It then either hands
                                // the tag's child hierarchies to the next-level closure or, for a
                                // leaf, runs topCatClick.
                                initTopCatChilds(tagView, tag, hierarchyViewTag)
                                has = true
                            }
                        }
                    }
                }

                //设置默认选中
                if (!has) {
                    // Default: select the first tag of the strip. When the strip is empty,
                    // getChildAt(0) is null, the cast throws and runCatching absorbs it, leaving
                    // the row without a selection.
                    kotlin.runCatching {
                        (getChildAt(0) as TextView).let { child ->
                            initTopCatChilds(child,
                                             child.getTag(R.id.value) as HierarchyTag,
                                             hierarchyViewTag)
                        }
                    }
                }
            }
            childForLinearLayout_1.addView(childForLinearLayout_1_1)
            addView(childForLinearLayout_1)

        }

        //view_view 存 hierarchyViewTag
        linearLayout.setTag(R.id.index, hierarchyViewTag)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        linearLayout.setPadding(
            0, linearLayout.dp(10), 0, 0
        )
        binding.catParent.addView(linearLayout, layoutParams)

    }

    /**
     * Selects a tag as if clicked, but without removing deeper rows. It records the tag for its
     * row, marks it selected and makes it the UP focus target. Then it hands the child hierarchies
     * and the row index to EduCatListActivityAddFirstHierarchyClosure on lifecycleScope, or runs
     * topCatClick for a leaf. A non-null but empty hierarchies list takes both paths.
     */
    private fun initTopCatChilds(currentElement: TextView, hierarchyTag: HierarchyTag, hierarchyViewTag: Int) {
        lineSelectionMap[hierarchyViewTag] = currentElement
        currentElement.isSelected = true
        selectedTopCatItemViewInLastLine = currentElement
        //直接进行对应的下一层加载
        hierarchyTag.hierarchies?.let {
            lifecycleScope.launch(
                block = EduCatListActivityAddFirstHierarchyClosure(hierarchyViewTag, this@EduCatListActivityKt, it)
            )
        }
        //即将执行最后一行TAG点击
        if (hierarchyTag.hierarchies.isNullOrEmpty()) {
            topCatClick(hierarchyTag)
        }
    }

    /**
     * Ends a tag path by recording the tag's tagIds for persistence. With a usable mediaId
     * (non-empty and not "none" in any letter case) it shows the list area and starts
     * loadLeftCatList on Dispatchers.IO, with a closure built from this activity and the media id.
     * Otherwise it clears the chapter tree, which also empties the lesson list, and hides the
     * detail panel.
     */
    private fun topCatClick(hierarchyTag: HierarchyTag) {

        lastSelectedMediaIds = hierarchyTag.tagIds

        if (!hierarchyTag.mediaId.isNullOrEmpty() && !hierarchyTag.mediaId.equals("none", true)) {
            //先尝试进行下一次加载
            hierarchyTag.mediaId?.let {
                lifecycleScope.launch {
                    //初始显示区域
                    binding.rightListArea.isVisible = true
                    binding.emptyView.isVisible = false
                }

                CoroutineScope(Dispatchers.IO).launch {
                    loadLeftCatList(it, EduCatListActivityLoadMediaRightListClosure(this@EduCatListActivityKt, it))
                }
            }
        } else {
            initLeftCatView(null)
            initResourceDetailView(null)
        }
    }

    /**
     * Rebuilds the chapter tree. A null or empty list hides the left area and empties the lesson
     * list. Otherwise EduCatListActivityBuildLeftCatGroupsClosure builds the groups on
     * Dispatchers.Main and also receives actionAfter.
     */
    internal fun initLeftCatView(
        leftCatList: List<LeftCat>?, actionAfter: () -> Unit = EduCatListActivityInitLeftCatViewClosure,
    ) {

        // One second after the first tree load, catParent's minimum height is fixed to its
        // measured height so it does not shrink below that. If the measured height is still 0 at
        // that point, the check runs again on the next call.
        if (binding.catParent.minimumHeight == 0) {
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000)
                binding.catParent.minimumHeight = binding.catParent.measuredHeight
            }
        }

        // Old groups are cleared before the empty check, so a null list also removes the previous
        // tree.
        binding.leftCat.removeAllViews()

        if (!leftCatList.isNullOrEmpty()) {

            binding.leftArea.visibility = View.VISIBLE

            CoroutineScope(Dispatchers.Main).launch(
                block = EduCatListActivityBuildLeftCatGroupsClosure(leftCatList, actionAfter, this@EduCatListActivityKt)
            )
        } else {
            binding.leftArea.visibility = View.GONE
            initRightListView(null)
        }
    }

    /**
     * Shows the parts of resourcePartList whose chapterIds contain the chapter's id. Example:
     * chapter c2 matches a part with chapterIds [c1, c2] but not one with [c1]. A chapter with no
     * matching parts hides the list and shows the empty view. A chapter without an id does the
     * same and also clears the adapter's data.
     */
    internal fun filterRightList(leftCat: LeftCat?) {
        if (null == leftCat?.id || leftCat.id.isNullOrEmpty()) {
            eduRightListAdapter?.listData?.clear()
            eduRightListAdapter?.notifyDataSetChanged()
            binding.rightListArea.isVisible = false
            binding.emptyView.isVisible = true
        } else {
            val currentSubList = resourcePartList?.filter {
                it.chapterIds?.contains(leftCat.id) == true
            }
            if (!currentSubList.isNullOrEmpty()) {
                binding.rightListArea.isVisible = true
                binding.emptyView.isVisible = false

                eduRightListAdapter?.apply {
                    setListData(currentSubList)
                    notifyDataSetChanged()
                }
            } else {
                binding.rightListArea.isVisible = false
                binding.emptyView.isVisible = true
            }

        }
    }

    /**
     * Toggles one chapter group on the main thread, first collapsing the previously toggled group
     * when it is a different one. When the toggle leaves this group collapsed, the selected
     * chapter item loses its selected state. The group is then remembered for the next click.
     */
    internal fun leftCatParentClick(
        expandableLayout: ExpandableLayout,
        leftCat: LeftCat?,
        fromFirstInit: Boolean = false,
    ) {
        lifecycleScope.launch {
            if (selectedLeftCatItemExpandableLayout != expandableLayout) {
                selectedLeftCatItemExpandableLayout?.collapse()
            }

            expandableLayout.toggleLayout()

            //如果收起则取消选中子选中
            if (!expandableLayout.isExpanded) {
                selectedLeftCatItemView?.isSelected = false
            }

            selectedLeftCatItemExpandableLayout = expandableLayout
        }
    }

    /**
     * Loads the lesson parts of a media from part_100.json, keeps only national_lesson parts in
     * resourcePartList, shows the first firstInitItemsCount of them and then calls actionAfter.
     * The cache file is tried first; any exception falls back to the network. There onNext caches
     * the body and repeats the parse, and shows an empty list when the body is empty or parsing
     * fails.
     */
    fun loadRightList(mediaId: String?, actionAfter: () -> Unit = EduCatListActivityLoadRightListClosure) {


        // Cleared first so filterRightList matches nothing until the new data is in.
        resourcePartList = arrayListOf()

        val filePath = "zxx/ndrs/national_lesson/teachingmaterials/${mediaId}/lessons/part_100.json"

        var inputStream: InputStream? = null

        try {

            inputStream = FileInputStream(
                File(
                    getExternalStorageDirectoryPath(this@EduCatListActivityKt), filePath
                )
            )
            val v1 = inputStream.readBytes().toString(charset("utf-8"))
            resourcePartList = GsonBuilder().create().fromJson(v1, EduCatListActivityParseCachedResourcePartListClosure().type)

            // filterTo a new ArrayList keeps the field's ArrayList type; with a one-element list
            // the in test is an equality check against national_lesson.
            resourcePartList = resourcePartList?.filterTo(ArrayList()) {
                it.resourceTypeCode in listOf("national_lesson")
            }

            // The view update is launched on lifecycleScope, while actionAfter below runs at once
            // on the calling thread, so it can run before the list is rendered.
            lifecycleScope.launch {
                if ((resourcePartList?.size ?: 0) > 0) {
                    //数据过多 先渲染前firstInitItemsCount条
                    initRightListView(resourcePartList?.subList(0, firstInitItemsCount))
                } else {
                    initRightListView(resourcePartList)
                }
            }

            actionAfter()
        } catch (e: Exception) {

            e.printStackTrace()


            //本地没有读取网络
            getRequest("${Constants.getStorageUrl(this@EduCatListActivityKt)}/min/smartedu/$filePath",
                       object : HttpCallback<Any> {
                           // BaseObserver reports a body that is no {code, data} envelope (this file
                           // is a JSON array) as an error after onNext: that error must not empty the list.
                           private var bodyHandled = false

                           override fun onSuccess(pojo: BasePojo<Any>?) {}

                           override fun onNext(body: String?) {
                               bodyHandled = true
                               body.let {
                                   if (!body.isNullOrEmpty()) {
                                       val file =
                                           File(getExternalStorageDirectoryPath(this@EduCatListActivityKt), filePath)

                                       runCatching {
                                           if (!file.parent.isNullOrEmpty()) {
                                               // 若对应的文件夹不存在，则新建文件夹
                                               val fileParent = File(file.parent)
                                               if (!fileParent.exists()) fileParent.mkdirs()
                                               file.writeText(body, charset("utf-8"))
                                           }
                                       }

                                       // Parse, filter, render and actionAfter all run inside
                                       // runCatching, so a failure in any of them, actionAfter
                                       // included, ends with an empty list.
                                       runCatching {
                                           resourcePartList = GsonBuilder().create()
                                               .fromJson(body, EduCatListActivityParseResourcePartListReplyClosure().type)

                                           resourcePartList = resourcePartList?.filterTo(ArrayList()) {
                                               it.resourceTypeCode in listOf("national_lesson")
                                           }

                                           if ((resourcePartList?.size ?: 0) > 0) {
                                               //数据过多 先渲染前firstInitItemsCount条
                                               initRightListView(resourcePartList?.subList(0, firstInitItemsCount))
                                           } else {
                                               initRightListView(resourcePartList)
                                           }

                                           actionAfter()
                                       }.onFailure {
                                           initRightListView(null)
                                       }

                                   } else {
                                       initRightListView(null)
                                   }
                               }
                           }

                           // Only errors that arrive before any body reach the closure launched
                           // below, which gets this activity and actionAfter.
                           override fun onError(e: Throwable?) {
                               if (bodyHandled) return
                               lifecycleScope.launch(
                                   block = EduCatListActivityClearRightListAndContinueClosure(
                                       this@EduCatListActivityKt, actionAfter
                                   )
                               )
                           }
                       })
        } finally {
            inputStream?.close()
        }
    }

    /**
     * Reads the detail of the same media first, on the same thread, then the chapter tree from
     * trees/<mediaId>.json, from cache or, after any exception, from the network. A parsed list
     * goes to initLeftCatView through lifecycleScope together with actionAfter. The return value
     * is whatever the reference holds when the method returns.
     */
    fun loadLeftCatList(
        mediaId: String,
        actionAfter: () -> Unit = EduCatListActivityLoadLeftCatListClosure,
    ): List<LeftCat>? {

        //加载详情页
        loadResourceDetail(mediaId)

        // Gives the network callback a holder it can set after this method has run. It starts as
        // an empty list, which is what is returned if neither path has set it yet.
        val leftCatList = AtomicReference<ArrayList<LeftCat>?>(arrayListOf())

        val filePath = "zxx/ndrs/national_lesson/trees/${mediaId}.json"

        var inputStream: InputStream? = null

        try {

            inputStream = FileInputStream(
                File(
                    getExternalStorageDirectoryPath(this@EduCatListActivityKt), filePath
                )
            )
            val v1 = inputStream.readBytes().toString(charset("utf-8"))
            // Gson returns null for a JSON null, and initLeftCatView treats that like an empty
            // list.
            leftCatList.set(GsonBuilder().create().fromJson(v1, EduCatListActivityParseCachedLeftCatListClosure().type))
            lifecycleScope.launch {
                initLeftCatView(leftCatList.get(), actionAfter)
            }
        } catch (e: Exception) {

            e.printStackTrace()


            //本地没有读取网络
            getRequest("${Constants.getStorageUrl(this@EduCatListActivityKt)}/min/smartedu/$filePath",
                       object : HttpCallback<Any> {
                           override fun onSuccess(pojo: BasePojo<Any>?) {}
                           override fun onNext(body: String?) {
                               body.let {
                                   if (!body.isNullOrEmpty()) {
                                       val file =
                                           File(getExternalStorageDirectoryPath(this@EduCatListActivityKt), filePath)

                                       runCatching {
                                           if (!file.parent.isNullOrEmpty()) {
                                               // 若对应的文件夹不存在，则新建文件夹
                                               val fileParent = File(file.parent)
                                               if (!fileParent.exists()) fileParent.mkdirs()
                                               file.writeText(body, charset("utf-8"))
                                           }
                                       }

                                       leftCatList.set(GsonBuilder().create()
                                           .fromJson(body, EduCatListActivityParseLeftCatListReplyClosure().type))
                                       lifecycleScope.launch(
                                           block = EduCatListActivityShowLeftCatListClosure(
                                               this@EduCatListActivityKt, leftCatList, actionAfter
                                           )
                                       )
                                   }

                               }
                           }

                           // Network errors only reach the interface's onError, and the tree and
                           // list are left as they were.
                           override fun onError(e: Throwable?) {
                               super.onError(e)
                           }
                       })
        } finally {
            inputStream?.close()
        }
        return leftCatList.get()
    }

    /**
     * Fills the detail panel for a media from the cached details/<mediaId>.json or, after any
     * exception, from the network with the same write-back. A null or empty mediaId returns before
     * any read, leaving the panel as it was.
     */
    fun loadResourceDetail(mediaId: String?) {
        if (mediaId.isNullOrEmpty()) {
            return
        }

        // Holder the network callback can set; it starts null.
        val resourceDetail = AtomicReference<ResourceDetail?>()

        val filePath = "zxx/ndrs/national_lesson/teachingmaterials/details/${mediaId}.json"

        var inputStream: InputStream? = null

        try {

            inputStream = FileInputStream(
                File(
                    getExternalStorageDirectoryPath(this@EduCatListActivityKt), filePath
                )
            )
            val v1 = inputStream.readBytes().toString(charset("utf-8"))
            resourceDetail.set(
                GsonBuilder().create().fromJson(v1, EduCatListActivityLoadResourceDetailClosure().type)
            )
            lifecycleScope.launch {
                initResourceDetailView(resourceDetail.get())
            }
        } catch (e: Exception) {

            e.printStackTrace()


            //本地没有读取网络
            getRequest("${Constants.getStorageUrl(this@EduCatListActivityKt)}/min/smartedu/$filePath",
                       object : HttpCallback<Any> {
                           override fun onSuccess(pojo: BasePojo<Any>?) {}
                           override fun onNext(body: String?) {
                               body.let {
                                   if (!body.isNullOrEmpty()) {
                                       val file =
                                           File(getExternalStorageDirectoryPath(this@EduCatListActivityKt), filePath)

                                       runCatching {
                                           if (!file.parent.isNullOrEmpty()) {
                                               // 若对应的文件夹不存在，则新建文件夹
                                               val fileParent = File(file.parent)
                                               if (!fileParent.exists()) fileParent.mkdirs()
                                               file.writeText(body, charset("utf-8"))
                                           }
                                       }

                                       resourceDetail.set(GsonBuilder().create()
                                           .fromJson(body, EduCatListActivityParseResourceDetailReplyClosure().type))


                                       lifecycleScope.launch(
                                           block = EduCatListActivityShowResourceDetailClosure(
                                               this@EduCatListActivityKt, resourceDetail
                                           )
                                       )
                                   }

                               }
                           }

                           override fun onError(e: Throwable?) {
                               super.onError(e)
                           }
                       })
        } finally {
            inputStream?.close()
        }
    }

    /**
     * Null hides the detail panel. Otherwise the title is shown and, when customProperties has a
     * non-empty thumbnails list, its first entry is loaded into the thumbnail view via myGlide.
     * With no thumbnail the previous image stays in place.
     */
    internal fun initResourceDetailView(resourceDetail: ResourceDetail?) {
        if (null != resourceDetail) {
            binding.detailView.isVisible = true
            binding.resourceName.text = resourceDetail.title
            resourceDetail.customProperties?.let {
                val thumbnails = it.thumbnails
                if (!thumbnails.isNullOrEmpty()) {
                    myGlide(this@EduCatListActivityKt, thumbnails[0], binding.thumbnail)
                }
            }
        } else {
            binding.detailView.isVisible = false
        }
    }

    internal fun initRightListView(resourcePartList: List<ResourcePart>?) {
        // Clearing up front means a null or empty list also leaves the adapter with no rows behind
        // the empty view.
        if (eduRightListAdapter?.listData?.size ?: 0 > 0) {
            eduRightListAdapter?.listData?.clear()
            eduRightListAdapter?.notifyDataSetChanged()
        }

        if (null != resourcePartList && resourcePartList.isNotEmpty()) {
            binding.rightListArea.isVisible = true
            binding.emptyView.isVisible = false

            // The layout manager serves as the first-use flag, so the adapter, the delayed focus
            // and the key listener are set up only once; later calls only swap the data.
            if (binding.listView.layoutManager == null) {
                binding.listView.run {
                    layoutManager = LinearLayoutManager(this@EduCatListActivityKt)
                    // A row click opens EduDetailActivityKt with the part's id and resource type
                    // code under the bk_id and bk_rtc extras.
                    eduRightListAdapter = EduRightListAdapter { bookItem, _ ->
                        run {
                            val intent = Intent(this@EduCatListActivityKt, EduDetailActivityKt::class.java)
                            intent.putExtra("bk_id", bookItem.id)
                            intent.putExtra("bk_rtc", bookItem.resourceTypeCode)
                            startActivity(intent)
                        }
                    }.apply {
                        setListData(resourcePartList)
                        adapter = this
                    }

                    // After 1400 ms the first visible row takes focus, provided the list has laid
                    // out a child by then.
                    lifecycleScope.launch {

                        delay(1400)

                        if (binding.listView.childCount != 0) {
                            binding.listView.getChildAt(0).requestFocus()
                        }
                    }

                    // Handles D-pad keys reported by the list: returning true consumes the key,
                    // and false lets the list move focus itself.
                    binding.listView.setMyOnKeyListener(object : OnMyKeyListener {
                        override fun onKey(keyCode: Int, isNullNextFocus: Boolean): Boolean {

                            when (keyCode) {
                                // LEFT goes to the selected chapter item, else the selected group
                                // header, else the first child of the left tree, hiding the tag
                                // rows in each case. With none of these the key is not consumed.
                                KeyEvent.KEYCODE_DPAD_LEFT -> {
                                    //回退 一个index
                                    if (null != selectedLeftCatItemView) {
                                        selectedLeftCatItemView?.requestFocus()
                                        hiddenTopBox()
                                        return true
                                    }

                                    if (null != selectedLeftCatItemParentView) {
                                        selectedLeftCatItemParentView?.requestFocus()
                                        hiddenTopBox()
                                        return true
                                    } else if (binding.leftCat.childCount > 0) {
                                        //则选中左侧第一个
                                        binding.leftCat.getChildAt(0).requestFocus()
                                        hiddenTopBox()
                                        return true
                                    }
                                }

                                // The first DOWN while the tag rows are shown only hides them;
                                // later DOWN keys move within the list.
                                KeyEvent.KEYCODE_DPAD_DOWN -> {
                                    if (isShowTop) {
                                        hiddenTopBox()
                                        return true
                                    }
                                }

                                // UP acts only when the listener reports isNullNextFocus. It
                                // restores hidden tag rows, or else sends focus to the last
                                // selected tag unless a top tag already has focus. The key is
                                // consumed only when one of these targets existed.
                                KeyEvent.KEYCODE_DPAD_UP -> {
                                    if (isNullNextFocus) {
                                        if (binding.catParent.visibility == View.GONE) {
                                            showTopBox()
                                            return true
                                        }

                                        if (currentFocus?.id != R.id.edu_top_cat_item_id) {
                                            selectedTopCatItemViewInLastLine?.requestFocus()
                                            if (null != selectedTopCatItemViewInLastLine) {
                                                return true
                                            }
                                        }
                                    }
                                }
                            }

                            return false
                        }

                        // Returns false, so full key events pass through to the list.
                        override fun onKey(keyCode: Int, event: KeyEvent): Boolean {
                            return false
                        }
                    })
                }
            } else {
                eduRightListAdapter?.setListData(resourcePartList)
                eduRightListAdapter?.notifyDataSetChanged()
            }

            // Scrolls back to the top 200 ms after new data, once the list has children.
            if (resourcePartList != null && resourcePartList.isNotEmpty()) {
                lifecycleScope.launch {
                    delay(200)
                    if (binding.listView.childCount != 0) {
                        binding.listView.smoothScrollToPosition(0)
                    }
                }
            } else {
                binding.listView.visibility = View.VISIBLE
            }
        } else {
            binding.rightListArea.isVisible = false
            binding.emptyView.isVisible = true
        }
    }

    /**
     * Intercepts ACTION_DOWN D-pad keys at the activity so focus inside the chapter tree follows
     * the tree's order, and so UP and DOWN can show or hide the tag rows. Keys not handled here go
     * to super, which also gets every ACTION_UP.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {

        if (event.action == KeyEvent.ACTION_DOWN) {

            when (event.keyCode) {
                //上 第一次切换到 父
                //其他情况会直接切换到 选中子
                KeyEvent.KEYCODE_DPAD_UP -> {

                    // FocusFinder reports where the default UP search would land, so the
                    // group-header case can tell whether focus would stay inside the tree.
                    val nextFocus =
                        FocusFinder.getInstance().findNextFocus(binding.root as ViewGroup, currentFocus, View.FOCUS_UP)

                    // For a chapter item, UP moves to the previous item in the same group, for
                    // example from index 3 to index 2, or from index 0 to the group's header. It
                    // then scrolls the left scroll view using the target's window y minus dp(98).
                    // A failed cast inside runCatching falls through to the checks below.
                    if (currentFocus != null && currentFocus?.id == R.id.edu_left_cat_list_item_id) {

                        kotlin.runCatching {

                            val key = currentFocus!!

                            // The casts encode the tree layout: items sit directly in a
                            // LinearLayoutCompat, whose parent is the ExpandableLayout that also
                            // holds the header.
                            val sparseArray = key.parent as LinearLayoutCompat

                            val index = sparseArray.indexOfChild(key)
                            if (index > 0) {
                                val nextView = sparseArray.getChildAt(index - 1)
                                nextView.requestFocus()
                                val location = IntArray(2)
                                nextView.getLocationInWindow(location)
                                binding.leftCatScrollView._DPAD_UP(
                                    nextView, location[1] - dp(98)
                                )

                                return true
                            } else {

                                val parent = sparseArray.parent as ExpandableLayout

                                val view = parent.findViewById<View>(R.id.edu_left_cat_list_item_parent_id)

                                view?.requestFocus()

                                val location = IntArray(2)
                                view?.getLocationInWindow(location)
                                binding.leftCatScrollView._DPAD_UP(
                                    view, location[1] - dp(98)
                                )

                                return true
                            }
                        }
                    }

                    // Applies to a group header whose default UP target is missing or outside the
                    // tree. It restores the tag rows if they are hidden, else sends focus to the
                    // last selected tag, and consumes the key only when such a tag exists.
                    if (currentFocus != null && currentFocus?.id == R.id.edu_left_cat_list_item_parent_id && (nextFocus == null || (nextFocus.id != R.id.edu_left_cat_list_item_parent_id && nextFocus.id != R.id.edu_left_cat_list_item_id))) {
                        if (binding.catParent.visibility == View.GONE) {
                            showTopBox()
                            return true
                        }

                        if (currentFocus?.id == R.id.edu_top_cat_item_id) {
                            return super.dispatchKeyEvent(event)
                        }
                        selectedTopCatItemViewInLastLine?.requestFocus()
                        return null != selectedTopCatItemViewInLastLine
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val nextFocus =
                        FocusFinder.getInstance().findNextFocus(binding.root as ViewGroup, currentFocus, View.FOCUS_DOWN)

                    if (null != currentFocus) {

                        // DOWN on the header of an expanded group enters that group's first item
                        // directly. The cast chain climbs three parents to reach the
                        // ExpandableLayout; failures are printed and the key falls through.
                        if (currentFocus?.id == R.id.edu_left_cat_list_item_parent_id) {

                            kotlin.runCatching {

                                val key = (currentFocus!!).parent.parent.parent as ExpandableLayout
                                key.let {
                                    if (it.isExpanded) {
                                        if (it.secondLayout is LinearLayoutCompat) {
                                            val nextView = (it.secondLayout as LinearLayoutCompat).getChildAt(0)
                                            nextView.requestFocus()

                                            val location = IntArray(2)
                                            nextView.getLocationInWindow(location)
                                            binding.leftCatScrollView._DPAD_DOWN(
                                                nextView, location[1] - dp(98)
                                            )
                                            return true
                                        }
                                    }
                                }
                            }.onFailure {
                                it.printStackTrace()
                            }
                        }


                        // When the default DOWN target is a tree item, the tag rows are hidden and
                        // the default focus move goes ahead.
                        if (nextFocus?.id == R.id.edu_left_cat_list_item_parent_id || nextFocus?.id == R.id.edu_left_cat_list_item_id || nextFocus?.id == R.id.edu_left_cat_list_item_id) {
                            hiddenTopBox()
                            return super.dispatchKeyEvent(event)
                        }
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    FocusFinder.getInstance().findNextFocus(binding.root as ViewGroup, currentFocus, View.FOCUS_LEFT)
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    FocusFinder.getInstance().findNextFocus(binding.root as ViewGroup, currentFocus, View.FOCUS_RIGHT)
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }


    /**
     * Does nothing while the rows are shown. Otherwise it scrolls the lesson list to its first row
     * and animates catParent over 200 ms from transparent at height 0 to opaque at mTopHeight,
     * making it visible as the animation starts.
     */
    private fun showTopBox() {
        if (isShowTop) {
            return
        }
        binding.listView.scrollToPosition(0)
        isShowTop = true
        ViewAnimator.animate(binding.catParent).run {
            duration(200)
            alpha(0f, 1f)
            height(0f, mTopHeight.toFloat())
            onStart {
                binding.catParent.isVisible = true
            }
            start()
        }
    }

    /**
     * Fades and shrinks catParent over 200 ms from mTopHeight to 0 and sets it GONE when the
     * animation stops. The flag flips before the animation, so repeated keys during it do nothing,
     * and an already GONE catParent is left alone.
     */
    private fun hiddenTopBox() {
        if (isShowTop && binding.catParent.visibility != View.GONE) {
            isShowTop = false
            ViewAnimator.animate(binding.catParent).run {
                duration(200)
                alpha(1f, 0f)
                height(mTopHeight.toFloat(), 0f)
                onStop {
                    binding.catParent.isVisible = false
                }
                start()
            }
        }
    }

}
