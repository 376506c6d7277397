/*
 * Exposes the layer's kisimArr() as a () -> JSONArray, calling it on each invoke.
 */
package xyz.doikki.videocontroller.component.news

import org.json.JSONArray

/**
 * 提供分集数组
 */
internal class SelectViewLayerProvideKisimArrayClosure(private val owner: SelectViewLayer) : () -> JSONArray {
    override fun invoke(): JSONArray = owner.kisimArr()
}
