/*
 * Keeps a horizontal RecyclerView centred on its focused child during D-pad navigation.
 * dispatchKeyEvent asks FocusFinder for the next focusable child to the left or right within this
 * list. It passes that child to _DPAD_LEFT or _DPAD_RIGHT, which focus it and smooth-scroll until
 * its centre reaches the list's horizontal midpoint. scrollItemToCenter uses the same helpers
 * without moving focus.
 */
package com.dorvidor.sinzartv.view

import android.content.Context
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class TvHorizontalRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        val currentFocus = findFocus()
        // With nothing focused inside the list, key handling is left entirely to RecyclerView.
        if (currentFocus == null) {
            return super.dispatchKeyEvent(event)
        }
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    val nextFocus = FocusFinder.getInstance().findNextFocus(
                        this, currentFocus, View.FOCUS_LEFT
                    )
                    // A null result means no focusable child lies that way, for example at the
                    // list end, so the key falls through to super.
                    if (nextFocus != null) {
                        _DPAD_LEFT(nextFocus)
                        // Consuming the key stops the default focus search from moving focus a
                        // second time.
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    val nextFocus = FocusFinder.getInstance().findNextFocus(
                        this, currentFocus, View.FOCUS_RIGHT
                    )
                    if (nextFocus != null) {
                        _DPAD_RIGHT(nextFocus)
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }



    @JvmOverloads
    fun _DPAD_LEFT(v: View?, isFocus: Boolean = true) {
        if (v == null) {
            return
        }
        // Negated, this is the child's centre minus the midpoint. With width 1000, left 100 and
        // measuredWidth 200 it is 300, so the list scrolls by -300 and the centre moves from 200
        // to 500.
        val smoothPixel =
            (width / 2 - v.left - v.measuredWidth / 2)
        if (isFocus) {
            v.requestFocus()
        }
        this.smoothScrollBy(-smoothPixel, 0)
    }

    @JvmOverloads
    fun _DPAD_RIGHT(v: View?, isFocus: Boolean = true) {
        if (v == null) {
            return
        }
        // With width 1000, left 700 and measuredWidth 200 this gives 300, moving the child's
        // centre from 800 to 500.
        val smoothPixel =
            (v.left - width / 2 + v.measuredWidth / 2)
        if (isFocus) {
            v.requestFocus()
        }
        this.smoothScrollBy(smoothPixel, 0)
    }

    fun scrollItemToCenter(itemView: View?) {
        if (itemView == null) {
            return
        }
        // Both helpers scroll by the same signed distance, so this branch only chooses which one
        // is called.
        if (itemView.left < width / 2) {
            _DPAD_LEFT(itemView, false)
        } else {
            _DPAD_RIGHT(itemView, false)
        }
    }
}
