/*
 * Lists four connection states: disconnected, connecting, connected and reconnecting.
 */
package com.dorvidor.sinzartv.remotecontrol.model

enum class ChannelStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    RECONNECTING
}
