/*
 * Routes the connection callbacks of one WebSocket connection into the owning ControlChannel. A
 * successful connect sets the status flags, resets the reconnect counter, restarts the heartbeat
 * and proactive-reconnect timers, and notifies the callback. Connection errors and disconnects
 * both go to handleDisconnect, and text goes to parseInboundMessage. Each callback first compares
 * its captured gen with channel.generation and returns on mismatch, so a superseded connection
 * changes nothing.
 */
package com.dorvidor.sinzartv.remotecontrol.channel

import com.dorvidor.net.WebSocketManager
import com.dorvidor.sinzartv.remotecontrol.RcDebugLog
import com.dorvidor.sinzartv.remotecontrol.model.ChannelStatus
import com.neovisionaries.ws.client.WebSocketException

/**
 * WebSocket 连接事件监听器
 *
 * 隔离 WebSocketListener 回调，代理到 ControlChannel 的宿主方法。
 *
 * 边界：
 * - 只处理回调（onConnected/onConnectionError/onDisConnect/onTextMessage）
 * - 不管理心跳/队列/重连调度
 *
 * @param gen 本次连接的 generation，每个监听器持有自己的 gen，
 *            防御性检查当前 generation，防止旧连接的残留回调影响当前队列/状态。
 */
internal class WsListener(
    private val gen: Int,
    private val channel: ControlChannel,
) : WebSocketManager.WebSocketListener {

    override fun onConnected(headers: Map<String, List<String>>) {
        if (gen != channel.generation.get()) return
        channel.status = ChannelStatus.CONNECTED
        channel.connected = true
        // The counter is reset so that a later drop starts counting its reconnect attempts from
        // zero again.
        channel.reconnectAttempts.set(0)
        // 连接刚建立：给心跳一个新起点（避免沿用上一条连接的旧时间戳）
        channel.lastPongAt = System.currentTimeMillis()
        channel.startHeartbeat()
        channel.startProactiveReconnect()
        // The first successful connect sets everConnected and reports onActive. Every later
        // connect on the same channel reports onReconnected instead.
        if (channel.everConnected) {
            RcDebugLog.d("CONN 重连成功 (gen=$gen)，会话延续")
            channel.callback.onReconnected()
        } else {
            channel.everConnected = true
            RcDebugLog.d("CONN 首次连接成功 (gen=$gen) url=${channel.url}")
            channel.callback.onActive()
        }
    }

    override fun onConnectionError(e: WebSocketException?) {
        if (gen != channel.generation.get()) return
        RcDebugLog.w(
            "CONN 连接错误 (gen=$gen): ${e?.error} ${e?.message}",
        )
        e?.printStackTrace()
        channel.handleDisconnect()
    }

    override fun onDisConnect() {
        if (gen != channel.generation.get()) return
        RcDebugLog.w("CONN 断开 (gen=$gen)")
        channel.handleDisconnect()
    }

    override fun onTextMessage(text: String?) {
        if (gen != channel.generation.get()) return
        // Null text is dropped before parsing.
        text ?: return
        channel.parseInboundMessage(text)
    }
}
