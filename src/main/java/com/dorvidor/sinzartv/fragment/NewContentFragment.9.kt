package com.dorvidor.sinzartv.fragment

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.databinding.FragmentNewContentBinding
import com.dorvidor.sinzartv.databinding.NewContentItemGridPreorderBinding
import com.dorvidor.sinzartv.view.TvRecyclerViewNew
import com.dorvidor.sinzartv.view.UltimateGridHasVideoView
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import kotlin.Lazy
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NewContentFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener {
    var mListener: BaseFragment.OnFragmentInteractionListener? = null
    var homeFirstTopType: BigViewType? = null
    var homeFirstTopItem: BannerItem? = null

    var binding: FragmentNewContentBinding? = null
    var showPhonePlayer = false
    private var preorderCountdownHandler: Handler? = null

    private var preorderCountdownRunnable: Runnable? = null

    private var preorderCountdownBinding: NewContentItemGridPreorderBinding? = null

    private var currentVideoPlayView: View? = null
    private var topAreaTouchHidden = false

    /** 最近一次根据滚动更新的标题可见状态 */
    private var showIsVisible = false
    private var gridCardVideoView: WeakReference<UltimateGridHasVideoView>? = null
    private var gridCardVideoItemData: BannerItem? = null
    private var handleTitleVisibleJob: Job? = null
    private val titleScrollThresholdPxDelegate: Lazy<Int>

    private fun getTitleScrollThresholdPx(): Int =
        titleScrollThresholdPxDelegate.value

    private fun handleTitleVisible(isShow: Boolean) {
        showIsVisible = isShow
        // This is a debounce. Each call cancels the pending job, so within 50 ms only the last
        // requested state is sent to the listener.
        handleTitleVisibleJob?.cancel()
        handleTitleVisibleJob = lifecycleScope.launch {
            delay(50)
            // The fragment may have been removed during the delay, and then the listener is not
            // notified.
            if (isAdded && !isDetached) {
                val action = if (isShow) "uriShowTitle" else "uriHideTitle"
                mListener?.onFragmentInteraction(Uri.parse(action), null)
            }
        }
    }
    
    // 根据滚动位置更新标题与顶栏的可见性
    private fun checkTitleVisibility(recyclerView: RecyclerView?) {
        recyclerView ?: return
        val scrollY = recyclerView.computeVerticalScrollOffset()
        // The title stays visible while the list is scrolled no further than the threshold, and is
        // hidden beyond it.
        val showTitle = scrollY <= getTitleScrollThresholdPx()
        
        handleTitleVisible(showTitle)

        if (showPhonePlayer) {
            return
        }
        if (recyclerView is TvRecyclerViewNew && recyclerView.isDpadSpringScrolling()) {
            return
        }
        // The checks above skip top-area changes while the phone player is shown or a D-pad spring
        // scroll or scroll-to-top is in progress, so those scrolls do not toggle the top layouts.
        if (binding?.contentListView?.isScrollingTop() == true) return
        val topContentVisible = getViewModel().topLayoutVisibleEvent.value == true ||
            getViewModel().topImdbLayoutVisibleEvent.value == true
        if (!showTitle) {
            // topAreaTouchHidden makes the hide run once per scroll-away. It is reset only in
            // maybeRestoreTopAreaOnIdle, once the list rests within the threshold again.
            if (topContentVisible && !topAreaTouchHidden) {
                topAreaTouchHidden = true
                hideTopLayouts()
            }
        } else {
            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                maybeRestoreTopAreaOnIdle(recyclerView)
            }
        }
    }

    /** 当前获得焦点的卡片有预览视频时开始播放 */
    private fun maybeStartFocusedCardVideoOnIdle() {
        if (showPhonePlayer) return
        if (!canPlayPreviewVideo()) return
        val focusedView = binding?.contentListView?.findFocus() ?: return
        val card = focusedView as? UltimateGridHasVideoView ?: return
        val itemData = card.getTag(R.id.value) as? BannerItem ?: return
        // Cards without a preview video URL never start playback.
        if (itemData.testVideo.isNullOrEmpty()) return
        // If the same card is already playing the same item, nothing is done, so refocusing does
        // not restart the preview.
        if (gridCardVideoView?.get() === card &&
            gridCardVideoItemData?.id == itemData.id
        ) {
            return
        }
        this.currentVideoPlayView = card
        scheduleGridCardVideo(card, itemData)
    }

    /**
     * 根据当前大栏目类型返回首页网格列表顶部 paddingTop（dp）。
     */
    fun gridTopPaddingDp(): Float {
        // Padding is in dp. HistoryView uses 350, SingleView 400, and every other type, including
        // a null top item, uses 320.
        return when (homeFirstTopItem?.parentType) {
            BigViewType.HistoryView -> 350f
            BigViewType.SingleView -> 400f
            else -> 320f
        }
    }

    /**
     * 滚动停止空闲回调：列表在顶部区域内停止滚动时恢复顶栏。
     */
    private fun maybeRestoreTopAreaOnIdle(recyclerView: RecyclerView) {
        if (showPhonePlayer) return
        if (recyclerView is TvRecyclerViewNew && recyclerView.isDpadSpringScrolling()) return
        // The top area is restored only when the list has stopped within the title threshold. The
        // same gesture checks as in checkTitleVisibility apply here too.
        if (recyclerView.computeVerticalScrollOffset() > getTitleScrollThresholdPx()) return
        topAreaTouchHidden = false
        if (getViewModel().topLayoutVisibleEvent.value != true &&
            getViewModel().topImdbLayoutVisibleEvent.value != true
        ) {
            // Top layouts are rebuilt only if neither is already visible, and only for ImdbView
            // and GridView top types. Other types are left alone.
            val topItem = homeFirstTopItem ?: return
            when (homeFirstTopType) {
                BigViewType.ImdbView -> setGirdTopImdbAreaValues(topItem)
                BigViewType.GridView -> setGirdTopAreaValues(topItem)
                else -> {}
            }
        }
    }


    
    private fun setupPreorderCountdownInRow(binding: NewContentItemGridPreorderBinding) {
        preorderCountdownBinding = binding
        // A missing top item or countDown becomes 0, which makes startPreorderCountdown show the
        // play button immediately.
        val countDown = homeFirstTopItem?.countDown?.toLong() ?: 0L
        binding.preorderPlayTv.setOnClickListener {
            homeFirstTopItem?.let {
                onItemClick(it)
            }
        }
        val countDownText = homeFirstTopItem?.countDownText ?: ""
        startPreorderCountdown(countDown, countDownText)
    }
    
    // 更新预上映倒计时显示（用于对焦切换时更新不同预上映项的信息）
    private fun updatePreorderCountdownForItem(itemData: BannerItem) {
        val countDown = homeFirstTopItem?.countDown?.toLong() ?: 0L
        
        // 更新跳转按钮的点击监听器为当前对焦项的 itemData
        preorderCountdownBinding?.preorderPlayTv?.setOnClickListener {
            onItemClick(itemData)
        }
        
        // 更新描述文本
        val countDownText = itemData.countDownText
        
        startPreorderCountdown(countDown, countDownText)
    }
    
    /**
     * countdownTo is an epoch time in seconds, compared against System.currentTimeMillis() / 1000.
     * A value of 0 or less, which includes a missing countDown, shows the play button straight
     * away.
     */
    private fun startPreorderCountdown(countdownTo: Long, countdownText: String?) {
        val binding = preorderCountdownBinding ?: return
        if (countdownTo <= 0) {
            // 倒计时已结束，显示播放按钮
            binding.preorderCountdownView.visibility = View.GONE
            binding.preorderCountdownDesc.visibility = View.GONE
            binding.preorderPlayTv.visibility = View.VISIBLE
            stopPreorderCountdown()
            return
        }
        
        // 立即更新一次时间显示，避免显示 00:00:00
        updatePreorderCountdown(countdownTo)
        
        // 更新描述文本
        binding.preorderCountdownDesc.text = countdownText
        
        // 启动定时器（每秒更新一次）
        stopPreorderCountdown()
        preorderCountdownHandler = Handler(Looper.getMainLooper())
        preorderCountdownRunnable = object : Runnable {
            // The runnable reposts itself every 1000 ms. When time runs out,
            // updatePreorderCountdown calls stopPreorderCountdown, which nulls the handler, so the
            // postDelayed below does nothing and the loop ends.
            override fun run() {
                if (!isAdded || isDetached) return
                updatePreorderCountdown(countdownTo)
                // 继续下一次更新
                preorderCountdownHandler?.postDelayed(this, 1000L)
            }
        }
        preorderCountdownHandler?.postDelayed(preorderCountdownRunnable!!, 1000L)
    }
    
    private fun updatePreorderCountdown(countdownTo: Long) {
        val nowEpochSec = System.currentTimeMillis() / 1000L
        // The value is clamped at 0, so a past target reads as zero rather than negative. For
        // example, a target of now + 3661 gives leftSec = 3661.
        val leftSec = (countdownTo - nowEpochSec).coerceAtLeast(0L)
        preorderCountdownBinding?.preorderCountdownView?.setRemainSeconds(leftSec)
        
        if (leftSec <= 0L) {
            // 倒计时结束，显示播放按钮
            stopPreorderCountdown()
            preorderCountdownBinding?.let { binding ->
                // 确保播放按钮的宽度与倒计时控件一致
                val playButton = binding.preorderPlayTv
                val layoutParams = playButton.layoutParams as ViewGroup.LayoutParams
                // measuredWidth is 0 before the countdown view has been laid out. In that case the
                // play button keeps its own width instead of collapsing to zero.
                if (binding.preorderCountdownView.measuredWidth > 0) {
                    layoutParams.width = binding.preorderCountdownView.measuredWidth
                }
                playButton.layoutParams = layoutParams
                
                binding.preorderCountdownView.visibility = View.GONE
                binding.preorderCountdownDesc.visibility = View.GONE
                binding.preorderPlayTv.visibility = View.VISIBLE
            }
        } else {
            // 确保显示倒计时，隐藏播放按钮
            preorderCountdownBinding?.let { binding ->
                binding.preorderCountdownView.visibility = View.VISIBLE
                binding.preorderCountdownDesc.visibility = View.VISIBLE
                binding.preorderPlayTv.visibility = View.GONE
            }
        }
    }
    
    private fun stopPreorderCountdown() {
        preorderCountdownRunnable?.let {
            preorderCountdownHandler?.removeCallbacks(it)
        }
        preorderCountdownRunnable = null
        preorderCountdownHandler = null
    }
    
    
    private fun formatCountdownDesc(countdownToSec: Long): String {
        return try {
            // The input is in seconds and is converted to milliseconds for Date. The fields use
            // the device's default time zone.
            val date = Date(countdownToSec * 1000L)
            val calendar = Calendar.getInstance()
            calendar.time = date
            
            // Calendar.MONTH is zero-based, so January becomes 1.
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            
            val timeStr = String.format("%02d:%02d", hour, minute)
            
            // 获取星期几
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            val dayName = getDayName(dayOfWeek)
            
            // The text layout follows the RTL flag, while getDayName picks the language from isUg.
            // Any exception during formatting yields an empty string.
            if (LangManager.getInstance().isRtl) {
                "${month}-ئاينىڭ ${day}-كۈنى $dayName $timeStr دە قويىلىدۇ"
            } else {
                "${month}月${day}日 $dayName $timeStr 上线"
            }
        } catch (e: Exception) {
            ""
        }
    }
    
    private fun getDayName(dayOfWeek: Int): String {
        val lang = LangManager.getInstance()
        return when (dayOfWeek) {
            Calendar.SUNDAY -> if (lang.isUg) "يەكشەنبە" else "星期天"
            Calendar.MONDAY -> if (lang.isUg) "دۈشەنبە" else "星期一"
            Calendar.TUESDAY -> if (lang.isUg) "سەيشەنبە" else "星期二"
            Calendar.WEDNESDAY -> if (lang.isUg) "چارشەنبە" else "星期三"
            Calendar.THURSDAY -> if (lang.isUg) "پەيشەنبە" else "星期四"
            Calendar.FRIDAY -> if (lang.isUg) "جۈمە" else "星期五"
            Calendar.SATURDAY -> if (lang.isUg) "شەنبە" else "星期六"
            else -> ""
        }
    }
}
