/*
 * Gives callers a small front to ScreenSaverVideoCache. Storage and status queries run on the
 * caller's thread. Legacy cleanup and per-video clearing run on one shared IO scope. status
 * acquires a cache handle before the lookup and always releases it afterwards.
 */
package com.dorvidor.screensaver

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object ScreenSaverVideoCacheApi {
    /**
     * SupervisorJob stops one failed launch from cancelling the scope, so later async cleanups
     * still run. The scope is never cancelled.
     */
    private val maintenanceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** 获取屏保缓存的存储状态。 */
    fun storage(context: Context): ScreenSaverStorageState {
        return ScreenSaverVideoCache.storageState(context)
    }

    /** 查询单个视频的缓存进度。 */
    fun status(context: Context, video: ScreenSaverVideo): ScreenSaverVideoCacheState {
        val cache = ScreenSaverVideoCache.acquire(context)
        try {
            val status =
                ScreenSaverVideoCache.status(cache, ScreenSaverVideoCache.key(video), video.totalBytes)
            return ScreenSaverVideoCacheState(status.bytes, status.total, status.complete)
        } finally {
            // Releasing in finally returns the acquired handle even when the status lookup throws.
            ScreenSaverVideoCache.release(cache)
        }
    }

    /** 清理指定视频缓存；传 null 时清理全部屏保视频缓存。 */
    fun clear(context: Context, video: ScreenSaverVideo? = null) {
        ScreenSaverVideoCache.clear(context, video)
    }

    /** 供 Java 调用的静态入口，清理全部屏保视频缓存。 */
    @JvmStatic
    fun clearAll(context: Context) {
        ScreenSaverVideoCache.clear(context.applicationContext)
    }

    /** 在内部维护 scope 中异步清理旧缓存目录。 */
    fun cleanupLegacyAsync(context: Context) {
        // Taking the application context before launching keeps the coroutine from holding a
        // shorter-lived caller context.
        val appContext = context.applicationContext
        maintenanceScope.launch { ScreenSaverVideoCache.cleanupLegacyCacheDirectories(appContext) }
    }

    /** 在内部维护 scope 中异步清理视频缓存，忽略清理失败。 */
    fun clearAsync(context: Context, video: ScreenSaverVideo) {
        val appContext = context.applicationContext
        maintenanceScope.launch { runCatching { ScreenSaverVideoCache.clear(appContext, video) } }
    }
}
