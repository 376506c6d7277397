/*
 * Runs the screen-saver settings screen: an on/off row, timeout chips, a choice between classic,
 * gallery and video modes, per-mode options, horizontal poster lists for picking a gallery group
 * or video, and a live preview. Enabled state and timeout are read and written through
 * DreamBackend and system settings when isTvBox is true, otherwise through SPUtils under
 * "user_config"; mode and selections go through ScreenSaverConfig. A click writes the setting,
 * then refreshModeUi rebuilds row visibility and the poster adapters from the cached catalog, and
 * refreshPreview restarts the preview host. Focusing a poster schedules a debounced preview
 * restart, and clicking it commits the choice. The started and previewActive flags, set by the
 * lifecycle callbacks, gate every preview restart.
 */
package com.dorvidor.sinzartv.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.children
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvidor.language.LangManager
import com.dorvidor.screensaver.Clock7Activity
import com.dorvidor.screensaver.DreamBackend
import com.dorvidor.screensaver.ScreenSaverCatalog
import com.dorvidor.screensaver.ScreenSaverCatalogProvider
import com.dorvidor.screensaver.ScreenSaverConfig
import com.dorvidor.screensaver.ScreenSaverHost
import com.dorvidor.screensaver.ScreenSaverMode
import com.dorvidor.screensaver.ScreenSaverSettings
import com.dorvidor.screensaver.ScreenSaverVideoCacheApi
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.activity.settings.ListItemData
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityScreenSaverSettingBinding
import com.dorvidor.sinzartv.utils.SPUtils
import com.dorvidor.sinzartv.view.TvRecyclerViewNew
import com.dorvidor.widget.ScaleLinearLayout
import com.dorvidor.widget.UIText
import com.dorvidor.widget.UIText2
import com.dorvidor.widget.listener.OnMyKeyListener
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.util.Locale

/**
 * Activity holding the settings rows, both poster adapters, the timeout adapter and the single
 * preview host.
 */
class ScreenSaverSettingActivity : BaseActivity() {

    internal lateinit var binding: ActivityScreenSaverSettingBinding
    /**
     * Evaluated once on first use; the enabled state, timeout, preview button and setDreamEnabled
     * all branch on it.
     */
    private val isTvBox: Boolean by lazy(ScreenSaverSettingActivityIsTvBoxClosure)
    /**
     * Each entry's value is compared with currentTimeout to decide which chip is selected.
     */
    private val timeoutOptions: ArrayList<ListItemData<Int>> by lazy(ScreenSaverSettingActivityTimeoutOptionsClosure)
    /**
     * Created in createPreview and nulled in onDestroy, so every use goes through a safe call.
     */
    private var previewHost: ScreenSaverHost? = null
    /**
     * True while the preview host should be running: set in onStart and onResume, cleared in
     * onPause, onStop and onDestroy.
     */
    private var previewActive = false
    private var currentEnabled = true
    /**
     * In-memory copy of the stored timeout; 240000 ms is four minutes and is used only until
     * initValues replaces it.
     */
    private var currentTimeout = 240000
    /**
     * Set only between onStart and onStop, so the asynchronous catalog callback can tell whether
     * the screen is still shown.
     */
    private var started = false

    // --- 海报列表专用字段 ---
    private val previewSelectionHandler = Handler(Looper.getMainLooper())
    /**
     * The one pending debounced preview, kept so it can be removed from the handler before it
     * runs.
     */
    private var previewSelectionRunnable: Runnable? = null
    /**
     * Which poster the host is showing after a debounced restart; any full restart resets it to
     * null, and it lets a repeated focus or a click on the same poster skip a second restart.
     */
    private var activePosterPreview: PosterPreviewKey? = null
    /**
     * Both adapters are lateinit and must be built before the first refreshModeUi, which submits
     * lists to them.
     */
    private lateinit var galleryPosterAdapter: PosterAdapter
    private lateinit var videoPosterAdapter: PosterAdapter

