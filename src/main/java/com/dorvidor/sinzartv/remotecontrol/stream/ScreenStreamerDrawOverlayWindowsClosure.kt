package com.dorvidor.sinzartv.remotecontrol.stream

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import kotlinx.coroutines.CoroutineScope

/**
 * 主线程上把可见的覆盖窗口按其屏幕位置依次画到底板 bitmap 上（后加入的窗口在上层）。
 */
internal class ScreenStreamerDrawOverlayWindowsClosure(
    private val bitmap: Bitmap,
    private val activity: Activity,
    private val visibleWindows: List<View>,
) : suspend (CoroutineScope) -> Bitmap? {

    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        val canvas = Canvas(bitmap)
        // 底板相对屏幕的偏移，覆盖窗口按相对底板的位置绘制
        val baseLoc = IntArray(2)
        activity.window?.decorView?.getLocationOnScreen(baseLoc)
        val loc = IntArray(2)
        for (window in visibleWindows) {
            if (!window.isShown) continue
            // 对话框背后的暗化
            val lp = window.layoutParams as? WindowManager.LayoutParams
            if (lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                val alpha = (lp.dimAmount.coerceIn(0f, 1f) * 255).toInt()
                canvas.drawColor(Color.argb(alpha, 0, 0, 0))
            }
            window.getLocationOnScreen(loc)
            val save = canvas.save()
            canvas.translate((loc[0] - baseLoc[0]).toFloat(), (loc[1] - baseLoc[1]).toFloat())
            try {
                window.draw(canvas)
            } catch (_: Exception) {
                // 画不出的窗口跳过，保留底板
            }
            canvas.restoreToCount(save)
        }
        return bitmap
    }
}
