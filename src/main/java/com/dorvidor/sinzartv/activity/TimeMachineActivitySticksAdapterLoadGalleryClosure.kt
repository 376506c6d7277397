package com.dorvidor.sinzartv.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 时光机焦点动画
 *
 * @param adapter 适配器
 * @param position 当前位置
 */
internal class TimeMachineActivitySticksAdapterLoadGalleryClosure(
    private val adapter: TimeMachineActivityKt.SticksAdapter,
    private val position: Int,
    private val activity: TimeMachineActivityKt
) : suspend (CoroutineScope) -> Unit {

    /**
     * Waits 500 ms before loading, so the gallery request only fires after that delay rather than
     * for every item focus passes over.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 延迟后加载当前项对应的图集
        delay(500)
        // The range covers every index of the list, the last item included; a null or
        // empty list loads nothing.
        if (adapter.dataItems != null && position in 0..<adapter.dataItems!!.size) {
            activity.getGallery(adapter.dataItems!![position].id, 1, activity.getGalleryJob)
        }
    }
}
