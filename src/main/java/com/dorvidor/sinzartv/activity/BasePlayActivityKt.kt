/*
 * Base for playback screens: it parses a detail JSON into the variant and related-season lists,
 * and answers the select layer's requests for a season's variants and a variant's episode list.
 * Both requests are served from small access-ordered caches first and otherwise fetched by HTTP
 * GET. Callbacks run only when the response has code 1 and the activity is still alive; a parse or
 * callback error is swallowed, so the caller just gets no callback. The play-next, play-previous
 * and variant hooks set needInitOrRefreshExtraData. The class also keeps the screen on and can
 * pause every VideoView in the window.
 */
package com.dorvidor.sinzartv.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.MyLogger
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import xyz.doikki.listener.OnPlayListener
import xyz.doikki.videocontroller.EpisodeTagHelper
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.model.Season
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.component.news.SelectViewLayer.ISelectLayerDataProvider
import xyz.doikki.videoplayer.player.VideoView

abstract class BasePlayActivityKt(): DetailBaseActivity(), OnPlayListener , ISelectLayerDataProvider {

    @JvmField
    var standardVideoController: StandardVideoController? = null
    @JvmField
    protected var variants : ArrayList<Variant> = ArrayList()
    @JvmField
    protected var seasons : ArrayList<Season> = ArrayList()
    /**
     * Access-ordered with at most 10 seasons: a cache hit in fetchVariants marks that entry as
     * newest, and the 11th put evicts whichever season was read least recently.
     */
    val seasonVariantMap = object : LinkedHashMap<Int, ArrayList<Variant>>(
        16, 0.75f, true // 第三个参数设为true表示按访问顺序排序
    ) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Int, ArrayList<Variant>>?): Boolean {
            // 当map大小超过10时，移除最久未访问的项目
            return size > 10
        }
    }
    // Map<Int, Map<Int, JSONArray>>
    // <季ID, <季变种ID, 集列表>>
    val variantKisimMap = object : LinkedHashMap<Int, HashMap<Int, JSONArray>>(
        16, 0.75f, true // 第三个参数设为true表示按访问顺序排序
    ) {
        // The limit counts outer movie ids only; the per-movie variant maps inside are not
        // trimmed.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Int, HashMap<Int, JSONArray>>?): Boolean {
            // 当map大小超过10时，移除最久未访问的项目
            return size > 10
        }
    }

    /**
     * Starts true; playNextMovie and playPrevMovie set it to whether the target is outside
     * seasons, and a variant switch clears it.
     */
    protected var needInitOrRefreshExtraData = true

    override fun goToplamFromRelationTitle(integer: Int?) {
        // Explicitly picks the default body from ISelectLayerDataProvider over any implementation
        // inherited from DetailBaseActivity.
        super<ISelectLayerDataProvider>.goToplamFromRelationTitle(integer)
    }

    override fun fetchVariants(
        seasonId: Int,
        callback: (ArrayList<Variant>) -> Unit
    ) {
        // A hit calls back synchronously, before any request, and refreshes the entry's recency.
        seasonVariantMap[seasonId]?.let { cachedVariants ->
            callback(cachedVariants)
            return
        }
        val url = "/api/NewMovieController/getVariants?id=$seasonId"
        RetrofitHelper.getInstance(this).getRequest(url, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                // Drops late responses once the screen is finishing, so the callback never touches
                // a dead activity.
                if (isFinishing || isDestroyed || jsnData == null) return

                if (jsnData.code == 1 && jsnData.data != null) {
                    try {
                        val responseBody = JSONObject(jsnData.data.toString())
                        val variantsD = responseBody.optJSONArray("variants")?.toString() ?: "[]"
                        val fetchedVariants = GsonUtils.parseJsonArrayWithGson<Variant>(
                            variantsD,
                            object : TypeToken<Variant>() {}.type
                        ) ?: ArrayList<Variant>()
                        // An empty list becomes one placeholder tab, so the selector always has a
                        // variant; e.g. season 42 with no variants yields a single Variant with id
                        // 0, movieId 42 and the episode-list label.
                        if (fetchedVariants.isEmpty()) {
                            var variant = Variant()
                            variant.id = 0
                            variant.name = LangManager.getString(R.string.jujiliebiao)
                            variant.movieId = seasonId
                            fetchedVariants.add(variant)
                        }
                        // Stored only after a successful parse, so a non-1 code or an exception
                        // leaves no entry and the next call retries.
                        seasonVariantMap[seasonId] = fetchedVariants
                        callback(fetchedVariants)
                    } catch (e: Throwable) {
                        // 忽略解析或回调中的异常
                    }
                }
            }
        })
    }

    override fun fetchKisims(
        movieId: Int,
        variantId: Int,
        callback: (JSONArray) -> Unit
    ) {
        // Keyed by movie id, then variant id; a hit calls back synchronously.
        variantKisimMap[movieId]?.get(variantId)?.let { cachedKisims ->
            callback(cachedKisims)
            return
        }
        // start_index=1 with limit=10000 asks for the whole list in one page.
        val kisimUrl = "/api/NewMovieController/getEpisodeList?id=$movieId&variant=$variantId&start_index=1&limit=10000"
        RetrofitHelper.getInstance(this).getRequest(kisimUrl, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                if (isFinishing || isDestroyed || jsnData == null) return
                if (jsnData.code == 1 && jsnData.data != null) {
                    try {
                        val responseBody = JSONObject(jsnData.data.toString())
                        val kisims = responseBody.optJSONArray("list") ?: JSONArray()
                        // Tags from tag_list are merged into the episode objects before caching,
                        // so later cache hits already carry them.
                        EpisodeTagHelper.injectEpisodeTags(kisims,responseBody.optJSONArray("tag_list"))
                        // getOrPut creates the per-movie map on first use; the cache and the
                        // callback receive the same JSONArray instance.
                        variantKisimMap.getOrPut(movieId) { hashMapOf() }[variantId] = kisims
                        callback(kisims)
                    } catch (e: Throwable) {
                        // 忽略解析或回调中的异常
                    }
                }
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake for as long as this window is shown.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    open fun onGetDetail(detailData: JSONObject,newIntent: Boolean){

        // 1. 首先解析variants数据
        MyLogger.printJson(detailData.toString())
        // 获取JSONArray字符串，不存在时使用空数组
        val variantsD = detailData.optJSONArray("variants")?.toString() ?: "[]"
        // Replaces the lists on every call; a missing key or a null parse result gives an empty
        // list.
        variants = GsonUtils.parseJsonArrayWithGson<Variant>(
            variantsD,
            object : TypeToken<Variant>() {}.type
        ) ?: ArrayList<Variant>()
        // 获取JSONArray字符串，不存在时使用空数组
        val responseArray = detailData.optJSONArray("related_season")?.toString() ?: "[]"
        seasons = GsonUtils.parseJsonArrayWithGson<Season>(
            responseArray,
            object : TypeToken<Season>() {}.type
        ) ?: ArrayList<Season>()
    }

    /**
     * 根据当前集数据在集数组中查找对应的集
     * @param setData 当前集数据
     * @param arr 集数据数组
     * @return 对应的集数据，如果没有找到则返回null
     */
    protected fun getRelatedSetData(setData: JSONObject,arr: JSONArray): JSONObject? {
        // 获取当前集的标准化索引（减去mod）
        val currentIndex = setData.optInt("index", 1) - findVariantMod(setData.optInt("variant", 0))
        
        // 遍历arr寻找匹配的标准化索引
        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i)
            // Indexes are compared after subtracting each variant's mod; e.g. if variant 5 has mod
            // 10, index 13 there normalizes to 3 and matches index 3 in a variant with mod 0.
            val targetNormalizedIndex = obj.optInt("index", 1) - findVariantMod(obj.optInt("variant", 0))
            
            // 如果找到标准化索引相同的项，返回
            if (currentIndex == targetNormalizedIndex) {
                // The first match in array order wins.
                return obj
            }
        }
        return null
    }
    
    /**
     * 根据variantId查找对应的mod值
     * @param variantId 变种ID
     * @return mod值，如果找不到则返回0
     */
    private fun findVariantMod(variantId: Int): Int {
        // An unknown variant id yields mod 0, so that episode's index is used unchanged.
        return variants.find { it.id ==  variantId}?.let {
            return it.mod
        }?:0
    }

    override fun playNextMovie(movieId: Int) {
        // Ignores non-positive ids and the id equal to the last element of id; otherwise the flag
        // becomes true only for a movie not among the related seasons.
        if(movieId <=0 ) return
        if(id.lastOrNull() == movieId) return
       needInitOrRefreshExtraData = seasons.find { it.id == movieId } == null
    }

    override fun playPrevMovie(movieId: Int) {
        if(movieId <=0 ) return
        if(id.lastOrNull() == movieId) return
        // Same rule as playNextMovie.
        needInitOrRefreshExtraData = seasons.find { it.id == movieId } == null
    }

    override fun playNextVariant(variantId: Int, setData: JSONObject?, fromPosition: Long) {
        super.playNextVariant(variantId, setData, fromPosition)
        // Cleared after the superclass handles the switch, since a variant change stays within the
        // same movie.
        needInitOrRefreshExtraData = false
    }

    open fun onGetVariantInfo(variant : Variant){
        // -1 marks an unset subType; it is copied from the matching entry in variants, or set to 0
        // if there is none.
        if(variant.subType == -1)
            variant.subType = variants.find { it.id == variant.id }?.subType?:0
    }


    /** The quality name as the recent-play report codes it: 240p "1" up to 4k "7", no quality 480p, others "0". */
    protected fun getResolution(quality: String?): String {
        // The match is case-insensitive, e.g. "1080P" gives "5", while an unlisted name such as
        // "8k" gives "0".
        return when ((if (quality.isNullOrEmpty()) "480p" else quality).lowercase()) {
            "240p" -> "1"
            "360p" -> "2"
            "480p" -> "3"
            "720p" -> "4"
            "1080p" -> "5"
            "2k" -> "6"
            "4k" -> "7"
            else -> "0"
        }
    }

    /** Pauses every player in this page's window. */
    open fun pauseAllVideoViews() {
        // Does nothing when the activity has no window.
        pauseVideoViews(window?.decorView ?: return)
    }

    /**
     * Depth-first walk over the view tree; the children of a VideoView are not visited.
     */
    private fun pauseVideoViews(view: View) {
        if (view is VideoView) {
            view.pause()
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) pauseVideoViews(view.getChildAt(i))
        }
    }

    fun goExchange(){
        if(!isFinishing && !isDestroyed)
            // The result comes back under request code 101; no activity is started once this
            // screen is finishing.
            startActivityForResult(Intent(this, VipExchangeActivity::class.java), 101)
    }

    override fun onRefreshUserInfo() {
        super.onRefreshUserInfo()
        // Re-applies the loading view's colours after user info is refreshed; it is skipped when
        // there is no controller.
        standardVideoController?.loadingView?.setupColors()
    }

}
