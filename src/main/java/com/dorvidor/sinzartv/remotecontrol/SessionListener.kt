/*
 * Receives the callbacks that SessionManager makes as a session moves through consent, connection
 * and termination. onDismissConsent always comes before onSessionAuthorized, and onHideIndicator
 * is called before onSessionTerminated only when the session was active.
 */
package com.dorvidor.sinzartv.remotecontrol

import com.dorvidor.sinzartv.remotecontrol.model.ClientMessageType
import com.dorvidor.sinzartv.remotecontrol.model.RemoteControlEvent
import com.dorvidor.sinzartv.remotecontrol.model.SessionInfo
import com.dorvidor.sinzartv.remotecontrol.model.TerminationReason

/**
 * 会话层对外回调（UI / 生命周期）
 */
interface SessionListener {
    fun onShowConsent(event: RemoteControlEvent)
    fun onDismissConsent()
    fun onShowIndicator()
    fun onHideIndicator()
    fun onSessionAuthorized(session: SessionInfo)
    fun onSessionTerminated(reason: TerminationReason)
    fun onShowMessage(messageType: ClientMessageType)
}
