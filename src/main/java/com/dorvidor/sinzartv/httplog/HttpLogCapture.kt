/*
 * Records this app's OkHttp traffic while a server-configured capture session is active, then
 * packages it and uploads it. An activity-lifecycle hook keeps a short "Activity > Fragment >
 * View" path for the focused screen, which each log entry can carry. Once start receives a config,
 * the interceptor turns each finished call into a LogEntry and adds it to a shared list. Counters
 * on that list drive interim status reports and an automatic stop. Stopping snapshots the list,
 * then gzips it, optionally AES-encrypts it and uploads it as multipart on an IO coroutine, after
 * which the session state is cleared.
 */
package com.dorvidor.sinzartv.httplog

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dorvidor.net.HttpCallback
import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.App
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.Util
import okio.Buffer

/**
 * Captures HTTP request/response through OkHttp interceptor.
 */
object HttpLogCapture {

    private const val TAG = "HttpLogCapture"

    /**
     * Session settings read from JSON. maxSize and maxBodySize are in megabytes (maxBodySize may
     * be fractional). networkFormat 1 selects cURL text and any other value selects JSON.
     * encryptKey is a hex string.
     */
    data class CaptureConfig(
        val uuid: String = "",
        @SerializedName("max_size") val maxSize: Int? = 50,
        @SerializedName("include_view_hierarchy") val includeViewHierarchy: Boolean = false,
        @SerializedName("network_format") val networkFormat: Int = 0,
        @SerializedName("max_body_size") val maxBodySize: Float? = 1f,
        @SerializedName("upload_url") val uploadUrl: String? = null,
        @SerializedName("upload_file_key") val uploadFileKey: String? = "file",
        @SerializedName("encrypt_key") val encryptKey: String? = null,
        @SerializedName("report_strategy") val reportStrategy: ReportStrategy? = null
    )

    /**
     * interval is in seconds and sizeThreshold in megabytes. A zero value disables that trigger,
     * and reportUrl must be set for any report to be sent.
     */
    data class ReportStrategy(
        @SerializedName("report_url") val reportUrl: String? = null,
        val interval: Int = 0,
        @SerializedName("request_count") val requestCount: Int = 0,
        @SerializedName("size_threshold") val sizeThreshold: Int = 0
    )

    /**
     * Fields are serialized under the annotated names. duration is in seconds. startTime is taken
     * when the entry is built, which is after the response has arrived.
     */
    data class LogEntry(
        val url: String,
        val method: String,
        @SerializedName("requestHeaders") val headers: Map<String, String>,
        @SerializedName("requestBody") val requestBody: String?,
        @SerializedName("statusCode") val responseStatus: Int,
        @SerializedName("responseHeaders") val responseHeaders: Map<String, String>,
        @SerializedName("responseBody") val responseBody: String?,
        val startTime: String,
        val duration: Double,
        @SerializedName("viewHierarchy") val viewHierarchy: String? = null,
        val responseBodyEncoding: String? = null
    ) {
        // Produces one cURL command plus the response, for example "curl -X GET 'u' \ -H 'A: b'"
        // followed by a blank line and "Response (200): body". Header values and bodies are
        // inserted exactly as they are.
        fun toCurl(): String {
            val sb = StringBuilder("curl -X $method '$url'")
            headers.forEach { (k, v) -> sb.append(" \\\n  -H '$k: $v'") }
            if (requestBody != null) sb.append(" \\\n  -d '$requestBody'")
            sb.append("\n\nResponse ($responseStatus): $responseBody")
            return sb.toString()
        }
    }

    /**
     * Copy-on-write lets stop and packageAndUpload take snapshots with toList while interceptor
     * threads keep appending.
     */
    internal val logs = CopyOnWriteArrayList<LogEntry>()

    /**
     * Stays at its last value after the activity pauses, so requests made between screens still
     * carry the previous path.
     */
    @Volatile var currentViewHierarchy: String = ""
        private set

