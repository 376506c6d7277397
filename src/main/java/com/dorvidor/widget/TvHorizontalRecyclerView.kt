/*
 * A horizontal RecyclerView for D-pad navigation that handles left and right keys itself: it finds
 * the next focusable view with FocusFinder, offers the key to myKeyListener first, shakes the
 * focused view when nothing lies in that direction, and otherwise moves focus and scrolls the
 * target to the center. Up and down keys are only offered to the listener before normal dispatch.
 * A 100 ms gate limits key-down handling, and DPAD_LEFT and DPAD_RIGHT also back
 * scrollItemToCenter.
 */
package com.dorvidor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dorvidor.widget.listener.OnMyKeyListener

class TvHorizontalRecyclerView : RecyclerView {

    /**
     * onKey receives the key code and whether no focusable view exists in that direction;
     * returning true consumes the key before any shake, focus move or default dispatch.
     */
    var myKeyListener: OnMyKeyListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Cleared on each key-down and set again after 100 ms; while cleared every key-down is
     * consumed (key-ups still pass) so held or fast keys move focus at most once per 100 ms.
     */
    private var canOpt = true
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event == null) {
            return super.dispatchKeyEvent(event)
        }
        // With no focused descendant, events go to default dispatch and the gate is not armed.
        val focus = findFocus() ?: return super.dispatchKeyEvent(event)
        if (!canOpt && event.action == KeyEvent.ACTION_DOWN) {
            // 拦截事件不进入子控件 连续按键防抖
            return true
        }

        if (event.action == KeyEvent.ACTION_DOWN) {
            canOpt = false
            postDelayed({
                canOpt = true
            }, 100)

            val keyCode = event.keyCode
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    val next = FocusFinder.getInstance().findNextFocus(this, focus, View.FOCUS_LEFT)
                    myKeyListener?.let {
                        // Handled left and right keys are consumed, so the default dispatch does
                        // not move focus a second time.
                        if (it.onKey(keyCode, next == null)) {
                            return true
                        }
                    }

                    if (next == null) {
                        // At the edge the key is consumed after the shake, so focus stays inside
                        // the list.
                        ShakeAnimHelper.play(focus,keyCode)
                        return true
                    }

                    var nextParent = next
                    // When the target has the id group_name_tv, its parent is the view centered
                    // and asked for focus.
                    if (next.id == R.id.group_name_tv){
                        nextParent = next.parent as View
                    }
                    DPAD_LEFT(nextParent)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    val next = FocusFinder.getInstance().findNextFocus(this, focus, View.FOCUS_RIGHT )
                    myKeyListener?.let {
                        if (it.onKey(keyCode, next == null)) {
                            return true
                        }
                    }

                    if (next == null) {
                        ShakeAnimHelper.play(focus,keyCode)
                        return true
                    }

                    var nextParent = next
                    if (next.id == R.id.group_name_tv){
                        nextParent = next.parent as View
                    }
                    DPAD_RIGHT(nextParent)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    val next = FocusFinder.getInstance().findNextFocus(this, focus, View.FOCUS_UP)
                    myKeyListener?.let {
                        if (it.onKey(keyCode, next == null)) {
                            return true
                        }
                    }
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val next = FocusFinder.getInstance().findNextFocus(this, focus, View.FOCUS_DOWN)
                    myKeyListener?.let {
                        if (it.onKey(keyCode, next == null)) {
                            return true
                        }
                    }
                }
            }

        }
        return super.dispatchKeyEvent(event)
    }

    @JvmOverloads
    fun DPAD_LEFT(leftView: View?, requestFocus: Boolean = true) {
        leftView?: return
        // Distance from the list center to the child center; list 1000 wide, child at left 100 and
        // 200 wide gives 500 - 100 - 100 = 300, and scrolling by -300 moves the child center from
        // 200 to 500.
        val lastViewCenterOffset = (measuredWidth / 2) - leftView.left - leftView.measuredWidth / 2
        if (requestFocus) {
            leftView.requestFocus()
        }
        smoothScrollBy(-lastViewCenterOffset, 0)
    }

    @JvmOverloads
    fun DPAD_RIGHT(rightView: View?, requestFocus: Boolean = true) {
        rightView?: return
        // Child center minus list center; child at left 700 and 200 wide in a 1000 list gives 700
        // - 500 + 100 = 300, moving its center from 800 to 500.
        val lastViewCenterOffset = rightView.left - (measuredWidth / 2) + (rightView.measuredWidth / 2)
        if (requestFocus) {
            rightView.requestFocus()
        }
        smoothScrollBy(lastViewCenterOffset, 0)
    }

    fun scrollItemToCenter(childView: View?) {
        if (childView == null) return
        // Both branches scroll by the child center minus the list center, so the choice only
        // selects which method computes it.
        if (childView.left < measuredWidth / 2) {
            DPAD_LEFT(childView, requestFocus = false)
        } else {
            DPAD_RIGHT(childView, requestFocus = false)
        }
    }

    fun scrollItemToStart(childView: View?) {
        childView?.let {
            if (layoutDirection == LAYOUT_DIRECTION_LTR) {
                // In LTR, scrolling by the child's left edge brings that edge to the list's left
                // edge.
                smoothScrollBy(childView.left, 0)
            } else {
                // In RTL the start is the right edge, so the child's right edge is brought to it.
                smoothScrollBy(childView.right - width, 0)
            }
        }
    }
}
