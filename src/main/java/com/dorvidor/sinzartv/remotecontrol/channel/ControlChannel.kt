/*
 * Keeps one WebSocket session to the remote-control server alive and turns its traffic into
 * Callback events. connect and every reopen go through openConnection, which creates a
 * WebSocketManager tagged with a fresh generation number. Inbound text is handled by
 * parseInboundMessage, and outbound JSON passes through send/sendRaw only while status is
 * CONNECTED. The heartbeat loop, the proactive reconnect timer and the delayed reconnect job all
 * run in one IO scope, and both timers can end in openConnection. disconnect sets closed, which
 * stops every reopen path, and cancels the scope, so the instance cannot be connected again.
 */
package com.dorvidor.sinzartv.remotecontrol.channel

import com.dorvidor.net.WebSocketManager
import com.dorvidor.sinzartv.remotecontrol.RcDebugLog
import com.dorvidor.sinzartv.remotecontrol.model.ChannelStatus
import com.dorvidor.sinzartv.remotecontrol.model.ControlCommand
import com.dorvidor.sinzartv.remotecontrol.model.OutboundMessage
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFrame
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 控制通道（WebSocket）：
 * - 监听来自客服端的控制指令
 * - 定期发送心跳保持连接
 * - 网络中断自动重连（最多 [maxReconnectAttempts] 次）
 *
 * 线程模型：所有 coroutine 在 [scope]（Dispatchers.IO）；
 * Gson / UI 操作在 [callback] 内部自行决定线程。
 */
