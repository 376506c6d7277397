package xyz.doikki.videocontroller.component.news

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.sinzartv.view.FlippedDrawable
import com.dorvidor.widget.utils.TextClassifierChecker
import com.github.florent37.viewanimator.ViewAnimator
import me.jessyan.autosize.utils.AutoSizeUtils
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.component.model.Season
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.databinding.LayerSelectViewBinding

open class SelectViewLayer : BaseView, View.OnClickListener {
    private var isValueInitialized = false

    internal lateinit var seasons: ArrayList<Season>
    internal lateinit var variants: ArrayList<Variant>
    private var curVariantInfo: Variant? = null

    internal var canOpt = false

    internal var isMovieInfoOnlyMode = false

    internal var binding: LayerSelectViewBinding? = null

    /**
     * Variant switch whose entry should get focus the next time [findFirstFocus] runs.
     */
    private var refocusVariant: PendingVariantSwitch? = null

    fun show(
        hideDelay: Long = 7000L,
        fromFloatViewPopBack: Boolean = false,
        fromUser: Boolean = false,
        kisimFocusedFromStart: Boolean = false,
    ) {
        // The bottom margin is reset on every call, including the early returns below.
        binding?.movieInfoOverlay?.apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = 0
            layoutParams = lp
        }
        if (context == null) return
        if (!isVideoReady()) return
        if (mControlWrapper?.isFullScreen() == false) return
        if (curVariantInfo == null) return
        if (standardVideoController?.fullScreenLoadingLayer != null) {
            return
        }
        isMovieInfoOnlyMode = false
        binding?.root?.background = AppCompatResources.getDrawable(context, R.drawable.shadow_overlay_bg3)?.let {
            if (LangManager.getInstance().isRtl) FlippedDrawable(it) else it
        }
        binding?.newBottomContainer?.gravity = Gravity.TOP
        // Already visible: values are refreshed in place and no entrance animation or auto-save of
        // the user flag runs.
        if (isShown) {
            onMyVisibilityChanged(true)
            setValues()
            post {
                if (context == null) return@post
                initRelated()
            }
            return
        }
        if (fromUser) {
            SPUtils.saveBoolean(context, "user_config", "play_bottom_opt", true)
        }
        onMyVisibilityChanged(true)
        // Without a bottom container nothing can be animated, so only the hide timer is armed.
        val height = binding?.newBottomContainer?.apply {
            translationY = 0f
            alpha = 0f
        } ?: run {
            hideDelayed(hideDelay)
            return
        }
        binding?.menuListView?.visibility = VISIBLE
        val children = arrayOf<View?>(
            binding?.kisimTitleLayout,
            binding?.seasonListView,
            binding?.variantListView,
            binding?.kisimListView,
            binding?.kisimGroupListView
        )
        // On the first show the value lists stay invisible and out of the slide-in set; they only
        // appear once data has been prepared.
        if (!isValueInitialized)
            children.forEach {
                it?.visibility = INVISIBLE
                it?.translationY = 0f
            }
        val playingAni = if (isValueInitialized) arrayOf(
            binding?.movieInfoOverlay,
            binding?.generalTitleTv,
            binding?.menuListView,
            binding?.kisimTitleLayout,
            binding?.seasonListView,
            binding?.variantListView,
            binding?.kisimListView,
            binding?.kisimGroupListView,
            binding?.relatedTitleContainer,
            binding?.relatedListView
        ) else arrayOf(
            binding?.movieInfoOverlay,
            binding?.generalTitleTv,
            binding?.menuListView,
            binding?.relatedTitleContainer,
            binding?.relatedListView
        )

        // Animated views start 600dp below their final place and slide up to 0 over 250 ms.
        val ySize = AutoSizeUtils.dp2px(context, 600f).toFloat()
        playingAni.forEach {
            it?.translationY = ySize
        }

