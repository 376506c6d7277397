/*
 * Coordinates the customer side of one remote-control session at a time. Remote events are posted
 * to the main thread into SessionManager, which calls back here to show consent, authorize, show
 * or hide the indicator and terminate. Authorization builds a CommandExecutor and a
 * ControlChannel, and the channel's callbacks (connected, commands, heartbeat, failures) are
 * forwarded back into SessionManager, mostly through mainHandler so session state changes happen
 * on the main thread. Once active, the accepted consent result is sent, screen streaming starts
 * and a once-a-second timeout loop runs. Termination tears all of this down and clears the shared
 * channel, executor, projection and pending-consent fields.
 */
package com.dorvidor.sinzartv.remotecontrol

import android.content.Context
import android.media.projection.MediaProjection
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.dorvidor.net.RetrofitHelper
import com.dorvidor.sinzartv.App
import com.dorvidor.sinzartv.activity.ActivityTracker
import com.dorvidor.sinzartv.model.ModelUtils
import com.dorvidor.sinzartv.remotecontrol.channel.ControlChannel
import com.dorvidor.sinzartv.remotecontrol.command.CommandExecutor
import com.dorvidor.sinzartv.remotecontrol.model.ClientMessageType
import com.dorvidor.sinzartv.remotecontrol.model.ControlCommand
import com.dorvidor.sinzartv.remotecontrol.model.OutboundMessage
import com.dorvidor.sinzartv.remotecontrol.model.PlayerStateData
import com.dorvidor.sinzartv.remotecontrol.model.RemoteControlEvent
import com.dorvidor.sinzartv.remotecontrol.model.SessionInfo
import com.dorvidor.sinzartv.remotecontrol.model.SessionState
import com.dorvidor.sinzartv.remotecontrol.model.TerminationReason
import com.dorvidor.sinzartv.remotecontrol.settings.MmkvSettingsStore
import com.dorvidor.sinzartv.remotecontrol.settings.SettingsController
import com.dorvidor.sinzartv.remotecontrol.settings.SpSettingsStore
import com.dorvidor.sinzartv.remotecontrol.stream.ProjectionAuth
import com.dorvidor.sinzartv.remotecontrol.stream.ProjectionForegroundService
import com.dorvidor.sinzartv.remotecontrol.stream.ScreenCaptureManager
import com.dorvidor.sinzartv.remotecontrol.stream.ScreenStreamer
import com.dorvidor.sinzartv.remotecontrol.ui.ConsentDialog
import com.dorvidor.sinzartv.remotecontrol.ui.RemoteControlIndicator

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 远程控制系统（单例，管理顾客端的远程控制流程）
 */
