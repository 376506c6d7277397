/*
 * Logs what happened to outbound WebSocket text frames for one connection generation. Each sent,
 * unsent or send-error callback takes at most one record from the owning ControlChannel's
 * pending-send queue, so records line up with text frames leaving the socket. Callbacks whose
 * captured gen no longer equals channel.generation are ignored, so a replaced connection cannot
 * consume records queued for the current one.
 */
package com.dorvidor.sinzartv.remotecontrol.channel

import com.dorvidor.sinzartv.remotecontrol.RcDebugLog
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFrame

/**
 * WebSocket 帧发送回调适配器
 *
 * 隔离 neovisionaries SDK 特定的帧回调（onFrameSent/onFrameUnsent/onSendError）。
 * onFrameSent 表示文本帧已写入本机 WebSocket 上行（非服务端确认）；
 * 防御性检查 generation，防止旧连接的残留帧误消费新队列。
 *
 * 边界：
 * - 发送/未发送回调只处理文本帧
 * - 不触碰连接管理/心跳/消息解析
 */
internal class WireFrameLogger(
    private val gen: Int,
    private val channel: ControlChannel,
) : WebSocketAdapter() {

    /**
     * 文本帧已写入 socket。注意"已发出" != "服务端已收到"。
     */
    override fun onFrameSent(
        websocket: WebSocket,
        frame: WebSocketFrame?,
    ) {
        // Non-text frames such as ping, pong or close return here, so they never take a record
        // meant for a text message.
        if (gen != channel.generation.get() || frame == null || !frame.isTextFrame) return
        val pending = channel.dequeuePendingSend()
        val bytes = frame.payloadLength
        if (pending != null) {
            // Age is measured from when the record was queued to when the frame was written. For
            // example, atMs 1000 and a current time of 1035 log 35ms.
            val ageMs = System.currentTimeMillis() - pending.atMs
            RcDebugLog.d(
                "WIRE-OK ${pending.label} | 上行 ${RcDebugLog.formatBytes(bytes)}" +
                    " | 入队→发出 ${ageMs}ms | (已写入socket，非服务端确认)",
            )
        } else {
            // A null record means nothing was waiting, so the label is logged as "?".
            RcDebugLog.d("WIRE-OK ? | 上行 ${RcDebugLog.formatBytes(bytes)}")
        }
    }

    override fun onFrameUnsent(
        websocket: WebSocket,
        frame: WebSocketFrame?,
    ) {
        if (gen != channel.generation.get() || frame == null || !frame.isTextFrame) return
        val pending = channel.dequeuePendingSend()
        RcDebugLog.w("WIRE-UNSENT ${pending?.label ?: "?"} | 帧未发出（连接已关闭或被丢弃）")
    }

    override fun onSendError(
        websocket: WebSocket,
        cause: WebSocketException?,
        frame: WebSocketFrame?,
    ) {
        if (gen != channel.generation.get()) return
        // A send error on a null or non-text frame is still logged, but it does not dequeue a
        // record.
        val pending = if (frame != null && frame.isTextFrame) channel.dequeuePendingSend() else null
        RcDebugLog.w("WIRE-ERROR ${pending?.label ?: "?"} | ${cause?.error} ${cause?.message}")
    }
}
