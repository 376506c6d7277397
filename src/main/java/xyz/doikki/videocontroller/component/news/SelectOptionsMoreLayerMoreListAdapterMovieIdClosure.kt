/*
 * Supplies the movie id, read as an Int from the layer's detail data under "id".
 */
package xyz.doikki.videocontroller.component.news

class SelectOptionsMoreLayerMoreListAdapterMovieIdClosure(private val layer: SelectOptionsMoreLayer) : () -> Int {
    override fun invoke(): Int {
        var id = layer.detailData().optInt("id")
        return id
    }
}
