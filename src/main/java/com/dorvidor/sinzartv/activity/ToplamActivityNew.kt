/*
 * Shows one content collection on a TV screen: a focusable list of its entries on the right and a
 * preview panel on the left with a background image, title, info tag and a muted-by-default video.
 * The collection id comes from saved state or the intent, and loadContent fetches the collection
 * and hands the JSON to initData, which builds the list. Focus changes in the list go through
 * scheduleLeftPanelUpdate, which stops playback at once and delays updateLeftPanel, so only the
 * last focused entry gets its panel and video. playerStateListener then swaps the background image
 * and the shared video view as playback starts or stops.
 */
package com.dorvidor.sinzartv.activity

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import android.graphics.drawable.BitmapDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivavik.fast.core.FastCore
import com.dorvidor.language.LangManager
import com.dorvidor.manager.TvLinearLayoutManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.adapter.ToplamNewListAdapter
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.databinding.ActivityToplamNewBinding
import com.dorvidor.sinzartv.fragment.BannerItem
import com.dorvidor.sinzartv.manager.TvPlayerManager
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.utils.GsonUtils
import com.dorvidor.widget.dialog.LoadingDialog
import com.dorvidor.widget.utils.PlaceholderCache
import com.dorvidor.widget.utils.tryClearMemoryCache
import com.facebook.drawee.drawable.ScalingUtils
import org.json.JSONException
import org.json.JSONObject

class ToplamActivityNew : BaseActivity() {

    private lateinit var binding: ActivityToplamNewBinding
    /**
     * -1 marks no id; any value of 0 or below makes onCreate close the screen.
     */
    private var collectionId = -1
    /**
     * Entry whose panel update was last scheduled, compared by id so refocusing the same entry
     * does nothing.
     */
    private var currentItemData: BannerItem? = null
    private val leftPanelHandler = Handler(Looper.getMainLooper())
    private var leftPanelRunnable: Runnable? = null
    /**
     * Debounce window for panel updates while the user scrolls through the list.
     */
    private val LEFT_PANEL_DELAY_MS = 200L
    private var loadingDialog: LoadingDialog? = null

    // ── 播放状态监听 ───────────────────────────────────────────────
    private val playerStateListener = object : xyz.doikki.videoplayer.player.VideoView.OnStateChangeListener {
        override fun onPlayerStateChanged(playerState: Int) {}
        // Only one of bgImg and the shared video view is visible at a time: the video while
        // playing, the still image for error, idle, paused, completed or aborted states.
        override fun onPlayStateChanged(playState: Int) {
            val globalVideoView = TvPlayerManager.getInstance().getGlobalVideoView()
            when (playState) {
                xyz.doikki.videoplayer.player.VideoView.STATE_PLAYING -> {
                    binding.bgImg.visibility = View.GONE
                    globalVideoView?.visibility = View.VISIBLE
                }
                xyz.doikki.videoplayer.player.VideoView.STATE_ERROR,
                xyz.doikki.videoplayer.player.VideoView.STATE_IDLE,
                xyz.doikki.videoplayer.player.VideoView.STATE_PAUSED,
                xyz.doikki.videoplayer.player.VideoView.STATE_PLAYBACK_COMPLETED,
                xyz.doikki.videoplayer.player.VideoView.STATE_START_ABORT -> {
                    binding.bgImg.visibility = View.VISIBLE
                    globalVideoView?.visibility = View.GONE
                }
            }
        }
    }

    // ── 生命周期 ───────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityToplamNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.layoutDirection = if (LangManager.getInstance().isRtl) 
            View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        // Mirrors the corner image in left-to-right layouts and leaves it unmirrored in RTL.
        binding.topCornerImg.rotationY = if (LangManager.getInstance().isRtl) 0f else 180f

        loadingDialog = LoadingDialog(this)

