/*
 * Shows a side panel that lists a video's comments, followed by its danmu, in a focus-driven
 * RecyclerView. The panel starts hidden; the first time it becomes visible it builds the list once
 * and requests page 1. Pages are fetched with listReq and appended through the adapter. When the
 * comments run out, it restarts paging at page 1 for danmu and appends those below the comments.
 * Scrolling to the bottom loads the next page behind an animated footer whose isShowLoadMore flag
 * blocks overlapping requests. A comment written in CommentWritingLayer comes back through
 * onFragmentInteraction and is inserted at the top of the list.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.dorvidor.bean.Comment
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.TimeUtils
import com.dorvidor.widget.listener.OnMyKeyListener
import com.dorvidor.widget.utils.GlideUtils
import com.github.florent37.viewanimator.ViewAnimator

import org.json.JSONException
import org.json.JSONObject

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseSelectOptionsView
import xyz.doikki.videocontroller.component.getDpi
import xyz.doikki.videocontroller.component.getSpi
import xyz.doikki.videocontroller.databinding.LayerSelectOptionsCommentBinding
import xyz.doikki.videocontroller.databinding.NewListItemCommentBinding
import xyz.doikki.videocontroller.databinding.NewListItemCommentSmallBinding
import xyz.doikki.videocontroller.databinding.NewListItemCommentTipsBinding
import xyz.doikki.videocontroller.databinding.NewListItemTopBinding

class SelectOptionsCommentLayer : BaseSelectOptionsView, OnFragmentInteractionListener {
    private var binding: LayerSelectOptionsCommentBinding? = null
    /**
     * Read once, on first use, from the controller's video id; it falls back to 0 when there is no
     * controller, and listReq then sends no request.
     */
    private val movieId: Int by lazy {
        standardVideoController?.getVideoId() ?: 0
    }
    private var newComment: Comment? = null
    /**
     * 1-based page number, shared by the comment and danmu phases; startDanmuReq resets it to 1
     * when the list switches to danmu.
     */
    private var page = 1
    private var isEmpty = false
    /**
     * Selects which list the server returns. It moves from comment to danmu at most once and is
     * never switched back.
     */
    private var contentType: String = CONTENT_TYPE_COMMENT
    private var commentsAdapter: CommentsListAdapter? = null
    override var menuItem: MenuItem? = null
    /**
     * True from showLoadMore until the footer's collapse animation ends; requestLoadMore ignores
     * scrolls while it is set.
     */
    var isShowLoadMore = false

    /**
     * The layer starts GONE, so the first switch to VISIBLE in onVisibilityChanged is what builds
     * the list and starts the first request.
     */
    constructor(context: Context, menuItem: MenuItem? = null, initText: String? = null) : super(context, menuItem) {
        this.menuItem = menuItem
        binding =
            LayerSelectOptionsCommentBinding.inflate(LayoutInflater.from(context), this, true)
        binding?.root?.layoutDirection = LangManager.getInstance().layoutDirection
        visibility = GONE
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            if (binding != null) {
                ViewAnimator.animate(binding?.getRoot())
                    .alpha(0f, 1f)
                    .duration(200)
                    .start()
            }
            // setValues guards itself with isValueInitialized, so later show/hide cycles only
            // replay the fade-in.
            setValues()
        }

    }

    /**
     * Estimates the scrolled distance by assuming every row has the height of the first visible
     * one. Example: rows 100px tall, first visible position 3, its top at -40, padding 30 gives
     * 300 + 40 + 30 = 370. At the very top, position is 0 and top equals the padding, so the
     * result is 0.
     */
    fun getScrollYDistance(): Int {
        val layoutManager = binding?.optionsListView?.layoutManager as? LinearLayoutManager ?: return 0
        val position = layoutManager.findFirstVisibleItemPosition()
        val firstVisiableChildView = layoutManager.findViewByPosition(position) ?: return 0
        val itemHeight = firstVisiableChildView.height
        return itemHeight * position - firstVisiableChildView.top + (binding?.optionsListView?.paddingTop ?: 0)
    }


    private fun setValues() {
        if (isValueInitialized) return
        binding?.let {
            val layoutManager = LinearLayoutManager(context)
            layoutManager.recycleChildrenOnDetach = true
            layoutManager.isSmoothScrollbarEnabled = true
            it.optionsListView.layoutManager = layoutManager
            it.optionsListView.layoutDirection = LangManager.getInstance().layoutDirection
            // The adapter is attached before listReq runs, so setAdapter normally takes its append
            // branch rather than creating an adapter.
            commentsAdapter = CommentsListAdapter(getContext(), mutableListOf())
            it.optionsListView.adapter = commentsAdapter
            it.optionsListView.addOnScrollListener(onScrollListener)
            it.optionsListView.setMyOnKeyListener(object : OnMyKeyListener {
                override fun onKey(direction: Int, isNullView: Boolean): Boolean {
                    findFocus()?.let { focusedView ->
                        when (direction) {
                            KeyEvent.KEYCODE_DPAD_DOWN -> {
                                val nextFocus = FocusFinder.getInstance().findNextFocus(it.optionsListView, focusedView, View.FOCUS_DOWN)
                                // No focusable row lies below, so the list scrolls by a third of
                                // its height to bring more rows into view, and the key is
                                // consumed.
                                if (nextFocus == null) {
                                    if (commentsAdapter == null) return false
                                    it.optionsListView.smoothScrollBy(0, it.optionsListView.height / 3)
                                    return true
                                }
                                return it.optionsListView.DPAD_DOWN(nextFocus, 0)
                            }
                            KeyEvent.KEYCODE_DPAD_UP -> {
                                val nextFocus = FocusFinder.getInstance().findNextFocus(it.optionsListView, focusedView, View.FOCUS_UP)
                                if (nextFocus == null) {
                                    if (commentsAdapter == null) return false
                                    // Returning false at the top lets the UP key leave the list
                                    // instead of being swallowed.
                                    if (getScrollYDistance() == 0) return false
                                    it.optionsListView.smoothScrollBy(0, -it.optionsListView.height / 3)
                                    return true
                                }
                                return it.optionsListView.DPAD_UP(true, nextFocus, 0)
                            }
                            else -> return false
                        }
                    }
                    return false
                }

                override fun onKey(keyCode: Int, event: KeyEvent): Boolean {
                    return true //拦截所有的onKey,包括onKeyDown和onKeyUp
                }
            })
            // The spinner stays up until setAdapter or setEmptyView hides it.
            it.listLoadingView.show()

            listReq()

            // Fixed sizes are passed through getDpi/getSpi here instead of being taken from the
            // layout.
            it.rootSideView.layoutParams = it.rootSideView.layoutParams.apply {
                width = it.rootSideView.context.getDpi(440)
            }
            it.rcRoot.setPadding(getDpi(30), getDpi(30), getDpi(30), getDpi(30))
            it.moreLoading.layoutParams = it.moreLoading.layoutParams.apply {
                width = it.moreLoading.context.getDpi(20f)
                height = it.moreLoading.context.getDpi(20f)
            }
            it.moreTv.layoutParams = (it.moreTv.layoutParams as MarginLayoutParams).apply {
                marginStart = it.moreTv.context.getDpi(10)
            }
            it.moreTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.moreTv.context.getSpi(16f).toFloat())
            it.listLoadingView.layoutParams = it.listLoadingView.layoutParams.apply {
                width = it.listLoadingView.context.getDpi(40f)
                height = it.listLoadingView.context.getDpi(40f)
            }
            it.listLoadingView.setPadding(it.listLoadingView.paddingLeft,
                it.listLoadingView.context.getDpi(200f),
                it.listLoadingView.paddingRight,
                it.listLoadingView.paddingBottom)

            it.emptyView.setPadding(it.emptyView.paddingLeft, it.emptyView.context.getDpi(200f),
                it.emptyView.paddingRight, it.emptyView.paddingBottom)
            it.emptyIv.layoutParams = it.emptyIv.layoutParams.apply {
                width = it.emptyIv.context.getDpi(100)
            }
            it.emptyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.emptyTv.context.getSpi(16f).toFloat())
        }
        isValueInitialized = true
    }

    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Fires only while moving down (dy > 0) and once the list cannot scroll further down,
            // i.e. at the bottom.
            if (!recyclerView.canScrollVertically(1) && dy > 0) {
                requestLoadMore()
            }
        }
    }

    private fun requestLoadMore() {
        // isEmpty is set once a load-more returns nothing and is cleared only when the list
        // switches from comments to danmu.
        if (isEmpty) return
        // The footer flag serialises requests: a second bottom hit during loading, or during the
        // footer's hide animation, does nothing.
        if (isShowLoadMore) return
        showLoadMore()
        // page is bumped before the request and is not rolled back if the request fails or comes
        // back empty.
        page++
        listReq(true)
    }


    //type默认为comment,当为comment时会请求danmu
    private fun listReq(loadMore: Boolean = false) {
        // A movieId of 0 means no request is sent, and the loading spinner shown by setValues
        // stays visible.
        if (movieId <= 0) return
        // The variant sent is whatever optInt("variant") yields from the select list's last data,
        // or 0 when that data is missing.
        RetrofitHelper.getInstance(context).getRequest("/tvapi/movieController/getCommentsV2?movie_id=$movieId&page=$page&limit=$PAGE_LIMIT&type=$contentType&waiting_comment_before_sec=0&variant=" + (standardVideoController?.selectListView
            ?.lastSetData?.optInt("variant") ?: 0),
            object : HttpCallback<Any> {
                override fun onSuccess(jsonData: BasePojo<Any>?) {
                    // A null body or any code other than 1 is treated like an empty page.
                    if (jsonData == null || jsonData.code != 1) {
                        setEmptyView(loadMore)
                        return
                    }
                    val jsonObject = try {
                        JSONObject(jsonData.data.toString())
                    } catch (e: JSONException) {
                        setEmptyView(loadMore)
                        return
                    }
                    val rows = jsonObject.optJSONArray("data")
                    // An empty comment page ends the comment phase. The empty view (or "no more"
                    // footer) is shown first, then danmu page 1 is requested. If danmu arrives,
                    // setAdapter hides the empty view again.
                    if (rows == null || rows.length() == 0) {
                        setEmptyView(loadMore)
                        if(contentType == CONTENT_TYPE_COMMENT){
                            startDanmuReq()
                        }
                        return
                    }

                    val commentList =
                        GsonUtils.parseJsonArrayWithGson<Comment>(rows.toString(), Comment::class.java)
                    // A pending newComment goes to the head of a first page only, and only once;
                    // the isAdded flag stops it from being prepended again.
                    if (newComment != null && !loadMore && !newComment!!.isAdded) {
                        if (!commentList?.contains(newComment)!!) {
                            commentList.add(0, newComment!!)
                        }
                        newComment?.isAdded = true
                    }
                    setAdapter(commentList?.toMutableList() ?: mutableListOf(), loadMore)
                    // A short comment page (fewer than 30 rows, e.g. 12) is the last one, so danmu
                    // page 1 is fetched straight away and appended after those 12.
                    if(contentType == CONTENT_TYPE_COMMENT  && (commentList == null || commentList.size < PAGE_LIMIT)){
                        startDanmuReq()
                    }
                    // On the first danmu page the list is nudged 10px down after 200ms.
                    // runCatching drops any exception raised by that scroll.
                    if(contentType == CONTENT_TYPE_DANMU && page == 1){
                        postDelayed({
                            runCatching {
                                binding?.optionsListView?.smoothScrollBy(0, 10)
                            }
                        }, 200)
                    }
                    if(loadMore){
                        // Collapses the footer 400ms after a successful load-more; hiddenLoadMore
                        // does nothing if the footer was never shown.
                        hiddenLoadMore(400)
                    }
                }

                override fun onError(e: Throwable?) {
                    setEmptyView(loadMore)
                }

        })
    }

    /**
     * Hides the spinner and then either creates the adapter or appends to it. The adapter appends
     * rows after the existing ones rather than replacing them.
     */
    private fun setAdapter(commentList: MutableList<Comment>, loadMore: Boolean) {
        binding?.let {
            it.listLoadingView.hide()
            if (it.optionsListView.adapter == null) {
                commentsAdapter = CommentsListAdapter(getContext(), commentList)
                it.optionsListView.adapter = commentsAdapter
            } else {
                commentsAdapter?.addNewData(commentList)
            }
            // After a first load, focus is posted to child 1 (the tips row) when comments exist,
            // otherwise to child 0 (the header). It is posted so the rows are laid out before
            // focus is requested.
            if (!loadMore) {
                binding?.optionsListView?.post {
                    // 强制设置焦点到列表项
                    binding?.optionsListView?.getChildAt(if (commentsAdapter?.commentList?.isEmpty() != false) 0 else 1)?.requestFocus()
                }
            }
            // The empty view follows the adapter's whole list, not just this page, so an empty
            // danmu page after comments keeps it hidden.
            if (commentsAdapter?.commentList?.isEmpty() != false) {
                it.emptyView.visibility = VISIBLE
            } else {
                it.emptyView.visibility = GONE
            }

        }
    }

    /**
     * Switches to danmu paging from page 1. listReq(true) makes the results append below the
     * comments. A failed or empty result takes the "no more" footer path, which sets isEmpty
     * again.
     */
    private fun startDanmuReq() {
        page = 1
        isEmpty = false
        contentType = CONTENT_TYPE_DANMU
        listReq(true)
    }


    /**
     * In load-more mode only the footer changes. A failed first load shows the empty view and
     * moves focus to child 1.
     */
    private fun setEmptyView(loadMore: Boolean) {
        binding?.listLoadingView?.hide()
        if (loadMore) {
            emptyLoadMore()
            return
        }
        binding?.emptyView?.visibility = VISIBLE

        binding?.optionsListView?.getChildAt(1)?.requestFocus()
    }

    fun emptyLoadMore() {
        // Blocks every later requestLoadMore; only startDanmuReq clears it.
        isEmpty = true
        binding?.let {
            it.moreTv.text = LangManager.getString(R.string.no_more)
            it.moreLoading.visibility = GONE
            // The "no more" text stays for 2000ms before the footer collapses; if the footer was
            // not showing, nothing is scheduled.
            hiddenLoadMore(2000)
        }
    }

    /**
     * Expands the footer from 0 to 40 (scaled) over 200ms and marks loading in progress; it always
     * returns false.
     */
    fun showLoadMore(): Boolean {
        isShowLoadMore = true
        binding?.moreTv?.text = LangManager.getString(R.string.more_loading)
        binding?.moreLoading?.visibility = VISIBLE
        binding?.moreBox?.let {
            ViewAnimator.animate(it)
                .duration(200)
                .height(0f, getDpi(40f).toFloat())
                .start()
        }
        return false
    }

    fun hiddenLoadMore(delay: Int) {
        if(!isShowLoadMore) return
        // The same Runnable instance is posted on each call, so a short delay and a long one can
        // both be queued.
        postDelayed(setHiddenLoadMoreData, delay.toLong())
    }

    private val setHiddenLoadMoreData =
        Runnable {
            binding?.let {
                ViewAnimator.animate(it.moreBox)
                    .duration(100)
                    .height(getDpi(40f).toFloat(), 0f)
                    .onStop { isShowLoadMore = false }
                    .start()
            }
        }

    /**
     * Fades the layer back in while it returns from the writing layer. Once the fade ends, it
     * builds a local Comment from the bundle's content, status and comment_id. Nothing is inserted
     * for empty text or when no user is logged in.
     */
    override fun onFragmentInteraction(uri: Uri, data: Bundle?) {
        ViewAnimator.animate(this)
            .alpha(0f, 1f)
            .duration(200)
            .onStart {
                visibility =  VISIBLE
            }
            .onStop {
                val contentText = data!!.getString("content")
                if (TextUtils.isEmpty(contentText)) return@onStop

                val user = ModelUtils.getInstance().user ?: return@onStop
                val comment = Comment()
                // Status 0 makes the row show the R.string.shenhezhong label in statusTv.
                comment.status = data.getInt("status", 0)
                comment.avatar = user.avatar
                comment.name = user.name
                comment.content  = contentText
                // The time is stored as whole seconds since the epoch, in string form.
                comment.setTime((System.currentTimeMillis() / 1000).toString())
                comment.uid = user.id
                // A missing comment_id leaves id 0, and the like handler ignores rows with id 0.
                comment.id = data.getInt("comment_id", 0)
                comment.type = "1"
                comment.isVip = user.isVip

                insertComment(comment)
            }.start()
    }

    /**
     * Skips comments already marked as added or already in the list, as judged by Comment's
     * equals.
     */
    private fun insertComment(newComment: Comment?) {
        if (newComment == null) return
        val localBinding = binding ?: return
        if (newComment.isAdded) return
        if (commentsAdapter == null) return
        //已经存在的评论不在插入
        if (commentsAdapter!!.commentList.contains(newComment)) return

        // The huge negative scroll brings the list to the top, and the 200ms delay lets that
        // scroll run before the row is inserted.
        localBinding.optionsListView.smoothScrollBy(0, -999999999)
        postDelayed({
            localBinding.optionsListView.itemAnimator = CustomItemAnimator()
            commentsAdapter!!.commentList.add(0, newComment)
            // Data index 0 is adapter position 2 because the header and tips rows come first.
            commentsAdapter!!.notifyItemInserted(2)
            newComment.isAdded = true
            localBinding.emptyView.visibility = GONE
        }, 200)
    }

    override fun onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow()
    }

    /**
     * A single holder type for every row; onBindViewHolder picks the binding logic by checking the
     * concrete binding class.
     */
    class CommentsListViewHolder(var itemBinding: ViewBinding) : RecyclerView.ViewHolder(
        (itemBinding).root
    ) {

    }

    /**
     * One class serves the top-level list and each nested reply list. With inChild false it shows
     * a header at position 0, a tips row at 1, and comments from 2 on. With inChild true it shows
     * only comments, in the small layout.
     */
    inner class CommentsListAdapter(
        var context: Context,
        var commentList: MutableList<Comment>
    ) : RecyclerView.Adapter<CommentsListViewHolder>(), View.OnClickListener,
        OnFocusChangeListener {
        /**
         * Must be set before the adapter is attached, because onCreateViewHolder and getItemCount
         * read it; the nested lists set it right after construction.
         */
        var inChild = false
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentsListViewHolder {
            return when (viewType) {
                ITEM_TYPE_HEADER -> CommentsListViewHolder(
                    NewListItemTopBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
                ITEM_TYPE_TIPS -> CommentsListViewHolder(
                    NewListItemCommentTipsBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
                else -> CommentsListViewHolder(if (inChild) {
                    NewListItemCommentSmallBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                } else {
                    NewListItemCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                })
            }
        }

        override fun onBindViewHolder(holder: CommentsListViewHolder, position: Int) {
            val itemBinding = holder.itemBinding
            var position = position
            when (itemBinding) {
                is NewListItemTopBinding -> {
                    // The count comes from the selected variant's comment count and shows as 0
                    // when any step in that chain is null.
                    itemBinding.titleTv.text =
                        (LangManager.getString(R.string.inkas) + " (" + ((standardVideoController
                            ?.selectViewLayer?.curVariantInfo?.commit?.count) ?: 0) + ")")
                    itemBinding.vipBtnGo.text =
                        LangManager.getString(if (ModelUtils.getInstance().isVip) R.string.xufei else R.string.vip_boliman_small)
                    // VIP button clicks go to the enclosing layer, not to this adapter's onClick.
                    itemBinding.vipBtnView.setOnClickListener(this@SelectOptionsCommentLayer)
                }
                is NewListItemCommentTipsBinding -> {
                    holder.itemView.setOnClickListener(this)
                    holder.itemView.setTag(R.id.position, position)
                }
                is NewListItemCommentSmallBinding, is NewListItemCommentBinding -> {
                    // Turns the adapter position into a list index at top level; e.g. position 5
                    // reads commentList[3]. Nested lists index directly.
                    if (!inChild) position -= 2
                    val comment = commentList[position]
                    val nameTv = holder.itemView.findViewById<TextView>(R.id.nameTv)
                    val contentTv = holder.itemView.findViewById<TextView>(R.id.contentTv)
                    nameTv.text = comment.name
                    if (comment.isFirst) {
                        val drawable = ContextCompat.getDrawable(context, if(LangManager.getInstance().isUg) R.drawable.ic_first_comment_label_ug else R.drawable.ic_first_comment_label_cn)!!
                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight);
                        val imageSpan: ImageSpan = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE)
                        // The ImageSpan covers the first of the three spaces and draws the label
                        // in its place; the other two spaces separate the label from the text.
                        val spannableString = SpannableString("   " + comment.content)
                        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        contentTv.text = spannableString
                    } else {
                        contentTv.text = comment.content
                    }
                    val zanTv = holder.itemView.findViewById<TextView>(R.id.zanTv)
                    zanTv.text = comment.zan.toString()
                    val timeTv = holder.itemView.findViewById<TextView>(R.id.timeTv)
                    timeTv.text = TimeUtils.timeBefore(comment.getTime())
                    holder.itemView.findViewById<ImageView>(R.id.vipIv).visibility =
                        if (comment.isVip) VISIBLE else GONE
                    val statusTv = holder.itemView.findViewById<TextView>(R.id.statusTv)
                    statusTv.visibility = if (comment.status == 0) VISIBLE else GONE
                    statusTv.text = if (comment.status == 0) LangManager.getString(R.string.shenhezhong) else ""
                    GlideUtils.load(holder.itemView.findViewById<ImageView>(R.id.avatarIv),
                        Constants.getUrl(context, comment.avatar),
                        R.drawable.poster_placeholder_square,
                        context.getDpi(60f))
                    val zanIv = holder.itemView.findViewById<ImageView>(R.id.zanIv)
                    val childList = holder.itemView.findViewById<RecyclerView>(R.id.childList)
                    zanIv.isSelected = comment.isIsLike
                    holder.itemView.setTag(R.id.value, comment)
                    holder.itemView.setTag(R.id.position, position)
                    holder.itemView.setOnClickListener(this)
                    // Each bind with replies creates a new nested adapter in small-row mode.
                    // Without replies, the adapter is cleared and the leftover views are removed
                    // in a posted step.
                    if (comment.childs != null && !comment.childs.isEmpty()) {
                        val adapter = CommentsListAdapter(context, comment.childs)
                        adapter.inChild = true
                        childList.isNestedScrollingEnabled = true
                        val layoutManager = LinearLayoutManager(context)
                        layoutManager.recycleChildrenOnDetach = true
                        layoutManager.isSmoothScrollbarEnabled = false
                        childList.layoutManager = layoutManager
                        childList.adapter = adapter
                    } else {
                        if (childList.adapter != null) {
                            childList.adapter = null
                        }
                        childList.post { childList.removeAllViews() }
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            // ITEM_TYPE_NORMAL (2) also serves as the number of header and tips rows, so 10
            // comments give 12 items at top level.
            return commentList.size + if (inChild) 0 else ITEM_TYPE_NORMAL
        }

        fun addNewData(newCommentList: List<Comment>) {
            // The new rows start at the list size before the append, shifted by the header and
            // tips rows (2) at top level.
            val start = commentList.size + if (inChild) 0 else ITEM_TYPE_NORMAL
            commentList.addAll(newCommentList)
            notifyItemRangeInserted(start, newCommentList.size)
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.comment_item_tips -> {
                    // Swaps this layer for the writing layer inside the controller, passing this
                    // layer in, whose onFragmentInteraction receives the written comment.
                    val commentWritingLayer =
                        CommentWritingLayer(context, menuItem, this@SelectOptionsCommentLayer)
                    standardVideoController?.let {
                        standardVideoController?.removeControlComponent(this@SelectOptionsCommentLayer)
                        it.addControlComponent(commentWritingLayer)
                        commentWritingLayer.visibility = VISIBLE
                    }
                }
                R.id.comment_item_view -> {
                    // Only one like request may be in flight at a time. Rows without a server id
                    // (0) are skipped, and the request closure is given the clicked view, the
                    // comment and this adapter.
                    if (sendLikeProcessing) return
                    val comment = v.getTag(R.id.value) as? Comment ?: return
                    if (comment.id == 0) return
                    sendLikeProcessing = true
                    RetrofitHelper.getInstance(context)
                        .getRequest("/api/MovieController/likeCommit?commit_id=" + comment.id + "&type=" + comment.type,
                            SelectOptionsCommentLayerApplyCommentLikeClosure(v, comment, this))
                }
            }
        }

        @JvmField
        var sendLikeProcessing: Boolean = false

        override fun getItemViewType(position: Int): Int {
            // Nested lists always return ITEM_TYPE_NORMAL; at top level only positions 0 and 1 are
            // special.
            return if (position == 0 && !inChild) ITEM_TYPE_HEADER else if(position == 1 && !inChild) ITEM_TYPE_TIPS else ITEM_TYPE_NORMAL
        }

        override fun onFocusChange(v: View, hasFocus: Boolean) {
        }
    }

    companion object {
        /**
         * The page size sent as limit, and also the threshold below which a comment page counts as
         * the last.
         */
        const val PAGE_LIMIT = 30
        const val ITEM_TYPE_HEADER = 0
        const val ITEM_TYPE_TIPS = 1
        /**
         * Also used as the row offset for the header and tips rows in getItemCount and addNewData.
         */
        const val ITEM_TYPE_NORMAL = 2

        const val CONTENT_TYPE_COMMENT = "comment"
        const val CONTENT_TYPE_DANMU = "danmu"
    }
}
