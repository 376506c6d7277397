/*
 * Supplies the movie type as an Int from the layer's detail data under "type", defaulting to 0.
 */
package xyz.doikki.videocontroller.component.news

class SelectOptionsMoreLayerMoreListAdapterMovieTypeClosure(private val layer: SelectOptionsMoreLayer) : () -> Int {
    override fun invoke(): Int {
        var type = layer.detailData().optInt("type", 0)
        return type
    }
}
