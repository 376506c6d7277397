/*
 * Binds four TvSeasonCanvasRowView rows (seasons, variants, episodes and episode groups) and keeps
 * their playing, selected and focused indices and wave indicator in step. All source data is read
 * through provider lambdas on every access. The shared fields focusedSeasonId and focusedVariantId
 * are written by the variant row's focus listener and by a delayed runnable. They decide whether
 * the episode and group rows show the playing marker, and whether an episode click asks for a
 * switch. User actions leave through callbacks the controller registers or through lambdas passed
 * per call. Several steps are posted to the main-thread Handler with delays of 50 or 200 ms so
 * that they run after binding has settled.
 */
package xyz.doikki.videocontroller.component.news

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import com.dorvidor.language.LangManager
import com.dorvidor.widget.SeasonCanvasItem
import com.dorvidor.widget.TvSeasonCanvasRowView
import org.json.JSONArray
import org.json.JSONObject
import xyz.doikki.videocontroller.EpisodeTagHelper
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.model.Season
import xyz.doikki.videocontroller.component.model.Variant

/**
 * 卡司（Variant）、季（Season）、集（Kisim/COLLECTION）、分组（KisimGroup）
 * 这四层 TvSeasonCanvasRowView 的绑定、焦点联动、跳转逻辑。
 */
