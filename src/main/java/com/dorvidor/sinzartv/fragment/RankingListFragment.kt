/*
 * Shows a paged ranking list in a RecyclerView, with an animated header box that is used only when
 * fromType is 1. After the view is created, initView sets up the layout manager, adapter, reload
 * and key handlers, then initData calls req(1). req posts to one of two endpoints and parses the
 * JSON reply. It then fills the adapter, updates the load-more box and launches a closure on the
 * main scope with the page number and the parsed items. The flags page, isEmptyLoadMore,
 * isShowLoadMore and isShowTop are shared between req, the load-more helpers, the header
 * animations and the helper closures.
 */
package com.dorvidor.sinzartv.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.App
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.databinding.FragmentRankingListBinding
import com.dorvidor.sinzartv.databinding.ListItemRankingBinding
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.StateLayout
import com.dorvidor.widget.utils.FrescoUtils
import com.dorvidor.widget.utils.FrescoUtilsKt
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils
import org.apache.commons.lang3.StringUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * The host context must implement OnFragmentInteractionListener, because onAttach throws
 * otherwise; the header and focus methods report to the host through marker Uris.
 */
class RankingListFragment : BaseFragment() {
    private var frescoUtils: FrescoUtils? = null

    private var mListener: OnFragmentInteractionListener? = null
    /**
     * When this is null, the request body and the filter query both carry the text "null".
     */
    private var tabId: Int? = null
    internal var pageIndex = 0
    /**
     * Holds the current_page value from the most recent successful reply and falls back to 1.
     */
    internal var page = 1
    internal var binding: FragmentRankingListBinding? = null
    internal var listAdapter: ListAdapter? = null
    private var baseActivity: BaseActivity? = null
    /**
     * A value of 1 selects the group-detail endpoint with the header box; any other value selects
     * the filter endpoint with mode set to this value and keeps the header hidden.
     */
    internal var fromType = 1

    /**
     * True while the load-more box is expanded, so showLoadMore and hiddenLoadMore each run their
     * animation only once per state change.
     */
    private var isShowLoadMore = false
    /**
     * Set when the last page has been reached or a later page comes back empty; req skips every
     * page above 1 until a page-1 request clears it.
     */
    private var isEmptyLoadMore = false

    //top title
    private val mTopHeight by lazy {
        // The lazy value is computed once, on first use: 360dp converted to pixels, or 500 if
        // there is no context at that moment.
        if (context == null) 500 else AutoSizeUtils.dp2px(context, 360F)
    }
    /**
     * Starts true so that the first hiddenTopBox call gets past its guard; showTopBox returns
     * early while it is true.
     */
    internal var isShowTop = true


    /**
     * Posts on the main looper, so the delayed hiddenLoadMore calls run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        frescoUtils = FrescoUtils()
        // Stays null when the host is not a BaseActivity, and then item clicks that lead to
        // goToplam or goDetail do nothing.
        if (activity is BaseActivity) baseActivity = (activity as BaseActivity?)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRankingListBinding.inflate(inflater, container, false)
        mRootView = binding!!.root
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // In filter mode the flag is forced true so that hiddenTopBox passes its guard, collapses
        // the header and sends uriShowTitle.
        if (fromType != 1) {
            isShowTop = true
            hiddenTopBox()
        }
        binding?.apply {
            recyclerView?.apply {
                // The RTL state is read once, when the view is set up, and handed to the layout
                // manager closure inside an AtomicReference.
                val isRtl = AtomicReference<Boolean?>(LangManager.getInstance().isRtl())
                layoutDirection = LangManager.getInstance().direction
                layoutManager = RankingListFragmentMoveGridFocusClosure(isRtl, this@RankingListFragment, context)
                // The adapter starts with one blank ListItemModel; convert makes rows with no name
                // transparent, so this row stays invisible until page 1 replaces it.
                listAdapter = ListAdapter(mutableListOf(ListItemModel())).apply {
                    // A row with a non-empty url opens that class by name; otherwise isToplam == 1
                    // routes to goToplam and any other value routes to goDetail, both with the
                    // item id.
                    setOnItemClickListener { adapter1, _, pos ->
                        val item = adapter1.data[pos] as ListItemModel
                        if (StringUtils.isNotEmpty(item.url))
                            BaseActivity.goActByClassName(activity, item.url, 0)
                        else {
                            if (item.isToplam == 1) baseActivity?.goToplam(item.id)
                            else baseActivity?.goDetail(item.id)
                        }
                    }
                }
                adapter = listAdapter
                stateLayout.bindSuccessView(contentView)
                // Reload re-requests page 1 with fromRefresh left false.
                stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener {
                    override fun onReload() {
                        req(1)
                    }
                })
                setMyOnKeyListener(RankingListFragmentHandleGridKeysClosure(this, this@RankingListFragment))
            }
        }
    }

    internal fun focusToLastTabItemRequest() {
        // Asks the host, through a marker Uri, to focus the last tab item.
        mListener?.onFragmentInteraction(Uri.parse("uriLastTabRequestFocus"), null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }


    /**
     * 显示头信息
     */
    internal fun showTopBox() {
        // Does nothing when the header is already shown or in filter mode.
        if (isShowTop) return
        if (fromType != 1) return

        mListener?.onFragmentInteraction(Uri.parse("uriHideTitle"), null)

        binding?.apply {
            ViewAnimator.animate(topBox).alpha(1f).duration(200).start()
            // The holder grows from 0 to mTopHeight over 200 ms; because the flag is set when the
            // animation starts, a repeated call during the animation returns early.
            ViewAnimator.animate(topHolderView).height(0f, mTopHeight.toFloat()).duration(200)
                .onStart { this@RankingListFragment.isShowTop = true }.start()
        }
    }

