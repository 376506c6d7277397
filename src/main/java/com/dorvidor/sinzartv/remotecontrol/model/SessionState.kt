/*
 * Stages of a session, declared in order from IDLE to TERMINATED.
 */
package com.dorvidor.sinzartv.remotecontrol.model

enum class SessionState {
    IDLE,
    AWAITING_CONSENT,
    CONNECTING,
    ACTIVE,
    TERMINATED,
}
