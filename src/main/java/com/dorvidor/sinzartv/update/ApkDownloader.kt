/*
 * Downloads an update APK into app-private storage, checks its MD5 and hands the file to a
 * callback, then copies it in the background to any writable external volume. startDownload first
 * reuses an already verified file; otherwise it starts an IO coroutine that runs doDownload, which
 * calls doDownloadInternal to stream into a .tmp file and report progress on the main thread.
 * After the transfer, the MD5 check, the rename to the final name and the callbacks happen on
 * Dispatchers.Main. The isDownloading flag blocks a second start until completion or cancel()
 * clears it. Volume discovery tries StorageManager methods through reflection before falling back
 * to primary external storage and fixed mount paths.
 */
package com.dorvidor.sinzartv.update

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.util.Log
import com.dorvidor.sinzartv.constants.Constants
import com.dorvidor.sinzartv.utils.BuildUtils
import com.dorvidor.sinzartv.utils.MyLogger
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Фоновое скачивание APK на корутинах. Докачка не поддерживается: tmp-файл удаляется
 * и скачивается заново.
 */
class ApkDownloader(private val context: Context) {
    /**
     * onProgress and the callbacks that follow a network transfer run on Dispatchers.Main;
     * onSuccess for an already verified file runs synchronously on the thread that called
     * startDownload.
     */
    interface DownloadCallback {
        fun onProgress(percent: Int)
        fun onSuccess(file: File)
        fun onFailed()
        fun onCancelled()
    }

    /**
     * Job of the running transfer; cancel() cancels it, which the read loop in doDownloadInternal
     * notices between buffers.
     */
    private var downloadJob: Job? = null
    /**
     * Written on the main thread when a download finishes and read by startDownload on the
     * caller's thread, so it is Volatile.
     */
    @Volatile
    internal var isDownloading = false
    /**
     * cleanUpDownloadedApks builds this same directory path on its own, so the two must stay in
     * sync.
     */
    private val filePath = context.filesDir.absolutePath + "/SinzarTV"

    fun isDownloading(): Boolean = isDownloading

    /**
     * Начинает фоновое скачивание APK. Если файл уже скачан и проверка MD5 пройдена — callback.onSuccess вызывается сразу.
     * Пока идёт загрузка, повторные вызовы игнорируются.
     */
    fun startDownload(
        rawUrl: String,
        md5: String,
        newVersionCode: Int,
        callback: DownloadCallback
    ) {
        // A call made while a transfer runs returns without invoking any callback.
        if (isDownloading) return
        // The version code in the name lets cleanUpDownloadedApks parse N back out of
        // update_N.apk.
        val apkFile = File(filePath, "update_$newVersionCode.apk")
        val tmpFile = File(filePath, "update_$newVersionCode.apk.tmp")

        // getFileMD5 returns uppercase hex, or null for a missing file, so the comparison ignores
        // case and null never matches.
        if (apkFile.exists() && md5.equals(getFileMD5(apkFile), true)) {
            tryCopyToUsb(apkFile)
            callback.onSuccess(apkFile)
            return
        }
        // A stale or mismatching file is removed because there is no resume; the transfer always
        // starts from zero.
        if (apkFile.exists()) apkFile.delete()
        if (tmpFile.exists()) tmpFile.delete()

        // Set before the coroutine launches, so a call arriving in between is already rejected.
        isDownloading = true
        // The "http" prefix also matches "https", so absolute URLs pass unchanged; relative ones
        // get the base download URL and a rewritten path segment.
        val url = if (rawUrl.startsWith("http")) rawUrl else {
            val baseUrl = Constants.getBaseDlResUrl(context)
            baseUrl + rawUrl.replace("/upload/e/","/dorvidor/")
        }
        val finalUrl = Constants.getUrl(context, url)
        MyLogger.printStr("ApkDownloader.start=$finalUrl")
        // A fresh scope that is not tied to any lifecycle; only cancel() stops it.
        downloadJob = CoroutineScope(Dispatchers.IO).launch {
            var ok = false
            try {
                ok = doDownload(finalUrl, tmpFile, callback)
            } catch (e: kotlinx.coroutines.CancellationException) {
                withContext(NonCancellable + Dispatchers.Main) {
                    callback.onCancelled()
                }
                return@launch
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // If the job was cancelled but doDownload returned normally, for example false from
            // the in-loop check, no callback is sent.
            if (!isActive) {
                return@launch
            }
            // The MD5 is only computed when the transfer reported completion; a mismatch becomes a
            // failure and the tmp file is deleted below.
            if (ok && !md5.equals(getFileMD5(tmpFile), true)) {
                Log.w(TAG, "MD5 mismatch for downloaded APK")
                ok = false
            }
            withContext(Dispatchers.Main) {
                isDownloading = false
                if (!ok) {
                    if (tmpFile.exists()) tmpFile.delete()
                    callback.onFailed()
                    return@withContext
                }
                // Only verified content ever gets the final name; if the rename fails, the tmp
                // file is discarded and the download counts as failed.
                if (!tmpFile.renameTo(apkFile)) {
                    if (tmpFile.exists()) tmpFile.delete()
                    callback.onFailed()
                    return@withContext
                }
                // The USB copy runs on its own, and onSuccess does not wait for it.
                tryCopyToUsb(apkFile)
                callback.onSuccess(apkFile)
            }
        }
    }

    /**
     * No files are deleted here; doDownloadInternal removes the partial tmp file when its loop
     * sees the job is inactive.
     */
    fun cancel() {
        downloadJob?.cancel()
        downloadJob = null
        isDownloading = false
    }

    /**
     * Retries once, over plain HTTP, only before Lollipop and only for https URLs; in every other
     * case the first attempt's result is returned.
     */
    private suspend fun doDownload(
        fileURL: String,
        tmpFile: File,
        callback: DownloadCallback
    ): Boolean = coroutineScope {
        if (doDownloadInternal(fileURL, tmpFile, callback)) return@coroutineScope true
        // HTTPS не сработал — на Android до Lollipop пробуем HTTP
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
            && fileURL.startsWith("https://", ignoreCase = true)) {
            Log.w("ApkDownloader", "HTTPS download failed on API ${Build.VERSION.SDK_INT}, retrying with HTTP")
            val httpUrl = fileURL.replaceFirst("https://", "http://")
            // The partial file from the failed attempt is removed before the retry writes from
            // scratch.
            tmpFile.delete()
            doDownloadInternal(httpUrl, tmpFile, callback)
        } else false
    }

