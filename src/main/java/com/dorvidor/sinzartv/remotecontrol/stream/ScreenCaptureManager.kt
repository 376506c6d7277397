package com.dorvidor.sinzartv.remotecontrol.stream

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.HandlerThread
import android.util.DisplayMetrics
import android.view.WindowManager
import com.dorvidor.sinzartv.remotecontrol.RcDebugLog

/**
 * 屏幕采集管理器：把 MediaProjection 镜像到一个 VirtualDisplay，由 ImageReader 接收画面，
 * ScreenStreamer 每帧取最新一张。画面宽度不超过 maxWidth（等比，maxWidth<=0 表示原尺寸）。
 */
@SuppressLint("NewApi")
class ScreenCaptureManager(
    private val context: Context,
    private val projection: MediaProjection,
    private val maxWidth: Int,
) {
    private var imageReader: ImageReader? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var thread: HandlerThread? = null

    @Volatile
    private var running = false

    private val projectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            // 系统收回投影（例如用户在通知栏停止共享）：不再出帧
            stop()
        }
    }

    /**
     * 建立 VirtualDisplay + ImageReader
     * @return 建立成功返回 true；失败时已释放自己创建的资源
     */
    fun start(): Boolean {
        if (running) return true
        return try {
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
            var width = metrics.widthPixels
            var height = metrics.heightPixels
            if (width <= 0 || height <= 0) return false
            if (maxWidth in 1 until width) {
                height = (height.toLong() * maxWidth / width).toInt().coerceAtLeast(1)
                width = maxWidth
            }
            val t = HandlerThread("RC-Capture").also { it.start() }
            thread = t
            val handler = Handler(t.looper)
            projection.registerCallback(projectionCallback, handler)
            val reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
            imageReader = reader
            virtualDisplay = projection.createVirtualDisplay(
                "RC-Capture", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, handler
            )
            running = virtualDisplay != null
            if (!running) stop()
            RcDebugLog.d("CAPTURE 启动 | ${width}x${height} | ok=$running")
            running
        } catch (t: Throwable) {
            RcDebugLog.w("CAPTURE 启动失败: ${t.javaClass.simpleName} ${t.message}", t)
            stop()
            false
        }
    }

    /**
     * 取最新一帧；自上次以来没有新画面时返回 null
     */
    fun acquireLatestFrame(): Bitmap? {
        if (!running) return null
        val reader = imageReader ?: return null
        val image = try {
            reader.acquireLatestImage()
        } catch (t: Throwable) {
            null
        } ?: return null
        return try {
            val plane = image.planes[0]
            val pixelStride = plane.pixelStride
            val rowPadding = plane.rowStride - pixelStride * image.width
            // 行尾可能有填充：先按步长整行拷贝，再裁掉多余的列
            val padded = Bitmap.createBitmap(
                image.width + rowPadding / pixelStride, image.height, Bitmap.Config.ARGB_8888
            )
            padded.copyPixelsFromBuffer(plane.buffer)
            if (padded.width == image.width) {
                padded
            } else {
                val cropped = Bitmap.createBitmap(padded, 0, 0, image.width, image.height)
                if (cropped !== padded) padded.recycle()
                cropped
            }
        } catch (t: Throwable) {
            null
        } finally {
            image.close()
        }
    }

    /** 释放 VirtualDisplay / ImageReader（MediaProjection 本身由调用方停止） */
    fun stop() {
        running = false
        try { projection.unregisterCallback(projectionCallback) } catch (_: Throwable) {}
        try { virtualDisplay?.release() } catch (_: Throwable) {}
        virtualDisplay = null
        try { imageReader?.close() } catch (_: Throwable) {}
        imageReader = null
        thread?.quitSafely()
        thread = null
    }
}
