/*
 * A horizontal scroll view for D-pad use that moves focus left or right on its own and
 * smooth-scrolls so the newly focused item sits in the middle of the viewport. dispatchKeyEvent
 * catches left and right key presses, asks FocusFinder for the next focusable view inside this
 * one, and hands it to _DPAD_LEFT or _DPAD_RIGHT. Those methods focus the item and scroll to it.
 * scrollItemToCenter reuses them without moving focus.
 */
package com.dorvidor.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MainRecHorizontalScrollView extends HorizontalScrollView {

    public MainRecHorizontalScrollView(Context context) {
        this(context, null);
    }

    public MainRecHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainRecHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Forces left-to-right layout on these API levels.
        if (Build.VERSION.SDK_INT < 21) {
            this.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focusedView = this.findFocus();
        if (null == focusedView) {
            // With nothing focused inside, the event is reported as unhandled and is never passed
            // to the superclass.
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    focusedView = FocusFinder.getInstance().findNextFocus(this, focusedView, View.FOCUS_LEFT);
                    if (null != focusedView) {
                        _DPAD_LEFT(focusedView);
                        // Consuming the press keeps the default arrow handling from also moving
                        // focus or scrolling.
                        return true;
                    }
                    // With no neighbor in that direction, the key goes on to the superclass's own
                    // handling.
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    focusedView = FocusFinder.getInstance().findNextFocus(this, focusedView, View.FOCUS_RIGHT);
                    if (null != focusedView) {
                        _DPAD_RIGHT(focusedView);
                        return true;
                    }
                    break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void _DPAD_LEFT(View view, Boolean changeFocus) {
        if(null == view)
            return;
        // Negated below, this gives left + width/2 − getWidth()/2, the same target as _DPAD_RIGHT.
        // Example: a 1000 px viewport and an item 200 px wide at left 1200 scroll to 800, which
        // puts the item's center at 500.
        int scrollerWantX = getWidth()/2 - view.getLeft() - view.getMeasuredWidth()/2;
        if (changeFocus)
            view.requestFocus();
        this.smoothScrollTo(-scrollerWantX, 0);
    }

    public void _DPAD_LEFT(View view) {
        _DPAD_LEFT(view, true);
    }

    public void _DPAD_RIGHT(View view, Boolean changeFocus) {
        if(null == view)
            return;
        // Positions come from getLeft, which is relative to the item's own parent, so the
        // centering holds when that parent starts at x 0 of the scrolled content.
        int scrollerWantX = view.getLeft() - getWidth()/2 + view.getMeasuredWidth()/2;
        if (changeFocus)
            view.requestFocus();
        this.smoothScrollTo(scrollerWantX, 0);
    }

    public void _DPAD_RIGHT(View view) {
        _DPAD_RIGHT(view, true);
    }

    public void scrollItemToCenter(View child) {
        if (child == null) return;
        int childLeft = child.getLeft();
        int containerCenter = getWidth() / 2;
        // Both branches compute the same scroll target, and neither moves focus.
        if (childLeft < containerCenter) {
            _DPAD_LEFT(child, false);
        } else {
            _DPAD_RIGHT(child, false);
        }
    }
}
