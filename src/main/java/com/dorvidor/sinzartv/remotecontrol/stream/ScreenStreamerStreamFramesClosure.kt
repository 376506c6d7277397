package com.dorvidor.sinzartv.remotecontrol.stream

import com.dorvidor.sinzartv.remotecontrol.RcDebugLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 推流循环：按配置帧率逐帧 取帧 → 推送，直到推流作用域被取消。
 */
internal class ScreenStreamerStreamFramesClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // fps<=0 按 1 帧/秒处理
        val intervalMs = 1000L / ScreenStreamer.config.fps.coerceAtLeast(1)
        while (scope.isActive) {
            val startAt = System.currentTimeMillis()
            try {
                ScreenStreamer.captureAndSend()
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                // 单帧失败不终止推流
                RcDebugLog.w("FRAME 取帧/推送异常: ${t.javaClass.simpleName} ${t.message}", t)
            }
            // 本帧耗时计入间隔，慢帧之后不额外等待
            val cost = System.currentTimeMillis() - startAt
            delay((intervalMs - cost).coerceAtLeast(0L))
        }
    }
}
