/*
 * A full-screen on-demand playback control layer for remote-driven TV use: it shows a title, a
 * seek bar with current, total and remaining time, a horizontal menu row and, when VTT cue data is
 * loaded, a strip of preview thumbnails that follows the seek thumb. D-pad left and right
 * key-downs move a pending seek target in fixed seconds, in VTT cue jumps or in small proportional
 * steps, and a delayed runnable later commits it through onStopTrackingTouch, the same path touch
 * dragging ends in. The pending target lives in seekPositionFromStart or vttSeekTarget, with -1
 * meaning none, and yaokongMotion stays true while a key-driven seek waits to be committed. Player
 * callbacks reset the layer, load variant data and the menu, and schedule fade-out and progress
 * updates. Visibility changes also animate the subtitle container's bottom margin.
 */
package xyz.doikki.videocontroller.component.news

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.bean.DialogSelectionItem
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.manager.AppModeManager
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.sinzartv.utils.SPUtils
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration.Companion.milliseconds

import me.jessyan.autosize.utils.AutoSizeUtils

import xyz.doikki.videocontroller.R
import xyz.doikki.videocontroller.component.BaseView
import xyz.doikki.videocontroller.component.model.Variant
import xyz.doikki.videocontroller.component.vtt.VttCue
import xyz.doikki.videocontroller.component.vtt.VttPreviewAdapter
import xyz.doikki.videocontroller.component.vtt.VttPreviewManager
import xyz.doikki.videocontroller.databinding.LayerVodControlBinding
import xyz.doikki.videocontroller.databinding.NewListItemVodLayerHomeBinding
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * Serves as the seek bar's change listener and the play button's click listener; a null
 * defStyleAttr is passed to the base view as 0.
 */
class VodControlLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int? = null
) :
    BaseView(context, attrs, defStyleAttr ?: 0), SeekBar.OnSeekBarChangeListener,
    View.OnClickListener {
    /**
     * Set to null in onMyDetachedFromWindow, so every later access goes through ?. and becomes a
     * no-op after detach.
     */
    private var binding: LayerVodControlBinding? = null
    /**
     * Parsed from the "variants" array of detailData in setValues; matched by id against the
     * current set's "variant" field for the title text and the episode offset.
     */
    private var variants = ArrayList<Variant>()
    /**
     * Only one subtitle margin animation runs at a time: subtitleThings cancels the previous
     * animator before creating the next.
     */
    private var marginAnimator: ValueAnimator? = null
    private var vttPreviewManager: VttPreviewManager? = null
    private var vttLayoutManager: LinearLayoutManager? = null
    private var vttPreviewAdapter: VttPreviewAdapter? = null
    /**
     * Delayed job that hides the preview strip after buffering ends; each new job cancels the
     * previous one.
     */
    private var hideVttJob: Job? = null
    /**
     * Starts from a dimension resource and is replaced by updateVttItemSize from the first cue's
     * aspect ratio; scrollVttListToThumbPosition uses it for its offset maths.
     */
    private var vttItemWidthNormal = 0
    /**
     * Snapshot of menuSignature taken when the menu adapter was last built or skipped;
     * refreshMenuIfNeeded compares against it to avoid rebuilding the list.
     */
    private var lastMenuSignature: List<Any?>? = null
    /**
     * Time of the previous OK/Enter key-down, used to detect a double press within DOUBLE_TIME
     * when isHetlik is true.
     */
    protected var lastClickTime: Long = 0
    /**
     * -1 means no pending VTT target; setSeekWithVtt sets it and onStopTrackingTouch consumes it
     * and resets it.
     */
    private var vttSeekTarget = -1L
    /**
     * True between touch start and stop, so setProgress does not move the thumb away from the
     * user's finger.
     */
    private var mIsDragging = false

    /**
     * Seconds moved per D-pad press in fixed-step mode; 0 selects VTT cue jumps or proportional
     * stepping instead. Loaded from saved config in init.
     */
    var playSeekForward = 0

    /**
     * Last play state other than buffering; the STATE_BUFFERED branch checks it to decide whether
     * to hide the preview strip.
     */
    private var lastPlayState: Int = 0

    init {
        // The layer starts hidden and never takes focus itself; show() and the player callbacks
        // make it visible.
        visibility = GONE
        isFocusable = false
        isFocusableInTouchMode = false

        val inflate = LayoutInflater.from(context)
        // attachToParent is true, so the inflated layout becomes this view's child.
        binding = LayerVodControlBinding.inflate(inflate, this, true)

        binding?.run {
            alphaBg.background =
                AppCompatResources.getDrawable(context, R.drawable.new_top_gradient_bg)
            // On API level 22 and below the seek bar height is switched to WRAP_CONTENT at
            // runtime; newer versions keep the layout's height.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val layoutParams = seekBar.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                seekBar.layoutParams = layoutParams
            }
            // The seek row is forced left-to-right even for right-to-left languages, which keeps
            // the thumb maths in setCurrTextPosition and scrollVttListToThumbPosition based on
            // left bounds.
            seekbarLayout.layoutDirection = View.LAYOUT_DIRECTION_LTR

            playIv.setOnClickListener(this@VodControlLayer)
            seekBar.setOnSeekBarChangeListener(this@VodControlLayer)

            // Unlike the seek row, the menu row follows the current language's layout direction.
            menuListView.layoutDirection = LangManager.getInstance().getLayoutDirection()
            menuListView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }

        // Must run after inflation because it reads binding.vttImageList; it also creates
        // vttPreviewAdapter, which the load listener below writes into.
        initVttPreviewList()

        // An empty stored value leaves playSeekForward at 0, so proportional or VTT stepping is
        // used.
        SPUtils.getString(getContext(), "app_config", "seek_forward", "").run {
            if (!TextUtils.isEmpty(this)) {
                try {
                    // A null parse result falls back to an item with value 0; any exception from
                    // parsing or from the Int cast is swallowed, leaving playSeekForward at 0.
                    Gson().fromJson<DialogSelectionItem<Any>>(
                        this, VodControlLayerDefaultSeekForwardItemClosure().type
                    ).let {
                        playSeekForward = (
                                (it ?: DialogSelectionItem<Any>().apply {
                                    this.value = 0
                                }).value as Int
                                )
                    }
                } catch (e: Exception) {
                    //ignored
                }
            }
        }

        // When cues arrive, the item size is updated before the cues are handed to the adapter, so
        // the adapter binds them at the new size; a load failure leaves the strip hidden.
        vttPreviewManager = VttPreviewManager(context).apply {
            onVttLoadedListener = object : VttPreviewManager.OnVttLoadedListener {
                override fun onVttLoaded(cues: List<VttCue>, lastUpdateTime: String) {
                    updateVttItemSize(cues)
                    vttPreviewAdapter?.setCues(cues, lastUpdateTime)
                }

                override fun onVttLoadFailed(error: String) {
                }
            }
        }
        // Default thumbnail width, used until cues supply an aspect ratio.
        vttItemWidthNormal = resources.getDimensionPixelSize(R.dimen.vtt_item_width_normal)
        vttSeekTarget = -1L
    }


    /**
     * Order matters: canShow gates everything, then the title and subtitle margin are updated even
     * when the video is not ready, while the layer itself is made visible only once the video is
     * ready.
     */
    fun show() {
        if (!canShow()) {
            return
        }

        onInfoInit()
        standardVideoController?.bottomOptTipsLayer?.visibility = GONE

        subtitleThings(true)

        if (!isVideoReady()) {
            return
        }

        refreshMenuIfNeeded()

        // Restores full opacity before the layer becomes visible.
        alpha = 1f
        visibility = VISIBLE
        mControlWrapper?.show()
        // Starts the controller's fade-out timer so the controls hide again on their own after
        // showing.
        mControlWrapper?.startFadeOut()
    }

    /**
     * When isHetlik is true, the controller's dismiss timeout is shortened to 2000 ms after the
     * normal attach.
     */
    override fun attach(controlWrapper: ControlWrapper, controller: BaseVideoController) {
        super.attach(controlWrapper, controller)

        if (isHetlik) {
            controller.setDismissTimeout(2000)
        }
    }

    /**
     * Adds a 2dp×5dp white tick to flagContainer at a position proportional to sec seconds over a
     * 780dp track. Example: duration 3,600,000 ms gives 3600 s; with 780dp = 1560 px, sec = 90
     * gives 1560*90/3600 = 39 px. A zero duration or sec <= 0 adds nothing.
     */
    private fun addFlagView(sec: Int) {
        //片头/片尾flag的位移
        if ((mControlWrapper?.duration ?: 0L) == 0L) {
            return
        }
        if (sec > 0) {
            val xOffset =
                AutoSizeUtils.dp2px(context, 780f).toLong() * sec / ((mControlWrapper?.duration ?: 0L) / 1000)
            binding?.run {
                val newView = View(context)
                newView.setBackgroundColor(Color.WHITE)
                newView.translationX = xOffset.toFloat()
                newView.alpha = 0.75f
                val width = AutoSizeUtils.dp2px(context, 2f)
                val height = AutoSizeUtils.dp2px(context, 5f)
                val viewParams = FrameLayout.LayoutParams(width, height)
                viewParams.gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                // Left and vertically centred gravity makes translationX an offset measured from
                // the container's left edge.
                viewParams.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                flagContainer.addView(newView, viewParams)
            }
        }
    }

    /**
     * 按首个cue的宽高比调整缩略图尺寸
     */
    private fun updateVttItemSize(cues: List<VttCue>) {
        if (cues.isEmpty()) return
        val cue = cues.first()
        // Cues with a zero width or height leave the current sizes unchanged; only the first cue's
        // ratio is used for every item.
        if (cue.width > 0 && cue.height > 0) {
            val ratio = cue.width.toFloat() / cue.height
            val itemWidth: Int
            val itemHeight: Int
            // Landscape cues get a fixed 78dp height and a width scaled by the ratio; portrait
            // cues get a fixed 56dp width. Example: 160×90 with 78dp = 156 px gives 277 px wide;
            // 90×160 with 56dp = 112 px gives 199 px high.
            if (ratio >= 1f) {
                itemHeight = AutoSizeUtils.dp2px(context, 78f)
                itemWidth = (itemHeight * ratio).toInt()
            } else {
                itemWidth = AutoSizeUtils.dp2px(context, 56f)
                itemHeight = (itemWidth / ratio).toInt()
            }
            // Stored so that later scroll offsets use the real thumbnail width rather than the
            // resource default.
            vttItemWidthNormal = itemWidth
            vttPreviewAdapter?.setItemSize(itemWidth, itemHeight)
            // The list is made 12dp taller than one item.
            binding?.vttImageList?.updateLayoutParams {
                height = itemHeight + AutoSizeUtils.dp2px(context, 12f)
            }
        }
    }

    /**
     * Sets up the thumbnail strip once: left-to-right horizontal list, hidden until a cue is
     * selected, 68dp high until cue sizes are known.
     */
    private fun initVttPreviewList() {
        binding?.vttImageList?.run {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            vttLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            layoutManager = vttLayoutManager
            vttPreviewAdapter = VttPreviewAdapter()
            adapter = vttPreviewAdapter
            isVisible = false
            isNestedScrollingEnabled = false
            // Item animations are switched off so selection changes redraw without animating.
            itemAnimator = null
            setItemViewCacheSize(10)
            updateLayoutParams {
                height = AutoSizeUtils.dp2px(context, 68f)
            }
        }
    }

    /**
     * A non-empty URL starts a load whose result arrives through the listener set in init; a null
     * or empty URL clears loaded cues and hides the strip.
     */
    fun loadVttPreview(vttUrl: String?, lastUpdateTime: String) {
        if (!vttUrl.isNullOrEmpty()) {
            vttPreviewManager?.loadVtt(vttUrl, lastUpdateTime)
            return
        }
        vttPreviewManager?.clear()
        binding?.vttImageList?.isVisible = false
    }


    override fun getView(): View = this

    /**
     * Only the play button is handled; other ids fall through with no effect.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.play_iv) {
            // While a pay prompt is shown, payExpPosition is checked with the current position,
            // and a true result skips the play toggle.
            if (baseMyVideoController?.isShownRequirePay == true) {
                baseMyVideoController?.let {
                    if (it.payExpPosition(mControlWrapper?.currentPosition ?: 0L)) {
                        return
                    }
                }
            }
            togglePlay()
        }
    }

    /**
     * The play position is recorded before the early return, so the controller keeps it even
     * during a drag or a pending key seek.
     */
    override fun setProgress(duration: Long, position: Long) {
        super.setProgress(duration, position)
        baseMyVideoController?.lastPlayPosition = position
        // During a touch drag or a pending key seek (yaokongMotion), player updates must not move
        // the thumb away from the chosen target.
        if (mIsDragging || yaokongMotion) {
            return
        }
        binding?.run {
            // A non-positive duration or a position past the end disables the seek bar and leaves
            // the time text unchanged.
            if (duration <= 0 || position > duration) {
                seekBar.isEnabled = false
            } else {
                seekBar.isEnabled = true
                // Scales position to seek bar units. Example: 1,800,000 of 3,600,000 ms with a max
                // of 1000 gives 500.
                seekBar.progress = (1.0 * position / duration * seekBar.max).toInt()
                setCurrTimeSpanText(position, duration)
            }

            val percent = mControlWrapper?.bufferedPercentage ?: 0
            // At 95% buffered or more the secondary bar is filled; below that, percent 40 traces
            // to (40+2)*10 = 420 on the seek bar's scale.
            if (percent >= 95) { //解决缓冲进度不能100%问题
                seekBar.secondaryProgress = seekBar.max
            } else {
                seekBar.secondaryProgress = (percent + 2) * 10
            }

            // Remaining time is duration minus position, shown in the separate left-time label.
            leftTime.text = PlayerUtils.stringForTime(duration - position)

            // While a pay prompt is shown, each progress tick hides the layer again.
            baseMyVideoController?.run {
                if (isShownRequirePay) {
                    this@VodControlLayer.visibility = GONE
                }
            }
        }
    }

    /**
     * Builds the title from the "name" field, with two branches depending on whether the name
     * contains ")" past its first character.
     */
    override fun onInfoInit() {
        binding?.run {
            val playInfo = detailData()
            // Variant whose id matches the "variant" field of the select list view's last set
            // data; null when none matches.
            val variant = variants.firstOrNull {
                it.id == standardVideoController?.selectListView?.lastSetData?.optInt("variant")
            }
            var infoList = playInfo.optString("name")
            // Name with ")": with more than one set, either the set label replaces the whole name,
            // or the episode text is inserted before the last character. Example: "Title (X)"
            // becomes "Title (X <episode text>)".
            if (infoList.indexOf(")") > 0) {
                //集在前  0-3集 (国语)
                if ((standardVideoController?.maxSet ?: 0) > 1) {
                    //多集
                    val set: String? =
                        standardVideoController?.lastSetData?.optString("label")
                    if (set.isNullOrBlank()) {
                        //还是没获取到
                        infoList = StringBuilder().run {
                            val s = infoList.substring(0, infoList.length - 1)
                            var kisimStr = LangManager.getString(R.string.tv_kisim)
                            kisimStr = String.format(kisimStr, getPlayingKisimNoMod().toString())
                            val eStr = infoList.substring(infoList.length - 1, infoList.length)
                            s + " " + kisimStr + eStr
                        }
                    } else {
                        infoList = set
                    }
                }
            } else {
                //集在后 (BD中字) 0-2集
                if (variant != null && variant.name != null) {
                    infoList += (" (" + variant.name)
                }
                infoList = StringBuilder().run {
                    append(infoList)
                    //多集
                    if ((standardVideoController?.maxSet ?: 0) > 1) {
                        val set: String? =
                            standardVideoController?.lastSetData?.optString("label")
                        if (set.isNullOrBlank()) {
                            //还是没获取到
                            append(if (!variant?.name.isNullOrBlank()) " " else " (")
                            // Example: "Title" with variant "HD", more than one set and no label
                            // gives "Title (HD" plus two spaces, the episode text and ")"; a label
                            // "EP5" instead gives "Title (HD EP5)".
                            append(' ')
                            var kisimStr = LangManager.getString(R.string.tv_kisim)
                            kisimStr = String.format(kisimStr, getPlayingKisimNoMod().toString())
                            append(kisimStr)
                        } else {
                            append(" ")
                            append(set)
                        }
                    }
                    toString()
                }
                // Without a variant name but with a label, no "(" is ever added, so "Title EP5"
                // gets no closing bracket.
                if (infoList.indexOf("(") > 0) {
                    infoList += (")")
                }
            }
            titleLabel.textDirection = LangManager.getInstance().getTextDirection()
            titleLabel.text = infoList
        }
    }

    /**
     * Episode number relative to the current variant: the set's "index" minus the matching
     * variant's mod (0 when no variant matches). Example: index 12, mod 10 gives 2; with no last
     * set data it stays 1.
     */
    fun getPlayingKisimNoMod(): Int {
        var currKiisim = 1
        standardVideoController?.lastSetData?.run {
            val currId = this.optInt("variant")
            val mod = variants?.firstOrNull {
                currId == it.id
            }?.mod ?: 0
            currKiisim = this.optInt("index") - mod
        }
        return currKiisim
    }

    /**
     * Fires for both user and programmatic progress changes, so key-driven progress updates also
     * move the time label.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        setCurrTextPosition()
    }

    /**
     * 根据SeekBar进度更新VTT预览
     */
    private fun updateVttPreview(progress: Int) {
        // Maps seek bar progress to a time, duration*progress/max. Example: 3,600,000 ms, progress
        // 250, max 1000 gives 900,000 ms. Nothing happens without VTT data or with a non-positive
        // duration.
        val duration = mControlWrapper?.duration ?: 0L
        if (duration <= 0) return
        vttPreviewManager?.let {
            // A missing manager or empty cue data skips the preview without error.
            if (!it.hasVttData()) return@let

            // 计算当前拖动的时间位置
            val currentTimeMs = duration * progress / (binding?.seekBar?.max ?: 1)

            // 更新VTT预览（无延迟，直接响应）
            doVttUpdateImmediate(currentTimeMs)
        }
    }

    /**
     * 根据时间更新VTT预览
     */
    private fun updateVttPreviewByTime(timeMs: Long) {
        vttPreviewManager?.let {
            if (it.hasVttData()) {
                doVttUpdateImmediate(timeMs)
            }
        }
    }

    /**
     * 立即执行VTT更新（无节流）
     */
    private fun doVttUpdateImmediate(timeMs: Long) {
        // 检查状态（防止在清理后执行）
        if (!vttUpdateActive) return
        // vttUpdateActive is set only by startVttPreview and cleared on key-up, hide and detach,
        // so late calls after those do nothing.
        val cueIndex = vttPreviewManager?.getNearestCueIndex(timeMs) ?: -1
        // A negative index, meaning no cue near the time, leaves the strip's visibility and
        // selection as they were.
        if (cueIndex >= 0) {
            binding?.vttImageList?.isVisible = true
            updateVttSelection(cueIndex)
        }
    }

    /**
     * 更新VTT选中状态并滚动到对应位置
     */
    private fun updateVttSelection(cueIndex: Int) {
        // 更新选中状态
        if (cueIndex != lastVttSelectedIndex) {
            // The adapter is told only when the index changes, while the scroll below runs on
            // every call because the thumb keeps moving.
            lastVttSelectedIndex = cueIndex
            vttPreviewAdapter?.setSelectedPosition(cueIndex)
        }

        // 滚动到对应位置
        scrollVttListToThumbPosition(cueIndex)
    }

    /**
     * 计算并滚动VTT列表到seekbar thumb位置
     */
    private fun scrollVttListToThumbPosition(selectedIndex: Int) {
        // Returns while the layer is detached (binding null) or before the seek bar has been laid
        // out (width 0).
        val bnd = binding ?: return
        val seekBarWidth = bnd.seekBar.width
        if (seekBarWidth <= 0) return

        val seekThumb: Drawable = bnd.seekBar.thumb
        val bounds: Rect = seekThumb.bounds
        // Thumb centre in seek bar coordinates; an 80dp shift is then added to it.
        val thumbCenter = bounds.left + seekThumb.intrinsicWidth / 2
        val thumbX = thumbCenter + AutoSizeUtils.dp2px(context, 80f)
        lastThumbCenter = thumbX

        val gap = AutoSizeUtils.dp2px(context, 4f)
        // Each item is counted as 1.2 times the normal width plus a 4dp gap.
        val itemWidth = (vttItemWidthNormal * 1.2).toInt() + gap
        val listPaddingStart =
            binding?.vttImageList?.paddingLeft ?: 0

        // The selected item is placed so that its centre lines up with thumbX. Example at 1 px per
        // dp: thumb left 300 and intrinsic width 20 give centre 310 and thumbX 390; normal width
        // 139 gives 166+4 = 170; (170+0+16)/2 = 93, so startX = 297.
        val startX = thumbX - (itemWidth + listPaddingStart + AutoSizeUtils.dp2px(
            context,
            16f
        )) / 2
        // Near the start of the bar startX goes negative (thumbX 90 gives -3), so the offset is
        // clamped to at least 20dp.
        val offset = max(startX, AutoSizeUtils.dp2px(context, 20f))

        // Scrolls so that the selected item's start sits offset pixels from the list's start.
        vttLayoutManager?.scrollToPositionWithOffset(selectedIndex, offset)
    }

    /**
     * -1 means nothing is selected, so the next selection always reaches the adapter.
     */
    private var lastVttSelectedIndex = -1

    /**
     * Thumb x last used for scrolling; reset to -1 when the preview hides.
     */
    private var lastThumbCenter = -1

    /** 隐藏VTT预览并清理状态 */
    private fun hideVttPreview() {
        // Clearing the flag first blocks any later preview updates until startVttPreview runs
        // again.
        vttUpdateActive = false
        binding?.vttImageList?.isVisible = false
        // 重置状态
        lastVttSelectedIndex = -1
        // Resetting the selected index above makes the next preview push its selection even if it
        // lands on the same cue.
        lastThumbCenter = -1
    }

    /**
     * Centres the current-time label over the thumb, clamped between cpR from the left edge and
     * cpR plus the label width from the right edge. Example: thumb centre 510, label 120 and cpR 1
     * give x = 451; a thumb centre of 10 gives -49, clamped to 1.
     */
    private fun setCurrTextPosition() {
        val standardWith = 1f
        binding?.run {
            val cpR = AutoSizeUtils.dp2px(context, standardWith)
            val ctWidth = currTime.measuredWidth
            // Returns before the label has been measured, because a zero width would put the label
            // on the thumb's left edge.
            if (ctWidth <= 0) return //textview未init时跳过
            val seekThumb: Drawable = seekBar.thumb
            val bounds: Rect = seekThumb.bounds
            var currX =
                ((bounds.left + seekThumb.intrinsicWidth / 2) - (ctWidth / 2) + cpR).toFloat()
            var end = (seekBar.width - cpR - ctWidth).toFloat()
            if (currX < cpR) {
                currX = cpR.toFloat()
            } else if (currX > end) {
                currX = end
            }
            currTime.x = currX
        }
    }

    private fun setCurrTimeSpanText(currPosition: Long, duration: Long) {
        binding ?: return
        var currTimeStr: String = PlayerUtils.stringForTime(currPosition)
        var durationTimeStr: String = PlayerUtils.stringForTime(duration)
        binding?.currTime?.run {
            // Text is "current/total", with only the current part coloured.
            val sp = SpannableString(currTimeStr + "/" + durationTimeStr)
            // INCLUSIVE_EXCLUSIVE over 0..current length colours exactly the current-time
            // characters.
            sp.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.themeGreen
                    )
                ), 0, currTimeStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            text = sp
        }
    }

    /**
     * Stops controller progress updates and fade-out during a drag; onStopTrackingTouch restarts
     * both.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        mIsDragging = true
        mControlWrapper?.stopProgress()
        mControlWrapper?.stopFadeOut()
    }

    /**
     * The touch path delegates to the shared commit with isYaokong false.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        onStopTrackingTouch(seekBar, false)
    }

    /**
     * Chooses the seek target in priority order: a pending VTT target, then a pending fixed-step
     * or VTT jump position, then the seek bar fraction, clamping the first two to 0..duration.
     */
    override fun onStopTrackingTouch(seekBar: View?, isYaokong: Boolean) {
        super.onStopTrackingTouch(seekBar, isYaokong)
        val seek = seekBar as SeekBar
        var newPosition: Long
        // Example for the fraction case: duration 3,600,000 ms with progress 250 of max 1000 gives
        // 900,000 ms.
        if (vttSeekTarget != -1L) {
            // VTT拖动模式：使用VTT指定的目标时间
            newPosition = Math.max(0L, Math.min(mControlWrapper?.duration ?: 0L, vttSeekTarget))
        } else if (seekPositionFromStart != -1L) {
            // VTT快速跳转模式：使用快速跳转计算的目标位置
            newPosition = Math.max(0L, Math.min(mControlWrapper?.duration ?: 0L, seekPositionFromStart))
            seekPositionFromStart = newPosition
        } else {
            // 普通拖动模式：根据进度计算
            newPosition = ((mControlWrapper?.duration ?: 0L) * seek.progress) / (binding?.seekBar?.max ?: 1)
        }
        // 重置VTT拖动模式和快速跳转模式
        seekPositionFromStart = -1L
        // Both pending targets are cleared before the pay check, so a seek blocked by
        // payExpPosition still discards them.
        vttSeekTarget = -1L
        baseMyVideoController?.run {
            if (isShownRequirePay) {
                if (payExpPosition(newPosition)) {
                    return
                }
            }
        }

        // With player config value "2", 5000 ms is added after clamping and after the pay check.
        if (xyz.doikki.videocontroller.PlayerUtils.getPlayerInConfig(context) == "2") {
            newPosition += 5000
        }
        mControlWrapper?.seekTo(newPosition)

        // Ends the drag state and restarts progress updates and fade-out.
        mIsDragging = false
        mControlWrapper?.startProgress()
        mControlWrapper?.startFadeOut()

        // Reports state 9 to the controller; the STATE_BUFFERED branch below compares
        // lastPlayState with this same value.
        baseMyVideoController?.setPlayState(9)
    }

    /**
     * Proportional key step: progress is set directly in seek bar units, then the commit is
     * scheduled 800 ms later.
     */
    private fun setPr(progress: Long) {
        visibility = VISIBLE
        binding?.run {
            seekBar.progress = progress.toInt()
            setCurrTimeText(progress)
        }

        // Every press removes and re-posts the commit runnable, so holding the key keeps pushing
        // the actual seek back until 800 ms after the last press.
        yaokongMotion = true
        handler?.removeCallbacks(yaokongMotionRun)
        handler?.postDelayed(yaokongMotionRun, 800)
    }

    private fun setCurrTimeText(progress: Long) {
        val duration: Long = mControlWrapper?.duration ?: 0L

        binding?.run {
            // Converts seek bar units to ms. Example: progress 500 of max 1000 with duration
            // 3,600,000 gives 1,800,000 ms.
            setCurrTimeSpanText(progress * duration / seekBar.max, duration)
        }
    }

    /**
     * True while a key-driven seek is pending; setProgress ignores player updates and OK/Enter
     * handling changes while it is set.
     */
    private var yaokongMotion = false
    /**
     * Commit runnable for key seeks: it clears the flag, then commits through onStopTrackingTouch
     * with isYaokong true.
     */
    private val yaokongMotionRun: Runnable = Runnable {
        yaokongMotion = false
        onStopTrackingTouch(binding?.seekBar, true)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // In the error state, or when not full screen, keys take the default dispatch.
        if (baseMyVideoController?.isOnError == true) {
            return super.dispatchKeyEvent(event)
        }
        if (mControlWrapper?.isFullScreen == false) {
            return super.dispatchKeyEvent(event)
        }
        val keyCode = event.keyCode

        if (event.action == KeyEvent.ACTION_DOWN) {
            // Every key-down is recorded, so an OK/Enter key-up whose down was a different key is
            // swallowed below.
            downKeyTracked = keyCode
        }

        // Back while the controls are shown (on any action) cancels a pending key seek without
        // committing it and hides the controls, consuming the event so no page navigation happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShown) {
            //返回键mControlWrapper.hide，不会发生页面回退了。
            handler.removeCallbacks(yaokongMotionRun)
            yaokongMotion = false
            mControlWrapper?.hide()
            return true
        } else if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (isShown) {
                        mControlWrapper?.hide()
                    }
                }

                // show() may return early, but the seek step still runs and the event is consumed.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    show()
                    return leftKeyDown()
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // While a pay prompt is shown, right is passed to the default dispatch, which
                    // blocks forward seeking; left has no such check.
                    if (baseMyVideoController?.isShownRequirePay == true) {
                        return super.dispatchKeyEvent(event)
                    }
                    show()
                    return rightKeyDown()
                }

                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {

                    // When a key seek is pending and VTT data exists, OK down is consumed here and
                    // the key-up commits the seek.
                    if (yaokongMotion) { //拖动中且有VTT数据时忽略按下，由抬起处理
                        if (vttPreviewManager?.hasVttData() == true) {
                            return true
                        }
                    }
                    //双击
                    val currentTime = System.currentTimeMillis()
                    // With isHetlik, a second press within DOUBLE_TIME ms toggles play through the
                    // play button and is consumed; otherwise the press time is recorded.
                    if (isHetlik && (currentTime - lastClickTime) < DOUBLE_TIME) {
                        show()
                        //双击播放
                        binding?.playIv?.performClick()
                        return true
                    } else {
                        lastClickTime = currentTime
                    }

                    if (xyz.doikki.videocontroller.PlayerUtils.getPlayerInConfig(context)
                            .equals("4", true)
                        && "eotor".equals("tvbox", true)
                    ) {
                        return false
                    }

                    // The first down posts pressingSpeedRun for 1 s later; the auto-repeat downs
                    // of a held key arrive after it has set inPressingSpeed, and the next one
                    // switches to 1.5x speed if playing.
                    if (!inPressingSpeed) {
                        handler.postDelayed(pressingSpeedRun, 1000)
                    }
                    if (inPressingSpeed) { //已经按了1秒以上 直接播放就加速
                        if (mControlWrapper?.isPlaying == true) {
                            binding?.pressingSpeedView?.visibility = VISIBLE
                            mControlWrapper?.speed = 1.5f
                        }
                    }
                    return true
                }
            }
        }
        else if (event.action == KeyEvent.ACTION_UP) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    show()
                    return leftKeyUp()
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (baseMyVideoController?.isShownRequirePay == true) {
                        return super.dispatchKeyEvent(event)
                    }
                    show()
                    return rightKeyUp()
                }
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    // An up without a matching down is consumed and resets the tracker, so it
                    // neither toggles play nor ends speed mode.
                    if (downKeyTracked != keyCode) {
                        downKeyTracked = -1
                        return true
                    }
                    downKeyTracked = -1
                    // Removing the runnable here means a press released within 1 s never enters
                    // speed mode.
                    handler?.removeCallbacks(pressingSpeedRun)
                    // After a long press, the speed goes back to the controller's last speed (1 if
                    // unknown) and play is not toggled.
                    if (inPressingSpeed) {
                        inPressingSpeed = false
                        mControlWrapper?.speed = baseMyVideoController?.lastPlaySpeed ?: 1f
                        binding?.pressingSpeedView?.visibility = GONE
                    } else {
                        // 非长按时再走业务逻辑
                        if (!isHetlik) {
                            show()
                        }
                        // With a pending key seek and VTT data, OK commits at once by re-posting
                        // the commit runnable with no delay, and hides the controls.
                        if (yaokongMotion) { //拖动中且有VTT数据时，OK相当于拖动完成
                            if (vttPreviewManager?.hasVttData() == true) {
                                handler.removeCallbacks(yaokongMotionRun)
                                handler.postDelayed(yaokongMotionRun, 0)
                                mControlWrapper?.hide()
                                return true
                            }
                        }
                        // Circle buttons are shown only if playback is running before the click
                        // below toggles it.
                        if (mControlWrapper?.isPlaying == true) {
                            standardVideoController?.circleButtonsView?.visibility = VISIBLE
                        }
                        binding?.playIv?.performClick()
                    }
                    return true
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    companion object {
        /**
         * Double-press window in ms for OK/Enter.
         */
        const val DOUBLE_TIME = 200L
        /**
         * Sentinel for seekPositionFromStart meaning no pending fixed-step or VTT jump target.
         */
        const val DEFAULT_SEEK_POSITION_FROM_START: Int = -1
    }

    /**
     * Key-up stops preview updates and resets acceleration so the next press counts as a first
     * press; false reports the up event as not consumed.
     */
    private fun leftKeyUp(): Boolean {
        vttUpdateActive = false
        resetSeekAcceleration()
        return false
    }

    private fun rightKeyUp(): Boolean {
        vttUpdateActive = false
        resetSeekAcceleration()
        return false
    }

    /**
     * Always consumes the key-down, even when the seek step returns early.
     */
    private fun leftKeyDown(): Boolean {
        seekLeftKeyDown()
        return true
    }

    /**
     * Tries three modes in order: fixed seconds when playSeekForward is non-zero, VTT cue jumps
     * when cues exist and may be shown, otherwise a proportional step.
     */
    fun seekLeftKeyDown() {
        binding?.run {
            // A missing wrapper also reads as duration 0 here, so the !! calls below are reached
            // only with a wrapper present.
            if ((mControlWrapper?.duration ?: 0L) <= 0L) {
                return
            }
            // Fixed step: starts from the playing position when nothing is pending and subtracts
            // the step, floored at 0. Example: 600,000 ms with a 10 s step gives 590,000, then
            // 580,000 on the next press.
            if (playSeekForward != 0) {

                // 固定秒数快退模式
                if (seekPositionFromStart == DEFAULT_SEEK_POSITION_FROM_START.toLong()) {
                    seekPositionFromStart = mControlWrapper!!.currentPosition
                }
                // 每次按键减少playSeekForward秒
                seekPositionFromStart = max(0L, seekPositionFromStart - playSeekForward * 1000)

                // The pending target goes to the preview path when cues can be shown, otherwise to
                // setSeek; both read the same seekPositionFromStart at commit.
                if (vttPreviewManager?.hasVttData() == true && vttPreviewManager?.canShown(context) == true) {
                    setSeekWithVtt(seekPositionFromStart)
                } else {
                    setSeek(seekPositionFromStart)
                }
                return
            }

            if (vttPreviewManager?.hasVttData() == true && vttPreviewManager?.canShown(context) == true) {
                // The first press anchors on the start of the cue that contains the playing time,
                // or on the playing time itself if no cue does.
                if (seekPositionFromStart == DEFAULT_SEEK_POSITION_FROM_START.toLong()) {
                    val currentTime = mControlWrapper?.currentPosition ?: 0L
                    val cueStartTime =
                        vttPreviewManager?.getCurrentCueStartTime(currentTime) ?: DEFAULT_SEEK_POSITION_FROM_START.toLong()
                    seekPositionFromStart = if (cueStartTime >= 0) cueStartTime else currentTime
                }

                // 计算跳转时间（VTT区间模式）
                // 首次按键跳1个区间，之后每次跳4个区间
                val skipCount = getSeekSkipCount()
                // Jumps back one cue on the first press of a hold and four cues on each later
                // press.
                val prevCueStartTime =
                    vttPreviewManager?.getPrevNthCueStartTime(seekPositionFromStart, skipCount)
                        ?: DEFAULT_SEEK_POSITION_FROM_START.toLong()

                // 只有当找到有效的区间起点时才使用VTT模式
                if (prevCueStartTime >= 0) {
                    // A negative or missing result falls through to the proportional step below.
                    seekPositionFromStart = prevCueStartTime
                    setSeekWithVtt(prevCueStartTime)
                    return
                }
            }

            // 按进度条比例步进
            val seek = (binding?.seekBar?.max ?: 0) * 0.5f
            // Steps back max*0.5/100 units; with a max of 1000 that is 5 units, 0.5% of the
            // duration, stopping at 0.
            var newPr = binding!!.seekBar.progress - (seek / 100).toLong()
            if (newPr > 0) {
                setPr(newPr)
            } else {
                setPr(0)
            }
        }
    }

    /**
     * Pending target in ms for the fixed-step and VTT modes; reset after each commit and when the
     * layer hides.
     */
    private var seekPositionFromStart: Long =
        DEFAULT_SEEK_POSITION_FROM_START.toLong()  // 用于从当前位置开始的快进跳转
    private var seekAccumulatedSkips: Int = 0     // 累计跳转次数
    /**
     * 0 means no hold in progress; getSeekSkipCount sets it on the first press and
     * resetSeekAcceleration clears it on key-up.
     */
    private var seekHoldStartTime: Long = 0L      // 长按开始时间
    /**
     * Set only by startVttPreview.
     */
    private var vttUpdateActive = false            // 标记VTT更新循环是否活跃
    private var inPressingSpeed = false           // 标记是否正处于“长按加速”状态

    /**
     * 将总时长映射为 0.25..1 的因子。
     * 分母 5400s 视为参考时长（90分钟）。
     */
    private fun getDurationFactor(): Float {
        val totalSeconds = (mControlWrapper?.duration ?: 0L) / 1000f
        val denom = 5400f
        val f = totalSeconds / denom
        // Examples: 2700 s gives 0.5; 600 s gives 0.11, raised to 0.25; 10,800 s gives 2, lowered
        // to 1.
        return f.coerceIn(0.25f, 1.0f)
    }

    /**
     * Mirror of seekLeftKeyDown: the fixed step is capped at the duration, a VTT jump must land
     * within the duration, and the proportional step stops at 999 units.
     */
    fun seekRightKeyDown() {
        binding?.run {
            if ((mControlWrapper?.duration ?: 0L) <= 0L) {
                return
            }
            if (playSeekForward != 0) {
                // 固定秒数快进模式
                if (seekPositionFromStart == DEFAULT_SEEK_POSITION_FROM_START.toLong()) {
                    // Reached only with a positive duration, which means the wrapper was present
                    // for the check above.
                    seekPositionFromStart = mControlWrapper!!.currentPosition
                }
                // 每次按键增加playSeekForward秒
                seekPositionFromStart =
                    min(mControlWrapper!!.duration, seekPositionFromStart + playSeekForward * 1000)

                // Example: 3,590,000 ms in a 3,600,000 ms video with a 30 s step is capped at
                // 3,600,000.
                if (vttPreviewManager?.hasVttData() == true && vttPreviewManager?.canShown(context) == true) {
                    setSeekWithVtt(seekPositionFromStart)
                } else {
                    setSeek(seekPositionFromStart)
                }
                return
            }
            if (vttPreviewManager?.hasVttData() == true && vttPreviewManager?.canShown(context) == true) {
                if (seekPositionFromStart == DEFAULT_SEEK_POSITION_FROM_START.toLong()) {
                    val currentTime = mControlWrapper?.currentPosition ?: 0L
                    val cueStartTime =
                        vttPreviewManager?.getCurrentCueStartTime(currentTime) ?: DEFAULT_SEEK_POSITION_FROM_START.toLong()
                    seekPositionFromStart = if (cueStartTime >= 0) cueStartTime else currentTime
                }

                // 计算跳转时间（VTT区间模式）
                // 首次按键跳1个区间，之后每次跳4个区间
                val skipCount = getSeekSkipCount()
                // Jumps forward one cue on the first press of a hold and four cues on each later
                // press.
                val nextCueStartTime =
                    vttPreviewManager?.getNextNthCueStartTime(seekPositionFromStart, skipCount)
                        ?: DEFAULT_SEEK_POSITION_FROM_START.toLong()

                // 只有当找到有效的区间起点时才使用VTT模式
                if (nextCueStartTime >= 0 && nextCueStartTime <= (mControlWrapper?.duration
                        ?: 0L)
                ) {
                    // A negative result or one past the end falls through to the proportional step
                    // below.
                    seekPositionFromStart = nextCueStartTime
                    setSeekWithVtt(nextCueStartTime)
                    return
                }
            }

            // 按进度条比例步进
            val seek = (binding?.seekBar?.max ?: 0) * 0.5f
            var newPr = binding!!.seekBar.progress + (seek / 100).toLong()
            // Example: from 997 a 5-unit step gives 1002, which is set as 999.
            if (newPr < 999) {
                setPr(newPr)
            } else {
                setPr(999)
            }
        }
    }

    private fun rightKeyDown(): Boolean {
        seekRightKeyDown()
        return true
    }

    /**
     * Shows the pending target on the bar and the strip; the target itself is kept in
     * vttSeekTarget for onStopTrackingTouch.
     */
    private fun setSeekWithVtt(total: Long) {
        // VTT拖动模式: 显示预览，但不立即执行实际跳转（保持当前播放状态）
        // 记录目标时间，延时或按确认后执行跳转
        visibility = VISIBLE

        vttSeekTarget = total

        // Enables updates before updateVttPreviewByTime below, whose gate would otherwise drop
        // this update.
        startVttPreview()

        setCurrTimeSpanText(total, mControlWrapper?.duration ?: 0L)

        // Example: 900,000 of 3,600,000 ms with a max of 1000 gives progress 250.
        val tot = 1.0 * total / (mControlWrapper?.duration ?: 1L)
        val newPr = (tot * (binding?.seekBar?.max ?: 1)).toInt()
        binding?.seekBar?.progress = newPr

        // 直接使用传入的total更新VTT预览，不通过seekbar换算
        updateVttPreviewByTime(total)

        // The commit waits 3200 ms, longer than the 800 ms of setSeek and setPr, and each new
        // press restarts that wait.
        yaokongMotion = true
        handler.removeCallbacks(yaokongMotionRun)
        handler.postDelayed(yaokongMotionRun, 3200)
    }

    /**
     * Plain fixed-step display: it stores no target itself, so the caller must already have put it
     * in seekPositionFromStart, which the commit then reads.
     */
    private fun setSeek(seek: Long) {
        visibility = VISIBLE

        setCurrTimeSpanText(seek, mControlWrapper?.duration ?: 0L)

        val tot = 1.0 * seek / (mControlWrapper?.duration ?: 0L)
        val newPr = (tot * (binding?.seekBar?.max ?: 1)).toInt()
        binding?.seekBar?.progress = newPr

        // Commits 800 ms after the last press.
        yaokongMotion = true
        handler.removeCallbacks(yaokongMotionRun)
        handler.postDelayed(yaokongMotionRun, 800)
    }

    /**
     * 重置快进加速参数
     */
    private fun resetSeekAcceleration() {
        // Called on left or right key-up, so the next press again jumps a single cue.
        seekHoldStartTime = 0L
        seekAccumulatedSkips = 0
    }

    /**
     * The first press of a hold stamps the start time and returns 1; every later press until
     * key-up returns 4.
     */
    private fun getSeekSkipCount(): Int {
        if (seekHoldStartTime == 0L) {
            seekHoldStartTime = System.currentTimeMillis()
            seekAccumulatedSkips = 0
            return 1 // 第一次按键直接返回1
        }
        return 4
    }

    /**
     * Each step's multiplier grows with hold time, and the thresholds stretch for short videos.
     * With factor 1: under 1 s gives 1, under 3 s gives 2, under 6 s gives 4, then 8. With factor
     * 0.5: under 2 s gives 1, under 6 s gives 1, under 12 s gives 2, then 4.
     */
    private fun getSeekSpeedMultiplier(): Int {
        if (seekHoldStartTime == 0L) {
            seekHoldStartTime = System.currentTimeMillis()
            seekAccumulatedSkips = 0
            return 1
        }
        val holdDuration = System.currentTimeMillis() - seekHoldStartTime
        seekAccumulatedSkips++
        val durationFactor = getDurationFactor() // 基于总时长的因子 0.25..1.0
        return when {
            // 按住越久倍数越大
            holdDuration < (1000L / durationFactor).toLong() -> 1
            holdDuration < (3000L / durationFactor).toLong() -> max(
                1,
                (2 * durationFactor).toInt()
            )

            holdDuration < (6000L / durationFactor).toLong() -> max(
                1,
                (4 * durationFactor).toInt()
            )

            else -> max(1, (8 * durationFactor).toInt())
        }
    }

    /**
     * The first setValues builds the menu by force and adjusts the container height; later calls
     * only refresh the menu when its signature changed.
     */
    private var isValueInitialized = false

    /**
     * 启动VTT预览
     */
    private fun startVttPreview() {
        vttUpdateActive = true
    }

    /**
     * Runs 300 ms after every STATE_PLAYING callback, re-parsing variants each time; a null parse
     * gives an empty list.
     */
    private fun setValues() {
        val variantsStr = detailData().optJSONArray("variants")?.toString() ?: "[]"
        variants = (GsonUtils.parseJsonArrayWithGson<Variant>(
            variantsStr,
            VodControlLayerSetValuesClosure().type
        )) ?: ArrayList<Variant>()
        if (isValueInitialized) {
            refreshMenuIfNeeded()
            return
        }

        refreshMenuIfNeeded(true)
        binding?.run {
            // Only on first init, with isHetlik, the bottom container is set to 300dp high.
            if (isHetlik) {
                val layoutParams = bottomContainer.layoutParams
                layoutParams.height = AutoSizeUtils.dp2px(context, 300f)
                bottomContainer.layoutParams = layoutParams
            }
        }
        isValueInitialized = true
    }

    /**
     * List equality compares element by element, so a change in any of these flags, the menu style
     * or the app mode triggers a rebuild.
     */
    private fun menuSignature(): List<Any?> = listOf(
        hasSubtitle(),
        isHetlik,
        standardVideoController?.hasNextSet(),
        standardVideoController?.isRequireTicket(),
        standardVideoController?.isTicketNeedCheck(),
        standardVideoController?.isTicketPass(),
        standardVideoController?.isRequireMoviePay(),
        appConfig.PLAYER_MENU_STYLE,
        AppModeManager.getCurrentMode(context)
    )

    /**
     * When isHetlik hides the menu, the signature is still stored and no adapter is built;
     * otherwise the list is rebuilt when it has no adapter, is forced, or the signature changed.
     */
    private fun refreshMenuIfNeeded(force: Boolean = false) {
        val menuListView = binding?.menuListView ?: return
        val signature = menuSignature()
        menuListView.isVisible = !isHetlik
        if (!menuListView.isVisible) {
            lastMenuSignature = signature
            return
        }
        val shouldUpdate =
            menuListView.adapter == null || force || signature != lastMenuSignature
        if (!shouldUpdate) {
            return
        }

        lastMenuSignature = signature
        // Builds a new adapter from filteredMenuList.
        menuListView.adapter = MenuListAdapter(filteredMenuList())
    }

    /**
     * Refreshes only while the controls are showing; otherwise the next show or visibility change
     * does it.
     */
    fun onKisimDataReady() {
        if (isShown) {
            refreshMenuIfNeeded()
        }
    }

    /**
     * Locking hides the parts without animation, and unlocking shows them.
     */
    override fun onLockStateChanged(isLocked: Boolean) {
        onVisibilityChanged(!isLocked, null)
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        super.onVisibilityChanged(isVisible, anim)
        binding?.run {
            if (isVisible) {
                // The menu is refreshed only once the video is ready, but the parts are shown
                // regardless.
                if (isVideoReady()) {
                    refreshMenuIfNeeded()
                }
                this.bottomContainer.visibility = VISIBLE
                this.titleLabel.visibility = VISIBLE
                this.alphaBg.visibility = VISIBLE
            } else {
                this.bottomContainer.visibility = GONE
                this.titleLabel.visibility = GONE
                this.alphaBg.visibility = GONE
                // Hiding also hides the thumbnail strip and drops the pending jump anchor;
                // vttSeekTarget is not reset here.
                vttImageList.visibility = GONE

                // 清理VTT预览状态
                seekPositionFromStart = DEFAULT_SEEK_POSITION_FROM_START.toLong()
            }
            // The layer's own visibility changes only when an animation is given, once it ends;
            // without one, only the child parts change.
            if (anim != null) {
                this.bottomContainer.startAnimation(anim)
                this.titleLabel.startAnimation(anim)
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        this@VodControlLayer.visibility = if (isVisible) VISIBLE else GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
            }
            // The subtitle margin follows every visibility change.
            subtitleThings(isVisible)
        }

    }

    /**
     * After a 200 ms delay on the main thread, animates the subtitle container's bottom margin
     * over 200 ms.
     */
    private fun subtitleThings(isVisible: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            delay(200.milliseconds)
            if (this@VodControlLayer.context == null) {
                return@launch
            }

            // Cancels an earlier margin animation so that two animators do not fight over the same
            // margin.
            marginAnimator?.cancel()
            val subTitleViewContainer =
                standardVideoController?.subtitleView?.subTitleViewContainer
            if (subTitleViewContainer != null) {
                // No margin change while the select view layer is showing.
                if (standardVideoController?.isShownSelectViewLayer == true) {
                    return@launch
                }
                if (standardVideoController?.selectViewLayer?.isShown == true) {
                    return@launch
                }

                val layoutParams =
                    subTitleViewContainer.layoutParams as ViewGroup.MarginLayoutParams
                val currBottomMargin: Int = layoutParams.bottomMargin
                // The target is the strip's measured height plus 240 when showing, or 20 when
                // hiding, in raw pixels rather than dp. Example: a 180 px strip gives 420.
                marginAnimator = ValueAnimator.ofInt(
                    currBottomMargin,
                    if (isVisible) (binding?.vttImageList?.measuredHeight
                        ?: 0) + 240 else 20
                ).setDuration(200)
                marginAnimator?.addUpdateListener { animation: ValueAnimator ->
                    val currentValue = animation.animatedValue as Int
                    try {
                        val params =
                            subTitleViewContainer.layoutParams as ViewGroup.MarginLayoutParams
                        params.bottomMargin = currentValue
                        subTitleViewContainer.layoutParams = params
                    } catch (e: Throwable) {
                        // If updating the layout params fails, the animation stops at the margin
                        // it had reached.
                        marginAnimator?.cancel()
                    }
                }
                marginAnimator?.start()
            }
        }
    }
    /**
     * Blocks showing when not full screen or while any of four other controller layers is open; a
     * null wrapper or controller does not block.
     */
    private fun canShow(): Boolean {
        if (mControlWrapper?.isFullScreen == false) {
            return false
        }

        if (standardVideoController?.isShownSelectViewLayer == true) {
            return false
        }
        if (standardVideoController?.isSelectOptionsViewShown == true) {
            return false
        }
        if (standardVideoController?.isFullScreenLoadingLayerShown == true) {
            return false
        }
        if (standardVideoController?.isActorRecognitionLayerShown == true) {
            return false
        }
        return true
    }

    /**
     * Every request to become VISIBLE, including those from setPr, setSeek and posted callbacks,
     * passes through canShow; GONE and INVISIBLE are always applied.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == VISIBLE) {
            if (!canShow()) {
                return
            }
        }
        super.setVisibility(visibility)
    }

    override fun onPlayerStateChanged(playerState: Int) {
        super.onPlayerStateChanged(playerState)

        when (playerState) {
            // Entering PLAYER_NORMAL hides the controls.
            VideoView.PLAYER_NORMAL -> {
                mControlWrapper?.hide()
            }

            else -> {

            }
        }
    }

    /**
     * True until the first STATE_PLAYING callback; on that first one, fade-out is enabled only if
     * the user config "play_bottom_opt" is true.
     */
    private var firstStatePlaying = true
    /**
     * The lock covers only the dispatch; the posted blocks run later on the UI thread, outside the
     * lock.
     */
    private val playStateLock = Any()
    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        synchronized(playStateLock) {
            when (playState) {
                VideoView.STATE_ERROR -> {
                    standardVideoController?.selectViewLayer?.setValueInitialized(false)
                }

                // Full reset for the next video: hidden, progress zeroed, intro/outro ticks
                // removed, cues and adapter cache cleared.
                VideoView.STATE_IDLE, VideoView.STATE_PLAYBACK_COMPLETED -> {
                    post {
                        val selectLayerNullable = standardVideoController?.selectViewLayer
                        selectLayerNullable?.setValueInitialized(false)
                        baseMyVideoController?.setOnError(false)
                        visibility = GONE
                        binding?.seekBar?.progress = (0)
                        binding?.seekBar?.secondaryProgress = (0)
                        // Emptying flagContainer lets the next buffering callback add new ticks.
                        binding?.flagContainer?.removeAllViews()
                        vttPreviewManager?.clear()
                        vttPreviewAdapter?.clearCache()
                        vttPreviewAdapter?.setCues(emptyList(), "")
                    }
                }

                VideoView.STATE_PREPARING, VideoView.STATE_PREPARED, VideoView.STATE_START_ABORT -> {
                    post {
                        visibility = GONE
                    }
                }

                // After 300 ms the play button is marked as playing and values load; progress
                // updates start separately after 1000 ms.
                VideoView.STATE_PLAYING -> {
                    postDelayed({
                        if(context == null) return@postDelayed
                        baseMyVideoController?.setOnError(false)
                        binding?.playIv?.isSelected = (true)
                        setValues()

                        // On the first play, the return skips setCanFadeOut and startFadeOut
                        // unless the user config is true.
                        if (firstStatePlaying) {
                            firstStatePlaying = false
                            if (!SPUtils.getBoolean(getContext(), "user_config", "play_bottom_opt", false)) {
                                return@postDelayed
                            }
                        }
                        baseMyVideoController?.setCanFadeOut(true)
                        mControlWrapper?.startFadeOut()

                    }, 300)
                    postDelayed({
                        if(context != null){
                            if(mControlWrapper != null){
                                mControlWrapper?.startProgress()
                            }
                        }
                    }, 1000)

                }

                VideoView.STATE_PAUSED -> {
                    post {
                        binding?.playIv?.isSelected = (false);
                        if (standardVideoController?.isShownSelectViewLayer == true) {
                            return@post
                        }

                        // When not isHetlik, pausing disables fade-out and shows the controls, so
                        // they stay up while paused.
                        if (!isHetlik) {
                            baseMyVideoController?.setCanFadeOut(false)
                            show()
                        }
                    }
                }

                // One second after buffering starts, intro and outro ticks are added from
                // startTime and endTime in seconds, but only if none were added yet.
                VideoView.STATE_BUFFERING -> {
                    postDelayed({
                        if(context == null) return@postDelayed
                        if ((binding?.flagContainer?.childCount ?: 0) > 0) {
                            return@postDelayed
                        }
                        addFlagView(standardVideoController?.startTime ?: 0)
                        addFlagView(standardVideoController?.endTime ?: 0)
                    }, 1000)
                }

                VideoView.STATE_BUFFERED -> {
                    // Hides the strip 600 ms after buffering ends when the state before buffering
                    // was 9; a newer buffered event cancels the earlier hide.
                    if (lastPlayState == 9) {
                        hideVttJob?.cancel()
                        hideVttJob = CoroutineScope(Dispatchers.Main).launch {
                            delay(600)
                            hideVttPreview()
                        }
                    }
                }

            }
            // Buffering is not recorded, so the BUFFERED check sees the state from before
            // buffering began.
            if(playState != VideoView.STATE_BUFFERING){
                lastPlayState = playState
            }

        }
    }


    override fun onMyDetachedFromWindow() {
        super.onMyDetachedFromWindow()
        // Removing both runnables prevents a seek commit or a speed change after detach.
        handler?.run {
            removeCallbacks(yaokongMotionRun)
            removeCallbacks(pressingSpeedRun)
        }

        // Stops preview updates, then releases the preview manager and adapter before dropping the
        // references.
        vttUpdateActive = false
        marginAnimator?.cancel()
        marginAnimator = null

        vttPreviewManager?.release()
        vttPreviewManager = null

        vttPreviewAdapter?.release()
        vttPreviewAdapter = null

        vttLayoutManager = null

        // Nulling binding and the controller references makes later callbacks through ?. no-ops.
        binding = null
        standardVideoController = null
        mControlWrapper = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Means the controller is showing, not that this view is visible; dispatchKeyEvent and
     * onKisimDataReady depend on this meaning.
     */
    override fun isShown(): Boolean {
        return mControlWrapper?.isShowing == true
    }

    /**
     * Inner class so it can read the layer's isVip, context and controller; the item root is a
     * text view.
     */
    inner class MenuListAdapter(var menuList: List<MenuItem>) :
        RecyclerView.Adapter<MenuListItemViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MenuListItemViewHolder {
            val binding = NewListItemVodLayerHomeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return MenuListItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: MenuListItemViewHolder, position: Int) {
            val currData = menuList[position]

            // Types 0 and 13 use the VIP text colour; all other types use the normal one.
            if (currData.type == 0 || currData.type == 13) {
                holder.itemBinding.root.setTextColor(
                    ContextCompat.getColor(
                        this@VodControlLayer.context,
                        R.color.new_focus_text_color_4_vip
                    )
                )
            } else {
                holder.itemBinding.root.setTextColor(
                    ContextCompat.getColor(
                        this@VodControlLayer.context,
                        R.color.new_focus_text_color
                    )
                )
            }

            // For viewType 3 the select layer sets the item's text; all other items show the item
            // name.
            if (currData.viewType == 3) {
                standardVideoController?.selectViewLayer?.run {
                    setBuyMenuItemText(holder.itemBinding.root)
                }
            } else {
                holder.itemBinding.root.text = currData.name

            }
            // For type 0 the text is replaced afterwards with one of two VIP strings chosen by
            // isVip, overriding the branch above.
            if (currData.type == 0) {
                holder.itemBinding.root.text = LangManager.getString(
                    if (isVip) {
                        R.string.vip_add
                    } else {
                        R.string.vip_boliman
                    }
                )
            }
        }

        override fun getItemCount() = menuList.size

    }

    class MenuListItemViewHolder(var itemBinding: NewListItemVodLayerHomeBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    /**
     * -1 means no key-down is tracked.
     */
    private var downKeyTracked: Int = -1
    /**
     * Posted 1 s after an OK/Enter down and removed on its up, so it only runs during a press held
     * at least that long.
     */
    private val pressingSpeedRun: Runnable = Runnable {
        inPressingSpeed = true
    }

}
