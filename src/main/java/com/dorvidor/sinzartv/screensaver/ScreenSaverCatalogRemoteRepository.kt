/*
 * Keeps a screen-saver catalog of image groups and videos, fetched from a remote endpoint and
 * cached both in memory and in private shared preferences. At construction it parses the last
 * saved response, so `getCatalog` has data before any network call. `refresh` returns the cached
 * catalog while it is younger than the TTL. Otherwise it queues the callback and, for the first
 * queued caller only, builds a query path on IO and issues the request on the main thread. Every
 * outcome ends in `finishRefresh`, which commits any valid data under `lock`, clears `loading` and
 * runs all queued callbacks outside the lock.
 */
package com.dorvidor.sinzartv.screensaver

import android.content.Context
import android.net.Uri
import com.dorvidor.language.LangManager
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.screensaver.ScreenSaverCatalog
import com.dorvidor.screensaver.ScreenSaverCatalogRepository
import com.dorvidor.screensaver.ScreenSaverConfig
import com.dorvidor.screensaver.ScreenSaverGalleryGroup
import com.dorvidor.screensaver.ScreenSaverImage
import com.dorvidor.screensaver.ScreenSaverVideo
import com.dorvidor.screensaver.ScreenSaverVideoCacheApi
import com.dorvidor.screensaver.ScreenSaverVideoCapabilityDetector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class ScreenSaverCatalogRemoteRepository(
    context: Context
) : ScreenSaverCatalogRepository {

    private val appContext = context.applicationContext
    private val preferences = appContext.getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE)
    private val lock = Any()
    /**
     * Callers waiting on the in-flight request; every list access happens under `lock`, and
     * `finishRefresh` drains the whole list at once.
     */
    private val pendingCallbacks = mutableListOf<(ScreenSaverCatalog) -> Unit>()
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the scope, so later
     * refreshes can still launch.
     */
    private val requestScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var cachedData: String = preferences.getString(KEY_DATA, "").orEmpty()

    @Volatile
    private var lastSuccessfulRefreshAt: Long = preferences.getLong(KEY_REFRESHED_AT, 0L)

    @Volatile
    private var cachedLanguage: String? = LangManager.getInstance().lang

    @Volatile
    private var catalog: ScreenSaverCatalog = parseCatalog(cachedData)

    /**
     * Read and written only inside `lock`, so it needs no volatile marker.
     */
    private var loading = false

    /**
     * Re-parses the cached JSON when the app language changes, so titles follow the new language
     * without a network call. The check is repeated inside the lock so that only one thread
     * re-parses.
     */
    override fun getCatalog(): ScreenSaverCatalog {
        val currentLanguage = LangManager.getInstance().lang
        if (currentLanguage == cachedLanguage) {
            return catalog
        }
        synchronized(lock) {
            if (currentLanguage != cachedLanguage) {
                cachedLanguage = currentLanguage
                catalog = parseCatalog(cachedData)
            }
            return catalog
        }
    }

    /**
     * Has three outcomes. A fresh cache answers at once on the caller's thread. A stale cache with
     * no request running queues the callback and starts one. A stale cache with a request already
     * running only queues the callback, and the early `return` leaves the synchronized block.
     */
    override fun refresh(onComplete: (ScreenSaverCatalog) -> Unit) {
        val freshResult = synchronized(lock) {
            if (isCacheFresh(System.currentTimeMillis())) {
                getCatalog()
            } else {
                pendingCallbacks += onComplete
                if (!loading) {
                    loading = true
                    null
                } else {
                    return
                }
            }
        }

        // The callback runs outside the lock, so it may call back into this repository freely.
        if (freshResult != null) {
            onComplete(freshResult)
            return
        }
        requestScope.launch {
            // Build API path on IO before any main-thread work.
            val apiPath = try {
                buildApiPath()
            } catch (e: Throwable) {
                // Falls back to the bare path without capability parameters.
                API_PATH
            }

            // The request itself is issued on the main thread.
            withContext(Dispatchers.Main) {
                try {
                    requestCatalog(apiPath)
                } catch (e: Throwable) {
                    // A failure to even start the request still goes through `finishRefresh`;
                    // otherwise `loading` would stay true and every later caller would queue with
                    // no request to drain them.
                    finishRefresh(newData = null, parsedCatalog = null)
                }
            }
        }
    }

    /**
     * Data is kept only when the response code is 1 and the payload parses; every other response,
     * and `onError`, ends the refresh with no new data.
     */
    internal fun requestCatalog(apiPath: String) {
        RetrofitHelper.getInstance(appContext).getRequest(
            apiPath,
            this@ScreenSaverCatalogRemoteRepository,
            object : HttpCallback<Any?> {
                override fun onSuccess(jsnData: BasePojo<Any?>) {
                    // A null `data` becomes an empty string, which `parseCatalogOrNull` rejects,
                    // so the stored catalog is kept.
                    val newData = jsnData.data?.toString().orEmpty()
                    val parsedCatalog = if (jsnData.code == 1) {
                        parseCatalogOrNull(newData)
                    } else {
                        null
                    }
                    // Raw text is passed on only alongside a parsed catalog, so unparsable text is
                    // never persisted.
                    finishRefresh(
                        newData = newData.takeIf { parsedCatalog != null },
                        parsedCatalog = parsedCatalog
                    )
                }

                override fun onError(e: Throwable) {
                    finishRefresh(newData = null, parsedCatalog = null)
                }
            }
        )
    }

    /**
     * On failure the old catalog and timestamp stay, so the cache remains stale and the next
     * `refresh` tries again. Either way all queued callers receive the current catalog.
     */
    internal fun finishRefresh(newData: String?, parsedCatalog: ScreenSaverCatalog?) {
        val result: Pair<ScreenSaverCatalog, List<(ScreenSaverCatalog) -> Unit>>
        synchronized(lock) {
            if (newData != null && parsedCatalog != null) {
                val refreshedAt = System.currentTimeMillis()
                cachedData = newData
                lastSuccessfulRefreshAt = refreshedAt
                // Recording the language here stops `getCatalog` from re-parsing data that was
                // just parsed.
                cachedLanguage = LangManager.getInstance().lang
                catalog = parsedCatalog
                ScreenSaverConfig.reconcileSelections(appContext, parsedCatalog)
                // `apply` writes to disk asynchronously; the in-memory fields above are already
                // updated.
                preferences.edit()
                    .putString(KEY_DATA, newData)
                    .putLong(KEY_REFRESHED_AT, refreshedAt)
                    .apply()
            }
            loading = false
            // The lock is re-entrant, so calling `getCatalog` here is allowed; after a failure it
            // may re-parse the old data if the language has changed.
            result = getCatalog() to pendingCallbacks.toList()
            pendingCallbacks.clear()
        }
        result.second.forEach { it(result.first) }
    }

    /**
     * Produces, for example, `/tvapi/Wallpaper/getList?supports_4k_decode=1&max_video_bytes=`
     * followed by the cache capacity in bytes.
     */
    private fun buildApiPath(): String {
        val storage = ScreenSaverVideoCacheApi.storage(appContext)
        val capabilities = ScreenSaverVideoCapabilityDetector.get()
        return Uri.parse(API_PATH)
            .buildUpon()
            .appendQueryParameter(PARAM_SUPPORTS_4K_DECODE, if (capabilities.supports4k) "1" else "0")
            .appendQueryParameter(PARAM_MAX_VIDEO_BYTES, storage.cacheCapacityBytes.toString())
            .build()
            .toString()
    }

    /**
     * Example: refreshed at 1,000,000 and now 1,600,000 gives an age of 600,000 ms, which is under
     * 900,000, so the cache is fresh. A negative age, such as a clock moved backwards, counts as
     * stale.
     */
    private fun isCacheFresh(currentTimestamp: Long): Boolean {
        if (cachedData.isBlank() || lastSuccessfulRefreshAt <= 0L) {
            return false
        }
        val age = currentTimestamp - lastSuccessfulRefreshAt
        return age in 0 until CACHE_TTL_MS
    }

    private fun parseCatalog(rawData: String): ScreenSaverCatalog {
        return parseCatalogOrNull(rawData) ?: ScreenSaverCatalog()
    }

    /**
     * Entries with no usable id or url are skipped, but a group with no images is still kept. Any
     * parse exception yields null rather than a partial catalog.
     */
    private fun parseCatalogOrNull(rawData: String): ScreenSaverCatalog? {
        if (rawData.isBlank()) {
            return null
        }
        return try {
            val root = JSONObject(rawData)
            val groupArray = root.optJSONArray("image_groups")
            val galleryGroups = mutableListOf<ScreenSaverGalleryGroup>()
            for (index in 0 until (groupArray?.length() ?: 0)) {
                val item = groupArray?.optJSONObject(index) ?: continue
                val groupId = item.idString() ?: continue
                val imageArray = item.optJSONArray("images")
                val images = mutableListOf<ScreenSaverImage>()
                for (imageIndex in 0 until (imageArray?.length() ?: 0)) {
                    val image = imageArray?.optJSONObject(imageIndex) ?: continue
                    val imageId = image.idString() ?: continue
                    val url = image.optString("url").trim()
                    if (url.isEmpty()) {
                        continue
                    }
                    images += ScreenSaverImage(
                        id = imageId,
                        url = url,
                        title = image.localizedName()
                    )
                }
                // Falls back to the group id when both name fields are blank.
                val groupName = item.localizedName().ifBlank { groupId }
                galleryGroups += ScreenSaverGalleryGroup(
                    id = groupId,
                    title = groupName,
                    images = images.toList()
                )
            }

            val videoArray = root.optJSONArray("videos")
            val videos = mutableListOf<ScreenSaverVideo>()
            for (index in 0 until (videoArray?.length() ?: 0)) {
                val item = videoArray?.optJSONObject(index) ?: continue
                val videoId = item.idString() ?: continue
                val url = item.optString("url").trim()
                if (url.isEmpty()) {
                    continue
                }
                val sha256 = item.optString("sha256").trim()
                val apiVersion = item.opt("version")?.toString()?.trim().orEmpty()
                // Hex form of `String.hashCode`; for example, a hash of -1 gives "ffffffff".
                val urlVersion = Integer.toHexString(url.hashCode())
                // Prefer the API version, then the checksum; the URL hash is always appended.
                val contentVersion = apiVersion.ifBlank { sha256 }
                // Example: version "3" with url hash "1a2b" gives "3_1a2b", and with no version or
                // checksum it is just "1a2b". Changing only the URL therefore changes the version.
                val version = contentVersion.takeIf { it.isNotBlank() }?.let { "${it}_$urlVersion" } ?: urlVersion
                val name = item.localizedName().ifBlank { videoId }
                val coverUrl = item.optString("cover_url").trim()
                // Stays -1 when none of the three fields holds a positive size.
                val totalBytes = item.firstPositiveLong("size", "total_bytes", "file_size")
                val mimeType = item.optString("mime_type", "video/mp4").trim().ifBlank { "video/mp4" }
                val supportsRange = item.optBoolean("supports_range", true)
                // A missing duration defaults to 0, and negative values are clamped to 0.
                val duration = item.optInt("duration", 0).coerceAtLeast(0)
                videos += ScreenSaverVideo(
                    id = videoId,
                    title = name,
                    url = url,
                    coverUrl = coverUrl,
                    version = version,
                    totalBytes = totalBytes,
                    sha256 = sha256,
                    mimeType = mimeType,
                    supportsRange = supportsRange,
                    durationSeconds = duration
                )
            }

            ScreenSaverCatalog(galleryGroups = galleryGroups, videos = videos)
        } catch (_: Throwable) {
            // Malformed data yields no catalog.
            null
        }
    }

    /**
     * Accepts numeric or string ids, so 42 becomes "42". A JSON null, whose string form is "null",
     * is rejected the same way as a literal "null" string.
     */
    private fun JSONObject.idString(): String? {
        val raw = opt("id") ?: return null
        return raw.toString().trim().takeIf { it.isNotEmpty() && it != "null" }
    }

    /**
     * Example: {"size":0,"total_bytes":1024} skips the zero and returns 1024.
     */
    private fun JSONObject.firstPositiveLong(vararg names: String): Long {
        for (name in names) {
            val value = optLong(name, -1L)
            if (value > 0L) {
                return value
            }
        }
        return -1L
    }

    /**
     * The current language decides which field is tried first, and the other field is the
     * fallback. The result is empty when both are blank.
     */
    private fun JSONObject.localizedName(): String {
        val name = optString("name").trim()
        val nameZh = optString("name_zh").trim()
        return if (LangManager.getInstance().isUg) {
            name.ifBlank { nameZh }
        } else {
            nameZh.ifBlank { name }
        }
    }

    private companion object {
        const val API_PATH = "/tvapi/Wallpaper/getList"
        const val CACHE_FILE = "screen_saver_catalog"
        const val KEY_DATA = "last_successful_data"
        const val KEY_REFRESHED_AT = "last_successful_refresh_at"
        /**
         * Fifteen minutes in milliseconds.
         */
        const val CACHE_TTL_MS = 15 * 60 * 1000L
        const val PARAM_SUPPORTS_4K_DECODE = "supports_4k_decode"
        const val PARAM_MAX_VIDEO_BYTES = "max_video_bytes"
    }
}
