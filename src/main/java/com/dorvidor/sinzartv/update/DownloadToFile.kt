/*
 * Streams an HTTP GET response into a temporary file on the caller's coroutine and reports
 * whole-number percent progress on the main dispatcher each time the value changes. On devices
 * below API 21, an HTTPS connection first gets a TLS 1.2 socket factory; if that setup fails, it
 * is only logged. A non-200 status or an I/O error returns false, cancellation is rethrown, and
 * the finally block disconnects in every case.
 */
package com.dorvidor.sinzartv.update

import android.os.Build
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

private const val TAG = "ApkDownloader"

/** 下载到 tmpFile，进度百分比变化时回调。成功返回 true，失败返回 false，取消时抛出 CancellationException。 */
private suspend fun downloadToFile(fileURL: String, tmpFile: File, callback: ApkDownloader.DownloadCallback): Boolean {
    val url = URL(fileURL)
    val urlConnection = url.openConnection() as HttpURLConnection
    // API 21 以下的 HTTPS：强制使用 TLS 1.2
    if (urlConnection is HttpsURLConnection && Build.VERSION.SDK_INT < 21) {
        try {
            val sslContext = SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, null, null)
            urlConnection.sslSocketFactory = sslContext.socketFactory
        } catch (e: Exception) {
            Log.w(TAG, "Failed to set TLS 1.2 on API ${Build.VERSION.SDK_INT}", e)
        }
    }
    try {
        urlConnection.instanceFollowRedirects = true
        urlConnection.requestMethod = "GET"
        // 显式请求身份编码，不接受压缩传输
        urlConnection.setRequestProperty("Accept-Encoding", "identity")
        urlConnection.connectTimeout = 30_000
        urlConnection.readTimeout = 30_000
        urlConnection.connect()

        // Any other status, such as 206 or 304, returns false before tmpFile is opened.
        if (urlConnection.responseCode != HttpURLConnection.HTTP_OK) return false

        // contentLength is -1 when the length is unknown, and the totalBytes > 0 check then skips
        // progress entirely.
        val totalBytes = urlConnection.contentLength.toLong()
        var readBytes = 0L
        // Starting at -1 makes the first computed percent, even 0, fire a callback.
        var lastPercent = -1

        // 确保父目录存在
        tmpFile.parentFile?.mkdirs()

        urlConnection.inputStream.use { inputStream ->
            FileOutputStream(tmpFile).use { output ->
                val buf = ByteArray(8192)
                var readLen: Int
                while (true) {
                    // Checking before each read makes cancellation throw here, leaving tmpFile
                    // partially written.
                    coroutineContext.ensureActive()
                    readLen = inputStream.read(buf)
                    if (readLen == -1) break
                    output.write(buf, 0, readLen)
                    readBytes += readLen
                    if (totalBytes > 0) {
                        // Long arithmetic keeps large sizes from overflowing; for example, 4,096
                        // of 10,000 bytes gives 40.
                        val percent = (readBytes * 100 / totalBytes).toInt()
                        if (percent != lastPercent) {
                            lastPercent = percent
                            withContext(Dispatchers.Main) { callback.onProgress(percent) }
                        }
                    }
                }
            }
        }
        return true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // 服务端关闭/超时等都归为下载失败
        Log.e(TAG, "Download failed: $fileURL", e)
        return false
    } finally {
        urlConnection.disconnect()
    }
}
