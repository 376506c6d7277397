package xyz.doikki.videocontroller.component.news

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvidor.event.EventMessage
import com.dorvidor.language.LangManager
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.utils.TextClassifierChecker
import com.github.florent37.viewanimator.ViewAnimator
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.databinding.LayerSelectViewBinding

open class SelectViewLayer : BaseView, View.OnClickListener {
    companion object

    private var binding: LayerSelectViewBinding? = null

    private var isMovieInfoOnlyMode: Boolean = false

    inner class MyHideRun : Runnable {
        override fun run() {
            // The runnable may fire after the layer is detached; it bails out when no context is
            // available.
            if (context == null) {
                return
            }

            // 退出时仅给影片信息区做动画
            if (isMovieInfoOnlyMode) {
                hideMovieInfoWithAnim { }
                return
            }

            // 统一退出：所有面板
            onMyVisibilityChanged(false)
            // Offset for sliding modules below the screen, converted from 600dp to device pixels.
            val translationDeltaY = AutoSizeUtils.dp2px(this@SelectViewLayer.context, 600f).toFloat()

            // 把所有需要动画/隐藏的模块收在数组里，避免 if/else 分叉写重复逻辑
            val modules = listOfNotNull<View>(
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
            ).toTypedArray()

            // When TextClassifierChecker reports the class unavailable, the layer skips
            // ViewAnimator and applies the final state at once, then calls _onStop()
            // synchronously.
            if (!TextClassifierChecker.isClassAvailable()) {
                // 无动画降级：直接移出/隐藏即可
                modules.forEach { it.translationY = translationDeltaY }
                binding?.newBottomContainer?.alpha = 0f
                _onStop()
            } else {
                // If newBottomContainer is null, nothing animates and _onStop() never runs on this
                // path, unlike the no-animation branch.
                binding?.newBottomContainer?.let { bottom ->
                    val duration = 200L
                    ViewAnimator.animate(bottom).duration(duration).alpha(1f, 0f).start()

                    // 统一做仍然通过“位移出屏幕”的视图
                    ViewAnimator.animate(*modules).duration(duration).translationY(translationDeltaY).onStop {
                        _onStop()
                    }.start()
                }
            }
        }
    }

    inner class MenuListAdapter : RecyclerView.Adapter<MenuListItemViewHolder>(), View.OnClickListener,
        ScaleLinearLayout.OnMyFocusChangeListener {
        var menuList: List<MenuItem> = emptyList()

        /**
         * The view type comes straight from each item, so onCreateViewHolder must handle every
         * viewType that appears in menuList.
         */
        override fun getItemViewType(position: Int): Int {
            return menuList[position].viewType
        }

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            onGlobalFocusChanged(v, hasFocus)
        }

        override fun onClick(v: View) {
            val item = v.getTag(R.id.value) as? MenuItem
            // Position falls back to 0 when the tag is missing, so notifyItemChanged would then
            // refresh the first row.
            val index = v.getTag(R.id.position) as? Int ?: 0
            if (item == null) return
            when (item.type) {
                // 更多选项
                50 -> {
                    // Sub-panels follow one pattern: this layer hides only when
                    // addControlComponent returns non-null, then the new panel becomes visible.
                    val info = SelectOptionsMoreLayer(context)
                    standardVideoController?.addControlComponent(info)?.also {
                        hideImmediately()
                        info.visibility = VISIBLE
                    }
                }

                // 弹幕开关
                5 -> {
                    // Toggles the flag first so the row redraw, the saved preference and the
                    // player all see the same new state.
                    item.isChecked = !item.isChecked
                    notifyItemChanged(index)
                    SPUtils.saveBoolean(context, "app_config", "danmu_shown", item.isChecked)
                    standardVideoController?.videoView?.showDanMu(item.isChecked)

                }

                7 -> {
                    val playerSettings = SelectOptionsPlayerLayer(context)
                    standardVideoController?.addControlComponent(playerSettings)?.also {
                        hideImmediately()
                        playerSettings.visibility = VISIBLE
                    }
                }

                3 -> {
                    val speed = SelectOptionsSpeedLayer(context)
                    standardVideoController?.addControlComponent(speed)?.also {
                        hideImmediately()
                        speed.visibility = VISIBLE
                    }
                }

                2 -> {
                    val quality = SelectOptionsQualityLayer(context, item)
                    standardVideoController?.addControlComponent(quality)?.also {
                        hideImmediately()
                        quality.visibility = VISIBLE
                    }
                }

                1 -> {
                    val movieInfo = SelectOptionsInfoLayer(context, item)
                    movieInfo.frescoUtils = frescoUtils
                    standardVideoController?.addControlComponent(movieInfo)?.also {
                        hideImmediately()
                        movieInfo.visibility = VISIBLE
                    }
                }

                6 -> {
                    val subtitle = SelectOptionsSubtitleLayer(context, item)
                    standardVideoController?.addControlComponent(subtitle)?.also {
                        hideImmediately()
                        subtitle.visibility = VISIBLE
                    }
                }

                8 -> {
                    val comments = SelectOptionsCommentLayer(context, item)
                    standardVideoController?.addControlComponent(comments)?.also {
                        hideImmediately()
                        comments.visibility = VISIBLE
                    }
                }

                9 -> {
                    val scale = SelectOptionsScaleLayer(context)
                    standardVideoController?.addControlComponent(scale)?.also {
                        hideImmediately()
                        scale.visibility = VISIBLE
                    }
                }

                11 -> {
                    // 重播：重新播放当前影片
                    replay()
                }

                0, 13 -> {
                    // 购票：触发购票流程
                    hideImmediately()
                    standardVideoController?.onBuyTicketListener?.onBuyTicket(true)

                }

                // 跳到下一部
                10 -> {
                    hideImmediately()
                    // The next-set jump waits 200 ms, matching the hide animation duration, so it
                    // starts after this layer is dismissed.
                    postDelayed({
                        setValueInitialized(false)
                        standardVideoController?.selectListView?.jumpNextSet(false)
                    }, 200)
                }

                12 -> {
                    // Posts the current detail id; optInt yields 0 when the id key is absent.
                    EventBus.getDefault().post(EventMessage("video_lock", detailData().optInt("id")))
                }

                // 收藏 / 取消收藏
                4 -> {
                    item.isChecked = !item.isChecked
                    // The label is swapped immediately, before the request returns; the closure
                    // receives item and index to act on the result.
                    if (v is TextView) v.text =
                        LangManager.getString(if (item.isChecked) R.string.q_menu_remove_coll else R.string.q_menu_add_coll)
                    notifyItemChanged(index)
                    RetrofitHelper.getInstance(context).getRequest(
                        "api/UserMovieControl/addFavoriteList?&type=${getMovieType()}&content_id=${getMovieId()}",
                        SelectViewLayerMenuListAdapterOnClickClosure1x7(item, this, index)
                    )
                }
            }
        }
    }

    /**
     * Holds any ViewBinding so rows of different view types can share one holder class.
     */
    class MenuListItemViewHolder(itemBinding: ViewBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        var itemBinding: ViewBinding = itemBinding
    }

    /**
     * Tracks one variant switch until its flags are set; kisimReady, videoReady and hideDone start
     * false and are mutable so each step can mark itself done.
     */
    private data class PendingVariantSwitch(
        val variantId: Int,
        val clickIndex: Int,
        var kisimReady: Boolean = false,
        var videoReady: Boolean = false,
        var hideDone: Boolean = false
    )
}
