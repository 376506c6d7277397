package xyz.doikki.videocontroller.component.news

/**
 * 立即隐藏选择层
 */
internal class SelectViewLayerBinderClosure2x7x6(private val owner: SelectViewLayer) : () -> Unit {
    override fun invoke() {
        owner.hideImmediately()
    }
}
