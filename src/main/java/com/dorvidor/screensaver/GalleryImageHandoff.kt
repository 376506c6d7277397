/*
 * Holds at most one gallery image snapshot for handing between screens, with an expiry measured on
 * the monotonic elapsed-realtime clock. Each offer replaces any earlier one. Consume clears it
 * whatever the outcome, and returns a hint only when the offer is unexpired and its group matches.
 */
package com.dorvidor.screensaver

import android.os.SystemClock

object GalleryImageHandoff {
    private const val FORMAL_START_MAX_AGE_MS = 30_000L
    /**
     * This is 24 hours in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private const val PREVIEW_RETURN_MAX_AGE_MS = 24L * 60L * 60L * 1000L

    private var pending: Pending? = null

    @Synchronized
    fun offerForFormal(snapshot: GalleryImageSnapshot) {
        offer(snapshot, handoffBack = true, maxAgeMs = FORMAL_START_MAX_AGE_MS)
    }

    @Synchronized
    fun offerForPreview(snapshot: GalleryImageSnapshot) {
        offer(snapshot, handoffBack = false, maxAgeMs = PREVIEW_RETURN_MAX_AGE_MS)
    }

    private fun offer(snapshot: GalleryImageSnapshot, handoffBack: Boolean, maxAgeMs: Long) {
        pending = Pending(
            snapshot = snapshot,
            handoffBack = handoffBack,
            expiresAt = SystemClock.elapsedRealtime() + maxAgeMs
        )
    }

    @Synchronized
    fun consume(groupId: String): GalleryImageHint? {
        val current = pending ?: return null
        // The offer is cleared before the checks, so a mismatched group or an expired offer still
        // discards it.
        pending = null
        if (SystemClock.elapsedRealtime() > current.expiresAt || current.snapshot.groupId != groupId) return null
        return GalleryImageHint(current.snapshot.imageId, current.handoffBack)
    }

    private data class Pending(
        val snapshot: GalleryImageSnapshot,
        val handoffBack: Boolean,
        val expiresAt: Long
    )
}
