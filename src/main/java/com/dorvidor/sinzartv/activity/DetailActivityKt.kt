/*
 * An abstract detail-page activity that fills the season, variant, kisim and kisim-group rows, the
 * actor row and the related and collection rows, and tears them all down again. Row state lives in
 * a KisimViewBinder that is created lazily from standardVideoController. The binder is fed lambdas
 * that read this activity's variants, seasons, detail JSON and current set on each call, so it
 * always sees live values; the focused ids are delegated to it. Focusing a season calls
 * requestNewSeason and focusing a variant calls onVariantFocus; each checks seasonVariantMap or
 * variantKisimMap first, and otherwise cancels the previous request and hands the response to an
 * IO coroutine closure. The binder's jump callbacks set forcePlayAfterKisimLoad, which
 * initKisimView consumes after its delayed rebind, and onMyDestroy cancels jobs, requests and
 * handler callbacks before destroying the binder and clearing caches.
 */
package com.dorvidor.sinzartv.activity

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.dorvidor.language.LangManager
import com.dorvidor.manager.TvLinearLayoutManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.adapter.RelatedListAdapter
import com.dorvidor.sinzartv.databinding.ListItemActor4DetailBinding
import com.dorvidor.sinzartv.fragment.BannerItem
import com.dorvidor.sinzartv.fragment.CommentWringFragmentKt
import com.dorvidor.sinzartv.fragment.DetailCommentsFragment
import com.dorvidor.sinzartv.fragment.DetailKisimFragment
import com.dorvidor.sinzartv.fragment.DetailMusicFragment
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.view.TvRecyclerViewNew
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.TvSeasonCanvasRowView
import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.component.news.KisimViewBinder
import xyz.doikki.videocontroller.component.news.SelectViewLayer
import xyz.doikki.videocontroller.databinding.MovieSmallKisimGroupItemBinding
import xyz.doikki.videoplayer.player.VideoView
import kotlin.math.min

/**
 * 详情页基类：选集/季/版本列表、演员列表与相关推荐列表。
 */
abstract class DetailActivityKt : BasePlayActivity(), SelectViewLayer.ISelectLayerDataProvider {
    /**
     * Views bound by ButterKnife; the lateinit ones throw if read before binding, which is why the
     * focus listeners and cache cleaners check isInitialized on actorRecyclerView and
     * relatedListView first.
     */
    @BindView(R.id.content_frame)
    lateinit var contentFrameView: View
    @BindView(R.id.btn_parent)
    lateinit var btnParent: ViewGroup
    @BindView(R.id.info_layout)
    lateinit var infoLayout: View
    @BindView(R.id.actor_recycler_view)
    lateinit var actorRecyclerView: TvRecyclerViewNew

    @JvmField
    @BindView(R.id.movieDetailsTv)
    var movieDetailsTv: TextView? = null

    @JvmField
    @BindView(R.id.related_title)
    var relatedTitle: TextView? = null

    @BindView(R.id.relatedListView)
    lateinit var relatedListView: TvRecyclerViewNew

    /**
     * The four rows driven by the binder: listSeason and listVariant pick the season and variant,
     * listKisim lists the kisim items, and listKisimGroup holds group tags that scroll listKisim
     * to a range.
     */
    @JvmField
    @BindView(R.id.list_season)
    var listSeason: TvSeasonCanvasRowView? = null

    @JvmField
    @BindView(R.id.list_variant)
    var listVariant: TvSeasonCanvasRowView? = null

    @BindView(R.id.list_kisim)
    @JvmField
    var listKisim: TvSeasonCanvasRowView? = null

    @BindView(R.id.list_kisim_group)
    @JvmField
    var listKisimGroup: TvSeasonCanvasRowView? = null

    @BindView(R.id.kisim_label_tv1)
    @JvmField
    protected var kisimTitleTv: TextView? = null

    /**
     * Saved in notifyKisimAdapter just before the kisim row is rebuilt and refocused 50 ms later,
     * so the rebind does not leave focus somewhere else.
     */
    var lastFocusedView: View? = null
    @JvmField
    protected var detailData: JSONObject? = null
    @JvmField
    protected var commentsFragment: DetailCommentsFragment? = null
    @JvmField
    protected var kisimFragment: DetailKisimFragment? = null
    @JvmField
    protected var musicFragment: DetailMusicFragment? = null
    @JvmField
    protected var commentWringFragmentKt: CommentWringFragmentKt? = null
    @JvmField
    protected var contentScroll: ViewGroup? = null
    @JvmField
    protected var infoView: ViewGroup? = null
    private var actorListAdapter: ActorListAdapter? = null
    /**
     * Parsed related list kept after full screen empties the adapter, so PLAYER_NORMAL can restore
     * it and bindRelatedAdapter can reuse it.
     */
    var relatedItems: ArrayList<BannerItem>? = null
    private var relatedListAdapter: RelatedListAdapter? = null
    /**
     * Parsed actor list kept for the same restore in PLAYER_NORMAL; nulled in onMyDestroy.
     */
    private var actors: ArrayList<Actor>? = null
    @JvmField
    protected var hasUserOpt: Boolean = false

    /** Kisim 绑定器，延迟初始化，依赖 standardVideoController */
    private var _kisimBinder: KisimViewBinder? = null

