/*
 * Reasons a session can end, each paired with a lowercase snake_case string in value.
 */
package com.dorvidor.sinzartv.remotecontrol.model

enum class TerminationReason(val value: String) {
    CONSENT_REJECTED("consent_rejected"),
    CONSENT_TIMEOUT("consent_timeout"),
    CUSTOMER_ENDED("customer_ended"),
    AGENT_ENDED("agent_ended"),
    CONNECT_FAILED("connect_failed"),
    HEARTBEAT_LOST("heartbeat_lost"),
    IDLE_TIMEOUT("idle_timeout"),
}
