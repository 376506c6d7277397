/*
 * A bottom overlay showing a language-specific tips image, which fades in when made visible in
 * fullscreen and fades out and hides itself after a delay. Showing the layer runs setVisibility,
 * which starts the fade-in and schedules hideRun. hideRun fades the root to alpha 0 and then sets
 * GONE. Every visibility change also moves the subtitle container's bottom margin in
 * onVisibilityChanged. The pending hideRun is cancelled before each reschedule and on detach, and
 * detach also drops the binding.
 */
package xyz.doikki.videocontroller.component.news

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dorvidor.language.LangManager
import com.github.florent37.viewanimator.ViewAnimator
import me.jessyan.autosize.utils.AutoSizeUtils
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.databinding.LayerBottomOptTipsBinding
import kotlin.math.min

/**
 * 新闻字幕底部操作提示
 */
class BottomOptTipsLayer @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int? = null) :
    BaseView(context, attrs, defStyleAttr ?: 0) {
    /**
     * Set in init and cleared on detach, so every use checks it for null first.
     */
    private var binding: LayerBottomOptTipsBinding? = null
    private val hideRun:Runnable=Runnable {
        if(this.context==null){
            return@Runnable
        }
        // isShown is false once this view or an ancestor is not visible. A hide that has already
        // happened therefore does not run the fade again.
        if(!isShown){
            return@Runnable
        }
        if(binding!=null){
            ViewAnimator.animate(binding!!.root).alpha(1f,0f).duration(200).onStop {
                // Setting GONE goes back through setVisibility, whose else branch does nothing,
                // and then through onVisibilityChanged, which restores the subtitle margin.
                this.visibility= GONE
            }.start()
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        when(visibility){
            VISIBLE->{
                // Outside fullscreen the layer still becomes visible, but it gets no fade-in and
                // no auto-hide. A null controller or video view makes this comparison false, so
                // the fade still runs.
                if(standardVideoController?.videoView?.isFullScreen==false)return
                if(binding!=null) {
                    // The alpha restarts from 0 because hideRun leaves the root at alpha 0.
                    // Without this, a second show would stay invisible.
                    ViewAnimator.animate(binding!!.root).alpha(0f,1f).duration(200).start()
                }
                hideDelayed()
            }
            else->{

            }
        }
    }

    /**
     * Moves the subtitle container up while the tips are visible so the two do not overlap. The
     * inner else branch restores the default margin once the tips are hidden, unless another
     * layer has set the margin meanwhile.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when(visibility){
            // These three values cover every visibility, so the else branch is never reached.
            VISIBLE, INVISIBLE, GONE->{
                val container=standardVideoController?.subtitleView?.subTitleViewContainer
                if(container!=null){
                    val margin=container.layoutParams as ViewGroup.MarginLayoutParams
                    // At a density of 1 this is min(540 - 150, 200) = min(390, 200) = 200px.
                    val tipsMargin=min(
                        AutoSizeUtils.dp2px(context,540f)-AutoSizeUtils.dp2px(context,150f),
                        AutoSizeUtils.dp2px(context,200f)
                    )
                    // On hiding, the default is restored only while the margin is still the tips'
                    // own, so a layer that has set its margin meanwhile keeps it.
                    if(visibility!=VISIBLE&&margin.bottomMargin!=tipsMargin)return
                    margin.bottomMargin= when(visibility){
                        VISIBLE->tipsMargin
                        else->{
                            AutoSizeUtils.dp2px(context,20f)
                        }
                    }
                    // The params are assigned back so that the new margin is applied.
                    container.layoutParams=margin
                }
            }
            else->{

            }
        }
    }

    init{
        binding =
            LayerBottomOptTipsBinding.inflate(LayoutInflater.from(context), this, true)
        if(binding!=null){
            binding!!.root.layoutDirection=LangManager.getInstance().layoutDirection
            // The drawable is chosen by LangManager.isUg, with the zh image as the fallback for
            // any other language.
            binding!!.tipsIv.setImageDrawable(
                ContextCompat.getDrawable(context,
                    if(LangManager.getInstance().isUg) R.drawable.tips_bottom_opt_ug
                    else R.drawable.tips_bottom_opt_zh))
        }

        // The layer starts hidden. The overridden setVisibility sends GONE to its empty branch, so
        // nothing is animated here.
        visibility= GONE
    }

    /**
     * Removing the old callback first means repeated shows keep only one timer, which restarts at
     * 7000 ms by default.
     */
    fun hideDelayed(delay:Long=7000L){
        removeCallbacks(hideRun)
        postDelayed(hideRun,delay)
    }

    fun hideImmediately(){
        removeCallbacks(hideRun)
        // Posting with no delay runs the hide on a later pass of the message loop, and the isShown
        // check still applies.
        postDelayed(hideRun,0L)
    }

    /**
     * Once the callback is removed and the binding is null, a stray hideRun would skip the fade.
     */
    override fun onMyDetachedFromWindow() {
        removeCallbacks(hideRun)
        binding = null
    }
}