    /**
     * Activity reference used as the context passed to RetrofitHelper.getInstance in the request
     * methods.
     */
    private val context = this

    /**
     * The pending cached-variant rebuild posted on updateHandler; kept so the next variant focus
     * or onMyDestroy can remove it before it runs.
     */
    var notifyKisimAdapterRun: NotifyKisimAdapterRun? = null

    /** 标记是否需要在 Kisim 加载完成后强制播放（跳转后置 true，initKisimView 完成后消费） */
    protected var forcePlayAfterKisimLoad = false

    /**
     * Delegated to the binder: while standardVideoController is null no binder exists, so reads
     * return null and writes are dropped.
     */
    protected var focusedSeasonId: Int?
        get() = getKisimBinder()?.focusedSeasonId
        set(value) {
            getKisimBinder()?.focusedSeasonId = value
        }
    protected var focusedVariantId: Int?
        get() = getKisimBinder()?.focusedVariantId
        set(value) {
            getKisimBinder()?.focusedVariantId = value
        }

    /**
     * Clears both focused ids so the next onPlaySet treats the playing movie as the focused season
     * again.
     */
    protected fun resetFocusedState() {
        getKisimBinder()?.focusedSeasonId = null
        getKisimBinder()?.focusedVariantId = null
    }

    @JvmField
    protected var isFirstVideoPrepared = false

    /**
     * Path of the latest season request, empty when none; a newer season request and onMyDestroy
     * use it to cancel the one still in flight.
     */
    var currentSeasonUrl = ""
    private var currentVariantUrl = ""

    /**
     * Coroutines processing the season and variant responses; each is cancelled when a newer
     * request starts and in onMyDestroy.
     */
    var seasonRequestJob: Job? = null
    private var currentVariantJob: Job? = null
    /**
     * Last season whose variants were requested; it stops repeat work while the variant row is
     * visible and is reset by initKisimView so the next focus fetches again.
     */
    private var lastRequestedSeasonId: Int? = null

