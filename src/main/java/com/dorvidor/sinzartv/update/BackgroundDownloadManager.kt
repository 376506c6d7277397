/*
 * Runs background APK downloads for the whole process and tells registered listeners on the main
 * thread when a downloaded file is ready. ensureDownload reuses a ready or running download of the
 * same versioncode and otherwise cancels and restarts; only callbacks from the current
 * ApkDownloader change state. Failed or MD5-mismatched downloads are retried with growing delays,
 * and readyBundle lets callers pick up a ready file without waiting for a notification.
 */
package com.dorvidor.sinzartv.update

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.File
import org.json.JSONObject

/**
 * Process-wide background APK download. Survives Activity destruction; notifies listeners on main thread.
 */
object BackgroundDownloadManager {

    private const val TAG = "BgDownload"
    /** First attempt + up to 3 retries. */
    private const val MAX_RETRY = 3
    /**
     * Indexed by retryCount before its increment: retries wait 5000, 15000, then 60000 ms.
     */
    private val retryDelaysMs = longArrayOf(5_000L, 15_000L, 60_000L)

    interface ReadyListener {
        fun onApkReady(apkFile: File, data: JSONObject)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = mutableSetOf<ReadyListener>()

    /**
     * Set while an ApkDownloader run is in progress; startDownloadInternal will not start another
     * while it is true.
     */
    @Volatile internal var downloading = false
    @Volatile internal var readyApk: File? = null
    @Volatile internal var readyVersionCode: Int = 0
    /** Set by suppressForThisSession(); blocks notifyReady for the rest of this process. */
    @Volatile private var suppressedInSession = false
    /**
     * Latest data given to ensureDownload; a scheduled retry runs only while this is still the
     * same object.
     */
    @Volatile private var pendingData: JSONObject? = null
    internal var retryCount = 0
    private var downloader: ApkDownloader? = null

    fun addReadyListener(listener: ReadyListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun removeReadyListener(listener: ReadyListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    fun isReady(): Boolean = readyApk?.exists() == true

    /**
     * The data is the latest pendingData, not necessarily the data the file was downloaded for, so
     * callers compare versioncode themselves.
     */
    fun readyBundle(): Pair<File, JSONObject>? {
        val apk = readyApk ?: return null
        val data = pendingData ?: return null
        if (!apk.exists()) return null
        return apk to data
    }

    /**
     * Start or continue background download for [data] if newer than installed version.
     */
    fun ensureDownload(context: Context, data: JSONObject) {
        val remoteVersion = data.optInt("versioncode")
        if (remoteVersion <= 3130) return

        // Example: data for 3200 while 3200 is downloading or ready only replaces pendingData;
        // data for 3201 cancels and clears the 3200 state.
        val sameVersion = readyVersionCode == remoteVersion || pendingData?.optInt("versioncode") == remoteVersion
        if (sameVersion && isReady()) {
            pendingData = data
            return
        }
        if (sameVersion && downloading) {
            pendingData = data
            return
        }

        if (!sameVersion) {
            downloader?.cancel()
            downloader = null
            downloading = false
            readyApk = null
            readyVersionCode = 0
        }
        pendingData = data
        // Also reached for the same version when it is neither ready nor downloading, such as
        // after retries ran out, which restarts with a fresh retry count.
        retryCount = 0
        startDownloadInternal(context.applicationContext, data)
    }

    fun shutdown() {
        downloader?.cancel()
        downloader = null
        downloading = false
        // readyApk and pendingData are kept, so readyBundle can still return them.
        listeners.clear()
    }

    private fun startDownloadInternal(appContext: Context, data: JSONObject) {
        if (downloading) return
        val url = data.optString("url").takeIf { it.isNotEmpty() } ?: run {
            Log.w(TAG, "empty url, skip")
            return
        }
        val md5 = data.optString("md5")
        val remoteVersion = data.optInt("versioncode")
        val fileName = "update_${remoteVersion}.apk"
        val file = File("${appContext.filesDir.absolutePath}/SinzarTV", fileName)
        // Reuses an existing file only when a non-empty md5 matches; this path sets the ready
        // fields without notifyReady.
        if (file.exists() && md5.isNotEmpty() && md5.equals(ApkDownloader.getFileMD5(file), ignoreCase = true)) {
            Log.i(TAG, "reuse cached apk ${file.absolutePath}")
            readyApk = file
            readyVersionCode = remoteVersion
            return
        }

        downloading = true
        val dl = ApkDownloader(appContext)
        downloader = dl
        Log.i(TAG, "start background download v=$remoteVersion url=$url")
        downloader!!.startDownload(url, md5, remoteVersion, object : ApkDownloader.DownloadCallback {
            override fun onProgress(percent: Int) {}

            override fun onSuccess(file: File) {
                // Ignores callbacks from a downloader that ensureDownload has since replaced or
                // cleared.
                if (downloader !== dl) return
                downloading = false
                if (md5.isNotEmpty()) {
                    val actualMd5 = ApkDownloader.getFileMD5(file)
                    if (!md5.equals(actualMd5, ignoreCase = true)) {
                        Log.w(TAG, "md5 mismatch: expect=$md5 actual=$actualMd5")
                        file.delete()
                        scheduleRetry(appContext, data)
                        return
                    }
                }
                readyApk = file
                readyVersionCode = remoteVersion
                retryCount = 0
                notifyReady()
            }

            override fun onFailed() {
                if (downloader !== dl) return
                downloading = false
                scheduleRetry(appContext, data)
            }

            override fun onCancelled() {
                if (downloader !== dl) return
                downloading = false
            }
        })
    }

    internal fun scheduleRetry(appContext: Context, data: JSONObject) {
        // Stops after three retries; only ensureDownload or a success resets the count.
        if (retryCount >= MAX_RETRY) {
            Log.w(TAG, "download retry exhausted")
            return
        }
        val delay = retryDelaysMs[retryCount.coerceAtMost(retryDelaysMs.lastIndex)]
        retryCount++
        Log.i(TAG, "schedule retry #$retryCount in ${delay}ms")
        mainHandler.postDelayed({
            // Dropped if ensureDownload stored new data in the meantime, even for the same
            // version, or another attempt is running.
            if (pendingData === data && !downloading) {
                startDownloadInternal(appContext, data)
            }
        }, delay)
    }

    internal fun notifyReady() {
        val apk = readyApk ?: return
        val data = pendingData ?: return
        if (suppressedInSession) return
        // Copied under the lock so listeners can unregister while being called; runCatching keeps
        // one failing listener from stopping the rest.
        val snapshot = synchronized(listeners) { listeners.toList() }
        mainHandler.post {
            for (l in snapshot) {
                runCatching { l.onApkReady(apk, data) }
            }
        }
    }

    fun isDownloading(): Boolean = downloading

    fun isSuppressedInSession(): Boolean = suppressedInSession

    /**
     * Blocks only notifyReady; readyBundle still returns the file to callers that poll it.
     */
    fun suppressForThisSession() {
        suppressedInSession = true
    }
}
