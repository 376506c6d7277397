package com.dorvidor.sinzartv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.HorizontalGridView;

/**
 * The tab strip of the old main screen: a leanback row that keeps focus inside itself at both
 * ends, so left/right on the first or last tab does not jump to unrelated views.
 */
public class TabHorizontalGridView extends HorizontalGridView {

    public TabHorizontalGridView(Context context) {
        this(context, null);
    }

    public TabHorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && getAdapter() != null && hasFocus()) {
            int keyCode = event.getKeyCode();
            int last = getAdapter().getItemCount() - 1;
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            boolean towardStart = keyCode == (rtl ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
            boolean towardEnd = keyCode == (rtl ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
            if ((towardStart && getSelectedPosition() <= 0) || (towardEnd && getSelectedPosition() >= last)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
