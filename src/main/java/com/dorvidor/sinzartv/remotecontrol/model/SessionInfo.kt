/*
 * Details of one session: ids, optional agent name, socket URL, config, privacy flag, and
 * authorizedAt, which defaults to 0.
 */
package com.dorvidor.sinzartv.remotecontrol.model

data class SessionInfo(
    val sessionId: String,
    val agentId: String,
    val agentName: String?,
    val wsUrl: String,
    val config: SessionConfig,
    val privacyMode: Boolean,
    val authorizedAt: Long = 0L,
)