class KisimViewBinder(
    private val standardVideoController: StandardVideoController?,
    private val variantsProvider: () -> ArrayList<Variant>,
    private val seasonsProvider: () -> ArrayList<Season>,
    private val perGroupKisimCount: Int,
    // 上级数据引用
    private val detailDataProvider: () -> JSONObject,
    private val kisimArrProvider: () -> JSONArray,
    private val lastSetDataProvider: () -> JSONObject,
    private val lastVariantProvider: () -> Variant,
) {
    companion object {
        private const val TAG = "SeasonFocusLog"
    }

    // ==================== 外部可读写的焦点状态 ====================
    var focusedSeasonId: Int? = null
    /**
     * Null means no variant has been focused yet; the episode and group checks then fall back to
     * the variant stored in the current set data.
     */
    var focusedVariantId: Int? = null

    // 延迟通知 Runnable
    private var notifyKisimRun: Runnable? = null

    /**
     * Bound to the main looper, so every posted runnable touches the row views on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // ==================== 回调（由 Controller 注册） ====================
    /** 跳转到指定电影（切换季） */
    var onJumpMovie: ((Int) -> Unit)? = null
    /** 跳转到其他季（不同卡司） */
    var onJumpToOtherSeason: ((Int, Int, Int) -> Unit)? = null
    /** 播放指定集 */
    var onPlayKisim: ((JSONObject) -> Unit)? = null
    /** 跳转卡司（同季内切换卡司） */
    var onJumpVariant: ((Int, Int) -> Unit)? = null
    /** 将指定 view 滚动到屏幕垂直中心 */
    var onScrollToCenterY: ((View) -> Unit)? = null
    /** 隐藏浮层 */
    var onHideLayer: (() -> Unit)? = null

    // ==================== 数据访问 ====================
    private val variants: ArrayList<Variant>
        get() = variantsProvider()
    /**
     * Like variants above, each read calls the provider again, so nothing is cached here and every
     * method sees whatever the provider currently returns.
     */
    private val seasons: ArrayList<Season>
        get() = seasonsProvider()
    private val detailData: JSONObject
        get() = detailDataProvider()
    private val kisimArr: JSONArray
        get() = kisimArrProvider()
    private val lastSetData: JSONObject
        get() = lastSetDataProvider()
    private val variantInfo: Variant
        get() = lastVariantProvider()

    /**
     * Falls back to 1 when the variant has no setConf; a value of 1 or less is treated as "no
     * episodes" by the season naming, findFirstKisimView and both title builders.
     */
    fun maxKisim() = variantInfo.setConf?.maxSet ?: 1

    /**
     * Subtracts the variant's mod from setConf.curSet, for example curSet 12 with mod 2 gives 10;
     * without setConf it reads set_conf.cur_set from the detail JSON, defaulting to 1.
     */
    private fun nowetKisim(): Int {
        val si = variantInfo
        si?.setConf?.let { return it.curSet - si.mod }
        return detailData.optJSONObject("set_conf")?.optInt("cur_set") ?: 1
    }

    private fun kisimText(): String = variantInfo.setConf?.kisimText ?: ""

    // ==================== 季（Season）层 ====================

    fun bindSeasonView(
        listSeason: TvSeasonCanvasRowView?,
        currentMovieId: Int,
        onRequestNewSeason: (Int) -> Unit
    ) {
        if (listSeason == null) { Log.d(TAG, "bindSeasonView SKIP: listSeason is null"); return }
        Log.d(TAG, "bindSeasonView: seasons=${seasons.size}, currentMovieId=$currentMovieId, hasFocus=${listSeason.hasFocus()}")
        // With zero or one season the row is hidden and returns before any listener is attached,
        // so an earlier binding's listeners stay in place.
        listSeason.visibility = if (seasons.size > 1) View.VISIBLE else View.GONE
        if (seasons.size <= 1) { Log.d(TAG, "bindSeasonView SKIP: seasons.size<=1, 行隐藏且不挂监听"); return }

        val items = seasons.map { season ->
            val name = if (maxKisim() > 1) {
                // When episodes exist, seasons with a non-zero collectionIndex get the pasil_s
                // label filled with that index, while index 0 keeps the season's own name.
                if (season.collectionIndex == 0) season.name
                else String.format(LangManager.getString(R.string.pasil_s), season.collectionIndex.toString())
            } else season.name
            SeasonCanvasItem(id = season.id, name = name, requireVip = season.requireVip == 1, rawData = season)
        }
        listSeason.setOnTagClickedListener { _, item ->
            val season = item.rawData as? Season ?: return@setOnTagClickedListener
            // An id of 0 is ignored, so nothing is hidden and no loading view appears.
            if (season.id == 0) return@setOnTagClickedListener
            onHideLayer?.invoke()
            standardVideoController?.loadingView?.visibility = View.VISIBLE
            onJumpMovie?.invoke(season.id)
        }
        listSeason.setOnTagFocusListener { index, item ->
            Log.d(TAG, "season onTagFocusListener 触发: index=$index, seasonId=${item.id}, name=${item.name}")
            onScrollToCenterY?.invoke(listSeason)
            // Focus alone only asks the caller to load that season's data; playing it needs a
            // click.
            onRequestNewSeason(item.id)
        }
        // Yields -1 when the current movie is not in the list; then there is no playing or
        // selected item, the wave is off, and focus goes to index 0.
        val playingIndex = items.indexOfFirst { it.id == currentMovieId }
        listSeason.bindData(items)
        listSeason.setPlayingIndex(playingIndex)
        listSeason.setSelectIndex(playingIndex)
        listSeason.setWavePlaying(playingIndex >= 0)
        listSeason.setFocusedIndex(maxOf(playingIndex, 0))
    }

    // ==================== 卡司（Variant）层 ====================

    fun notifyVariantAdapter(
        listVariant: TvSeasonCanvasRowView?,
        newList: ArrayList<Variant>,
        currentMovieId: Int,
        variantKisimMap: HashMap<Int, HashMap<Int, JSONArray>>,
        onVariantFocusChanged: (Variant) -> Unit,
    ) {
        if (listVariant == null) return
        val items = newList.map { v ->
            SeasonCanvasItem(id = v.id, name = v.name, rawData = v)
        }
        // Before any variant has been focused, this falls back to the current movie, so the
        // playing variant is marked on first display.
        val focusedSeasonId = this.focusedSeasonId ?: currentMovieId
        val shouldWavePlaying: Boolean
        val playingIndex: Int
        if (focusedSeasonId == currentMovieId) {
            val lastSetData = lastSetData
            // The playing variant comes from lastSetData; when it is absent (-1) the last focused
            // variant is used instead, and with neither nothing is marked.
            val variantId: Int = lastSetData.optInt("variant", -1)
            if (variantId == -1) {
                val fv = focusedVariantId
                if (fv != null) {
                    val idx = items.indexOfFirst { it.id == fv }
                    playingIndex = idx
                    shouldWavePlaying = idx >= 0
                } else {
                    shouldWavePlaying = false
                    playingIndex = -1
                }
            } else {
                val idx = items.indexOfFirst { it.id == variantId }
                playingIndex = idx
                shouldWavePlaying = idx >= 0
            }
        } else { shouldWavePlaying = false; playingIndex = -1 }
        // The row is shown only with more than one variant; indices and listeners are set only in
        // that case.
        listVariant.visibility = if (items.size > 1) View.VISIBLE else View.GONE
        if (listVariant.visibility == View.VISIBLE) {
            listVariant.bindData(items)
            listVariant.setPlayingIndex(playingIndex)
            listVariant.setSelectIndex(playingIndex)
            listVariant.setWavePlaying(shouldWavePlaying)

            // 焦点索引越界时重置到播放项
            val totalCount = items.size
            val focusedIdx = listVariant.focusedIndex
            // Keeps focus inside the new list, for example focus at 4 after the list shrinks to 3
            // items moves to the playing item, or to 0 when none is playing.
            if (focusedIdx < 0 || focusedIdx >= totalCount) {
                listVariant.setFocusedIndex(maxOf(playingIndex, 0))
            }

            // 点击卡司
            listVariant.setOnTagClickedListener { index, item ->
                val variantId = item.id
                val variant = item.rawData as Variant
                val lastSetData = this.lastSetData
                // Clicking the variant that is already current in the video already loaded does
                // nothing.
                val currVariantId: Int = lastSetData.optInt("variant", this.focusedVariantId ?: -1)
                if (currVariantId == variantId && standardVideoController?.videoId == variant.movieId) return@setOnTagClickedListener
                listVariant.setPlayingIndex(index)
                listVariant.setSelectIndex(index)
                val controller = standardVideoController ?: return@setOnTagClickedListener
                try {
                    controller.loadingView?.visibility = View.VISIBLE
                    // Same movie switches the variant in place; another movie looks up the first
                    // cached episode of that movie and variant in variantKisimMap (keyed by movie
                    // id, then variant id), defaulting to episode 1, and jumps there.
                    if (controller.videoId == variant.movieId) {
                        listVariant.setWavePlaying(true)
                        onJumpVariant?.invoke(variantId, index)
                    } else {
                        val kisimIndex: Int = try {
                            val chaia = variantKisimMap[variant.movieId]?.get(variantId)
                            chaia?.takeIf { it.length() > 0 }
                                ?.optJSONObject(0)
                                ?.optInt("index", 1) ?: 1
                        } catch (e: Throwable) { 1 }
                        onHideLayer?.invoke()
                        onJumpToOtherSeason?.invoke(variant.movieId, variantId, kisimIndex)
                    }
                } catch (e: Throwable) {}
            }
            listVariant.setOnTagFocusListener { index, item ->
                onScrollToCenterY?.invoke(listVariant)
                val variant = item.rawData as Variant
                // Records the variant's movie as the focused season as well as its id; the episode
                // and group wave checks and findFirstKisimView compare against both.
                this.focusedSeasonId = variant.movieId
                this.focusedVariantId = item.id
                onVariantFocusChanged(variant)
            }
        }
        // 延迟触发变体焦点变化
        mainHandler.postDelayed({
            // After 200 ms this reports the playing variant as focused, or the first one when the
            // row is hidden or nothing is playing, so the episode rows follow it without the user
            // moving focus.
            if (newList.isEmpty()) return@postDelayed
            val idx = if (listVariant.visibility == View.VISIBLE) {
                val pi = listVariant.playingIndex
                if (pi >= 0 && pi < newList.size) pi else 0
            } else 0
            this.focusedVariantId = newList[idx].id
            onVariantFocusChanged(newList[idx])
        }, 200L)
    }

    // ==================== 集（Kisim）层 ====================

    fun notifyKisimAdapter(
        listKisim: TvSeasonCanvasRowView?,
        listKisimGroup: TvSeasonCanvasRowView?,
        setArr: JSONArray,
        currentMovieId: Int,
        currSetData: JSONObject,
        onKisimClicked: (JSONObject, Boolean) -> Unit,
    ) {
        if (listKisim == null) return
        val items = mutableListOf<SeasonCanvasItem>()
        val count = setArr.length()
        for (i in 0 until count) {
            // A non-object entry becomes an empty object, so it shows as id 1 named "-".
            val setData: JSONObject = setArr.optJSONObject(i) ?: JSONObject()
            val tag: JSONObject? = setData.optJSONObject("_tag")
            val bg: JSONObject? = tag?.optJSONObject("bg")
            // Absent fields default to index 1, free, non-trailer and third-party; a vip_price
            // that is not numeric becomes 0.0, and a null or empty tag text becomes no tag.
            items.add(
                SeasonCanvasItem(
                    id = setData.optInt("index", 1),
                    name = setData.optString("name", "-"),
                    isYugao = setData.optInt("yugao", 0) == 1,
                    vipPrice = setData.optString("vip_price", "0").toDoubleOrNull() ?: 0.0,
                    requireVip = setData.optInt("require_vip", 0) == 1,
                    isThirdParty = setData.optInt("is_third_party", 1) == 1,
                    tagText = tag?.takeIf { !it.isNull("text") }?.optString("text")?.takeIf { it.isNotEmpty() },
                    tagTextColor = parseColorOr(tag?.optString("text_color"), Color.WHITE),
                    tagBgColor = EpisodeTagHelper.parseBgSolidColor(tag, Color.parseColor("#9D8CF0")),
                    tagBgColors = EpisodeTagHelper.parseBgGradientColors(bg),
                    tagBgDeg = EpisodeTagHelper.parseBgDeg(bg),
                    tagBgImage = EpisodeTagHelper.parseBgImage(bg),
                    tagBgRadius = EpisodeTagHelper.parseBgRadiusDp(bg),
                    rawData = setData
                )
            )
        }
        // A single episode is still shown when maxKisim exceeds 1, for example 1 item with
        // maxKisim 12.
        val shouldShow = items.size > 1 || (maxKisim() > 1 && items.isNotEmpty())
        Log.d(TAG, "notifyKisimAdapter: items=${items.size}, playingMaxKisim=${maxKisim()}, visible=$shouldShow")
        listKisim.visibility = if (shouldShow) View.VISIBLE else View.GONE
        listKisim.bindData(items)
        // 分配波动状态
        val shouldWaving = (focusedSeasonId ?: currentMovieId) == currentMovieId
                && (focusedVariantId ?: currSetData.optInt("variant", -1)) == currSetData.optInt("variant", -1)
        // The playing marker applies only when the focused season, or the current movie if none,
        // is the current movie and the focused variant matches the set data's variant; the marked
        // item is the one whose index equals the set data's index.
        val playingIndex = if (shouldWaving) items.indexOfFirst { it.id == (currSetData.optInt("index", -1)) } else -1
        listKisim.setPlayingIndex(playingIndex)
        listKisim.setSelectIndex(playingIndex)
        // Focus moves only when the playing episode is found; otherwise the row keeps its previous
        // focus.
        if (playingIndex >= 0) listKisim.setFocusedIndex(playingIndex)
        listKisim.setWavePlaying(playingIndex >= 0)
        // 点击
        listKisim.setOnTagClickedListener { _, item ->
            val setData = item.rawData as? JSONObject ?: return@setOnTagClickedListener
            try {
                // True only when a season has been focused and it differs from the video now
                // loaded, telling the click handler to switch movies.
                val shouldSwitch = focusedSeasonId != null && focusedSeasonId != standardVideoController?.videoId
                onKisimClicked(setData, shouldSwitch)
            } catch (e: Throwable) {}
        }
        listKisim.setOnTagFocusListener { _, item ->
            onScrollToCenterY?.invoke(listKisim)
            val setData = item.rawData as? JSONObject ?: return@setOnTagFocusListener
            // Focusing an episode moves the group row to the group that contains it.
            goToKisimGroup(listKisimGroup, setArr, setData)
        }
        // 更新分组数据（刷新波动状态）
        updateKisimGroupData(listKisimGroup, setArr, currSetData, currentMovieId)
        // Cancels any earlier pending restore, so a burst of calls leads to a single focus restore
        // 50 ms after the last one.
        notifyKisimRun?.let { mainHandler.removeCallbacks(it) }
        val kf = Runnable {
            findFirstKisimView(listKisim, currSetData, false)
        }
        notifyKisimRun = kf
        mainHandler.postDelayed(kf, 50L)
    }

    /** 更新集分组数据 */
    fun updateKisimGroupData(
        listKisimGroup: TvSeasonCanvasRowView?,
        kisimArr: JSONArray,
        currSetData: JSONObject,
        currentMovieId: Int,
    ) {
        if (listKisimGroup == null) return
        val arr = kisimArr
        val count = arr.length()
        // An empty array hides the group row.
        if (count <= 0) { listKisimGroup.visibility = View.GONE; return }
        // 计算分组
        val totalGroups = maxOf(count / perGroupKisimCount + if (count % perGroupKisimCount > 0) 1 else 0, 1)
        val items = (0 until totalGroups).map { i ->
            val from = i * perGroupKisimCount + 1
            // From and to are 1-based and inclusive; the last group is cut short, so group 2 of 25
            // at 10 per group spans 21 to 25.
            val to = minOf(i * perGroupKisimCount + perGroupKisimCount, count)
            // Named from the first and last episode names; if either entry is not an object the
            // call throws and the name falls back to numbers zero-padded to the width of to, for
            // example "01-10".
            val name = try {
                "${arr.optJSONObject(from - 1).optString("name")}-${arr.optJSONObject(to - 1).optString("name")}"
            } catch (e: Throwable) {
                "${from.toString().padStart(to.toString().length, '0')}-${to.toString().padStart(to.toString().length, '0')}"
            }
            // rawData holds the group's first 1-based position.
            SeasonCanvasItem(
                id = i,
                name = name,
                rawData = from
            )
        }
        listKisimGroup.visibility = if (items.size > 1) View.VISIBLE else View.GONE
        if (listKisimGroup.visibility != View.VISIBLE) return

        listKisimGroup.bindData(items)
        // 分组波动点
        val shouldWaving = (focusedSeasonId ?: currentMovieId) == currentMovieId
                && (focusedVariantId ?: currSetData.optInt("variant", -1)) == currSetData.optInt("variant", -1)
        val playingIndex = if (shouldWaving) {
            // Finds the playing episode's position in the array and divides it by the group size,
            // for example position 23 at 10 per group gives group 2.
            val idx = (0 until arr.length()).firstOrNull { iii ->
                arr.optJSONObject(iii)?.optInt("index", -1) == currSetData.optInt("index", -1)
            } ?: -1
            if (idx >= 0) idx / perGroupKisimCount else -1
        } else -1
        listKisimGroup.setPlayingIndex(playingIndex)
        listKisimGroup.setFocusedIndex(playingIndex)
        listKisimGroup.setSelectIndex(playingIndex)
        // The group row never waves, even when it has a playing group.
        listKisimGroup.setWavePlaying(false)
    }

    // ==================== 辅助方法 ====================

    fun findFirstKisimView(
        listKisim: TvSeasonCanvasRowView?,
        currSetData: JSONObject,
        fromInit: Boolean,
        reqFocus: Boolean = false,
    ): Boolean {
        var shouldGoto = false
        // With no row or no more than one episode there is nothing to focus, and this returns
        // false.
        if (listKisim == null || maxKisim() <= 1) return false
        // Outside initial setup this moves only when the focused variant matches the set data's
        // variant and the focused season is the video now loaded.
        if (!fromInit) {
            val svi = currSetData.optInt("variant")
            val fv = focusedVariantId
            val vMatch = fv != null && (svi == fv)
            val cvid = standardVideoController?.videoId
            val envMatch = (cvid == focusedSeasonId)
            shouldGoto = vMatch && envMatch
            if (!shouldGoto) return false
        }
        val curVariant = variants.find { it.id == currSetData.optInt("variant") }
        val mod = curVariant?.mod ?: 0
        // Converts the 1-based index to a row position by also removing the variant's mod, for
        // example index 15 with mod 10 gives 4; a negative result returns false.
        val targetIndex = currSetData.optInt("index", 1) - 1 - mod
        if (targetIndex >= 0) {
            listKisim.setFocusedIndex(targetIndex)
            if (reqFocus) listKisim.requestFocus()
            listKisim.scrollToIndex(targetIndex, true)
            return true
        }
        return false
    }

    fun findFirstVariantView(
        listVariant: TvSeasonCanvasRowView?,
        currSetData: JSONObject,
        delay: Long = 0L,
        reqFocus: Boolean = false,
    ) {
        if (listVariant == null) return
        val vf = Runnable {
            var posi = -1
            if (listVariant.visibility == View.VISIBLE) {
                // Without reqFocus the position is the set data's variant in the full variants
                // list; with it, the row's own playing index.
                if (!reqFocus) {
                    posi = variants.indexOfFirst { it.id == currSetData.optInt("variant") }
                } else {
                    posi = listVariant.playingIndex
                }
                if (posi >= 0) {
                    listVariant.setFocusedIndex(posi)
                    if (reqFocus) listVariant.requestFocus()
                    listVariant.scrollToIndex(posi, true)
                }
            }
        }
        // Posted only if the row is visible now; the runnable checks again because visibility may
        // change before it runs.
        if (listVariant.visibility == View.VISIBLE) {
            mainHandler.postDelayed(vf, delay)
        }
    }

    fun findFirstSeasonView(listSeason: TvSeasonCanvasRowView?, currentMovieId: Int) {
        // Does nothing with one season or none; otherwise after 200 ms it focuses the current
        // movie, or index 0 when it is absent.
        if (seasons.size <= 1) return
        mainHandler.postDelayed({
            var posi = seasons.indexOfFirst { it.id == currentMovieId }
            posi = maxOf(0, posi)
            listSeason?.setFocusedIndex(posi)
            listSeason?.scrollToIndex(posi, true)
        }, 200L)
    }

    fun goToKisimGroup(listKisimGroup: TvSeasonCanvasRowView?, kisimArr: JSONArray, setData: JSONObject) {
        if (listKisimGroup == null) return
        val curVariant = variants.find { it.id == setData.optInt("variant") }
        val mod = curVariant?.mod ?: 0
        // index 从 1 开始，先换算成 0 基位置再分组
        val groupIndex = maxOf(setData.optInt("index", 1) - 1 - mod, 0) / perGroupKisimCount
        listKisimGroup.setPlayingIndex(groupIndex)
        listKisimGroup.setSelectIndex(groupIndex)
        listKisimGroup.setFocusedIndex(groupIndex)
        listKisimGroup.scrollToIndex(groupIndex, true)
    }

    fun buildExtraTitle(): CharSequence {
        val max = maxKisim()
        // Episodes take priority over multiple seasons, which take priority over multiple
        // variants; otherwise the title is empty.
        return when {
            max > 1 -> {
                val label = LangManager.getString(R.string.kisim_tallang)
                val extra2Text = buildExtraText2()
                val fullText = label + "  " + extra2Text
                val ss = SpannableString(fullText)
                // Shrinks everything after the label, including the two spaces, to 60% size.
                ss.setSpan(RelativeSizeSpan(0.6f), maxOf(0, label.length), fullText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                ss
            }
            seasons.size > 1 -> {
                val label = detailData.optString("name", "") + "   "
                val extra2 = buildExtraText2()
                val fullText = label + extra2
                val ss = SpannableString(fullText)
                // The span starts at the first space of the extra text; if it has none, indexOf
                // gives -1 and the span starts on the label's last trailing space.
                ss.setSpan(RelativeSizeSpan(0.6f), maxOf(0, label.length + extra2.indexOf(' ')), fullText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                ss
            }
            variants.size > 1 -> {
                val label = detailData.optString("name", "")
                val extra2 = buildExtraText2()
                val fullText = label + extra2
                val ss = SpannableString(fullText)
                ss.setSpan(RelativeSizeSpan(0.6f), maxOf(0, label.length), fullText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                ss
            }
            else -> ""
        }
    }

    fun buildExtraText2(): String {
        var e2 = ""
        if (maxKisim() > 1) {
            // When the current episode equals the maximum, only the maximum is shown with
            // kisim_finish; otherwise the maximum, the current episode and the episode text fill
            // kisim_extra2.
            e2 += if (maxKisim() == nowetKisim())
                String.format(LangManager.getString(R.string.kisim_finish), maxKisim())
            else
                String.format(LangManager.getString(R.string.kisim_extra2), maxKisim(), nowetKisim(), kisimText())
        } else if (seasons.size > 1) {
            e2 += String.format(
                LangManager.getString(if (maxKisim() > 1) R.string.season_with_count else R.string.bolum_with_count),
                seasons.size
            )
        } else if (variants.size > 1) {
            e2 += ""
            // The episode count is appended only when there is more than one episode.
            if (kisimArr.length() > 1) {
                e2 += "   " + String.format(LangManager.getString(R.string.kisim_count), kisimArr.length())
            }
        }
        // If the trimmed text ends with '|', everything from the last '|' onward is cut, for
        // example "A | B |" becomes "A | B ".
        if (e2.trim().lastOrNull() == '|') e2 = e2.substring(0, e2.lastIndexOf("|"))
        return e2
    }

    private fun parseColorOr(color: String?, fallback: Int): Int {
        // A null, empty or unparseable colour string returns the fallback.
        if (color.isNullOrEmpty()) return fallback
        return try { Color.parseColor(color) } catch (e: Throwable) { fallback }
    }

    /** 移除延迟任务并清空回调 */
    fun destroy() {
        // Removes the pending episode focus restore and drops every registered callback, so no
        // controller callback can fire from this binder after destruction.
        notifyKisimRun?.let { mainHandler.removeCallbacks(it) }
        notifyKisimRun = null
        onJumpMovie = null
        onJumpToOtherSeason = null
        onPlayKisim = null
        onJumpVariant = null
        onScrollToCenterY = null
        onHideLayer = null
    }
}
