/*
 * Callback for keyboard input: a key code plus a string value.
 */
package com.dorvidor.sinzartv.widget.keyboard;

public interface OnKeyboardActionListener {
    void onInput(int keyCode, String value);
}
