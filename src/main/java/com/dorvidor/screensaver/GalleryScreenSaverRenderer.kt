package com.dorvidor.screensaver

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dorvidor.screensaver.databinding.ActivityClock7Binding
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Shows the pictures of the chosen gallery group one after another, every
 * galleryIntervalSeconds, with the clock and weather of the classic saver laid over them as the
 * gallery settings ask.
 */
class GalleryScreenSaverRenderer(
    private val host: ScreenSaverHost,
    private var settings: ScreenSaverSettings
) : ScreenSaverRenderer {
    private val handler = Handler(Looper.getMainLooper())
    private val root = FrameLayout(host.context)
    private val image = SimpleDraweeView(host.context).apply {
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
        hierarchy.fadeDuration = 800
    }

    private var group: ScreenSaverGalleryGroup? = null
    private var index = 0
    private var shownUris = LinkedHashSet<Uri>()
    private var overlay: ActivityClock7Binding? = null
    private var funImpl: FunImpl? = null
    // Set when the first image came from a handoff that wants the last image offered back.
    private var handoffBack = false
    private var stopped = false

    private val nextRun = object : Runnable {
        override fun run() {
            if (stopped) return
            val images = group?.images.orEmpty()
            if (images.size > 1) {
                index = (index + 1) % images.size
                show(images[index])
            }
            handler.postDelayed(this, settings.galleryIntervalSeconds * 1000L)
        }
    }

    override fun start() {
        root.addView(image, matchParent())
        host.addView(root, matchParent())

        val catalog = ScreenSaverCatalogProvider.repository.getCatalog()
        // If the chosen group is missing, the first catalog group is used instead.
        val target = catalog.galleryGroups.firstOrNull { it.id == settings.selectedGroupId }
            ?: catalog.galleryGroups.firstOrNull()
        group = target
        if (target != null && target.images.isNotEmpty()) {
            // A picture handed over from the other screen (preview or system saver) is shown
            // first, so the change of screen does not jump to another picture.
            val hint = GalleryImageHandoff.consume(target.id)
            if (hint != null) {
                index = target.images.indexOfFirst { it.id == hint.imageId }.coerceAtLeast(0)
                handoffBack = hint.handoffBack
            }
            show(target.images[index])
            handler.postDelayed(nextRun, settings.galleryIntervalSeconds * 1000L)
        }
        applyOverlay()
    }

    private fun show(item: ScreenSaverImage) {
        if (item.url.isBlank()) return
        val uri = Uri.parse(item.url)
        shownUris.add(uri)
        image.setImageURI(uri, null)
    }

    /**
     * The clock and weather of the classic saver over the pictures; removed when both are off.
     */
    private fun applyOverlay() {
        val showTime = settings.galleryCompactClock
        val showWeather = settings.galleryWeather
        val current = funImpl
        if (current != null && overlay != null) {
            current.updateDisplayConfig(host.context, showTime, showWeather)
            overlay?.root?.visibility = if (showTime || showWeather) android.view.View.VISIBLE else android.view.View.GONE
            return
        }
        if (!showTime && !showWeather) return
        val binding = ActivityClock7Binding.inflate(LayoutInflater.from(host.context), root, false)
        // The overlay's own background would hide the pictures.
        binding.root.background = null
        root.addView(binding.root, matchParent())
        overlay = binding
        funImpl = FunImpl().also {
            it.initViews(host.context, binding, false, showTime, showWeather)
        }
    }

    override fun updateGalleryOverlay(settings: ScreenSaverSettings) {
        this.settings = settings
        if (stopped) return
        applyOverlay()
    }

    override fun currentGalleryImage(): GalleryImageSnapshot? {
        val target = group ?: return null
        val item = target.images.getOrNull(index) ?: return null
        return GalleryImageSnapshot(target.id, item.id)
    }

    override fun stop() {
        if (stopped) return
        // The picture on screen goes back to the screen that handed the first one over.
        if (handoffBack) {
            currentGalleryImage()?.let { GalleryImageHandoff.offerForPreview(it) }
        }
        stopped = true
        handler.removeCallbacksAndMessages(null)
        funImpl?.cancel()
        funImpl = null
        overlay = null
        image.controller = null
        group = null
    }

    override fun releaseMemory() {
        val uris = shownUris
        shownUris = LinkedHashSet()
        if (Fresco.hasBeenInitialized()) {
            uris.forEach { uri ->
                runCatching { Fresco.getImagePipeline().evictFromMemoryCache(uri) }
            }
        }
    }

    private fun matchParent(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
