/*
 * Callback that installs a decoded frame animation as an item's start-icon animation for one
 * state. The drawable already held in that state's slot is passed to detachAnim before the new one
 * replaces it. Only after the swap is the new drawable attached and a redraw requested, so each
 * slot hands exactly one drawable to attachAnim per delivery.
 */
package com.dorvidor.sinzartv.view

import com.github.penfeizhou.animation.FrameAnimationDrawable

internal class PureCanvasSideMenuViewSetStartIconAnimationClosure(
    private val state: PureCanvasSideMenuView.IconState,
    private val view: PureCanvasSideMenuView,
    private val item: PureCanvasSideMenuView.RenderItem,
) : (FrameAnimationDrawable<*>) -> Unit {
    override fun invoke(drawable: FrameAnimationDrawable<*>) {
        when (state) {
            PureCanvasSideMenuView.IconState.NORMAL -> {
                view.detachAnim(item.startIconNormalAnim)
                item.startIconNormalAnim = drawable
            }

            PureCanvasSideMenuView.IconState.FOCUSED -> {
                view.detachAnim(item.startIconFocusedAnim)
                item.startIconFocusedAnim = drawable
            }

            PureCanvasSideMenuView.IconState.ACTIVE -> {
                view.detachAnim(item.startIconActiveAnim)
                item.startIconActiveAnim = drawable
            }
        }
        view.attachAnim(drawable)
        view.invalidate()
    }

}
