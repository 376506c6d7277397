package com.dorvidor.sinzartv.view

/**
 * Pure top-edge state reducer: tracks the boolean "reached the top of the list" and emits
 * ONLY when the state flips.
 *
 * Threshold semantics:
 *   - offset <= threshold  -> considered "at the top" (isAtTopState = true)
 *   - offset >  threshold  -> considered "has scrolled" (isAtTopState = false)
 *
 * [onOffset] returns the new state ONLY when the state actually flipped, null otherwise.
 */
class TopStateReducer(private val threshold: Int) {
    /**
     * It starts at the top. reset can set any state without emitting.
     */
    private var isAtTopState: Boolean = true

    /**
     * Feed each scroll offset update. Returns the new [isAtTopState] when the state has just
     * flipped (i.e. became top / became scrolled), null otherwise.
     */
    fun onOffset(offset: Int): Boolean? {
        // The threshold itself counts as at the top, so the state flips only once the offset goes
        // strictly past it.
        val newIsTop = offset <= threshold
        if (newIsTop == isAtTopState) return null
        isAtTopState = newIsTop
        return newIsTop
    }

    fun isTop(): Boolean = isAtTopState

    fun reset(initialIsTop: Boolean) {
        isAtTopState = initialIsTop
    }
}
