package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.sinzartv.manager.AppModeManager
import com.dorvidor.sinzartv.utils.SPUtils
import org.json.JSONArray
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.databinding.LayerSelectViewBinding
import java.util.ArrayList
import java.util.HashMap

open class SelectViewLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView(context, attrs, defStyleAttr), View.OnClickListener {

    internal var binding: LayerSelectViewBinding? = null

    private val MENU_SIG_KEYS = arrayOf(
        "hasSubtitle", "isHetlik", "isVip", "hasNextSet",
        "isRequireTicket", "isTicketNeedCheck", "isTicketPass", "isRequireMoviePay",
        "menuStyle", "appMode"
    )

    /**
     * Returns a readable list of which signature slots changed, for logging only; a null previous
     * signature means the first build.
     */
    private fun sigDiff(a: List<Any?>?, b: List<Any?>): String {
        if (a == null) return "(首次)"
        // Compares by index, so MENU_SIG_KEYS must stay in the same order as the entries in
        // menuSignature(); a slot past the end of a shorter list reads as null.
        return b.indices.filter { a.getOrNull(it) != b.getOrNull(it) }
            .joinToString(", ") { "${MENU_SIG_KEYS.getOrNull(it)}: ${a.getOrNull(it)}→${b.getOrNull(it)}" }
            .ifEmpty { "(无字段变化)" }
    }

    internal var canOpt = false
    private var pendingVariantSwitch: PendingVariantSwitch? = null
    private var currentRelatedDataType = 0
    private var isValueInitialized = false
    private var lastMenuSignature: List<Any?>? = null
    private var menuListAdapter: MenuListAdapter? = null

    private var lastRequestedSeasonId: Int? = null
    private var kisimFocusedStateApplied = false

    /**
     * Skips a repeat request for the season already requested, so moving focus back and forth over
     * the same season does not refetch its variants. _onStop clears the guard.
     */
    private fun requestNewSeason(seasonId: Int) {
        val current = lastRequestedSeasonId
        if (current != null && current == seasonId) return
        lastRequestedSeasonId = seasonId
        binder.setFocusedSeasonId(seasonId)
        dataProvider?.fetchVariants(seasonId) { variants ->
            binder.notifyVariantAdapter(
                binding?.variantListView,
                variants,
                movieId,
                HashMap(),
                SelectViewLayerRequestNewSeasonClosure1x1(this@SelectViewLayer)
            )
            // The bottom container height is recalculated after the variant list is filled,
            // because the content of the list changes the height it needs.
            setBottomHeight(binding?.newBottomContainer)
        }
    }

    /**
     * A null item is ignored. The focused variant id is recorded before the fetch so the binder
     * can mark it while kisims load; delay is forwarded to the callback.
     */
    internal fun onVariantFocus(itemData: Variant?, delay: Long = 0L) {
        if (itemData == null) return
        Log.d(
            "SeasonFocusLog",
            "layer onVariantFocus: variantId=${itemData.id}, movieId=${itemData.movieId}, playingMaxKisim=${maxKisim()}"
        )
        binder.setFocusedVariantId(itemData.id)
        dataProvider?.fetchKisims(
            itemData.movieId,
            itemData.id,
            SelectViewLayerOnVariantFocusClosure(itemData, this, delay)
        )
    }

    private var lastFocusedView: View? = null
    private var lastFocusLeaveMenuView: View? = null

