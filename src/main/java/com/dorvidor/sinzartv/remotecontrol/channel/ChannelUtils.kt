/*
 * Gives the reconnect and heartbeat rules: whether another retry is allowed, the wait before each
 * attempt from a fixed backoff table, and whether the last heartbeat response is too old.
 */
package com.dorvidor.sinzartv.remotecontrol.channel

import kotlin.ranges.coerceAtLeast

internal val RECONNECT_BACKOFF_MS = longArrayOf(500L, 1000L, 2000L, 3000L, 5000L, 8000L, 10000L, 15000L)

internal fun shouldReconnect(retryCount: Int, maxRetries: Int = 10): Boolean {
    return retryCount < maxRetries
}

// Attempts past the end of the table wrap around to its start.
internal fun reconnectDelayMs(attempt: Int): Long {
    // Attempt 1 uses index 0 (500 ms), and zero or negative attempts clamp to it too; attempt 9
    // wraps back to 500 ms.
    val index = (attempt - 1).coerceAtLeast(0)
    return RECONNECT_BACKOFF_MS[index % RECONNECT_BACKOFF_MS.size]
}

internal fun isHeartbeatExpired(
    lastResponseTs: Long,
    now: Long,
    timeoutMs: Long = 3 * 60_000L
): Boolean {
    // A gap of exactly timeoutMs already counts as expired, so with the default a gap of 180000 ms
    // returns true.
    return now - lastResponseTs >= timeoutMs
}
