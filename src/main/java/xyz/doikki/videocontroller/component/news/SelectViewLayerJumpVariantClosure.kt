/*
 * Records the variant switch and set index on the layer, hides it at once, then has the controller
 * jump.
 */
package xyz.doikki.videocontroller.component.news

/**
 * 切换到指定类别
 */
internal class SelectViewLayerJumpVariantClosure(private val owner: SelectViewLayer) : (Int, Int) -> Unit {
    override fun invoke(index: Int, setIndex: Int) {
        owner.beginVariantSwitch(index, setIndex)
        owner.hideImmediately()
        owner.standardVideoController?.jumpNextVariant(index)
    }
}
