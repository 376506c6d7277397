/*
 * Clears the busy flag, then either renames the temp file, copies it and reports success, or
 * deletes it and reports failure.
 */
package com.dorvidor.sinzartv.update

import java.io.File

private fun ApkDownloader.finishDownload(
    success: Boolean,
    tmpFile: File,
    apkFile: File,
    callback: ApkDownloader.DownloadCallback
) {
    isDownloading = false
    if (success) {
        // 重命名临时文件到最终文件
        if (tmpFile.renameTo(apkFile)) {
            tryCopyToUsb(apkFile)
            callback.onSuccess(apkFile)
        } else {
            // A failed rename leaves tmpFile in place.
            callback.onFailed()
        }
    } else {
        // 下载失败：删除临时文件
        tmpFile.delete()
        callback.onFailed()
    }
}