    companion object {
        private const val KEY_SAVER_TIME = "saver_time"
        private const val KEY_SAVER_WEATHER = "saver_weather"
        /**
         * Focus must rest on a poster this long before the preview restarts, so scrolling past
         * several posters restarts it at most once.
         */
        private const val POSTER_PREVIEW_DEBOUNCE_MS = 350L
        private const val POSTER_REQUEST_WIDTH = 240
        /**
         * Passed as a RecyclerView payload so that a selection change rebinds only the highlight
         * and not the poster image.
         */
        private const val POSTER_SELECTION_PAYLOAD = "poster_selection"
    }

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScreenSaverSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must come before initValues, because initValues calls updateStatusUi, which reaches
        // updatePosterAdapters and touches the lateinit adapters.
        setupPosterRecyclerViews()
        initValues()
        setupTimeoutRecycler()
        bindRows()
        refreshModeUi()
        // The host is added invisible and only starts playing in onStart.
        createPreview()
        // Posted so the focus request runs after the first layout pass has attached the rows.
        binding.rowStatus.post { binding.rowStatus.requestFocus() }
    }

    override fun onStart() {
        super.onStart()
        started = true
        previewActive = true
        // A fresh start means the host plays its default content, so no poster preview is active.
        activePosterPreview = null

        // Snapshot of the catalog taken before the refresh, so the callback can tell whether the
        // refresh brought different data.
        val cachedCatalog = ScreenSaverCatalogProvider.repository.getCatalog()
        previewHost?.apply {
            start()
            visibility = if (currentEnabled) View.VISIBLE else View.INVISIBLE
        }
        // The callback can arrive after the screen stopped or finished, so it returns early in
        // that case instead of touching views.
        ScreenSaverCatalogProvider.refresh { catalog ->
            if (!started || isFinishing || isDestroyed) return@refresh
            refreshModeUi()
            // Compared with equals; the preview restarts only when the catalog changed, while the
            // mode UI is rebuilt either way.
            if (catalog != cachedCatalog) refreshPreview()
        }
    }

    override fun onStop() {
        started = false
        previewActive = false
        activePosterPreview = null
        cancelPendingPosterPreview()
        previewHost?.stop()
        // Pairs with the flag added in onResume, so the screen may sleep again once this screen is
        // hidden.
        window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onStop()
    }

    /**
     * Leaves started true, which is what lets onResume tell a pause-only return apart from a full
     * restart.
     */
    override fun onPause() {
        previewActive = false
        activePosterPreview = null
        cancelPendingPosterPreview()
        previewHost?.stop()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Directly after onStart previewActive is already true and the branch is skipped; it runs
        // only when returning from onPause without onStop, restarting the stopped host.
        if (started && !isFinishing && !isDestroyed && !previewActive) {
            activePosterPreview = null
            previewHost?.restart()
            previewActive = true
        }
    }

    override fun onDestroy() {
        cancelPendingPosterPreview()
        // Detaching the adapters lets the lists recycle their holders, which clears poster images
        // and listeners before the host is released.
        binding.galleryPosterRecycler.adapter = null
        binding.videoPosterRecycler.adapter = null
        previewActive = false
        previewHost?.release()
        previewHost = null
        super.onDestroy()
    }

    // endregion

    // region Init

    private fun initValues() {
        currentEnabled = if (isTvBox) {
            DreamBackend(this).isEnabled()
        } else {
            SPUtils.getBoolean(this, "user_config", "dream_enabled", true)
        }
        currentTimeout = if (isTvBox) {
            // SCREEN_OFF_TIMEOUT is in milliseconds; when it is missing Int.MAX_VALUE is used, and
            // if no option has that value no chip shows as selected.
            Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, Int.MAX_VALUE)
        } else {
            SPUtils.getInt(this, "user_config", "dream_time_out", 240000)
        }
        binding.switchTime.isChecked = SPUtils.getBoolean(this, "user_config", KEY_SAVER_TIME, true)
        binding.switchWeather.isChecked = SPUtils.getBoolean(this, "user_config", KEY_SAVER_WEATHER, true)
        // updateStatusUi also runs refreshModeUi, so the mode rows and posters are filled here
        // already, before the explicit call in onCreate.
        updateStatusUi()
    }

    // endregion

    // region Row Bindings

    private fun bindRows() {
        binding.rowStatus.setOnClickListener {
            currentEnabled = !currentEnabled
            // Turning the saver on in classic mode forces time and weather on if both were off, so
            // classic mode is not enabled with no content.
            if (currentEnabled && ScreenSaverConfig.read(this).mode == ScreenSaverMode.CLASSIC) {
                ensureClassicContentEnabled()
            }
            setDreamEnabled(currentEnabled)
            updateStatusUi()
            refreshPreview()
        }

        binding.rowModeGallery.setOnClickListener { toggleMode(ScreenSaverMode.GALLERY) }
        binding.rowModeVideo.setOnClickListener {
            // The video row ignores clicks below API 21.
            if (videoSupported) toggleMode(ScreenSaverMode.VIDEO)
        }

        binding.rowShowTime.setOnClickListener {
            // Flips and persists the time switch, then runs the passed callback.
            toggleSwitch(binding.switchTime, KEY_SAVER_TIME, ScreenSaverSettingActivityRefreshAfterTimeToggleClosure(this))
        }

        binding.rowShowWeather.setOnClickListener {
            toggleSwitch(binding.switchWeather, KEY_SAVER_WEATHER, ScreenSaverSettingActivityRefreshAfterWeatherToggleClosure(this))
        }

        binding.rowGalleryClock.setOnClickListener {
            // Flips the switch, persists it, then updates only the gallery overlay without
            // restarting the preview.
            binding.switchGalleryClock.isChecked = binding.switchGalleryClock.isChecked.not()
            ScreenSaverConfig.setGalleryCompactClock(this, binding.switchGalleryClock.isChecked)
            refreshGalleryOverlayPreview()
        }

        binding.rowGalleryWeather.setOnClickListener {
            binding.switchGalleryWeather.isChecked = binding.switchGalleryWeather.isChecked.not()
            ScreenSaverConfig.setGalleryWeather(this, binding.switchGalleryWeather.isChecked)
            refreshGalleryOverlayPreview()
        }
        binding.rowGalleryInterval.setOnClickListener {
            val context = this
            // Worked cycle: 10 is index 1, so next is 2 and 30 is saved; 60 is index 3, (3+1)%4 is
            // 0, so it wraps to 5; an unknown 7 gives 10.
            val current = ScreenSaverConfig.read(context).galleryIntervalSeconds
            val values = intArrayOf(5, 10, 30, 60)
            // an unknown interval counts as the first entry, so the next one is picked
            val next = ((values.indexOf(current).takeIf { it >= 0 } ?: 0) + 1) % values.size
            ScreenSaverConfig.setGalleryIntervalSeconds(context, values[next])
            refreshModeUi()
            refreshPreview()
        }

        binding.btnPreview.setOnClickListener {
            // The host hands over its current gallery image before the full saver is launched, as
            // a dream on TV boxes or as Clock7Activity elsewhere.
            previewHost?.handoffCurrentGalleryImage()
            if (isTvBox) {
                DreamBackend(this).startDreaming()
            } else {
                startActivity(Intent(this, Clock7Activity::class.java))
            }
        }
    }

    /**
     * Flips the switch, stores its new state under key in "user_config", then runs onChanged.
     */
    private fun toggleSwitch(
        button: CompoundButton,
        key: String,
        onChanged: () -> Unit = ScreenSaverSettingActivityToggleSwitchClosure
    ) {
        button.isChecked = !button.isChecked
        SPUtils.saveBoolean(this, "user_config", key, button.isChecked)
        onChanged()
    }

    // endregion

    // region Mode Management

    private fun toggleMode(target: ScreenSaverMode) {
        // Clicking the active mode falls back to CLASSIC: in GALLERY, clicking gallery selects
        // CLASSIC; in CLASSIC, clicking video selects VIDEO.
        selectMode(if (ScreenSaverConfig.read(this).mode == target) ScreenSaverMode.CLASSIC else target)
    }

    private fun selectMode(mode: ScreenSaverMode) {
        // Guards the case where VIDEO arrives from a path other than the video row's own check.
        if (mode == ScreenSaverMode.VIDEO && !videoSupported) return

        if (mode == ScreenSaverMode.CLASSIC) {
            ensureClassicContentEnabled()
        }

        ScreenSaverConfig.setMode(this, mode)
        // Choosing any mode also switches the saver on if it was off, persisting the change and
        // refreshing the status rows.
        if (!currentEnabled) {
            currentEnabled = true
            setDreamEnabled(true)
            updateStatusUi()
        }
        refreshModeUi()
        refreshPreview()
    }

    private fun ensureClassicContentEnabled() {
        // Acts only when both switches are off; it then turns both on in the UI and in
        // "user_config".
        if (binding.switchTime.isChecked || binding.switchWeather.isChecked) return
        binding.switchTime.isChecked = true
        binding.switchWeather.isChecked = true
        SPUtils.saveBoolean(this, "user_config", KEY_SAVER_TIME, true)
        SPUtils.saveBoolean(this, "user_config", KEY_SAVER_WEATHER, true)
    }

    /**
     * Derives the enabled state from the classic content switches: both off disables the saver,
     * either on enables it; nothing is written when the state already matches.
     */
    internal fun applyClassicContentState() {
        val enabled = binding.switchTime.isChecked || binding.switchWeather.isChecked
        if (currentEnabled == enabled) return
        currentEnabled = enabled
        setDreamEnabled(enabled)
        updateStatusUi()
    }

    private fun refreshModeUi() {
        val settings = ScreenSaverConfig.read(this)
        val mode = settings.mode
        // Reads the cached catalog only; a fresh one arrives through the refresh callback in
        // onStart.
        val catalog = ScreenSaverCatalogProvider.repository.getCatalog()

        binding.switchModeGallery.isChecked = mode == ScreenSaverMode.GALLERY
        // Stays unchecked below API 21 even when the stored mode is VIDEO.
        binding.switchModeVideo.isChecked = videoSupported && mode == ScreenSaverMode.VIDEO

        // Rows show only while the saver is enabled: time and weather for CLASSIC, gallery options
        // for GALLERY, video rows only from API 21.
        binding.rowShowTime.visibility = visibleIf(currentEnabled && mode == ScreenSaverMode.CLASSIC)
        binding.rowShowWeather.visibility = visibleIf(currentEnabled && mode == ScreenSaverMode.CLASSIC)
        binding.galleryOptions.visibility = visibleIf(currentEnabled && mode == ScreenSaverMode.GALLERY)
        binding.rowModeVideo.visibility = visibleIf(currentEnabled && videoSupported)
        binding.videoOptions.visibility = visibleIf(currentEnabled && videoSupported && mode == ScreenSaverMode.VIDEO)

        binding.switchGalleryClock.isChecked = settings.galleryCompactClock
        binding.switchGalleryWeather.isChecked = settings.galleryWeather
        binding.tvGalleryInterval.text = getString(R.string.screensaver_interval_seconds, settings.galleryIntervalSeconds)

        // Falls back to the first group when the stored id is not in the catalog; an empty catalog
        // shows the catalog-empty text.
        val galleryGroup = catalog.galleryGroups.firstOrNull { it.id == settings.selectedGroupId }
            ?: catalog.galleryGroups.firstOrNull()
        binding.tvGalleryGroup.text = galleryGroup?.title ?: getString(R.string.screensaver_catalog_empty)

        val video = if (videoSupported) {
            catalog.videos.firstOrNull { it.id == settings.selectedVideoId } ?: catalog.videos.firstOrNull()
        } else null
        binding.tvVideoSelect.text = video?.title ?: getString(R.string.screensaver_catalog_empty)

        // Uses the same settings and catalog so the highlighted posters match the texts set above.
        updatePosterAdapters(catalog, settings)
    }

    /**
     * GONE, not INVISIBLE, so hidden rows leave no gap in the settings column.
     */
    private fun visibleIf(condition: Boolean) = if (condition) View.VISIBLE else View.GONE

    // endregion

    // region Poster RecyclerViews

    private fun setupPosterRecyclerViews() {
        galleryPosterAdapter = PosterAdapter(PosterType.GALLERY)
        videoPosterAdapter = PosterAdapter(PosterType.VIDEO)
        // Only the video list handles DPAD down itself, with a shake.
        setupPosterRecycler(binding.galleryPosterRecycler, galleryPosterAdapter, allowDown = false)
        setupPosterRecycler(binding.videoPosterRecycler, videoPosterAdapter, allowDown = true)
    }

    private fun setupPosterRecycler(
        recyclerView: TvRecyclerViewNew,
        adapter: PosterAdapter,
        allowDown: Boolean
    ) {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        // With no view cache, holders leaving the screen go straight through onViewRecycled, which
        // drops their images and listeners.
        recyclerView.setItemViewCacheSize(0)
        recyclerView.setBoundaryListener(createPosterBoundaryListener(allowDown))
    }

    /**
     * Layout direction is read once here. At the trailing edge (right in LTR, left in RTL) focus
     * moves to the preview button; the leading edge, and down when allowDown is set, plays a
     * shake. Those cases return true, any other direction returns false.
     */
    private fun createPosterBoundaryListener(allowDown: Boolean = false): TvRecyclerViewNew.OnBoundaryListener {
        val isRtl = LangManager.getInstance().isRtl()
        return TvRecyclerViewNew.OnBoundaryListener { direction, view ->
            when {
                isRtl && direction == View.FOCUS_LEFT -> {
                    binding.btnPreview.requestFocus(); true
                }

                isRtl && direction == View.FOCUS_RIGHT -> {
                    playShakeAnim(view, KeyEvent.KEYCODE_DPAD_RIGHT); true
                }

                !isRtl && direction == View.FOCUS_LEFT -> {
                    playShakeAnim(view, KeyEvent.KEYCODE_DPAD_LEFT); true
                }
                !isRtl && direction == View.FOCUS_RIGHT -> {
                    binding.btnPreview.requestFocus(); true
                }

                allowDown && direction == View.FOCUS_DOWN -> {
                    playShakeAnim(view, KeyEvent.KEYCODE_DPAD_DOWN); true
                }

                else -> false
            }
        }
    }

    // endregion

    // region Poster Preview (debounced)

    private fun schedulePosterPreview(item: PosterEntry) {
        // No preview is queued while the host is stopped or the activity is finishing.
        if (!isPreviewReady()) {
            return
        }

        // Only one preview is pending at a time; a newly focused poster replaces the previous
        // one's timer.
        cancelPendingPosterPreview()
        val runnable = Runnable {
            // Cleared first so a later cancel does not remove a runnable that has already run.
            previewSelectionRunnable = null
            // State is checked again at fire time, since the host may have stopped during the
            // delay; a poster already previewing is not restarted.
            if (!isPreviewReady() || activePosterPreview == item.previewKey) {
                return@Runnable
            }

            val mode = ScreenSaverConfig.read(this).mode
            val host = previewHost ?: return@Runnable
            when (item.type) {
                PosterType.GALLERY -> {
                    // A poster restarts the host only when its type matches the current mode;
                    // focusing a gallery poster in VIDEO mode does nothing.
                    if (mode == ScreenSaverMode.GALLERY) {
                        host.restart(selectedGroupId = item.id)
                        activePosterPreview = item.previewKey
                    }
                }
                PosterType.VIDEO -> {
                    if (mode == ScreenSaverMode.VIDEO) {
                        host.restart(selectedVideoId = item.id)
                        activePosterPreview = item.previewKey
                    }
                }
            }
        }

        previewSelectionRunnable = runnable
        previewSelectionHandler.postDelayed(runnable, POSTER_PREVIEW_DEBOUNCE_MS)
    }

    /**
     * Shared gate for every preview restart: started, active and the activity still alive.
     */
    private fun isPreviewReady(): Boolean = started && previewActive && !isFinishing && !isDestroyed

    private fun cancelPendingPosterPreview() {
        previewSelectionRunnable?.let(previewSelectionHandler::removeCallbacks)
        previewSelectionRunnable = null
    }

    // endregion

    // region Poster Selection

    private fun commitPoster(item: PosterEntry) {
        cancelPendingPosterPreview()

        // Captured before anything else: if the debounced preview already shows this poster, the
        // host is not restarted again, only the UI is refreshed.
        val shouldRestartUiWithoutPreview = activePosterPreview == item.previewKey
        val context = this
        val current = ScreenSaverConfig.read(context)

        when (item.type) {
            PosterType.GALLERY -> {
                // Writes only when the selection changes.
                if (current.selectedGroupId != item.id) {
                    ScreenSaverConfig.setSelectedGroupId(context, item.id)
                }
            }

            PosterType.VIDEO -> {
                // Looks up the stored id without the first-video fallback; if it is not in the
                // catalog, currentVideo is null, the new id is saved and nothing is cleared.
                val currentVideo = ScreenSaverCatalogProvider.repository.getCatalog().videos.firstOrNull { video ->
                    video.id == current.selectedVideoId
                }
                if (currentVideo?.id != item.id) {
                    ScreenSaverConfig.setSelectedVideoId(context, item.id)
                    currentVideo?.let { oldVideo ->
                        ScreenSaverVideoCacheApi.clearAsync(applicationContext, oldVideo)
                    }
                }
            }
        }

        refreshModeUi()
        if (!shouldRestartUiWithoutPreview) {
            refreshPreview()
        }
    }

    // endregion

    // region Poster Data & Adapters

    private fun updatePosterAdapters(catalog: ScreenSaverCatalog, settings: ScreenSaverSettings) {
        // Same first-item fallback as refreshModeUi, so the highlighted poster matches the
        // selection text.
        val selectedGalleryGroup = catalog.galleryGroups.firstOrNull { it.id == settings.selectedGroupId }
            ?: catalog.galleryGroups.firstOrNull()
        val selectedVideo = catalog.videos.firstOrNull { it.id == settings.selectedVideoId }
            ?: catalog.videos.firstOrNull()

        val galleryItems = catalog.galleryGroups.map { group ->
            PosterEntry(
                id = group.id,
                title = group.title,
                posterUrl = group.images.firstOrNull()?.url.orEmpty(),
                meta = String.format(LangManager.getString(R.string.screensaver_gallery_count), group.images.size),
                type = PosterType.GALLERY
            )
        }
        val videoItems = catalog.videos.map { video ->
            PosterEntry(
                id = video.id,
                title = video.title,
                posterUrl = video.coverUrl,
                meta = formatVideoDuration(video.durationSeconds),
                type = PosterType.VIDEO
            )
        }

        // True only on the first non-empty fill, so later refreshes keep the user's scroll
        // position instead of jumping back.
        val scrollGalleryToSelection = galleryPosterAdapter.itemCount == 0 && galleryItems.isNotEmpty()
        val scrollVideoToSelection = videoPosterAdapter.itemCount == 0 && videoItems.isNotEmpty()

        // An empty id matches no entry, so no poster is highlighted when the catalog has none.
        galleryPosterAdapter.submit(galleryItems, selectedGalleryGroup?.id.orEmpty())
        videoPosterAdapter.submit(videoItems, selectedVideo?.id.orEmpty())

        positionPosterSelection(binding.galleryPosterRecycler, galleryPosterAdapter, scrollGalleryToSelection)
        positionPosterSelection(binding.videoPosterRecycler, videoPosterAdapter, scrollVideoToSelection)

        // Each list shows only while the saver is enabled, its mode is selected and it has
        // entries.
        val showGallery = currentEnabled && settings.mode == ScreenSaverMode.GALLERY && galleryItems.isNotEmpty()
        val showVideo = currentEnabled && videoSupported && settings.mode == ScreenSaverMode.VIDEO && videoItems.isNotEmpty()
        binding.galleryPosterRecycler.visibility = if (showGallery) View.VISIBLE else View.GONE
        binding.videoPosterRecycler.visibility = if (showVideo) View.VISIBLE else View.GONE
    }

    private fun positionPosterSelection(
        recyclerView: TvRecyclerViewNew,
        adapter: PosterAdapter,
        scrollToSelection: Boolean
    ) {
        val selectedPosition = adapter.getSelectedPosition()
        // getSelectedPosition uses indexOfFirst, which returns -1 on no match, the same value as
        // NO_POSITION.
        if (selectedPosition == RecyclerView.NO_POSITION) {
            return
        }

        recyclerView.setSelectedPosition(selectedPosition)
        if (!scrollToSelection) {
            return
        }

        // Posted so the scroll runs after the submitted diff has been laid out; the count is
        // checked again because the list may have shrunk meanwhile.
        recyclerView.post {
            if (selectedPosition < (recyclerView.adapter?.itemCount ?: 0)) {
                recyclerView.scrollToPosition(selectedPosition)
            }
        }
    }

    /**
     * Example: 125 seconds gives "02:05" and 3725 gives "62:05", since minutes are not split into
     * hours; zero or negative gives an empty string. Locale.US keeps the digits ASCII.
     */
    private fun formatVideoDuration(seconds: Int): String {
        if (seconds <= 0) return ""
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return String.format(Locale.US, "%02d:%02d", minutes, remainingSeconds)
    }

    private fun loadPoster(view: com.facebook.drawee.view.SimpleDraweeView, rawUrl: String) {
        // Clearing first keeps a recycled view from showing its previous poster while the new one
        // loads, or when the URL resolves blank.
        view.controller = null
        view.setImageURI(null as String?)
        val resolved = Constants.getUrl(this, rawUrl).orEmpty()
        if (resolved.isBlank()) return

        // Three query parameters are appended to the resolved URL, including the webp type and the
        // width of 240.
        val requestUri = Uri.parse(resolved)
            .buildUpon()
            .appendQueryParameter("_f", "1")
            .appendQueryParameter("type", "webp")
            .appendQueryParameter("w", POSTER_REQUEST_WIDTH.toString())
            .build()

        val request = ImageRequestBuilder.newBuilderWithSource(requestUri).build()

        // Tap-to-retry is off, so a click on a failed poster reaches the item's click listener.
        view.controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setTapToRetryEnabled(false)
            .build()
    }

    // region PosterAdapter

    private inner class PosterAdapter(
        private val type: PosterType
    ) : RecyclerView.Adapter<PosterViewHolder>() {

        /**
         * Replaced as a whole in submit; the list and selectedId always change together.
         */
        private var items: List<PosterEntry> = emptyList()
        private var selectedId: String = ""

        init {
            // Stable ids come from the hashCode of each entry's string id.
            setHasStableIds(true)
        }

        fun submit(newItems: List<PosterEntry>, newSelectedId: String) {
            // Skips the diff when neither the list nor the selection changed, which is common
            // because refreshModeUi runs often.
            if (items == newItems && selectedId == newSelectedId) {
                return
            }

            // Old values are kept so the diff callback receives both lists and both selected ids.
            val oldItems = items
            val oldSelectedId = selectedId
            items = newItems
            selectedId = newSelectedId
            DiffUtil.calculateDiff(
                ScreenSaverSettingActivityPosterAdapterSubmitDiffResultClosure(
                    oldItems,
                    newItems,
                    oldSelectedId,
                    newSelectedId
                )
            ).dispatchUpdatesTo(this)
        }

        override fun getItemId(position: Int): Long = items[position].id.hashCode().toLong()

        /**
         * Returns -1 when selectedId matches no entry, for example when it is empty.
         */
        fun getSelectedPosition(): Int = items.indexOfFirst { it.id == selectedId }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder {
            val view = layoutInflater.inflate(R.layout.item_screensaver_poster, parent, false)
            return PosterViewHolder(view)
        }

        override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
            val item = items[position]
            bindPosterSelection(holder, item)
            holder.title.setText(item.title)
            holder.title.setMarqueeText(true)
            holder.title.textDirection = LangManager.getInstance().getTextDirection()
            holder.meta.text = item.meta
            loadPoster(holder.poster, item.posterUrl)
            // Gaining focus queues a debounced preview; losing it cancels the pending one so only
            // the poster that keeps focus is previewed.
            holder.root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    schedulePosterPreview(item)
                } else {
                    cancelPendingPosterPreview()
                }
            }
            // A click commits the poster at once, cancelling any pending debounced preview.
            holder.root.setOnClickListener { commitPoster(item) }
        }

        override fun onBindViewHolder(holder: PosterViewHolder, position: Int, payloads: MutableList<Any>) {
            // A selection-only change rebinds the highlight without reloading the image; anything
            // else falls through to the full bind.
            if (payloads.contains(POSTER_SELECTION_PAYLOAD)) {
                bindPosterSelection(holder, items[position])
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        private fun bindPosterSelection(holder: PosterViewHolder, item: PosterEntry) {
            // Both the view's selected state and the check icon follow selectedId.
            holder.root.isSelected = item.id == selectedId
            holder.selected.visibility = if (holder.root.isSelected) View.VISIBLE else View.GONE
        }

        override fun getItemCount(): Int = items.size

        override fun onViewRecycled(holder: PosterViewHolder) {
            // Listeners are dropped so a pooled holder cannot fire for the entry it used to show.
            holder.root.onFocusChangeListener = null
            holder.root.setOnClickListener(null)
            holder.poster.controller = null
            holder.poster.setImageURI(null as String?)
            super.onViewRecycled(holder)
        }
    }

    // endregion

    // endregion

    // region Timeout

    private fun setupTimeoutRecycler() {
        val recyclerView = binding.timeoutRecycler
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = TimeoutAdapter()
        recyclerView.setItemViewCacheSize(0)

        // After the first layout, smooth-scrolls to the selected chip; only attached children are
        // searched, so a selected chip that is not laid out is not found.
        recyclerView.post {
            val selected = recyclerView.children.firstOrNull(View::isSelected)
            if (selected != null) {
                (recyclerView.layoutManager as? LinearLayoutManager)?.let { lm ->
                    recyclerView.smoothScrollToPosition(lm.getPosition(selected))
                }
            }
        }

        recyclerView.setMyOnKeyListener(object : OnMyKeyListener {
            override fun onKey(key: Int, event: KeyEvent?): Boolean = false
            override fun onKey(key: Int, isNullView: Boolean): Boolean {
                // DPAD up with a null target view sends focus back to the status row; every other
                // key falls through.
                return if (key == KeyEvent.KEYCODE_DPAD_UP && isNullView) {
                    binding.rowStatus.requestFocus(); true
                } else false
            }
        })
    }

    private fun setTimeout(value: Int) {
        val context = this
        // Records in "app_config" that the user has set a timeout.
        SPUtils.saveBoolean(context, "app_config", "dream_customized", true)
        if (isTvBox) {
            DreamBackend(context).setScreenOffTimeout(value)
        } else {
            SPUtils.saveInt(context, "user_config", "dream_time_out", value)
        }
        // The previous value is kept so the diff can compare each chip's old and new selection.
        val oldValue = currentTimeout
        currentTimeout = value
        // The list is the same on both sides, so only selection changes count: going from 240000
        // to 600000 changes the 240000 and 600000 chips, and only those two rebind; moves are not
        // detected.
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = timeoutOptions.size
            override fun getNewListSize() = timeoutOptions.size
            override fun areItemsTheSame(old: Int, new: Int) = timeoutOptions[old].value == timeoutOptions[new].value
            override fun areContentsTheSame(old: Int, new: Int): Boolean {
                val oi = timeoutOptions[old]
                val ni = timeoutOptions[new]
                return oi.name == ni.name && (oi.value == oldValue) == (ni.value == value)
            }
        }, false)
        binding.timeoutRecycler.adapter?.let { diff.dispatchUpdatesTo(it) }
    }

    private inner class TimeoutAdapter : RecyclerView.Adapter<TimeoutViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeoutViewHolder {
            // The timeout item layout's root must be a UIText, or this cast throws.
            return TimeoutViewHolder(layoutInflater.inflate(R.layout.item_screensaver_timeout, parent, false) as UIText)
        }

        override fun getItemCount(): Int = timeoutOptions.size

        override fun onBindViewHolder(holder: TimeoutViewHolder, position: Int) {
            val item = timeoutOptions[position]
            holder.chip.text = item.name
            // A chip is selected only when its value equals currentTimeout exactly.
            holder.chip.isSelected = item.value == currentTimeout
            holder.chip.setOnClickListener { setTimeout(item.value) }
        }
    }

    private inner class TimeoutViewHolder(val chip: UIText) : RecyclerView.ViewHolder(chip)

    // endregion

    // region Preview

    private fun createPreview() {
        /**
         * The host is sized to the full display in pixels and forced to LTR, so it lays out like
         * the real screen saver whatever the app language.
         */
        val w = resources.displayMetrics.widthPixels
        val h = resources.displayMetrics.heightPixels
        val host = ScreenSaverHost(this).apply {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            layoutParams = FrameLayout.LayoutParams(w, h, Gravity.TOP or Gravity.LEFT)
            visibility = View.INVISIBLE
        }
        previewHost = host
        binding.previewContainer.addView(host)
        val container: View = binding.previewContainer
        /**
         * Runs once, just before the container's first draw, with the container, this activity,
         * the display size and the host.
         */
        OneShotPreDrawListener.add(
            container,
            ScreenSaverSettingActivityCreatePreviewInlinedDoOnPreDrawClosure(container, this, w, h, host)
        )
    }

    /**
     * A full restart clears activePosterPreview, so the next poster focus is not skipped as
     * already shown.
     */
    internal fun refreshPreview() {
        if (!isPreviewReady()) {
            return
        }

        cancelPendingPosterPreview()
        activePosterPreview = null
        previewHost?.restart()
        // INVISIBLE, not GONE, keeps the preview's space in the layout while the saver is off.
        previewHost?.visibility = if (currentEnabled) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Pushes only the overlay settings into the running host, in GALLERY mode only, so the
     * slideshow does not restart.
     */
    private fun refreshGalleryOverlayPreview() {
        if (!isPreviewReady()) {
            return
        }

        val settings = ScreenSaverConfig.read(this)
        if (settings.mode != ScreenSaverMode.GALLERY) {
            return
        }

        previewHost?.updateGalleryOverlay(settings)
    }

    private fun updateStatusUi() {
        binding.tvStatusState.text =
            LangManager.getString(if (currentEnabled) R.string.s_state_open else R.string.s_state_close)
        binding.rowTimeout.visibility = visibleIf(currentEnabled)
        binding.rowModeGallery.visibility = visibleIf(currentEnabled)
        binding.rowModeVideo.visibility = visibleIf(currentEnabled && videoSupported)
        // The preview area is hidden with INVISIBLE so the layout does not shift when the saver is
        // toggled.
        binding.previewLayout.visibility = if (currentEnabled) View.VISIBLE else View.INVISIBLE

        if (!currentEnabled) {
            // Most rows are about to be hidden, so focus is moved to the status row, which stays
            // visible.
            binding.rowStatus.requestFocus()
        }
        refreshModeUi()
    }

    /**
     * Writes to the same store initValues reads from, chosen by isTvBox.
     */
    private fun setDreamEnabled(value: Boolean) {
        if (isTvBox) {
            DreamBackend(this).setEnabled(value)
        } else {
            SPUtils.saveBoolean(this, "user_config", "dream_enabled", value)
        }
    }

    // endregion

    private val videoSupported: Boolean
        get() {
            // Video mode and its rows need API 21 or higher.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        }

    // region Data Classes

    internal enum class PosterType {
        GALLERY, VIDEO
    }

    /**
     * Data-class equality on type and id, so a gallery group and a video with the same id are
     * different keys.
     */
    internal data class PosterPreviewKey(
        val type: PosterType,
        val id: String
    )

    internal data class PosterEntry(
        val id: String,
        val title: String,
        val posterUrl: String,
        val meta: String,
        val type: PosterType
    ) {
        /**
         * Built on every access; the value itself is not stored, only compared by equality.
         */
        val previewKey: PosterPreviewKey
            get() = PosterPreviewKey(type = type, id = id)
    }

    private class PosterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The poster item layout's root must be a ScaleLinearLayout, or this cast throws when the
         * holder is created.
         */
        val root: ScaleLinearLayout = itemView as ScaleLinearLayout
        val poster: com.facebook.drawee.view.SimpleDraweeView = itemView.findViewById(R.id.poster_image)
        val selected: AppCompatImageView = itemView.findViewById(R.id.poster_selected)
        val title: UIText2 = itemView.findViewById(R.id.poster_title)
        val meta: UIText = itemView.findViewById(R.id.poster_meta)
    }

    // endregion
}