    /**
     * With a group index and a visible kisim list, focus goes into that group's range. Otherwise
     * the first visible list is focused, in order group, kisim, variant, season, timetable, then
     * the first menu item.
     */
    private fun requestFocusToKisimArea(targetGroupIndex: Int? = null) {
        val b = binding ?: return
        if (targetGroupIndex != null && b.kisimListView.visibility == View.VISIBLE) {
            val groupItem = b.kisimGroupListView.getItem(targetGroupIndex)
            val groupStartKisim = groupItem?.rawData as? Int
            val perGroup = standardVideoController?.perGroupKisimCount ?: 10
            // A group's raw data holds its 1-based starting kisim, which becomes a 0-based index.
            // Without it the group index times the group size is used, e.g. group 2 with 10 per
            // group gives start 20 and end 29.
            val start = groupStartKisim?.let { (it - 1).coerceAtLeast(0) } ?: (targetGroupIndex * perGroup)
            val end = start + perGroup - 1
            // Keep the current kisim focus if it already lies inside the target group
            b.kisimListView.post {
                val focused = b.kisimListView.getFocusedIndex()
                if (start > focused || focused > end) {
                    b.kisimListView.forceFocusToIndex(start, false)
                }
                b.kisimListView.requestFocus()
            }
            return
        }

        when {
            b.kisimGroupListView.visibility == View.VISIBLE -> b.kisimGroupListView.requestFocus()
            b.kisimListView.visibility == View.VISIBLE -> b.kisimListView.requestFocus()
            b.variantListView.visibility == View.VISIBLE -> b.variantListView.requestFocus()
            b.seasonListView.visibility == View.VISIBLE -> b.seasonListView.requestFocus()
            b.timeTableTv.visibility == View.VISIBLE -> b.timeTableTv.requestFocus()
            else -> b.menuListView.getChildAt(0)?.requestFocus()
        }
    }

    /**
     * Puts the panel back to its initial state so the next show runs initialisation again and
     * rebuilds its animations from zero offsets and full alpha.
     */
    private fun _onStop() {
        if (context == null) return
        if (LOG_MENU) Log.d("MenuRefresh", "---- 面板隐藏 (_onStop) ----")
        clearFocus()
        canOpt = false
        isValueInitialized = false
        kisimFocusedStateApplied = false
        lastRequestedSeasonId = null
        currentRelatedDataType = 0
        binding?.let {
            binder.setFocusedVariantId(null)
            binder.setFocusedSeasonId(null)
            it.movieInfoOverlay.alpha = 1f
            it.movieInfoOverlay.translationY = 0f
            it.menuListView.alpha = 1f
            it.menuListView.translationY = 0f
            it.generalTitleTv.translationY = 0f
            it.generalTitleTv.visibility = View.INVISIBLE
            it.kisimListView.bindData(emptyList())
            it.kisimGroupListView.bindData(emptyList())
            it.seasonListView.bindData(emptyList())
            it.variantListView.bindData(emptyList())
            it.relatedListView.adapter = null
            it.kisimListView.translationY = 0f
            it.kisimGroupListView.translationY = 0f
            it.seasonListView.translationY = 0f
            it.variantListView.translationY = 0f
            it.kisimListView.alpha = 1f
            it.kisimGroupListView.alpha = 1f
            it.seasonListView.alpha = 1f
            it.variantListView.alpha = 1f
            it.kisimTitleLayout.translationY = 0f
            it.relatedTitleContainer.alpha = 1f
            it.relatedTitleContainer.translationY = 0f
            it.relatedListView.alpha = 1f
            it.relatedListView.translationY = 0f
            // The selection is reset only when menu children exist, so an empty menu list is left
            // as it is.
            if (it.menuListView.childCount != 0) {
                it.menuListView.setSelectedPosition(0)
                it.menuListView.scrollToPosition(0)
                it.menuListView.adapter?.notifyDataSetChanged()
            }
            lastFocusedView = null
            lastFocusLeaveMenuView = null
            it.newBottomContainer.isFocusable = true
            // isFocusedByDefault exists only on API 26 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.newBottomContainer.isFocusedByDefault = true
            }
        }
        this.visibility = GONE

