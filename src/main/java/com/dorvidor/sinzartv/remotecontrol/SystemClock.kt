package com.dorvidor.sinzartv.remotecontrol

/**
 * Wall-clock time in milliseconds, the unit SessionManager's timeouts are kept in.
 */
object SystemClock : Clock {
    override fun now(): Long = System.currentTimeMillis()
}
