package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.manager.TvLinearLayoutManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.widget.utils.FrescoUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.databinding.LayerSelectViewBinding

open class SelectViewLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseView(context, attrs), View.OnClickListener {

    var detailInfoChangedCallback: ((JSONObject) -> Unit)? = null

    var variantInfoChangedCallback: (() -> Unit)? = null

    var curVariantInfo: Variant? = null
        private set

    var onVariantChanged = false

    var isValueInitialized = false

    var dataProvider: ISelectLayerDataProvider? = null

    // ===== 相关/合集 切换数据 =====
    private var currentRelatedDataType = 0  // 0=相关推荐数据, 1=合集数据

    var collectionDataCache: JSONArray? = null
        private set

    private var isLoadingCollection = false

    private var isMovieInfoOnlyMode = false

    private var movieInfoFlowGeneration = 0

    var frescoUtils: FrescoUtils? = null

    private var binding: LayerSelectViewBinding? = null

    var lastFocusedView: View? = null

    private var lastFocusLeaveMenuView: View? = null

    private var hideRun: MyHideRun? = null

    private var globalFocusRun: GlobalFocusRun? = null

    private var pendingVariantSwitch: PendingVariantSwitch? = null

    private var refocusVariant: PendingVariantSwitch? = null

    private var pendingMovieInfoRestart = false

    // 以下 Runnable 在构造时赋值
    private val movieInfoExpandRun: Runnable
    private val variantSwitchTimeoutRun: Runnable
    private val notifyKisimAdapterRun: Runnable

    /**
     * 数据提供者接口，用于提供需要网络请求或Adapter绑定的数据
     */
    interface ISelectLayerDataProvider {
        /**
         * 异步获取集列表数据
         * @param movieId 影片ID
         * @param variantId 变体ID
         * @param callback 回调，参数为集列表JSONArray
         */
        fun fetchKisims(movieId: Int, variantId: Int, callback: (JSONArray?) -> Unit)

        /**
         * 异步获取变体列表
         * @param seasonId 季ID
         * @param callback 回调，参数为变体列表
         */
        fun fetchVariants(seasonId: Int, callback: (ArrayList<Variant>?) -> Unit)

        /**
         * 获取合集列表缓存
         */
        fun getCollectionDataCache(): JSONArray?

        /**
         * 绑定相关推荐Adapter到RecyclerView
         * @param recyclerView 相关推荐列表
         * @param titleContainer 标题容器
         * @param listContainer 列表容器（可能与recyclerView相同）
         */
        fun bindRelatedAdapter(recyclerView: RecyclerView, titleContainer: View, listContainer: View?)

        /**
         * 绑定合集Adapter到RecyclerView
         * @param recyclerView 相关推荐列表
         * @param collectionData 合集数据JSONArray
         */
        fun bindCollectionAdapter(recyclerView: RecyclerView, collectionData: JSONArray)

        /**
         * 从相关推荐标题点击跳转到专题页
         * @param id 专题ID（可能为 null）
         */
        fun goToplamFromRelationTitle(id: Int?) {}
    }

    companion object