        // After hiding, one follow-up runs: a pending variant switch comes first, then the bottom
        // controls if the user enabled them and playback is paused, otherwise the tips layer when
        // the video is full screen or its state is unknown.
        if (pendingVariantSwitch != null) {
            markVariantSwitchProgress(pauseDelayed = true)
        } else if (SPUtils.getBoolean(context, "user_config", "play_bottom_opt", false)) {
            if (mControlWrapper?.isPlaying != true && !isHetlik) {
                standardVideoController?.vodControlLayer?.show()
            }
        } else if (standardVideoController?.videoView?.isFullScreen != false) {
            val layer = BottomOptTipsLayer(context)
            standardVideoController?.let {
                it.addControlComponent(layer)
                layer.visibility = VISIBLE
            }
        }
    }

    private var hideRun: MyHideRun? = null
    /**
     * Each call cancels the earlier pending hide, so the panel hides delay ms after the last call.
     * The default is 7 seconds.
     */
    internal fun hideDelayed(delay: Long = 7000) {
        if (hideRun == null) {
            hideRun = MyHideRun()
        } else {
            removeCallbacks(hideRun)
        }
        postDelayed(hideRun, delay)
    }

    // Snapshot of the conditions the menu items depend on
    private fun menuSignature(): List<Any?> = listOf(
        hasSubtitle(),
        isHetlik,
        isVip,
        standardVideoController?.hasNextSet(),
        standardVideoController?.isRequireTicket(),
        standardVideoController?.isTicketNeedCheck(),
        standardVideoController?.isTicketPass(),
        standardVideoController?.isRequireMoviePay(),
        appConfig.PLAYER_MENU_STYLE,
        AppModeManager.getCurrentMode(context)
    )

    private fun fmtSig(sig: List<Any?>): String =
        sig.mapIndexed { i, v -> "${MENU_SIG_KEYS.getOrNull(i)}=$v" }.joinToString(", ")

    /**
     * Only for diagnosis: logs when the panel is visible but its menu conditions have changed
     * since the last build.
     */
    private fun checkMenuStale(at: String) {
        if (!LOG_MENU || !isShown) return
        val sig = menuSignature()
        if (sig != lastMenuSignature) {
            Log.e("MenuRefresh", "STALE! at=$at 面板显示中但条件已变 diff=[${sigDiff(lastMenuSignature, sig)}]")
        }
    }

    /**
     * The menu adapter is rebuilt only when forced, when no adapter exists yet, or when the
     * condition signature has changed. Otherwise the current list is kept.
     */
    private fun refreshMenuIfNeeded(force: Boolean = false, from: String = "?") {
        val sig = menuSignature()
        val needRebuild = force || binding?.menuListView?.adapter == null || sig != lastMenuSignature
        if (!needRebuild) {
            if (LOG_MENU) Log.d("MenuRefresh", "skip   from=$from | ${fmtSig(sig)}")
            return
        }
        val diff = if (LOG_MENU) sigDiff(lastMenuSignature, sig) else ""
        // The signature is stored before the item list is built, so a rebuild that fails partway
        // still counts as done for these conditions.
        lastMenuSignature = sig
        val items = filteredMenuList()
        if (LOG_MENU) {
            Log.w(
                "MenuRefresh",
                "REBUILD from=$from reason=${if (force) "force" else if (binding?.menuListView?.adapter == null) "adapterNull" else "sigChanged"} diff=[$diff] items=${items.size}[${items.joinToString("/", transform = SelectViewLayerRefreshMenuIfNeededClosure)}] | ${fmtSig(sig)}"
            )
        }
        binding?.menuListView?.let {
            menuListAdapter = MenuListAdapter(items)
            it.adapter = menuListAdapter
        }
    }

    companion object {
        /**
         * Turns on menu refresh logging for all instances. It is off by default.
         */
        @JvmField
        var LOG_MENU = false
    }

    interface ISelectLayerDataProvider {
        fun fetchVariants(seasonId: Int, callback: (ArrayList<Variant>) -> Unit)
        fun fetchKisims(movieId: Int, variantId: Int, callback: (JSONArray) -> Unit)
        fun goToplamFromRelationTitle(id: Int?) {}
        fun bindRelatedAdapter(recyclerView: RecyclerView, titleContainer: View, listContainer: View)
        fun bindCollectionAdapter(recyclerView: RecyclerView, collectionData: JSONArray)
        fun getCollectionDataCache(): JSONArray
    }

    private var dataProvider: ISelectLayerDataProvider? = null
}