    /**
     * 隐藏头信息
     */
    internal fun hiddenTopBox() {
        // Does nothing when the header is already hidden.
        if (!isShowTop) return

        mListener?.onFragmentInteraction(Uri.parse("uriShowTitle"), null)

        binding?.apply {
            ViewAnimator.animate(topBox).alpha(0f).duration(200).start()
            // The holder shrinks from its current height to 0 over 400 ms, twice as long as the
            // show animation; the flag is cleared as soon as the animation starts.
            ViewAnimator.animate(topHolderView).height(topHolderView.height.toFloat(), 0f)
                .duration(400)
                .onStart { this@RankingListFragment.isShowTop = false }.start()
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        binding?.stateLayout?.showLoadingView()
        req(1)
    }

    fun refresh() {
        binding?.stateLayout?.showLoadingView()
        // Same as initData, except that fromRefresh reaches the scroll-and-focus closure as true.
        req(1, true)
    }

    internal fun req(pageNum: Int, fromRefresh: Boolean = false) {
        // Load-more requests stop once the last page is known; a page-1 request clears the flag so
        // that a fresh load can page again.
        if (pageNum > 1 && isEmptyLoadMore) return
        if (pageNum == 1) isEmptyLoadMore = false

        // For example, fromType 2 and tabId 5 give "/api/v1/Movie/getMovieByFilter?mode=2&type=5",
        // and the body still carries id "5", the page and a limit of 15.
        val mapUrl =
            if (fromType != 1) "/api/v1/Movie/getMovieByFilter?mode=${fromType}&type=${tabId}"
            else "/api/MovieGroup/getGroupDetail"
        val mapData = mutableMapOf(
            "id" to "$tabId",
            "page" to pageNum,
            "limit" to 15
        )
        postRequest(mapUrl, mapData, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                // A reply that arrives after the fragment is detached or removed is dropped before
                // it touches the views.
                if (!isAdded || isDetached) return
                if (context == null) return

                // Any code other than 1 shows the error view, even for a later page, which
                // replaces the list that is already shown.
                if (jsnData.code != 1) {
                    binding?.stateLayout?.showErrorView()
                    return
                }

                var jsonObject: JSONObject? = null
                try {
                    // The payload is parsed from its toString form; a parse failure is only logged
                    // and then ends in the error view below.
                    jsonObject = JSONObject(jsnData.data.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                if (jsonObject == null) {
                    binding?.stateLayout?.showErrorView()
                    return
                }

                // Only page 1 switches to the success view; later pages leave the state layout as
                // it is.
                if (pageNum == 1) binding?.stateLayout?.showSuccessView()

                if (fromType == 1) {
                    // In group mode the detail object feeds the header; if it is missing on page 1
                    // the result is an error, while on later pages its absence is ignored.
                    val detail: JSONObject? = jsonObject.optJSONObject("detail")
                    if (detail != null) {
                        val detailModel = Gson().fromJson<DetailModel>(
                            detail.toString(),
                            RankingListFragmentDetailModelTypeClosure().type
                        )
                        initTopInfo(detailModel)
                    }

                    if (detail == null && pageNum == 1) {
                        binding?.stateLayout?.showErrorView()
                        return
                    }
                }

                val movies = jsonObject.optJSONObject("movies")
                // For example, current_page 3 with last_page 3 sets isEmptyLoadMore, so a
                // following req(4) returns at once.
                page = movies?.optInt("current_page", 1) ?: 1

                val lastPage = movies?.optInt("last_page", 1) ?: 1
                isEmptyLoadMore = lastPage <= page

                val list = movies?.optJSONArray("data")
                // A missing data array is parsed as "[]", which gives an empty list; the
                // AtomicReference hands the same list to the launched closure.
                val items = AtomicReference<MutableList<ListItemModel>?>(
                    Gson().fromJson(
                        list?.toString() ?: "[]",
                        RankingListFragmentListItemsTypeClosure().type
                    )
                )
                val listData = items.get()

                // An empty or unparsable list leaves the adapter untouched; on a later page it
                // shows the no-more message in the load-more box before hiding it.
                if (listData != null && listData.isNotEmpty()) {
                    // Later pages are appended; page 1 replaces everything, including the blank
                    // placeholder row.
                    if (pageNum > 1) listAdapter?.addData(listData)
                    else listAdapter?.setNewInstance(listData)
                    if (pageNum > 1) {
                        if (listData.isEmpty()) {
                            emptyLoadMore()
                            handler.postDelayed({ hiddenLoadMore() }, 1500)
                        } else hiddenLoadMore()
                    }

                    // A new MainScope is created for each successful reply, and the closure
                    // receives the page number, the items and the fromRefresh flag.
                    MainScope().launch(
                        block = RankingListFragmentScrollAndFocusPageClosure(
                            this@RankingListFragment,
                            pageNum,
                            items,
                            fromRefresh
                        )
                    )
                } else if (pageNum > 1) {
                    emptyLoadMore()
                    // The no-more text stays visible for 1.5 s before the box collapses.
                    handler.postDelayed({ hiddenLoadMore() }, 1500)
                }
            }

            override fun onError(e: Throwable?) {
                // A transport failure shows the error view, whatever the page number.
                binding?.stateLayout?.showErrorView()
            }
        })
    }

    private fun initTopInfo(detail: DetailModel?) {
        if (detail == null) return
        binding?.apply {
            frescoUtils?.apply {
                // Uses the clear horizontal poster when it is present and falls back to hPos when
                // it is null.
                _load(topBg, detail.hPosClear ?: detail.hPos)
                _load(clearPng, detail.textPng)
            }
        }
    }

    /**
     * 显示加载更多
     */
    fun showLoadMore(): Boolean {
        // Returns true when the box is already shown or there are no more pages, which means
        // nothing new was started; it returns false only when the box has just begun expanding.
        if (isShowLoadMore || isEmptyLoadMore) return true
        isShowLoadMore = true

        binding?.apply {
            moreTv.text = LangManager.getInstance().getText(R.string.more_loading)
            moreLoading.isVisible = true
            ViewAnimator.animate(moreBox).duration(200)
                .height(0f, AutoSizeUtils.dp2px(context, 40F).toFloat())
                .start()
        }

        return false
    }

    fun emptyLoadMore() {
        // Leaves the box open; the caller collapses it later, and the flag stays set until a
        // page-1 request clears it.
        isEmptyLoadMore = true
        binding?.apply {
            moreTv.text = LangManager.getInstance().getText(R.string.no_more)
            moreLoading.isVisible = false
        }
    }

    fun hiddenLoadMore() {
        if (!isShowLoadMore) return
        // The flag is cleared before the context check, so a detached fragment still resets its
        // state even though no animation runs.
        isShowLoadMore = false
        if (context == null) return

        binding?.apply {
            ViewAnimator.animate(moreBox).duration(200)
                .height(AutoSizeUtils.dp2px(context, 40F).toFloat(), 0f)
                .start()
        }
    }

    override fun onDestroy() {
        // Clears the image memory cache when the fragment is destroyed.
        FrescoUtilsKt.tryClearMemoryCache()
        super.onDestroy()
    }

    override fun onDoubleUpClick(fromKeyEvent: Boolean?) {
        binding?.apply {
            recyclerView?.smoothScrollToPosition(0)
        }
    }

    /**
     * 列表滚动较远时直接回到顶部
     */
    fun goTopQuickly(): Boolean {
        val manager = binding?.recyclerView?.layoutManager as? LinearLayoutManager
        // When the first visible position is beyond 12, the list jumps straight to the top and
        // true is returned; otherwise it returns false and does not scroll.
        if (manager != null && manager.findFirstVisibleItemPosition() > 12) {
            binding?.recyclerView?.scrollToPosition(0)
            return true
        }
        return false
    }

    inner class ListAdapter(listData: MutableList<ListItemModel>) :
        BaseQuickAdapter<ListItemModel, BaseViewHolder>(R.layout.list_item_ranking, listData) {
        override fun convert(holder: BaseViewHolder, itemModel: ListItemModel) {
            ListItemRankingBinding.bind(holder.itemView).apply {
                // With the image box not focusable, focus lands on the row root, whose focus
                // listener is set below.
                imgBox.isFocusable = false
                (root as? ScaleLinearLayout)?.setMyFocusChangeListener { v1: View?, hasFocus: Boolean ->
                    if (!isShowTop) return@setMyFocusChangeListener
                    if (!hasFocus) return@setMyFocusChangeListener
                    hiddenTopBox()
                }

                // Rows with no name, such as the initial placeholder, are hidden and skip all
                // binding.
                if (itemModel.name.isNullOrEmpty()) {
                    root.alpha = 0f
                    return
                }
                root.alpha = 1f

                // The rank is the layout position plus one, so the first row shows "1".
                noTv.text = (holder.layoutPosition + 1).toString()
                frescoUtils?._load(posterIv, itemModel.hPos, 0, 280, itemModel.labels)
                nameTv.setText(itemModel.name)
                nameTv.setMarqueeText(true)

                valueTv.text = itemModel.highlightText ?: ""

                // On low SDKs the text sizes are set as pixel values converted from dp.
                if (App.getInstance().isLowSdk()) {
                    noTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.dp2px(context, 50F).toFloat()
                    )
                    nameTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.dp2px(context, 15F).toFloat()
                    )
                    valueTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.dp2px(context, 14F).toFloat()
                    )
                }

                // Filter mode hides the value text and switches to sp sizes, overriding the
                // low-SDK name and number sizes, and pads the number 6dp at the start and 16dp at
                // the end.
                if (fromType != 1) {
                    valueTv.isVisible = false
                    nameTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.sp2px(context, 20F).toFloat()
                    )
                    noTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AutoSizeUtils.sp2px(context, 40F).toFloat()
                    )