    /**
     * Returns true when the whole body was written to tmpFile, false on any I/O error or in-loop
     * cancellation, and rethrows CancellationException.
     */
    private suspend fun doDownloadInternal(
        fileURL: String,
        tmpFile: File,
        callback: DownloadCallback
    ): Boolean = coroutineScope {
        var input: InputStream? = null
        var output: FileOutputStream? = null
        var connection: HttpURLConnection? = null
        try {
            val url = URL(fileURL)
            connection = url.openConnection() as HttpURLConnection
            // Both connect and read time out after 30 seconds.
            connection.connectTimeout = 30_000
            connection.readTimeout = 30_000
            connection.connect()
            // contentLength is -1 when the server sends no length; progress is then never reported
            // and the size check at the end is skipped.
            val totalSize = connection.contentLength
            input = connection.inputStream

            tmpFile.parentFile?.mkdirs()
            if (!tmpFile.exists()) tmpFile.createNewFile()
            output = FileOutputStream(tmpFile, false)
            var totalRead = 0L
            val buffer = ByteArray(8192)
            var count: Int
            while (input.read(buffer).also { count = it } != -1) {
                // Cancellation is checked once per buffer; the partial file is deleted and false
                // is returned instead of throwing.
                if (!isActive) {
                    output?.close()
                    output = null
                    if (tmpFile.exists()) tmpFile.delete()
                    return@coroutineScope false
                }
                output?.write(buffer, 0, count)
                totalRead += count
                if (totalSize > 0) {
                    // Example: totalSize 2,000,000 and totalRead 1,000,000 give
                    // 1,000,000*100/2,000,000 = 50; Long arithmetic avoids overflow, and min caps
                    // the value at 100 if more bytes arrive than announced.
                    val progress = min(totalRead * 100 / totalSize, 100L).toInt()
                    // Switches to the main thread for every 8 KB buffer, so the same percent can
                    // be reported many times.
                    withContext(Dispatchers.Main) {
                        callback.onProgress(progress)
                    }
                }
            }
            // Success means the file holds at least the announced byte count, or anything at all
            // when the length is unknown; content correctness is left to the MD5 check.
            tmpFile.exists() && (totalSize <= 0 || tmpFile.length() >= totalSize)
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Rethrown so startDownload can call onCancelled; the generic Exception catch below
            // would otherwise swallow it as a plain failure.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            // Streams and the connection are closed on every path, and errors from closing are
            // ignored.
            try { output?.close() } catch (_: Exception) {}
            try { input?.close() } catch (_: Exception) {}
            if (connection != null) {
                try { connection.disconnect() } catch (_: Exception) {}
            }
        }
    }

