/*
 * A shared callback object that does nothing when invoked.
 */
package xyz.doikki.videocontroller.component.news

object SelectOptionsMoreLayerShowNowClosure : () -> Unit {
    // Default no-op callback.
    override fun invoke() {
    }
}
