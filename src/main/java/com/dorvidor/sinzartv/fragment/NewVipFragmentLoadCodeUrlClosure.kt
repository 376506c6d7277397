/*
 * Encodes a payment URL into a QR code bitmap off the main thread and shows it in the fragment's
 * views. Encoding runs on Dispatchers.Default under the fragment's qrCodeMutex, so encodings are
 * serialized. The result is applied only if the generation and binding captured at launch still
 * match the fragment's current ones. A URL that came from the network is then cached per item id
 * with the time it was stored.
 */
package com.dorvidor.sinzartv.fragment

import android.view.View
import com.dorvidor.language.LangManager
import com.dorvidor.sinzartv.R
import com.dorvidor.sinzartv.databinding.FragmentNewVipBinding
import com.dorvidor.sinzartv.utils.QrCodeEncodingUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class NewVipFragmentLoadCodeUrlClosure(
    private val generation: Int,
    private val fragment: NewVipFragment,
    private val currentBinding: FragmentNewVipBinding,
    private val codeUrl: String,
    private val fromNet: Boolean,
    private val itemId: Int,
    private val qrSize: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val codeBitmap = withContext(Dispatchers.Default) {
            fragment.qrCodeMutex.withLock {
                QrCodeEncodingUtils.createQRCode(codeUrl, qrSize, qrSize, null)
            }
        }
        // Drop the result if a newer request started or the view was recreated
        if (generation != fragment.qrCodeGeneration || fragment.binding != currentBinding) return

        // Set only after the staleness check, so a dropped result never changes the recorded URL
        // or bitmap.
        fragment.lastShowCodeUrl = codeUrl
        fragment.codeBitmap = codeBitmap
        currentBinding.scanTipsTv.text = LangManager.getString(R.string.ok_pay_tips)
        currentBinding.qrMaskImg.setColorFilter(null)
        // The mask, tips and the delayed autoShowRun appear only when a price item holds focus.
        // Otherwise the QR code is shown without them.
        val focusView = currentBinding.root.findFocus()
        if (focusView != null && focusView.id == R.id.vip_price_item) {
            currentBinding.qrMaskImg.visibility = View.VISIBLE
            currentBinding.scanTipsTv.visibility = View.VISIBLE
            fragment.handler.postDelayed(fragment.autoShowRun, 3000)
        }
        currentBinding.qrLoading.hide()
        currentBinding.codeText.visibility = View.GONE
        currentBinding.qrIv.visibility = View.VISIBLE
        currentBinding.qrIv.setImageBitmap(codeBitmap)
        if (fromNet) {
            // Cache maps are created on first use. The old entry for itemId is removed before the
            // new URL and its timestamp are put, so both maps always hold one matching entry per
            // item.
            if (fragment.codeUrlCache == null) fragment.codeUrlCache = HashMap()
            if (fragment.codeUrlCacheCacheTime == null) fragment.codeUrlCacheCacheTime = HashMap()
            fragment.codeUrlCache?.remove(itemId)
            fragment.codeUrlCacheCacheTime?.remove(itemId)
            fragment.codeUrlCache?.put(itemId, codeUrl)
            fragment.codeUrlCacheCacheTime?.put(itemId, System.currentTimeMillis())
        }
    }
}
