/*
 * Radio station screen: once the user is logged in, it fetches a station list, shows it in a
 * RecyclerView, and plays the focused or clicked station's stream through an ExoPlayer-backed
 * VideoView. Focus changes update a dial, a tuning knob and a frequency label right away, but
 * playback starts only after PLAY_DEBOUNCE_MS. Player state callbacks drive which row is
 * highlighted or shows a spinner, the power LED, screen-keep-on and a bounded retry that
 * re-fetches the list. The shared indices selectedIndex, playingIndex, highlightIndex and
 * loadingIndex are read both by the adapter when binding and by refreshItemStates for rows already
 * on screen. VideoInstanceManager registration makes sure only one player holder stays alive.
 */
package com.dorvidor.sinzartv.fragment

import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.databinding.FragmentRadioBinding
import com.dorvidor.sinzartv.databinding.ListItemRadioBinding
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.player.VideoInstanceManager
import com.dorvidor.sinzartv.utils.MyLogger
import com.dorvidor.widget.UIText2
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.player.VideoView

/**
 * 电台播放页面
 */
class RadioFragment : BaseFragment(), BaseActivity.OnRefreshUserInfoListener, VideoInstanceManager.VideoInstanceHolder {

    /**
     * Null before onCreateView and after onDestroyView, so every later access goes through ?. or
     * an early return.
     */
    private var binding: FragmentRadioBinding? = null
    private val dataList = mutableListOf<RadioModel>()
    private var listAdapter: RadioAdapter? = null

    // -1 表示未选择
    internal var selectedIndex = -1
    /**
     * Row whose URL was last handed to the player; deactivate and setActive(false) keep it, so
     * refocusing that row resumes instead of restarting.
     */
    private var playingIndex = -1
    /**
     * Row drawn as selected; it equals playingIndex only while active, otherwise -1.
     */
    private var highlightIndex = -1
    /**
     * Row that shows the loading spinner, following the preparing/buffering states of the player.
     */
    private var loadingIndex = -1
    /**
     * True from the first STATE_PLAYING until setActive(false); startPlay reads it to decide
     * whether to highlight immediately.
     */
    private var active = false
    /**
     * Row that last took focus, used to strip its selected/marquee state when focus moves
     * elsewhere.
     */
    private var lastFocusIndex = -1
    /**
     * Counts consecutive playback errors; reset to 0 on STATE_PLAYING and when the limit is
     * reached.
     */
    private var retryCount = 0
    private val MAX_RETRY = 3

    /**
     * Both volume listeners are created in onResume and set back to null in onPause, so the null
     * checks prevent a second registration.
     */
    private var volumeObserver: ContentObserver? = null
    private var volumeReceiver: BroadcastReceiver? = null

    /**
     * Set only when the host context implements the interaction listener; title and side-menu
     * focus requests go through it.
     */
    private var mListener: BaseFragment.OnFragmentInteractionListener? = null

    /**
     * Held so that a newer schedule, a click or deactivate can cancel a station start that has not
     * run yet.
     */
    private var pendingPlayRunnable: Runnable? = null
    private var titleRunnable: Runnable? = null
    /**
     * Single main-thread handler; onDestroyView clears all of its pending callbacks at once.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Resolved on first use and cached by lazy; a null result makes both knob volume values fall
     * back to 1 and 0.
     */
    private val audioManager: AudioManager? by lazy { context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRadioBinding.inflate(inflater, container, false)
        // mRootView is kept in step with the binding root.
        mRootView = binding!!.root
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleTitleVisible(true)
        // Nothing is loaded when logged out; init shows the login error state instead.
        init()
    }

    private fun init() {
        // The login check comes first so that no views, player or request are set up without a
        // session.
        if (!ModelUtils.getInstance().isLogin) {
            showMyPageError(false)
            return
        }
        initView()
        initPlayer()
        initData()
    }

    /**
     * Hides the content and shows an error page whose action re-runs init if login has happened
     * meanwhile, or opens login again.
     */
    private fun showMyPageError(goLogin: Boolean) {
        binding?.contentView?.visibility = View.INVISIBLE
        val msg = LangManager.getString("tihi_kirmidingiz")
        val opt = LangManager.getString(R.string.login)
        showPageError(msg, opt) {
            if (ModelUtils.getInstance().isLogin) {
                init()
            } else {
                goMyLogin()
            }
        }
        if (goLogin) {
            goMyLogin()
        }
    }

