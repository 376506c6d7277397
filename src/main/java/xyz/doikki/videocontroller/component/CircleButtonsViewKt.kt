/*
 * A group of focusable buttons that stays visible only in full screen; every other player state
 * hides it. It keeps D-pad focus inside its own row. A left or right move whose next focus target
 * is missing or has a different parent shakes the focused child and consumes the key. Up or down
 * hides the view and consumes the key.
 */
package xyz.doikki.videocontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.player.VideoView

/**
 * A null defStyleAttr is passed on as 0.
 */
open class CircleButtonsViewKt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int? = 0
) : BaseView(context, attrs, defStyleAttr ?: 0) {

    override fun attach(controlWrapper: ControlWrapper, baseVideoController: BaseVideoController) {
        super.attach(controlWrapper, baseVideoController)
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        super.onVisibilityChanged(isVisible, anim)
    }

    /**
     * Full screen leaves visibility unchanged, and the state is still passed to super.
     */
    override fun onPlayerStateChanged(playerState: Int) {
        when (playerState) {
            VideoView.PLAYER_FULL_SCREEN -> {

            }

            else -> {
                visibility = GONE
            }
        }
        super.onPlayerStateChanged(playerState)
    }

    // 左右移出本组时抖动提示, 上下键隐藏
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val key = event.keyCode
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                // Without a focused descendant, the key takes the default path.
                val focusedChild = findFocus() ?: return super.dispatchKeyEvent(event)
                when (event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT,
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // Searches from the focused child in the key's direction, within this
                        // view.
                        val bottomBtnView = FocusFinder.getInstance().findNextFocus(this, focusedChild,
                            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) View.FOCUS_LEFT
                            else View.FOCUS_RIGHT)
                        // Focus may move only to a view with the same parent as the current child;
                        // otherwise the shake plays and the key is consumed.
                        if (bottomBtnView != null && bottomBtnView.parent == focusedChild.parent) {
                        } else {
                            playShakeAnim(focusedChild, key)
                            return true
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN,
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // Consuming the key after hiding stops that key press from also moving
                        // focus.
                        visibility = GONE
                        return true
                    }
                }
            }

            KeyEvent.ACTION_UP -> {
            }
        }
        // ACTION_UP, other keys and allowed left or right moves fall through to default dispatch.
        return super.dispatchKeyEvent(event)
    }
}
