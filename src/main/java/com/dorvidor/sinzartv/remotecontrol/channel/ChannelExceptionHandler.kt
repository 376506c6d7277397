/*
 * Catches exceptions that escape coroutines carrying this element in their context, logging a
 * warning through RcDebugLog and printing the stack trace. The key is typed as
 * CoroutineExceptionHandler.Key, which is what lets the coroutine machinery find this handler.
 */
package com.dorvidor.sinzartv.remotecontrol.channel

import com.dorvidor.sinzartv.remotecontrol.RcDebugLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 协程异常兜底 — 防止控制面协程异常导致进程崩溃
 *
 * 协程因未捕获异常结束时，
 * 此 Handler 接收并记录异常。
 *
 * @see ControlChannel
 */
internal class ChannelExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        RcDebugLog.w("CHANNEL 协程异常（已兜底，不影响 App）", exception)
        exception.printStackTrace()
    }
}
