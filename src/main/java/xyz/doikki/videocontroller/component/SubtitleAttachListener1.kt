/*
 * Marks the subtitle as attached the first time the target view reaches a window, then unregisters
 * itself, so it acts only once.
 */
package xyz.doikki.videocontroller.component

import android.view.View
import com.raltezo.subtitle.model.Subtitle

class SubtitleAttachListener1(
    private val target: View,
    private val subtitle: Subtitle
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        target.removeOnAttachStateChangeListener(this)
        subtitle.isAttached = true
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
