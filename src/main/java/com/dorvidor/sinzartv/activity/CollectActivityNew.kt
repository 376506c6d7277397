/*
 * Shows a paged four-column grid of the user's favourites, filtered by the tab chosen in a side
 * menu, and lets the user delete single entries or all of them. A tab change cancels pending work
 * and posts runRequest after 200 ms; runRequest resets page to 1 and calls moreRequest, while the
 * list's load-more listener calls moreRequest(true). moreRequest posts the page and tab id to url
 * and, on success, passes the response to CollectActivityNewApplyFavouritesPageClosure on an IO
 * coroutine held in job. isShowLoadMore and isEmptyLoadMore gate load-more requests. The menu key
 * turns on delete mode and back turns it off; while it is on, an item click deletes instead of
 * opening.
 */
package com.dorvidor.sinzartv.activity

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.mivavik.fast.core.FastCore
import com.dorvidor.language.LangManager
import com.dorvidor.manager.TVGridLayoutManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.adapter.HistoryAdapter
import com.dorvidor.sinzartv.databinding.CollectActivityNewBinding
import com.dorvidor.sinzartv.fragment.ItemDataType
import com.dorvidor.sinzartv.fragment.MovieItem
import com.dorvidor.sinzartv.widget.GridSpacingItemDecoration
import com.dorvidor.widget.CustomToast
import com.dorvidor.widget.FontCache
import com.github.florent37.viewanimator.ViewAnimator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import me.jessyan.autosize.utils.AutoSizeUtils

class CollectActivityNew : BaseActivity() {

    lateinit var binding: CollectActivityNewBinding
    /**
     * Coroutine that applies the latest page; cancelJob cancels it so a response from a previous
     * tab is not applied after a new request starts.
     */
    var job: Job? = null
    var handler: Handler = Handler(Looper.getMainLooper())

    @JvmField
    var adapter: HistoryAdapter? = null


    /**
     * Reused across requests: "page" is rewritten on every call, but "type" is set only once a tab
     * exists, so the first load sends no type and later loads keep the last tab's id.
     */
    private val postFilterParams = HashMap<String, Any?>()

    var isShowLoadMore: Boolean = false

    @JvmField
    var isEmptyLoadMore: Boolean = false

    @JvmField
    var clickTabItem: SideMenu? = null
    @JvmField
    var page = 1
    /**
     * Posted with a delay so quick tab moves coalesce: each selection calls cancelJob, which
     * removes a still-pending instance before posting the new one.
     */
    private val runRequest = Runnable {
        if (isFinishing || isDestroyed) return@Runnable
        if (clickTabItem == null) return@Runnable
        page = 1
        moreRequest(false)
    }
    /**
     * Also the key cancelJob uses to cancel in-flight Retrofit calls for this path.
     */
    var url = "/tvapi/home/favoriteListMore"

    @JvmField
    var isFirst = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CollectActivityNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.layoutDirection = LangManager.getInstance().layoutDirection

        // 初始化 RecyclerView
        setupRecyclerView()

        // 设置字体
        binding.sideMenu.setCustomTypeface(
            FontCache.getTypeface(
                this,
                getString(R.string.font_name_alkatip_kitap_tom)
            )
        )
        // Enter on the menu moves focus into the grid and is consumed; other keys get the menu's
        // default handling.
        binding.sideMenu.onBoundaryListener = setOnBoundaryListener@{
            if (it == KeyEvent.KEYCODE_ENTER) {
                binding.recyclerView.focusDefaultItem()
                return@setOnBoundaryListener true
            }
            return@setOnBoundaryListener false
        }
        // The lambda's isFirst shadows the field. The initial selection only moves focus, because
        // onCreate already starts the first load; reselecting the current tab id is ignored.
        binding.sideMenu.onTabSelectedListener = setOnTabSelectedListener@{ data: SideMenu, isFirst: Boolean ->
            if (isFirst) {
                binding.recyclerView.focusDefaultItem()
                return@setOnTabSelectedListener
            }
            if (clickTabItem != null && clickTabItem!!.id == data.id) {
                return@setOnTabSelectedListener
            }
            cancelJob()
            clickTabItem = data
            handler.postDelayed(runRequest, 200)
        }

        binding.recyclerView.setStackLoadMoreListener {
            moreRequest(true)
        }
        // Moving toward the menu side (left, or right in RTL) from the grid's edge returns focus
        // to the menu; up is consumed so focus cannot leave the grid upward.
        binding.recyclerView.setBoundaryListener { keyCode, view ->
            if (keyCode == if (LangManager.getInstance().isRtl) View.FOCUS_RIGHT else View.FOCUS_LEFT) {
                binding.sideMenu.requestFocus()
                return@setBoundaryListener true
            }
            if (keyCode == View.FOCUS_UP) {
                return@setBoundaryListener true
            }
            return@setBoundaryListener false
        }

