/*
 * Decodes a base64 QR image to a bitmap of the target size, then on the main thread shows it in
 * the header and hides the loader. It does this only if the epoch still equals qrRequestEpoch.
 */
package com.dorvidor.sinzartv.fragment

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NewSearchFragmentShowPhoneQrCodeClosure(
    private val fragment: NewSearchFragment,
    private val qrBase64: String,
    private val targetSize: Int,
    private val epoch: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap = fragment.decodeQrBitmap(qrBase64, targetSize)
        withContext(Dispatchers.Main) {
            // A newer request or a hidden phone panel makes this bitmap useless
            if (
                epoch != fragment.qrRequestEpoch ||
                fragment.view == null ||
                fragment.headerBinding?.keyStylePhone?.visibility != View.VISIBLE
            ) {
                // Recycling frees the discarded bitmap's pixel memory at once; a null decode
                // result is skipped.
                bitmap?.recycle()
                return@withContext
            }
            fragment.headerBinding?.qrLoading?.hide()
            fragment.headerBinding?.codeIv?.setImageBitmap(bitmap)
        }
    }
}
