package xyz.doikki.videocontroller.component.news

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.view.FlippedDrawable
import com.github.florent37.viewanimator.ViewAnimator
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.databinding.LayerSelectViewBinding
import xyz.doikki.videoplayer.controller.IControlComponent

open class SelectViewLayer : BaseView, View.OnClickListener {
    companion object { @JvmField var LOG_MENU = false }
    internal var binding: LayerSelectViewBinding? = null
    private var movieInfoExpanded = false
    private var movieInfoPlayerPrepared = false
    private var movieInfoExtraDataReady = false
    internal var isMovieInfoOnlyMode: Boolean = false
    internal var isMovieInfoInitialized = false
    private var isValueInitialized = false
    internal var movieInfoFlowGeneration = 0
    private var hideRun: MyHideRun? = null
    private var curVariantInfo: Variant? = null
    private val movieInfoExpandRun = Runnable {
        expandToFull()
    }
    private fun expandToFull() {
        // Guards against a second expansion: the delayed runnable and a direct call may both
        // arrive, and only the first may run.
        if (!isMovieInfoOnlyMode || movieInfoExpanded) return
        movieInfoExpanded = true
        // The overlay's window Y is read before its margin and gravity change, so the later
        // animation can start from where it was drawn.
        val currentY = binding?.movieInfoOverlay?.let {
            val loc = IntArray(2); it.getLocationInWindow(loc); loc[1]
        }
        if (LOG_MENU) Log.i("MenuRefresh", ">>> expandToFull prepared=$movieInfoPlayerPrepared dataReady=$movieInfoExtraDataReady")
        onMyVisibilityChanged(true)
        binding?.let { b ->
            b.root.background = AppCompatResources.getDrawable(context, R.drawable.shadow_overlay_bg3)?.let { d ->
                if (LangManager.getInstance().isRtl) FlippedDrawable(d) else d
            }
            b.newBottomContainer.gravity = Gravity.TOP
            b.newBottomContainer.alpha = 1f
            b.newBottomContainer.translationY = 0f
            b.movieInfoOverlay.let { v ->
                (v.layoutParams as ViewGroup.MarginLayoutParams).also { p ->
                    p.bottomMargin = 0
                    v.layoutParams = p
                }
            }
            b.generalTitleTv.visibility = View.INVISIBLE
        }
        showMovieInfoKisimViews()
        // The pre-draw listener animates from the old Y to the new layout position once the margin
        // change has been laid out.
        currentY?.let { animateMovieInfoToExpandedPosition(it) }
        initRelated()
        installMenuFocusTracer()
        // Input is accepted only after the expanded layout is fully set up.
        canOpt = true
    }
    fun hideMovieInfoWithAnim(onDone: Runnable?) {
        removeCallbacks(movieInfoExpandRun)
        hideRun?.let { removeCallbacks(it); hideRun = null }
        // When not in movie info mode there is nothing to animate, so the callback runs at once
        // and the flags stay untouched.
        if (!isMovieInfoOnlyMode) { onDone?.run(); return }
        this.isMovieInfoOnlyMode = false
        this.isValueInitialized = false
        this.isMovieInfoInitialized = false
        val gen = movieInfoFlowGeneration
        val b = binding
        if (b != null) {
            val visibleViews = listOf(b.menuListView,b.kisimTitleLayout,b.seasonListView,b.variantListView,b.kisimListView,b.kisimGroupListView).filter { it.visibility == View.VISIBLE }
            ViewAnimator.animate(b.movieInfoOverlay).translationY(AutoSizeUtils.dp2px(context, 540f).toFloat()).duration(400).start()
            if (visibleViews.isNotEmpty()) ViewAnimator.animate(*visibleViews.toTypedArray()).translationY(AutoSizeUtils.dp2px(context, 80f).toFloat()).alpha(0f).duration(300).start()
            // Runs after the 400 ms overlay slide so the views are restored to their default
            // visible, opaque, untranslated state only once hidden, ready for the next full menu.
            postDelayed({
                // A newer movie info flow has started since this animation began
                if (gen != movieInfoFlowGeneration) return@postDelayed
                b.movieInfoOverlay.translationY = 0f
                b.movieInfoOverlay.setPadding(b.movieInfoOverlay.paddingLeft, b.movieInfoOverlay.paddingTop, b.movieInfoOverlay.paddingRight, 0)
                visibility = INVISIBLE
                b.newBottomContainer.gravity = Gravity.TOP
                b.generalTitleTv.visibility = View.INVISIBLE
                b.menuListView.visibility = View.VISIBLE; b.menuListView.alpha = 1f; b.menuListView.translationY = 0f
                // The kisim title stays hidden when there is at most one kisim and no extra
                // content, matching the normal menu layout.
                b.kisimTitleLayout.visibility = if ((maxKisim() <= 1 && !hasExtra())) View.GONE else View.VISIBLE; b.kisimTitleLayout.alpha = 1f; b.kisimTitleLayout.translationY = 0f
                b.seasonListView.visibility = View.VISIBLE; b.seasonListView.alpha = 1f; b.seasonListView.translationY = 0f
                b.variantListView.visibility = View.VISIBLE; b.variantListView.alpha = 1f; b.variantListView.translationY = 0f
                b.kisimListView.visibility = View.VISIBLE; b.kisimListView.alpha = 1f; b.kisimListView.translationY = 0f
                b.kisimGroupListView.visibility = View.VISIBLE; b.kisimGroupListView.alpha = 1f; b.kisimGroupListView.translationY = 0f
                b.relatedTitleContainer.visibility = View.VISIBLE
                b.relatedListView.visibility = View.VISIBLE
                onDone?.run()
            }, 400)
        } else onDone?.run()
    }
    private fun animateMovieInfoToExpandedPosition(beforeY: Int) {
        binding?.movieInfoOverlay?.let { overlay ->
            overlay.viewTreeObserver.addOnPreDrawListener(SelectViewLayerAnimateMovieInfoToExpandedPositionClosure(overlay, this, beforeY))
        }
    }
    fun nowetKisimNoMod(): Int {
        val detUd = curVariantInfo
        val setConf = detUd?.setConf
        if(detUd!=null && setConf!=null){
            // The current set is offset by the variant's mod; e.g. curSet 12 with mod 10 gives 2.
            return  setConf.curSet-detUd.mod
        } else {
            val v = detailData().optJSONObject("set_conf")
            // Falls back to the detail data's set_conf, and to 1 when it is absent.
            return  if(v!=null) v.optInt("cur_set") else 1
        }
    }
    fun setDurationText() {
        val dur = standardVideoController?.getSourceDuration() ?: 0L
        // Duration is shown in whole minutes, so 125 gives 2; zero or unknown duration shows an
        // empty text.
        val text = if (dur > 0) String.format(LangManager.getString(R.string.duration_m), dur / 60) else ""
        binding?.movieInfoOverlay?.setDurationText(text)
    }
    internal var canOpt=false
    internal fun lastSetData(): JSONObject {
        return standardVideoController?.getLastSetData()?:JSONObject()
    }
    protected fun onMyVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            // The value 8 is View.GONE.
            standardVideoController?.bottomOptTipsLayer?.let { (it as View).visibility=8 }
            standardVideoController?.fullScreenLoadingLayer?.let {
                standardVideoController?.removeControlComponent(it as IControlComponent) }
        }
        standardVideoController?.videoView?.showDanMu(!isVisible)
        standardVideoController?.subtitleView?.subTitleViewContainer?.let { container ->
            (container.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                params.bottomMargin = if (isVisible) minOf(
                    AutoSizeUtils.dp2px(context, 540f) - AutoSizeUtils.dp2px(context, 150f),
                    (context.resources.displayMetrics.heightPixels * 0.7f).toInt() - AutoSizeUtils.dp2px(context, 20f)
                ) else AutoSizeUtils.dp2px(context, 20f)
                container.layoutParams = params
            }
        }
        // Hiding the control wrapper applies only when the layer becomes visible.
        if (!isVisible) return
        mControlWrapper?.hide()
    }
}