    /**
     * 设置付费按钮显示文本
     */
    fun setBuyMenuItemText(buyPriceTv: TextView, buyBadgeTv: TextView?) {
        // Ticket states are checked first and return early, so the price and discount badge never
        // show for ticket-gated content.
        if (standardVideoController?.isRequireTicket == true && standardVideoController?.isTicketPass == true) {
            buyPriceTv.text = LangManager.getString(R.string.player_ticket_gift)
            buyBadgeTv?.visibility = View.GONE
            return
        }

        if (standardVideoController?.isRequireTicket == true && standardVideoController?.isTicketNeedCheck == true) {
            buyPriceTv.text = LangManager.getString(R.string.q_menu_check_ticket)
            buyBadgeTv?.visibility = View.GONE
            return
        }

        val user = ModelUtils.getInstance().user
        val isVip = user?.isVip == true

        val requirePrice = standardVideoController?.lastRequirePrice
        val vipPrice = standardVideoController?.lastVipPrice

        val isThird = standardVideoController?.isThirdParty == true

        val buyText = LangManager.getString(
            if (isThird) R.string.player_buy_third
            else R.string.player_buy_this_movie
        )

        // A VIP user sees the VIP price when one is set; otherwise the regular price is shown, and
        // with neither only the plain buy text appears.
        val displayText = buyText.let { buy ->
            if (isVip && !vipPrice.isNullOrBlank()) {
                "¥${fmtMoney(vipPrice)} $buy"
            } else if (!requirePrice.isNullOrBlank()) {
                "¥${fmtMoney(requirePrice)} $buy"
            } else {
                buy
            }
        }
        buyPriceTv.text = displayText

        val requireNum = requirePrice?.toDoubleOrNull()
        val vipNum = vipPrice?.toDoubleOrNull()
        // The badge appears only when both prices parse and the regular price is higher; e.g. 30
        // and 18 show a saving of ¥12.
        if (requireNum != null && vipNum != null && requireNum > vipNum) {
            if (isVip) {
                // The saving is wrapped in Unicode left-to-right embedding marks so the amount
                // keeps its order inside right-to-left text.
                buyBadgeTv?.text = String.format(LangManager.getString(R.string.discount), "\u202a¥${fmtMoney((requireNum - vipNum).toString())}\u202c")
            } else {
                buyBadgeTv?.text = String.format(LangManager.getString(R.string.player_vip_can_save), "¥${fmtMoney((requireNum - vipNum).toString())}")
            }
            buyBadgeTv?.visibility = View.VISIBLE
        } else {
            buyBadgeTv?.visibility = View.GONE
        }
    }

    /**
     * Formats a price string for display: null gives "", an unparsable string is returned
     * unchanged, and a number is rounded half-up to two places with trailing zeros removed, e.g.
     * "12.50" gives "12.5", "9.999" gives "10", "30.00" gives "30".
     */
    private fun fmtMoney(s: String?): String {
        if (s == null) return ""
        val dbl = s.toDoubleOrNull() ?: return s
        // Ensure up to 2 decimal precision, strip trailing zeros
        return BigDecimal(dbl)
            .setScale(2, RoundingMode.HALF_UP)
            .stripTrailingZeros()
            .toPlainString()
    }

    // ===== 相关/合集 RecyclerView 初始化 =====

    /**
     * 初始化相关推荐RecyclerView（默认显示相关推荐）
     */
    private fun initRelated() {
        val b = binding ?: return
        b.relatedListView.layoutManager = TvLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        dataProvider?.bindRelatedAdapter(b.relatedListView, b.relatedTitleContainer, b.relatedListView)
    }

    /**
     * 将相关/合集切换到相关推荐数据
     */
    private fun switchToRelatedData() {
        // Already showing related data, so nothing is rebound; the type flag changes even when
        // binding is null.
        if (currentRelatedDataType == 0) return
        currentRelatedDataType = 0
        val b = binding ?: return
        dataProvider?.bindRelatedAdapter(b.relatedListView, b.relatedTitleContainer, b.relatedListView)
    }

    /**
     * 预请求合集数据判断是否有合集
     * 缓存结果供切换到合集时使用，有合集则显示Toplam文字项，否则隐藏
     */
    private fun preloadCollectionCheck(movieId: Int) {
        val url = "/tvapi/home/getCollectionChildList?id=$movieId"
        RetrofitHelper.getInstance(context).getRequest(url, object : HttpCallback {
            override fun onSuccess(jsnData: BasePojo?) {
                // The callback can arrive after detach, when binding has been set to null; it
                // returns early so no view is touched.
                if (context == null || binding == null) return
                if (jsnData == null || jsnData.code != 1) {
                    hideToplamTab()
                    return
                }
                try {
                    val collectionArr = JSONArray(jsnData.data.toString())
                    if (collectionArr.length() > 0) {
                        collectionDataCache = collectionArr
                        // The cache is filled only for a non-empty list, so an empty reply leaves
                        // an earlier cache and the tab stays hidden.
                        showToplamTab(detailData())
                    } else {
                        hideToplamTab()
                    }
                } catch (e: Exception) {
                    hideToplamTab()
                }
            }
        })
    }

