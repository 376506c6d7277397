/*
 * Detects main-thread stalls by listening to the main Looper's dispatch log lines. Each message
 * start schedules a stack dump on a background thread after THRESHOLD_MS, and each message end
 * cancels it. Nothing runs until start is called, and start replaces any logger already set on the
 * main Looper.
 */
package com.dorvidor.sinzartv.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log

object JankWatchDog {
    private const val TAG = "JankWatchDog"
    private const val THRESHOLD_MS = 100L // 设定阈值为 100 毫秒 (6帧预算)

    // 后台线程用来承载计时炸弹
    private val watchDogThread = HandlerThread("WatchDogThread").apply { start() }
    private val watchDogHandler = Handler(watchDogThread.looper)

    // 拿到主线程实例，用于抓取堆栈
    private val mainThread = Looper.getMainLooper().thread

    /**
     * Runs on the watchdog thread once the delay elapses, so the stack shows where the main thread
     * is at that moment, not where the slow work began.
     */
    private val dumpStackRunnable = Runnable {
        // 超时炸弹爆炸！立刻抓取主线程当前的堆栈
        val stackTrace = mainThread.stackTrace
        val stackStr = StringBuilder()
        for (element in stackTrace) {
            stackStr.append(element.toString()).append("\n")
        }
        Log.e(TAG, "检测到主线程卡顿超过 ${THRESHOLD_MS}ms! 正在执行的代码堆栈:\n$stackStr")
    }

    fun start() {
        // 劫持主线程的消息调度系统
        Looper.getMainLooper().setMessageLogging { log ->
            if (log.startsWith(">>>>> Dispatching to")) {
                // 主线程开始处理消息，给后台发车，定个 100ms 的定时炸弹
                watchDogHandler.postDelayed(dumpStackRunnable, THRESHOLD_MS)
            } else if (log.startsWith("<<<<< Finished to")) {
                // 主线程处理完消息了，没爆炸，赶紧拆除炸弹
                watchDogHandler.removeCallbacks(dumpStackRunnable)
            }
        }
    }
}
