/*
 * Exposes the layer's variants as a () -> ArrayList<Variant>, reading the property on every
 * invoke.
 */
package xyz.doikki.videocontroller.component.news

import xyz.doikki.videocontroller.component.model.Variant

/**
 * 提供类别列表
 */
internal class SelectViewLayerProvideVariantsClosure(private val owner: SelectViewLayer) : () -> ArrayList<Variant> {
    override fun invoke(): ArrayList<Variant> = owner.variants
}
