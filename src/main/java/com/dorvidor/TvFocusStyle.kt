package com.dorvidor

import android.view.View

/**
 * Makes a card reachable with the remote: focusable (also in touch mode, as TV boxes often
 * report it) and clickable, so D-pad centre fires its click listener.
 */
fun View.setTvFocusStyle() {
    isFocusable = true
    isFocusableInTouchMode = true
    isClickable = true
}