        // First load, with no tab selected yet, so the request carries no type parameter.
        moreRequest(false)
    }

    private fun setupRecyclerView() {
        val layoutManager = TVGridLayoutManager(FastCore.context, 4)
        // View types -1 and -2 fill the whole row of 4 spans; every other item takes one span,
        // giving four cards per row.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            init {
                // 启用缓存
                isSpanIndexCacheEnabled = true
                isSpanGroupIndexCacheEnabled = true
            }

            override fun getSpanSize(position: Int): Int {
                val type = adapter?.getItemViewType(position)
                if (type == -1) {
                    return 4
                }
                if (type == -2) {
                    return 4
                }
                return 1
            }
        })
        binding.recyclerView.apply {
            // The RecyclerView itself takes no focus, so D-pad focus lands on its children.
            isFocusable = false
            isFocusableInTouchMode = false
            setItemViewCacheSize(10)
            setHasFixedSize(true)
        }
        binding.recyclerView.layoutManager = layoutManager
        // 20 dp in pixels, e.g. density 1.5 gives 30 px between cards both ways.
        val spacing = (20 * resources.displayMetrics.density).toInt()
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(spacing, spacing))
        adapter = HistoryAdapter(
            frescoUtils,
            "collect",
            onItemClick = { item, position ->
                if (adapter?.isDeleteMode == true) {
                    deleteMovieId(item, position)
                } else {
                    when (item.dataType) {
                        ItemDataType.MOVIE -> {
                            // Movies flagged isToplam == 1 open goToplam; others open detail with
                            // variant defaulting to 0.
                            if (item.isToplam == 1) {
                                goToplam(item.id?.toInt()!!)
                            } else {
                                goDetail(item.id?.toInt()!!, -1, item.variant ?: 0, 0)
                            }
                        }

                        ItemDataType.ACTOR -> {
                            goActorDetail(item.id?.toInt()!!, false)
                        }

                        ItemDataType.STUDIO -> {
                            goStudio(item.id?.toInt()!!)
                        }

                        else -> {}
                    }
                }
            },
            onTicketClick = null,
            onOpenDeleteModeForParent = {
                deleteAllDialog?.let {
                    // Any earlier dialog is dismissed first so only one delete-all dialog is ever
                    // held.
                    it.dismiss()
                    deleteAllDialog = null
                }
                deleteAllDialog = initYesNoDialog(
                    LangManager.getString("delete_all_collect_msg"),
                    LangManager.getString(R.string.yaq),
                    LangManager.getString(R.string.hee)
                )
                setOnYesNoClickListener {
                    // Delete-all runs only when the listener reports false.
                    if (!it) {
                        deleteAllMovie()
                    }
                    false
                }
                deleteAllDialog?.show()
            },
        )

        adapter!!.showTip = true
        binding.recyclerView.adapter = adapter

    }

    private var deleteAllDialog: Dialog? = null


    /**
     * Leaves delete mode before the request; on code 1 the list reloads from page 1, otherwise a
     * toast shows the server message or a fallback. onComplete hides the loading dialog either
     * way.
     */
    fun deleteAllMovie() {
        adapter?.isDeleteMode = false
        adapter?.notifyDataSetChanged()

        showLoadingDialog()
        val requestUrl =
            "/api/UserMovieControl/deleteMovieList?all=true&type=collect"
        getRequest(requestUrl, object : HttpCallback<Any> {

            override fun onSuccess(jsnData: BasePojo<Any>) {
                if (isFinishing || isDestroyed) {
                    return
                }
                if (jsnData.code == 1) {
                    page = 1
                    moreRequest(false)
                } else {
                    CustomToast.makeText(
                        this@CollectActivityNew,
                        jsnData.msg ?: LangManager.getString("error_try"),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            override fun onComplete() {
                super.onComplete()
                hideLoadingDialog()
            }
        })
    }

    fun cancelJob() {
        // Order covers every stage of a load: the not-yet-posted runnable, the HTTP call and the
        // coroutine applying its result.
        handler.removeCallbacks(runRequest)
        RetrofitHelper.getInstance(this).cancelRequests(url)
        job?.cancel()
    }

    /**
     * 更多分页逻辑
     */
    fun moreRequest(isLoadMore: Boolean) {
        // A load-more is dropped while the footer is showing or after the end was reached; a full
        // reload always proceeds and clears the end flag.
        if (isLoadMore && (isShowLoadMore || isEmptyLoadMore)) {
            return
        }
        if (isLoadMore) {
            showLoadMore()
        } else {
            isEmptyLoadMore = false
            showPageLoading()
        }

        postFilterParams["page"] = page
        clickTabItem?.let {
            postFilterParams["type"] = it.id
        }

        // Cancels earlier calls for the same url so only the newest response is applied; it also
        // removes a pending runRequest.
        cancelJob()
        postRequest(url, postFilterParams, object : HttpCallback<Any> {

            override fun onSuccess(jsnData: BasePojo<Any>?) {
                if (isFinishing || isDestroyed) {
                    return
                }
                // Runs on Dispatchers.IO inside lifecycleScope, so the work is cancelled when the
                // activity is destroyed.
                job = lifecycleScope.launch(
                    Dispatchers.IO,
                    block = CollectActivityNewApplyFavouritesPageClosure(jsnData, isLoadMore, this@CollectActivityNew)
                )
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // A failed load-more only collapses the footer and keeps the items already shown;
                // a failed full load shows the error page, whose retry repeats the same call.
                if (isLoadMore) {
                    hiddenLoadMore()
                    return
                }
                showPageError { moreRequest(isLoadMore) }
            }
        })
    }

    /**
     * 显示更多
     */
    fun showLoadMore(): Boolean {
        // Returns true when nothing was started (already showing or at the end), false after
        // expanding the footer.
        if (isEmptyLoadMore || isShowLoadMore) {
            return true
        }
        isShowLoadMore = true
        binding.moreTv.text = LangManager.getString(R.string.more_loading)
        binding.moreLoading.visibility = View.VISIBLE
        // Expands moreBox from 0 to LOADING_VIEW_HEIGHT over 200 ms.
        ViewAnimator.animate(binding.moreBox)
            .duration(200)
            .height(
                0F,
                AutoSizeUtils.dp2px(this, LOADING_VIEW_HEIGHT).toFloat()
            )
            .start()
        return false
    }

    /**
     * 显示无更多
     */
    fun emptyLoadMore() {
        // Marks the end of the list; it neither clears isShowLoadMore nor animates the footer.
        isEmptyLoadMore = true
        binding.moreTv.text = LangManager.getString(R.string.no_more)
        binding.moreLoading.visibility = View.GONE
    }


    fun hiddenLoadMore() {
        // No-op unless the footer is showing; otherwise collapses it from LOADING_VIEW_HEIGHT back
        // to 0.
        if (!isShowLoadMore) {
            return
        }
        isShowLoadMore = false
        ViewAnimator.animate(binding.moreBox)
            .duration(200)
            .height(
                AutoSizeUtils.dp2px(
                    this,
                    LOADING_VIEW_HEIGHT
                ).toFloat(),
                0F
            )
            .start()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events are handled. Back is consumed only to leave delete mode, otherwise
        // it closes as usual; menu is always consumed and only ever switches delete mode on.
        if (event.action == KeyEvent.ACTION_DOWN) {
            // 监听返回键事件
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                if (adapter?.isDeleteMode == true) {
                    adapter!!.changeDeleteMode()
                    return true
                }
            }
            // 监听菜单键事件
            else if (event.keyCode == KeyEvent.KEYCODE_MENU) {
                if (adapter?.isDeleteMode == false) {
                    adapter!!.changeDeleteMode()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun deleteMovieId(item: MovieItem, position: Int) {
        showLoadingDialog()
        getRequest(
            "/tvapi/UserMovieControl/deleteList?content_ids=${item.id}&type=collect&tab_type=${clickTabItem?.type}",
            object : HttpCallback<Any> {

                override fun onSuccess(jsnData: BasePojo<Any>) {
                    // The item is removed locally only when the server reports code 1; on any
                    // other outcome the list is unchanged.
                    if (jsnData.code == 1) {
                        deleteMovie(position)
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    hideLoadingDialog()
                }
            })
    }

    private fun deleteMovie(position: Int) {
        adapter?.let {
            // Focus moves before removal to the next item, or the previous one if the last is
            // deleted: with 5 items, deleting position 4 focuses 3, deleting 1 focuses 2. It is
            // requested only if that view is laid out and focusable.
            var focusPosition = if (position < it.items.size - 1) position + 1 else position - 1
            if (focusPosition in 0..<it.items.size) {
                val findViewByPosition =
                    binding.recyclerView.layoutManager?.findViewByPosition(focusPosition)
                if (findViewByPosition != null && findViewByPosition.hasFocusable()) {
                    findViewByPosition.requestFocus()
                }
            }
            it.items.removeAt(position)
            it.notifyItemRemoved(position)
            // Rebinding the rest of the list keeps each later holder's position current for later
            // clicks.
            it.notifyItemRangeChanged(position, it.items.size - position)
            // When no MovieItem is left (only rows of other types), delete mode ends and the empty
            // page is shown.
            if (!it.items.any { it is MovieItem }) {
                it.isDeleteMode = false
                it.notifyDataSetChanged()
                showPageEmpty()
            }
        }
    }

    companion object {
        const val BUNDLE_KEY_MOVIE_TYPE_FROM = "bk_mt"
    }

    /**
     * Footer height in dp, converted to pixels with AutoSizeUtils.dp2px for each animation.
     */
    private val LOADING_VIEW_HEIGHT = 50f
}
