/*
 * Forwards cancellation to onCancelled without touching any files.
 */
package com.dorvidor.sinzartv.update

/** 用户主动取消：通知回调 */
private fun notifyCancelled(callback: ApkDownloader.DownloadCallback) {
    callback.onCancelled()
}