        if (TextClassifierChecker.isClassAvailable()) {
            ViewAnimator
                .animate(height)
                .onStart {
                    if (context == null) return@onStart
                    visibility = VISIBLE
                    if (isValueInitialized) {
                        binding?.kisimListView?.alpha = 1f
                        binding?.kisimGroupListView?.alpha = 1f
                        binding?.seasonListView?.alpha = 1f
                        binding?.variantListView?.alpha = 1f
                    }
                }
                .duration(250)
                .alpha(0f, 1f)
                .start()
            ViewAnimator
                .animate(*playingAni.filterNotNull().toTypedArray())
                .duration(250)
                .translationY(0f)
                .onStop {
                    if (context == null) return@onStop
                    // Data is prepared after the slide-in finishes, so list population does not
                    // compete with the animation.
                    prepareDataAsync(
                        onDone = SelectViewLayerShowClosure4x6x1(this, height, kisimFocusedFromStart)
                    )
                }
                .start()
        } else {
            visibility = VISIBLE
            height.alpha = 1f
            playingAni.forEach {
                it?.translationY = 0f
            }
            if (isValueInitialized) {
                binding?.kisimListView?.alpha = 1f
                binding?.kisimGroupListView?.alpha = 1f
                binding?.seasonListView?.alpha = 1f
                binding?.variantListView?.alpha = 1f
            }
            // Without the animator everything is placed at once; values are set one frame later
            // and extra views one more frame after that.
            post {
                if (context == null) return@post
                setValues()
                post {
                    if (context == null) return@post
                    initExtraViews()
                    initRelated()
                }
                canOpt = true
                height.isFocusable = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    height.isFocusedByDefault = false
                }
                // The 400 ms delay gives the lists time to lay out before focus is chosen.
                postDelayed({
                    findFirstFocus()
                }, 400)
            }
        }
        // The hide timer is armed in both branches, counting from the start of the show, not from
        // the end of the animation.
        hideDelayed(hideDelay)
    }

    private fun prepareDataAsync(loadRelated: Boolean = true, onDone: () -> Unit) {
        val handler = Handler(Looper.getMainLooper())
        // The detail and its id are captured before the thread starts so the callback can compare
        // them against whatever detailData() returns later.
        val detailJson = detailData()
        val currentId = detailJson.optInt("id")
        // Parsing runs off the main thread; only the handler callback touches views and fields,
        // and it is posted to the main looper.
        val thread = Thread {
            val seasonsList: ArrayList<Season> = GsonUtils.parseJsonArrayWithGson(
                detailJson.optJSONArray("related_season")?.toString() ?: "[]",
                SelectViewLayerPrepareDataAsyncParsedSeasonsClosure1x1().type
            ) ?: ArrayList()
            val variantsList: ArrayList<Variant> = GsonUtils.parseJsonArrayWithGson(
                detailJson.optJSONArray("variants")?.toString() ?: "[]",
                SelectViewLayerPrepareDataAsyncParsedVariantsClosure1x1().type
            ) ?: ArrayList()
            handler.post {
                if (context == null) return@post
                if (binding == null) return@post
                // Drops the result if the layer has meanwhile been bound to a different title, so
                // seasons and variants parsed for an older detail never overwrite the current
                // ones.
                if (detailData().optInt("id") != currentId) {
                    return@post
                }
                seasons = seasonsList
                variants = variantsList
                // The synthetic entry uses id 0 and the current title's id as movieId; it is only
                // added when there is more than one season, no variants and more than one episode.
                if (seasons.size > 1 && variants.isEmpty() && maxKisim() > 1) {
                    // Several seasons but no variants: add a single episode-list entry
                    val v = Variant()
                    v.id = 0
                    v.name = LangManager.getString(R.string.jujiliebiao)
                    v.movieId = currentId
                    variants.add(v)
                }
                setValues()
                post {
                    if (context == null) return@post
                    initExtraViews()
                    if (loadRelated) {
                        initRelated()
                    }
                    onDone()
                }
            }
        }
        thread.start()
    }

    internal fun findFirstFocus(toIndex: Int? = null, retry: Boolean = true) {
        // A pending variant switch takes priority and is consumed once; if its entry cannot be
        // focused, normal first-focus selection continues below.
        refocusVariant?.let { pending ->
            refocusVariant = null
            if (focusSwitchedVariant(pending)) return
        }

        val menuList = binding?.menuListView ?: return
        // With no laid-out children, focus is deferred to a pre-draw listener, but only when the
        // adapter has items; retry = false stops this from looping.
        if (menuList.childCount == 0 || menuList.isLayoutRequested) {
            if (!retry) {
                return
            }
            val adapter = menuList.adapter ?: return
            if (adapter.itemCount > 0) {
                menuList.viewTreeObserver.addOnPreDrawListener(
                    SelectViewLayerFindFirstFocusClosure2x1x1(menuList, menuList, this, toIndex)
                )
            }
            return
        }

        // Any failure while picking a focus target is swallowed so showing the layer is never
        // interrupted.
        runCatching {
            when {
                // When payment or a ticket is still required, focus goes to the first menu entry
                // regardless of toIndex.
                standardVideoController?.isThirdParty() == true && standardVideoController?.isRequirePay() == true -> {
                    focusMenuAt(0)
                    return
                }

                standardVideoController?.isRequireTicket() == true && standardVideoController?.isTicketPass() == false -> {
                    focusMenuAt(0)
                    return
                }
            }

            if (null != toIndex) {
                focusMenuAt(toIndex)
                return
            }
            val filteredList = filteredMenuList()
            var firstItem: Any? = null
            for (item in getMenuList()) {
                // The target type is 10 when a next set exists, otherwise 1; the match is looked
                // up in the full menu list, then its position is taken in the filtered list,
                // falling back to 0 when absent there.
                if (item.type == (if (standardVideoController?.hasNextSet() == true) 10 else 1)) {
                    firstItem = item
                    break
                }
            }
            val firstFocusIndex = filteredList.indexOf(firstItem)
            if (firstFocusIndex >= 0) {
                focusMenuAt(firstFocusIndex)
            } else {
                focusMenuAt(0)
            }
        }
    }

}
