package com.dorvidor.sinzartv.remotecontrol.stream

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import com.dorvidor.sinzartv.remotecontrol.WindowInspector
import kotlinx.coroutines.CoroutineScope

/**
 * 主线程上截取当前画面：只有 Activity 自身窗口时单窗口捕获；
 * 有其它可见窗口（对话框、弹层）时先捕获底板，再叠加这些窗口。
 */
internal class ScreenStreamerCaptureScreenClosure(
    private val activity: Activity,
) : suspend (CoroutineScope) -> Bitmap? {

    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        if (activity.isFinishing) return null
        val decorView = activity.window?.decorView ?: return null
        val width = decorView.width
        val height = decorView.height
        // 尚未完成布局的窗口没有画面
        if (width <= 0 || height <= 0) return null
        // 远程控制指示器只给顾客看，不进入画面
        val visibleWindows = WindowInspector.getWindowDecorViews().filter { w: View ->
            w !== decorView && w.isShown && w.width > 0 && w.height > 0 &&
                    w.tag != WindowInspector.INDICATOR_TAG
        }
        return if (visibleWindows.isEmpty()) {
            ScreenStreamer.captureSingle(activity, decorView, width, height)
        } else {
            ScreenStreamer.captureComposite(activity, width, height, visibleWindows)
        }
    }
}
