/*
 * Waits 500 ms, then requests page 1 of the gallery for the stick at position through
 * fragment.getGallery, passing the fragment's getGalleryJob.
 */
package com.dorvidor.sinzartv.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 焦点停留在某条目后加载对应 gallery 的第一页。
 */
internal class TimeMachineFragmentSticksAdapterLoadGalleryClosure(
    private val adapter: TimeMachineFragment.SticksAdapter,
    private val position: Int,
    private val fragment: TimeMachineFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        // dataItems is read after the delay, so a null or shorter list skips the request instead
        // of throwing.
        if (adapter.dataItems != null && position >= 0
            && position < adapter.dataItems!!.size
        ) {
            fragment.getGallery(
                adapter.dataItems!![position].id,
                1,
                fragment.getGalleryJob,
            )
        }
    }
}
