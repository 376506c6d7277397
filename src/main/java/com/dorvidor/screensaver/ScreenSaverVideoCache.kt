/*
 * Keeps one reference-counted ExoPlayer SimpleCache for screen saver videos and reports how much
 * storage that cache may use. Each acquire must be paired with a release, and the shared cache is
 * freed when the count falls to zero. Storage checks combine StatFs free space, a protected
 * reserve and the bytes already cached. The status, data source, HEAD probe and clear methods all
 * key entries by video id and version.
 */
package com.dorvidor.screensaver

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.StatFs
import com.dorvidor.net.RetrofitHelper
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.ContentMetadata
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import xyz.doikki.videoplayer.okhttp.OkHttpDataSource
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

object ScreenSaverVideoCache {
    // Upper bound for the screen saver's video cache.
    private const val MAX_CACHE_BYTES = 512L * 1024 * 1024

    // Keep at least 256 MiB free, and at least 10% of the storage volume.
    const val SAFETY_BYTES = 256L * 1024 * 1024
    /**
     * Used only as the OkHttp total-call deadline of the probe client.
     */
    private const val PROBE_TIMEOUT_SECONDS = 5L

    /**
     * Volatile so the unlocked fast-path check in cleanupLegacyCacheDirectories sees a flag that
     * another thread set under the lock.
     */
    @Volatile
    private var legacyCacheCleanupComplete = false

    private var cache: SimpleCache? = null
    private var references = 0
    /**
     * Fixed at first resolution, so later calls keep that path even if external storage
     * availability changes.
     */
    private var resolvedCacheDirectory: File? = null

