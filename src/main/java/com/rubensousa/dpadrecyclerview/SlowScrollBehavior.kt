package com.rubensousa.dpadrecyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * The app's own scroll setting for the home rows (no class of the DpadRecyclerView library): a
 * fling is replayed at a fraction of its speed, so a swipe does not race past the posters.
 */
class SlowScrollBehavior(private val speedFactor: Float = 0.5f) {

    fun setup(recyclerView: DpadRecyclerView) {
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            private var replaying = false

            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                // The replayed fling comes back here; it is let through to the normal fling.
                if (replaying) return false
                replaying = true
                try {
                    recyclerView.fling((velocityX * speedFactor).toInt(), (velocityY * speedFactor).toInt())
                } finally {
                    replaying = false
                }
                return true
            }
        }
    }
}
