/*
 * Maps a free-form match status string to one of three states: upcoming, live or ended.
 */
package com.dorvidor.sinzartv.fragment

object MatchUtils {
    const val STATE_UPCOMING = "upcoming"
    const val STATE_LIVE = "live"
    const val STATE_ENDED = "ended"

    private val ENDED_STATES = setOf(
        "played",
        "complete",
        "completed",
        "finished",
        "fulltime",
        "ended",
        "ft"
    )

    private val UPCOMING_STATES = setOf(
        "fixture",
        "notstarted",
        "tobeannounced",
        "tba",
        "scheduled",
        "upcoming"
    )

    @JvmStatic
    fun matchState(status: String?): String {
        // Lowercases the status and strips whitespace, underscores and hyphens, so "Full-Time" and
        // "full_time" both become fulltime.
        val normalized = status.orEmpty()
            .lowercase()
            .replace("""[\s_-]""".toRegex(), "")
        // Ended is checked first. A null or empty status counts as upcoming, and any unlisted
        // value falls to live; for example, "1st half" becomes 1sthalf and maps to live.
        return when {
            normalized in ENDED_STATES -> STATE_ENDED
            normalized.isEmpty() || normalized in UPCOMING_STATES -> STATE_UPCOMING
            else -> STATE_LIVE
        }
    }
}