        // Saved state takes precedence over the intent extra, so a recreated activity reloads the
        // same collection.
        collectionId = savedInstanceState?.getInt("id", -1) ?: intent.getIntExtra("id", -1)
        if (collectionId <= 0) {
            Toast.makeText(this, LangManager.getString(R.string.data_not_found), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setupRecyclerView()
        applyPercentWidths()
        loadContent()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("id", collectionId)
        super.onSaveInstanceState(outState)
    }

    // ── 宽度设置 ───────────────────────────────────────────────────

    private fun applyPercentWidths() {
        // Sizes are fractions of the screen width and overlap: on a 1920 px screen the left box
        // gets 979 px and the list 960 px.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val screenWidth = dm.widthPixels
        val leftWidth = (screenWidth * 0.51f).toInt()
        val rightWidth = (screenWidth * 0.50f).toInt()

        val lpLeft = binding.maskBox.layoutParams
        lpLeft.width = leftWidth
        binding.maskBox.layoutParams = lpLeft

        val lpRight = binding.listView.layoutParams as FrameLayout.LayoutParams
        lpRight.width = rightWidth
        // Pins the list to the end side, which becomes the left edge under RTL.
        lpRight.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        binding.listView.layoutParams = lpRight
    }

    // ── RecyclerView ───────────────────────────────────────────────

    private fun setupRecyclerView() {
        val layoutManager = TvLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.listView.setLayoutManager(layoutManager)
        // The lambda returns true only for upward focus moves at the list boundary.
        binding.listView.setBoundaryListener { direction, _ ->
            direction == View.FOCUS_UP
        }
    }

    private fun loadContent() {
        loadingDialog?.show()
        val url = "/tvapi/Home/getCollectionInfo?id=$collectionId"
        getRequest(url, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                // The response can arrive after the activity has closed, so views and the dialog
                // are left untouched then.
                if (isFinishing || isDestroyed) return
                loadingDialog?.dismiss()
                // Only code 1 counts as success; other codes and JSON parse failures leave the
                // screen empty with the dialog dismissed.
                if (jsnData != null && jsnData.code == 1) {
                    try {
                        val data = JSONObject(jsnData.data.toString())
                        initData(data)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(e: Throwable?) {
                if (isFinishing || isDestroyed) return
                loadingDialog?.dismiss()
            }
        })
    }

    private fun initData(data: JSONObject) {
        // 标题
        val info = data.optJSONObject("info") ?: JSONObject()
        binding.seriesTitleTv.text = info.optString("name", "")

        // 提示信息
        val seasonUpdates = data.optJSONArray("season_variant_updates")
        // Only the first two update entries are shown, each as title followed by description.
        if (seasonUpdates != null) {
            if (seasonUpdates.length() > 0) {
                val item = seasonUpdates.optJSONObject(0)
                binding.kisimMovieTv?.text = "${item?.optString("title")} ${item?.optString("desc")}"
            }
            if (seasonUpdates.length() > 1) {
                val item = seasonUpdates.optJSONObject(1)
                binding.kisimInfoTv?.text = "${item?.optString("title")} ${item?.optString("desc")}"
            }
        }

        // 解析数据
        val childArr = data.optJSONArray("child")
        val items = childArr?.toString()?.let { json ->
            GsonUtils.parseJsonArrayWithGson<BannerItem>(json, BannerItem::class.java)
        } ?: arrayListOf()
        // With no children no adapter is set and the left panel stays blank.
        if (items.isEmpty()) return

        val adapter = ToplamNewListAdapter(
            frescoUtils, items,
            { item ->
                when {
                    // Routing: a nested collection opens another collection screen, an entry with
                    // a variant opens detail with that variant, and anything else opens plain
                    // detail.
                    item.isToplam == 1 -> goToplam(item.id)
                    item.variant != null -> goDetail(item.id, -1, item.variant!!, 0)
                    else -> goDetail(item.id)
                }
            },
            { item, hasFocus ->
                if (hasFocus) scheduleLeftPanelUpdate(item)
            }
        )
        binding.listView.setAdapter(adapter)

        // Posted so the adapter's views exist before focusing; the first entry's panel is filled
        // directly, without the debounce delay.
        binding.listView.post {
            binding.listView.focusDefaultItem()
            updateLeftPanel(items[0])
        }
    }

    // ── 左侧面板更新 ───────────────────────────────────────────────

    private fun scheduleLeftPanelUpdate(item: BannerItem) {
        // Repeated focus on the same entry returns before the prefetch, the stop and the
        // reschedule.
        if (currentItemData?.id == item.id) return

        // 预加载图片
        val bgUrl = item.fullBgImage
        // Warms the bitmap cache during the delay so updateLeftPanel can show the image sooner;
        // prefetch errors are ignored.
        if (bgUrl != null) {
            val fullUrl = Constants.getUrl(this, bgUrl, 0)
            if (!fullUrl.isNullOrEmpty()) {
                try {
                    val imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
                    val imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(fullUrl))
                        .build()
                    imagePipeline.prefetchToBitmapCache(imageRequest, this)
                } catch (_: Exception) {}
            }
        }

        // Playback stops on every new focus, not after the delay, so the previous entry's video
        // never runs while the panel is stale.
        pauseAndRelease()
        currentItemData = item

        // Cancels any pending update: if focus moves A, B, C within 200 ms of each other, only C's
        // update runs.
        leftPanelRunnable?.let { leftPanelHandler.removeCallbacks(it) }
        leftPanelRunnable = Runnable { updateLeftPanel(item) }
        leftPanelHandler.postDelayed(leftPanelRunnable!!, LEFT_PANEL_DELAY_MS)
    }

    private fun updateLeftPanel(item: BannerItem) {
        binding.maskBox.forceDirection = true
        binding.maskBox.directionRtl = LangManager.getInstance().isRtl
        binding.maskBox.setMaskResId(R.drawable.top_mask)

        // 背景图
        val placeholder = PlaceholderCache.get(this, R.drawable.poster_placeholder_land)
        placeholder?.let {
            binding.bgImg.hierarchy.setPlaceholderImage(it, ScalingUtils.ScaleType.CENTER_CROP)
        }
        frescoUtils?.getBitmap(FastCore.getContext(), item.fullBgImage) { bitmap ->
            if (bitmap != null) {
                val bd = BitmapDrawable(resources, bitmap)
                binding.bgImg.hierarchy.setImage(bd, 1.0f, false)
            }
        }

        // 标题
        binding.currentMovieTv.text = item.name ?: ""

        // 信息标签
        val infoContent = when {
            !item.detail.isNullOrEmpty() -> item.detail
            !item.setInfoTag.isNullOrEmpty() -> item.setInfoTag
            !item.releaseTag.isNullOrEmpty() -> item.releaseTag
            else -> null
        }
        binding.currentInfoTv.text = infoContent ?: ""
        binding.currentInfoTv.visibility =
            if (infoContent.isNullOrEmpty()) View.GONE else View.VISIBLE

        // 视频播放
        prepareVideoPlayer(item)
    }

    private fun prepareVideoPlayer(item: BannerItem) {
        // A null or empty video URL skips playback, so the background image stays visible.
        val videoUrl = Constants.getUrl(this, item.video) ?: return
        if (videoUrl.isEmpty()) return
        // The URL is passed through rlP together with the entry id before playing.
        val signedUrl = ModelUtils.getInstance().rlP(videoUrl, item.id.toString())
        // Plays inside maskBox with the state listener attached, which drives the image and video
        // swap above.
        TvPlayerManager.getInstance().play(binding.maskBox, signedUrl, false, playerStateListener)
    }

    private fun pauseAndRelease() {
        TvPlayerManager.getInstance().stopAndDetach()
    }

    override fun onPause() {
        super.onPause()
        // After returning to the screen, video does not restart for the still-focused entry, since
        // its id matches currentItemData; only focusing another entry plays again.
        pauseAndRelease()
    }

    override fun onDestroy() {
        pauseAndRelease()
        // Removing the pending runnable prevents updateLeftPanel from running against views of a
        // destroyed activity.
        leftPanelRunnable?.let { leftPanelHandler.removeCallbacks(it) }
        leftPanelRunnable = null
        currentItemData = null
        tryClearMemoryCache()
        loadingDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        loadingDialog = null
        super.onDestroy()
    }
}
