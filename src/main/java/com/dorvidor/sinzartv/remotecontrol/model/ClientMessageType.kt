/*
 * Names three client-side failure conditions: failed connection, session timeout and lost
 * heartbeat.
 */
package com.dorvidor.sinzartv.remotecontrol.model

/** 客户端消息类型。 */
enum class ClientMessageType {
    CONNECTION_FAILED,
    SESSION_TIMEOUT,
    HEARTBEAT_LOST
}
