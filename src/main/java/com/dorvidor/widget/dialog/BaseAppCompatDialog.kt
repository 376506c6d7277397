/*
 * A dialog base class that watches D-pad presses and, when there is no focusable view in the
 * pressed direction, plays a shake animation on the view that has focus. The search root is the
 * view passed to setContentView. If none was passed, the window's decor view is used, taken on the
 * first key event. Both paths end in super.dispatchKeyEvent, so the shake never consumes the key,
 * and normal focus handling still runs after it.
 */
package com.dorvidor.widget.dialog

import android.content.Context
import android.os.Build
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.dorvidor.sinzartv.view.DpadSelfHandler
import com.dorvidor.widget.ShakeAnimHelper
import com.github.florent37.viewanimator.ViewAnimator

open class BaseAppCompatDialog(ctx: Context) : AppCompatDialog(ctx){
    /**
     * Root for FocusFinder searches. Only the View overload of setContentView is overridden, so
     * content set another way leaves this null until dispatchKeyEvent falls back to the decor
     * view.
     */
    private var mContentView: View? = null
    private var lastShakeTime = 0L
    var nullFocusAnimator: ViewAnimator? = null
    override fun setContentView(view: View) {
        mContentView = view
        super.setContentView(view)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (mContentView == null && window != null) {
            mContentView = window?.decorView
        }
        // Only key-down is examined, so one press gives at most one shake and key-up passes
        // straight through.
        if (event.action == KeyEvent.ACTION_DOWN) {
            mContentView?.let {contentView->
                if (contentView !is ViewGroup) {
                    // A root that is not a ViewGroup cannot be searched for other focusables, so
                    // no shake is tried.
                    return super.dispatchKeyEvent(event)
                } else {
                    val currentFocus: View? = currentFocus
                    if (currentFocus != null) {
                        // isAttachedToWindow is only called from API 19 on; older versions skip
                        // that check. Focused views implementing DpadSelfHandler handle their own
                        // D-pad moves and are never shaken.
                        if ((Build.VERSION.SDK_INT < 19 || currentFocus.isAttachedToWindow) && currentFocus !is DpadSelfHandler) {
                            var nextFocus: View? = null
                            // direction is set for left and right, handledDirection2 for up and
                            // down. For any other key both stay false, which blocks the shake even
                            // though nextFocus is null.
                            var direction = false
                            var handledDirection2 = false
                            when (event.keyCode) {
                                KeyEvent.KEYCODE_DPAD_LEFT -> {
                                    nextFocus = FocusFinder.getInstance().findNextFocus(contentView, currentFocus, View.FOCUS_LEFT)
                                    handledDirection2 = false
                                    direction = true
                                }

                                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                    nextFocus = FocusFinder.getInstance().findNextFocus(contentView, currentFocus, View.FOCUS_RIGHT)
                                    handledDirection2 = false
                                    direction = true
                                }

                                KeyEvent.KEYCODE_DPAD_UP -> {
                                    nextFocus = FocusFinder.getInstance().findNextFocus(contentView, currentFocus, View.FOCUS_UP)
                                    handledDirection2 = true
                                    direction = false
                                }

                                KeyEvent.KEYCODE_DPAD_DOWN -> {
                                    nextFocus = FocusFinder.getInstance().findNextFocus(contentView, currentFocus, View.FOCUS_DOWN)
                                    handledDirection2 = true
                                    direction = false
                                }
                            }

                            // No focusable view in the pressed direction: shake the focused view
                            if (nextFocus == null && (direction || handledDirection2)) {
                                playShakeAnim(currentFocus, event.keyCode)
                            }
                        }
                    }
                }
            }

        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Hands both the view and the key code to ShakeAnimHelper. The method is public, so subclasses
     * and callers can trigger the same shake.
     */
    fun playShakeAnim(view: View,keyCode:Int) {
        ShakeAnimHelper.play(view,keyCode)
    }
}
