package com.dorvidor;

/**
 * A focused view that moves its own focus left and right (a row drawn on one canvas, for
 * example). Screens hand it the DPAD_LEFT/RIGHT key code instead of searching for the next view.
 */
public interface HorizontalFocusInterceptor {
    void handleHorizontalFocus(int keyCode);
}
