/*
 * Animation loader that keeps a byte array in an off-heap direct buffer and returns that same
 * buffer on every request.
 */
package com.dorvidor.sinzartv.view

import com.github.penfeizhou.animation.loader.ByteBufferLoader

import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * 将 ByteArray 放入 DirectByteBuffer 的 Loader。
 */
class PureCanvasSideMenuViewDirectByteBufferLoaderClosure internal constructor(bytes: ByteArray) : ByteBufferLoader() {
    private val buffer: ByteBuffer = ByteBuffer.allocateDirect(bytes.size).apply {
        put(bytes)
        (this as Buffer).rewind()
    }

    override fun getByteBuffer(): ByteBuffer {
        (buffer as Buffer).position(0)
        return buffer
    }
}