object RemoteControlSystem : SessionListener, ControlChannel.Callback, RemoteControlIndicator.OnEndClickListener,
    DefaultLifecycleObserver {

    private const val TAG = "RemoteControlSystem"

    /** 长按 返回键 结束远程控制的时长 */
    private const val END_LONG_PRESS_MS = 3000L

    /** 会话管理器 */
    val sessionManager = SessionManager()

    /**
     * Main-looper handler that serializes almost every SessionManager call and UI action;
     * callbacks arriving on other threads go through it, and posts run in the order they were
     * queued.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /** 控制通道(每次连接创建新实例) */
    var controlChannel: ControlChannel? = null

    /** 命令执行器（会话授权后创建，会话终止时销毁） */
    private var commandExecutor: CommandExecutor? = null

    /** 屏幕共享用的 MediaProjection（取到媒体投影后持有，会话终止时释放） */
    var mediaProjection: MediaProjection? = null

    /** 屏幕采集管理器（会话终止时停止并释放） */
    var screenCapture: ScreenCaptureManager? = null

    /** 协程作用域 */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /** 会话超时 和 心跳超时 检测 协程 Job */
    private var timeoutJob: Job? = null

    /** 用户同意对话框（当前持有） */
    private var consentDialog: ConsentDialog? = null

    /** 待回传同意结果的 会话id、客服id（接通后清除） */
    private var pendingConsentSessionId: String? = null
    private var pendingConsentAgentId: String? = null

    /** 返回键长按计时：按下时的时间戳，0 表示未按下/已消费 */
    private var backDownAt = 0L

    /**
     * Runs once, on first access of the object. The lifecycle observer is added through a post
     * because ProcessLifecycleOwner's lifecycle only accepts observers on the main thread.
     */
    init {
        // 会话管理器的回调交给远程控制系统处理
        sessionManager.listener = this
        // 指定结束按钮点击事件回调
        RemoteControlIndicator.setOnEndClickListener(this)
        // 进程生命周期监听
        mainHandler.post { ProcessLifecycleOwner.get().lifecycle.addObserver(this) }
    }

    // ========================================================
    // 整体生命周期管理
    // ========================================================

    /**
     * 进程进入后台：跟随 顾客端APP 彻底不可视时 自动终止远程控制
     */
    override fun onStop(owner: LifecycleOwner) {
        // Delivered on the main thread, so terminateForLifecycle is called directly here instead
        // of being posted.
        terminateForLifecycle()
    }

    /**
     * 提供给外部调用手动结束
     */
    @JvmStatic
    fun endOnExit() {
        // Posted because callers may be on any thread; the state check then runs on the main
        // thread with the other session calls.
        mainHandler.post {
            terminateForLifecycle()
        }
    }

    /**
     * 依据当前阶段，发送对应原因的会话终止
     * 仅 待同意/连接中/通讯中 时生效
     */
    private fun terminateForLifecycle() {
        // A pending consent is ended through the same path as a customer rejection, and a
        // connecting or active session ends as customer-ended. Any other state does nothing, so
        // calling this with no session has no effect.
        when (sessionManager.state) {
            SessionState.AWAITING_CONSENT -> sessionManager.onConsentRejected()
            SessionState.CONNECTING, SessionState.ACTIVE -> sessionManager.terminate(TerminationReason.CUSTOMER_ENDED)
            else -> {}
        }
    }

    /**
     * 远程主动事件触发
     */
    @JvmStatic
    fun onRemoteControlEvent(event: RemoteControlEvent) {
        // 取当前用户id（取不到时为空串），post至主线程处理
        val localUserId = ModelUtils.getInstance()?.getUser()?.id?.toString() ?: ""
        // The user id is read on the caller's thread before posting. It becomes an empty string
        // when there is no model instance or no user.
        mainHandler.post {
            sessionManager.onRemoteControlEvent(event, localUserId)
        }
    }

    // ========================================================
    // 派发顾客主动结束远程控制指令
    // ========================================================

    /**
     * 结束指示器点击监听
     */
    override fun onEndClicked() {
        endByCustomer()
    }

    /**
     * 派发顾客主动结束远程控制指令
     */
    @JvmStatic
    fun endByCustomer() {
        // Posted so the termination runs on the main thread, whichever thread the click or caller
        // used.
        mainHandler.post { sessionManager.terminate(TerminationReason.CUSTOMER_ENDED) }
    }

    // ========================================================
    // APP业务逻辑 向 远程控制系统 发送指令
    // ========================================================

    /** 当前是否处于远程控制会话中 */
    @JvmStatic
    fun isSessionActive(): Boolean = sessionManager.state == SessionState.ACTIVE

    /**
     * 向 客服 上报当前播放器运行状态（仅 会话接通后 有效）
     */
    @JvmStatic
    fun sendPlayerState(data: PlayerStateData) {
        // Player state is dropped silently outside ACTIVE or without a session id. Send failures
        // are only logged, so the player code calling this is never interrupted.
        if (sessionManager.state != SessionState.ACTIVE) return
        val sessionId = sessionManager.currentSessionId() ?: return
        try {
            controlChannel?.send(OutboundMessage.PlayerState(sessionId, data), "player_state")
        } catch (e: Exception) {
            Log.w(TAG, "sendPlayerState failed", e)
        }
    }

    /**
     * 长按返回键结束远程控制
     * 仅 ACTIVE 阶段截流 返回键，其余阶段不影响系统返回：
     * 按下起收集，长按满 END_LONG_PRESS_MS 后抬起 触发结束会话
     * @return true 表示事件已被 结束流程 消费，应中断分发
     */
    @JvmStatic
    fun handleBackKeyForEnd(event: KeyEvent): Boolean {
        // The timer is reset outside ACTIVE so a press begun earlier cannot count toward a later
        // session; the back key then passes through untouched.
        if (sessionManager.state != SessionState.ACTIVE) {
            backDownAt = 0L
            return false
        }
        if (event.keyCode != KeyEvent.KEYCODE_BACK) return false
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                // Only the first DOWN records the time, because held-key auto-repeat DOWNs have
                // repeatCount above 0 and would otherwise restart the timer.
                if (event.repeatCount == 0) {
                    backDownAt = System.currentTimeMillis()
                }
            }
            KeyEvent.ACTION_UP -> {
                // The timestamp is cleared on every UP so each press is measured once; an UP with
                // no recorded DOWN (ts 0) is ignored. Example: DOWN at 10,000 ms and UP at 13,200
                // gives 3,200 ≥ 3,000, so the session ends and the key is consumed. UP at 12,500
                // gives 2,500, so normal back handling continues.
                val ts = backDownAt
                backDownAt = 0L
                if (ts > 0 && System.currentTimeMillis() - ts >= END_LONG_PRESS_MS) {
                    endByCustomer()
                    return true
                }
            }
        }
        return false
    }

    // ========================================================
    // 会话核心业务相关：会话管理器业务逻辑回调
    // ========================================================

    /**
     * 显示用户同意弹窗；无配置或配置为自动接受时直接接入
     */
    override fun onShowConsent(event: RemoteControlEvent) {
        // 暂存 会话id、客服端id，用于回传同意结果
        pendingConsentSessionId = event.sessionId
        // Both ids are stored before the branch, so the HTTP report on rejection or timeout and
        // the clearing in onActive can find them whichever path is taken.
        pendingConsentAgentId = event.agentId
        val config = event.config
        // 需要二次确认
        if (config != null && !config.autoAccept) {
            mainHandler.post {
                // When no activity is in front, no dialog is shown and nothing here answers the
                // consent.
                val activity = ActivityTracker.getTopActivity() ?: return@post
                // The dialog routes the customer's choice, or its own timeout, into
                // SessionManager.
                consentDialog = ConsentDialog(activity, event, object : ConsentDialog.Callback {
                    override fun onAccept() {
                        sessionManager.onConsentAccepted()
                    }
                    override fun onReject() {
                        sessionManager.onConsentRejected()
                    }
                    override fun onTimeout() {
                        sessionManager.onConsentTimeout()
                    }
                })
                consentDialog?.show()
            }
        // 不需要二次确认，直接接入
        } else {
            mainHandler.post { sessionManager.onConsentAccepted() }
        }
    }

    // 关闭用户同意弹窗
    override fun onDismissConsent() {
        mainHandler.post {
            // Posted on the same handler as the show, so a dismiss requested right after a show
            // runs after the dialog was created.
            consentDialog?.dismiss()
            consentDialog = null
        }
    }

    /**
     * 初始化 命令执行器 与 ControlChannel
     */
    override fun onSessionAuthorized(session: SessionInfo) {
        // A top activity is needed for the application context of the settings stores. Without
        // one, neither the executor nor the channel is created.
        val activity = ActivityTracker.getTopActivity() ?: return
        commandExecutor = CommandExecutor(sessionManager,
            SettingsController(SpSettingsStore(activity.applicationContext), MmkvSettingsStore()))
        // Config values in seconds are converted to milliseconds; for example, heartbeatSec 15
        // becomes 15,000.
        controlChannel = ControlChannel(session.wsUrl, session.sessionId,
            this, session.config.heartbeatSec * 1000L, session.config.heartbeatTimeoutSec * 1000L,
            session.config.proactiveReconnectSec * 1000L
        )
        controlChannel?.connect()
    }

    /**
     * 会话结束：停止推流、释放屏幕共享、通知会话结束并断开通道
     * @param reason 终止原因
     */
    override fun onSessionTerminated(reason: TerminationReason) {
        // 立即停掉媒体推送
        ScreenStreamer.stop()
        // 停止采集 + 释放屏幕共享 mediaProjection
        val activity = ActivityTracker.getTopActivity()
        // The application context of the top activity is preferred, with App's instance as the
        // fallback. Projection release is skipped only when neither exists.
        val taskStack = activity?.applicationContext ?: App.getInstance()
        taskStack?.let { releaseProjection(it) }
        // 发送会话结束指令
        val sessionId = sessionManager.currentSessionId()
        // session_end is sent before disconnect so it can still use the open channel. It is
        // skipped once the session id is gone.
        if (sessionId != null) {
            controlChannel?.send(OutboundMessage.SessionEnd(sessionId, reason.value), "session_end(" + reason.value + ")")
        }
        // 调用会话通道断开会话
        controlChannel?.disconnect()
        // Clearing these makes later sendPlayerState and onCommand calls find no channel or
        // executor and do nothing.
        controlChannel = null
        commandExecutor = null
        // 同意结果回传：仅同意环节结束（拒绝/同意超时）才回传，其余结束原因无需回传
        when (reason) {
            // When onActive has already cleared the pending ids, reportConsentResultHttp finds no
            // session id and returns without sending.
            TerminationReason.CONSENT_REJECTED -> reportConsentResultHttp("rejected")
            TerminationReason.CONSENT_TIMEOUT -> reportConsentResultHttp("timeout")
            else -> {}
        }
        timeoutJob?.cancel()
        timeoutJob = null
    }

    /**
     * 通过HTTP回传顾客同意结果
     */
    private fun reportConsentResultHttp(result: String) {
        // The pending ids are consumed once and cleared before the request, so a repeated report
        // has nothing to send. agent_id is left out when it is null.
        val sessionId = pendingConsentSessionId ?: return
        val agentId = pendingConsentAgentId
        pendingConsentSessionId = null
        pendingConsentAgentId = null
        val activity = ActivityTracker.getTopActivity()
        val taskStack = activity?.applicationContext ?: App.getInstance() ?: return
        val params = HashMap<String, Any>()
        params["session_id"] = sessionId
        params["result"] = result
        if (agentId != null) params["agent_id"] = agentId
        try {
            // Only a failure to start the request is caught and logged; no response handler is
            // passed.
            RetrofitHelper.getInstance(taskStack).postRequest("/tvapi/remoteControl/consentResult", params, null)
        } catch (e: Exception) {
            Log.w(TAG, "Report consent result failed: $result", e)
        }
    }

    override fun onShowIndicator() {
        // Starts the retry count at zero.
        showIndicatorWithRetry(0)
    }

    /**
     * 显示常驻提示；暂无前台 Activity 时每 200ms 重试，最多 20 次
     */
    private fun showIndicatorWithRetry(attempt: Int) {
        mainHandler.post {
            // Every attempt rechecks ACTIVE, so a session that ends during the retries stops them.
            // At most 20 retries of 200 ms add about 4 s of waiting after the first attempt.
            if (sessionManager.state != SessionState.ACTIVE) return@post
            if (ActivityTracker.getTopActivity() != null) {
                RemoteControlIndicator.show()
            } else if (attempt < 20) {
                mainHandler.postDelayed({ showIndicatorWithRetry(attempt + 1) }, 200)
            }
        }
    }

    override fun onHideIndicator() {
        mainHandler.post { RemoteControlIndicator.hide() }
    }

    override fun onShowMessage(messageType: ClientMessageType) {
        mainHandler.post {
            // The when covers every ClientMessageType value; the text is only logged, not shown to
            // the customer.
            val message = when (messageType) {
                ClientMessageType.CONNECTION_FAILED -> "远程控制连接失败"
                ClientMessageType.SESSION_TIMEOUT -> "远程控制会话已超时"
                ClientMessageType.HEARTBEAT_LOST -> "远程控制连接已断开"
            }
            Log.w(TAG, message)
        }
    }

    // ========================================================
    // 通讯核心业务相关：通信通道业务逻辑回调
    // ========================================================

    /**
     * 会话建立成功：同意回执、启动推流、开启时间检测
     */
    override fun onActive() {
        // 会话已进入远程控制通信阶段
        mainHandler.post { sessionManager.onChannelConnected() }
        // Everything after the post runs on the channel's callback thread, with the session info
        // read directly from SessionManager.
        val session = sessionManager.currentSessionInfo() ?: return

        // The accepted result goes over the channel, while rejection and timeout are reported by
        // HTTP in onSessionTerminated.
        controlChannel?.send(OutboundMessage.ConsentResult(session.sessionId, "accepted"), "consent_result(accepted)")

        // consent_result 已发出,清除待回传标记,避免后续 onSessionTerminated 再补传
        pendingConsentSessionId = null
        pendingConsentAgentId = null

        // Streaming starts before the timeout loop, and both start only after consent_result has
        // been sent.
        startStreaming(session)
        startTimeoutEvaluation()
    }

    override fun onReconnected() {
        // A reconnection is recorded as a heartbeat response, which refreshes the session's
        // liveness.
        mainHandler.post { sessionManager.onHeartbeatResponse() }
    }

    /**
     * 启动推流
     * 启用媒体投影时先通过 ProjectionAuth 获取，回调中启动推流
     */
    private fun startStreaming(session: SessionInfo) {
        val channel = controlChannel ?: return
        // The projection path needs the config flag and API 21 or newer, where MediaProjection
        // exists. Otherwise, or when no context can be found, streaming starts with a null last
        // argument.
        if (session.config.useMediaProjection && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val activity = ActivityTracker.getTopActivity()
            val taskStack = activity?.applicationContext ?: App.getInstance()
            if (taskStack == null) {
                ScreenStreamer.start(channel, session.sessionId, session.config, null)
            } else {
                // Streaming then depends on ProjectionAuth.request invoking the closure built from
                // the context and session.
                ProjectionAuth.request(taskStack, RemoteControlSystemStartStreamingClosure(taskStack, session))
            }
        } else {
            ScreenStreamer.start(channel, session.sessionId, session.config, null)
        }
    }

    /**
     * Stops capture, then the projection, then the foreground service. Each step swallows its own
     * exception so the later steps still run, and the fields are nulled so a repeated call only
     * retries the service stop.
     */
    internal fun releaseProjection(taskStack: Context) {
        // 停止采集
        try { screenCapture?.stop() } catch (e: Exception) {}
        screenCapture = null
        // 停止 MediaProjection 媒体投影
        try { mediaProjection?.stop() } catch (e: Exception) {}
        mediaProjection = null
        // 最后停止前台服务
        try { ProjectionForegroundService.stop(taskStack) } catch (e: Exception) {}
    }

    /**
     * 顾客端 接收处理 命令内容，写入结果并发送给客服
     */
    override fun onCommand(command: ControlCommand) {
        // The command is counted on the main thread but executed on the IO dispatcher. A null
        // executor or null result means nothing is sent. The session id is read after execution
        // because the session may have ended meanwhile.
        mainHandler.post { sessionManager.onCommandReceived() }
        scope.launch(Dispatchers.IO) {
            val executor = commandExecutor ?: return@launch
            val result = executor.execute(command) ?: return@launch
            val sessionId = sessionManager.currentSessionId() ?: return@launch
            controlChannel?.send(OutboundMessage.CommandResultMsg(sessionId, result), "command_result(" + command.type + ")")
        }
    }

    override fun onHeartbeatTimeout() {
        // Each channel failure is mapped to its own termination reason, and the termination is
        // posted to the main thread.
        mainHandler.post { sessionManager.terminate(TerminationReason.HEARTBEAT_LOST) }
    }

    override fun onReconnectExhausted() {
        mainHandler.post { sessionManager.terminate(TerminationReason.CONNECT_FAILED) }
    }

    override fun onAgentEnded() {
        mainHandler.post { sessionManager.terminate(TerminationReason.AGENT_ENDED) }
    }

    // ========================================================
    // 会话定时检测相关
    // ========================================================

    override fun onHeartbeatResponse() {
        mainHandler.post { sessionManager.onHeartbeatResponse() }
    }

    /**
     * 会话超时/心跳检测
     * 每秒检测一次，最高可延迟 1 秒触发
     */
    private fun startTimeoutEvaluation() {
        // Any previous loop is cancelled so only one runs. The scope uses the Main dispatcher, so
        // evaluateTimeouts runs on the main thread like the posted calls. The first check comes
        // one second after start.
        timeoutJob?.cancel()
        timeoutJob = scope.launch {
            while (isActive) {
                delay(1000L)
                sessionManager.evaluateTimeouts(System.currentTimeMillis())
            }
        }
    }
}