    /**
     * Removes every fragment the manager holds in one transaction and nulls the four fragment
     * references. commit() schedules the removal rather than running it at once, so the fragments
     * can still be attached right after this returns.
     */
    open fun initTabItems(variant: Variant) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // 移除所有现有的Fragment
        fragmentManager.fragments.forEach { f ->
            transaction.remove(f)
        }
        // 提交事务，确保Fragment被移除
        transaction.commit()
        // 清空所有Fragment引用
        commentsFragment = null
        musicFragment = null
        kisimFragment = null
        commentWringFragmentKt = null
    }

    /**
     * 获取 Kisim 绑定器（依赖 standardVideoController，为空时返回 null）
     */
    protected fun getKisimBinder(): KisimViewBinder? {
        // The binder is built once, only after the controller exists; perGroupKisimCount falls
        // back to 10, and each lambda is evaluated on use rather than captured as a value.
        if (_kisimBinder == null && standardVideoController != null) {
            _kisimBinder = KisimViewBinder(
                standardVideoController!!,
                { this.variants },
                { this.seasons },
                standardVideoController?.perGroupKisimCount ?: 10,
                { this.detailData ?: JSONObject() },
                { standardVideoController?.viewEntity?.kisimArr ?: JSONArray() },
                { selectListView?.lastSetData ?: currSetData },
                {
                    // Fallback variant when the select layer has no curVariantInfo: its id comes
                    // from currSetData's "variant" and setConf is parsed from the detail's
                    // "set_conf". A parse failure is swallowed, leaving setConf unset.
                    selectViewLayer?.curVariantInfo ?: Variant().apply {
                        id = currSetData.optInt("variant")
                        runCatching {
                            val gson = Gson()
                            val setConfJson = detailData?.optJSONObject("set_conf")?.toString() ?: "{}"
                            setConf = gson.fromJson(setConfJson, DetailActivitySetConfTypeClosure().type)
                        }
                    }
                }
            ).apply {
                // Movie jump: pause, show loading and set forcePlayAfterKisimLoad, so that
                // initKisimView starts playback once the new movie's kisim list is bound.
                onJumpMovie = { id ->
                    isFirstVideoPrepared = false
                    mVideoView?.pause()
                    standardVideoController?.getLoadingView()?.visibility = View.VISIBLE
                    forcePlayAfterKisimLoad = true
                    standardVideoController?.jumpNextMovie(id)
                }
                // Season jump resets both play positions to 0 and goes through onNewIntent with
                // forced set extras. needInitOrRefreshExtraData becomes true only when movieId is
                // not one of the known seasons, e.g. season ids [5, 6] with movieId 7.
                onJumpToOtherSeason = { movieId, variantId, index ->
                    standardVideoController?.setInitPlayPosition(0)
                    standardVideoController?.setLastPlayPosition(0)
                    val intent = Intent().apply {
                        putExtra("id", movieId)
                        putExtra("need_request", true)
                        putExtra("variant", variantId)
                        putExtra("set_index", index)
                        putExtra("force_set", true)
                        putExtra("fromRelatedSeason", false)
                    }
                    onNewIntent(intent)
                    val exist = seasons.any { it.id == movieId }
                    needInitOrRefreshExtraData = !exist
                }
                // Variant jump follows the same pause, loading and force-play steps as the movie
                // jump, but the controller switches the variant instead.
                onJumpVariant = { variantId, _ ->
                    isFirstVideoPrepared = false
                    mVideoView?.pause()
                    standardVideoController?.getLoadingView()?.visibility = View.VISIBLE
                    forcePlayAfterKisimLoad = true
                    standardVideoController?.jumpNextVariant(variantId)
                }
                // Playing a chosen kisim resets the content scroll offset, makes the item current
                // and zeroes the last play position so it starts from the beginning, then has the
                // select list play it.
                onPlayKisim = { item ->
                    contentScroll?.translationY = 0f
                    currSetData = item
                    selectViewLayer?.setLastPlayPosition(0)
                    standardVideoController?.selectListView?.selectSetFromOtherView(true, item)
                }
                onScrollToCenterY = { view -> scrollToCenterY(view) }
                onHideLayer = null
            }
        }
        return _kisimBinder
    }

    /**
     * The play button takes initial focus; all button labels come from LangManager so they follow
     * the app language.
     */
    protected open fun initView() {
        playBtn?.requestFocus()
        playBtn?.setText(LangManager.getString(R.string.detail_fullscreen))
        btnVip?.setText(LangManager.getString(R.string.vip_boliman))
        btnSearch?.setText(LangManager.getString(R.string.izdayman))
        feedbackBtn?.setText(LangManager.getString(R.string.quick_feedback))
        newThemeBtn?.setText(LangManager.getString(R.string.tv_new_theme))
    }

    /**
     * 初始化演员列表
     */
    fun initActorsList(arr: JSONArray) {
        // A null parse result becomes an empty list, so the adapter reports zero items instead of
        // failing.
        actorRecyclerView.layoutManager = TvLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        actors = GsonUtils.parseJsonArrayWithGson(arr.toString(), Actor::class.java) ?: ArrayList()
        actorListAdapter = ActorListAdapter(actors)
        actorRecyclerView.adapter = actorListAdapter
    }

    /**
     * Records the set and refreshes the title first. A null focusedSeasonId falls back to the
     * playing movie id, so the row markers move only when the focused season is the playing one;
     * e.g. focused 12 while movie 10 plays returns here and leaves the rows on season 12.
     */
    override fun onPlaySet(setData: JSONObject) {
        super.onPlaySet(setData)
        currSetData = setData
        val movieId = standardVideoController?.videoId
        val isCurrentSeason = (focusedSeasonId ?: movieId) == movieId
        setExtraTitle()
        if (!isCurrentSeason)  {
            return
        }
        focusedSeasonId = movieId
        focusedVariantId = setData.optInt("variant",0)
        // variant 选择
        val variantIndex = variants.indexOfFirst { it.id == focusedVariantId }
        if (variantIndex >= 0) {
            listVariant?.playingIndex = variantIndex
            listVariant?.selectIndex = variantIndex
            listVariant?.setWavePlaying(true)
        }
        // kisim列表
        if (standardVideoController?.viewEntity?.kisimArr != null) {
            // The kisim row index is the 1-based set index minus one minus the variant's mod
            // offset; e.g. index 13 with mod 10 gives 2, the third cell. A missing index defaults
            // to 1.
            val mod = variants.find { it.id == focusedVariantId }?.mod ?: 0
            val curIndex = setData.optInt("index", 1) - 1 - mod
            listKisim?.playingIndex = curIndex
            listKisim?.selectIndex = curIndex
            listKisim?.setWavePlaying(true)
            // Also moves the group row to the group that holds this set.
            goToKisimGroup(setData)
        }
    }

    /**
     * 相关视频列表：为空时隐藏标题和列表，否则绑定适配器，点击跳转
     */
    protected fun initRelatedList(relatedDataArr: JSONArray?) {
        // With no related data both the title and the list are hidden and no adapter is attached.
        if (relatedDataArr == null || relatedDataArr.length() == 0) {
            // 隐藏“相关视频”标题和列表容器
            relatedTitle?.visibility = View.GONE
            relatedListView.visibility = View.GONE
            return
        }
        relatedListView.layoutManager = TvLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        relatedItems = GsonUtils.parseJsonArrayWithGson(
            relatedDataArr.toString(),
            BannerItem::class.java
        ) ?: ArrayList()
        // relatedItems was assigned a non-null list just above, so the !! cannot throw here.
        relatedListAdapter = RelatedListAdapter(frescoUtils, relatedItems!!).also {
            relatedListView.adapter = it
        }

        relatedListAdapter?.relatedItemListener = (object : RelatedListAdapter.onRelatedItemListener {
            override fun onClick(v: View) {
                // The tag holds the BannerItem; views without one are ignored. isToplam == 1 opens
                // goToplam, otherwise goDetail, and isFirstVideoPrepared is reset first so the
                // next prepare counts as the first.
                val data = v.getTag(R.id.value) as? BannerItem ?: return
                val id = data.id
                val isToplam = data.isToplam == 1
                isFirstVideoPrepared = false
                if (isToplam) goToplam(id) else goDetail(id)
            }

            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (!hasFocus) return
                if (::relatedListView.isInitialized) {
                    scrollToCenterY(relatedListView)
                }
            }
        })
    }

    /**
     * Asks frescoUtils to drop the memory cache for each attached poster, then clears the recycled
     * pool so pooled holders stop keeping images; any exception is swallowed.
     */
    fun clearRelatedAllCaches() {
        runCatching {
            if (::relatedListView.isInitialized) {
                relatedListView.children.forEach { view:View ->
                    frescoUtils?.tryClearMemoryCacheForView(view.findViewById(R.id.posterIv))
                }
                relatedListView.recycledViewPool.clear()
            }
        }
    }
    /**
     * 初始化选集列表，延迟后定位首个选集，并消费待执行的强制播放
     */
    protected fun initKisimView(setList: JSONArray) {
        // Focus state and the season dedupe are reset before rebinding, so the new list starts
        // from the current set, not the old selection.
        getKisimBinder()?.focusedSeasonId = null
        getKisimBinder()?.focusedVariantId = null
        lastRequestedSeasonId = null

        notifyKisimAdapter(setList)
        findFirstVariantView()

        // The 200 ms delay lets the rebind settle before the first kisim is located. The
        // force-play flag is cleared before playing, so it fires once, replaying lastSetData or
        // else currSetData.
        updateHandler?.postDelayed({
            findFirstKisimView(true)
            // 初始化绑定完毕后，若有待跳转播放则执行播放
            if (forcePlayAfterKisimLoad) {
                forcePlayAfterKisimLoad = false
                standardVideoController?.let { vc ->
                    val item = vc.selectListView?.lastSetData ?: currSetData
                    vc.selectListView?.selectSetFromOtherView(true, item)
                }
            }
        }, 200)
    }

    /**
     * The Toplam tab is hidden when there is no parent_item or its id is 0 or below (optInt gives
     * 0 when id is missing). post defers the call to the layer's next UI pass.
     */
    override fun onGetDetail(detailData: JSONObject, newIntent: Boolean) {
        super.onGetDetail(detailData, newIntent)
        val parentItem = detailData.optJSONObject("parent_item")
        if (parentItem != null) {
            val parentId = parentItem.optInt("id")
            if (parentId <= 0 && selectViewLayer != null) {
                selectViewLayer!!.post {
                    selectViewLayer!!.hideToplamTab()
                }
            }
        } else if (selectViewLayer != null) {
            selectViewLayer!!.post {
                selectViewLayer!!.hideToplamTab()
            }
        }
    }

    /**
     * The title shows when maxSet is above 1 or hasExtra holds; its text is "" when no binder
     * exists.
     */
    private fun setExtraTitle() {
        kisimTitleTv?.visibility = if (maxSet>1 || hasExtra()) View.VISIBLE else View.GONE
        kisimTitleTv?.apply {
            text = getKisimBinder()?.buildExtraTitle() ?: ""
        }
    }

    open fun scrollToCenterY(locView: View) {}

    // ==================== Variant / Season / Kisim ====================

    private fun hasExtra(): Boolean{
        return variants.size>1 || seasons.size>1
    }

    /**
     * Each row is shown only when it has more than one entry; nothing more is bound when neither
     * has.
     */
    protected fun initExtraViews() {
        setExtraTitle()
        listSeason?.visibility =
            if (seasons.size > 1) View.VISIBLE else View.GONE
        listVariant?.visibility =
            if (variants.size > 1) View.VISIBLE else View.GONE
        if (!hasExtra()) return

        // With several seasons but no variants and more than one set, a synthetic variant with id
        // 0 owned by the current movie is added so the variant step has an entry to list the sets
        // under.
        if(seasons.size > 1 && variants.isEmpty()){
            if(maxSet > 1){
                variants.add(Variant().apply {
                    id = 0
                    name = LangManager.getString(R.string.jujiliebiao)
                    movieId = this@DetailActivityKt.id.last()
                })
            }
        }
        // Order matters: the variant row is filled first, then the season row with
        // requestNewSeason as its focus handler, and only then are the first variant and kisim
        // located against currSetData.
        val kisimBinder = getKisimBinder() ?: return
        kisimBinder.notifyVariantAdapter(
            listVariant,
            variants,
            id.last(),
            variantKisimMap
        ) { v -> onVariantFocus(v) }
        kisimBinder.bindSeasonView(listSeason, id.last()) { requestNewSeason(it) }
        kisimBinder.findFirstVariantView(listVariant,currSetData)
        kisimBinder.findFirstKisimView(listKisim,currSetData,true)
    }

    /**
     * 请求新季的版本列表：有缓存时直接刷新，否则网络请求后在 IO 协程中处理
     */
    fun requestNewSeason(seasonId: Int) {
        val binder = getKisimBinder() ?: return

        // Repeated focus on the same season is ignored only while the variant row is visible; a
        // hidden row lets the request run again.
        if (lastRequestedSeasonId == seasonId && listVariant?.visibility == View.VISIBLE) {
            return
        }

        lastRequestedSeasonId = seasonId
        binder.focusedSeasonId = seasonId

        val variantMap = seasonVariantMap
        // A cached variant list for the season is shown directly with no network call.
        val cacheVariant = variantMap[seasonId] as? ArrayList<Variant>
        if (cacheVariant != null) {
            binder.notifyVariantAdapter(
                listVariant,
                cacheVariant,
                id.last(),
                variantKisimMap
            ) { v -> onVariantFocus(v) }
            return
        }

        // Cancelling the previous coroutine and request means that, during fast scrolling, only
        // the latest season's response updates the rows.
        seasonRequestJob?.cancel()
        if(currentSeasonUrl.isNotEmpty()) RetrofitHelper.getInstance(context).cancelRequests(currentSeasonUrl)
        currentSeasonUrl = "/api/NewMovieController/getVariants?id=$seasonId"
        RetrofitHelper.getInstance(context).getRequest(currentSeasonUrl,
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    // Only code 1 with non-null data is processed; anything else is dropped
                    // silently. A launch failure is swallowed by runCatching.
                    if (jsnData == null || jsnData.code != 1 || jsnData.data == null) return
                    runCatching {
                        seasonRequestJob = lifecycleScope.launch(
                            Dispatchers.IO,
                            block = DetailActivityLoadSeasonVariantsClosure(
                                jsnData, this@DetailActivityKt, seasonId, binder
                            )
                        )
                    }
                }
            })
    }

    /**
     * variantKisimMap is keyed by movie id and then by variant id. On a cache hit the previous
     * pending runnable is removed and a new one is posted after focusDelay, so rapid focus moves
     * rebuild the kisim row only once, for the last variant.
     */
    fun onVariantFocus(itemData: Variant?, focusDelay:Long = 0) {
        val targetVariant = itemData ?: return

        getKisimBinder()?.focusedVariantId = targetVariant.id
        val setArr = variantKisimMap[targetVariant.movieId]?.get(targetVariant.id)
        if (setArr != null) {
            // 本地缓存命中：取消上一次pending notify，只保留最新一次
            notifyKisimAdapterRun?.let { prev ->
                updateHandler?.removeCallbacks(prev)
            }
            notifyKisimAdapterRun = NotifyKisimAdapterRun().apply {
                this.itemData = targetVariant
                this.setArr = setArr
            }
            updateHandler?.postDelayed(notifyKisimAdapterRun!!, focusDelay)
            return
        }

        // 网络请求：先取消上一次，避免快速滚动时多个请求叠加
        currentVariantJob?.cancel()
        if(currentVariantUrl.isNotEmpty()) RetrofitHelper.getInstance(context).cancelRequests(currentVariantUrl)
        val variantMovieId = targetVariant.movieId
        val variantVariantId = targetVariant.id
        // On a cache miss the whole list is requested in one page, from index 1 with a 10000
        // limit.
        currentVariantUrl = "/api/NewMovieController/getEpisodeList?id=$variantMovieId&variant=$variantVariantId&start_index=1&limit=10000"
        RetrofitHelper.getInstance(context).getRequest(currentVariantUrl,
            object : HttpCallback<Any> {
                override fun onSuccess(jsnData: BasePojo<Any>?) {
                    if (jsnData == null || jsnData.code != 1 || jsnData.data == null) return
                    runCatching {
                        currentVariantJob = lifecycleScope.launch(
                            Dispatchers.IO,
                            block = DetailActivityCacheVariantKisimsClosure(
                                jsnData, this@DetailActivityKt, targetVariant, focusDelay
                            )
                        )
                    }
                }
            })
    }

    /**
     * Shared entry point that refills the variant row for the current movie, with onVariantFocus
     * as the focus handler.
     */
    protected fun notifyVariantAdapter(newList: ArrayList<Variant>) {
        val binder = getKisimBinder() ?: return
        binder.notifyVariantAdapter(
            listVariant,
            newList,
            id.last(),
            variantKisimMap
        ) { v -> onVariantFocus(v) }
    }

    /**
     * Rebuilds the kisim and group rows for setArr against currSetData, then installs the
     * group-tag listener below.
     */
    protected fun notifyKisimAdapter(setArr: JSONArray){
        val binder = getKisimBinder() ?: return
        binder.notifyKisimAdapter(
            listKisim,
            listKisimGroup,
            setArr,
            id.last(),
            currSetData,
            DetailActivityNotifyKisimAdapterClosure(binder, this, setArr)
        )
        listKisimGroup?.setOnTagFocusListener { _, data ->
            scrollToCenterY(listKisimGroup!!)
            // rawData is the group's 1-based start index; i clamps it to the last item and end
            // closes a perGroupKisimCount range. E.g. with 50 items and 10 per group, tag 21 gives
            // 20..29: a focused 25 stays, any other index scrolls to 20. Tag 61 gives min(60, 49)
            // = 49.
            val index = (data.rawData as? Int) ?: return@setOnTagFocusListener

            val i = min(index - 1, setArr.length() - 1)
            val end = i + (standardVideoController?.perGroupKisimCount ?: 10) -1
            val len = listKisim?.focusedIndex ?: 0
            if(len in i..end){
                listKisim?.scrollToIndex(len, true)
            }else {
                listKisim?.scrollToIndex(i, true)
            }
        }
        // Focus is saved before the rebuild and restored after a 50 ms delay that also relocates
        // the first kisim without treating it as init.
        lastFocusedView = currentFocus
        updateHandler?.postDelayed({
            binder.findFirstKisimView(listKisim,currSetData, false)
            lastFocusedView?.requestFocus()
        },50)
    }

    protected fun goToKisimGroup(itemData: JSONObject){
        // An empty array is used when the controller has no kisim list, so the binder still
        // receives a value.
        val kisimArr = standardVideoController?.viewEntity?.kisimArr ?: JSONArray()
        getKisimBinder()?.goToKisimGroup(listKisimGroup,kisimArr,itemData)
    }

    /**
     * Returns false when no binder exists yet.
     */
    protected fun findFirstKisimView(fromInit: Boolean = false, reqFocus: Boolean = false): Boolean{
        return getKisimBinder()?.findFirstKisimView(listKisim,currSetData,fromInit,reqFocus) ?: false
    }

    protected fun findFirstVariantView(delay:Long = 0, reqFocus:Boolean = false) {
        getKisimBinder()?.findFirstVariantView(listVariant,currSetData,delay, reqFocus)
    }

    /**
     * Frees image caches only; adapters and data stay, so the lists can be repopulated later.
     */
    private fun onMyListDestroy(){
        runCatching {
            actorListAdapter?.clearAllCaches()
            clearRelatedAllCaches()
        }
    }

    /**
     * Jobs and in-flight requests are cancelled before the binder is destroyed, so no response
     * reaches a binder that is gone. removeCallbacksAndMessages(null) then drops every runnable
     * still pending on updateHandler, including the delayed rebinds, and super runs last.
     */
    override fun onMyDestroy() {
        onMyListDestroy()
        seasonRequestJob?.cancel()
        seasonRequestJob = null
        currentVariantJob?.cancel()
        currentVariantJob = null
        if (currentSeasonUrl.isNotEmpty()) {
            RetrofitHelper.getInstance(this).cancelRequests(currentSeasonUrl)
            currentSeasonUrl = ""
        }
        if (currentVariantUrl.isNotEmpty()) {
            RetrofitHelper.getInstance(this).cancelRequests(currentVariantUrl)
            currentVariantUrl = ""
        }
        notifyKisimAdapterRun?.let {
            updateHandler?.removeCallbacks(it)
            notifyKisimAdapterRun = null
        }
        // 先销毁 KisimViewBinder 内部资源，再释放引用
        _kisimBinder?.destroy()
        _kisimBinder = null
        updateHandler?.removeCallbacksAndMessages(null)
        actorListAdapter?.clearAllCaches()
        actorListAdapter?.actorListener = null
        clearRelatedAllCaches()
        actorListAdapter = null
        relatedListAdapter = null
        actors = null
        relatedItems = null
        detailData = null
        variantKisimMap.clear()
        seasonVariantMap.clear()
        playBtn?.stopIconAnimation()
        super.onMyDestroy()
    }

    /**
     * Full screen empties both adapters and frees caches while relatedItems and actors are kept;
     * normal mode restores them. showDanMu is set to true in full screen and to false in normal
     * mode.
     */
    override fun onPlayerStateChanged(playerState: Int) {
        super.onPlayerStateChanged(playerState)
        when (playerState) {
            VideoView.PLAYER_FULL_SCREEN -> {
                mVideoView?.showDanMu(true)
                relatedListAdapter?.dataItemsArr = ArrayList()
                relatedListAdapter?.notifyDataSetChanged()
                actorListAdapter?.actorsDataArr = ArrayList()
                actorListAdapter?.notifyDataSetChanged()
                runCatching {
                    onMyListDestroy()
                }
            }
            VideoView.PLAYER_NORMAL -> {
                relatedItems?.let {
                    relatedListAdapter?.dataItemsArr = it
                    relatedListAdapter?.notifyDataSetChanged()
                }
                actors?.let {
                    actorListAdapter?.actorsDataArr = it
                    actorListAdapter?.notifyDataSetChanged()
                }
                mVideoView?.showDanMu(false)
            }
            // This state only frees the image caches and leaves the adapter data in place.
            14 -> {
                onMyListDestroy()
            }
        }
    }

    // ViewHolder 对象应该是静态的或独立的类
    class ViewHolder(var itemBinding: MovieSmallKisimGroupItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    /**
     * A posted rebuild whose fields are set before posting; run does nothing if setArr is null or
     * no binder exists, and it also replaces the group-tag listener with the closure.
     */
    inner class NotifyKisimAdapterRun : Runnable {
        var itemData: Variant? = null
        var setArr: JSONArray? = null
        override fun run() {
            val arr = setArr ?: return
            val binder = getKisimBinder() ?: return
            binder.notifyKisimAdapter(
                listKisim,
                listKisimGroup,
                arr,
                id.last(),
                currSetData,
                DetailActivityNotifyKisimAdapterRunRunClosure(binder, this@DetailActivityKt, arr)
            )
            listKisimGroup?.setOnTagFocusListener(
                DetailActivityScrollToKisimGroupClosure(this@DetailActivityKt, arr)
            )
        }
    }

    // 添加演员列表的适配器
    inner class ActorListAdapter(var actorsDataArr: ArrayList<Actor>?) :
        RecyclerView.Adapter<ActorListViewHolder>(),
        ScaleLinearLayout.OnMyFocusChangeListener {
        /**
         * A single listener is shared by every actor item; onMyDestroy nulls it.
         */
        var actorListener: ActorListener? = ActorListener()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActorListViewHolder {
            val binding = ListItemActor4DetailBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            // The poster is sized in dp times density; e.g. density 2 gives 174 by 256 pixels.
            binding.root.setPosterSize(
                (87 * resources.displayMetrics.density).toInt(),
                (128 * resources.displayMetrics.density).toInt()
            )
            return ActorListViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return actorsDataArr?.size ?: 0
        }

        override fun onBindViewHolder(holder: ActorListViewHolder, position: Int) {
            val actor = actorsDataArr?.get(position) ?: return
            val root = holder.itemBinding.root
            frescoUtils?._load(root.getImageSdv(), actor.icon, 300)
            root.setData(actor.name)
            // The actor id is stored as the tag that ActorListener reads on click.
            holder.itemBinding.root.setTag(R.id.value, actor.id)
            holder.itemBinding.root.setOnClickListener(actorListener)
            holder.itemBinding.root.setMyFocusChangeListener(this)
        }

        /**
         * Images are released on recycle and on detach, and detach also clears listeners;
         * onBindViewHolder sets them all again when the holder is reused.
         */
        override fun onViewRecycled(holder: ActorListViewHolder) {
            super.onViewRecycled(holder)
            frescoUtils?.releaseDraweeView(holder.itemBinding.root.getImageSdv())
        }

        override fun onViewDetachedFromWindow(holder: ActorListViewHolder) {
            holder.itemBinding.root.setOnClickListener(null)
            holder.itemBinding.root.setMyFocusChangeListener(null)
            frescoUtils?.releaseDraweeView(holder.itemBinding.root.getImageSdv())
            super.onViewDetachedFromWindow(holder)
        }

        /**
         * Keeps the actor row centred vertically when any of its items gains focus.
         */
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            if (!hasFocus) return
            if (::actorRecyclerView.isInitialized) {
                scrollToCenterY(actorRecyclerView)
            }
        }

        /**
         * Clears per-item image memory and the recycled pool for the actor row; exceptions are
         * swallowed.
         */
        fun clearAllCaches() {
            runCatching {
                if (::actorRecyclerView.isInitialized) {
                    actorRecyclerView.children.forEach { view:View ->
                        frescoUtils?.tryClearMemoryCacheForView(view.findViewById(R.id.img))
                    }
                    actorRecyclerView.recycledViewPool.clear()
                }
            }
        }
    }

    // 添加 ViewHolder
    class ActorListViewHolder(var itemBinding: ListItemActor4DetailBinding) : RecyclerView.ViewHolder(itemBinding.root)

    // 添加 Actor 数据类
    data class Actor(var id: Int, var name: String = "", var icon: String = "")

    inner class ActorListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Expects the Int actor id set in onBindViewHolder, and opens the actor detail with
            // it.
            var id : Int = v.getTag(R.id.value) as Int
            goActorDetail(id,true)
        }
    }

    override fun getCollectionDataCache(): JSONArray? = selectViewLayer?.getCollectionCache()

    /**
     * A null id is ignored.
     */
    override fun goToplamFromRelationTitle(id: Int?) {
        id?:return
        goToplam(id)
    }

    /**
     * A new adapter over relatedItems is built on each call. When relatedItems is empty only the
     * list container is hidden; the title is left as it was.
     */
    override fun bindRelatedAdapter(
        recyclerView: RecyclerView,
        titleContainer: View?,
        listContainer: View?
    ) {
        Log.e(
            "DetailActivityKt",
            "bindRelatedAdapter called, relatedItems.size=${relatedItems?.size}, listContainer.isVisible=${listContainer?.isVisible}"
        )
        if (relatedItems.isNullOrEmpty()) {
            listContainer?.isVisible = false
            Log.e("DetailActivityKt", "bindRelatedAdapter: relatedItems is empty, hiding listContainer")
            return
        }
        titleContainer?.isVisible = true
        listContainer?.isVisible = true
        Log.e(
            "DetailActivityKt",
            "bindRelatedAdapter: setting adapter with ${relatedItems!!.size} items"
        )
        val adapter = RelatedListAdapter(frescoUtils, relatedItems!!)
        adapter.relatedItemListener = (object : RelatedListAdapter.onRelatedItemListener {
            override fun onClick(v: View) {
                // Unlike the page list, a click here pauses playback and hides the select layer at
                // once before navigating.
                mVideoView?.pause()
                val data = v.getTag(R.id.value) as? BannerItem ?: return
                val id = data.id
                val isToplam = data.isToplam == 1
                isFirstVideoPrepared = false
                selectViewLayer?.hideImmediately()
                if (isToplam) goToplam(id) else goDetail(id)
            }

            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    return
                }
                // The focused item is recorded on the select layer so that layer can restore focus
                // to it.
                selectViewLayer?.lastFocusedView = view
            }
        })
        recyclerView.adapter = adapter
        Log.e(
            "DetailActivityKt",
            "bindRelatedAdapter: adapter set, listContainer.isVisible=${listContainer?.isVisible}"
        )
    }

    /**
     * 合集列表：空时隐藏，否则绑定适配器，点击跳转
     */
    override fun bindCollectionAdapter(
        recyclerView: RecyclerView,
        collectionData: JSONArray
    ) {
        if (collectionData.length() == 0) {
            recyclerView.visibility = View.GONE
            return
        }
        recyclerView.visibility = View.VISIBLE
        val items = ArrayList<BannerItem>()
        // Each entry is parsed on its own: non-object entries and parse failures are skipped, so
        // one bad entry does not drop the rest.
        for (i in 0 until collectionData.length()) {
            val item = collectionData.optJSONObject(i) ?: continue
            runCatching {
                GsonUtils.parseJsonWithGson<BannerItem>(
                    item.toString(),
                    DetailActivityBannerItemTypeClosure().type
                )?.let { items.add(it) }
            }
        }
        val adapter = RelatedListAdapter(frescoUtils, items)
        adapter.relatedItemListener = (object : RelatedListAdapter.onRelatedItemListener {
            override fun onClick(v: View) {
                val data = v.getTag(R.id.value) as? BannerItem ?: return
                val id = data.id
                val isToplam = data.isToplam == 1
                isFirstVideoPrepared = false
                selectViewLayer?.hideImmediately()
                if (isToplam) goToplam(id) else goDetail(id)
            }

            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (!hasFocus) return
                selectViewLayer?.lastFocusedView = view
            }
        })
        recyclerView.adapter = adapter
    }

    override fun onGetVariantInfo(variant: Variant) {
        super.onGetVariantInfo(variant)
        // subscribeType 0 fades the subscribe button out over 200 ms, then shows search; any other
        // type fades search out and shows subscribe. Alpha is reset to 1 after hiding so the next
        // show starts opaque.
        if (variant.subscribeConf?.subscribeType == 0) {
            val subscribeButton = btnSubscribe
            if (subscribeButton != null && subscribeButton.visibility == View.VISIBLE) {
                ViewAnimator.animate(subscribeButton)
                    .alpha(0f)
                    .duration(200)
                    .onStop {
                        subscribeButton.visibility = View.GONE
                        subscribeButton.alpha = 1f
                        btnSearch?.visibility = View.VISIBLE
                    }
                    .start()
            } else {
                btnSearch?.visibility = View.VISIBLE
            }
        } else {
            val searchButton = btnSearch
            if (searchButton != null && searchButton.visibility == View.VISIBLE) {
                ViewAnimator.animate(searchButton)
                    .alpha(0f)
                    .duration(200)
                    .onStop {
                        searchButton.visibility = View.GONE
                        searchButton.alpha = 1f
                        showSubscribeBtn(variant)
                    }
                    .start()
            } else {
                showSubscribeBtn(variant)
            }
        }
        // Later variant changes in the select layer push the new totals to the controller and
        // refresh the subscribe state, falling back to this variant when none is set.
        selectViewLayer?.let {
            it.variantInfoChangedCallback = {
                val newCurVariantInfo = selectViewLayer?.curVariantInfo
                val priceInfoAtNewMid = newCurVariantInfo?.priceInfo
                if (priceInfoAtNewMid != null) {
                    standardVideoController?.setTotalPrice(priceInfoAtNewMid.totalPrice)
                    standardVideoController?.setTotalVipPrice(priceInfoAtNewMid.vipTotalPrice)
                }
                variantRelationViewThings(newCurVariantInfo ?: variant)
            }
        }
        // Detail changes in the select layer refresh the collect button's selected state.
        selectViewLayer?.let {
            it.detailInfoChangedCallback = { detailData ->
                detailRelationViewThings(detailData)
            }
        }
    }

    /**
     * The label is yuyue for subscribeType 1 and muxtari otherwise. A click flips the selected
     * state before the request is sent, and the closure applies the server result.
     */
    private fun showSubscribeBtn(variantInfo: Variant) {
        btnSubscribe?.apply {
            visibility = View.VISIBLE
            alpha = 1f
            isSelected = variantInfo.subscribeConf?.isSubscribe ?: false
            setText(
                if (variantInfo.subscribeConf?.subscribeType == 1) LangManager.getString(R.string.yuyue)
                else LangManager.getString(R.string.muxtari))
            setOnClickListener {
                it.isSelected = !it.isSelected
                val instance = RetrofitHelper.getInstance(this.context)
                val params = "/api/UserMovieControl/toggleMovieSubscribe?movie_id=${this@DetailActivityKt.id.lastOrNull()}&variant=${variantInfo.id}"
                instance.getRequest(
                    params,
                    DetailActivityApplySubscribeResultClosure(it, variantInfo, this@DetailActivityKt)
                )
            }
        }
    }

    /**
     * Mirrors the variant's isSubscribe into the subscribe button; false when no subscribeConf is
     * present.
     */
    private fun variantRelationViewThings(variantInfo: Variant) {
        val subscribeButton = findViewById<View>(R.id.btn_subscribe)
        if (subscribeButton != null) {
            subscribeButton.isSelected = variantInfo.subscribeConf?.isSubscribe ?: false
        }
    }

    /**
     * Mirrors the detail's is_collect flag into the add button's selected state.
     */
    private fun detailRelationViewThings(detailData: JSONObject) {
        val addButton = findViewById<View>(R.id.btn_add)
        if (addButton != null) {
            addButton.isSelected = detailData.optBoolean("is_collect")
        }
    }

}
