/*
 * Plays a short decaying wobble on a view along the axis and direction of a D-pad key. The
 * timestamp and animator are shared by every view, so any call within 500 ms of the previous one
 * does nothing, and a running shake is cancelled before the next starts.
 */
package com.dorvidor.widget

import android.view.KeyEvent
import android.view.View
import com.github.florent37.viewanimator.ViewAnimator

object ShakeAnimHelper {

    private var currentAnimator: ViewAnimator? = null
    private var lastShakeTime = 0L

    @JvmStatic
    fun play(view: View, keyCode: Int) {
        val now = System.currentTimeMillis()
        if (now - lastShakeTime < 500) return
        // The timestamp is stored before the key is checked, so a non-D-pad key also starts a new
        // 500 ms window.
        lastShakeTime = now

        currentAnimator?.cancel()

        val builder = ViewAnimator.animate(view)
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Offsets alternate sign while shrinking from 6 to 0; dp() scales them, so 6
                // becomes 6 × screen density in pixels.
                builder.translationY(0f, -6f, 5f, -4f, 3f, -2f, 1.5f, 0f)
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                builder.translationY(0f, 6f, -5f, 4f, -3f, 2f, -1.5f, 0f)
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                builder.translationX(0f, -6f, 5f, -4f, 3f, -2f, 1.5f, 0f)
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                builder.translationX(0f, 6f, -5f, 4f, -3f, 2f, -1.5f, 0f)
            }
            else -> return
        }
        currentAnimator = builder.dp().duration(400).start()
    }
}
