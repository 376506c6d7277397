package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.dorvidor.language.LangManager
import com.dorvidor.manager.TvLinearLayoutManager
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.utils.TrimTransparentTransformation
import java.util.HashMap
import kotlin.math.min
import me.jessyan.autosize.utils.AutoSizeUtils
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.component.model.Season
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.databinding.LayerSelectViewBinding

@Suppress("UNCHECKED_CAST")
open class SelectViewLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseView(context, attrs, defStyle),
    View.OnClickListener {

    internal lateinit var seasons: ArrayList<Season>
    internal lateinit var variants: ArrayList<Variant>

    private var isValueInitialized = false
    private var movieInfoKisimShown = false
    private var onVariantChanged = false

    internal var isMovieInfoOnlyMode: Boolean = false
    internal var binding: LayerSelectViewBinding? = null
    internal var isMovieInfoInitialized = false
    private var curVariantInfo: Variant? = null

    private fun setValues(fromShowMovieInfoOnly: Boolean) {
        if (detailData().length() == 0) return
        // Later calls only refresh the menu and restore focus. The one-time view setup below runs
        // once per instance.
        if (isValueInitialized) {
            // 若已经初始化过，恢复各个关联的组焦点
            binding?.let {
                // Reads the flag before clearing it, so a variant change since the last call
                // forces a single menu reload.
                val shouldReloadKisim = onVariantChanged
                refreshMenuIfNeeded(force = shouldReloadKisim, from = "setValues:initialized")
                onVariantChanged = false
                binder.findFirstSeasonView(it.seasonListView, movieId)
                binder.findFirstVariantView(it.variantListView, lastSetData())
                // Kisim focus is restored only after the menu list has run its pending layout
                // pass.
                it.menuListView.post {
                    binder.findFirstKisimView(it.kisimListView, lastSetData(), true)
                }
            }
            return
        }
        binding?.let {
            val currentJson = detailData()
            // Work that happens once per movie: menu layout manager, overlay text, rating icon,
            // title image and collection preload. After that, only the menu is refreshed.
            if (!isMovieInfoInitialized) {
                it.menuListView.layoutManager =
                    TvLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                refreshMenuIfNeeded(force = true, from = "setValues:firstInit")
                it.menuListView.post {
                    it.menuListView.invalidateItemDecorations()
                }
                isMovieInfoInitialized = true
                val movieInfoOverlay = it.movieInfoOverlay
                val descriptionText = currentJson.optString("detail").takeIf { text -> text.isNotEmpty() }
                movieInfoOverlay.setData(null, descriptionText)
                val scoreText = currentJson.optString("score")
                val yearText = currentJson.optString("year_text")
                val nameZh = currentJson.optString("name_zh")
                val hasSubtitle = currentJson.optBoolean("has_subtitle")
                // With no score, year, Chinese name or subtitle flag, the overlay gets no rating
                // row data.
                if (scoreText.isEmpty() && yearText.isEmpty() && nameZh.isEmpty() && !hasSubtitle) {
                    movieInfoOverlay.setRatingData()
                } else {
                    // 根据 movie_rating id 动态选择评级图标
                    val ratingId = currentJson.optJSONObject("movie_rating")?.optInt("id", 1)
                    val ratingDrawable = when (ratingId) {
                        2 -> R.drawable.ic_rating_2
                        3 -> R.drawable.ic_rating_3
                        4 -> R.drawable.ic_rating_4
                        5 -> R.drawable.ic_rating_5
                        6 -> R.drawable.ic_rating_6
                        else -> R.drawable.ic_rating_1  // id=1 或解析失败都用默认
                    }
                    movieInfoOverlay.setRatingData(
                        scoreText,
                        yearText,
                        nameZh,
                        hasSubtitle,
                        false,
                        ContextCompat.getDrawable(movieInfoOverlay.context, ratingDrawable)
                    )
                }
                // The title image is requested at 300dp in pixels. With density 2.0 that is 600px.
                // There is no context it becomes 0.
                val textPngWidth =
                    context?.let { ctx -> (300 * ctx.resources.displayMetrics.density).toInt() } ?: 0
                Glide.with(context)
                    .asBitmap()
                    .load(Constants.getUrl(context, currentJson.optString("text_png"), textPngWidth))
                    .transform(TrimTransparentTransformation(if (LangManager.getInstance().isRtl) 2 else 1))
                    .into(SelectViewLayerSetValuesClosure2x3(it, currentJson))
                it.toplamTv.visibility = View.GONE
                it.textTabDivider.visibility = View.GONE
                it.xiangguanTuijianTv.isSelected = true
                it.toplamTv.isSelected = false
                currentJson.optJSONObject("parent_item")?.let { parentItem ->
                    val parentId = parentItem.optInt("id")
                    preloadCollectionCheck(parentId)
                }
            } else {
                refreshMenuIfNeeded(force = onVariantChanged, from = "setValues:elseBranch")
                onVariantChanged = false
            }
            it.relatedListView.isVisible = false
            it.relatedTitleContainer.isVisible = !isMovieInfoOnlyMode
            it.kisimListView.isVisible = false
            it.kisimTitleLayout.isVisible = false
            setBottomHeight(it.newBottomContainer)
        }
        isValueInitialized = true
    }


    private fun setBottomHeight(newBottomContainer: View?) {
        if (newBottomContainer == null) return
        // The top padding is 20% of the screen height. For example, 1080px gives 216px. The start
        // padding is a fixed 30dp.
        val height = (context.resources.displayMetrics.heightPixels * 0.20f).toInt()
        newBottomContainer.setPaddingRelative(
            AutoSizeUtils.dp2px(context, 30f),
            height,
            newBottomContainer.paddingEnd,
            newBottomContainer.paddingBottom
        )
    }

    private fun getExtraHeight(fromInit: Boolean = false): Int {
        return binding?.let {
            // 40dp is kept for the variant row when there is more than one variant, or, on first
            // init, more than one episode. 56dp is added for the season row when there are several
            // seasons. Without a binding the result is 0.
            AutoSizeUtils.dp2px(context, if (variants.size > 1 || (fromInit && maxKisim() > 1)) 40f else 0f) +
                    if (seasons.size > 1) AutoSizeUtils.dp2px(context, 56f) else 0
        } ?: 0
    }

    fun kisimText(): String {
        // Variant config wins over the detail's "set_conf". An empty string means neither one is
        // present.
        return curVariantInfo?.setConf?.kisimText
            ?: detailData().optJSONObject("set_conf")?.optString("kisim_text")
            ?: ""
    }

    private fun initExtraViews() {
        // In movie-info-only mode the extra rows are built only once episodes have been requested.
        if (isMovieInfoOnlyMode && !movieInfoKisimShown) return

        val seasonMoreThanOne = seasons.size > 1 || variants.size > 1
        // The episode title row is shown for multi-episode items or for several seasons or
        // variants.
        binding?.kisimTitleLayout?.isVisible = if (maxKisim() > 1 || seasonMoreThanOne) true else false
        binding?.let {
            val timeTableTv = it.timeTableTv ?: return@let
            timeTableTv.run {
                Log.d("timeTableTv", "hello")
                visibility =
                    if (curVariantInfo?.setConf?.showTimeTable == 1) View.VISIBLE else View.GONE
                if (visibility == View.VISIBLE) {
                    setOnClickListener {
                        showTimeTable()
                    }
                }
            }
        }
        binding?.kisimTitleTv?.setText(binder.buildExtraTitle())
        // 处理季列表的功能
        binder.bindSeasonView(binding?.seasonListView, movieId) {
            // The season list is marked as focused before the new season is requested.
            onGlobalFocusChanged(binding!!.seasonListView, hasFocus = true)
            requestNewSeason(it)
        }
        // 处理变体列表
        binding?.variantListView?.isVisible = variants.size > 1
        if (variants.isNotEmpty()) {
            binder.notifyVariantAdapter(binding?.variantListView, variants, movieId, HashMap()) {
                // A hidden variant list must not take the global focus state.
                if (binding?.variantListView?.isVisible == true) {
                    onGlobalFocusChanged(binding!!.variantListView, hasFocus = true)
                }
                onVariantFocus(it, 0L)
            }
        }
        // 添加隙数适配器
        if (maxKisim() > 1) {
            binder.notifyKisimAdapter(
                binding?.kisimListView,
                binding?.kisimGroupListView,
                kisimArr(), movieId, lastSetData()
            ) { model, autoTrans ->
                // 处理分集数据点击事件
                if (autoTrans) {
                    // When there is neither a focused season nor a controller video id, the click
                    // is dropped.
                    val targetId =
                        binder.focusedSeasonId
                            ?: standardVideoController?.videoId ?: return@notifyKisimAdapter
                    // A "variant" of 0 counts as absent, so the focused variant is used instead,
                    // and 0 when none is focused.
                    val targetVid =
                        model.optInt("variant").let { if (it == 0) null else it }
                            ?: (binder.focusedVariantId ?: 0)
                    binder.onJumpToOtherSeason?.invoke(targetId, targetVid, model.optInt("index", 1))
                } else {
                    binder.onPlayKisim?.invoke(model)
                }
            }
            binding?.kisimGroupListView?.setOnTagFocusListener { index, item ->
                onGlobalFocusChanged(binding!!.kisimGroupListView, hasFocus = true)
                val raw = (item.rawData as? Int) ?: return@setOnTagFocusListener
                // Clamps the group's first episode to the last valid index, so a group start past
                // the end of kisimArr() still scrolls to a real item. For example, raw 21 with 15
                // episodes gives min(20, 14) = 14.
                val safeRaw = min(raw - 1, kisimArr().length() - 1)
                // Falls back to 10 episodes per group when there is no controller.
                val count = standardVideoController?.perGroupKisimCount ?: 10
                val end = (safeRaw + count - 1)
                val current = binding?.kisimListView?.focusedIndex ?: 0
                // If the focused episode already lies in the focused group's range, keep it and
                // only scroll it into view; otherwise jump to the group's first episode. For
                // example, safeRaw 10 and count 10 cover indexes 10..19.
                if (safeRaw <= current && current <= end) {
                    binding?.kisimListView?.scrollToIndex(current, true)
                } else {
                    binding?.kisimListView?.scrollToIndex(safeRaw, true)
                }
            }
        } else {
            binding?.kisimListView?.isVisible = false
            binding?.kisimGroupListView?.isVisible = false
        }
        // Initial focus is set after 600ms so the adapters bound above have laid out their items
        // first.
        postDelayed({
            if (seasons.size > 1) {
                binder.findFirstSeasonView(binding?.seasonListView, movieId)
            }
            if (seasonMoreThanOne) {
                binder.findFirstVariantView(binding?.variantListView, lastSetData())
            }
            if (maxKisim() > 1) {
                binder.findFirstKisimView(binding?.kisimListView, lastSetData(), true)
            }
        }, 600)
    }

}
