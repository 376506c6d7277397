/*
 * Exposes the layer's lastSetData() as a () -> JSONObject, calling it on each invoke.
 */
package xyz.doikki.videocontroller.component.news

import org.json.JSONObject

/**
 * 提供上次播放记录
 */
internal class SelectViewLayerProvideLastSetDataClosure(private val owner: SelectViewLayer) : () -> JSONObject {
    override fun invoke(): JSONObject = owner.lastSetData()
}