class ControlChannel(
    internal val url: String,
    private val sessionId: String,
    internal val callback: Callback,
    private val heartbeatIntervalMs: Long = 30_000L,
    private val heartbeatTimeoutMs: Long = 180_000L,
    /**
     * 主动重连间隔（ms）。在 CDN 硬断前主动关闭 → 重新建连。<= 0 禁止主动重连。
     */
    private val proactiveReconnectMs: Long = 240_000L,
    /** 单轮重试上限。 */
    private val maxReconnectAttempts: Int = 10
) {
    /**
     * parseInboundMessage calls onCommand, onHeartbeatResponse and onAgentEnded on whatever thread
     * delivers the text. onHeartbeatTimeout runs on the scope's IO dispatcher, and
     * onReconnectExhausted runs on the thread that called handleDisconnect.
     */
    interface Callback {
        /** 收到需要执行的控制指令 */
        fun onCommand(command: ControlCommand)
        /** 收到 heartbeat_ack，表示服务端在线且正在接收上行数据 */
        fun onHeartbeatResponse()
        /** 服务端在超时窗口内未收到 heartbeat_ack */
        fun onHeartbeatTimeout()
        /** 网络中断后重连成功（已连上且 onOpen 回调）*/
        fun onReconnected()
        /** 初始连接就绪（与 [onReconnected] 对称；由 [ChannelStatus.CONNECTING] → [ChannelStatus.CONNECTED] 一次触发）*/
        fun onActive()
        /** 客服端发送 session_end 指令，安卓端应自动退出远控 */
        fun onAgentEnded()
        /** 通道已穷尽重连，判为真失活；回调方应立即结束会话 + 关窗 */
        fun onReconnectExhausted()
    }

    /**
     * Volatile because coroutines and socket callbacks write it while send and sendRaw read it on
     * caller threads; the internal setter lets other code in the module change it.
     */
    @Volatile
    var status: ChannelStatus = ChannelStatus.DISCONNECTED
        internal set

    private val gson = Gson()
    /**
     * Paired with the SupervisorJob, an exception in one job is only logged and does not cancel
     * sibling jobs such as reconnect or heartbeat.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        RcDebugLog.w("SCOPE 未捕获异常: ${throwable.javaClass.simpleName} ${throwable.message}", throwable)
    }
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)

    @Volatile private var wsManager: WebSocketManager? = null
    /**
     * Stale-event check: if a reconnect opens generation 3, a late frame from the generation-2
     * socket compares 2 against 3 and is dropped by the frame logger.
     */
    internal val generation = AtomicInteger(0)  // 每次 openConnection 递增，过期回调直接忽略
    internal val reconnectAttempts = AtomicInteger(0)
    @Volatile internal var closed = false
    /**
     * Controls the heartbeat loop and gates the proactive timer; every drop path sets it to false
     * before stopping the heartbeat.
     */
    internal var connected = false
    /** 区分"从未连上"（API 故障，关窗）与"曾经在线后掉线"（网络抖动，静默重连）。 */
    @Volatile internal var everConnected = false
    /**
     * Starts at construction time rather than 0, so the first expiry check measures from creation;
     * each heartbeat_ack moves it forward.
     */
    @Volatile internal var lastPongAt = System.currentTimeMillis()
    /**
     * 记录最近一次发送 heartbeat 指令的系统时间（ms）。
     * 通过发送到 heartbeat_ack 接收之间的时间差计算 RTT，写入调试日志。
     * 0 表示尚未发送过心跳。
     */
    @Volatile private var lastHeartbeatSentAt = 0L

    // 静默下线根因定位：
    //  * FrameLogger —— 每个入站/出站 websocket 帧都打印，让我们直接从日志里看到对端
    //    发了什么。
    //  * PendingSend —— 已提交但尚未上 wire 的发送请求（heartbeat/report 指令）。最多只保留
    //    最近 64 条，以避免调试工具反过来把内存压垮。
    private val pendingSends = java.util.concurrent.ConcurrentLinkedQueue<PendingSend>()

    /**
     * One queued debug send: its label, JSON length and enqueue time, which onFrameSent uses to
     * log how long the frame waited.
     */
    internal class PendingSend(val label: String, val jsonLen: Int, val atMs: Long)

    private var heartbeatJob: kotlinx.coroutines.Job? = null
    private var reconnectJob: kotlinx.coroutines.Job? = null
    private var proactiveJob: kotlinx.coroutines.Job? = null

    /**
     * Does nothing after disconnect. CONNECTING still makes send refuse until something else sets
     * CONNECTED.
     */
    fun connect() {
        if (closed) return
        status = ChannelStatus.CONNECTING
        openConnection()
    }

    /** 向服务端发送结构化消息；未连接或发送失败时返回 false */
    @JvmOverloads
    fun send(message: OutboundMessage, debugLabel: String? = null): Boolean {
        // Checked here as well as in sendRaw so dropped messages are never serialized.
        if (status != ChannelStatus.CONNECTED) {
            if (RcDebugLog.enabled && debugLabel != null) {
                RcDebugLog.w("SEND-DROP $debugLabel: 通道未连接 (status=$status)")
            }
            return false
        }
        val json = gson.toJson(message)
        return sendRaw(json, debugLabel)
    }

    /**
     * 发送原始 JSON。
     * @param json  完整 JSON 文本
     * @param debugLabel  调试日志里显示的简短标签
     * @return 是否已交给 WebSocket 发送
     */
    @JvmOverloads
    fun sendRaw(json: String, debugLabel: String? = null): Boolean {
        if (status != ChannelStatus.CONNECTED) {
            if (RcDebugLog.enabled && debugLabel != null) {
                RcDebugLog.w("SEND-DROP $debugLabel: 通道未连接 (status=$status)")
            }
            return false
        }
        // Read once into a local, so a concurrent closeConnection that nulls the field cannot
        // affect this call.
        val ws = wsManager ?: return false
        return try {
            // Enqueued before sendMessage, so onFrameSent, which may fire on the socket's thread,
            // can already find the entry.
            if (RcDebugLog.enabled) enqueuePendingSend(debugLabel ?: "raw", json.length)
            ws.sendMessage(json)
            true
        } catch (e: Exception) {
            if (RcDebugLog.enabled) {
                dequeuePendingSend()  // 发送失败 —— 这条条目没有上 wire
                RcDebugLog.w("SEND-FAIL ${debugLabel ?: "raw"}: ${e.javaClass.simpleName} ${e.message}")
            }
            false
        }
    }

    /**
     * closed is set first, so any handleDisconnect triggered by closing the socket returns early
     * and a pending reconnect job skips openConnection; scope.cancel then ends all jobs for good.
     */
    fun disconnect() {
        closed = true
        stopHeartbeat()
        proactiveJob?.cancel(); proactiveJob = null
        reconnectJob?.cancel(); reconnectJob = null
        closeConnection()
        scope.cancel()
        status = ChannelStatus.DISCONNECTED
        connected = false
    }

    /**
     * The generation is bumped before the old socket is closed, so that socket's late events
     * already carry an outdated number. Pending debug entries belong to the old socket and are
     * cleared. The listener is set before connect, and any exception is routed through
     * handleDisconnect, which counts it as a retry attempt.
     */
    internal fun openConnection() {
        val gen = generation.incrementAndGet()
        closeConnection()
        pendingSends.clear()
        try {
            val mgr = WebSocketManager(url)
            mgr.setWebSocketListener(createWsListener(gen))
            wsManager = mgr
            mgr.connect()
            if (RcDebugLog.enabled) {
                attachFrameLogger(mgr, gen)
            }
        } catch (t: Throwable) {
            // 当成瞬态处理：记日志 + 沿重连路径走。
            RcDebugLog.w("CONN 建立连接失败 (gen=$gen): ${t.javaClass.simpleName} ${t.message}", t)
            handleDisconnect()
        }
    }

    private fun enqueuePendingSend(label: String, jsonLen: Int) {
        // Drops the head once more than 64 entries are queued, so the queue stays bounded near
        // that size.
        if (pendingSends.size > 64) pendingSends.poll()
        pendingSends.offer(PendingSend(label, jsonLen, System.currentTimeMillis()))
    }

    internal fun dequeuePendingSend(): PendingSend? = pendingSends.poll()

    /** 帧层面的 WebSocket listener —— 记录每一个入站/出站帧，把 send/unexpected 错误
     *  的详情从 SDK 内部暴露给外部。 */
    private fun attachFrameLogger(mgr: WebSocketManager, gen: Int) {
        // When the manager exposes no socket, this generation is simply not frame-logged.
        val ws = mgr.webSocket ?: return
        ws.addListener(object : WebSocketAdapter() {
            override fun onFrameSent(websocket: WebSocket?, frame: WebSocketFrame?) {
                if (gen != generation.get()) return
                if (frame == null) return
                val op = "opcode=${frame.opcode}"
                val payload = if (frame.hasPayload()) {
                    val t = frame.payloadText ?: ""
                    // Long payloads are cut to 240 characters plus an ellipsis, while the logged
                    // length stays the full size: a 1000-character frame logs payload=1000B with a
                    // 240-character preview.
                    val trimmed = if (t.length <= 240) t else t.substring(0, 240) + "…"
                    "$op payload=${t.length}B preview=\"$trimmed\""
                } else op
                // Only text frames consume an entry, matching the text messages that sendRaw
                // enqueues. Pairing is by order: each sent text frame takes the oldest pending
                // entry.
                val pending = if (frame.isTextFrame) dequeuePendingSend() else null
                val label = if (pending != null) " | label=${pending.label} len=${pending.jsonLen} 排队=${System.currentTimeMillis() - pending.atMs}ms" else ""
                RcDebugLog.d("TX ws_frame | $payload$label")
            }

            override fun onFrame(websocket: WebSocket?, frame: WebSocketFrame?) {
                if (gen != generation.get()) return
                if (frame == null) return
                val op = "opcode=${frame.opcode}"
                val payload = if (frame.hasPayload()) {
                    val t = frame.payloadText ?: ""
                    val trimmed = if (t.length <= 240) t else t.substring(0, 240) + "…"
                    "$op payload=${t.length}B preview=\"$trimmed\""
                } else op
                RcDebugLog.d("RX ws_frame | $payload")
            }

            // Unlike the frame callbacks, the error callbacks do not check the generation, so they
            // log even for a replaced socket.
            override fun onSendError(websocket: WebSocket?, cause: WebSocketException?, frame: WebSocketFrame?) {
                RcDebugLog.w("FRAME-SEND-ERR ${cause?.javaClass?.simpleName} ${cause?.message}")
            }

            override fun onUnexpectedError(websocket: WebSocket?, cause: WebSocketException?) {
                RcDebugLog.w("FRAME-UNEXPECTED-ERR ${cause?.javaClass?.simpleName} ${cause?.message}")
            }
        })
    }

    /**
     * The field is cleared before disconnecting, so senders see null at once; any close exception
     * is ignored because the manager is being discarded.
     */
    private fun closeConnection() {
        val mgr = wsManager ?: return
        wsManager = null
        try { mgr.disconnect() } catch (_: Exception) {}
    }

    private fun createWsListener(gen: Int): WebSocketManager.WebSocketListener = WsListener(gen, this)

    /**
     * Each drop or failed open adds one to reconnectAttempts. When shouldReconnect refuses, status
     * becomes DISCONNECTED and the callback is told; otherwise status becomes RECONNECTING and a
     * delayed reopen is scheduled. Nothing happens after disconnect.
     */
    internal fun handleDisconnect() {
        if (closed) return
        connected = false
        stopHeartbeat()
        proactiveJob?.cancel(); proactiveJob = null

        val attempts = reconnectAttempts.incrementAndGet()
        if (!shouldReconnect(attempts, maxReconnectAttempts)) {
            status = ChannelStatus.DISCONNECTED
            RcDebugLog.w("RECONNECT 已达上限 $maxReconnectAttempts 次，判定会话断开")
            // 无论曾否连上过都通知回调，由回调决定结束会话 + 关窗
            callback.onReconnectExhausted()
            return
        }
        status = ChannelStatus.RECONNECTING
        RcDebugLog.w("RECONNECT 第 $attempts/$maxReconnectAttempts 次，${reconnectDelayMs(attempts)}ms 后重试")
        scheduleReconnect(attempts)
    }

    /**
     * Any earlier pending job is cancelled so only one reopen waits. closed is checked again after
     * the delay because disconnect may have run meanwhile.
     */
    private fun scheduleReconnect(attempt: Int) {
        reconnectJob?.cancel()
        reconnectJob = scope.launch {
            delay(reconnectDelayMs(attempt))
            if (!closed) openConnection()
        }
    }

    /**
     * 启动主动重连定时器。
     * 在 [proactiveReconnectMs] 后主动关闭并重建连接，抢在 CDN 硬断之前。
     */
    internal fun startProactiveReconnect() {
        proactiveJob?.cancel()
        // A value of zero or less disables the timer; the earlier cancel means each call restarts
        // the full interval.
        if (proactiveReconnectMs <= 0) return
        proactiveJob = scope.launch {
            delay(proactiveReconnectMs)
            if (!isActive || closed || !connected) return@launch
            RcDebugLog.d("RECONNECT 主动重连（已连接 ${proactiveReconnectMs / 1000}s，抢在 CDN 300s 硬断前）")
            // 不调 disconnect()（保持 closed=false），只关当前连接并重新建立
            connected = false
            stopHeartbeat()
            status = ChannelStatus.CONNECTING
            openConnection()
            // openConnection() → onOpen() 会再次走 startProactiveReconnect()，形成定期循环
        }
    }

    /**
     * The loop requires connected to be true when it starts. Each round waits one interval, asks
     * isHeartbeatExpired about lastPongAt, now and the timeout, then sends. With defaults it sends
     * every 30 s against a 180 s timeout. On timeout it only notifies the callback and exits
     * without reconnecting itself.
     */
    internal fun startHeartbeat() {
        stopHeartbeat()
        heartbeatJob = scope.launch {
            while (isActive && connected) {
                delay(heartbeatIntervalMs)
                if (!connected) break
                if (isHeartbeatExpired(lastPongAt, System.currentTimeMillis(), heartbeatTimeoutMs)) {
                    RcDebugLog.w("HEARTBEAT 超时：${heartbeatTimeoutMs / 1000}s 未收到 heartbeat_ack")
                    callback.onHeartbeatTimeout()
                    break
                }
                lastHeartbeatSentAt = System.currentTimeMillis()
                val heartbeat = OutboundMessage.Heartbeat(sessionId = sessionId)
                // The result is ignored; a heartbeat dropped while not CONNECTED is simply
                // skipped.
                sendRaw(gson.toJson(heartbeat), debugLabel = "heartbeat")
            }
        }
    }

    private fun stopHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    /**
     * Any parse failure is caught and printed, including non-JSON text or a non-object root that
     * makes asJsonObject throw. A missing type or command field returns silently, and unknown
     * types are only logged.
     */
    internal fun parseInboundMessage(text: String) {
        try {
            val obj = JsonParser().parse(text).asJsonObject
            val type = obj.get("type")?.asString ?: return
            when (type) {
                "control_command" -> {
                    val cmdObj = obj.getAsJsonObject("command") ?: return
                    val cmd = gson.fromJson(cmdObj.toString(), ControlCommand::class.java)
                    if (RcDebugLog.enabled) {
                        RcDebugLog.d("RECV control_command | type=${cmd.type}" +
                            (cmd.key?.let { " key=$it" } ?: "") +
                            (cmd.target?.let { " target=$it" } ?: "") +
                            (cmd.settingKey?.let { " setting=$it=${cmd.settingValue}" } ?: ""))
                    }
                    callback.onCommand(cmd)
                }
                "heartbeat_ack" -> {
                    // Stored before the callback because the heartbeat loop reads it for expiry.
                    // RTT uses the last heartbeat sent and shows ? if none was sent yet.
                    lastPongAt = System.currentTimeMillis()
                    if (RcDebugLog.enabled) {
                        val rtt = if (lastHeartbeatSentAt > 0) "${lastPongAt - lastHeartbeatSentAt}ms" else "?"
                        RcDebugLog.d("ACK heartbeat_ack | RTT $rtt | 服务端在线且正在接收上行数据")
                    }
                    callback.onHeartbeatResponse()
                }
                "session_end" -> {
                    // 服务端告知会话已结束，就立即本地跟随结束。
                    RcDebugLog.d("RECV session_end | 客服端结束会话")
                    callback.onAgentEnded()
                }
                else -> RcDebugLog.d("RECV 未知消息类型: $type")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