    /** Копирует скачанный APK в фоне на все найденные доступные для записи накопители. */
    internal fun tryCopyToUsb(apkFile: File) {
        // Runs in its own scope; a failure is only logged and never reaches the download callback.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (!hasStoragePermission()) {
                    Log.d(TAG, "No storage permission, skip USB copy")
                    return@launch
                }
                val usbPaths = getUsbStoragePaths()
                if (usbPaths.isEmpty()) {
                    Log.d(TAG, "No USB device found, skip copy")
                    return@launch
                }
                for (usbPath in usbPaths) {
                    copyApkToPath(apkFile, usbPath)
                }
            } catch (e: Exception) {
                Log.e(TAG, "USB copy failed", e)
            }
        }
    }

    /**
     * Writes into a SinzarTV folder on the volume and gives up with a log entry if that folder
     * cannot be created or written.
     */
    private fun copyApkToPath(apkFile: File, usbPath: String) {
        val destDir = File(usbPath, "SinzarTV")

        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                Log.w(TAG, "Cannot create dir: ${destDir.absolutePath}")
                return
            }
        }

        if (!destDir.canWrite()) {
            Log.w(TAG, "Cannot write to: ${destDir.absolutePath}")
            return
        }

        // Earlier copies named SinzarTV_*.apk or update_*.apk are deleted first, so only the
        // newest APK stays on the volume.
        destDir.listFiles()?.forEach { file ->
            if (file.isFile && (file.name.startsWith("SinzarTV_") || file.name.startsWith("update_")) && file.name.endsWith(".apk")) {
                file.delete()
            }
        }

        val destFile = File(destDir, apkFile.name)
        try {
            apkFile.inputStream().use { input ->
                FileOutputStream(destFile).use { output ->
                    val buf = ByteArray(8192)
                    var len: Int
                    while (input.read(buf).also { len = it } != -1) {
                        output.write(buf, 0, len)
                    }
                }
            }
            Log.i(TAG, "APK copied to USB: ${destFile.absolutePath}")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to copy APK to ${destFile.absolutePath}", e)
            // A partly written copy is removed so no truncated APK is left behind.
            destFile.delete()
        }
    }

    private fun hasStoragePermission(): Boolean {
        // Before Marshmallow the permission is granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns writable volume roots; the fallback below runs only when neither reflection method
     * produced a path.
     */
    private fun getUsbStoragePaths(): List<String> {
        val result = mutableListOf<String>()

        // Способ 1: StorageManager.getVolumeList — через reflection
        try {
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as android.os.storage.StorageManager
            // getVolumeList and getPath are called through reflection; a failure of getPath skips
            // only that volume, while a failure of getVolumeList switches to getVolumePaths.
            val getVolumeListMethod = storageManager.javaClass.getMethod("getVolumeList")
            val volumes = getVolumeListMethod.invoke(storageManager) as? Array<*>
            volumes?.forEach { volume ->
                if (volume == null) return@forEach
                val path = try {
                    volume.javaClass.getMethod("getPath").invoke(volume) as? String
                } catch (_: Exception) { null } ?: return@forEach
                val volumeDir = File(path)
                // canWrite can report false on some mounts, so tryWrite attempts a real file
                // creation before the volume is rejected.
                val usable = volumeDir.exists() && (volumeDir.canWrite() || tryWrite(volumeDir))
                Log.d(TAG, "Volume: $path, exists=${volumeDir.exists()}, writable=$usable")
                if (usable) result.add(path)
            }
        } catch (e: Exception) {
            Log.e(TAG, "getVolumeList failed, trying getVolumePaths", e)
            tryGetVolumePathsFallback(result)
        }

        // Способ 2: Environment.getExternalStorageDirectory (primary ext storage)
        // и частичный список точек монтирования (фолбэк для некоторых ТВ)
        if (result.isEmpty()) {
            val ext = Environment.getExternalStorageDirectory()
            if (ext.exists() && (ext.canWrite() || tryWrite(ext))) result.add(ext.path)
            scanCommonMountPoints(result)
        }

        Log.d(TAG, "Final USB paths: $result")
        return result
    }

    /** Фолбэк через StorageManager.getVolumePaths. */
    private fun tryGetVolumePathsFallback(result: MutableList<String>) {
        try {
            val sm = context.getSystemService(Context.STORAGE_SERVICE) as android.os.storage.StorageManager
            val method = android.os.storage.StorageManager::class.java.getMethod("getVolumePaths")
            val paths = method.invoke(sm) as? Array<*>
            paths?.forEach { p ->
                val path = p as? String ?: return@forEach
                val dir = File(path)
                if (dir.exists() && (dir.canWrite() || tryWrite(dir)))
                    result.add(path)
            }
        } catch (e: Exception) {
            Log.e(TAG, "getVolumePaths fallback also failed", e)
        }
    }

    /** Фоллбэк на /mnt/, /storage/ на случай если StorageManager не отдал пути. */
    private fun scanCommonMountPoints(result: MutableList<String>) {
        val commonPaths = arrayOf(
            "/storage/usb",
            "/mnt/usb",
            "/storage/usbotg",
            "/mnt/usbotg",
            "/storage/udisk",
            "/mnt/udisk"
        )
        for (p in commonPaths) {
            val d = File(p)
            if (d.exists() && (d.canWrite() || tryWrite(d))) {
                if (!result.contains(p)) result.add(p)
            }
        }
    }

    /**
     * The probe returns false when the test file already existed, since createNewFile then returns
     * false, or when creation throws.
     */
    private fun tryWrite(dir: File): Boolean {
        return try {
            val test = File(dir, ".sinzar_write_test")
            val created = test.createNewFile()
            if (created) test.delete()
            created
        } catch (_: Exception) { false }
    }

    companion object {
        private const val TAG = "ApkDownloader"

        /**
         * Returns null for anything that is not a regular file or when reading fails.
         */
        fun getFileMD5(file: File): String? {
            if (!file.isFile) return null
            return try {
                val digest = MessageDigest.getInstance("MD5")
                file.inputStream().use { fis ->
                    val buffer = ByteArray(1024)
                    var len: Int
                    while (fis.read(buffer).also { len = it } != -1) {
                        digest.update(buffer, 0, len)
                    }
                }
                "%032X".format(BigInteger(1, digest.digest()))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Удаляет старые/ненужные .apk и все .apk.tmp из SinzarTV.
         * Оставляет только update_N.apk с N > текущей версии (апдейт ещё не установлен).
         */
        fun cleanUpDownloadedApks(context: Context) {
            try {
                val dir = File(context.filesDir.absolutePath + "/SinzarTV")
                if (!dir.exists() || !dir.isDirectory) return

                // A non-numeric version code becomes 0, so only files with N greater than 0 are
                // kept.
                val currentVersionStr = BuildUtils.getAppVersionCode(context)
                val currentVersion = currentVersionStr.toIntOrNull() ?: 0

                dir.listFiles()?.forEach { file ->
                    if (!file.isFile) return@forEach
                    when {
                        // Every .apk.tmp file is deleted, whatever version it belongs to.
                        file.name.endsWith(".apk.tmp") -> {
                            val deleted = file.delete()
                            Log.d(TAG, "Cleanup tmp ${file.name}: $deleted")
                        }
                        file.name.endsWith(".apk") -> {
                            // Example: with current version 120, update_121.apk is kept,
                            // update_120.apk is deleted, and a name such as SinzarTV_5.apk parses
                            // to null, becomes 0 and is deleted.
                            val fileVersion = file.name
                                .removePrefix("update_")
                                .removeSuffix(".apk")
                                .toIntOrNull() ?: 0
                            if (fileVersion <= currentVersion) {
                                val deleted = file.delete()
                                Log.d(TAG, "Cleanup old ${file.name}" +
                                        " (file=$fileVersion, current=$currentVersion)" +
                                        ": $deleted")
                            } else {
                                Log.d(TAG, "Keep ${file.name}" +
                                        " (file=$fileVersion > current=$currentVersion)")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "cleanUpDownloadedApks failed", e)
            }
        }
    }
}
