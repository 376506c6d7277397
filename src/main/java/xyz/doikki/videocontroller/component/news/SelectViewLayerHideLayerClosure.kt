/*
 * Lets any caller expecting a no-argument function trigger the owner's hideImmediately.
 */
package xyz.doikki.videocontroller.component.news

/**
 * 立即隐藏选择层
 */
internal class SelectViewLayerHideLayerClosure(private val owner: SelectViewLayer) : () -> Unit {
    override fun invoke() {
        owner.hideImmediately()
    }
}
