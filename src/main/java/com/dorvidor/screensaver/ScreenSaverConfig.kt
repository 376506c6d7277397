/*
 * Reads and writes screensaver settings in the "user_config" preferences store through SPUtils,
 * applying defaults and clamping values. read builds a ScreenSaverSettings snapshot, and each
 * setter persists a single key. reconcileSelections checks the stored group and video ids against
 * a catalog and falls back to the first entry, or to an empty string. Video mode is turned into
 * classic below Lollipop, and that fallback is written back to storage.
 */
package com.dorvidor.screensaver

import android.content.Context
import android.os.Build
import com.dorvidor.sinzartv.utils.SPUtils

object ScreenSaverConfig {
    private const val XML = "user_config"

    const val KEY_MODE = "screensaver_mode"
    const val KEY_GROUP_ID = "screensaver_gallery_group_id"
    const val KEY_VIDEO_ID = "screensaver_video_id"
    const val KEY_INTERVAL_SECONDS = "screensaver_gallery_interval_seconds"
    const val KEY_GALLERY_CLOCK = "screensaver_gallery_compact_clock"
    const val KEY_GALLERY_WEATHER = "screensaver_gallery_weather"
    const val DEFAULT_INTERVAL_SECONDS = 10

    fun read(context: Context): ScreenSaverSettings {
        // An unknown stored mode name makes valueOf throw, and runCatching turns that into
        // CLASSIC.
        val mode = normalizeMode(context, runCatching {
            ScreenSaverMode.valueOf(SPUtils.getString(context, XML, KEY_MODE, ScreenSaverMode.CLASSIC.name))
        }.getOrDefault(ScreenSaverMode.CLASSIC))

        // An interval below 1, such as a stored 0, is read as 1. The clock and weather options
        // default to on.
        return ScreenSaverSettings(
            mode = mode,
            selectedGroupId = SPUtils.getString(context, XML, KEY_GROUP_ID, ""),
            selectedVideoId = SPUtils.getString(context, XML, KEY_VIDEO_ID, ""),
            galleryIntervalSeconds = SPUtils.getInt(context, XML, KEY_INTERVAL_SECONDS, DEFAULT_INTERVAL_SECONDS).coerceAtLeast(1),
            galleryCompactClock = SPUtils.getBoolean(context, XML, KEY_GALLERY_CLOCK, true),
            galleryWeather = SPUtils.getBoolean(context, XML, KEY_GALLERY_WEATHER, true)
        )
    }

    fun setMode(context: Context, mode: ScreenSaverMode) {
        SPUtils.saveString(context, XML, KEY_MODE, normalizeMode(context, mode).name)
    }

    fun setSelectedGroupId(context: Context, id: String) {
        SPUtils.saveString(context, XML, KEY_GROUP_ID, id)
    }

    fun setSelectedVideoId(context: Context, id: String) {
        SPUtils.saveString(context, XML, KEY_VIDEO_ID, id)
    }

    fun setGalleryIntervalSeconds(context: Context, seconds: Int) {
        SPUtils.saveInt(context, XML, KEY_INTERVAL_SECONDS, seconds.coerceAtLeast(1))
    }

    fun setGalleryCompactClock(context: Context, enabled: Boolean) {
        SPUtils.saveBoolean(context, XML, KEY_GALLERY_CLOCK, enabled)
    }

    fun setGalleryWeather(context: Context, enabled: Boolean) {
        SPUtils.saveBoolean(context, XML, KEY_GALLERY_WEATHER, enabled)
    }

    fun reconcileSelections(context: Context, catalog: ScreenSaverCatalog) {
        val settings = read(context)
        // Compares against ids read once at the start. When a catalog list is empty, the selection
        // becomes an empty string.
        if (catalog.galleryGroups.none { it.id == settings.selectedGroupId }) {
            setSelectedGroupId(context, catalog.galleryGroups.firstOrNull()?.id.orEmpty())
        }
        if (catalog.videos.none { it.id == settings.selectedVideoId }) {
            setSelectedVideoId(context, catalog.videos.firstOrNull()?.id.orEmpty())
        }
    }

    /**
     * On pre-Lollipop devices a VIDEO request also overwrites the stored mode with CLASSIC, even
     * when it is called from read.
     */
    fun normalizeMode(context: Context, mode: ScreenSaverMode): ScreenSaverMode {
        if (mode != ScreenSaverMode.VIDEO || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return mode
        }
        SPUtils.saveString(context, XML, KEY_MODE, ScreenSaverMode.CLASSIC.name)
        return ScreenSaverMode.CLASSIC
    }
}
