/*
 * Fetches the ticket QR code from the server for the base dialog and keeps it current.
 * requestQrImpl builds the getQr request from the ticket data and decodes the returned base64 data
 * URI into a bitmap. It passes the bitmap to onDone, or calls onFail when input is missing, the
 * server reports an error or decoding fails. Each success schedules a refresh on a main-thread
 * handler shortly before the reported expiry, and onReleaseResources cancels every pending
 * refresh.
 */
package com.dorvidor.sinzartv.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.core.widget.ContentLoadingProgressBar
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import com.dorvidor.sinzartv.activity.BaseActivity
import com.dorvidor.sinzartv.utils.MyLogger
import com.google.gson.Gson
import org.json.JSONObject
import kotlin.math.max

/**
 * 普通影片兑换券：基于 [BaseMovieTicketDialog]；二维码由 tvapi TvAuth/getQr 获取。
 */
class MovieTicketDialog @JvmOverloads constructor(
    context: Context,
    realData: BaseMovieTicketDialog.TicketData? = null,
    onDismiss: (() -> Unit)? = null,
) : BaseMovieTicketDialog(context, realData, onDismiss) {

    /**
     * A refresh is due this many seconds before expiry, but never sooner than QR_REFRESH_MIN_SEC
     * after the QR arrives.
     */
    private companion object {
        const val QR_REFRESH_AHEAD_SEC = 30L
        const val QR_REFRESH_MIN_SEC = 60L
    }

    private val refreshHandler = Handler(Looper.getMainLooper())

    override fun requestQrImpl(
        setIndex: Int,
        loading: ContentLoadingProgressBar,
        action: String,
        onDone: (Bitmap, String?) -> Unit,
        onFail: () -> Unit,
    ) {
        val activity = baseActivity ?: run {
            onFail()
            return
        }
        val data = realData ?: run {
            onFail()
            return
        }
        loading.show()
        // 有卡版本时附加 variant 参数
        val variantQuery = if (data.variantId > 0) "&variant=${data.variantId}" else ""
        // For example, movieId 12, setIndex 3, action buy and variantId 5 give
        // ?type=buy_kisim&movie_id=12&set_index=3&action=buy&variant=5; a variantId of 0 or less
        // leaves out the variant part.
        val url = "/tvapi/TvAuth/getQr?type=buy_kisim&movie_id=${data.movieId}&set_index=$setIndex&action=$action$variantQuery"
        activity.getRequest(url, object : HttpCallback<Any> {
            override fun onSuccess(jsnData: BasePojo<Any>?) {
                // A response that arrives after the dialog has closed or the activity is destroyed
                // is dropped, and neither onDone nor onFail is called.
                if (!isShowing || activity.isDestroyed) return
                jsnData ?: run {
                    loading.hide()
                    onFail()
                    return
                }
                MyLogger.printJson(Gson().toJson(jsnData))
                loading.hide()
                // Only code 1 counts as success.
                if (jsnData.code != 1) {
                    onFail()
                    return
                }
                try {
                    // data is parsed from its string form; qr_image holds the image as a data URI,
                    // and expire_in falls back to 300 seconds when absent.
                    val obj = JSONObject("${jsnData.data}")
                    val dataUri = obj.optString("qr_image")
                    val bitmap = decodeQrDataUri(dataUri)
                    if (bitmap == null) {
                        onFail()
                        return
                    }
                    onDone(bitmap, null)
                    scheduleQrRefresh(setIndex, obj.optLong("expire_in", 300L))
                } catch (e: Exception) {
                    e.printStackTrace()
                    onFail()
                }
            }

            override fun onError(e: Throwable?) {
                loading.hide()
                onFail()
            }
        })
    }

    private fun decodeQrDataUri(dataUri: String?): Bitmap? {
        if (dataUri.isNullOrEmpty()) return null
        // Invalid base64 throws and becomes null here; bytes that are not an image also make
        // decodeByteArray return null.
        return runCatching {
            // Drops a header such as data:image/png;base64, by keeping what follows the first
            // comma; without a comma the whole string is decoded.
            val pureBase64 = dataUri.substringAfter(",", dataUri)
            val imageBytes = Base64.decode(pureBase64, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        }.getOrNull()
    }

    private fun scheduleQrRefresh(setIndex: Int, expireInSec: Long) {
        // Example: expire_in 300 gives max(60, 270) = 270 s, and expire_in 60 gives max(60, 30) =
        // 60 s.
        val delaySec = max(QR_REFRESH_MIN_SEC, expireInSec - QR_REFRESH_AHEAD_SEC)
        refreshHandler.postDelayed({ refreshQr(setIndex) }, delaySec * 1000L)
    }

    override fun onReleaseResources() {
        // Passing null removes every queued callback on this handler, so no refreshQr runs after
        // release.
        refreshHandler.removeCallbacksAndMessages(null)
    }
}
