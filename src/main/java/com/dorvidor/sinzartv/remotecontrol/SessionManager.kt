/*
 * Tracks one remote-control session at a time through IDLE, AWAITING_CONSENT, CONNECTING, ACTIVE
 * and TERMINATED, then back to IDLE. Each public handler returns early unless the state matches,
 * so calls that are duplicated or out of order are ignored. Timeouts are checked only when
 * evaluateTimeouts is called with a time. Termination notifies the listener and then resets every
 * field and returns to IDLE, so TERMINATED is visible only while the termination callbacks run.
 */
package com.dorvidor.sinzartv.remotecontrol

import com.dorvidor.sinzartv.remotecontrol.model.ClientMessageType
import com.dorvidor.sinzartv.remotecontrol.model.RemoteControlEvent
import com.dorvidor.sinzartv.remotecontrol.model.SessionConfig
import com.dorvidor.sinzartv.remotecontrol.model.SessionInfo
import com.dorvidor.sinzartv.remotecontrol.model.SessionState
import com.dorvidor.sinzartv.remotecontrol.model.TerminationReason

/**
 * 远程控制会话管理器（状态机 + 超时）
 */
class SessionManager(
    private val clock: Clock = SystemClock,
    private val environmentChecker: EnvironmentChecker = DefaultEnvironmentChecker,
) {
    /**
     * When the listener is null, every notification is skipped, but state changes still happen.
     */
    var listener: SessionListener? = null

    /**
     * Only state is volatile, so reads from other threads see its latest value; the timestamps and
     * the session fields carry no such guarantee.
     */
    @Volatile
    var state: SessionState = SessionState.IDLE
        private set

    private var currentEvent: RemoteControlEvent? = null
    private var currentSession: SessionInfo? = null

    /**
     * These timestamps come from clock.now() and go back to zero on reset.
     */
    private var consentShownAt: Long = 0
    private var lastCommandAt: Long = 0
    private var lastHeartbeatResponseAt: Long = 0

    /**
     * The consent timeout stays fixed at 60 s, while the idle and heartbeat limits are overwritten
     * from each accepted event.
     */
    private var consentTimeoutMs: Long = 60_000L
    private var idleTimeoutMs: Long = 900_000L
    private var heartbeatTimeoutMs: Long = 180_000L

    fun onRemoteControlEvent(event: RemoteControlEvent, currentUserId: String) {
        // A new request that arrives while any session is in progress is dropped, and so is a
        // request aimed at another user.
        if (state != SessionState.IDLE) return
        if (event.targetUserId != currentUserId) return
        if (!environmentChecker.isTrusted()) return

        currentEvent = event
        // Config seconds become milliseconds, for example 300 s gives 300000 ms. A missing config
        // uses the SessionConfig() defaults, matching the config the session reports.
        (event.config ?: SessionConfig()).let {
            idleTimeoutMs = it.idleTimeoutSec * 1000L
            heartbeatTimeoutMs = it.heartbeatTimeoutSec * 1000L
        }
        // The consent timer starts when the prompt is requested, so the 60 s limit covers the time
        // the user takes to answer.
        consentShownAt = clock.now()
        transitionTo(SessionState.AWAITING_CONSENT)
        listener?.onShowConsent(event)
    }

    fun onConsentAccepted() {
        if (state != SessionState.AWAITING_CONSENT) return
        val event = currentEvent ?: return
        // When the event carries no config, privacyMode is true.
        val session = SessionInfo(
            sessionId = event.sessionId,
            agentId = event.agentId,
            agentName = event.agentName,
            wsUrl = event.wsUrl,
            config = event.config ?: SessionConfig(),
            privacyMode = event.config?.privacyMask ?: true,
            authorizedAt = clock.now(),
        )
        currentSession = session
        listener?.onDismissConsent()
        // The state becomes CONNECTING before onSessionAuthorized, so the listener already sees
        // CONNECTING when it starts the connection.
        transitionTo(SessionState.CONNECTING)
        listener?.onSessionAuthorized(session)
    }

    fun onConsentRejected() {
        if (state != SessionState.AWAITING_CONSENT) return
        listener?.onDismissConsent()
        terminate(TerminationReason.CONSENT_REJECTED)
    }

    fun onConsentTimeout() {
        if (state != SessionState.AWAITING_CONSENT) return
        listener?.onDismissConsent()
        terminate(TerminationReason.CONSENT_TIMEOUT)
    }

    fun onChannelConnected() {
        if (state != SessionState.CONNECTING) return
        transitionTo(SessionState.ACTIVE)
        listener?.onShowIndicator()
        // Both timers restart at connection, so the idle and heartbeat limits are counted from the
        // moment the session becomes ACTIVE.
        lastCommandAt = clock.now()
        lastHeartbeatResponseAt = clock.now()
    }

    fun onCommandReceived() {
        if (state != SessionState.ACTIVE) return
        lastCommandAt = clock.now()
    }

    fun onHeartbeatResponse() {
        if (state != SessionState.ACTIVE) return
        lastHeartbeatResponseAt = clock.now()
    }

    /**
     * The heartbeat check comes first and returns. For example, with a limit of 180000, a last
     * response at 1000 and now at 181000, the difference equals the limit, so HEARTBEAT_LOST is
     * reported and the idle check is skipped.
     */
    fun evaluateTimeouts(now: Long) {
        when (state) {
            SessionState.AWAITING_CONSENT -> {
                if (now - consentShownAt >= consentTimeoutMs) {
                    onConsentTimeout()
                }
            }
            SessionState.ACTIVE -> {
                if (now - lastHeartbeatResponseAt >= heartbeatTimeoutMs) {
                    terminate(TerminationReason.HEARTBEAT_LOST)
                    return
                }
                if (now - lastCommandAt >= idleTimeoutMs) {
                    terminate(TerminationReason.IDLE_TIMEOUT)
                }
            }
            else -> Unit
        }
    }

    fun isAuthorized(sessionId: String): Boolean {
        // This returns false while CONNECTING, even when the session id matches.
        return state == SessionState.ACTIVE && currentSession?.sessionId == sessionId
    }

    fun currentSessionId(): String? = currentSession?.sessionId

    fun currentSessionInfo(): SessionInfo? = currentSession

    fun terminate(reason: TerminationReason) {
        // Termination is allowed from AWAITING_CONSENT, CONNECTING or ACTIVE; from any other state
        // the call does nothing.
        if (state == SessionState.TERMINATED || state == SessionState.IDLE) return

        val wasActive = state == SessionState.ACTIVE
        transitionTo(SessionState.TERMINATED)

        if (wasActive) {
            listener?.onHideIndicator()
        }

        listener?.onSessionTerminated(reason)

        // Only these three reasons show a message to the user; any other reason ends the session
        // silently after onSessionTerminated.
        when (reason) {
            TerminationReason.HEARTBEAT_LOST ->
                listener?.onShowMessage(ClientMessageType.HEARTBEAT_LOST)
            TerminationReason.IDLE_TIMEOUT ->
                listener?.onShowMessage(ClientMessageType.SESSION_TIMEOUT)
            TerminationReason.CONNECT_FAILED ->
                listener?.onShowMessage(ClientMessageType.CONNECTION_FAILED)
            else -> Unit
        }

        // reset returns the state to IDLE, so the next onRemoteControlEvent can be accepted.
        reset()
    }

    private fun reset() {
        currentEvent = null
        currentSession = null
        consentShownAt = 0
        lastCommandAt = 0
        lastHeartbeatResponseAt = 0
        transitionTo(SessionState.IDLE)
    }

    private fun transitionTo(next: SessionState) {
        state = next
    }
}
