/*
 * Downloads a font file over HTTP into the app's internal sub/fonts directory and reports
 * progress, success or failure to a listener. downloadFont enqueues an OkHttp call on a client
 * built from RetrofitHelper's builder, so the callbacks run asynchronously rather than on the
 * caller's thread. The response body is streamed to disk in 8 KB chunks, with throttled progress
 * updates. On an exception or a failed call, the partial file is removed through FontCacheManager
 * before the listener is told; a non-success HTTP status is reported without removing any file.
 * The last call is kept so cancel() can abort it, and isFontExists and getFontPath look in the
 * same directory.
 */
package xyz.doikki.videocontroller.component.font

import android.content.Context
import android.util.Log

import com.dorvidor.net.RetrofitHelper

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class FontDownloaderKt(private val context: Context) {
    /**
     * Holds only the most recent call. Starting a second download replaces it, so cancel() then
     * aborts only the newer one.
     */
    private var currentCall: Call? = null

    private val client: OkHttpClient = RetrofitHelper.getInstance(context).getClientBuilder().build()
    /**
     * Created lazily, because it is only used to delete partial files when a download fails.
     */
    private val fontCacheManager: FontCacheManager by lazy { FontCacheManager(context) }

    /**
     * 下载字体文件
     * @param url 字体下载地址
     * @param fileName 本地保存的文件名
     * @param fontDownloadListener 下载回调
     */
    fun downloadFont(
        url: String,
        fileName: String,
        fontDownloadListener: FontDownloader.FontDownloadListener
    ): Call? {

        val request = Request.Builder()
            .url(url)
            .build()

        currentCall = client.newCall(request)
        currentCall?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "下载失败: ${e.message}")
                // 异常清理：删除未下载完成的文件
                fontCacheManager.removeFontFileFromDisk(fileName)
                // Cancelling the call through cancel() also lands here, so a cancelled download is
                // reported as failed.
                fontDownloadListener.onDownloadFailed(e.message ?: "下载失败")
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    // The body is closed here because the streaming path that would close it is
                    // skipped. The listener receives the status code, for example "HTTP 404".
                    response.close()
                    fontDownloadListener.onDownloadFailed("下载失败: HTTP ${response.code()}")
                    return
                }

                try {
                    val responseBody = response.body() ?: throw IOException("响应体为空")
                    // Is -1 when the server sends no length, and in that case no progress is
                    // reported below.
                    val totalLength = responseBody.contentLength()
                    val inputStream = responseBody.byteStream()

                    // 保存到内部存储 sub/fonts 目录
                    val destFile = File(File(context.filesDir, "sub/fonts"), fileName).apply {
                        // Creates sub/fonts on first use and deletes any earlier copy, so the new
                        // bytes never mix with an old file.
                        if (!parentFile.exists()) parentFile.mkdirs()
                        if (exists()) delete()  // 确保旧文件被删除
                    }

                    var outputStream: FileOutputStream? = null
                    try {
                        outputStream = FileOutputStream(destFile)
                        val buffer = ByteArray(8 * 1024)
                        var bytesRead: Int
                        var downloaded: Long = 0
                        var lastProgress = -1f
                        var lastProgressTime = 0L

                        // The loop ends when read returns -1 at end of stream. Each chunk is
                        // written before it is counted.
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                            downloaded += bytesRead

                            if (totalLength > 0) {
                                // The percentage is a float. For example, 409600 of 1638400 bytes
                                // gives 25.0.
                                val progress = downloaded * 100f / totalLength
                                val currentTime = System.currentTimeMillis()

                                // 节流控制：限制更新频率（每200ms或进度变化≥2%）
                                if (currentTime - lastProgressTime >= 200 ||
                                    (progress - lastProgress) >= 2.0f ||
                                    progress >= 100f
                                ) {
                                    // A report is sent when 200 ms have passed since the last one,
                                    // progress has risen by 2 points, or 100 is reached.
                                    // lastProgressTime starts at 0 and lastProgress at -1, so the
                                    // first chunk always reports.
                                    lastProgress = progress
                                    lastProgressTime = currentTime
                                    fontDownloadListener.onProgress(progress)
                                }
                            }
                        }
                        outputStream.flush()
                    } catch (e: IOException) {
                        // A read or write error here is printed and rethrown so the outer
                        // handler removes the incomplete file and reports failure.
                        e.printStackTrace()
                        throw e
                    } finally {
                        // The two streams are closed in separate try blocks, so a failure closing
                        // the input still lets the output close.
                        try {
                            inputStream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        try {
                            outputStream?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    // Reached only after the loop finishes without a throw, since an exception
                    // from the inner block skips straight to the outer catch.
                    fontDownloadListener.onDownloadSuccess(destFile.absolutePath)

                } catch (e: Exception) {
                    // Catches Exception rather than only IOException, so a null body, a file error
                    // or an exception thrown from the listener's onProgress all take this path.
                    Log.e(TAG, "保存文件失败: ${e.message}")
                    // 异常清理：删除未下载完成的文件
                    fontCacheManager.removeFontFileFromDisk(fileName)
                    fontDownloadListener.onDownloadFailed(e.message ?: "保存文件失败")
                }
            }
        })
        // Returned at once, before the request completes, so callers can also cancel it directly.
        return currentCall
    }

    /**
     * 取消当前下载
     */
    fun cancel() {
        currentCall?.cancel()
        // Cleared so that a second cancel() does nothing.
        currentCall = null
    }

    /**
     * 检查字体是否已下载
     */
    fun isFontExists(fontName: String): Boolean {
        // Uses the same path that downloadFont writes to, and checks the disk directly without
        // going through FontCacheManager.
        val fontsDir = File(context.filesDir, "sub/fonts")
        val file = File(fontsDir, fontName)
        return file.exists()
    }

    /**
     * 获取本地字体文件路径
     */
    fun getFontPath(fontName: String): String? {
        val fontsDir = File(context.filesDir, "sub/fonts")
        val file = File(fontsDir, fontName)
        // Returns null rather than a path when the file is absent.
        return if (file.exists()) {
            file.absolutePath
        } else {
            null
        }
    }

    companion object {
        private const val TAG = "FontDownloaderKt"
    }
}
