package com.dorvidor.sinzartv.remotecontrol.stream

import android.graphics.Bitmap
import android.view.PixelCopy
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * PixelCopy 完成回调（在推流器的 PixelCopy 线程上）：成功交出 bitmap，失败回收并交出 null。
 */
internal class ScreenStreamerDeliverPixelCopyClosure(
    private val continuation: CancellableContinuation<Bitmap?>,
    private val bitmap: Bitmap,
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(copyResult: Int) {
        if (copyResult == PixelCopy.SUCCESS) {
            if (continuation.isActive) continuation.resume(bitmap) else bitmap.recycle()
        } else {
            bitmap.recycle()
            if (continuation.isActive) continuation.resume(null)
        }
    }
}
