/*
 * Debug logging wrapper under one tag; enabled is fixed at false, so every log call does nothing.
 */
package com.dorvidor.sinzartv.remotecontrol

import android.util.Log

object RcDebugLog {
    @JvmField
    val enabled = false
    const val TAG = "RC-Debug"

    fun d(msg: String) {
        if (enabled) Log.d(TAG, msg)
    }

    fun w(msg: String) {
        if (enabled) Log.w(TAG, msg)
    }

    fun w(msg: String, e: Throwable) {
        if (enabled) Log.w(TAG, msg, e)
    }

    /**
     * Picks the unit by threshold, e.g. 1536 gives 1.5KB and 512 gives 512B; the decimal
     * formatting follows the default locale.
     */
    fun formatBytes(bytes: Int): String {
        return when {
            bytes >= 1024 * 1024 -> "${"%.2f".format(bytes / 1024.0 / 1024.0)}MB"
            bytes >= 1024 -> "${"%.1f".format(bytes / 1024.0)}KB"
            else -> "${bytes}B"
        }
    }
}