    /**
     * Must be called once with the Application before capture; otherwise currentViewHierarchy
     * stays empty. Only one activity is tracked at a time.
     */
    @JvmStatic
    fun initViewTracking(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            private var focusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null
            private var currentActivity: Activity? = null

            override fun onActivityResumed(activity: Activity) {
                // Runs before currentActivity is reassigned, so the old listener is removed from
                // the previous activity's view tree rather than the new one.
                removeFocusListener()
                currentActivity = activity
                currentViewHierarchy = buildBaseHierarchy(activity)

                // Rebuilds the path on every focus change. When focus is cleared (newFocus null),
                // the path is left as it was.
                focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
                    if (newFocus != null && currentActivity != null) {
                        currentViewHierarchy = buildHierarchy(currentActivity!!, newFocus)
                    }
                }
                activity.window?.decorView?.viewTreeObserver?.addOnGlobalFocusChangeListener(focusListener)
            }

            // Compares by identity, so a late pause from an activity that is no longer current
            // leaves the new activity's listener in place.
            override fun onActivityPaused(activity: Activity) {
                if (currentActivity === activity) {
                    removeFocusListener()
                    currentActivity = null
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity === activity) {
                    removeFocusListener()
                    currentActivity = null
                }
            }

            // The listener is dropped even if removal throws, so a second removal attempt never
            // happens.
            private fun removeFocusListener() {
                val fl = focusListener ?: return
                try {
                    currentActivity?.window?.decorView?.viewTreeObserver
                        ?.removeOnGlobalFocusChangeListener(fl)
                } catch (_: Exception) {}
                focusListener = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * Uses the last visible fragment with a view, for example "MainActivity > HomeFragment". No
     * views are included because nothing is focused yet.
     */
    private fun buildBaseHierarchy(activity: Activity): String {
        val parts = mutableListOf<String>()
        parts.add(activity.javaClass.simpleName)
        if (activity is FragmentActivity) {
            val current = activity.supportFragmentManager.fragments
                .lastOrNull { it.isAdded && it.isVisible && it.view != null }
            if (current != null) parts.add(current.javaClass.simpleName)
        }
        return parts.joinToString(" > ")
    }

    /**
     * Prefers the innermost fragment that holds the focused view over the last visible one, then
     * appends up to two view class names.
     */
    private fun buildHierarchy(activity: Activity, focusedView: View?): String {
        val parts = mutableListOf<String>()
        parts.add(activity.javaClass.simpleName)
        if (activity is FragmentActivity) {
            val hostFragment = findFragmentForView(activity.supportFragmentManager, focusedView)
            if (hostFragment != null) parts.add(hostFragment.javaClass.simpleName)
        }
        val viewParts = mutableListOf<String>()
        var innerView: View? = focusedView
        var depth = 0
        // Walks at most four levels up from the focused view and skips common container classes.
        // Names are prepended so the outermost comes first. Example: Button in CardView in
        // FrameLayout gives [CardView, Button].
        while (innerView != null && depth < 4) {
            val name = innerView.javaClass.simpleName
            if (name != "FrameLayout" && name != "LinearLayout" && name != "ContentFrameLayout"
                && name != "DecorView" && name != "FitWindowsLinearLayout"
            ) {
                viewParts.add(0, name)
            }
            innerView = innerView.parent as? View
            depth++
        }
        // Keeps the two names nearest the focused view. distinct drops a repeated name, such as a
        // fragment and a view sharing a class name.
        parts.addAll(viewParts.takeLast(2))
        return parts.distinct().joinToString(" > ")
    }

    /**
     * Depth-first search: the first added fragment whose view contains the target wins. Its child
     * manager is then searched, so the result is the deepest matching fragment.
     */
    private fun findFragmentForView(fm: FragmentManager, target: View?): Fragment? {
        val fragments = fm.fragments
        for (frag in fragments) {
            if (!frag.isAdded || frag.view == null) continue
            val fragView = frag.requireView()
            if (isDescendantOf(fragView, target)) {
                val nested = findFragmentForView(frag.childFragmentManager, target)
                return nested ?: frag
            }
        }
        return null
    }

    /**
     * True when the two are the same view. Otherwise it walks the child's parent chain, which can
     * only match when parent is a ViewGroup.
     */
    private fun isDescendantOf(parent: View, child: View?): Boolean {
        if (parent === child) return true
        if (parent is ViewGroup) {
            var p = child?.parent
            while (p != null) {
                if (p === parent) return true
                p = p.parent
            }
        }
        return false
    }

    /**
     * Bytes per megabyte (1,048,576). It converts every megabyte setting in this object.
     */
    private const val mb = 1024 * 1024

    @Volatile internal var isCapturing = false
    @Volatile internal var totalSize = 0L
    private var config: CaptureConfig? = null

    /**
     * Interim-report counters. They are reset by start and by reportStatus.
     */
    private var lastReportTime = 0L
    private var requestCountSinceReport = 0
    private var sizeSinceReport = 0L
    private var reportJob: Job? = null
    /**
     * SupervisorJob keeps a failed report or upload coroutine from cancelling the others on this
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Restarting while a session is active first stops it. That uploads the old entries under the
     * old config before the new config replaces it.
     */
    @Synchronized
    fun start(cfg: CaptureConfig) {
        if (isCapturing) stop()
        config = cfg
        isCapturing = true
        logs.clear()
        totalSize = 0L
        requestCountSinceReport = 0
        sizeSinceReport = 0L
        lastReportTime = System.currentTimeMillis()
        Log.d(TAG, "Started capture, uuid=${cfg.uuid}")

        // Start periodic report loop
        val interval = cfg.reportStrategy?.interval ?: 0
        // The loop reports every interval seconds until stop cancels it. Example: interval 30
        // sends a report at 30s, 60s, and so on.
        if (interval > 0) {
            reportJob = scope.launch {
                while (true) {
                    delay(interval.toLong() * 1000)
                    reportStatus()
                }
            }
        }
    }

    /**
     * Stop capture, package logs, and upload.
     */
    @Synchronized
    fun stop() {
        // Repeated stop calls do nothing, so the max_size stop and handleFinish cannot upload the
        // same session twice.
        if (!isCapturing) return
        isCapturing = false
        reportJob?.cancel()
        Log.d(TAG, "Stopped capture, logs=${logs.size}, size=$totalSize")
        val cfg = config
        // The snapshot is taken before launching, so entries added later are not part of this
        // upload.
        val entries = logs.toList()
        scope.launch { packageAndUpload(cfg, entries) }
    }

    /**
     * Stops capture if the UUID matches the current capture config.
     */
    fun handleFinish(uuid: String) {
        // Does nothing when no session exists or the UUID belongs to a different session.
        if (config?.uuid == uuid) stop()
    }

    /**
     * Time is measured around proceed, so it covers the downstream chain and the network. Capture
     * is checked only after the response returns, and the response is passed through unchanged.
     */
    private val captureInterceptor = Interceptor { chain: Interceptor.Chain ->
        val request = chain.request()
        val startTime = System.currentTimeMillis()
        val response = chain.proceed(request)
        val duration = System.currentTimeMillis() - startTime

        if (!isCapturing || config == null) return@Interceptor response

        // Uses the request attached to the response, which reflects what the rest of the chain
        // actually sent.
        captureRequest(response.request(), response, duration)
        response
    }

    @JvmStatic
    val interceptor: Interceptor
        get() = captureInterceptor

    private fun captureRequest(
        request: Request,
        response: Response,
        durationMs: Long
    ) {
        val cfg = config ?: return
        // Body limit in bytes: 1f gives 1,048,576, 0.5f gives 524,288, and 0f disables body
        // capture.
        val maxBodyBytes: Long = (((cfg.maxBodySize ?: 1f) * 1024f * 1024f).toLong())

        val url = request.url().toString()
        val method = request.method()
        val headers = headersToMap(request.headers())
        val requestBody = readRequestBody(request.body(), maxBodyBytes)
        val status = response.code()
        val responseHeaders = headersToMap(response.headers())
        val responseBody = readResponseBody(response, maxBodyBytes)

        // The last argument records the response Content-Type charset, with UTF-8 used when none
        // is declared.
        val entry = LogEntry(
            url, method, headers, requestBody, status,
            responseHeaders, responseBody,
            Date().toString(),
            durationMs / 1000.0,
            if (cfg.includeViewHierarchy) currentViewHierarchy else null,
            // Response charset, UTF-8 when not declared
            (response.body()?.contentType()?.charset(Util.UTF_8) ?: Util.UTF_8).toString()
        )
        Log.d("HttpLogCapture", "viewHierarchy -> ${entry.viewHierarchy}")

        // Size is the length in characters of the entry's JSON form, not its byte count. Both
        // thresholds compare against this figure.
        val entrySize = Gson().toJson(entry).length.toLong()
        // Locks the same monitor as start and stop, so counters and the list change together.
        synchronized(this) {
            logs.add(entry)
            totalSize += entrySize
            requestCountSinceReport++
            sizeSinceReport += entrySize
        }

        checkReportCondition()

        // Example: maxSize 50 gives 52,428,800. The first entry that brings totalSize to that
        // value or beyond stops and uploads the session.
        val maxBytes = (cfg.maxSize ?: 50) * mb.toLong()
        if (totalSize >= maxBytes) {
            Log.d(TAG, "Reached max_size, stopping")
            stop()
        }
    }

    /**
     * Check if any report strategy threshold has been reached, and report if so.
     */
    private fun checkReportCondition() {
        val strategy = config?.reportStrategy ?: return
        val now = System.currentTimeMillis()
        // Any one enabled trigger is enough. Example: requestCount 20 reports on the 20th request
        // since the last report. sizeThreshold 2 reports once 2,097,152 counted characters have
        // accumulated.
        val shouldReport =
            (strategy.interval > 0 && (now - lastReportTime) >= strategy.interval * 1000L) ||
            (strategy.requestCount > 0 && requestCountSinceReport >= strategy.requestCount) ||
            (strategy.sizeThreshold > 0 && sizeSinceReport >= strategy.sizeThreshold * mb.toLong())
        if (shouldReport) {
            scope.launch { reportStatus() }
        }
    }

    /**
     * Runs on the IO scope, either from the interval loop or from checkReportCondition. It returns
     * early without resetting anything when no reportUrl is set.
     */
    internal fun reportStatus() {
        val cfg = config ?: return
        val reportUrl = cfg.reportStrategy?.reportUrl ?: return
        // Resets the counters before posting, so triggers start counting again from this report.
        lastReportTime = System.currentTimeMillis()
        requestCountSinceReport = 0
        sizeSinceReport = 0L
        // request_count is the total entries in the session, not the number since the last report.
        val body = mapOf<String, Any>(
            "uuid" to cfg.uuid,
            "request_count" to logs.size,
            "current_size" to totalSize
        )
        RetrofitHelper.getInstance(App.getInstance()).postRequest(reportUrl, body, object : HttpCallback<Any> { override fun onSuccess(pojo: com.dorvidor.net.BasePojo<Any>?) {} })
    }

    /**
     * Package logs to gzip + optional AES encryption, then upload.
     */
    internal fun packageAndUpload() = packageAndUpload(config, logs.toList())

    /**
     * Any failure during encoding, encryption or upload is logged and swallowed. The finally block
     * still runs.
     */
    private fun packageAndUpload(cfg: CaptureConfig?, entries: List<LogEntry>) {
        if (cfg == null || entries.isEmpty()) return

        try {
            // With networkFormat 1, commands are separated by "---" lines. Otherwise the output is
            // one JSON object holding a networkRequests array.
            val text = if (cfg.networkFormat == 1) {
                // CURL format
                entries.joinToString("\n---\n") { it.toCurl() }
            } else {
                // JSON format
                val map = mapOf("networkRequests" to entries)
                Gson().toJson(map)
            }

            // Compression always happens before the optional encryption.
            var data = gzip(text.toByteArray(Charsets.UTF_8))

            val key = cfg.encryptKey
            if (!key.isNullOrEmpty()) {
                data = aesEncrypt(data, key)
            }

            upload(cfg, data)
        } catch (e: Exception) {
            Log.e(TAG, "Package/upload failed", e)
        } finally {
            synchronized(this) {
                // The identity check means a session restarted during the upload keeps its own
                // logs and config. Cleanup happens only if this config is still current and
                // capture has stopped.
                if (!isCapturing && config === cfg) {
                    logs.clear()
                    config = null
                }
            }
        }
    }

    /**
     * Without an uploadUrl the packaged data is discarded. The request runs synchronously on the
     * calling IO thread through the shared OkHttp client.
     */
    private fun upload(cfg: CaptureConfig, data: ByteArray) {
        val uploadUrl = cfg.uploadUrl ?: return
        val fileKey = cfg.uploadFileKey ?: "file"

        val tmpFile = File.createTempFile("httplog_", ".gz", App.getInstance().cacheDir)
        tmpFile.writeBytes(data)

        // Form fields: "uuid", plus the archive under fileKey with the filename httplog.gz.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("uuid", cfg.uuid)
            .addFormDataPart(
                fileKey, "httplog.gz",
                RequestBody.create(MediaType.parse("application/gzip"), tmpFile)
            )
            .build()

        val req = Request.Builder()
            .url(uploadUrl)
            .post(requestBody)
            .build()

        try {
            val resp = RetrofitHelper.mOkHttpClient.newCall(req).execute()
            Log.d(TAG, "Upload: ${resp.code()}, ${resp.body()?.string()}")
        } catch (e: Exception) {
            Log.e(TAG, "Upload failed", e)
        } finally {
            // The temporary file is deleted whether or not the upload succeeded.
            tmpFile.delete()
        }
    }

    /**
     * The whole body is written into memory first, then at most maxBytes of it are decoded as
     * UTF-8.
     */
    private fun readRequestBody(body: RequestBody?, maxBytes: Long): String? {
        if (body == null || maxBytes == 0L) return null
        return try {
            val buffer = Buffer()
            body.writeTo(buffer)
            buffer.readUtf8(minOf(buffer.size(), maxBytes))
        } catch (_: Exception) {
            null
        }
    }

    private fun readResponseBody(response: Response, maxBytes: Long): String? {
        if (maxBytes == 0L) return null
        return try {
            // peekBody copies up to maxBytes without consuming the original body, so the caller
            // can still read the response.
            response.peekBody(maxBytes).string()
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Keeps header order. When a name repeats, later values overwrite earlier ones, so only the
     * last value is kept.
     */
    private fun headersToMap(headers: Headers): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        for (i in 0 until headers.size()) {
            map[headers.name(i)] = headers.value(i)
        }
        return map
    }

    private fun gzip(data: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(data) }
        return out.toByteArray()
    }

    /**
     * The hex key decodes to N bytes. The AES key is those bytes twice (2N) and the IV is the N
     * bytes once. CBC needs a 16-byte IV, so only a 32-character hex key works: 16 bytes of IV and
     * a 32-byte key. Any other length makes init throw.
     */
    private fun aesEncrypt(data: ByteArray, hexKey: String): ByteArray {
        val key = hexToBytes(hexKey)
        val iv = key + key
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(iv, "AES"), IvParameterSpec(key))
        return cipher.doFinal(data)
    }

    /**
     * Reads pairs of hex characters, so an odd trailing character is ignored. Example: "0aff"
     * becomes bytes 10 and -1.
     */
    private fun hexToBytes(hex: String): ByteArray {
        val len = hex.length / 2
        val bytes = ByteArray(len)
        for (i in 0 until len) {
            bytes[i] = (
                (Character.digit(hex[i * 2], 16) shl 4) +
                    Character.digit(hex[i * 2 + 1], 16)
            ).toByte()
        }
        return bytes
    }
}
