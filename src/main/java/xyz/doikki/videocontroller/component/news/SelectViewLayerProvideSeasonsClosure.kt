/*
 * Exposes the layer's seasons as a () -> ArrayList<Season>, reading the property on every invoke.
 */
package xyz.doikki.videocontroller.component.news

import xyz.doikki.videocontroller.component.model.Season

/**
 * 提供季列表
 */
internal class SelectViewLayerProvideSeasonsClosure(private val owner: SelectViewLayer) : () -> ArrayList<Season> {
    override fun invoke(): ArrayList<Season> = owner.seasons
}
