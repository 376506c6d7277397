/*
 * Handles the response to a phone QR code request and starts its decoding. Stale responses are
 * ignored by comparing the captured epoch with the fragment's qrRequestEpoch. On success it reads
 * qr_image and launches NewSearchFragmentShowPhoneQrCodeClosure on the Default dispatcher, storing
 * the job in qrDecodeJob.
 */
package com.dorvidor.sinzartv.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorvidor.net.BasePojo
import com.dorvidor.net.HttpCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class NewSearchFragmentLoadPhoneQrCodeClosure(
    private val epoch: Int,
    private val fragment: NewSearchFragment,
    private val targetSize: Int,
) : HttpCallback<Any> {
    override fun onSuccess(jsnData: BasePojo<Any>?) {
        // 过期请求的响应直接忽略
        if (epoch != fragment.qrRequestEpoch)
            return
        // Only code 1 counts as success; anything else just hides the loading spinner.
        if (jsnData == null || jsnData.code != 1) {
            fragment.headerBinding?.qrLoading?.hide()
            return
        }
        val binding = fragment.headerBinding ?: return
        // If the phone key style is no longer shown, the QR code is not needed.
        if (binding.keyStylePhone?.visibility != View.VISIBLE)
            return
        val qrCode = runCatching { JSONObject(jsnData.data.toString()).optString("qr_image") }
            .getOrNull() ?: run {
                binding.qrLoading?.hide()
                return
            }
        // viewLifecycleOwner throws when the fragment has no view, and runCatching turns that into
        // a silent return.
        val lifecycleOwner = runCatching { fragment.viewLifecycleOwner }.getOrNull() ?: return
        fragment.qrDecodeJob =
            lifecycleOwner.lifecycleScope.launch(
                Dispatchers.Default,
                block = NewSearchFragmentShowPhoneQrCodeClosure(fragment, qrCode, targetSize, epoch),
            )
    }

    override fun onError(e: Throwable) {
        if (epoch != fragment.qrRequestEpoch)
            return
        fragment.headerBinding?.qrLoading?.hide()
    }
}
