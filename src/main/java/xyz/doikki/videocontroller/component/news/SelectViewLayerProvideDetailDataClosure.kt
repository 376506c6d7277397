/*
 * Exposes the layer's detailData() as a () -> JSONObject, calling it on each invoke.
 */
package xyz.doikki.videocontroller.component.news

import org.json.JSONObject

/**
 * 提供详情数据
 */
internal class SelectViewLayerProvideDetailDataClosure(private val owner: SelectViewLayer) : () -> JSONObject {
    override fun invoke(): JSONObject = owner.detailData()
}