    @Synchronized
    fun acquire(context: Context): SimpleCache {
        // Reuses the live cache, and each reuse adds one reference that needs its own release.
        cache?.let {
            references += 1
            return it
        }
        val appContext = context.applicationContext
        val directory = cacheDirectory(appContext)
        directory.mkdirs()
        // The LRU evictor caps the cache at MAX_CACHE_BYTES, and the database provider keeps the
        // cache index in the app's database.
        return SimpleCache(
            directory,
            LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES),
            StandaloneDatabaseProvider(appContext)
        ).also {
            cache = it
            references = 1
        }
    }

    @Synchronized
    fun release(instance: SimpleCache?) {
        // A null or stale instance from an earlier cache generation is ignored, so it cannot lower
        // the count of the current cache.
        if (instance == null || instance !== cache) return
        references = (references - 1).coerceAtLeast(0)
        if (references == 0) {
            // Release failures are swallowed, and the field is cleared anyway so the next acquire
            // builds a fresh cache.
            runCatching { instance.release() }
            cache = null
        }
    }

    /**
     * Prefer the app's external cache directory and fall back to the internal cache directory.
     * Resolved only once so every caller uses the same directory.
     */
    @Synchronized
    private fun cacheDirectory(context: Context): File =
        resolvedCacheDirectory ?: (context.applicationContext.externalCacheDir
            ?: context.applicationContext.cacheDir)
            .resolve("screen-saver/video-cache")
            .also { resolvedCacheDirectory = it }

    /** Return the live storage picture after removing legacy cache directories. */
    fun storageState(context: Context): ScreenSaverStorageState {
        // Cleanup runs before measuring, so deleted legacy directories count as free space.
        cleanupLegacyCacheDirectories(context.applicationContext)
        val directory = cacheDirectory(context)
        directory.mkdirs()
        return storageState(directory, directorySize(directory))
    }

    /**
     * Uses the cache's own byte count instead of walking the cache directory.
     */
    fun storageState(context: Context, instance: Cache): ScreenSaverStorageState {
        val directory = cacheDirectory(context)
        directory.mkdirs()
        // If reading cacheSpace fails, existing cached bytes count as zero.
        val existingCacheBytes = runCatching { instance.cacheSpace }.getOrDefault(0L)
        return storageState(directory, existingCacheBytes)
    }

    private fun storageState(directory: File, existingCacheBytes: Long): ScreenSaverStorageState {
        // If StatFs fails, both values become 0, so usable space works out to 0.
        val (availableBytes, totalBytes) = runCatching {
            val stat = StatFs(directory.absolutePath)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                stat.availableBytes to stat.totalBytes
            } else {
                legacyStorageBytes(stat)
            }
        }.getOrDefault(0L to 0L)
        val available = availableBytes.coerceAtLeast(0)
        // Reserve is the larger of 256 MiB and a tenth of the volume: a 64 GiB volume reserves 6.4
        // GiB, while a 1 GiB volume reserves 256 MiB. With 8 GiB available on 64 GiB, usable free
        // space is 1.6 GiB.
        val protectedBytes = maxOf(SAFETY_BYTES, totalBytes.coerceAtLeast(0) / 10)
        val usableFreeBytes = (available - protectedBytes).coerceAtLeast(0)
        // The third value is new free space only, capped at 512 MiB. The last value adds the
        // cache's current bytes because the cache can reuse its own space: 100 MiB free plus 300
        // MiB cached gives 400 MiB.
        return ScreenSaverStorageState(
            available,
            protectedBytes,
            usableFreeBytes.coerceAtMost(MAX_CACHE_BYTES),
            (usableFreeBytes + existingCacheBytes.coerceAtLeast(0))
                .coerceAtMost(MAX_CACHE_BYTES)
        )
    }

    /**
     * Deletes legacy cache directories under the app's files directories, once per process.
     */
    fun cleanupLegacyCacheDirectories(context: Context) {
        // Double-checked flag. It is set before deleting, so concurrent callers return at once and
        // a failed deletion is not retried in this process.
        if (legacyCacheCleanupComplete) return
        synchronized(this) {
            if (legacyCacheCleanupComplete) return
            legacyCacheCleanupComplete = true
        }

        // Legacy paths equal to the live cache directory are skipped so the active cache is never
        // deleted.
        val currentDirectory = cacheDirectory(context).absolutePath
        listOfNotNull(
            context.getExternalFilesDir(null)?.resolve("screen-saver/video-cache"),
            context.filesDir.resolve("screen-saver/video-cache")
        ).filter { it.absolutePath != currentDirectory && it.exists() }.forEach { legacy ->
            runCatching { legacy.deleteRecursively() }
        }
    }

    private fun directorySize(directory: File): Long = runCatching {
        // Sums regular file lengths recursively, and any failure reports 0.
        directory.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }.getOrDefault(0L)

    private fun legacyStorageBytes(stat: StatFs): Pair<Long, Long> {
        // Android versions before API 18 only report block counts.
        val blockBytes = stat.blockSize.toLong()
        // blockBytes is Long, so both products are computed in Long.
        return stat.availableBlocks * blockBytes to stat.blockCount * blockBytes
    }

    /**
     * The version is part of the key, so a new version gets a separate entry while the old one
     * stays until eviction or clear.
     */
    fun key(video: ScreenSaverVideo): String = "screensaver_video_${video.id}_${video.version}"

    fun status(instance: Cache, key: String, declaredTotal: Long): VideoCacheStatus {
        // Prefer the length stored in the cache metadata, then the declared total.
        val contentTotal = ContentMetadata.getContentLength(instance.getContentMetadata(key))
        // Metadata length wins when positive. For example, metadata -1 and a declared 5000000
        // gives a total of 5000000. If neither is positive, the total is -1 and the video never
        // counts as complete.
        val total = contentTotal.takeIf { it > 0 } ?: declaredTotal.takeIf { it > 0 } ?: -1L
        // Sums every cached span, which may not be contiguous.
        val cached = instance.getCachedSpans(key).sumOf { it.length }
        // Complete only when bytes 0 through total are all present in the cache.
        val complete = total > 0 && instance.isCached(key, 0, total)
        return VideoCacheStatus(cached, total, complete)
    }

    fun dataSourceFactory(
        context: Context,
        instance: Cache,
        video: ScreenSaverVideo,
        cacheOnly: Boolean
    ): DataSource.Factory {
        // Kotlin's nullable equals treats a missing scheme as not remote.
        val remote = cacheOnly.not() && Uri.parse(video.url).scheme.let {
            it.equals("http", true) || it.equals("https", true)
        }
        // An http(s) video gets OkHttp with no call deadline plus the video's headers. With
        // cacheOnly, the null upstream limits reads to cached data. Any other scheme uses
        // DefaultDataSource.
        val upstream = when {
            remote -> OkHttpDataSource.Factory(networkClient(context, true)).apply {
                if (video.headers.isNotEmpty()) setDefaultRequestProperties(video.headers)
            }
            cacheOnly -> null
            else -> DefaultDataSource.Factory(context.applicationContext)
        }
        // FLAG_BLOCK_ON_CACHE waits while another reader holds the key's write lock.
        // FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache after a cache error.
        return CacheDataSource.Factory()
            .setCache(instance)
            .setUpstreamDataSourceFactory(upstream)
            .setFlags(
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR or
                    CacheDataSource.FLAG_BLOCK_ON_CACHE
            )
    }

    /**
     * Learn the file size with a HEAD request without downloading it.
     */
    fun probeContentLength(
        context: Context,
        video: ScreenSaverVideo,
        onResult: (Long) -> Unit
    ): Call? {
        val scheme = Uri.parse(video.url).scheme
        // Non-http URLs report -1 synchronously and return no call.
        if (!scheme.equals("http", true) && !scheme.equals("https", true)) {
            onResult(-1L)
            return null
        }
        val request = Request.Builder().url(video.url).head().apply {
            video.headers.forEach { (name, value) -> header(name, value) }
        }.build()
        // This client has the five-second total deadline.
        val call = networkClient(context, false).newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Once cancelled, the call never invokes onResult. Otherwise the callback runs on
                // an OkHttp thread.
                if (call.isCanceled().not()) onResult(-1L)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (call.isCanceled().not()) {
                        // Reports -1 for a non-2xx status, a missing or non-numeric
                        // Content-Length, or a length of zero or less.
                        onResult(
                            response.takeIf { it.isSuccessful }
                                ?.header("Content-Length")
                                ?.toLongOrNull()
                                ?.takeIf { length -> length > 0 }
                                ?: -1L
                        )
                    }
                }
            }
        })
        // Returned so the caller can cancel, which suppresses the callback.
        return call
    }

    /** Derives the client from the shared OkHttp client. */
    private fun networkClient(
        context: Context,
        unlimitedCallTimeout: Boolean
    ): OkHttpClient {
        val helper = RetrofitHelper.getInstance(context.applicationContext)
        // Prefers the resource client, then the general client, then a newly built client.
        val base = RetrofitHelper.mOkHttpClient4Res
            ?: RetrofitHelper.mOkHttpClient
            ?: helper.clientBuilder4Res.build()
        // Playback streams for longer than the probe, so only the probe gets a total-call deadline.
        return base.newBuilder()
            .callTimeout(
                if (unlimitedCallTimeout) 0L else PROBE_TIMEOUT_SECONDS,
                TimeUnit.SECONDS
            )
            .build()
    }

    /** Removes one video's cached data, or everything when video is null. */
    @Synchronized
    fun clear(context: Context, video: ScreenSaverVideo? = null) {
        // Acquiring lets clear work even when no player holds the cache. The monitor is reentrant,
        // so the nested synchronized acquire and release do not deadlock.
        val instance = acquire(context)
        try {
            // Keys are copied to a list first, so removal does not modify the key set while it is
            // being iterated.
            if (video == null) instance.keys.toList().forEach { instance.removeResource(it) }
            else instance.removeResource(key(video))
        } finally {
            release(instance)
        }
    }
}