    /**
     * 切换到合集数据
     */
    private fun switchToCollectionData() {
        // Returning early when collection data is already shown avoids rebinding the adapter on
        // repeated focus or clicks.
        if (currentRelatedDataType == 1) return
        currentRelatedDataType = 1
        // 优先使用数据提供者的合集缓存
        dataProvider?.getCollectionDataCache()?.let { activityCache ->
            if (activityCache.length() > 0) {
                bindCollectionData(activityCache)
                return
            }
        }
        // 回退：使用 SelectViewLayer 内部缓存
        if (collectionDataCache != null) {
            bindCollectionData(collectionDataCache!!)
            return
        }
        // Only one collection request runs at a time; further switches while it is loading do
        // nothing and rely on the pending response to bind.
        if (isLoadingCollection) return
        isLoadingCollection = true
        val url = "/tvapi/home/getCollectionChildList?id=${
            detailData().optJSONObject("parent_item")?.optInt("id") ?: getMovieId()
        }"
        RetrofitHelper.getInstance(context).getRequest(url, object : HttpCallback {
            override fun onSuccess(jsnData: BasePojo?) {
                // The loading flag is cleared before the binding check so a detached or failed
                // request never leaves later collection switches blocked.
                isLoadingCollection = false
                if (context == null || binding == null) return
                if (jsnData == null || jsnData.code != 1) return
                try {
                    val collectionArr = JSONArray(jsnData.data.toString())
                    collectionDataCache = collectionArr
                    // The request may finish after the user switched back to related data; the
                    // result is still cached, but it is bound only if collection data is still the
                    // selected type.
                    if (currentRelatedDataType == 1) {
                        bindCollectionData(collectionArr)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onError(e: Throwable?) {
                isLoadingCollection = false
                e?.printStackTrace()
            }
        })
    }

    /**
     * 绑定合集网格数据
     */
    private fun bindCollectionData(collectionArr: JSONArray) {
        val b = binding ?: return
        dataProvider?.bindCollectionAdapter(b.relatedListView, collectionArr)
    }

    /**
     * 刷新相关推荐RecyclerView数据
     */
    fun refreshRelated() {
        // In movie-info-only mode the related list is left unchanged.
        if (isMovieInfoOnlyMode) return
        binding?.relatedListView?.let {
            initRelated()
        }
    }

    // ===== 合集Toplam显示控制 =====

    /**
     * 显示合集Toplam文字
     */
    fun showToplamTab(detailData: JSONObject) {
        val b = binding ?: return
        val seriesName = detailData.optJSONObject("parent_item")?.optString("name")

        // When the detail has no parent name, the current label text is kept.
        b.toplamTv.text = seriesName ?: b.toplamTv.text
        b.toplamTv.visibility = View.VISIBLE
        b.textTabDivider.visibility = View.VISIBLE
    }

    /**
     * 隐藏合集Toplam标签的分隔线，并取消相关推荐文字的焦点
     */
    fun hideToplamTab() {
        val b = binding ?: return
        b.textTabDivider.visibility = View.GONE
        b.xiangguanTuijianTv.setFocusable(false)
        b.xiangguanTuijianTv.setFocusableInTouchMode(false)
    }

    /**
     * Every posted Runnable is removed and listeners are cleared before binding is dropped, so no
     * delayed task or callback runs against a null binding after detach.
     */
    override fun onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow()
        removeCallbacks(hideRun)
        hideRun = null
        removeCallbacks(movieInfoExpandRun)
        removeCallbacks(globalFocusRun)

        removeCallbacks(notifyKisimAdapterRun)

        removeCallbacks(variantSwitchTimeoutRun)
        pendingVariantSwitch = null
        pendingMovieInfoRestart = false
        // Bumping the generation makes any movie-info flow started before detach see a stale
        // generation, so it can tell it should not act on a view whose binding is gone.
        movieInfoFlowGeneration++
        isMovieInfoOnlyMode = false
        refocusVariant = null

        binding?.seasonListView?.setOnTagClickedListener(null)
        binding?.seasonListView?.setOnTagFocusListener(null)

        binding?.variantListView?.setOnTagClickedListener(null)
        binding?.variantListView?.setOnTagFocusListener(null)

        binding?.kisimListView?.setOnTagClickedListener(null)
        binding?.kisimListView?.setOnTagFocusListener(null)
        binding?.kisimGroupListView?.setOnTagFocusListener(null)

        binder.destroy()
        frescoUtils = null
        binding = null
        lastFocusLeaveMenuView = null
        lastFocusedView = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun getCollectionCache(): JSONArray? = collectionDataCache

    override fun onClick(v: View) {
    }
}
