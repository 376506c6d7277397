/*
 * A shared no-op (View) -> Unit callback; invoking it does nothing.
 */
package xyz.doikki.videocontroller.component.news

import android.view.View

/**
 * 空回调
 */
internal object SelectViewLayerIgnoreScrollToCenterClosure : (View) -> Unit {
    override fun invoke(it: View) {}
}