    private fun goMyLogin() {
        if (activity is BaseActivity) {
            (activity as BaseActivity).goLogin(android.content.DialogInterface.OnDismissListener {
                if (!ModelUtils.getInstance().isLogin) {
                    showMyPageError(false)
                }
            })
        }
    }

    /**
     * On logout, playback is paused and the list hidden; on login the whole init sequence runs
     * again.
     */
    override fun onRefreshUserInfo() {
        if (!ModelUtils.getInstance().isLogin) {
            deactivate()
            showMyPageError(false)
            return
        }
        init()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseFragment.OnFragmentInteractionListener) {
            mListener = context
        }
    }

    private fun initView() {
        val binding = binding ?: return
        // Made visible again because showMyPageError may have hidden it.
        binding.contentView.visibility = View.VISIBLE
        binding.contentView.layoutDirection = LangManager.getInstance().direction
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter wraps dataList itself, so clearing and refilling that list and then calling
        // notifyDataSetChanged is enough to redraw it.
        listAdapter = RadioAdapter(dataList)
        listAdapter?.setOnItemClickListener { _, _, position ->
            playNow(position)
        }
        binding.recyclerView.adapter = listAdapter

        // 边界事件监听
        binding.recyclerView.setBoundaryListener { boundary, _ ->
            val isMovingOutward = when {
                // RTL: 向右是 FOCUS_RIGHT(66), 向左是 FOCUS_LEFT(17)
                LangManager.getInstance().isRtl -> boundary == View.FOCUS_RIGHT
                // LTR: 向左是 FOCUS_LEFT(17), 向右是 FOCUS_RIGHT(66)
                else -> boundary == View.FOCUS_LEFT
            }
            // Returning true consumes the boundary key so focus goes to the side menu; false lets
            // the RecyclerView handle it.
            if (isMovingOutward) {
                mListener?.onFragmentInteraction(Uri.parse("uriRequestFocusSideMenu"), null)
                true
            } else {
                false
            }
        }

        // 监听 RecyclerView 是否回到顶部，如果不在顶部则隐藏标题
        binding.recyclerView.setTopStateListener { isTop ->
            handleTitleVisible(isTop)
        }

        // 让 listContainer 的高度与 radioBody 一致
        binding.radioBody.post {
            // Posted so the height is read after layout; a height of 0 (not measured yet) leaves
            // the list container unchanged.
            val b = this@RadioFragment.binding ?: return@post
            val panelH = b.radioBody.height
            if (panelH > 0) {
                val lp = b.listContainer.layoutParams
                lp.height = panelH
                b.listContainer.layoutParams = lp
            }
        }

        // Power LED off and volume knob snapped without animation until something plays.
        setPlaying(false)
        updateVolumeKnob(false)
    }

    private fun handleTitleVisible(isShow: Boolean) {
        // Repeated calls within 50 ms collapse into one message, and the last requested visibility
        // wins.
        titleRunnable?.let { mainHandler.removeCallbacks(it) }
        titleRunnable = object : Runnable {
            override fun run() {
                mListener?.onFragmentInteraction(Uri.parse(if (isShow) "uriShowTitle" else "uriHideTitle"), null)
            }
        }
        mainHandler.postDelayed(titleRunnable!!, 50)
    }

    private fun initPlayer() {
        binding?.audioPlayer?.let { pv ->
            pv.setPlayerFactory(ExoMediaPlayerFactory.create())
            // The state listener is what feeds loadingIndex, active, retries and screen-keep-on.
            pv.addOnStateChangeListener(playerStateListener)
        }
    }

    internal fun initData() {
        showPageLoading()
        getRequest("/api/RadioFM/index", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                // Responses arriving after the view is gone are ignored.
                if (!isFragmentAlive()) return
                if (jsnData.code == 1 && jsnData.data != null) {
                    val jsnData_data = jsnData.data.toString()
                    MyLogger.printJson("Radio===", jsnData_data)
                    // A body that does not parse counts the same as an empty list and shows the
                    // empty page.
                    val tempList = try {
                        Gson().fromJson<ArrayList<RadioModel>>(jsnData_data, RadioFragmentInitDataRadioListTypeClosure().type)
                    } catch (_: Throwable) {
                        null
                    }
                    if (tempList != null && tempList.isNotEmpty()) {
                        // The list is replaced in place rather than reassigned, because the
                        // adapter holds this same instance.
                        dataList.clear()
                        dataList.addAll(tempList)
                        listAdapter?.notifyDataSetChanged()
                        showPageContent()
                        // 1000ms 后执行进入播放的逻辑
                        mainHandler.postDelayed(enterPlayRun, 1000)
                    } else {
                        showPageEmpty()
                    }
                } else {
                    // A code other than 1, or null data, shows an error page with retry; a
                    // transport failure below does the same.
                    showPageError(onRetry = RadioFragmentRetryInitDataAfterBadResponseClosure(this@RadioFragment))
                }
            }

            override fun onError(e: Throwable?) {
                if (!isFragmentAlive()) return
                showPageError(onRetry = RadioFragmentRetryInitDataAfterErrorClosure(this@RadioFragment))
            }
        })
    }

    /**
     * Posted 1000 ms after data loads and after the fragment is shown again; adapter focus changes
     * and deactivate remove it so it does not pull focus back after the user moves.
     */
    private var enterPlayRun: Runnable = object : Runnable {
        override fun run() {
            if (binding != null) {
                binding!!.recyclerView.post(RadioFragmentFocusSelectedRowClosure(this@RadioFragment))
            }
        }
    }

    override fun enterFocus() {
        val binding = binding ?: return
        // When an error or empty page is showing, focus goes to that page's own control instead of
        // the list.
        if (errorStateShowing()) {
            pageStateEnterFocus()
        } else {
            binding.recyclerView.post {
                // findViewByPosition returns null for a row that is not laid out, so focus falls
                // back to the first visible child.
                val targetView = if (selectedIndex >= 0) {
                    binding.recyclerView.layoutManager?.findViewByPosition(selectedIndex)
                } else {
                    null
                } ?: binding.recyclerView.getChildAt(0)
                targetView?.requestFocus()
            }
        }
    }

    // ==================== 仪表盘控制 ====================

    private fun selectIndex(index: Int, animate: Boolean) {
        // Out-of-range indices, including -1 and any index on an empty list, are ignored.
        if (index < 0 || index >= dataList.size) return
        selectedIndex = index
        val model = dataList[index]
        updateDial(model, animate)
        updateTuningKnob(index, animate)
        updateCurFreqText(model)
    }

    internal fun onItemFocused(index: Int) {
        // Focus only tunes the dial at once; playback is debounced unless this row is already the
        // one loaded.
        if (index < 0 || index >= dataList.size) return
        // 清除上一个 item 的 focused 状态
        if (lastFocusIndex != index) {
            clearItemState(lastFocusIndex)
        }
        lastFocusIndex = index
        selectIndex(index, true)
        // Refocusing the loaded station cancels any pending switch and resumes the paused player
        // rather than reloading the stream.
        if (index == playingIndex) {
            pendingPlayRunnable?.let { mainHandler.removeCallbacks(it) }
            try {
                binding?.audioPlayer?.resume()
            } catch (_: Throwable) {
            }
        } else {
            schedulePlay(index)
        }
    }

    private fun clearItemState(index: Int) {
        // -1 (nothing focused yet) and rows scrolled off screen are skipped; their state is set
        // again when the adapter rebinds them.
        if (index < 0) return
        val rv = binding?.recyclerView ?: return
        val child = rv.layoutManager?.findViewByPosition(index) ?: return
        child.isSelected = false
        child.findViewById<UIText2>(R.id.nameTv)?.let { tv ->
            tv.setMarqueeText(false)
            tv.refreshDrawableState()
        }
    }

    private fun schedulePlay(index: Int) {
        // Only the newest index survives: moving focus through five rows within 700 ms starts just
        // the last one.
        pendingPlayRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingPlayRunnable = object : Runnable {
            override fun run() {
                startPlay(index)
            }
        }
        mainHandler.postDelayed(pendingPlayRunnable!!, PLAY_DEBOUNCE_MS)
    }

    /**
     * A click skips the debounce and starts playback right away.
     */
    private fun playNow(index: Int) {
        if (index < 0 || index >= dataList.size) return
        pendingPlayRunnable?.let { mainHandler.removeCallbacks(it) }
        selectIndex(index, true)
        startPlay(index)
    }

    private fun startPlay(index: Int) {
        if (index < 0 || index >= dataList.size) return
        // A station without a URL is not played and leaves the previous playback indices as they
        // were.
        val url = dataList[index].url ?: return
        playingIndex = index
        // Before the first STATE_PLAYING the row is not highlighted; the listener's
        // setActive(true) copies playingIndex into highlightIndex later.
        if (active) highlightIndex = index
        // The spinner shows at once, before the player reports STATE_PREPARING.
        loadingIndex = index
        refreshItemStates()
        // Other registered player holders are released before this one registers, so only one
        // player instance remains.
        VideoInstanceManager.releaseAllExcept(this, "RadioFragment 开始播放")
        VideoInstanceManager.register(this)
        binding?.audioPlayer?.let { pv ->
            try {
                // The previous stream is released and the state listener is attached again before
                // the new URL is set.
                pv.release()
                pv.addOnStateChangeListener(playerStateListener)
                pv.setUrl(url)
                pv.start(0)
            } catch (_: Throwable) {
            }
        }
    }

    // ==================== 播放状态管理 ====================

    private fun setActive(value: Boolean) {
        active = value
        binding?.radioDial?.setActive(value)
        binding?.radioDial?.setHorizontalLightVisible(value)
        // Deactivating clears the highlight but keeps playingIndex.
        highlightIndex = if (value) playingIndex else -1
        refreshItemStates()
        setPlaying(value)
    }

    private fun deactivate() {
        // A pending debounced start is cancelled so nothing starts playing after the screen is
        // paused or hidden.
        pendingPlayRunnable?.let { mainHandler.removeCallbacks(it) }
        setActive(false)
        loadingIndex = -1
        refreshItemStates()
        mainHandler.removeCallbacks(enterPlayRun)
        try {
            // pause, not release, so a later focus on the same row can resume it.
            binding?.audioPlayer?.pause()
        } catch (_: Throwable) {
        }
    }

    private val playerStateListener = object : VideoView.OnStateChangeListener {
        override fun onPlayerStateChanged(playerState: Int) {}
        override fun onPlayStateChanged(playState: Int) {
            // Preparing and buffering both count as loading; any other state clears the spinner.
            val isLoading = playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_BUFFERING
            loadingIndex = if (isLoading) playingIndex else -1
            refreshItemStates()
            if (playState == VideoView.STATE_PLAYING) {
                // A successful start clears the retry budget and turns the LED, dial light and
                // highlight on.
                retryCount = 0
                setActive(true)
            }
            if (playState == VideoView.STATE_ERROR) {
                handlePlayError()
            }
            // 播放时/缓冲时保持屏幕常亮，暂停/出错/停止时放开屏幕常亮
            val keepScreenOn = playState == VideoView.STATE_PLAYING ||
                    playState == VideoView.STATE_BUFFERED ||
                    isLoading
            // Keep-on is set on the host activity's window, so it affects the whole screen, not
            // just this view.
            activity?.window?.let { win ->
                if (keepScreenOn) {
                    win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
    }

    private fun handlePlayError() {
        if (!isFragmentAlive()) return
        // After MAX_RETRY attempts (errors number 1, 2 and 3 each re-fetch; the 4th stops), the
        // counter resets and the UI returns to idle.
        if (retryCount >= MAX_RETRY) {
            retryCount = 0
            setActive(false)
            loadingIndex = -1
            refreshItemStates()
            return
        }
        retryCount++
        val retryIndex = playingIndex
        getRequest("/api/RadioFM/index", object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>) {
                if (!isFragmentAlive()) return
                if (jsnData.code == 1 && jsnData.data != null) {
                    val jsonData = jsnData.data.toString()
                    val tempList = try {
                        Gson().fromJson<ArrayList<RadioModel>>(jsonData, RadioFragmentPlayErrorRadioListTypeClosure().type)
                    } catch (_: Throwable) {
                        null
                    }
                    if (tempList != null && tempList.isNotEmpty()) {
                        dataList.clear()
                        dataList.addAll(tempList)
                        listAdapter?.notifyDataSetChanged()
                        // The old index is clamped to the new list: index 5 with 3 stations plays
                        // index 2, and -1 plays index 0.
                        val safeIndex = retryIndex.coerceIn(0, dataList.size - 1)
                        // An empty or unparseable refresh posts nothing and leaves retryCount as
                        // it is.
                        mainHandler.postDelayed({ startPlay(safeIndex) }, 500)
                    }
                }
            }

            override fun onError(e: Throwable?) {
                if (!isFragmentAlive()) return
                // A failed refresh tries again in 2 s; each attempt still increments retryCount,
                // so this loop also stops at MAX_RETRY.
                mainHandler.postDelayed({ handlePlayError() }, 2000)
            }
        })
    }

    // ==================== Adapter ====================

    inner class RadioAdapter(data: MutableList<RadioModel>) : BaseQuickAdapter<RadioModel, BaseViewHolder>(R.layout.list_item_radio, data) {

        override fun convert(holder: BaseViewHolder, item: RadioModel) {
            // Row state is read from the fragment's shared indices so recycled rows match what
            // refreshItemStates sets on visible rows.
            val itemBinding = ListItemRadioBinding.bind(holder.itemView)
            itemBinding.nameTv.setText(item.name ?: "")
            // Checked against highlightIndex rather than playingIndex so nothing is highlighted
            // while inactive.
            val bindingPosition = holder.bindingAdapterPosition
            val isItemPlaying = bindingPosition == highlightIndex
            val isItemLoading = bindingPosition == loadingIndex
            itemBinding.root.isSelected = isItemPlaying
            itemBinding.loadingPb.visibility = if (isItemLoading) View.VISIBLE else View.GONE
            // The marquee runs only on the highlighted row once it has stopped loading.
            itemBinding.nameTv.setMarqueeText(isItemPlaying && !isItemLoading)
            // bindingAdapterPosition is read again inside the listener because the holder may have
            // been rebound to another position since convert.
            itemBinding.root.setOnFocusChangeListener { _, hasFocus ->
                mainHandler.removeCallbacks(enterPlayRun)
                if (hasFocus) {
                    // 使用 bindingAdapterPosition 获取当前绑定的位置
                    onItemFocused(holder.bindingAdapterPosition)
                }
            }
        }
    }

    // ==================== 刷新项目状态（只更新可见项，不触发全量重建） ====================

    private fun refreshItemStates() {
        // Only attached children are updated, which avoids a full notifyDataSetChanged rebind on
        // every state change.
        val rv = binding?.recyclerView ?: return
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val pos = rv.getChildAdapterPosition(child)
            // Children being removed or animated report NO_POSITION (negative) and are skipped.
            if (pos < 0) continue
            val isItemPlaying = pos == highlightIndex
            val isItemLoading = pos == loadingIndex
            child.isSelected = isItemPlaying
            child.findViewById<View>(R.id.loadingPb)?.visibility = if (isItemLoading) View.VISIBLE else View.GONE
            child.findViewById<UIText2>(R.id.nameTv)?.let { tv ->
                tv.setMarqueeText(isItemPlaying && !isItemLoading)
                tv.refreshDrawableState()
            }
        }
    }

    // ==================== 仪表盘更新 ====================

    private fun updateDial(model: RadioModel, animate: Boolean) {
        val freqStr = model.frequency ?: return
        // A non-numeric frequency leaves the dial on its previous station; "98.5" moves it to
        // 98.5.
        val freq = freqStr.toFloatOrNull() ?: return
        binding?.radioDial?.setStation(model.band, freq, animate)
    }

    private fun updateTuningKnob(index: Int, animate: Boolean) {
        val knob = binding?.tuningKnob ?: return
        // The station index maps linearly onto -135°..135°: with 5 stations, index 0 is -135,
        // index 2 is 0 and index 4 is 135; a single station stays at -135.
        val n = dataList.size.coerceAtLeast(1)
        val fraction = if (n <= 1) 0f else index.toFloat() / (n - 1)
        val targetRotation = KNOB_MIN_ANGLE + fraction * (KNOB_MAX_ANGLE - KNOB_MIN_ANGLE)
        if (animate) {
            ObjectAnimator.ofFloat(knob, View.ROTATION, knob.rotation, targetRotation).setDuration(300).start()
        } else {
            knob.rotation = targetRotation
        }
    }

    private fun updateVolumeKnob(animate: Boolean) {
        val knob = binding?.volumeKnob ?: return
        val am = audioManager
        // Volume maps onto the same arc: max 15 and current 5 give -135 + (1/3)·270 = -45°.
        val maxVol = am?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)?.coerceAtLeast(1) ?: 1
        val curVol = am?.getStreamVolume(AudioManager.STREAM_MUSIC)?.toFloat() ?: 0f
        val fraction = curVol / maxVol
        val targetRotation = KNOB_MIN_ANGLE + fraction * (KNOB_MAX_ANGLE - KNOB_MIN_ANGLE)
        if (animate) {
            ObjectAnimator.ofFloat(knob, View.ROTATION, knob.rotation, targetRotation).setDuration(200).start()
        } else {
            knob.rotation = targetRotation
        }
    }

    private fun setPlaying(playing: Boolean) {
        binding?.powerLed?.setImageResource(if (playing) R.mipmap.radio_power_on else R.mipmap.radio_power_off)
    }

    private fun updateCurFreqText(model: RadioModel) {
        // band "FM" with frequency "98.5" gives "FM 98.5"; trim removes the stray space when one
        // of them is null.
        binding?.curFreqTv?.text = ("${model.band ?: ""} ${model.frequency ?: ""}").trim()
    }

    // ==================== 生命周期 & 音量监听 ====================

    override fun onResume() {
        super.onResume()
        // Volume listeners live only between onResume and onPause, and the knob is resynced
        // because volume may have changed meanwhile.
        registerVolumeObserver()
        registerVolumeReceiver()
        updateVolumeKnob(false)
    }

    override fun onPause() {
        super.onPause()
        unregisterVolumeObserver()
        unregisterVolumeReceiver()
        // Leaving the screen always pauses audio and clears the active state.
        deactivate()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) deactivate()
        if (hidden) {
            titleRunnable?.let { mainHandler.removeCallbacks(it) }
        }
        // On becoming visible, the login check runs first; then the focus-restore runnable is
        // posted again once, after 1000 ms.
        if (!hidden) {
            if (!ModelUtils.getInstance().isLogin) {
                showMyPageError(false)
                return
            }
            mainHandler.removeCallbacks(enterPlayRun)
            mainHandler.postDelayed(enterPlayRun, 1000)
        }
    }

    private fun registerVolumeObserver() {
        if (volumeObserver != null) return
        // Dispatched on mainHandler, so updateVolumeKnob runs on the UI thread.
        volumeObserver = object : ContentObserver(mainHandler) {
            override fun onChange(selfChange: Boolean) {
                updateVolumeKnob(true)
            }
        }
        try {
            // Any change under Settings.System, with descendants, triggers a knob refresh; the
            // knob reads the current volume itself, so the change content does not matter.
            context?.contentResolver?.registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver!!)
        } catch (_: Throwable) {
        }
    }

    private fun unregisterVolumeObserver() {
        volumeObserver?.let {
            try {
                context?.contentResolver?.unregisterContentObserver(it)
            } catch (_: Throwable) {
            }
        }
        volumeObserver = null
    }

    private fun registerVolumeReceiver() {
        if (volumeReceiver != null) return
        volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                updateVolumeKnob(true)
            }
        }
        try {
            // The platform volume-change broadcast also covers changes that the settings observer
            // may not report.
            val filter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
            context?.registerReceiver(volumeReceiver, filter)
        } catch (_: Throwable) {
        }
    }

    private fun unregisterVolumeReceiver() {
        volumeReceiver?.let {
            try {
                context?.unregisterReceiver(it)
            } catch (_: Throwable) {
            }
        }
        volumeReceiver = null
    }

    override fun onDestroyView() {
        // Unregistered first so the manager no longer refers to this fragment while its views are
        // torn down.
        VideoInstanceManager.unregister(this)
        try {
            binding?.audioPlayer?.let { pv ->
                pv.removeOnStateChangeListener(playerStateListener)
                pv.release()
            }
        } catch (_: Throwable) {
        }
        // 退出时清除屏幕常亮标志
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // 移除所有未执行的 Runnable 回调
        mainHandler.removeCallbacksAndMessages(null)
        // Cleared before super.onDestroyView so later callbacks see no binding and return early.
        binding = null
        super.onDestroyView()
    }

    /**
     * Called through the VideoInstanceHolder contract: this pauses, frees the player and drops the
     * registration; startPlay registers again on the next play.
     */
    override fun releaseVideoInstance() {
        deactivate()
        try {
            binding?.audioPlayer?.release()
        } catch (_: Throwable) {
        }
        VideoInstanceManager.unregister(this)
    }

    override fun getVideoHolderName(): String = "RadioFragment"

    /**
     * Gson fills these fields by name; Serializable allows the model to be put into a Bundle or
     * Intent.
     */
    class RadioModel : Serializable {
        var id = 0
        var name: String? = null

        @SerializedName("img")
        var img: String? = null
        var url: String? = null
        var frequency: String? = null
        var band: String? = null
        /**
         * A missing band is treated as FM; any other value that is not "FM" in some case counts as
         * not FM.
         */
        val isFm: Boolean get() = band?.equals("FM", ignoreCase = true) ?: true
    }

    companion object {
        /**
         * Focus must rest on a row this long before its stream starts.
         */
        private const val PLAY_DEBOUNCE_MS = 700L
        /**
         * Both knobs share this 270° sweep, centred on 0.
         */
        private const val KNOB_MIN_ANGLE = -135f
        private const val KNOB_MAX_ANGLE = 135f
    }
}