                    val pmh = AutoSizeUtils.dp2px(context, 6F)
                    val pmh2 = AutoSizeUtils.dp2px(context, 16F)
                    noTv.updatePaddingRelative(pmh, noTv.paddingTop, pmh2, noTv.paddingBottom)
                }
            }
        }

    }

    /**
     * The header data parsed from the "detail" object; the SerializedName tags map the snake_case
     * JSON keys.
     */
    class DetailModel : Serializable {
        var id = 0
        var name: String? = null
        var detail: String? = null

        @SerializedName("h_pos")
        var hPos: String? = null


        @SerializedName("h_pos_clear")
        var hPosClear: String? = null


        @SerializedName("v_pos_clear")
        var vPosClear: String? = null


        @SerializedName("text_png")
        var textPng: String? = null

    }

    /**
     * One row parsed from movies.data; isToplam and shareUrl have private setters, so here only
     * Gson fills them.
     */
    class ListItemModel : Serializable {

        var detail = ""

        var name: String? = null
        var id = 0

        @SerializedName("highlight_text")
        var highlightText: String? = null

        var labels: String? = null
        var type = 0
        var score: String? = null

        @SerializedName("is_collect")
        var isCollect = false

        @SerializedName("h_pos")
        var hPos: String? = null

        @SerializedName("v_pos")
        var vPos: String? = null

        var url: String? = null

        @SerializedName("is_toplam")
        var isToplam = 0
            private set

        @SerializedName("share_url")
        var shareUrl: String? = null
            private set

    }

    companion object {
        /**
         * Copies the arguments into fields on the new instance; if omitted, fromType defaults to 1
         * (group mode) and pageIndex to 0.
         */
        fun newInstance(value: Int?, fromType: Int = 1, pageIndex: Int = 0): RankingListFragment {
            return RankingListFragment().apply {
                this.tabId = value
                this.fromType = fromType
                this.pageIndex = pageIndex
            }
        }
    }
}
